/*
 * Shows the current user's own store's factory product deliveries in a paged list that supports
 * pull-to-refresh and load-more. Each page holds 10 items and is fetched from FactoryService for
 * App.getUserStoreId(). The counter pages and the list mDeliveries are shared between the refresh,
 * load-more and response code. Taps on rows and their child views open detail or home fragments,
 * play video, follow, chat, dial, like or delete. The adapter is created in initDatasBeforeViews,
 * and initDatasAfterViews and initListeners both need it to exist already.
 */
package com.calvono.qihuo.business.fragment.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.EditReqDeliveryTimeLineAct;
import com.calvono.qihuo.business.adapter.FactoryProductAdapter;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.service.factory.FactoryService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.IntentUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.factyory.Delivery;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnFactoryProductFrag extends BaseFragment implements View.OnClickListener {
    private FactoryProductAdapter mAdapter;
    /**
     * This is the same list instance handed to the adapter, so deletes and like-count changes are
     * made here and then shown with notifyDataSetChanged.
     */
    private ArrayList<Delivery> mDeliveries;
    /**
     * A 1-based page number sent with every request. Refresh resets it to 1, load-more increments
     * it before asking, and a failed load-more decrements it.
     */
    private int pages = 1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_list)
    RecyclerView mRvRequirement;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRequirement;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;

    public OwnFactoryProductFrag() {
    }

    /**
     * The arguments Bundle is empty, so all state comes from App and the server.
     */
    public static OwnFactoryProductFrag getInstance() {
        OwnFactoryProductFrag frag = new OwnFactoryProductFrag();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }

    protected void initDatasBeforeViews() {
        // The list must exist before the adapter so the adapter wraps this exact instance.
        this.mDeliveries = new ArrayList();
        this.mAdapter = new FactoryProductAdapter(R.layout.item_delivery, this.mDeliveries, true);
    }

    protected void initDatasAfterViews() {
        ViewHelper.getInstance().autoRefresh(this.mSrlRequirement);
        // The first load runs with pages still at 1 and isLoadMore false, so it is handled like a
        // refresh.
        this.requestFactoryProducts(false);
        this.mTvTitle.setText("工厂");
        this.mTvRight2.setVisibility(View.GONE);
        this.mTvRight2.setDrawableCompatColor1(this.getResources().getColor(R.color.white));
        // A value of 0 for the other sides leaves only the edit icon on top of the publish
        // button.
        this.mTvRight2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_edit, 0, 0);
        this.mTvRight2.setText("发布");
        this.mTvRight2.setTextColor(this.getResources().getColor(R.color.white));
        this.mRvRequirement.setLayoutManager(new LinearLayoutManager(this.mActivity, LinearLayoutManager.VERTICAL, false));
        // The listener is bound to the RecyclerView so that reaching the end of the list calls
        // MyLoadMoreListener, which requests the next page.
        this.mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), this.mRvRequirement);
        this.mAdapter.setEnableLoadMore(true);
        this.mRvRequirement.setAdapter(this.mAdapter);
    }

    protected void initListeners() {
        this.mSrlRequirement.setOnRefreshListener(new MyOnRefreshListener());
        this.mTvRight2.setOnClickListener(this);
        this.mAdapter.setOnItemClickListener(new MyItemClickListener());
        this.mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
    }

    /**
     * Video players are released on pause, stop and view destruction, so playback does not go on
     * once the list is no longer shown.
     */
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    public void onStop() {
        super.onStop();
        JCVideoPlayer.releaseAllVideos();
    }

    public void onDestroyView() {
        super.onDestroyView();
        JCVideoPlayer.releaseAllVideos();
    }

    public void onClick(View v) {
        if(v.getId() == R.id.tv_right_2) {
            // A store id of -1 means the user owns no store. The user gets a toast instead of the
            // editor, which keeps publishing limited to store owners.
            if(App.getUserStoreId() == -1) {
                ViewHelper.getInstance().toastCenter(this.mActivity, "店主才可以发布放货");
            } else {
                Intent intent = new Intent(this.mActivity, EditReqDeliveryTimeLineAct.class);
                // The flag value tells the opened activity that this request comes from the
                // factory product screen.
                intent.putExtra("TARGET_STATUS_FLAG", "FACTORY_PRODUCT_FLAG");
                this.startActivity(intent);
            }
        }

    }

    /**
     * Requests page pages with page size 10 for the user's store. The adapter and refresh layout
     * are handed to BaseObserver along with the response.
     */
    private void requestFactoryProducts(final boolean isLoadMore) {
        RetrofitFactory.getService(FactoryService.class).getStoreFactoryProducts(App.getOwnApiKey(), App.getUserStoreId(), this.pages, 10).compose(RxSchedulers.compose(this)).subscribe(new BaseObserver<List<Delivery>>(this.mAdapter, this.mSrlRequirement) {
            public void onHandleResponse(int code, List<Delivery> data) {
                // For NETWORK_ERROR on a load-more, the page counter is rolled back so the next
                // attempt asks for the same page again; for example, a failed page 3 leaves pages
                // at 2.
                if(code == BaseObserver.NETWORK_ERROR) {
                    if(isLoadMore) {
                        OwnFactoryProductFrag.this.pages--;
                        OwnFactoryProductFrag.this.mAdapter.loadMoreFail();
                    }
                } else {
                    // Success and every non-network error go to LoadStatusUtil with the shared
                    // list, the new data and the page size 10. That size must match the size used
                    // in the request.
                    LoadStatusUtil.loadFinishV2(code, OwnFactoryProductFrag.this.mAdapter, isLoadMore, OwnFactoryProductFrag.this.mDeliveries, data, 10);
                }

            }
        });
    }

    /**
     * A null delivery does nothing. The delete uses the store id passed in, and on success removes
     * the row at position. That index was captured at tap time, so the list must not change in
     * between for the right row to go.
     */
    private void deletefp(int storeId, Delivery delivery, final int position) {
        if(delivery != null) {
            RetrofitFactory.getService(FactoryService.class).deleteDelivery(App.getOwnApiKey(), storeId, delivery.getId()).compose(RxSchedulers.compose(this)).subscribe(new BaseObserver<Void>() {
                public void onHandleResponse(int code, Void data) {
                    // A toast is shown for both outcomes, but the list is only changed on success.
                    ViewHelper.getInstance().toastCenter(OwnFactoryProductFrag.this.mActivity, StatusUtils.isSuccess(code)?"删除成功":"删除失败");
                    if(StatusUtils.isSuccess(code)) {
                        OwnFactoryProductFrag.this.mDeliveries.remove(position);
                        OwnFactoryProductFrag.this.mAdapter.notifyDataSetChanged();
                    }

                }
            });
        }

    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        private MyItemChildClickListener() {
        }

        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // The row is looked up by adapter position, and null entries ignore every child click.
            Delivery delivery = OwnFactoryProductFrag.this.mDeliveries.get(position);
            if(delivery != null) {
                switch(view.getId()) {
                    case R.id.fl_video:
                        // Opens the delivery's video source in the full-screen standard player.
                        JCVideoPlayerStandard.startFullscreen(OwnFactoryProductFrag.this.mActivity, JCVideoPlayerStandard.class, delivery.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                        break;
                    case R.id.iv_pic:
                        // Opens the store owner's home page. The first argument is true only when
                        // that owner is the current user.
                        FragHelper.getInstance().switchFragHasBack(OwnFactoryProductFrag.this.mActivity, R.id.act_home, OwnFactoryProductFrag.this, UserHomeFrag.getInstance(App.getCurrentUserId() == delivery.getStore().getOwner().getId(), delivery.getStore().getOwner().getId()), true);
                        break;
                    case R.id.tv_attention:
                        // Following ids are matched as ",<id>" within a string, so the leading
                        // comma keeps id 12 from matching inside 112, and the trailing comma
                        // keeps it from matching inside 123.
                        String key = "," + delivery.getStore().getOwner().getId();
                        // A comma is appended so the last id also ends with one. For example, a
                        // stored ",5,12" becomes ",5,12,", which contains ",12,".
                        if((App.getFollowingIds() + ",").contains(key + ",")) {
                            // Owners already followed are unfollowed and all others are followed.
                            // The tapped view is cast to TextView and passed along with the key.
                            OwnFactoryProductFrag.this.unAttention(delivery.getStore().getOwner().getId(), (TextView)view, key);
                        } else {
                            OwnFactoryProductFrag.this.attentionV2(delivery.getStore().getOwner().getId(), delivery.getStore().getOwner().getProfile().getDisplay_name(), (TextView)view, key);
                        }
                        break;
                    case R.id.tv_chat:
                        ChatHelper.getSingleton().privateChat(OwnFactoryProductFrag.this.mActivity, delivery.getStore().getOwner().getId(), delivery.getStore().getOwner().getProfile().getDisplay_name());
                        break;
                    case R.id.tv_delete:
                        // Deletes using the delivery's own store id rather than
                        // App.getUserStoreId().
                        OwnFactoryProductFrag.this.deletefp(delivery.getStore().getId(), delivery, position);
                        break;
                    case R.id.tv_desc:
                    case R.id.tv_watch_recommends:
                        // The description and the recommendations link both open the same detail
                        // fragment.
                        FragHelper.getInstance().switchFragHasBack(OwnFactoryProductFrag.this.mActivity, R.id.act_home, OwnFactoryProductFrag.this, DeliveryDetailFrag.getInstance(delivery.getId()), true);
                        break;
                    case R.id.tv_dial:
                        // A null number shows a toast, and any other value, even an empty one, is
                        // passed to the dialer.
                        String mobNum = delivery.getStore().getMob();
                        if(mobNum != null) {
                            IntentUtils.goTodial(OwnFactoryProductFrag.this.mActivity, mobNum);
                        } else {
                            ViewHelper.getInstance().toastCenter(OwnFactoryProductFrag.this.mActivity, "无法联系店主");
                        }
                        break;
                    case R.id.tv_like:
                        // The like goes through a plain Retrofit Callback instead of the Rx chain.
                        // Retrofit on Android delivers this callback on the main thread, so the
                        // adapter can be updated directly.
                        RetrofitHelper.getSingleton().getRetrofit().create(FactoryService.class).postLike(App.getOwnApiKey(), delivery.getId()).enqueue(new Callback<Like>() {
                            public void onResponse(Call<Like> call, Response<Like> response) {
                                ViewHelper.getInstance().toastCenter(OwnFactoryProductFrag.this.mActivity, StatusUtils.isSuccess(response.code())?"点赞成功":"点赞失败");
                                if(StatusUtils.isSuccess(response.code())) {
                                    // The visit count is bumped locally instead of reloading, so a
                                    // count of 5 shows as 6 after a successful like.
                                    OwnFactoryProductFrag.this.mDeliveries.get(position).setVisit(OwnFactoryProductFrag.this.mDeliveries.get(position).getVisit() + 1);
                                    OwnFactoryProductFrag.this.mAdapter.notifyDataSetChanged();
                                }

                                // The call is cancelled after every response or failure, success
                                // or not.
                                call.cancel();
                            }

                            public void onFailure(Call<Like> call, Throwable t) {
                                Logger.e(t.getMessage());
                                call.cancel();
                            }
                        });
                        break;
                    case R.id.tv_map:
                        // The map control only shows a toast.
                        ViewHelper.getInstance().toastCenter(OwnFactoryProductFrag.this.mActivity, "地图");
                }
            }

        }
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        private MyItemClickListener() {
        }

        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Row clicks open the detail fragment for that delivery, and null rows are skipped.
            if(OwnFactoryProductFrag.this.mDeliveries.get(position) != null) {
                FragHelper.getInstance().switchFragHasBack(OwnFactoryProductFrag.this.mActivity, R.id.act_home, OwnFactoryProductFrag.this, DeliveryDetailFrag.getInstance(OwnFactoryProductFrag.this.mDeliveries.get(position).getId()), true);
            }

        }
    }

    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private MyOnRefreshListener() {
        }

        public void onRefresh() {
            // Resetting to 1 before requesting makes the refresh fetch the first page again with
            // isLoadMore false.
            OwnFactoryProductFrag.this.pages = 1;
            OwnFactoryProductFrag.this.requestFactoryProducts(false);
        }
    }

    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        private MyLoadMoreListener() {
        }

        public void onLoadMoreRequested() {
            // The counter is incremented before the request, so after the first page the next call
            // asks for page 2. A network failure rolls it back.
            ++OwnFactoryProductFrag.this.pages;
            OwnFactoryProductFrag.this.requestFactoryProducts(true);
        }
    }
}
