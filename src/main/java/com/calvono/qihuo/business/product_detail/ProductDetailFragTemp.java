/*
 * Shows one product's detail page. An initial request to CedictService runs first, and then the
 * product is loaded by the id passed in the arguments. The loaded product fills a square media
 * pager, a list of full-size images, and the price, size, spec and location texts, and it wires up
 * the favourite, lock, buy, contact and resale actions. The resale bottom sheet either downloads
 * the images (and video) into the public DCIM folder and copies a text summary to the clipboard,
 * or opens an edit dialog where a new price is typed on a custom keyboard before
 * OneKeyForwardActivity is started. mProduct, price_, isYuanUnit, inquiry and isRange are set
 * while the product is loaded and the price is edited, and getDesc and gotoForward read them
 * later, so every resale action assumes the product has already arrived.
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
import android.widget.ScrollView;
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
import com.calvono.qihuo.common.utils.ClipboardUtils;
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
 * Detail fragment built through getInstance. Almost all of its content is configured only after
 * the asynchronous product load stores mProduct and calls initProductData, and the click handlers
 * check mProduct for null before acting.
 */
public class ProductDetailFragTemp extends BaseFragment implements View.OnClickListener {

    /**
     * Back arrow at the top left. The scroll listener swaps its drawable depending on whether the
     * header has been scrolled past, and onClick routes it to back().
     */
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Scroll view that is handed the toolbar and the square header in initDatasAfterViews. It
     * reports a progress value used as the title alpha, and it also reports reaching the top and
     * bottom edges.
     */
    @BindView(R.id.scroll_view)
    AlphaTitleScrollView mScrollView;
    @BindView(R.id.toolbar_1)
    Toolbar mToolbar;

    /**
     * Favourite button. Its top drawable switches between the selected and default collection
     * icons to mirror hasfavor.
     */
    @BindView(R.id.tv_favor)
    ChangeDrawableTextView mTvFavor;
    @BindView(R.id.tv_contact)
    ChangeDrawableTextView mTvContact;
    /**
     * Lock button. Its top drawable mirrors mLockFlag: the selected lock icon after the product is
     * known to be locked, the default one otherwise.
     */
    @BindView(R.id.tv_locking)
    ChangeDrawableTextView mTvLocking;
    /**
     * Vertical list of the full-size image sources. Its layout manager refuses vertical scrolling
     * so that the outer scroll view moves the whole page.
     */
    @BindView(R.id.rv_desc_pics)
    RecyclerView mRvDescPics;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    /**
     * Shows the water/texture spec as a label plus value. getDesc and initResaleDatas include it
     * only when its text is longer than the three-character label, that is, once a value was set.
     */
    @BindView(R.id.tv_water)
    TextView mTvWater;
    /**
     * Shows the colour spec. Like the water text, it counts as filled only when its text length
     * exceeds its three-character label.
     */
    @BindView(R.id.tv_color)
    TextView mTvColor;
    /**
     * Opens the resale bottom sheet after the storage permission is granted. It is hidden when the
     * product is not saleable or is already sold.
     */
    @BindView(R.id.bt_resale)
    VectorCompatTextView mBtResale;
    /**
     * Direct purchase button. initProductData hides it for unsaleable, sold, negotiable or locked
     * products.
     */
    @BindView(R.id.bt_direct_buy)
    TextView mBtDirectBuy;
    /**
     * Size line that initProductData builds with append calls and shows only when at least one
     * dimension is positive.
     */
    @BindView(R.id.tv_size_infos)
    TextView mTvSizeInfos;
    /**
     * Bracelet size spec. Its label prefix is five characters long, so the text is treated as
     * filled only when it is longer than five.
     */
    @BindView(R.id.tv_bracelet_size)
    TextView mTvBraceletSize;
    /**
     * Location line built from the region tree with its first element skipped. It is made
     * INVISIBLE rather than GONE when there is no region, so it keeps its space.
     */
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.rl_consult)
    RoundLinearLayout mRlConsult;
    @BindView(R.id.fl_main)
    FrameLayout mFlMain;
    /**
     * Header container for the media pager. Its height is set to the screen width, which makes the
     * top area square.
     */
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.tv_short_desc)
    TextView mTvShortDesc;
    /**
     * Shows the second size set (base_size), built the same way as the main size line.
     */
    @BindView(R.id.tv_naked_size)
    TextView tvNakedSize;
    @BindView(R.id.tv_id)
    TextView tvId;
    /**
     * Visible only when the product has a non-empty pn value.
     */
    @BindView(R.id.tv_warehouse_number)
    TextView tvWarehouseNumber;
    /**
     * Opens FindSimilarFrag for the current pid through the shared onClick.
     */
    @BindView(R.id.tv_find_similar)
    ColorTextView tvFindSimilar;
    /**
     * Transient hint that favorProduct and unFavorProduct show for two seconds.
     */
    @BindView(R.id.tv_favor_hint)
    ColorTextView tvFavorHint;
    @BindView(R.id.tv_lend)
    ColorTextView tvLend;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_customer)
    RoundLinearLayout rlCustomer;
    @BindView(R.id.rl_lock)
    RoundLinearLayout rlLock;
    @BindView(R.id.rl_one_price)
    RelativeLayout rlOnePrice;

    //锁定面板
    @BindView(R.id.fl_lock_panel)
    FrameLayout flLockPanel;
    /**
     * Closes the lock panel without sending a lock request.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Sends the lock request and then closes the panel.
     */
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_lock_time)
    TextView tvLockTime;
    /**
     * Renders the lock notice HTML that popupLock fetches; initDialogLock sets its default
     * encoding to UTF-8.
     */
    @BindView(R.id.wv_protocol)
    WebView wvProtocol;

    //视频图片
    @BindView(R.id.vp_top)
    CustomViewPager vpTop;
    /**
     * Page counter in the form "current/total". Its text comes from onPageSelected, and initBanner
     * and the radio group toggle its visibility.
     */
    @BindView(R.id.tv_current_pos)
    TextView tvCurrentPos;
    /**
     * Pages of vpTop, built by initBanner. The video page, when present, is always at index 0,
     * followed by one page per image in product order.
     */
    List<View> mViews;
    /**
     * Video/picture switch. It is made visible when the product has both a video and images, and
     * it is kept in sync with the pager.
     */
    @BindView(R.id.rg_video_or_pic)
    RadioGroup rgVideoOrPic;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;

    public View contentView;
    Unbinder unbinder;

    /**
     * Progress dialog created in initDatasAfterViews and cancelled in onPause.
     */
    private Dialog mFileDialog;
    /**
     * Delayed full-screen tasks from onResume, onHiddenChanged and setUserVisibleHint. All three
     * are cancelled together in onDestroyView.
     */
    private Disposable disp1;
    private Disposable disp2;
    private Disposable disp3;

    /**
     * Argument key under which getInstance stores the product id and onAttach reads it back.
     */
    public static final String PRODUCT_ID_FLAG = "PRODUCT_ID_FLAG";
    /**
     * Intent extra key for the ProductForwardBean passed to OneKeyForwardActivity.
     */
    public static final String PRODUCT_PICTURE = "product_picture";
    /**
     * Intent extra key for the product's image count, which is 0 when the image list is null.
     */
    public static final String PIC_SIZE = "PIC_SIZE";
    /**
     * Scene codes handed to ProductForwardBean.setIsWXFlag. The resale OK button passes
     * WXSceneTimeline.
     */
    private int WXSceneSession = 1;
    private int WXSceneTimeline = 2;
    private int WXSceneFavorite = 3;

    /**
     * Requests WRITE_EXTERNAL_STORAGE before the resale sheet opens and before banner video
     * downloads.
     */
    private RxPermissions rxPermissions;
    private File dir;
    /**
     * Set from the product's locked flag and after a lock request returns success or 423. While it
     * is true, the buy and lock buttons only show a toast.
     */
    private boolean mLockFlag;


    /**
     * Message shown on the download overlay: a wait text for forwarding and a downloading text for
     * saving media.
     */
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.cb_download)
    CardView cbDownload;
    /**
     * Overlay shown while images or the video download. Each download path hides it when it
     * finishes or fails.
     */
    @BindView(R.id.fl_download)
    FrameLayout flDownload;
    /**
     * Loaded product. It stays null until requestProduct succeeds while the view still exists.
     */
    private ProductWithSpec mProduct;
    /**
     * LocalMedia entries built from the image sources in product order, used for full-screen
     * preview by both the banner and the list.
     */
    private List<LocalMedia> mSelectMedias;
    private ArrayList<String> mThumbs;
    /**
     * Full-size image URLs. This list object is handed to mDetailPicsAdapter and is also the
     * download list for resale and saving.
     */
    private ArrayList<String> mSources;
    /**
     * Becomes true after the forward images finish downloading into the temp folder, so later
     * forwards go straight to gotoForward.
     */
    private boolean downLoadFinish;

    /**
     * "Back to top" control. It is shown when the scroll view reports the bottom and hidden at the
     * top.
     */
    @BindView(R.id.fl_to_top)
    LinearLayout flToTop;

    /**
     * Reads the product id and prepares the WeChat API object before any view exists. If no
     * arguments are given, mPid stays 0 and the product is never requested.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (getArguments() != null) {
            mPid = getArguments().getInt(PRODUCT_ID_FLAG);
        }
        // The API object is created only once per fragment instance, while registerApp runs again
        // on every attach.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        }
        mApi.registerApp("YOUR_WECHAT_APP_ID");

    }

    /**
     * Switches the activity to full screen immediately, then schedules a second full-screen pass
     * 280 ms later through timer().
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.e("onResume");
        AppBarUtils.setFullScreen(mActivity, true);
        //延时隐藏虚拟键盘问题
        disp1 = timer();
    }

    /**
     * Closes the topmost open layer and returns false after doing so. It returns true only when
     * nothing listed here was open and the keyboard is hidden.
     */
    @Override
    public boolean onBack() {
        // A full-screen video player takes priority. Leaving it restores the page's own
        // full-screen flag.
        if (JCVideoPlayerStandard.backPress()) {
            AppBarUtils.setFullScreen(mActivity, true);
            return false;
        }
        // The resale bottom sheet is checked before the keyboard and the edit panels, so one back
        // press closes only the sheet.
        if (llBottomResale.getVisibility() == View.VISIBLE) {

            hideOrVisbileBottomDialog(false);
            return false;

        } else {
            // While the soft keyboard is up, the press is absorbed and no panel closes.
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                return false;
            } else {

                // The price keyboard panel sits above the resale dialog, so it is closed first and
                // the dialog on the next press.
                if (llChangePrice.getVisibility() == View.VISIBLE) {
                    llChangePrice.setVisibility(View.GONE);
                    return false;
                } else if (flResaleDialog.getVisibility() == View.VISIBLE) {
                    flResaleDialog.setVisibility(View.GONE);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Reapplies full screen whenever the fragment is shown or hidden, followed by the delayed
     * pass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("onHiddenChanged");
        AppBarUtils.setFullScreen(mActivity, true);
        //延时隐藏虚拟键盘问题
        disp2 = timer();
    }

    /**
     * Emits once after 280 ms and then calls fullScreen. The returned Disposable lets
     * onDestroyView cancel a pending run.
     */
    public Disposable timer() {
        return RxUtils.timer(280, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                fullScreen(mActivity);
            }
        });
    }

    /**
     * Does the same full-screen work for pager-style visibility changes, storing its timer in
     * disp3.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("setUserVisibleHint");
        AppBarUtils.setFullScreen(mActivity, true);
        //延时隐藏虚拟键盘问题
        disp3 = timer();
    }

    /**
     * Stores the pid in the arguments bundle so that onAttach can read it back.
     */
    public static ProductDetailFragTemp getInstance(int pid) {
        ProductDetailFragTemp productDetailFrag = new ProductDetailFragTemp();
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_ID_FLAG, pid);
        productDetailFrag.setArguments(bundle);
        return productDetailFrag;
    }

    List<FavorProduct> mFavorProducts;
    /**
     * Product id from the arguments. 0 means none was given, and requestCreditPoint and
     * requestLock then skip their product calls.
     */
    public int mPid;

    /**
     * Creates the shared lists before the views are set up, because initDatasAfterViews hands
     * mSources and mCustomers straight to adapters.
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
     * Created in initDatasAfterViews; onDestroyView removes it and unregisters its receiver.
     */
    private DownloadHelper mDownloadHelper;
    private IWXAPI mApi;
    private ProductDetailPicsAdapter mDetailPicsAdapter;
    /**
     * Bean last built by gotoForward for the forward screen. It is replaced on every forward.
     */
    public ProductForwardBean mProductForwardBean;

    /**
     * Drops the full-screen flag, closes both progress dialogs and releases any playing video so
     * nothing outlives the pause.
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
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Builds the panels and dialogs, starts the request chain, and prepares the header, the image
     * list and the temp folder. The panels are set up before the product arrives, so their
     * listeners already exist when the data fills them.
     */
    @Override
    protected void initDatasAfterViews() {


        initCustomerDialog();
        initResaleBottomSheet();
        initChangePricePanel();
        // The loading state stays until a requestProduct callback hides it.
        mActivity.visibleLoading();
        requestCreditPoint();
        mDownloadHelper = new DownloadHelper(mActivity);

        mDialog = new CustomProgressDialog(mActivity).create();
        mFileDialog = new CustomProgressDialog(mActivity).setDefaultInfo("请稍等片刻!").create();
        // The toolbar starts fully transparent with its title hidden. The scroll view raises both
        // as the page scrolls.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mToolbar.getBackground().setAlpha(0);
        mTvTitle.setAlpha(0);

        // Makes the header square by setting its height to the screen width.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mFlTop.getLayoutParams();
        topParams.height = DensityUtils.getScreenWidth();
        mFlTop.setLayoutParams(topParams);
        mScrollView.setTitleAndHead(mToolbar, mFlTop);

        mDetailPicsAdapter = new ProductDetailPicsAdapter(R.layout.item_product_detail_pic, mSources);
        // Vertical scrolling is disabled so the list lays out at full height inside the outer
        // scroll view.
        mRvDescPics.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvDescPics.setAdapter(mDetailPicsAdapter);
        // Checks the user's favourites to set the favourite icon, independently of the product
        // request.
        requestUserFavorPids(true);

        // Wires the lock panel buttons before the lock action can open the panel.
        initDialogLock();
        //清空下载的图片
        String YM_TEMP_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "dorrefen_temp" + File.separator;
        // Creates the temp folder if it is missing, otherwise empties it, so the forward download
        // starts from an empty folder on each view creation.
        File file = new File(YM_TEMP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            FileUtils.deleteAllInDir(file);
        }


    }

    /**
     * Wires the three actions of the resale bottom sheet and its backdrop.
     */
    private void initResaleBottomSheet() {

        // Closes the sheet and saves the media with the product summary from getDesc, which is
        // later copied to the clipboard.
        tvDownloadVideo.setOnClickListener(v -> {

            hideOrVisbileBottomDialog(false);
            downloadMedia(getDesc());
        });
        tvForwardPics.setOnClickListener(v -> {
            hideOrVisbileBottomDialog(false);

            // Opens the edit dialog 200 ms later, after the sheet's hide animation has started.
            // Only range-priced products get a focusable price field; the others are made
            // unfocusable.
            mFlMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flResaleDialog.setVisibility(View.VISIBLE);
                    if (isRange) {
                        setEtReslaePriceEnable(true);


                    } else {
                        etResalePrice.setFocusable(false);
                        etResalePrice.setFocusableInTouchMode(false);

                    }
                }
            }, 200);

            // Moves focus to the fragment's root view once the sheet is closing.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

        });
        tvCancelResaleBottom.setOnClickListener(v -> {
            hideOrVisbileBottomDialog(false);
        });
        // Tapping the dimmed backdrop closes the sheet like the cancel button.
        flBottomResale.setOnClickListener(v -> {
            hideOrVisbileBottomDialog(false);
        });
    }

    /**
     * Shows or hides the resale sheet with a 150 ms slide. The backdrop appears at once when
     * showing and disappears only 300 ms after hiding starts.
     */
    public void hideOrVisbileBottomDialog(boolean visible) {

        if (visible) {
            flBottomResale.setVisibility(View.VISIBLE);

            // Starts one full sheet height below its resting place and slides up to 0.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(150);//设置动画持续时间  
            animation.setInterpolator(new AccelerateInterpolator());
            llBottomResale.startAnimation(animation);
            llBottomResale.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(150);//设置动画持续时间  
            animation.setInterpolator(new AccelerateInterpolator());
            llBottomResale.startAnimation(animation);

            // The sheet is marked GONE right away, while the backdrop is delayed so the slide-out
            // has time to play behind it.
            llBottomResale.setVisibility(View.GONE);
            flBottomResale.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flBottomResale.setVisibility(View.GONE);
                }
            }, 300);
        }

    }

    //下载视频文案信息
    private String getDesc() {

        // Builds the plain-text summary copied to the clipboard after a media download. It returns
        // "" when the product has not loaded.
        String finalDesc = "";
        if (mProduct != null) {

            String descrStr = mProduct.getShort_description() != null ? mProduct.getShort_description() : "";
            String sizeDesc = "";
            String sizeInfo = "";


            // Size lines are added only for present dimensions. For example, length 50 and height
            // 8 with width 0 give "长：50 高：8 ", preceded by the size header.
            if ((mProduct.getSize()) != null) {
                SizeBean size = mProduct.getSize();
                if (size.getHeight() > 0 ||
                        size.getWidth() > 0 ||
                        size.getLength() > 0) {
                    sizeDesc = "\n \u3010尺寸】";
                }

                String height = "";
                String width = "";
                String length = "";
                if (mProduct.getSize() != null && size.getLength() != 0) {
                    length = "长：" + size.getLength() + " ";
                }

                if (mProduct.getSize() != null && size.getWidth() != 0) {
                    width = "宽：" + size.getWidth() + " ";
                }

                if (mProduct.getSize() != null && size.getHeight() != 0) {
                    height = "高：" + size.getHeight() + " ";
                }
                sizeInfo = length + width + height;
            }

            String linearDesc = "";
            String linearInfo = "";

            // The second size set follows the same rules under its own header.
            if (mProduct.getBase_size() != null) {
                BaseSizeBean base_size = mProduct.getBase_size();
                if (base_size.getHeight() > 0 ||
                        base_size.getWidth() > 0 ||
                        base_size.getLength() > 0) {
                    linearDesc = "\n \u3010裸翠尺寸】";
                }
                String linearHeight = "";
                String linearWidth = "";
                String linearLength = "";
                if (mProduct.getBase_size() != null && base_size.getLength() != 0) {
                    linearLength = "长：" + base_size.getLength() + " ";
                }

                if (mProduct.getBase_size() != null && base_size.getWidth() != 0) {
                    linearWidth = "宽：" + base_size.getWidth() + " ";
                }

                if (mProduct.getBase_size() != null && base_size.getHeight() != 0) {
                    linearHeight = "高：" + base_size.getHeight() + " ";
                }

                linearInfo = linearLength + linearWidth + linearHeight;
            }


            // The warehouse number is added only for a non-empty pn.
            String bta = "";
            if (mProduct.getPn() != null && mProduct.getPn().length() > 0) {
                bta = "\n仓库号：" + mProduct.getPn();
            }
            String shuixing = "";
            // Each spec text is included only when it holds more than its label prefix, which
            // means initProductData has filled it.
            if (mTvWater.getText().length() > 3) {
                shuixing = "\n" + mTvWater.getText();
            }

            String labelColor = "";
            if (mTvColor.getText().length() > 3) {
                labelColor = "\n" + mTvColor.getText();
            }

            String bracelet = "";

            if (mTvBraceletSize.getText().length() > 5) {
                bracelet = "\n" + mTvBraceletSize.getText();
            }


            // price_ always holds yuan, so the 万 form divides by 10,000. For example, price_ 25000
            // with isYuanUnit false becomes confirmFloatNumber(2.5) followed by " 万".
            String priceStr;
            if (!isYuanUnit) {
                String price = CustomUtils.confirmFloatNumber(price_ / 10000);
                priceStr = price + " 万";

            } else {

                String price = CustomUtils.confirmFloatNumber(price_);
                priceStr = price + " 元";

            }

            // A negotiable product shows its label, or a default label when none is set, in place
            // of any price. The non-negotiable line uses "\n " separators.
            String negotiable_label = mProduct.getNegotiable_label() != null ? mProduct.getNegotiable_label() : "询价";
            if (mProduct.getNegotiable()) {
                finalDesc = mProduct.getTitle() + "\n" + descrStr + "\n" + negotiable_label + sizeDesc + sizeInfo + linearDesc + linearInfo + "\n编码：" + mProduct.getId() + bta + shuixing + labelColor + bracelet;

            } else {

                finalDesc = mProduct.getTitle() + "\n " + descrStr + "\n " + priceStr + sizeDesc + sizeInfo + linearDesc + linearInfo + "\n编码：" + mProduct.getId() + bta + shuixing + labelColor + bracelet;
            }

        }

        return finalDesc;


    }


    //转发编辑对话框
    @BindView(R.id.fl_resale_dialog)
    FrameLayout flResaleDialog;
    /**
     * Dimmed backdrop behind the resale sheet; it also closes the sheet on tap.
     */
    @BindView(R.id.fl_bottom_resale)
    FrameLayout flBottomResale;
    /**
     * The sliding resale sheet itself. Its visibility is what onBack checks first.
     */
    @BindView(R.id.ll_bottom_resale)
    LinearLayout llBottomResale;

    /**
     * Save-media action. onClick relabels it to an image-download text when the product has no
     * video.
     */
    @BindView(R.id.tv_download_video)
    TextView tvDownloadVideo;
    @BindView(R.id.tv_forward_pics)
    TextView tvForwardPics;


    /**
     * Fills the edit dialog from the loaded product and wires its controls. initProductData calls
     * it last, after the spec texts it reads are set.
     */
    private void initResaleDialog() {
        initResaleDatas();
        // When the custom keyboard on the resale field hides, that field becomes unfocusable
        // again.
        etResalePrice.setOnKeyBoardHideListener(new KeyboardEditText.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                setEtReslaePriceEnable(false);
            }
        });
        // For priced products, tapping the resale price hides the system keyboard and opens the
        // custom price panel instead. Inquiry and range products never open the panel.
        etResalePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inquiry) {
                    KeyboardUtils.hideSoftInput(mActivity);
                    llChangePrice.setVisibility(View.VISIBLE);
                }
            }
        });
        // Touching the description closes the price panel. It returns false so the touch still
        // reaches the edit text.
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
        // Checks the input and forwards with the price text as entered.
        tvResaleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = (isRange ? etResalePrice : etPrice).getText().toString().trim();
                // An empty price is allowed only for negotiable products. An empty description
                // always blocks the forward.
                if (!mProduct.getNegotiable() && price.length() == 0) {
                    ToastUtils.toastCenter("价格不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etProductDesc.getText().toString().trim())) {
                    ToastUtils.toastCenter("描述不能为空");
                    return;
                }
                // A range-priced product forwards the yuan price typed in etResalePrice; otherwise
                // the value typed in etPrice, which etResalePrice only mirrors after keyboard OK.
                if (isRange) {
                    isYuanUnit = true;
                    initSalePrice(price);
                }
                // Every forward from this dialog uses the timeline scene code.
                sharePicture(price, WXSceneTimeline);
            }
        });
        tvResaleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flResaleDialog.setVisibility(View.GONE);
            }
        });
        flResaleDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flResaleDialog.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Number field on the custom-keyboard panel. It is limited by MyLengthLimitTextWatcher(8, 2)
     * and also drives the price preview.
     */
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Resale price shown in the edit dialog. Range products type into it directly; other products
     * only mirror etPrice through the keyboard OK button.
     */
    @BindView(R.id.tv_resale_price)
    KeyboardEditText etResalePrice;

    @BindView(R.id.tv_resale_cancel)
    TextView tvResaleCancel;
    @BindView(R.id.tv_resale_ok)
    TextView tvResaleOk;
    /**
     * Editable forward description, prefilled by initResaleDatas.
     */
    @BindView(R.id.et_product_desc)
    ColorEditText etProductDesc;
    @BindView(R.id.line_4)
    View line4;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Unit toggles for 万 and 元 on the price panel. Both share one handler that decides by view id.
     */
    @BindView(R.id.tv_wang)
    ColorTextView tvWang;
    @BindView(R.id.tv_yuan)
    ColorTextView tvYuan;
    @BindView(R.id.ll_price_switch_panel)
    LinearLayout llPriceSwitchPanel;

    /**
     * Original price or label, shown for reference in the dialog.
     */
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;


    @BindView(R.id.cl_resale)
    ColorLinearLayout clResale;

    //计算默认的转售价的
    @BindView(R.id.tv_price_preview)
    TextView tvPricePreview;

    /**
     * Unit label next to the resale price. changeStatusPriceUnit keeps it at 元 or 万元 to match
     * isYuanUnit.
     */
    @BindView(R.id.tv_resale_price_unit)
    TextView tvResalePriceUnit;

    @BindView(R.id.tv_price_preview_hint_1)
    TextView tvPricePreviewHint1;


    /**
     * Keeps the yuan preview in step with every edit of etPrice.
     */
    private TextWatcher mTextPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Runs on each change, before afterTextChanged can clear the text.
            initSalePrice(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A leading "." is never kept. In 元 mode a leading "0" is also cleared, so yuan
            // amounts cannot start with zero.
            String str = s.toString();
            if (str.startsWith(".")) {
                s.clear();
            } else {
                if (isYuanUnit) {
                    if (str.startsWith("0")) {
                        s.clear();
                    }
                }
            }
        }

    };


    /**
     * Sets inquiry, isRange, isYuanUnit and the starting prices, then builds the default
     * description. It does nothing if the product has not loaded.
     */
    private void initResaleDatas() {

        if (mProduct != null) {
            String negotiable_label = mProduct.getNegotiable_label();//面议
            // A negotiable product whose label is empty, null or equal to the default inquiry
            // label is pure inquiry: a fixed notice replaces the price, and the panel is blocked.
            if (mProduct.getNegotiable() && (negotiable_label == null || negotiable_label.equals("") || negotiable_label.equals("询价"))) {
                etResalePrice.setText("询价商品，不可以修改价格");
                tvOriginalPrice.setText("询价");
                inquiry = true;
            } else {
                // Any other non-empty, non-default label marks a range product. The user types a
                // yuan price directly, and inquiry is set so the panel stays closed.
                if (negotiable_label != null && negotiable_label.length() > 0 && !negotiable_label.equals("询价")) {
                    isRange = true;
                    inquiry = true;
                    etResalePrice.setHint("填写你想出售的价格 " + negotiable_label);
                    tvOriginalPrice.setText(negotiable_label);
                }

            }

            // Only products with a plain price get defaults. For example, a price of 25000 is over
            // 10,000, so it shows as 2.5 in 万元 with isYuanUnit false; 8000 stays in 元 as 8000.0.
            if (!inquiry) {
                etResalePrice.setHint("请输入你想要的价格");
                double pricec = Double.parseDouble(mProduct.getPrice());
                tvResalePriceUnit.setVisibility(View.VISIBLE);
                String defUnit = pricec > 10000 ? "万元" : "元";
                tvResalePriceUnit.setText(defUnit);
                if (pricec > 10000) {
                    pricec = pricec / 10000;
                    tvOriginalPrice.setText(pricec + "万元");

                } else {
                    tvOriginalPrice.setText(mProduct.getPrice() + "元");

                }

                // isYuanUnit must be set before the fields below are filled, because the etPrice
                // watcher reads it to scale the preview.
                if (Double.parseDouble(mProduct.getPrice()) > 10000) {
                    isYuanUnit = false;

                } else {
                    isYuanUnit = true;
                }

                changeStatusPriceUnit(tvWang, tvYuan);
                // Both fields start from the scaled value, so etPrice and the preview agree.
                // initSalePrice then sets price_ to yuan, for example 2.5 to 25000.
                etResalePrice.setText(Double.toString(pricec));
                etPrice.setText(Double.toString(pricec));
                initSalePrice(etResalePrice.getText().toString().trim());

            }


            // Builds the same facts as getDesc but without price lines. The size headers come only
            // when some dimension is positive, and each dimension is added only when non-zero.
            String short_description = "";
            if (!StringUtils.isEmpty(mProduct.getShort_description())) {
                short_description = "\n " + mProduct.getShort_description();
            }

            String temp0 = "";
            String temp = "";
            String temp1 = "";
            String temp2 = "";

            //尺寸
            if (mProduct.getSize() != null) {
                SizeBean sizeBean = mProduct.getSize();
                if (sizeBean.getHeight() > 0 || sizeBean.getWidth() > 0 || sizeBean.getLength() > 0) {
                    temp0 = "\n \u5c3a\u5bf8：";

                }

                if (mProduct.getSize() != null && sizeBean.getLength() != 0) {
                    temp = "长：" + sizeBean.getLength() + " ";
                }

                if (mProduct.getSize() != null && sizeBean.getWidth() != 0) {
                    temp1 = "宽：" + sizeBean.getWidth() + " ";
                }

                if (mProduct.getSize() != null && sizeBean.getHeight() != 0) {
                    temp2 = "高：" + sizeBean.getHeight() + " ";
                }

            }

            String temps0 = "";
            String temps1 = "";
            String temps2 = "";
            String temps3 = "";
            //裸翠尺寸
            if (mProduct.getBase_size() != null) {
                BaseSizeBean baseSizeBean = mProduct.getBase_size();
                if (baseSizeBean.getHeight() > 0 || baseSizeBean.getWidth() > 0 || baseSizeBean.getLength() > 0) {
                    temps0 = "\n \u88f8\u7fe0\u5c3a\u5bf8：";
                }

                if (mProduct.getBase_size() != null && baseSizeBean.getLength() != 0) {
                    temps1 = "长：" + baseSizeBean.getLength() + " ";
                }

                if (mProduct.getBase_size() != null && baseSizeBean.getWidth() != 0) {
                    temps2 = "宽：" + baseSizeBean.getWidth() + " ";
                }

                if (mProduct.getBase_size() != null && baseSizeBean.getHeight() != 0) {
                    temps3 = "高：" + baseSizeBean.getHeight() + " ";
                }

            }

            String bta = "";
            if (!StringUtils.isEmpty(mProduct.getPn())) {
                bta = "\n \u4ed3\u5e93\u53f7：" + mProduct.getPn();
            }

            String shuixing = "";
            // The length thresholds match each label prefix, as in getDesc, so unfilled specs are
            // skipped.
            if (mTvWater.getText().length() > 3) {
                shuixing = "\n" + mTvWater.getText();
            }
            String shape = "";
            if (mTvColor.getText().length() > 3) {
                shape = "\n" + mTvColor.getText();
            }
            String labelColor = "";
            if (mTvBraceletSize.getText().length() > 5) {
                labelColor = "\n" + mTvBraceletSize.getText();
            }

            // Title, description, code, both size sets, warehouse number and the spec lines, in
            // that order.
            String descripe = mProduct.getTitle() + short_description + "\n编码：" + mProduct.getId() + temp0 + temp + temp1 + temp2 + temps0 + temps1 + temps2 + temps3 + bta + shuixing + shape + labelColor;
            etProductDesc.setText(descripe);


        }
    }


    /**
     * Wires the price panel: length limits, the custom keyboard, and the two unit toggles.
     */
    private void initChangePricePanel() {
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));

        initKeyBoard(etPrice);

        tvWang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit flips without converting the typed number. For example, "2.5" previews
                // as 25,000 元 in 万 mode and as 2.50 元 after switching to 元.
                isYuanUnit = v.getId() == R.id.tv_yuan ? true : false;
                changeStatusPriceUnit(tvWang, tvYuan);
                String trim = etPrice.getText().toString().trim();
                initSalePrice(trim);

            }
        });
        tvYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYuanUnit = v.getId() == R.id.tv_yuan ? true : false;
                changeStatusPriceUnit(tvWang, tvYuan);
                String trim = etPrice.getText().toString().trim();
                initSalePrice(trim);
            }
        });
    }

    /**
     * Custom number keyboard bound to etPrice.
     */
    KeyboardUtil keyboardUtil;

    /**
     * 初始化键盘
     *
     * @param etPrice
     */
    private void initKeyBoard(EditText etPrice) {

        // Attaches the custom keyboard and the preview watcher to the given field, which is
        // etPrice.
        keyboardUtil = new KeyboardUtil(mActivity, true);
        keyboardUtil.attachTo(etPrice);
        etPrice.addTextChangedListener(mTextPriceWatcher);
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                llChangePrice.setVisibility(View.GONE);
                // OK closes the panel and copies a non-empty etPrice into the resale field; an
                // empty entry leaves the resale field unchanged.
                if (!etPrice.getText().toString().trim().equals("")) {
                    tvResalePriceUnit.setVisibility(View.VISIBLE);
                    etResalePrice.setText(etPrice.getText().toString());

                }

            }
        });
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                llChangePrice.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 计算转售价格预览
     */
    private void initSalePrice(String obj) {


        // Turns the typed price into yuan, stores it in price_, and shows it with thousands
        // separators. Non-numeric input clears the preview and leaves price_ unchanged.
        if (DigitUtils.isNumberV2(obj)) {
            price_ = Double.valueOf(obj);
            DecimalFormat decimalFormat = new DecimalFormat("###,###.00");

            // In 万 mode the number is multiplied by 10,000. For example, "1.5" becomes 15000,
            // which formats as "15,000.00" and is trimmed to "15,000 元".
            price_ = !isYuanUnit ? price_ * 10000 : price_;

            String format1 = decimalFormat.format(price_);
            // Removes a ".00" fraction. A value like 2.5 keeps its two decimals as "2.50".
            if (format1.contains(".00")) {
                format1 = format1.substring(0, format1.indexOf(".00"));
            }
            // For exactly "0" the pattern would give ".00", and trimming would leave nothing, so a
            // fixed zero text is shown instead.
            if (obj.equals("0")) {
                tvPricePreview.setText("  0元");
            } else {
                tvPricePreview.setText(format1 + " 元");
            }
        } else {

            tvPricePreview.setText("");
        }
    }

    /**
     * Restyles the unit label and both toggles from isYuanUnit. The selected toggle gets the main
     * colour fill with white text, and the other gets a white fill with a 1 dp main-colour border.
     */
    private void changeStatusPriceUnit(ColorTextView tvColorWang, ColorTextView tvColorYuan) {
        tvResalePriceUnit.setText(isYuanUnit ? "元" : "万元");


        //按钮状态设置
        //第一个按钮状态
        tvColorYuan.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tvColorYuan.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvColorYuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tvColorYuan.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));

        //第二个按钮状态
        tvColorWang.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvColorWang.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tvColorWang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tvColorWang.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));


    }

    /**
     * True for inquiry and range products. While set, tapping the resale price never opens the
     * price panel.
     */
    boolean inquiry = false;
    @BindView(R.id.ll_change_price)
    LinearLayout llChangePrice;
    /**
     * True when typed prices are in 元, false when they are in 万 (units of 10,000). gotoForward
     * appends 万元 to the price text only when it is false.
     */
    boolean isYuanUnit;
    /**
     * True for products with a non-default negotiable label. The typed resale price is then used
     * directly in yuan.
     */
    boolean isRange = false;
    /**
     * Latest resale price in yuan, set by initSalePrice and read by getDesc and gotoForward.
     */
    private double price_;

    @BindView(R.id.keyboard_view)
    MyKeyBoardView keyboardView;

    /**
     * Customer list dialog built in initCustomerDialog. Choosing an item closes it and starts a
     * chat.
     */
    private Dialog customerDialog;
    private CustomerAdapter mCustomerAdapter;
    /**
     * Customer contacts for the product, replaced by requestCustomers. chatWithCustomer always
     * uses the first entry.
     */
    private List<Customer> mCustomers;

    /**
     * First request of the load chain. The product request follows on success and on failure
     * alike, as long as an id was supplied.
     */
    private void requestCreditPoint() {
        RetrofitHelper.getSingleton().getRetrofit().create(CedictService.class).getCreditPoint(App.getOwnApiKey()).enqueue(new Callback<CreditPoint>() {
            @Override
            public void onResponse(Call<CreditPoint> call, Response<CreditPoint> response) {
                LogUtils.d("请求成功" + response.code());
                // Only the status code is checked; the body is not read.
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
     * Inflates the customer dialog and binds mCustomers to its list once, before the customers are
     * fetched.
     */
    private void initCustomerDialog() {
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);

        RecyclerView rvCustomer = (RecyclerView) customerView.findViewById(R.id.rv_customer);

        rvCustomer.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        rvCustomer.setAdapter(mCustomerAdapter);

    }

    /**
     * Loads the product's customer contacts. It runs from initProductData, so mProduct is set by
     * then.
     */
    private void requestCustomers() {

        RetrofitHelper.getSingleton().getRetrofit().create(CustomerService.class).getCustomers(String.valueOf(mProduct.getId())).enqueue(new Callback<List<Customer>>() {
            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    List<Customer> customers = response.body();
                    if (customers != null) {

                        // The list object is refilled in place, keeping the adapter's reference
                        // valid. A null body or failed status leaves the old contents.
                        mCustomers.clear();
                        mCustomers.addAll(customers);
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
     * Fetches up to 1000 favourites and marks this product as favourited if any entry's product id
     * equals mPid. With no match, the icon and hasfavor are left unchanged.
     */
    private void requestUserFavorPids(boolean refresh) {
        RetrofitFactory.getService(UserFavoriteService.class).getUserFavorProductsByLimit(App.getOwnApiKey(), 1000).compose(RxSchedulers.compose(this)).subscribe(new BaseObserver<List<FavorProduct>>() {
            @Override
            public void onHandleResponse(int code, List<FavorProduct> favorProducts) {
                if (StatusUtils.isSuccess(code) && favorProducts != null && favorProducts.size() > 0) {
                    for (int i = 0; i < favorProducts.size(); i++) {
                        if (favorProducts.get(i).getProduct().getId() == mPid) {
                            mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_collection_seleted, 0, 0);
                            hasfavor = true;
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Wires the scroll behaviour and the click targets. The fragment itself is the shared handler
     * for most buttons.
     */
    @Override
    protected void initListeners() {


        // Edge callbacks show the back-to-top control at the bottom and hide it at the top.
        mScrollView.setScanScrollChangedListener(new AlphaTitleScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                flToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToTop() {
                flToTop.setVisibility(View.GONE);
            }
        });

        // The flag picks one of two back-arrow drawables, and the progress value becomes the title
        // alpha. The title text is set only once the product has loaded.
        mScrollView.setScrollChangeListener(new AlphaTitleScrollView.OnScrollChangeListener() {
            @Override
            public void done(boolean flag, int progress) {
                if (NoNullUtils.isNoNull(mIvLeftBack)) {
                    mIvLeftBack.setImageResource(flag ? R.drawable.login_btn_back : R.drawable.details_btn_back);
                }
                if (mToolbar != null && mTvTitle != null) {
                    mTvTitle.setAlpha(progress);
                    mTvTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                    if (mProduct != null) {
                        mTvTitle.setText("商品详情");

                    }
                }
            }
        });
        mBtResale.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvFavor.setOnClickListener(this);
        mTvLocking.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
        mBtDirectBuy.setOnClickListener(this);
        mIvLeftBack.setOnClickListener(this);
        // Tapping an image in the long list previews the full-size sources from that position.
        mDetailPicsAdapter.setOnItemClickListener(new MyOnItemClickListener());

        // Tapping a customer in the dialog starts a chat about this product with that customer.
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
    }

    /**
     * Closes the customer dialog and opens a product consultation with the tapped customer.
     */
    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            customerDialog.cancel();
            ChatHelper.getSingleton().consultProduct(mActivity, mCustomers.get(position), mProduct);
        }
    }

    /**
     * Cancels pending calls and timers and detaches the download helper before unbinding the
     * views.
     */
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
        // Unbinding clears the bound view fields, which is why delayed runnables check for null.
        unbinder.unbind();
    }

    /**
     * Sets whether the resale price field can take focus. It is called with true when the edit
     * dialog opens for a range product and with false when its keyboard hides.
     */
    private void setEtReslaePriceEnable(boolean enable) {
        etResalePrice.setFocusable(enable);

        etResalePrice.setFocusableInTouchMode(true);
    }

    /**
     * Shared click handler. The actions that need an account are gated by App.checkLogin and need
     * the product to be loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_direct_buy:
                if (App.checkLogin(mActivity)) {
                    if (mProduct == null)
                        return;
                    // A locked product cannot be bought here; otherwise the order screen opens
                    // with back-stack support.
                    if (mLockFlag) {
                        Toast.makeText(mActivity, "此商品已被锁定,请联系客服.", Toast.LENGTH_SHORT).show();
                    } else {

                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, ConfirmOrderFragV2.getInstance(mProduct), true);
                    }
                }
                break;

            case R.id.bt_resale:
                if (App.checkLogin(mActivity)) {
                    if (mProduct == null)
                        return;
                    // The storage permission is needed because both resale paths write into the
                    // DCIM folder.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                            subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        // Without a video, the save action saves only images, so
                                        // its label changes before the sheet opens.
                                        if (mProduct.getVideo() == null)
                                            tvDownloadVideo.setText("下载图片");
                                        hideOrVisbileBottomDialog(true);

                                    } else {
                                        // On denial, a dialog explains the permission steps, and
                                        // its positive button opens this app's system settings
                                        // page.
                                        new SuperDialog(mActivity)
                                                .title("权限设置")
                                                .message("为了功能的正常使用，必须开启存储空间权限" +
                                                        "\n步骤：" +
                                                        "\n1.点击权限管理" +
                                                        "\n2.开启存储空间权限")
                                                .posListener(new SuperDialog.OnDialogPositiveListener() {
                                                    @Override
                                                    public void onPositiveClick(AlertDialog targetDialog) {
                                                        com.calvono.qihuo.common.utils.KeyboardUtils.hideSoftInput(mActivity);

                                                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                        startActivity(intent);
                                                        targetDialog.cancel();

                                                    }
                                                }).create();

                                    }
                                }
                            });

                }
                break;
            case R.id.fl_to_top:
                // Scrolls the page back to its top.
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.cl_resale:
                ToastUtils.toastCenter("test");
                break;


            case R.id.iv_left_back:
            case R.id.tv_left_1:
                back();
                break;
            case R.id.tv_contact:
                // Chats with the first loaded customer, or shows a notice if the list is still
                // empty.
                chatWithCustomer();
                break;
            case R.id.tv_favor:
                //点击收藏
                if (App.checkLogin(mActivity)) {
                    if (mProduct == null)
                        return;
                    // hasfavor picks between adding and removing the favourite.
                    if (hasfavor) {
                        unFavorProduct();
                    } else {
                        favorProduct();
                    }


                }
                break;
            case R.id.tv_find_similar:
                //找相似
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, FindSimilarFrag.getInstance(mPid));
                break;
            case R.id.tv_locking:
                if (App.checkLogin(mActivity)) {
                    if (mProduct == null)
                        return;
                    // A product already locked only shows where to manage it; otherwise the lock
                    // notice panel opens.
                    if (mLockFlag) {

                        ViewHelper.getInstance().toastCenter(mActivity, "该商品已被锁定,请前往个人中心'我的锁定'中操作.");
                    } else {
                        popupLock();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the lock panel: cancel and the backdrop close it, and OK sends the lock request.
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
                // The panel closes immediately; the request's result appears only as a toast and
                // the lock icon.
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
     * Fetches the lock notice with the progress dialog showing, then opens the lock panel.
     */
    private void popupLock() {
        //请求须知
        mDialog.show();
        RetrofitHelper.getSingleton().getNoUploadFormal().create(ArticleService.class).getLockedNotice().enqueue(new Callback<Protocol>() {
            @Override
            public void onResponse(Call<Protocol> call, Response<Protocol> response) {
                mDialog.cancel();
                // A successful response shows the returned HTML. Any other status still opens the
                // panel, with a short fallback text.
                if (StatusUtils.isSuccess(response.code())) {
                    Protocol protocol = response.body();
                    wvProtocol.loadDataWithBaseURL(null, protocol.getContent(), "text/html", "utf-8", null);
                    flLockPanel.setVisibility(View.VISIBLE);
                } else {
                    wvProtocol.loadDataWithBaseURL(null, "锁定须知协议.", "text/html", "utf-8", null);
                    flLockPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Protocol> call, Throwable t) {
                mDialog.cancel();
                LogUtils.d("请求须知:" + t.toString());
                // A network failure shows a toast and does not open the panel.
                Toast.makeText(mActivity, "网络异常,请稍后再试.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to lock mPid for the current user; it does nothing when no id was given.
     */
    private void requestLock() {
        if (mPid == 0)
            return;
        RetrofitHelper.getSingleton().getRetrofit().create(UserFavoriteService.class).postLockedProducts(App.getOwnApiKey(), App.getCurrentUserId(), mPid).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LogUtils.d("请求锁定:" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    ViewHelper.getInstance().toastCenter(mActivity, "锁定成功");
                    mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_seleted, 0, 0);
                    mLockFlag = true;

                } else {

                    // 423 is handled as already locked by someone else, so the icon and mLockFlag
                    // change just as on success. 406 and 403 only show their messages.
                    if (response.code() == 423) {


                        ViewHelper.getInstance().toastCenter(mActivity, "该商品已被其他用户锁定");
                        mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_seleted, 0, 0);
                        mLockFlag = true;

                    } else if (response.code() == 406) {
                        ViewHelper.getInstance().toastCenter(mActivity, "您还未度过锁定冷却期，请稍后重试");

                    } else if (response.code() == 403) {
                        ViewHelper.getInstance().toastCenter(mActivity, "权限不足，无法锁定商品");

                    } else {

                        ViewHelper.getInstance().toastCenter(mActivity, "锁定失败，如有疑问请咨询客服");
                    }
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ViewHelper.getInstance().toastCenter(mActivity, "网络异常,稍后再试.");
            }
        });
    }

    @BindView(R.id.tv_edit_desc)
    TextView tvEditDesc;
    @BindView(R.id.tv_cancel_resale_bottom)
    TextView tvCancelResaleBottom;
    private View customerView;


    /**
     * Uses the first customer, so it depends on requestCustomers having filled the list.
     */
    private void chatWithCustomer() {

        if (mCustomers != null && mCustomers.size() > 0) {
            ChatHelper.getSingleton().consultProduct(mActivity, mCustomers.get(0), mProduct);
        } else
            ViewHelper.getInstance().toastCenter(mActivity, "暂时没法联系");

    }

    /**
     * Closes the price panel and edit dialog, makes sure the images are in DCIM/dorrefen_temp, and
     * then opens the forward screen.
     */
    private void sharePicture(String newPrice, int wxType) {
        llChangePrice.setVisibility(View.GONE);
        flResaleDialog.setVisibility(View.GONE);

        // After one successful download, later forwards skip straight to the forward screen.
        if (downLoadFinish) {
            gotoForward(newPrice, wxType);
        } else {
            flDownload.setVisibility(View.VISIBLE);
            tvDownload.setText("稍等片刻");
            String YCDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
            // Downloads every full-size image. On error the message is shown and no forward
            // happens; on success the flag is set first, so a repeat tap does not download again.
            HttpConnectionUtil.getHttp().downLoadImages(mActivity, mSources, YCDownload + "dorrefen_temp" + File.separator, new ProgressCallV2Back() {
                @Override
                public void progress(int progress, int max) {
                }

                @Override
                public void finish(Exception exception) {
                    flDownload.setVisibility(View.GONE);

                    if (exception != null) {
                        ToastUtils.toastCenter(exception.getMessage());

                    } else {
                        downLoadFinish = true;
                        gotoForward(newPrice, wxType);

                    }
                }
            });
        }

    }

    /**
     * Packs the product facts and the new price into a ProductForwardBean and starts
     * OneKeyForwardActivity.
     */
    private void gotoForward(String price, int wxType) {
        mProductForwardBean = new ProductForwardBean();

        // Only the 万 case gets a unit suffix. For example, "2.5" becomes "2.5万元", while a yuan
        // entry like "8000" is passed unchanged.
        String newPriceStr = !isYuanUnit ? price + "万元" : price;
        mProductForwardBean.setNewPriceStr(newPriceStr);
        mProductForwardBean.setDescStr(mProduct.getShort_description());
        mProductForwardBean.setIsWXFlag(wxType);
        // The numeric price is always the yuan value from price_, whatever unit was typed.
        mProductForwardBean.setPrice(price_);
        mProductForwardBean.setNegotiable(mProduct.getNegotiable());
        mProductForwardBean.setNegotiable_label(mProduct.getNegotiable_label());
        mProductForwardBean.setTitle(mProduct.getTitle());
        mProductForwardBean.setId(mProduct.getId());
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
        intent.putExtra(PIC_SIZE, mProduct.getImages() != null ? mProduct.getImages().size() : 0);
        startActivity(intent);
    }


    /**
     * Saves the images to DCIM/dorrefen and, for products with a video, the video afterwards. A
     * null desc skips the clipboard step.
     */
    private void downloadMedia(String desc) {

        flDownload.setVisibility(View.VISIBLE);
        tvDownload.setText("下载中");

        //创建在相册文件夹下创建一个文件夹
        String YM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        // The image folder is created if missing, before either branch downloads into it.
        String YM_IMAGE_PATH = YM_PATH + "dorrefen" + File.separator;

        // With a video, the video download starts only after every image has downloaded without
        // error.
        if (mProduct.getVideo() != null) {


            File file = new File(YM_IMAGE_PATH);

            if (!file.exists()) {
                file.mkdirs();
            }
            // Images go into DCIM/dorrefen, while the video is saved directly in DCIM as
            // VIDEO_<id>.mp4. For example, id 42 gives VIDEO_42.mp4.
            HttpConnectionUtil.getHttp().downLoadImages(mActivity, mSources, YM_PATH + "dorrefen" + File.separator, new ProgressCallV2Back() {
                @Override
                public void progress(int progress, int max) {
                }

                @Override
                public void finish(Exception exception) {
                    if (exception != null) {
                        flDownload.setVisibility(View.GONE);
                        ToastUtils.toastCenter(exception.getMessage());

                    } else {


                        String url = mProduct.getVideo().getSource();
                        String video_name = "VIDEO_" + mProduct.getId() + ".mp4";
                        String videoPath = YM_PATH + video_name;
                        HttpConnectionUtil.getHttp().downLoadVideo(mActivity, url, YM_PATH, video_name, new ProgressCallBack() {
                            @Override
                            public void progress(int progress) {

                                // Completion is detected as progress reaching 100. Only then is
                                // the overlay hidden and success reported.
                                if (progress >= 100) {
                                    Toast.makeText(mActivity, "视频下载成功", Toast.LENGTH_SHORT).show();
                                    flDownload.setVisibility(View.GONE);

                                    // With a description, it is copied to the clipboard and the
                                    // saved paths are shown in a toast.
                                    if (desc != null) {


                                        ClipboardUtils.copyText(desc);

                                        Toast.makeText(mActivity, "视频路径：" + videoPath + "\n图片目录：" + YM_IMAGE_PATH, Toast.LENGTH_SHORT).show();



                                        if (!StringUtils.isEmpty(desc)) {

                                            SystemUtils.copyMsgInfoClipboard(mActivity, desc, "商品信息已复制到黏贴板");

                                        }


                                        if (mFlMain != null) {
                                            // Asks the media scanner to index the new video file
                                            // 500 ms later, so it appears in the gallery. This
                                            // runs only when a description was passed.
                                            mFlMain.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(new File(videoPath));
                                                    intent.setData(uri);
                                                    mActivity.sendBroadcast(intent);

                                                }
                                            }, 500);
                                        }
                                    }
                                }
                            }
                        });


                    }

                }
            });
        } else {
            // Without a video, only the images are downloaded, and the overlay is hidden when they
            // finish.
            File file = new File(YM_IMAGE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            HttpConnectionUtil.getHttp().downLoadImages(mActivity, mSources, YM_PATH + "dorrefen" + File.separator, new ProgressCallV2Back() {
                @Override
                public void progress(int progress, int max) {
                }

                @Override
                public void finish(Exception exception) {
                    flDownload.setVisibility(View.GONE);

                    if (exception != null) {
                        ToastUtils.toastCenter(exception.getMessage());

                    } else {

                        Toast.makeText(mActivity, "图片下载成功,图片存储目录：" + YM_IMAGE_PATH, Toast.LENGTH_SHORT).show();


                        if (!StringUtils.isEmpty(desc)) {

                            SystemUtils.copyMsgInfoClipboard(mActivity, desc, "商品信息已复制到黏贴板");

                        }

                    }


                }
            });
        }
    }


    /**
     * Builds the pager pages and counter, then attaches an adapter that reuses the prebuilt views.
     */
    private void initBanner() {
        mViews = new ArrayList<>();

        //viewpager添加Video,添加图片
        if (mProduct.getVideo() != null) {

            // The video page shows the thumbnail, plays the source full screen on tap, and offers
            // its own download button.
            View videoView = LayoutInflater.from(mActivity).inflate(R.layout.frag_product_detail_child_video, null);

            ImageView ivVideoImage = videoView.findViewById(R.id.iv_video_image);
            ImageView ivPlayVideo = videoView.findViewById(R.id.iv_play_video);
            ChangeDrawableTextView tvDownload = videoView.findViewById(R.id.tv_download);


            ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, mProduct.getVideo().getThumb(), ivVideoImage);
            ivPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, mProduct.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");

                }
            });

            // The banner download saves media after permission, passing no description, so nothing
            // is copied to the clipboard.
            tvDownload.setOnClickListener(v -> rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            downloadMedia(null);
                        }
                    }));
            mViews.add(videoView);


        }

        //设置图片
        if (mProduct.getImages() != null) {


            // Adds one page per image. Tapping a page opens the full-screen preview at the
            // matching image.
            for (ImageOrVideoBean imageOrVideoBean : mProduct.getImages()) {
                View imageView = LayoutInflater.from(mActivity).inflate(R.layout.frag_product_detail_child_iamge, null);
                ImageView ivPic = imageView.findViewById(R.id.iv_pic_iamge);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mSelectMedias.size() > 0) {
                            // With a video at page 0, image pages are shifted by one. For example,
                            // page 3 previews image index 2.
                            PictureSelector.create(mActivity)
                                    .externalPicturePreview(mProduct.getVideo() != null ? currentPos - 1 : currentPos, mSelectMedias);
                        }


                    }
                });
                ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, imageOrVideoBean.getThumb(), ivPic);
                mViews.add(imageView);

            }

        }

        //设置数量
        num = 1;
        // Both video and images: show the switch. Images only: show the counter and hide the
        // switch. Video only: hide both.
        if (mProduct.getVideo() != null && mProduct.getImages() != null) {
            rgVideoOrPic.setVisibility(View.VISIBLE);

        } else if (mProduct.getVideo() == null && mProduct.getImages() != null) {

            tvCurrentPos.setVisibility(View.VISIBLE);
            rgVideoOrPic.setVisibility(View.GONE);
        } else if (mProduct.getVideo() != null && mProduct.getImages() == null) {

            tvCurrentPos.setVisibility(View.GONE);
            rgVideoOrPic.setVisibility(View.GONE);
        }


        // num is the image count, or stays 1 when there are no images.
        if (mProduct.getImages() != null) {
            num = mProduct.getImages().size();
        }
        // The counter always starts at "1/num".
        tvCurrentPos.setText("1/" + num);
        //初始化RadioGroup
        rgVideoOrPic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The video choice jumps to page 0 and hides the counter; the picture choice jumps
                // to page 1, the first image.
                if (checkedId == R.id.rb_video) {
                    vpTop.setCurrentItem(0);
                    tvCurrentPos.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_pic) {
                    tvCurrentPos.setVisibility(View.VISIBLE);
                    vpTop.setCurrentItem(1);
                }
            }
        });
        //初始化PagerAdapter
        PagerAdapter pagerAdapter = new PagerAdapter() {
            // Serves the prebuilt views: instantiateItem adds the stored view and returns it, and
            // destroyItem removes it again.
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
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
        };

        vpTop.setAdapter(pagerAdapter);
        vpTop.setIfCanScroll(true);

        vpTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves the page for the image preview offset and updates the counter.
                currentPos = position;
                // Without a video, page 0 is image 1, so one is added. With a video, page 2
                // already means image 2, as in "2/3".
                if (mProduct.getVideo() == null && mProduct.getImages() != null) {
                    tvCurrentPos.setText((position + 1) + "/" + num);

                } else {
                    tvCurrentPos.setText(position + "/" + num);
                }

                // Keeps the switch in step with swiping: page 0 checks the video button, and any
                // later page checks the picture button.
                if (mProduct.getVideo() != null && mProduct.getImages() != null) {
                    if (position == 0) {
                        RadioButton childAt = ((RadioButton) rgVideoOrPic.getChildAt(0));
                        childAt.setChecked(true);
                    }
                    if (position > 0) {
                        ((RadioButton) rgVideoOrPic.getChildAt(1)).setChecked(true);

                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Last selected pager page, used to map an image tap to a preview index.
     */
    private int currentPos;
    private int num;

    /**
     * Progress dialog shown while the lock notice loads.
     */
    private Dialog mDialog;
    /**
     * Whether the current product is in the user's favourites. It is set by the favourites lookup
     * and by the favourite calls.
     */
    private boolean hasfavor;


    /**
     * Loads the product, keeping the call in mCalls so onDestroyView can close it.
     */
    private void requestProduct() {

        Call<ProductWithSpec> call = RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).get(App.getOwnApiKey(), mPid);
        mCalls.add(call);
        call.enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                mActivity.hideLoading();
                LogUtils.d("详情页:" + mPid + ",uid:" + App.getCurrentUserId());
                // The result is applied only if the view still exists, since initProductData
                // writes to the bound views.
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
     * Applies the loaded product to every section. It finishes with initResaleDialog, because that
     * step reads the spec texts set here.
     */
    private void initProductData() {
        requestCustomers();
        // Unsaleable or sold hides both purchase actions; negotiable or locked hides only direct
        // buy.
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

        // The URL lists are cleared before refilling. The media pager is built only when there are
        // images or a video.
        mThumbs.clear();
        mSources.clear();
        if (mProduct.getImages() != null && mProduct.getImages().size() > 0) {
            for (ImageOrVideoBean pic : mProduct.getImages()) {
                mThumbs.add(pic.getThumb());
                mSources.add(pic.getSource());
                LocalMedia media = new LocalMedia();
                media.setPath(pic.getSource());
                // The preview list gets one entry per image, in the same order as mSources.
                mSelectMedias.add(media);


            }
            mDetailPicsAdapter.loadMoreComplete();
            mDetailPicsAdapter.notifyDataSetChanged();

            initBanner();


        } else if (mProduct.getVideo() != null) {
            initBanner();
        }

        requestStat(mProduct.getStore().getId());

        mTvProductTitle.setText(mProduct.getTitle());

        mLockFlag = mProduct.getLocked();
        if (mLockFlag) {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_seleted, 0, 0);
        } else {
            mTvLocking.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lock_default, 0, 0);
        }
        tvWarehouseNumber.setVisibility(!StringUtils.isEmpty(mProduct.getPn()) ? View.VISIBLE : View.GONE);

        tvWarehouseNumber.setText("仓库号：" + mProduct.getPn());

        tvId.setText("编码：" + mProduct.getId());

        // The price text is set before the specs and sizes.
        getPriceDetail();
        // Joins the category names, each followed by two spaces, after the category label.
        if (mProduct.getCategory_tree() != null && mProduct.getCategory_tree().size() > 0) {
            mTvCategory.setVisibility(View.VISIBLE);
            String category = "品类：";
            for (int i = 0; i < mProduct.getCategory_tree().size(); i++) {

                String cat = mProduct.getCategory_tree().get(i);
                category += cat + "  ";
            }
            mTvCategory.setText(category);
        }

        if (mProduct.getSpecifications() != null) {
            for (int i = 0; i < mProduct.getSpecifications().size(); i++) {
                SpecificationsBean specificationsBean = mProduct.getSpecifications().get(i);

                // Each spec goes to one line by its title: titles containing the water keyword or
                // "其它" go to water, titles containing "mm" to bracelet size, and all others to
                // colour. A later spec of the same kind overwrites an earlier one.
                if (specificationsBean.getTitle().contains("种") || specificationsBean.getTitle().contains("其它")) {
                    mTvWater.setVisibility(View.VISIBLE);
                    mTvWater.setText("种水：" + specificationsBean.getTitle());
                } else if (specificationsBean.getTitle().contains("mm")) {
                    mTvBraceletSize.setVisibility(View.VISIBLE);
                    mTvBraceletSize.setText("手镯尺寸：" + specificationsBean.getTitle());

                } else {
                    mTvColor.setVisibility(View.VISIBLE);
                    mTvColor.setText("颜色：" + specificationsBean.getTitle());
                }
            }
        }

        if (mProduct.getRegion_tree() != null && mProduct.getRegion_tree().size() > 0) {
            mTvLocation.setVisibility(View.VISIBLE);
            String cat = "";
            // The region text starts from index 1, so the first region level is left out.
            for (int i = 1; i < mProduct.getRegion_tree().size(); i++) {
                cat += " " + mProduct.getRegion_tree().get(i);
            }
            mTvLocation.setText("所在地：" + cat);
        } else {

            mTvLocation.setVisibility(View.INVISIBLE);
        }

        if (mProduct.getSize() != null) {
            SizeBean sizeBean = mProduct.getSize();
            // Builds the size line with append, joining dimensions with "*". For example, length
            // 50, width 20 and height 8 give "尺寸：长:50*宽:20*厚:8 (mm)".
            mTvSizeInfos.append("尺寸：");
            if (sizeBean.getLength() > 0) {
                mTvSizeInfos.append("长:" + sizeBean.getLength());
            }
            if (sizeBean.getWidth() > 0) {
                mTvSizeInfos.append("*" + "宽:" + sizeBean.getWidth());
            }
            if (sizeBean.getHeight() > 0) {
                mTvSizeInfos.append("*" + "厚:" + sizeBean.getHeight());
            }
            mTvSizeInfos.append(" (mm)");

            // The line stays visible only when at least one dimension is positive.
            if (sizeBean.getLength() > 0 || sizeBean.getWidth() > 0 || sizeBean.getHeight() > 0) {
                mTvSizeInfos.setVisibility(View.VISIBLE);

            } else {

                mTvSizeInfos.setVisibility(View.GONE);
            }
        }

        if (mProduct.getBase_size() != null) {
            BaseSizeBean baseSizeBean = mProduct.getBase_size();
            tvNakedSize.append("裸翠：");
            if (baseSizeBean.getLength() > 0) {
                tvNakedSize.append("长:" + baseSizeBean.getLength());
            }
            if (baseSizeBean.getWidth() > 0) {
                tvNakedSize.append("*" + "宽:" + baseSizeBean.getWidth());
            }
            if (baseSizeBean.getHeight() > 0) {
                tvNakedSize.append("*" + "厚:" + baseSizeBean.getHeight());
            }
            tvNakedSize.append(" (mm)");
            if (baseSizeBean.getLength() > 0 || baseSizeBean.getWidth() > 0 || baseSizeBean.getHeight() > 0) {
                tvNakedSize.setVisibility(View.VISIBLE);

            } else {

                tvNakedSize.setVisibility(View.GONE);
            }

        }
        if (!StringUtils.isEmpty(mProduct.getShort_description())) {
            mTvShortDesc.setVisibility(View.VISIBLE);
            mTvShortDesc.setText(mProduct.getShort_description());

        } else {
            mTvShortDesc.setVisibility(View.GONE);
        }

        // Must come after the spec texts above, since the resale description reads them.
        initResaleDialog();
    }


    /**
     * Shows the price: negotiable products show their label or a default, others show ￥ plus
     * either a 万 value or a yuan value.
     */
    private void getPriceDetail() {
        double price = Double.parseDouble(mProduct.getPrice());
        if (mProduct.getNegotiable()) {
            // Clears any strike-through flag in both branches, so the price is never shown crossed
            // out.
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mTvPrice.setText(!StringUtils.isEmpty(mProduct.getNegotiable_label()) ? mProduct.getNegotiable_label() : "询价");
        } else {
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Prices above 10,000 are shown in 万. For example, 25000 shows as ￥ followed by
            // confirmFloatNumber(2.5) and 万.
            if (price > 10000) {

                mTvPrice.setText("￥" + CustomUtils.confirmFloatNumber(price / 10000) + "万");
            } else {
                // Smaller prices print the raw double, so 8000 appears as ￥8000.0元.
                mTvPrice.setText("￥" + price + "元");

            }
        }

    }


    /**
     * Requests the store's statistics for the product's store id.
     */
    private void requestStat(int storeId) {

        RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class).getStat(storeId).enqueue(new Callback<Stat>() {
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

    /**
     * Adds the product to favourites. The hint shows the outcome for two seconds, and the icon and
     * hasfavor change only on success.
     */
    private void favorProduct() {
        RetrofitFactory.getService(UserFavoriteService.class).postRxFavorProduct(App.getOwnApiKey(), mPid).compose(RxSchedulers.compose(this)).subscribe(new BaseObserver<Void>() {
            @Override
            public void onHandleResponse(int code, Void result) {
                tvFavorHint.setText(StatusUtils.isSuccess(code) ? "收藏成功" : "收藏失败");
                tvFavorHint.setVisibility(View.VISIBLE);
                tvFavorHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may already be unbound when the delayed hide runs, hence the
                        // null check.
                        if (tvFavorHint != null) {
                            tvFavorHint.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
                // On failure the hint is hidden again at once, so only a success message stays
                // visible.
                if (StatusUtils.isSuccess(code)) {
                    hasfavor = true;
                    mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_collection_seleted, 0, 0);
                } else {
                    tvFavorHint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Removes the favourite by first fetching up to 1000 favourites to find the record id, because
     * the delete call takes that id rather than the product id.
     */
    private void unFavorProduct() {
        RetrofitFactory.getService(UserFavoriteService.class).getUserFavorProductsByLimit(App.getOwnApiKey(), 1000).compose(RxSchedulers.compose(this)).subscribe(new BaseObserver<List<FavorProduct>>() {
            @Override
            public void onHandleResponse(int code, List<FavorProduct> favorProducts) {
                // The delete step runs only when the lookup succeeds and finds this product's
                // entry. Its result sets both the icon and the hint text.
                FavorProduct favor = null;
                if (StatusUtils.isSuccess(code) && favorProducts != null) {
                    for (FavorProduct item : favorProducts) {
                        if (item.getProduct().getId() == mPid) {
                            favor = item;
                            break;
                        }
                    }
                }
                if (favor != null) {
                    // The delete callback updates hasfavor and the icon only on success, and it
                    // shows the hint for two seconds either way.
                    RetrofitFactory.getService(UserFavoriteService.class).deleteRxFavorProduct(App.getOwnApiKey(), favor.getId()).compose(RxSchedulers.compose(ProductDetailFragTemp.this)).subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int deleteCode, Void result) {
                            if (StatusUtils.isSuccess(deleteCode)) {
                                hasfavor = false;
                                mTvFavor.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_collection_default, 0, 0);
                            }
                            tvFavorHint.setText(StatusUtils.isSuccess(deleteCode) ? "取消收藏成功" : "取消收藏失败");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Layout inflated by the base fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_product_detail_v2;
    }

    /**
     * Opens the full-screen preview at the tapped list position. mSelectMedias follows the same
     * order as the list's sources.
     */
    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            if (mSelectMedias.size() > 0) {
                PictureSelector.create(mActivity)
                        .externalPicturePreview(position, mSelectMedias);
            }

        }
    }

}
