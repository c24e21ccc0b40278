/*
 * Hosts the recent-contacts screen, embedding a RecentContactsFragment built from the app's IM
 * settings, the current user id and the IM token. The back handler has a special path for screens
 * opened from a notification. That path clears App.isFromNotification, hides the content and, one
 * second later, starts ContainerFrag in act_home. The Disposable for that timer is kept so
 * onDestroyView can cancel it. One header text opens UserMessageFrag with back navigation.
 */
package com.calvono.qihuo.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.home.ContainerFrag;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NewsFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.tv_system_info)
    TextView mTvSystemInfo;
    /**
     * Despite its name, this field is bound to tv_watch_recommends, the control that opens
     * UserMessageFrag in onClick.
     */
    @BindView(R.id.tv_watch_recommends)
    TextView mTvComment;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.ll_frag_new)
    LinearLayout mLlFragNew;

    public static NewsFrag getInstance() {
        NewsFrag frag = new NewsFrag();
        frag.setArguments(new Bundle());
        return frag;
    }

    /**
     * The title lands in the arguments under "title"; the no-argument factory leaves that key
     * absent.
     */
    public static NewsFrag getInstance(String title) {
        NewsFrag frag = new NewsFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        frag.setArguments(bundle);
        return frag;
    }


    private RecentContactsFragment fragment;
    /**
     * Holds the delayed navigation started in onBack so that it can be cancelled.
     */
    private Disposable disposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getString returns null when the key is absent, so title is null for fragments made by
        // the no-argument getInstance.
        title = getArguments().getString("title");
    }

    @Override
    public boolean onBack() {
        // Outside the notification case this returns true at once, without touching any state.
        if (!App.isFromNotification) {
            return true;
        } else {
            // The flag is reset before anything else, so a later back press takes the plain path.
            App.isFromNotification = false;
            // If App.isFinish() is false, this returns true with the flag already cleared.
            if (!App.isFinish()) {
                return true;
            }
            ViewHelper.getInstance().toastLongCenter(App.getContext(), "资源加载中，请稍等片刻");
            // Hides the content while the one-second wait runs, matching the "loading" toast
            // above.
            mLlFragNew.setVisibility(View.GONE);
            // The delayed start runs on the timer's emission; the Disposable is stored so
            // onDestroyView can cancel it and the start does not run once the view is gone.
            disposable = RxUtils.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long seconds) throws Exception {
                    FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, ContainerFrag.getInstance());
                }
            });
        }
        // Returned only on the delayed-navigation path.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * 设置最近联系人列表Fragment
     */
    private void addRecentContactsFragment() {
        // The user id is passed as a decimal string, for example user 42 becomes "42".
        fragment = RecentContactsFragment.getInstance(
                App.isTestIM(),
                Integer.toString(App.getCurrentUserId()),
                App.getIMToken());
        // Places the embedded fragment into the messages_fragment container of this layout.
        FragHelper.getInstance().initFrag(mActivity, R.id.messages_fragment, fragment);
    }

    @Override
    protected void initDatasBeforeViews() {
    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText("最近联系人");
        // Needs the view to exist, because the child goes into a container inside frag_news.
        addRecentContactsFragment();
    }

    @Override
    protected void initListeners() {
        // tv_like and tv_system_info also get this listener, though their cases in onClick do
        // nothing.
        mTvSystemInfo.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending timer from onBack, if one was started.
        RxUtils.cancelAll(disposable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_like:
                break;
            case R.id.tv_system_info:
                break;
            case R.id.tv_watch_recommends:
                // Switches act_home from this fragment to UserMessageFrag, and the final true is
                // passed through to FragHelper.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this,
                        UserMessageFrag.getInstance(), true);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_news;
    }
}
