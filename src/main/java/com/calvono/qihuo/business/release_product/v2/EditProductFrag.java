/*
 * Loads one existing product, lets the user edit it in a single form, and saves the changes in a
 * fixed chain of server calls. The product is fetched through the agent service or the store
 * service, depending on the isAgent argument. The init* methods then copy it into the widgets and
 * into mProductBaseInfo, the request body that every later UI callback also writes into.
 * mSelectMedias backs the media grid: real images come first, then at most one video, then the
 * "add" placeholder items (non-zero iamgeId), which are always kept at the end. mSelectMediaTemp
 * mirrors only the real items. Saving runs in order: queued deletions of server media on a pool
 * thread, then the product PUT, then new images one by one, then the new video, then the success
 * screen.
 */
package com.calvono.qihuo.business.release_product.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pelvivel.thread.GeekThreadPools;
import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategyPresets;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.irozon.sneaker.Sneaker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.yovenny.videocompress.MediaController;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.pic.util.FullyGridLayoutManager;
import com.calvono.qihuo.business.release_product.ChooseAddressFrag;
import com.calvono.qihuo.business.delivery.ChooseCategoryFrag;
import com.calvono.qihuo.business.release_product.ChooseDefaultImageActivity;
import com.calvono.qihuo.business.delivery.ChooseSpecesFrag;
import com.calvono.qihuo.business.release_product.ReleaseSuccessFrag;
import com.calvono.qihuo.business.release_product.ShortDescListFrag;
import com.calvono.qihuo.business.release_product.adpter.GridImageV3Adapter;
import com.calvono.qihuo.business.release_product.adpter.TagV2Adapter;
import com.calvono.qihuo.business.release_product.dto.MatchCategoryItem;
import com.calvono.qihuo.business.release_product.dto.MatchSpecItem;
import com.calvono.qihuo.business.release_product.dto.Tag;
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.listener.FragCallBack;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.progress.OnUploadListener;
import com.calvono.qihuo.common.rxjava.progress.ProgressInfo;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.FileUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.ProductBaseInfoWithSoldv2;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.SizeBean;
import com.calvono.qihuo.dto.single.SpecificationsBean;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.video_edit.uitls.VideoUtil;
import com.calvono.qihuo.widget.SuperDialog;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the FragCallBack target for the category, spec, region and template picker
 * fragments, which report back through callBack with one of the REQUEST_* codes below.
 */
public class EditProductFrag extends BaseFragment implements FragCallBack {

    /**
     * Bundle keys written by getInstance and read back in onAttach.
     */
    private static final String IS_AGENT_FLAG = "is_agent_flag";
    private static final String STORE_ID_FLAG = "store_id_flag";
    private static final String PRODUCT_ID_FLAG = "product_id_flag";
    @BindView(R.id.tv_price) TextView tvPrice;

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.iv_right_1)
    AppCompatImageView ivRight1;
    @BindView(R.id.iv_right_2)
    AppCompatImageView ivRight2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_status)
    CheckBox cbStatus;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_item_number)
    EditText etItemNumber;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_category_hint)
    TextView tvCategoryHint;
    @BindView(R.id.fl_category)
    FrameLayout flCategory;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.fl_spec)
    FrameLayout flSpec;
    @BindView(R.id.line_1)
    View line1;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_size_hint)
    TextView tvSizeHint;
    @BindView(R.id.fl_size)
    FrameLayout flSize;
    @BindView(R.id.tv_nake_size)
    TextView tvNakeSize;
    @BindView(R.id.fl_nake_size)
    FrameLayout flNakeSize;
    @BindView(R.id.et_size_thick)
    EditText etSizeThick;
    @BindView(R.id.et_size_length)
    EditText etSizeLength;
    @BindView(R.id.et_size_width)
    EditText etSizeWidth;
    @BindView(R.id.tv_scpe_hint)
    TextView tvScpeHint;
    @BindView(R.id.line_2)
    View line2;
    @BindView(R.id.tv_price_preview_hint_1)
    TextView tvPricePreviewHint1;
    @BindView(R.id.fl_keyboard)
    FrameLayout flKeyboard;
    @BindView(R.id.tv_price_preview_temp)
    TextView tvPricePreviewTemp;
    @BindView(R.id.tv_price_temp)
    TextView tvPriceTemp;
    @BindView(R.id.fl_input_price)
    FrameLayout flInputPrice;
    @BindView(R.id.tv_price_preview_hint)
    TextView tvPricePreviewHint;
    @BindView(R.id.tv_inquire_price_preview_temp)
    TextView tvInquirePricePreviewTemp;
    @BindView(R.id.tv_inquiry_price_preview)
    TextView tvInquiryPricePreview;
    @BindView(R.id.tv_price_preview_2)
    TextView tvPricePreview2;
    @BindView(R.id.tv_actual_price_hint)
    TextView tvActualPriceHint;
    @BindView(R.id.tv_price_preview_1)
    TextView tvPricePreview1;
    @BindView(R.id.tv_actual_price)
    TextView tvActualPrice;
    @BindView(R.id.fl_price)
    FrameLayout flPrice;
    @BindView(R.id.tv_wang)
    ColorTextView tvWang;
    @BindView(R.id.tv_yuan)
    ColorTextView tvYuan;
    @BindView(R.id.rb_one_price)
    RadioButton rbOnePrice;
    @BindView(R.id.rb_inquire_price)
    RadioButton rbInquirePrice;
    @BindView(R.id.rb_range_price)
    RadioButton rbRangePrice;
    @BindView(R.id.rg_price)
    RadioGroup rgPrice;
    @BindView(R.id.tv_ratio)
    TextView tvRatio;
    @BindView(R.id.rl_one_price)
    RelativeLayout rlOnePrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_price_hint)
    TextView tvPriceHint;
    @BindView(R.id.et_inquire_price)
    EditText etInquirePrice;
    @BindView(R.id.view_input_size)
    LinearLayout viewInputSize;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rv_grid_video_or_pics)
    RecyclerView rvGridVideoOrPics;
    @BindView(R.id.tv_template)
    ColorTextView tvTemplate;
    @BindView(R.id.fl_template)
    FrameLayout flTemplate;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.bt_release)
    ColorButton btRelease;
    @BindView(R.id.rg_regions)
    RadioGroup rgRegions;
    @BindView(R.id.upload_loading)
    CardView mUploadLoading;
    @BindView(R.id.iv_add_pics)
    ImageView ivAddPics;
    @BindView(R.id.iv_add_video)
    ImageView ivAddVideo;
    @BindView(R.id.toolbar_2)
    Toolbar toolbar2;
    @BindView(R.id.tv_item_number_hint)
    TextView tvItemNumberHint;
    @BindView(R.id.tv_left_1)
    VectorCompatTextView tvLeft1;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView tvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView tvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView tvRight3;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    /**
     * Set in onCreateView and released at the end of onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Rebuilt by every initKeyBoard call and stays null until a price or size panel has been
     * opened once; mTouchListener attaches it to the touched price or size field.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * True only when the store's price ratio is above 1; control and changeNormalPrice then show
     * the ratio and actual-price rows.
     */
    boolean visibleRadio = false;
    /**
     * Store price multiplier, 1 until requestStorePriceRadio gets a ratio above 1. A fixed price
     * is entered before the ratio and stored after it, so entered 20000 with radio 1.5 is saved as
     * 30000.
     */
    float radio = 1;
    /**
     * Inquiry price in yuan, with the 万 unit already multiplied out by changeInquirePrice;
     * initOnePrice stores it without applying radio.
     */
    private double inquire_price;
    /**
     * Last formatted fixed price (grouped, trailing ".00" removed), reused by initOnePrice for the
     * preview text.
     */
    private String priceStr;
    /**
     * Backing list of the media grid, shared by reference with mImageV3Adapter, so every change
     * here must be followed by notifyDataSetChanged.
     */
    private List<LocalMedia> mSelectMedias;
    private GridImageV3Adapter mImageV3Adapter;
    private ProductBaseInfoWithSoldv2 mProductBaseInfo;
    private Region region;
    private MatchCategoryItem matchCategoryItem;
    private MatchSpecItem matchSpecItem;
    /**
     * list1 holds the three first-tier price tags; list2 is rebuilt from the chosen first-tier tag
     * by repeatAddList.
     */
    private ArrayList<Tag> list1;
    private ArrayList<Tag> list2;
    TagV2Adapter mTagAdapter1;
    TagV2Adapter mTagAdapter2;
    private FlowTagLayout colorFlowLayout1;
    private FlowTagLayout colorFlowLayout2;
    /**
     * Hint over the second tier, shown only while a first-tier tag is selected.
     */
    private View tvPriceRangeHint;
    /**
     * Chosen second-tier tag; the price sheet commits its key and value when the sheet closes, or
     * clears the price when it is null.
     */
    private Tag tag;
    private BottomSheetDialog sheetDialog;
    private BottomSheetDialog mVideoBottomDialog;
    private BottomSheetDialog mImageBottomDialog;
    /**
     * Fixed price in yuan before radio, recomputed on each etPrice change by changeNormalPrice and
     * multiplied by radio in initOnePrice.
     */
    private double price_;
    private String inquiry_price_str = "";
    /**
     * True when prices are typed in 元, false when typed in 万, where each unit is worth 10000 yuan.
     */
    private boolean isYuanUnit = false;
    /**
     * Reset at the start of each uploadProduct so that only the first failing image upload shows
     * an error banner.
     */
    private boolean oneFail = true;
    /**
     * priceMode picks one of the three price flags below; keyboradForWhitch picks which panel the
     * shared keyboard area serves, using the three panel flags.
     */
    public int priceMode = 0;
    public final int ONE_PRICE_FLAG = 0;
    public final int RANGE_PRICE_FLAG = 1;
    public final int INQUIRE_PRICE_FLAG = 2;
    public int keyboradForWhitch = 3;
    public final int PRICE_PANEL_FLAG = 3;
    public final int SIZE_PANEL_FLAG = 4;
    public final int NAKE_SIZE_PANEL_FLAG = 5;
    /**
     * Server-side media the user removed from the grid. Nothing is deleted on the server until
     * save, when requestUpdate removes these before the product PUT.
     */
    private List<LocalMedia> deleteOnlineMedia;
    boolean isBraceletSpec;
    /**
     * Copy of the real grid items without placeholders; new picks are merged into it, so a rebuilt
     * grid keeps earlier media.
     */
    private List<LocalMedia> mSelectMediaTemp;
    private boolean isAgent;
    private int mSid;
    private int productId;
    /**
     * Request codes passed to the picker fragments and compared in callBack and onActivityResult.
     */
    public static final int REQUEST_TEMPLATE_FLAG = 2;
    public static final int REGION_RETURN_FLAG = 1;
    public static final int REQUEST_SPEC_FLAG = 8;
    public static final int REQUEST_REGION_FLAG = 4;
    public static final int REQUEST_CATEGORY_FLAG = 6;
    public static final int GET_DEFAULT_IMAGE_POS_FLAG = 12;
    /**
     * Product as loaded; the category click reads its category tree, and the ratio callback uses
     * it to refill a fixed price.
     */
    public ProductWithSpec data;
    /**
     * Placeholders used only before the product loads; initPics clears the list and
     * ifAddImageOrVideoItemForAdapter adds new ones.
     */
    private LocalMedia initAddImageItem;
    private LocalMedia initAddVideoItem;
    /**
     * Set when loading the product fails, so onBack only hides the loading view instead of asking
     * to leave.
     */
    private boolean requestError;
    /**
     * Parent category title from the previous pick in callBack; comparing it with the new one
     * decides whether the spec must be cleared.
     */
    private String lastCategoryParent = "";

    /**
     * Arguments travel in the Bundle so they survive fragment recreation; onAttach reads them back
     * before any view code runs.
     */
    public static EditProductFrag getInstance(boolean isAgent, int sid, int id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_AGENT_FLAG, isAgent);
        bundle.putInt(STORE_ID_FLAG, sid);
        bundle.putInt(PRODUCT_ID_FLAG, id);
        EditProductFrag fragment = new EditProductFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        App.cleanSelectPos();
        isAgent = getArguments().getBoolean(IS_AGENT_FLAG);
        productId = getArguments().getInt(PRODUCT_ID_FLAG);
        mSid = getArguments().getInt(STORE_ID_FLAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_v2;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Created before the views so every listener set up afterwards can write into it; on save
        // it is sent whole as the PUT body.
        mProductBaseInfo = new ProductBaseInfoWithSoldv2();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The loading view stays up until the product request succeeds, then is hidden 100 ms
        // after the form is filled.
        mActivity.visibleLoading();
        tvTitle.setText("编辑商品");
        btRelease.setText("保存");
        // The title field starts non-focusable; mTouchListener makes it focusable and opens the
        // soft input only when touched.
        etTitle.setFocusable(false);
        // Must run before the product arrives: initImageOrVideoRv creates mSelectMedias used by
        // initPics, and initPriceDialog creates the tag layouts and list2 that the range branch of
        // initPrice checks.
        initImageOrVideoRv();
        initPriceDialog();
        matchCategoryItem = new MatchCategoryItem();
        deleteOnlineMedia = new ArrayList<>();

        requestDatas();
        initBottomImageDialog();
        initBottomVideoDialog();
        // Runs at the same time as requestDatas, so either response can come first; the ratio
        // callback reruns initPrice for that reason.
        requestStorePriceRadio();
        initRgRegions();
        // A negative height is treated as the soft input closing. After 500 ms each text field
        // drops focus (setFocusable(false) clears it) and is then made focusable in touch mode
        // again, which also makes it focusable, so a later tap still works.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Null checks guard against the callback firing after ButterKnife has unbound the
                // views.
                if (height < 0 && etNote != null) {
                    etNote.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (etTitle != null) {
                                etTitle.setFocusable(false);
                                etTitle.setFocusableInTouchMode(true);
                            }
                            if (etDesc != null) {
                                etDesc.setFocusable(false);
                                etDesc.setFocusableInTouchMode(true);
                            }
                            if (etItemNumber != null) {
                                etItemNumber.setFocusable(false);
                                etItemNumber.setFocusableInTouchMode(true);
                            }
                            if (etNote != null) {
                                etNote.setFocusable(false);
                                etNote.setFocusableInTouchMode(true);
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Each fixed region button sets the location text and a fixed region id (2, 1902, 3108) and
     * hides the group. callBack also checks these buttons, which fires this listener.
     */
    private void initRgRegions() {
        rgRegions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rgRegions.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rb_beijing:
                        tvLocation.setText("北京");
                        mProductBaseInfo.setRegion_id(2);
                        break;
                    case R.id.rb_pingzhou:
                        tvLocation.setText("平洲");
                        mProductBaseInfo.setRegion_id(1902);
                        break;
                    case R.id.rb_yangmei:
                        tvLocation.setText("揭阳");
                        mProductBaseInfo.setRegion_id(3108);
                        break;
                }

            }
        });
    }

    /**
     * Bottom sheet for adding images: the first button shoots a photo through ViewHelper, the
     * second opens the gallery with addPics, and both close the sheet.
     */
    private void initBottomImageDialog() {
        mImageBottomDialog = new BottomSheetDialog(mActivity);
        View bottomView = LayoutInflater.from(mActivity).
                inflate(R.layout.bottom_image_or_video_menu, null);
        Button bt1 = bottomView.findViewById(R.id.bt_1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                ViewHelper.getInstance().initShotImg(mActivity);
                mImageBottomDialog.cancel();
            }
        });
        Button bt2 = bottomView.findViewById(R.id.bt_2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册
                addPics();
                mImageBottomDialog.cancel();
            }
        });
        Button btnCancel = bottomView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageBottomDialog.cancel();
            }
        });
        mImageBottomDialog.setContentView(bottomView);
        // The cast of the sheet's parent container is wrapped so a failure only loses the
        // transparent background.
        try {
            //将底部弹窗容器的背景设为透明
            ((ViewGroup) bottomView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same menu layout as the image sheet with relabelled buttons: shoot a video or pick one from
     * the gallery through ViewHelper.
     */
    private void initBottomVideoDialog() {
        mVideoBottomDialog = new BottomSheetDialog(mActivity);
        View bottomView = LayoutInflater.from(mActivity).
                inflate(R.layout.bottom_image_or_video_menu, null);
        Button bt1 = bottomView.findViewById(R.id.bt_1);
        bt1.setText("拍摄视频");
        Button bt2 = bottomView.findViewById(R.id.bt_2);
        bt2.setText("选择视频");
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍摄视频
                ViewHelper.getInstance().initShotVideo(mActivity, 10, -1);
                mVideoBottomDialog.cancel();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择视频
                ViewHelper.getInstance().initShowVideos(mActivity, false);
                mVideoBottomDialog.cancel();
            }
        });
        Button btnCancel = bottomView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoBottomDialog.cancel();
            }
        });
        mVideoBottomDialog.setContentView(bottomView);
        try {
            //将底部弹窗容器的背景设为透明
            ((ViewGroup) bottomView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when productId is 0, so the loading view stays up. The agent path also sends
     * the current user id and mSid; the store path sends only productId. On a failed status,
     * requestError makes onBack hide the loading view.
     */
    private void requestDatas() {
        Logger.e("sid:" + mSid + "--- productId:" + productId);
        if (productId != 0) {
            if (isAgent) {
                RetrofitFactory.getService(AgentService.class).getRxProduct(App.getOwnApiKey(), App.getCurrentUserId(), mSid, productId)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<ProductWithSpec>() {
                            @Override
                            public void onHandleResponse(int statusCode, ProductWithSpec productWithSpec) {
                                Logger.e("onHandleResponse:" + statusCode);
                                if (StatusUtils.isSuccess(statusCode)) {
                                    initDatas(productWithSpec);
                                    flMain.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.hideLoading();
                                        }
                                    }, 100);
                                } else {
                                    requestError = true;
                                    ToastUtils.toastCenter("数据请求失败，请重新进入");
                                }
                            }
                        });
            } else {
                RetrofitFactory.getService(StoreService.class).getRxV2Product(
                        App.getOwnApiKey(), productId)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<ProductWithSpec>() {
                            @Override
                            public void onHandleResponse(int statusCode, ProductWithSpec productWithSpec) {
                                Logger.e("onHandleResponse:" + statusCode);
                                if (StatusUtils.isSuccess(statusCode)) {
                                    Logger.e(productWithSpec.toString());
                                    initDatas(productWithSpec);
                                    flMain.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.hideLoading();
                                        }
                                    }, 100);

                                } else {
                                    requestError = true;
                                    ToastUtils.toastCenter("数据请求失败，请重新进入");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Stores the product in data first, since the category click and the ratio callback read it.
     * Then fills the text fields and runs the section initializers; only cbStatus is null-checked,
     * so the views must still be bound.
     */
    private void initDatas(final ProductWithSpec data) {
        this.data = data;
        if (cbStatus != null) {
            cbStatus.setChecked(data.isIs_sold());
        }
        if (data.getTitle() != null) {
            etTitle.setText(data.getTitle());
        } else {
            Logger.e("title null");
        }
        if (!StringUtils.isEmpty(data.getPn())) {
            etItemNumber.setText(data.getPn());
        }
        if (!StringUtils.isEmpty(data.getRemark())) {
            etNote.setText(data.getRemark());
        }

        if (!StringUtils.isEmpty(data.getShort_description())) {
            etDesc.setText(data.getShort_description());
        }
        //images
        initPics(data);
        //region
        initRegion(data);
        //price
        initPrice(data);
        //initCategory
        initCategory(data);
        //initSpces
        initSpeces(data);
        //initSize
        initSize(data);
    }

    /**
     * Builds a label that skips zero parts, e.g. length 12, width 0, height 3 gives
     * "长:12.0*厚:3.0(mm)". size is stored even when null; the base-size label is drawn only when
     * size is non-null, but base_size is stored whenever present.
     */
    private void initSize(ProductWithSpec data) {
        SizeBean size = data.getSize();
        if (size != null) {
            String sizeStr = "";
            if (size.getLength() > 0) {
                sizeStr += "长:" + size.getLength() + "*";
            }
            if (size.getWidth() > 0) {
                sizeStr += "宽:" + size.getWidth() + "*";
            }
            if (size.getHeight() > 0) {
                sizeStr += "厚:" + size.getHeight();
            }
            sizeStr += "(mm)";
            tvSize.setText(sizeStr);
        }
        mProductBaseInfo.setSize(size);

        BaseSizeBean base_size = data.getBase_size();
        if (base_size != null) {
            if (size != null) {
                String sizeStr = "";
                if (base_size.getLength() > 0) {
                    sizeStr += "长:" + base_size.getLength() + "*";
                }
                if (base_size.getWidth() > 0) {
                    sizeStr += "宽:" + base_size.getWidth() + "*";
                }
                if (base_size.getHeight() > 0) {
                    sizeStr += "厚:" + base_size.getHeight();
                }
                sizeStr += "(mm)";
                tvNakeSize.setText(sizeStr);
            }
            mProductBaseInfo.setBase_size(base_size);
        }
    }

    /**
     * Lists all spec titles separated by spaces and sends their ids as spec_id in server order.
     * Then sorts each spec into one slot of matchSpecItem: a title containing "种" or "其它" is the
     * water slot, one containing "mm" is the size slot, any other is the color slot, and a later
     * spec overwrites an earlier one in the same slot.
     */
    private void initSpeces(ProductWithSpec data) {
        List<SpecificationsBean> specifications = data.getSpecifications();
        if (specifications != null) {
            List<Integer> list = new ArrayList<>();
            StringBuilder title = new StringBuilder();
            //init titles
            for (SpecificationsBean bean : specifications) {
                title.append(bean.getTitle()).append(" ");
                list.add(bean.getId());
            }
            tvSpec.setText(title);
            Integer[] ids = new Integer[specifications.size()];

            Integer[] idsArray = list.toArray(ids);
            mProductBaseInfo.setSpec_id(idsArray);
            //init spec_id
            if (data.getSpecifications() != null) {
                matchSpecItem = new MatchSpecItem();
                for (int i = 0; i < data.getSpecifications().size(); i++) {
                    SpecificationsBean mSpecificationsBean = data.getSpecifications().get(i);
                    String t = mSpecificationsBean.getTitle();
                    if (mSpecificationsBean.getTitle().contains("种") || mSpecificationsBean.getTitle().contains("其它")) {
                        matchSpecItem.waterTitle = t;
                        matchSpecItem.waterId = mSpecificationsBean.getId();
                    } else if (mSpecificationsBean.getTitle().contains("mm")) {
                        matchSpecItem.sizeTitle = t;
                        matchSpecItem.sizeId = mSpecificationsBean.getId();
                    } else {
                        matchSpecItem.colorTitle = t;
                        matchSpecItem.colorId = mSpecificationsBean.getId();
                    }
                }
            }

        }
    }

    /**
     * Runs only when category_tree is present, and then expects getCategory() and its parent to be
     * non-null. The parent/child ids and titles seed matchCategoryItem for ChooseCategoryFrag; the
     * tree titles joined with spaces become the label.
     */
    private void initCategory(ProductWithSpec data) {
        if (data.getCategory_tree() != null) {
            mProductBaseInfo.setCategory_id(data.getCategory().getId());
            matchCategoryItem.parentId = data.getCategory().getParent().getId();
            matchCategoryItem.parentTitle = data.getCategory().getParent().getTitle();
            matchCategoryItem.childId = data.getCategory().getId();
            matchCategoryItem.childTitle = data.getCategory().getTitle();
            StringBuilder title = new StringBuilder();
            for (String string : data.getCategory_tree()) {
                title.append(string).append(" ");
            }
            for (String s : data.getCategory_tree()) {
                if (s.contains("镯")) {
                    isBraceletSpec = true;
                    break;
                }
            }
            tvCategory.setText(title.toString());
        } else {
            Logger.e("category null");
        }
    }

    /**
     * Three cases: a fixed price (not negotiable, price non-empty); a negotiable price whose label
     * is "询价" or a range tier; a negotiable price with no label, handled as an inquiry. Prices
     * above 10000 are shown in 万, so exactly 10000 stays in 元.
     */
    private void initPrice(ProductWithSpec data) {
        if (!data.getNegotiable() && !StringUtils.isEmpty(data.getPrice())) {
            //一口价
            double v = Double.parseDouble(data.getPrice());
            mProductBaseInfo.setPrice((float) v);
            priceMode = ONE_PRICE_FLAG;
            rbOnePrice.setChecked(true);
            mProductBaseInfo.setNegotiable(0);
            // Example: price "25000" gives v = 2.5, label "2.5万", isYuanUnit false; with radio
            // 1.25 the edit field gets 2.5 / 1.25 = 2.0.
            if (v > 10000) {
                v = v / 10000;
                isYuanUnit = false;
                tvPriceTemp.setText(v + "万");
            } else {
                isYuanUnit = true;
                tvPriceTemp.setText(v + "元");
            }
            // Divides by the store ratio so the edit field shows the price before the ratio.
            // initOnePrice multiplies by it again when saving. If the product comes before the
            // ratio, requestStorePriceRadio runs this again once the ratio is known.
            double d = v / radio;
            DecimalFormat df = new DecimalFormat("###,###.00");
            tvPricePreview2.setText(priceStr);
            etPrice.setText(d + "");

            // "###,###.00" groups thousands and forces two decimals, so 25000 becomes "25,000.00"
            // and stripping ".00" leaves "25,000" for the actual price.
            priceStr = df.format(Float.parseFloat(data.getPrice()));
            if (priceStr.contains(".00")) {
                priceStr = priceStr.substring(0, priceStr.indexOf(".00"));
            }

            tvActualPrice.setText(priceStr + "元");

            tvPricePreviewTemp.setText(priceStr);
            // Same formatting after dividing by radio: 25000 / 1.25 gives "20,000" for the
            // preview.
            priceStr = df.format(Float.parseFloat(data.getPrice()) / radio);
            if (priceStr.contains(".00")) {
                priceStr = priceStr.substring(0, priceStr.indexOf(".00"));
            }
            tvPricePreview2.setText(priceStr);
            changeStatusPriceUnit();
            tvPricePreviewHint.setText("价格预览：");
            tvInquirePricePreviewTemp.setVisibility(View.GONE);
            tvPricePreviewTemp.setVisibility(View.VISIBLE);

            // Passes the pre-ratio figure in the current unit, so changeNormalPrice rebuilds
            // price_ in yuan: "2.0" in 万 gives price_ 20000, which initOnePrice later turns back
            // into 25000.
            if (Float.parseFloat(data.getPrice()) > 10000) {
                changeNormalPrice(Float.toString((Float.parseFloat(data.getPrice()) / 10000) / radio));
            } else {
                changeNormalPrice(Float.toString(Float.parseFloat(data.getPrice()) / radio));
            }
            tvPricePreview2.setVisibility(View.VISIBLE);
            tvInquiryPricePreview.setVisibility(View.GONE);
        } else if (data.getNegotiable()) {
            mProductBaseInfo.setNegotiable(1);
            if (!StringUtils.isEmpty(data.getNegotiable_label())) {
                // For "询价" the stored price is used as the preset inquiry price and shown in 万 or
                // 元 by the same 10000 rule; the ratio is not applied.
                if (data.getNegotiable_label().equals("询价")) {
                    rbInquirePrice.setChecked(true);
                    priceMode = INQUIRE_PRICE_FLAG;
                    DecimalFormat df = new DecimalFormat("###,###.00");
                    float v = 0;
                    if (Float.parseFloat(data.getPrice()) > 10000) {
                        v = Float.parseFloat(data.getPrice()) / 10000;
                        isYuanUnit = false;
                    } else {
                        v = Float.parseFloat(data.getPrice());
                        isYuanUnit = true;
                    }
                    changeStatusPriceUnit();

                    changeInquirePrice(Float.toString(v));

                    etInquirePrice.setText(v + "");

                    inquiry_price_str = df.format(Float.parseFloat(data.getPrice()));
                    if (inquiry_price_str.contains(".00")) {
                        inquiry_price_str = inquiry_price_str.substring(0, inquiry_price_str.indexOf(".00"));
                    }
                    tvPricePreviewHint.setText("预设价格：");
                    tvInquirePricePreviewTemp.setText(inquiry_price_str);
                    tvInquirePricePreviewTemp.setVisibility(View.VISIBLE);
                    tvPricePreviewTemp.setVisibility(View.GONE);
                    tvPricePreview2.setVisibility(View.GONE);
                    tvInquiryPricePreview.setVisibility(View.VISIBLE);
                } else {
                    tvPricePreviewHint.setText("价格预览：");
                    tvInquirePricePreviewTemp.setVisibility(View.GONE);
                    tvPricePreviewTemp.setVisibility(View.VISIBLE);
                    tvPricePreviewTemp.setText(data.getNegotiable_label());
                    rbRangePrice.setChecked(true);
                    priceMode = RANGE_PRICE_FLAG;
                    // This local shadows the field; the field tag is set only from the second tier
                    // below, which is what the sheet commits on close.
                    Tag tag = null;
                    if (data.getNegotiable_label().contains("小")) {
                        colorFlowLayout1.checkItem(0);
                        tag = (Tag) colorFlowLayout1.getAdapter().getItem(0);
                    } else if (data.getNegotiable_label().contains("中")) {
                        colorFlowLayout1.checkItem(1);
                        tag = (Tag) colorFlowLayout1.getAdapter().getItem(1);
                    } else if (data.getNegotiable_label().contains("大")) {
                        colorFlowLayout1.checkItem(2);
                        tag = (Tag) colorFlowLayout1.getAdapter().getItem(2);
                    }
                    list2.clear();
                    list2.addAll(repeatAddList(tag));
                    mTagAdapter2.clearAndAddAll(list2);
                    tvPriceRangeHint.setVisibility(View.VISIBLE);
                    if (data.getNegotiable_label().contains("五")) {
                        colorFlowLayout2.checkItem(0);
                        this.tag = (Tag) colorFlowLayout2.getAdapter().getItem(0);
                    } else if (data.getNegotiable_label().contains("六")) {
                        colorFlowLayout2.checkItem(1);
                        this.tag = (Tag) colorFlowLayout2.getAdapter().getItem(1);
                    } else if (data.getNegotiable_label().contains("七")) {
                        colorFlowLayout2.checkItem(2);
                        this.tag = (Tag) colorFlowLayout2.getAdapter().getItem(2);
                    } else if (data.getNegotiable_label().contains("八")) {
                        colorFlowLayout2.checkItem(3);
                        this.tag = (Tag) colorFlowLayout2.getAdapter().getItem(3);
                    } else if (data.getNegotiable_label().contains("九")) {
                        this.tag = (Tag) colorFlowLayout2.getAdapter().getItem(4);
                        colorFlowLayout2.checkItem(4);
                    }
                }
                mProductBaseInfo.setNegotiable_label(data.getNegotiable_label());
                //optimise negotiable_label to price
                mProductBaseInfo.setPrice(data.getNegotiable_label().equals("询价") ? Float.parseFloat(data.getPrice()) : getPrice(data.getNegotiable_label()));
                tvPriceTemp.setText(data.getNegotiable_label());

            } else {
                rbInquirePrice.setChecked(true);
                priceMode = INQUIRE_PRICE_FLAG;
                tvPriceTemp.setText("询价");
                mProductBaseInfo.setNegotiable_label("询价");
                DecimalFormat df = new DecimalFormat("###,###.00");
                float v = 0;
                if (Float.parseFloat(data.getPrice()) > 10000) {
                    v = Float.parseFloat(data.getPrice()) / 10000;
                } else {
                    v = Float.parseFloat(data.getPrice());
                }

                etInquirePrice.setText(v + "");
                inquiry_price_str = df.format(Float.parseFloat(data.getPrice()));
                if (inquiry_price_str.contains(".00")) {
                    inquiry_price_str = inquiry_price_str.substring(0, inquiry_price_str.indexOf(".00"));
                }
                tvPricePreviewTemp.setText(inquiry_price_str);
            }
        }
    }

    /**
     * Multiplies the base of the first label character by the multiplier of the second. For
     * example "中七价" gives 40000 * 100 = 4,000,000. An unknown character leaves its factor at 0, so
     * the result is 0. The largest case, "大九价", is 700,000,000, which fits in an int. The values
     * match those made by repeatAddList.
     */
    private int getPrice(String negotiable_label) {
        int base = 0;
        int multiplier = 0;
        String t = negotiable_label.substring(0, 1);
        switch (t) {
            case "小":
                base = 10000;
                break;
            case "中":
                base = 40000;
                break;
            case "大":
                base = 70000;
                break;
        }
        String o = negotiable_label.substring(1, 2);
        switch (o) {
            case "五":
                multiplier = 1;
                break;
            case "六":
                multiplier = 10;
                break;
            case "七":
                multiplier = 100;
                break;
            case "八":
                multiplier = 1000;
                break;
            case "九":
                multiplier = 10000;
                break;
        }
        return base * multiplier;
    }

    private void initRegion(ProductWithSpec data) {
        if (data.getRegion() != null) {
            mProductBaseInfo.setRegion_id(data.getRegion().getId());
            tvLocation.setText(data.getRegion().getTitle());
        } else {
            Logger.e("region_tree null");
        }
    }

    /**
     * Replaces the grid contents with the server images and then the server video. Both are marked
     * isHasUpload with their server id, so the upload step skips them and deleting one queues a
     * server deletion. The video shows its thumbnail and gets a fixed 10 s duration and a video
     * MIME type so the type checks below count it. data.getImages() must be non-null.
     */
    private void initPics(ProductWithSpec data) {
        List<ImageOrVideoBean> images = data.getImages();
        mSelectMedias.clear();
        for (ImageOrVideoBean bean : images) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.isHasUpload = true;
            localMedia.setPath(bean.getSource());
            localMedia.isImage = true;
            localMedia.isDefaultImage = bean.isCover();
            localMedia.uploadId = bean.getId();
            mSelectMedias.add(localMedia);
        }
        ImageOrVideoBean video = data.getVideo();
        if (video != null) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.isImage = false;
            localMedia.isHasUpload = true;
            localMedia.setPath(video.getThumb());
            localMedia.uploadId = video.getId();
            localMedia.setDuration(10 * 1000);
            localMedia.setMimeType(PictureMimeType.ofVideo());
            mSelectMedias.add(localMedia);
        }
        // The mirror is copied before placeholders are appended, which keeps it free of them.
        mSelectMediaTemp.clear();
        mSelectMediaTemp.addAll(mSelectMedias);
        ifAddImageOrVideoItemForAdapter();
    }

    /**
     * Builds the two-tier range-price bottom sheet. First-tier tags are "小价位" 10000, "中价位" 40000
     * and "大价位" 70000. Picking one fills the second tier through repeatAddList, and deselecting it
     * empties that tier and clears tag. Picking a second-tier tag commits it at once and closes
     * the sheet.
     */
    private void initPriceDialog() {
        View sheet = LayoutInflater.from(mActivity).inflate(R.layout.dialog_price_range, null);
        colorFlowLayout1 = sheet.findViewById(R.id.fl_range_1);
        colorFlowLayout2 = sheet.findViewById(R.id.fl_range_2);
        tvPriceRangeHint = sheet.findViewById(R.id.tv_price_range_hint);
        ColorTextView tvCancel = sheet.findViewById(R.id.tv_cancel);
        list1 = new ArrayList();
        list1.add(new Tag("小价位", 10000));
        list1.add(new Tag("中价位", 40000));
        list1.add(new Tag("大价位", 70000));
        mTagAdapter1 = new TagV2Adapter(mActivity);
        colorFlowLayout1.setAdapter(mTagAdapter1);
        mTagAdapter1.clearAndAddAll(list1);
        colorFlowLayout1.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        //second
        mTagAdapter2 = new TagV2Adapter(mActivity);
        list2 = new ArrayList();
        colorFlowLayout2.setAdapter(mTagAdapter2);
        colorFlowLayout2.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        colorFlowLayout1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    tvPriceRangeHint.setVisibility(View.VISIBLE);
                    Tag t = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                    list2.clear();
                    list2.addAll(repeatAddList(t));
                    mTagAdapter2.clearAndAddAll(list2);
                } else {
                    tag = null;
                    tvPriceRangeHint.setVisibility(View.INVISIBLE);
                    mTagAdapter2.clear();
                }
            }
        });
        colorFlowLayout2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    tag = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label(tag.key);
                    tvPriceTemp.setText(tag.key);
                    mProductBaseInfo.setPrice(tag.value);
                    tvPricePreviewTemp.setText(tag.key);
                    sheetDialog.cancel();
                    tvInquirePricePreviewTemp.setVisibility(View.GONE);
                    tvPricePreviewTemp.setVisibility(View.VISIBLE);
                } else {
                    tag = null;
                }
            }
        });
        sheetDialog = new BottomSheetDialog(mActivity);
        sheetDialog.setContentView(sheet);
        sheetDialog.setCanceledOnTouchOutside(true);
        // Dialog.cancel() also runs the OnCancelListener below, so the commit is repeated there,
        // where the preview visibility is also reset.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag != null) {
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label(tag.key);
                    tvPriceTemp.setText(tag.key);
                    mProductBaseInfo.setPrice(tag.value);
                    tvPricePreviewTemp.setText(tag.key);
                }
                sheetDialog.cancel();
            }
        });
        // Closing the sheet by any route ends here: with a second-tier tag chosen its label and
        // value are committed; without one the price and both price texts are cleared to 0 and
        // empty.
        sheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (tag != null) {
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label(tag.key);
                    tvPriceTemp.setText(tag.key);
                    mProductBaseInfo.setPrice(tag.value);
                    tvPricePreviewTemp.setText(tag.key);
                } else {
                    tvPriceTemp.setText("");
                    mProductBaseInfo.setPrice(0);
                    tvPricePreviewTemp.setText("");
                }
                tvInquirePricePreviewTemp.setVisibility(View.GONE);
                tvPricePreviewTemp.setVisibility(View.VISIBLE);
                sheetDialog.cancel();

            }
        });
    }

    /**
     * Makes the five second-tier tags for a first-tier tag by multiplying its value by 1, 10, 100,
     * 1000 and 10000. For "中价位" 40000 this gives "中五价" 40000, "中六价" 400000 and so on up to "中九价"
     * 400,000,000. Each label is the first character of the parent key, a numeral and "价".
     */
    private List<Tag> repeatAddList(Tag t) {
        List<Tag> list = new ArrayList<>();
        for (int i = 5; i <= 9; i++) {
            String s = "";
            int value = 0;
            switch (i) {
                case 5:
                    value = t.value * 1;
                    s = "五";
                    break;

                case 6:
                    value = t.value * 10;
                    s = "六";
                    break;
                case 7:
                    value = t.value * 100;
                    s = "七";
                    break;
                case 8:
                    value = t.value * 1000;
                    s = "八";
                    break;
                case 9:
                    value = t.value * 10000;
                    s = "九";
                    break;
            }
            list.add(new Tag(t.key.substring(0, 1) + s + "价", value));
        }
        return list;
    }

    /**
     * keyboardType is true for the price panel and false for the size panels (see control). The
     * three size fields are emptied and then refilled from the stored size or base size, depending
     * on keyboradForWhitch, so each size panel shows its own saved values.
     */
    private void initKeyBoard(boolean keyboardType) {
        keyboardUtil = new KeyboardUtil(mActivity, keyboardType);
        etSizeLength.setText("");
        etSizeWidth.setText("");
        etSizeThick.setText("");
        if (mProductBaseInfo.getSize() != null && keyboradForWhitch == SIZE_PANEL_FLAG) {
            fillOldDatas(mProductBaseInfo.getSize().getLength(), mProductBaseInfo.getSize().getWidth(), mProductBaseInfo.getSize().getHeight());
        } else if (mProductBaseInfo.getBase_size() != null && keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
            fillOldDatas(mProductBaseInfo.getBase_size().getLength(), mProductBaseInfo.getBase_size().getWidth(), mProductBaseInfo.getBase_size().getHeight());
        }
        // OK on the price panel validates and commits the price. On a size panel it commits only
        // when all three fields are filled, and in every case moves focus to the next size field.
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                if (keyboradForWhitch == PRICE_PANEL_FLAG) {
                    if (validatePrice()) {
                        initOnePrice();
                    }
                } else {

                    String width = etSizeWidth.getText().toString().trim();
                    String length = etSizeLength.getText().toString().trim();
                    String th = etSizeThick.getText().toString().trim();
                    checkSizeError(width, length, th);
                }
            }
        });
        // Cancel commits instead of discarding: a size panel saves whatever was typed, and the
        // price panel commits after the same two checks validatePrice makes on etPrice.
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                if (keyboradForWhitch == SIZE_PANEL_FLAG || keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
                    handlerSizeDatas();
                } else if (keyboradForWhitch == PRICE_PANEL_FLAG) {
                    if (etPrice.getText().toString().trim().length() == 2 && etPrice.getText().toString().trim().contains(".")) {
                        ToastUtils.toastCenter("价格不合法");
                        return;
                    }
                    if (etPrice.getText().toString().trim().equals("0")) {
                        ToastUtils.toastCenter("价格不能为0");
                        return;
                    }
                    initOnePrice();
                }
            }
        });

    }

    /**
     * Moves focus in the cycle length → width → thickness → length. A focused thickness field
     * jumps to length; otherwise an unfocused width field takes focus; otherwise (width focused)
     * thickness does. The custom keyboard is attached to the new field each time.
     */
    private void checkSizeError(String width, String length, String th) {
        if (width.length() > 0 && length.length() > 0 && th.length() > 0) {
            handlerSizeDatas();
        }
        if (!etSizeLength.isFocused() && etSizeThick.isFocused()) {
            keyboardUtil.attachTo(etSizeLength);
            etSizeLength.requestFocus();
            etSizeLength.setFocusable(true);
            etSizeLength.setFocusableInTouchMode(true);
        } else if (!etSizeWidth.isFocused()) {
            keyboardUtil.attachTo(etSizeWidth);
            etSizeWidth.requestFocus();
            etSizeWidth.setFocusable(true);
            etSizeWidth.setFocusableInTouchMode(true);
        } else if (!etSizeThick.isFocused()) {
            keyboardUtil.attachTo(etSizeThick);
            etSizeThick.requestFocus();
            etSizeThick.setFocusable(true);
            etSizeThick.setFocusableInTouchMode(true);
        }
    }

    /**
     * Any size starting with "0" or "." is wiped, so sizes must start with a non-zero digit and
     * "0.5" cannot be typed.
     */
    private TextWatcher mTextSizeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String s1 = s.toString();
            if (s1.startsWith("0") || s1.startsWith(".")) {
                s.clear();
            }
        }
    };

    /**
     * Hides the keyboard panel first. If all three fields are empty, the size for the current
     * panel is removed (set to null). Otherwise a new bean is built from the non-empty fields;
     * e.g. length "30", width empty, thickness "5" gives "长:30*厚:5(mm)" with width left at the
     * bean default.
     */
    private void handlerSizeDatas() {
        String w = etSizeWidth.getText().toString().trim();
        String l = etSizeLength.getText().toString().trim();
        String tt = etSizeThick.getText().toString().trim();
        flKeyboard.setVisibility(View.GONE);
        if (StringUtils.isEmpty(w) && StringUtils.isEmpty(l) && StringUtils.isEmpty(tt)) {
            if (keyboradForWhitch == SIZE_PANEL_FLAG) {
                mProductBaseInfo.setSize(null);
                tvSize.setText("");
            } else if (keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
                tvNakeSize.setText("");
                mProductBaseInfo.setBase_size(null);
            }
        } else {
            if (keyboradForWhitch == SIZE_PANEL_FLAG) {
                SizeBean sizeBean = new SizeBean();
                String sizeStr = "";
                if (l.length() > 0) {
                    sizeStr += "长:" + l + "*";
                    sizeBean.setLength(Float.parseFloat(l.trim()));
                }
                if (w.length() > 0) {
                    sizeStr += "宽:" + w + "*";
                    sizeBean.setWidth(Float.parseFloat(w.trim()));
                }
                if (tt.length() > 0) {
                    sizeStr += "厚:" + tt;
                    sizeBean.setHeight(Float.parseFloat(tt.trim()));
                }
                sizeStr += "(mm)";
                tvSize.setText(sizeStr);
                mProductBaseInfo.setSize(sizeBean);

            } else if (keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
                BaseSizeBean baseSizeBean = new BaseSizeBean();
                String sizeStr = "";
                if (l.length() > 0) {
                    sizeStr += "长:" + l + "*";
                    baseSizeBean.setLength(Float.parseFloat(l.trim()));
                }
                if (w.length() > 0) {
                    sizeStr += "宽:" + w + "*";
                    baseSizeBean.setWidth(Float.parseFloat(w.trim()));
                }
                if (tt.length() > 0) {
                    sizeStr += "厚:" + tt;
                    baseSizeBean.setHeight(Float.parseFloat(tt.trim()));
                }
                sizeStr += "(mm)";
                tvNakeSize.setText(sizeStr);
                mProductBaseInfo.setBase_size(baseSizeBean);
            }
        }
    }

    /**
     * Turns floats back into typed form: the regex "0+?$" strips trailing zeros and "[.]$" a
     * trailing point, so 100.0 gives "100" and 12.5 stays "12.5". A zero dimension becomes "0",
     * which mTextSizeWatcher then clears, so it shows as empty.
     */
    private void fillOldDatas(float length, float width, float height) {
        String l = String.valueOf(length);
        String replaceAllZero = l.replaceAll("0+?$", "");//去掉多余的0
        String replaceAllDot = replaceAllZero.replaceAll("[.]$", "");//如最后一位是.则去掉
        etSizeLength.setText("" + replaceAllDot);
        String w = String.valueOf(width);
        String replaceAllZero1 = w.replaceAll("0+?$", "");//去掉多余的0
        String replaceAllDot1 = replaceAllZero1.replaceAll("[.]$", "");//如最后一位是.则去掉

        etSizeWidth.setText("" + replaceAllDot1);
        String t = String.valueOf(height);
        String replaceAllZero2 = t.replaceAll("0+?$", "");//去掉多余的0
        String replaceAllDot2 = replaceAllZero2.replaceAll("[.]$", "");//如最后一位是.则去掉

        etSizeThick.setText("" + replaceAllDot2);
    }

    /**
     * Checks whichever price field is visible. A two-character value containing a point, such as
     * "5." or ".5", and the value "0" are refused with a toast.
     */
    private boolean validatePrice() {
        if (etInquirePrice.getVisibility() == View.VISIBLE) {
            if (etInquirePrice.getText().toString().trim().length() == 2 && etInquirePrice.getText().toString().trim().contains(".")) {
                ToastUtils.toastCenter("价格不合法");
                return false;
            } else if (etInquirePrice.getText().toString().trim().equals("0")) {
                ToastUtils.toastCenter("价格不能为0");
                return false;
            }
        } else {
            if (etPrice.getText().toString().trim().length() == 2 && etPrice.getText().toString().trim().contains(".")) {
                ToastUtils.toastCenter("价格不合法");
                return false;
            } else if (etPrice.getText().toString().trim().equals("0")) {
                ToastUtils.toastCenter("价格不能为0");
                return false;
            }
        }
        return true;
    }

    /**
     * Commits the visible price field and hides the keyboard. For a fixed price the stored value
     * is price_ * radio; e.g. "2" in 万 with radio 1.5 gives price_ 20000, stored 30000, and the
     * label "3.0 万". An inquiry price is stored as inquire_price, and its negotiable flag was
     * already set when that mode was chosen.
     */
    private void initOnePrice() {
        keyboardUtil.hideKeyboard();
        flKeyboard.setVisibility(View.GONE);
        if (etPrice.getVisibility() == View.VISIBLE) {
            if (DigitUtils.isNumber(etPrice.getText().toString().trim())) {
                mProductBaseInfo.setNegotiable(0);
                mProductBaseInfo.setNegotiable_label(null);
                float v = (float) price_ * radio;
                mProductBaseInfo.setPrice(v);
                String s;
                s = "" + Float.parseFloat(etPrice.getText().toString()) * radio;
                if (isYuanUnit) {
                    tvPriceTemp.setText(s + " 元");
                } else {
                    tvPriceTemp.setText(s + " 万");
                }
                tvPricePreviewTemp.setText(priceStr + " 元");
            } else {
                tvPriceTemp.setText("");
            }
        } else {
            if (DigitUtils.isNumber(etInquirePrice.getText().toString().trim())) {
                mProductBaseInfo.setPrice((float) inquire_price);
                tvInquirePricePreviewTemp.setText(inquiry_price_str + " 元");
            } else {
                tvPriceTemp.setText("");
                tvInquirePricePreviewTemp.setText("");
            }
        }
    }

    /**
     * width carries one of the panel flags, not a size. The price panel opens the field that
     * matches priceMode, except in range mode, where the bottom sheet opens instead and the new
     * keyboard is not attached.
     */
    private void control(int width) {
        switch (width) {
            case PRICE_PANEL_FLAG:
                initKeyBoard(true);
                switch (priceMode) {
                    case ONE_PRICE_FLAG:
                        keyboardUtil.attachTo(etPrice);
                        etPrice.setFocusable(true);
                        etPrice.setFocusableInTouchMode(true);
                        etPrice.requestFocus();
                        viewInputSize.setVisibility(View.GONE);
                        rlOnePrice.setVisibility(View.VISIBLE);
                        flKeyboard.setVisibility(View.VISIBLE);
                        tvPricePreviewTemp.setVisibility(View.VISIBLE);
                        tvInquirePricePreviewTemp.setVisibility(View.GONE);
                        tvInquiryPricePreview.setVisibility(View.GONE);
                        tvPricePreview2.setVisibility(View.VISIBLE);
                        etPrice.setVisibility(View.VISIBLE);
                        etInquirePrice.setVisibility(View.GONE);
                        if (visibleRadio) {
                            tvActualPriceHint.setVisibility(View.VISIBLE);
                            tvRatio.setVisibility(View.VISIBLE);
                            tvActualPrice.setVisibility(View.VISIBLE);
                        } else {
                            tvRatio.setVisibility(View.GONE);
                            tvActualPrice.setVisibility(View.GONE);
                            tvActualPriceHint.setVisibility(View.GONE);
                        }

                        tvPricePreviewHint1.setText("价格预览：");
                        tvPricePreviewHint.setText("价格预览：");
                        break;
                    case RANGE_PRICE_FLAG:
                        sheetDialog.show();
                        tvPricePreviewHint1.setText("价格预览：");
                        tvPricePreviewHint.setText("价格预览：");
                        break;
                    case INQUIRE_PRICE_FLAG:
                        keyboardUtil.attachTo(etInquirePrice);
                        etInquirePrice.setFocusable(true);
                        etInquirePrice.setFocusableInTouchMode(true);
                        etInquirePrice.requestFocus();
                        etInquirePrice.setVisibility(View.VISIBLE);
                        etPrice.setVisibility(View.GONE);
                        tvPricePreviewTemp.setVisibility(View.GONE);
                        tvInquirePricePreviewTemp.setVisibility(View.VISIBLE);
                        tvInquiryPricePreview.setVisibility(View.VISIBLE);
                        tvPricePreview2.setVisibility(View.GONE);
                        viewInputSize.setVisibility(View.GONE);
                        rlOnePrice.setVisibility(View.VISIBLE);
                        flKeyboard.setVisibility(View.VISIBLE);
                        tvRatio.setVisibility(View.GONE);
                        tvActualPrice.setVisibility(View.GONE);
                        tvActualPriceHint.setVisibility(View.GONE);
                        tvPricePreviewHint1.setText("预设价格：");
                        tvPricePreviewHint.setText("预设价格：");
                        break;
                }
                break;
            case SIZE_PANEL_FLAG:
                initKeyBoard(false);
                keyboardUtil.attachTo(etSizeLength);
                etSizeLength.setFocusable(true);
                etSizeLength.setFocusableInTouchMode(true);
                etSizeLength.requestFocus();
                flKeyboard.setVisibility(View.VISIBLE);
                viewInputSize.setVisibility(View.VISIBLE);
                rlOnePrice.setVisibility(View.GONE);
                break;
            case NAKE_SIZE_PANEL_FLAG:
                initKeyBoard(false);
                keyboardUtil.attachTo(etSizeLength);
                etSizeLength.setFocusable(true);
                etSizeLength.setFocusableInTouchMode(true);
                etSizeLength.requestFocus();
                flKeyboard.setVisibility(View.VISIBLE);
                viewInputSize.setVisibility(View.VISIBLE);
                rlOnePrice.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets up a four-column grid with the two starting placeholders. A tapped placeholder opens
     * the image sheet (unless 9 images already exist) or the video sheet. A tapped real image
     * opens ChooseDefaultImageActivity with its position, and the chosen cover comes back in
     * onActivityResult. A tapped video is previewed.
     */
    private void initImageOrVideoRv() {
        mSelectMedias = new ArrayList<>();
        mSelectMediaTemp = new ArrayList<>();
        initAddImageItem = new LocalMedia(true, R.drawable.btn_add_img);
        mSelectMedias.add(initAddImageItem);
        initAddVideoItem = new LocalMedia(false, R.drawable.btn_add_video);
        mSelectMedias.add(initAddVideoItem);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        mImageV3Adapter = new GridImageV3Adapter(mActivity, mSelectMedias, mOnItemDeleteListener);
        rvGridVideoOrPics.setLayoutManager(manager);
        rvGridVideoOrPics.setAdapter(mImageV3Adapter);
        mImageV3Adapter.setOnItemClickListener(new GridImageV3Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia localMedia = mSelectMedias.get(position);
                if (localMedia.iamgeId != 0) {
                    if (localMedia.isAddImage) {
                        if (9 - getImageSumAll(mSelectMedias) == 0) {
                            ToastUtils.toastCenter("9张图片已满，请先删除其它图片");
                        } else {
                            mImageBottomDialog.show();
                        }
                    } else {
                        mVideoBottomDialog.show();
                    }
                } else {
                    if (localMedia.isImage) {
                        Intent intent = new Intent(mActivity, ChooseDefaultImageActivity.class);
                        intent.putExtra("localmedia_flag", localMedia);
                        intent.putExtra("pos_flag", position);
                        startActivityForResult(intent, GET_DEFAULT_IMAGE_POS_FLAG);
                    } else {
                        //视频预览
                        PictureSelector.create(mActivity).externalPictureVideo(localMedia.getPath());
                    }
                }
            }
        });
    }

    /**
     * Copies every change into mText, and after each edit clears text that starts with "." or, in
     * 元 mode only, with "0".
     */
    public class MyTextWatcher implements TextWatcher {//自定义的监听器
        EditText mText; //具体操作哪一个editTExt的内容，可以照着EditText对象

        public MyTextWatcher(EditText mText) {
            this.mText = mText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mText.setText(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String s1 = s.toString();
            if (s1.startsWith(".")) {
                s.clear();
            } else if (isYuanUnit && s1.startsWith("0")) {
                s.clear();
            }
        }
    }

    /**
     * Allows only the remaining image slots: with 6 images the gallery accepts 3 more. The same
     * number is saved under "max_image_sum_flag". The picked media, compressed with Luban, arrive
     * in onActivityResult under CHOOSE_REQUEST.
     */
    private void addPics() {
        int num = 9 - getImageSumAll(mSelectMedias);
        SPUtils.putInt("max_image_sum_flag", num);
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(num)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .isCamera(false)
                .compress(true)
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Real media only; placeholders have a non-zero iamgeId.
     */
    private List<LocalMedia> getAllVideoOrImages() {
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia bean : mSelectMedias) {
            if (bean.iamgeId == 0) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Only RESULT_OK results are handled. A region chosen here unchecks every fixed region button,
     * since it may not match any of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (PictureSelector.obtainMultipleResult(data) != null) {
                        setRvImageDatas(selectList);
                    }
                    break;
                case REGION_RETURN_FLAG:
                    Region region = data.getParcelableExtra("REGION_FLAG");
                    String city = data.getStringExtra("REGION_ALL_TITLE_FLAG");
                    tvLocation.setText(city);
                    mProductBaseInfo.setRegion_id(region.getId());
                    for (int i1 = 0; i1 < rgRegions.getChildCount(); i1++) {
                        ((RadioButton) rgRegions.getChildAt(i1)).setChecked(false);
                    }
                    break;
                // Marks only the returned position as the cover and clears the flag on every other
                // item; getCoverImageId later sends it if that image is already on the server.
                case GET_DEFAULT_IMAGE_POS_FLAG:
                    int posFlag = data.getIntExtra("pos_flag", -1);
                    if (posFlag != -1) {
                        for (int i = 0; i < mSelectMedias.size(); i++) {
                            if (posFlag == i) {
                                mSelectMedias.get(i).isDefaultImage = true;
                            } else {
                                mSelectMedias.get(i).isDefaultImage = false;
                            }
                        }
                        mImageV3Adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Merges picked media into the grid. A single picked video larger than 8 MiB (8,388,608 bytes)
     * is first transcoded in the background. The picked objects are added to the grid at once, and
     * the compression callback later rewrites the path on that same object, so a later upload
     * sends the compressed file.
     */
    private void setRvImageDatas(List<LocalMedia> list) {
        Logger.e("list-size:" + list.size() + "--" + list.get(0).getMimeType());
        if (list.size() == 1 && list.get(0).getMimeType() == PictureMimeType.ofVideo() && FileUtils.getFileLength(list.get(0).getPath()) > 8 * 1024 * 1024) {
            Logger.e("==视频大于8M==");
            // Anonymous classes can only capture effectively final locals, so these one-element
            // arrays carry results from the background body to the subscriber.
            String[] outputResult = new String[1];
            boolean[] success = new boolean[1];
            flLoading.setVisibility(View.VISIBLE);
            tvProgress.setText("视频压缩中");
            // The output folder is emptied when it exists, so the existence check on the second
            // output file below only sees files from this run.
            File fileInner = new File(Environment.getExternalStorageDirectory() + File.separator + "cache" + File.separator + "video-compress" + File.separator);
            if (!fileInner.exists()) {
                fileInner.mkdirs();
            } else {
                com.blankj.utilcode.util.FileUtils.deleteAllInDir(fileInner);
            }
            String mOutPath = Environment.getExternalStorageDirectory() + File.separator + "cache" + File.separator + "video-compress" + File.separator + "video_compress_1.mp4";
            String mOutPath1 = Environment.getExternalStorageDirectory() + File.separator + "cache" + File.separator + "video-compress" + File.separator + "video_compress_2.mp4";
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // Strategy by resolution: either side at least 720 uses the 720p preset, and
                    // if that file is still over 8 MiB a second 960x540 pass writes the second
                    // output. A side of exactly 960 uses the 960x540 preset, a side of exactly 640
                    // the 480p preset, and anything else MediaController.convertVideo.
                    if (VideoUtil.getVideoHeight(list.get(0).getPath()) >= 720 || VideoUtil.getVideoWidth(list.get(0).getPath()) >= 720) {
                        Logger.e("压缩-0");
                        outputResult[0] = VideoCompressor.with().syncTranscodeVideo(list.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid720pStrategy());
                        if (FileUtils.getFileLength(mOutPath) > 8 * 1024 * 1024) {
                            outputResult[0] = VideoCompressor.with().syncTranscodeVideo(mOutPath, mOutPath1, MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                        }
                    } else {
                        if (VideoUtil.getVideoHeight(list.get(0).getPath()) == 960 || VideoUtil.getVideoWidth(list.get(0).getPath()) == 960) {
                            Logger.e("压缩-1");
                            outputResult[0] = VideoCompressor.with().syncTranscodeVideo(list.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                        } else if (VideoUtil.getVideoHeight(list.get(0).getPath()) == 640 || VideoUtil.getVideoWidth(list.get(0).getPath()) == 640) {
                            Logger.e("压缩-3");
                            outputResult[0] = VideoCompressor.with().syncTranscodeVideo(list.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid480pFormatStrategy());

                        } else {
                            Logger.e("压缩-4");
                            success[0] = MediaController.getInstance().convertVideo(list.get(0).getPath(), mOutPath);
                        }
                    }
                    // Only success[0] is emitted; the subscriber treats either a non-null
                    // transcoder result or a true convertVideo result as success.
                    e.onNext(success[0]);
                }

            }).compose(RxSchedulers.compose(this)).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    flLoading.setVisibility(View.GONE);
                    if (outputResult[0] != null || success[0]) {
                        // The second output exists only after the second 720p pass, so it is
                        // preferred over the first.
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(mOutPath1)) {
                            getVideo(list).setPath(mOutPath1);
                        } else {
                            getVideo(list).setPath(mOutPath);
                        }
                        ViewHelper.getInstance().toastCenter(mActivity, "处理成功");
                    } else {
                        ViewHelper.getInstance().toastCenter(mActivity, "处理失败");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    flLoading.setVisibility(View.GONE);
                    ViewHelper.getInstance().toastCenter(mActivity, "处理失败");
                }
            });
        }
        // Rebuilds the grid as earlier real items plus the new picks, copies that to the mirror
        // before placeholders are appended, and then adds placeholders.
        mSelectMedias.clear();
        mSelectMedias.addAll(mSelectMediaTemp);
        mSelectMedias.addAll(list);
        mSelectMediaTemp.clear();
        mSelectMediaTemp.addAll(mSelectMedias);
        ifAddImageOrVideoItemForAdapter();
    }

    /**
     * Appends placeholders based on counts, and expects the list to hold none. Fewer than 9 images
     * and no video adds both; fewer than 9 with one video adds the image one; exactly 9 and no
     * video adds the video one; 9 and one video adds none. The image placeholder always comes
     * before the video placeholder.
     */
    private void ifAddImageOrVideoItemForAdapter() {
        int imageSum = getImageSumAll(mSelectMedias);
        int videoSum = getVideoSumAll(mSelectMedias);
        if (imageSum < 9 && videoSum < 1) {
            //add image and video
            Logger.e("显示两个");
            mSelectMedias.add(new LocalMedia(true, R.drawable.btn_add_img));
            mSelectMedias.add(new LocalMedia(false, R.drawable.btn_add_video));
        } else if (imageSum < 9 && videoSum == 1) {
            //add image
            Logger.e("只显示添加图片");
            mSelectMedias.add(new LocalMedia(true, R.drawable.btn_add_img));
        } else if (imageSum == 9 && videoSum < 1) {
            //add video
            Logger.e("只显示添加视频");
            mSelectMedias.add(new LocalMedia(false, R.drawable.btn_add_video));
        } else if (imageSum == 9 && videoSum == 1) {
            //do nothing
            Logger.e("不必添加");
        }
        Logger.e("-- size:" + mSelectMedias.size());
        mImageV3Adapter.notifyDataSetChanged();
    }

    /**
     * Removes as many items from the end as there are placeholders (one or two), which relies on
     * placeholders always being last.
     */
    private void deleteImageOrVideoIcon() {
        int length = 0;
        for (int i = 0; i < mSelectMedias.size(); i++) {
            if (mSelectMedias.get(i).iamgeId != 0) {
                length++;
            }
        }
        switch (length) {
            case 1:
                mSelectMedias.remove(mSelectMedias.size() - 1);
                break;
            case 2:
                mSelectMedias.remove(mSelectMedias.size() - 1);
                mSelectMedias.remove(mSelectMedias.size() - 1);
                break;
        }
    }

    /**
     * index is the position in mSelectMedias. A server item is only queued for deletion on save,
     * while every item leaves the grid at once. Placeholders are then removed and added again so
     * they stay last, and the mirror is rebuilt from the real items.
     */
    private GridImageV3Adapter.onDeletePicClickListener mOnItemDeleteListener = new GridImageV3Adapter.onDeletePicClickListener() {
        @Override
        public void onDeletePicClick(final int position, final int index) {
            final LocalMedia localMedia = mSelectMedias.get(index);
            if (localMedia.isHasUpload) {
                deleteOnlineMedia.add(localMedia);
            }
            mSelectMedias.remove(index);
            deleteImageOrVideoIcon();
            ifAddImageOrVideoItemForAdapter();
            mSelectMediaTemp.clear();
            mSelectMediaTemp.addAll(getAllVideoOrImages());
        }

        // Same local removal as onDeletePicClick, applied only when a server delete succeeded.
        private void handlerDeleteResult(int index, int statusCode) {
            if (StatusUtils.isSuccess(statusCode)) {
                mSelectMedias.remove(index);
                deleteImageOrVideoIcon();
                ifAddImageOrVideoItemForAdapter();
                mSelectMediaTemp.clear();
                mSelectMediaTemp.addAll(getAllVideoOrImages());
            } else {
                ToastUtils.toastCenter("删除失败");
            }
        }

        // Deletes one server image or video right away through the agent or product service and
        // passes the status to handlerDeleteResult.
        private void deleteOnlineImgOrVideo(final int index, final LocalMedia localMedia) {
            if (localMedia.isImage) {
                if (isAgent) {
                    RetrofitFactory.getService(AgentService.class).deleteRxImage(App.getOwnApiKey(), App.getCurrentUserId(), mSid,
                            productId, localMedia.uploadId)
                            .compose(RxSchedulers.compose(EditProductFrag.this))
                            .subscribe(new BaseObserver<Void>() {
                                @Override
                                public void onHandleResponse(int statusCode, Void aVoid) {
                                    handlerDeleteResult(index, statusCode);
                                }
                            });
                } else {
                    Logger.e("localMedia.uploadId:" + localMedia.uploadId);
                    RetrofitFactory.getService(ProductService.class).deleteRxImage(App.getOwnApiKey(), App.getUserStoreId(), productId, localMedia.uploadId)
                            .compose(RxSchedulers.compose(EditProductFrag.this))
                            .subscribe(new BaseObserver<Void>() {
                                @Override
                                public void onHandleResponse(int statusCode, Void aVoid) {
                                    Logger.e("delete-image:" + statusCode);
                                    handlerDeleteResult(index, statusCode);
                                }
                            });
                }
            } else {
                if (isAgent) {
                    RetrofitFactory.getService(AgentService.class).deleteRxProductVideo(App.getOwnApiKey(), App.getCurrentUserId(), mSid, productId, localMedia.uploadId)
                            .compose(RxSchedulers.compose(EditProductFrag.this))
                            .subscribe(new BaseObserver<Void>() {
                                @Override
                                public void onHandleResponse(int statusCode, Void aVoid) {
                                    handlerDeleteResult(index, statusCode);
                                }
                            });
                } else {
                    Logger.e("localMedia.uploadId:" + localMedia.uploadId);
                    RetrofitFactory.getService(ProductService.class).deleteRxProductVideo(App.getOwnApiKey(), App.getUserStoreId(), productId, localMedia.uploadId)
                            .compose(RxSchedulers.compose(EditProductFrag.this))
                            .subscribe(new BaseObserver<Void>() {
                                @Override
                                public void onHandleResponse(int statusCode, Void aVoid) {
                                    Logger.e("delete-video:" + statusCode);
                                    handlerDeleteResult(index, statusCode);
                                }
                            });
                }
            }
        }
    };

    /**
     * Click, touch and text listeners are set here rather than when views are created. etPrice and
     * etInquirePrice each get a MyTextPriceWatcher for live previews; the size fields get the
     * leading-character filter and length limits.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        ivLeftBack.setOnClickListener(mOnclickListener);
        ivAddPics.setOnClickListener(mOnclickListener);
        ivAddVideo.setOnClickListener(mOnclickListener);
        flKeyboard.setOnClickListener(mOnclickListener);
        flInputPrice.setOnClickListener(mOnclickListener);
        flCategory.setOnClickListener(mOnclickListener);
        flSpec.setOnClickListener(mOnclickListener);
        flSize.setOnClickListener(mOnclickListener);
        flNakeSize.setOnClickListener(mOnclickListener);
        tvTemplate.setOnClickListener(mOnclickListener);
        flTemplate.setOnClickListener(mOnclickListener);
        tvYuan.setOnClickListener(mOnclickListener);
        tvWang.setOnClickListener(mOnclickListener);
        rbOnePrice.setOnClickListener(mOnclickListener);
        rbInquirePrice.setOnClickListener(mOnclickListener);
        rbRangePrice.setOnClickListener(mOnclickListener);
        tvLocation.setOnClickListener(mOnclickListener);
        btRelease.setOnClickListener(mOnclickListener);
        etTitle.setOnTouchListener(mTouchListener);
        etSizeThick.setOnTouchListener(mTouchListener);
        etSizeLength.setOnTouchListener(mTouchListener);
        etSizeWidth.setOnTouchListener(mTouchListener);
        etPrice.setOnTouchListener(mTouchListener);
        etPrice.addTextChangedListener(new MyTextPriceWatcher(0));
        etInquirePrice.addTextChangedListener(new MyTextPriceWatcher(1));
        etSizeLength.addTextChangedListener(mTextSizeWatcher);
        etSizeWidth.addTextChangedListener(mTextSizeWatcher);
        etSizeThick.addTextChangedListener(mTextSizeWatcher);
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 4));
        etSizeLength.addTextChangedListener(new MyLengthLimitTextWatcher(4, 2));
        etSizeWidth.addTextChangedListener(new MyLengthLimitTextWatcher(4, 2));
        etSizeThick.addTextChangedListener(new MyLengthLimitTextWatcher(4, 2));

    }

    /**
     * Returns false so the normal touch handling (focus, cursor) still runs after the custom
     * keyboard is attached or the title becomes focusable.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.et_title:
                    etTitle.setFocusable(true);
                    com.calvono.qihuo.common.utils.KeyboardUtils.showSoftInput(etTitle);
                    break;
                case R.id.et_size_thick:
                case R.id.et_size_width:
                case R.id.et_size_length:
                case R.id.et_price:
                    keyboardUtil.attachTo((EditText) v);
                    break;
            }
            return false;
        }
    };

    /**
     * Hides the system soft input before any action, so it does not cover the custom keyboard
     * panel or the next screen.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyboardUtils.hideSoftInput(mActivity);
            switch (v.getId()) {
                case R.id.iv_left_back:
                    back();
                    break;
                case R.id.fl_template:
                case R.id.tv_template:
                    ShortDescListFrag shortDescListFrag = ShortDescListFrag.getInstance();
                    shortDescListFrag.setFragCallBack(REQUEST_TEMPLATE_FLAG, EditProductFrag.this);
                    FragHelper.getInstance().switchFragHasBackWithReturnData(mActivity, R.id.act_home, EditProductFrag.this, shortDescListFrag, REQUEST_TEMPLATE_FLAG);
                    KeyboardUtils.hideSoftInput(mActivity);
                    break;
                // A spec needs a category first. Bracelet mode comes from whether the category
                // label contains "镯", and a single ChooseSpecesFrag instance is reused and told
                // about the current spec choice.
                case R.id.fl_spec:
                    if (!StringUtils.isEmpty(tvCategory.getText().toString().trim())) {
                        String title = etTitle.getText().toString();
                        boolean is_bracelet = tvCategory.getText().toString().trim().contains("镯");
                        if (chooseSpecesFrag == null) {
                            chooseSpecesFrag = ChooseSpecesFrag.getInstance();
                        }
                        chooseSpecesFrag.setTargetClassName(EditProductFrag.this.getClass().getName());
                        chooseSpecesFrag.setDatas(true, is_bracelet, title, matchSpecItem);
                        chooseSpecesFrag.setFragCallBack(REQUEST_SPEC_FLAG, EditProductFrag.this);
                        FragHelper.getInstance().switchFragNoBackWithAnim(mActivity, R.id.act_home, EditProductFrag.this, chooseSpecesFrag);

                    } else {
                        ToastUtils.toastCenter("请先选择分类");
                    }
                    break;
                case R.id.fl_category:
                    // Reads data.getCategory_tree(), so this needs the product to have loaded.
                    String title = etTitle.getText().toString();
                    if (categoryFrag == null) {
                        categoryFrag = ChooseCategoryFrag.getInstance();
                    }
                    MatchCategoryItem mChildCategoryItem = matchCategoryItem;
                    categoryFrag.setTargetClassName(EditProductFrag.this.getClass().getName());
                    categoryFrag.setTitleAndCategoryItem(true, title, mChildCategoryItem, CustomUtils.listToStr(data.getCategory_tree()));
                    categoryFrag.setFragCallBack(REQUEST_CATEGORY_FLAG, EditProductFrag.this);
                    FragHelper.getInstance().switchFragNoBackWithAnim(mActivity, R.id.act_home, EditProductFrag.this, categoryFrag);
                    break;
                // Switches between 元 and 万 and redraws the preview with the new unit.
                // dynamicChangePrice runs with the old unit first; initSalePrice then overwrites
                // the fixed-price preview, e.g. "3" in 万 shows "30,000 元" at radio 1.
                case R.id.tv_yuan:
                case R.id.tv_wang:
                    dynamicChangePrice();
                    isYuanUnit = v.getId() == R.id.tv_yuan;
                    changeStatusPriceUnit();
                    String prices = etPrice.getVisibility() == View.VISIBLE ? etPrice.getText().toString().trim() : etInquirePrice.getText().toString().trim();
                    initSalePrice(prices);
                    break;
                case R.id.rb_one_price:
                    priceMode = ONE_PRICE_FLAG;
                    control(PRICE_PANEL_FLAG);
                    break;
                // Choosing inquiry marks the product negotiable with the label "询价" at once,
                // before any price is typed.
                case R.id.rb_inquire_price:
                    priceMode = INQUIRE_PRICE_FLAG;
                    tvPriceTemp.setText("询价");
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label("询价");
                    control(PRICE_PANEL_FLAG);
                    break;
                case R.id.rb_range_price:
                    priceMode = RANGE_PRICE_FLAG;
                    control(PRICE_PANEL_FLAG);
                    break;
                // These three cases set keyboradForWhitch before calling control, so initKeyBoard
                // and the OK and cancel handlers know which panel is open.
                case R.id.fl_input_price:
                    keyboradForWhitch = PRICE_PANEL_FLAG;
                    control(PRICE_PANEL_FLAG);
                    break;
                case R.id.fl_size:
                    keyboradForWhitch = SIZE_PANEL_FLAG;
                    control(SIZE_PANEL_FLAG);
                    break;
                case R.id.fl_nake_size:
                    keyboradForWhitch = NAKE_SIZE_PANEL_FLAG;
                    control(NAKE_SIZE_PANEL_FLAG);
                    break;
                case R.id.tv_location:
                    //去选择地址
                    if (chooseAddressFrag == null) {
                        chooseAddressFrag = ChooseAddressFrag.getInstance();
                    }
                    chooseAddressFrag.setRegionTitle(true, tvLocation.getText().toString().trim(), mProductBaseInfo.getRegion_id());
                    chooseAddressFrag.setFragCallBack(REQUEST_REGION_FLAG, EditProductFrag.this);
                    FragHelper.getInstance().switchFragNoBackWithAnim(mActivity, R.id.act_home, EditProductFrag.this, chooseAddressFrag);
                    break;
                case R.id.bt_release:
                    //release product
                    putProduct();
                    break;
                // A tap on the keyboard area commits the current panel, the same as OK without its
                // checks.
                case R.id.fl_keyboard:
                    if (keyboradForWhitch == PRICE_PANEL_FLAG) {
                        initOnePrice();
                    } else if (keyboradForWhitch == SIZE_PANEL_FLAG || keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
                        handlerSizeDatas();
                    }
                    break;
            }
        }
    };
    private ChooseCategoryFrag categoryFrag;
    private ChooseSpecesFrag chooseSpecesFrag;
    private ChooseAddressFrag chooseAddressFrag;

    /**
     * Checks run in order and the first failure shows a toast and stops. The checks are: at least
     * one image, a price unless negotiable, a category, a spec, a title and a description. A
     * negotiable product may have price 0.
     */
    private void putProduct() {
        String title = etTitle.getText().toString().trim();
        String desc = etDesc.getText().toString();
        String itemNumber = etItemNumber.getText().toString().trim();
        String note = etNote.getText().toString();
        if (getImageSumAll(mSelectMedias) == 0) {
            ToastUtils.toastCenter("请选择要上传的图片");
        } else if (mProductBaseInfo.getPrice() == 0 && mProductBaseInfo.getNegotiable() == 0) {
            ToastUtils.toastCenter("价格不能为空");
        } else if (mProductBaseInfo.getCategory_id() == 0) {
            ToastUtils.toastCenter("分类不能为空");
        } else if (mProductBaseInfo.getSpec_id() == null) {
            ToastUtils.toastCenter("规格不能为空");
        } else if (StringUtils.isEmpty(title)) {
            ToastUtils.toastCenter("标题不能为空");
        } else if (StringUtils.isEmpty(desc)) {
            ToastUtils.toastCenter("描述不能为空");
        } else {
            Logger.e("price:" + mProductBaseInfo.getPrice());
            mProductBaseInfo.setTitle(title);
            mProductBaseInfo.setShort_description(desc);
            mProductBaseInfo.setPn(itemNumber);
            mProductBaseInfo.setRemark(note);
            mProductBaseInfo.setIs_sold(cbStatus.isChecked() ? 1 : 0);

            //如果修改了封面图，则请求参数带上
            if (getCoverImageId() != 0) {
                mProductBaseInfo.setCover_image_id(getCoverImageId());
            }
            setIndexForImage();
            if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                flLoading.setVisibility(View.VISIBLE);
                tvProgress.setText("上传中");
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                requestUpdate();
            } else {
                ToastUtils.toastCenter("网络似乎断了，请检查");
            }
        }
    }

    /**
     * Returns the server id of the first image that is both the cover and already uploaded, or 0,
     * in which case no cover id is sent.
     */
    private int getCoverImageId() {
        int cid = 0;
        for (LocalMedia localMedia : mSelectMedias) {
            if (localMedia.isDefaultImage && localMedia.isHasUpload) {
                return localMedia.uploadId;
            }
        }
        return cid;
    }

    private void setIndexForImage() {
        for (int i = 0; i < mSelectMedias.size(); i++) {
            mSelectMedias.get(i).index = i;
        }
    }

    /**
     * Runs the queued server deletions one after another on a pool thread using blocking calls.
     * The product PUT is started only by a successful last entry. A failed earlier entry hides the
     * loading overlay without stopping the loop. With nothing queued, the PUT starts at once.
     */
    private void requestUpdate() {
        if (deleteOnlineMedia.size() > 0) {
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    int index = 0;
                    while (index < deleteOnlineMedia.size()) {
                        LocalMedia localMedia = deleteOnlineMedia.get(index);
                        if (localMedia.isImage) {
                            if (isAgent) {
                                Call<Void> voidCall = RetrofitFactory.getService(AgentService.class)
                                        .deleteImage(App.getOwnApiKey(), App.getCurrentUserId(), mSid, productId, localMedia.uploadId);
                                handDeleteImageResult(index, voidCall);
                            } else {
                                Logger.e("localMedia.uploadId:" + localMedia.uploadId);
                                Call<Void> voidCall = RetrofitFactory.getService(ProductService.class).deleteProductImage(App.getOwnApiKey(), App.getUserStoreId(), productId, localMedia.uploadId);
                                handDeleteImageResult(index, voidCall);
                            }
                        } else {
                            if (isAgent) {
                                Call<Void> voidCall = RetrofitFactory.getService(AgentService.class).deleteProductVideo(App.getOwnApiKey(), App.getCurrentUserId(), mSid, productId, localMedia.uploadId);
                                handDeleteImageResult(index, voidCall);
                            } else {
                                Logger.e("localMedia.uploadId:" + localMedia.uploadId);
                                Call<Void> voidCall = RetrofitFactory.getService(ProductService.class).deleteProductVideo(App.getOwnApiKey(), App.getUserStoreId(), productId, localMedia.uploadId);
                                handDeleteImageResult(index, voidCall);
                            }
                        }
                        index++;
                    }
                }
            });
        } else {
            noDeleteUpDate();
        }

    }

    /**
     * execute() blocks, so this only runs on the pool thread; view changes are posted with
     * runOnUiThread. A network IOException hides the overlay and shows "删除失败".
     */
    private void handDeleteImageResult(int index, Call<Void> voidCall) {
        try {
            Response<Void> response = voidCall.execute();
            if (StatusUtils.isSuccess(response.code())) {
                // The queue is cleared before the PUT, so a later save does not delete the same
                // media again.
                if (index == deleteOnlineMedia.size() - 1) {
                    deleteOnlineMedia.clear();
                    noDeleteUpDate();
                }
            } else {
                // This runs on the pool thread, so the view change is posted to the main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flLoading.setVisibility(View.GONE);
                    }
                });
            }
            voidCall.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flLoading.setVisibility(View.GONE);
                    ToastUtils.toastCenter("删除失败");
                }
            });
        }
    }

    /**
     * Sends the whole mProductBaseInfo through the agent or store service. Success continues with
     * the media uploads; failure hides the overlay and shows "编辑失败".
     */
    private void noDeleteUpDate() {
        if (isAgent) {
            RetrofitFactory.getService(AgentService.class).putRxProduct(App.getOwnApiKey(), productId, mProductBaseInfo)
                    .compose(RxSchedulers.compose(EditProductFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int statusCode, Void aVoid) {
                            if (StatusUtils.isSuccess(statusCode)) {
                                uploadProduct();
                            } else {
                                flLoading.setVisibility(View.GONE);
                                ToastUtils.toastCenter("编辑失败");
                            }
                        }
                    });
        } else {
            RetrofitFactory.getService(StoreService.class).putRxProduct(App.getOwnApiKey(), productId, mProductBaseInfo)
                    .compose(RxSchedulers.compose(EditProductFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int statusCode, Void aVoid) {
                            if (StatusUtils.isSuccess(statusCode)) {
                                uploadProduct();
                            } else {
                                flLoading.setVisibility(View.GONE);
                                ToastUtils.toastCenter("编辑失败");
                            }
                        }
                    });
        }


    }

    /**
     * Uploads images that are not yet on the server, one by one with blocking calls on a pool
     * thread, from each image's compress path. The cover flag is sent as "1" or "0". The last
     * image's result starts the video upload. With no new images, the video goes straight up, or
     * the success screen opens when there is no video either.
     */
    public void uploadProduct() {
        oneFail = true;
        final List<LocalMedia> images = getImages(mSelectMedias);
        if (images.size() > 0) {
            //背景线程池来处理
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    while (i < images.size()) {
                        Logger.e("==101==");

                        MultipartBody.Part part = FileUploadUtils.picToMultipartBodyPartV2(images.get(i).getCompressPath());
                        RequestBody requestBody;
                        if (images.get(i).isDefaultImage) {
                            requestBody = toRequestBody("1");
                        } else {
                            requestBody = toRequestBody("0");
                        }
                        if (isAgent) {
                            final Call<ImageOrVideoBean> imageOrVideoBeanCall = RetrofitFactory
                                    .getServiceWithUpload(AgentService.class, new OnUploadListener() {
                                        @Override
                                        public void onUpLoadProgress(ProgressInfo progressInfo) {
                                        }

                                        @Override
                                        public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {
                                        }
                                    }).uploadImageWithPartV2(App.getOwnApiKey(), productId, part,
                                            requestBody);
                            handImageResult(images, i, imageOrVideoBeanCall);
                        } else {
                            final Call<ImageOrVideoBean> imageOrVideoBeanCall = RetrofitFactory
                                    .getServiceWithUpload(ProductService.class, new OnUploadListener() {
                                        @Override
                                        public void onUpLoadProgress(ProgressInfo progressInfo) {
                                        }

                                        @Override
                                        public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {
                                        }
                                    }).uploadImageWithPartV2(App.getOwnApiKey(), productId, part, requestBody);
                            handImageResult(images, i, imageOrVideoBeanCall);
                        }
                        i++;
                    }
                }
            });
        } else {
            if (getVideoSumUpload(mSelectMedias) > 0) {
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        uploadVideo();
                    }
                });
            } else {
                finish();
            }
        }
    }


    /**
     * Takes the first video not yet uploaded, which may carry a compressed path set by
     * setRvImageDatas. The request is sent async with enqueue. With no such video, finish runs
     * instead.
     */
    private void uploadVideo() {
        LocalMedia video = getVideo(mSelectMedias);
        if (video != null) {
            File file = new File(video.getPath());
            if (file.exists()) {
                Logger.e("handler-duration:" + VideoUtil.getVideoDuration(video.getPath()));
            }
            MultipartBody.Part part = FileUploadUtils.mp4ToMultipartBodyPart("video", video.getPath());
            if (isAgent) {
                RetrofitFactory.getServiceWithUpload(AgentService.class,
                        new OnUploadListener() {
                            @Override
                            public void onUpLoadProgress(ProgressInfo progressInfo) {
                            }

                            @Override
                            public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {
                            }
                        }).postProductVideo(App.getOwnApiKey(), App.getCurrentUserId(), mSid, productId, part, null)
                        .enqueue(new Callback<ImageOrVideoBean>() {
                            @Override
                            public void onResponse(Call<ImageOrVideoBean> call, Response<ImageOrVideoBean> response) {
                                uploadVideoResult(call, response);
                            }

                            @Override
                            public void onFailure(Call<ImageOrVideoBean> call, Throwable t) {
                                uploadVideoFailInfo(call, t);

                            }
                        });
            } else {
                RetrofitFactory.getServiceWithUpload(ProductService.class,
                        new OnUploadListener() {
                            @Override
                            public void onUpLoadProgress(ProgressInfo progressInfo) {
                            }

                            @Override
                            public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {
                            }
                        }).postProductVideo(App.getOwnApiKey(), App.getUserStoreId(), productId, part, null)
                        .enqueue(new Callback<ImageOrVideoBean>() {
                            @Override
                            public void onResponse(Call<ImageOrVideoBean> call, Response<ImageOrVideoBean> response) {
                                uploadVideoResult(call, response);
                            }

                            @Override
                            public void onFailure(Call<ImageOrVideoBean> call, Throwable t) {
                                uploadVideoFailInfo(call, t);

                            }
                        });
            }
        } else {
            finish();
        }

    }

    /**
     * Network failure of the video request: hides the overlay and shows an error banner; the
     * success screen is not opened.
     */
    private void uploadVideoFailInfo(Call<ImageOrVideoBean> call, Throwable t) {
        flLoading.setVisibility(View.GONE);
        Logger.e(t.getMessage());
        Sneaker.with(mActivity)
                .setMessage("视频上传请求失败")
                .setDuration(2000)
                .autoHide(true)
                .sneakError();
        call.cancel();
    }

    /**
     * Only a successful status opens the success screen; any other status shows a retry banner and
     * leaves the user on the form.
     */
    private void uploadVideoResult(Call<ImageOrVideoBean> call, Response<ImageOrVideoBean> response) {
        flLoading.setVisibility(View.GONE);
        Logger.e(response.code() + "===" + response.body());
        if (StatusUtils.isSuccess(response.code())) {
            Sneaker.with(mActivity)
                    .setMessage("视频上传成功")
                    .setDuration(1000)
                    .autoHide(true)
                    .sneak(R.color.main_color_2);
            finish();
        } else {
            flLoading.setVisibility(View.GONE);
            Sneaker.with(mActivity)
                    .setMessage("视频上传失败,请尝试重新上传")
                    .setDuration(2000)
                    .autoHide(true)
                    .sneakError();
        }
        call.cancel();
    }

    /**
     * Posted to the UI thread because callers may be on the pool thread; opens ReleaseSuccessFrag
     * with mSid and productId, with back navigation.
     */
    private void finish() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flLoading.setVisibility(View.GONE);
                ViewHelper.getInstance().toastCenter(mActivity, "上传成功");
                ReleaseSuccessFrag releaseSuccessFragment = ReleaseSuccessFrag.getInstance(mSid, productId);
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, EditProductFrag.this, releaseSuccessFragment);
            }
        });
    }

    /**
     * On success, writes the server id and isHasUpload back into mSelectMedias at the image's
     * recorded index, so a later save does not send it again. Only the last image's success shows
     * the banner and starts uploadVideo, still on the pool thread. A failure hides the overlay,
     * and only the first failure per save shows a banner with the zero-based number i.
     */
    private void handImageResult(List<LocalMedia> strings, int i, Call<ImageOrVideoBean> imageOrVideoBeanCall) {
        Response<ImageOrVideoBean> response = null;
        try {
            response = imageOrVideoBeanCall.execute();
            if (StatusUtils.isSuccess(response.code())) {
                if (i == strings.size() - 1) {
                    Logger.e("execute-id:" + response.body().getId());
                    int index = strings.get(i).index;
                    mSelectMedias.get(index).isHasUpload = true;
                    mSelectMedias.get(index).uploadId = response.body().getId();
                    Logger.e("==103==");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Sneaker.with(mActivity)
                                    .setMessage("图片上传成功")
                                    .setDuration(2000)
                                    .autoHide(true)
                                    .sneak(R.color.main_color_2);
                        }
                    });
                    uploadVideo();
                } else {
                    int index = strings.get(i).index;
                    mSelectMedias.get(index).isHasUpload = true;
                    mSelectMedias.get(index).uploadId = response.body().getId();
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flLoading.setVisibility(View.GONE);
                    }
                });
                if (oneFail) {
                    imageOrVideoBeanCall.cancel();
                    oneFail = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Sneaker.with(mActivity)
                                    .setMessage("图片 " + i + " 上传出错了")
                                    .setDuration(2000)
                                    .autoHide(true)
                                    .sneakError();
                        }
                    });
                }
            }
            imageOrVideoBeanCall.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            final boolean first = oneFail;
            oneFail = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flLoading.setVisibility(View.GONE);
                    if (first) {
                        Sneaker.with(mActivity)
                                .setMessage("图片 " + i + " 上传出错了")
                                .setDuration(2000)
                                .autoHide(true)
                                .sneakError();
                    }
                }
            });
        }
    }

    /**
     * Previews the fixed price in yuan using the current unit, e.g. "1.5" in 万 shows "15000.0"
     * through Double.toString; non-numeric text leaves the preview as it was.
     */
    private void dynamicChangePrice() {
        String s = etPrice.getText().toString().trim();
        Double t = null;
        if (DigitUtils.isNumberV2(s)) {
            if (!isYuanUnit) {
                t = Double.parseDouble(s) * 10000;
            } else {
                t = Double.parseDouble(s);
            }
        }
        if (t != null) {
            tvPricePreview2.setText(t.toString());
        }
    }

    /**
     * The selected unit is filled with the main color, has white text and no border. The other
     * unit is white with main-color text and a 1 dp border.
     */
    private void changeStatusPriceUnit() {
        tvYuan.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tvYuan.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvYuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tvYuan.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
        //change wan
        tvWang.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvWang.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, !isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvWang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tvWang.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
    }

    private void initSalePrice(String s) {
        if (etPrice.getVisibility() == View.VISIBLE) {
            changeNormalPrice(s);
        } else {
            changeInquirePrice(s);
        }
    }

    /**
     * Converts the typed inquiry price to yuan and formats it: "12" in 万 gives 120000,
     * "120,000.00" and then "120,000 元". The text "0" shows "0元" and non-numeric text clears the
     * preview. The pattern prints values below 1 without a leading digit, so 0.5 gives ".50".
     */
    private void changeInquirePrice(String s) {
        if (DigitUtils.isNumberV2(s)) {
            inquire_price = Double.valueOf(s);
            DecimalFormat df = new DecimalFormat("###,###.00");
            if (!isYuanUnit) {
                inquire_price = inquire_price * 10000;
            }
            inquiry_price_str = df.format(inquire_price);
            if (inquiry_price_str.contains(".00")) {
                inquiry_price_str = inquiry_price_str.substring(0, inquiry_price_str.indexOf(".00"));
            }
            if (s.equals("0")) {
                tvInquiryPricePreview.setText("0元");
            } else {
                tvInquiryPricePreview.setText(inquiry_price_str + " 元");
            }
        } else {
            tvInquiryPricePreview.setText("");
        }
    }

    /**
     * Sets price_ in yuan before the ratio and previews the amount after it: "2" in 万 with radio
     * 1.5 gives price_ 20000, actual 30000 and preview "30,000 元". The actual amount is cut to an
     * int and left blank when not positive. Without a ratio it shows " --- 元" and "1倍比率".
     */
    private void changeNormalPrice(String s) {
        if (DigitUtils.isNumberV2(s)) {
            price_ = Double.valueOf(s);
            DecimalFormat df = new DecimalFormat("###,###.00");
            if (!isYuanUnit) {
                price_ = price_ * 10000;
            }
            if (visibleRadio) {
                int actual = (int) (price_ * radio);
                if (actual > 0) {
                    tvActualPrice.setText(actual + "元");
                } else {
                    tvActualPrice.setText("");
                }
                tvRatio.setText(radio + "倍比率");
            } else {
                tvActualPrice.setText(" --- 元");
                tvRatio.setText("1倍比率");
            }
            priceStr = df.format(price_ * radio);
            if (priceStr.contains(".00")) {
                priceStr = priceStr.substring(0, priceStr.indexOf(".00"));
            }
            if (s.equals("0")) {
                tvPricePreview2.setText("0元");
                tvActualPrice.setText("  0元");
            } else {
                tvPricePreview2.setText(priceStr + " 元");
            }
        } else {
            tvPricePreviewTemp.setText("");
            tvPricePreview2.setText("");
            tvActualPrice.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * flag 0 sends etPrice changes to changeNormalPrice and flag 1 sends etInquirePrice changes to
     * changeInquirePrice, so the preview updates on every keystroke.
     */
    private class MyTextPriceWatcher implements TextWatcher {
        private int flag;

        MyTextPriceWatcher(int flag) {
            this.flag = flag;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (flag == 0) {
                changeNormalPrice(s.toString());
            } else {
                changeInquirePrice(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The store ratio applies only when it is above 1.0. Otherwise radio stays 1 and the
     * actual-price row is hidden. A fixed price already filled from the product is filled again
     * with the ratio, so it is not shown undivided and multiplied on save.
     */
    private void requestStorePriceRadio() {
        RetrofitHelper.getSingleton().getNoUpload().create(StoreService.class).getStore(App.getOwnApiKey(), mSid)
                .enqueue(new Callback<Store>() {
                    @Override
                    public void onResponse(Call<Store> call, Response<Store> response) {
                        // A null tvRatio means the views were unbound before the response came, so
                        // nothing is touched.
                        if (tvRatio == null) {
                            return;
                        }
                        if (StatusUtils.isSuccess(response.code())) {
                            if (response.body().getPrice_ratio() > (float) 1.0) {
                                radio = response.body().getPrice_ratio();
                                visibleRadio = true;
                                tvRatio.setText(radio + "倍比率");
                                if (data != null && !data.getNegotiable()) {
                                    initPrice(data);
                                }
                            } else {
                                visibleRadio = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Store> call, Throwable t) {
                        Logger.e(t.getMessage());
                    }
                });
    }

    /**
     * Returns true only after a failed load, once the loading view is hidden. An open keyboard
     * panel is closed instead of leaving. Otherwise a confirm dialog asks first, and its positive
     * button pops the fragment stack.
     */
    @Override
    public boolean onBack() {
        if (requestError) {
            mActivity.hideLoading();
        } else if (flKeyboard.getVisibility() == View.VISIBLE) {
            flKeyboard.setVisibility(View.GONE);
            return false;
        } else {
            SuperDialog sd = new SuperDialog(mActivity);
            sd.title("确定要退出？").posListener(new SuperDialog.OnDialogPositiveListener() {
                @Override
                public void onPositiveClick(AlertDialog dialog) {
                    dialog.cancel();
                    FragmentStackManager.getInstance(getActivity()).normalBack();
                }
            }).create();
            return false;
        }
        return true;
    }

    @Override
    public void callBack(int requestCode, Bundle bundle) {
        // Template results set the description. Category, spec and region results update both the
        // labels and mProductBaseInfo.
        if (requestCode == REQUEST_TEMPLATE_FLAG) {
            //接收短描述
            String shortResult = bundle.getString("item_content_flag");
            if (shortResult != null) {
                etDesc.setText(shortResult);
                mProductBaseInfo.setShort_description(shortResult);
            }

        } else if (requestCode == REQUEST_CATEGORY_FLAG) {
            //接收选择的分类信息
            MatchCategoryItem matchCategoryItem = bundle.getParcelable("match_category_item_flag");
            if (matchCategoryItem != null) {
                this.matchCategoryItem = matchCategoryItem;
                // Base size applies only to the "镶嵌饰品" parent category; any other parent drops it.
                if (!this.matchCategoryItem.parentTitle.equals("镶嵌饰品")) {
                    mProductBaseInfo.setBase_size(null);
                }
                if (!StringUtils.isEmpty(this.matchCategoryItem.parentTitle) && StringUtils.isEmpty(this.matchCategoryItem.childTitle)) {
                    tvCategory.setText(this.matchCategoryItem.parentTitle);
                } else if (!StringUtils.isEmpty(this.matchCategoryItem.parentTitle)) {
                    tvCategory.setText(this.matchCategoryItem.parentTitle + "  " + this.matchCategoryItem.childTitle);
                } else {
                    tvCategory.setText("");
                }

                //原来是手镯，现在不是手镯，或者原来不是手镯，现在是手镯
                if ((lastCategoryParent.contains("镯") && !this.matchCategoryItem.parentTitle.contains("镯")) || (!lastCategoryParent.contains("镯") && this.matchCategoryItem.parentTitle.contains("镯"))) {
                    tvSpec.setText("");
                    mProductBaseInfo.setSpec_id(null);
                    matchSpecItem = null;
                }
                // The child id is sent when one was picked, otherwise the parent id.
                mProductBaseInfo.setCategory_id(this.matchCategoryItem.childId != 0 ? this.matchCategoryItem.childId : this.matchCategoryItem.parentId);
                lastCategoryParent = this.matchCategoryItem.parentTitle;
                // The title is rebuilt from the size, color and water titles (when still set) plus
                // the child title, with no separators.
                etTitle.setText(matchCategoryItem.childTitle);
                if (matchSpecItem != null) {
                    String title = "";
                    if (matchSpecItem.sizeTitle != null) {
                        title += matchSpecItem.sizeTitle;
                    }
                    if (matchSpecItem.colorTitle != null) {
                        title += matchSpecItem.colorTitle;
                    }
                    if (matchSpecItem.waterTitle != null) {
                        title += matchSpecItem.waterTitle;
                    }
                    etTitle.setText(title + this.matchCategoryItem.childTitle);
                }
            }
        } else if (requestCode == REQUEST_SPEC_FLAG) {
            // The spec label lists water, color and size separated by spaces, while the title puts
            // size, color and water before the child title with no separators. Ids are sent in
            // water, color, size order, skipping 0; e.g. water 5, color 0, size 9 gives [5, 9].
            matchSpecItem = bundle.getParcelable("match_spec_item_flag");
            if (matchSpecItem != null) {
                String title = "";
                if (matchSpecItem.waterTitle != null) {
                    title += matchSpecItem.waterTitle + " ";
                }
                if (matchSpecItem.colorTitle != null) {
                    title += matchSpecItem.colorTitle + " ";
                }
                if (matchSpecItem.sizeTitle != null) {
                    title += matchSpecItem.sizeTitle;
                }
                tvSpec.setText(title);
                String title2 = "";
                if (matchSpecItem.sizeTitle != null) {
                    title2 += matchSpecItem.sizeTitle;
                }
                if (matchSpecItem.colorTitle != null) {
                    title2 += matchSpecItem.colorTitle;
                }
                if (matchSpecItem.waterTitle != null) {
                    title2 += matchSpecItem.waterTitle;
                }

                etTitle.setText(title2 + matchCategoryItem.childTitle);
                List<Integer> list = new ArrayList<>();
                if (matchSpecItem.waterId != 0) {
                    list.add(matchSpecItem.waterId);
                }
                if (matchSpecItem.colorId != 0) {
                    list.add(matchSpecItem.colorId);
                }
                if (matchSpecItem.sizeId != 0) {
                    list.add(matchSpecItem.sizeId);
                }
                Integer[] ids = new Integer[list.size()];
                Integer[] idsArray = list.toArray(ids);
                for (Integer id : ids) {
                    Logger.e("id;" + id);
                }
                mProductBaseInfo.setSpec_id(idsArray);
            }
        } else if (requestCode == REQUEST_REGION_FLAG) {
            // A returned region that matches a fixed button's text checks it, which fires the
            // group listener and its own region id. The two lines at the end then set the text and
            // id from the returned region.
            region = bundle.getParcelable("REGION_FLAG");
            boolean isCheck = false;
            for (int i1 = 0; i1 < rgRegions.getChildCount(); i1++) {
                RadioButton rb = (RadioButton) rgRegions.getChildAt(i1);
                if (rb.getText().equals(region.getTitle())) {
                    rb.setChecked(true);
                    isCheck = true;
                } else {
                    rb.setChecked(false);
                }
            }
            if (!isCheck) {
                rgRegions.clearCheck();
            }
            initRgRegions();
            tvLocation.setText(region.getTitle());
            mProductBaseInfo.setRegion_id(region.getId());
        }
    }

    /**
     * Removes the reused picker fragments and resets their saved positions to -1, so the next
     * editing session starts with no stale selection. Unbinding comes last because the lines above
     * do not touch views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        App.getApp().setDatas(null);
        if (categoryFrag != null) {
            FragmentUtils.remove(categoryFrag);
            categoryFrag = null;
        }
        if (chooseSpecesFrag != null) {
            FragmentUtils.remove(chooseSpecesFrag);
            chooseSpecesFrag = null;
        }
        if (chooseAddressFrag != null) {
            FragmentUtils.remove(chooseAddressFrag);
            chooseAddressFrag = null;
        }
        SPUtils.putInt("choose_category_frag_parent_pos_flag", -1);
        SPUtils.putInt("choose_category_frag_child_pos_flag", -1);
        //spec post pos
        SPUtils.putInt("choose_spec_frag_water_pos_flag", -1);
        SPUtils.putInt("choose_spec_frag_color_pos_flag", -1);
        SPUtils.putInt("choose_spec_frag_size_pos_flag", -1);
        //region pos
        SPUtils.putInt("choose_region_common_pos_flag", -1);
        SPUtils.putInt("choose_region_left_pos_flag", -1);
        SPUtils.putInt("choose_region_right_pos_flag", -1);
        unbinder.unbind();
    }

    /**
     * Counts images by the isImage flag set for server images or by image MIME type for gallery
     * picks; used for the 9-image limit and the save check.
     */
    private int getImageSumAll(List<LocalMedia> list) {
        int sum = 0;
        for (LocalMedia localMedia : list) {
            if (localMedia.isImage || localMedia.getMimeType() == PictureMimeType.ofImage()) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * Images that still need uploading: flagged as images and not yet on the server.
     */
    private List<LocalMedia> getImages(List<LocalMedia> list) {
        List<LocalMedia> images = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            if (localMedia.isImage && !localMedia.isHasUpload) {
                images.add(localMedia);
            }
        }
        return images;
    }

    /**
     * First video not yet on the server; the server video from initPics is skipped because it is
     * marked uploaded.
     */
    private LocalMedia getVideo(List<LocalMedia> list) {
        for (LocalMedia localMedia : list) {
            if (localMedia.getMimeType() == PictureMimeType.ofVideo() && !localMedia.isHasUpload) {
                return localMedia;
            }
        }
        return null;
    }

    /**
     * Counts every video, uploaded or not, so a server video also blocks adding a second one.
     */
    private int getVideoSumAll(List<LocalMedia> list) {
        int sum = 0;
        for (LocalMedia localMedia : list) {
            if (localMedia.getMimeType() == PictureMimeType.ofVideo()) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * Counts only videos still waiting to be uploaded; used when there are no images to upload.
     */
    private int getVideoSumUpload(List<LocalMedia> list) {
        int sum = 0;
        for (LocalMedia localMedia : list) {
            if (localMedia.getMimeType() == PictureMimeType.ofVideo() && !localMedia.isHasUpload) {
                sum++;
            }
        }
        return sum;
    }
}
