/*
 * Shows one product's detail page, loaded by the id passed through getInstance, and handles the
 * actions on it: buying, locking, favoriting the product and its store, visiting the store,
 * contacting customer service, and resale sharing to WeChat. Loading is chained. After the views
 * are set up the credit-point ratios are requested, then the product, and only the product
 * response fills the banner, spec rows, prices and credit text and starts the store-stat,
 * customer, favorite-store and similar-product requests. mProduct, mSources, mCustomers and the
 * favorite id lists are shared state that the click handlers read, so many handlers do nothing
 * while mProduct is still null. Resale runs through a chain of dialogs and popups that ends in one
 * of three places: OneKeyForwardActivity with locally downloaded images, a WeChat video message,
 * or a video saved to the gallery with its text on the clipboard.
 */
package com.calvono.qihuo.business.fragment.product;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.roundview.RoundLinearLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.dorrefen.xlhratingbar_lib.XLHRatingBar;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.OneKeyForwardActivity;
import com.calvono.qihuo.business.adapter.CustomerAdapter;
import com.calvono.qihuo.business.adapter.ProductDetailPicsAdapter;
import com.calvono.qihuo.business.adapter.ProductMarketAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.fragment.order.ConfirmOrderFragV2;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.business.service.article.ArticleService;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.business.service.customer_service.CustomerService;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.business.service.user.favorite.UserFavoriteService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.AppBarUtils;
import com.calvono.qihuo.common.utils.ClipboardUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.DownloadHelper;
import com.calvono.qihuo.common.utils.FileUtils;
import com.calvono.qihuo.common.utils.ImageUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.NoNullUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.StringUtils;
import com.calvono.qihuo.common.utils.SystemUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.common.utils.http.HttpConnectionUtil;
import com.calvono.qihuo.common.utils.http.ProgressCallBack;
import com.calvono.qihuo.dto.article.Protocol;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductForwardBean;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.redictBean.CreditPoint;
import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.SizeBean;
import com.calvono.qihuo.dto.single.SpecificationsBean;
import com.calvono.qihuo.dto.store.Stat;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteProduct;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteStore;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.SimpleAnimHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.AlphaTitleScrollView;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.CustomPopWindow;
import com.calvono.qihuo.widget.CustomProgressDialog;
import com.calvono.qihuo.widget.SuperDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品详情帖子
 */
public class ProductDetailFrag extends BaseFragment implements View.OnClickListener {

    public static final String PRODUCT = "product";
    /**
     * Argument key under which getInstance stores the product id and onAttach reads it back into
     * mPid.
     */
    public static final String PRODUCT_ID_FLAG = "PRODUCT_ID_FLAG";
    /**
     * Intent extra key that gotoForward uses to hand the ProductForwardBean to
     * OneKeyForwardActivity.
     */
    public static final String PRODUCT_PICTURE = "product_picture";
    public static final String IS_OWN_FLAG = "IS_OWN_FLAG";
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.fl_main) FrameLayout mFlMain;
    @BindView(R.id.tv_right_1) VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_right_2) TextView mTvRight2;
    @BindView(R.id.tv_right_3) VectorCompatTextView mTvRight3;
    @BindView(R.id.tv_product_title) TextView mTvProductTitle;
    @BindView(R.id.tv_price) TextView mTvPrice;
    @BindView(R.id.tv_water) TextView mTvWater;
    @BindView(R.id.tv_color) TextView mTvColor;
    @BindView(R.id.tv_naked) TextView mTvNaked;
    @BindView(R.id.tv_bracelet_size) TextView mTvBraceletSize;
    @BindView(R.id.tv_wholesaler_price) TextView mTvWholesalerPrice;
    @BindView(R.id.tv_left_1) VectorCompatTextView mTvLeft1;
    @BindView(R.id.banner) Banner mBanner;
    @BindView(R.id.bt_direct_buy) TextView mBtDirectBuy;
    @BindView(R.id.bt_resale) VectorCompatTextView mBtResale;
    @BindView(R.id.tv_locking) VectorCompatTextView mTvLocking;
    @BindView(R.id.iv_thumb) ImageView mIvThumb;
    //普通商品
    @BindView(R.id.fl_top) FrameLayout mFlTop;
    @BindView(R.id.tv_news) TextView mTvNews;//动态
    @BindView(R.id.tv_newest_and_stock) TextView mTvNewestAndStock;//在售商品总数量
    @BindView(R.id.tv_guarantee) TextView mTvGuarantee;//容易查找卖家信息
    @BindView(R.id.tv_attention_sum) TextView mTvAttentionSum;//关注数量
    @BindView(R.id.tv_concern_sum) TextView mTvConcernSum;//关注者数量
    @BindView(R.id.bt_enter_store) AppCompatButton mBtEnterStore;//进入卖家
    @BindView(R.id.bt_contact_owner) AppCompatButton mBtContactOwner;//联系卖家
    @BindView(R.id.rv_desc_pics) RecyclerView mRvDescPics;
    @BindView(R.id.ll_desc) LinearLayout mLlDesc;
    @BindView(R.id.video_player) JCVideoPlayerStandard mVideoPlayer;
    @BindView(R.id.fl_video) FrameLayout mFlVideo;
    public View contentView;
    private ProductDetailPicsAdapter mDetailPicsAdapter;
    private ArrayList<String> mThumbs;
    private ArrayList<String> mSources;
    private List<Customer> mCustomers;
    private CustomerAdapter mCustomerAdapter;
    private Dialog customerDialog;
    private View customerView;

    //猜你喜欢
    @BindView(R.id.rv_maybe_likes) RecyclerView mRvMaybeLikes;
    @BindView(R.id.iv_pic) CircleImageView mIvPic;
    @BindView(R.id.ll_main) LinearLayout mLlMain;
    @BindView(R.id.tv_favor) VectorCompatTextView mTvFavor;
    @BindView(R.id.tv_contact) VectorCompatTextView mTvContact;
    @BindView(R.id.scroll_view) AlphaTitleScrollView mScrollView;
    @BindView(R.id.xlbar) XLHRatingBar mXlbar;
    @BindView(R.id.rl_top) RelativeLayout mRlTop;
    @BindView(R.id.toolbar_1) Toolbar mToolbar;
    @BindView(R.id.ll_short_desc) LinearLayout mLlShortDesc;
    @BindView(R.id.ll_size) LinearLayout mLlSize;
    @BindView(R.id.ll_naked) LinearLayout mLlNaked;
    @BindView(R.id.ll_water) LinearLayout mLlWater;
    @BindView(R.id.ll_color) LinearLayout mLlColor;
    @BindView(R.id.ll_bracelet_size) LinearLayout mLlBraceletSize;
    @BindView(R.id.tv_credit_hint) TextView mTvCreditHint;
    @BindView(R.id.ll_category) LinearLayout mLlCategory;
    @BindView(R.id.tv_category) TextView mTvCategory;
    @BindView(R.id.tv_credit) TextView mTvCredit;
    @BindView(R.id.tv_location) TextView mTvLocation;
    @BindView(R.id.tv_size_infos) TextView mTvSizeInfos;
    @BindView(R.id.tv_short_desc) TextView mTvShortDesc;
    @BindView(R.id.tv_certification) ImageView mTvCertification;
    @BindView(R.id.tv_store_name) TextView mTvStoreName;
    @BindView(R.id.ll_store_info_panel) LinearLayout mLlStoreInfoPanel;
    @BindView(R.id.rl_customer) RoundLinearLayout mRlCustomer;
    @BindView(R.id.rl_consult) RoundLinearLayout mRlConsult;
    @BindView(R.id.rl_phone) RoundLinearLayout mRlPhone;
    @BindView(R.id.textView7) TextView mTextView7;
    @BindView(R.id.iv_left_back) AppCompatImageView mIvLeftBack;
    @BindView(R.id.iv_right_1) AppCompatImageView mIvRight1;
    @BindView(R.id.iv_right_2) AppCompatImageView mIvRight2;
    @BindView(R.id.iv_favor_store) AppCompatImageView mIvFavorStore;
    @BindView(R.id.v_line) View mVLine;
    @BindView(R.id.tv_desc) TextView mTvDesc;
    @BindView(R.id.fl_resale) FrameLayout mFlResale;
    @BindView(R.id.cb_download) CardView cbDownload;
    @BindView(R.id.tv_download) TextView tvDownload;
    @BindView(R.id.tv_prompt) TextView mTvPrompt;
    private SimpleAnimHelper mSimpleAnimHelper;
    private String mTel;//卖家电话号码
    /**
     * True while the product is locked. It is seeded from the product response and flipped by the
     * lock request, and it decides whether the buy button and the lock icon refuse or proceed.
     */
    private boolean mLockFlag;
    /**
     * Product id from the fragment arguments. When it is 0, requestCreditPoint never loads the
     * product and requestLock sends nothing.
     */
    public int mPid;
    /**
     * Original price times 1.1, computed each time the fixed-price resale dialog opens; it is only
     * displayed as the suggested price.
     */
    private double mRecommendPrice;
    /**
     * Original price string as set by showResellDialog; MyTextWatcher subtracts it from the typed
     * resale price.
     */
    private String mPrice;
    private Dialog mDialog;
    /**
     * Preview list for the banner and the description pictures, built from each image's full-size
     * source URL in the same order as mSources, so a click position maps straight to an entry.
     */
    private List<LocalMedia> mSelectMedias;//本地图片的 selectList
    private ProductMarketAdapter mProductMarketAdapter;
    private List<Product> mSimilarProducts;
    private ProductWithSpec mProduct;
    private WebView mWebView;
    private Dialog mFileDialog;//等待对话框
    private DownloadHelper mDownloadHelper;
    private RxPermissions rxPermissions;
    /**
     * Download folder for resale images. gotoForward counts its files to build image paths; it
     * stays null until a resale with storage permission has run.
     */
    private File dir;
    private ArrayList<Uri> localImageUrls;
    public ProductForwardBean mProductForwardBean;
    /**
     * Credit ratios from requestCreditPoint. They stay 0 if that request fails or returns a
     * non-success code, and getCreditPrice divides by incomeRatio.
     */
    private double expensesRatio;
    private double incomeRatio;
    /**
     * Local share-target codes. mHandler maps them to the SDK's session, timeline and favorite
     * scenes, and any value other than the first two falls through to favorite.
     */
    private int WXSceneSession = 1;
    private int WXSceneTimeline = 2;
    private int WXSceneFavorite = 3;
    /**
     * Share target picked in the last resale popup; mHandler reads it later when the video message
     * is sent.
     */
    private int mIsWXFlag;
    private AlertDialog.Builder dialog = null;
    /**
     * External-storage folder that holds resale images. It is emptied when the page opens and
     * before each resale download.
     */
    private String deletePath;
    private CustomPopWindow mPopWindow;
    private TextView mTvPriceProfit;
    private IWXAPI mApi;
    /**
     * Subscriptions for the delayed full-screen calls made on resume, hidden-state change and
     * visibility change; onDestroyView disposes all three.
     */
    private Disposable disp1;
    private Disposable disp2;
    private Disposable disp3;
    private Runnable networkTask;
    private List<String> favorPids;
    private List<String> favorSids;
    private Disposable disp4;
    private Disposable disp5;


    @Override
    public void onAttach(Context context) {
        // Reads the product id before any view work so the later requests have it. The WeChat API
        // object is created once per fragment instance, while registration runs on every attach.
        super.onAttach(context);
        if (getArguments() != null) {
            mPid = getArguments().getInt(PRODUCT_ID_FLAG);
        }
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", true);
        }
        mApi.registerApp("YOUR_WX_APP_ID");
    }

    public static ProductDetailFrag getInstance(int pid) {
        // Packs the id into the arguments rather than a field so that onAttach can read it back
        // after the fragment is recreated.
        ProductDetailFrag f = new ProductDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_ID_FLAG, pid);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_product_detail;
    }

    @Override public void onResume() {
        super.onResume();
        Logger.e("onResume");
        // Full screen is set right away and set again 280 ms later through timer, which gives the
        // activity time to settle after the lifecycle change.
        AppBarUtils.setFullScreen(mActivity, true);
        disp1 = timer();
    }

    @Override public boolean onBack() {
        // When the video player consumes the back press by leaving its full-screen mode, full
        // screen is restored for the page and the base back handling is skipped by returning
        // false.
        if (JCVideoPlayerStandard.backPress()) {
            AppBarUtils.setFullScreen(mActivity, true);
            return false;
        }
        return super.onBack();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("onHiddenChanged");
        AppBarUtils.setFullScreen(mActivity, true);
        disp2 = timer();
    }

    /**
     * One-shot 280 ms delay that then calls fullScreen on the host activity. Each caller keeps the
     * returned Disposable so onDestroyView can stop a pending call.
     */
    public Disposable timer() {
        return RxUtils.timer(280, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override public void accept(Long aLong) throws Exception {
                fullScreen(mActivity);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("setUserVisibleHint");
        AppBarUtils.setFullScreen(mActivity, true);
        disp3 = timer();
    }

    @Override
    protected void initDatasBeforeViews() {
        // Creates the permission helper and the shared lists before any view or request touches
        // them. The ratios start at 0 so the credit text is computable even when the ratio request
        // fails.
        rxPermissions = new RxPermissions(mActivity);
        mThumbs = new ArrayList<>();
        mSources = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mSelectMedias = new ArrayList<>();
        localImageUrls = new ArrayList<>();
        expensesRatio = 0;
        incomeRatio = 0;
        dialog = new AlertDialog.Builder(mActivity);
        // Builds the resale image folder on the device's external storage; it always ends with a
        // separator so that file names can be appended directly.
        deletePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "zhongbaotong" + File.separator;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("onPause");
        // Leaves full screen, dismisses both progress dialogs and stops any playing video so
        // nothing stays on screen or keeps playing once the page is paused.
        AppBarUtils.setFullScreen(mActivity, false);
        if (mDialog != null) mDialog.cancel();
        if (mFileDialog != null) mFileDialog.cancel();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void initDatasAfterViews() {
        // Removes images left from an earlier resale so that gotoForward's file count covers only
        // this product.
        FileUtils.deleteFilesInDir(deletePath);
        // The customer dialog and its adapter have to exist before initListeners attaches a click
        // listener to mCustomerAdapter.
        initCustomerDialog();
        initLeftBottomAnim();
        // Starts the load chain: credit ratios first, then the product on success or failure of
        // that request.
        requestCreditPoint();
        mDownloadHelper = new DownloadHelper(mActivity);
        mDialog = new CustomProgressDialog(mActivity).create();
        mFileDialog = new CustomProgressDialog(mActivity).setDefaultInfo("请稍等片刻!").visibilitile(true).create();
        // The progress dialog stays up until the product response finishes initProductData or the
        // product request fails.
        mDialog.show();
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // Toolbar and title start fully transparent; the scroll listener in initListeners fades
        // them in as the page scrolls.
        mToolbar.getBackground().setAlpha(0);
        mTvTitle.setAlpha(0);// 顶部App标题
        mIvLeftBack.setVisibility(View.GONE);
        mTvLeft1.setVisibility(View.VISIBLE);
        mTvLeft1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left, 0, 0, 0);
        mTvLeft1.setText(" ");
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_more, 0, 0);
        mTvRight1.setText("更多");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTop.getLayoutParams();
        // Makes the top media area square by giving it a height equal to the screen width.
        layoutParams.height = DensityUtils.getScreenWidth();
        mFlTop.setLayoutParams(layoutParams);
        // Hands the toolbar and the header to the scroll view so it can compute the title alpha
        // from the scroll position.
        mScrollView.setTitleAndHead(mToolbar, mFlTop);
        //设置描述图片
        mDetailPicsAdapter = new ProductDetailPicsAdapter(R.layout.item_product_detail_pic, mSources);
        // Turns off vertical scrolling in the description list so that the outer scroll view alone
        // scrolls the page.
        mRvDescPics.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvDescPics.setAdapter(mDetailPicsAdapter);
        // Loads the favorite product ids and tints the favor icon; this runs in parallel with the
        // product request because it only needs mPid.
        requestUserFavorPids(true);
    }

    /**
     * Registers the phone and customer floating buttons with start offsets for SimpleAnimHelper;
     * rl_consult clicks toggle them in or out.
     */
    private void initLeftBottomAnim() {
        mSimpleAnimHelper = new SimpleAnimHelper();
        mSimpleAnimHelper//
                .addViewAndStartPoint(mRlPhone, new Point(-50, 50))//
                .addViewAndStartPoint(mRlCustomer, new Point(-50, -50))//
                .setDuration(500L);
    }

    /**
     * 获取创点接口,获得创点比
     */
    private void requestCreditPoint() {
        // Fetches the income and expense ratios used for credit text. The product is requested
        // only after this answers, so initProductData sees the ratios when they were loaded.
        RetrofitHelper.getSingleton().getRetrofit().create(CedictService.class).getCreditPoint(App.getOwnApiKey()).enqueue(new Callback<CreditPoint>() {

            @Override
            public void onResponse(Call<CreditPoint> call, Response<CreditPoint> response) {
                LogUtils.d("请求成功" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    incomeRatio = response.body().getIncome_ratio();
                    expensesRatio = response.body().getExpenses_ratio();
                }
                // Runs on any answered response, even a non-success code, so a failed ratio lookup
                // still shows the product with ratios left at 0.
                if (mPid != 0) {
                    requestProduct();
                }
            }

            @Override
            public void onFailure(Call<CreditPoint> call, Throwable t) {
                LogUtils.d("请求失败" + t);
                if (mPid != 0) {
                    requestProduct();
                }
            }
        });
    }

    /**
     * Rv customer dialog
     */
    private void initCustomerDialog() {
        // Inflates the customer list dialog once and keeps mCustomerAdapter bound to mCustomers,
        // the same list that requestCustomers refills.
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);

        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView rvCustomer = (RecyclerView) customerView.findViewById(R.id.rv_customer);
        rvCustomer.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        rvCustomer.setAdapter(mCustomerAdapter);
    }

    /**
     * 获取客服
     */
    private void requestCustomers() {
        // Loads the customer-service contacts for this product. mCustomers is replaced only on a
        // success code with a non-null body, and chatWithCustomer and callContact read its first
        // entry.
        RetrofitHelper.getSingleton().getRetrofit().create(CustomerService.class).getCustomers(String.valueOf(mProduct.getId())).enqueue(new Callback<List<Customer>>() {
            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                if (StatusUtils.isSuccess(response.code()) && response.body() != null) {
                    mCustomers.clear();
                    mCustomers.addAll(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Customer>> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    /**
     * 用户收藏的商店id列表
     *
     * @param isSetImg 是否设置商店收藏图标颜色
     */
    private void requestUserFavorSids(final boolean isSetImg) {
        // Fetches the store ids the user favorited. Ids come as strings, so the store id is
        // compared through Integer.toString; for example, store 42 is looked up as "42".
        RetrofitHelper.getSingleton()//
                .getNoUpload()
                .create(UserFavoriteService.class)//
                .getSids(App.getOwnApiKey(), App.getCurrentUserId())//
                .enqueue(new Callback<UserFavoriteStore>() {
                    @Override
                    public void onResponse(Call<UserFavoriteStore> call, Response<UserFavoriteStore> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            favorSids = response.body().getStores();
                            // The icon is tinted only when the list, the product and the view all
                            // exist and isSetImg is set. Calls made after favoriting or
                            // unfavoriting pass false because those callers tint the icon
                            // themselves.
                            if (favorSids != null && mProduct != null && isSetImg && mIvFavorStore != null) {
                                DrawableCompat.setTint(//
                                        mIvFavorStore.getDrawable(), //
                                        ContextCompat.getColor(mActivity,
                                                favorSids.contains(Integer.toString(mProduct.getStore().getId()))
                                                        ? R.color.cpb_red
                                                        : R.color.light_grey));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserFavoriteStore> call, Throwable t) {
                        RetrofitHelper.handFail(call, t);
                    }
                });
    }

    /**
     * 用户收藏的商品id列表
     *
     * @param isSetImgColor 是否设置商品收藏图标颜色
     */
    private void requestUserFavorPids(final boolean isSetImgColor) {
        // Fetches the favorite product ids and keeps the call in mCalls so that onDestroyView can
        // close it.
        Call<UserFavoriteProduct> call = RetrofitHelper.getSingleton()//
                .getNoUpload()
                .create(UserFavoriteService.class)//
                .getPids(App.getOwnApiKey(), App.getCurrentUserId());
        mCalls.add(call);
        call.enqueue(new Callback<UserFavoriteProduct>() {
            @Override
            public void onResponse(Call<UserFavoriteProduct> call, Response<UserFavoriteProduct> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    favorPids = response.body().getProducts();
                    // Green means mPid, as a string, is in the user's favorites; grey means it is
                    // not. tv_favor clicks depend on favorPids being loaded, because they do
                    // nothing while it is null.
                    if (favorPids != null && isSetImgColor) {
                        mTvFavor.setDrawableCompatColor1(//
                                ContextCompat.getColor(mActivity,//
                                        favorPids.contains(Integer.toString(mPid))//
                                                ? R.color.colorGreen
                                                : R.color.light_grey));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserFavoriteProduct> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    /**
     * Configures the image carousel over mThumbs. The setters come first because the library
     * applies them when start is called.
     */
    private void initBanner() {
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.isAutoPlay(true);
        // Each image stays 4000 ms before auto-play moves to the next one.
        mBanner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        mBanner.setImages(mThumbs);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    /**
     * Sets up a two-column, non-scrolling grid for similar products and requests them; the request
     * runs only when the view is bound.
     */
    private void initRvSimilar() {
        // A new list is created on every call and handed to a new adapter, so the adapter and
        // mSimilarProducts always refer to the same list.
        mSimilarProducts = new ArrayList<>();
        if (mRvMaybeLikes != null) {
            mRvMaybeLikes.setLayoutManager(new GridLayoutManager(mActivity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mProductMarketAdapter = new ProductMarketAdapter(R.layout.item_market, mSimilarProducts);
            mRvMaybeLikes.setAdapter(mProductMarketAdapter);
            mRvMaybeLikes.addOnItemTouchListener(new MyOnSimlarProductClickListener());
            requestSimilarProduct();
        }
    }

    /**
     * 获取相似产品产品数据
     */
    private void requestSimilarProduct() {
        // Similar products are looked up only when the product has a category; the request asks
        // for 10 items of that category.
        HashMap<String, Object> map = new HashMap<>();
        if (mProduct.getCategory() != null) {
            map.put("category_id", mProduct.getCategory().getId());
            map.put("limit", 10);//显示10条
            RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).getAll(App.getOwnApiKey(), map).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    if (StatusUtils.isSuccess(response.code()) && response.body() != null) {
                        mSimilarProducts.clear();
                        mSimilarProducts.addAll(response.body());
                        // The list is replaced in place and the adapter is notified because the
                        // adapter holds this very list instance.
                        mProductMarketAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    Logger.e(t.getMessage());
                }
            });
        }
    }

    /**
     * 下载图片
     */
    private void downloadPics() {
        disp4 = rxPermissions //
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            dir = new File(deletePath);
                            if (dir.exists() && dir.isDirectory()) {
                                boolean isDel = FileUtils.deleteFilesInDir(deletePath);
                                if (isDel) mDownloadHelper.downloadMany(mSources, "zhongbaotong");
                            } else {
                                dir.mkdirs();
                                mDownloadHelper.downloadMany(mSources, "zhongbaotong");
                            }
                        }
                    }
                });
    }

    /**
     * 获取当前点击商品 数据
     */
    private void requestProduct() {
        // Requests the product by mPid and registers the call in mCalls so that leaving the view
        // closes it.
        Call<ProductWithSpec> call = RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).get(App.getOwnApiKey(), mPid);
        mCalls.add(call);
        call.enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                LogUtils.d("详情页:" + mPid + ",uid:" + App.getCurrentUserId());
                // On success initProductData fills the page and dismisses the progress dialog
                // itself; otherwise the dialog is dismissed here.
                if (StatusUtils.isSuccess(response.code())) {
                    mProduct = response.body();
                    initProductData();
                } else {
                    mDialog.cancel();
                }
                // The three floating contact buttons appear 500 ms after any answered response.
                // bindToLifecycle drops the delay if the fragment goes away first.
                RxUtils.timer(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mRlConsult.setVisibility(View.VISIBLE);
                        mRlCustomer.setVisibility(View.VISIBLE);
                        mRlPhone.setVisibility(View.VISIBLE);
                    }
                });
                call.cancel();
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable t) {
                Logger.e(t.getMessage());
                mDialog.cancel();
                call.cancel();
            }
        });
    }

    private void initProductData() {

        // Follow-up requests that need the loaded product: the favorite-store tint, the customer
        // list and the similar products.
        requestUserFavorSids(true);
        requestCustomers();// 获取 客服 数据
        IntegralManagerHelper.getInstance().showStoreLevel(mProduct.getStore().getPoints(), mXlbar);

        initRvSimilar();// 初始化 同类商品 Rv

        // The resale and buy areas are hidden for unsaleable or sold products. The next two lines
        // also hide buy for negotiable or locked products while keeping resale.
        if (!mProduct.isIs_saleable() || mProduct.isIs_sold()) {// 如果不在售 隐藏转卖和购买
            mFlResale.setVisibility(View.GONE);
            mBtDirectBuy.setVisibility(View.GONE);
        }

        if (mProduct.getNegotiable()) mBtDirectBuy.setVisibility(View.GONE);

        if (mProduct.getLocked()) mBtDirectBuy.setVisibility(View.GONE);

        // The mobile is read only when the store owner has a profile.
        mTel = mProduct.getStore().getOwner().getProfile() != null ? mProduct.getStore().getOwner().getProfile().getMobile() : null;//获取卖家电话号码

        if (mProduct.getStore() != null && mProduct.getStore().getOwner().getProfile() != null) {
            ImageLoaderHelper.getInstance().load(mActivity, mProduct.getStore().getOwner().getProfile().getAvatar(), mIvPic);
        }

        // Joins every spec title with a trailing space; for example, titles A and B give "A B ".
        // For 1 to 3 specs the switch below overwrites this text with the first title.
        String pro = "";//所有商品特性拼接,便于展示
        List<SpecificationsBean> specs = mProduct.getSpecifications();
        if (specs != null && specs.size() > 0) {
            for (SpecificationsBean s : specs) {
                pro += s.getTitle() + " ";
            }
        }
        if (mTvWater != null) mTvWater.setText(pro);

        //      如果 即有视频也有照片显示视频 ,如果有视频没照片,视频占满全屏幕
        mThumbs.clear();
        mSources.clear();
        if (mProduct.getVideo() != null) {//显示视频
            mFlVideo.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the banner's space in the square top area while the video
            // frame covers it.
            mBanner.setVisibility(View.INVISIBLE);
            ImageLoaderHelper.getInstance().loadV2(mActivity, mProduct.getVideo().getThumb(), mIvThumb);
        } else {
            mFlVideo.setVisibility(View.GONE);
            mBanner.setVisibility(View.VISIBLE);
        }

        // Each image adds its thumbnail to the banner list and its full-size source to mSources
        // and to the preview list at the same index. The banner starts only when there is at least
        // one image.
        if (mProduct.getImages() != null && mProduct.getImages().size() > 0) {
            for (ImageOrVideoBean imageOrVideoBean : mProduct.getImages()) {//获取缩略图,大图地址
                mThumbs.add(imageOrVideoBean.getThumb());
                mSources.add(imageOrVideoBean.getSource());

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imageOrVideoBean.getSource());
                mSelectMedias.add(localMedia);
            }
            //商品详情介绍图片
            mDetailPicsAdapter.loadMoreComplete();
            initBanner();// 初始化 图片轮播
        }

        // Store counters come from a separate request that fills the panel when it answers.
        requestStat(mProduct.getStore().getId());//获取商品店铺信息

        mTvProductTitle.setText(mProduct.getTitle());//厂家标题
        mLockFlag = mProduct.getLocked();//解锁状态

        // A locked product shows the green unlock icon and an unlocked one shows the lock icon;
        // the lock requests switch these the same way.
        if (mLockFlag) {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_unlock_green, 0, 0);
        } else {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_lock, 0, 0);
        }

        getPriceDetail();//获取 销售价,批发价

        // Decides the long-in-stock hint from the creation time.
        stockPrompt();//上架超过7天显示该商品在库时间过久

        //设置赠分,计算值为 购买商品卖出价格　/ 创点比
        if (App.getCurrentUserId() != -1) {
            //价格为0且面议
            if (Double.parseDouble(mProduct.getPrice()) == 0 && mProduct.getNegotiable()) {
                mTvCredit.setVisibility(View.GONE);
                mTvCreditHint.setVisibility(View.GONE);
            } else {//普通 商品
                if ("own".equals(mProduct.getStore().getGrade().getType())) {
                    mTvCredit.setVisibility(View.VISIBLE);
                    mTvCreditHint.setVisibility(View.VISIBLE);
                }
            }

            // Own-grade stores with a wholesaler price earn credit on that price, and everything
            // else earns it on the normal price. For example, price 250 with incomeRatio 100 gives
            // ceil(2.5) = 3 points.
            if (mProduct.getStore().getGrade().getType().equals("own") && mProduct.getWholesalerPrice() != null) {//拥有批发价
                String wholesalerPrice = mProduct.getWholesalerPrice();
                String creditPrice = getCreditPrice(wholesalerPrice);
                mTvCredit.setText("购买可得信用积分: " + creditPrice);
                // The hint shows expensesRatio, the yuan value of one point, as a raw double, so a
                // ratio of 10 prints as 10.0.
                mTvCreditHint.setText("(1点积分抵用" + (expensesRatio) + "元，不足" + (expensesRatio) + "元以1点计算)");
            } else {
                String creditPrice = getCreditPrice(mProduct.getPrice());
                mTvCredit.setText("购买可得信用积分: " + creditPrice);
                mTvCreditHint.setText("(1点积分抵用" + (expensesRatio) + "元，不足" + (expensesRatio) + "元以1点计算)");
            }

        } else {
            mTvCredit.setVisibility(View.GONE);
            mTvCreditHint.setVisibility(View.GONE);
        }

        // Category names are joined with two spaces between them; the row is shown only when at
        // least one category exists.
        if (mProduct.getCategory_tree() != null && mProduct.getCategory_tree().size() > 0) {//商品分类
            mLlCategory.setVisibility(View.VISIBLE);
            String category = "";
            for (String s : mProduct.getCategory_tree()) {
                category += s + "  ";
            }
            mTvCategory.setText(category);
        }

        if (mProduct.getSpecifications() != null) {
            // Up to three spec titles go to three fixed rows in order. Sizes 0 or over 3 match no
            // case, so no row is made visible here.
            switch (mProduct.getSpecifications().size()) {

                case 1:
                    mLlWater.setVisibility(View.VISIBLE);
                    mTvWater.setText(mProduct.getSpecifications().get(0).getTitle());
                    break;

                case 2:
                    mLlWater.setVisibility(View.VISIBLE);
                    mLlColor.setVisibility(View.VISIBLE);
                    mTvWater.setText(mProduct.getSpecifications().get(0).getTitle());
                    mTvColor.setText(mProduct.getSpecifications().get(1).getTitle());
                    break;

                case 3:
                    mLlWater.setVisibility(View.VISIBLE);
                    mLlColor.setVisibility(View.VISIBLE);
                    mLlBraceletSize.setVisibility(View.VISIBLE);
                    mTvWater.setText(mProduct.getSpecifications().get(0).getTitle());
                    mTvColor.setText(mProduct.getSpecifications().get(1).getTitle());
                    mTvBraceletSize.setText(mProduct.getSpecifications().get(2).getTitle());
                    break;
            }
        }

        // Region names start from index 1, so the first entry is left out; for example, [A, B, C]
        // becomes " B C". With a single entry the row is visible but empty.
        if (mProduct.getRegion_tree() != null && mProduct.getRegion_tree().size() > 0) {//所在区域
            mTvLocation.setVisibility(View.VISIBLE);
            String location = "";
            for (int i = 1; i < mProduct.getRegion_tree().size(); i++) {
                location += " " + mProduct.getRegion_tree().get(i);
            }
            mTvLocation.setText(location);
        }

        final SizeBean size = mProduct.getSize();
        if (size != null) {
            // Each dimension above 0 is appended with its label, and the row and unit are shown
            // only if at least one dimension is positive. The text is appended rather than set, so
            // it relies on running once per response.
            if (size.getLength() > 0) mTvSizeInfos.append("长:" + size.getLength());
            if (size.getWidth() > 0) mTvSizeInfos.append("  宽:" + size.getWidth());
            if (size.getHeight() > 0) mTvSizeInfos.append("  厚:" + size.getHeight());
            if (size.getLength() > 0 || size.getWidth() > 0 || size.getHeight() > 0) {
                mLlSize.setVisibility(View.VISIBLE);
                mTvSizeInfos.append(" (mm)");
            }
        }

        // The same rule as the size block, applied to the base dimensions in their own row.
        final BaseSizeBean base_size = mProduct.getBase_size();
        if (base_size != null) {
            if (base_size.getLength() > 0) mTvNaked.append("长:" + base_size.getLength());
            if (base_size.getWidth() > 0) mTvNaked.append("  宽:" + base_size.getWidth());
            if (base_size.getHeight() > 0) mTvNaked.append("  厚:" + base_size.getHeight());
            if (base_size.getLength() > 0 || base_size.getWidth() > 0 || base_size.getHeight() > 0) {
                mLlNaked.setVisibility(View.VISIBLE);
                mTvNaked.append(" (mm)");
            }
        }

        if (mProduct.getShort_description() != null && !mProduct.getShort_description().equals("")) {//显示商品短描述
            mLlShortDesc.setVisibility(View.VISIBLE);
            mTvShortDesc.setText(mProduct.getShort_description());
        }
        mTvStoreName.setText(mProduct.getStore().getTitle());//商品店铺名
        // Filling the page ends here, which is what closes the progress dialog opened in
        // initDatasAfterViews.
        mDialog.cancel();
    }

    private void stockPrompt() {
        // The hint is never shown for products that are not for sale, sold, negotiable or booked.
        if (!mProduct.isIs_saleable() || mProduct.isIs_sold() || mProduct.getNegotiable() || mProduct.getBooked()) {
            mTvPrompt.setVisibility(View.GONE);
            return;
        }
        String created_at = mProduct.getCreated_at();
        // A creation time that fails to parse is expected to come back as 0 or less, and then the
        // hint stays hidden.
        long time = TimeUtils.string2Millis(created_at, "yyyy-MM-dd HH:mm:ss");
        LogUtils.d("时间:" + created_at + "," + time);
        if (time > 0) {
            long value = Math.abs(System.currentTimeMillis() - time);
            LogUtils.d("时间:" + System.currentTimeMillis() + "," + value);

            // 7 days are 604,800,000 ms, which still fits in an int. The hint shows when the
            // absolute age reaches that value, so exactly 7 days already shows it.
            if (value >= 7 * 24 * 3600 * 1000) {
                mTvPrompt.setVisibility(View.VISIBLE);
            } else {
                mTvPrompt.setVisibility(View.GONE);
            }
        } else {
            mTvPrompt.setVisibility(View.GONE);
        }

    }

    @Nullable
    private String getCreditPrice(String wholesalerPrice) {
        double price = Double.parseDouble(wholesalerPrice);
        String creditPrice = String.valueOf(Math.ceil(price / incomeRatio));
        if (creditPrice.contains(".")) {
            creditPrice = creditPrice.substring(0, creditPrice.indexOf("."));
            return creditPrice;
        }
        return null;
    }

    private void getPriceDetail() {
        // The price string is parsed before any branch, so a non-numeric price throws here even
        // for negotiable products.
        String priceStr = mProduct.getPrice();// 原价
        double price = Double.parseDouble(priceStr);
        //面议不显示批发价
        if (mProduct.getNegotiable()) {//面议,价格为0
            mTvWholesalerPrice.setVisibility(View.GONE);
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);// 取消删除线
            mTvPrice.setText(!StringUtils.isEmpty(mProduct.getNegotiable_label()) ? mProduct.getNegotiable_label() : "询价");
        }
        // 批发价不是面议时候
        else {
            mTvWholesalerPrice.setVisibility(View.GONE);

            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);// 取消删除线
            // Prices over 10000 are shown in units of ten thousand; for example, 25000 becomes 2.5
            // followed by the 万 unit, formatted by confirmFloatNumber. Exactly 10000 still uses
            // the plain yuan form.
            if (price > 10000.0) {// 只剩一个销售价
                mTvPrice.setText("销售价:" + "￥" + CustomUtils.confirmFloatNumber(price / 10000.0) + "万");
            } else {
                mTvPrice.setText("销售价:" + "￥" + price + "元");
            }
        }
    }

    /**
     * 店铺统计
     *
     * @param storeId
     */
    private void requestStat(int storeId) {
        // Loads the store counters: new and total products as "new|total", plus followers and
        // timeline posts. Each view is null-checked before it is written.
        RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class).getStat(storeId).enqueue(new Callback<Stat>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Stat> call, Response<Stat> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    Stat stat = response.body();//
                    if (mTvNewestAndStock != null) {
                        mTvNewestAndStock.setText(stat.getNew_products() + "|" + stat.getTotal_products());
                    }
                    if (mTvConcernSum != null) {
                        mTvConcernSum.setText("" + stat.getFollowers());
                    }
                    if (mTvNews != null) {
                        mTvNews.setText("" + stat.getTimelines());
                    }
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Stat> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    @Override
    protected void initListeners() {

        //homePageScrollView 监听
        mScrollView.setScrollChangeListener(new AlphaTitleScrollView.OnScrollChangeListener() {
            @Override
            public void done(boolean firstGreen, int alphaValue) {
                if (NoNullUtils.isNoNull(mTvRight1, mTvLeft1)) {
                    mTvRight1.setTextColor(ContextCompat.getColor(mActivity, firstGreen ? R.color.green : R.color.white));
                    mTvRight1.setDrawableCompatColor1(ContextCompat.getColor(mActivity, firstGreen ? R.color.green : R.color.white));
                    mTvLeft1.setDrawableCompatColor1(ContextCompat.getColor(mActivity, firstGreen ? R.color.green : R.color.white));
                }
                if (mToolbar != null && mTvTitle != null) {
                    mTvTitle.setAlpha(alphaValue);//顶部App标题透明
                    mTvTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.green_2));
                    if (mProduct != null) mTvTitle.setText(mProduct.getTitle());
                }
            }
        });

        mBtResale.setOnClickListener(this);//转卖
        mTvRight1.setOnClickListener(this);//更多

        mIvFavorStore.setOnClickListener(this);//收藏商店
        mTvLocation.setOnClickListener(this);//所在区域

        mTvFavor.setOnClickListener(this);//喜欢
        mTvLocking.setOnClickListener(this);//锁定状态
        mTvContact.setOnClickListener(this);//联系客服
        mBtDirectBuy.setOnClickListener(this);//立即购买
        mIvLeftBack.setOnClickListener(this);//左返回

        mTvAttentionSum.setOnClickListener(this);//关注数量
        mTvRight2.setOnClickListener(this);//顶部店宝操作按钮
        mTvGuarantee.setOnClickListener(this);//易查寻卖家信息
        mBtEnterStore.setOnClickListener(this);//进入卖家店铺
        mBtContactOwner.setOnClickListener(this);//联系卖家
        mIvPic.setOnClickListener(this);//头像
        mTvLeft1.setOnClickListener(this);//左返回

        mFlVideo.setOnClickListener(this);

        // Description pictures open the full-size preview at the tapped index.
        mDetailPicsAdapter.setOnItemClickListener(new MyOnItemClickListener());//图片查看器的监听

        mBanner.setOnBannerListener(new OnBannerListener() {//轮播图点击监听
            @Override
            public void OnBannerClick(int position) {
                // The preview opens only once the product's images have filled mSelectMedias.
                if (mSelectMedias.size() > 0) {
                    PictureSelector.create(mActivity).externalPicturePreview(position, mSelectMedias);
                }

            }
        });

        // A tapped row in the customer dialog starts a chat with that customer.
        mCustomerAdapter.setOnItemClickListener(new MyItemCustomerClickListener());//咨询客服

        mRlConsult.setOnClickListener(this);
        mRlCustomer.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.e("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RetrofitHelper.close(mCalls);
        AppBarUtils.setFullScreen(mActivity, false);
        RxUtils.cancelAll(disp1, disp2, disp3);
        if (mDownloadHelper != null) {
            mDownloadHelper.remove();
            mDownloadHelper.unRegisterReceiver();
        }
    }

    @Override
    public void onClick(View v) {
        // Most branches first require a login, where checkLogin returning false stops the handler,
        // and then a loaded product.
        switch (v.getId()) {
            case R.id.bt_contact_owner://直接跳转
                ChatHelper.getSingleton().consultProduct(mActivity, mProduct);
                break;
            case R.id.bt_direct_buy:// 立即购买
                if (!App.checkLogin(mActivity)) return;
                if (mProduct == null) break;
                // Buying is refused while this page considers the product locked; otherwise the
                // order confirmation page opens on top of this fragment.
                if (mLockFlag) {
                    Toast.makeText(mActivity, "此商品已被锁定,请联系客服.", Toast.LENGTH_SHORT).show();
                    break;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, ConfirmOrderFragV2.getInstance(mProduct), true);
                break;
            case R.id.bt_enter_store:// 进入卖家店铺
            {
                if (!App.checkLogin(mActivity)) return;
                if (mProduct == null) break;
                int sid = mProduct.getStore().getId();
                // The first argument tells the store page whether this store is the current user's
                // own.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, StoreDetailHomeFrag.getInstance((App.getUserStoreId() == mProduct.getStore().getId() ? true : false), sid, mProduct.getStore().getOwner().getId()), true);
            }
            break;
            case R.id.bt_resale:// 转卖
            {
                if (!App.checkLogin(mActivity)) return;
                if (mProduct == null) break;
                // Resale needs storage permission. When it is granted, the dialog opens at once
                // and the product images are downloaded into the emptied folder in the background,
                // where sharePicture later waits for them.
                disp5 = rxPermissions //
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE) //
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    showResellDialog();
                                    dir = new File(deletePath);
                                    if (dir.exists() && dir.isDirectory()) {
                                        // Old files are removed first so the folder holds only
                                        // this product's images; the download starts only if that
                                        // deletion reports success.
                                        boolean isDel = FileUtils.deleteFilesInDir(deletePath);
                                        if (isDel) mDownloadHelper.downloadMany(mSources, "zhongbaotong");
                                    } else {
                                        dir.mkdirs();
                                        mDownloadHelper.downloadMany(mSources, "zhongbaotong");
                                    }
                                } else {
                                    // On denial a dialog offers this app's system settings page so
                                    // storage permission can be turned on by hand.
                                    new SuperDialog(mActivity)//
                                            .title("权限设置")//
                                            .message("为了功能的正常使用，必须开启存储空间权限\n步骤：\n1.点击权限管理\n2.开启存储空间权限")//
                                            .posListener(new SuperDialog.OnDialogPositiveListener() {
                                                @Override
                                                public void onPositiveClick(AlertDialog dlg) {
                                                    KeyboardUtils.hideSoftInput(mActivity);
                                                    Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                                    Intent permissionsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                    startActivity(permissionsIntent);
                                                    dlg.cancel();
                                                }
                                            })//
                                            .create();
                                }
                            }
                        });
            }
            break;
            case R.id.fl_video:
                // The video frame is visible only when the product has a video, so getVideo is
                // non-null whenever this click can happen.
                if (mProduct != null) {
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, mProduct.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                }
                break;
            case R.id.iv_favor_store://收藏商店
            {
                if (!App.checkLogin(mActivity)) return;
                if (mProduct == null || favorSids == null) break;
                // Toggles the store favorite by membership in the loaded store-id list, which must
                // have arrived first.
                if (favorSids.contains(Integer.toString(mProduct.getStore().getId()))) {
                    unFavorStore();
                } else {
                    favorStore();
                }
            }
            break;
            case R.id.iv_pic:
                if (!App.checkLogin(mActivity)) return;
                if (mProduct == null) break;

                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, StoreDetailHomeFrag.getInstance((App.getUserStoreId() == mProduct.getStore().getId() ? true : false), mProduct.getStore().getId(), mProduct.getStore().getOwner().getId()), true);
                break;
            case R.id.rl_consult:
                mSimpleAnimHelper.visbileOrHide();
                break;
            case R.id.rl_customer: {
                // The contact buttons are toggled back whether or not login passes; the phone
                // branch toggles before its login check so they close even then.
                if (App.checkLogin(mActivity)) {
                    chatWithCustomer();
                }
                mSimpleAnimHelper.visbileOrHide();
            }
            break;
            case R.id.rl_phone: {
                mSimpleAnimHelper.visbileOrHide();
                if (!App.checkLogin(mActivity)) return;
                callContact();
            }
            break;
            // Chatting with customer service needs no login check here, only a loaded customer
            // list.
            case R.id.tv_contact://联系客服
                chatWithCustomer();
                break;
            case R.id.tv_favor://收藏，喜欢该商品
            {
                if (!App.checkLogin(mActivity)) return;
                if (mProduct == null) break;
                if (favorPids != null) {
                    if (favorPids.contains(Integer.toString(mPid))) {
                        unFavorProduct();
                    } else {
                        favorProduct();
                    }
                }
            }
            break;

            case R.id.tv_guarantee://保障 ,易查寻卖家信息
            {
                showGurantee();
                break;
            }
            case R.id.tv_left_1:
                back();
                break;
            case R.id.tv_locking://锁定
            {
                if (!App.checkLogin(mActivity)) return;
                if (mProduct == null) break;
                // A product that is already locked cannot be locked again from here; only an
                // unlocked product opens the lock notice.
                if (mLockFlag) {
                    ViewHelper.getInstance().toastCenter(mActivity, "该商品已被锁定,请前往个人中心'我的锁定'中操作.");
                } else {
                    popupLock();// 锁定
                }
            }
            break;
            case R.id.tv_right_1: // 顶部加号 更多 操作
            {
                showRightMore();
            }
            break;

        }
    }

    /**
     * Attached only to the new-price field of the fixed-price resale dialog. It reads mPrice and
     * writes mTvPriceProfit, and showResellDialog sets both before it puts the initial text that
     * first triggers this watcher.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!s.toString().isEmpty()) {
                // Both branches do the same thing. The profit is the entered price minus the
                // original, in BigDecimal, so a price below the original shows a negative profit.
                // Text that is not a number shows the prompt.
                try {
                if (Double.valueOf(s.toString()) < Double.parseDouble(mPrice)) {
                    BigDecimal value = new BigDecimal(mPrice);
                    double subtract = new BigDecimal(s.toString()).subtract(value).doubleValue();
                    CustomUtils.isInteger("" + subtract);
                    mTvPriceProfit.setText("￥" + CustomUtils.confirmFloatNumberV4(subtract + ""));
                } else {
                    BigDecimal value = new BigDecimal(mPrice);
                    double subtract = new BigDecimal(s.toString()).subtract(value).doubleValue();
                    CustomUtils.isInteger("" + subtract);
                    mTvPriceProfit.setText("￥" + CustomUtils.confirmFloatNumberV4(subtract + ""));
                }
                } catch (NumberFormatException e) {
                    mTvPriceProfit.setText("请输入转售价格");
                }
            } else {
                mTvPriceProfit.setText("请输入转售价格");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * 请求解锁数据
     */
    private void requestUnLocked(int pid) {
        // Asks the server to unlock the product for this user and then updates the icon and
        // mLockFlag from the answer.
        RetrofitHelper.getSingleton().getRetrofit() //
                .create(UserFavoriteService.class)//
                .upLockedProducts(App.getOwnApiKey(), App.getCurrentUserId(), pid)//
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mDialog.cancel();
                            ViewHelper.getInstance().toastCenter(mActivity, "解锁成功");
                            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_lock, 0, 0);
                            mLockFlag = false;
                        } else if (response.code() == 423) {
                            mDialog.cancel();
                            ViewHelper.getInstance().toastCenter(mActivity, "该商品已解锁");
                            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_lock, 0, 0);
                            mLockFlag = false;
                        } else {
                            mDialog.cancel();
                            ViewHelper.getInstance().toastCenter(mActivity, "解锁失败,请联系客服.");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        mDialog.cancel();
                        Toast.makeText(mActivity, "网络异常,请稍后再试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 锁定弹出窗
     */
    private void popupLock() {
        // The progress dialog covers the wait for the lock notice; each outcome of the request
        // dismisses it.
        mDialog.show();
        final View dialogLocking = LayoutInflater.from(mActivity).inflate(R.layout.dialog_locking, null);
        // mWebView is replaced by the new dialog's view on each call, so the callback writes into
        // the dialog that was just inflated.
        mWebView = (WebView) dialogLocking.findViewById(R.id.wv_protocol);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        RetrofitHelper.getSingleton().getNoUploadFormal().create(ArticleService.class).getLockedNotice().enqueue(new Callback<Protocol>() {

            @Override
            public void onResponse(Call<Protocol> call, Response<Protocol> response) {
                mDialog.cancel();
                // The dialog appears even when the notice cannot be loaded, then with a short
                // fallback text; only a network failure ends the flow with a toast.
                if (StatusUtils.isSuccess(response.code())) {
                    mWebView.loadDataWithBaseURL(null, response.body().getContent(), "text/html", "utf-8", null);
                    NoticeDialog(dialogLocking);
                } else {
                    mWebView.loadDataWithBaseURL(null, "锁定须知协议.", "text/html", "utf-8", null);
                    NoticeDialog(dialogLocking);
                }
            }

            @Override
            public void onFailure(Call<Protocol> call, Throwable t) {
                mDialog.cancel();
                LogUtils.d("请求须知:" + t.toString());
                Toast.makeText(mActivity, "网络异常,请稍后再试.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the lock notice with cancel and continue buttons; only continue goes on to the lock
     * request.
     */
    private void NoticeDialog(View locking) {
        new SuperDialog(mActivity)//
                .contentView(locking)//
                .negBtInfo("取消锁定")//
                .posBtInfo("继续锁定")//
                .posBtTextColor(R.color.green)//
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog alertDialog) {
                        alertDialog.cancel();
                        requestLock();
                    }
                })//
                .create();
    }

    /**
     * 请求锁定数据,如果原先锁定过的商品锁定或者被其他用户锁定是不能再锁的
     */
    private void requestLock() {
        // Nothing is sent without a product id.
        if (mPid != 0) {
            RetrofitHelper.getSingleton().getRetrofit() //
                    .create(UserFavoriteService.class)//
                    .postLockedProducts(App.getOwnApiKey(), App.getCurrentUserId(), mPid)//
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            LogUtils.d("请求锁定:" + response.code());
                            if (StatusUtils.isSuccess(response.code())) {
                                ViewHelper.getInstance().toastCenter(mActivity, "锁定成功");
                                mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_unlock_green, 0, 0);
                                mLockFlag = true;
                            } else if (response.code() == 423) {//锁定状态
                                ViewHelper.getInstance().toastCenter(mActivity, "该商品已被其他用户锁定");
                                mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_unlock_green, 0, 0);
                                mLockFlag = true;
                            } else if (response.code() == 406) {// 锁定冷却期内
                                ViewHelper.getInstance().toastCenter(mActivity, "您还未度过锁定冷却期，请稍后重试");
                            } else if (response.code() == 403) {// 权限不足

                                ViewHelper.getInstance().toastCenter(mActivity, "权限不足，无法锁定商品");
                            } else {

                                ViewHelper.getInstance().toastCenter(mActivity, "锁定失败，如有疑问请咨询客服");
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ViewHelper.getInstance().toastCenter(mActivity, "网络异常,稍后再试.");
                        }
                    });
        }
    }

    /**
     * 直接跳转聊天页面
     */
    private void chatWithCustomer() {
        // Always picks the first customer; with no customers loaded, a toast says contact is not
        // possible right now.
        if (mCustomers != null && mCustomers.size() > 0) {
            ChatHelper.getSingleton().consultProduct(mActivity, mCustomers.get(0), mProduct);
        } else {
            ViewHelper.getInstance().toastCenter(mActivity, "暂时没法联系");
        }
    }

    private void showCustomersDialog() {
        customerDialog.show();
    }

    /**
     * 取消店铺收藏
     */
    private void unFavorStore() {
        // Removes the store from the favorites. On success the id list is reloaded without tinting
        // and the icon is tinted grey here; the toast reports either outcome.
        RetrofitHelper.getSingleton().getRetrofit().create(UserFavoriteService.class)//
                .deleteFavorStore(App.getOwnApiKey(), App.getCurrentUserId(), mProduct.getStore().getId())//
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            //取消收藏店铺成功以后,重新获取商店收藏列表
                            requestUserFavorSids(false);
                            DrawableCompat.setTint(mIvFavorStore.getDrawable(), getResources().getColor(R.color.light_grey));
                        }

                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "取消成功" : "取消失败");
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        RetrofitHelper.handFailWithInfo(call, t);
                    }
                });
    }

    private void unFavorProduct() {
    }

    /**
     * Opens the detail page of the tapped similar product, reading the id from the same list the
     * grid adapter shows.
     */
    private class MyOnSimlarProductClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //直接跳转到商品详情.
            FragController.getInstance().goToProductDetail(mActivity, ProductDetailFrag.this, mSimilarProducts.get(position).getId());
        }
    }

    /**
     * Closes the customer dialog before opening the chat with the customer at the tapped index of
     * mCustomers.
     */
    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            customerDialog.cancel();
            ChatHelper.getSingleton().consultProduct(mActivity, mCustomers.get(position), mProduct);
        }
    }

    /**
     * 转卖
     */
    private void showResellDialog() {
        // Clears the local image URIs before each resale.
        localImageUrls.clear();
        if (mProduct != null) {
            // Negotiable products have no resale price, so their dialog only edits the description
            // and passes "0" as the price.
            if (mProduct.getNegotiable()) {
                // 加载布局
                View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_resalev2, null);
                final EditText etDesc = (EditText) v.findViewById(R.id.et_product_desc);
                // The description is prefilled with the short description when present, otherwise
                // with the full description.
                if (mProduct.getShort_description() != null) {
                    etDesc.setText(mProduct.getShort_description());
                } else if (mProduct.getDescription() != null) {
                    etDesc.setText(mProduct.getDescription());
                }
                new SuperDialog(mActivity)//
                        .contentView(v)//
                        .negBtInfo("返回")//
                        .posBtInfo("启动微信")//
                        .posBtBg(R.color.green).posBtTextColor(R.color.white)//
                        .posListener(new SuperDialog.OnDialogPositiveListener() {
                            @Override
                            public void onPositiveClick(AlertDialog alertDialog) {
                                alertDialog.cancel();
                                String desc1 = etDesc.getText().toString();
                                showVideoResellDialog(alertDialog, "0", desc1);
                            }
                        })//
                        .create();
            } else {

                // 加载布局
                View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_resale, null);
                final EditText etN = (EditText) v.findViewById(R.id.et_new_price);
                final EditText etDesc = (EditText) v.findViewById(R.id.et_product_desc);
                etN.addTextChangedListener(new MyTextWatcher());
                TextView tvOriginalPrice = (TextView) v.findViewById(R.id.tv_original_price);
                // mTvPriceProfit has to be assigned before the setText call below, because that
                // text change fires MyTextWatcher, which writes the profit into it.
                mTvPriceProfit = (TextView) v.findViewById(R.id.tv_price_profit);
                TextView tvRecommendPrice = (TextView) v.findViewById(R.id.tv_recommend_price);
                LinearLayout llWholesalerPrice = (LinearLayout) v.findViewById(R.id.ll_wholesaler_price);
                TextView tvWholesalerPrice = (TextView) v.findViewById(R.id.tv_wholesaler_price);

                if (mProduct.getShort_description() != null) {
                    etDesc.setText(mProduct.getShort_description());
                } else if (mProduct.getDescription() != null) {
                    etDesc.setText(mProduct.getDescription());
                }

                llWholesalerPrice.setVisibility(View.GONE);

                // mPrice must hold the original price before the field text is set, since
                // MyTextWatcher subtracts it as soon as that text changes.
                mPrice = mProduct.getPrice();
                tvOriginalPrice.setText("￥" + mProduct.getPrice());

                // The multiplier is built from the string "1.1" so BigDecimal keeps it exact; for
                // example, 200 gives 220.0.
                mRecommendPrice = new BigDecimal(mPrice).multiply(new BigDecimal(Double.toString(1.1))).doubleValue();

                // 推荐价为整数时不显示小数,否则保留两位小数
                if(CustomUtils.isInteger(mRecommendPrice+""))
                    etN.setText(CustomUtils.confirmFloatNumberV3(Double.parseDouble(mPrice),0));
                else etN.setText(CustomUtils.confirmFloatNumberV3(Double.parseDouble(mPrice),2));
                // Moves the cursor to the end of the prefilled price so typing continues after it.
                etN.setSelection(etN.getText().toString().length());
                tvRecommendPrice.setText("￥" + CustomUtils.confirmFloatNumberV3(mRecommendPrice,(CustomUtils.isInteger(mRecommendPrice+""))?0:2) + " (+10%)");

                new SuperDialog(mActivity)//
                        .contentView(v)//
                        .negBtInfo("返回")//
                        .posBtInfo("启动微信")//
                        .posBtBg(R.color.green).posBtTextColor(R.color.white)//
                        .posListener(new SuperDialog.OnDialogPositiveListener() {
                            @Override
                            public void onPositiveClick(AlertDialog alertDialog) {
                                String newPrice = etN.getText().toString().trim();
                                String desc1 = etDesc.getText().toString();
                                // An empty or non-numeric price shows a toast and closes nothing;
                                // only a valid number dismisses the dialog and goes on to the
                                // share-target popup.
                                if (newPrice.equals("")) {
                                    ViewHelper.getInstance().toastCenter(mActivity, "转售价格不能为空");
                                } else if (!DigitUtils.isNumber(newPrice)) {
                                    ViewHelper.getInstance().toastCenter(mActivity, "请输入转售价格");
                                } else {
                                    alertDialog.cancel();
                                    showVideoResellDialog(alertDialog, newPrice, desc1);
                                }

                            }
                        })//
                        .create();
            }

        }
    }

    /**
     * 右上角更多操作弹窗
     */
    private void showRightMore() {
        // Builds the "more" popup with two actions: save the product images, or follow the store
        // owner.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_layout2, null);
        v.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) mPopWindow.dissmiss();
                // Saving needs a network connection. The toast reports success as soon as the
                // downloads are started, not when they finish.
                if (!NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    ViewHelper.getInstance().toastCenter(mActivity, "没有网络");
                    return;
                }
                List<String> urls = new ArrayList<>();//商品图片地址集合
                if (mProduct != null && mProduct.getImages() != null && mProduct.getImages().size() > 0) {
                    for (ImageOrVideoBean bean : mProduct.getImages()) {
                        urls.add(bean.getSource());// 图片 source 地址
                    }
                    new DownloadHelper(mActivity).downloadMany(urls, "zbt");
                    ViewHelper.getInstance().toastCenter(mActivity, "下载成功");
                }
            }
        });

        v.findViewById(R.id.tv_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) mPopWindow.dissmiss();
                if (!App.checkLogin(mActivity)) return;
                // Following needs a logged-in user and a known store owner.
                if (mProduct == null || mProduct.getStore() == null || mProduct.getStore().getOwner() == null)
                    return;
                RetrofitHelper.getSingleton().getRetrofit().create(FollowService.class) //
                        .postFollowings(App.getOwnApiKey(), App.getCurrentUserId(), mProduct.getStore().getOwner().getId())//
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // A toast for success or failure is shown first, then a second one
                                // chosen by the exact code: 204 success, 400 for following
                                // oneself, anything else failure.
                                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "关注成功" : "关注失败");
                                switch (response.code()) {
                                    case 204:
                                        ViewHelper.getInstance().toastCenter(mActivity, "关注成功");
                                        break;
                                    case 400:
                                        ViewHelper.getInstance().toastCenter(mActivity, "不能关注自己");
                                        break;
                                    default:
                                        ViewHelper.getInstance().toastCenter(mActivity, "关注失败");
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Logger.e(t.getMessage());
                                ViewHelper.getInstance().toastCenter(mActivity, "关注失败");
                            }
                        });
            }
        });
        // The popup is dimmed, closes on an outside touch and hangs below the "more" button.
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)//
                .setView(v)//
                .setFocusable(true)//
                .setOutsideTouchable(true)//
                .setBgDarkAlpha(0.7f)//
                .enableBackgroundDark(true)//
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .create()//
                .showAsDropDown(mTvRight1);// 在mTvRight下方
    }

    /**
     * Shows the guarantee popup from the bottom of the page; its cancel button dismisses it.
     */
    private void showGurantee() {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_product_detail_guarantee, null);
        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)//
                .setView(v)//
                .enableBackgroundDark(true)//
                .setBgDarkAlpha(0.7f)//
                .setAnimationStyle(R.style.pop_bottom_anim)//
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//
                .create()//
                .showAtLocation(mLlMain, Gravity.BOTTOM, 0, 0);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });
    }

    /**
     * Lets the user pick a WeChat target (friend, timeline or favorites) and then routes by media.
     * With both video and images the user also chooses picture or video, with video only the video
     * path runs at once, and otherwise the images are shared.
     */
    private void showVideoResellDialog(final AlertDialog alertDialog, final String price, final String desc) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_product_detail_guarantee_2, null);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)//
                .setView(v)//
                .enableBackgroundDark(true)//
                .setBgDarkAlpha(0.7f)//
                .setAnimationStyle(R.style.pop_bottom_anim)//
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//
                .create()//
                .showAtLocation(mLlMain, Gravity.BOTTOM, 0, 0);
        v.findViewById(R.id.tv_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                // The chosen target is kept in mIsWXFlag because mHandler reads it later, after
                // the background thread, instead of taking it as a parameter.
                mIsWXFlag = WXSceneSession;
                //既有视频又有图片时,打开图片/视频选择对话框
                if (mProduct.getVideo() != null && mProduct.getImages() != null && mProduct.getImages().size() > 0) {
                    showVideoDialog(alertDialog, price, desc, mIsWXFlag);
                } else if (mProduct.getVideo() != null && (mProduct.getImages() == null || mProduct.getImages().size() == 0)) {
                    //只有视频,没图片的情况,调用视频对话框
                    showVideoResellV3(alertDialog, price, desc, mIsWXFlag);
                } else {
                    //该商品为没有视频,只有图片的情况
                    sharePicture(price, desc, mIsWXFlag);
                }

            }
        });

        v.findViewById(R.id.tv_wx_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                mIsWXFlag = WXSceneTimeline;
                if (mProduct.getVideo() != null && mProduct.getImages() != null && mProduct.getImages().size() > 0) {
                    showVideoDialog(alertDialog, price, desc, mIsWXFlag);
                } else if (mProduct.getVideo() != null && (mProduct.getImages() == null || mProduct.getImages().size() == 0)) {
                    // For the timeline target a video-only product takes the video-download path;
                    // the other two targets send a WeChat video message instead.
                    showVideoResellV2(alertDialog, price, desc, mIsWXFlag);
                } else {
                    sharePicture(price, desc, mIsWXFlag);
                }
            }
        });

        v.findViewById(R.id.tv_wx_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                mIsWXFlag = WXSceneFavorite;
                if (mProduct.getVideo() != null && mProduct.getImages() != null && mProduct.getImages().size() > 0) {
                    showVideoDialog(alertDialog, price, desc, mIsWXFlag);
                } else if (mProduct.getVideo() != null && (mProduct.getImages() == null || mProduct.getImages().size() == 0)) {
                    showVideoResellV3(alertDialog, price, desc, mIsWXFlag);
                } else {
                    sharePicture(price, desc, mIsWXFlag);
                }
            }
        });
    }

    /**
     * If the resale image downloads are still running, a listener waits for them and forwards once
     * they succeed, then removes itself; a failed download forwards nothing. When the downloads
     * are already done, it forwards at once.
     */
    private void sharePicture(String price, String desc, int mIsWXFlag) {
        if (mDownloadHelper != null && !mDownloadHelper.isOkDownLoad) {
            Logger.e("11111");
            ToastUtils.toastCenter("处理中，请稍等片刻");
            mDownloadHelper.setOnDialogPositiveListener(new DownloadHelper.DownLoadFinishListener() {
                @Override
                public void finish(boolean isOK) {
                    if (isOK) {
                        Logger.e("333333");
                        gotoForward(price, desc, mIsWXFlag);
                        mFileDialog.cancel();
                        mDownloadHelper.setOnDialogPositiveListener(null);
                    }
                }
            });
        } else {
            Logger.e("222222");
            mFileDialog.cancel();
            gotoForward(price, desc, mIsWXFlag);
        }
    }

    private void gotoForward(String price, String desc, int mIsWXFlag) {
        // Bundles the resale price, description, share target and product fields into the object
        // that OneKeyForwardActivity receives.
        mProductForwardBean = new ProductForwardBean();
        mProductForwardBean.setNewPriceStr(price);
        mProductForwardBean.setDescStr(desc);
        mProductForwardBean.setIsWXFlag(mIsWXFlag);
        mProductForwardBean.setNegotiable(mProduct.getNegotiable());
        mProductForwardBean.setTitle(mProduct.getTitle());
        mProductForwardBean.setId(mProduct.getId());

        List<ProductForwardBean.ImagesBean> list = new ArrayList<>();
        if (dir != null) {
            // The folder listing is used only for its file count; paths are built as deletePath
            // followed by i and .jpg. For example, three files give 1.jpg, 2.jpg and 3.jpg.
            for (int i = 1; i <= dir.list().length; i++) {
                String path = deletePath + i + ".jpg";
                ProductForwardBean.ImagesBean imagesBean = new ProductForwardBean.ImagesBean();
                imagesBean.setSource(path);
                list.add(imagesBean);
            }
        }
        Logger.e("load - finish");
        mProductForwardBean.setImages(list);
        mProductForwardBean.setVideo(mProduct.getVideo());
        mProductForwardBean.setBase_size(mProduct.getBase_size());
        mProductForwardBean.setSize(mProduct.getSize());
        mProductForwardBean.setPn(mProduct.getPn());
        Intent intent = new Intent(mActivity, OneKeyForwardActivity.class);
        intent.putExtra(PRODUCT_PICTURE, mProductForwardBean);
        startActivity(intent);
    }

    /**
     * 图片和视频的选择对话框
     *
     * @param alertDialog
     * @param price       转售价格
     * @param desc        描述
     * @param isWXFlag    微信标志
     */
    private void showVideoDialog(final AlertDialog alertDialog, final String price, final String desc, final int isWXFlag) {
        // Offers a choice between sharing the images and sharing the video. Each option closes the
        // popup and then takes the matching path.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_product_detail_video, null);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)//
                .setView(v)//
                .enableBackgroundDark(true)//
                .setBgDarkAlpha(0.7f)//
                .setAnimationStyle(R.style.pop_bottom_anim)//
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//
                .create()//
                .showAtLocation(mLlMain, Gravity.BOTTOM, 0, 0);
        v.findViewById(R.id.tv_wx_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                sharePicture(price, desc, isWXFlag);
            }
        });
        v.findViewById(R.id.tv_wx_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                showVideoResellV2(alertDialog, price, desc, isWXFlag);
            }
        });
    }

    //图片加视频
    private void showVideoResellV2(AlertDialog alertDialog, String price, String desc, int isWXFlag) {

        // Builds the share text from size, base size, part number, price and description; each
        // dimension of 0 is left out, and the text is then passed to the video download.
        String pn = "";
        String finalDesc = "";
        if (mProduct != null) {
            String length1 = (mProduct.getSize() == null || mProduct.getSize().getLength() == 0) ? "" : "长：" + mProduct.getSize().getLength() + " mm ";
            String width1 = (mProduct.getSize() == null || mProduct.getSize().getWidth() == 0) ? "" : "宽：" + mProduct.getSize().getWidth() + " mm ";
            String height1 = (mProduct.getSize() == null || mProduct.getSize().getHeight() == 0) ? "" : "高：" + mProduct.getSize().getHeight() + " mm ";
            String bLength1 = (mProduct.getBase_size() == null || mProduct.getBase_size().getLength() == 0) ? "" : "长：" + mProduct.getBase_size().getLength() + " mm ";
            String bWidth1 = (mProduct.getBase_size() == null || mProduct.getBase_size().getWidth() == 0) ? "" : "宽：" + mProduct.getBase_size().getWidth() + " mm ";
            String bHeight1 = (mProduct.getBase_size() == null || mProduct.getBase_size().getHeight() == 0) ? "" : "高：" + mProduct.getBase_size().getHeight() + " mm ";
            pn = (mProduct.getPn() == null || mProduct.getPn().length() <= 0) ? "" : "【货号】 " + mProduct.getPn();
            // A numeric price above 10000 is rewritten in units of ten thousand; for example,
            // 25000 becomes 2.5 followed by 万.
            if (price != null && (DigitUtils.isNumber(price) && Float.parseFloat(price) > 10000)) {
                price = CustomUtils.confirmFloatNumber(Double.parseDouble(price) / 10000.0) + " 万";
            }//转售价格如果大于１万
            // Both branches use the same template; on the negotiable branch the price has just
            // been replaced by the inquiry text.
            if (mProduct.getNegotiable()) {
                price = "询价";
                finalDesc = "【产品名】" + mProduct.getTitle() + "\n" + "【尺寸】 " + length1 + width1 + height1 + "\n" + "【裸翠】 " + bLength1 + bWidth1 + bHeight1 + "\n" + "【描述】 " + desc + "\n" + "【价格】 " + price + "\n" + pn;
            } else {
                finalDesc = "【产品名】" + mProduct.getTitle() + "\n" + "【尺寸】 " + length1 + width1 + height1 + "\n" + "【裸翠】 " + bLength1 + bWidth1 + bHeight1 + "\n" + "【描述】 " + desc + "\n" + "【价格】 " + price + "\n" + pn;
            }
        }
        checkdownloadApkPermissions(finalDesc);

    }

    private void showVideoResellV3(AlertDialog alertDialog, final String price, final String desc, int isWXFlag) {
        // The price is always numeric here: negotiable products pass "0" and fixed-price input was
        // checked with DigitUtils.isNumber.
        float priceF = Float.parseFloat(price);
        String title = mProduct.getTitle();
        String finalDesc = "";
        if (mProduct.getNegotiable()) {
            finalDesc = title + "\n" + "价格 :询价" + "\n" + desc;
        } else {
            finalDesc = title + "\n" + "价格 ￥" + priceF + "\n" + desc;
        }
        // The text is copied to the clipboard because the video message carries only a title and a
        // description.
        SystemUtils.copyMsgInfoClipboard(mActivity, finalDesc, "商品信息已复制到黏贴板");
        // The thumbnail is converted off the main thread and handed to mHandler in a Message
        // bundle, and mHandler sends the WeChat request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtils.stringtoBitmapV2(mProduct.getVideo().getThumb());

                Bitmap zhongbao = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.portrait);

                LogUtils.d("转发:" + bitmap + "," + zhongbao);

                // 处理排获取到的图片
                android.os.Message msg = new android.os.Message();
                // 可打包bundle
                Bundle bundle = new Bundle();//存放数据
                bundle.putParcelable("bitmap", bitmap);

                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Needs storage permission. It then downloads the product video into the public camera folder
     * as VIDEO_ followed by the id and .mp4 (for example VIDEO_57.mp4), shows the percentage, and
     * copies the text once it reaches 100.
     */
    private void checkdownloadApkPermissions(final String finalDesc) {
        rxPermissions //
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//
                .compose(RxSchedulers.<Boolean>compose(this))//
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The download card with its percentage text stays visible until the
                            // progress reports 100.
                            cbDownload.setVisibility(View.VISIBLE);
                            String url = mProduct.getVideo().getSource();

                            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
                            String fileName = "VIDEO_" + mProduct.getId() + ".mp4";
                            final String filePath = dir + fileName;
                            Logger.e("filePath:" + dir + fileName);
                            HttpConnectionUtil.getHttp().downLoadVideo(mActivity, url, dir, fileName, new ProgressCallBack() {
                                @Override
                                public void progress(int progress) {
                                    tvDownload.setText(progress + "%");
                                    if (progress >= 100) {
                                        ClipboardUtils.copyText(finalDesc);
                                        Toast.makeText(mActivity, "视频下载成功", Toast.LENGTH_SHORT).show();
                                        ToastUtils.toastLongCenter("商品信息已复制到黏贴板");
                                        cbDownload.setVisibility(View.GONE);
                                        // After a 500 ms delay a media-scan broadcast is sent for
                                        // the new file so that the gallery lists the video.
                                        mFlMain.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 一定要发通知照相机更新机制
                                                Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                                intent2.setData(Uri.fromFile(new File(filePath)));
                                                mActivity.sendBroadcast(intent2);
                                            }
                                        },500);
                                    }
                                }
                            });

                        } else {
                            // On denial the dialog points to this app's system settings page to
                            // turn storage permission on.
                            new SuperDialog(mActivity)//
                                    .title("权限设置")//
                                    .message("为了下载功能的正常使用，必须开启使用存储空间的权限\n步骤：\n1.点击权限管理\n2.开启存储空间权限")//
                                    .posListener(new SuperDialog.OnDialogPositiveListener() {
                                        @Override
                                        public void onPositiveClick(AlertDialog dlg) {
                                            KeyboardUtils.hideSoftInput(mActivity);
                                            Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                            Intent permissionsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                            startActivity(permissionsIntent);
                                            dlg.cancel();
                                        }
                                    })//
                                    .create();
                        }
                    }
                });
    }

    /**
     * Created with the no-argument constructor, so messages are handled on the thread that creates
     * the fragment. It receives the thumbnail bitmap and sends a WeChat video message whose link
     * is the product video source.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            LogUtils.d("转发handler");
            WXVideoObject wxVideoObject = new WXVideoObject();
            wxVideoObject.videoUrl = mProduct.getVideo().getSource();

            final Bitmap zhongbao = msg.getData().getParcelable("bitmap");
            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxVideoObject);
            wxMediaMessage.title = mProduct.getTitle();//分享标题
            if (mProduct.getShort_description() != null) {
                wxMediaMessage.description = mProduct.getShort_description();//分享内容
            }

            // The thumbnail is scaled to 120 x 120 and stored as JPEG bytes. The full-size bitmap
            // is recycled right after scaling because only the scaled copy is used.
            Bitmap bmp = Bitmap.createScaledBitmap(zhongbao, 120, 120, true);
            zhongbao.recycle();
            wxMediaMessage.thumbData = ImageUtils.bitmap2Bytes(bmp, Bitmap.CompressFormat.JPEG);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = wxMediaMessage;

            // Maps the local target code to the SDK scene; any value other than timeline or
            // session goes to favorites.
            if (mIsWXFlag == WXSceneTimeline) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (mIsWXFlag == WXSceneSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
            }

            mApi.sendReq(req);
        }

    };

    /**
     * Makes a transaction id from the type and the current milliseconds, so two requests of the
     * same type differ by their timestamps.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 收藏店铺
     */
    private void favorStore() {
        // Adds the store to the favorites. On success the id list is reloaded without tinting and
        // the icon is tinted red here; the toast reports either outcome.
        RetrofitHelper.getSingleton().getRetrofit().create(UserFavoriteService.class)//
                .postFavorStore(App.getOwnApiKey(), App.getCurrentUserId(), mProduct.getStore().getId())//
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            //收藏店铺成功以后,重新获取商店收藏列表
                            requestUserFavorSids(false);
                            DrawableCompat.setTint(mIvFavorStore.getDrawable(), getResources().getColor(R.color.cpb_red));
                        }

                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "店铺收藏成功" : "店铺收藏失败");
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        RetrofitHelper.handFailWithInfo(call, t);
                    }
                });
    }

    /**
     * 收藏产品
     */
    private void favorProduct() {
        // Adds mPid to the favorites. Any answered response reloads the id list and tints the icon
        // green, and the toast tells success from failure.
        RetrofitHelper.getSingleton().getRetrofit().create(UserFavoriteService.class)//
                .postFavorProduct(App.getOwnApiKey(), App.getCurrentUserId(), mPid)//
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        //收藏请求返回后, 重新获取商品收藏列表
                        requestUserFavorPids(false);
                        mTvFavor.setDrawableCompatColor1(ContextCompat.getColor(mActivity, R.color.colorGreen));
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "收藏成功" : "收藏失败");
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        RetrofitHelper.handFailWithInfo(call, t);
                    }
                });
    }

    /**
     * 联系客服
     */
    private void callContact() {//联系客服
        // Takes the phone number from the first customer's user profile; with no customer, no user
        // or an empty number, a toast shows instead of the dialog.
        String tel = "";
        if (mCustomers != null && mCustomers.size() > 0 && mCustomers.get(0).getUser() != null) {
            tel = mCustomers.get(0).getUser().getProfile().getMobile();
        }
        if (mCustomers != null && !tel.equals("")) {

            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_call_phone, null);
            TextView number = (TextView) contentView.findViewById(R.id.dialog_phone);
            number.setText(tel);

            final String finalTel = tel;
            new SuperDialog(mActivity)//
                    .contentView(contentView)//
                    .negBtInfo("取消")//
                    .posBtInfo("确定")//
                    .posBtTextColor(R.color.green)//
                    .posListener(new SuperDialog.OnDialogPositiveListener() {
                        @Override
                        public void onPositiveClick(AlertDialog alertDialog) {
                            alertDialog.cancel();
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalTel));
                            mActivity.startActivity(intent);
                        }
                    })//
                    .create();
        } else {
            ViewHelper.getInstance().toastCenter(mActivity, "暂时没法联系");
        }
    }

    /**
     * Opens the full-size preview of the tapped description picture, using the same index in
     * mSelectMedias.
     */
    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mSelectMedias.size() > 0) {
                PictureSelector.create(mActivity).externalPicturePreview(position, mSelectMedias);
            }
        }
    }

    //banner 图片加载
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Banner items come from mThumbs, so each path is a String URL loaded through the
            // app's image helper.
            ImageLoaderHelper.getInstance().loadV2(mActivity, (String) path, imageView);
        }

    }

}
