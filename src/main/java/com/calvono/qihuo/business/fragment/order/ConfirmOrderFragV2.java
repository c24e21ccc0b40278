/*
 * Runs a checkout screen for one product. It reloads the product by id, then starts asynchronous
 * requests for wallet coins, the credit-to-money ratio, credit points, the user's first address,
 * payment methods, deposit rules and store shippings, and fills the view from their callbacks.
 * Those callbacks and the switch, radio and text listeners share mutable fields (mPrice, fee,
 * mNewPrice, metWallet, mCreditPoints, expensesRatio, mDepositPrice), so the amount in mTvPrice is
 * whatever the last handler to run computed from them. Confirming posts the order with the chosen
 * address, shipping, payment, coins and points. Unless the shown total reads zero, it then starts
 * the Alipay, WeChat or UnionPay flow for the returned order id, and after a short delay hands
 * over to the order list.
 */
package com.calvono.qihuo.business.fragment.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.utils.L;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.address.AddressManageFrag;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.business.service.order.OrderDepositsService;
import com.calvono.qihuo.business.service.order.OrderService;
import com.calvono.qihuo.business.service.payment.PayService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.shipping.ShippingService;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.NoNullUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.order.Deposit;
import com.calvono.qihuo.dto.order.OrderV3;
import com.calvono.qihuo.dto.pay.Alipay;
import com.calvono.qihuo.dto.pay.Unionpay;
import com.calvono.qihuo.dto.pay.WeChatPay;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.redictBean.CreditAccount;
import com.calvono.qihuo.dto.redictBean.CreditPoint;
import com.calvono.qihuo.dto.redictBean.WalletAmount;
import com.calvono.qihuo.dto.shipping.Fee;
import com.calvono.qihuo.dto.shipping.Shipping;
import com.calvono.qihuo.dto.single.PaymentBean;
import com.calvono.qihuo.dto.user.Address;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fragment acting as view and controller for order confirmation. It is its own click listener for
 * the back arrow, the address panel and the confirm button, and inner listener classes handle the
 * pay-sort, payment, shipping, switch and text events.
 */
public class ConfirmOrderFragV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Value of Message.what that the Alipay worker thread posts, so mHandler can tell the payment
     * result apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final int RESULT_CODE = 0x101;
    /**
     * Request code passed with setTargetFragment when opening address management. onActivityResult
     * uses it to tell an address result from a payment result, since every other code goes down
     * the payment branch.
     */
    public static final int REQUEST_CODE_FROM_ADDRESS_MANAGE = 1;

    /**
     * Shows the user's total credit points as "共:N". It is set in requestRedict on both success
     * and failure.
     */
    @BindView(R.id.tv_credit_1)
    TextView mTvCredit;
    @BindView(R.id.tv_wholesaler_price)
    TextView mTvWholesalerPrice;
    @BindView(R.id.tv_price_1)
    TextView mTvPrice1;
    @BindView(R.id.tv_price_2)
    TextView mTvPrice2;
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.rl_addresses_panel)
    RelativeLayout mRlAddressesPanel;
    @BindView(R.id.bt_confirm)
    AppCompatButton mBtConfirm;
    /**
     * Deposit payment option. requestDeposits shows it only when price plus fee lies strictly
     * between the deposit start and end values.
     */
    @BindView(R.id.rb_part_pay)
    RadioButton mRbPartPay;
    /**
     * Filled at runtime by addRbs with one button per payment method. Each button's view id is the
     * payment id, so the checked id can be used directly as mPayId.
     */
    @BindView(R.id.rg_pay)
    RadioGroup mRgPay;
    /**
     * Filled by addShippingRbs. Each button's view id is the shipping id, which
     * MyOnShippingCheckChangeListener copies into mShippingId.
     */
    @BindView(R.id.rg_shipping_way)
    RadioGroup mRgShippingWay;
    /**
     * Hint shown when shippings cannot be loaded or the response has no body, and made INVISIBLE
     * once a list arrives.
     */
    @BindView(R.id.tv_shipping_hint)
    TextView mTvShippingHint;

    @BindView(R.id.ll_pay_sort)
    LinearLayout mLlPaySort;
    /**
     * Credit switch. Turning it on prefills mEtCredit with the points needed, capped at the
     * balance, and turning it off clears the field.
     */
    @BindView(R.id.sc_inquiry)
    SwitchCompat mScInquiry;
    @BindView(R.id.tv_discount_price)
    TextView mTvDiscountPrice;
    /**
     * Shows the fixed ratio line for credit points. It is filled only in the credit_part_pay case.
     */
    @BindView(R.id.tv_inquiry_hint_v2)
    TextView mTvInquiryHintV2;
    @BindView(R.id.textView4)
    TextView mTextView4;
    /**
     * Argument keys. getInstance(ProductWithSpec) sets only PRODUCT and getInstance(int) sets only
     * PRODUCT_ID.
     */
    private static final String PRODUCT = "PRODUCT";
    private static final String PRODUCT_ID = "PRODUCT_ID";
    @BindView(R.id.iv_product_pic)
    ImageView mIvProductPic;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    /**
     * Credit points the user will spend. It must hold an integer, because MyTextWatcher clears
     * anything Integer.parseInt rejects, and handlerOrder parses it the same way.
     */
    @BindView(R.id.et_credit)
    EditText mEtCredit;
    @BindView(R.id.tv_ship_fee)
    TextView mTvShipFee;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_product_total_price)
    TextView mTvProductTotalPrice;
    @BindView(R.id.tv_credt_hint)
    TextView mTvCredtHint;
    @BindView(R.id.tv_credt)
    TextView mTvCredt;
    @BindView(R.id.tv_ship_fee_hint)
    TextView mTvShipFeeHint;
    @BindView(R.id.tv_product_total_price_hint)
    TextView mTvProductTotalPriceHint;
    @BindView(R.id.tv_credit_describe)
    TextView mTvCreditDescribe;
    /**
     * Credit section. requestRedict shows it first and hides it again when the account is
     * inactive, has no points, or the request fails.
     */
    @BindView(R.id.layout_credit)
    LinearLayout mLayoutCredit;

    @BindView(R.id.tv_wallet_hint_v2)
    TextView mTvWalletHintV2;
    @BindView(R.id.tv_wallet_hint_v3)
    TextView mTvWalletHintV3;
    /**
     * Selects full payment, deposit payment or credit payment. Its first child is checked as the
     * default once the product loads.
     */
    @BindView(R.id.rg_pay_sort)
    RadioGroup mRgPaySort;
    /**
     * Credit payment option. It is visible only when the credit account is active and holds more
     * than zero points.
     */
    @BindView(R.id.credit_part_pay)
    RadioButton mCreditPartPay;
    /**
     * Starts as the product passed in the arguments, if any, and is replaced by the server copy
     * loaded by pid in initDatasAfterViews.
     */
    private ProductWithSpec mProduct;
    /**
     * Progress dialog shown while the product loads. It is cancelled when shippings answer, when
     * the product request fails, or on pause.
     */
    private Dialog mDialog;

    /**
     * Start value from the first Deposit entry. Deposit payment is offered only when the amount
     * due is above it, and WalletTextWatcher falls back to the first pay-sort option when coins
     * bring the amount down to or below it.
     */
    private int mStartRatio;
    /**
     * Upper cap on the deposit amount, taken from Deposit.getMax().
     */
    private int mMaxRatio;
    private WalletAmount mWalletAmount;
    /**
     * Wallet coin balance. It stays 0 unless the wallet response is active and positive, so coin
     * prefills then offer 0.
     */
    private double mAmount;
    private List<PaymentBean> mPayMents;
    private int pid;
    /**
     * Selected shipping id. 0 means none chosen, and handlerOrder refuses to post while it is 0.
     */
    private int mShippingId = 0;
    private AddressManageFrag mAddressManageFrag;
    /**
     * Initialised to an empty Address. requestAddress replaces it with the user's first address,
     * or sets it to null when the user has none, and handlerOrder rejects a null address.
     */
    private Address address;
    /**
     * Selected payment id sent as payment_id and matched in payByChoose. 0 blocks ordering.
     */
    private int mPayId;
    /**
     * Id of the chosen address, posted as address_id. 0 when the user has no address.
     */
    private int mAddressId;
    private List<Shipping> mShippings;
    /**
     * Region of the chosen address. getShippingFee sends it with the shipping id to get a
     * region-specific fee.
     */
    private int mRegionId;
    /**
     * Shipping fee from the last successful getShippingFee response. It is 0 until then, so
     * earlier totals are the price alone.
     */
    private float fee;
    /**
     * Form fields posted by handlerOrder. The map is kept across confirm taps, and entries are
     * only added or overwritten, never removed.
     */
    private Map<String, Object> mMap;
    private DecimalFormat mDf;
    /**
     * Unit price as text, either the wholesaler price or the normal price. Every total is rebuilt
     * from Double.parseDouble(mPrice) plus fee.
     */
    private String mPrice;
    /**
     * True only after the deposit option is chosen. It is posted as use_deposit and selects the
     * deposit branch of WalletTextWatcher.
     */
    private boolean use_deposit;
    /**
     * Shared working total. Most handlers reset it to price plus fee, minus entered coins where
     * they apply coins, before deriving the displayed amount.
     */
    private double mNewPrice;
    /**
     * Deposit ratio from the first Deposit entry. The deposit is the amount due times this ratio.
     */
    private double mRatio;
    /**
     * Deposit amount, already capped at mMaxRatio wherever it is computed.
     */
    private double mDepositPrice;
    /**
     * Credit point balance from requestRedict. It caps every point count the listeners write into
     * mEtCredit.
     */
    private int mCreditPoints;
    /**
     * Whether the credit account is active. Together with a positive balance, it decides whether
     * credit payment is offered.
     */
    private boolean mCreditActive;
    /**
     * Money value of one credit point from requestCreditPoint. Point counts are converted with
     * points * expensesRatio and back with ceil(amount / expensesRatio). It stays 0 until that
     * response arrives.
     */
    private double expensesRatio;
    private String mEtCreditPrice;
    @BindView(R.id.layout_wallet_v2)
    RelativeLayout mLayoutWalletV2;
    @BindView(R.id.sc_wallet_inquiry)
    SwitchCompat mScWalletInquiry;
    @BindView(R.id.tv_wallet)
    TextView mTvWallet;
    /**
     * Coins currently entered, re-parsed from mEtWallet by almost every handler before it computes
     * a total.
     */
    private double metWallet;
    /**
     * Coins the user will spend. It is posted as dorrefen_coins when positive.
     */
    @BindView(R.id.et_wallet)
    EditText mEtWallet;
    @BindView(R.id.tv_inquiry_hint)
    TextView mTvInquiryHint;
    @BindView(R.id.tv_wallet_inquiry_hint)
    TextView mTvWalletInquiryHint;
    @BindView(R.id.tv_wallet_inquiry_hint_v2)
    TextView mTvWalletInquiryHintV2;
    @BindView(R.id.tv_wallet_inquiry_hint_v3)
    TextView mTvWalletInquiryHintV3;
    @BindView(R.id.tv_wallet_hint)
    TextView mTvWalletHint;

    /**
     * Runs on the main thread and receives the Alipay result string posted by the pay worker
     * thread. A result containing "9000" shows the success toast, and any other result shows the
     * failure toast.
     */
    @SuppressWarnings("all") private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (((String) msg.obj).contains("9000")) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    @BindView(R.id.layout_credit_hint)
    LinearLayout mLayoutCreditHint;
    @BindView(R.id.layout_wallet_hint)
    RelativeLayout mLayoutWalletHint;
    @BindView(R.id.layout_wallet_v3)
    LinearLayout mLayoutWalletV3;
    private int mCreditPoint;

    /**
     * Reads the arguments at attach time, before the views exist, so pid is ready when
     * initDatasAfterViews requests the product.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The product factory sets only PRODUCT and the id factory sets only PRODUCT_ID. A missing
        // id falls back to the passed product's id. The product is then reloaded by pid in initDatasAfterViews.
        if (getArguments().getParcelable(PRODUCT) != null) {
            this.mProduct = getArguments().getParcelable(PRODUCT);
        }
        pid = getArguments().getInt(PRODUCT_ID, mProduct != null ? mProduct.getId() : 0);
    }

    /**
     * Factory for callers that already hold the product. Its id becomes pid, and it is shown only
     * after the server copy has replaced it.
     */
    public static ConfirmOrderFragV2 getInstance(ProductWithSpec product) {
        ConfirmOrderFragV2 ret = new ConfirmOrderFragV2();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PRODUCT, product);
        ret.setArguments(bundle);
        return ret;
    }

    /**
     * Factory for callers with only a product id. mProduct stays null until the product request
     * answers.
     */
    public static ConfirmOrderFragV2 getInstance(int id) {
        ConfirmOrderFragV2 ret = new ConfirmOrderFragV2();
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_ID, id);
        ret.setArguments(bundle);
        return ret;
    }

    @Override protected int getLayoutId() {
        return R.layout.frag_comfirm_order_v2;
    }

    /**
     * Resets the shared state before the views are bound, so the fee, credit counts and coin
     * balance are zero and every calculation made before a response uses the price alone.
     */
    @Override protected void initDatasBeforeViews() {
        HomeActivity aty = getHomeActivity();
        // Set to true while this screen is open. The back button sets it to false before leaving.
        aty.isDirectExit = true;
        mDf = new DecimalFormat("0.00");
        address = new Address();
        mShippings = new ArrayList<>();
        mMap = new HashMap<>();
        mCreditActive = false;
        mCreditPoints = 0;
        mCreditPoint = 0;
        fee = 0;
        mWalletAmount = new WalletAmount();
        mDialog = new CustomProgressDialog(mActivity).create();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("onHiddenChanged:" + hidden);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("setUserVisibleHint");
    }

    /**
     * Cancels the progress dialog so it does not stay on screen while the fragment is paused or
     * another fragment is shown.
     */
    @Override public void onPause() {
        super.onPause();
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * Loads the product by pid. Only on a successful, non-null response does it start the
     * dependent requests and fill the product and price views. Otherwise it hides the credit
     * section and closes the dialog, because the shipping request that would close it never
     * starts.
     */
    @SuppressWarnings("all") @Override protected void initDatasAfterViews() {
        transStatusBar(mActivity, 0);
        mTvTitle.setText("确认订单");
        mDialog.show();
        // RxSchedulers.compose(this) ties the subscription to this fragment and delivers
        // onHandleResponse where it can touch views.
        RetrofitFactory.getService(ProductService.class).getRxProduct(pid)
                .compose(RxSchedulers.compose(this)).subscribe(new BaseObserver<ProductWithSpec>() {
            @Override public void onHandleResponse(int code, ProductWithSpec productWithSpec) {
                mProduct = productWithSpec;
                // The store grade is dereferenced here and again below, so the product must carry
                // a store with a grade.
                if (mProduct != null) L.e(mProduct.getStore().getGrade().getType());
                if (StatusUtils.isSuccess(code) && mProduct != null) {
                    // These requests are only enqueued here. requestDeposits reads mPrice in its
                    // callback, and mPrice is assigned further down in this block, so that
                    // callback relies on running after this block has finished.
                    requstWallet();
                    requestCreditPoint();
                    requestRedict();
                    requestAddress();
                    requestPays();
                    requestDeposits();
                    ((RadioButton) mRgPaySort.getChildAt(0)).setChecked(true);
                    mTvTotal.setText("合计:");
                    if (mProduct != null) {
                        ImageLoaderHelper.getInstance().load(mActivity, mProduct.getDefault_image(), mIvProductPic);
                        mTvProductTitle.setText(mProduct.getTitle());
                        // Own-store products with a wholesaler price are charged that price. The
                        // normal price is shown struck through, and the difference is shown as a
                        // discount.
                        if (mProduct.getStore().getGrade().getType().equals("own") && mProduct.getWholesalerPrice() != null) {
                            mTvWholesalerPrice.setVisibility(View.VISIBLE);
                            mTvPrice.setText(mProduct.getWholesalerPrice() + "元");
                            mTvPrice1.setText("销售价:" + mProduct.getPrice() + "元");
                            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the other paint flags. The
                            // else branch clears only this bit with AND NOT.
                            mTvPrice1.getPaint().setFlags(mTvPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mTvPrice2.setText(mProduct.getWholesalerPrice() + "元");
                            mTvWholesalerPrice.setText("批发商价:" + mProduct.getWholesalerPrice() + "元");
                            mPrice = mProduct.getWholesalerPrice();
                            mTvDiscountPrice.setVisibility(View.VISIBLE);
                            // BigDecimal subtracts the two price strings without binary rounding.
                            // For example, "120.00" minus "100.00" gives 20.0, shown as
                            // "已优惠20.0元".
                            double price = new BigDecimal(mProduct.getPrice()).subtract(new BigDecimal(mProduct.getWholesalerPrice())).doubleValue();
                            mTvDiscountPrice.setText("*已享受批发折扣(已优惠" + price + "元)");

                            mTvProductTotalPrice.setText("￥ " + mProduct.getWholesalerPrice());
                        } else {
                            mTvWholesalerPrice.setVisibility(View.GONE);
                            mTvDiscountPrice.setVisibility(View.GONE);
                            mTvPrice.setText(mProduct.getPrice() + "元");
                            mTvPrice1.setText("销售价:" + mProduct.getPrice() + "元");
                            mTvPrice1.getPaint().setFlags(mTvPrice1.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            mTvPrice2.setText(mProduct.getPrice() + "元");
                            mPrice = mProduct.getPrice();
                            mTvProductTotalPrice.setText("￥ " + mProduct.getPrice());
                        }
                        LogUtils.d("price:" + mPrice);
                    }
                    // Needs mProduct's store id, so it runs only after the product has been
                    // assigned. Its callbacks close the progress dialog.
                    requestStoreShippings();
                    // Attached only after the first pay-sort button was checked above, so that
                    // default check does not run MyOnPaySortCheckChangeListener.
                    mRgPaySort.setOnCheckedChangeListener(new MyOnPaySortCheckChangeListener());
                } else {
                    // On a failed or empty product response, none of the dependent requests run,
                    // so the dialog is closed here.
                    mLayoutCredit.setVisibility(View.GONE);
                    mDialog.cancel();
                }

            }
        });
    }

    /**
     * Fetches the money value of one credit point into expensesRatio. The body is read only on a
     * success code, and a failure just logs, leaving the ratio at its previous value.
     */
    private void requestCreditPoint() {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        CedictService service = retrofit.create(CedictService.class);
        Call<CreditPoint> call = service.getCreditPoint(App.getOwnApiKey());
        call.enqueue(new retrofit2.Callback<CreditPoint>() {

            @Override public void onResponse(Call<CreditPoint> call, Response<CreditPoint> response) {
                LogUtils.d("积分换算请求成功" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    expensesRatio = response.body().getExpenses_ratio();
                }
            }

            @Override public void onFailure(Call<CreditPoint> call, Throwable t) {
                LogUtils.d("请求失败" + t);
            }
        });
    }

    /**
     * Fetches the wallet coin balance through the getNoUpload Retrofit instance. The coin hint is
     * shown, and mAmount set, only when the wallet is active with a positive amount, and the hint
     * is hidden in every other outcome.
     */
    private void requstWallet() {
        Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
        CedictService service = retrofit.create(CedictService.class);
        Call<WalletAmount> call = service.getWallet(App.getOwnApiKey(), App.getCurrentUserId());
        call.enqueue(new retrofit2.Callback<WalletAmount>() {

            @Override public void onResponse(Call<WalletAmount> call, Response<WalletAmount> response) {
                LogUtils.d("玉猫币请求成功" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    mWalletAmount = response.body();
                    if (mWalletAmount.isActive() && mWalletAmount.getAmount() > 0) {
                        mLayoutWalletHint.setVisibility(View.VISIBLE);
                        mTvWalletHintV3.setText("共:" + mDf.format(mWalletAmount.getAmount()));
                        mAmount = mWalletAmount.getAmount();
                    } else {
                        mLayoutWalletHint.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutWalletHint.setVisibility(View.GONE);
                }
            }

            @Override public void onFailure(Call<WalletAmount> call, Throwable t) {
                LogUtils.d("请求失败" + t);
                mLayoutWalletHint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the credit section first and then hides it on an inactive account, zero points, an
     * error code or a failure. On success it records the active flag and the balance.
     */
    private void requestRedict() {
        mLayoutCredit.setVisibility(View.VISIBLE);
        mTvCreditDescribe.setVisibility(View.VISIBLE);
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        CedictService service = retrofit.create(CedictService.class);
        Call<CreditAccount> call = service.getCreditAccount(App.getOwnApiKey(), App.getCurrentUserId());
        call.enqueue(new retrofit2.Callback<CreditAccount>() {

            @SuppressWarnings("all") @Override public void onResponse(Call<CreditAccount> call, Response<CreditAccount> response) {
                LogUtils.d("积分请求成功" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    mCreditActive = response.body().isActive();
                    mCreditPoints = response.body().getPoints();
                    mTvCredit.setText("共:" + mCreditPoints);
                    if (mCreditActive && mCreditPoints > 0) {
                        mCreditPartPay.setVisibility(View.VISIBLE);
                        if (expensesRatio != 0) LogUtils.d("信用积分");
                        // The value text uses whatever expensesRatio holds when this callback
                        // runs. For example, 200 points at 0.01 show "抵￥2.00".
                        mTvCreditDescribe.setText(" ,可用" + mCreditPoints + "信用积分抵￥" + mDf.format(mCreditPoints * expensesRatio));
                    } else {
                        mLayoutCredit.setVisibility(View.GONE);
                        mCreditPartPay.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutCredit.setVisibility(View.GONE);
                    mCreditPartPay.setVisibility(View.GONE);
                }
            }

            @Override public void onFailure(Call<CreditAccount> call, Throwable t) {
                LogUtils.d("请求失败" + t);
                mTvCredit.setText("共:" + mCreditPoints);
                mCreditPartPay.setVisibility(View.GONE);
                mLayoutCredit.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Reads the deposit rules from the first Deposit in the list. It decides whether deposit
     * payment is offered, and precomputes the capped deposit for price plus the current fee.
     */
    private void requestDeposits() {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        OrderDepositsService service = retrofit.create(OrderDepositsService.class);
        Call<List<Deposit>> call = service.getOrderDeposits();
        call.enqueue(new retrofit2.Callback<List<Deposit>>() {

            @Override public void onResponse(Call<List<Deposit>> call, Response<List<Deposit>> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    Deposit deposit = response.body().get(0);
                    // fee is usually still 0 here, because the shipping fee is requested later,
                    // after the address arrives.
                    mNewPrice = Double.parseDouble(mPrice) + fee;
                    mRatio = deposit.getRatio();
                    mMaxRatio = deposit.getMax();
                    mStartRatio = deposit.getStart();
                    // Both bounds are strict. For example, a price of 1000 with start 500 and end
                    // 5000 shows the option, while a price of exactly 500 hides it.
                    mRbPartPay.setVisibility(mNewPrice > mStartRatio && mNewPrice < deposit.getEnd() ? View.VISIBLE : View.GONE);
                    if (mProduct != null) {
                        if (mNewPrice > mStartRatio && mNewPrice < deposit.getEnd()) {
                            // With ratio 0.3 and max 200, a price of 1000 gives 300, which is then
                            // capped to 200. Outside the range, mDepositPrice keeps its previous
                            // value.
                            mDepositPrice = mNewPrice * mRatio;
                        }
                        if (mDepositPrice > mMaxRatio) {
                            mDepositPrice = mMaxRatio;
                        }
                    }
                }
            }

            @Override public void onFailure(Call<List<Deposit>> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Loads the payment methods and turns them into radio buttons. On an error code nothing is
     * added, so mPayId stays 0 and confirming is refused.
     */
    private void requestPays() {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        PayService service = retrofit.create(PayService.class);
        Call<List<PaymentBean>> call = service.getPays(true, "APP");

        call.enqueue(new retrofit2.Callback<List<PaymentBean>>() {
            @Override public void onResponse(Call<List<PaymentBean>> call, Response<List<PaymentBean>> response) {

                if (StatusUtils.isSuccess(response.code())) {
                    mPayMents = response.body();
                    addRbs(mPayMents);
                }
            }

            @Override public void onFailure(Call<List<PaymentBean>> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * Rebuilds the shipping radio group from the list, one button per shipping, labelled with its
     * in-province and out-of-province fees. The first button is checked, and the change listener
     * is set afterwards.
     */
    private void addShippingRbs(List<Shipping> bodys) {
        // Removes the buttons of an earlier fill so repeated loads do not duplicate options.
        if (mRgShippingWay != null && mRgShippingWay.getChildCount() > 0) {
            mRgShippingWay.removeAllViewsInLayout();
        }
        if (bodys != null) {
            for (int i = 0; i < bodys.size(); i++) {
                RadioButton rb = new RadioButton(mActivity);
                rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                Shipping shipping = bodys.get(i);
                String title = shipping.getTitle();
                rb.setText(title + "-省内价格:" + shipping.getSame_province_fee() + "元  " + "省外价格:" + shipping.getDifference_province_fee() + "元");
                // The shipping id doubles as the view id, which is how
                // MyOnShippingCheckChangeListener receives it as the checked id.
                rb.setId(bodys.get(i).getId());
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                if (i == 0) {
                    layParams.leftMargin = 6;
                    layParams.rightMargin = 6;
                }
                if (mRgShippingWay != null) {
                    mRgShippingWay.addView(rb, layParams);
                }
            }
            // On the first fill no listener is attached yet, so this check does not request a fee.
            // The default fee comes from requestDefalutUserShippingFee once the address is known.
            if (mRgShippingWay.getChildCount() > 0) {
                ((RadioButton) mRgShippingWay.getChildAt(0)).setChecked(true);
            }
            mRgShippingWay.setOnCheckedChangeListener(new MyOnShippingCheckChangeListener());
        }
    }

    /**
     * Adds one radio button per payment method and checks the first one added. Methods whose title
     * contains "微信" are skipped when the com.tencent.mm app is not installed, with a toast if that
     * is the only method.
     */
    private void addRbs(List<PaymentBean> bodys) {
        if (bodys != null) {
            for (int i = 0; i < bodys.size(); i++) {
                L.e("\n i = ", i, "\n body.get(i)=", bodys.get(i));
                if (bodys.get(i).getTitle().contains("微信") && !AppUtils.isInstallApp("com.tencent.mm")) {
                    if (bodys.size() == 1) { ToastUtils.msg("没有安装微信"); }
                    continue;
                }
                RadioButton rb = new RadioButton(mActivity);
                rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                rb.setText(bodys.get(i).getTitle());
                // The payment id doubles as the view id, so MyOnCheckChangeListener can store the
                // checked id directly in mPayId.
                rb.setId(bodys.get(i).getId());
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // i counts positions in the server list, so a skipped entry still counts. mPayId
                // is seeded from the entry at index 1.
                if (i == 1) {
                    layParams.leftMargin = 6;
                    layParams.rightMargin = 6;
                    mPayId = bodys.get(i).getId();
                }
                if (mRgPay != null) {
                    mRgPay.addView(rb, layParams);
                }
            }
            // Once the MyOnCheckChangeListener from initListeners is attached to mRgPay, this
            // check also sets mPayId to the first added button's id, overriding the index-1 seed.
            if (mRgPay.getChildCount() > 0) {
                ((RadioButton) mRgPay.getChildAt(0)).setChecked(true);
            }
        }
    }

    /**
     * Loads the store's shippings to build the shipping radio group. Both callbacks close the
     * progress dialog started in initDatasAfterViews.
     */
    private void requestStoreShippings() {
        Call<List<Shipping>> call = RetrofitHelper.getSingleton()
                .getRetrofit()
                .
                        create(ShippingService.class)
                .
                        getStoreShippings(mProduct.getStore().getId(), 3, true);
        call.enqueue(new retrofit2.Callback<List<Shipping>>() {
            @Override public void onResponse(Call<List<Shipping>> call, Response<List<Shipping>> response) {
                Logger.e(response.code() + "==" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    Logger.e("size:" + response.body().size());
                    // On success with a body, the cached list is replaced rather than appended,
                    // then rendered. A success without a body shows the hint instead.
                    if (response.body() != null) {
                        mTvShippingHint.setVisibility(View.INVISIBLE);
                        mShippings.clear();
                        mShippings.addAll(response.body());
                        addShippingRbs(mShippings);
                    } else {
                        mTvShippingHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvShippingHint.setVisibility(View.VISIBLE);
                }
                mDialog.cancel();
            }

            @Override public void onFailure(Call<List<Shipping>> call, Throwable t) {
                Logger.e(t.getMessage());
                mTvShippingHint.setVisibility(View.VISIBLE);
                mTvShippingHint.setText("无法获取快递方式，请返回重试");
                call.cancel();
                mDialog.cancel();
            }
        });
    }

    /**
     * Called once an address is known, from requestAddress or an address result. It resolves a
     * shipping id and requests the fee for the current mRegionId. Failures only log.
     */
    private void requestDefalutUserShippingFee() {
        Call<List<Shipping>> call = RetrofitHelper.getSingleton()
                .getRetrofit()
                .
                        create(ShippingService.class)
                .
                        getStoreShippings(mProduct.getStore().getId(), 20, true);
        call.enqueue(new retrofit2.Callback<List<Shipping>>() {
            @Override public void onResponse(Call<List<Shipping>> call, Response<List<Shipping>> response) {
                Logger.e(response.code() + "==" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    Logger.e("size:" + response.body().size());
                    if (response.body() != null) {
                        // mShippingId is 0 until the user changes the selection, so the first
                        // fetched shipping is used. If the store has none, the fee is requested
                        // with id 0.
                        if (mShippingId == 0) {
                            if (response.body().size() > 0) {
                                mShippingId = response.body().get(0).getId();
                            }
                            getShippingFee(mShippingId);
                        } else {
                            getShippingFee(mShippingId);
                        }
                    }
                }
            }

            @Override public void onFailure(Call<List<Shipping>> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * Each shipping change stores the new id and immediately requests its fee for the current
     * address region.
     */
    private class MyOnShippingCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            mShippingId = i;
            getShippingFee(mShippingId);
        }
    }

    /**
     * Takes the user's first address as the default and then requests the shipping fee for its
     * region. With no addresses, the address is set to null and the ids to 0, so confirming is
     * refused until one is picked.
     */
    private void requestAddress() {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        UserService service = retrofit.create(UserService.class);
        Call<ArrayList<Address>> call = service.getUserAddresses(App.getOwnApiKey(), App.getCurrentUserId());
        call.enqueue(new retrofit2.Callback<ArrayList<Address>>() {
            @SuppressWarnings("all")
            @Override public void onResponse(Call<ArrayList<Address>> call, Response<ArrayList<Address>> response) {
                // The views are touched only when NoNullUtils.isNoNull accepts them, so a response
                // arriving after the views are gone is ignored.
                if (NoNullUtils.isNoNull(mTvUserName, mTvAddress, mTvPhone)) {
                    if (response.body() != null && response.body().size() > 0) {
                        address = response.body().get(0);
                        mTvUserName.setText(address.getConsignee());
                        mTvAddress.setText(address.getAddress());
                        mTvPhone.setText(address.getMobile());
                        mRegionId = address.getRegion().getId();
                        mAddressId = address.getId();
                        requestDefalutUserShippingFee();
                    } else {
                        address = null;
                        mTvUserName.setText("");
                        mTvAddress.setText("");
                        mTvPhone.setText("");
                        mRegionId = 0;
                        mAddressId = 0;
                    }
                }
                call.cancel();
            }

            @Override public void onFailure(Call<ArrayList<Address>> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * Wires the click targets and the listeners that keep the totals in sync. mScWalletInquiryV2
     * is a bound field declared further down in the class.
     */
    @Override protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
        mRlAddressesPanel.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);
        mRgPay.setOnCheckedChangeListener(new MyOnCheckChangeListener());

        mScInquiry.setOnCheckedChangeListener(new MyScInquiry());
        mEtCredit.addTextChangedListener(new MyTextWatcher());

        mScWalletInquiry.setOnCheckedChangeListener(new WalletScInquiry());
        mScWalletInquiryV2.setOnCheckedChangeListener(new WalletScInquiryV2());
        mEtWallet.addTextChangedListener(new WalletTextWatcher());
    }

    /**
     * Stores the checked button id as the payment id, which works because addRbs gave each button
     * its payment id.
     */
    private class MyOnCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            mPayId = i;
        }
    }

    /**
     * Handles two kinds of result. With REQUEST_CODE_FROM_ADDRESS_MANAGE it applies the address
     * chosen in AddressManageFrag. Any other request code is read as a payment result carrying a
     * "pay_result" extra.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FROM_ADDRESS_MANAGE) {
            if (data == null) { return; }
            // The chosen address comes in a Bundle under "BUNDLE" with key "ADDRESS". A missing
            // bundle or a null address leaves the current selection unchanged.
            Bundle b = data.getBundleExtra("BUNDLE");
            if (b != null) {
                address = null;
                address = b.getParcelable("ADDRESS");
                if (address != null) {
                    mTvUserName.setText(address.getConsignee());
                    mTvAddress.setText(address.getAddress());
                    mTvPhone.setText(address.getMobile());
                    mAddressId = address.getId();
                    mRegionId = address.getRegion().getId();
                    // A new address can change the region, so the shipping fee is requested again.
                    requestDefalutUserShippingFee();
                }
            }
        } else {
            if (data == null) { return; }
            // 结果字符串
            String str = data.getExtras().getString("pay_result");
            // Only "success", "fail" and "cancel" (ignoring case) show a toast. Any other value
            // shows nothing.
            if (str.equalsIgnoreCase("success")) {
                ViewHelper.getInstance().toastCenter(mActivity, "支付成功");
                if (data.hasExtra("result_data")) {
                    data.getExtras().getString("result_data");
                }
            } else if (str.equalsIgnoreCase("fail")) {
                ViewHelper.getInstance().toastCenter(mActivity, "支付失败");
            } else if (str.equalsIgnoreCase("cancel")) { // 用户取消了支付
                ViewHelper.getInstance().toastCenter(mActivity, "你已取消了本次订单的支付！");
            }
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back: {
                HomeActivity aty = getHomeActivity();
                // Cleared before going back, so the host activity does not treat this back as a
                // direct exit.
                aty.isDirectExit = false;
                back();
            }
            break;
            case R.id.rl_addresses_panel: {
                goToSelectAddresses();
            }
            break;
            case R.id.bt_confirm: {
                handlerOrder();
            }
            break;
        }
    }

    /**
     * Reuses one AddressManageFrag instance and makes this fragment its target, so the chosen
     * address returns through onActivityResult with REQUEST_CODE_FROM_ADDRESS_MANAGE.
     */
    private void goToSelectAddresses() {
        if (mAddressManageFrag == null) {
            mAddressManageFrag = AddressManageFrag.getInstance(true);
        }
        mAddressManageFrag.setTargetFragment(this, REQUEST_CODE_FROM_ADDRESS_MANAGE);
        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, mAddressManageFrag, true);
    }

    /**
     * Refuses to post without a network connection, an address, a shipping id or a payment id, in
     * that order. It then fills mMap and posts the order, and on success starts the chosen payment
     * flow.
     */
    private void handlerOrder() {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            if (address == null) {
                ViewHelper.getInstance().toastCenter(mActivity, "地址不能为空");
                return;
            }
            if (mShippingId == 0) {
                ViewHelper.getInstance().toastCenter(mActivity, "快递方式不能为空");
                return;
            }

            if (mPayId == 0) {
                ViewHelper.getInstance().toastCenter(mActivity, "请选择支付方式");
                return;
            }
            // The key is sent as "product_id[]" with a single id.
            mMap.put("product_id[]", mProduct.getId());
            mMap.put("shipping_id", mShippingId);
            mMap.put("address_id", mAddressId);
            mMap.put("payment_id", mPayId);
            // use_deposit is true only after the deposit option was last selected.
            mMap.put("use_deposit", use_deposit);
            String s1 = mEtCredit.getText().toString().trim();// 可用积分

            String s1Temp = TextUtils.isEmpty(s1) ? "0" : s1;
            // MyTextWatcher clears non-integer text, so the field is empty or an integer here. An
            // empty field counts as 0 and then no point key is added.
            int point = Integer.parseInt(s1Temp);
            if (point > 0) {
                mMap.put("use_credit_points", point);
            }
            String s2 = mEtWallet.getText().toString().trim(); // 可用玉猫币
            String s11 = TextUtils.isEmpty(s2) ? "0" : s2;
            // Entered coins are parsed as a double and sent only when positive.
            metWallet = Double.parseDouble(s11);
            if (metWallet > 0) {
                mMap.put("dorrefen_coins", metWallet);
            }
            //异步请求
            Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
            OrderService service = retrofit.create(OrderService.class);
            // The API key and current user id go alongside the form map. The order id in the
            // response body feeds payByChoose.
            Call<OrderV3> call = service.postOrderV3(App.getOwnApiKey(), App.getCurrentUserId(), mMap);
            call.enqueue(new retrofit2.Callback<OrderV3>() {

                @Override public void onResponse(Call<OrderV3> call, Response<OrderV3> response) {
                    LogUtils.d("请求成功" + response.code());
                    // A displayed total of zero ("0元", "0.0元", "0.00元") means credit or coins
                    // cover the order, so no payment is launched.
                    if (mTvPrice.getText().toString().trim().matches("0(\\.0+)?元")) {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "下单成功" : "下单失败");
                    } else {
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "下单成功，正在启动支付中..." : "下单失败");
                        if (StatusUtils.isSuccess(response.code())) {
                            payByChoose(response.body().getId());
                        }
                    }
                    // After 200 ms, on success and failure alike,
                    // FragmentStackManager.BusinessBack is called with
                    // UserOrderManageFrag.getInstance(0).
                    TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
                        @Override public void run() {
                            FragmentStackManager.getInstance(getActivity()).BusinessBack(2, UserOrderManageFrag.getInstance(0));
                        }
                    }, 200L);

                    call.cancel();
                }

                @Override public void onFailure(Call<OrderV3> call, Throwable t) {
                    LogUtils.d("请求失败" + t);
                    call.cancel();
                }
            });

        } else {
            ViewHelper.getInstance().toastCenter(mActivity, "网络未连接");
        }
    }

    /**
     * Chooses the payment flow from mPayId. Ids 1, 2 and 4 start requestAliPay, requestWechtPay
     * and requestUnionPay, and any other id starts no flow.
     */
    private void payByChoose(int orderId) {
        switch (mPayId) {
            case 1: { //支付宝
                requestAliPay(orderId);
            }
            break;
            case 2: { //微信
                requestWechtPay(orderId);
            }
            break;
            case 4: { //银联
                requestUnionPay(orderId);
            }
            break;
        }
    }

    /**
     * Asks the server for a signed Alipay order string for the order, then runs PayTask.pay on a
     * new worker thread because that call blocks until the user finishes. The result string goes
     * to mHandler as an SDK_PAY_FLAG message.
     */
    private void requestAliPay(int orderId) {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        PayService service = retrofit.create(PayService.class);
        Call<Alipay> call = service.payAliPay(App.getOwnApiKey(), orderId);
        call.enqueue(new retrofit2.Callback<Alipay>() {

            @Override public void onResponse(Call<Alipay> call, Response<Alipay> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    final String orderSign = response.body().getOrder_info_str();
                    // The result is posted through mHandler instead of shown here, because this
                    // runnable runs off the main thread and the toast must be shown on it.
                    Runnable payRunnable = new Runnable() {
                        @Override public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(mActivity);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(orderSign, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override public void onFailure(Call<Alipay> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Builds a WeChat PayReq from the server's prepay fields for the order and hands it to the
     * WeChat app. This method only logs the boolean that sendReq returns.
     */
    private void requestWechtPay(int orderId) {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        PayService service = retrofit.create(PayService.class);
        Call<WeChatPay> call = service.payWeChatPay(App.getOwnApiKey(), orderId);
        call.enqueue(new retrofit2.Callback<WeChatPay>() {

            @Override public void onResponse(Call<WeChatPay> call, Response<WeChatPay> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    final WeChatPay body = response.body();
                    Logger.e(body.toString());
                    // The same app id string is used to create the API, register the app and fill
                    // req.appId.
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";  //appid
                    req.partnerId = body.getMch_id();//商户号
                    req.prepayId = body.getPrepay_id();//预支付交易会话ID
                    req.timeStamp = body.getTimestamp();  //时间戳
                    req.sign = body.getSign();
                    req.nonceStr = body.getNonce();//随机字符串
                    // packageValue is the fixed "Sign=WXPay". The other request fields are copied
                    // from the server response.
                    req.packageValue = "Sign=WXPay";
                    boolean b = api.sendReq(req);
                    Logger.e("微信请求：" + b);
                }
            }

            @Override public void onFailure(Call<WeChatPay> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Fetches a UnionPay transaction number for the order and passes it to unionpay. Error codes
     * and failures start nothing.
     */
    private void requestUnionPay(int orderId) {
        Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        PayService service = retrofit.create(PayService.class);
        Call<Unionpay> call = service.payUnionPay(App.getOwnApiKey(), orderId);
        call.enqueue(new retrofit2.Callback<Unionpay>() {

            @Override public void onResponse(Call<Unionpay> call, Response<Unionpay> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    final String tn = response.body().getTn();
                    unionpay(tn);
                }
            }

            @Override public void onFailure(Call<Unionpay> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Starts the UnionPay payment with the transaction number and mode "00", passing null for the
     * second and third arguments.
     */
    private void unionpay(String tn) {
        String mMode = "00";
        UPPayAssistEx.startPay(mActivity, null, null, tn, mMode);
    }

    /**
     * Requests the fee for the given shipping id in mRegionId and stores it in fee. It then shows
     * the fee and refreshes the coin hint.
     */
    private void getShippingFee(int id) {
        final Retrofit retrofit = RetrofitHelper.getSingleton().getRetrofit();
        ShippingService service = retrofit.create(ShippingService.class);
        Call<Fee> call = service.getShippingFee(id, mRegionId);
        call.enqueue(new retrofit2.Callback<Fee>() {

            @Override public void onResponse(Call<Fee> call, Response<Fee> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    fee = response.body().getFee();
                    // mNewPrice is written as it stands here. The next line's ScInquiryWalletText
                    // rewrites mEtWallet, which fires WalletTextWatcher, and that recomputes the
                    // displayed amount with the new fee.
                    mTvPrice.setText(mDf.format(mNewPrice) + "元");
                    mTvShipFeeHint.setVisibility(View.VISIBLE);
                    mTvShipFee.setVisibility(View.VISIBLE);
                    mTvShipFee.setText("￥ " + fee);
                    ScInquiryWalletText();
                }
            }

            @Override public void onFailure(Call<Fee> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    // 根据已填玉猫币重算应付金额，并更新全额支付所需积分的提示
    private void ScInquiryCreditText() {
        // Has the side effect of resetting the shared mNewPrice to price plus fee minus entered
        // coins.
        String s1 = mEtWallet.getText().toString().trim(); // 可用玉猫币
        String s11 = TextUtils.isEmpty(s1) ? "0" : s1;
        metWallet = Double.parseDouble(s11);
        if (metWallet > 0) {
            mNewPrice = Double.parseDouble(mPrice) + fee - metWallet;
        } else {
            mNewPrice = Double.parseDouble(mPrice) + fee;
        }
        // For example, price 100, fee 10 and 20 coins give 90, and at 0.5 per point ceil(180.0) is
        // "180.0".
        String s = String.valueOf(Math.ceil(mNewPrice / expensesRatio));
        // Keeps only the digits before the "." of the double's text, so "180.0" becomes 180.
        int i = Integer.parseInt(s.substring(0, s.indexOf(".")));
        // Caps the count at the balance. For example, with 150 points the hint reads 150 rather
        // than 180.
        int point = mCreditPoints <= i ? mCreditPoints : i;
        mTvInquiryHint.setText("全额支付将使用" + point + "点积分");
    }

    // 更新全部玉猫币支付的提示，并把已填玉猫币写回输入框
    private void ScInquiryWalletText() {
        String s1 = mEtWallet.getText().toString().trim(); // 可用玉猫币
        String s11 = TextUtils.isEmpty(s1) ? "0" : s1;
        metWallet = Double.parseDouble(s11);
        double newPrice = Double.parseDouble(mPrice) + fee;
        if (mAmount <= newPrice) {
            mTvWalletInquiryHintV2.setText("全部玉猫币支付将使用" + mDf.format(mAmount) + "玉猫币");
        } else {
            mTvWalletInquiryHintV2.setText("全部玉猫币支付将使用" + mDf.format(newPrice) + "玉猫币");
        }
        // Writes the parsed value back, so "" becomes "0.0" and "12" becomes "12.0". Because
        // setText fires WalletTextWatcher, this also recomputes the displayed total.
        mEtWallet.setText("" + metWallet);
    }

    /**
     * Switches the bottom total between full payment, deposit payment and credit payment. Each
     * case recomputes mNewPrice from mPrice, fee and the entered coins, and shows or hides the
     * credit input and hints.
     */
    private class MyOnPaySortCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @SuppressWarnings("all") @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            // Recreated on every switch with the same "0.00" pattern.
            mDf = new DecimalFormat("0.00");
            switch (i) {
                case R.id.rb_all_pay: {
                    use_deposit = false;
                    // Clearing the credit field fires MyTextWatcher, which writes its own total to
                    // mTvPrice. The lines below then overwrite that total.
                    mEtCredit.setText("");
                    // Full payment is price plus fee minus entered coins. For example, 100 + 10 -
                    // 20 shows "90.00元".
                    mNewPrice = Double.parseDouble(mPrice) + fee;
                    String s1 = mEtWallet.getText().toString().trim();// 可用玉猫币
                    String s11 = TextUtils.isEmpty(s1) ? "0" : s1;
                    metWallet = Double.parseDouble(s11);

                    mTvTotal.setText("合计:");
                    if (metWallet > 0) {
                        mTvPrice.setText(mDf.format(mNewPrice - metWallet) + "元");
                    } else {
                        mTvPrice.setText(mDf.format(mNewPrice) + "元");
                    }

                    mTvShipFeeHint.setVisibility(View.VISIBLE);
                    mTvShipFee.setVisibility(View.VISIBLE);
                    mTvShipFee.setText("￥ " + fee + "元");
                    mTvCredtHint.setVisibility(View.GONE);
                    mTvCredt.setVisibility(View.GONE);
                    mTvCreditDescribe.setVisibility(View.VISIBLE);
                    mEtCredit.setVisibility(View.GONE);
                    mLayoutCreditHint.setVisibility(View.GONE);
                }
                break;

                // Deposit payment. The deposit is min(total * mRatio, mMaxRatio), reduced by the
                // coins' share at the same ratio, and rounded to whole units.
                case R.id.rb_part_pay: {
                    use_deposit = true;
                    // use_deposit is already true here, so any watcher fired by the clears below
                    // runs its deposit branch.
                    mEtCredit.setText("");

                    mNewPrice = Double.parseDouble(mPrice) + fee;
                    String s1 = mEtWallet.getText().toString().trim();// 可用玉猫币
                    String s11 = TextUtils.isEmpty(s1) ? "0" : s1;
                    metWallet = Double.parseDouble(s11);
                    // If coins would leave the amount at or below mStartRatio, the coins are
                    // cleared.
                    if (mNewPrice - metWallet <= mStartRatio) {
                        // setText fires WalletTextWatcher, which resets the metWallet field to 0.
                        // The check below then shows the plain deposit.
                        mEtWallet.setText("");
                    }
                    // For example, a total of 1000 at ratio 0.3 with max 500 gives 300, and with
                    // max 200 gives 200.
                    mDepositPrice = Math.min(mNewPrice * mRatio, mMaxRatio);

                    mTvTotal.setText("预付定金:");
                    if (metWallet > 0) {
                        // The coins are scaled by the ratio before subtracting. For example,
                        // deposit 300 with 100 coins at 0.3 shows round(300 - 30) = "270元".
                        mTvPrice.setText(Math.round(mDepositPrice - (metWallet * mRatio)) + "元");
                    } else {
                        mTvPrice.setText(Math.round(mDepositPrice) + "元");
                    }
                    mTvShipFee.setText("￥ " + fee + "元");
                    mTvCredtHint.setVisibility(View.GONE);
                    mTvCredt.setVisibility(View.GONE);
                    mTvCreditDescribe.setVisibility(View.VISIBLE);
                    mEtCredit.setVisibility(View.GONE);

                    mLayoutCreditHint.setVisibility(View.GONE);
                }
                break;

                // Credit payment. The total is price plus fee minus coins, the entered points are
                // converted at expensesRatio and subtracted, and the points needed for full
                // payment are shown.
                case R.id.credit_part_pay: {
                    LogUtils.d("信用积分+");
                    // This option posts no deposit, so use_deposit is reset even when coming from
                    // deposit payment.
                    use_deposit = false;
                    String s1 = mEtWallet.getText().toString().trim();// 可用玉猫币
                    String s11 = TextUtils.isEmpty(s1) ? "0" : s1;
                    metWallet = Double.parseDouble(s11);
                    if (metWallet > 0) {
                        mNewPrice = Double.parseDouble(mPrice) + fee - metWallet;
                    } else {
                        mNewPrice = Double.parseDouble(mPrice) + fee;
                    }
                    mTvTotal.setText("积分支付:");
                    mTvCreditDescribe.setVisibility(View.GONE);
                    mEtCredit.setVisibility(View.VISIBLE);
                    mTvCredtHint.setVisibility(View.VISIBLE);
                    mTvCredt.setVisibility(View.VISIBLE);
                    String s = mEtCredit.getText().toString().trim();// 可用积分使用值
                    String s2 = TextUtils.isEmpty(s) ? "0" : s;
                    // The entered points are converted to money. For example, 21 points at 0.5
                    // give 10.5.
                    double metCredit = Integer.parseInt(s2) * expensesRatio;

                    mTvCredt.setText("－￥" + metCredit);
                    // An overshoot of at most one point's value is shown as "0元". For example, a
                    // total of 10.3 paid with 21 points at 0.5 gives -0.2.
                    if (metCredit > 0) {
                        double subtract = mNewPrice - metCredit;
                        if (subtract < 0 && subtract >= -expensesRatio) {
                            mTvPrice.setText("0元");
                        } else {
                            mTvPrice.setText(mDf.format(mNewPrice - metCredit) + "元");
                        }
                    } else {
                        mTvPrice.setText(mDf.format(mNewPrice) + "元");
                    }
                    mTvShipFee.setText("￥ " + fee + "元");
                    // ceil(10.3 / 0.5) gives "21.0". The part before "." is kept, so the hint
                    // reads 21 points.
                    String soure = String.valueOf(Math.ceil(mNewPrice / expensesRatio));
                    String finalString = soure;
                    if (soure.contains(".")) {
                        finalString = soure.substring(0, soure.indexOf("."));
                    }
                    mLayoutCreditHint.setVisibility(View.VISIBLE);
                    mTvInquiryHint.setText("全额支付将使用" + finalString + "点积分");
                    mTvInquiryHintV2.setText("(信用积分与人民币的比率为 1:" + expensesRatio + ")");
                }
                break;
            }
        }
    }

    /**
     * Second coin switch. Turning it on fills mEtWallet with the largest amount that can be spent,
     * and turning it off clears the field.
     */
    @BindView(R.id.sc_wallet_inquiry_v2)
    SwitchCompat mScWalletInquiryV2;

    /**
     * Fills or clears the coin field and shows the coin deduction. The setText calls fire
     * WalletTextWatcher, which validates the value and updates the total.
     */
    private class WalletScInquiryV2 implements CompoundButton.OnCheckedChangeListener {

        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // This local shadows the field of the same name, so the switch leaves the shared
                // mNewPrice unchanged.
                double mNewPrice = Double.parseDouble(mPrice) + fee;
                if (mAmount <= mNewPrice) {
                    // Fills in the smaller of balance and total. For example, a balance of 30
                    // against 110 writes "30.0", and a balance of 200 writes "110.0".
                    mEtWallet.setText(mAmount + "");
                } else {
                    mEtWallet.setText(mNewPrice + "");
                }
                String s = mEtWallet.getText().toString().trim();
                String s1 = TextUtils.isEmpty(s) ? "0" : s;
                metWallet = Double.parseDouble(s1);
                // The text was written from a double, so its parsed value prints back to the same
                // string, and the cursor lands at its end. For example, "30.0" gives position 4.
                int length = String.valueOf(metWallet).length();
                mEtWallet.setSelection(length);
                mTvWallet.setText("－￥" + metWallet);
            } else {
                // Clearing fires WalletTextWatcher with empty text, which restores the totals
                // without coins.
                mEtWallet.setText("");
                String s = mEtWallet.getText().toString().trim();
                String s1 = TextUtils.isEmpty(s) ? "0" : s;
                metWallet = Double.parseDouble(s1);
                mTvWallet.setText("－￥" + metWallet);
            }
        }
    }

    /**
     * First coin switch. It shows or hides the coin input panel and the hint offering the smaller
     * of balance and price plus fee, at the fixed 1:1 rate shown in the ratio text.
     */
    private class WalletScInquiry implements CompoundButton.OnCheckedChangeListener {

        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                double mNewPrice = Double.parseDouble(mPrice) + fee;
                mLayoutWalletV2.setVisibility(View.VISIBLE);
                mTvWalletHint.setVisibility(View.VISIBLE);
                mTvWallet.setVisibility(View.VISIBLE);
                // The same min(balance, total) rule as ScInquiryWalletText, computed on a local
                // total that leaves mNewPrice untouched.
                if (mAmount <= mNewPrice) {
                    mTvWalletInquiryHintV2.setText("全部玉猫币支付将使用" + mDf.format(mAmount) + "玉猫币");
                } else {
                    mTvWalletInquiryHintV2.setText("全部玉猫币支付将使用" + mDf.format(mNewPrice) + "玉猫币");
                }
                mTvWalletInquiryHintV3.setText("(玉猫币与人民币的比率为1:1)");
                String s = mEtWallet.getText().toString().trim();
                String s1 = TextUtils.isEmpty(s) ? "0" : s;
                metWallet = Double.parseDouble(s1);

                mTvWallet.setText("－￥" + metWallet);
            } else {
                // The field is cleared before hiding, so WalletTextWatcher runs on empty text and
                // the totals drop the coins.
                mEtWallet.setText("");
                mLayoutWalletV2.setVisibility(View.GONE);
                mTvWalletHint.setVisibility(View.GONE);
                mTvWallet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Credit switch. When on, it fills mEtCredit with the points that cover the total after coins,
     * capped at the balance, and updates the full-payment hint. When off, it clears the field.
     * Either way MyTextWatcher reacts to the new text.
     */
    private class MyScInquiry implements CompoundButton.OnCheckedChangeListener {

        @SuppressWarnings("all") @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                LogUtils.d("信用积分打开");
                String s1 = mEtWallet.getText().toString().trim(); // 可用玉猫币
                String s11 = TextUtils.isEmpty(s1) ? "0" : s1;
                metWallet = Double.parseDouble(s11);
                if (metWallet > 0) {
                    mNewPrice = Double.parseDouble(mPrice) + fee - metWallet;
                } else {
                    mNewPrice = Double.parseDouble(mPrice) + fee;
                }
                // For example, a total after coins of 90 at 0.5 gives ceil(180.0), which prints as
                // "180.0".
                String s = String.valueOf(Math.ceil(mNewPrice / expensesRatio));
                int length = s.indexOf(".");
                // Text without a "." falls back to a count of 0 rather than to the digits.
                String finalString = length >= 0 ? s.substring(0, length) : "0";
                int i = Integer.parseInt(finalString);
                // A balance of 150 against a need of 180 fills 150. A balance of 300 fills 180.
                if (mCreditPoints <= i) {
                    mEtCredit.setText(mCreditPoints + "");
                    i = mCreditPoints;
                } else {
                    mEtCredit.setText(i + "");
                }
                mTvInquiryHint.setText("全额支付将使用" + i + "点积分");
                String s2 = String.valueOf(i);
                int length1 = s2.length();
                // Places the cursor after the written number, whose text length equals that of
                // String.valueOf(i).
                mEtCredit.setSelection(length1);
            } else {
                LogUtils.d("信用积分关闭");
                mEtCredit.setText("");
            }
        }
    }

    /**
     * Validates the credit points as the user types and updates the shown total. Rejected or
     * non-integer input shows a toast and clears the field, which re-enters this watcher with
     * empty text.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * Recomputes the shared mNewPrice from price, fee and the current coin text before
         * checking the points against it.
         */
        @SuppressWarnings("all") @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            String s1 = mEtWallet.getText().toString().trim(); // 可用玉猫币
            String s11 = TextUtils.isEmpty(s1) ? "0" : s1;
            metWallet = Double.parseDouble(s11);
            if (metWallet > 0) {
                mNewPrice = Double.parseDouble(mPrice) + fee - metWallet;
            } else {
                mNewPrice = Double.parseDouble(mPrice) + fee;
            }
            // Empty text counts as 0 points, which shows the plain total after coins.
            String s2 = TextUtils.isEmpty(s) ? "0" : s.toString();
            try {
                int discount = Integer.parseInt(s2);
                // Points must lie between 0 and the balance. For example, 160 is rejected with a
                // balance of 150.
                if (discount < 0 || discount > mCreditPoints) {
                    Toast.makeText(mActivity, "请输入小于可用积分值", Toast.LENGTH_SHORT).show();
                    mEtCredit.setText("");
                } else if (discount > Math.ceil(mNewPrice / expensesRatio)) {
                    Toast.makeText(mActivity, "请输入小于订单积分值", Toast.LENGTH_SHORT).show();
                    mEtCredit.setText("");
                } else {
                    double metCredit = discount * expensesRatio;
                    mTvCredt.setText("－￥" + metCredit);
                    if (metCredit > 0) {
                        double subtract = mNewPrice - metCredit;
                        // An overshoot of at most one point's value shows 0. For example, 10.3
                        // paid with 21 points at 0.5 leaves -0.2.
                        if (subtract < 0 && subtract >= -expensesRatio) {
                            mTvPrice.setText(0 + "元");
                        } else {
                            mTvPrice.setText(mDf.format(mNewPrice - metCredit) + "元");
                        }
                    } else {
                        mTvPrice.setText(mDf.format(mNewPrice) + "元");
                    }
                }
            } catch (Exception e) {
                // Reached when Integer.parseInt rejects the text, such as "1.5" or a number too
                // large for an int.
                Toast.makeText(mActivity, "请输入整数积分点", Toast.LENGTH_SHORT).show();
                mEtCredit.setText("");
            }
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Validates the coins as the user types. In deposit mode it recomputes the deposit. Otherwise
     * it combines coins and credit points, reduces the points when together they would overpay,
     * and updates the total.
     */
    private class WalletTextWatcher implements TextWatcher {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            String edValue;
            // Empty text counts as 0 coins.
            if (TextUtils.isEmpty(s)) {
                edValue = "0";
            } else {
                // A trailing "0" keeps partial decimals parseable. For example, "." becomes ".0",
                // which is 0.0, and "12." becomes "12.0". Complete decimals such as "12.5" keep
                // their value.
                if (s.toString().contains(".")) {
                    edValue = s.toString() + "0";
                } else {
                    edValue = s.toString();
                }
            }
            // Deposit mode checks coins against the balance and the total, then shows the deposit
            // due after coins.
            if (use_deposit) {
                double mNewPrice = Double.parseDouble(mPrice) + fee;
                metWallet = Double.parseDouble(TextUtils.isEmpty(s) ? "0" : edValue);
                // Coins above the balance are rejected, and the field is cleared, which re-enters
                // this watcher with empty text.
                if (0 > metWallet || metWallet > mAmount) {
                    Toast.makeText(mActivity, "请输入小于可用的玉猫币", Toast.LENGTH_SHORT).show();
                    mEtWallet.setText("");
                } else {
                    // Coins may not exceed price plus fee.
                    if (metWallet > mNewPrice) {
                        Toast.makeText(mActivity, "请输入小于定金的玉猫币", Toast.LENGTH_SHORT).show();
                        mEtWallet.setText("");
                    } else {
                        mTvWallet.setText("－￥" + metWallet);
                        double s3;
                        if (metWallet > 0) {
                            s3 = mNewPrice - metWallet;
                            // For example, a total of 1000 less 100 coins leaves 900. At ratio 0.3
                            // that shows "270元", matching the deposit case's 300 - 30. mMaxRatio
                            // is applied only in the no-coin branch below.
                            if (s3 > mStartRatio) {
                                long round = Math.round(s3 * mRatio);
                                mTvPrice.setText(round + "元");
                            } else {
                                ((RadioButton) mRgPaySort.getChildAt(0)).setChecked(true);
                            }
                        } else {
                            mDepositPrice = mNewPrice * mRatio;
                            if (mDepositPrice > mMaxRatio) {
                                mDepositPrice = mMaxRatio;
                            }
                            long round = Math.round(mDepositPrice);
                            mTvPrice.setText(round + "元");
                        }
                    }
                }
            } else {
                // Without deposit, coins and credit points together are checked against the total.
                if (!TextUtils.isEmpty(s)) {
                    double mNewPrice = Double.parseDouble(mPrice) + fee;
                    String s2 = TextUtils.isEmpty(edValue) ? "0" : edValue;
                    try {
                        double parseDouble = Double.parseDouble(s2);
                        // Coins outside 0 to the balance are rejected. A parse failure lands in
                        // the catch below and also clears the field.
                        if (0 > parseDouble || parseDouble > mAmount) {
                            Toast.makeText(mActivity, "请输入小于可用的玉猫币", Toast.LENGTH_SHORT).show();
                            mEtWallet.setText("");
                        } else {
                            if (parseDouble > mNewPrice) {
                                Toast.makeText(mActivity, "请输入小于订单的玉猫币", Toast.LENGTH_SHORT).show();
                                mEtWallet.setText("");
                            } else {
                                mTvWallet.setText("－￥" + parseDouble);
                                String s3 = mEtCredit.getText().toString().trim();// 可用积分
                                String s33 = TextUtils.isEmpty(s3) ? "0" : s3;
                                // Reads the points already entered. MyTextWatcher keeps this text
                                // integer or empty.
                                int i = Integer.parseInt(s33);
                                double creditWallet = i * expensesRatio;// 信用积分换算后的值
                                if (parseDouble >= 0) {
                                    double subtract = mNewPrice - parseDouble;
                                    double subtract1 = subtract - creditWallet;
                                    // When the points would overpay, they are reduced to cover
                                    // exactly the rest. For example, a total of 110 with 20 coins
                                    // leaves 90. 200 points at 0.5 give 100, so the points become
                                    // min(ceil(90 / 0.5), balance) = 180 with a balance of at
                                    // least 180.
                                    if (subtract1 < 0) {
                                        String s1 = String.valueOf(Math.ceil(subtract / expensesRatio));
                                        int length = s1.indexOf(".");
                                        int i1 = Integer.parseInt(s1.substring(0, length));
                                        int i2 = i1;
                                        if (mCreditPoints <= i2) {
                                            i2 = mCreditPoints;
                                        }
                                        // Writing the reduced count fires MyTextWatcher, which
                                        // validates it against the same total.
                                        mEtCredit.setText(i2 + "");
                                        mTvInquiryHint.setText("全额支付将使用" + i2 + "点积分");
                                        mTvPrice.setText("0.0" + "元");
                                    } else {
                                        // Otherwise the full-payment hint is refreshed for the new
                                        // coins, and the remainder after coins and credit is shown
                                        // with two decimals.
                                        ScInquiryCreditText();
                                        mTvPrice.setText(mDf.format(subtract1) + "元");
                                    }
                                } else {
                                    mTvPrice.setText(mNewPrice + "元");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(mActivity, "请输入正确的玉猫币", Toast.LENGTH_SHORT).show();
                        mEtWallet.setText("");
                    }
                } else {
                    // Empty coin text shows a deduction of 0 and re-derives the total from credit
                    // alone.
                    mTvWallet.setText("－￥" + 0);
                    double mNewPrice = Double.parseDouble(mPrice) + fee;
                    String s4 = mEtCredit.getText().toString().trim();// 可用积分
                    int i = Integer.parseInt(TextUtils.isEmpty(s4) ? "0" : s4);
                    double credit = i * expensesRatio;

                    // The remainder is price plus fee minus the credit value. For example, 110 -
                    // 100 shows "10.0元".
                    double subtract2 = mNewPrice - credit;
                    if (subtract2 < 0) {
                        // This branch runs only when the credit alone exceeds the price plus fee.
                        // The point count is rebuilt from the amount due, capped at the balance.
                        // For example, 10 due at a ratio of 0.5 with 30 points gives a credit of
                        // 15, and the points become 20.
                        String s1 = String.valueOf(Math.ceil(mNewPrice / expensesRatio));
                        int length = s1.indexOf(".");
                        int i1 = Integer.parseInt(s1.substring(0, length));
                        int i2 = i1;
                        if (mCreditPoints <= i2) {
                            i2 = mCreditPoints;
                        }
                        mEtCredit.setText(i2 + "");
                        mTvInquiryHint.setText("全额支付将使用" + i2 + "点积分");
                        mTvPrice.setText("0元");
                    } else {
                        ScInquiryCreditText();
                        mTvPrice.setText(subtract2 + "元");
                    }
                }
            }
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable s) {

        }
    }
}
