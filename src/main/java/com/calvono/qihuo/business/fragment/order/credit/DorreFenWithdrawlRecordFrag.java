/*
 * Shows a withdrawal form that loads the current user's bank cards into a picker, lets the user
 * choose one and enter an amount, then posts a withdrawal for that card. The amount from
 * getInstance travels through the arguments bundle into mAmount, which caps what may be withdrawn.
 * initDatasAfterViews starts the card load, requestData fills mSelectBank, and a picker selection
 * sets mBcid. requestRecord reads mBcid, mAmount and the typed amount, validates them in order and
 * submits, leaving the screen on success.
 */
package com.calvono.qihuo.business.fragment.order.credit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.bankcard.BankCard;
import com.calvono.qihuo.business.bankcard.BankCardService;
import com.calvono.qihuo.business.bankcard.EditBankCardFrag;
import com.calvono.qihuo.business.bankcard.SelectBankCard;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DorreFenWithdrawlRecordFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key under which getInstance stores the withdrawable amount and initDatasBeforeViews
     * reads it back.
     */
    private static final String WITHDRAWL_RECORD = "withdrawl_record";
    /**
     * Upper limit for a withdrawal; requestRecord rejects any parsed amount above it.
     */
    private double mAmount;
    /**
     * Last amount parsed from the input field; it keeps its old value when parsing fails, so
     * requestRecord checks flag before using it.
     */
    private double mBankAmount;
    /**
     * True when the last non-empty input could not be parsed as a double.
     */
    private boolean flag;
    /**
     * Id of the card chosen in the picker; 0 is treated as no card chosen and blocks submission.
     */
    private int mBcid;
    /**
     * Holds only the most recently received page of cards, because each response replaces it.
     */
    private List<BankCard> mBankCards;
    private int mPage;
    /**
     * Picker entries accumulated from every received page; the picker's selected index points into
     * this list.
     */
    private List<SelectBankCard> mSelectBank;
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_product_classify_text)
    TextView mTvProductClassifyText;
    @BindView(R.id.layout_product_classify)
    RelativeLayout mLayoutProductClassify;
    @BindView(R.id.tv_bank_accoun)
    TextView mTvBankAccoun;
    @BindView(R.id.et_amount_money)
    EditText mEtAmountMoney;
    @BindView(R.id.tv_submit_application)
    TextView mTvSubmitApplication;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    /**
     * Creating the fragment any other way leaves getArguments() null, and initDatasBeforeViews
     * would then fail.
     */
    public static DorreFenWithdrawlRecordFrag getInstance(double amount) {
        DorreFenWithdrawlRecordFrag withdrawlFrag = new DorreFenWithdrawlRecordFrag();
        Bundle bundle = new Bundle();
        bundle.putDouble(WITHDRAWL_RECORD, amount);
        withdrawlFrag.setArguments(bundle);
        return withdrawlFrag;
    }

    @Override
    protected void initDatasBeforeViews() {
        // Bundle.getDouble yields 0.0 when the key is absent.
        mAmount=getArguments().getDouble(WITHDRAWL_RECORD);
        flag = false;
        mBcid = 0;
        mBankCards=new ArrayList<>();
        mSelectBank=new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText("提现");
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("添加");
        // 0 entries are passed for the left, right and bottom drawables, leaving only the plus
        // icon on top.
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_plus_,0,0);
        mPage=1;
        // Cleared before loading so that re-initialising the views does not add the same cards
        // twice.
        mSelectBank.clear();
        requestData(mPage);
    }

    private void requestData(final int page) {
        // Asks for 20 cards per page for the current user.
        RetrofitHelper.getSingleton().getNoUpload().create(BankCardService.class)
                .getBankCard(App.getOwnApiKey(), App.getCurrentUserId(),page ,20)
                .enqueue(new Callback<List<BankCard>>() {
                    @Override
                    public void onResponse(Call<List<BankCard>> call, Response<List<BankCard>> response) {
                        LogUtils.d("数据请求code:" + response.code());
                        if (StatusUtils.isSuccess(response.code())) {
                            // Replaces the previous page; the loop below copies id, bank and
                            // number into picker entries.
                            mBankCards = response.body();
                            LogUtils.d("银行卡数据大小:"+mBankCards.size());
                            for(int i=0;i<mBankCards.size();i++){
                                SelectBankCard card=new SelectBankCard();
                                card.setId(mBankCards.get(i).getId());
                                card.setBank(mBankCards.get(i).getBank());
                                card.setNumber(mBankCards.get(i).getNumber());
                                mSelectBank.add(card);
                            }
                            // A full response chains to the next page: for page 1, 20 cards give
                            // 20 == 20*1 and page 2 is requested, while 13 cards stop there.
                            if(mBankCards.size()==20*page){
                                requestData(page+1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BankCard>> call, Throwable t) {
                        // Failures are only logged, so mSelectBank keeps whatever loaded earlier
                        // and the picker may show fewer cards or none.
                        LogUtils.d("数据请求code:" + t.toString());
                    }
                });
    }

    @Override
    protected void initListeners() {
      mTvRight1.setOnClickListener(this);
      mIvLeftBack.setOnClickListener(this);
      mTvSubmitApplication.setOnClickListener(this);
      mLayoutProductClassify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_right_1:
                // Opens the card editor with null in R.id.act_home, keeping a back entry to this
                // fragment.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                        this, EditBankCardFrag.getInstance(null));
                break;
            case R.id.iv_left_back:
                back();
                break;
            case R.id.tv_submit_application:
                requestRecord();
                break;
            case R.id.layout_product_classify:
                // The picker opens only once at least one card has loaded; otherwise a toast sends
                // the user to card management.
                if (mSelectBank != null && mSelectBank.size() > 0) {
                    ShowBankView();
                }else {
                    Toast.makeText(mActivity,"请在银行卡管理添加银行卡",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void requestRecord() {
        // Parsing runs before the checks so flag and mBankAmount reflect this input; empty input
        // leaves both unchanged, but the empty check comes before either is used.
        String trim = mEtAmountMoney.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            try {
                mBankAmount = Double.parseDouble(trim);
                flag=false;
            } catch (Exception e) {
                flag=true;
            }
        }
        // Only the first failing check shows a toast: with a card chosen, mAmount 100 and input
        // "150", parsing succeeds and 150 > 0, so the cap message showing 100.0 appears.
        if (mBcid==0 ){
            Toast.makeText(mActivity,"请选择开户银行",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(trim)) {
            Toast.makeText(mActivity,"请输入提现金额",Toast.LENGTH_SHORT).show();
        } else if (flag) {
            Toast.makeText(mActivity,"请输入正确的提现金额",Toast.LENGTH_SHORT).show();
        } else if (mBankAmount<=0) {
            Toast.makeText(mActivity,"取现金额必须大于0",Toast.LENGTH_SHORT).show();
        } else if (mBankAmount>mAmount) {
            Toast.makeText(mActivity,"您目前最多可取:"+mAmount,Toast.LENGTH_SHORT).show();
        }else {
            // Reached only with a chosen card and 0 < amount ≤ mAmount; a success code pops the
            // fragment through back(), while any other code keeps it open so the user can retry.
            RetrofitHelper.getSingleton().getRetrofit().create(CedictService.class)
                    .postWithdrawalRecord(App.getOwnApiKey(),App.getCurrentUserId(),mBankAmount,mBcid)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            LogUtils.d("请求code:" + response.code());
                            if (StatusUtils.isSuccess(response.code())) {
                                Toast.makeText(mActivity,"提交成功",Toast.LENGTH_SHORT).show();
                                back();
                            }else {
                                Toast.makeText(mActivity,"提交失败",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            LogUtils.d("请求code:" + t.toString());
                            Toast.makeText(mActivity,"网络异常,请稍后再试!",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 银行选择器
     */
    private void ShowBankView() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView
                .Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String bankPickerViewText = mSelectBank.get(options1).getPickerViewText();
                // options1 indexes mSelectBank because that list is the picker's only level; the
                // id becomes mBcid for requestRecord.
                mBcid=mSelectBank.get(options1).getId();
                String bankAccount=mSelectBank.get(options1).getNumber();
                LogUtils.d("id:"+mBcid+",name:"+bankPickerViewText);
                mTvProductClassifyText.setText(bankPickerViewText);
                // Shows the chosen card's number under the bank name.
                mTvBankAccoun.setText(bankAccount);
            }
        })
                .setSubmitText("确认")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleText("请选择开户银行")//标题
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setTitleBgColor(Color.argb(255, 237, 86, 80))//标题背景颜色
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .setOutSideCancelable(true)//点击外部dismiss
                .build();

        // Only the first level is supplied, so option2 and options3 in the listener go unused.
        pvOptions.setPicker(mSelectBank, null, null);
        pvOptions.show();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.frag_dorrefen_withdrawl;
    }

}
