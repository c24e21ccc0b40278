/*
 * Shows the page after a product release succeeds and offers two next steps: releasing another
 * product or opening the released product's details. getInstance stores the store and product ids
 * in the arguments Bundle, and onAttach reads them back with -1 as the missing value.
 * initDatasAfterViews wires both buttons, and each one asks FragmentStackManager to BusinessBack
 * with the count 2 and a new target fragment. backTime also returns 2. The fragment binds its own
 * views in onCreateView and releases them in onDestroyView.
 */
package com.calvono.qihuo.business.release_product;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.telmeren.controllers.user_center.product_manager.AddProductFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.ToastUtils;

public class ReleaseSuccessFrag extends BaseFragment {

    private static final String STORE_ID_FLAG = "store_id_flag";
    private static final String PRODUCT_ID_FLAG = "product_id_flag";

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_left_1)
    VectorCompatTextView tvLeft1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView ivRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView ivRight1;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView tvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView tvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView tvRight3;
    @BindView(R.id.tv_continue_release)
    ColorTextView tvContinueRelease;
    @BindView(R.id.tv_see_detail)
    ColorTextView tvSeeDetail;
    @BindView(R.id.ll_product_success)
    LinearLayout llProductSuccess;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to clear the view
     * fields.
     */
    Unbinder unbinder;

    /**
     * Both ids are -1 when missing from the arguments; productId is checked against -1 before use,
     * while storeId is passed on as it is.
     */
    private int productId;
    private int storeId;

    public static ReleaseSuccessFrag getInstance(int storeId, int productId) {
        ReleaseSuccessFrag fragment = new ReleaseSuccessFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID_FLAG, storeId);
        bundle.putInt(PRODUCT_ID_FLAG, productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        productId = getArguments().getInt(PRODUCT_ID_FLAG, -1);
        storeId = getArguments().getInt(STORE_ID_FLAG, -1);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        tvTitle.setText("发布成功");
        // Sets the shared static App.change flag to true each time this page's views are set up.
        App.change = true;
        tvContinueRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAgent is true only for a user who has ROLE_AGENT and lacks ROLE_STORE. A user
                // with both roles gets false.
                boolean isAgent = App.getRoles().contains("ROLE_AGENT") &&
                        !App.getRoles().contains("ROLE_STORE");
                // Passes 2, the same count that backTime returns, together with an add-product
                // fragment built from the role check and storeId.
                FragmentStackManager
                        .getInstance(getActivity())
                        .BusinessBack(2, AddProductFragment.By(isAgent, storeId));
            }
        });
        tvSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A productId of -1 means no valid id reached the fragment, so the user sees a
                // "product ID is wrong" toast instead of a detail page.
                if (productId != -1)
                    FragmentStackManager
                            .getInstance(getActivity())
                            .BusinessBack(2, ProductDetailFragment.Create(productId));
                else ToastUtils.toastCenter("商品ID有误");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the view that super.onCreateView inflated from getLayoutId, and keeps the Unbinder
        // for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is destroyed; calling this a second time
        // would make the binding throw.
        unbinder.unbind();
    }

    @Override
    public int backTime() {
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_release_success;
    }
}
