/*
 * Hosts the credit points screen: a header with the user's points and unsettled totals, and a
 * two-tab pager holding the order list and the points detail list. After the views are bound, the
 * tabs and pager are built, and one request fetches the credit account, whose values are written
 * into the header text views. The back icon and the explanation link are both handled in onClick.
 * The screen title comes from the fragment arguments read in onAttach.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.CreditExplainAct;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.redictBean.CreditAccount;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 信用积分
 */
public class CreditPointsFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tl_nav)
    TabLayout mTlNav;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;
    @BindView(R.id.tv_credit_explain)
    TextView mTvCreditExplain;
    @BindView(R.id.tv_credit_total)
    TextView mTvCreditTotal;
    @BindView(R.id.tv_credit_total_number)
    TextView mTvCreditTotalNumber;
    @BindView(R.id.tv_credit_repayment)
    TextView mTvCreditRepayment;
    @BindView(R.id.tv_credit_repayment_point)
    TextView mTvCreditRepaymentPoint;

    /**
     * Tab titles by position: index 0 labels CreditOrdersFrag and index 1 labels
     * CreditdetailsFrag, matching the order in which they are added to mFragments.
     */
    private String[] mTitles = new String[]{"账单明细", "积分明细"};
    private CommonFragPagerStatusAdapter mAdapter;
    private ArrayList<Fragment> mFragments;
    /**
     * Starts as an empty account so it is non-null before the response arrives; replaced by the
     * response body on success.
     */
    private CreditAccount mCreditAccount;

    /**
     * Stores no title, so onAttach sets title to null for instances made here.
     */
    public static CreditPointsFrag getInstance() {
        CreditPointsFrag fragment = new CreditPointsFrag();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Stores the title under the key that onAttach reads.
     */
    public static CreditPointsFrag getInstance(String title) {
        CreditPointsFrag fragment = new CreditPointsFrag();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // title is inherited from BaseFragment; getArguments must be non-null here, and both
        // factory methods set a bundle.
        title = getArguments().getString("title");
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mFragments = new ArrayList<>();
        mCreditAccount = new CreditAccount();
    }

    /**
     * The pager adapter is set before setupWithViewPager so the tab layout can build its tabs from
     * the adapter's pages.
     */
    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText(title);
        mFragments.add(new CreditOrdersFrag());
        mFragments.add(new CreditdetailsFrag());
        ViewHelper.getInstance().initTablayoutTitiles(mTlNav, mTitles);
        mAdapter = new CommonFragPagerStatusAdapter(mActivity, mFragments, mTitles);
        mVpOrder.setAdapter(mAdapter);
        mTlNav.setupWithViewPager(mVpOrder);
        requstData();

    }


    /**
     * 请求信用积分
     */
    private void requstData() {
        // No refresh indicator is involved here; on failure only a log line is written, and the
        // header keeps the text it has in the layout.
        RetrofitHelper.getSingleton().getNoUpload().create(CedictService.class)
                .getCreditAccount(App.getOwnApiKey(), App.getCurrentUserId())
                .enqueue(new Callback<CreditAccount>() {
                    @Override
                    public void onResponse(Call<CreditAccount> call, Response<CreditAccount> response) {
                        LogUtils.d("请求成功" + response.code());
                        if (StatusUtils.isSuccess(response.code())) {
                            mCreditAccount = response.body();
                            // The response may arrive after unbind has set the views to null, so
                            // the text is written only while they are still bound.
                            if (mTvCreditTotalNumber != null) {
                                // Appending an empty string turns the points value into text for
                                // setText.
                                mTvCreditTotalNumber.setText(mCreditAccount.getPoints() + "");
                                mTvCreditRepayment.setText("未结清订单金额: ¥" + mCreditAccount.getunsettled_amount());
                                mTvCreditRepaymentPoint.setText("未结清信用积分: " + mCreditAccount.getUnsettled_points());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CreditAccount> call, Throwable t) {
                        LogUtils.d("请求失败" + t);

                    }
                });
    }

    /**
     * Both views route to onClick, which tells them apart by view id.
     */
    @Override
    protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
        mTvCreditExplain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                back();
                break;
            case R.id.tv_credit_explain:
                // Opens the credit explanation as a separate activity, not as a fragment in this
                // container.
                mActivity.startActivity(new Intent(mActivity, CreditExplainAct.class));
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_credit_points;
    }
}
