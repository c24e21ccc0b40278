/*
 * Shows one real-name authentication record read-only: its status, any rejection reason, and both
 * ID card images. getInstance packs the record into the arguments, onAttach unpacks it,
 * onCreateView binds the views with ButterKnife, initDatasAfterViews fills them, and onDestroyView
 * releases the binding. initDatasAfterViews reads mRealAuthentication and the bound views without
 * null checks, so the fragment must be built through getInstance and bound before that call.
 */
package com.calvono.qihuo.business.adamin.real_auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.user.RealAuthentication;

/**
 * 实名审核详情
 */
public class RealAuthDetailFrag extends BaseFragment {

    /**
     * Use this instead of the constructor: the record travels as a Parcelable under the key
     * "RealAuthentication", which onAttach reads back, and fragment arguments are kept when the
     * fragment is recreated.
     */
    public static RealAuthDetailFrag getInstance(RealAuthentication realAuthentication) {
        RealAuthDetailFrag realAuthDetailFrag = new RealAuthDetailFrag();
        Bundle args = new Bundle();
        args.putParcelable("RealAuthentication", realAuthentication);
        realAuthDetailFrag.setArguments(args);
        return realAuthDetailFrag;
    }

    RealAuthentication mRealAuthentication;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_reject_infos)
    TextView tvRejectInfos;
    @BindView(R.id.iv_pos)
    ImageView ivPos;
    @BindView(R.id.iv_neg)
    ImageView ivNeg;
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Read in onAttach so the record is set before any view setup uses it; without
            // arguments it stays null.
            mRealAuthentication = getArguments().getParcelable("RealAuthentication");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_real_auth_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        tvTitle.setText("实名详情");
        tvStatus.setText(mRealAuthentication.getState());
        // The reason line is made visible only when rejected_message is non-empty; otherwise it
        // keeps the visibility the layout gives it.
        if (!StringUtils.isEmpty(mRealAuthentication.getRejected_message())) {
            tvRejectInfos.setText(mRealAuthentication.getRejected_message());
            tvRejectInfos.setVisibility(View.VISIBLE);
        }

        // ivPos shows the card front and ivNeg the reverse, both loaded through ImageLoaderHelper
        // with the host activity as context.
        ImageLoaderHelper.getInstance().load(mActivity, mRealAuthentication.getId_card_front(), ivPos);
        ImageLoaderHelper.getInstance().load(mActivity, mRealAuthentication.getId_card_reverse(), ivNeg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
