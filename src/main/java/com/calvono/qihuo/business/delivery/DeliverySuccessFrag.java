/*
 * Shows the confirmation screen after a delivery is posted, and can open that delivery's detail
 * screen. getInstance packs a delivery id and a business flag into the arguments, onAttach reads
 * them back, and initDatasAfterViews sets the title and wires two buttons. The back arrow, the
 * view-details button and onBack each set App.change to true before leaving.
 */
package com.calvono.qihuo.business.delivery;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.helper.FragHelper;

public class DeliverySuccessFrag extends BaseFragment {
    private static final String DID_FLAG = "DID_FLAG";
    private static final String FOR_BUSINESS_FLAG = "FOR_BUSINESS_FLAG";

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_see_detail)
    ColorTextView tvSeeDetail;

    Unbinder unbinder;

    private boolean forBusiness;
    private int did;

    /**
     * The values travel in the arguments bundle rather than in fields set directly, so onAttach
     * can read them again when Android re-creates the fragment.
     */
    public static DeliverySuccessFrag getInstance(boolean forBusiness, int did) {
        DeliverySuccessFrag deliverySuccessFrag = new DeliverySuccessFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FOR_BUSINESS_FLAG, forBusiness);
        bundle.putInt(DID_FLAG, did);
        deliverySuccessFrag.setArguments(bundle);
        return deliverySuccessFrag;

    }

    @Override
    public boolean onBack() {
        App.change = true;
        return super.onBack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, did stays 0 and forBusiness stays false, and those defaults are what
        // the detail screen receives.
        if (getArguments() != null) {
            did = getArguments().getInt(DID_FLAG);
            forBusiness = getArguments().getBoolean(FOR_BUSINESS_FLAG);
        }


    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();

        tvTitle.setText("发布成功");

        tvSeeDetail.setOnClickListener(v -> {
            App.change = true;
            //关闭当前界面后进入发布详情
            mActivity.getSupportFragmentManager().popBackStack();

            // The detail screen gets true as its first flag, plus the did and forBusiness read in
            // onAttach, and setchange(true) is applied before it is switched in.
            DeliveryDetailFrag deliveryDetailFrag = DeliveryDetailFrag.getInstance(true, forBusiness, did);

            deliveryDetailFrag.setchange(true);
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, deliveryDetailFrag);

        });
        ivLeftBack.setOnClickListener(v -> {
            App.change = true;
            back2();
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_delivery_success;
    }


    /**
     * Binding happens right after the base class returns the inflated view, and onDestroyView
     * releases it; unbinding a second time throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
