/*
 * A paged list of the store's shipping templates with pull-to-refresh and per-row actions. Pages
 * of 10 come from an Rx observable, and LoadStatusUtil merges each one into mShippings, which
 * backs the adapter, while mPage names the page to request. Row buttons delete a template, flip
 * its enabled flag or open EditShippingFrag for it. The top-right button opens EditShippingFrag
 * with id 0 to add a template. Deletes and status changes alter the local list only after the
 * server reports success.
 */
package com.calvono.qihuo.business.fragment.shipping;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.ShippingAdatper;
import com.calvono.qihuo.business.service.shipping.ShippingService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.shipping.Shipping;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ShippingManageFragV2 extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;

    /**
     * Wraps the same mShippings instance, so list changes appear once the adapter is notified.
     */
    ShippingAdatper mShippingAdatper;
    /**
     * Page number sent to the server, starting at 1; a pull-down refresh resets it to 1.
     */
    private int mPage = 1;
    /**
     * Created before the views so initDatasAfterViews can hand it to the adapter.
     */
    private List<Shipping> mShippings;

    public static ShippingManageFragV2 getInstance() {
        ShippingManageFragV2 shippingManageFragV2 = new ShippingManageFragV2();
        Bundle bundle = new Bundle();
        shippingManageFragV2.setArguments(bundle);
        return shippingManageFragV2;
    }

    /**
     * The title is read back in onAttach and shown in the header; the no-argument getInstance puts
     * no title in the arguments.
     */
    public static ShippingManageFragV2 getInstance(String shippingTitle) {
        ShippingManageFragV2 shippingManageFragV2 = new ShippingManageFragV2();
        Bundle bundle = new Bundle();
        bundle.putString("title", shippingTitle);
        shippingManageFragV2.setArguments(bundle);
        return shippingManageFragV2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        title = getArguments().getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_with_top;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mShippings = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText(title);
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("添加");
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plus_, 0, 0);
        mShippingAdatper = new ShippingAdatper(R.layout.item_shipping_manage, mShippings);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mShippingAdatper);
        // The first load runs as a refresh, so the spinner shows and the page fills an empty list.
        requestShippings(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvRight1.setOnClickListener(this);
        mSrlRefresh.setOnRefreshListener(new MyRefreshListener());
        mShippingAdatper.setOnItemChildClickListener(new MyItemChildListener());
    }

    /**
     * isLoadMore false is a refresh that starts the spinner, true is a load-more of page mPage.
     * The same page size of 10 is sent to the server and handed to loadFinishV2.
     */
    public void requestShippings(boolean isLoadMore) {
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        }
        ShippingService service = RetrofitFactory.getService(ShippingService.class);
        service.getStoreShippings(App.getUserStoreId(), mPage, 10)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Shipping>>(mShippingAdatper, mSrlRefresh) {
                    @Override
                    public void onHandleResponse(int code, List<Shipping> shippings) {
                        // On NETWORK_ERROR a failed load-more steps mPage back so the same page is
                        // asked for again next time; a failed refresh leaves the list as it was.
                        if (code == BaseObserver.NETWORK_ERROR) {
                            if (isLoadMore) {
                                --mPage;
                                mShippingAdatper.loadMoreFail();
                            }
                        } else {
                            // Any code other than NETWORK_ERROR, success or not, goes to
                            // loadFinishV2 with the current list, the new page and the page size.
                            LoadStatusUtil.loadFinishV2(code, mShippingAdatper, isLoadMore, mShippings, shippings, 10);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_1:
                // Id 0 opens the form in add mode.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, EditShippingFrag.getInstance(0), true);
                break;
        }
    }

    private void goToEditShipping(int shippingId) {
        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, EditShippingFrag.getInstance(shippingId), true);
    }

    /**
     * pos is the row index at tap time; on success that entry is removed from mShippings and the
     * whole list is redrawn.
     */
    private void deleteShipping(int shippingId, final int pos) {
        ShippingService service = RetrofitFactory.getService(ShippingService.class);
        service.deleteShipping(App.getOwnApiKey(), App.getUserStoreId(), shippingId)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                        if (StatusUtils.isSuccess(code)) {
                            mShippings.remove(pos);
                            mShippingAdatper.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * is_enabled arrives as the row's current flag and is negated before sending, so the server
     * gets the new state; for example an enabled template sends false. On success the local object
     * is flipped the same way and only its row is redrawn.
     */
    private void changeShippingStatus(final Shipping shipping, boolean is_enabled, final int position) {
        is_enabled = !is_enabled;
        Logger.e(App.getUserStoreId()+"==="+shipping.getId()+"=="+is_enabled);
        RetrofitFactory.getService(ShippingService.class)
                .putStoreShippingStatus(App.getOwnApiKey(), App.getUserStoreId(), shipping.getId(), is_enabled)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "修改成功" : "修改失败");
                        if (StatusUtils.isSuccess(code)) {
                            shipping.setIs_enabled(!shipping.isIs_enabled());
                            mShippingAdatper.notifyItemChanged(position);
                        }
                    }
                });
    }


    /**
     * A pull-down refresh starts over from page 1.
     */
    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            mPage = 1;
            requestShippings(false);
        }
    }

    /**
     * i is the adapter position, used directly as the index into mShippings; the tapped child
     * view's id picks delete, enable toggle or edit.
     */
    private class MyItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
            final Shipping shipping = mShippings.get(i);
            switch (view.getId()) {
                case R.id.tv_shipping_delete:
                    deleteShipping(shipping.getId(), i);
                    break;
                case R.id.tv_on_or_off_shipping:
                    changeShippingStatus(shipping, shipping.isIs_enabled(), i);
                    break;
                case R.id.tv_shipping_edit:
                    goToEditShipping(shipping.getId());
                    break;
            }
        }
    }
}
