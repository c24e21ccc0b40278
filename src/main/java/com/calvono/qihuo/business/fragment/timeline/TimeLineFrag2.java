/*
 * Shows a paged list of timeline posts, either the user's own posts or those of followed users, in
 * a RecyclerView with pull-to-refresh and load-more. The factory methods pack the own/other
 * choice, a title flag and an optional title into arguments, and onAttach reads them back.
 * initDatasAfterViews then builds the adapter over the shared mTimeLines list and fires the first
 * request if a user is logged in. The refresh and load-more listeners move mPage and call the
 * matching controller request, whose callback merges the results into mTimeLines. Item and child
 * clicks open the detail screen, toggle following, or delete a post, and these change mTimeLines
 * in place.
 */
package com.calvono.qihuo.business.fragment.timeline;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.FriendTimelineAdapter;
import com.calvono.qihuo.business.controller.FollowController;
import com.calvono.qihuo.business.controller.TimeLineController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.dto.timeline.TimeLine;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.pop.CommonPopupWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class TimeLineFrag2 extends BaseFragment {

  /**
   * Argument keys; the IS_NO_TITLE key carries the flag that is read into mflag.
   */
  private static final String IS_OWN_FLAG = "IS_OWN_FLAG";
  private static final String IS_NO_TITLE = "is_no_title";

  private boolean isOwn;
  /**
   * Only the value 1 has an effect: for a non-own list it forces the toolbar and title to show.
   */
  private int mflag;

  /**
   * One-based page cursor shared by both request paths. Refresh resets it to 1, and load-more
   * raises it before requesting and lowers it again if that request fails.
   */
  private int mPage = 1;
  /**
   * Backing list handed to the adapter. Callbacks add and remove items here and then notify the
   * adapter, and the click listeners use adapter positions as direct indexes into it.
   */
  private List<TimeLine> mTimeLines;
  private FriendTimelineAdapter mAdapter;
  private CommonPopupWindow popupWindow;

  @BindView(R.id.rv_list)
  RecyclerView mRvList;
  @BindView(R.id.srl_refresh)
  SwipeRefreshLayout mSrlRefresh;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_title)
  TextView mTvTitle;

  public static TimeLineFrag2 getInstance(boolean isOwn, int flag) {
    TimeLineFrag2 fragment = new TimeLineFrag2();
    Bundle bundle = new Bundle();
    bundle.putBoolean(IS_OWN_FLAG, isOwn);
    bundle.putInt(IS_NO_TITLE, flag);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Works like the two-argument factory but also stores a title under the "title" key; without
   * this key, onAttach reads a null title.
   */
  public static TimeLineFrag2 getInstance(String title, boolean isOwn, int flag) {
    TimeLineFrag2 fragment = new TimeLineFrag2();
    Bundle bundle = new Bundle();
    bundle.putBoolean(IS_OWN_FLAG, isOwn);
    bundle.putInt(IS_NO_TITLE, flag);
    bundle.putString("title", title);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Assumes the arguments were set by getInstance; a fragment built any other way has no
    // arguments to read here.
    isOwn = getArguments().getBoolean(IS_OWN_FLAG);
    mflag = getArguments().getInt(IS_NO_TITLE);
    title = getArguments().getString("title");
  }

  @Override
  protected void initDatasBeforeViews() {
    super.initDatasBeforeViews();
    mTimeLines = new ArrayList<>();
  }

  @Override
  public boolean onBack() {
    // Negates the video player's backPress result, so this returns true only when the player did
    // not consume the back press.
    return !JCVideoPlayerStandard.backPress();
  }

  @Override
  protected void initDatasAfterViews() {

    super.initDatasAfterViews();

    // An own list shows the toolbar with the title, and a non-own list hides it. The next block
    // shows it again when mflag is 1, so isOwn=false with mflag=1 gives a visible toolbar with the
    // title, while mflag=0 leaves it hidden.
    mToolbar.setVisibility(isOwn ? View.VISIBLE : View.GONE);
    if (isOwn) {
      mTvTitle.setText(title);
    }
    if (!isOwn && mflag == 1) {
      mToolbar.setVisibility(View.VISIBLE);
      mTvTitle.setText(title);
    }
    mAdapter = new FriendTimelineAdapter(mActivity, this, R.layout.item_timeline_v2, mTimeLines,
        isOwn);
    mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
    mRvList.setAdapter(mAdapter);

    // Starts the refresh indicator before the first request, which is also given mSrlRefresh.
    ViewHelper.getInstance().autoRefresh(mSrlRefresh);

    //当登录后再请求数据
    if (App.getCurrentUserId() != -1) {
      if (isOwn) {
        requestOwnTimelines(false);
      } else {
        requestFollowsTimelines(false);
      }
    }
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // Uses mAdapter, so initDatasAfterViews must already have run to build it.
    mAdapter.setOnItemClickListener(new MyItemClickListener());
    mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
    mSrlRefresh.setOnRefreshListener(new MyRefreshListener());
    mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvList);
  }


  /**
   * 请求自己的时间线
   */
  private void requestOwnTimelines(boolean isLoadMore) {
    TimeLineController.getInstance()
        .getOwnTimelines(mPage, mAdapter, mSrlRefresh,
            new CallBackReturnListByCode<TimeLine>() {
              @Override
              public void callBack(int result, List<TimeLine> timeLines) {
                // A result of -1 marks a failed request. On a failed load-more, the page increment
                // is rolled back so the next attempt asks for the same page; a failed refresh does
                // nothing more here.
                if (result == -1) {
                  if (isLoadMore) {
                    mPage--;
                    mAdapter.loadMoreFail();
                  }
                } else {
                  // Any other result passes the current list, the new items and a page size of 10
                  // to the shared loader helper, together with whether this was a load-more.
                  LoadStatusUtil.loadFinishV2(result, mAdapter, isLoadMore, mTimeLines, timeLines,
                      10);
                }

              }
            });
  }

  /**
   * 请求关注的人的时间线
   */
  private void requestFollowsTimelines(boolean isLoadMore) {
    FollowController.getInstance()
        .getFollowsTimelines(mPage, mAdapter, mSrlRefresh,
            new CallBackReturnListByCode<TimeLine>() {
              @Override
              public void callBack(int result, List<TimeLine> timeLines) {
                // Uses the same failure and merge handling as the own-timeline request; only the
                // source controller differs.
                if (result == -1) {
                  if (isLoadMore) {
                    mPage--;
                    mAdapter.loadMoreFail();
                  }
                } else {
                  LoadStatusUtil.loadFinishV2(result, mAdapter, isLoadMore, mTimeLines, timeLines,
                      10);
                }

              }
            });
  }


  private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {
      // A refresh always restarts from the first page and requests with isLoadMore false.
      mPage = 1;
      if (isOwn) {
        requestOwnTimelines(false);
      } else {
        requestFollowsTimelines(false);
      }
    }
  }

  private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    @Override
    public void onLoadMoreRequested() {
      // Raised before the request so that the callback can lower it again on failure; for example,
      // if page 2 fails, mPage returns to 1.
      mPage++;
      if (isOwn) {
        requestOwnTimelines(true);
      } else {
        requestFollowsTimelines(true);
      }
    }
  }

  private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      Logger.e("item==" + view.getClass().getName());
      // The position is used directly as an index into mTimeLines, the adapter's data list.
      TimeLine timeLine = mTimeLines.get(position);

      FragHelper.getInstance()
          .switchFragHasBack(mActivity, R.id.act_home, TimeLineFrag2.this,
              TimeLineDetailFrag.getInstance(timeLine.getId()), true);
    }
  }

  private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      Logger.e("item child==" + view.getClass().getName());
      final TimeLine timeLine = mTimeLines.get(position);
      // Every child action, including opening comments, requires login; checkLogin deals with the
      // logged-out case, and this method simply stops.
      if (!App.checkLogin(mActivity)) {
        return;
      }
      switch (view.getId()) {
        case R.id.tv_item_attention:
          // Following ids are matched as ",<id>," inside one string with a trailing comma added,
          // so id 12 is checked as ",12," and does not hit ",123".
          String needContainsUserId = "," + timeLine.getUser().getId();
          // If the user is already followed, the call goes to unAttention; otherwise it goes to
          // attentionV2 with the display name. Both receive the clicked TextView and the ",<id>"
          // key.
          if ((App.getFollowingIds() + ",").contains(needContainsUserId + ",")) {
            unAttention(timeLine.getUser().getId(), (TextView) view, needContainsUserId);
          } else {
            attentionV2(timeLine.getUser().getId(),
                timeLine.getUser().getProfile().getDisplay_name(), (TextView) view,
                needContainsUserId);
          }
          break;
        // Both the comment icon and the comment text open the same detail screen as a plain item
        // click.
        case R.id.iv_item_uncomment:
        case R.id.tv_item_uncomment:
          LogUtils.d("评论");
          FragHelper.getInstance()
              .switchFragHasBack(mActivity, R.id.act_home, TimeLineFrag2.this,
                  TimeLineDetailFrag.getInstance(timeLine.getId()), true);
          break;
        case R.id.tv_delete:
          // The click position is kept so that the item can be removed once the delete succeeds.
          deleteTimeLine(timeLine.getId(), position);
          break;

        default:
          break;
      }
    }
  }

  private void showComment(View view, final int position, final TimeLine timeLine) {

    View contentView = LayoutInflater.from(mActivity).inflate(R.layout.child_left_menu, null);
    // A second tap while the popup is showing does nothing instead of stacking popups; the menu
    // layout is inflated before this check either way.
    if (popupWindow != null && popupWindow.isShowing()) {
      return;
    }
    popupWindow = new CommonPopupWindow.Builder(mActivity)
        .setView(contentView)
        .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        .setAnimationStyle(R.style.AnimRight)
        .setOutsideTouchable(true)
        .create();

    contentView.findViewById(R.id.tv_watch_recommends).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popupWindow.dismiss();
        FragHelper.getInstance()
            .switchFragHasBack(mActivity, R.id.act_home, TimeLineFrag2.this,
                TimeLineDetailFrag.getInstance(timeLine.getId()), true);
      }
    });

    contentView.findViewById(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popupWindow.dismiss();
        postLike(timeLine, position);
      }
    });

    // Shifts the drop-down left by the popup's width and up by the anchor's height, so it opens
    // beside the anchor at its top instead of under it.
    popupWindow.showAsDropDown(view, -popupWindow.getWidth(), -view.getHeight());
  }

  /**
   * 点赞
   */
  private void postLike(final TimeLine timeLine, final int position) {
    TimeLineController.getInstance().postLike(timeLine.getId(), new CallBackReturnObjectByCode<Like>() {
      @Override
      public void callBack(int result, Like like) {
        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(result) ? "点赞成功" : "点赞失败");
        if (StatusUtils.isSuccess(result)) {
          // On success, the like count at the captured position goes up by one locally without a
          // refetch, and the whole list is redrawn.
          mTimeLines.get(position).setTotal(mTimeLines.get(position).getTotal() + 1);
          mAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  //删除
  private void deleteTimeLine(int id, final int pos) {

    TimeLineController.getInstance().deleteTimeLine(id, new CallBackNoReturnWithCode() {
      @Override
      public void callBack(int result) {
        ViewHelper.getInstance()
            .toastCenter(mActivity, StatusUtils.isSuccess(result) ? "删除成功" : "删除失败");
        if (StatusUtils.isSuccess(result)) {
          // Removes the item by the position captured at click time, then redraws the whole list.
          mTimeLines.remove(pos);
          mAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.common_layout_with_top;
  }


}
