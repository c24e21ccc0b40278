/*
 * Shows one product's detail screen. It reads the product id from its arguments, fetches the
 * product with Retrofit, and then fills a square media pager (an optional video page followed by
 * one page per image), a vertical list of the full images, and text rows for price, category,
 * specifications, region and sizes. The fetched ProductWithSpec in mProduct is the state every
 * later step reads, so initProductData, initBanner and getPriceDetail run only after a successful
 * response. Lifecycle callbacks keep the host activity in full screen while this screen is shown
 * and leave full screen on pause or destroy. Other helpers build share text, open a forward
 * screen, and save the images and video to the public DCIM directory.
 */
package com.telmeren.controllers.product.product_detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.MapOption;
import com.telmeren.model.Product;
import com.telmeren.utils.SharedUtil;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.OneKeyForwardActivity;
import com.calvono.qihuo.business.adapter.CustomerAdapter;
import com.calvono.qihuo.business.adapter.ProductDetailPicsAdapter;
import com.calvono.qihuo.business.product_detail.FindSimilarFrag;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.AppBarUtils;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DownloadHelper;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NoNullUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.SystemUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.common.utils.http.HttpConnectionUtil;
import com.calvono.qihuo.common.utils.http.ProgressCallBack;
import com.calvono.qihuo.common.utils.http.ProgressCallV2Back;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.product.ProductForwardBean;
import com.calvono.qihuo.dto.product.ProductWithSpec;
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
import com.calvono.qihuo.widget.AlphaTitleScrollView;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomProgressDialog;
import com.calvono.qihuo.widget.CustomViewPager;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick switch serves the back, back-to-top, consult
 * and find-similar views.
 */
public class ProductDetailFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which getInstance stores the product id and onAttach reads it back; the
     * same key passes the id to the footer option view.
     */
    public static final String PRODUCT_ID_FLAG = "PRODUCT_ID_FLAG";
    /**
     * Intent extra key for the number of product images sent to the forward screen.
     */
    public static final String PIC_SIZE = "PIC_SIZE";
    /**
     * Intent extra key under which gotoForward passes the ProductForwardBean.
     */
    public static final String PRODUCT_PICTURE = "product_picture";
    /**
     * Views bound by ButterKnife in onCreateView. They stay valid only until unbinder.unbind()
     * runs in onDestroyView.
     */
    @BindView(R.id.rg_video_or_pic)
    RadioGroup rgVideoOrPic;
    @BindView(R.id.tv_current_pos)
    TextView tvCurrentPos;
    @BindView(R.id.vp_top)
    CustomViewPager vpTop;
    @BindView(R.id.fl_download)
    FrameLayout flDownload;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_find_similar)
    ColorTextView tvFindSimilar;
    @BindView(R.id.rl_consult)
    RoundLinearLayout mRlConsult;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_color)
    TextView mTvColor;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_size_infos)
    TextView mTvSizeInfos;
    @BindView(R.id.tv_naked_size)
    TextView tvNakedSize;
    @BindView(R.id.tv_bracelet_size)
    TextView mTvBraceletSize;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.tv_water)
    TextView mTvWater;
    @BindView(R.id.tv_short_desc)
    TextView mTvShortDesc;
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar_1)
    Toolbar mToolbar;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.fl_to_top)
    LinearLayout flToTop;
    @BindView(R.id.scroll_view)
    AlphaTitleScrollView mScrollView;
    @BindView(R.id.fl_main)
    FrameLayout mFlMain;
    @BindView(R.id.rv_desc_pics)
    RecyclerView mRvDescPics;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    public View contentView;
    @BindView(R.id.tv_warehouse_number)
    TextView tvWarehouseNumber;
    /**
     * Timer subscriptions started by onResume, onHiddenChanged and setUserVisibleHint. All three
     * are cancelled together in onDestroyView.
     */
    private Disposable disp1;
    private Disposable disp2;
    private Disposable disp3;
    Unbinder unbinder;
    /**
     * Adapter for the full-image list. It is built on mSources, so the list updates when mSources
     * is refilled and the adapter is notified.
     */
    private ProductDetailPicsAdapter mDetailPicsAdapter;

    KeyboardUtil keyboardUtil;
    private List<Customer> mCustomers;

    private IWXAPI mApi;
    private int WXSceneSession = 1;
    private int WXSceneTimeline = 2;
    private int WXSceneFavorite = 3;

    //转发参数
    public ProductForwardBean mProductForwardBean;
    List<FavorProduct> mFavorProducts;
    private CustomerAdapter mCustomerAdapter;
    private Dialog customerDialog;
    private View customerView;
    private DownloadHelper mDownloadHelper;
    private Dialog mDialog;
    private Dialog mFileDialog;
    /**
     * Source URLs of the product images, filled in initProductData in the same order as mThumbs
     * and mSelectMedias. downloadMedia saves this same list.
     */
    private ArrayList<String> mSources;
    private ArrayList<String> mThumbs;
    private boolean downLoadFinish;
    private File dir;
    private RxPermissions rxPermissions;
    private boolean mLockFlag;
    /**
     * Preview entries whose paths are the image sources. An index here is an image index, which
     * differs from the pager index when a video page comes first.
     */
    private List<LocalMedia> mSelectMedias;
    /**
     * Count shown after the slash in tvCurrentPos: the number of images, or 1 when the product has
     * no image list.
     */
    private int num;
    /**
     * Last page selected in the pager. Page 0 is the video page when the product has a video.
     */
    private int currentPos;

    /**
     * Puts the product id into the fragment's arguments, where onAttach reads it back.
     */
    public static ProductDetailFrag getInstance(int roll_id) {
        ProductDetailFrag fragment = new ProductDetailFrag();
        Bundle args = new Bundle();
        args.putInt(PRODUCT_ID_FLAG, roll_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Product id. It stays 0 when no arguments were supplied, because Bundle.getInt defaults to 0.
     */
    public int mPid;
    /**
     * Body of the detail response. It is null until a request succeeds, so code that can run
     * earlier has to check it, as getDesc and the scroll listener do.
     */
    private ProductWithSpec mProduct;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The id is read here, before any views exist, so initViewsOptions and requestProduct
        // already have it.
        if (getArguments() != null) {
            mPid = getArguments().getInt(PRODUCT_ID_FLAG);
        }

        // The API object is created only once per instance, but registerApp runs on every attach.
        if (mApi == null)
            mApi = WXAPIFactory.createWXAPI(mActivity, "WX_APP_ID_PLACEHOLDER", true);
        mApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.e(getClass().getSimpleName() + ":onResume");
        // Full screen is applied at once, and the timer applies it again 280 ms later.
        AppBarUtils.setFullScreen(mActivity, true);
        disp1 = timer();
        Product.GetLockById(mPid);
    }


    @Override
    public boolean onBack() {
        // Returns true only when the video player did not consume the back press and the soft
        // keyboard is hidden. If the player did consume it, full screen is restored and false is
        // returned.
        if (JCVideoPlayerStandard.backPress()) {
            AppBarUtils.setFullScreen(mActivity, true);
        } else {
            if (!KeyboardUtils.isSoftInputVisible(mActivity)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e(getClass().getSimpleName() + ":onHiddenChanged");
        AppBarUtils.setFullScreen(mActivity, true);
        // Gives the root view focus in touch mode after it is shown again. This needs the view to
        // exist, because getView() is null before onCreateView.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        disp2 = timer();
    }

    /**
     * Calls the inherited fullScreen(mActivity) once after 280 ms via RxUtils.timer. It returns
     * the subscription so the caller can keep it and cancel it later.
     */
    public Disposable timer() {
        return RxUtils.timer(280, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                fullScreen(mActivity);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(getClass().getSimpleName() + ":setUserVisibleHint");
        // Same pattern as onResume: enter full screen now, then again after the timer.
        AppBarUtils.setFullScreen(mActivity, true);
        disp3 = timer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_product_detail;
    }

    @Override
    protected void initDatasBeforeViews() {
        // The lists are created before the views because initDatasAfterViews and the adapters keep
        // references to them. Later code clears these lists but never replaces them.
        mFavorProducts = new ArrayList<>();
        rxPermissions = new RxPermissions(mActivity);
        mThumbs = new ArrayList<>();
        mSources = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mSelectMedias = new ArrayList<>();
    }


    @Override
    protected void initViewsOptions() {
        // Hands the product id to the footer button cell through a MapOption keyed by
        // PRODUCT_ID_FLAG.
        MapOption options = new MapOption().set(PRODUCT_ID_FLAG, mPid);
        helper.InitOptionsView(R.id.cell_foot_buttons, options);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("onPause");
        // Leaves full screen and cancels both progress dialogs so that neither stays up while the
        // screen is paused. All video playback is released as well.
        AppBarUtils.setFullScreen(mActivity, false);
        if (mDialog != null) {
            mDialog.cancel();
        }
        if (mFileDialog != null) {
            mFileDialog.cancel();
        }
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void initDatasAfterViews() {
        initCustomerDialog();
        // The loading indicator shown here is hidden in both callbacks of requestProduct.
        mActivity.visibleLoading();
        // The request is asynchronous. Its handler fills mSources and notifies mDetailPicsAdapter,
        // so the adapter created below must exist by the time the response is handled.
        requestProduct();
        mDownloadHelper = new DownloadHelper(mActivity);
        mDialog = new CustomProgressDialog(mActivity)
                .create();
        mFileDialog = new CustomProgressDialog(mActivity)
                .setDefaultInfo("请稍等片刻!")
                .visibilitile(true)
                .create();
        // The toolbar starts white but fully transparent, and its title is invisible. The scroll
        // listener raises their alpha as the content scrolls.
        mToolbar.setBackgroundColor(getResources().getColor(com.dorrefen.common.R.color.white));
        mToolbar.getBackground().setAlpha(0);
        mTvTitle.setAlpha(0);


        // Sets the media area's height to the screen width, which makes the pager square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTop.getLayoutParams();
        layoutParams.height = DensityUtils.getScreenWidth();
        mFlTop.setLayoutParams(layoutParams);

        mScrollView.setTitleAndHead(mToolbar, mFlTop);
        mDetailPicsAdapter = new ProductDetailPicsAdapter(R.layout.item_product_detail_pic, mSources);
        // Vertical scrolling is turned off so the list lays out every item inside the outer scroll
        // view, and the outer view does the scrolling.
        mRvDescPics.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvDescPics.setAdapter(mDetailPicsAdapter);


        SharedUtil.DeleteImagesTemp();
        mIvLeftBack.setImageResource(R.drawable.details_btn_back);
        Product.LoadDetailByPid(mPid);
    }

    /**
     * Builds multi-line share text from mProduct and from the texts already shown in the water,
     * color and bracelet-size rows. It gives full output only after initProductData has run, and
     * returns an empty string while mProduct is null.
     */
    private String getDesc() {
        String result = "";
        if (mProduct != null) {
            String shortDesc = "";
            if (mProduct.getShort_description() != null)
                shortDesc = mProduct.getShort_description();

            SizeBean size = mProduct.getSize();
            String sizetitle = "";
            // The size heading is added only if some dimension is positive. Each dimension below
            // is added when it is non-zero.
            if (size != null && (size.getHeight() > 0 || size.getWidth() > 0 || size.getLength() > 0)) {
                sizetitle = "\n 【尺寸】";
            }

            String sizelength = "";
            if (mProduct.getSize() != null && size.getLength() != 0) {
                sizelength = "长：" + size.getLength() + " ";
            }

            String sizewidth = "";
            if (mProduct.getSize() != null && size.getWidth() != 0) {
                sizewidth = "宽：" + size.getWidth() + " ";
            }

            String sizeheight = "";
            if (mProduct.getSize() != null && size.getHeight() != 0) {
                sizeheight = "高：" + size.getHeight() + " ";
            }


            // 裸翠尺寸
            BaseSizeBean baseSize = mProduct.getBase_size();
            String baseSizeTitle = "";
            // Base size uses the same rule as the size: the heading needs a positive dimension,
            // and each part needs a non-zero value.
            if (baseSize != null && (baseSize.getHeight() > 0 || baseSize.getWidth() > 0 || baseSize.getLength() > 0)) {
                baseSizeTitle = "\n 【裸翠尺寸】";
            }

            String baseSizeLength = "";
            if (baseSize != null && baseSize.getLength() != 0) {
                baseSizeLength = "长：" + baseSize.getLength() + " ";
            }

            String baseSizeWidth = "";
            if (baseSize != null && baseSize.getWidth() != 0) {
                baseSizeWidth = "宽：" + baseSize.getWidth() + " ";
            }

            String baseSizeHeight = "";
            if (baseSize != null && baseSize.getHeight() != 0) {
                baseSizeHeight = "高：" + baseSize.getHeight() + " ";
            }


            // The warehouse line is added only when pn is non-null and non-empty.
            String pn = "";
            if (mProduct.getPn() != null && mProduct.getPn().length() > 0)
                pn = "\n仓库号：" + mProduct.getPn();

            String water = "";
            // The labels set in initProductData are 3 characters long for water and color and 5
            // for bracelet size. A text longer than its label therefore means a value follows it.
            if (mTvWater.getText().length() > 3)
                water = "\n" + mTvWater.getText();

            String color = "";
            if (mTvColor.getText().length() > 3)
                color = "\n" + mTvColor.getText();

            String size2 = "";
            if (mTvBraceletSize.getText().length() > 5)
                size2 = "\n" + mTvBraceletSize.getText();

            String priceStr = "";
            // Unless isYuanUnit is set, price_ is divided by 10000 and followed by 万. For example,
            // 25000 becomes confirmFloatNumber(2.5) plus 万.
            if (!isYuanUnit)
                priceStr = CustomUtils.confirmFloatNumber(price_ / 10000) + " 万";
            else
                priceStr = CustomUtils.confirmFloatNumber(price_) + " 元";

            // A negotiable product shows its label in place of the price, or the default text when
            // the label is null.
            String negotiableLabel = "询价";
            if (mProduct.getNegotiable_label() != null) negotiableLabel = mProduct
                    .getNegotiable_label();
            if (mProduct.getNegotiable()) {
                result = mProduct.getTitle() + "\n" + shortDesc + "\n" + negotiableLabel
                        + sizetitle + sizelength + sizewidth + sizeheight
                        + baseSizeTitle + baseSizeLength + baseSizeWidth + baseSizeHeight
                        + "\n编码：" + mProduct.getId() + pn + water + color + size2;
            } else {
                // The non-negotiable text also puts a space after each of the first two line
                // breaks.
                result = mProduct.getTitle() + "\n " + shortDesc + "\n " + priceStr
                        + sizetitle + sizelength + sizewidth + sizeheight
                        + baseSizeTitle + baseSizeLength + baseSizeWidth + baseSizeHeight
                        + "\n编码：" + mProduct.getId() + pn + water + color + size2;
            }
        }
        return result;
    }


    private void initCustomerDialog() {
        // Builds the customer-choice dialog once, before any product data arrives. Its adapter
        // shares mCustomers, and row taps go to MyItemCustomerClickListener.
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView mRvCustomers = (RecyclerView) customerView.findViewById(R.id.rv_customer);
        mRvCustomers.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        mRvCustomers.setAdapter(mCustomerAdapter);
    }


    private void initBanner() {
        // Pages are built in a fixed order: the video first, then one page per image. Every index
        // mapping below depends on this order.
        mViews = new ArrayList<>();
        if (mProduct.getVideo() != null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.frag_product_detail_child_video, null);
            ImageView ivVideoImage = view.findViewById(R.id.iv_video_image);
            ImageView ivPlayVideo = view.findViewById(R.id.iv_play_video);
            ChangeDrawableTextView tvDownload = view.findViewById(R.id.tv_download);
            ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, mProduct.getVideo().getThumb(), ivVideoImage);
            ivPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //全屏播放
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, mProduct.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                }
            });
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes null as the description, so this download finishes without copying
                    // anything to the clipboard.
                    downloadMedia(null);
                }
            });
            mViews.add(view);
        }

        if (mProduct.getImages() != null) {
            for (ImageOrVideoBean imageOrVideoBean : mProduct.getImages()) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.frag_product_detail_child_iamge, null);
                ImageView ivPicIamge = view.findViewById(R.id.iv_pic_iamge);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When a video page exists, the pager index is one ahead of the image
                        // index, so one is subtracted. With a video, pager page 2 previews
                        // mSelectMedias entry 1.
                        if (mSelectMedias.size() > 0) {
                            PictureSelector.create(mActivity)
                                    .externalPicturePreview(mProduct.getVideo() != null ? currentPos - 1 : currentPos, mSelectMedias);
                        }

                    }
                });
                ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, imageOrVideoBean.getThumb(), ivPicIamge);
                mViews.add(view);
            }
        }

        // num defaults to 1, so a product with only a video shows 1/1. It becomes the image count
        // whenever an image list exists.
        num = 1;

        // The video/picture radio buttons are shown only when both a video and images exist. With
        // images only, the counter is shown instead.
        if (mProduct.getVideo() != null && mProduct.getImages() != null) {
            if (rgVideoOrPic != null)
                rgVideoOrPic.setVisibility(View.VISIBLE);
        } else if (mProduct.getVideo() == null && mProduct.getImages() != null) {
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
        // The two buttons jump to the video page (0) or the first image page (1). The counter is
        // hidden while the video page is selected.
        rgVideoOrPic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_video) {
                    vpTop.setCurrentItem(0);
                    tvCurrentPos.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_pic) {
                    tvCurrentPos.setVisibility(View.VISIBLE);
                    vpTop.setCurrentItem(1);
                }
            }
        });
        // 页卡链接适配器
        vpTop.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }


        });

        vpTop.setIfCanScroll(true);
        vpTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With a video, page 0 is the video, so the raw position already equals the
                // 1-based image number: with 3 images, page 2 shows 2/3. Without a video, page 2
                // shows 3/3.
                currentPos = position;
                if (mProduct.getVideo() == null && mProduct.getImages() != null) {
                    tvCurrentPos.setText((position + 1) + "/" + num);
                } else {
                    tvCurrentPos.setText(position + "/" + num);
                }

                // Keeps the radio buttons in step with swipes: page 0 checks the video button, and
                // any later page checks the picture button.
                if (mProduct.getVideo() != null && mProduct.getImages() != null) {
                    if (position == 0)
                        ((RadioButton) rgVideoOrPic.getChildAt(0)).setChecked(true);
                    if (position > 0)
                        ((RadioButton) rgVideoOrPic.getChildAt(1)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    List<View> mViews;

    private void requestProduct() {
        Call<ProductWithSpec> getProduct = RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).get(App.getOwnApiKey(), mPid);
        // Added to mCalls so onDestroyView can close the call if it is still pending.
        mCalls.add(getProduct);
        getProduct.enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                mActivity.hideLoading();
                LogUtils.d("详情页:" + mPid + ",uid:" + App.getCurrentUserId());
                // Only a success status stores the body and fills the views. Any other status just
                // hides the loading indicator and leaves the screen unfilled.
                if (StatusUtils.isSuccess(response.code())) {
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

    private void initProductData() {
        // Thumbs, sources and preview entries are added in the same order, one of each per image.
        mThumbs.clear();
        mSources.clear();
        if (mProduct.getImages() != null && mProduct.getImages().size() > 0) {
            for (ImageOrVideoBean p : mProduct.getImages()) {
                mThumbs.add(p.getThumb());
                mSources.add(p.getSource());
                LocalMedia media = new LocalMedia();
                media.setPath(p.getSource());
                mSelectMedias.add(media);
            }
            mDetailPicsAdapter.loadMoreComplete();
            mDetailPicsAdapter.notifyDataSetChanged();
            initBanner();
        } else if (mProduct.getVideo() != null) {
            initBanner();
        }
        // Requires the product to have a store, because its id is read directly here.
        requestStat(mProduct.getStore().getId());
        mTvProductTitle.setText(mProduct.getTitle());
        // The warehouse row is hidden when pn is null or empty, but its text is set either way.
        tvWarehouseNumber.setVisibility(!StringUtils.isEmpty(mProduct.getPn()) ? View.VISIBLE : View.GONE);
        tvWarehouseNumber.setText("仓库号：" + mProduct.getPn());
        tvId.setText("编码：" + mProduct.getId());
        getPriceDetail();

        // Each category part is followed by two spaces, so [A, B] becomes 品类：A  B  with a trailing
        // gap.
        if (mProduct.getCategory_tree() != null && mProduct.getCategory_tree().size() > 0) {
            mTvCategory.setVisibility(View.VISIBLE);
            String category = "品类：";
            for (String s : mProduct.getCategory_tree()) {
                category = category + s + "  ";
            }
            mTvCategory.setText(category);
        }

        if (mProduct.getSpecifications() != null) {
            for (int i = 0; i < mProduct.getSpecifications().size(); i++) {
                SpecificationsBean specificationsBean = mProduct.getSpecifications().get(i);
                // Each specification is routed by its title. A title containing 种 or 其它 goes to
                // the water row, one containing mm goes to the bracelet row, and anything else
                // goes to color. When several titles land on the same row, the last one wins.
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
        //原区域分类机制
        if (mProduct.getLent_region_tree() != null && mProduct.getLent_region_tree().size() > 0) {

            // The lent region is preferred over the region. Both loops start at index 1, so the
            // first element is left out: [A, B, C] gives 所在地： B C.
            mTvLocation.setVisibility(View.VISIBLE);
            String lent_region = "";
            for (int i = 1; i < mProduct.getLent_region_tree().size(); i++) {
                String s = mProduct.getLent_region_tree().get(i);
                lent_region = lent_region + " " + s;
            }
            mTvLocation.setText("所在地：" + lent_region);
        } else if (mProduct.getRegion_tree() != null && mProduct.getRegion_tree().size() > 0) {
            mTvLocation.setVisibility(View.VISIBLE);
            String lent_region = "";
            for (int i = 1; i < mProduct.getRegion_tree().size(); i++) {
                String s = mProduct.getRegion_tree().get(i);
                lent_region = lent_region + " " + s;
            }
            mTvLocation.setText("所在地：" + lent_region);
        } else
            mTvLocation.setVisibility(View.INVISIBLE);

        // Only width and height get a * before them, so length 30 and height 5 give 尺寸：长:30*厚:5
        // (mm). The row is shown only if some dimension is positive.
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

        // The base size row follows the same format and visibility rule as the size row, with its
        // own label.
        BaseSizeBean baseSize = mProduct.getBase_size();
        if (baseSize != null) {
            tvNakedSize.append("裸翠：");
            if (baseSize.getLength() > 0) {
                tvNakedSize.append("长:" + baseSize.getLength());
            }
            if (baseSize.getWidth() > 0) {
                tvNakedSize.append("*宽:" + baseSize.getWidth());
            }
            if (baseSize.getHeight() > 0) {
                tvNakedSize.append("*厚:" + baseSize.getHeight());
            }
            tvNakedSize.append(" (mm)");

            if (baseSize.getLength() > 0 || baseSize.getWidth() > 0 || baseSize.getHeight() > 0) {
                tvNakedSize.setVisibility(View.VISIBLE);
            } else {
                tvNakedSize.setVisibility(View.GONE);
            }
        }

        // The short description row is shown only for a non-empty description.
        if (!StringUtils.isEmpty(mProduct.getShort_description())) {
            mTvShortDesc.setVisibility(View.VISIBLE);
            mTvShortDesc.setText(mProduct.getShort_description());
        } else {
            mTvShortDesc.setVisibility(View.GONE);
        }

    }

    /**
     * Price state read by getDesc and gotoForward. isYuanUnit switches their texts between 元 and
     * units of ten thousand.
     */
    boolean isYuanUnit = false;
    private double price_;
    boolean inquiry = false;
    boolean isRange = false;


    /**
     * Requires getPrice() to be a numeric string, since Double.parseDouble throws otherwise.
     * Strike-through is cleared in both branches. Above 10000, 25000 shows as ￥ plus the formatted
     * 2.5 plus 万; below that, the raw double is printed, so 8000 shows as ￥8000.0元.
     */
    private void getPriceDetail() {
        double price_formatted = Double.parseDouble(mProduct.getPrice());
        if (mProduct.getNegotiable()) {
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mTvPrice.setText(StringUtils.isEmpty(mProduct.getNegotiable_label()) ? "询价" : mProduct.getNegotiable_label());
        } else {
            mTvPrice.getPaint().setFlags(mTvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            if (price_formatted > 10000) {
                mTvPrice.setText("￥" + CustomUtils.confirmFloatNumber(price_formatted / 10000) + "万");
            } else {
                mTvPrice.setText("￥" + price_formatted + "元");
            }
        }
    }

    /**
     * Requests the store's Stat by store id and cancels the call in either callback.
     */
    private void requestStat(int sid) {
        Call<Stat> statCall = RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class).getStat(sid);
        statCall.enqueue(new Callback<Stat>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<Stat> call, Response<Stat> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    Stat s = response.body();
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
        //ScrollView滚动监听
        mScrollView.setScanScrollChangedListener(new AlphaTitleScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // The back-to-top button appears once the scroll view reports reaching the bottom
                // and hides again when it reports the top.
                flToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToTop() {
                flToTop.setVisibility(View.GONE);
            }
        });

        mScrollView.setScrollChangeListener(new AlphaTitleScrollView.OnScrollChangeListener() {
            @Override
            public void done(boolean istop, int alpha) {
                // Swaps the back icon depending on whether the scroll view reports being at the
                // top.
                if (NoNullUtils.isNoNull(mIvLeftBack)) {
                    Logger.e("close");
                    mIvLeftBack.setImageResource(istop ? (com.dorrefen.common.R.drawable.login_btn_back) : R.drawable.details_btn_back);
                }

                //根据上拉图片显示文字标题
                if (mToolbar != null && mTvTitle != null) {
                    // The title fades in with the alpha the scroll view computes. Its caption is
                    // set only after the product has loaded.
                    mTvTitle.setAlpha(alpha);
                    mTvTitle.setTextColor(ContextCompat.getColor(mActivity, com.dorrefen.common.R.color.base_black));
                    if (mProduct != null) {
                        mTvTitle.setText("商品详情");
                    }
                }
            }
        });


        // The back icon, location row, consult button, back-to-top bar and find-similar view all
        // route through this fragment's onClick.
        mTvLocation.setOnClickListener(this);
        mIvLeftBack.setOnClickListener(this);
        /*详情图片放大*/
        mDetailPicsAdapter.setOnItemClickListener(new MyOnItemClickListener());
        /*选择客服*/
        mCustomerAdapter.setOnItemClickListener(new MyItemCustomerClickListener());
        mRlConsult.setOnClickListener(this);
        /*返回顶部*/
        flToTop.setOnClickListener(this);
        tvFindSimilar.setOnClickListener(this);
        mIvLeftBack.setOnClickListener(this);
        flDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.equals(mIvLeftBack)) {
                    back();
                }
            }
        });
    }


    /**
     * Closes the picker and starts a chat about mProduct with the tapped customer. The position
     * indexes mCustomers, the same list the adapter displays.
     */
    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            customerDialog.cancel();
            ChatHelper.getSingleton().consultProduct(mActivity, mCustomers.get(position), mProduct);
        }
    }


    /**
     * Positions in the detail list match mSelectMedias indexes directly, because both come from
     * the image list and neither has a video entry.
     */
    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Preview opens only when there are entries to show.
            if (mSelectMedias.size() > 0) {
                // 预览图片
                PictureSelector.create(mActivity).externalPicturePreview(position, mSelectMedias);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending Retrofit calls, full screen mode, the three timers and the download helper's
        // receiver are all released before unbind, because unbind clears the bound views.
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Both back ids lead to back().
            case R.id.iv_left_back:
            case R.id.tv_left_1:
                /*通通返回*/
                back();
                break;
            case R.id.fl_to_top:
                // Scrolls the outer view back to the top.
                mScrollView.fullScroll(View.FOCUS_UP);
                break;
            case R.id.rl_consult:
                customerDialog.show();
                break;
            case R.id.tv_find_similar:
                // Opens FindSimilarFrag for the same product id in the act_home container through
                // FragHelper.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, FindSimilarFrag.getInstance(mPid));
                break;

        }
    }

    /*转发给好友*/
    private void gotoForward(String imgUrl, int transaction) {
        // imgUrl is used as the price text. Unless isYuanUnit is set, 万元 is appended, so 2.5
        // becomes 2.5万元.
        mProductForwardBean = new ProductForwardBean();
        if (!isYuanUnit) {
            imgUrl = imgUrl + "万元";
        }
        mProductForwardBean.setNewPriceStr(imgUrl);
        mProductForwardBean.setDescStr(mProduct.getShort_description());
        mProductForwardBean.setIsWXFlag(transaction);
        mProductForwardBean.setPrice(price_);
        mProductForwardBean.setNegotiable(mProduct.getNegotiable());
        mProductForwardBean.setNegotiable_label(mProduct.getNegotiable_label());
        mProductForwardBean.setTitle(mProduct.getTitle());
        mProductForwardBean.setId(mProduct.getId());
        mProductForwardBean.setVideo(mProduct.getVideo());
        // Base size and size are copied only when present, so the bean keeps its own values for
        // missing ones.
        if (mProduct.getBase_size() != null) {
            mProductForwardBean.setBase_size(mProduct.getBase_size());
        }

        if (mProduct.getSize() != null) {
            mProductForwardBean.setSize(mProduct.getSize());
        }
        mProductForwardBean.setPn(mProduct.getPn());
        Intent intent = new Intent(mActivity, OneKeyForwardActivity.class);
        intent.putExtra(PRODUCT_PICTURE, mProductForwardBean);
        // Image count is sent with the bean, or 0 when the product has no image list.
        intent.putExtra(PIC_SIZE, mProduct.getImages() != null ? mProduct.getImages().size() : 0);
        startActivity(intent);
    }

    /*下载*/
    private void downloadMedia(final String finalDesc) {
        // Images go to DCIM/dorrefen/, while the video file is written straight into the DCIM
        // folder.
        final String basePathStr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        final String filePath = basePathStr + "dorrefen" + File.separator;

        // The download overlay shows until a finish callback hides it.
        flDownload.setVisibility(View.VISIBLE);
        tvDownload.setText("下载中");
        // With a video, the images are downloaded first, and the video starts only after the
        // images succeed.
        if (mProduct.getVideo() != null) {
            File file = new File(filePath);
            // Creates the target folder, including missing parents, before the images are written.
            if (!file.exists()) {
                file.mkdirs();
            }
            HttpConnectionUtil.getHttp().downLoadImages(mActivity, mSources, basePathStr + "dorrefen" + File.separator, new ProgressCallV2Back() {
                @Override
                public void finish(Exception e) {
                    if (e == null) {
                        String source = mProduct.getVideo().getSource();
                        // The video file is named VIDEO_ plus the product id plus .mp4, for
                        // example VIDEO_42.mp4 for id 42.
                        String fileName = "VIDEO" + "_" + mProduct.getId() + ".mp4";
                        final String filePathSub = basePathStr + fileName;
                        HttpConnectionUtil.getHttp().downLoadVideo(mActivity, source, basePathStr, fileName, new ProgressCallBack() {
                            @Override
                            public void progress(int progress) {
                                // Completion is taken as progress reaching 100. The overlay then
                                // hides, both paths are shown, and finalDesc, when given, is
                                // copied to the clipboard.
                                if (progress >= 100) {
                                    flDownload.setVisibility(View.GONE);
                                    Toast.makeText(mActivity, "下载成功，视频路径：" + filePathSub + "\n图片目录：" + filePath, Toast.LENGTH_SHORT).show();
                                    if (finalDesc != null && !StringUtils.isEmpty(finalDesc)) {
                                        SystemUtils.copyMsgInfoClipboard(mActivity, finalDesc);
                                        Toast.makeText(mActivity, "视频和图片下载成功，商品信息已复制到黏贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    if (mFlMain != null) {
                                        // After 500 ms a media scanner broadcast is sent for the
                                        // video file. This is skipped if mFlMain is null.
                                        mFlMain.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                Uri uri = Uri.fromFile(new File(filePathSub));
                                                intent.setData(uri);
                                                mActivity.sendBroadcast(intent);
                                            }
                                        }, 500);
                                    }
                                }
                            }
                        });
                    } else {
                        // If the image step fails, the error message is shown and the video is not
                        // downloaded.
                        ToastUtils.toastCenter(e.getMessage());
                    }
                }

                @Override
                public void progress(int count, int total) {

                }
            });

        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            HttpConnectionUtil.getHttp().downLoadImages(mActivity, mSources, basePathStr + "dorrefen" + File.separator, new ProgressCallV2Back() {
                @Override
                public void finish(Exception e) {
                    // Without a video, the overlay hides as soon as the images finish, whether
                    // they succeeded or not.
                    flDownload.setVisibility(View.GONE);
                    if (e == null) {
                        Toast.makeText(mActivity, "图片下载成功,图片存储目录：" + filePath, Toast.LENGTH_SHORT).show();
                        // The description is copied only when it is non-empty, along with a notice
                        // text.
                        if (!StringUtils.isEmpty(finalDesc)) {
                            SystemUtils.copyMsgInfoClipboard(mActivity, finalDesc, "商品信息已复制到黏贴板");
                        }
                    } else {
                        ToastUtils.toastCenter(e.getMessage());
                    }
                }

                @Override
                public void progress(int count, int total) {

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the ButterKnife fields to the view built by the base class. The unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initResaleDialog() {
    }

}
