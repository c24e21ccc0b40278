/*
 * Shows the detail screen for one product, whose id arrives in the fragment arguments under
 * "product_id_flag" and is copied into mPid in onAttach, which Android calls before the fragment's
 * view exists. The view hooks then link the collapsing app bar to the back icon, title and header
 * background, and pass the same id to three option cells. After the views are ready, the temporary
 * share images are cleared and the product detail is loaded. Each resume fetches the product's
 * lock state again.
 */
package com.telmeren.controllers.product_detail;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.MapOption;
import com.telmeren.model.Product;
import com.telmeren.utils.L;
import com.telmeren.utils.SharedUtil;
import com.calvono.qihuo.R;

/**
 * 商品详情
 */
public class ProductDetailFragment extends BaseFragment {



    public int mPid;
    private AppBarLayout appBarLayout;


    /**
     * Stores the id under the same key that onAttach reads back, so the id survives fragment
     * re-creation through the arguments Bundle.
     */
    public static ProductDetailFragment Create(int PID) {
        ProductDetailFragment pdf = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("product_id_flag", PID);
        pdf.setArguments(bundle);
        return pdf;
    }

    @Override
    protected int getLayoutId() { return R.layout.f_detail; }

    @Override
    protected void initViews() {
        ((AppBarLayout) helper.getView(R.id.appbar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the app bar that has collapsed: verticalOffset runs from 0 down to
                // minus the total scroll range, so with a range of 300 and an offset of -150, p is
                // 0.5.
                float p = (-verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                // Past half collapsed, the back button switches to the other drawable.
                helper.setImageResource(R.id.iv_back, p > 0.5f ? com.dorrefen.common.R.drawable.login_btn_back : R.drawable.details_btn_back);
                // The title appears once the bar is more than 20% collapsed.
                helper.setVisible(R.id.tv_title, p > 0.2f);
                // The header background fades in linearly with the collapse fraction.
                helper.setAlpha(R.id.v_bg, p);
            }
        });


        helper.setOnClickListener(R.id.iv_back, onKeyDownBack);
    }


    @Override
    protected void initViewsOptions() {
        // Every option cell receives the same product id.
        MapOption mapOption = new MapOption()
                .set("product_id_flag", mPid);
        L.e(mapOption);
        helper.InitOptionsView(R.id.cell_foot_buttons, mapOption)
                .InitOptionsView(R.id.cell_detail_pages_media, mapOption)
                .InitOptionsView(R.id.cell_detail_info, mapOption);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // SharedFriendFragment builds its picker from SharedUtil.LoadImagesTempPath, so the
        // temporary image store is reset before this product's detail is requested.
        SharedUtil.DeleteImagesTemp();
        Product.LoadDetailByPid(mPid);
    }


    private IWXAPI mApi;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPid = getInt("product_id_flag");
        // The API object is created once per fragment instance, but registerApp runs on every
        // attach.
        if (null == mApi) {
            mApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        }
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not just the first, so the lock state is refreshed on each
        // return to the screen.
        Product.GetLockById(mPid);
    }
}
