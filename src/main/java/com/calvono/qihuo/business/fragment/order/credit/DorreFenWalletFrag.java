/*
 * Shows a wallet screen with a title, a balance and two tabs that page between the
 * income-and-expense log and the withdrawal log. The base-class hooks split the setup: onAttach
 * reads the title argument, initDatasBeforeViews creates the list, formatter and zeroed balance,
 * and initDatasAfterViews needs those to build the tabs and start the balance request.
 * initListeners routes the three clickable views to onClick. mAmount links the balance request to
 * the withdraw button.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.redictBean.WalletAmount;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 玉猫币接口
 */
public class DorreFenWalletFrag extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_credit_explain)
    TextView mTvCreditExplain;
    @BindView(R.id.tl_nav)
    TabLayout mTlNav;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;
    @BindView(R.id.tv_credit_total)
    TextView mTvCreditTotal;
    @BindView(R.id.tv_credit_total_number)
    TextView mTvCreditTotalNumber;
    @BindView(R.id.tv_wallet_commit)
    TextView mTvWalletCommit;
    /**
     * Tab titles. Their order must match mFragments, with index 0 the income-and-expense log and
     * index 1 the withdrawal log, because both arrays go to the adapter by position.
     */
    private String[] mTitles = {"收支明细", "提现记录"};
    private ArrayList<Fragment> mFragments;
    private CommonFragPagerStatusAdapter mAdapter;
    private WalletAmount mWalletAmount;
    /**
     * Last balance shown. It starts at 0 and is changed only by an active wallet response.
     */
    private double mAmount;
    /**
     * Always formats two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat mDf;

    public static DorreFenWalletFrag getInstance() {
        DorreFenWalletFrag instance = new DorreFenWalletFrag();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Stores the title under the "title" key that onAttach reads back.
     */
    public static DorreFenWalletFrag getInstance(String title) {
        DorreFenWalletFrag instance = new DorreFenWalletFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // With the no-argument factory the bundle has no "title" key, so title becomes null.
        title = getArguments().getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_wallet;
    }

    @Override
    protected void initDatasBeforeViews() {

        super.initDatasBeforeViews();
        // A float literal that widens to 0.0; the balance restarts at zero each time this setup
        // runs.
        mAmount = 0f;
        mFragments = new ArrayList<>();
        mWalletAmount = new WalletAmount();
        mDf = new DecimalFormat("0.00");
    }

    @Override
    protected void initDatasAfterViews() {

        mTvTitle.setText(title);

        mFragments.add(new DorreFenWalletLogFrag());//0,收支明细
        mFragments.add(new DorreFenWithdrawalLogFrag());//1，提现记录

        ViewHelper.getInstance().initTablayoutTitiles(mTlNav, mTitles);

        // The adapter gets the same titles array, so the tab labels and the pages come from one
        // source.
        mAdapter = new CommonFragPagerStatusAdapter(mActivity, mFragments, mTitles);
        mVpOrder.setAdapter(mAdapter);

        mTlNav.setupWithViewPager(mVpOrder);

        requstData();
    }

    private void requstData() {

        // Fetches the wallet for the current user's key and id asynchronously. The result only
        // touches mWalletAmount, mAmount and the balance text, and a failure is just logged.
        RetrofitHelper.getSingleton().getNoUpload()

                .create(CedictService.class)

                .getWallet(App.getOwnApiKey(), App.getCurrentUserId())

                .enqueue(new Callback<WalletAmount>() {

                    @Override
                    public void onResponse(Call<WalletAmount> call, Response<WalletAmount> response) {

                        LogUtils.d("请求成功" + response.code());

                        // A non-success code leaves both the shown balance and mAmount as they
                        // were.
                        if (StatusUtils.isSuccess(response.code())) {

                            mWalletAmount = response.body();

                            // An inactive wallet is skipped the same way, so mAmount keeps its
                            // previous value, 0 if none has loaded.
                            if (mWalletAmount.isActive()) {

                                mAmount = mWalletAmount.getAmount();

                                mTvCreditTotalNumber.setText(mDf.format(mAmount));

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WalletAmount> call, Throwable e) {

                        LogUtils.d("请求失败" + e);
                    }
                });
    }

    @Override
    protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
        mTvCreditExplain.setOnClickListener(this);
        mTvWalletCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:

                back();
                break;

            case R.id.tv_credit_explain:

                Toast.makeText(mActivity, "玉猫币使用说明", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_wallet_commit:

                // mAmount is read at tap time, so tapping before an active wallet has arrived
                // opens the withdrawal screen with 0.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                        this,
                        DorreFenWithdrawlRecordFrag.getInstance(mAmount),
                        true);
                break;
        }
    }
}
