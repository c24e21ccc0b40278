/*
 * Builds the home screen: an auto-playing banner, a tab strip over a pager of three market pages,
 * and for each page a bar with a price sort, a time sort and a filter popup whose choices become
 * query parameters. Startup runs initDatasAfterViews, which creates every per-page container and
 * then calls requestMarkets. The success callback of requestMarkets calls initVp to build the
 * pages and tabs, then initSorts to build one sort bar, three popups and one parameter map per
 * page, and a second later asks the presenter for categories and specs. Popup choices write keys
 * into the page's map in mMapList and call autoRefresh, whose listener hands that map to the
 * page's MarketFragV4 through refresh. Almost all per-page state is indexed by page position and
 * read through mVpMarket.getCurrentItem(), so flSort and mVpMarket must stay on the same index.
 */
package com.calvono.qihuo.business.home.view.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.weight.BottomScreenWindow;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerAdapter;
import com.calvono.qihuo.business.delivery.DeliveryHomeFrag;
import com.calvono.qihuo.business.home.controller.presenter.HomePresenter;
import com.calvono.qihuo.business.home.controller.view.HomeView;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecV2Adapter;
import com.calvono.qihuo.business.home.view.adapter.MarketFilterPriceAdapter;
import com.calvono.qihuo.business.service.market.MarketService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.PropertyAnimUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.app.HomeAd;
import com.calvono.qihuo.dto.other.Price;
import com.calvono.qihuo.dto.single.Market;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomViewPager;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own HomeView, so the presenter from initPresenter delivers categories, specs and ads
 * straight into the callbacks near the end of this class.
 */
public class HomeFragV4 extends BaseMVPFragment<HomeView, HomePresenter> implements HomeView {
@BindView(R.id.appbar)
AppBarLayout mAppbar;
@BindView(R.id.xtab_layout)
XTabLayout mXtabLayout;
@BindView(R.id.tv_hint_yudu)
TextView mTvHintYudu;
@BindView(R.id.vp_market)
CustomViewPager mVpMarket;
/**
 * Second pager holding one sort bar per market page; onPageSelected of mVpMarket moves it to the
 * same index without animation, so the sort bar and the product list show the same market.
 */
@BindView(R.id.fl_sort)
CustomViewPager flSort;
@BindView(R.id.iv_find_goods_to_post)
ImageView mIvZhaoHuo;
@BindView(R.id.iv_self_operated)
ImageView mIvZiyingGoods;
@BindView(R.id.srl)
SmartRefreshLayout mSrlRefresh;
/**
 * Tapping it closes any open popup and opens the product search page through mOnClickListener.
 */
@BindView(R.id.ll_zhangkai)
ColorLinearLayout mLlZhangkai;
/**
 * Handed to every MarketFragV4 through setToTop; tapping it smooth-scrolls the current page to its
 * top and hides the button.
 */
@BindView(R.id.fl_to_top)
LinearLayout mFlToTop;
@BindView(R.id.fl_click_cant_use)
public FrameLayout mFlClickCantUse;
@BindView(R.id.ll_middle_nav)
LinearLayout llMiddleNav;
/**
 * Grows to 79 when the app bar collapses fully and shrinks away again when it expands, in exchange
 * with mLlMiddle.
 */
@BindView(R.id.ll_top)
LinearLayout llTop;
@BindView(R.id.rl_expand_home_middle)
RelativeLayout mRlExpandHomeMiddle;
@BindView(R.id.ll_middle)
LinearLayout mLlMiddle;
@BindView(R.id.banner)
Banner mBanner;
@BindView(R.id.iv_beijing_market)
ImageView ivBeijingMarket;
/**
 * Dim layer shown behind the price and time popups; a tap on it dismisses one showing popup
 * through resetAllPop(-1), and the popup dismiss listeners hide it again.
 */
@BindView(R.id.v_bg)
View mVBg;
    private CommonFragPagerAdapter mCommonFragPagerStatusAdapter;

    /**
     * Shape and size panel views are appended in the order the pages are built, so index i is page
     * i only while initSorts is the first code to add to them.
     */
    private List<View> mShapeViews;
    private List<View> mSizeViews;
    /**
     * A plain list, unlike the other popup holders: initOtherPop appends to it, so each filter
     * popup's index is the order in which pages were set up, and get() past the end throws.
     */
    private List<PopupWindow> mOtherPopList;//筛选pop


    /**
     * App bar flags: close turns true once the bar is fully collapsed so the swap animation runs
     * once per collapse, and open marks that mLlMiddle was hidden and must be animated back when
     * the bar is fully expanded again.
     */
    private boolean open;
    private boolean close;
    Unbinder unbinder;
    private String[] mTitles;

    private List<View> mViews;
    private KeyboardUtil keyboardUtil;
    /**
     * Passed with every refresh to MarketFragV4.queryProductsRefresh; the filter popup's reset
     * button sets it to true.
     */
    public boolean onlyForOther;
    private List<String> mImageUrls;
    /**
     * Offset seen by the previous app bar callback; offsets are zero or negative, so a smaller new
     * value means the bar is collapsing further.
     */
    private int lastVerticalOffset;
    /**
     * The three MarketFragV4 pages built by initVp; null until the markets request succeeds.
     */
    private ArrayList<Fragment> mFrags;
    public static final int REQUEST_CODE_FROM_PRODUCT_SEARCH = 1;
    public static final int REQUEST_CODE_FROM_CATEGORY = 2;
    /**
     * Per-page holders keyed by page position and filled by initSorts and its helpers; a lookup
     * for a page that has not been set up returns null.
     */
    private SparseArray<MarketFilterPriceAdapter> mMarketFilterPriceAdapterList;
    private SparseArray<MarketCategoryOrSpecV2Adapter> mCategoryAdapterList;

    /**
     * 全部所有的品类，一级分类
     */
    private ArrayList<CategoryOrSpec> mCategoriesAll;
    /**
     * Spec tree delivered by getSpeces. The code reads entry 0, child 2 for sizes and entry 1,
     * children 0 and 1 for materials and colours, so those positions must exist once the data has
     * arrived.
     */
    private List<CategoryOrSpec> mAllSpecs;
    private SparseArray<MarketCategoryOrSpecAdapter> mMarketShapeAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mWaterAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mColorAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mSizeAdapterList;
    /**
     * Shape RecyclerView per page, kept so a variety choice can resize it to fit its rows.
     */
    private SparseArray<RecyclerView> mShapeRvs;
    /**
     * Filter popup content view per page, stored by initOtherPop.
     */
    private SparseArray<View> otherViewArray;

    private SparseArray<PopupWindow> mPricePopList;
    private SparseArray<PopupWindow> mTimePopList;
    /**
     * Height of mLlMiddle measured once during setup and converted with px2dp; it is the target
     * for showing the middle strip again and the start for hiding it.
     */
    private int measureHeight;

    /**
     * Reapplies the white status bar on every resume; setUserVisibleHint and onHiddenChanged do
     * the same when the fragment becomes visible in other ways.
     */
    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    /**
     * Passing 0 excludes none of the three popups, so a showing popup on the current page is
     * dismissed and false comes back; true is returned only when nothing needed closing.
     */
    @Override
    public boolean onBack() {
        return resetAllPop(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(getClass().getSimpleName() + " setUserVisibleHint:" + isVisibleToUser);
        if (isVisibleToUser) {
            transStatusBar(mActivity, R.color.white);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static HomeFragV4 getInstance() {
        HomeFragV4 homeFrag = new HomeFragV4();
        Bundle bundle = new Bundle();
        homeFrag.setArguments(bundle);
        return homeFrag;
    }

    private static final String IS_FROM_CATEGORY_FRAG_FLAG = "is_from_category_frag_flag";

    /**
     * Creates the fragment with the flag stored under IS_FROM_CATEGORY_FRAG_FLAG in its arguments.
     */
    public static HomeFragV4 getInstance(boolean isFromCategoryFrag) {
        HomeFragV4 homeFrag = new HomeFragV4();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_CATEGORY_FRAG_FLAG, isFromCategoryFrag);
        homeFrag.setArguments(bundle);
        return homeFrag;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Every per-page container is created here, before requestMarkets, because that request's
        // success callback runs initSorts, which writes into all of them; creating them later
        // would leave those writes hitting null.
        mMarketFilterPriceAdapterList = new SparseArray<>();
        mCategoryAdapterList = new SparseArray<>();
        mMarketShapeAdapterList = new SparseArray<>();
        mWaterAdapterList = new SparseArray<>();
        mColorAdapterList = new SparseArray<>();
        mSizeAdapterList = new SparseArray<>();
        otherViewArray = new SparseArray<>();
        mShapeRvs = new SparseArray<>();
        mSizeViews = new ArrayList<>();
        mShapeViews = new ArrayList<>();
        mTimePopList = new SparseArray<>();
        mPricePopList = new SparseArray<>();
        mOtherPopList = new ArrayList<>();
        mPriceList = new SparseArray<>();
        mSizeList = new SparseArray<>();
        mColorList = new SparseArray<>();
        mWaterList = new SparseArray<>();
        mShapeList = new SparseArray<>();
        mCategoryList = new SparseArray<>();
        mAllSpecs = new ArrayList<>();
        mMapList = new ArrayList<>();
        mCategoriesAll = new ArrayList<>();


        // If the refresh listener is already registered and mFrags is still null, refresh only
        // stops the spinner, since no market page exists yet.
        mSrlRefresh.autoRefresh();
        initBanner();
        requestMarkets();

        // Measures mLlMiddle at its unconstrained size and keeps the result in dp for the app bar
        // animations.
        measureHeight = DensityUtils.px2dp(getViewHeight(mLlMiddle));


    }

    /**
     * Loads the market list; on a success status it builds the pages first and the sort bars
     * second, because initSorts takes its count from the mTitles array that initVp fills. A failed
     * status leaves the screen without pages or sort bars.
     */
    private void requestMarkets() {
        RetrofitFactory.getService(MarketService.class)
                .getMarkets()
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Market>>() {
                    @Override
                    public void onHandleResponse(int statusCode, List<Market> data) {
                        Logger.e("test:" + statusCode);
                        if (StatusUtils.isSuccess(statusCode)) {
                            initVp(data);
                            initSorts(mTitles.length);
                        }
                    }
                });
    }


    private SparseArray<int[]> mSizeHeight = new SparseArray<>();
    private SparseArray<RecyclerView> mSizeRvs = new SparseArray<>();

    private void initSorts(int size) {
        // The size passed in is the number of market pages, so there is one sort bar, one
        // set of popups and one filter map per index from 0 to size - 1. categoryPoses holds, per
        // index, the position of the last chosen top-level variety.
        categoryPoses = new int[size];
        // Rebuilt on each call; getTvSortPrice, getTvSortTime, getTvSortOther and getLlSortPanel
        // all look their views up in this list by page index.
        mViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int finalI = i;
            View view = LayoutInflater.from(mActivity).inflate(R.layout.child_order_product_top_v2, null);
            mViews.add(view);
            // The adapter is set only on the last pass, when every view is inflated. getCount()
            // is the full size from the start, and setAdapter may instantiate pages at once, so
            // the pager must not lay out pages before every view exists.
            if (i == size - 1)
            flSort.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return size;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    container.addView(mViews.get(position));
                    return mViews.get(position);
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            });

            // One query map per page, appended, so its index equals the page index as long as
            // mMapList starts empty, as initDatasAfterViews leaves it.
            HashMap<String, Object> map = new HashMap<>();
            mMapList.add(map);
            // The loop just runs the three setups in order: price popup, time popup, then the
            // filter popup, which also builds its six filter sections.
            for (int j = 0; j < 3; j++) {
                if (j == 0) {
                    initPricePop(finalI);
                } else if (j == 1) {
                    initTimePop(finalI);
                } else {
                    initOtherPop(finalI);
                }
            }
        }

        // Posted one second later on flSort, after the loop has created every per-page list; the
        // presenter answers through getCategories and getSpeces, which fill those lists.
        flSort.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestCategories(HomeFragV4.this);
                mPresenter.requestSpeces();
            }
        }, 1000);

    }


    /**
     * Returns the current page to its start state: the filter tab goes back to tag "0" with the
     * plain arrow and black text, its popup closes, the price and time popups are rebuilt with
     * their default labels, and the query map is cleared. resetDatas then refills the menus,
     * clears the map again and starts a reload.
     */
    public void resetPop() {
        getTvSortOther(mVpMarket.getCurrentItem()).setTag("0");
        getTvSortOther(mVpMarket.getCurrentItem()).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();
        getTvSortOther(mVpMarket.getCurrentItem()).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));

        initPricePop(mVpMarket.getCurrentItem());
        initTimePop(mVpMarket.getCurrentItem());
        mMapList.get(mVpMarket.getCurrentItem()).clear();
        resetDatas();
    }

    /**
     * Wires the keypad inside ll_change_price to etPrice. The OK and cancel handlers both hide the
     * panel and copy the typed text into the minimum or maximum field, chosen by isSetMinPrice at
     * the moment of the click; OK also writes the current unit into both unit labels.
     */
    private void initKeyBoard(View view, EditText etPrice) {
        AppCompatTextView mEtMinEdit = (AppCompatTextView) view.findViewById(R.id.et_min_price);
        AppCompatTextView mEtMaxEdit = (AppCompatTextView) view.findViewById(R.id.et_max_price);
        TextView mTvMinEditUnit = (TextView) view.findViewById(R.id.tv_unit_min_hint);
        TextView mTvMaxEditUnit = (TextView) view.findViewById(R.id.tv_unit_max_hint);

        View llChangePrice = view.findViewById(R.id.ll_change_price);
        // Each call replaces this field, so it holds the keypad of the page set up most recently.
        keyboardUtil = new KeyboardUtil(mActivity, true);
        keyboardUtil.attachToV2(llChangePrice, etPrice);
        // Keeps the yuan preview in step with every keystroke.
        etPrice.addTextChangedListener(new MyTextPriceWatcher(view));
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                llChangePrice.setVisibility(View.GONE);
                mTvMinEditUnit.setText(isYuanUnit ? "元" : "万元");
                mTvMaxEditUnit.setText(isYuanUnit ? "元" : "万元");
                if (isSetMinPrice) {
                    mEtMinEdit.setText(etPrice.getText().toString().trim());

                } else {
                    mEtMaxEdit.setText(etPrice.getText().toString().trim());
                }
            }
        });
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                llChangePrice.setVisibility(View.GONE);
                if (isSetMinPrice) {
                    mEtMinEdit.setText(etPrice.getText().toString().trim());
                } else {
                    mEtMaxEdit.setText(etPrice.getText().toString().trim());
                }
            }
        });

    }

    /**
     * Shared by every page: isSetMinPrice records whether the min or the max field opened the
     * keypad, and isYuanUnit whether prices are typed in 元 (true) or in 万元 (false, multiplied by
     * 10000 before use).
     */
    private boolean isSetMinPrice;
    private boolean isYuanUnit;

    /**
     * Shows the typed price converted to 元 in tv_price_preview. In 万元 mode "1.5" becomes 15000,
     * the pattern gives "15,000.00", the ".00" is cut and the preview reads "15,000 元". In 元 mode
     * "1.5" formats as "1.50" and keeps its decimals. Text that DigitUtils.isNumberV2 rejects
     * clears the preview.
     */
    private void initSalePrice(View view, String priceStr) {
        TextView pricePreview = (TextView) view.findViewById(R.id.tv_price_preview);
        if (DigitUtils.isNumberV2(priceStr)) {
            Double price = Double.valueOf(priceStr);
            DecimalFormat priceDecimalFormat = new DecimalFormat("###,###.00");
            String formatPrice = priceDecimalFormat.format(!isYuanUnit ? price * 10000 : price);

            if (formatPrice.contains(".00")) {
                formatPrice = formatPrice.substring(0, formatPrice.indexOf(".00"));
            }
            // Zero is handled on its own because the pattern formats it as ".00", which the cut
            // above would reduce to an empty string.
            if (priceStr.equals("0")) {
                pricePreview.setText("  0元");
            } else {
                pricePreview.setText(formatPrice + " 元");
            }
        } else {
            pricePreview.setText("");

        }
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the result is the height the view asks for
     * regardless of its parent, in pixels; unlike getHeight it works before layout.
     */
    public int getViewHeight(View mView) {
        mView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int width = mView.getMeasuredWidth();
        int height = mView.getMeasuredHeight();
        return height;
    }

    /**
     * Starts the banner with three placeholder entries so it has images at once, then asks the
     * presenter for the ads, which replace them in getHomeAds. Auto-play advances every 4000 ms,
     * and the click listener does nothing.
     */
    private void initBanner() {
        mImageUrls = new ArrayList<>();
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(4000);
        mBanner.setIndicatorGravity(6);
        mBanner.setImages(mImageUrls);
        mBanner.start();
        mPresenter.requestHomeAds(this);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }


    /**
     * Closes every sort and filter popup before the fragment leaves the foreground, so none
     * remains showing while another screen is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        closeAllPop();
        Logger.e("onPause++");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.e("onStop++");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Sizes the market pager to the screen height minus 61dp, converted with dp2px, and builds one
     * MarketFragV4 for each of the first three markets; a list with fewer than three entries
     * throws IndexOutOfBoundsException here. Each page receives this fragment, the refresh layout
     * and the to-top button so it can drive them.
     */
    private void initVp(List<Market> markets) {
        Logger.e("data:" + markets.size());
        ViewGroup.LayoutParams layoutParams = mVpMarket.getLayoutParams();
        int toolBarHeight = DensityUtils.dp2px(61);
        int screenHeight = DensityUtils.getScreenHeight();
        layoutParams.height = screenHeight - toolBarHeight;
        mVpMarket.setLayoutParams(layoutParams);
        mFrags = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MarketFragV4 marketFrag = MarketFragV4.getInstance(markets.get(i).getId());
            marketFrag.setFrag(this);
            marketFrag.setSrl(mSrlRefresh);
            marketFrag.setToTop(mFlToTop);
            mFrags.add(marketFrag);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(markets.get(i).getTitle());
        }
        // The titles are copied into an array whose indexes match the pages; the tabs, the pager
        // adapter, the hint text and the sort bar count all take them from here.
        mTitles = new String[titles.size()];
        mTitles = titles.toArray(mTitles);
        for (String mTitle : mTitles) {
            mXtabLayout.addTab(mXtabLayout.newTab().setText(mTitle));
        }
        mCommonFragPagerStatusAdapter = new CommonFragPagerAdapter<>(HomeFragV4.this, mFrags, mTitles);
        mVpMarket.setAdapter(mCommonFragPagerStatusAdapter);
        mXtabLayout.setupWithViewPager(mVpMarket);
        // With the limit equal to the page count all three pages stay alive, so each keeps its
        // list and scroll position while the user switches tabs.
        mVpMarket.setOffscreenPageLimit(mTitles.length);
        mVpMarket.setIfCanScroll(true);
        mVpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps the hint text and the sort bar pager on the same index as the market pager and
            // closes any popup left open on the page being left.
            @Override
            public void onPageSelected(int i) {
                mVpMarket.setCurrentItem(i, false);
                mTvHintYudu.setText(mTitles[i]);
                flSort.setCurrentItem(i, false);
                closeAllPop();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * This loops over the market titles, which exist only once initVp has run, and it expects a popup
     * list entry for each title index. mOtherPopList.get throws when the index is past the end,
     * unlike the SparseArray lookups.
     */
    private void closeAllPop() {
        for (int i = 0; mTitles != null && i < mTitles.length; i++) {
            if (mPricePopList.get(i) != null && mPricePopList.get(i).isShowing()) {
                mPricePopList.get(i).dismiss();
            }
            if (mTimePopList.get(i) != null && mTimePopList.get(i).isShowing()) {
                mTimePopList.get(i).dismiss();
            }
            if (mOtherPopList.get(i) != null && mOtherPopList.get(i).isShowing()) {
                mOtherPopList.get(i).dismiss();
            }
        }
        // The dim layer is hidden even when no popup was showing.
        mVBg.setVisibility(View.GONE);

    }


    /**
     * Moves the sort bar pager to index only when index is below flSort's current child count,
     * which counts the pages it has attached rather than the adapter size.
     */
    private void switchStatus(int index) {
        for (int i = 0; i < flSort.getChildCount(); i++) {
            if (index == i) {
                flSort.setCurrentItem(i, false);
            }
        }
    }

    /**
     * The six views sharing mOnClickListener are told apart by id inside that listener.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mIvZhaoHuo.setOnClickListener(mOnClickListener);
        mIvZiyingGoods.setOnClickListener(mOnClickListener);
        ivBeijingMarket.setOnClickListener(mOnClickListener);
        mLlZhangkai.setOnClickListener(mOnClickListener);
        mFlToTop.setOnClickListener(mOnClickListener);
        mFlClickCantUse.setOnClickListener(mOnClickListener);
        mVBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllPop(-1);
            }
        });
        // Every autoRefresh, including those started by popup choices, arrives here and reloads
        // the current page with its query map.
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.e("onRefresh");
                refresh(mVpMarket.getCurrentItem());
            }
        });
        // Drives the header swap: an offset of 0 means fully expanded, an absolute offset of at
        // least getTotalScrollRange means fully collapsed, and anything between is a partial
        // scroll.
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset1) {
                int abs = Math.abs(verticalOffset1);
                int totalScrollRange = appBarLayout.getTotalScrollRange();

                // Fully expanded: the current page jumps to its top, and if a full collapse hid
                // the strip, mLlMiddle animates back to measureHeight while llTop shrinks away.
                if (verticalOffset1 == 0) {
                    if (mFrags != null) {
                        ((MarketFragV4) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(false);
                    }
                    if (open) {
                        PropertyAnimUtils.visibleAnimForHeight(mLlMiddle, measureHeight);
                        PropertyAnimUtils.goneAnimForHeight(llTop, 79);
                        open = false;
                    }
                    close = false;
                } else if (abs >= totalScrollRange) {
                    if (!close) {
                        PropertyAnimUtils.goneAnimForHeight(mLlMiddle, measureHeight);
                        PropertyAnimUtils.visibleAnimForHeight(llTop, 79);
                        close = true;
                        open = true;
                    }
                } else {
                    // Partial scroll: offsets are negative, so a last value larger than the new
                    // one, such as -100 followed by -150, means the bar is collapsing further, and
                    // the current page is sent to its top.
                    if (lastVerticalOffset > verticalOffset1) {
                        ((MarketFragV4) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(false);
                    }
                }
                lastVerticalOffset = verticalOffset1;

            }
        });
        // A second listener on the same pager that decides the to-top button for the page just
        // selected.
        mVpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both branches animate the button to zero alpha and zero scale over 200 ms; a
                // page whose lastPosition is below 4 keeps it VISIBLE during that, otherwise it
                // becomes GONE at once.
                if (((MarketFragV4) mFrags.get(position)).lastPosition < 4) {
                    mFlToTop.setVisibility(View.VISIBLE);
                    mFlToTop.animate().alpha(0).scaleX(0f).scaleY(0f).setDuration(200);
                } else {
                    mFlToTop.animate().alpha(0).scaleX(0f).scaleY(0f).setDuration(200);
                    mFlToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Reloads page pos with its filters when the network is available. The map is read at
     * mVpMarket.getCurrentItem(), which equals pos for the refresh listener's call. Without pages,
     * or without network, the spinner is finished directly so it does not keep spinning; the
     * offline case also shows a toast.
     */
    public void refresh(int pos) {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            if (mFrags != null && mFrags.size() > 0 && mFrags.get(pos) != null) {
                ((MarketFragV4) mFrags.get(pos)).queryProductsRefresh(onlyForOther, mMapList.get(mVpMarket.getCurrentItem()));
            } else {
                mSrlRefresh.finishRefresh();
            }
        } else {
            ToastUtils.toastCenter("网络连接异常");
            mSrlRefresh.finishRefresh();

        }
    }


    /**
     * Each sort view is looked up in mViews on every call, so these helpers need initSorts to have
     * run for pos.
     */
    private ChangeDrawableTextView getTvSortTime(int pos) {
        return (ChangeDrawableTextView) mViews.get(pos).findViewById(R.id.tv_sort_time);
    }

    /**
     * Builds or rebuilds the time sort of page pos: resets its label, colour and arrow, inflates a
     * fresh popup and replaces the entry in mTimePopList, so a second call also discards the
     * previous time choice from the UI. The query keys are not touched here.
     */
    private void initTimePop(int pos) {
        getTvSortTime(pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortTimePop(pos);
            }
        });
        getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortTime(pos).setText("时间排序");
        getTvSortTime(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_time, null);
        RadioGroup rgTime = (RadioGroup) view.findViewById(R.id.rg_time);
        RadioButton rbReset = (RadioButton) view.findViewById(R.id.rb_reset);
        RadioButton rbNew = (RadioButton) view.findViewById(R.id.rb_new);
        RadioButton rbOld = (RadioButton) view.findViewById(R.id.rb_old);
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // A RadioGroup reports only a change of checked button, so tapping the button
                // already checked does nothing.
                switch (i) {
                    case R.id.rb_reset:
                        getTvSortTime(pos).setText("时间排序");
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        // Removing sort_by and order drops any sort, a price sort included,
                        // because both popups write the same two keys.
                        mMapList.get(pos).remove("sort_by");
                        mMapList.get(pos).remove("order");
                        getTvSortTime(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                        break;
                    case R.id.rb_new:
                        // Rebuilding the price popup resets its label and arrow, since this choice
                        // overwrites the price sort's sort_by and order.
                        initPricePop(pos);
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        getTvSortTime(pos).setText(rbNew.getText());
                        // Newest first: updated_at, descending.
                        mMapList.get(pos).put("sort_by", "updated_at");
                        mMapList.get(pos).put("order", "DESC");
                        getTvSortTime(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));

                        getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    case R.id.rb_old:
                        initPricePop(pos);
                        getTvSortTime(pos).setText(rbOld.getText());
                        // Oldest first: created_at, ascending.
                        mMapList.get(pos).put("sort_by", "created_at");
                        mMapList.get(pos).put("order", "ASC");

                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        getTvSortTime(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    default:
                        break;
                }
                // Reloads first, then closes this page's popup, whose dismiss listener restores
                // the arrow and hides the dim layer.
                mSrlRefresh.autoRefresh();
                mTimePopList.get(mVpMarket.getCurrentItem()).dismiss();
            }
        });
        PopupWindow popupWindowTime = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowTime.setContentView(view);
        // On any dismissal the arrow shows whether a non-default time sort is active, judged by
        // comparing the label with the default text.
        popupWindowTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTvSortTime(pos).getText().equals("时间排序")) {
                    getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
                mVBg.setVisibility(View.GONE);
            }
        });
        mTimePopList.put(pos, popupWindowTime);

    }


    private ChangeDrawableTextView getTvSortPrice(int pos) {
        return (ChangeDrawableTextView) mViews.get(pos).findViewById(R.id.tv_sort_price);
    }

    /**
     * Builds the price sort of page pos the same way initTimePop builds the time sort, replacing
     * the entry in mPricePopList. The two builders call each other only from click handlers, so
     * setup does not recurse.
     */
    private void initPricePop(int pos) {

        getTvSortPrice(pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortPricePop(pos);
            }
        });
        getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortPrice(pos).setText("价格排序");
        getTvSortPrice(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));

        View viewPrice = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_price, null);
        RadioGroup rgSortPrice = (RadioGroup) viewPrice.findViewById(R.id.rg_home_sort_price);
        RadioButton rbPriceReset = (RadioButton) viewPrice.findViewById(R.id.rb_price_reset);
        RadioButton rbLowToHigh = (RadioButton) viewPrice.findViewById(R.id.rb_low_to_high);
        RadioButton rbHighToLow = (RadioButton) viewPrice.findViewById(R.id.rb_high_to_low);

        rgSortPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                switch (i) {
                    case R.id.rb_price_reset:
                        getTvSortPrice(pos).setText("价格排序");
                        rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(pos).remove("sort_by");
                        mMapList.get(pos).remove("order");

                        getTvSortPrice(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                        break;
                    case R.id.rb_low_to_high:
                        // Resets the time sort UI, because both popups share the sort_by and order
                        // keys and only one sort can be active at a time.
                        initTimePop(pos);
                        getTvSortPrice(pos).setText(rbLowToHigh.getText());

                        rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        // Low to high sends price ascending; the high to low case below sends
                        // DESC.
                        mMapList.get(pos).put("sort_by", "price");
                        mMapList.get(pos).put("order", "ASC");
                        getTvSortPrice(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    case R.id.rb_high_to_low:
                        initTimePop(pos);

                        getTvSortPrice(pos).setText(rbHighToLow.getText());

                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        mMapList.get(pos).put("sort_by", "price");
                        mMapList.get(pos).put("order", "DESC");
                        getTvSortPrice(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    default:
                        break;
                }

                // Closes the current page's popup, then reloads with the new sort.
                mPricePopList.get(mVpMarket.getCurrentItem()).dismiss();
                mSrlRefresh.autoRefresh();
            }
        });


        PopupWindow popupWindowPrice = new PopupWindow(viewPrice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        popupWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTvSortPrice(pos).getText().equals("价格排序")) {
                    getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
                mVBg.setVisibility(View.GONE);

            }
        });
        mPricePopList.put(pos, popupWindowPrice);

    }

    private ChangeDrawableTextView getTvSortOther(int pos) {
        return (ChangeDrawableTextView) mViews.get(pos).findViewById(R.id.tv_sort_other);
    }

    /**
     * Builds the filter popup of page pos: a full-screen BottomScreenWindow holding the price
     * entry panel with its keypad, the min and max fields, and six collapsible sections. The tag
     * on tv_sort_other records whether filters are applied, "0" for none and "1" after OK, and the
     * dismiss and toggle code read it to pick the arrow.
     */
    private void initOtherPop(int pos) {
        getTvSortOther(pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortOtherPop(pos);
            }
        });
        getTvSortOther(pos).setTag("0");
        getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        View viewOther = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_other_v2, null);
        otherViewArray.put(pos, viewOther);
        getTvSortOther(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        // Tapping the min or max field sets isSetMinPrice and shows the keypad panel, whose OK and
        // cancel later copy the typed value back into that same field.
        View llChangePrice = viewOther.findViewById(R.id.ll_change_price);
        initChangePricePanel(viewOther);

        TextView mEtMinEdit = (TextView) viewOther.findViewById(R.id.et_min_price);
        TextView mEtMaxEdit = (TextView) viewOther.findViewById(R.id.et_max_price);

        mEtMinEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.e("test-2");
                isSetMinPrice = true;
                llChangePrice.setVisibility(View.VISIBLE);
            }
        });
        mEtMaxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSetMinPrice = false;
                llChangePrice.setVisibility(View.VISIBLE);
            }
        });


        PopupWindow popupWindowOther = new BottomScreenWindow(viewOther, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowOther.setContentView(viewOther);
        // Each section builder stores its list and adapter in the per-page SparseArrays that
        // resetOtherPop and the data callbacks read later.
        initPriceRv(pos, viewOther);
        initVarietyRv(pos, viewOther);
        initShapeRv(pos, viewOther);
        initWaterRv(pos, viewOther);
        initColorRv(pos, viewOther);
        initSizeRv(pos, viewOther);
// 底部的重置和确定，作用都是筛选，点击后都要dismiss pop窗，不同点是重置下的所有选项都会改变成起初状态。
        viewOther.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From now on refreshes go out with onlyForOther set.
                onlyForOther = true;

                // A section whose arrow tag holds Boolean true is collapsed; the price, variety
                // and water headers store that value after an odd number of clicks. The arrow's
                // kept rotation is cleared and the header is clicked once more to expand the
                // section again.
                viewOther.findViewById(R.id.iv_price_control).clearAnimation();
                Boolean booleanPriceControl = (Boolean) viewOther.findViewById(R.id.iv_price_control).getTag();
                if (booleanPriceControl != null && booleanPriceControl) {
                    viewOther.findViewById(R.id.fl_price_control).performClick();
                }

                viewOther.findViewById(R.id.iv_variety_control).clearAnimation();
                Boolean booleanVarietyControl = (Boolean) viewOther.findViewById(R.id.iv_variety_control).getTag();
                if (booleanVarietyControl != null && booleanVarietyControl) {
                    viewOther.findViewById(R.id.fl_variety_control).performClick();
                }

                viewOther.findViewById(R.id.iv_shape_control).clearAnimation();
                Boolean booleanShapeControl = (Boolean) viewOther.findViewById(R.id.iv_shape_control).getTag();
                if (booleanShapeControl != null && booleanShapeControl) {
                    viewOther.findViewById(R.id.fl_shape_control).performClick();
                }

                viewOther.findViewById(R.id.iv_water_control).clearAnimation();
                Boolean booleanWaterControl = (Boolean) viewOther.findViewById(R.id.iv_water_control).getTag();
                if (booleanWaterControl != null && booleanWaterControl) {
                    viewOther.findViewById(R.id.fl_water_control).performClick();
                }

                viewOther.findViewById(R.id.iv_color_control).clearAnimation();
                Boolean booleanColorControl = (Boolean) viewOther.findViewById(R.id.iv_color_control).getTag();
                if (booleanColorControl != null && booleanColorControl) {
                    viewOther.findViewById(R.id.fl_color_control).performClick();
                }

                viewOther.findViewById(R.id.iv_size_control).clearAnimation();
                Boolean booleanSizeControl = (Boolean) viewOther.findViewById(R.id.iv_size_control).getTag();
                if (booleanSizeControl != null && booleanSizeControl) {
                    viewOther.findViewById(R.id.fl_size_control).performClick();
                }

                // resetOtherPop then clears the filter keys, the selections and the tab look,
                // closes the popup and reloads.
                resetOtherPop(pos);
            }
        });

        viewOther.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the filter as applied; it goes back to "0" below if the map holds nothing
                // beyond paging and sort keys.
                getTvSortOther(pos).setTag("1");
                String minPriceStr = mEtMinEdit.getText().toString().trim();
                String maxPriceStr = mEtMaxEdit.getText().toString().trim();
                // Typed bounds count only when positive; in 万元 mode they are multiplied by 10000,
                // so "2.5" is stored as the Float 25000.0. An empty or zero field leaves any
                // price_min or price_max that a price bracket wrote earlier.
                if (DigitUtils.isNumberNoNull(minPriceStr)) {
                    float minPrice = Float.parseFloat(minPriceStr);
                    if (minPrice > 0) {
                        minPrice = !isYuanUnit ? minPrice * 10000 : minPrice;
                        mMapList.get(pos).put("price_min", minPrice);
                    }
                }
                if (DigitUtils.isNumberNoNull(maxPriceStr)) {
                    float maxPrice = Float.parseFloat(maxPriceStr);
                    if (maxPrice > 0) {
                        maxPrice = !isYuanUnit ? maxPrice * 10000 : maxPrice;
                        mMapList.get(pos).put("price_max", maxPrice);
                    }
                }

                // Logs every query parameter of the page.
                for (Map.Entry entry : mMapList.get(pos).entrySet()) {
                    Object mapKey = entry.getKey();// map中的key
                    Object mapValue = entry.getValue();// map中的value
                    Logger.e("key:" + mapKey + "===val:" + mapValue);

                }
                mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();


                // noHasCheck decides the tab's look: with only paging and sort keys left it
                // returns to the unfiltered style.
                if (noHasCheck(pos)) {
                    getTvSortOther(pos).setTag("0");
                    getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                    getTvSortOther(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                } else {
                    getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                    getTvSortOther(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));

                }
                mSrlRefresh.autoRefresh();
            }
        });
        // The arrow follows the tag, so a closed popup still shows whether filters are active.
        popupWindowOther.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTvSortOther(pos).getTag().equals("0")) {
                    getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
            }
        });

        // Appended rather than put at pos: mOtherPopList.get(i) finds page i only because
        // initSorts builds the pages in the order 0, 1, 2.
        mOtherPopList.add(popupWindowOther);

    }

    /**
     * Reports that page pos has no filter: true when the map holds exactly "page", or exactly
     * "page", "sort_by" and "order". {page, sort_by, order} gives true, while {page, sort_by,
     * order, color} has size 4 and gives false. An empty map, or one without "page", counts as
     * filtered.
     */
    public boolean noHasCheck(int pos) {
        if (mMapList.get(pos).size() == 1 && mMapList.get(pos).containsKey("page")) {
            return true;
        } else if (mMapList.get(pos).size() == 3 && mMapList.get(pos).containsKey("sort_by") &&
                mMapList.get(pos).containsKey("order") &&
                mMapList.get(pos).containsKey("page")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Six adapters have their selection cleared with -1 and their keys leave the filter map; the
     * section reset lists and refresh follow.
     */
    void resetOtherPop(int pos) {
        mMarketFilterPriceAdapterList.get(pos).setLastClickPos(-1);
        mCategoryAdapterList.get(pos).setLastClickPos(-1);
        mMarketShapeAdapterList.get(pos).setLastClickPos(-1);
        mSizeAdapterList.get(pos).setLastClickPos(-1);
        mColorAdapterList.get(pos).setLastClickPos(-1);
        mWaterAdapterList.get(pos).setLastClickPos(-1);
        // These six keys are the ones written by the filter sections and the OK button; sort_by
        // and order stay, so a time or price sort survives the reset.
        mMapList.get(pos).remove("price_min");
        mMapList.get(pos).remove("price_max");
        mMapList.get(pos).remove("category_id");
        mMapList.get(pos).remove("size");
        mMapList.get(pos).remove("color");
        mMapList.get(pos).remove("material");
        // Refills the current page's menus and starts a reload.
        resetOtherDatas();
        getTvSortOther(pos).setTag("0");
        getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortOther(pos).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        // Closes the filter popup of the current page, which is the page whose popup the reset
        // button sits in.
        mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();


    }


    /**
     * Sets up the price entry panel of one filter popup: the length watcher on etPrice, the
     * keypad, and the 万 and 元 unit buttons.
     */
    private void initChangePricePanel(View viewOther) {

        TextView mTvMinEditUnit = (TextView) viewOther.findViewById(R.id.tv_unit_min_hint);
        TextView mTvMaxEditUnit = (TextView) viewOther.findViewById(R.id.tv_unit_max_hint);
        EditText etPrice = (EditText) viewOther.findViewById(R.id.et_price);
        ColorTextView tv_wang = (ColorTextView) viewOther.findViewById(R.id.tv_wang);
        ColorTextView tv_yuan = (ColorTextView) viewOther.findViewById(R.id.tv_yuan);
        TextView mTvPricePreview = (TextView) viewOther.findViewById(R.id.tv_price_preview);

        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));

        initKeyBoard(viewOther, etPrice);
        // Both unit buttons share this logic: isYuanUnit becomes true only when the clicked view
        // is tv_yuan, so tv_wang sets it false. The flag is a field, so the unit picked here also
        // applies to the other pages' popups.
        tv_wang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isYuanUnit = view.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(mTvMinEditUnit, mTvMaxEditUnit, tv_wang, tv_yuan);
                // Redraws the preview in the new unit from the text already typed.
                initSalePrice(viewOther, etPrice.getText().toString().trim());
            }
        });
        tv_yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isYuanUnit = view.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(mTvMinEditUnit, mTvMaxEditUnit, tv_wang, tv_yuan);
                initSalePrice(viewOther, etPrice.getText().toString().trim());

            }
        });

    }


    /**
     * Writes the unit suffix into both labels and styles the unit buttons as a pair: the selected
     * one gets a main_color_2 fill, white text and no border, the other a white fill, main_color_2
     * text and a 1dp main_color_2 border.
     */
    private void changeStatusPriceUnit(TextView mTvMinEditUnit, TextView mTvMaxEditUnit, ColorTextView tv_wang, ColorTextView tv_yuan) {
        if (isYuanUnit) {
            mTvMinEditUnit.setText("元");
            mTvMaxEditUnit.setText("元");
        } else {
            mTvMinEditUnit.setText("万元");
            mTvMaxEditUnit.setText("万元");
        }

        tv_yuan.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tv_yuan.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tv_yuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tv_yuan.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));


        tv_wang.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tv_wang.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, !isYuanUnit ? R.color.main_color_2 : R.color.white));
        tv_wang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tv_wang.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));

    }

    /**
     * Watcher on etPrice: every change redraws the preview, and afterTextChanged removes leading
     * characters that are not allowed.
     */
    class MyTextPriceWatcher implements TextWatcher {
        private View mView;

        public MyTextPriceWatcher(View mView) {
            this.mView = mView;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initSalePrice(mView, s.toString());
        }

        @Override
        public void afterTextChanged(Editable edit) {
            String editable = edit.toString();
            // Text starting with "." is cleared in both units; in 元 mode text starting with "0" is
            // cleared as well, so a lone "0" cannot stay, while in 万元 mode "0.5" is accepted.
            // Clearing triggers onTextChanged again, which empties the preview.
            if (editable.startsWith(".")) {
                edit.clear();
            } else if (isYuanUnit && editable.startsWith("0")) {
                edit.clear();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    }

    /**
     * Full reset of the current page: menus refilled, the whole query map cleared, sort keys and
     * paging included, then a reload.
     */
    private void resetDatas() {
        resetOtherMenuDatas();
        mMapList.get(mVpMarket.getCurrentItem()).clear();
        mSrlRefresh.autoRefresh();
    }

    /**
     * Refills the menus but keeps the query map, then reloads.
     */
    private void resetOtherDatas() {
        resetOtherMenuDatas();
        mSrlRefresh.autoRefresh();
    }

    /**
     * Builds the shape section of page pos: a three-column grid that does not scroll on its own, a
     * collapsible header, and a hint that shows the chosen shape while collapsed. A second call
     * for the same page replaces its list and adapter in the SparseArrays, which initVarietyRv
     * relies on to show the children of a newly chosen variety.
     */
    private void initShapeRv(int pos, View viewOther) {
        TextView tvShapeHint = (TextView) viewOther.findViewById(R.id.tv_shape_right_hint);
        FrameLayout flShapeControl = (FrameLayout) viewOther.findViewById(R.id.fl_shape_control);
        ImageView ivShapeControl = (ImageView) viewOther.findViewById(R.id.iv_shape_control);
        RecyclerView mRvShape = (RecyclerView) viewOther.findViewById(R.id.rv_shape);

        mShapeRvs.put(pos, mRvShape);

        tvShapeHint.setText("");
        tvShapeHint.setVisibility(View.GONE);
        // One-element arrays let the listeners below change these values; each call gets its own
        // set.
        final boolean[] shapeclose = {false};
        final int[] shapeHeight = {0};
        final boolean[] rotation = new boolean[1];

        // getHeight returns 0 before layout, so the expanded height is read in a post that runs
        // after the first layout pass.
        mRvShape.post(new Runnable() {
            @Override
            public void run() {
                shapeHeight[0] = mRvShape.getHeight();
            }
        });

        ivShapeControl.clearAnimation();
        // Each click flips the arrow by 180 degrees, kept with setFillAfter, and animates the grid
        // between its measured height and 55dp; while collapsed the hint shows the chosen title.
        flShapeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotation[0]) {
                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ra.start();
                    ivShapeControl.startAnimation(ra);
                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivShapeControl.startAnimation(rotateAnimation);
                }
                rotation[0] = !rotation[0];

                if (shapeclose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvShape, DensityUtils.dp2px(55), shapeHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvShape, shapeHeight[0], DensityUtils.dp2px(55));
                }
                shapeclose[0] = !shapeclose[0];
                tvShapeHint.setVisibility(shapeclose[0] ? View.VISIBLE : View.GONE);
            }
        });

        final List<CategoryOrSpec> shapeDatas = new ArrayList<>();
        mShapeList.put(pos, shapeDatas);
        View shapePanelView = viewOther.findViewById(R.id.ll_shape_panel);
        // Appended, so for the first call per page its index is the page index that
        // resetOtherMenuDatas and initVarietyRv read.
        mShapeViews.add(shapePanelView);
        final MarketCategoryOrSpecAdapter shapeAdapterTemp = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mShapeList.get(pos));
        mMarketShapeAdapterList.put(pos, shapeAdapterTemp);
        mRvShape.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvShape.setAdapter(shapeAdapterTemp);
        mRvShape.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CategoryOrSpec categoryOrSpec = mShapeList.get(pos).get(i);
                if (categoryOrSpec != null) {
                    // Tapping the item clicked last is a deselect: category_id falls back to the
                    // chosen variety's id through categoryPoses, and a title containing "镯" hides
                    // the size panel again.
                    if (mMarketShapeAdapterList.get(pos).getLastClickPos() == i) {
                        mMapList.get(mVpMarket.getCurrentItem()).put("category_id", mCategoryList.get(mVpMarket.getCurrentItem()).get(categoryPoses[pos]).getId());
                        tvShapeHint.setText("");
                        if (categoryOrSpec.getTitle().contains("镯")) {
                            mSizeViews.get(pos).setVisibility(View.GONE);
                        }

                    } else {
                        // A new shape whose title contains "镯" shows the size panel and, if the
                        // size grid's height was never stored, measures it after the next layout.
                        // The shape's id then replaces category_id.
                        if (categoryOrSpec.getTitle().contains("镯")) {
                            mSizeViews.get(pos).setVisibility(View.VISIBLE);
                            mSizeRvs.get(pos).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSizeHeight.get(pos)[0] == 0) {
                                        mSizeHeight.get(pos)[0] = mSizeRvs.get(pos).getHeight();
                                    }
                                }
                            });
                        }
                        Logger.e("put-category-2");

                        tvShapeHint.setText(categoryOrSpec.getTitle());
                        mMapList.get(mVpMarket.getCurrentItem()).put("category_id", categoryOrSpec.getId());
                    }
                }
            }
        });

    }


    /**
     * Builds the size section of page pos; its RecyclerView and height holder go into mSizeRvs and
     * mSizeHeight so the shape handler can show and measure it.
     */
    private void initSizeRv(int pos, View viewOther) {
        TextView tvSizeHint = (TextView) viewOther.findViewById(R.id.tv_size_right_hint);
        FrameLayout flSizeControl = (FrameLayout) viewOther.findViewById(R.id.fl_size_control);
        ImageView ivSizeControl = (ImageView) viewOther.findViewById(R.id.iv_size_control);
        RecyclerView mRvSize = (RecyclerView) viewOther.findViewById(R.id.rv_size);

        tvSizeHint.setText("");
        tvSizeHint.setVisibility(View.GONE);
        final boolean[] sizeClose = {false};
        final int[] sizeHeight = {0};
        final boolean[] rotation = new boolean[1];

        mSizeHeight.put(pos, sizeHeight);
        mSizeRvs.put(pos, mRvSize);
        //page的设置
        if (mAllSpecs != null && mAllSpecs.size() > 0) {
            // Once specs have arrived, the grid height fits all sizes at 50 per row plus 2,
            // converted with dp2px: with 7 sizes, 7 % 3 is 1, so 7 / 3 + 1 gives 3 rows and 152.
            // During the first setup mAllSpecs is still empty, so this takes effect when
            // initVarietyRv rebuilds the section.
            int page = mAllSpecs.get(0).getChildren().get(2).getChildren().size() % 3 == 0 ? mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 : mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 + 1;
            mSizeRvs.get(pos).getLayoutParams().height = DensityUtils.dp2px(page * 50 + 2);

        }


/*再次打开后，高度为0，要先测量*/
        mSizeRvs.get(pos).post(new Runnable() {
            @Override
            public void run() {
                mSizeHeight.get(pos)[0] = mSizeRvs.get(pos).getHeight();
            }
        });

        ivSizeControl.clearAnimation();
        flSizeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotation[0]) {

                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivSizeControl.startAnimation(ra);

                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivSizeControl.startAnimation(rotateAnimation);
                }
                rotation[0] = !rotation[0];

                if (sizeClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mSizeRvs.get(pos), DensityUtils.dp2px(55), mSizeHeight.get(pos)[0]);

                } else {
                    PropertyAnimUtils.goneAnimForHeight(mSizeRvs.get(pos), mSizeHeight.get(pos)[0], DensityUtils.dp2px(55));

                }
                sizeClose[0] = !sizeClose[0];
                tvSizeHint.setVisibility(sizeClose[0] ? View.VISIBLE : View.GONE);
            }
        });

        final List<CategoryOrSpec> sizeDatas = new ArrayList<>();
        mSizeList.put(pos, sizeDatas);
        View sizePanelView = viewOther.findViewById(R.id.ll_size_panel);
        mSizeViews.add(sizePanelView);
        final MarketCategoryOrSpecAdapter sizeAdapterTemp = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mSizeList.get(pos));
        mSizeAdapterList.put(pos, sizeAdapterTemp);
        mSizeRvs.get(pos).setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mSizeRvs.get(pos).setAdapter(sizeAdapterTemp);
        mSizeRvs.get(pos).addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CategoryOrSpec categoryOrSpec = mSizeList.get(pos).get(i);
                if (categoryOrSpec != null) {
                    // Tapping the selected size again removes "size"; a different size is sent by
                    // its title, not by its id.
                    if (mSizeAdapterList.get(pos).getLastClickPos() == i) {

                        mMapList.get(mVpMarket.getCurrentItem()).remove("size");
                        Logger.e("remove-size");
                        tvSizeHint.setText("");

                    } else {
                        Logger.e("put-size");

                        tvSizeHint.setText(mSizeList.get(pos).get(i).getTitle());

                        mMapList.get(mVpMarket.getCurrentItem()).put("size", mSizeList.get(pos).get(i).getTitle());
                    }
                }
            }
        });

    }

    /**
     * Builds the colour section of page pos in the same way as the shape section; the chosen
     * colour is sent under "color" as its title.
     */
    private void initColorRv(int pos, View viewOther) {
        TextView tvColorHint = (TextView) viewOther.findViewById(R.id.tv_color_right_hint);
        FrameLayout flColorControl = (FrameLayout) viewOther.findViewById(R.id.fl_color_control);
        ImageView ivColorControl = (ImageView) viewOther.findViewById(R.id.iv_color_control);
        RecyclerView mRvColor = (RecyclerView) viewOther.findViewById(R.id.rv_color);

        final boolean[] colorClose = {false};
        final boolean[] rotation = new boolean[1];
        final int[] colorHeight = {0};
        tvColorHint.setText("");
        tvColorHint.setVisibility(View.GONE);

       /*再次打开后，高度为0，要先测量*/
        mRvColor.post(new Runnable() {
            @Override
            public void run() {
                colorHeight[0] = mRvColor.getHeight();
            }
        });

        ivColorControl.clearAnimation();
        flColorControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivColorControl.animate().rotationBy(180).setDuration(300);
                if (rotation[0]) {

                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivColorControl.startAnimation(ra);

                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivColorControl.startAnimation(rotateAnimation);
                }
                rotation[0] = !rotation[0];

                if (colorClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvColor, DensityUtils.dp2px(55), colorHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvColor, colorHeight[0], DensityUtils.dp2px(55));
                }
                colorClose[0] = !colorClose[0];
                tvColorHint.setVisibility(colorClose[0] ? View.VISIBLE : View.GONE);
            }
        });

        final List<CategoryOrSpec> colorDatas = new ArrayList<>();
        mColorList.put(pos, colorDatas);

        final MarketCategoryOrSpecAdapter colorAdapterTemp = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mColorList.get(pos));
        mColorAdapterList.put(pos, colorAdapterTemp);
        mRvColor.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvColor.setAdapter(colorAdapterTemp);
        mRvColor.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CategoryOrSpec categoryOrSpec = mColorList.get(pos).get(i);
                if (categoryOrSpec != null) {
                    if (mColorAdapterList.get(pos).getLastClickPos() == i) {
                        mMapList.get(mVpMarket.getCurrentItem()).remove("color");
                        Logger.e("remove-color");
                        tvColorHint.setText("");
                    } else {
                        Logger.e("put-color");
                        tvColorHint.setText(mColorList.get(pos).get(i).getTitle());
                        mMapList.get(mVpMarket.getCurrentItem()).put("color", mColorList.get(pos).get(i).getTitle());
                    }
                }
            }
        });
    }

    /**
     * Sets up collapsible headers for the variety, material, shape, colour and size sections of
     * one filter view, without adapters or item handlers; like initSizeRv it also replaces the
     * page's entries in mSizeHeight and mSizeRvs.
     */
    private void initRightControlWithText(int pos, View viewOther) {
        TextView tvVarietyHint = (TextView) viewOther.findViewById(R.id.tv_variety_right_hint);
        FrameLayout flVarietyControl = (FrameLayout) viewOther.findViewById(R.id.fl_variety_control);
        ImageView ivVarietyControl = (ImageView) viewOther.findViewById(R.id.iv_variety_control);
        RecyclerView mRvVariety = (RecyclerView) viewOther.findViewById(R.id.rv_variety);
        tvVarietyHint.setText("");
        final boolean[] varietyClose = {false};
        final int[] varietyHeight = {0};

       /*再次打开后，高度为0，要先测量*/
        mRvVariety.post(new Runnable() {
            @Override
            public void run() {
                varietyHeight[0] = mRvVariety.getHeight();
            }
        });
        flVarietyControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These headers turn the arrow with a view property animation, and the variety,
                // material and colour headers here keep no separate rotation flag.
                ivVarietyControl.animate().rotationBy(180).setDuration(300);
                if (varietyClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvVariety, DensityUtils.dp2px(55), varietyHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvVariety, varietyHeight[0], DensityUtils.dp2px(55));
                }
                varietyClose[0] = !varietyClose[0];
                tvVarietyHint.setVisibility(varietyClose[0] ? View.VISIBLE : View.GONE);
            }
        });
        TextView tvWaterHint = (TextView) viewOther.findViewById(R.id.tv_water_right_hint);
        FrameLayout flWaterControl = (FrameLayout) viewOther.findViewById(R.id.fl_water_control);
        ImageView ivWaterControl = (ImageView) viewOther.findViewById(R.id.iv_water_control);
        RecyclerView mRvWater = (RecyclerView) viewOther.findViewById(R.id.rv_water);
        tvWaterHint.setText("");
        tvWaterHint.setVisibility(View.GONE);
        final boolean[] waterClose = {false};
        final int[] waterHeight = {0};
        mRvWater.post(new Runnable() {
            @Override
            public void run() {
                waterHeight[0] = mRvWater.getHeight();
            }
        });
        flWaterControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivWaterControl.animate().rotationBy(180).setDuration(300);
                if (waterClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvWater, DensityUtils.dp2px(55), waterHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvWater, waterHeight[0], DensityUtils.dp2px(55));
                }
                waterClose[0] = !waterClose[0];
                tvWaterHint.setVisibility(waterClose[0] ? View.VISIBLE : View.GONE);
            }
        });

        TextView tvShapeHint = (TextView) viewOther.findViewById(R.id.tv_shape_right_hint);
        FrameLayout flShapeControl = (FrameLayout) viewOther.findViewById(R.id.fl_shape_control);
        ImageView ivShapeControl = (ImageView) viewOther.findViewById(R.id.iv_shape_control);
        RecyclerView mRvShape = (RecyclerView) viewOther.findViewById(R.id.rv_shape);

        tvShapeHint.setText("");
        tvShapeHint.setVisibility(View.GONE);
        final boolean[] shapeclose = {false};
        final int[] shapeHeight = {0};
        final boolean[] rotation = new boolean[1];

        mRvShape.post(new Runnable() {
            @Override
            public void run() {
                shapeHeight[0] = mRvShape.getHeight();
            }
        });

        ivShapeControl.clearAnimation();
        flShapeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotation[0]) {

                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ra.start();
                    ivShapeControl.startAnimation(ra);

                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivShapeControl.startAnimation(rotateAnimation);
                }
                rotation[0] = !rotation[0];

                if (shapeclose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvShape, DensityUtils.dp2px(55), shapeHeight[0]);

                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvShape, shapeHeight[0], DensityUtils.dp2px(55));
                }
                shapeclose[0] = !shapeclose[0];
                tvShapeHint.setVisibility(shapeclose[0] ? View.VISIBLE : View.GONE);
            }
        });


// 下面是color

        TextView tvColorHint = (TextView) viewOther.findViewById(R.id.tv_color_right_hint);
        FrameLayout flColorControl = (FrameLayout) viewOther.findViewById(R.id.fl_color_control);
        ImageView ivColorControl = (ImageView) viewOther.findViewById(R.id.iv_color_control);
        RecyclerView mRvColor = (RecyclerView) viewOther.findViewById(R.id.rv_color);

        final boolean[] colorClose = {false};
        final int[] colorHeight = {0};
        tvColorHint.setText("");
        tvColorHint.setVisibility(View.GONE);


       /*再次打开后，高度为0，要先测量*/
        mRvColor.post(new Runnable() {
            @Override
            public void run() {
                colorHeight[0] = mRvColor.getHeight();
            }
        });

        flColorControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivColorControl.animate().rotationBy(180).setDuration(300);
                if (colorClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvColor, DensityUtils.dp2px(55), colorHeight[0]);

                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvColor, colorHeight[0], DensityUtils.dp2px(55));
                }
                colorClose[0] = !colorClose[0];
                tvColorHint.setVisibility(colorClose[0] ? View.VISIBLE : View.GONE);
            }
        });

// 下面是size

        TextView tvSizeHint = (TextView) viewOther.findViewById(R.id.tv_size_right_hint);
        FrameLayout flSizeControl = (FrameLayout) viewOther.findViewById(R.id.fl_size_control);
        ImageView ivSizeControl = (ImageView) viewOther.findViewById(R.id.iv_size_control);
        RecyclerView mRvSize = (RecyclerView) viewOther.findViewById(R.id.rv_size);

        tvSizeHint.setText("");
        tvSizeHint.setVisibility(View.GONE);
        final boolean[] sizeClose = {false};
        final int[] sizeHeight = {0};
        final boolean[] rotation2 = new boolean[1];

        mSizeHeight.put(pos, sizeHeight);
        mSizeRvs.put(pos, mRvSize);
        //page的设置
        if (mAllSpecs != null && mAllSpecs.size() > 0) {
            int page = mAllSpecs.get(0).getChildren().get(2).getChildren().size() % 3 == 0 ? mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 : mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 + 1;
            mSizeRvs.get(pos).getLayoutParams().height = DensityUtils.dp2px(page * 50 + 2);

        }


/*再次打开后，高度为0，要先测量*/
        mSizeRvs.get(pos).post(new Runnable() {
            @Override
            public void run() {
                mSizeHeight.get(pos)[0] = mSizeRvs.get(pos).getHeight();
            }
        });

        ivSizeControl.clearAnimation();
        flSizeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotation2[0]) {

                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivSizeControl.startAnimation(ra);

                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivSizeControl.startAnimation(rotateAnimation);
                }
                rotation2[0] = !rotation2[0];

                if (sizeClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mSizeRvs.get(pos), DensityUtils.dp2px(55), mSizeHeight.get(pos)[0]);

                } else {
                    PropertyAnimUtils.goneAnimForHeight(mSizeRvs.get(pos), mSizeHeight.get(pos)[0], DensityUtils.dp2px(55));

                }
                sizeClose[0] = !sizeClose[0];
                tvSizeHint.setVisibility(sizeClose[0] ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Builds the material section of page pos; the chosen entry's title is sent under "material".
     */
    private void initWaterRv(int pos, View viewOther) {
        TextView tvWaterHint = (TextView) viewOther.findViewById(R.id.tv_water_right_hint);
        FrameLayout flWaterControl = (FrameLayout) viewOther.findViewById(R.id.fl_water_control);
        ImageView ivWaterControl = (ImageView) viewOther.findViewById(R.id.iv_water_control);
        RecyclerView mRvWater = (RecyclerView) viewOther.findViewById(R.id.rv_water);

        tvWaterHint.setText("");
        tvWaterHint.setVisibility(View.GONE);
        final boolean[] waterClose = {false};
        final boolean[] rotation = new boolean[1];
        final int[] waterHeight = {0};
        mRvWater.post(new Runnable() {
            @Override
            public void run() {
                waterHeight[0] = mRvWater.getHeight();
            }
        });

        ivWaterControl.clearAnimation();
        flWaterControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotation[0]) {
                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivWaterControl.startAnimation(ra);
                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivWaterControl.startAnimation(rotateAnimation);
                }
                rotation[0] = !rotation[0];
                // The tag mirrors the collapsed state, true after an odd number of clicks, and the
                // filter reset button reads it.
                ivWaterControl.setTag(rotation[0]);
                if (waterClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvWater, DensityUtils.dp2px(55), waterHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvWater, waterHeight[0], DensityUtils.dp2px(55));
                }
                waterClose[0] = !waterClose[0];
                tvWaterHint.setVisibility(waterClose[0] ? View.VISIBLE : View.GONE);
            }
        });


        final List<CategoryOrSpec> waterDatas = new ArrayList<>();
        mWaterList.put(pos, waterDatas);
        final MarketCategoryOrSpecAdapter waterAdapterTemp = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mWaterList.get(pos));
        mWaterAdapterList.put(pos, waterAdapterTemp);
        mRvWater.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvWater.setAdapter(waterAdapterTemp);
        mRvWater.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CategoryOrSpec categoryOrSpec = mWaterList.get(pos).get(i);
                if (categoryOrSpec != null) {
                    if (mWaterAdapterList.get(pos).getLastClickPos() == i) {
                        mMapList.get(mVpMarket.getCurrentItem()).remove("material");
                        tvWaterHint.setText("");
                        Logger.e("remove-water");

                    } else {
                        Logger.e("put-water");
                        tvWaterHint.setText(categoryOrSpec.getTitle());
                        mMapList.get(mVpMarket.getCurrentItem()).put("material", categoryOrSpec.getTitle());
                    }
                }

            }
        });

    }

    /**
     * Per page, the position in the variety list of the last chosen variety that had children;
     * deselecting a shape restores category_id from it. initSorts sizes it to the page count.
     */
    private int[] categoryPoses;

    /**
     * Builds the variety section of page pos from the top-level category list. Choosing a variety
     * with children rebuilds the shape and size sections of that page and fills them from the
     * variety's children and the spec tree.
     */
    private void initVarietyRv(int pos, View viewOther) {
        TextView tvVarietyHint = (TextView) viewOther.findViewById(R.id.tv_variety_right_hint);
        FrameLayout flVarietyControl = (FrameLayout) viewOther.findViewById(R.id.fl_variety_control);
        ImageView ivVarietyControl = (ImageView) viewOther.findViewById(R.id.iv_variety_control);
        RecyclerView mRvVariety = (RecyclerView) viewOther.findViewById(R.id.rv_variety);
        tvVarietyHint.setText("");
        final boolean[] varietyClose = {false};
        final boolean[] rotation = new boolean[1];
        final int[] varietyHeight = {0};

        mRvVariety.post(new Runnable() {
            @Override
            public void run() {
                varietyHeight[0] = mRvVariety.getHeight();
            }
        });
        ivVarietyControl.clearAnimation();
        flVarietyControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotation[0]) {
                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivVarietyControl.startAnimation(ra);
                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivVarietyControl.startAnimation(rotateAnimation);

                }
                rotation[0] = !rotation[0];
                ivVarietyControl.setTag(rotation[0]);
                if (varietyClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvVariety, DensityUtils.dp2px(55), varietyHeight[0]);

                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvVariety, varietyHeight[0], DensityUtils.dp2px(55));
                }
                varietyClose[0] = !varietyClose[0];
                tvVarietyHint.setVisibility(varietyClose[0] ? View.VISIBLE : View.GONE);
            }
        });

        final List<CategoryOrSpec> categoryDatas = new ArrayList<>();
        mCategoryList.put(pos, categoryDatas);
        final MarketCategoryOrSpecV2Adapter categoryAdapterTemp = new MarketCategoryOrSpecV2Adapter(R.layout.item_home_menu, mCategoryList.get(pos));
        mCategoryAdapterList.put(pos, categoryAdapterTemp);
        mRvVariety.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvVariety.setAdapter(categoryAdapterTemp);
        mRvVariety.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Lists and adapters are read at the current pager item, which matches pos because
                // only the current page's filter popup is ever shown.
                CategoryOrSpec categoryOrSpec = mCategoryList.get(mVpMarket.getCurrentItem()).get(i);
                if (categoryOrSpec != null) {
                    // Deselecting the variety drops category_id and size and hides the shape and
                    // size panels.
                    if (mCategoryAdapterList.get(mVpMarket.getCurrentItem()).getLastClickPos() == i) {
                        mMapList.get(mVpMarket.getCurrentItem()).remove("category_id");
                        mMapList.get(mVpMarket.getCurrentItem()).remove("size");
                        mSizeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
                        mShapeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
                        tvVarietyHint.setText("");
                    } else {
                        if (categoryOrSpec.getChildren() != null && categoryOrSpec.getChildren().size() > 0) {
                            // The rebuild that follows gives the shape and size sections new lists
                            // and adapters in an expanded, unselected state; the size panel stays
                            // hidden until a shape needs it, and any old size choice is removed.
                            // It needs mAllSpecs loaded, since the sizes come from entry 0, child
                            // 2.
                            Logger.e("child-size:" + categoryOrSpec.getChildren().size() + " index:" + pos + "  vp-index:"
                                    + mVpMarket.getCurrentItem());
                            //添加子类型
                            initShapeRv(pos, viewOther);
                            mShapeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.VISIBLE);
                            mShapeList.get(mVpMarket.getCurrentItem()).clear();
                            mShapeList.get(mVpMarket.getCurrentItem()).addAll(categoryOrSpec.getChildren());
                            initSizeRv(pos, viewOther);

                            mSizeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
                            mSizeList.get(mVpMarket.getCurrentItem()).clear();
                            mSizeList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
                            mMapList.get(mVpMarket.getCurrentItem()).remove("size");


                            // Fits the shape grid to its rows: 4 children give 4 % 3 = 1, so 4 / 3
                            // + 1 = 2 rows and 102.
                            int page = categoryOrSpec.getChildren().size() % 3 == 0 ? categoryOrSpec.getChildren().size() / 3 : categoryOrSpec.getChildren().size() / 3 + 1;
                            mShapeRvs.get(pos).getLayoutParams().height = DensityUtils.dp2px(page * 50 + 2);


                            tvVarietyHint.setText(categoryOrSpec.getTitle());

                            categoryPoses[pos] = i;

                        }
                        // Runs for every new choice, with or without children: the adapters are
                        // notified and category_id becomes the variety's id.
                        mMarketShapeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
                        mSizeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
                        mMapList.get(mVpMarket.getCurrentItem()).put("category_id", categoryOrSpec.getId());
                    }

                }
            }
        });
    }

    /**
     * Builds the price bracket section of page pos: a collapsible header that folds to 100dp
     * instead of 55dp, and a grid of twelve fixed brackets.
     */
    private void initPriceRv(int pos, View viewOther) {

        FrameLayout flPriceControl = (FrameLayout) viewOther.findViewById(R.id.fl_price_control);
        ImageView ivSortPriceControl = (ImageView) viewOther.findViewById(R.id.iv_price_control);
        RelativeLayout mRlPriceContainer = (RelativeLayout) viewOther.findViewById(R.id.rl_price_child);
        final boolean[] close = {false};
        final int[] childViewHeight = {0};

        mRlPriceContainer.post(new Runnable() {
            @Override
            public void run() {
                childViewHeight[0] = mRlPriceContainer.getHeight();
            }
        });

        final boolean[] rotation = new boolean[1];

        ivSortPriceControl.clearAnimation();
        flPriceControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rotation[0]) {
                    RotateAnimation ra = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivSortPriceControl.startAnimation(ra);

                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(300);
                    ivSortPriceControl.startAnimation(rotateAnimation);
                }

                rotation[0] = !rotation[0];
                // The tag holds true while the section is collapsed; the filter reset button reads
                // it.
                ivSortPriceControl.setTag(rotation[0]);


                if (close[0]) { //打开
                    PropertyAnimUtils.visibleAnimForHeight(mRlPriceContainer, DensityUtils.dp2px(100), childViewHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRlPriceContainer, childViewHeight[0], DensityUtils.dp2px(100));
                }

                close[0] = !close[0];
            }
        });

        // Brackets in 元; each starts one above the previous upper bound, and the last runs up to
        // 999999999. resetPricePopDatas holds the same list, so edits belong in both.
        List<Price> prices = new ArrayList<>();
        prices.add(new Price("3千以下", 0, 3000));
        prices.add(new Price("3千～6千", 3001, 6000));
        prices.add(new Price("6千～1万", 6001, 10000));
        prices.add(new Price("1万～3万", 10001, 30000));
        prices.add(new Price("3万～6万", 30001, 60000));
        prices.add(new Price("6万～10万", 60001, 100000));
        prices.add(new Price("10万～30万", 100001, 300000));
        prices.add(new Price("30万～60万", 300001, 600000));
        prices.add(new Price("60万～100万", 600001, 1000000));
        prices.add(new Price("100万～300万", 1000001, 3000000));
        prices.add(new Price("300万～600万", 3000001, 6000000));
        prices.add(new Price("600万以上", 6000001, 999999999));

        mPriceList.put(pos, prices);
        MarketFilterPriceAdapter titleIndicatorAdapter = new MarketFilterPriceAdapter(R.layout.item_home_menu, mPriceList.get(pos));
        // No bracket starts out selected.
        titleIndicatorAdapter.setLastClickPos(-1);
        titleIndicatorAdapter.notifyDataSetChanged();
        mMarketFilterPriceAdapterList.put(pos, titleIndicatorAdapter);
        RecyclerView mRvFilterPrice = (RecyclerView) viewOther.findViewById(R.id.rv_price);
        mRvFilterPrice.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvFilterPrice.setAdapter(titleIndicatorAdapter);
        mRvFilterPrice.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Tapping the selected bracket again removes both bounds; another bracket writes
                // its minValue and maxValue, which a positive typed bound replaces when OK is
                // pressed.
                if (mMarketFilterPriceAdapterList.get(pos).getLastClickPos() == i) {
                    mMapList.get(mVpMarket.getCurrentItem()).remove("price_min");
                    mMapList.get(mVpMarket.getCurrentItem()).remove("price_max");
                    Logger.e("remove-price");
                } else {
                    Logger.e("put-price");
                    mMapList.get(mVpMarket.getCurrentItem()).put("price_min", mPriceList.get(mVpMarket.getCurrentItem()).get(i).minValue);
                    mMapList.get(mVpMarket.getCurrentItem()).put("price_max", mPriceList.get(mVpMarket.getCurrentItem()).get(i).maxValue);
                }
            }
        });
    }


    /**
     * Replaces the current page's brackets with the same twelve defaults and redraws the grid; the
     * selection itself is cleared by resetOtherPop.
     */
    public void resetPricePopDatas() {
        mPriceList.get(mVpMarket.getCurrentItem()).clear();
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("3千以下", 0, 3000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("3千～6千", 3001, 6000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("6千～1万", 6001, 10000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("1万～3万", 10001, 30000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("3万～6万", 30001, 60000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("6万～10万", 60001, 100000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("10万～30万", 100001, 300000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("30万～60万", 300001, 600000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("60万～100万", 600001, 1000000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("100万～300万", 1000001, 3000000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("300万～600万", 3000001, 6000000));
        mPriceList.get(mVpMarket.getCurrentItem()).add(new Price("600万以上", 6000001, 999999999));

        mMarketFilterPriceAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter();
    }

    /**
     * Shared click handler. The two market images collapse the app bar with animation and jump to
     * page 1 or 2 with the matching tab; the post button opens DeliveryHomeFrag only after
     * App.checkLogin passes; the to-top button scrolls the current page and hides itself; the
     * search entries close the popups and open ProductSearchFragTemp. Both screen switches go
     * through FragHelper.switchFragHasBack into act_home.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_self_operated:
                    mAppbar.setExpanded(false, true);
                    mVpMarket.setCurrentItem(1);
                    mXtabLayout.getTabAt(1).select();
                    break;
                case R.id.iv_beijing_market:
                    mAppbar.setExpanded(false, true);
                    mVpMarket.setCurrentItem(2);
                    mXtabLayout.getTabAt(2).select();
                    break;

                case R.id.iv_find_goods_to_post:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, HomeFragV4.this, DeliveryHomeFrag.getInstance(2, "我的找货"));
                    }
                    break;
                case R.id.fl_to_top:
                    ((MarketFragV4) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(true);
                    mFlToTop.animate().alpha(0).scaleX(0f).scaleY(0f).setDuration(200);
                    break;
                //跳到该搜索的页面
                case R.id.ll_zhangkai:
                case R.id.tv_setting_2:
                    closeAllPop();

                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, HomeFragV4.this, ProductSearchFragTemp.getInstance());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Anchor below which every sort popup of page pos drops down.
     */
    private View getLlSortPanel(int pos) {
        return mViews.get(pos).findViewById(R.id.ll_sort_panel);
    }


    /**
     * Toggles the current page's price popup. resetAllPop(1) first closes a showing time or filter
     * popup and hides the dim layer; opening then shows the dim layer and an up arrow, and closing
     * picks the arrow from the label.
     */
    private void showOrHideSortPricePop(int pos) {
        resetAllPop(1);

        if (mPricePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mPricePopList.get(mVpMarket.getCurrentItem()).dismiss();
            if (getTvSortPrice(pos).getText().equals("价格排序")) {
                getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);

            } else {
                getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }

        } else {
            mPricePopList.get(mVpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(pos));
            mVBg.setVisibility(View.VISIBLE);
            getTvSortPrice(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);

        }

    }


    /**
     * Same toggle for the time popup, with resetAllPop(2) closing the other two first.
     */
    private void showOrHideSortTimePop(int pos) {
        resetAllPop(2);
        if (mTimePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mTimePopList.get(mVpMarket.getCurrentItem()).dismiss();
            if (getTvSortTime(pos).getText().equals("时间排序")) {
                getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);

            } else {
                getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }

        } else {
            mTimePopList.get(mVpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(pos));
            mVBg.setVisibility(View.VISIBLE);
            getTvSortTime(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }


    /**
     * Same toggle for the filter popup; it fills the screen, so the dim layer stays hidden, and
     * the arrow follows the tag instead of the label.
     */
    private void showOrHideSortOtherPop(int pos) {
        resetAllPop(3);
        if (mOtherPopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();
            if (getTvSortOther(pos).getTag().equals("0")) {
                getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);

            } else {
                getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }

        } else {
            mOtherPopList.get(mVpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(pos));
            getTvSortOther(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    // which: pop to keep open (1 price, 2 time, 3 other); returns false if a showing pop was dismissed
    public boolean resetAllPop(int which) {
        // Hiding first means the dim layer disappears even when nothing was showing.
        mVBg.setVisibility(View.GONE);

        // The checks run price, time, filter, and each returns right after its dismissal, so one
        // call closes at most one popup. For the filter popup list the size check also keeps get()
        // from throwing before any page is built.
        if ((mPricePopList.size() != 0) && (mPricePopList.get(mVpMarket.getCurrentItem()) != null) && (which != 1) && mPricePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mPricePopList.get(mVpMarket.getCurrentItem()).dismiss();
            return false;
        }
        if ((mTimePopList.size() != 0) && (mTimePopList.get(mVpMarket.getCurrentItem()) != null) && (which != 2) && mTimePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mTimePopList.get(mVpMarket.getCurrentItem()).dismiss();
            return false;
        }

        if ((mOtherPopList.size() != 0) && (which != 3) & (mOtherPopList.get(mVpMarket.getCurrentItem()) != null) && mOtherPopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();
            return false;
        }

        return true;
    }


    /**
     * Per-page menu data; each list object is the one its adapter shows, so callbacks clear and
     * refill it rather than replace it.
     */
    private SparseArray<List<Price>> mPriceList;
    private SparseArray<List<CategoryOrSpec>> mCategoryList;
    private SparseArray<List<CategoryOrSpec>> mWaterList;
    private SparseArray<List<CategoryOrSpec>> mColorList;
    private SparseArray<List<CategoryOrSpec>> mSizeList;
    private SparseArray<List<CategoryOrSpec>> mShapeList;
    /**
     * Query parameters per page index, sent by refresh. Keys written in this class: sort_by,
     * order, price_min, price_max, category_id, size, color and material.
     */
    private List<HashMap<String, Object>> mMapList;


    /**
     * Keeps the whole category tree and fills every page's variety list; a failed status leaves
     * the lists as they were.
     */
    @Override
    public void getCategories(int statusCode, List<CategoryOrSpec> datas) {
        if (StatusUtils.isSuccess(statusCode)) {
            mCategoriesAll.clear();
            mCategoriesAll.addAll(datas);
            initCategoryDatas();

        }
    }

    /**
     * Every page receives the children of the second top-level entry when there is more than one,
     * otherwise those of the first; an empty tree throws. Only the current page's adapter is
     * notified.
     */
    private void initCategoryDatas() {
        for (int i = 0; i < mTitles.length; i++) {
            mCategoryList.get(i).clear();
            if (mCategoriesAll.size() > 1) {
                mCategoryList.get(i).addAll(mCategoriesAll.get(1).getChildren());
            } else {
                mCategoryList.get(i).addAll(mCategoriesAll.get(0).getChildren());
            }
        }
        mCategoryAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();

    }

    /**
     * Stores the spec tree and fills material, colour and size for the current page only.
     */
    @Override
    public void getSpeces(int statusCode, List<CategoryOrSpec> datas) {
        if (StatusUtils.isSuccess(statusCode)) {
            mAllSpecs.clear();
            mAllSpecs.addAll(datas);
            initWaterAndColorAndSize();


        }

    }

    /**
     * Empties and hides the current page's shape and size panels, refills the variety lists of all
     * pages, and the price brackets and spec lists of the current page. Both presenter replies
     * must have arrived, since mCategoriesAll and mAllSpecs are read by index.
     */
    public void resetOtherMenuDatas() {
        mShapeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
        mShapeList.get(mVpMarket.getCurrentItem()).clear();
        mMarketShapeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();

        mSizeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
        mSizeList.get(mVpMarket.getCurrentItem()).clear();
        mSizeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
        initCategoryDatas();
        resetPricePopDatas();
        initWaterAndColorAndSize();
    }

    /**
     * Fills material, colour and size of the current page from the spec tree: entry 1 child 0,
     * entry 1 child 1, and entry 0 child 2. Only the size step checks entry 0 for null; the others
     * assume the tree is complete.
     */
    private void initWaterAndColorAndSize() {

        mWaterList.get(mVpMarket.getCurrentItem()).clear();
        mWaterList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
        mColorList.get(mVpMarket.getCurrentItem()).clear();
        mColorList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
        mSizeList.get(mVpMarket.getCurrentItem()).clear();
        if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
            mSizeList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
        }

        mWaterAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
        mColorAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
        mSizeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();


    }

    /**
     * Banner loader that treats each banner item as a URL string and loads it through
     * ImageLoaderHelper with the fragment's activity rather than the passed context.
     */
    private class GlideImageLoader extends ImageLoader {


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            ImageLoaderHelper.getInstance().load(mActivity, (String) path, imageView);

        }
    }

    /**
     * Replaces the placeholder URLs with the image URL of each config, in order, and redraws the
     * banner; null data or a failed status keeps the placeholders.
     */
    @Override
    public void getHomeAds(int statusCode, HomeAd data) {
        if (StatusUtils.isSuccess(statusCode)) {
            if (data != null) {
                List<HomeAd.ConfigsBean> configs = data.getConfigs();
                mBanner.setImages(configs);
                mImageUrls.clear();
                for (int i = 0; i < configs.size(); i++) {
                    mImageUrls.add(configs.get(i).getImageUrl());
                }
                mBanner.update(mImageUrls);
            }

        }


    }

    /**
     * Called when the fragment is shown or hidden in place; showing it again reapplies the white
     * status bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e(getClass().getSimpleName() + " onHiddenChanged:" + hidden);

        if (!hidden) {
            transStatusBar(mActivity, R.color.white);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_v5;
    }
}
