/*
 * Shows products in a two-column grid, fetched from one of two endpoints depending on the isOwn
 * argument, with sort tabs on top and a right-side drawer of filters: price buckets or typed
 * prices, grade, store, a drill-down category tree, and water, colour and size spec lists. Every
 * sort and filter choice is written into the shared mQueryMap, and each product request sends that
 * whole map. mPage drives paging: it is raised when the list is scrolled to its end and lowered
 * again when a page comes back empty or fails. Category and spec lists are fetched separately, and
 * the spec lists are cut from fixed positions in mAllSpecs. Search results come back through
 * onActivityResult, or through setQueryMapAndKeyWord followed by onHiddenChanged. Either path
 * resets the filters, merges the search map into the query and reloads.
 */
package com.calvono.qihuo.business.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.CanCancelCategoryOrSpecAdapter;
import com.calvono.qihuo.business.adapter.CategoryHintAdapter;
import com.calvono.qihuo.business.adapter.MarketFilterGradeAdapter;
import com.calvono.qihuo.business.adapter.MarketFilterPriceAdapter;
import com.calvono.qihuo.business.adapter.MarketFilterStoreAdapter;
import com.calvono.qihuo.business.adapter.ProductMarketAdapter;
import com.calvono.qihuo.business.fragment.product.ProductSearchFrag;
import com.calvono.qihuo.business.fragment.store.StoreSearchFrag;
import com.calvono.qihuo.business.fragment.subscription.SubscriptionManageFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.ownstore.OwnStoreService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
import com.calvono.qihuo.business.service.product.spec.ProductSpecService;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.other.CategoryHint;
import com.calvono.qihuo.dto.other.Price;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.store.Grade;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.test.EspressoIdlingResource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles the clicks of every header, tab, drawer header and button in one onClick switch. Filter
 * taps only change mQueryMap or the selected spec ids, and nothing is requested until bt_ok builds
 * the final query.
 */
public class MarketFragV3 extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key that getInstance writes and onAttach reads to pick the product endpoint.
     */
    private static final String IS_OWN_FLAG = "IS_OWN_FLAG";
    /**
     * Values of mUnitFlag, set by the unit radio group. With WANG, bt_ok multiplies typed prices
     * by 10000. For example, 1.5 becomes 15000.0 while with YUAN it stays 1.5.
     */
    private static final int YUAN = 1;
    private static final int WANG = 0;
    /**
     * Tags passed to MyCommonItemClickListener to say which filter list was tapped. Adding one
     * gives the sort-tab codes stored in flag: 1 is hottest, 2 is newest and 3 is price, and
     * resetQFileds reads them back.
     */
    private static final int GRADE_FLAG = 0;
    private static final int STORE_FLAG = 1;
    private static final int PRICE_FLAG = 2;
    /**
     * Offline max-stale, in seconds: 60 * 60 * 12 = 43200, which is twelve hours.
     */
    private static final int TIMEOUT_DISCONNECT = 60 * 60 * 12;
    private static final int TIMEOUT_CONNECT = 5;
    /**
     * Request code checked in onActivityResult before a search result is read.
     */
    public static final int REQUEST_CODE_FROM_PRODUCT_SEARCH = 0X6;
    public static final int RESULT_CODE = 0X2;
    /**
     * Breadcrumb of the chosen category levels, with at most one hint per series. When nothing is
     * chosen it holds only mDeCategoryHint.
     */
    private ArrayList<CategoryHint> mCategoryHints;
    /**
     * Chosen spec ids keyed by spec label, at most three entries. bt_ok puts or removes each key
     * on every press, so the map always mirrors mWaterId, mColorId and mSizeId.
     */
    private HashMap<String, Integer> mSpecIds;
    /**
     * Values of mSpecIds in HashMap iteration order. They are sent as spec_id[0], spec_id[1] and
     * so on, so which index carries which spec is not fixed.
     */
    private Integer[] mSpecidArray;

    //全部分类
    @BindView(R.id.iv_right_1) AppCompatImageView mIvRight1;
    @BindView(R.id.iv_right_2) AppCompatImageView mIvRight2;
    /**
     * Container of the category levels. Child 0 is kept on reset, and the click listener treats
     * the child at index n as the list for series n, appending deeper levels after it.
     */
    @BindView(R.id.ll_category_panel)
    LinearLayout mLlCategoryPanel;
    //品牌
    private CanCancelCategoryOrSpecAdapter mCategoryAdapter;
    /**
     * Top-level categories, filled by requestCategory and shared with mCategoryAdapter.
     */
    private ArrayList<CategoryOrSpec> mCategories;

    //种水
    @BindView(R.id.rv_water)
    RecyclerView mRvWater;
    private CanCancelCategoryOrSpecAdapter mWaterAdapter;
    private List<CategoryOrSpec> mWaters;

    //颜色
    @BindView(R.id.rv_color)
    RecyclerView mRvColor;
    private CanCancelCategoryOrSpecAdapter mColorAdapter;
    private List<CategoryOrSpec> mColors;

    //商品列表
    private ProductMarketAdapter mProductMarketAdapter;
    /**
     * Product grid; its scroll listener drives load-more and the back-to-top button.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    //商品列表总数据
    private ArrayList<Product> mProducts;
    //商品接口请求参数map
    private HashMap<String, Object> mQueryMap;
    /**
     * Current page, starting at 1. Integer is immutable, so after every change the new value has
     * to be put into mQueryMap["page"] again, or the old page number would be sent.
     */
    private Integer mPage = 1;

    //价格区间
    @BindView(R.id.rv_price)
    RecyclerView mRvPrice;
    //适配器
    private MarketFilterPriceAdapter mMarketFilterPriceAdapter;
    //数据
    private ArrayList<Price> mPrices;

    //成色
    private MarketFilterGradeAdapter mMarketFilterGradeAdapter;
    private ArrayList<Grade> mGrades;
    @BindView(R.id.rv_grade)
    RecyclerView mRvGrade;

    //店铺
    private MarketFilterStoreAdapter mMarketFilterStoreAdapter;
    private ArrayList<Store> mStores;
    @BindView(R.id.rv_store)
    RecyclerView mRvStore;
    //返回顶部
    @BindView(R.id.fl_to_top)
    LinearLayout mFlToTop;
    //抽屉
    @BindView(R.id.dl)
    public DrawerLayout mDl;
    //toolbar
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    //分类品牌
    private int categoryId_1;

    //appBar;
    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;

    //全部成色
    @BindView(R.id.tv_grade_hint)
    TextView mTvGradeHint;
    @BindView(R.id.fl_grade)
    FrameLayout mFlGrade;
    @BindView(R.id.iv_grade_control)
    AppCompatImageView mIvGradeControl;


    //标题
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;

    @BindView(R.id.tv_search_keyword)
    VectorCompatTextView mTvSearchKeyword;

    //成色
    private boolean gradeIsClose = true;

    //全部店铺
    @BindView(R.id.fl_store)
    FrameLayout mFlStore;
    @BindView(R.id.iv_store_control)
    AppCompatImageView mIvStoreControl;
    @BindView(R.id.tv_store_hint)
    TextView mTvStoreHint;
    //店铺
    private boolean storeIsClose = true;

    //全部分类
    @BindView(R.id.fl_category)
    FrameLayout mFlCategory;
    @BindView(R.id.iv_category_control)
    AppCompatImageView mIvCategoryControl;
    private boolean categoryIsClose = true;

    //价格区间
    @BindView(R.id.fl_price)
    FrameLayout mFlPrice;
    @BindView(R.id.iv_price_control)
    AppCompatImageView mIvPriceControl;
    @BindView(R.id.tv_price_hint)
    TextView mTvPriceHint;
    @BindView(R.id.tv_subscribe)
    VectorCompatTextView mTvSubscribe;
    @BindView(R.id.tv_hotest)
    VectorCompatTextView mTvHotest;
    @BindView(R.id.tv_newest)
    VectorCompatTextView mTvNewest;
    @BindView(R.id.tv_price)
    VectorCompatTextView mTvPrice;
    private boolean priceIsClose = true;

    //关闭抽屉
    @BindView(R.id.iv_close)
    AppCompatImageView mIvClose;

    //条件筛选;
    @BindView(R.id.bt_reset)
    AppCompatButton mBtReset;
    @BindView(R.id.bt_ok)
    AppCompatButton mBtOk;
    @BindView(R.id.fl_menu)
    FrameLayout mFlMenu;
    @BindView(R.id.fl_menu_1)
    FrameLayout mFlMenu1;

    @BindView(R.id.fl_price_panel)
    FrameLayout mFlPricePanel;
    @BindView(R.id.fl_search)
    FrameLayout mFlSearch;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.rv_category_hint)
    RecyclerView mRvCategoryHint;
    @BindView(R.id.ll_price_panel)
    LinearLayout mLlPricePanel;
    @BindView(R.id.et_price_min)
    EditText mEtPriceMin;
    @BindView(R.id.et_price_max)
    EditText mEtPriceMax;
    @BindView(R.id.rb_wang)
    RadioButton mRbWang;
    @BindView(R.id.rb_yuan)
    RadioButton mRbYuan;
    @BindView(R.id.rg_unit)
    RadioGroup mRgUnit;
    /**
     * Starts as WANG, matching the default the radio group is expected to show.
     */
    private int mUnitFlag = WANG;
    /**
     * Set by setQueryMapAndKeyWord. A non-null value makes onHiddenChanged apply mMap once, then
     * it is cleared to null.
     */
    private String mKeyword;
    /**
     * Created once and reused for every search, so repeated searches return to the same fragment
     * instance.
     */
    private ProductSearchFrag mProductSearchFrag;

    private CategoryHintAdapter mCategoryHintAdapter;
    private List<CategoryOrSpec> mSizes;
    private CanCancelCategoryOrSpecAdapter mSizeAdapter;
    /**
     * Chosen spec ids, where 0 means none. Item clicks set them, close*Panel and the *Control
     * resets clear them, and bt_ok turns the non-zero ones into spec_id parameters.
     */
    private int mWaterId;
    private int mColorId;
    private int mSizeId;
    private boolean waterIsClose = true;
    private boolean colorIsClose = true;
    private boolean sizeIsClose = true;
    /**
     * Current sort tab code: 1 for hottest, 2 for newest, 3 for price. It starts at 1, so a reset
     * before any tab press sorts by visit rather than the created_at set up in
     * initDatasAfterViews.
     */
    private int flag = 1;
    /**
     * Placeholder hint at series 0. The same instance is removed and re-added, so
     * remove(mDeCategoryHint) finds it.
     */
    private CategoryHint mDeCategoryHint;
    /**
     * Records which order the last price press sent. false means the next press sends ASC, then
     * the flag flips.
     */
    private boolean isAscForPrice = false;
    private boolean isSpecWithSize;
    private boolean isrReset;

    /**
     * Defaults to true and is overwritten in onAttach when arguments exist. It chooses
     * OwnStoreService or ProductService for product requests.
     */
    private boolean isOwn = true;
    /**
     * Set before the first category and spec fetch, so initLeftMenuDatas starts them at most once.
     */
    private boolean initLeftMenuDatasOK;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            isOwn = getArguments().getBoolean(IS_OWN_FLAG);
        }
    }

    /**
     * Stores the flag in the arguments bundle so it is read back in onAttach, including when the
     * fragment is recreated from saved arguments.
     */
    public static MarketFragV3 getInstance(boolean isOwn) {
        MarketFragV3 mActFragment = new MarketFragV3();
        Bundle args = new Bundle();
        args.putBoolean(IS_OWN_FLAG, isOwn);
        mActFragment.setArguments(args);
        return mActFragment;
    }

    @Override
    protected void initDatasBeforeViews() {
        //categoryOrSpec;
        mAllSpecs = new ArrayList<>();
        //商品接口请求参数map
        mQueryMap = new HashMap<>();
        //商品List
        mProducts = new ArrayList<>();

        //价格区间
        mPrices = new ArrayList<>();
        //成色
        mGrades = new ArrayList<>();
        //店铺
        mStores = new ArrayList<>();
        //品牌
        mCategories = new ArrayList<>();
        //种水
        mWaters = new ArrayList<>();
        //颜色
        mColors = new ArrayList<>();

        mSizes = new ArrayList<>();
        //spec;
        mSpecIds = new HashMap<>();
        // Empty until bt_ok fills it from mSpecIds.
        mSpecidArray = new Integer[]{};

        //hint
        mCategoryHints = new ArrayList<>();
        // Series 0 with an empty selection, so the breadcrumb shows the 不限 label before any
        // category is tapped.
        mDeCategoryHint = new CategoryHint(0, "不限");
        mCategoryHints.add(mDeCategoryHint);

        //价格区间 数据
        mPrices.add(new Price("3千以下", 0, 3000));
        mPrices.add(new Price("3千～6千", 3000 + 1, 6000));
        mPrices.add(new Price("6千～1万", 6000 + 1, 10000));
        mPrices.add(new Price("1万～3万", 10000 + 1, 30000));
        mPrices.add(new Price("3万～6万", 30000 + 1, 60000));
        mPrices.add(new Price("6万～10万", 60000 + 1, 100000));
        mPrices.add(new Price("10万～30万", 100000 + 1, 300000));
        mPrices.add(new Price("30万～60万", 300000 + 1, 600000));
        mPrices.add(new Price("60万～100万", 600000 + 1, 1000000));
        mPrices.add(new Price("100万～300万", 1000000 + 1, 3000000));
        mPrices.add(new Price("300万～600万", 3000000 + 1, 6000000));
        mPrices.add(new Price("600万以上", 6000000 + 1, 100000000));

        //商品列表适配器;
        mProductMarketAdapter = new ProductMarketAdapter(R.layout.item_market, mProducts);
        //过滤;
        mMarketFilterPriceAdapter = new MarketFilterPriceAdapter(R.layout.item_filter, mPrices);
        mMarketFilterGradeAdapter = new MarketFilterGradeAdapter(R.layout.item_filter, mGrades);
        mMarketFilterStoreAdapter = new MarketFilterStoreAdapter(R.layout.item_filter, mStores);
        mCategoryAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mCategories);
        mWaterAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mWaters);
        mColorAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mColors);
        mSizeAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mSizes);
        mCategoryHintAdapter = new CategoryHintAdapter(R.layout.item_add_product_category_rv_hint, mCategoryHints);
    }

    @Override
    protected void initDatasAfterViews() {
        /**
         * 商品列表请求v2
         */
        //缓存
        initNetwork();
        //1.默认查询新上的商品
        mQueryMap.put("limit", 20);
        mQueryMap.put("sort_by", "created_at");
        mQueryMap.put("order", "DESC");
        mQueryMap.put("is_sold", false);
        mQueryMap.put("is_saleable", true);
        mQueryMap.put("page", mPage);
        mQueryMap.put("price_min", mPage);

        // The own-store view loads products through the cached client after a one-second delay,
        // and fetches its filters later through initLeftMenuDatas or a pull-to-refresh. The market
        // view fetches products, categories and specs at once.
        if (isOwn) {
            deleyReqDatas();
        } else {
            requestProduct(false);
            requestCategory();
            requestSpec();
        }

        /**
         * 通用模块
         */
        //title;
        mIvLeftBack.setVisibility(isOwn ? View.GONE : View.VISIBLE);
        mTvTitle.setText(isOwn ? "优选" : "市场");
        mTvRight1.setVisibility(View.VISIBLE);

        //list模式;
        mTvRight1.setBackgroundResource(0);
        mTvRight1.setText("筛选");
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_select_icon, 0, 0);
        mTvRight1.setTextColor(getResources().getColor(R.color.white));

        //右侧筛选抽屉;
        //锁定模式：屏蔽手动滑动
        mDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        /**
         * 商品列表
         */
        //商品数据展示;
        mRvList.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        mRvList.setAdapter(mProductMarketAdapter);

        /**
         * 抽屉筛选
         */
        //价格区间;
        mRvPrice.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvPrice.setAdapter(mMarketFilterPriceAdapter);

        //页面2：抽屉数据填充
        mRvPrice.addOnItemTouchListener(new MyCommonItemClickListener(PRICE_FLAG));
        //成色;
        mRvGrade.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvGrade.setAdapter(mMarketFilterGradeAdapter);
        //页面2：抽屉数据填充
        mRvGrade.addOnItemTouchListener(new MyCommonItemClickListener(GRADE_FLAG));
        //店铺;
        mRvStore.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvStore.setAdapter(mMarketFilterStoreAdapter);
        //页面2：抽屉数据填充
        mRvStore.addOnItemTouchListener(new MyCommonItemClickListener(STORE_FLAG));
        //品牌
        mRvCategorySeries1.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvCategorySeries1.setAdapter(mCategoryAdapter);
        //种水
        mRvWater.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvWater.setAdapter(mWaterAdapter);
        //颜色
        mRvColor.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvColor.setAdapter(mColorAdapter);
        //尺寸
        mRvSize.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvSize.setAdapter(mSizeAdapter);
        //品牌hint
        mRvCategoryHint.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvCategoryHint.setAdapter(mCategoryHintAdapter);
    }

    /**
     * Kept so onDestroyView can cancel a pending delayed load before it fires on a destroyed view.
     */
    private CountDownTimer mTimer;

    /**
     * A single one-second countdown whose tick interval equals its length, so only onFinish
     * matters. It then starts the first cached product load.
     */
    private void deleyReqDatas() {
        mTimer = new CountDownTimer(1000L, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                requestProductWithCache(false);
            }
        }.start();
    }

    @Override
    protected void initListeners() {
        /**
         * 抽屉
         */
        //品牌;
        mRvCategorySeries1.addOnItemTouchListener(new MyOnCategoryItemClickListener(mCategoryAdapter, mCategories));
        //种水
        mRvWater.addOnItemTouchListener(new MyWaterItemClickListener());
        //尺寸
        mRvSize.addOnItemTouchListener(new MySizeItemClickListener());
        //颜色
        mRvColor.addOnItemTouchListener(new MyColorItemClickListener());

        mFlSize.setOnClickListener(this);
        mFlWater.setOnClickListener(this);
        mFlColor.setOnClickListener(this);

        //搜素
        mFlSearch.setOnClickListener(this);
        //价格;
        mFlPricePanel.setOnClickListener(this);
        //订阅
        mTvSubscribe.setOnClickListener(this);
        //返回
        mIvLeftBack.setOnClickListener(this);
        //价格
        mFlPrice.setOnClickListener(this);

        //水
        mFlWater.setOnClickListener(this);
        //品牌
        mFlCategory.setOnClickListener(this);

        //成色
        mFlGrade.setOnClickListener(this);
        //店铺
        mFlStore.setOnClickListener(this);
        //最热
        mTvHotest.setOnClickListener(this);
        //最新
        mTvNewest.setOnClickListener(this);

        //筛选
        mTvRight1.setOnClickListener(this);
        //搜索店铺
        mTvRight2.setOnClickListener(this);

        //抽屉监听;
        mDl.addDrawerListener(new MyDrawerListener());
        //展开成色
        mIvGradeControl.setOnClickListener(this);
        //展开店铺
        mIvStoreControl.setOnClickListener(this);
        //展开品牌
        mIvCategoryControl.setOnClickListener(this);
        //展开价格
        mIvPriceControl.setOnClickListener(this);

        //重置抽屉
        mBtReset.setOnClickListener(this);
        //确认
        mBtOk.setOnClickListener(this);

        //刷新产品
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());

        //种水
        mIvWaterControl.setOnClickListener(this);
        //关闭抽屉
        mIvClose.setOnClickListener(this);
        //跳转至详情页面
        mRvList.addOnItemTouchListener(new MyOnItemClickListener());
        //返回顶部
        mFlToTop.setOnClickListener(this);
        //加载更多
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work is done only when scrolling stops, so load-more fires once per fling rather
                // than on every pixel scrolled.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    // Only the grid branch updates the back-to-top button. The linear and
                    // staggered branches only find the last visible position.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        int firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        //置顶控件是否显示
                        if (mFlToTop != null) {
                            // The button appears once the first visible position is past 3. With
                            // two columns, that is from the third row down.
                            if (firstVisibleItemPosition > 3) {
                                mFlToTop.setVisibility(View.VISIBLE);
                                mFlToTop.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200);
                            } else {
                                // Hiding is done by animating alpha and scale to 0; the button's
                                // visibility is left as it is.
                                mFlToTop.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(200);
                            }
                        }
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered layout reports one last position per span, so findMax picks
                        // the highest one as the list's last visible item.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        //得到 staggeredGridLayoutManager 中每列的最后一个 position
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // The next page is requested when the last visible position is the adapter's
                    // final index, for example position 39 of 40 items. The page is re-put because
                    // the map still holds the old Integer.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // 加载更多
                        mPage++;
                        mQueryMap.put("page", mPage);
                        requestProduct(true);
                    }
                }
            }
        });

        //menu
        mFlMenu.setOnClickListener(this);
        mFlMenu1.setOnClickListener(this);

        //单位change;
        mRgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_wang:
                        mUnitFlag = WANG;
                        break;
                    case R.id.rb_yuan:
                        mUnitFlag = YUAN;
                        break;
                }
            }
        });
    }

    /**
     * Returns the largest position, starting from index 0. The array must not be empty, which
     * holds for a span count of at least 1.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                KeyboardUtils.hideSoftInput(mActivity);
                //自定义模式设定请求参数;
                mQueryMap.remove("spec_id[0]");
                mQueryMap.remove("spec_id[1]");
                mQueryMap.remove("spec_id[2]");
                //过滤规格
                if (mWaterId != 0) {
                    mSpecIds.put("种水", mWaterId);
                } else {
                    mSpecIds.remove("种水");
                }
                if (mColorId != 0) {
                    mSpecIds.put("颜色", mColorId);
                } else {
                    mSpecIds.remove("颜色");
                }
                if (mSizeId != 0) {
                    mSpecIds.put("尺寸", mSizeId);
                } else {
                    mSpecIds.remove("尺寸");
                }
                // With no spec chosen, no spec_id key is written, so the product query carries no
                // spec filter.
                if (mSpecIds.size() > 0) {
                    mSpecidArray = mSpecIds.values().toArray(new Integer[mSpecIds.size()]);
                    for (int i = 0; i < mSpecidArray.length; i++) {
                        mQueryMap.put("spec_id[" + i + "]", mSpecidArray[i]);
                    }
                }
                // Only numeric, positive values are applied, as Float, and they override any
                // bucket's price_min or price_max. A blank or zero field leaves whatever the
                // bucket set. For example, a minimum of 2 in WANG units becomes 20000.0.
                String priceMin = mEtPriceMin.getText().toString().trim();
                String priceMax = mEtPriceMax.getText().toString().trim();
                if (DigitUtils.isNumberNoNull(priceMin)) {
                    if (Float.parseFloat(priceMin) > 0) {
                        float priceMinValue = Float.parseFloat(priceMin);
                        if (mUnitFlag == WANG) {
                            priceMinValue *= 10000;
                        }
                        mQueryMap.put("price_min", priceMinValue);
                    }
                }
                if (DigitUtils.isNumberNoNull(priceMax)) {
                    if (Float.parseFloat(priceMax) > 0) {
                        float priceMaxValue = Float.parseFloat(priceMax);
                        if (mUnitFlag == WANG) {
                            priceMaxValue *= 10000;
                        }
                        mQueryMap.put("price_max", priceMaxValue);
                    }
                }
                // A new filter set always starts again from page 1.
                mPage = 1;
                mQueryMap.put("page", mPage);
                ViewHelper.getInstance().autoRefresh(mSrlRefresh);
                requestProduct(false);
                // Resets the status bar colour before closing, undoing the white colour set when
                // tv_right_1 opened the drawer.
                transStatusBar(mActivity, 0);
                mDl.closeDrawer(Gravity.END);
                break;
            case R.id.bt_reset:
                KeyboardUtils.hideSoftInput(mActivity);
                // reset() clears the drawer UI, and resetQFileds() rebuilds the query with only
                // the defaults and the current sort. No request is sent until bt_ok.
                isrReset = true;
                reset();
                resetQFileds();
                break;
            case R.id.fl_category:
            case R.id.iv_category_control:
                simpleCategoryControl();
                break;
            // The colour, water and size headers only toggle visibility; the chosen id stays until
            // a close or reset.
            case R.id.fl_color:
            case R.id.iv_color_control:
                simpleColorControl();
                break;
            // Collapsing the grade panel through its header also clears the grade choice, as
            // gradeControl shows.
            case R.id.fl_grade:
            case R.id.iv_grade_control:
                gradeControl();
                break;
            case R.id.fl_menu:
            case R.id.fl_menu_1:
                transStatusBar(mActivity, 0);
                mDl.closeDrawer(Gravity.END);
                break;
            case R.id.fl_price_panel:
            case R.id.iv_price_control:
                simplePriceControl();
                break;
            case R.id.fl_store:
            case R.id.iv_store_control:
                simpleStoreControl();
                break;
            // Hides the button directly, because scrollToPosition does not pass through the
            // idle-state branch of the scroll listener.
            case R.id.fl_to_top:
                mRvList.scrollToPosition(0);
                mFlToTop.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(200);
                break;
            case R.id.fl_water:
            case R.id.iv_water_control:
                simpleWaterControl();
                break;
            case R.id.iv_close:
                transStatusBar(mActivity, 0);
                mDl.closeDrawer(Gravity.END);
                break;
            case R.id.iv_left_back:
                back();
                break;
            case R.id.fl_price:
            case R.id.tv_price:
                //价格排序
                flag = PRICE_FLAG + 1;
                hightLightTopNav(R.id.fl_price);
                mPage = 1;
                mQueryMap.put("page", mPage);
                mQueryMap.put("sort_by", "price");
                if (isAscForPrice) {
                    mQueryMap.put("order", "DESC");
                } else {
                    mQueryMap.put("order", "ASC");
                }
                mTvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, isAscForPrice ? R.drawable.ic_sort_down : R.drawable.ic_sort_up, 0);
                isAscForPrice = !isAscForPrice;
                requestProduct(false);
                break;
            case R.id.tv_hotest:
                // Hottest is stored as code 1, so a later resetQFileds restores the visit sort.
                flag = 1;
                mPage = 1;
                mQueryMap.put("page", mPage);
                hightLightTopNav(R.id.tv_hotest);
                mQueryMap.put("sort_by", "visit");
                mQueryMap.put("order", "DESC");
                requestProduct(false);
                break;
            case R.id.tv_newest:
                mPage = 1;
                // Newest is stored as code 2, and resetQFileds maps it to updated_at.
                flag = 2;
                mQueryMap.put("page", mPage);
                hightLightTopNav(R.id.tv_newest);
                mQueryMap.put("sort_by", "updated_at");
                mQueryMap.put("order", "DESC");
                requestProduct(false);
                break;
            case R.id.tv_right_1:
                // Opens the locked drawer from code and switches the status bar to white while it
                // is open.
                transStatusBar(mActivity, R.color.white);
                mDl.openDrawer(Gravity.END);
                break;
            case R.id.tv_right_2:
                // Opens store search only for a logged-in user; otherwise nothing happens here.
                if (App.checkLogin(mActivity)) {
                    FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,this,StoreSearchFrag.getInstance());
                }
                break;
            case R.id.tv_subscribe:
                if (App.checkLogin(mActivity)) {
                    FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,this,SubscriptionManageFrag.getInstance(),true);
                }
                break;
            // After the login check, this case falls through to default, which just breaks.
            case R.id.fl_search:
                if (App.checkLogin(mActivity)) {
                    goToSearch();
                }
            default:
                break;
        }
    }

    /**
     * Clears every filter, search term, category_id and spec_id, keeping only the fixed flags,
     * limit, page 1 and the sort of the current tab. For price, the order is chosen from
     * isAscForPrice after its last flip. After a press that sent ASC, for example, this puts DESC.
     */
    private void resetQFileds() {
        isrReset = false;
        //重置查询参数
        mQueryMap.clear();
        mQueryMap.put("is_sold", false);
        mQueryMap.put("is_saleable", true);
        mPage = 1;
        mQueryMap.put("limit", 20);
        mQueryMap.put("page", mPage);
        //排序
        switch (flag) {
            case GRADE_FLAG + 1:
                mQueryMap.put("sort_by", "visit");
                mQueryMap.put("order", "DESC");
                break;
            case STORE_FLAG + 1:
                mQueryMap.put("sort_by", "updated_at");
                mQueryMap.put("order", "DESC");
                break;
            case PRICE_FLAG + 1:
                mQueryMap.put("sort_by", "price");
                if (isAscForPrice) {
                    mQueryMap.put("order", "DESC");
                } else {
                    mQueryMap.put("order", "ASC");
                }
                break;
        }
    }

    /**
     * Sets each collapse flag to false first, so the toggle at the end of every *Control call
     * collapses its panel and marks it closed. After a reset, every panel is collapsed and every
     * selection is cleared.
     */
    private void reset() {
        //面板控制
        gradeIsClose = false;
        storeIsClose = false;
        priceIsClose = false;
        isSpecWithSize = false;
        // The category level is reset after the specs, and it removes category_id itself.
        resetSpecs();
        resetCategory();
        priceControl();
        gradeControl();
        storeControl();
        mEtPriceMin.setText("");
        mEtPriceMax.setText("");
    }

    private void resetCategory() {
        categoryIsClose = false;
        categoryControl();
    }

    private void resetSpecs() {
        waterIsClose = false;
        colorIsClose = false;
        sizeIsClose = false;
        waterControl();
        colorControl();
        sizeControl();
    }

    /**
     * Sets the size back to none, reloads the default size list and collapses the size panel.
     */
    private void sizeControl() {
        mSizeId = 0;
        mTvSize.setText("不限");
        mSizes.clear();
        // Sizes always come from child 2 of spec group 0. This assumes a loaded spec response has
        // that shape.
        if (!mAllSpecs.isEmpty()) {
            mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
        }
        mSizeAdapter.notifyDataSetChanged();
        simpleSizeControl();
    }

    /**
     * Always reloads colours from spec group 1, even if a category whose title contains 镯 had
     * switched the list to group 0.
     */
    private void colorControl() {
        mColorId = 0;
        mTvColor.setText("不限");
        mColors.clear();
        if (!mAllSpecs.isEmpty()) {
            mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
        }
        mColorAdapter.notifyDataSetChanged();
        simpleColorControl();
    }

    /**
     * Toggles one panel: a collapsed panel is shown with the up icon, an open one is hidden with
     * the down icon, then the flag flips.
     */
    private void simpleSizeControl() {
        mIvSizeControl.setImageResource(sizeIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvSize.setVisibility(sizeIsClose ? View.VISIBLE : View.GONE);
        sizeIsClose = !sizeIsClose;
    }

    private void simpleColorControl() {
        mIvColorControl.setImageResource(colorIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvColor.setVisibility(colorIsClose ? View.VISIBLE : View.GONE);
        colorIsClose = !colorIsClose;
    }

    /**
     * 顶部导航高亮
     */
    public void hightLightTopNav(int viewById) {
        mTvNewest.setTextColor(mActivity.getResources().getColor(R.color.base_black));
        mTvHotest.setTextColor(mActivity.getResources().getColor(R.color.base_black));
        mTvPrice.setTextColor(mActivity.getResources().getColor(R.color.base_black));

        switch (viewById) {
            case R.id.fl_price:
                mTvPrice.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_hotest:
                mTvHotest.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_newest:
                mTvNewest.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                break;
        }
    }

    /**
     * 种水
     */
    private void waterControl() {
        mWaterId = 0;
        mTvWater.setText("不限");
        mWaters.clear();
        // Guard against a null list, or an empty list from an unanswered spec request.
        if (mAllSpecs != null && !mAllSpecs.isEmpty()) {
            mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
        }
        mWaterAdapter.notifyDataSetChanged();
        simpleWaterControl();
    }

    private void simpleWaterControl() {
        mIvWaterControl.setImageResource(waterIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvWater.setVisibility(waterIsClose ? View.VISIBLE : View.GONE);
        waterIsClose = !waterIsClose;
    }

    /**
     * Unlike the toggles, this always collapses the panel and clears the chosen water id and its
     * label, whatever the current state.
     */
    private void closeWaterPanel() {
        mWaterId = 0;
        mIvWaterControl.setImageResource(R.drawable.ic_bottom);
        mRvWater.setVisibility(View.GONE);
        waterIsClose = true;
        mTvWater.setText("不限");
    }

    private void closeColorPanel() {
        mColorId = 0;
        mIvColorControl.setImageResource(R.drawable.ic_bottom);
        mRvColor.setVisibility(View.GONE);
        colorIsClose = true;
        mTvColor.setText("不限");
    }

    private void closeSizePanel() {
        mSizeId = 0;
        mIvSizeControl.setImageResource(R.drawable.ic_bottom);
        mRvSize.setVisibility(View.GONE);
        sizeIsClose = true;
        mTvSize.setText("不限");
    }


    /**
     * 价格
     */
    private void priceControl() {
        ArrayList<Price> temp = new ArrayList<>();
        temp.addAll(mPrices);
        mPrices.clear();
        mPrices.addAll(temp);
        mMarketFilterPriceAdapter.setLastClickPos(-1);
        mMarketFilterPriceAdapter.notifyDataSetChanged();
        mTvPriceHint.setText("不限");
        if (mQueryMap.get("price_min") != null) {
            mQueryMap.remove("price_min");
        }
        if (mQueryMap.get("price_max") != null) {
            mQueryMap.remove("price_max");
        }
        simplePriceControl();
    }

    private void simplePriceControl() {
        mIvPriceControl.setImageResource(priceIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mLlPricePanel.setVisibility(priceIsClose ? View.VISIBLE : View.GONE);
        priceIsClose = !priceIsClose;
    }

    /**
     * Collapses the price panel but leaves price_min and price_max in the query.
     */
    private void closePriceControl() {
        priceIsClose = true;
        mIvPriceControl.setImageResource(R.drawable.ic_bottom);
        mLlPricePanel.setVisibility(View.GONE);
    }

    /**
     * 品牌
     */
    private void categoryControl() {
        ArrayList<CategoryOrSpec> temp = new ArrayList<>();
        temp.addAll(mCategories);
        mCategories.clear();
        mCategories.addAll(temp);
        mCategoryAdapter.notifyDataSetChanged();
        //重置
        mLlCategoryPanel.removeViewsInLayout(1, mLlCategoryPanel.getChildCount() - 1);
        mCategoryHints.clear();
        mCategoryHints.add(mDeCategoryHint);
        mCategoryHintAdapter.notifyDataSetChanged();
        mQueryMap.remove("category_id");
        simpleCategoryControl();
    }

    private void simpleCategoryControl() {
        mIvCategoryControl.setImageResource(categoryIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mLlCategoryPanel.setVisibility(categoryIsClose ? View.VISIBLE : View.GONE);
        categoryIsClose = !categoryIsClose;
    }

    private void closeCategoryControl() {
        categoryIsClose = true;
        mIvCategoryControl.setImageResource(R.drawable.ic_bottom);
        mLlCategoryPanel.setVisibility(View.GONE);
    }

    /**
     * 店铺控制
     */
    private void storeControl() {
        ArrayList<Store> temp = new ArrayList<>();
        temp.addAll(mStores);
        mStores.clear();
        mStores.addAll(temp);
        mMarketFilterStoreAdapter.setLastClickPos(-1);
        mMarketFilterStoreAdapter.notifyDataSetChanged();
        mTvStoreHint.setText("不限");
        //移除选中店铺的请求参数
        mQueryMap.remove("store_id");
        simpleStoreControl();
    }

    private void simpleStoreControl() {
        mIvStoreControl.setImageResource(storeIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvStore.setVisibility(storeIsClose ? View.VISIBLE : View.GONE);
        storeIsClose = !storeIsClose;
    }

    /**
     * 成色控制
     */
    private void gradeControl() {
        if (!gradeIsClose) {
            ArrayList<Grade> temp = new ArrayList<>();
            temp.addAll(mGrades);
            mGrades.clear();
            mGrades.addAll(temp);
            mMarketFilterGradeAdapter.setLastClickPos(-1);
            mMarketFilterGradeAdapter.notifyDataSetChanged();
            mTvGradeHint.setText("不限");
            //移除选中成色的请求参数
            mQueryMap.remove("grade_id");
        }
        mIvGradeControl.setImageResource(gradeIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvGrade.setVisibility(gradeIsClose ? View.VISIBLE : View.GONE);
        gradeIsClose = !gradeIsClose;
    }

    /**
     * Hands the cached search fragment this instance through setMarketFrag, then shows it in
     * act_home with a back entry.
     */
    private void goToSearch() {
        if (mProductSearchFrag == null) {
            mProductSearchFrag = ProductSearchFrag.getInstance();
        }
        mProductSearchFrag.setMarketFrag(this);
        //切换frgment
        FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,this,mProductSearchFrag,true);
    }

    /**
     * 加载数据
     */
    private void requestProduct(boolean isLoadMore) {
        LogUtils.d("是否加载更多:" + isLoadMore);
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        }
        if (isOwn) {
            RetrofitHelper.getSingleton().getRetrofit().create(OwnStoreService.class).getProducts(App.getOwnApiKey(), mQueryMap).enqueue(new RetrofitListCallBack<List<Product>>(mProductMarketAdapter) {
                @Override
                public void onResponse(Call<List<Product>> call, retrofit2.Response<List<Product>> response) {
                    super.onResponse(call, response);
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    if (StatusUtils.isSuccess(response.code())) {
                        if (!isLoadMore) {
                            Logger.e("--------1");
                            mProducts.clear();
                            mProducts.addAll(response.body());
                            mProductMarketAdapter.notifyDataSetChanged();
                            if (response.body().size() < 10) {
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        } else {
                            Logger.e("------2");
                            if (response.body() != null && response.body().size() >= 20) {
                                Logger.e("------3");
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.notifyDataSetChanged();
                            } else if (response.body() != null && response.body().size() > 0 && response.body().size() < 20) {
                                Logger.e("------4");
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.loadMoreEnd();
                            } else if (response.body() != null && response.body().size() == 0) {
                                Logger.e("-------5");
                                mPage--;
                                mQueryMap.put("page", mPage);
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        Logger.e("--------6");
                        // On a non-success code, a fresh load empties the grid, while a load-more
                        // keeps the items already shown; both stop further paging.
                        if (!isLoadMore) {
                            Logger.e("no LoadMore");
                            mProducts.clear();
                            mProductMarketAdapter.notifyDataSetChanged();
                        }
                        mProductMarketAdapter.loadMoreEnd();
                    }
                    // The call is cancelled after its response has been handled.
                    call.cancel();
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    super.onFailure(call, t);
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    if (isLoadMore) {
                        mPage--;
                        mQueryMap.put("page", mPage);
                    }
                }
            });
        } else {
            RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).getAll(App.getOwnApiKey(), mQueryMap).enqueue(new RetrofitListCallBack<List<Product>>(mProductMarketAdapter) {
                @Override
                public void onResponse(Call<List<Product>> call, retrofit2.Response<List<Product>> response) {
                    super.onResponse(call, response);
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    if (StatusUtils.isSuccess(response.code())) {
                        if (!isLoadMore) {
                            mProducts.clear();
                            mProducts.addAll(response.body());
                            mProductMarketAdapter.notifyDataSetChanged();
                            if (response.body().size() < 10) {
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        } else {
                            if (response.body() != null && response.body().size() >= 20) {
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.notifyDataSetChanged();
                            } else if (response.body() != null && response.body().size() > 0 && response.body().size() < 20) {
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.loadMoreEnd();
                            } else if (response.body() != null && response.body().size() == 0) {
                                mPage--;
                                mQueryMap.put("page", mPage);
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        if (!isLoadMore) {
                            Logger.e("no LoadMore");
                            mProducts.clear();
                            mProductMarketAdapter.notifyDataSetChanged();
                        }
                        mProductMarketAdapter.loadMoreEnd();
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    super.onFailure(call, t);
                    if (isLoadMore) {
                        mPage--;
                        mQueryMap.put("page", mPage);
                    }
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                }
            });
        }
    }

    /**
     * Network interceptor for the cached client. When the server sends no Cache-Control, it adds
     * public, max-age=N, where N comes from the request's cache header and defaults to 5 seconds.
     * A request carrying cache: 60, for example, is cached for 60 seconds. Responses that already
     * have Cache-Control pass through unchanged.
     */
    public final Interceptor REWRITE_RESPONSE_INTERCEPTOR = new Interceptor() {
        //针对线上缓存设置:有网 无网 有效期
        @Override
        public Response intercept(Chain chain) throws IOException {
            String cacheAge = chain.request().header("cache");
            Response originalResponse = chain.proceed(chain.request());
            String cacheControl = originalResponse.header("Cache-Control");
            if (cacheControl == null) {
                if (cacheAge == null || "".equals(cacheAge)) {
                    cacheAge = "5";
                }
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + cacheAge)
                        .build();
            } else {
                return originalResponse;
            }
        }
    };

    //无网时只读缓存
    public static final Interceptor REWRITE_RESPONSE_INTERCEPTOR_OFFLINE = new Interceptor() {
        //针对线上缓存设置:有网 无网 有效期
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetworkUtils.isConnected(App.getContext())) {
                request = request.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + TIMEOUT_DISCONNECT)
                        .build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * Builds the cached Retrofit only when getClass().getSimpleName() is one of the two names
     * listed; otherwise the method does nothing.
     */
    private void initNetwork() {
        boolean isTemp = getClass().getSimpleName().equals("UpToDateInHomeFragV2")||getClass().getSimpleName().equals("MarketFragV3Temp");
        if(isTemp){
            //web网络缓存概念
            String httpCacheDirectory = mActivity.getCacheDir() + "/http";
            //初始化缓存大小 10M
            int cacheSize = 10 * 1024 * 1024;
            // Disk cache of 10 * 1024 * 1024 = 10485760 bytes under the app's cache directory.
            Cache cache = new Cache(new File(httpCacheDirectory), cacheSize);
            // OkHttp runs application interceptors before the cache and network interceptors after
            // it. The User-Agent and offline rewrites therefore shape the request the cache sees,
            // while REWRITE_RESPONSE_INTERCEPTOR makes server responses cacheable before they are
            // stored.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request()
                                    .newBuilder();
                            //添加User-Agent
                            builder.addHeader("User-Agent", CustomUtils.getUserAgent());
                            Request request = builder.build();
                            return chain.proceed(request);
                        }
                    })
                    .addNetworkInterceptor(REWRITE_RESPONSE_INTERCEPTOR)
                    .addInterceptor(REWRITE_RESPONSE_INTERCEPTOR_OFFLINE)
                    .cache(cache)
                    .build();

            // The base URL comes from the qihuo.base.url system property, with the built-in
            // address as fallback.
            mRetrofitNoUploadWithCache = new Retrofit.Builder()
                    .baseUrl(System.getProperty("qihuo.base.url", "https://api.market.example/api/"))
                    //你自己需要的适配工厂;
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
    }

    /**
     * Same branching as requestProduct, but with a plain Callback. On the own-store path it uses
     * mRetrofitNoUploadWithCache, so the offline cache rules apply; the market path uses the
     * shared client.
     */
    private void requestProductWithCache(boolean isLoadMore) {
        EspressoIdlingResource.increment();
        LogUtils.d("是否加载更多Cache:" + isLoadMore);
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        }
        if (isOwn) {
            mRetrofitNoUploadWithCache.create(OwnStoreService.class).getProducts(App.getOwnApiKey(), mQueryMap).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, retrofit2.Response<List<Product>> response) {
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    if (StatusUtils.isSuccess(response.code())) {
                        if (!isLoadMore) {
                            Logger.e("--------11");
                            mProducts.clear();
                            mProducts.addAll(response.body());
                            mProductMarketAdapter.notifyDataSetChanged();
                            if (response.body().size() < 10) {
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        } else {
                            Logger.e("----------2");
                            if (response.body() != null && response.body().size() >= 20) {
                                Logger.e("------------3");
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.notifyDataSetChanged();
                            } else if (response.body() != null && response.body().size() > 0 && response.body().size() < 20) {
                                Logger.e("----------4");
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.loadMoreEnd();
                            } else if (response.body() != null && response.body().size() == 0) {
                                Logger.e("----------5");
                                mPage--;
                                mQueryMap.put("page", mPage);
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        Logger.e("----------6");
                        if (!isLoadMore) {
                            Logger.e("no LoadMore");
                            mProducts.clear();
                            mProductMarketAdapter.notifyDataSetChanged();
                        }
                        mProductMarketAdapter.loadMoreEnd();
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    // A failed load-more gives back the page it had claimed, so the next scroll
                    // asks for the same page again.
                    if (isLoadMore) {
                        mPage--;
                        mQueryMap.put("page", mPage);
                    }
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    Logger.e(t.getMessage());
                    call.cancel();
                }
            });
        } else {
            RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).getAll(App.getOwnApiKey(), mQueryMap).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, retrofit2.Response<List<Product>> response) {
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    if (StatusUtils.isSuccess(response.code())) {
                        if (!isLoadMore) {
                            mProducts.clear();
                            mProducts.addAll(response.body());
                            mProductMarketAdapter.notifyDataSetChanged();
                            if (response.body().size() < 10) {
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        } else {
                            if (response.body() != null && response.body().size() >= 20) {
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.notifyDataSetChanged();
                            } else if (response.body() != null && response.body().size() > 0 && response.body().size() < 20) {
                                mProducts.addAll(response.body());
                                mProductMarketAdapter.loadMoreEnd();
                            } else if (response.body() != null && response.body().size() == 0) {
                                mPage--;
                                mQueryMap.put("page", mPage);
                                mProductMarketAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        if (!isLoadMore) {
                            Logger.e("no LoadMore");
                            mProducts.clear();
                            mProductMarketAdapter.notifyDataSetChanged();
                        }
                        mProductMarketAdapter.loadMoreEnd();
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    if (isLoadMore) {
                        mPage--;
                        mQueryMap.put("page", mPage);
                    }
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
                    Logger.e(t.getMessage());
                    call.cancel();
                }
            });
        }
    }

    /**
     * If the body has more than one node, those nodes become the top level. With exactly one node,
     * its children are shown instead; a single root with eight children, for example, shows those
     * eight.
     */
    private void requestCategory() {
        if (mCategories != null) {
            RetrofitHelper.getSingleton().getNoUpload().create(ProductCategoryService.class).getCategories().enqueue(new Callback<List<CategoryOrSpec>>() {
                @Override
                public void onResponse(Call<List<CategoryOrSpec>> call, retrofit2.Response<List<CategoryOrSpec>> response) {
                    if (StatusUtils.isSuccess(response.code())) {
                        mCategories.clear();
                        if (response.body().size() > 1) {
                            mCategories.addAll(response.body());
                        } else {
                            mCategories.addAll(response.body().get(0).getChildren());
                        }
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call<List<CategoryOrSpec>> call, Throwable t) {
                    Logger.e(t.getMessage());
                    call.cancel();
                }
            });
        }
    }

    /**
     * Both branches behave the same: an open drawer is closed and false is returned, otherwise
     * true.
     */
    @Override
    public boolean onBack() {
        if (isOwn) {
            if (mDl != null && mDl.isDrawerOpen(Gravity.END)) {
                transStatusBar(mActivity, 0);
                mDl.closeDrawer(Gravity.END);
                return false;
            }
            return true;
        }
        if (mDl != null && mDl.isDrawerOpen(Gravity.END)) {
            transStatusBar(mActivity, 0);
            mDl.closeDrawer(Gravity.END);
            return false;
        }
        return true;
    }

    /**
     * Pull-to-refresh reloads page 1 with the current filters, fetches categories and specs again
     * and collapses the filter panels.
     */
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            //刷新原始商品列表;
            mPage = 1;
            mQueryMap.put("page", mPage);
            requestProduct(false);
            //重置抽屉
            requestCategory();
            //规格
            requestSpec();
            //重置过滤面板
            closeAll();
        }
    }

    /**
     * Collapses the panels and clears the water, colour and size choices. The category, price,
     * grade and store entries already in mQueryMap stay.
     */
    public void closeAll() {
        //重置过滤面板
        closeSizePanel();
        closeWaterPanel();
        closeColorPanel();
        closeCategoryControl();
        closePriceControl();
    }

    /**
     * Only the close event matters here: it puts the lock back so a swipe cannot reopen the
     * drawer.
     */
    private class MyDrawerListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }

    /**
     * Opens the detail page for the tapped product's id in act_home with a back entry. The
     * position indexes mProducts directly.
     */
    private class MyOnItemClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Product mProduct = mProducts.get(position);
            if (mProduct != null) {
                String type = mProduct.getStore().getGrade().getType();
                boolean isOwnStore = false;
                if (type.equals("own")) {
                    isOwnStore = true;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,MarketFragV3.this, ProductDetailFragment.Create(mProducts.get(position).getId()));
            }
        }
    }

    /**
     * One listener for the price, grade and store grids. A tap on the position the adapter reports
     * as last clicked counts as a deselect and removes that filter; any other tap sets it. Only
     * mQueryMap changes, and bt_ok sends the query.
     */
    private class MyCommonItemClickListener extends OnItemClickListener {
        private int mFlag;

        MyCommonItemClickListener(int flag) {
            mFlag = flag;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mFlag == GRADE_FLAG) {
                if (mMarketFilterGradeAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("grade_id");
                    mTvGradeHint.setText("不限");
                    Logger.e("last");
                } else {
                    mTvGradeHint.setText(mGrades.get(position).getTitle());
                    mQueryMap.put("grade_id", mGrades.get(position).getId());
                    Logger.e("grade:" + mGrades.get(position).getId());
                }
            } else if (mFlag == STORE_FLAG) {
                if (mMarketFilterStoreAdapter.getLastClickPos() == position) {
                    mTvStoreHint.setText("不限");
                    mQueryMap.remove("store_id");
                } else {
                    mTvStoreHint.setText(mStores.get(position).getTitle());
                    mQueryMap.put("store_id", mStores.get(position).getId());
                }
            } else if (mFlag == PRICE_FLAG) {
                if (mMarketFilterPriceAdapter.getLastClickPos() == position) {
                    mTvPriceHint.setText("不限");
                    mQueryMap.remove("price_min");
                    mQueryMap.remove("price_max");
                } else {
                    // Puts the bucket's int bounds. Bucket two, for example, sends price_min 3001
                    // and price_max 6000.
                    mTvPriceHint.setText(mPrices.get(position).key);
                    mQueryMap.put("price_min", mPrices.get(position).minValue);
                    mQueryMap.put("price_max", mPrices.get(position).maxValue);
                }
            }
        }
    }

    /**
     * Records only the colour id and its label; bt_ok turns the id into a spec_id parameter.
     */
    private class MyColorItemClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            CategoryOrSpec categoryOrSpec = mColors.get(position);
            if (mColorAdapter.getLastClickPos() == position) {
                mColorId = 0;
                mTvColor.setText("不限");
            } else {
                mColorId = categoryOrSpec.getId();
                mTvColor.setText(categoryOrSpec.getTitle());
            }
        }
    }

    /**
     * Same select-or-deselect rule as the colour listener, applied to the size list and mSizeId.
     */
    private class MySizeItemClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            CategoryOrSpec categoryOrSpec = mSizes.get(position);
            if (mSizeAdapter.getLastClickPos() == position) {
                mSizeId = 0;
                mTvSize.setText("不限");
            } else {
                mSizeId = categoryOrSpec.getId();
                mTvSize.setText(categoryOrSpec.getTitle());
            }
        }
    }

    /**
     * Same select-or-deselect rule, applied to the water list and mWaterId.
     */
    private class MyWaterItemClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            CategoryOrSpec categoryOrSpec = mWaters.get(position);
            if (mWaterAdapter.getLastClickPos() == position) {
                mWaterId = 0;
                mTvWater.setText("不限");
            } else {
                mWaterId = categoryOrSpec.getId();
                mTvWater.setText(categoryOrSpec.getTitle());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.e("isVisibleToUser");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.d("keyword:" + mKeyword);
            if (mKeyword != null) {
                if (!mKeyword.equals("")) {
                    mTvSearchKeyword.setHint(mKeyword);
                } else {
                    mTvSearchKeyword.setHint("请输入商品名称");
                }
                //请求过滤数据
                reset();
                resetQFileds();
                mQueryMap.putAll(mMap);
                requestProduct(false);
                mKeyword = null;
            }
        }
    }

    private HashMap<String, Object> mMap;

    /**
     * Stores a search result for onHiddenChanged to apply; nothing is requested until the fragment
     * is shown.
     */
    public void setQueryMapAndKeyWord(HashMap<String, Object> map, String searchKeyword) {
        mMap = map;
        mKeyword = searchKeyword;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FROM_PRODUCT_SEARCH) {
            if (data == null) return;
            HashMap<String, Object> searchMap = (HashMap<String, Object>) data.getSerializableExtra("QUERY_MAP");
            String keyword = data.getStringExtra("SEARCH_KEYWORD");
            LogUtils.d("keyword:" + keyword);
            if (keyword != null) {
                if (!keyword.equals("")) {
                    mTvSearchKeyword.setHint(keyword);
                } else {
                    mTvSearchKeyword.setHint("请输入商品名称");
                }
            }
            //请求过滤数据
            reset();
            resetQFileds();
            mQueryMap.putAll(searchMap);
            requestProduct(false);
        }
    }

    //全部规格
    private List<CategoryOrSpec> mAllSpecs;

    /**
     * Replaces mAllSpecs, then fills water and colour from group 1 and size from group 0's child
     * 2. The size step is skipped when group 0 has no children list.
     */
    private void requestSpec() {
        if (mAllSpecs != null) {
            RetrofitHelper.getSingleton().getNoUpload().create(ProductSpecService.class).getSpecs().enqueue(new Callback<List<CategoryOrSpec>>() {
                @Override
                public void onResponse(Call<List<CategoryOrSpec>> call, retrofit2.Response<List<CategoryOrSpec>> response) {
                    if (StatusUtils.isSuccess(response.code())) {
                        //全部规格
                        mAllSpecs.clear();
                        mAllSpecs.addAll(response.body());
                        //水
                        mWaters.clear();
                        mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                        mWaterAdapter.notifyDataSetChanged();
                        //颜色
                        mColors.clear();
                        mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                        mColorAdapter.notifyDataSetChanged();
                        //尺寸
                        mSizes.clear();
                        if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
                            mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
                        }
                        mSizeAdapter.notifyDataSetChanged();
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call<List<CategoryOrSpec>> call, Throwable t) {
                    Logger.e(t.getMessage());
                    call.cancel();
                }
            });
        }
    }

    /**
     * Views for the water, colour and size panels, plus the root category grid, bound like the
     * fields above.
     */
    @BindView(R.id.fl_water)
    FrameLayout mFlWater;
    @BindView(R.id.fl_color)
    FrameLayout mFlColor;
    @BindView(R.id.tv_water)
    TextView mTvWater;
    @BindView(R.id.tv_color)
    TextView mTvColor;
    @BindView(R.id.rv_category_series_1)
    RecyclerView mRvCategorySeries1;
    @BindView(R.id.iv_water_control)
    AppCompatImageView mIvWaterControl;
    @BindView(R.id.iv_color_control)
    AppCompatImageView mIvColorControl;
    @BindView(R.id.fl_size)
    FrameLayout mFlSize;
    @BindView(R.id.iv_size_control)
    AppCompatImageView mIvSizeControl;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.rv_size)
    RecyclerView mRvSize;

    /**
     * Builds the grid for one deeper category level. It tags the children with their series so the
     * click listener knows their depth, and gives the grid its own adapter and listener over the
     * same list. The list must be an ArrayList because of the cast.
     */
    public RecyclerView getInitCategoryRv(List<CategoryOrSpec> categoryOrSpecs, int series, String parentTitle) {
        List<CategoryOrSpec> categoryOrSpecs1 = setSeriesAndParentTitleForCategoryOrSpec(categoryOrSpecs, series, parentTitle);
        CanCancelCategoryOrSpecAdapter categoryAdapter1 = new CanCancelCategoryOrSpecAdapter(R.layout.item_product_category_style, categoryOrSpecs, series);
        RecyclerView rv = new RecyclerView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rv.setLayoutParams(params);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        rv.setAdapter(categoryAdapter1);
        //设置监听
        rv.addOnItemTouchListener(new MyOnCategoryItemClickListener(categoryAdapter1, (ArrayList<CategoryOrSpec>) categoryOrSpecs1));
        return rv;
    }

    /**
     * Changes the items in place and returns the same list cast to ArrayList; any other List type
     * throws ClassCastException.
     */
    public ArrayList<CategoryOrSpec> setSeriesAndParentTitleForCategoryOrSpec(List<CategoryOrSpec> categoryOrSpecs1, int series, String parentTitle) {
        for (CategoryOrSpec categoryOrSpec : categoryOrSpecs1) {
            categoryOrSpec.series = series;
            categoryOrSpec.parentTitle = parentTitle;
        }
        return (ArrayList<CategoryOrSpec>) categoryOrSpecs1;
    }

    /**
     * CategoryItemClick
     */
    private class MyOnCategoryItemClickListener extends OnItemClickListener {
        private CanCancelCategoryOrSpecAdapter categoryAdapter;
        private List<CategoryOrSpec> datas;

        MyOnCategoryItemClickListener(CanCancelCategoryOrSpecAdapter categoryAdapter2, List<CategoryOrSpec> categoryDatas) {
            datas = categoryDatas;
            categoryAdapter = categoryAdapter2;
        }

        @Override
        public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
            CategoryOrSpec categoryOrSpec = datas.get(position);
            if(categoryOrSpec != null){
                mWaters.clear();
                mColors.clear();
                // A title containing 镯 uses spec group 0 and shows the size panel; any other title
                // uses group 1 and hides it.
                if(categoryOrSpec.getTitle().contains("镯")){
                    isSpecWithSize = true;
                    mFlSize.setVisibility(View.VISIBLE);
                    mWaters.addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
                    mColors.addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());
                } else {
                    isSpecWithSize = false;
                    mFlSize.setVisibility(View.GONE);
                    mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                    mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                }
                //重置水 颜色 尺寸面板
                closeWaterPanel();
                closeColorPanel();
                closeSizePanel();
                mWaterAdapter.notifyDataSetChanged();
                mColorAdapter.notifyDataSetChanged();
                mSizeAdapter.notifyDataSetChanged();
                //隐藏不限按钮文字栏
                mCategoryHints.remove(mDeCategoryHint);
                //更新hint
                if (hasSameSeries(categoryOrSpec.series, mCategoryHints) > -1) {
                    mCategoryHints.get(hasSameSeries(categoryOrSpec.series, mCategoryHints)).value = categoryOrSpec.getTitle();
                    for (int i = mCategoryHints.size() - 1; i > categoryOrSpec.series; i--) {
                        mCategoryHints.remove(i);
                    }
                } else {
                    mCategoryHints.add(new CategoryHint(categoryOrSpec.series, categoryOrSpec.getTitle()));
                }
                mCategoryHintAdapter.notifyDataSetChanged();
                //展开层级
                final int childCount = mLlCategoryPanel.getChildCount();
                //移除下级recyclerView
                mLlCategoryPanel.removeViews(categoryOrSpec.series + 1, childCount - (categoryOrSpec.series + 1));
                if (categoryAdapter.getLastClickPos() != position) {
                    if (categoryOrSpec.getChildren() != null && categoryOrSpec.getChildren().size() > 0) {
                        mLlCategoryPanel.addView(getInitCategoryRv(categoryOrSpec.getChildren(), categoryOrSpec.series + 1, ""));
                    }
                }
                // A repeat tap deselects. At series 0 the placeholder comes back and category_id
                // is removed; deeper down, category_id falls back to the top-level id. For
                // example, with top A id 5 and child B id 12 chosen, tapping B again sends 5.
                if (categoryAdapter.getLastClickPos() == position) {
                    //移除品牌;
                    mCategoryHints.remove(removeCategoryHint(datas.get(position).getTitle(), mCategoryHints));
                    //判断是回退到一级，还是回退到更高级,更高级加入categoryId_1;
                    if (categoryOrSpec.series == 0) {
                        mCategoryHints.add(new CategoryHint(0, "不限"));
                        mQueryMap.remove("category_id");
                    } else {
                        mQueryMap.put("category_id", categoryId_1);
                    }
                } else {
                    if (categoryOrSpec.series == 0) {
                        categoryId_1 = categoryOrSpec.getId();
                    }
                    mQueryMap.put("category_id", categoryOrSpec.getId());
                }
            }
        }
    }

    /**
     * Returns the index of the first hint whose value equals the title, or -1. The caller relies
     * on the title being present, because remove(-1) would throw.
     */
    private int removeCategoryHint(String title, ArrayList<CategoryHint> mCategoryHints) {
        for (CategoryHint categoryHint : mCategoryHints) {
            if (categoryHint.value.equals(title)) {
                return mCategoryHints.indexOf(categoryHint);
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first hint at this series, or -1 when that depth has no hint yet.
     */
    public int hasSameSeries(int series, ArrayList<CategoryHint> mCategoryHints) {
        for (CategoryHint categoryHint : mCategoryHints) {
            if (series == categoryHint.series) {
                return mCategoryHints.indexOf(categoryHint);
            }
        }
        return -1;
    }

    /**
     * Fetches categories and specs once, and only with a usable connection. The flag is set before
     * the requests, so a failed fetch is not retried through this method.
     */
    public void initLeftMenuDatas() {
        if (NetworkUtils.isConnectedAndAvailable(App.getContext()) && !initLeftMenuDatasOK) {
            initLeftMenuDatasOK = true;
            requestCategory();
            requestSpec();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_marketv2;
    }

}
