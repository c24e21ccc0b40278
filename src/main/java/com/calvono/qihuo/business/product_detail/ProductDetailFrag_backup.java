/*
 * Shows the detail page for one product whose id comes from the fragment arguments, and drives a
 * resale (forwarding) flow from it. After the views are ready it asks for a credit point and then
 * loads the product, whichever way that first call ends. The loaded product fills the banner
 * pager, the spec rows, the price, location and size text and the resale dialog. The resale flow
 * has three steps: a storage permission check, then a bottom sheet offering download or forward,
 * then a price/description dialog. Its OK button downloads the images and opens
 * OneKeyForwardActivity. Shared fields tie these steps together: mProduct, mSources, isYuanUnit,
 * mPrice and the favorite/lock flags. initResaleDialog must run after the spec rows are filled,
 * because it copies their text.
 */
package com.calvono.qihuo.business.product_detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundLinearLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wei.android.lib.colorview.view.ColorEditText;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.OneKeyForwardActivity;
import com.calvono.qihuo.business.adapter.CustomerAdapter;
import com.calvono.qihuo.business.adapter.ProductDetailPicsAdapter;
import com.calvono.qihuo.business.fragment.order.ConfirmOrderFragV2;
import com.calvono.qihuo.business.service.article.ArticleService;
import com.calvono.qihuo.business.service.cedict.CedictService;
import com.calvono.qihuo.business.service.customer_service.CustomerService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.business.service.user.favorite.UserFavoriteService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.AppBarUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.DownloadHelper;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NoNullUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.SystemUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.common.utils.http.HttpConnectionUtil;
import com.calvono.qihuo.common.utils.http.ProgressCallBack;
import com.calvono.qihuo.common.utils.http.ProgressCallV2Back;
import com.calvono.qihuo.dto.article.Protocol;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.product.ProductForwardBean;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.redictBean.CreditPoint;
import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.SizeBean;
import com.calvono.qihuo.dto.single.SpecificationsBean;
import com.calvono.qihuo.dto.store.Stat;
import com.calvono.qihuo.dto.user.favorite.FavorProduct;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.AlphaTitleScrollView;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomProgressDialog;
import com.calvono.qihuo.widget.CustomViewPager;
import com.calvono.qihuo.widget.KeyboardEditText;
import com.calvono.qihuo.widget.SuperDialog;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for most buttons registered in initListeners, so onClick dispatches
 * on the view id; a few views instead get their own anonymous listeners.
 */
public class ProductDetailFrag_backup extends BaseFragment implements View.OnClickListener {

    /**
     * Key of the image-count extra: gotoForward passes a literal with the same text when starting
     * OneKeyForwardActivity.
     */
    public static final String PIC_SIZE = "PIC_SIZE";
    /**
     * Argument key written by getInstance and read back in onAttach into mPid.
     */
    public static final String PRODUCT_ID_FLAG = "PRODUCT_ID_FLAG";
    @BindView(R.id.fl_download)
    FrameLayout flDownload;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    /**
     * Scene codes handed to ProductForwardBean.setIsWXFlag; the resale OK button passes
     * WXSceneTimeline (2).
     */
    private int WXSceneSession = 1;
    private int WXSceneTimeline = 2;
    private int WXSceneFavorite = 3;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_forward_pics)
    TextView tvForwardPics;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_price_preview)
    TextView tvPricePreview;
    @BindView(R.id.tv_resale_ok)
    TextView tvResaleOk;
    @BindView(R.id.tv_resale_cancel)
    TextView tvResaleCancel;
    @BindView(R.id.fl_bottom_resale)
    FrameLayout flBottomResale;
    @BindView(R.id.ll_bottom_resale)
    LinearLayout llBottomResale;
    @BindView(R.id.tv_download_video)
    TextView tvDownloadVideo;
    @BindView(R.id.tv_cancel_resale_bottom)
    TextView tvCancelResaleBottom;
    @BindView(R.id.fl_resale_dialog)
    FrameLayout flResaleDialog;

    /**
     * Set to true by initResaleDatas for negotiable or labeled-price products; while true, tapping
     * the resale price field does not open the custom-keyboard price panel.
     */
    boolean inquiry = false;
    @BindView(R.id.et_product_desc)
    ColorEditText etProductDesc;
    @BindView(R.id.tv_edit_desc)
    TextView tvEditDesc;
    /**
     * Initialized empty in initDatasBeforeViews.
     */
    List<FavorProduct> mFavorProducts;
    public static final String PRODUCT_PICTURE = "product_picture";
    @BindView(R.id.tv_resale_price_unit)
    TextView tvResalePriceUnit;
    @BindView(R.id.ll_change_price)
    LinearLayout llChangePrice;
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.fl_main)
    FrameLayout mFlMain;
    /**
     * Denominator of the banner counter "current/num": the image count, or 1 when the product has
     * no image list.
     */
    private int num;
    private View customerView;
    private CustomerAdapter mCustomerAdapter;
    private Dialog customerDialog;
    private Dialog mDialog;
    private DownloadHelper mDownloadHelper;
    public View contentView;

    /**
     * Product id taken from the arguments; 0 means no id was given, and then requestProduct and
     * requestLock are skipped.
     */
    public int mPid;
    /**
     * Thumbnail URLs, refilled from the product images in initProductData alongside mSources.
     */
    private ArrayList<String> mThumbs;
    private ProductDetailPicsAdapter mDetailPicsAdapter;
    private Dialog mFileDialog;
    /**
     * Full-size image URLs; the same list instance backs mDetailPicsAdapter and is the download
     * list for downloadMedia and sharePicture, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<String> mSources;
    private File dir;
    private RxPermissions rxPermissions;
    /**
     * Customer-service contacts shown by mCustomerAdapter and used by chatWithCustomer; filled in
     * place by requestCustomers.
     */
    private List<Customer> mCustomers;
    /**
     * Product returned by requestProduct; null until that call succeeds, which is why click paths
     * check it before use.
     */
    private ProductWithSpec mProduct;
    /**
     * Bean built in gotoForward and passed to OneKeyForwardActivity; it is replaced on each
     * forward.
     */
    public ProductForwardBean mProductForwardBean;
    /**
     * Decides whether a tap on the favorite button adds or removes the favorite; set by
     * requestUserFavorPids, favorProduct and unFavorProduct.
     */
    private boolean hasfavor;

    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.keyboard_view)
    MyKeyBoardView keyboardView;
    @BindView(R.id.rg_video_or_pic)
    RadioGroup rgVideoOrPic;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    KeyboardUtil keyboardUtil;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_current_pos)
    TextView tvCurrentPos;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_lock_time)
    TextView tvLockTime;
    @BindView(R.id.wv_protocol)
    WebView wvProtocol;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @BindView(R.id.tv_wang)
    ColorTextView tvWang;
    @BindView(R.id.tv_yuan)
    ColorTextView tvYuan;

    @BindView(R.id.vp_top)
    CustomViewPager vpTop;
    List<View> mViews;


    @BindView(R.id.ll_price_switch_panel)
    LinearLayout llPriceSwitchPanel;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_resale_price)
    KeyboardEditText etResalePrice;
    @BindView(R.id.bt_direct_buy)
    TextView mBtDirectBuy;
    @BindView(R.id.bt_resale)
    VectorCompatTextView mBtResale;
    @BindView(R.id.tv_contact)
    ChangeDrawableTextView mTvContact;
    @BindView(R.id.tv_favor)
    ChangeDrawableTextView mTvFavor;
    @BindView(R.id.tv_favor_hint)
    ColorTextView tvFavorHint;
    @BindView(R.id.cl_resale)
    ColorLinearLayout clResale;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.line_4)
    View line4;
    @BindView(R.id.tv_size_infos)
    TextView mTvSizeInfos;
    @BindView(R.id.tv_short_desc)
    TextView mTvShortDesc;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_warehouse_number)
    TextView tvWarehouseNumber;
    @BindView(R.id.tv_naked_size)
    TextView tvNakedSize;
    @BindView(R.id.tv_locking)
    ChangeDrawableTextView mTvLocking;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_water)
    TextView mTvWater;
    @BindView(R.id.tv_color)
    TextView mTvColor;
    @BindView(R.id.tv_bracelet_size)
    TextView mTvBraceletSize;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.rv_desc_pics)
    RecyclerView mRvDescPics;
    @BindView(R.id.toolbar_1)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    AlphaTitleScrollView mScrollView;
    @BindView(R.id.rl_consult)
    RoundLinearLayout mRlConsult;
    @BindView(R.id.fl_to_top)
    LinearLayout flToTop;
    @BindView(R.id.tv_find_similar)
    ColorTextView tvFindSimilar;
    @BindView(R.id.tv_lend)
    ColorTextView tvLend;
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.fl_lock_panel)
    FrameLayout flLockPanel;
    Unbinder unbinder;
    @BindView(R.id.rl_customer)
    RoundLinearLayout rlCustomer;
    @BindView(R.id.rl_lock)
    RoundLinearLayout rlLock;
    @BindView(R.id.rl_one_price)
    RelativeLayout rlOnePrice;
    @BindView(R.id.tv_price_preview_hint_1)
    TextView tvPricePreviewHint1;
    @BindView(R.id.cb_download)
    CardView cbDownload;

    /**
     * Page index last selected in vpTop. When a video page is first, image N sits at page N+1, so
     * the preview index is currentPos - 1.
     */
    private int currentPos;

    /**
     * Stores the id in a Bundle so it survives fragment re-creation; onAttach reads it back.
     */
    public static ProductDetailFrag_backup getInstance(int pid) {
        ProductDetailFrag_backup frag = new ProductDetailFrag_backup();
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_ID_FLAG, pid);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Reads the product id before any view or request needs it. The IWXAPI instance is created
     * once per fragment object, but registerApp runs on every attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mPid = getArguments().getInt(PRODUCT_ID_FLAG);

        }
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        }
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Fullscreen is set right away and set again 280 ms later through timer(), so it holds even if
     * something else changes the window flags during resume; the disposable is cancelled in
     * onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.e(getClass().getSimpleName()+":onResume");
        AppBarUtils.setFullScreen(mActivity, true);
        disp1=timer();
    }



    /**
     * Returns true only when nothing on the page is open and the soft keyboard is hidden; every
     * other path closes one layer and returns false. The layers are checked in a fixed order:
     * fullscreen video, the resale bottom sheet, then the change-price panel and the resale
     * dialog. While the keyboard is visible it returns false without closing anything.
     */
    @Override
    public boolean onBack() {
        if (JCVideoPlayer.backPress()) {
            AppBarUtils.setFullScreen(mActivity, true);
            return false;
        }
        if (llBottomResale.getVisibility() == View.VISIBLE) {
            hideOrVisbileBottomDialog(false);
            return false;
        }else {
            if (!KeyboardUtils.isSoftInputVisible(mActivity)) {
              if (llChangePrice.getVisibility()==View.VISIBLE){
                  llChangePrice.setVisibility(View.GONE);
                  return false;
              }
              if (flResaleDialog.getVisibility()==View.VISIBLE){
                  flResaleDialog.setVisibility(View.GONE);
                  return false;
              }
              return true;
            }
        }

        return false;
    }
    /**
     * Handles of the three delayed fullscreen timers started from onResume, onHiddenChanged and
     * setUserVisibleHint; all three are cancelled together in onDestroyView.
     */
    private Disposable disp2,disp3,disp1;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e(getClass().getSimpleName()+":onHiddenChanged");

        AppBarUtils.setFullScreen(mActivity, true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        disp2=timer();
    }

    /**
     * Runs the inherited fullScreen on mActivity once, 280 ms after subscription; the caller keeps
     * the Disposable so it can be cancelled.
     */
    public Disposable timer() {
    return    RxUtils.timer(280L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long num) throws Exception {
                fullScreen(mActivity);

            }
        });
    }

    /**
     * The same delayed fullscreen reset as onResume, for when a pager changes the visibility hint
     * instead of calling onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(getClass().getSimpleName()+":setUserVisibleHint");
        AppBarUtils.setFullScreen(mActivity, true);
       disp3= timer(     );
    }

    /**
     * Creates the lists before the views because initDatasAfterViews hands mSources and mCustomers
     * to adapters, and later code only clears and refills those same instances.
     */
    @Override
    protected void initDatasBeforeViews() {
        mFavorProducts = new ArrayList<>();
        rxPermissions = new RxPermissions(mActivity);
        mThumbs = new ArrayList<>();
        mSources = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mSelectMedias = new ArrayList<>();
    }

    /**
     * Leaving the page exits fullscreen, cancels both progress dialogs so they do not outlive the
     * screen, and stops any video that is playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.e("onPause");
        AppBarUtils.setFullScreen(mActivity, false);
        if (mDialog != null) {
            mDialog.cancel();
        }
        if (mFileDialog != null) {
            mFileDialog.cancel();
        }
        // 全屏时,停播
        JCVideoPlayer.releaseAllVideos();

    }

    /**
     * The dialogs and panels are wired first, so their views have listeners before any data
     * arrives. The loading indicator is shown next and hidden in requestProduct's callbacks.
     * requestCreditPoint then chains on to requestProduct, which fills the page asynchronously.
     */
    @Override
    protected void initDatasAfterViews() {
        initCustomerDialog();
        // 初始化转发弹窗
        initResaleBottomSheet();
        // 初始化改价浮层面板
        initChangePricePanel();
        mActivity.visibleLoading();
        // 请求公约函
        requestCreditPoint();
        // Released in onDestroyView through remove and unRegisterReceiver.
        mDownloadHelper = new DownloadHelper(mActivity);
        mDialog = new CustomProgressDialog(mActivity).create();
        // Used by popupLock while the lock notice loads; mFileDialog is only cancelled in onPause.
        mFileDialog = new CustomProgressDialog(mActivity).setDefaultInfo("请稍等片刻!").visibilitile(true).create();
        // The toolbar starts white at alpha 0 with an invisible title; the scroll listener in
        // initListeners raises the alpha as the page scrolls.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mToolbar.getBackground().setAlpha(0);
        mTvTitle.setAlpha(0);
        // Sets the top frame's height to the screen width so the banner is square, for example
        // 1080 px by 1080 px on a 1080 px wide screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTop.getLayoutParams();
        layoutParams.height = DensityUtils.getScreenWidth();
        mFlTop.setLayoutParams(layoutParams);
        // Lets the scroll view use the toolbar and the top frame to compute the fade that
        // initListeners receives through done(flag, alpha).
        mScrollView.setTitleAndHead(mToolbar, mFlTop);
        mDetailPicsAdapter = new ProductDetailPicsAdapter(R.layout.item_product_detail_pic,
                mSources);

        // Vertical scrolling is turned off so the list lays out at full height inside the outer
        // scroll view, and only the outer view scrolls.
        mRvDescPics.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });
        mRvDescPics.setAdapter(mDetailPicsAdapter);
        // Runs in parallel with the product request, because it needs only mPid to mark the
        // favorite icon.
        requestUserFavorPids(true);
        // 初始化锁定协议界面
        initDialogLock();

        // 图片
        String tempRoot = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM).getAbsolutePath() + File.separator + "dorrefen_temp" + File
                .separator;
        // The DCIM/dorrefen_temp folder that sharePicture downloads into is created if missing, or
        // emptied if present, so the forward flow starts from an empty folder on each view setup.
        File file = new File(tempRoot);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            FileUtils.deleteAllInDir(file);
        }
        // 适配
        mIvLeftBack.setImageResource(R.drawable.details_btn_back);
    }

    /**
     * @功能描述:初始化转发底部弹窗
     */

    private void initResaleBottomSheet() {

        // Passes the getDesc text so that downloadMedia also copies the product description to the
        // clipboard once the download succeeds.
        tvDownloadVideo.setOnClickListener(v -> {
            hideOrVisbileBottomDialog(false);
            downloadMedia(getDesc());
        });

        // 打开转发面板
        tvForwardPics.setOnClickListener(v -> {
            hideOrVisbileBottomDialog(false);
            mFlMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flResaleDialog.setVisibility(View.VISIBLE);
                    etResalePrice.setFocusable(isRange);
                    etResalePrice.setFocusableInTouchMode(isRange);
                }
            }, 200);
            // Focuses the root view so the back key reaches the fragment instead of a child view.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        });

        // 取消转发弹窗
        tvCancelResaleBottom.setOnClickListener(v -> {
            hideOrVisbileBottomDialog(false);
        });

        // 转发面板关闭弹窗
        flBottomResale.setOnClickListener(v -> hideOrVisbileBottomDialog(false));

    }

    /**
     * true slides llBottomResale up from one full height below its place (Y from 1 to 0, relative
     * to itself) over 150 ms. false slides it down the same distance. In both cases the view's
     * visibility is set right after the animation starts.
     */
    public void hideOrVisbileBottomDialog(boolean flag) {
        if (flag) {
            flBottomResale.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation
                    .RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation
                    .RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            animation.setDuration(150);
            animation.setInterpolator(new AccelerateInterpolator());
            llBottomResale.startAnimation(animation);
            llBottomResale.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation
                    .RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation
                    .RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
            animation.setDuration(150);
            animation.setInterpolator(new AccelerateInterpolator());
            llBottomResale.startAnimation(animation);
            llBottomResale.setVisibility(View.GONE);
            // The backing frame is hidden 300 ms later so the 150 ms slide-out is still visible
            // over it.
            flBottomResale.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flBottomResale.setVisibility(View.GONE);
                }
            }, 300);
        }
    }


    /**
     * Builds the clipboard text for downloadMedia: title, short description, then either the
     * negotiable label or the formatted price, then size lines, id, warehouse number and spec
     * rows. Returns "" while mProduct is null.
     */
    private String getDesc() {
        String desc = "";
        if (mProduct != null) {
            String shortDesc = mProduct.getShort_description() != null ? mProduct
                    .getShort_description() : "";
            SizeBean sizeBean = mProduct.getSize();
            // The size header is added when any dimension is positive; each dimension with a
            // non-zero value is added on its own. For example, length 30, width 0 and height 12
            // give "\n 【尺寸】长：30 高：12 ".
            String sizeHint = ((sizeBean != null) && (sizeBean.getHeight() > 0 ||
                    sizeBean.getWidth() > 0 || sizeBean.getLength() > 0)) ? "\n 【尺寸】" :
                    "";
            String sizeLength = (mProduct.getSize() != null && (sizeBean.getLength() != 0)) ?
                    "长：" + sizeBean.getLength() + " " : "";
            String sizeWidth = (mProduct.getSize() != null && sizeBean.getWidth() != 0) ? "宽：" +
                    sizeBean.getWidth() + " " : "";
            String sizeHeight = (mProduct.getSize() != null && sizeBean.getHeight() != 0) ?
                    "高：" + sizeBean.getHeight() + " " : "";
            BaseSizeBean base_size = mProduct.getBase_size();
            String base_sizeHint = ((base_size != null) && (base_size.getHeight() > 0 ||
                    base_size.getWidth() > 0 || base_size.getLength() > 0)) ? "\n 【裸翠尺寸】" :
                    "";
            String baseSizeLength = (base_size != null && base_size.getLength() != 0) ?
                    "长：" + base_size.getLength() + " " : "";
            String baseSizeWidth = (base_size != null && base_size.getWidth() != 0) ? "宽：" +
                    base_size.getWidth() + " " : "";
            String baseSizeHeight = (base_size != null && base_size.getHeight() != 0) ?
                    "高：" + base_size.getHeight() + " " : "";
            String pnNo = (mProduct.getPn() != null && mProduct.getPn().length() > 0) ?
                    "\n仓库号：" + mProduct.getPn() : "";
            // 种水
            String zz = mTvWater.getText().length() > 3 ? "\n" + mTvWater.getText() : "";
            // 颜色
            String yz = mTvColor.getText().length() > 3 ? "\n" + mTvColor.getText() : "";
            // 手镯尺寸
            String gy = mTvBraceletSize.getText().length() > 5 ? "\n" + mTvBraceletSize.getText() : "";
            String priceStr = "";
            // mPrice is always kept in yuan by initSalePrice, so in 万 mode it is divided back
            // down. For example, mPrice 25000 gives the text for 2.5 followed by " 万".
            if (!isYuanUnit) {
                priceStr = CustomUtils.confirmFloatNumber(mPrice / 10000) + " 万";
            } else {
                priceStr = CustomUtils.confirmFloatNumber(mPrice) + " 元";
            }
          // A negotiable product shows its label in place of a price, falling back to "询价" when
          // the label is null.
          String  negotiable_labelText = mProduct.getNegotiable_label() != null ? mProduct
                    .getNegotiable_label() : "询价";
            //尺寸和价格同时展示
            if (mProduct.getNegotiable()) {
                desc = mProduct.getTitle() + "\n" + shortDesc + "\n" + negotiable_labelText +
                        sizeHint + sizeLength + sizeWidth + sizeHeight + base_sizeHint +
                        baseSizeLength + baseSizeWidth + baseSizeHeight + "\n编码：" + mProduct
                        .getId() + pnNo + zz + yz + gy;
            } else {

                desc = mProduct.getTitle() + "\n " + shortDesc + "\n " + priceStr + sizeHint
                        + sizeLength + sizeWidth + sizeHeight + base_sizeHint + baseSizeLength
                        + baseSizeWidth + baseSizeHeight + "\n编码：" + mProduct.getId() + pnNo +
                        zz + yz + gy;
            }
        }
        return desc;
    }


    /**
     * @功能描述:初始化转发弹窗
     */
    private void initResaleDialog() {
        initResaleDatas();
        // When the keyboard listener reports a negative height, the root view takes focus back 300
        // ms later, so the next back press goes to the fragment.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils
                .OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height < 0) {
                    // 隐藏键盘
                    View view = getView();
                    if (view != null) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setFocusableInTouchMode(true);
                                view.requestFocus();
                            }
                        }, 300);
                    }
                }
            }
        });
        // For fixed-price products, a tap hides the system keyboard and shows the change-price
        // panel. After 500 ms, which lets the panel appear, etPrice gets focus with the cursor at
        // its end, ready for the custom keyboard.
        etResalePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inquiry) {
                    KeyboardUtils.hideSoftInput(mActivity);
                    llChangePrice.setVisibility(View.VISIBLE);
                    etPrice.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 设置键盘布局
                            etPrice.requestFocus();
                            etPrice.setFocusable(true);
                            etPrice.setCursorVisible(true);
                            etPrice.setFocusableInTouchMode(true);
                            etPrice.setSelection(etPrice.getText().length());

                        }
                    }, 500);
                }

            }
        });

        // Touching the description closes the price panel; returning false lets the EditText still
        // handle the touch and take focus.
        etProductDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llChangePrice.setVisibility(View.GONE);
                return false;
            }
        });

        llChangePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llChangePrice.setVisibility(View.GONE);
            }
        });

        // In range mode the price is read from etResalePrice; otherwise from etPrice. A blank
        // price is rejected unless the product is negotiable, and a blank description is always
        // rejected.
        tvResaleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = (isRange ? etResalePrice : etPrice).getText().toString().trim();
                if (!mProduct.getNegotiable() && price.length() == 0) {
                    ToastUtils.toastCenter("价格不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etProductDesc.getText().toString().trim())) {
                    ToastUtils.toastCenter("描述不能为空");
                    return;
                }
                // A typed range price is treated as yuan, and mPrice is recomputed from it before
                // forwarding, so gotoForward appends no 万元 suffix.
                if (isRange) {
                    isYuanUnit = true;
                    initSalePrice(price);
                }
                sharePicture(price, WXSceneTimeline);
            }
        });
        // Cancel and a tap on the backdrop both only hide the dialog; the typed price and
        // description stay for the next opening.
        tvResaleCancel.setOnClickListener(v -> {
            flResaleDialog.setVisibility(View.GONE);
        });
        flResaleDialog.setOnClickListener(v -> {
            flResaleDialog.setVisibility(View.GONE);
        });
    }

    /**
     * True when the product carries a custom negotiable label other than "询价"; the user then types
     * a free price into etResalePrice in yuan.
     */
    boolean isRange = false;

    /**
     * @功能描述:初始化转发数据
     */
    private void initResaleDatas() {
        if (mProduct != null) {
            String negotiable_label = mProduct.getNegotiable_label();
            // A product that is not negotiable but has a label other than "询价" still lands in
            // range mode through the else-if, because that branch does not test getNegotiable.
            if (mProduct.getNegotiable() && (negotiable_label == null || negotiable_label.equals
                    ("") || negotiable_label.equals("询价"))) {
                etResalePrice.setText("询价商品，不可以修改价格");
                tvOriginalPrice.setText("询价");
                inquiry = true;
            } else if (negotiable_label != null && negotiable_label.length() > 0 && !negotiable_label.equals("询价")) {
                isRange = true;
                inquiry = true;
                etResalePrice.setHint("填写你想出售的价格 " + negotiable_label);
                tvOriginalPrice.setText(negotiable_label);
            }

            // Fixed-price prefill: price "25000" becomes 2.5 shown as "2.5万元" with isYuanUnit
            // false, and initSalePrice("2.5") restores mPrice to 25000. Price "8000" keeps yuan:
            // the original price reads "8000元" and the fields get "8000.0".
            if (!inquiry) {
                etResalePrice.setHint("请输入你想要的价格");
                // parseDouble throws for a null or non-numeric price string, so this path assumes
                // the server sends a numeric price.
                double s1 = Double.parseDouble(mProduct.getPrice());
                tvResalePriceUnit.setVisibility(View.VISIBLE);
                tvResalePriceUnit.setText(s1 > 10000 ? "万元" : "元");
                if (s1>10000){
                    s1=s1/10000;
                    tvOriginalPrice.setText(s1+"万元" );
                }else{
                    tvOriginalPrice.setText(mProduct.getPrice()+"元" );
                }
                if (Double.parseDouble(mProduct.getPrice()) > 10000) {
                    isYuanUnit = false;
                } else {
                    isYuanUnit = true;
                }
                changeStatusPriceUnit(tvWang, tvYuan);
                etResalePrice.setText(Double.toString(s1));
                // Setting etPrice fires mTextPriceWatcher, which also calls initSalePrice with the
                // same value before the explicit call below.
                etPrice.setText(Double.toString(s1));
                initSalePrice(etResalePrice.getText().toString().trim());
            }
            // Prefilled description for the forward dialog. Unlike getDesc, it puts the id before
            // the sizes, uses "尺寸：" style labels and leaves the price out.
            String shortDesc = !StringUtils.isEmpty(mProduct.getShort_description()) ? "\n " +
                    mProduct.getShort_description() : "";
            String sizeHint = ((mProduct.getSize() != null) && (mProduct.getSize()
                    .getHeight() > 0 || mProduct.getSize().getWidth() > 0 || mProduct.getSize()
                    .getLength() > 0)) ? "\n 尺寸：" : "";
            String sizeLength = (mProduct.getSize() != null && (mProduct.getSize().getLength() != 0)) ?
                    "长：" + mProduct.getSize().getLength() + " " : "";
            String sizeWidth = (mProduct.getSize() != null && mProduct.getSize().getWidth() != 0) ? "宽：" +
                    mProduct.getSize().getWidth() + " " : "";
            String sizeHeight = (mProduct.getSize() != null && mProduct.getSize().getHeight() != 0) ? "高：" +
                    mProduct.getSize().getHeight() + " " : "";
            String base_sizeHint = ((mProduct.getBase_size() != null) && (mProduct.getBase_size()
                    .getHeight() > 0 || mProduct.getBase_size().getWidth() > 0 || mProduct.getBase_size
                    ().getLength() > 0)) ? "\n 裸翠尺寸：" : "";
            String baseSizeLength = (mProduct.getBase_size() != null && mProduct.getBase_size()
                    .getLength() != 0) ? "长：" + mProduct.getBase_size().getLength() + " " :
                    "";
            String baseSizeWidth = (mProduct.getBase_size() != null && mProduct.getBase_size()
                    .getWidth() != 0) ? "宽：" + mProduct.getBase_size().getWidth() + " " : "";
            String baseSizeHeight = (mProduct.getBase_size() != null && mProduct.getBase_size()
                    .getHeight() != 0) ? "高：" + mProduct.getBase_size().getHeight() + " " : "";
            String pnNo = !StringUtils.isEmpty(mProduct.getPn()) ? "\n 仓库号：" +
                    mProduct.getPn() : "";
            // 种水
            String zz = mTvWater.getText().length() > 3 ? "\n" + mTvWater.getText() : "";

            // 颜色
            String yz = mTvColor.getText().length() > 3 ? "\n" + mTvColor.getText() : "";

            // 手镯尺寸
            String gy = mTvBraceletSize.getText().length() > 5 ? "\n" + mTvBraceletSize.getText() : "";

            String desc = mProduct.getTitle() + shortDesc + "\n编码：" + mProduct.getId() + sizeHint + sizeLength + sizeWidth + sizeHeight +
                    base_sizeHint + baseSizeLength + baseSizeWidth + baseSizeHeight + pnNo + zz + yz + gy;
            etProductDesc.setText(desc);
        }
    }


    /**
     * @功能描述:初始化改价浮层
     */
    private void initChangePricePanel() {
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));
        // 新的改价流程
        initKeyBoard(etPrice);
        // Both unit buttons share one handler. The clicked view's id decides the unit, and the
        // preview is recomputed from the unchanged typed number. For example, "3" reads as 30000
        // yuan under 万 and 3 yuan under 元.
        tvWang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYuanUnit = v.getId() == R.id.tv_yuan ? true : false;
                changeStatusPriceUnit(tvWang, tvYuan);
                initSalePrice(etPrice.getText().toString().trim());
            }
        });
        tvYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYuanUnit = v.getId() == R.id.tv_yuan ? true : false;
                changeStatusPriceUnit(tvWang, tvYuan);
                initSalePrice(etPrice.getText().toString().trim());
            }
        });
    }

    /**
     * false means the typed price is in units of 10000 yuan (万). It starts false and is set from
     * the product price in initResaleDatas, or forced to true in range mode.
     */
    boolean isYuanUnit;

    /**
     * @功能描述:初始化键盘
     */
    private void initKeyBoard(EditText et) {
        keyboardUtil = new KeyboardUtil(mActivity, true);
        keyboardUtil.attachTo(et);
        //监听价格输入
        et.addTextChangedListener(mTextPriceWatcher);
        // 确定事件
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                llChangePrice.setVisibility(View.GONE);
                if (!et.getText().toString().trim().equals("")) {
                    tvResalePriceUnit.setVisibility(View.VISIBLE);
                    etResalePrice.setText(et.getText().toString());
                }


            }
        });
        // 取消事件
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                llChangePrice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Updates the yuan preview on every keystroke. It also strips invalid leading characters after
     * each change.
     */
    private TextWatcher mTextPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initSalePrice(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text starting with "." is cleared in both units; in yuan mode text starting with "0"
            // is cleared as well, so "0.5" is allowed in 万 but not in 元. Clearing fires the
            // watcher again with "", which blanks the preview.
            String sb = s.toString();
            if (sb.startsWith(".")) {
                s.clear();
            } else if (isYuanUnit && sb.startsWith("0")) {
                s.clear();
            }
        }
    };
    /**
     * Current resale price in yuan, whichever unit is selected; read by getDesc and stored in the
     * forward bean.
     */
    private double mPrice;

    /**
     * @功能描述:初始化售价页面
     */
    private void initSalePrice(String price) {
        if (DigitUtils.isNumberV2(price)) {
            mPrice = Double.valueOf(price);
            DecimalFormat df = new DecimalFormat("###,###.00");
            if (!isYuanUnit) {
                mPrice *= 10000;
            }
            String format = df.format(mPrice);
            // Only a trailing ".00" is cut, so whole amounts drop their decimals and other
            // fractions keep both digits.
            if (format.contains(".00")) {
                format = format.substring(0, format.indexOf(".00"));
            }
            if (price.equals("0")) {
                tvPricePreview.setText("  0元");
            } else {
                tvPricePreview.setText(format + " 元");
            }

        } else {
            tvPricePreview.setText("");
        }
    }

    /**
     * The selected unit gets a filled main_color_2 background with white text and no border. The
     * other unit gets a white background, main_color_2 text and a 1 dp border. The unit label
     * beside the resale price is updated to match.
     */
    private void changeStatusPriceUnit(ColorTextView tvWang, ColorTextView tvYuan) {
        // 单位
        tvResalePriceUnit.setText(isYuanUnit ? "元" : "万元");

        // 元
        tvYuan.getColorTextViewHelper().setTextColorNormal
                (ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color
                        .main_color_2));
        tvYuan.getColorTextViewHelper().setBackgroundColorNormal
                (ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color
                        .white));
        tvYuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tvYuan.getColorTextViewHelper().setBorderColorNormal
                (ContextCompat.getColor(mActivity, R.color.main_color_2));


        // 万元
        tvWang.getColorTextViewHelper().setTextColorNormal
                (ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color
                        .white));
        tvWang.getColorTextViewHelper().setBackgroundColorNormal
                (ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color
                        .main_color_2));
        tvWang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tvWang.getColorTextViewHelper().setBorderColorNormal
                (ContextCompat.getColor(mActivity, R.color.main_color_2));
    }

    /**
     * Only the response code is logged. The product request starts from both the success and the
     * failure callback, so the page loads whatever this call returns, but only after it finishes.
     */
    private void requestCreditPoint() {
        CedictService cedictService = RetrofitHelper.getSingleton().getRetrofit()
                .create(CedictService.class);
        Call<CreditPoint> call = cedictService.getCreditPoint(App.getOwnApiKey());
        call.enqueue(new Callback<CreditPoint>() {
            @Override
            public void onResponse(Call<CreditPoint> call, Response<CreditPoint> response) {
                LogUtils.d("请求成功" + response.code());
                StatusUtils.isSuccess(response.code());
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
     * Inflated once; the adapter shares the mCustomers list, which requestCustomers fills later.
     */
    private void initCustomerDialog() {
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView rvCustomer = customerView.findViewById(R.id.rv_customer);
        rvCustomer.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        rvCustomer.setAdapter(mCustomerAdapter);
    }

    /**
     * Needs mProduct, so it runs from initProductData. On a successful response with a body, the
     * list contents are replaced in place; on failure the existing entries stay.
     */
    private void requestCustomers() {
        CustomerService customerService = RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(CustomerService.class);
        Call<List<Customer>> call = customerService.getCustomers(String.valueOf(mProduct.getId()));
        call.enqueue(new Callback<List<Customer>>() {
            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    if (response.body() != null) {
                        mCustomers.clear();
                        mCustomers.addAll(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Customer>> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }


    /**
     * @功能描述 获取收藏商品ids
     */
    private void requestUserFavorPids(boolean requestSize) {
        RetrofitFactory.getService(UserFavoriteService.class)
                .getUserFavorProductsByLimit(App.getOwnApiKey(), 1000)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<FavorProduct>>() {

                    @Override
                    public void onHandleResponse(int code, List<FavorProduct>
                            favorProductList) {
                        if (StatusUtils.isSuccess(code)) {
                            if (favorProductList != null && favorProductList.size() > 0) {
                                for (int i = 0; i < favorProductList.size(); i++) {
                                    FavorProduct favorProduct = favorProductList.get(i);
                                    if (favorProduct.getProduct().getId() == mPid) {
                                        mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds
                                                (0, R.drawable.icon_collection_seleted, 0, 0);
                                        hasfavor = true;
                                        return;
                                    }

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds one page per media item: a video page first when the product has a video, then one
     * page per image, in server order. For example, a video and 3 images give 4 pages, with num =
     * 3.
     */
    private void initBanner() {
        mViews = new ArrayList<>();
        ImageView ivVideoImage;
        ImageView ivPlayVideo;
        ChangeDrawableTextView tvDownload;
        if (mProduct.getVideo() != null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout
                    .frag_product_detail_child_video, null);
            ivVideoImage = view.findViewById(R.id.iv_video_image);
            ivPlayVideo = view.findViewById(R.id.iv_play_video);
            tvDownload = view.findViewById(R.id.tv_download);
            // 设置缩略图
            ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, mProduct.getVideo()
                    .getThumb(), ivVideoImage);
            // Plays the video source fullscreen with a fixed title string.
            ivPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class,
                            mProduct.getVideo().getSource(),
                            "我是标题，你看不见我，哈哈哈");
                }
            });
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing null skips the clipboard copy, because downloadMedia
                    // only copies a non-empty description.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    downloadMedia(null);
                                }
                            });
                }
            });
            mViews.add(view);
        }

        if (mProduct.getImages() != null) {
            for (ImageOrVideoBean imageOrVideoBean : mProduct.getImages()) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout
                        .frag_product_detail_child_iamge, null);
                ImageView iv_pic_iamge = view.findViewById(R.id.iv_pic_iamge);
                // The preview opens mSelectMedias at the current page index, shifted down by one
                // when a video page occupies index 0.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectMedias.size() > 0) {
                            PictureSelector.create(mActivity)
                                    .externalPicturePreview(mProduct.getVideo()
                                            != null ? currentPos - 1 : currentPos, mSelectMedias);
                        }

                    }
                });
                ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, imageOrVideoBean
                        .getThumb(), iv_pic_iamge);
                mViews.add(view);

            }
        }
        // num defaults to 1 so the counter reads "1/1" when there is no image list. With both
        // video and images the radio group is shown; with images only, the counter is shown and
        // the radio group hidden; with video only, both are hidden.
        num = 1;
        if (mProduct.getVideo() != null && mProduct.getImages() != null) {
            if (rgVideoOrPic != null) {
                rgVideoOrPic.setVisibility(View.VISIBLE);
            }
        } else if (mProduct.getVideo() == null && mProduct.getImages() != null) {
            // 没视频有图片
            tvCurrentPos.setVisibility(View.VISIBLE);
            rgVideoOrPic.setVisibility(View.GONE);
        } else if (mProduct.getVideo() != null && mProduct.getImages() == null) {
            tvCurrentPos.setVisibility(View.GONE);
            rgVideoOrPic.setVisibility(View.GONE);
        }
        if (mProduct.getImages() != null) {
            num = mProduct.getImages().size();
        }
        tvCurrentPos.setText("1/" + num);
        // Picking video jumps to page 0 and hides the counter; picking pictures shows it and jumps
        // to page 1, the first image.
        rgVideoOrPic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_video) {
                    vpTop.setCurrentItem(0);

                    tvCurrentPos.setVisibility(View.GONE);
                }
                if (checkedId == R.id.rb_pic) {
                    tvCurrentPos.setVisibility(View.VISIBLE);
                    vpTop.setCurrentItem(1);
                }
            }
        });

        // Serves the pre-built views from mViews; pages are added and removed, never re-inflated.
        vpTop.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull
                    Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });


        vpTop.setIfCanScroll(true);
        vpTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            // With images only, pages are 0-based images, so the counter shows position + 1. With
            // a video first, page N is image N, so position is shown as is. For example, page 2 of
            // a video-plus-3-images product reads "2/3".
            @Override
            public void onPageSelected(int position) {

                currentPos = position;
                if (mProduct.getVideo() == null && mProduct.getImages() != null) {
                    tvCurrentPos.setText((position + 1) + "/" + num);
                } else {
                    tvCurrentPos.setText((position) + "/" + num);
                }
                // Keeps the radio group in step with swipes: page 0 checks the video button, and
                // any later page checks the pictures button.
                if (mProduct.getVideo() != null && mProduct.getImages() != null) {
                    if (position == 0) {
                        RadioButton childAt = (RadioButton) rgVideoOrPic.getChildAt(0);
                        childAt.setChecked(true);
                    }
                    if (position > 0) {
                        RadioButton childAt = (RadioButton) rgVideoOrPic.getChildAt(1);
                        childAt.setChecked(true);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * @功能描述:获取商品详情
     */
    private void requestProduct() {
        Call<ProductWithSpec> call = RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(ProductService.class)
                .get(App.getOwnApiKey(), mPid);
        mCalls.add(call);
        call.enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                mActivity.hideLoading();
                LogUtils.d("详情页:" + mPid + ",uid:" + App.getCurrentUserId() + ",key" + App
                        .getOwnApiKey());
                if (StatusUtils.isSuccess(response.code()) && getView() != null) {
                    mProduct = response.body();
                    initProductData();
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable t) {
                Logger.e(t.getMessage());
                mActivity.hideLoading();
                call.cancel();
            }
        });
    }

    /**
     * @功能描述:初始化数据至页面
     */
    private void initProductData() {
        //获取客服列表
        requestCustomers();
        // Both purchase buttons are hidden when the product is not saleable or is already sold;
        // direct buy is also hidden for negotiable or locked products.
        if (!mProduct.isIs_saleable() || mProduct.isIs_sold()) {
            mBtResale.setVisibility(View.GONE);
            mBtDirectBuy.setVisibility(View.GONE);
        }

        //无获取价格,隐藏购买按钮
        if (mProduct.getNegotiable() && mBtDirectBuy != null) {
            mBtDirectBuy.setVisibility(View.GONE);
        }
        // 已锁定隐藏购买
        if (mProduct.getLocked() && mBtDirectBuy != null) {
            mBtDirectBuy.setVisibility(View.GONE);
        }
        mThumbs.clear();
        mSources.clear();
        // Each image adds its thumb and source to the lists and a LocalMedia for the full-screen
        // preview, so list indexes match image indexes.
        if (mProduct.getImages() != null && mProduct.getImages().size() > 0) {
            for (ImageOrVideoBean image : mProduct.getImages()) {
                mThumbs.add(image.getThumb());
                mSources.add(image.getSource());
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(image.getSource());
                mSelectMedias.add(localMedia);
            }
            mDetailPicsAdapter.loadMoreComplete();
            mDetailPicsAdapter.notifyDataSetChanged();
            // The banner is built when there are images or a video; with neither, vpTop gets no
            // adapter.
            initBanner();
        } else if (mProduct.getVideo() != null) {
            initBanner();
        }
        // 请求店铺数据
        requestStat(mProduct.getStore().getId());
        mTvProductTitle.setText(mProduct.getTitle());
        // The lock state comes from the server here and is changed afterwards by requestLock;
        // onClick reads it to block buying and a second lock.
        mLockFlag = mProduct.getLocked();
        if (mLockFlag) {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_seleted, 0, 0);
        } else {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_default, 0, 0);
        }
        // 仓库号
        tvWarehouseNumber.setVisibility(!StringUtils.isEmpty(mProduct.getPn()) ? View.VISIBLE : View.GONE);
        tvWarehouseNumber.setText("仓库号：" + mProduct.getPn());

        tvId.setText("编码：" + mProduct.getId());
        // 获取价格详情
        getPriceDetail();

        // Category path joined with two spaces, for example ["A","B"] gives "品类：A  B  ".
        if (mProduct.getCategory_tree() != null && mProduct.getCategory_tree().size() > 0) {
            mTvCategory.setVisibility(View.VISIBLE);
            String category = "品类：";
            for (String s : mProduct.getCategory_tree()) {
                category += s + "  ";
            }
            mTvCategory.setText(category);
        }
        // Each specification goes to one row by its title: titles containing "种" or "其它" go to the
        // water row, then titles containing "mm" go to the bracelet size, and everything else goes
        // to color. A later spec of the same kind overwrites the earlier one.
        if (mProduct.getSpecifications() != null) {
            for (int i = 0; i < mProduct.getSpecifications().size(); i++) {
                SpecificationsBean specificationsBean = mProduct.getSpecifications().get(i);
                if (specificationsBean.getTitle().contains("种") || specificationsBean.getTitle().contains("其它")) {
                    mTvWater.setVisibility(View.VISIBLE);
                    mTvWater.setText("种水：" + specificationsBean.getTitle());
                } else {
                    if (specificationsBean.getTitle().contains("mm")) {
                        mTvBraceletSize.setVisibility(View.VISIBLE);
                        mTvBraceletSize.setText("手镯尺寸：" + specificationsBean.getTitle());
                    } else {
                        mTvColor.setVisibility(View.VISIBLE);
                        mTvColor.setText("颜色：" + specificationsBean.getTitle());
                    }
                }
            }
        }
        // The lent region takes priority over the region. The loop starts at index 1, so the first
        // tree element is left out; for example ["A","B","C"] shows "所在地： B C".
        if (mProduct.getLent_region_tree() != null && mProduct.getLent_region_tree().size() > 0) {
            mTvLocation.setVisibility(View.VISIBLE);
            String address = "";
            for (int i = 1; i < mProduct.getLent_region_tree().size(); i++) {
                address = address + " " + mProduct.getLent_region_tree().get(i);
            }
            mTvLocation.setText("所在地：" + address);
        } else if (mProduct.getRegion_tree() != null && mProduct.getRegion_tree().size()> 0) {
            mTvLocation.setVisibility(View.VISIBLE);
            String address = "";
            for (int i = 1; i < mProduct.getRegion_tree().size(); i++) {
                address = address + " " + mProduct.getRegion_tree().get(i);
            }
            mTvLocation.setText("所在地：" + address);
        } else {
            mTvLocation.setVisibility(View.INVISIBLE);
        }
        // Dimensions are appended to the existing text, with "*" between them and " (mm)" at the
        // end. The row is hidden when every dimension is 0 or less.
        SizeBean size = mProduct.getSize();
        if (size != null) {
            mTvSizeInfos.append("尺寸：");
            if (size.getLength() > 0) {
                mTvSizeInfos.append("长:" + size.getLength());
            }

            if (size.getWidth() > 0) {
                mTvSizeInfos.append("*宽:" + size.getWidth());
            }

            if (size.getHeight() > 0) {
                mTvSizeInfos.append("*厚:" + size.getHeight());
            }
            mTvSizeInfos.append(" (mm)");
            if (size.getLength() > 0 || size.getWidth() > 0 || size.getHeight() > 0) {
                mTvSizeInfos.setVisibility(View.VISIBLE);
            } else {
                mTvSizeInfos.setVisibility(View.GONE);
            }
        }
        BaseSizeBean base_size = mProduct.getBase_size();
        if (base_size != null) {
            tvNakedSize.append("裸翠：");
            if (base_size.getLength() > 0) {
                tvNakedSize.append("长:" + base_size.getLength());
            }

            if (base_size.getWidth() > 0) {
                tvNakedSize.append("*宽:" + base_size.getWidth());
            }

            if (base_size.getHeight() > 0) {
                tvNakedSize.append("*厚:" + base_size.getHeight());
            }
            tvNakedSize.append(" (mm)");
            if (base_size.getLength() > 0 || base_size.getWidth() > 0 || base_size.getHeight() > 0) {
                tvNakedSize.setVisibility(View.VISIBLE);
            } else {
                tvNakedSize.setVisibility(View.GONE);
            }
        }
        // 短描述
        if (!StringUtils.isEmpty(mProduct.getShort_description())) {
            mTvShortDesc.setVisibility(View.VISIBLE);
            mTvShortDesc.setText(mProduct.getShort_description());
        } else {
            mTvShortDesc.setVisibility(View.GONE);
        }
        initResaleDialog();
    }

    /**
     * @功能描述:显示价格,议价商品显示议价标签
     */
    private void getPriceDetail() {
        double cPrice = Double.parseDouble(mProduct.getPrice());
        if (mProduct.getNegotiable()) {
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mTvPrice.setText(!StringUtils.isEmpty(mProduct.getNegotiable_label()) ?
                    mProduct.getNegotiable_label() : "询价");

        } else {
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // Prices over 10000 are shown in 万 through confirmFloatNumber; smaller prices print
            // the double directly, so "8000" shows as "￥8000.0元".
            if (cPrice > 10000) {
                mTvPrice.setText("￥" + CustomUtils.confirmFloatNumber(cPrice / 10000) +
                        "万");
            } else {
                mTvPrice.setText("￥" + cPrice + "元");
            }
        }
    }

    /**
     * @功能描述:获取店铺信息
     */

    private void requestStat(int store_id) {
        StoreService storeService = RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class);
        Call<Stat> call = storeService.getStat(store_id);
        call.enqueue(new Callback<Stat>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Stat> call, Response<Stat> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    Stat stat = response.body();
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
        // The back-to-top button appears when the scroll view reports the bottom and disappears at
        // the top.
        mScrollView.setScanScrollChangedListener(new AlphaTitleScrollView
                .ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                flToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToTop() {
                flToTop.setVisibility(View.GONE);
            }
        });


        // 滑动事件
        mScrollView.setScrollChangeListener(new AlphaTitleScrollView.OnScrollChangeListener() {
            @Override
            public void done(boolean flag, int alpha) {
                if (NoNullUtils.isNoNull(mIvLeftBack)) {
                    Logger.e("close");
                    mIvLeftBack.setImageResource(flag ? R.drawable.login_btn_back : R.drawable
                            .details_btn_back);
                }

                if (mToolbar != null && mTvTitle != null) {
                    mTvTitle.setAlpha(alpha);
                    mTvTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                    if (mProduct != null) {
                        mTvTitle.setText("商品详情");
                    }
                }
            }
        });
        // 事件监听
        mBtResale.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvFavor.setOnClickListener(this);
        mTvLocking.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
        mBtDirectBuy.setOnClickListener(this);
        mIvLeftBack.setOnClickListener(this);
        mDetailPicsAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mCustomerAdapter.setOnItemClickListener(new MyItemCustomerClickListener());
        mRlConsult.setOnClickListener(this);
        flToTop.setOnClickListener(this);
        tvFindSimilar.setOnClickListener(this);
        mIvLeftBack.setOnClickListener(this);
        clResale.setOnClickListener(this);

        flDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(mIvLeftBack)) {
                    back();
                }
            }
        });
        // 基于keyCode响应统一返回键
        etPrice.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (llChangePrice.getVisibility() == View.VISIBLE) {
                        // 输入框点击返回，事件序列：item销毁》页面返回监听》键盘隐藏》焦点销毁
                        // 设置etPrice不可获取焦点，防止输入框的焦点销毁触发自动显示键盘，点击item的焦点销毁触发自动隐藏键盘
                        etPrice.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                etPrice.setFocusable(false);
                                etPrice.setCursorVisible(false);
                                etPrice.setFocusableInTouchMode(true);
                                View view = getView();
                                if (view != null) {
                                    view.setFocusableInTouchMode(true);
                                    view.requestFocus();
                                }
                            }
                        }, 200);
                        llChangePrice.setVisibility(View.GONE);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Closes pending Retrofit calls, leaves fullscreen and disposes the three timers before
     * unbinding. After unbind the bound views are null, which is why later callbacks check views
     * such as tvFavorHint and mFlMain for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RetrofitHelper.close(mCalls);
        AppBarUtils.setFullScreen(mActivity, false);
        RxUtils.cancelAll(disp1,disp2,disp3);
        if (mDownloadHelper != null) {
            mDownloadHelper.remove();
            mDownloadHelper.unRegisterReceiver();
        }
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Buying requires login and a loaded product. A locked product only shows a toast;
            // otherwise ConfirmOrderFragV2 replaces this page in R.id.act_home with a back-stack
            // entry.
            case R.id.bt_direct_buy:
                if (App.checkLogin(mActivity)) {
                    if (mProduct != null) {
                        if (mLockFlag) {
                            Toast.makeText(mActivity, "此商品已被锁定,请联系客服.", Toast.LENGTH_SHORT).show();
                        } else {
                            FragHelper.getInstance().switchFragHasBack(mActivity, R.id
                                    .act_home, this, ConfirmOrderFragV2.getInstance
                                    (mProduct.getId()), true);
                        }
                    }
                }
                break;
            case R.id.tv_left_1:
            case R.id.iv_left_back:
                back();
                break;
            // A product that is already locked only shows a toast pointing to the user's lock
            // list; otherwise popupLock loads and shows the lock notice.
            case R.id.tv_locking:
                if (App.checkLogin(mActivity)) {
                    if (mProduct != null) {
                        if (mLockFlag) {
                            ViewHelper.getInstance().toastCenter(mActivity, "该商品已被锁定," +
                                    "请前往个人中心'我的锁定'中操作.");
                        } else {
                            popupLock();
                        }

                    }

                }
                break;
            // Toggles the favorite on hasfavor; the icon and flag change only after the server
            // answers.
            case R.id.tv_favor:
                if (App.checkLogin(mActivity)) {
                    if (mProduct != null) {
                        if (hasfavor) {
                            unFavorProduct();
                        } else {
                            favorProduct();
                        }

                    }
                }
                break;
            case R.id.tv_contact:
                chatWithCustomer();
                break;
            // The bottom sheet needs write access to external storage because its actions save
            // files under DCIM. Without a video the first action is relabelled as image download.
            // On denial a dialog offers the app's system settings page.
            case R.id.bt_resale:
                if (App.checkLogin(mActivity)) {
                    if (mProduct != null) {
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            if (mProduct.getVideo() == null) {
                                                tvDownloadVideo.setText("下载图片");
                                            }
                                            hideOrVisbileBottomDialog(true);

                                        } else {
                                            new SuperDialog(mActivity).title("权限设置")
                                                    .message("为了功能的正常使用，必须开启存储空间权限" +
                                                            "\n步骤：\n1.点击权限管理\n2.开启存储空间权限")
                                                    .posListener(new SuperDialog
                                                            .OnDialogPositiveListener() {
                                                        @Override
                                                        public void onPositiveClick(AlertDialog
                                                                                            dialog) {
                                                            com.calvono.qihuo.common.utils.KeyboardUtils.hideSoftInput(mActivity);
                                                            Uri packageURI = Uri.parse("package:"
                                                                    + mActivity.getPackageName());
                                                            Intent intent = new
                                                                    Intent(Settings
                                                                    .ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                            startActivity(intent);
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .create();
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.fl_to_top:
                mScrollView.fullScroll(View.FOCUS_UP);
                break;
            case R.id.tv_find_similar:
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id
                        .act_home, this, FindSimilarFrag.getInstance(mPid));
                break;
            default:
                break;
        }
    }

    /**
     * True when the product is locked by anyone, either from the server or after requestLock got a
     * success or 423.
     */
    private boolean mLockFlag;

    /**
     * OK sends the lock request and closes the panel at once, without waiting for the result.
     * Cancel and a tap on the backdrop only close it.
     */
    public void initDialogLock() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flLockPanel.setVisibility(View.GONE);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLock();
                flLockPanel.setVisibility(View.GONE);
            }
        });
        flLockPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flLockPanel.setVisibility(View.GONE);
            }
        });
        wvProtocol.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    /**
     * Shows the progress dialog while the notice loads. Any HTTP response opens the panel: the
     * server HTML on success, a short fixed text otherwise. A network failure only shows a toast,
     * and the panel stays closed.
     */
    private void popupLock() {
        mDialog.show();
        ArticleService articleService = RetrofitHelper.getSingleton().getNoUploadFormal()
                .create(ArticleService.class);
        Call<Protocol> call = articleService.getLockedNotice();
        call.enqueue(new Callback<Protocol>() {
            @Override
            public void onResponse(Call<Protocol> call, Response<Protocol> response) {
                mDialog.cancel();

                if (StatusUtils.isSuccess(response.code())) {
                    //获取通知成功
                    wvProtocol.loadDataWithBaseURL(null, response.body().getContent
                            (), "text/html", "utf-8", null);
                    flLockPanel.setVisibility(View.VISIBLE);
                } else {
                    wvProtocol.loadDataWithBaseURL(null, "锁定须知协议.", "text/html",
                            "utf-8", null);
                    flLockPanel.setVisibility(View.VISIBLE);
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
     * Handles the lock result by status code. Success and 423 (already locked by another user)
     * both mark the product locked and switch the icon. 406 and 403 and any other code only show a
     * message.
     */
    private void requestLock() {
        if (mPid != 0) {
            UserFavoriteService userFavoriteService = RetrofitHelper.getSingleton()
                    .getRetrofit()
                    .create(UserFavoriteService.class);
            Call<Void> call = userFavoriteService.postLockedProducts(App.getOwnApiKey(), App
                    .getCurrentUserId(), mPid);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    LogUtils.d("请求锁定:" + response.code());
                    if (StatusUtils.isSuccess(response.code())) {
                        ViewHelper.getInstance().toastCenter(mActivity, "锁定成功");
                        mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable
                                .icon_lock_seleted, 0, 0);
                        mLockFlag = true;
                    } else if (response.code() == 423) {
                        ViewHelper.getInstance().toastCenter(mActivity, "该商品已被其他用户锁定");
                        mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable
                                .icon_lock_seleted, 0, 0);
                        mLockFlag = true;

                    } else if (response.code() == 406) {
                        ViewHelper.getInstance().toastCenter(mActivity, "您还未度过锁定冷却期，请稍后重试");
                    } else if (response.code() == 403) {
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
     * @功能描述:聊天
     */
    private void chatWithCustomer() {
        if (mCustomers != null && mCustomers.size() > 0) {
            ChatHelper.getSingleton().consultProduct(mActivity, mCustomers.get(0), mProduct);
        } else {
            ViewHelper.getInstance().toastCenter(mActivity, "暂时没法联系");
        }
    }

    /**
     * @功能描述:图片分享
     */
    private boolean downLoadFinish = false;

    /**
     * Closes the price panel and dialog first. Images are downloaded to DCIM/dorrefen_temp only
     * once; after that gotoForward runs at once. A download error shows its message and does not
     * forward.
     */
    private void sharePicture(String newPrice, final int mIsWXFlag) {
        llChangePrice.setVisibility(View.GONE);
        flResaleDialog.setVisibility(View.GONE);
        if (downLoadFinish) {
            gotoForward(newPrice, mIsWXFlag);
        } else {
            flDownload.setVisibility(View.VISIBLE);
            tvDownload.setText("稍等片刻");
            String absolutePath = Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_DCIM).getAbsolutePath();
            absolutePath += File.separator;

            HttpConnectionUtil.getHttp().downLoadImages
                    (mActivity, mSources, absolutePath + "dorrefen_temp" + File.separator, new
                            ProgressCallV2Back() {
                                @Override
                                public void progress(int current, int total) {

                                }

                                @Override
                                public void finish(Exception e) {
                                     flDownload.setVisibility(View.GONE);
                                    if (e != null) {
                                        ToastUtils.toastCenter(e.getMessage());
                                    } else {
                                        downLoadFinish = true;
                                        gotoForward(newPrice, mIsWXFlag);
                                    }
                                }

                            });
        }


    }

    /**
     * Copies the product fields and the typed price into a ProductForwardBean. In 万 mode the price
     * text gets "万元" appended, for example "2.5" becomes "2.5万元", while setPrice gets mPrice in
     * yuan (25000).
     */
    private void gotoForward(String priceNew, int mIsWXFlag) {
        mProductForwardBean = new ProductForwardBean();
        String newPrice  =  priceNew ;
        if (!isYuanUnit){
            newPrice+="万元";
        }
        mProductForwardBean.setNewPriceStr(newPrice);
        mProductForwardBean.setDescStr(mProduct.getShort_description());
        mProductForwardBean.setIsWXFlag(mIsWXFlag);
        mProductForwardBean.setPrice(mPrice);
        mProductForwardBean.setNegotiable(mProduct.getNegotiable());
        mProductForwardBean.setNegotiable_label(mProduct.getNegotiable_label());
        mProductForwardBean.setTitle(mProduct.getTitle());
        mProductForwardBean.setId(mProduct.getId());
        mProductForwardBean.setVideo(mProduct.getVideo());
        // 裸翠尺寸
        if (mProduct.getBase_size() != null) {
            mProductForwardBean.setBase_size(mProduct.getBase_size());
        }
        // 尺寸
        if (mProduct.getSize() != null) {
            mProductForwardBean.setSize(mProduct.getSize());
        }
        // 仓库号
        mProductForwardBean.setPn(mProduct.getPn());
        Intent intent = new Intent(mActivity, OneKeyForwardActivity.class);
        //跳转
        intent.putExtra("product_picture", mProductForwardBean);
        // Image count for the forward screen, 0 when the product has no image list.
        intent.putExtra("PIC_SIZE", mProduct.getImages() != null ? mProduct.getImages().size() :
                0);
        startActivity(intent);
    }


    private IWXAPI mApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * desc 下载缓存视频和图片
     */

    private void downloadMedia(String desc) {
        flDownload.setVisibility(View.VISIBLE);
        tvDownload.setText("下载中");
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        String folderImage = absolutePath + "dorrefen" + File.separator;
        // With a video, the images are downloaded first and the video only after they succeed, so
        // an image failure means the video is never fetched. Both use the DCIM "dorrefen" folder.
        if (mProduct.getVideo() != null) {
            File file = new File(folderImage);
            //  没有这个目录就新建
            if (!file.exists()) {
                file.mkdirs();
            }
            HttpConnectionUtil.getHttp().downLoadImages(mActivity, mSources, absolutePath +
                    "dorrefen" + File.separator, new ProgressCallV2Back() {
                @Override
                public void progress(int current, int total) {

                }

                @Override
                public void finish(Exception e) {

                    if (e != null) {
                        flDownload.setVisibility(View.GONE);
                        ToastUtils.toastCenter(e.getMessage());
                    } else {
                        // 下载视频
                        String source = mProduct.getVideo().getSource();
                        String videoName = "VIDEO_" + mProduct.getId() + ".mp4";
                        String videoAbsolutePath = absolutePath + videoName;
                        // The video is saved directly under DCIM as VIDEO_<id>.mp4, not in the
                        // image folder. Completion is taken as progress reaching 100.
                        HttpConnectionUtil.getHttp().downLoadVideo(mActivity, source, absolutePath,
                                videoName, new ProgressCallBack() {
                                    @Override
                                    public void progress(int progress) {
                                        if (progress >= 100) {
                                            flDownload.setVisibility(View.GONE);
                                            Toast toast = Toast.makeText(mActivity, "下载成功，视频路径：" +
                                                    videoAbsolutePath + "\n图片目录：" +
                                                    folderImage, Toast.LENGTH_SHORT);
                                            toast.show();
                                            // 复制商品信息到剪贴板
                                            if (!StringUtils.isEmpty(desc)) {
                                                SystemUtils.copyMsgInfoClipboard(mActivity,
                                                        desc);
                                                toast = Toast.makeText(mActivity, "视频和图片下载成功，商品信息" +
                                                        "已复制到黏贴板", Toast.LENGTH_SHORT);
                                                toast.show();
                                            }

                                            if (mFlMain != null) {
                                                // A media-scan broadcast is sent for the video file
                                                // 500 ms after completion, so that gallery apps can
                                                // find it.
                                                mFlMain.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent(Intent
                                                                .ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                        Uri uri = Uri.fromFile(new File
                                                                (videoAbsolutePath));
                                                        intent.setData(uri);
                                                        mActivity.sendBroadcast(intent);
                                                    }
                                                }, 500);
                                            }

                                        }
                                    }
                                });
                    }
                }

            });
        } else {
            // Without a video only the images are downloaded. The overlay is hidden whether the
            // download succeeds or fails.
            File file = new File(folderImage);
            //  没有这个目录就新建
            if (!file.exists()) {
                file.mkdirs();
            }
            HttpConnectionUtil.getHttp().downLoadImages(mActivity, mSources, absolutePath +
                    "dorrefen" + File.separator, new ProgressCallV2Back() {
                @Override
                public void progress(int current, int total) {

                }

                @Override
                public void finish(Exception e) {
                    flDownload.setVisibility(View.GONE);
                    if (e != null) {
                        ToastUtils.toastCenter(e.getMessage());
                    } else {
                        Toast toast = Toast.makeText(mActivity, "图片下载成功," +
                                "图片存储目录：" + folderImage, Toast.LENGTH_SHORT);
                        toast.show();
                        // 如果描述不为空的话复制到剪切板
                        if (!StringUtils.isEmpty(desc)) {
                            SystemUtils.copyMsgInfoClipboard(mActivity,
                                    desc, "商品信息已复制到黏贴板");
                        }
                    }
                }
            });
        }
    }


    //收藏
    private void favorProduct() {
        RetrofitFactory.getService(UserFavoriteService.class)

                .postRxFavorProduct(App.getOwnApiKey(), mPid)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {

                    @Override
                    public void onHandleResponse(int code, Void body) {
                        tvFavorHint.setText(StatusUtils.isSuccess(code) ? "收藏成功" : "收藏失败");
                        tvFavorHint.setVisibility(View.VISIBLE);
                        tvFavorHint.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tvFavorHint != null) {
                                    tvFavorHint.setVisibility(View.GONE);
                                }

                            }
                        }, 2000);
                        if (StatusUtils.isSuccess(code)) { //收藏成功
                            hasfavor = true;
                            mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable
                                            .icon_collection_seleted,
                                    0, 0);
                        } else {
                            tvFavorHint.setVisibility(View.GONE);
                        }
                    }
                });
    }

    //取消收藏
    private void unFavorProduct() {
        // The favorite list is fetched again, capped at 1000 entries, because deletion needs the
        // favorite record's id and not the product id.
        RetrofitFactory.getService(UserFavoriteService.class)
                .getUserFavorProductsByLimit(App.getOwnApiKey(), 1000)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<FavorProduct>>() {
                    @Override
                    public void onHandleResponse(int code, List<FavorProduct>
                            favorProductList) {
                        if (StatusUtils.isSuccess(code)) {
                            // Finds this product's favorite record and deletes that record by its
                            // own id. Nothing is deleted when no record matches.
                            FavorProduct favorProduct = null;
                            if (favorProductList != null) {
                                for (FavorProduct item : favorProductList) {
                                    if (item.getProduct().getId() == mPid) {
                                        favorProduct = item;
                                        break;
                                    }
                                }
                            }
                            if (favorProduct == null) {
                                return;
                            }
                            RetrofitFactory.getService(UserFavoriteService.class)
                                    .deleteRxFavorProduct(App.getOwnApiKey(), favorProduct.getId
                                            ())
                                    .compose(RxSchedulers.compose(ProductDetailFrag_backup.this))
                                    .subscribe(new BaseObserver<Void>() {

                                        // The flag and icon are reset only on success; the hint
                                        // shows either outcome for 2 seconds.
                                        @Override
                                        public void onHandleResponse(int resultCode, Void body) {
                                            if (StatusUtils.isSuccess(resultCode)) {
                                                hasfavor = false;
                                                mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds
                                                        (0, R.drawable.icon_collection_default, 0, 0);

                                            }
                                            tvFavorHint.setText(StatusUtils.isSuccess(resultCode) ? "取消收藏成功" : "取消收藏失败");
                                            tvFavorHint.setVisibility(View.VISIBLE);
                                            tvFavorHint.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (tvFavorHint != null) {
                                                        tvFavorHint.setVisibility(View.GONE);
                                                    }

                                                }
                                            }, 2000);

                                        }
                                    });

                        }

                    }
                });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_product_detail_v2;
    }

    /**
     * Closes the customer dialog and opens a chat with the tapped contact about the current
     * product.
     */
    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            customerDialog.cancel();
            ChatHelper.getSingleton().consultProduct(mActivity, mCustomers.get(position),
                    mProduct);
        }
    }

    /**
     * Opens the full-screen preview at the tapped position, which matches the index in
     * mSelectMedias because both are built from the same image list in order.
     */
    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mSelectMedias.size() > 0) {
                PictureSelector.create(mActivity).externalPicturePreview(position,
                        mSelectMedias);
            }

        }
    }

    /**
     * Preview items built in initProductData from the image sources; used by the banner and the
     * description-picture list.
     */
    private List<LocalMedia> mSelectMedias;
}
