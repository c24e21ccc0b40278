/*
 * Drives a product search screen: a search box with hot tags and a saved history, and after a
 * search one result page per market in a tabbed pager, each with its own row of price-sort,
 * time-sort and filter popups. Markets are fetched first, and their count fixes the number of
 * result fragments, header views, popups and per-market query maps; categories and specs are
 * requested a second later to fill each filter sheet's grids. Sort choices and filter chips edit
 * that market's entry in mMapList, and sort choices plus the sheet's OK and reset buttons then
 * start the pull-to-refresh, whose handler passes each market's map to its result fragment. Many
 * methods index by vpMarket.getCurrentItem(), so they rely on the header pager and the market
 * pager staying on the same page, which the page-change listener in initVp keeps in step.
 */
package com.calvono.qihuo.business.home.view.v5;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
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

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.BottomScreenWindow;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.HistoryAdapter;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerAdapter;
import com.calvono.qihuo.business.home.view.adapter.HotTagAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecV2Adapter;
import com.calvono.qihuo.business.home.view.adapter.MarketFilterPriceAdapter;
import com.calvono.qihuo.business.service.market.MarketService;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
import com.calvono.qihuo.business.service.product.spec.ProductSpecService;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.PropertyAnimUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.other.Price;
import com.calvono.qihuo.dto.single.Market;
import com.calvono.qihuo.helper.KeyboardHelper;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomViewPager;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-market state lives in parallel collections indexed by market position, from 0 to sortSum
 * minus 1: a position's header view, query map, popups, grid lists and adapters come from
 * initSorts and its helpers, and its result fragment from initVp. Most handlers then pick the
 * entry with vpMarket.getCurrentItem(), so header position and result-page position have to agree.
 */
public class ProductSearchFragV5 extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    public CanCleanAllEditText mEtSearch;
    @BindView(R.id.ll_search_in)
    LinearLayout mLlSearchIn;
    @BindView(R.id.ll_search)
    ColorLinearLayout mLlSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_search_title)
    ColorTextView tvSearchTitle;
    /**
     * Its click handler only logs, so while visible it takes taps that would otherwise reach the
     * views below; onHiddenChanged hides it whenever the fragment is shown again.
     */
    @BindView(R.id.fl_cant_click)
    public FrameLayout flCantClick;
    /**
     * Scroll-to-top button: a click scrolls the current market's result fragment to the top, and
     * page changes decide its visibility from that fragment's lastPosition.
     */
    @BindView(R.id.fl_to_top)
    public LinearLayout flToTop;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.ftl_hot)
    FlowTagLayout ftlHot;
    @BindView(R.id.tv_hot_search)
    TextView tvHotSearch;
    @BindView(R.id.xtab_layout)
    XTabLayout xtabLayout;
    @BindView(R.id.ll_top_search)
    LinearLayout llTopSearch;
    @BindView(R.id.vp_market)
    CustomViewPager vpMarket;
    @BindView(R.id.ll_search_result)
    LinearLayout llSearchResult;
    /**
     * Pager holding one sort header (price, time, filter) per market; the listener added in initVp
     * moves it to the same page as vpMarket without animation.
     */
    @BindView(R.id.fl_sort)
    CustomViewPager flSort;
    @BindView(R.id.ll_search_top_result)
    LinearLayout llSearchTopResult;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    /**
     * Dim backdrop made visible when a price or time popup opens and hidden by their dismiss
     * listeners and by resetAllPop; tapping it closes whichever popup is open.
     */
    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.tv_search_hint)
    TextView tvSearchHint;
    /**
     * One query-parameter map per market, in market order. Sort popups write sort_by and order,
     * the filter sheet writes price_min, price_max, category_id, color, size and material, and
     * search() replaces the map's contents with a single ids, warehouse or keyword entry.
     * refresh() hands each map to the matching result fragment.
     */
    private List<HashMap<String, Object>> mMapList;
    /**
     * Recent queries, newest first, capped at eight by search(); kept in SPUtils under
     * search_product_infos_v2 as a JSON array of strings.
     */
    private ArrayList<String> mHistories;
    private HistoryAdapter mHistoryAdapter;
    /**
     * Top-level categories from the server; initCategoryDatas shows the children of element 1 when
     * there is more than one, else those of element 0.
     */
    private ArrayList<CategoryOrSpec> mCategoriesAll;
    /**
     * Spec tree from the server, read by position: element 0's child 0 fills the water grid (sent
     * as material), child 1 the colour grid and child 2 the size grid.
     */
    private List<CategoryOrSpec> mAllSpecs;
    /**
     * Unit for the typed min and max prices: true for yuan, false for the larger unit whose values
     * are multiplied by 10000 on OK and in the preview. Starts false and is shared by every
     * market's sheet.
     */
    private boolean isYuanUnit;
    /**
     * Reassigned by initKeyBoard for each market's sheet, so it ends up holding the keypad of the
     * last sheet built.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * Chooses which field the keypad's OK or cancel writes to: set true by a tap on the min field,
     * false by a tap on the max field.
     */
    private boolean isSetMinPrice;
    private CommonFragPagerAdapter mCommonFragPagerStatusAdapter;
    private ArrayList<Fragment> mFrags;
    /**
     * Price and time sort popups keyed by market position; initPricePop and initTimePop replace
     * the entry each time they rebuild a popup.
     */
    private SparseArray<PopupWindow> mPricePopList, mTimePopList;
    /**
     * Filter sheets in the order initOtherPop created them, which is market order because
     * initSorts builds them for positions 0, 1, 2 and so on; code reads this list with a market
     * position.
     */
    private List<PopupWindow> mOtherPopList;
    /**
     * Backing lists of the filter grids, one per market. The adapters hold these same list
     * objects, so code clears and refills them in place and then calls notifyDataSetChanged
     * instead of handing the adapter a new list.
     */
    private SparseArray<List<CategoryOrSpec>> mCategoryList, mShapeList, mWaterList, mColorList, mSizeList;
    /**
     * Adapters of the filter grids per market; their last-clicked position marks the highlighted
     * chip and is set to -1 on reset.
     */
    private SparseArray<MarketCategoryOrSpecV2Adapter> mCategoryAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mMarketShapeAdapterList, mWaterAdapterList, mColorAdapterList, mSizeAdapterList;
    private SparseArray<View> otherViewArray;
    /**
     * Shape grid per market, kept so the variety click can resize it to fit the chosen category's
     * children.
     */
    private SparseArray<RecyclerView> mShapeRvs;
    /**
     * Size and shape panels appended as initSizeRv and initShapeRv run; search() and the variety
     * and shape clicks read them by market position to show or hide a panel.
     */
    private List<View> mSizeViews;
    private List<View> mShapeViews;
    public View view;
    private Unbinder unbinder;
    private SparseArray<List<Price>> mPriceList;
    private SparseArray<MarketFilterPriceAdapter> mMarketFilterPriceAdapterList;
    private String[] mTitles;
    private List<View> mViews;
    /**
     * Set true by the filter sheet's reset button and passed, as it stands, to every result
     * fragment's queryProductsRefresh.
     */
    public boolean onlyForOther;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrlRefresh;
    /**
     * Per market, the title of the chosen variety or shape, or an empty string once it is
     * deselected.
     */
    private SparseArray<String> categoryTiles;
    private String histories = "";
    /**
     * Holds the market count once markets have loaded. Until then it stays 0, so the loops that
     * use it do nothing.
     */
    int sortSum = 0;
    /**
     * Full height of each market's size grid, held in a one-element array so the size toggle and
     * the shape click can update it after layout.
     */
    private SparseArray<int[]> mSizeHeight = new SparseArray<>();
    private SparseArray<RecyclerView> mSizeRvs = new SparseArray<>();
    /**
     * Index of the chosen variety per market, sized by initSorts; the shape click uses it to
     * restore the variety's id when a shape is deselected.
     */
    private int[] categoryPoses;
    private boolean visbileReturn = true;

    /**
     * Creates the fragment with an empty argument bundle; all per-market state is built later from
     * the market request.
     */
    public static ProductSearchFragV5 getInstance() {
        ProductSearchFragV5 instance = new ProductSearchFragV5();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the status bar colour on attach and again in onResume, so it is restored when the
        // screen returns from another one.
        transStatusBar(mActivity, R.color.white);
        Logger.e(getClass().getSimpleName() + "-onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.handler = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(getClass().getSimpleName() + "-setUserVisibleHint:" + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
        if (this.mEtSearch != null) {
            // Blanking the box on each resume makes MyTextWatcher show the placeholder row again.
            this.mEtSearch.setText("");
        }
    }

    @Override
    public boolean onBack() {
        // Back first closes an open sort or filter popup: resetAllPop(0) excludes no kind, returns
        // false after dismissing one and true only when none of the current tab's popups was
        // showing.
        return this.resetAllPop(0);
    }

    @Override
    protected void initDatasBeforeViews() {
        // All SparseArrays and lists must exist before requestMarkets, because its callback feeds
        // initVp and initSorts, which write into them.
        categoryTiles = new SparseArray<>();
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
        requestMarkets();

    }

    private void requestMarkets() {
        // Loads the market list. On success the order matters: initVp builds the result fragments
        // and mTitles, sortSum then records the count, and initSorts builds the headers and popups
        // whose listeners cast entries of mFrags and whose data loops run over mTitles. A failed
        // code leaves everything empty and sortSum at 0.
        RetrofitFactory.getService(MarketService.class)
                .getMarkets()
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Market>>() {
                    @Override
                    public void onHandleResponse(int code, List<Market> markets) {
                        Logger.e("test:" + code);
                        if (StatusUtils.isSuccess(code)) {
                            initVp(markets);
                            sortSum = markets.size();
                            initSorts(markets.size());
                        }
                    }
                });
    }

    /**
     * Builds, for each of size markets, a sort header view, an empty query map and the three
     * popups, then installs a pager adapter over the headers. Afterwards it schedules the category
     * and spec requests that fill the filter grids.
     */
    private void initSorts(int size) {
        categoryPoses = new int[size];
        mViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.child_order_product_top_v2, null);
            mViews.add(view);
            HashMap<String, Object> objectHashMap = new HashMap<>();
            // Added in market order, so mMapList.get(i) is market i's map.
            mMapList.add(objectHashMap);

            // Runs the three popup initialisers once each, in the order price, time, filter.
            for (int i1 = 0; i1 < 3; i1++) {
                if (i1 == 0) {
                    initPricePop(i);
                } else if (i1 == 1) {
                    initTimePop(i);
                } else {
                    initOtherPop(i);
                }
            }
        }
        // Plain pager over the prebuilt headers: instantiateItem attaches the stored view and
        // destroyItem detaches it, so a header and its listeners survive leaving the screen.
        flSort.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                //添加到 container
                container.addView(mViews.get(position));
                //返回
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
        // Fetches categories and specs one second after the headers exist. Both callbacks walk the
        // per-market grid lists, which the loop above has already created for every position.
        flSort.postDelayed(new Runnable() {
            @Override
            public void run() {
                RetrofitFactory.getService(ProductCategoryService.class)
                        .getRxCategories()
                        .compose(RxSchedulers.compose(ProductSearchFragV5.this))
                        .subscribe(new BaseObserver<List<CategoryOrSpec>>() {
                            @Override
                            public void onHandleResponse(int code, List<CategoryOrSpec> categoryOrSpecs) {
                                if (StatusUtils.isSuccess(code)) {
                                    // Replaces the cached categories, then refreshes every
                                    // market's variety grid.
                                    mCategoriesAll.clear();
                                    mCategoriesAll.addAll(categoryOrSpecs);
                                    initCategoryDatas();
                                }
                            }
                        });
                RetrofitFactory.getService(ProductSpecService.class)
                        .getRxSpecs()
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<List<CategoryOrSpec>>() {
                            @Override
                            public void onHandleResponse(int code, List<CategoryOrSpec> categoryOrSpecs) {
                                if (StatusUtils.isSuccess(code)) {
                                    // Replaces the cached specs, then fills water, colour and size
                                    // grids for every market.
                                    mAllSpecs.clear();
                                    mAllSpecs.addAll(categoryOrSpecs);
                                    initWaterAndColorAndSizeV2();
                                }
                            }
                        });
            }
        }, 1000);
    }

    /**
     * Looks the label up in the market's header on each call; getTvSortTime, getTvSortOther and
     * getLlSortPanel do the same.
     */
    private ChangeDrawableTextView getTvSortPrice(int position) {
        return mViews.get(position).findViewById(R.id.tv_sort_price);
    }

    /**
     * Builds, or rebuilds, the price sort popup for a market and resets its header label to the
     * default text, black colour and down arrow. The time popup calls this to clear the price
     * label because both sorts share the sort_by and order keys.
     */
    private void initPricePop(final int position) {
        getTvSortPrice(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortPricePop(position);
            }
        });
        getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortPrice(position).setText("价格排序");
        getTvSortPrice(position).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));

        // Each call inflates a new popup view, so radio state from an earlier build is not kept.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_price, null);
        RadioGroup mRgSortPrice = view.findViewById(R.id.rg_home_sort_price);
        RadioButton mRbPriceReset = view.findViewById(R.id.rb_price_reset);
        RadioButton mRbLowToHigh = view.findViewById(R.id.rb_low_to_high);
        RadioButton mRbHighToLow = view.findViewById(R.id.rb_high_to_low);
        mRgSortPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Reset removes the sort keys; low-to-high puts sort_by=price with order ASC and
                // high-to-low the same with DESC. The chosen radio button gets the check icon and
                // the header label turns to the main colour with a highlighted arrow.
                switch (checkedId) {
                    case R.id.rb_price_reset:
                        getTvSortPrice(position).setText("价格排序");
                        mRbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(position).remove("sort_by");
                        mMapList.get(position).remove("order");
                        getTvSortPrice(position).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                        ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("返回玉都市场");
                        break;
                    case R.id.rb_low_to_high:
                        // Rebuilding the time popup returns its label to the default, since this
                        // price sort has just replaced any time sort in the shared keys.
                        initTimePop(position);
                        getTvSortPrice(position).setText(mRbLowToHigh.getText());
                        mRbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(position).put("sort_by", "price");
                        mMapList.get(position).put("order", "ASC");
                        getTvSortPrice(position).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("重置筛选条件");
                        break;
                    case R.id.rb_high_to_low:
                        initTimePop(position);
                        getTvSortPrice(position).setText(mRbHighToLow.getText());
                        mRbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(position).put("sort_by", "price");
                        mMapList.get(position).put("order", "DESC");
                        getTvSortPrice(position).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("重置筛选条件");
                        break;
                }
                // Closes the current tab's price popup and then starts a refresh, which runs
                // refresh() with the updated map.
                mPricePopList.get(vpMarket.getCurrentItem()).dismiss();
                mSrlRefresh.autoRefresh();
            }
        });
        PopupWindow priceSortPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On close the arrow goes back to down, highlighted unless the label still reads the
        // default price-sort text, and the backdrop is hidden.
        priceSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTvSortPrice(position).getText().equals("价格排序")) {
                    getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
                vBg.setVisibility(View.GONE);
            }
        });
        mPricePopList.put(position, priceSortPopupWindow);
    }

    /**
     * Time counterpart of initPricePop: builds or rebuilds the popup and resets the label.
     * Choosing oldest first sends created_at ASC and newest first sends updated_at DESC; either
     * one rebuilds the price popup to clear its label.
     */
    private void initTimePop(final int position) {
        getTvSortTime(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortTimePop(position);
            }
        });
        getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortTime(position).setText("时间排序");
        getTvSortTime(position).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_time, null);
        RadioGroup mRgTime = view.findViewById(R.id.rg_time);
        RadioButton mRbReset = view.findViewById(R.id.rb_reset);
        RadioButton mRbNew = view.findViewById(R.id.rb_new);
        RadioButton mRbOld = view.findViewById(R.id.rb_old);
        mRgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_reset:
                        getTvSortTime(position).setText("时间排序");
                        mRbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(position).remove("sort_by");
                        mMapList.get(position).remove("order");
                        getTvSortTime(position).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                        ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("返回玉都市场");
                        break;
                    case R.id.rb_old:
                        // Resets the price label because the time sort now owns sort_by and order.
                        initPricePop(position);
                        getTvSortTime(position).setText(mRbOld.getText());
                        mMapList.get(position).put("sort_by", "created_at");
                        mMapList.get(position).put("order", "ASC");

                        mRbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        getTvSortTime(position).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("重置筛选条件");
                        break;
                    case R.id.rb_new:
                        initPricePop(position);
                        mRbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mRbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        getTvSortTime(position).setText(mRbNew.getText());
                        mMapList.get(position).put("sort_by", "updated_at");
                        mMapList.get(position).put("order", "DESC");
                        getTvSortTime(position).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("重置筛选条件");
                        break;
                }
                // Unlike the price popup, this one starts the refresh before it dismisses.
                mSrlRefresh.autoRefresh();
                mTimePopList.get(vpMarket.getCurrentItem()).dismiss();
            }
        });
        PopupWindow timeSortPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeSortPopWindow.setContentView(view);
        timeSortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTvSortTime(position).getText().equals("时间排序")) {
                    getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
                vBg.setVisibility(View.GONE);
            }
        });
        mTimePopList.put(position, timeSortPopWindow);
    }

    /**
     * Closes any open price or filter popup, sparing the time popup for this toggle; then closes
     * the time popup if it shows, or opens it below the header's sort panel with the backdrop and
     * an up arrow.
     */
    private void showOrHideSortTimePop(int position) {
        resetAllPop(2);
        if (mTimePopList.get(vpMarket.getCurrentItem()).isShowing()) {
            mTimePopList.get(vpMarket.getCurrentItem()).dismiss();
            if (getTvSortTime(position).getText().equals("时间排序")) {
                getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
            } else {
                getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }
        } else {
            mTimePopList.get(vpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(position));
            vBg.setVisibility(View.VISIBLE);
            getTvSortTime(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * Same toggle as showOrHideSortTimePop, for the price popup; resetAllPop(1) spares only the
     * price popup.
     */
    private void showOrHideSortPricePop(int position) {
        resetAllPop(1);
        if (mPricePopList.get(vpMarket.getCurrentItem()).isShowing()) {
            mPricePopList.get(vpMarket.getCurrentItem()).dismiss();
            if (getTvSortPrice(position).getText().equals("价格排序")) {
                getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
            } else {
                getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }
        } else {
            mPricePopList.get(vpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(position));
            vBg.setVisibility(View.VISIBLE);
            getTvSortPrice(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * Builds the full-screen filter sheet for a market: price brackets and typed limits, variety,
     * shape, water, colour and size grids, plus reset and OK buttons. The label's tag holds "0"
     * for no active filter and "1" after OK, and the dismiss listener picks the arrow from it.
     */
    private void initOtherPop(final int position) {
        getTvSortOther(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortOtherPop(position);
            }
        });
        getTvSortOther(position).setTag("0");
        getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_other_v2, null);
        // Keeps each sheet's content view by market position.
        otherViewArray.put(position, view);
        getTvSortOther(position).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        // Keypad panel for typing a price; a tap on the min or max field opens it and records
        // which field the typed value will fill.
        final View llChangePrice = view.findViewById(R.id.ll_change_price);
        initChangePricePanel(view);
        final TextView mEtMinEdit = view.findViewById(R.id.et_min_price);
        final TextView mEtMaxEdit = view.findViewById(R.id.et_max_price);
        mEtMinEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("test-2");
                isSetMinPrice = true;
                llChangePrice.setVisibility(View.VISIBLE);
            }
        });
        mEtMaxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSetMinPrice = false;
                llChangePrice.setVisibility(View.VISIBLE);
            }
        });
        // Unlike the sort popups this sheet uses no backdrop, and it is added to mOtherPopList
        // rather than keyed by position.
        BottomScreenWindow window = new BottomScreenWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(view);
        // Each init stores its list and adapter under position; the price rows are filled here,
        // while variety, water, colour and size stay empty until the delayed requests return.
        initPriceRv(position, view);
        initVarietyRv(position, view);
        initShapeRv(position, view);
        initWaterRv(position, view);
        initColorRv(position, view);
        initSizeRv(position, view);
        // Reset marks the market's no-data text, sets onlyForOther, and for each section whose
        // arrow carries a true tag, meaning it has been toggled an odd number of times, replays
        // the header click so the section opens again; the arrow animation is cleared first.
        // resetOtherPop then clears selections and keys, rebuilds data and refreshes.
        view.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("返回玉都市场");
                onlyForOther = true;
                view.findViewById(R.id.iv_price_control).clearAnimation();
                Boolean tagPrice = (Boolean) view.findViewById(R.id.iv_price_control).getTag();
                if (tagPrice != null && tagPrice) {
                    view.findViewById(R.id.fl_price_control).performClick();
                }
                view.findViewById(R.id.iv_variety_control).clearAnimation();
                Boolean tagVariety = (Boolean) view.findViewById(R.id.iv_variety_control).getTag();
                if (tagVariety != null && tagVariety) {
                    view.findViewById(R.id.fl_variety_control).performClick();
                }
                view.findViewById(R.id.iv_shape_control).clearAnimation();
                Boolean tagShape = (Boolean) view.findViewById(R.id.iv_shape_control).getTag();
                if (tagShape != null && tagShape) {
                    view.findViewById(R.id.fl_shape_control).performClick();
                }
                view.findViewById(R.id.iv_water_control).clearAnimation();
                Boolean tagWater = (Boolean) view.findViewById(R.id.iv_water_control).getTag();
                if (tagWater != null && tagWater) {
                    view.findViewById(R.id.fl_water_control).performClick();
                }
                view.findViewById(R.id.iv_color_control).clearAnimation();
                Boolean tagColor = (Boolean) view.findViewById(R.id.iv_color_control).getTag();
                if (tagColor != null && tagColor) {
                    view.findViewById(R.id.fl_color_control).performClick();
                }
                view.findViewById(R.id.iv_size_control).clearAnimation();
                Boolean tagSize = (Boolean) view.findViewById(R.id.iv_size_control).getTag();
                if (tagSize != null && tagSize) {
                    view.findViewById(R.id.fl_size_control).performClick();
                }
                resetOtherPop(position);
            }
        });
        // OK writes the typed limits, closes the sheet, restyles the label and refreshes. A limit
        // counts only when DigitUtils.isNumberNoNull accepts it and it parses above zero. In the
        // larger unit it is scaled: typing 2.5 stores price_min 25000.0 as a Float; in yuan 2.5
        // stays 2.5.
        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MarketFragForSearch) mFrags.get(position)).tvNodata.setText("重置筛选条件");
                // Marks the filter active; the noHasCheck branch below may set it back to "0".
                getTvSortOther(position).setTag("1");
                String minPriceStr = mEtMinEdit.getText().toString().trim();
                String maxPriceStr = mEtMaxEdit.getText().toString().trim();
                if (DigitUtils.isNumberNoNull(minPriceStr)) {
                    float minPrice = Float.parseFloat(minPriceStr);
                    if (minPrice > 0) {
                        if (!isYuanUnit) {
                            minPrice = minPrice * 10000;
                        }
                        mMapList.get(position).put("price_min", minPrice);
                    }
                }
                if (DigitUtils.isNumberNoNull(maxPriceStr)) {
                    float maxPrice = Float.parseFloat(maxPriceStr);
                    if (maxPrice > 0) {
                        if (!isYuanUnit) {
                            maxPrice = maxPrice * 10000;
                        }
                        mMapList.get(position).put("price_max", maxPrice);
                    }
                }

                // Logs every entry of the map that the refresh will send.
                for (Map.Entry entry : mMapList.get(position).entrySet()) {
                    Object key = entry.getKey();  // 键
                    Object val = entry.getValue(); // 值
                    Logger.e("key:" + key + "===val:" + val);
                }

                mOtherPopList.get(vpMarket.getCurrentItem()).dismiss();
                // When the map holds nothing beyond the key sets noHasCheck allows, the label
                // stays unmarked even after OK.
                if (noHasCheck(position)) {
                    getTvSortOther(position).setTag("0");
                    getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                    getTvSortOther(position).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                } else {
                    getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                    getTvSortOther(position).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                }
                mSrlRefresh.autoRefresh();
            }
        });
        // Dismissal only restores the arrow; the label colour is set by OK, reset and resetAllPop.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTvSortOther(position).getTag().equals("0")) {
                    getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
            }
        });
        // Appended, so its index equals the market position only while sheets are built in market
        // order, as initSorts does.
        mOtherPopList.add(window);
    }

    /**
     * Clears the filter selection highlights and data for market i, then closes the current tab's
     * filter popup.
     */
    void resetOtherPop(int i){
        mMarketFilterPriceAdapterList.get(i).setLastClickPos(-1);
        mCategoryAdapterList.get(i).setLastClickPos(-1);
        mMarketShapeAdapterList.get(i).setLastClickPos(-1);
        mSizeAdapterList.get(i).setLastClickPos(-1);
        mColorAdapterList.get(i).setLastClickPos(-1);
        mWaterAdapterList.get(i).setLastClickPos(-1);
        mMapList.get(i).remove("price_min");
        mMapList.get(i).remove("price_max");
        mMapList.get(i).remove("category_id");
        mMapList.get(i).remove("color");
        mMapList.get(i).remove("size");
        mMapList.get(i).remove("material");
        // resetOtherDatas rebuilds the current tab's grids and starts a refresh.
        resetOtherDatas();
        getTvSortOther(i).setTag("0");
        getTvSortOther(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortOther(i).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        mOtherPopList.get(vpMarket.getCurrentItem()).dismiss();
    }

    /**
     * Rebuilds the filter sheet data for the current tab: hides and empties the shape and size
     * panels, reloads variety chips for all markets, restores the twelve price brackets and
     * refills water, colour and size from mAllSpecs.
     */
    public void resetOtherMenuDatas() {
        mShapeViews.get(vpMarket.getCurrentItem()).setVisibility(View.GONE);
        mShapeList.get(vpMarket.getCurrentItem()).clear();
        mMarketShapeAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();

        mSizeViews.get(vpMarket.getCurrentItem()).setVisibility(View.GONE);
        mSizeList.get(vpMarket.getCurrentItem()).clear();
        mSizeAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();

        initCategoryDatas();
        //重置
        resetPricePopDatas();
        initWaterAndColorAndSize();
    }

    /**
     * Refills water, colour and size lists for every market from the cached spec tree and notifies
     * their adapters. A market whose list is missing is skipped for that list, and nothing changes
     * while element 0 has no children. mAllSpecs must hold at least one element, because get(0) on
     * an empty list throws.
     */
    private void initWaterAndColorAndSizeV2() {
        for (int i = 0; i < mTitles.length; i++) {
            if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
                if (mSizeList.get(i) != null) {
                    mSizeList.get(i).clear();
                    mSizeList.get(i).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
                }
                if (mWaterList.get(i) != null) {
                    mWaterList.get(i).clear();
                    mWaterList.get(i).addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
                }
                if (mColorList.get(i) != null) {
                    mColorList.get(i).clear();
                    mColorList.get(i).addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());
                }
                mWaterAdapterList.get(i).notifyDataSetChanged();
                mColorAdapterList.get(i).notifyDataSetChanged();
                mSizeAdapterList.get(i).notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads water, colour and size from mAllSpecs element 0, as initWaterAndColorAndSizeV2 does.
     */
    private void initWaterAndColorAndSize() {
        mWaterList.get(vpMarket.getCurrentItem()).clear();
        mWaterList.get(vpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
        mColorList.get(vpMarket.getCurrentItem()).clear();
        mColorList.get(vpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());

        mSizeList.get(vpMarket.getCurrentItem()).clear();
        if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
            mSizeList.get(vpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
        }
        mWaterAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();
        mColorAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();
        mSizeAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();
    }

    /**
     * Restores the current tab's price list to the twelve brackets also built in initPriceRv, in
     * yuan, from 0–3000 up to 6000001–999999999, then redraws the grid.
     */
    public void resetPricePopDatas() {
        mPriceList.get(vpMarket.getCurrentItem()).clear();
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("3千以下", 0, 3000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("3千～6千", 3001, 6000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("6千～1万", 6001, 10000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("1万～3万", 10001, 30000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("3万～6万", 30001, 60000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("6万～10万", 60001, 100000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("10万～30万", 100001, 300000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("30万～60万", 300001, 600000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("60万～100万", 600001, 1000000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("100万～300万", 1000001, 3000000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("300万～600万", 3000001, 6000000));
        mPriceList.get(vpMarket.getCurrentItem()).add(new Price("600万以上", 6000001, 999999999));
        mMarketFilterPriceAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();
    }

    /**
     * Same twelve brackets, for every market from 0 to sortSum minus 1.
     */
    public void resetAllPricePopDatas() {
        for (int i = 0; i < sortSum; i++) {
            mPriceList.get(i).clear();
            mPriceList.get(i).add(new Price("3千以下", 0, 3000));
            mPriceList.get(i).add(new Price("3千～6千", 3001, 6000));
            mPriceList.get(i).add(new Price("6千～1万", 6001, 10000));
            mPriceList.get(i).add(new Price("1万～3万", 10001, 30000));
            mPriceList.get(i).add(new Price("3万～6万", 30001, 60000));
            mPriceList.get(i).add(new Price("6万～10万", 60001, 100000));
            mPriceList.get(i).add(new Price("10万～30万", 100001, 300000));
            mPriceList.get(i).add(new Price("30万～60万", 300001, 600000));
            mPriceList.get(i).add(new Price("60万～100万", 600001, 1000000));
            mPriceList.get(i).add(new Price("100万～300万", 1000001, 3000000));
            mPriceList.get(i).add(new Price("300万～600万", 3000001, 6000000));
            mPriceList.get(i).add(new Price("600万以上", 6000001, 999999999));
            mMarketFilterPriceAdapterList.get(i).notifyDataSetChanged();
        }
    }

    /**
     * Refreshes every market's variety list from the cached categories. With two or more top-level
     * categories it uses element 1's children, with one it uses element 0's; an empty cache makes
     * get(0) throw.
     */
    private void initCategoryDatas() {
        for (int i = 0; i < mTitles.length; i++) {
            mCategoryList.get(i).clear();
            if (mCategoriesAll.size() > 1) {
                mCategoryList.get(i).addAll(mCategoriesAll.get(1).getChildren());
            } else {
                mCategoryList.get(i).addAll(mCategoriesAll.get(0).getChildren());
            }
            mCategoryAdapterList.get(i).notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the current tab's menus, then starts a refresh; resetDatas does the same.
     */
    private void resetOtherDatas() {
        resetOtherMenuDatas();
        mSrlRefresh.autoRefresh();
    }

    /**
     * Wires a market's colour section: a header tap collapses the grid to 55dp or expands it to
     * its measured height, rotating the arrow, and while collapsed a hint shows the chosen colour.
     * A chip tap puts its title under the color key, or removes the key when the same chip is
     * tapped again.
     */
    private void initColorRv(final int position, View view) {
        final TextView tvColorHint = view.findViewById(R.id.tv_color_right_hint);
        final FrameLayout flColorControl = view.findViewById(R.id.fl_color_control);
        final ImageView ivColorControl = view.findViewById(R.id.iv_color_control);
        final RecyclerView mRvColor = view.findViewById(R.id.rv_color);
        // One-element arrays let the anonymous listeners change these flags, which plain captured
        // local variables would not allow.
        final boolean[] closeColor = {false};
        final boolean[] roation = {false};
        final int[] height = {0};
        tvColorHint.setText("");
        tvColorHint.setVisibility(View.GONE);
        // Records the grid height once it is laid out; the toggle animates back to this value when
        // it expands.
        mRvColor.post(new Runnable() {
            @Override
            public void run() {
                height[0] = mRvColor.getHeight();
            }
        });
        ivColorControl.clearAnimation();
        flColorControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the RotateAnimation below, this section also rotates the arrow view
                // itself by 180 degrees.
                ivColorControl.animate().rotationBy(180).setDuration(300);
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0.0f, -180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivColorControl.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0.0f, 180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivColorControl.startAnimation(animation);
                }
                roation[0] = !roation[0];

                // The first tap collapses from the measured height to 55dp and the next restores
                // it; the flag flips after each animation starts.
                if (closeColor[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvColor, DensityUtils.dp2px(55), height[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvColor, height[0], DensityUtils.dp2px(55));
                }
                closeColor[0] = !closeColor[0];
                tvColorHint.setVisibility(closeColor[0] ? View.VISIBLE : View.GONE);
            }
        });

        List<CategoryOrSpec> colorList = new ArrayList<>();
        mColorList.put(position, colorList);
        MarketCategoryOrSpecAdapter mColorAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mColorList.get(position));
        mColorAdapterList.put(position, mColorAdapter);
        // Three columns with vertical scrolling turned off, so the grid's height alone decides how
        // many rows show.
        mRvColor.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvColor.setAdapter(mColorAdapter);
        mRvColor.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position2) {
                if (mColorList.get(position).get(position2) != null) {
                    // A tap on the chip the adapter reports as last clicked counts as deselecting
                    // it.
                    if (mColorAdapterList.get(position).getLastClickPos() == position2) {
                        mMapList.get(vpMarket.getCurrentItem()).remove("color");
                        Logger.e("remove-color");
                        tvColorHint.setText("");
                    } else {
                        Logger.e("put-color");
                        tvColorHint.setText(mColorList.get(position).get(position2).getTitle());
                        mMapList.get(vpMarket.getCurrentItem()).put("color", mColorList.get(position).get(position2).getTitle());
                    }
                }
            }
        });
    }

    /**
     * Wires a market's variety section. Besides the collapse toggle, picking a variety that has
     * children rebuilds the shape grid with those children, resets the size panel, and records the
     * variety's position and title; every pick sets category_id to the variety's id. Tapping the
     * chosen variety again clears category_id and size and hides the shape and size panels.
     */
    private void initVarietyRv(final int position, final View contentView) {
        final TextView tvVarietyHint = contentView.findViewById(R.id.tv_variety_right_hint);
        FrameLayout flVarietyControl = contentView.findViewById(R.id.fl_variety_control);

        final ImageView ivVarietyControl = contentView.findViewById(R.id.iv_variety_control);
        final RecyclerView mRvVariety = contentView.findViewById(R.id.rv_variety);
        tvVarietyHint.setText("");
        final boolean[] closeVariety = {false};
        final boolean[] roation = {false};
        final int[] height = {0};
        mRvVariety.post(new Runnable() {
            @Override
            public void run() {
                height[0] = mRvVariety.getHeight();
            }
        });
        ivVarietyControl.clearAnimation();
        flVarietyControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {

                    RotateAnimation animation = new RotateAnimation(0.0f, -180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivVarietyControl.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0.0f, 180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivVarietyControl.startAnimation(animation);
                }
                roation[0] = !roation[0];
                // The tag mirrors the rotation state; the reset button reads it to decide whether
                // to replay this click.
                ivVarietyControl.setTag(roation[0]);

                if (closeVariety[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvVariety, DensityUtils.dp2px(55), height[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvVariety, height[0], DensityUtils.dp2px(55));
                }
                closeVariety[0] = !closeVariety[0];
                tvVarietyHint.setVisibility(closeVariety[0] ? View.VISIBLE : View.GONE);
            }
        });

        List<CategoryOrSpec> varietyList = new ArrayList<>();
        mCategoryList.put(position, varietyList);
        final MarketCategoryOrSpecV2Adapter mVarietyAdapter = new MarketCategoryOrSpecV2Adapter(R.layout.item_home_menu, mCategoryList.get(position));
        mCategoryAdapterList.put(position, mVarietyAdapter);
        mRvVariety.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvVariety.setAdapter(mVarietyAdapter);
        mRvVariety.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position2) {
                // Reads the list through the current tab, while position is the market this sheet
                // was built for; the two match whenever this sheet is visible.
                CategoryOrSpec categoryOrSpec = mCategoryList.get(vpMarket.getCurrentItem()).get(position2);
                if (categoryOrSpec != null) {
                    if (mCategoryAdapterList.get(vpMarket.getCurrentItem()).getLastClickPos() == position2) {
                        mMapList.get(vpMarket.getCurrentItem()).remove("category_id");
                        mMapList.get(vpMarket.getCurrentItem()).remove("size");

                        mSizeViews.get(vpMarket.getCurrentItem()).setVisibility(View.GONE);
                        mShapeViews.get(vpMarket.getCurrentItem()).setVisibility(View.GONE);
                        tvVarietyHint.setText("");
                        // Clears the stored title and sets needClearDatas false on the tab's
                        // fragment; refresh passes that flag to queryProductsRefresh.
                        categoryTiles.put(vpMarket.getCurrentItem(), "");
                        ((MarketFragForSearch) mFrags.get(vpMarket.getCurrentItem())).needClearDatas = false;
                    } else {
                        if (categoryOrSpec.getChildren() != null && categoryOrSpec.getChildren().size() > 0) {
                            // initShapeRv and initSizeRv create fresh lists and adapters for this
                            // market before they are filled, so the shape and size grids start
                            // with no highlighted chip.
                            initShapeRv(position, contentView);
                            mShapeViews.get(vpMarket.getCurrentItem()).setVisibility(View.VISIBLE);
                            mShapeList.get(vpMarket.getCurrentItem()).clear();
                            mShapeList.get(vpMarket.getCurrentItem()).addAll(categoryOrSpec.getChildren());
                            initSizeRv(position, contentView);
                            mSizeViews.get(vpMarket.getCurrentItem()).setVisibility(View.GONE);
                            mSizeList.get(vpMarket.getCurrentItem()).clear();

                            // The size list is refilled from spec child 2 while its panel stays
                            // hidden; picking a shape whose title contains 镯 shows it.
                            mSizeList.get(vpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());

                            mMapList.get(vpMarket.getCurrentItem()).remove("size");

                            // Rows needed for a three-column grid, rounded up: 7 children give 7 /
                            // 3 + 1 = 3 rows, so the shape grid is set to 3 × 50 + 2 = 152dp.
                            int shapeRowCount = categoryOrSpec.getChildren().size() % 3 == 0 ?
                                    categoryOrSpec.getChildren().size() / 3 : categoryOrSpec.getChildren().size() / 3 + 1;
                            mShapeRvs.get(position).getLayoutParams().height = DensityUtils.dp2px(shapeRowCount * 50 + 2);
                            tvVarietyHint.setText(categoryOrSpec.getTitle());
                            // Kept so a later shape deselect can fall back to this variety's id.
                            categoryPoses[position] = position2;
                            categoryTiles.put(vpMarket.getCurrentItem(), categoryOrSpec.getTitle());
                            ((MarketFragForSearch) mFrags.get(vpMarket.getCurrentItem())).needClearDatas = true;
                        }
                        mMarketShapeAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();
                        mSizeAdapterList.get(vpMarket.getCurrentItem()).notifyDataSetChanged();
                        // Applies to any variety, with or without children.
                        mMapList.get(vpMarket.getCurrentItem()).put("category_id", categoryOrSpec.getId());
                    }
                }
            }
        });
    }

    /**
     * Wires a market's size section: presizes the grid from the spec rows, records its measured
     * height in mSizeHeight, and toggles collapse like the other sections. A chip tap puts its
     * title under size, or removes it on a second tap of the same chip.
     */
    private void initSizeRv(final int position, View view) {
        final TextView tvSizeHint = view.findViewById(R.id.tv_size_right_hint);
        FrameLayout flWaterControl = view.findViewById(R.id.fl_size_control);
        final ImageView ivWaterControl = view.findViewById(R.id.iv_size_control);
        final RecyclerView mRvSize = view.findViewById(R.id.rv_size);
        tvSizeHint.setText("");
        tvSizeHint.setVisibility(View.GONE);
        final boolean[] closeSize = {false};
        final int[] sizeHeight = {0};
        // Stored per market so the shape click can fill in the height once the panel becomes
        // visible.
        mSizeHeight.put(position, sizeHeight);
        final boolean[] roation = {false};
        mSizeRvs.put(position, mRvSize);
        // With specs loaded, sets the height for ceiling(count / 3) rows of 50dp plus 2dp: 10
        // sizes give 4 rows and 202dp. Before specs arrive the layout's own height is kept.
        if (mAllSpecs != null && mAllSpecs.size() > 0) {
            int sizeRowCount = mAllSpecs.get(0).getChildren().get(2).getChildren().size() % 3 == 0 ?
                    mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 : mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 + 1;
            mSizeRvs.get(position).getLayoutParams().height = DensityUtils.dp2px(sizeRowCount * 50 + 2);
        }
        mSizeRvs.get(position).post(new Runnable() {
            @Override
            public void run() {
                mSizeHeight.get(position)[0] = mSizeRvs.get(position).getHeight();
            }
        });
        ivWaterControl.clearAnimation();
        flWaterControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {

                    RotateAnimation animation = new RotateAnimation(0.0f, -180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivWaterControl.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0.0f, 180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivWaterControl.startAnimation(animation);
                }
                roation[0] = !roation[0];

                if (closeSize[0]) {

                    // Looks the grid and height up by position, so it uses the latest rebuild of
                    // this market's size grid.
                    PropertyAnimUtils.visibleAnimForHeight(mSizeRvs.get(position), DensityUtils.dp2px(55), mSizeHeight.get(position)[0]);
                } else {

                    PropertyAnimUtils.goneAnimForHeight(mSizeRvs.get(position), mSizeHeight.get(position)[0], DensityUtils.dp2px(55));
                }
                closeSize[0] = !closeSize[0];
                tvSizeHint.setVisibility(closeSize[0] ? View.VISIBLE : View.GONE);
            }
        });

        List<CategoryOrSpec> sizeList = new ArrayList<>();
        mSizeList.put(position, sizeList);
        final View llSizePanel = view.findViewById(R.id.ll_size_panel);
        mSizeViews.add(llSizePanel);
        MarketCategoryOrSpecAdapter mSizeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mSizeList.get(position));
        mSizeAdapterList.put(position, mSizeAdapter);
        mSizeRvs.get(position).setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mSizeRvs.get(position).setAdapter(mSizeAdapter);
        mSizeRvs.get(position).addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View v, int position2) {
                if (mSizeList.get(position).get(position2) != null) {
                    if (mSizeAdapterList.get(position).getLastClickPos() == position2) {
                        mMapList.get(vpMarket.getCurrentItem()).remove("size");
                        Logger.e("remove-size");
                        tvSizeHint.setText("");
                    } else {
                        Logger.e("put-size");
                        tvSizeHint.setText(mSizeList.get(position).get(position2).getTitle());
                        mMapList.get(vpMarket.getCurrentItem()).put("size", mSizeList.get(position).get(position2).getTitle());
                    }
                }
            }
        });
    }

    /**
     * Wires a market's shape section. A chip tap puts the shape's id as category_id and, when its
     * title contains 镯, shows the size panel; tapping the same chip again restores the parent
     * variety's id and hides the size panel for such titles. The header toggle collapses and
     * expands like the others.
     */
    private void initShapeRv(final int position, View view) {
        final TextView tvShapeHint = view.findViewById(R.id.tv_shape_right_hint);
        FrameLayout flShapeControl = view.findViewById(R.id.fl_shape_control);
        final ImageView ivShapeControl = view.findViewById(R.id.iv_shape_control);
        final RecyclerView mRvShape = view.findViewById(R.id.rv_shape);
        mShapeRvs.put(position, mRvShape);
        tvShapeHint.setText("");
        tvShapeHint.setVisibility(View.GONE);
        final boolean[] closeShape = {false};
        final int[] height = {0};
        final boolean[] roation = {false};
        mRvShape.post(new Runnable() {
            @Override
            public void run() {
                height[0] = mRvShape.getHeight();
            }
        });
        ivShapeControl.clearAnimation();
        flShapeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0.0f, -180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    animation.start();
                    ivShapeControl.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0.0f, 180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivShapeControl.startAnimation(animation);
                }
                roation[0] = !roation[0];

                if (closeShape[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvShape, DensityUtils.dp2px(55), height[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvShape, height[0], DensityUtils.dp2px(55));
                }
                closeShape[0] = !closeShape[0];
                tvShapeHint.setVisibility(closeShape[0] ? View.VISIBLE : View.GONE);
            }
        });

        List<CategoryOrSpec> shapeList = new ArrayList<>();
        mShapeList.put(position, shapeList);
        final View llShapePanel = view.findViewById(R.id.ll_shape_panel);
        mShapeViews.add(llShapePanel);
        MarketCategoryOrSpecAdapter mShapeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mShapeList.get(position));
        mMarketShapeAdapterList.put(position, mShapeAdapter);
        mRvShape.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvShape.setAdapter(mShapeAdapter);
        mRvShape.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View v, final int position2) {
                CategoryOrSpec categoryOrSpec = mShapeList.get(position).get(position2);
                if (categoryOrSpec != null) {
                    if (mMarketShapeAdapterList.get(position).getLastClickPos() == position2) {
                        // Falls back to the variety chosen for this market, found through
                        // categoryPoses.
                        mMapList.get(vpMarket.getCurrentItem()).put("category_id", mCategoryList.get(vpMarket.getCurrentItem()).get(categoryPoses[position]).getId());
                        tvShapeHint.setText("");
                        categoryTiles.put(vpMarket.getCurrentItem(), "");
                        ((MarketFragForSearch) mFrags.get(vpMarket.getCurrentItem())).needClearDatas = false;
                        if (categoryOrSpec.getTitle().contains("镯")) {
                            mSizeViews.get(position).setVisibility(View.GONE);
                        }
                    } else {
                        if (categoryOrSpec.getTitle().contains("镯")) {
                            mSizeViews.get(position).setVisibility(View.VISIBLE);
                            // The size panel has just become visible, so its height is measured on
                            // the next layout if it was still 0.
                            mSizeRvs.get(position).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSizeHeight.get(position)[0] == 0) {
                                        mSizeHeight.get(position)[0] = mSizeRvs.get(position).getHeight();
                                    }
                                }
                            });
                        }
                        Logger.e("put-category-2");
                        tvShapeHint.setText(categoryOrSpec.getTitle());

                        categoryTiles.put(vpMarket.getCurrentItem(), categoryOrSpec.getTitle());
                        ((MarketFragForSearch) mFrags.get(vpMarket.getCurrentItem())).needClearDatas = true;
                        mMapList.get(vpMarket.getCurrentItem()).put("category_id", categoryOrSpec.getId());
                    }
                }
            }
        });
    }

    /**
     * Wires a market's water section, sent under the material key; same toggle and tap-to-deselect
     * rules as the colour section.
     */
    private void initWaterRv(final int position, View view) {
        final TextView tvWaterHint = view.findViewById(R.id.tv_water_right_hint);
        FrameLayout flWaterControl = view.findViewById(R.id.fl_water_control);
        final ImageView ivWaterControl = view.findViewById(R.id.iv_water_control);
        final RecyclerView mRvWater = view.findViewById(R.id.rv_water);
        tvWaterHint.setText("");
        tvWaterHint.setVisibility(View.GONE);
        final boolean[] closeWater = {false};
        final boolean[] roation = {false};
        final int[] height = {0};
        mRvWater.post(new Runnable() {
            @Override
            public void run() {
                height[0] = mRvWater.getHeight();
            }
        });
        ivWaterControl.clearAnimation();
        flWaterControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {

                    RotateAnimation animation = new RotateAnimation(0.0f, -180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivWaterControl.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0.0f, 180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivWaterControl.startAnimation(animation);
                }
                roation[0] = !roation[0];
                ivWaterControl.setTag(roation[0]);

                if (closeWater[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvWater, DensityUtils.dp2px(55), height[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvWater, height[0], DensityUtils.dp2px(55));
                }
                closeWater[0] = !closeWater[0];
                tvWaterHint.setVisibility(closeWater[0] ? View.VISIBLE : View.GONE);
            }
        });
        List<CategoryOrSpec> waterList = new ArrayList<>();
        mWaterList.put(position, waterList);
        MarketCategoryOrSpecAdapter mWaterAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mWaterList.get(position));
        mWaterAdapterList.put(position, mWaterAdapter);
        mRvWater.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvWater.setAdapter(mWaterAdapter);
        mRvWater.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position2) {
                if (mWaterList.get(position).get(position2) != null) {
                    if (mWaterAdapterList.get(position).getLastClickPos() == position2) {
                        mMapList.get(vpMarket.getCurrentItem()).remove("material");
                        tvWaterHint.setText("");
                        Logger.e("remove-water");
                    } else {
                        Logger.e("put-water");
                        tvWaterHint.setText(mWaterList.get(position).get(position2).getTitle());
                        mMapList.get(vpMarket.getCurrentItem()).put("material", mWaterList.get(position).get(position2).getTitle());
                    }
                }
            }
        });
    }

    /**
     * Wires the price section: the header collapses the bracket area to 100dp or restores its
     * measured height, and a bracket tap puts its minValue and maxValue as price_min and
     * price_max, or removes both on a second tap of the same bracket.
     */
    private void initPriceRv(final int position, View view) {
        FrameLayout flPriceControl = view.findViewById(R.id.fl_price_control);
        final ImageView ivPriceControl = view.findViewById(R.id.iv_price_control);
        final RelativeLayout rlPriceChild = view.findViewById(R.id.rl_price_child);
        final boolean[] priceClose = {false};
        final int[] priceHeight = {0};
        rlPriceChild.post(new Runnable() {
            @Override
            public void run() {
                priceHeight[0] = rlPriceChild.getHeight();
            }
        });
        final boolean[] roation = {false};
        ivPriceControl.clearAnimation();
        flPriceControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {

                    RotateAnimation animation = new RotateAnimation(0.0f, -180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivPriceControl.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0.0f, 180.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);//设置动画持续时间
                    ivPriceControl.startAnimation(animation);
                }
                roation[0] = !roation[0];
                ivPriceControl.setTag(roation[0]);

                if (priceClose[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(rlPriceChild, DensityUtils.dp2px(100), priceHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(rlPriceChild, priceHeight[0], DensityUtils.dp2px(100));
                }
                priceClose[0] = !priceClose[0];
            }
        });

        // Twelve yuan brackets, from 0–3000 to 6000001–999999999; resetPricePopDatas and
        // resetAllPricePopDatas rebuild the same list.
        List<Price> priceList = new ArrayList<>();
        priceList.add(new Price("3千以下", 0, 3000));
        priceList.add(new Price("3千～6千", 3001, 6000));
        priceList.add(new Price("6千～1万", 6001, 10000));
        priceList.add(new Price("1万～3万", 10001, 30000));
        priceList.add(new Price("3万～6万", 30001, 60000));
        priceList.add(new Price("6万～10万", 60001, 100000));
        priceList.add(new Price("10万～30万", 100001, 300000));
        priceList.add(new Price("30万～60万", 300001, 600000));
        priceList.add(new Price("60万～100万", 600001, 1000000));
        priceList.add(new Price("100万～300万", 1000001, 3000000));
        priceList.add(new Price("300万～600万", 3000001, 6000000));
        priceList.add(new Price("600万以上", 6000001, 999999999));
        mPriceList.put(position, priceList);
        MarketFilterPriceAdapter priceAdapter = new MarketFilterPriceAdapter(R.layout.item_home_menu, mPriceList.get(position));
        // Starts with no bracket highlighted.
        priceAdapter.setLastClickPos(-1);
        priceAdapter.notifyDataSetChanged();
        mMarketFilterPriceAdapterList.put(position, priceAdapter);
        RecyclerView mRvPrice = view.findViewById(R.id.rv_price);
        mRvPrice.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvPrice.setAdapter(priceAdapter);
        mRvPrice.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position2) {
                if (mMarketFilterPriceAdapterList.get(position).getLastClickPos() == position2) {
                    mMapList.get(vpMarket.getCurrentItem()).remove("price_min");
                    mMapList.get(vpMarket.getCurrentItem()).remove("price_max");
                    Logger.e("remove-price");
                } else {
                    Logger.e("put-price");
                    // Values come from the current tab's list at the tapped index.
                    mMapList.get(vpMarket.getCurrentItem()).put("price_min", mPriceList.get(vpMarket.getCurrentItem()).get(position2).minValue);
                    mMapList.get(vpMarket.getCurrentItem()).put("price_max", mPriceList.get(vpMarket.getCurrentItem()).get(position2).maxValue);
                }
            }
        });
    }

    /**
     * Wires the typed-price panel: a length-limit watcher and the custom keypad on the input, and
     * the two unit buttons. Both unit listeners set isYuanUnit from the id of the button tapped,
     * restyle both buttons and the unit labels, and recompute the preview from the current input.
     */
    private void initChangePricePanel(View view) {
        final TextView mTvMinEditUnit = view.findViewById(R.id.tv_unit_min_hint);
        final TextView mTvMaxEditUnit = view.findViewById(R.id.tv_unit_max_hint);
        final EditText etPrice = view.findViewById(R.id.et_price);
        ColorTextView tv_wang = view.findViewById(R.id.tv_wang);
        ColorTextView tv_yuan = view.findViewById(R.id.tv_yuan);
        view.findViewById(R.id.tv_price_preview);
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));
        initKeyBoard(view, etPrice);
        tv_wang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYuanUnit = v.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(mTvMinEditUnit, mTvMaxEditUnit, tv_wang, tv_yuan);
                initSalePrice(view, etPrice.getText().toString().trim());
            }
        });
        tv_yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYuanUnit = v.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(mTvMinEditUnit, mTvMaxEditUnit, tv_wang, tv_yuan);
                initSalePrice(view, etPrice.getText().toString().trim());
            }
        });

    }

    /**
     * Shows the suffix for the chosen unit and styles the chosen button filled in the main colour
     * with white text and no border, and the other white with main-colour text and a 1dp
     * main-colour border.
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
        tv_wang.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tv_wang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tv_wang.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
    }

    /**
     * Attaches the custom keypad to the input inside the panel. OK hides the panel, rewrites both
     * unit labels and copies the input into the min or max field chosen by isSetMinPrice; cancel
     * hides the panel and copies the same way without touching the labels.
     */
    private void initKeyBoard(View view, EditText etPrice) {
        final AppCompatTextView mEtMinEdit = view.findViewById(R.id.et_min_price);
        final AppCompatTextView mEtMaxEdit = view.findViewById(R.id.et_max_price);
        final TextView mTvMinEditUnit = view.findViewById(R.id.tv_unit_min_hint);
        final TextView mTvMaxEditUnit = view.findViewById(R.id.tv_unit_max_hint);
        final View llChangePrice = view.findViewById(R.id.ll_change_price);
        keyboardUtil = new KeyboardUtil(mActivity, true);
        keyboardUtil.attachToV2(llChangePrice, etPrice);
        // Keeps the preview below the input in step with each edit and rejects certain leading
        // characters; see MyTextPriceWatcher.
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
     * Filter-sheet toggle, like the sort toggles but without the backdrop; resetAllPop(3) spares
     * only this sheet.
     */
    private void showOrHideSortOtherPop(int position) {
        resetAllPop(3);
        if (mOtherPopList.get(vpMarket.getCurrentItem()).isShowing()) {
            mOtherPopList.get(vpMarket.getCurrentItem()).dismiss();
            if (getTvSortOther(position).getTag().equals("0")) {
                getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
            } else {
                getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }
        } else {
            mOtherPopList.get(vpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(position));
            getTvSortOther(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    private View getLlSortPanel(int position) {
        return mViews.get(position).findViewById(R.id.ll_sort_panel);
    }

    /**
     * Decides whether a market's map has no user filter: true only for the key sets {page}, {page,
     * keyword} and {page, keyword, sort_by, order}. Anything else, such as a map with ids or
     * warehouse, a price limit, or one lacking page, returns false.
     */
    public boolean noHasCheck(int position) {
        for (int i = 0; i < mMapList.get(position).size(); i++) {
            Logger.e("value:" + mMapList.get(position).get(i));
        }
        Logger.e("mMapList-size:" + mMapList.get(position).size());
        if (mMapList.get(position).size() == 1 && mMapList.get(position).containsKey("page")) {
            return true;
        } else if (mMapList.get(position).size() == 4 && mMapList.get(position).containsKey("sort_by")
                && mMapList.get(position).containsKey("order")
                && mMapList.get(position).containsKey("page")
                && mMapList.get(position).containsKey("keyword")) {
            return true;
        } else if (mMapList.get(position).size() == 2
                && mMapList.get(position).containsKey("page")
                && mMapList.get(position).containsKey("keyword")) {
            return true;
        } else {
            return false;
        }
    }

    private ChangeDrawableTextView getTvSortOther(int position) {
        return mViews.get(position).findViewById(R.id.tv_sort_other);
    }

    private ChangeDrawableTextView getTvSortTime(int position) {
        return mViews.get(position).findViewById(R.id.tv_sort_time);
    }

    /**
     * Builds one result fragment per market, wired to this fragment and the shared refresh layout,
     * plus one tab per market title, and connects tabs and pager.
     */
    private void initVp(List<Market> data) {
        Logger.e("data:" + data.size());
        ViewGroup.LayoutParams viewPagerParams = vpMarket.getLayoutParams();
        // The market pager takes the screen height minus 61dp.
        viewPagerParams.height = DensityUtils.getScreenHeight() - DensityUtils.dp2px(61);
        vpMarket.setLayoutParams(viewPagerParams);
        mFrags = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MarketFragForSearch marketFragForSearch = MarketFragForSearch.getInstance(data.get(i).getId());
            marketFragForSearch.setFrag(this);
            marketFragForSearch.setSrl(mSrlRefresh);
            mFrags.add(marketFragForSearch);
        }

        List<String> titlesList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            titlesList.add(data.get(i).getTitle());
        }
        mTitles = new String[titlesList.size()];
        mTitles = titlesList.toArray(mTitles);

        for (String title : mTitles) {
            xtabLayout.addTab(xtabLayout.newTab().setText(title));
        }

        // Five or more markets get scrollable 60dp tabs with no padding; fewer get fixed tabs with
        // 2dp side padding.
        if (data.size() >= 5) {
            xtabLayout.setPadding(0, 0, 0, 0);
            // scrollable tabs
            xtabLayout.setTabMode(0);
            xtabLayout.setRequestedTabMaxWidth(DensityUtils.dp2px(60));
            xtabLayout.setRequestedTabMinWidth(DensityUtils.dp2px(60));
        } else {
            xtabLayout.setPadding(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
            // fixed tabs
            xtabLayout.setTabMode(1);
        }
        mCommonFragPagerStatusAdapter = new CommonFragPagerAdapter(this, mFrags, mTitles);
        vpMarket.setAdapter(mCommonFragPagerStatusAdapter);
        xtabLayout.setupWithViewPager(vpMarket);
        // Keeps every market's fragment alive; refresh() calls into all of them, not only the
        // visible one.
        vpMarket.setOffscreenPageLimit(mTitles.length);
        vpMarket.setIfCanScroll(true);
        vpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header pager on the selected market and closes any open popup when the
                // page changes.
                vpMarket.setCurrentItem(position, false);
                flSort.setCurrentItem(position, false);
                closeAllPop();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Dismisses every market's popups that are showing and hides the backdrop.
     */
    private void closeAllPop() {
        for (int i = 0; i < mTitles.length; i++) {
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
        vBg.setVisibility(View.GONE);
    }

    /**
     * Fills hot tags and history, then after 500ms focuses the search box and opens the soft
     * keyboard. The KeyboardHelper listener moves focus to the root view when the keyboard hides
     * and back to the box when it shows.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        initHots();
        initHistory();
        Logger.e("test-1");
        TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
            @Override
            public void run() {
                mEtSearch.setCursorVisible(true);
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                KeyboardUtils.showSoftInput(mEtSearch);
            }
        }, 500);
        KeyboardHelper.getSingleton().init(mActivity, mEtSearch, new KeyboardHelper.OnKeyboardChangedListener() {
            @Override
            public void done(boolean isShow) {
                if (mEtSearch != null) {
                    if (!isShow) {
                        mEtSearch.setFocusable(false);
                        if (getView() != null) {
                            getView().setFocusableInTouchMode(true);
                            getView().requestFocus();
                        }
                    } else {
                        mEtSearch.setFocusable(true);
                        mEtSearch.setCursorVisible(true);
                        mEtSearch.requestFocus();
                    }
                    mEtSearch.setFocusableInTouchMode(true);
                }
            }
        });
    }

    /**
     * Loads saved history, if any, as a JSON array of strings. Tapping an entry searches for it
     * without touching history; the delete icon removes the entry and rewrites the saved JSON.
     */
    private void initHistory() {
        if (SPUtils.getString("search_product_infos_v2") != null && !SPUtils.getString("search_product_infos_v2").equals("")) {
            String histories = SPUtils.getString("search_product_infos_v2");
            this.histories = histories;
            mHistories = new ArrayList<>();
            mHistories.addAll(JSON.parseArray(histories, String.class));
        } else {
            mHistories = new ArrayList<String>();
        }
        mHistoryAdapter = new HistoryAdapter(R.layout.item_history_v2, mHistories);
        mRvHistory.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvHistory.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String keyword = mHistories.get(position);
                mEtSearch.setText(keyword);
                mEtSearch.setSelection(keyword.length());
                tvSearchTitle.setText(keyword);
                search(false);
                visbileReturn = true;
            }
        });
        mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    mHistories.remove(position);
                    mHistoryAdapter.notifyDataSetChanged();
                    SPUtils.putString("search_product_infos_v2", JSON.toJSONString(mHistories));
                }
            }
        });
    }

    HotTagAdapter mHotTagAdapter;

    /**
     * Fills the flow layout with eight fixed hot tags from mList; a tap copies the tag into the
     * box and searches without adding it to history.
     */
    private void initHots() {
        ftlHot.setTagCheckedMode(0);
        mHotTagAdapter = new HotTagAdapter(mActivity);


        mList = new ArrayList<>();
        {
            mList.add("手镯");
            mList.add("观音");
            mList.add("佛公");
            mList.add("平安扣");

            mList.add("套链");
            mList.add("珠链");
            mList.add("耳坠");
            mList.add("戒指");
        }
        ftlHot.setAdapter(mHotTagAdapter);
        mHotTagAdapter.clearAndAddAll(mList);
        ftlHot.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                mEtSearch.setText(mList.get(position));
                mEtSearch.setSelection(mList.get(position).length());
                Logger.e("a-2");
                search(false);
            }
        });
    }

    List<String> mList;

    /**
     * Converts dp to pixels, rounding to nearest: with density 2.75, 10dp gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Routes clicks to onClick, watches the search box, and ties the refresh layout to refresh()
     * for the current tab.
     */
    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        tvSearchTitle.setOnClickListener(this);
        mTvCleanHistory.setOnClickListener(this);
        flCantClick.setOnClickListener(this);
        vBg.setOnClickListener(this);
        flToTop.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new MyTextWatcher());

        mEtSearch.setOnEditorActionListener(new MyOnEditorActionListener());
        flCantClick.setOnClickListener(this);
        // Replaces the backdrop listener set above; either way a tap closes the open popup.
        vBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllPop(-1);
            }
        });
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.e("onRefresh");
                refresh(vpMarket.getCurrentItem());
            }
        });

        // Second page listener: shows flToTop when the selected fragment's lastPosition is below 4
        // and hides it otherwise; in both cases it starts the same fade and shrink to zero.
        vpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (((MarketFragForSearch) mFrags.get(position)).lastPosition < 4) {
                    flToTop.setVisibility(View.VISIBLE);
                    flToTop.animate().alpha(0f).scaleX(0).scaleY(0).setDuration(200);

                } else {
                    flToTop.animate().alpha(0f).scaleX(0).scaleY(0).setDuration(200);
                    flToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Hides the backdrop, then dismisses the first showing popup of the current tab in the order
     * price, time, filter, skipping the kind named by position (1 price, 2 time, 3 filter; 0 and
     * -1 skip none). Returns false if it dismissed one and true if nothing was dismissed; at most
     * one popup closes per call.
     */
    public boolean resetAllPop(int position) {
        vBg.setVisibility(View.GONE);
        if (mPricePopList.size() != 0 && mPricePopList.get(vpMarket.getCurrentItem()) != null && position != 1 && mPricePopList.get(vpMarket.getCurrentItem()).isShowing()) {
            mPricePopList.get(vpMarket.getCurrentItem()).dismiss();
            return false;
        } else if (mTimePopList.size() != 0 && mTimePopList.get(vpMarket.getCurrentItem()) != null && position != 2 && mTimePopList.get(vpMarket.getCurrentItem()).isShowing()) {
            mTimePopList.get(vpMarket.getCurrentItem()).dismiss();
            return false;
        } else if (mOtherPopList.size() != 0 && mOtherPopList.get(vpMarket.getCurrentItem()) != null && position != 3 && mOtherPopList.get(vpMarket.getCurrentItem()).isShowing()) {
            mOtherPopList.get(vpMarket.getCurrentItem()).dismiss();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs when the refresh layout refreshes. Offline, it shows a toast and ends the refresh. With
     * no fragments, or none at this position, it just ends the refresh. Otherwise it asks every
     * market's fragment to reload with its own needClearDatas, the shared onlyForOther and its own
     * query map.
     */
    public void refresh(int vpPositon) {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            if (mFrags == null || mFrags.size() <= 0 || mFrags.get(vpPositon) == null) {
                mSrlRefresh.finishRefresh();
            } else {
                for (Map.Entry<String, Object> entry : mMapList.get(vpPositon).entrySet()) {
                    Logger.e("Key: " + entry.getKey() + " Value: " + entry.getValue());
                }
                if (vpPositon == vpMarket.getCurrentItem()) {
                    Logger.e("needClearDatas:" + ((MarketFragForSearch) mFrags.get(vpPositon)).needClearDatas);
                }
                for (int i = 0; i < mFrags.size(); i++) {
                    ((MarketFragForSearch) mFrags.get(i)).queryProductsRefresh(((MarketFragForSearch) mFrags.get(i)).needClearDatas, onlyForOther, mMapList.get(i));
                }
            }
        } else {
            ToastUtils.toastCenter("网络连接异常");
            mSrlRefresh.finishRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e(getClass().getSimpleName() + "-onHiddenChanged");
        // Showing the fragment again hides the click-absorbing layer.
        if (!hidden && flCantClick != null) {
            flCantClick.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mEtSearch != null) {
            this.mEtSearch.setText("");
        }
        // Unbinds the ButterKnife views bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * Back waits 100ms after closing popups before leaving; tapping the result title returns to
     * the search page and clears all filters; clean history removes the saved key and empties the
     * list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                resetAllPop(0);
                mRvHistory.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        back();
                    }
                }, 100);
                break;
            case R.id.ll_search:
                // Swaps the static search bar for the editable box.
                mLlSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mActivity);
                back();
                break;
            case R.id.tv_clean_history:
                SPUtils.remove("search_product_infos_v2");
                mHistories.clear();
                mHistoryAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_search_title:
                showSearchTopResult(false);
                resetAllPop();
                break;
            case R.id.fl_cant_click:
                Logger.e("cant click");
                break;
            case R.id.v_bg:
                resetAllPop(-1);
                break;
            // Scrolls the current market's list to the top and fades the button out.
            case R.id.fl_to_top:
                ((MarketFragForSearch) mFrags.get(vpMarket.getCurrentItem())).scrollToTop(true);
                flToTop.animate().alpha(0f).scaleX(0).scaleY(0).setDuration(200);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search_products_v2;
    }

    /**
     * Toggles between the search page (hot tags and history) and the results. Returning to the
     * search page refocuses the box and shows the keyboard after 200ms and closes any open popup.
     */
    void showSearchTopResult(boolean visbile) {
        llSearchTopResult.setVisibility(visbile ? View.VISIBLE : View.GONE);
        llTopSearch.setVisibility(visbile ? View.GONE : View.VISIBLE);
        llSearchResult.setVisibility(visbile ? View.VISIBLE : View.GONE);
        if (!visbile) {
            mEtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtSearch.setFocusable(true);
                    mEtSearch.setCursorVisible(true);
                    mEtSearch.requestFocus();
                    mEtSearch.setFocusableInTouchMode(true);
                    com.blankj.utilcode.util.KeyboardUtils.showSoftInput(mActivity);
                }
            }, 200);
        }
        if (!visbile) {
            resetAllPop(-1);
        }

    }

    /**
     * Runs a search across all markets. onlySearch is true only from the keyboard's search action,
     * and only then can the query enter history. Each market's map is cleared and receives one
     * key: ids when DigitUtils.isNumeric accepts the text, warehouse when isLetterAndNumber does,
     * keyword otherwise; a refresh then loads every market.
     */
    private void search(boolean onlySearch) {
        String info = mEtSearch.getText().toString().trim();
        for (int i = 0; i < sortSum; i++) {
            // Queries containing 镯 show the size panel in every market.
            if (info.contains("镯")) {
                mSizeViews.get(i).setVisibility(View.VISIBLE);
            } else {
                mSizeViews.get(i).setVisibility(View.GONE);
            }
        }
        // A new search resets needClearDatas on all fragments.
        for (int i = 0; mFrags != null && i < mFrags.size(); i++) {
            ((MarketFragForSearch) mFrags.get(i)).needClearDatas = false;
        }
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mActivity);
        tvSearchTitle.setText(mEtSearch.getText().toString());
        showSearchTopResult(true);
        Logger.e("info:" + info);

        /**history*/
        if (onlySearch && (!TextUtils.isEmpty(info)) && !mHistories.contains(info)) {
            // Reached only from the keyboard search action with non-empty text not already listed;
            // the query goes first.
            mHistories.add(0, info);
            // Keeps at most eight: a ninth entry drops the oldest, at the end.
            if (mHistories.size() > 8) {
                mHistories.remove(mHistories.size() - 1);
            }
            mHistoryAdapter.notifyDataSetChanged();
            histories = JSON.toJSONString(mHistories);
            SPUtils.putString("search_product_infos_v2", histories);
        }
        for (int index = 0; index < sortSum; index++) {
            // Clearing drops every earlier sort and filter key; header labels and chip highlights
            // are not touched here.
            mMapList.get(index).clear();
            if (DigitUtils.isNumeric(info)) {
                Logger.e("ids:" + info);
                mMapList.get(index).put("ids", info);
            } else if (DigitUtils.isLetterAndNumber(info)) {
                Logger.e("warehouse");
                mMapList.get(index).put("warehouse", info);
            } else {
                Logger.e("keyword");
                mMapList.get(index).put("keyword", info);
            }

            for (int i = 0; i < mFrags.size(); i++) {
                ((MarketFragForSearch) mFrags.get(i)).tvNodata.setText("返回玉都市场");
            }
        }
        mSrlRefresh.autoRefresh();


    }

    /**
     * @param price 当前销售价格
     */
    private void initSalePrice(View rlPrice, String price) {
        // Shows the typed price in yuan with thousands separators. In the larger unit 1.5 becomes
        // 15000, formatted as 15,000.00 and trimmed to "15,000 元"; in yuan 1234.5 stays "1,234.50
        // 元". Input rejected by isNumberV2 blanks the preview, and exactly "0" shows 0元.
        TextView tvPricePreView = rlPrice.findViewById(R.id.tv_price_preview);
        String priceText;
        if (DigitUtils.isNumberV2(price)) {
            Double originPrice = Double.valueOf(price);
            String formatValue = new DecimalFormat("###,###.00").format(isYuanUnit ? originPrice : originPrice * 10000);
            // Cuts from the first ".00" on, so whole amounts lose their decimals.
            if (formatValue.contains(".00")) {
                formatValue = formatValue.substring(0, formatValue.indexOf(".00"));
            }
            priceText = price.equals("0") ? "  0元" : formatValue + " 元";
            tvPricePreView.setText(priceText);
        } else {
            tvPricePreView.setText("");
        }
    }

    /**
     * 重置所有操作
     */
    public void resetPop() {

        // Clears the current tab's filter highlights other than water, resets its filter label,
        // closes the sheet, rebuilds both sort popups to their default labels, empties the query
        // map and then rebuilds the menus and refreshes.
        mMarketFilterPriceAdapterList.get(vpMarket.getCurrentItem()).setLastClickPos(-1);
        mCategoryAdapterList.get(vpMarket.getCurrentItem()).setLastClickPos(-1);
        mMarketShapeAdapterList.get(vpMarket.getCurrentItem()).setLastClickPos(-1);
        mSizeAdapterList.get(vpMarket.getCurrentItem()).setLastClickPos(-1);
        mColorAdapterList.get(vpMarket.getCurrentItem()).setLastClickPos(-1);

        getTvSortOther(vpMarket.getCurrentItem()).setTag("0");
        getTvSortOther(vpMarket.getCurrentItem()).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        mOtherPopList.get(vpMarket.getCurrentItem()).dismiss();
        getTvSortOther(vpMarket.getCurrentItem()).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));

        initPricePop(vpMarket.getCurrentItem());
        initTimePop(vpMarket.getCurrentItem());
        mMapList.get(vpMarket.getCurrentItem()).clear();
        resetDatas();

    }

    /**
     * Clears sort labels, filter labels, maps and grids for every market. Inside the loop
     * initCategoryDatas, resetAllPricePopDatas and initWaterAndColorAndSizeV2 each cover all
     * markets, so they run sortSum times with the same outcome as one run. No refresh is started
     * here.
     */
    public void resetAllPop() {
        for (int i = 0; i < sortSum; i++) {
            getTvSortOther(i).setTag("0");
            getTvSortOther(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
            mOtherPopList.get(i).dismiss();
            getTvSortOther(i).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));

            initPricePop(i);
            initTimePop(i);
            mMapList.get(i).clear();
            mShapeViews.get(i).setVisibility(View.GONE);
            mShapeList.get(i).clear();
            mMarketShapeAdapterList.get(i).notifyDataSetChanged();

            mSizeViews.get(i).setVisibility(View.GONE);
            mSizeList.get(i).clear();
            mSizeAdapterList.get(i).notifyDataSetChanged();
            initCategoryDatas();
            //重置
            resetAllPricePopDatas();
            initWaterAndColorAndSizeV2();
        }
    }

    private void resetDatas() {
        resetOtherMenuDatas();
        mSrlRefresh.autoRefresh();
    }

    /**
     * Keyboard search action: runs search(true), which can also record history. Returning false
     * leaves the event to default handling.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Logger.e("a-1");
                search(true);
                visbileReturn = true;
            }
            return false;
        }
    }

    /**
     * Shows the placeholder row only while the search box is empty.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                mLlSearchIn.setVisibility(View.VISIBLE);
            } else {
                mLlSearchIn.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Price input watcher: updates the preview on each change and, after the change, clears text
     * that starts with a dot, or, in yuan, text that starts with 0.
     */
    class MyTextPriceWatcher implements TextWatcher {
        private View rlPrice;

        public MyTextPriceWatcher(View rlPrice) {
            this.rlPrice = rlPrice;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            initSalePrice(rlPrice, charSequence.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            if (text.startsWith(".")) {
                editable.clear();
            } else if (isYuanUnit && text.startsWith("0")) {
                editable.clear();
            }
        }
    }

}
