/*
 * Shows the tracking timeline for one order. The order id arrives in the arguments bundle and is
 * read in onAttach. Setting up the views sends the request through OrderControler and builds a
 * list adapter over mTimelines, with an empty-state text. A success response replaces the list
 * contents and notifies the adapter.
 */
package com.calvono.qihuo.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.ExpressAdapter;
import com.calvono.qihuo.business.controller.OrderControler;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.order.Express;

import java.util.ArrayList;
import java.util.List;

public class ExpressFrag extends BaseFragment {

    /**
     * Bundle key shared by getInstance and onAttach.
     */
    public static final String ORDER_ID_FLAG = "ORDER_ID_FLAG";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.tv_right_2)
    TextView mTvRight2;
    @BindView(R.id.rv_express)
    RecyclerView mRvExpress;

    /**
     * Backing list of mAdapter, refilled in place by requestExpress.
     */
    private List<Express.TimelinesBean> mTimelines;
    private ExpressAdapter mAdapter;
    /**
     * Stays 0 unless a non-zero id arrives in the arguments.
     */
    private int mOrderId;

    public static ExpressFrag getInstance(int orderId) {
        ExpressFrag frag = new ExpressFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_ID_FLAG, orderId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A zero or absent id is ignored, so getInstance(0) leaves mOrderId at its default 0, and
        // 0 is then passed to requestExpress.
        if (getArguments() != null && getArguments().getInt(ORDER_ID_FLAG) != 0) {
            mOrderId = getArguments().getInt(ORDER_ID_FLAG);
        }
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mTimelines = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("进度跟踪");
        requestExpress();
        mAdapter = new ExpressAdapter(R.layout.item_express, mTimelines);
        mRvExpress.setLayoutManager(new LinearLayoutManager(mActivity));

        // The empty view shows whenever mTimelines is empty, for example before the response
        // arrives or when it has no timeline entries.
        setEmptyText("暂时没有物流信息");
        mAdapter.setEmptyView(mEmptyView);

        mRvExpress.setAdapter(mAdapter);
    }

    private void requestExpress() {
        OrderControler.getInstance().requestExpress(mOrderId, new CallBackReturnObjectByCode<Express>() {
            @Override
            public void callBack(int code, Express express) {
                // A failure code leaves the current timeline as it is.
                if (StatusUtils.isSuccess(code)) {
                    mTimelines.clear();
                    // Clear then add replaces the old entries rather than appending to them.
                    mTimelines.addAll(express.getTimelines());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_express;
    }
}
