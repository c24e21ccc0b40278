/*
 * Shows one product's detail page and its sharing and purchase actions. The id comes from the
 * arguments; once the views exist, a credit-point request runs first, and its completion triggers
 * requestProduct, whose result initProductData spreads over the banner pager, description image
 * list, price, spec, size and location views, ending with initResaleDialog. The bottom bar routes
 * through onClick to locking, favorites, customer chat, direct buying and resale. Resale opens a
 * bottom sheet that either downloads the media and copies a text built by getDesc, or opens a
 * dialog. In that dialog the price panel and custom keyboard set price_ and isYuanUnit before
 * gotoForward packs a ProductForwardBean for OneKeyForwardActivity. Lifecycle callbacks reapply
 * full screen after a 280 ms timer.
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
import android.view.animation.Animation;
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
 * Implements View.OnClickListener so that one switch in onClick serves the buttons registered in
 * initListeners.
 */
public class ProductDetailFrag extends BaseFragment implements View.OnClickListener
{

    // 微信注册码
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * WeChat SDK handle; onAttach creates it once per fragment instance with APP_ID, but calls
     * registerApp on every attach.
     */
    private IWXAPI mApi;
    // 微信会话
    private int WXSceneSession = 1;
    // 微信朋友圈
    private int WXSceneTimeline = 2;
    // 微信收藏
    private int WXSceneFavorite = 3;
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar_1)
    Toolbar mToolbar;
    /**
     * Header holding the banner; initDatasAfterViews sets its height to the screen width so the
     * media area is square.
     */
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rg_video_or_pic)
    RadioGroup rgVideoOrPic;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_short_desc)
    TextView mTvShortDesc;
    @BindView(R.id.tv_size_infos)
    TextView mTvSizeInfos;
    @BindView(R.id.tv_naked_size)
    TextView tvNakedSize;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    /**
     * Scroll view that receives mToolbar and mFlTop in initDatasAfterViews; its listeners in
     * initListeners drive the toolbar title and the back-to-top button.
     */
    @BindView(R.id.scroll_view)
    AlphaTitleScrollView mScrollView;
    @BindView(R.id.rv_desc_pics)
    RecyclerView mRvDescPics;
    @BindView(R.id.tv_find_similar)
    ColorTextView tvFindSimilar;
    @BindView(R.id.rl_consult)
    RoundLinearLayout mRlConsult;
    @BindView(R.id.tv_locking)
    ChangeDrawableTextView mTvLocking;
    @BindView(R.id.tv_contact)
    ChangeDrawableTextView mTvContact;
    /**
     * Back-to-top button: shown when the scroll view reports the bottom, hidden at the top, and a
     * tap calls fullScroll(FOCUS_UP).
     */
    @BindView(R.id.fl_to_top)
    LinearLayout flToTop;
    @BindView(R.id.bt_direct_buy)
    TextView mBtDirectBuy;
    @BindView(R.id.fl_main)
    FrameLayout mFlMain;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Overlay with the lock notice WebView and its OK and cancel buttons; popupLock shows it and
     * initDialogLock wires its buttons.
     */
    @BindView(R.id.fl_lock_panel)
    FrameLayout flLockPanel;
    @BindView(R.id.wv_protocol)
    WebView wvProtocol;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.cb_download)
    CardView cbDownload;
    /**
     * Busy overlay shown while sharePicture or downloadMedia fetch files, and hidden in their
     * finish callbacks.
     */
    @BindView(R.id.fl_download)
    FrameLayout flDownload;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.rl_lock)
    RoundLinearLayout rlLock;
    @BindView(R.id.tv_warehouse_number)
    TextView tvWarehouseNumber;
    @BindView(R.id.tv_id)
    TextView tvId;
    public View contentView;
    Unbinder unbinder;
    private CustomerAdapter mCustomerAdapter;
    private Dialog customerDialog;
    private View customerView;
    /**
     * Customer-service contacts shared by reference with mCustomerAdapter; requestCustomers
     * refills the list in place, and chatWithCustomer uses its first entry.
     */
    private List<Customer> mCustomers;
    /**
     * Resale dialog with the price field, original price, editable description and OK/cancel; the
     * bottom sheet's forward button opens it.
     */
    @BindView(R.id.fl_resale_dialog)
    FrameLayout flResaleDialog;
    /**
     * Price field of the resale dialog. For range-priced products it is made focusable and typed
     * into directly; otherwise a tap opens llChangePrice, and the custom keyboard's OK writes the
     * value back here.
     */
    @BindView(R.id.tv_resale_price)
    KeyboardEditText etResalePrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_resale_cancel)
    TextView tvResaleCancel;
    @BindView(R.id.tv_resale_ok)
    TextView tvResaleOk;
    @BindView(R.id.line_4)
    View line4;
    @BindView(R.id.et_product_desc)
    ColorEditText etProductDesc;
    @BindView(R.id.tv_edit_desc)
    TextView tvEditDesc;
    @BindView(R.id.cl_resale)
    ColorLinearLayout clResale;
    @BindView(R.id.bt_resale)
    VectorCompatTextView mBtResale;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.tv_color)
    TextView mTvColor;
    @BindView(R.id.tv_bracelet_size)
    TextView mTvBraceletSize;
    @BindView(R.id.tv_water)
    TextView mTvWater;
    @BindView(R.id.tv_price_preview)
    TextView tvPricePreview;
    @BindView(R.id.tv_wang)
    ColorTextView tvWang;
    @BindView(R.id.tv_yuan)
    ColorTextView tvYuan;
    @BindView(R.id.rl_one_price)
    RelativeLayout rlOnePrice;
    @BindView(R.id.tv_lend)
    ColorTextView tvLend;
    @BindView(R.id.tv_lock_time)
    TextView tvLockTime;
    @BindView(R.id.tv_favor_hint)
    ColorTextView tvFavorHint;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_price_preview_hint_1)
    TextView tvPricePreviewHint1;
    @BindView(R.id.tv_resale_price_unit)
    TextView tvResalePriceUnit;
    @BindView(R.id.tv_favor)
    ChangeDrawableTextView mTvFavor;
    @BindView(R.id.rl_customer)
    RoundLinearLayout rlCustomer;
    /**
     * Price editing panel holding etPrice, the 万 and 元 toggles, the preview text and the custom
     * keyboard view.
     */
    @BindView(R.id.ll_change_price)
    LinearLayout llChangePrice;
    @BindView(R.id.ll_price_switch_panel)
    LinearLayout llPriceSwitchPanel;
    @BindView(R.id.tv_cancel_resale_bottom)
    TextView tvCancelResaleBottom;
    /**
     * Bottom sheet with download, forward and cancel; flBottomResale is its tappable backdrop, and
     * hideOrVisbileBottomDialog animates the two together.
     */
    @BindView(R.id.ll_bottom_resale)
    LinearLayout llBottomResale;
    @BindView(R.id.tv_download_video)
    TextView tvDownloadVideo;
    @BindView(R.id.tv_forward_pics)
    TextView tvForwardPics;
    @BindView(R.id.fl_bottom_resale)
    FrameLayout flBottomResale;
    @BindView(R.id.tv_current_pos)
    TextView tvCurrentPos;
    /**
     * Top banner pager; its pages come from mViews, built in initBanner, with the video page first
     * when the product has one.
     */
    @BindView(R.id.vp_top)
    CustomViewPager vpTop;
    @BindView(R.id.keyboard_view)
    MyKeyBoardView keyboardView;

    /**
     * Intent extra key carrying the product's image count to OneKeyForwardActivity; gotoForward
     * sends 0 when there is no image list.
     */
    public static final String PIC_SIZE = "PIC_SIZE";

    /**
     * Argument key for the product id, written by getInstance and read in onAttach.
     */
    public static final String PRODUCT_ID_FLAG = "PRODUCT_ID_FLAG";

    /**
     * disp1, disp2 and disp3 hold the latest full-screen timers started by onResume,
     * onHiddenChanged and setUserVisibleHint respectively; each new call overwrites its own field,
     * and onDestroyView cancels the three together.
     */
    private Disposable disp1;

    private Disposable disp2;

    private Disposable disp3;

    /**
     * Factory that stores pid in the arguments bundle; onAttach copies it into mPid. With a pid of
     * 0, requestCreditPoint never goes on to requestProduct.
     */
    public static ProductDetailFrag getInstance(int pid)
    {
        ProductDetailFrag productDetailFrag = new ProductDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_ID_FLAG, pid);
        productDetailFrag.setArguments(bundle);
        return productDetailFrag;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (getArguments() != null) {
            mPid = getArguments().getInt(PRODUCT_ID_FLAG);
        }
        // The API object is created only when still null, so a reattached instance keeps the first
        // one.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(mActivity, APP_ID, true);
        }
        mApi.registerApp(APP_ID);
    }

    /**
     * Intent extra key under which gotoForward passes the ProductForwardBean.
     */
    public static final String PRODUCT_PICTURE = "product_picture";
    /**
     * Banner page last reported by onPageSelected; the image click handler subtracts 1 from it
     * when page 0 holds the video, to get an image index.
     */
    private int currentPos;
    /**
     * Image count used as the denominator of the page label; it stays 1 when the product has no
     * image list.
     */
    private int num;

    /**
     * Full screen is set at once and then reapplied after 280 ms through timer; the returned
     * Disposable is kept so that it can be cancelled.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Logger.e(this.getClass().getSimpleName() + ":onResume");
        AppBarUtils.setFullScreen(mActivity, true);
        disp1 = timer();
    }

    /**
     * Closes the first open layer in this order: the full-screen video, the bottom sheet, the
     * price panel, then the resale dialog, returning false after handling one. While the soft
     * keyboard is up it returns false without closing anything. It returns true only when none of
     * these layers is open.
     */
    @Override
    public boolean onBack()
    {

        //退出视频的全屏
        if (JCVideoPlayerStandard.backPress()) {
            AppBarUtils.setFullScreen(mActivity, true);
        }else if (llBottomResale.getVisibility() == View.VISIBLE) {
            hideOrVisbileBottomDialog(false);
        }else if (KeyboardUtils.isSoftInputVisible(mActivity)) {
            return false;
        }else if (llChangePrice.getVisibility() == View.VISIBLE) {
            llChangePrice.setVisibility(View.GONE);
        }else if (flResaleDialog.getVisibility() == View.VISIBLE) {

            flResaleDialog.setVisibility(View.GONE);
        }else {
            return true;
        }
        return false;

    }

    /**
     * Same full-screen reset as onResume; in addition the root view takes focus, so key events
     * such as back reach this fragment's view when it changes visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Logger.e(this.getClass().getSimpleName() + ":onHiddenChanged");
        AppBarUtils.setFullScreen(mActivity, true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        disp2 = timer();
    }

    /**
     * Emits once after 280 ms and calls fullScreen with the host activity; callers store the
     * Disposable so onDestroyView can cancel a pending tick.
     */
    @NonNull
    public Disposable timer()
    {
        return RxUtils.timer(280, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>()
                {
                    @Override
                    public void accept(Long aLong) throws Exception
                    {
                        fullScreen(mActivity);
                    }
                });
    }

    /**
     * Runs on every visibility hint change, true or false, and starts the delayed full-screen
     * reset in both cases.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(this.getClass().getSimpleName() + ":setUserVisibleHint");
        AppBarUtils.setFullScreen(mActivity, true);
        disp3 = timer();
    }


    /**
     * Runs before the views exist; the lists are created here because adapters and handlers built
     * later keep references to them.
     */
    @Override
    protected void initDatasBeforeViews()
    {
        mFavorProducts = new ArrayList<>();
        rxPermissions = new RxPermissions(mActivity);
        mThumbs = new ArrayList<>();
        // mSources is handed to ProductDetailPicsAdapter in initDatasAfterViews, and
        // initProductData clears and refills this same list instead of replacing it, so the
        // adapter sees the new images.
        mSources = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mSelectMedias = new ArrayList<>();
    }

    /**
     * Leaves full screen, dismisses both progress dialogs and releases every video player, so
     * nothing keeps playing while the page is not in front.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        Logger.e("onPause");
        AppBarUtils.setFullScreen(mActivity, false);
        if (mDialog != null) {
            mDialog.cancel();
        }
        if (mFileDialog != null) {
            mFileDialog.cancel();
        }
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Runs after the views are bound. Panels and dialogs are wired first; then loading is shown
     * and requestCreditPoint starts the chain that ends in requestProduct, while the favorites
     * request runs alongside. requestCustomers and initResaleDialog wait for the product because
     * they read mProduct.
     */
    @Override
    protected void initDatasAfterViews()
    {
        initCustomerDialog();
        initResaleBottomSheet();
        initChangePricePanel();
        // The loading indicator is hidden again in both of requestProduct's callbacks.
        mActivity.visibleLoading();
        requestCreditPoint();
        mDownloadHelper = new DownloadHelper(mActivity);
        mDialog = new CustomProgressDialog(mActivity).create();
        mFileDialog = new CustomProgressDialog(mActivity).setDefaultInfo("请稍等片刻!").visibilitile(true).create();
        // The toolbar starts white with alpha 0 and an invisible title; the scroll view and the
        // done callback in initListeners change them while scrolling.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mToolbar.getBackground().setAlpha(0);
        mTvTitle.setAlpha(0f);
        // The header height equals the screen width; for example, a 1080 px wide screen gives a
        // 1080 px tall banner.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTop.getLayoutParams();
        layoutParams.height = DensityUtils.getScreenWidth();
        mFlTop.setLayoutParams(layoutParams);
        mScrollView.setTitleAndHead(mToolbar, mFlTop);
        mDetailPicsAdapter = new ProductDetailPicsAdapter(R.layout.item_product_detail_pic, mSources);
        // Vertical scrolling is disabled on this list so that it does not scroll on its own, and
        // the enclosing scroll view moves the whole page.
        mRvDescPics.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        mRvDescPics.setAdapter(mDetailPicsAdapter);

        // Marks the favorite icon when mPid is among the user's favorites.
        requestUserFavorPids(true);

        initDialogLock();

        // Scratch folder DCIM/dorrefen_temp used by sharePicture. It is created when missing and
        // emptied when present, so each new view starts without leftover images from earlier
        // shares.
        String tempDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + File.separator + "dorrefen_temp" + File.separator;
        File tempD = new File(tempDirPath);

        //存在文件的删除
        if (!tempD.exists()) {
            tempD.mkdirs();
        }else {
            FileUtils.deleteAllInDir(tempD);
        }
        mIvLeftBack.setImageResource(R.drawable.details_btn_back);
    }

    /**
     * Wires the resale bottom sheet. Download saves the media and copies the text from getDesc,
     * forward opens the resale dialog, and cancel or a tap on the backdrop closes the sheet.
     */
    private void initResaleBottomSheet()
    {
        tvDownloadVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideOrVisbileBottomDialog(false);

                downloadMedia(getDesc());
            }
        });

        tvForwardPics.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideOrVisbileBottomDialog(false);

                // The dialog appears 200 ms after the sheet starts hiding. The price field is
                // focusable only for range-priced products, because other prices are edited
                // through llChangePrice.
                mFlMain.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        flResaleDialog.setVisibility(View.VISIBLE);
                        etResalePrice.setFocusable(isRange);
                        etResalePrice.setFocusableInTouchMode(isRange);
                    }
                }, 200);

                // The root view takes focus so that the back key is delivered to it rather than to
                // an edit field.
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();

            }
        });

        tvCancelResaleBottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                hideOrVisbileBottomDialog(false);
            }
        });

        flBottomResale.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideOrVisbileBottomDialog(false);
            }
        });

    }

    /**
     * 显示或隐藏底部弹框
     *
     * @param flag true 显示, false 隐藏
     */
    public void hideOrVisbileBottomDialog(boolean flag)
    {
        // Showing: the backdrop becomes visible first, then the sheet slides up from one full own
        // height below its place (Y 1.0 to 0) over 150 ms.
        if (flag) {
            flBottomResale.setVisibility(View.VISIBLE);

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,

                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f);

            animation.setDuration(150);//动画时间毫秒数
            animation.setInterpolator(new AccelerateInterpolator());
            llBottomResale.startAnimation(animation);
            llBottomResale.setVisibility(View.VISIBLE);

        }else {
            // Hiding reverses the slide (Y 0 to 1.0) and sets the sheet GONE at once.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,

                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    1.0f);

            animation.setDuration(150);//动画时间毫秒数
            animation.setInterpolator(new AccelerateInterpolator());
            llBottomResale.startAnimation(animation);
            llBottomResale.setVisibility(View.GONE);

            // The backdrop is removed after 300 ms, twice the 150 ms animation length.
            flBottomResale.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    flBottomResale.setVisibility(View.GONE);
                }
            }, 300);
        }
    }

    /**
     * 拼接复制到剪贴板的商品信息
     */
    @NonNull
    private String getDesc()
    {

        // Builds the product text copied to the clipboard after a download; it returns an empty
        // string while mProduct is null. The price line is the negotiable label or a default for
        // negotiable products; otherwise it is price_ in the unit chosen by isYuanUnit.
        String finalPriceStr = "";

        if (mProduct != null) {

            String finalShortDesc = mProduct.getShort_description() != null ? mProduct.getShort_description() : "";

            SizeBean sizeBean = mProduct.getSize();

            String info = "";

            // The size heading is added only when at least one dimension is positive, and each
            // dimension below only when it is nonzero. For example, length 50, width 0 and height
            // 8 give the heading followed by a length entry and a height entry.
            if(sizeBean!=null && (sizeBean.getHeight() > 0 || sizeBean.getWidth() > 0 || sizeBean.getLength() > 0)){
                info = "\n 【尺寸】";
            }

            String lengthStr =
                    (mProduct.getSize() != null && sizeBean.getLength() != 0) ? "长：" + sizeBean.getLength() + " " :
                            "";
            String weight =
                    (mProduct.getSize() != null && sizeBean.getWidth() != 0) ? "宽：" + sizeBean.getWidth() + " " : "";
            String height =
                    (mProduct.getSize() != null && sizeBean.getHeight() != 0) ? "高：" + sizeBean.getHeight() + " " :
                            "";

            // Bare-stone dimensions follow the same rules under their own heading.
            BaseSizeBean baseSizeBean = mProduct.getBase_size();

            String bareInfo = "";

            if(baseSizeBean!=null && (baseSizeBean.getHeight() > 0 || baseSizeBean.getWidth() > 0 || baseSizeBean.getLength() > 0)){
                bareInfo = "\n 【裸翠尺寸】";
            }

            String blengthStr =
                    (baseSizeBean != null && baseSizeBean.getLength() != 0) ? "长：" + baseSizeBean.getLength() +
                            " " : "";
            String bweight =
                    (baseSizeBean != null && baseSizeBean.getWidth() != 0) ? "宽：" + baseSizeBean.getWidth() + " " :
                            "";
            String bheight =
                    (baseSizeBean != null && baseSizeBean.getHeight() != 0) ? "高：" + baseSizeBean.getHeight() + " " :
                            "";

            String pnNumber = "";
            if (mProduct.getPn() != null && mProduct.getPn().length() > 0) {
                pnNumber = "\n" + "仓库号：" + mProduct.getPn();
            }

            String water = "";

            // These three lines are copied from views that initProductData filled. The length
            // thresholds equal the label prefix lengths: three characters for the water and color
            // labels, five for the bracelet label. A line is therefore added only when something
            // follows its label; for example, a color text holding just its label, length 3, is
            // skipped.
            if (mTvWater.getText().length() > 3) {
                water = "\n" + mTvWater.getText();
            }

            String colorString = "";

            if (mTvColor.getText().length() > 3) {
                colorString = "\n" + mTvColor.getText();
            }

            String gold_tonality = "";

            if (mTvBraceletSize.getText().length() > 5) {
                gold_tonality = "\n" + mTvBraceletSize.getText();
            }

            String priceStr1 = "";

            // price_ is kept in yuan, so in 万 mode it is divided back; for example, price_ 125000
            // becomes confirmFloatNumber(12.5) followed by the 万 suffix.
            if (!isYuanUnit) {
                priceStr1 = CustomUtils.confirmFloatNumber(price_ / 10000f) + " 万";
            }else {
                priceStr1 = CustomUtils.confirmFloatNumber(price_) + " 元";
            }

            // For negotiable products the label replaces the number, and a null label falls back
            // to a fixed inquiry text.
            String finalPriceStr1 =
                    (mProduct.getNegotiable_label() != null) ? mProduct.getNegotiable_label() : "询价";

            if (mProduct.getNegotiable()) {
                finalPriceStr =
                        mProduct.getTitle() +
                                "\n" +
                                finalShortDesc +
                                "\n" +
                                finalPriceStr1 +
                                info +
                                lengthStr +
                                weight +
                                height +
                                bareInfo +
                                blengthStr +
                                bweight +
                                bheight +
                                "\n编码：" +
                                mProduct.getId() +
                                pnNumber +
                                water +
                                colorString +
                                gold_tonality;
            }else {
                finalPriceStr =
                        mProduct.getTitle() +
                                "\n " +
                                finalShortDesc +
                                "\n " +
                                priceStr1 +
                                info +
                                lengthStr +
                                weight +
                                height +
                                bareInfo +
                                blengthStr +
                                bweight +
                                bheight +
                                "\n编码：" +
                                mProduct.getId() +
                                pnNumber +
                                water +
                                colorString +
                                gold_tonality;
            }
        }

        return finalPriceStr;
    }

    /**
     * 再售弹窗
     */
    private void initResaleDialog()
    {
        // Fills the dialog from mProduct first, then wires its listeners. initProductData calls
        // this last, after the spec views it reads have their text.
        initResaleDatas();
        // When the callback reports a negative height, the root view takes focus again 300 ms
        // later, pulling focus back from the edit fields.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener()
        {
            @Override
            public void onSoftInputChanged(int height)
            {
                if (height < 0) {
                    final View view = getView();
                    if (view != null) {
                        view.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                view.setFocusableInTouchMode(true);
                                view.requestFocus();
                            }
                        }, 300);
                    }
                }
            }
        });
        // For fixed-price products a tap hides the system keyboard and opens the price panel;
        // etPrice is focused 500 ms later with the caret moved to the end. Inquiry products ignore
        // the tap.
        etResalePrice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                //隐藏键盘
                if (!inquiry) {
                    KeyboardUtils.hideSoftInput(mActivity);
                    llChangePrice.setVisibility(View.VISIBLE);

                    etPrice.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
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

        // Returning false lets the touch continue to the description field, so it still gets focus
        // while the price panel closes.
        etProductDesc.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                llChangePrice.setVisibility(View.GONE);
                return false;
            }
        });

        llChangePrice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                llChangePrice.setVisibility(View.GONE);
            }
        });

        // Reads the price from etResalePrice for range products and from etPrice otherwise. A
        // non-negotiable product with an empty price is refused with a toast, and nothing more
        // happens.
        tvResaleOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String priceText = isRange ? etResalePrice.getText().toString().trim() :
                        etPrice.getText().toString().trim();
                if (!mProduct.getNegotiable() && priceText.length() == 0) {
                    ToastUtils.toastCenter("价格不能为空");
                    return;
                }
                //产品信息是否为空
                if (StringUtils.isEmpty(etProductDesc.getText().toString().trim())) {
                    ToastUtils.toastCenter("描述不能为空");
                }

                // Range prices are entered in yuan, so the unit is forced and price_ is recomputed
                // from the typed text. For example, typing 8000 gives price_ 8000 and a forwarded
                // price string of 8000 with no suffix.
                if (isRange) {
                    isYuanUnit = true;
                    initSalePrice(priceText);
                }
                // WXSceneTimeline (2) travels through sharePicture and gotoForward into
                // ProductForwardBean.setIsWXFlag.
                sharePicture(priceText, WXSceneTimeline);
            }
        });

        tvResaleCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flResaleDialog.setVisibility(View.GONE);
            }
        });

        flResaleDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flResaleDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Set by initResaleDatas. It is true for a negotiable product with no custom label and for any
     * product with a custom label; while it is true the price panel never opens.
     */
    boolean inquiry = false;

    /**
     * True only for a custom, non-default negotiable label; the price is then typed straight into
     * etResalePrice, in yuan.
     */
    boolean isRange = false;

    /**
     * Picks one of three cases from the negotiable flag and label: inquiry without a range (fixed
     * text, no editing), custom label (typed in yuan), or fixed price. It then composes a default
     * description for etProductDesc.
     */
    private void initResaleDatas()
    {
        if (mProduct != null) {
            String negotiable_label = mProduct.getNegotiable_label();
            //没有范围的询价
            if (mProduct.getNegotiable() && (negotiable_label == null || negotiable_label.equals(
                    "") || negotiable_label.equals("询价"))) {
                etResalePrice.setText("询价商品，不可以修改价格");
                tvOriginalPrice.setText("询价");
                inquiry = true;
            }else if (negotiable_label != null && negotiable_label.length() > 0 && !negotiable_label.equals("询价")) {
                isRange = true;
                //有范围的询价
                inquiry = true;

                //设置输入框的提示词
                etResalePrice.setHint("填写你想出售的价格 " + negotiable_label);
                tvOriginalPrice.setText(negotiable_label);

            }

            if (!inquiry) {

                etResalePrice.setHint("请输入你想要的价格");

                // A fixed price must parse as a double, or Double.parseDouble throws. Above 10000
                // the value is shown in 万: price 25000 gives 2.5, the 万元 unit, isYuanUnit false
                // and both fields set to 2.5, and initSalePrice then turns that back into price_
                // 25000. Exactly 10000 stays in yuan.
                double temp_price = Double.parseDouble(mProduct.getPrice());
                tvResalePriceUnit.setVisibility(View.VISIBLE);
                tvResalePriceUnit.setText(temp_price > 10000 ? "万元" : "元");
                if (temp_price > 10000) {
                    temp_price = temp_price / 10000;
                    tvOriginalPrice.setText(temp_price + "万元");
                }else {
                    tvOriginalPrice.setText(mProduct.getPrice() + "元");
                }

                if (Double.parseDouble(mProduct.getPrice()) > 10000) {
                    isYuanUnit = false;
                }else {
                    isYuanUnit = true;
                }

                changeStatusPriceUnit(tvWang, tvYuan);

                // Double.toString writes a price of 800 as 800.0 into both fields. Setting etPrice
                // also fires mTextPriceWatcher, which recomputes the preview.
                etResalePrice.setText(Double.toString(temp_price));

                etPrice.setText(Double.toString(temp_price));

                initSalePrice(etResalePrice.getText().toString().trim());

            }

            // The default description holds the title, short description, product code, size,
            // bare-stone size, warehouse number and the three spec lines. It uses the same
            // inclusion rules as getDesc but carries no price.
            String short_description_dec =
                    !StringUtils.isEmpty(mProduct.getShort_description()) ? "\n " + mProduct.getShort_description() : "";

            String info = "";

            if(mProduct.getSize()!=null && (mProduct.getSize().getHeight() > 0 || mProduct.getSize().getWidth() > 0 || mProduct.getSize().getLength() > 0)){
                 info = "\n 尺寸：";
            }

            String lengthStr =
                    (mProduct.getSize() != null && mProduct.getSize().getLength() != 0) ? "长：" + mProduct.getSize()
                            .getLength() + " " : "";
            String weight =
                    (mProduct.getSize() != null && mProduct.getSize().getWidth() != 0) ? "宽：" + mProduct.getSize()
                            .getWidth() + " " : "";
            String height =
                    (mProduct.getSize() != null && mProduct.getSize().getHeight() != 0) ? "高：" + mProduct.getSize()
                            .getHeight() + " " : "";

            String bareInfo = "";

            if(mProduct.getBase_size()!=null && (mProduct.getBase_size().getHeight() > 0 || mProduct.getBase_size().getWidth() > 0 || mProduct.getBase_size().getLength() > 0)){
                bareInfo = "\n 裸翠尺寸：";
            }

            String blengthStr =
                    (mProduct.getBase_size() != null && mProduct.getBase_size().getLength() != 0) ? "长：" +
                            mProduct.getBase_size().getLength() + " " : "";
            String bweight =
                    (mProduct.getBase_size() != null && mProduct.getBase_size().getWidth() != 0) ? "宽：" +
                            mProduct.getBase_size().getWidth() + " " : "";
            String bheight =
                    (mProduct.getBase_size() != null && mProduct.getBase_size().getHeight() != 0) ? "高：" + mProduct
                            .getBase_size().getHeight() + " " : "";

            String pnNumber = "";
            if (!StringUtils.isEmpty(mProduct.getPn())) {
                pnNumber = "\n 仓库号：" + mProduct.getPn();
            }

            String water = "";

            if (mTvWater.getText().length() > 3) {
                water = "\n" + mTvWater.getText();
            }

            String colorString = "";

            if (mTvColor.getText().length() > 3) {
                colorString = "\n" + mTvColor.getText();
            }

            String gold_tonality = "";

            if (mTvBraceletSize.getText().length() > 5) {
                gold_tonality = "\n" + mTvBraceletSize.getText();
            }

            String finalShortDesc1 = mProduct.getTitle() +
                    short_description_dec +
                    "\n编码：" +
                    mProduct.getId() +
                    info +
                    lengthStr +
                    weight +
                    height +
                    bareInfo +
                    blengthStr +
                    bweight +
                    bheight +
                    pnNumber +
                    water +
                    colorString +
                    gold_tonality;

            etProductDesc.setText(finalShortDesc1);
        }
    }

    //单位使用
    boolean isYuanUnit;

    /**
     * 修改价格
     */
    private void initChangePricePanel()
    {
        // Sets up the price panel: etPrice gets a length-limit watcher, the custom keyboard and
        // the price watcher.
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));
        initKeyBoard(etPrice);
        tvWang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both unit buttons share this logic: the unit becomes yuan exactly when the
                // tapped view is tv_yuan, the buttons are restyled, and the preview is recomputed
                // from the current text. For example, etPrice 3 and a tap on 万 give price_ 30000
                // and a preview of 30,000 元.
                isYuanUnit = v.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(tvWang, tvYuan);
                initSalePrice(etPrice.getText().toString().trim());
            }
        });
        tvYuan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isYuanUnit = v.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(tvWang, tvYuan);
                initSalePrice(etPrice.getText().toString().trim());

            }
        });
    }

    KeyboardUtil keyboardUtil;

    private void initKeyBoard(EditText etPrice)
    {
        // KeyboardUtil drives the on-screen keyboard for etPrice; its OK and cancel callbacks both
        // close the panel.
        keyboardUtil = new KeyboardUtil(mActivity, true);
        keyboardUtil.attachTo(etPrice);
        etPrice.addTextChangedListener(mTextPriceWatcher);

        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick()
        {
            @Override
            public void onOkClick()
            {
                llChangePrice.setVisibility(View.GONE);
                // OK copies the panel text into etResalePrice only when it is not blank. Cancel
                // leaves etResalePrice unchanged, though the price watcher has already updated
                // price_ and the preview while typing.
                if (!etPrice.getText().toString().trim().equals("")) {
                    tvResalePriceUnit.setVisibility(View.VISIBLE);
                    etResalePrice.setText(etPrice.getText().toString());
                }
            }
        });
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick()
        {
            @Override
            public void onCancelClick()
            {
                llChangePrice.setVisibility(View.GONE);
            }
        });
    }

    //分享的价格
    private double price_;

    private void initSalePrice(String trim)
    {
        // Parses the text into price_, converts 万 to yuan and renders a grouped preview. For
        // example, 1.5 in 万 mode gives 15000, formatted as 15,000.00 and shown as 15,000 元. Text
        // that DigitUtils rejects clears the preview but leaves price_ at its previous value.
        if (DigitUtils.isNumberV2(trim)) {
            price_ = Double.valueOf(trim);

            DecimalFormat format = new DecimalFormat("###,###.00"); //小数位数

            if (!isYuanUnit) {
                price_ = price_ * 10000f;
            }

            String s = format.format(price_);

            // Whole amounts drop the .00 tail. Zero formats as .00 alone and would end up empty,
            // which is why 0 gets its own case below.
            if (s.contains(".00")) {
                s = s.substring(0, s.indexOf(".00"));
            }

            if (trim.equals("0")) {
                tvPricePreview.setText("  0" + "元");
            }else {
                tvPricePreview.setText(s + " 元");
            }
        }else {
            tvPricePreview.setText("");
        }
    }

    /**
     * 元转换
     *
     * @param textView1 万元按钮
     * @param textView2 元按钮
     */
    private void changeStatusPriceUnit(ColorTextView textView1, ColorTextView textView2)
    {
        // Gives the selected unit button a filled main color, white text and no border, and gives
        // the other a white background, main-color text and a 1 dp border; the unit label beside
        // the resale price follows isYuanUnit.
        tvResalePriceUnit.setText(isYuanUnit ? "元" : "万元");
        textView2.getColorTextViewHelper()
                .setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        textView2.getColorTextViewHelper()
                .setBackgroundColorNormal(ContextCompat.getColor(mActivity,
                        isYuanUnit ? R.color.main_color_2 : R.color.white));
        textView2.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        textView2.getColorTextViewHelper()
                .setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));

        textView1.getColorTextViewHelper()
                .setTextColorNormal(ContextCompat.getColor(mActivity,
                        isYuanUnit ? R.color.main_color_2 : R.color.white));
        textView1.getColorTextViewHelper()
                .setBackgroundColorNormal(ContextCompat.getColor(mActivity,
                        !isYuanUnit ? R.color.main_color_2 : R.color.white));
        textView1.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        textView1.getColorTextViewHelper()
                .setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
    }

    private void requestCreditPoint()
    {
        // The product request starts after this call finishes, whether it succeeds or fails, and
        // only when mPid is nonzero; the CreditPoint body is not read here.
        Call<CreditPoint> call = RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(CedictService.class)
                .getCreditPoint(App.getOwnApiKey());

        call.enqueue(new Callback<CreditPoint>()
        {
            @Override
            public void onResponse(Call<CreditPoint> call, Response<CreditPoint> response)
            {
                LogUtils.d("请求成功" + response.code());
                StatusUtils.isSuccess(response.code());
                if (mPid != 0) {
                    requestProduct();
                }
            }

            @Override
            public void onFailure(Call<CreditPoint> call, Throwable t)
            {
                LogUtils.d("请求失败" + t);
                if (mPid != 0) {
                    requestProduct();
                }
            }
        });
    }

    /**
     * Progress dialog shown while the lock notice loads; onPause cancels both dialogs.
     */
    private Dialog mDialog;
    private Dialog mFileDialog;

    /**
     * 客服
     */
    private void initCustomerDialog()
    {
        // Builds the customer picker dialog once. Its list adapter reads mCustomers by reference,
        // and MyItemCustomerClickListener handles taps.
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView recyclerView = (RecyclerView) customerView.findViewById(R.id.rv_customer);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        recyclerView.setAdapter(mCustomerAdapter);
    }


    private void requestCustomers()
    {
        // Needs mProduct, so initProductData calls it. A successful non-null response replaces the
        // list contents in place; failures go to RetrofitHelper.handFail.
        Call<List<Customer>> call = RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(CustomerService.class)
                .getCustomers(String.valueOf(mProduct.getId()));
        call.enqueue(new Callback<List<Customer>>()
        {
            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response)
            {
                if (StatusUtils.isSuccess(response.code()) && response.body() != null) {
                    mCustomers.clear();
                    mCustomers.addAll(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Customer>> call, Throwable e)
            {
                RetrofitHelper.handFail(call, e);
            }

        });
    }


    /**
     * Adapter for the description images below the banner, bound to mSources.
     */
    private ProductDetailPicsAdapter mDetailPicsAdapter;
    private ArrayList<String> mSources;
    /**
     * Thumbnail URLs of the product images, refilled together with mSources in initProductData.
     */
    private ArrayList<String> mThumbs;
    /**
     * Product id from the arguments; 0 stands for none and blocks both the product request and
     * locking.
     */
    public int mPid;
    /**
     * Loaded product. It is null until requestProduct succeeds, so click handlers check it before
     * use.
     */
    private ProductWithSpec mProduct;
    public ProductForwardBean mProductForwardBean;
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Lock state. It is taken from the product and set to true after a successful lock or a 423
     * response; it blocks direct buying and a second lock attempt.
     */
    private boolean mLockFlag;
    /**
     * Set once sharePicture has downloaded all images into the temp folder; later shares in the
     * same fragment skip the download.
     */
    private boolean downLoadFinish;
    /**
     * Preview entries, one per image source in image order, used by the full-screen picture
     * preview.
     */
    private List<LocalMedia> mSelectMedias;
    private DownloadHelper mDownloadHelper;
    private File dir;
    List<FavorProduct> mFavorProducts;
    /**
     * Chooses between favorProduct and unFavorProduct in onClick.
     */
    private boolean hasfavor;

    /**
     * Fetches up to 1000 of the user's favorites and marks the icon as selected when one of them
     * is this product; it never clears the mark.
     */
    private void requestUserFavorPids(final boolean isFirst)
    {
        RetrofitFactory.getService(UserFavoriteService.class)
                .getUserFavorProductsByLimit(App.getOwnApiKey(), 1000)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<FavorProduct>>()
                {
                    @Override
                    public void onHandleResponse(int code, List<FavorProduct> response)
                    {
                        if (StatusUtils.isSuccess(code) && response != null && response.size() > 0) {
                            for (int i = 0; i < response.size(); i++) {
                                if (response.get(i).getProduct().getId() == mPid) {
                                    mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                            R.drawable.icon_collection_seleted,
                                            0,
                                            0);
                                    hasfavor = true;
                                    break;
                                }
                            }
                        }
                    }
                });
    }


    List<View> mViews;

    private void initBanner()
    {

        // Pages in pager order: the video page first when there is a video, then one page per
        // image.
        mViews = new ArrayList<>();

        // 添加视频View
        if (mProduct.getVideo() != null) {
            // The video page shows a thumbnail. Its play button starts a full-screen player with
            // the video source, and its download button saves the media once storage permission is
            // granted.
            final View child = LayoutInflater.from(mActivity).inflate(R.layout.frag_product_detail_child_video, null);
            final ImageView ivVideo = (ImageView) child.findViewById(R.id.iv_video_image);
            final ImageView ivPlay = (ImageView) child.findViewById(R.id.iv_play_video);
            final ChangeDrawableTextView tvDownload = (ChangeDrawableTextView) child.findViewById(R.id.tv_download);

            ImageLoaderHelper.getInstance()
                    .loadNoCacheV2(mActivity,
                            mProduct.getVideo().getThumb(),
                            ivVideo);
            ivPlay.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    JCVideoPlayerStandard.startFullscreen(mActivity,
                            JCVideoPlayerStandard.class,
                            mProduct.getVideo().getSource(),
                            "我是标题，你看不见我，哈哈哈");
                }
            });
            tvDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //下载
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>()
                            {
                                @Override
                                public void accept(Boolean granted) throws Exception
                                {
                                    // A null description means downloadMedia copies nothing to the
                                    // clipboard.
                                    if (granted) {
                                        downloadMedia(null);
                                    }
                                }
                            });
                }
            });

            mViews.add(child);
        }

        // 添加图片
        if (mProduct.getImages() != null) {
            for (final ImageOrVideoBean imageOrVideoBean : mProduct.getImages()) {

                final View child = LayoutInflater.from(mActivity).inflate(R.layout.frag_product_detail_child_iamge,
                        null);
                final ImageView ivPic = (ImageView) child.findViewById(R.id.iv_pic_iamge);
                //点击图片
                child.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // With a video on page 0, the pager page is one ahead of the image index;
                        // for example, page 2 opens image 1. Without a video the two match.
                        if (mSelectMedias.size() > 0) {
                            PictureSelector.create(mActivity).externalPicturePreview(
                                    mProduct.getVideo() != null ? currentPos - 1 : currentPos
                                    , mSelectMedias);
                        }
                    }
                });
                ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, imageOrVideoBean.getThumb(), ivPic);
                mViews.add(child);
            }
        }


        // Indicator visibility: with both kinds the radio group shows, with images only the count
        // shows, and with a video only both are hidden.
        num = 1;
        if (mProduct.getVideo() != null && mProduct.getImages() != null) {
            //视频和图片都有
            if (rgVideoOrPic != null) {
                rgVideoOrPic.setVisibility(View.VISIBLE);
            }
        }else if (mProduct.getVideo() == null && mProduct.getImages() != null) {
            //只有图片
            tvCurrentPos.setVisibility(View.VISIBLE);
            rgVideoOrPic.setVisibility(View.GONE);
        }else if (mProduct.getVideo() != null && mProduct.getImages() == null) {
            tvCurrentPos.setVisibility(View.GONE);
            rgVideoOrPic.setVisibility(View.GONE);
        }
        if (mProduct.getImages() != null) {
            num = mProduct.getImages().size();
        }
        // The label starts at 1/num; with 4 images it reads 1/4.
        tvCurrentPos.setText("1/" + num);
        // Choosing video jumps to page 0 and hides the count; choosing pictures jumps to page 1,
        // which is the first image when a video exists.
        rgVideoOrPic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                if (i == R.id.rb_video) {
                    vpTop.setCurrentItem(0);
                    //隐藏
                    tvCurrentPos.setVisibility(View.GONE);
                }else if (i == R.id.rb_pic) {
                    //显示
                    tvCurrentPos.setVisibility(View.VISIBLE);
                    vpTop.setCurrentItem(1);
                }
            }
        });
        // Pages are the fixed View objects in mViews: each is added when instantiated and removed
        // when destroyed, and isViewFromObject compares by identity, so the same views are reused.
        vpTop.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return mViews.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
            {
                container.removeView((View) object);
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position)
            {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o)
            {
                return view == o;
            }
        });
        vpTop.setIfCanScroll(true);
        vpTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Label math: with images only, page p shows (p+1)/num, so page 0 of 3 gives 1/3.
                // With a video, image pages 1 to num show p/num, so page 1 also gives 1/3. The
                // radio buttons follow the page only when both kinds exist.
                currentPos = position;
                if (mProduct.getVideo() == null && mProduct.getImages() != null) {
                    tvCurrentPos.setText((position + 1) + "/" + num);
                }else {
                    tvCurrentPos.setText(position + "/" + num);
                }

                //适配视频与其他
                if (mProduct.getVideo() != null && mProduct.getImages() != null) {
                    if (position == 0) {
                        //视频
                        RadioButton child = (RadioButton) rgVideoOrPic.getChildAt(0);
                        child.setChecked(true);
                    }

                    if (position > 0) {
                        //其他
                        RadioButton child = (RadioButton) rgVideoOrPic.getChildAt(1);
                        child.setChecked(true);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void requestProduct()
    {
        Call<ProductWithSpec> call = RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(ProductService.class)
                .get(App.getOwnApiKey(), mPid);
        // The call is tracked in mCalls so that onDestroyView can close it through
        // RetrofitHelper.close.
        mCalls.add(call);
        call.enqueue(new Callback<ProductWithSpec>()
        {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response)
            {
                // Loading is hidden for any response. The data is applied only on success and
                // while the fragment still has a view, because initProductData writes to bound
                // views.
                mActivity.hideLoading();
                LogUtils.d("详情页:" + mPid + ",uid:" + App.getCurrentUserId());
                if (StatusUtils.isSuccess(response.code()) && getView() != null) {
                    mProduct = response.body();
                    initProductData();
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable t)
            {
                Logger.e(t.getMessage());
                mActivity.hideLoading();
                call.cancel();
            }
        });
    }

    private void initProductData()
    {
        // Customers are requested as soon as the product is known. The banner and lists are filled
        // next, and initResaleDialog runs last because it copies spec texts set further down.
        requestCustomers();
        // Direct buying is hidden for unsaleable, sold, negotiable or locked products; resale is
        // hidden only for unsaleable or sold ones.
        if (!mProduct.isIs_saleable() || mProduct.isIs_sold()) {
            mBtResale.setVisibility(View.GONE);
            mBtDirectBuy.setVisibility(View.GONE);
        }

        if (mProduct.getNegotiable() && mBtDirectBuy != null) {
            mBtDirectBuy.setVisibility(View.GONE);
        }
        if (mProduct.getLocked() && mBtDirectBuy != null) {
            mBtDirectBuy.setVisibility(View.GONE);
        }

        // mThumbs and mSources are cleared before refilling, so a repeated load does not duplicate
        // their entries.
        mThumbs.clear();
        mSources.clear();
        //初始化图片
        if (mProduct.getImages() != null && mProduct.getImages().size() > 0) {
            // Each image adds a thumbnail, a source URL and a preview entry in the same order,
            // which keeps description list positions and preview indexes aligned.
            for (ImageOrVideoBean bean : mProduct.getImages()) {
                mThumbs.add(bean.getThumb());
                mSources.add(bean.getSource());
                LocalMedia media = new LocalMedia();
                media.setPath(bean.getSource());
                mSelectMedias.add(media);
            }
            mDetailPicsAdapter.loadMoreComplete();
            mDetailPicsAdapter.notifyDataSetChanged();

            //初始化上面的图片
            initBanner();
        } else if (mProduct.getVideo() != null) {
            initBanner();
        }

        // Store statistics need a non-null store on the product.
        requestStat(mProduct.getStore()
                .getId());
        mTvProductTitle.setText(mProduct.getTitle());
        mLockFlag = mProduct.getLocked();
        if (mLockFlag) {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_seleted, 0, 0);
        }else {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_default, 0, 0);
        }

        tvWarehouseNumber.setVisibility(StringUtils.isEmpty(mProduct.getPn()) ? View.GONE : View.VISIBLE);

        tvWarehouseNumber.setText("仓库号：" + mProduct.getPn());

        tvId.setText("编码：" + mProduct.getId());

        getPriceDetail();

        // The category path gets two spaces after each element; for example, two entries A and B
        // give A, two spaces, B, two spaces after the label.
        if (mProduct.getCategory_tree() != null && mProduct.getCategory_tree().size() > 0) {
            mTvCategory.setVisibility(View.VISIBLE);
            String catergory = "品类：";
            for (String category : mProduct.getCategory_tree()) {
                catergory += category + "  ";
            }
            mTvCategory.setText(catergory);
        }
        // Each spec is sorted by its title. Titles containing 种 or 其它 go to the water line, titles
        // containing mm go to the bracelet size line, and anything else goes to the color line;
        // for example, 54mm lands on the bracelet line. A later spec of the same kind overwrites
        // an earlier one.
        if (mProduct.getSpecifications() != null) {
            for (int i = 0; i < mProduct.getSpecifications()
                    .size(); i++) {
                SpecificationsBean bean = mProduct.getSpecifications()
                        .get(i);
                if (bean.getTitle()
                        .contains("种") || bean.getTitle()
                        .contains("其它")) {
                    mTvWater.setVisibility(View.VISIBLE);
                    mTvWater.setText("种水：" + bean.getTitle());
                }else {
                    if (bean.getTitle()
                            .contains("mm")) {
                        mTvBraceletSize.setVisibility(View.VISIBLE);
                        mTvBraceletSize.setText("手镯尺寸：" + bean.getTitle());
                    }else {
                        mTvColor.setVisibility(View.VISIBLE);
                        mTvColor.setText("颜色：" + bean.getTitle());
                    }
                }
            }
        }

        // The lent region takes precedence over the normal region. Index 0 of the tree is skipped
        // and the rest are joined with spaces, so entries A, B, C give B C. With neither tree, the
        // location view is set INVISIBLE, so its space is kept.
        if (mProduct.getLent_region_tree() != null && mProduct.getLent_region_tree()
                .size() > 0) {
            mTvLocation.setVisibility(View.VISIBLE);
            String region = "";
            for (int i = 1; i < mProduct.getLent_region_tree()
                    .size(); i++) {
                region += " " + mProduct.getLent_region_tree()
                        .get(i);
            }
            mTvLocation.setText("所在地：" + region);
        }else if (mProduct.getRegion_tree() != null && mProduct.getRegion_tree()
                .size() > 0) {
            mTvLocation.setVisibility(View.VISIBLE);
            String region = "";
            for (int i = 1; i < mProduct.getRegion_tree()
                    .size(); i++) {
                region += " " + mProduct.getRegion_tree()
                        .get(i);
            }
            mTvLocation.setText("所在地：" + region);
        }else {
            mTvLocation.setVisibility(View.INVISIBLE);
        }

        // Only positive dimensions are appended, joined by *, and the line is hidden when every
        // dimension is zero or less. For example, length 50, width 0 and height 8 give a length 50
        // entry, then a *thickness 8 entry, then (mm).
        if (mProduct.getSize() != null) {
            mTvSizeInfos.append("尺寸：");
            if (mProduct.getSize()
                    .getLength() > 0) {
                mTvSizeInfos.append("长:" + mProduct.getSize()
                        .getLength());
            }
            if (mProduct.getSize()
                    .getWidth() > 0) {
                mTvSizeInfos.append("*宽:" + mProduct.getSize()
                        .getWidth());
            }
            if (mProduct.getSize()
                    .getHeight() > 0) {
                mTvSizeInfos.append("*厚:" + mProduct.getSize()
                        .getHeight());
            }
            mTvSizeInfos.append(" (mm)");

            if ((mProduct.getSize()
                    .getLength() > 0) || (mProduct.getSize()
                    .getWidth() > 0) || (mProduct.getSize()
                    .getHeight() > 0)) {
                mTvSizeInfos.setVisibility(View.VISIBLE);
            }else {
                mTvSizeInfos.setVisibility(View.GONE);
            }
        }

        // The bare-stone line is built by the same rules as the size line.
        if (mProduct.getBase_size() != null) {
            tvNakedSize.append("裸翠：");
            if (mProduct.getBase_size()
                    .getLength() > 0) {
                tvNakedSize.append("长:" + mProduct.getBase_size()
                        .getLength());
            }
            if (mProduct.getBase_size()
                    .getWidth() > 0) {
                tvNakedSize.append("*宽:" + mProduct.getBase_size()
                        .getWidth());
            }
            if (mProduct.getBase_size()
                    .getHeight() > 0) {
                tvNakedSize.append("*厚:" + mProduct.getBase_size()
                        .getHeight());
            }

            tvNakedSize.append(" (mm)");

            if ((mProduct.getBase_size()
                    .getLength() > 0) || (mProduct.getBase_size()
                    .getWidth() > 0) || (mProduct.getBase_size()
                    .getHeight() > 0)) {
                tvNakedSize.setVisibility(View.VISIBLE);
            }else {
                tvNakedSize.setVisibility(View.GONE);
            }
        }
        if (!StringUtils.isEmpty(mProduct.getShort_description())) {
            mTvShortDesc.setVisibility(View.VISIBLE);
            mTvShortDesc.setText(mProduct.getShort_description());
        }else {
            mTvShortDesc.setVisibility(View.GONE);
        }
        // Runs last, so the water, color and bracelet texts above already exist when the default
        // description is built.
        initResaleDialog();
    }

    /**
     * 获取价格信息
     */
    private void getPriceDetail()
    {
        // The price is parsed before the negotiable check, so negotiable products must also carry
        // a numeric price string. The strike-through flag is removed in both branches.
        double price = Double.parseDouble(mProduct.getPrice());
        if (mProduct.getNegotiable()) {
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mTvPrice.setText(!StringUtils.isEmpty(mProduct.getNegotiable_label()) ? mProduct.getNegotiable_label() :
                    "询价");
        }else {
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Above 10000 the price is shown in 万; for example, 15000 becomes
            // confirmFloatNumber(1.5) with the 万 suffix. Otherwise the double is printed as is, so
            // 800 reads 800.0 元.
            if (price > 10000) {
                mTvPrice.setText("￥" + CustomUtils.confirmFloatNumber(price / 10000f) + "万");
            }else {
                mTvPrice.setText("￥" + price + "元");
            }
        }
    }

    private void requestStat(int storeId)
    {
        // Fetches statistics for the given store; both callbacks cancel the call afterwards.
        Call<Stat> call = RetrofitHelper.getSingleton()
                .getRetrofit()
                .create(StoreService.class)
                .getStat(storeId);
        call.enqueue(new Callback<Stat>()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<Stat> call, Response<Stat> response)
            {
                if (StatusUtils.isSuccess(response.code())) {
                    final Stat stat = response.body();
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Stat> call, Throwable t)
            {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frag_product_detail_v2;
    }

    @Override
    protected void initListeners()
    {
        // Back-to-top visibility follows the scroll edges reported by the scroll view.
        mScrollView.setScanScrollChangedListener(new AlphaTitleScrollView.ISmartScrollChangedListener()
        {
            @Override
            public void onScrolledToBottom()
            {
                flToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToTop()
            {
                flToTop.setVisibility(View.GONE);
            }

        });
        // The callback passes a flag that picks one of the two back icons, and an alpha for the
        // toolbar title, which gets the fixed page title once the product is loaded.
        mScrollView.setScrollChangeListener(new AlphaTitleScrollView.OnScrollChangeListener()
        {
            @Override
            public void done(boolean left, int alpha)
            {
                if (NoNullUtils.isNoNull(mIvLeftBack)) {
                    Logger.e("close");
                    mIvLeftBack.setImageResource(left ? R.drawable.login_btn_back : R.drawable.details_btn_back);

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
        // Most buttons route to onClick below; the description images and the customer list use
        // their own item listeners.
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
        flDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.equals(mIvLeftBack)) {
                    back();
                }
            }
        });
        //隐藏
        etPrice.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // This listener consumes every back-key release. If the price panel is open it
                // closes, and 200 ms later etPrice drops focus and the root view takes it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (llChangePrice.getVisibility() == View.VISIBLE) {
                        etPrice.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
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
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Closes pending Retrofit calls, leaves full screen, cancels the three timers and releases
        // the download helper; the views are unbound last.
        RetrofitHelper.close(mCalls);
        AppBarUtils.setFullScreen(mActivity, false);
        RxUtils.cancelAll(disp1, disp2, disp3);
        if (mDownloadHelper != null) {
            mDownloadHelper.remove();
            mDownloadHelper.unRegisterReceiver();
        }
        unbinder.unbind();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // Resale needs a login, a loaded product and storage permission. If permission is
            // granted, the bottom sheet opens, with its download button relabeled for products
            // without a video; if refused, a dialog offers this app's system settings page.
            case R.id.bt_resale:
                if (App.checkLogin(mActivity) && mProduct != null) {
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>()
                            {
                                @Override
                                public void accept(Boolean b) throws Exception
                                {
                                    if (b) {
                                        if (mProduct.getVideo() == null) {
                                            //说明是图片
                                            tvDownloadVideo.setText("下载图片");
                                        }
                                        hideOrVisbileBottomDialog(true);
                                    }else {
                                        new SuperDialog(mActivity).title("权限设置")
                                                .message("为了功能的正常使用，必须开启存储空间权限\n" + "步骤：\n" + "1.点击权限管理\n" + "2" +
                                                        ".开启存储空间权限")
                                                .posListener(new SuperDialog.OnDialogPositiveListener()
                                                {

                                                    @Override
                                                    public void onPositiveClick(AlertDialog dialog)
                                                    {
                                                        com.calvono.qihuo.common.utils.KeyboardUtils.hideSoftInput(mActivity);
                                                        Uri packageURI = Uri.parse("package:" +
                                                                mActivity.getPackageName());
                                                        Intent intent = new Intent(Settings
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
                break;
            case R.id.bt_direct_buy:
                if (App.checkLogin(mActivity) && mProduct != null) {
                    // A locked product cannot be bought; otherwise the order confirmation fragment
                    // for this product id opens in R.id.act_home.
                    if (mLockFlag) {
                        Toast.makeText(mActivity, "此商品已被锁定,请联系客服.", Toast.LENGTH_SHORT)
                                .show();
                    }else {
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                R.id.act_home,
                                this,
                                ConfirmOrderFragV2.getInstance(mProduct.getId()), true);
                    }
                }
                break;
            case R.id.tv_locking:
                // An already locked product only shows a toast. Otherwise the lock notice is
                // loaded and shown, and the actual lock request waits for the panel's OK.
                if (App.checkLogin(mActivity) && mProduct != null) {
                    if (mLockFlag) {
                        ViewHelper.getInstance()
                                .toastCenter(mActivity, "该商品已被锁定,请前往个人中心'我的锁定'中操作.");
                    }else {
                        popupLock();
                    }
                }
                break;

            case R.id.tv_favor:
                // hasfavor decides between adding and removing the favorite.
                if (App.checkLogin(mActivity) && mProduct != null) {
                    if (hasfavor) {
                        unFavorProduct();
                    }else {
                        favorProduct();
                    }
                }
                break;
            case R.id.tv_contact:
                //客服
                chatWithCustomer();
                break;
            case R.id.iv_left_back:
                back();
                break;

            case R.id.tv_left_1:
                back();
                break;

            // Finding similar items needs no login and uses mPid directly.
            case R.id.tv_find_similar:
                FragHelper.getInstance()
                        .switchFragHasBack(mActivity, R.id.act_home, this, FindSimilarFrag.getInstance(mPid));
                break;

            case R.id.fl_to_top:
                mScrollView.fullScroll(View.FOCUS_UP);
                break;
        }
    }

    /**
     * Wires the lock notice panel: OK sends the lock request and closes it, while cancel or a tap
     * outside just closes it. The WebView's default encoding is set to UTF-8 for the notice HTML.
     */
    public void initDialogLock()
    {
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flLockPanel.setVisibility(View.GONE);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestLock();
                flLockPanel.setVisibility(View.GONE);
            }
        });

        flLockPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flLockPanel.setVisibility(View.GONE);
            }
        });
        wvProtocol.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    /**
     * 弹出锁定须知
     */
    private void popupLock()
    {
        // Shows the progress dialog while the notice loads. Any HTTP response opens the panel,
        // with the server's HTML on success or a short fixed text otherwise; a network failure
        // only shows a toast and leaves the panel closed.
        mDialog.show();
        Call<Protocol> call = RetrofitHelper.getSingleton()
                .getNoUploadFormal()
                .create(ArticleService.class)
                .getLockedNotice();
        call.enqueue(new Callback<Protocol>()
        {
            @Override
            public void onResponse(Call<Protocol> call, Response<Protocol> response)
            {
                mDialog.cancel();
                if (StatusUtils.isSuccess(response.code())) {
                    wvProtocol.loadDataWithBaseURL(null, response.body()
                            .getContent(), "text/html", "utf-8", null);
                }else {
                    wvProtocol.loadDataWithBaseURL(null, "锁定须知协议.", "text/html", "utf-8", null);
                }
                flLockPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Protocol> call, Throwable e)
            {
                mDialog.cancel();
                LogUtils.d("请求须知:" + e.toString());
                Toast.makeText(mActivity, "网络异常,请稍后再试.", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 锁定商品
     */
    private void requestLock()
    {
        // Does nothing when mPid is 0. Response codes map to results: success and 423 (locked by
        // another user) both switch the icon and mLockFlag to locked, 406 reports the cooldown,
        // 403 reports missing permission, and anything else shows a generic failure.
        if (mPid != 0) {
            Call<Void> call = RetrofitHelper.getSingleton()
                    .getRetrofit()
                    .create(UserFavoriteService.class)
                    .postLockedProducts(App.getOwnApiKey(), App.getCurrentUserId(), mPid);
            call.enqueue(new Callback<Void>()
            {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response)
                {
                    LogUtils.d("请求锁定:" + response.code());
                    if (StatusUtils.isSuccess(response.code())) {
                        ViewHelper.getInstance()
                                .toastCenter(mActivity, "锁定成功");
                        mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.icon_lock_seleted,
                                0,
                                0);
                        mLockFlag = true;
                    }else if (response.code() == 423) {
                        ViewHelper.getInstance()
                                .toastCenter(mActivity, "该商品已被其他用户锁定");
                        mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.icon_lock_seleted,
                                0,
                                0);
                        mLockFlag = true;
                    }else if (response.code() == 406) {
                        ViewHelper.getInstance()
                                .toastCenter(mActivity, "您还未度过锁定冷却期，请稍后重试");
                    }else if (response.code() == 403) {
                        ViewHelper.getInstance()
                                .toastCenter(mActivity, "权限不足，无法锁定商品");
                    }else {
                        ViewHelper.getInstance()
                                .toastCenter(mActivity, "锁定失败，如有疑问请咨询客服");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t)
                {
                    ViewHelper.getInstance()
                            .toastCenter(mActivity, "网络异常,稍后再试.");
                }
            });
        }
    }

    private void chatWithCustomer()
    {
        // Opens a product consultation with the first contact from requestCustomers. An empty
        // list, as before that request finishes, shows a toast instead.
        if (mCustomers != null && mCustomers.size() > 0) {
            ChatHelper.getSingleton()
                    .consultProduct(mActivity, mCustomers.get(0), mProduct);
        }else {
            ViewHelper.getInstance()
                    .toastCenter(mActivity, "暂时没法联系");
        }
    }

    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener
    {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position)
        {
            // The tapped position indexes mCustomers, the same list the adapter shows.
            customerDialog.cancel();
            ChatHelper.getSingleton()
                    .consultProduct(mActivity, mCustomers.get(position), mProduct);
        }
    }

    /**
     * 下载图片后进入一键转发
     *
     * @param prices 转发价格
     * @param wxSceneTimeline 微信分享场景
     */
    private void sharePicture(String prices, final int wxSceneTimeline)
    {

        // Both panels close first. Images are downloaded into DCIM/dorrefen_temp once per
        // fragment; a failure shows the error and leaves downLoadFinish false, so the next attempt
        // downloads again.
        llChangePrice.setVisibility(View.GONE);
        flResaleDialog.setVisibility(View.GONE);
        if (downLoadFinish) {
            gotoForward(prices, wxSceneTimeline);
        }else {
            flDownload.setVisibility(View.VISIBLE);
            tvDownload.setText("稍等片刻");

            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + File.separator;
            HttpConnectionUtil.getHttp()
                    .downLoadImages(mActivity,
                            mSources,
                            targetPath + "dorrefen_temp" + File.separator,
                            new ProgressCallV2Back()
                            {
                                @Override
                                public void progress(int total, int current)
                                {
                                }

                                @Override
                                public void finish(Exception e)
                                {
                                    flDownload.setVisibility(View.GONE);
                                    if (e != null) {
                                        ToastUtils.toastCenter(e.getMessage());
                                    }else {
                                        downLoadFinish = true;
                                        gotoForward(prices, wxSceneTimeline);
                                    }
                                }
                            });
        }
    }

    private void gotoForward(String prices, int wxSceneTimeline)
    {
        mProductForwardBean = new ProductForwardBean();
        // In 万 mode the typed text gets a 万元 suffix, so 2.5 becomes 2.5万元, while the bean's
        // numeric price is price_ in yuan (25000). In yuan mode the text is passed unchanged.
        String finalPriceStr = !isYuanUnit ? prices + "万元" : prices;

        mProductForwardBean.setNewPriceStr(finalPriceStr);
        mProductForwardBean.setDescStr(mProduct.getShort_description());
        mProductForwardBean.setIsWXFlag(wxSceneTimeline);

        mProductForwardBean.setPrice(price_);
        mProductForwardBean.setNegotiable(mProduct.getNegotiable());
        mProductForwardBean.setNegotiable_label(mProduct.getNegotiable_label());
        mProductForwardBean.setTitle(mProduct.getTitle());
        mProductForwardBean.setId(mProduct.getId());

        //视频
        mProductForwardBean.setVideo(mProduct.getVideo());

        if (mProduct.getBase_size() != null) {
            mProductForwardBean.setBase_size(mProduct.getBase_size());
        }

        if (mProduct.getSize() != null) {
            mProductForwardBean.setSize(mProduct.getSize());
        }

        mProductForwardBean.setPn(mProduct.getPn());

        Intent intent = new Intent(mActivity, OneKeyForwardActivity.class);
        intent.putExtra(PRODUCT_PICTURE, mProductForwardBean);
        // The image count extra is 0 when the product has no image list.
        intent.putExtra(PIC_SIZE, mProduct.getImages() != null ? mProduct.getImages()
                .size() : 0);
        startActivity(intent);
    }

    /**
     * Storage permission requester created in initDatasBeforeViews and used by the resale button
     * and the video download button.
     */
    private RxPermissions rxPermissions;

    /**
     * Saves the images and, if there is a video, then the video into public DCIM folders.
     * Afterwards it optionally copies finalDesc to the clipboard; null or empty skips the copy.
     */
    private void downloadMedia(final String finalDesc)
    {

        // Images go to DCIM/dorrefen, which is created when missing. With a video, the images are
        // fetched first and the video only after they succeed; the video is saved directly in DCIM
        // as VIDEO_ plus the product id, so product 42 gives VIDEO_42.mp4.
        flDownload.setVisibility(View.VISIBLE);
        tvDownload.setText("下载中");
        final String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + File.separator;

        final String deletePath = targetPath + "dorrefen" + File.separator;

        if (mProduct.getVideo() != null) {
            File file = new File(deletePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            //先下载图片,再下载视频
            HttpConnectionUtil.getHttp()
                    .downLoadImages(mActivity,
                            mSources,
                            targetPath + "dorrefen" + File.separator,
                            new ProgressCallV2Back()
                            {
                                @Override
                                public void progress(int total, int current)
                                {
                                }

                                @Override
                                public void finish(Exception e)
                                {
                                    // A failed image download hides the overlay and stops here, so
                                    // the video is not fetched.
                                    if (e != null) {
                                        flDownload.setVisibility(View.GONE);
                                        ToastUtils.toastCenter(e.getMessage());
                                    }else {
                                        String sourceVideo = mProduct.getVideo()
                                                .getSource();
                                        final String videoName = "VIDEO_" + mProduct.getId() + ".mp4";
                                        final String filePath = targetPath + videoName;
                                        HttpConnectionUtil.getHttp()
                                                .downLoadVideo(mActivity, sourceVideo, targetPath, videoName,
                                                        new ProgressCallBack()
                                                        {
                                                            @Override
                                                            public void progress(int progress)
                                                            {

                                                                // Completion is detected by progress reaching 100;
                                                                // only then is the overlay hidden, the paths toasted
                                                                // and the text copied.
                                                                if (progress >= 100) {
                                                                    flDownload.setVisibility(View.GONE);
                                                                    Toast.makeText(mActivity,
                                                                            "下载成功，视频路径：" + filePath + "\n" +
                                                                                    "图片目录：" + deletePath,
                                                                            Toast.LENGTH_SHORT)
                                                                            .show();

                                                                    if (finalDesc != null && !StringUtils.isEmpty(
                                                                            finalDesc)) {
                                                                        SystemUtils.copyMsgInfoClipboard(mActivity,
                                                                                finalDesc);
                                                                        Toast.makeText(mActivity,
                                                                                "视频和图片下载成功，商品信息已复制到黏贴板",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    }

                                                                    if (mFlMain != null) {
                                                                        mFlMain.postDelayed(new Runnable()
                                                                        {
                                                                            @Override
                                                                            public void run()
                                                                            {
                                                                                // A media scan request for the video file is
                                                                                // broadcast 500 ms later so that the gallery can
                                                                                // index it.
                                                                                Intent intent = new Intent(Intent
                                                                                        .ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                intent.setData(Uri.fromFile(new File(
                                                                                        filePath)));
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
        }else {
            //说明有图片
            File file = new File(deletePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            HttpConnectionUtil.getHttp()
                    .downLoadImages(mActivity,
                            mSources,
                            targetPath + "dorrefen" + File.separator,
                            new ProgressCallV2Back()
                            {
                                @Override
                                public void progress(int total, int current)
                                {
                                }

                                @Override
                                public void finish(Exception e)
                                {
                                    flDownload.setVisibility(View.GONE);
                                    if (e != null) {
                                        ToastUtils.toastCenter(e.getMessage());
                                    }else {
                                        Toast.makeText(mActivity, "图片下载成功," + "图片存储目录：" + deletePath,
                                                Toast.LENGTH_SHORT)
                                                .show();

                                        // Images-only path: the overlay hides on finish in both
                                        // outcomes, and the text copy uses the overload that takes
                                        // its own message.
                                        if (!StringUtils.isEmpty(finalDesc)) {

                                            SystemUtils.copyMsgInfoClipboard(mActivity, finalDesc, "商品信息已复制到黏贴板");
                                        }
                                    }
                                }
                            });

        }
    }

    private void favorProduct()
    {
        // Adds this product to the favorites and shows a result hint for 2 seconds; the icon and
        // hasfavor change only on success.
        RetrofitFactory.getService(UserFavoriteService.class)
                .postRxFavorProduct(App.getOwnApiKey(), mPid)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>()
                {
                    @Override
                    public void onHandleResponse(int code, Void response)
                    {

                        tvFavorHint.setText(StatusUtils.isSuccess(code) ? "收藏成功" : "收藏失败");
                        tvFavorHint.setVisibility(View.VISIBLE);
                        tvFavorHint.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The view may already be unbound when the 2 second delay ends,
                                // hence the null check.
                                if (tvFavorHint != null) {
                                    tvFavorHint.setVisibility(View.GONE);
                                }
                            }
                        }, 2000);

                        if (StatusUtils.isSuccess(code)) {
                            hasfavor = true;
                            mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                    R.drawable.icon_collection_seleted,
                                    0,
                                    0);

                        }else {
                            tvFavorHint.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * 取消收藏
     */
    private void unFavorProduct()
    {
        // Removal needs the favorite record's own id, not the product id. So the favorites list,
        // up to 1000 entries, is fetched again and searched for the entry whose product id equals
        // mPid. If nothing matches, the method ends silently; otherwise that record is deleted and
        // the icon, hasfavor and hint are updated.
        RetrofitFactory.getService(UserFavoriteService.class)
                .getUserFavorProductsByLimit(App.getOwnApiKey(), 1000)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<FavorProduct>>()
                {

                    @Override
                    public void onHandleResponse(int code, List<FavorProduct> response)
                    {
                        if (StatusUtils.isSuccess(code) && response != null) {
                            FavorProduct target = null;
                            for (FavorProduct favor : response) {
                                if (favor.getProduct().getId() == mPid) {
                                    target = favor;
                                    break;
                                }
                            }
                            if (target == null) {
                                return;
                            }
                            RetrofitFactory.getService(UserFavoriteService.class)
                                    .deleteRxFavorProduct(App.getOwnApiKey(), target
                                            .getId())
                                    .compose(RxSchedulers.compose(ProductDetailFrag.this))
                                    .subscribe(new BaseObserver<Void>()
                                    {
                                        @Override
                                        public void onHandleResponse(int code, Void response)
                                        {
                                            if (StatusUtils.isSuccess(code)) {
                                                hasfavor = false;
                                                mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                                        R.drawable.icon_collection_default,
                                                        0,
                                                        0);
                                            }
                                            tvFavorHint.setText(
                                                    StatusUtils.isSuccess(code) ? "取消收藏成功" : "取消收藏失败");
                                            tvFavorHint.setVisibility(View.VISIBLE);
                                            tvFavorHint.postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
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

    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener
    {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position)
        {
            // Description list positions line up with mSelectMedias because both come from the
            // image list in the same order.
            if (mSelectMedias.size() > 0) {
                PictureSelector.create(mActivity).externalPicturePreview(position, mSelectMedias);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens right after the base class inflates the view; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Watches etPrice: every change recomputes price_ and the preview through initSalePrice.
     */
    private TextWatcher mTextPriceWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            initSalePrice(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String trim = s.toString();
            // Text starting with a dot is cleared. In yuan mode, text starting with 0 is cleared
            // as well, so typing 0 empties the field; in 万 mode, 0.5 is allowed.
            if (trim.startsWith(".")) {
                s.clear();
            }else {
                if (isYuanUnit) {
                    if (trim.startsWith("0")) {
                        s.clear();
                    }
                }
            }
        }
    };
}
