/*
 * Home screen of the app: an image banner, a row of up to five market shortcuts, a tab strip and a
 * ViewPager with one MarketFragV5 per market, and a second pager (flSort) that holds one
 * sort-and-filter bar per market. Each bar opens three pop-ups: price sort, time sort, and a
 * full-screen filter sheet with price, category, shape, water, color and size grids. Every choice
 * writes keys into that market's HashMap in mMapList. A refresh hands that map to the current
 * MarketFragV5 through queryProductsRefresh. The order of calls matters: initDatasAfterViews
 * creates the containers and requests the markets. The market response builds the shortcut row,
 * the pager and the sort bars. One second later the presenter requests categories and specs, and
 * its callbacks (getCategories, getSpeces) fill the grids. Nearly all state is kept in
 * SparseArrays or lists indexed by market position, which is also the page index of mVpMarket and
 * flSort.
 */
package com.calvono.qihuo.business.home.view.v5;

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
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerAdapter;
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
import java.util.Set;

/**
 * Implements HomeView so that HomePresenter can hand back categories, specs and banner ads through
 * getCategories, getSpeces and getHomeAds.
 */
public class HomeFragV5 extends BaseMVPFragment<HomeView, HomePresenter> implements HomeView {
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.srl)
    SmartRefreshLayout mSrlRefresh;
    @BindView(R.id.xtab_layout)
    XTabLayout mXtabLayout;
    /**
     * Content pager with one MarketFragV5 per market; its current item is the market index used to
     * look up every per-market collection below.
     */
    @BindView(R.id.vp_market)
    CustomViewPager mVpMarket;
    @BindView(R.id.ll_middle)
    LinearLayout mLlMiddle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.v_bg)
    View mVBg;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Tapping this opens ProductSearchFragV5 through the shared click listener, after any open
     * pop-up is closed.
     */
    @BindView(R.id.ll_zhangkai)
    ColorLinearLayout mLlZhangkai;
    /**
     * Pager of prebuilt sort bars, one per market; the page listener in initVp moves it with
     * mVpMarket so the bar shown matches the market shown.
     */
    @BindView(R.id.fl_sort)
    CustomViewPager flSort;
    /**
     * Scroll-to-top button; it is also handed to every MarketFragV5 in initVp, so those pages can
     * show or hide it too.
     */
    @BindView(R.id.fl_to_top)
    LinearLayout mFlToTop;
    /**
     * Its listener case is empty, but attaching any listener makes the view clickable, so it
     * absorbs taps on the area it covers.
     */
    @BindView(R.id.fl_click_cant_use)
    public FrameLayout mFlClickCantUse;

    /**
     * Sort-bar views built in initSorts, one per market; getTvSortPrice, getTvSortTime,
     * getTvSortOther and getLlSortPanel all look up children here, so this list must be filled
     * before any pop-up is set up.
     */
    private List<View> mViews;
    private List<String> mImageUrls;
    /**
     * One query map per market. Keys written in this class are sort_by, order, price_min,
     * price_max, category_id, size, color and material. refresh passes the current market's map to
     * MarketFragV5.queryProductsRefresh.
     */
    private List<HashMap<String, Object>> mMapList;
    /**
     * Unlike the price and time pop-ups this is a plain list filled by add, so entry i matches
     * market i only because initSorts calls initOtherPop once per market in order.
     */
    private List<PopupWindow> mOtherPopList;
    /**
     * Keyed by market index; initPricePop uses put, so rebuilding a pop-up replaces the earlier
     * entry for that market.
     */
    private SparseArray<PopupWindow> mPricePopList;
    private SparseArray<PopupWindow> mTimePopList;
    /**
     * Market titles, set in initVp. Their length is taken as the market count by closeAllPop,
     * initCategoryDatas and initWaterAndColorAndSizeV2. The field is null until the market list
     * arrives, which is why closeAllPop checks it.
     */
    private String[] mTitles;
    /**
     * The adapters in this group are keyed by market index and hold the exact list objects stored
     * in the matching m*List SparseArrays, so clearing or refilling a list and then calling
     * notifyDataSetChanged updates the grid.
     */
    private SparseArray<MarketFilterPriceAdapter> mMarketFilterPriceAdapterList;
    private SparseArray<MarketCategoryOrSpecV2Adapter> mCategoryAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mWaterAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mColorAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mSizeAdapterList;
    private SparseArray<MarketCategoryOrSpecAdapter> mMarketShapeAdapterList;
    /**
     * Filter-sheet root view per market, stored as each sheet is inflated.
     */
    private SparseArray<View> otherViewArray;
    /**
     * Shape grid per market; initVarietyRv sets its height from the number of shapes when a
     * category with children is chosen.
     */
    private SparseArray<RecyclerView> mShapeRvs;
    /**
     * Size and shape panel containers, appended by initSizeRv and initShapeRv and then read by
     * market index.
     */
    private List<View> mSizeViews;
    private List<View> mShapeViews;
    /**
     * For each market, the grid position of the last chosen category that had shape children.
     * Deselecting a shape uses it to put that parent category's id back into category_id.
     */
    private int[] categoryPoses;
    private SparseArray<List<Price>> mPriceList;
    private SparseArray<List<CategoryOrSpec>> mSizeList;
    private SparseArray<List<CategoryOrSpec>> mColorList;
    private SparseArray<List<CategoryOrSpec>> mWaterList;
    private SparseArray<List<CategoryOrSpec>> mShapeList;
    private SparseArray<List<CategoryOrSpec>> mCategoryList;
    /**
     * Spec tree from the presenter. Under the first node, child 0 feeds the water grid (sent as
     * material), child 1 the color grid and child 2 the size grid.
     */
    private List<CategoryOrSpec> mAllSpecs;
    private CommonFragPagerAdapter mCommonFragPagerStatusAdapter;
    /**
     * Raw category list. initCategoryDatas shows the children of element 1 when there are at least
     * two elements, and otherwise those of element 0.
     */
    private ArrayList<CategoryOrSpec> mCategoriesAll;
    Unbinder unbinder;

    /**
     * 在集合中一定要创建新的Fragment实例
     */
    private ArrayList<Fragment> mFrags;
    /**
     * AppBarLayout offset from the previous callback; comparing it with the new offset tells
     * whether the bar is collapsing further.
     */
    private int lastVerticalOffset;
    /**
     * close and open make the tab strip's show and hide animations run once per full collapse and
     * once per full expand, instead of on every offset callback.
     */
    private boolean close;
    private boolean open;
    /**
     * Height of the market shortcut row in dp, measured after the row is filled.
     */
    private int measureHeight;
    /**
     * One listener shared by the search entry, the scroll-to-top button and the click-absorbing
     * overlay; it dispatches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_setting_2:
                case R.id.ll_zhangkai:
                    // Pop-ups are closed first so that none stays on screen over the search page
                    // that replaces this fragment.
                    closeAllPop();
                    FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, HomeFragV5.this, ProductSearchFragV5.getInstance());
                    break;
                case R.id.fl_click_cant_use:
                    break;
                case R.id.fl_to_top:
                    ((MarketFragV5) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(true);
                    mFlToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                    break;
            }
        }
    };
    /**
     * True while the keypad is filling the minimum price field and false for the maximum; the min
     * and max field clicks in initOtherPop set it.
     */
    private boolean isSetMinPrice;
    /**
     * True when typed prices are plain yuan. When false, prices are in units of ten thousand and
     * are multiplied by 10000 for the preview and the query. There is one field for all markets,
     * so the unit chosen on one sheet also applies to the others.
     */
    private boolean isYuanUnit;
    /**
     * Replaced each time initKeyBoard runs, so it refers to the keypad of the most recently built
     * filter sheet.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * Passed to queryProductsRefresh on every refresh. The filter sheet's reset button sets it to
     * true, and nothing in this class sets it back to false.
     */
    public boolean onlyForOther;

    public static final int REQUEST_CODE_FROM_PRODUCT_SEARCH = 1;
    /**
     * Argument key written by getInstance(boolean).
     */
    private static final String IS_FROM_CATEGORY_FRAG_FLAG = "is_from_category_frag_flag";


    /**
     * Returns true only when no price, time or filter pop-up had to be dismissed; when one was
     * open, that one is closed and false is returned. Passing 0 matches none of the per-pop-up
     * exemptions in resetAllPop.
     */
    @Override
    public boolean onBack() {
        return resetAllPop(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(getClass().getSimpleName() + " setUserVisibleHint:" + isVisibleToUser);
        // Each time the fragment becomes visible the status bar is set to white, as onResume and
        // onHiddenChanged also do.
        if (isVisibleToUser) {
            transStatusBar(mActivity, R.color.white);
        }
    }

    /**
     * Adds an empty argument Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static HomeFragV5 getInstance() {
        HomeFragV5 homeFrag = new HomeFragV5();
        Bundle bundle = new Bundle();
        homeFrag.setArguments(bundle);
        return homeFrag;
    }

    /**
     * Same as getInstance(), but also stores the flag under IS_FROM_CATEGORY_FRAG_FLAG in the
     * arguments.
     */
    public static HomeFragV5 getInstance(boolean from_category_frag_flag) {
        HomeFragV5 homeFrag = new HomeFragV5();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_CATEGORY_FRAG_FLAG,from_category_frag_flag);
        homeFrag.setArguments(bundle);
        return homeFrag;
    }

    /**
     * All containers are created before requestMarkets, because its response and the later
     * presenter callbacks fill them by market index.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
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

        // autoRefresh fires the refresh listener, which calls refresh. At this point mFrags is
        // still null, so refresh only ends the spinner, or shows the network toast when offline.
        mSrlRefresh.autoRefresh();
        initBanner();
        requestMarkets();

    }

    /**
     * Fetches the market list. On a success code it builds the shortcut row, the pager and the
     * sort bars, in that order.
     */
    private void requestMarkets() {
        RetrofitFactory.getService(MarketService.class).getMarkets()
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Market>>() {
                    @Override
                    public void onHandleResponse(int code, final List<Market> data) {
                        Logger.e("test:" + code);
                        if (StatusUtils.isSuccess(code)) {
                            initMiddleMarkets(data);
                            // initVp must run before initSorts: it sets mTitles, and the delayed
                            // category and spec callbacks started by initSorts loop over mTitles.
                            initVp(data);
                            initSorts(data.size());
                            // Measured without constraints through getViewHeight and then
                            // converted to dp.
                            measureHeight = DensityUtils.px2dp(getViewHeight(mLlMiddle));
                        }
                    }
                });
    }

    /**
     * Builds the shortcut row from the first min(5, data.size()) markets and stores that count in
     * sum. With 7 markets, sum becomes 5. With 3 markets, sum becomes 3. A null list leaves the
     * row empty and sum at its previous value.
     */
    private void initMiddleMarkets(final List<Market> data) {
        if (data != null){
            if (data.size() >= 5)
                sum = 5;
            else{
                sum = data.size();
            }
            for (int index=0;index<sum;index++){
                String title = data.get(index).getTitle();
                // The top line shows the title cut just before 市场, and the bottom line shows the
                // full title. For a title "AB市场", the top line is "AB". A title without that
                // marker appears unchanged on both lines.
                int marketPos = title.indexOf("市场");
                String titleShort = marketPos >= 0 ? title.substring(0, marketPos) : title;

                View middle = LayoutInflater.from(mActivity).inflate(R.layout.child_home_middle_item, null);
                TextView mTvTitleTop = (TextView) middle.findViewById(R.id.tv_title_top);
                ColorTextView mTvTitleBottom = (ColorTextView) middle.findViewById(R.id.tv_title_bottom);
                mTvTitleTop.setText(titleShort);
                mTvTitleBottom.setText(title);
                // Only the first item starts highlighted, which matches the content pager starting
                // on page 0.
                if (index == 0) {
                    mTvTitleTop.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color));
                    mTvTitleBottom.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, R.color.main_color));
                    mTvTitleBottom.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, R.color.white));
                } else {
                    mTvTitleTop.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                    mTvTitleBottom.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, R.color.transparent));
                    mTvTitleBottom.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, R.color.color_999999));
                }

                // A width of 0 with weight 1 makes the items share the row equally, whatever the
                // length of their text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                middle.setPadding(0, DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10));
                final int finalIndex = index;
                middle.findViewById(R.id.ll_middle_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page index is the market id minus one, which assumes ids start at 1
                        // and follow list order. A market with id 3 opens page 2.
                        int id = data.get(finalIndex).getId() - 1;
                        switchMiddleStatus(id);
                        mVpMarket.setCurrentItem(id, false);
                        // Collapses the app bar with animation, so the chosen market's list gets
                        // the screen.
                        mAppbar.setExpanded(false, true);
                    }
                });

                mLlMiddle.addView(middle, layoutParams);

            }
        }
    }

    /**
     * Resets each of the sum shortcut items to the plain style, then highlights the item whose
     * index equals id. Pages at or beyond sum, such as page 6 of 7, leave every item plain.
     */
    private void switchMiddleStatus(int id) {
        //将中间item归位
        for (int childPos = 0; childPos < sum; childPos++) {
            Logger.e("switchMiddleStatus：" + childPos);
            TextView mTvTitleTop = (TextView) mLlMiddle.getChildAt(childPos).findViewById(R.id.tv_title_top);
            ColorTextView mTvTitleBottom = (ColorTextView) mLlMiddle.getChildAt(childPos).findViewById(R.id.tv_title_bottom);
            mTvTitleTop.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
            mTvTitleBottom.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, R.color.transparent));
            mTvTitleBottom.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, R.color.color_999999));
            if (id == childPos) {
                mTvTitleTop.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color));
                mTvTitleBottom.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, R.color.main_color));
                mTvTitleBottom.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, R.color.white));
            }
        }
    }

    /**
     * For each market this inflates a sort bar, adds an empty query map, and builds the price,
     * time and filter pop-ups in that order. The inner j loop with its switch simply calls those
     * three initialisers once each. The bars are then shown through a pager whose pages are the
     * prebuilt views.
     */
    private void initSorts(int size) {
        categoryPoses = new int[size];
        mViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.child_order_product_top_v2, null);
            mViews.add(view);
            HashMap<String, Object> map = new HashMap<>();
            mMapList.add(map);
            for (int j = 0; j < 3; j++) {
                switch (j) {
                    case 0:
                        initPricePop(i);
                        break;
                    case 1:
                        initTimePop(i);
                        break;
                    case 2:
                        initOtherPop(i);
                        break;
                }
            }
        }

        // The pager creates no views of its own: instantiateItem attaches the prebuilt view for
        // the position, and destroyItem detaches it, keeping the view in mViews for reuse.
        flSort.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(((View) object));
            }
        });

        // Categories and specs are requested one second after the bars are built. Their callbacks
        // write into the per-market lists created by the pop-up initialisers above, so those lists
        // must already exist.
        flSort.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestCategories(HomeFragV5.this);
                mPresenter.requestSpeces();
            }
        }, 1000);
    }

    /**
     * Clears every sort and filter for the current market. It marks the filter label as unset and
     * closes its sheet, then rebuilds the price and time pop-ups, which restores their default
     * labels and cleared radio marks. Finally it empties the query map and calls resetDatas, which
     * refills the option lists and starts a refresh.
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
     * Attaches the app's own keypad to etPrice inside the ll_change_price panel. Both OK and
     * Cancel hide the panel and copy the typed text into the min or max field chosen by
     * isSetMinPrice. Only OK also updates the unit hints beside both fields.
     */
    private void initKeyBoard(final View view, final EditText etPrice) {
        final AppCompatTextView etMinEdits = (AppCompatTextView) view.findViewById(R.id.et_min_price);
        final AppCompatTextView etMaxEdits = (AppCompatTextView) view.findViewById(R.id.et_max_price);
        final TextView tvMinEditUnit = (TextView) view.findViewById(R.id.tv_unit_min_hint);
        final TextView tvMaxEditUnit = (TextView) view.findViewById(R.id.tv_unit_max_hint);
        final View llChangePrice = view.findViewById(R.id.ll_change_price);
        keyboardUtil = new KeyboardUtil(mActivity, true);
        keyboardUtil.attachToV2(llChangePrice, etPrice);
        // Every edit of etPrice also updates the yuan preview and strips invalid leading
        // characters; see MyTextPriceWatcher.
        etPrice.addTextChangedListener(new MyTextPriceWatcher(view));
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                llChangePrice.setVisibility(View.GONE);
                tvMinEditUnit.setText(isYuanUnit ? "元" : "万元");
                tvMaxEditUnit.setText(isYuanUnit ? "元" : "万元");
                if (isSetMinPrice) {
                    etMinEdits.setText(etPrice.getText().toString().trim());
                } else {
                    etMaxEdits.setText(etPrice.getText().toString().trim());
                }
            }
        });
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                llChangePrice.setVisibility(View.GONE);
                if (isSetMinPrice) {
                    etMinEdits.setText(etPrice.getText().toString().trim());
                } else {
                    etMaxEdits.setText(etPrice.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Shows the typed amount in yuan with thousands separators. Example: "1.5" in ten-thousand
     * mode gives 15000, which formats as "15,000.00"; the ".00" is cut and the preview shows
     * "15,000 元". The value "12.5" in yuan mode keeps "12.50 元". The exact text "0" shows "  0元".
     * Input that DigitUtils.isNumberV2 rejects blanks the preview.
     */
    private void initSalePrice(View view, String price) {
        TextView priceMaxTv = (TextView) view.findViewById(R.id.tv_price_preview);
        if (DigitUtils.isNumberV2(price)) {
            Double aDouble = Double.valueOf(price);
            if (!isYuanUnit) {
                aDouble = aDouble * 10000;
            }
            DecimalFormat decimalFormat = new DecimalFormat("###,###.00");
            String s = decimalFormat.format(aDouble);
            if (s.contains(".00")) {
                s = s.substring(0, s.indexOf(".00"));
            }
            if (price.equals("0")) {
                priceMaxTv.setText("  0元");
            } else {
                priceMaxTv.setText(s + " 元");
            }
        } else {
            priceMaxTv.setText("");
        }
    }

    /**
     * Measures the view with UNSPECIFIED specs in both directions and returns the height it would
     * take with no parent limits. The measured width is read but not used.
     */
    public int getViewHeight(View view)//也可以是layout
    {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        return height;
    }

    /**
     * The banner starts with three fixed image URLs so it has content at once. requestHomeAds then
     * replaces them in getHomeAds.
     */
    private void initBanner() {
        mImageUrls = new ArrayList<>();
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");

        //设置样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置是否自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(4000);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
        //设置图片集合
        mBanner.setImages(mImageUrls);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        // Requested after start so that the reply can update a banner that is already running.
        mPresenter.requestHomeAds(this);
        //设置点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    /**
     * Banner image loader; it casts each image path to String and hands it to ImageLoaderHelper.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // 路径按String加载
            ImageLoaderHelper.getInstance().load(mActivity, (String) path, imageView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Pop-ups are closed on pause so that none stays attached while the fragment is not in front.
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
     * The pager height is the screen height minus 61 dp. Each market gets a new MarketFragV5 that
     * holds this fragment, the refresh layout and the scroll-to-top button. The tabs use the
     * market titles.
     */
    private void initVp(List<Market> data) {
        Logger.e("data:" + data.size());
        ViewGroup.LayoutParams vpParams = mVpMarket.getLayoutParams();
        vpParams.height = DensityUtils.getScreenHeight() - DensityUtils.dp2px(61);
        mVpMarket.setLayoutParams(vpParams);
        mFrags = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MarketFragV5 frag = MarketFragV5.getInstance(data.get(i).getId());
            frag.setFrag(this);
            frag.setSrl(mSrlRefresh);
            frag.setToTop(mFlToTop);
            mFrags.add(frag);
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            //设置tabLayout标题
            list.add(data.get(i).getTitle());
        }
        mTitles = new String[list.size()];
        mTitles = list.toArray(mTitles);

        for (String mTitle : mTitles) {
            mXtabLayout.addTab(mXtabLayout.newTab().setText(mTitle));
        }
        // Five or more markets use a scrollable tab strip with 60 dp tabs. Fewer markets use fixed
        // tabs that share the width, with 2 dp side padding.
        if (data.size() >=5) {
            mXtabLayout.setPadding(0,0,0,0);
            // 可滚动模式
            mXtabLayout.setTabMode(0);
            mXtabLayout.setRequestedTabMaxWidth(DensityUtils.dp2px(60));
            mXtabLayout.setRequestedTabMinWidth(DensityUtils.dp2px(60));
        }else {
            mXtabLayout.setPadding(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
            // 固定模式
            mXtabLayout.setTabMode(1);
        }
        //创建ViewPager适配器
        mCommonFragPagerStatusAdapter = new CommonFragPagerAdapter(this, mFrags, mTitles);
        mVpMarket.setAdapter(mCommonFragPagerStatusAdapter);
        mXtabLayout.setupWithViewPager(mVpMarket);
        // Raises the offscreen limit to the number of markets, so every market page stays alive
        // while the user moves between tabs.
        mVpMarket.setOffscreenPageLimit(mTitles.length);
        mVpMarket.setIfCanScroll(true);

        // Keeps the sort-bar pager and the shortcut row in step with the content page.
        mVpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                flSort.setCurrentItem(position, true);
                switchMiddleStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Dismisses any showing price, time or filter pop-up of every market, then hides the dim
     * background. Before the markets load, mTitles is null and only the background is hidden.
     */
    private void closeAllPop() {
        if (mTitles != null) {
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
        }
        mVBg.setVisibility(View.GONE);
    }

    /**
     * 切换排序面板
     */
    private void switchStatus(int position) {
        for (int i = 0; i < flSort.getChildCount(); i++) {
            if (position == i) {
                flSort.setCurrentItem(i, false);
            }
        }

    }

    /**
     * Wires the shared click listener, the dim background, pull-to-refresh, the app-bar offset
     * listener and a second page listener that sets up the scroll-to-top button.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mLlZhangkai.setOnClickListener(mOnClickListener);
        mFlToTop.setOnClickListener(mOnClickListener);
        mFlClickCantUse.setOnClickListener(mOnClickListener);
        // Tapping the dim background closes whichever pop-up is open; -1 matches none of
        // resetAllPop's exemptions.
        mVBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllPop(-1);
            }
        });
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.e("onRefresh");
                refresh(mVpMarket.getCurrentItem());
            }
        });
        // Offsets run from 0 when expanded to minus the total scroll range when collapsed. At 0
        // the current page is scrolled to the top and the tab strip is hidden if it was shown. At
        // full collapse the tab strip is shown, once. In between, a more negative offset than last
        // time also scrolls the page to the top. Example: from -100 to -150, lastVerticalOffset >
        // verticalOffset is true.
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int absOffset = Math.abs(verticalOffset);
                int maxScroll = appBarLayout.getTotalScrollRange();
                if (verticalOffset == 0) {
                    if (mFrags != null)
                        ((MarketFragV5) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(false);
                    if (open) {
                        PropertyAnimUtils.goneAnimForHeight(mXtabLayout, 40);
                        open = false;
                    }
                    close = false;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //完全折叠时
                    if (!close) {
                        PropertyAnimUtils.visibleAnimForHeight(mXtabLayout, 40);
                        close = true;
                        open = true;
                    }

                } else {
                    if (lastVerticalOffset > verticalOffset && mFrags != null) {
                        ((MarketFragV5) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(false);
                    }
                }
                // Stored on every callback so the next call can tell the direction of movement.
                lastVerticalOffset = verticalOffset;
            }
        });

        // Sets up the scroll-to-top button after a page change, using the new page's lastPosition.
        // Below 4 the button is made VISIBLE but animated to zero scale and alpha. Otherwise it is
        // animated the same way and set to GONE.
        mVpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (((MarketFragV5) mFrags.get(position)).lastPosition < 4) {
                    mFlToTop.setVisibility(View.VISIBLE);
                    mFlToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                } else {
                    mFlToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                    mFlToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reloads the given market's products when the device is online. With no pages yet it just
     * ends the spinner. Offline, it shows a toast and ends the spinner. The query map is taken
     * from the pager's current item rather than from currentItem.
     */
    public void refresh(int currentItem) {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            // 顶部刷新逻辑
            if (mFrags == null || mFrags.size() <= 0 || mFrags.get(currentItem) == null) {
                mSrlRefresh.finishRefresh();
            } else {
                ((MarketFragV5) mFrags.get(currentItem)).queryProductsRefresh(onlyForOther, mMapList.get(mVpMarket.getCurrentItem()));
            }
        } else {
            ToastUtils.toastCenter("网络连接异常");
            mSrlRefresh.finishRefresh();
        }
    }

    /**
     * Looks up the time label in that market's sort bar on every call, rather than caching it.
     */
    private ChangeDrawableTextView getTvSortTime(int index) {
        return ((ChangeDrawableTextView) mViews.get(index).findViewById(R.id.tv_sort_time));
    }

    /**
     * Builds the time-sort pop-up for one market and resets its label to the default text and
     * arrow. Newest sends sort_by=updated_at with order=DESC, oldest sends sort_by=created_at with
     * order=ASC, and reset removes both keys. Picking a time order also rebuilds the price pop-up,
     * clearing its label, because both sorts share the sort_by and order keys. Every choice starts
     * a refresh and closes the pop-up.
     */
    private void initTimePop(final int index) {
        getTvSortTime(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortTimePop(index);
            }
        });
        getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortTime(index).setText("时间排序");
        getTvSortTime(index).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        final View timePopView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_time, null);
        RadioGroup rgTime = (RadioGroup) timePopView.findViewById(R.id.rg_time);
        final RadioButton rbReset = (RadioButton) timePopView.findViewById(R.id.rb_reset);
        final RadioButton rbNew = (RadioButton) timePopView.findViewById(R.id.rb_new);
        final RadioButton rbOld = (RadioButton) timePopView.findViewById(R.id.rb_old);
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_new:
                        // Only the price pop-up object and its label are rebuilt here. That does
                        // not fire the price radio listener, so these two initialisers do not call
                        // each other in a loop.
                        initPricePop(index);
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        getTvSortTime(index).setText(rbNew.getText());
                        mMapList.get(index).put("sort_by", "updated_at");
                        mMapList.get(index).put("order", "DESC");
                        getTvSortTime(index).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    case R.id.rb_old:
                        initPricePop(index);
                        getTvSortTime(index).setText(rbOld.getText());
                        mMapList.get(index).put("sort_by", "created_at");
                        mMapList.get(index).put("order", "ASC");
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        getTvSortTime(index).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    case R.id.rb_reset:
                        getTvSortTime(index).setText("时间排序");
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(index).remove("sort_by");
                        mMapList.get(index).remove("order");
                        getTvSortTime(index).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                        break;
                }

                mSrlRefresh.autoRefresh();
                mTimePopList.get(mVpMarket.getCurrentItem()).dismiss();
            }
        });
        PopupWindow mPopupWindow = new PopupWindow(timePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(timePopView);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whether the label still reads the default text decides between the plain down
                // arrow and the highlighted one.
                if (getTvSortTime(index).getText().equals("时间排序")) {
                    getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
                mVBg.setVisibility(View.GONE);
            }
        });
        // Replaces any earlier time pop-up for this market in the SparseArray.
        mTimePopList.put(index, mPopupWindow);

    }

    private ChangeDrawableTextView getTvSortPrice(int index) {
        return ((ChangeDrawableTextView) mViews.get(index).findViewById(R.id.tv_sort_price));
    }

    /**
     * Builds the price-sort pop-up for one market, in the same way as initTimePop. Low-to-high
     * sends sort_by=price with order=ASC, high-to-low sends the same with DESC, and reset removes
     * both keys. Choosing a price order rebuilds the time pop-up, so only one sort label is
     * highlighted at a time.
     */
    private void initPricePop(final int index) {
        getTvSortPrice(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortPricePop(index);
            }
        });
        getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortPrice(index).setText("价格排序");
        getTvSortPrice(index).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        final View pricePopView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_price, null);
        RadioGroup rgSortPrice = (RadioGroup) pricePopView.findViewById(R.id.rg_home_sort_price);
        final RadioButton rbReset = (RadioButton) pricePopView.findViewById(R.id.rb_price_reset);
        final RadioButton rbLowToHigh = (RadioButton) pricePopView.findViewById(R.id.rb_low_to_high);
        final RadioButton rbHighToLow = (RadioButton) pricePopView.findViewById(R.id.rb_high_to_low);
        rgSortPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_low_to_high:
                        initTimePop(index);
                        getTvSortPrice(index).setText(rbLowToHigh.getText());
                        rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(index).put("sort_by", "price");
                        mMapList.get(index).put("order", "ASC");
                        getTvSortPrice(index).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    case R.id.rb_high_to_low:
                        initTimePop(index);
                        getTvSortPrice(index).setText(rbHighToLow.getText());
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(index).put("sort_by", "price");
                        mMapList.get(index).put("order", "DESC");
                        getTvSortPrice(index).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                        break;
                    case R.id.rb_price_reset:
                        getTvSortPrice(index).setText("价格排序");
                        rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mMapList.get(index).remove("sort_by");
                        mMapList.get(index).remove("order");
                        getTvSortPrice(index).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                        break;
                }
                mPricePopList.get(mVpMarket.getCurrentItem()).dismiss();
                mSrlRefresh.autoRefresh();
            }
        });
        PopupWindow mPopupWindow = new PopupWindow(pricePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Same label check as the time pop-up: the default text means no sort is active.
                if (getTvSortPrice(index).getText().equals("价格排序")) {
                    getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
                mVBg.setVisibility(View.GONE);
            }
        });
        mPricePopList.put(index, mPopupWindow);

    }

    /**
     * Looks up the filter label. Its tag is "0" while no filter is applied and "1" after OK; the
     * dismiss listener and showOrHideSortOtherPop choose the arrow from that tag.
     */
    private ChangeDrawableTextView getTvSortOther(int index) {
        return ((ChangeDrawableTextView) mViews.get(index).findViewById(R.id.tv_sort_other));
    }

    /**
     * Builds the full-screen filter sheet for one market and appends it to mOtherPopList. Tapping
     * the min or max field opens the keypad panel for that field. The grids are set up in the
     * order price, category, shape, water, color, size. initShapeRv and initSizeRv append to
     * mShapeViews and mSizeViews, so calling them once per market in order keeps those lists
     * aligned with the market index.
     */
    private void initOtherPop(final int index) {
        getTvSortOther(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideSortOtherPop(index);
            }
        });
        getTvSortOther(index).setTag("0");
        getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);

        final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_other_v2, null);
        // Stores this market's sheet root in otherViewArray.
        otherViewArray.put(index, view);
        getTvSortOther(index).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));

        final View llChangePrice = view.findViewById(R.id.ll_change_price);
        initChangePricePanel(view);
        final TextView etMinEdits = (TextView) view.findViewById(R.id.et_min_price);
        final TextView etMaxEdits = (TextView) view.findViewById(R.id.et_max_price);
        etMinEdits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("test-2");
                isSetMinPrice = true;
                llChangePrice.setVisibility(View.VISIBLE);
            }
        });
        etMaxEdits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSetMinPrice = false;
                llChangePrice.setVisibility(View.VISIBLE);
            }
        });

        BottomScreenWindow mPopupWindow = new BottomScreenWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(view);

        initPriceRv(index, view);
        initVarietyRv(index, view);
        initShapeRv(index, view);
        initWaterRv(index, view);
        initColorRv(index, view);
        initSizeRv(index, view);

        // Reset for the sheet. Each arrow first loses its running or filled-after rotation. A
        // section whose arrow tag is true was last collapsed by its toggle, and performClick runs
        // that toggle again to reopen it. resetOtherPop then clears the selections, filter keys
        // and label.
        view.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the flag that every later refresh passes to queryProductsRefresh.
                onlyForOther = true;
                view.findViewById(R.id.iv_price_control).clearAnimation();
                Boolean tagPrice = (Boolean) view.findViewById(R.id.iv_price_control).getTag();
                if (tagPrice != null && tagPrice)
                    view.findViewById(R.id.fl_price_control).performClick();

                view.findViewById(R.id.iv_variety_control).clearAnimation();
                Boolean tagVariety = (Boolean) view.findViewById(R.id.iv_variety_control).getTag();
                if (tagVariety != null && tagVariety)
                    view.findViewById(R.id.fl_variety_control).performClick();

                view.findViewById(R.id.iv_shape_control).clearAnimation();
                Boolean tagShape = (Boolean) view.findViewById(R.id.iv_shape_control).getTag();
                if (tagShape != null && tagShape) {
                    view.findViewById(R.id.fl_shape_control).performClick();
                }

                view.findViewById(R.id.iv_water_control).clearAnimation();
                Boolean tagWhater = (Boolean) view.findViewById(R.id.iv_water_control).getTag();
                if (tagWhater != null && tagWhater) {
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
                resetOtherPop(index);
            }
        });
        // Applies the sheet. A typed min or max is used only when DigitUtils.isNumberNoNull
        // accepts it and it is above 0. In ten-thousand mode it is multiplied by 10000, so "3"
        // becomes 30000.0. A usable typed value overwrites any bounds set by a price bucket; empty
        // or zero input keeps them.
        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set before dismiss so that the dismiss listener shows the highlighted
                // arrow. When noHasCheck then finds no real filter, the lines below switch the tag
                // back to "0" and restore the plain style.
                getTvSortOther(index).setTag("1");
                String priceMin = etMinEdits.getText().toString().trim();
                String priceMax = etMaxEdits.getText().toString().trim();
                if (DigitUtils.isNumberNoNull(priceMin)) {
                    float price = Float.parseFloat(priceMin);
                    if (price > 0) {
                        if (!isYuanUnit) {
                            price = price * 10000;
                        }
                        mMapList.get(index).put("price_min", price);
                    }
                }

                if (DigitUtils.isNumberNoNull(priceMax)) {
                    float price = Float.parseFloat(priceMax);
                    if (price > 0) {
                        if (!isYuanUnit) {
                            price = price * 10000;
                        }
                        mMapList.get(index).put("price_max", price);
                    }
                }

                Set<Map.Entry<String, Object>> entries = mMapList.get(index).entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    Logger.e("key:" + key + "===val:" + value);
                }
                mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();
                if (noHasCheck(index)) {
                    getTvSortOther(index).setTag("0");
                    getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                    getTvSortOther(index).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                } else {
                    getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                    getTvSortOther(index).setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                }
                // A refresh is started whether or not any filter key was added.
                mSrlRefresh.autoRefresh();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTvSortOther(index).getTag().equals("0")) {
                    getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                } else {
                    getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                }
            }
        });
        mOtherPopList.add(mPopupWindow);
    }

    /**
     * Reports whether the market's map holds nothing beyond paging and sorting. A map holding only
     * page returns true, as does one holding exactly sort_by, order and page. An empty map, or one
     * with price_min and page, returns false.
     */
    public boolean noHasCheck(int index) {
        if (mMapList.get(index).size() == 1) {
            if (mMapList.get(index).containsKey("page")) {
                return true;
            }
        }
        if (mMapList.get(index).size() == 3) {
            if (mMapList.get(index).containsKey("sort_by") && mMapList.get(index).containsKey("order") && mMapList.get(index).containsKey("page")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the selection in the price, category, shape, size, color and water grids, then reloads
     * the option lists and refreshes. The label returns to its "no filter" look and the pop-up
     * closes.
     */
    void resetOtherPop(int index) {
        // A last-click position of -1 leaves no cell selected in that grid.
        mMarketFilterPriceAdapterList.get(index).setLastClickPos(-1);
        mCategoryAdapterList.get(index).setLastClickPos(-1);
        mMarketShapeAdapterList.get(index).setLastClickPos(-1);
        mSizeAdapterList.get(index).setLastClickPos(-1);
        mColorAdapterList.get(index).setLastClickPos(-1);
        mWaterAdapterList.get(index).setLastClickPos(-1);
        // Only the sheet's own keys are removed. sort_by and order from the price and time pop-ups
        // stay in the map.
        mMapList.get(index).remove("price_min");
        mMapList.get(index).remove("price_max");
        mMapList.get(index).remove("category_id");
        mMapList.get(index).remove("size");
        mMapList.get(index).remove("color");
        mMapList.get(index).remove("material");
        resetOtherDatas();
        getTvSortOther(index).setTag("0");
        getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getTvSortOther(index).setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();
    }

    /**
     * Wires the price-entry panel: a length-limit watcher on etPrice, the keypad, and the two unit
     * buttons. Both unit buttons share the same logic: the id of the tapped view decides
     * isYuanUnit, so tv_yuan sets it true and tv_wang sets it false. After that the hints, button
     * colors and preview are updated.
     */
    private void initChangePricePanel(final View view) {
        final TextView tvMinEditUnit = (TextView) view.findViewById(R.id.tv_unit_min_hint);
        final TextView tvMaxEditUnit = (TextView) view.findViewById(R.id.tv_unit_max_hint);
        final EditText etPrice = (EditText) view.findViewById(R.id.et_price);
        final TextView tv_price_max = (TextView) view.findViewById(R.id.tv_price_preview);
        final ColorTextView tv_wang = (ColorTextView) view.findViewById(R.id.tv_wang);
        final ColorTextView tv_yuan = (ColorTextView) view.findViewById(R.id.tv_yuan);
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));

        initKeyBoard(view, etPrice);
        tv_wang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYuanUnit = v.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(tvMinEditUnit, tvMaxEditUnit, tv_wang, tv_yuan);
                initSalePrice(view, etPrice.getText().toString().trim());
            }
        });
        tv_yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYuanUnit = v.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(tvMinEditUnit, tvMaxEditUnit, tv_wang, tv_yuan);
                initSalePrice(view, etPrice.getText().toString().trim());
            }
        });
    }

    /**
     * The first two parameters are the unit hints beside the min and max fields, whatever their
     * names say. The selected unit button gets a main_color_2 fill with white text and no border.
     * The other gets a white fill with main_color_2 text and a 1 dp border.
     */
    private void changeStatusPriceUnit(TextView etMinEdits, TextView etMaxEdits, ColorTextView tv_wang, ColorTextView tv_yuan) {
        if (isYuanUnit) {
            etMinEdits.setText("元");
            etMaxEdits.setText("元");
        } else {
            etMinEdits.setText("万元");
            etMaxEdits.setText("万元");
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
     * Rebuilds the filter option lists, then empties the current market's whole query map, sorts
     * included, and starts a refresh.
     */
    private void resetDatas() {
        resetOtherMenuDatas();
        mMapList.get(mVpMarket.getCurrentItem()).clear();
        mSrlRefresh.autoRefresh();
    }

    /**
     * Rebuilds the filter option lists and starts a refresh, leaving the query map unchanged.
     */
    private void resetOtherDatas() {
        resetOtherMenuDatas();
        mSrlRefresh.autoRefresh();
    }

    /**
     * Sets up the shape grid of one sheet. The one-element arrays hold state that the anonymous
     * listeners must change: whether the grid is collapsed, its measured height, and the arrow
     * direction. The height is read in a post so that it is taken after layout. Each call also
     * creates a new, empty shape list and adapter for the market.
     */
    private void initShapeRv(final int index, final View view) {
        final TextView tvShapeHint = (TextView) view.findViewById(R.id.tv_shape_right_hint);
        final FrameLayout flShapeControl = (FrameLayout) view.findViewById(R.id.fl_shape_control);
        final ImageView iv_shape_control = (ImageView) view.findViewById(R.id.iv_shape_control);
        final RecyclerView mRvShape = (RecyclerView) view.findViewById(R.id.rv_shape);
        mShapeRvs.put(index, mRvShape);
        tvShapeHint.setText("");
        tvShapeHint.setVisibility(View.GONE);
        final boolean[] closeShape = new boolean[1];
        final int[] shapeHeight = {0};
        final boolean[] roation = new boolean[1];
        mRvShape.post(new Runnable() {
            @Override
            public void run() {
                shapeHeight[0] = mRvShape.getHeight();
            }
        });
        iv_shape_control.clearAnimation();
        flShapeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    animation.start();
                    iv_shape_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_shape_control.startAnimation(animation);
                }
                roation[0] = !roation[0];


                // The grid starts open. The first tap animates it from the measured height down to
                // 55 dp, and the next tap animates it back. The hint showing the chosen shape is
                // visible only while the grid is collapsed.
                if (closeShape[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvShape, DensityUtils.dp2px(55), shapeHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvShape, shapeHeight[0], DensityUtils.dp2px(55));
                }
                closeShape[0] = !closeShape[0];
                tvShapeHint.setVisibility(closeShape[0] ? View.VISIBLE : View.GONE);
            }
        });
        ArrayList<CategoryOrSpec> mShapeA = new ArrayList<>();
        mShapeList.put(index, mShapeA);
        View llShapePanel = view.findViewById(R.id.ll_shape_panel);
        mShapeViews.add(llShapePanel);
        MarketCategoryOrSpecAdapter mMarketFilterShapeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mShapeList.get(index));
        mMarketShapeAdapterList.put(index, mMarketFilterShapeAdapter);
        // Three columns with vertical scrolling turned off, so the grid shows every row at the
        // height set for it inside the scrolling sheet.
        mRvShape.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvShape.setAdapter(mMarketFilterShapeAdapter);
        mRvShape.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A position equal to the adapter's last-clicked position is treated as tapping
                // the selected shape again. category_id then returns to the parent category stored
                // through categoryPoses.
                final CategoryOrSpec item = mShapeList.get(index).get(position);
                if (item != null) {
                    if (mMarketShapeAdapterList.get(index).getLastClickPos() == position) {
                        mMapList.get(mVpMarket.getCurrentItem()).put("category_id", mCategoryList.get(mVpMarket.getCurrentItem()).get(categoryPoses[index]).getId());
                        tvShapeHint.setText("");
                        // Shapes whose title contains 镯 control the size panel: selecting one
                        // shows it, and deselecting one hides it.
                        if (item.getTitle().contains("镯")) {
                            mSizeViews.get(index).setVisibility(View.GONE);
                        }
                    } else {
                        if (item.getTitle().contains("镯")) {
                            mSizeViews.get(index).setVisibility(View.VISIBLE);
                            // The size grid has only just become visible, so its height is read in
                            // a post, and only when it has not been recorded yet.
                            mSizeRvs.get(index).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSizeHeight.get(index)[0] == 0) {
                                        mSizeHeight.get(index)[0] = mSizeRvs.get(index).getHeight();
                                    }
                                }
                            });
                        }
                        Logger.e("put-category-2");
                        tvShapeHint.setText(item.getTitle());
                        // The chosen shape's id replaces the parent category in category_id.
                        mMapList.get(mVpMarket.getCurrentItem()).put("category_id", item.getId());
                    }
                }
            }
        });
    }
    /**
     * Measured size-grid height per market, each in a one-element array, so the shape click
     * handler can fill in a height that initSizeRv's toggle later reads.
     */
    private SparseArray<int[]> mSizeHeight = new SparseArray<>();

    private SparseArray<RecyclerView> mSizeRvs = new SparseArray<>();

    /**
     * Sets up the size grid of one sheet. The grid is collapsible like the shape grid. Choosing a
     * cell sends its title as size, and tapping the selected cell again removes the key.
     */
    private void initSizeRv(final int index, final View view) {
        final TextView tvSizeHint = (TextView) view.findViewById(R.id.tv_size_right_hint);
        final FrameLayout flSizeControl = (FrameLayout) view.findViewById(R.id.fl_size_control);
        final ImageView iv_size_control = (ImageView) view.findViewById(R.id.iv_size_control);
        final RecyclerView mRvSize = (RecyclerView) view.findViewById(R.id.rv_size);
        tvSizeHint.setText("");
        tvSizeHint.setVisibility(View.GONE);
        final boolean[] closeSize = new boolean[1];
        final int[] sizeHeight = {0};
        final boolean[] roation = new boolean[1];
        mSizeHeight.put(index, sizeHeight);
        mSizeRvs.put(index, mRvSize);
        // Once specs are loaded, the grid height is ceil(n / 3) rows × 50 dp + 2 dp. Seven sizes
        // give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows, or 152 dp. Before specs arrive the layout height
        // is left as it is.
        if (mAllSpecs != null && mAllSpecs.size() > 0) {
            int size;
            int size1 = mAllSpecs.get(0).getChildren().get(2).getChildren().size();
            if (size1 % 3 == 0) {
                size = size1 / 3;
            } else {
                size = size1 / 3 + 1;
            }
            mSizeRvs.get(index).getLayoutParams().height = DensityUtils.dp2px(size * 50 + 2);
        }

        mSizeRvs.get(index).post(new Runnable() {
            @Override
            public void run() {
                mSizeHeight.get(index)[0] = mSizeRvs.get(index).getHeight();
            }
        });

        iv_size_control.clearAnimation();

        flSizeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_size_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_size_control.startAnimation(animation);
                }
                roation[0] = !roation[0];


                if (closeSize[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mSizeRvs.get(index), DensityUtils.dp2px(55), mSizeHeight.get(index)[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mSizeRvs.get(index), mSizeHeight.get(index)[0], DensityUtils.dp2px(55));
                }
                closeSize[0] = !closeSize[0];
                tvSizeHint.setVisibility(closeSize[0] ? View.VISIBLE : View.GONE);
            }
        });
        ArrayList<CategoryOrSpec> mShapeA = new ArrayList<>();
        mSizeList.put(index, mShapeA);
        View llShapePanel = view.findViewById(R.id.ll_size_panel);
        mSizeViews.add(llShapePanel);
        MarketCategoryOrSpecAdapter mMarketSizeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mSizeList.get(index));
        mSizeAdapterList.put(index, mMarketSizeAdapter);
        mSizeRvs.get(index).setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mSizeRvs.get(index).setAdapter(mMarketSizeAdapter);
        mSizeRvs.get(index).addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CategoryOrSpec item = mSizeList.get(index).get(position);
                if (item != null) {
                    if (mSizeAdapterList.get(index).getLastClickPos() == position) {
                        mMapList.get(mVpMarket.getCurrentItem()).remove("size");
                        Logger.e("remove-size");
                        tvSizeHint.setText("");
                    } else {
                        Logger.e("put-size");
                        tvSizeHint.setText(mSizeList.get(index).get(position).getTitle());
                        mMapList.get(mVpMarket.getCurrentItem()).put("size", mSizeList.get(index).get(position).getTitle());
                    }
                }
            }
        });

    }

    /**
     * Sets up the color grid of one sheet. The grid is collapsible like the others. Choosing a
     * cell sends its title as color, and tapping the selected cell again removes the key.
     */
    private void initColorRv(final int index, final View view) {
        final TextView tvColorHint = (TextView) view.findViewById(R.id.tv_color_right_hint);
        final FrameLayout flColorControl = (FrameLayout) view.findViewById(R.id.fl_color_control);
        final ImageView iv_color_control = (ImageView) view.findViewById(R.id.iv_color_control);
        final RecyclerView mRvColor = (RecyclerView) view.findViewById(R.id.rv_color);
        final boolean[] closeColor = new boolean[1];
        final boolean[] roation = new boolean[1];
        final int[] colorHeight = {0};
        tvColorHint.setText("");
        tvColorHint.setVisibility(View.GONE);
        mRvColor.post(new Runnable() {
            @Override
            public void run() {
                colorHeight[0] = mRvColor.getHeight();
            }
        });
        iv_color_control.clearAnimation();
        flColorControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns through both a 180° property animation and a RotateAnimation on
                // the same view.
                iv_color_control.animate().rotationBy(180).setDuration(300);
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_color_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_color_control.startAnimation(animation);
                }
                roation[0] = !roation[0];

                if (closeColor[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvColor, DensityUtils.dp2px(55), colorHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvColor, colorHeight[0], DensityUtils.dp2px(55));
                }
                closeColor[0] = !closeColor[0];
                tvColorHint.setVisibility(closeColor[0] ? View.VISIBLE : View.GONE);
            }
        });
        ArrayList<CategoryOrSpec> mShapeA = new ArrayList<>();
        mColorList.put(index, mShapeA);
        MarketCategoryOrSpecAdapter mMarketColorAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mColorList.get(index));
        mColorAdapterList.put(index, mMarketColorAdapter);
        mRvColor.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvColor.setAdapter(mMarketColorAdapter);
        mRvColor.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CategoryOrSpec item = mColorList.get(index).get(position);
                if (item != null) {
                    if (mColorAdapterList.get(index).getLastClickPos() == position) {
                        mMapList.get(mVpMarket.getCurrentItem()).remove("color");
                        Logger.e("remove-color");
                        tvColorHint.setText("");
                    } else {
                        Logger.e("put-color");
                        tvColorHint.setText(mColorList.get(index).get(position).getTitle());
                        mMapList.get(mVpMarket.getCurrentItem()).put("color", mColorList.get(index).get(position).getTitle());
                    }
                }
            }
        });
    }


    /**
     * Wires only the collapse toggles and hint texts of the category, water, shape, color and size
     * sections of a sheet, with no adapters or item clicks. It also registers the size grid and
     * its height slot for the index, as initSizeRv does.
     */
    private void initRightControlWithText(final int index, final View view) {
        final TextView tvVarietyHint = (TextView) view.findViewById(R.id.tv_variety_right_hint);
        final FrameLayout flVarietyControl = (FrameLayout) view.findViewById(R.id.fl_variety_control);
        final ImageView iv_variety_control = (ImageView) view.findViewById(R.id.iv_variety_control);
        final RecyclerView mRvVariety = (RecyclerView) view.findViewById(R.id.rv_variety);
        tvVarietyHint.setText("");
        final boolean[] closeVariety = new boolean[1];
        final int[] varietyHeight = {0};
        mRvVariety.post(new Runnable() {
            @Override
            public void run() {
                varietyHeight[0] = mRvVariety.getHeight();
            }
        });
        flVarietyControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_variety_control.animate().rotationBy(180).setDuration(300);
                if (closeVariety[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvVariety, DensityUtils.dp2px(55), varietyHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvVariety, varietyHeight[0], DensityUtils.dp2px(55));
                }
                closeVariety[0] = !closeVariety[0];
                tvVarietyHint.setVisibility(closeVariety[0] ? View.VISIBLE : View.GONE);
            }
        });


        final TextView tvWaterHint = (TextView) view.findViewById(R.id.tv_water_right_hint);
        FrameLayout flWaterControl = (FrameLayout) view.findViewById(R.id.fl_water_control);
        final ImageView iv_water_control = (ImageView) view.findViewById(R.id.iv_water_control);
        final RecyclerView mRvWater = (RecyclerView) view.findViewById(R.id.rv_water);
        tvWaterHint.setText("");
        tvWaterHint.setVisibility(View.GONE);
        final boolean[] closeWater = new boolean[1];
        final int[] waterHeight = {0};
        mRvWater.post(new Runnable() {
            @Override
            public void run() {
                waterHeight[0] = mRvWater.getHeight();
            }
        });
        flWaterControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_water_control.animate().rotationBy(180).setDuration(300);
                if (closeWater[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvWater, DensityUtils.dp2px(55), waterHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvWater, waterHeight[0], DensityUtils.dp2px(55));
                }
                closeWater[0] = !closeWater[0];
                tvWaterHint.setVisibility(closeWater[0] ? View.VISIBLE : View.GONE);
            }
        });


        final TextView tvShapeHint = (TextView) view.findViewById(R.id.tv_shape_right_hint);
        final FrameLayout flShapeControl = (FrameLayout) view.findViewById(R.id.fl_shape_control);
        final ImageView iv_shape_control = (ImageView) view.findViewById(R.id.iv_shape_control);
        final RecyclerView mRvShape = (RecyclerView) view.findViewById(R.id.rv_shape);
        tvShapeHint.setText("");
        tvShapeHint.setVisibility(View.GONE);
        final boolean[] closeShape = new boolean[1];
        final int[] shapeHeight = {0};
        final boolean[] roation = new boolean[1];
        mRvShape.post(new Runnable() {
            @Override
            public void run() {
                shapeHeight[0] = mRvShape.getHeight();
            }
        });
        iv_shape_control.clearAnimation();
        flShapeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    animation.start();
                    iv_shape_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_shape_control.startAnimation(animation);
                }
                roation[0] = !roation[0];


                if (closeShape[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvShape, DensityUtils.dp2px(55), shapeHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvShape, shapeHeight[0], DensityUtils.dp2px(55));
                }
                closeShape[0] = !closeShape[0];
                tvShapeHint.setVisibility(closeShape[0] ? View.VISIBLE : View.GONE);
            }
        });


        final TextView tvColorHint = (TextView) view.findViewById(R.id.tv_color_right_hint);
        FrameLayout flColorControl = (FrameLayout) view.findViewById(R.id.fl_color_control);
        final ImageView iv_color_control = (ImageView) view.findViewById(R.id.iv_color_control);
        final RecyclerView mRvColor = (RecyclerView) view.findViewById(R.id.rv_color);
        final boolean[] closeColor = new boolean[1];
        final int[] colorHeight = {0};
        tvColorHint.setText("");
        tvColorHint.setVisibility(View.GONE);
        mRvColor.post(new Runnable() {
            @Override
            public void run() {
                colorHeight[0] = mRvColor.getHeight();
            }
        });
        flColorControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_color_control.animate().rotationBy(180).setDuration(300);
                if (closeColor[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvColor, DensityUtils.dp2px(55), colorHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvColor, colorHeight[0], DensityUtils.dp2px(55));
                }
                closeColor[0] = !closeColor[0];
                tvColorHint.setVisibility(closeColor[0] ? View.VISIBLE : View.GONE);
            }
        });




        final TextView tvSizeHint = (TextView) view.findViewById(R.id.tv_size_right_hint);
        final FrameLayout flSizeControl = (FrameLayout) view.findViewById(R.id.fl_size_control);
        final ImageView iv_size_control = (ImageView) view.findViewById(R.id.iv_size_control);
        final RecyclerView mRvSize = (RecyclerView) view.findViewById(R.id.rv_size);
        tvSizeHint.setText("");
        tvSizeHint.setVisibility(View.GONE);
        final boolean[] closeSize = new boolean[1];
        final int[] sizeHeight = {0};
        final boolean[] roationSize = new boolean[1];
        mSizeHeight.put(index, sizeHeight);
        mSizeRvs.put(index, mRvSize);
        // Uses the same row arithmetic as initSizeRv: ceil(n / 3) rows × 50 dp + 2 dp.
        if (mAllSpecs != null && mAllSpecs.size() > 0) {
            int size;
            int size1 = mAllSpecs.get(0).getChildren().get(2).getChildren().size();
            if (size1 % 3 == 0) {
                size = size1 / 3;
            } else {
                size = size1 / 3 + 1;
            }
            mSizeRvs.get(index).getLayoutParams().height = DensityUtils.dp2px(size * 50 + 2);
        }

        mSizeRvs.get(index).post(new Runnable() {
            @Override
            public void run() {
                mSizeHeight.get(index)[0] = mSizeRvs.get(index).getHeight();
            }
        });

        iv_size_control.clearAnimation();

        flSizeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roationSize[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_size_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_size_control.startAnimation(animation);
                }
                roationSize[0] = !roationSize[0];


                if (closeSize[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mSizeRvs.get(index), DensityUtils.dp2px(55), mSizeHeight.get(index)[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mSizeRvs.get(index), mSizeHeight.get(index)[0], DensityUtils.dp2px(55));
                }
                closeSize[0] = !closeSize[0];
                tvSizeHint.setVisibility(closeSize[0] ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Sets up the water grid of one sheet. The grid is collapsible, and the arrow's direction is
     * stored in its tag for the reset button. Choosing a cell sends its title as material, and
     * tapping the selected cell again removes the key.
     */
    private void initWaterRv(final int index, final View view) {
        final TextView tvWaterHint = (TextView) view.findViewById(R.id.tv_water_right_hint);
        FrameLayout flWaterControl = (FrameLayout) view.findViewById(R.id.fl_water_control);
        final ImageView iv_water_control = (ImageView) view.findViewById(R.id.iv_water_control);
        final RecyclerView mRvWater = (RecyclerView) view.findViewById(R.id.rv_water);
        tvWaterHint.setText("");
        tvWaterHint.setVisibility(View.GONE);
        final boolean[] closeWater = new boolean[1];
        final int[] waterHeight = {0};
        final boolean[] roation = new boolean[1];
        mRvWater.post(new Runnable() {
            @Override
            public void run() {
                waterHeight[0] = mRvWater.getHeight();
            }
        });

        iv_water_control.clearAnimation();
        flWaterControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_water_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_water_control.startAnimation(animation);
                }
                roation[0] = !roation[0];
                // The reset button reads this tag; true means the section was last collapsed.
                iv_water_control.setTag(roation[0]);

                if (closeWater[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvWater, DensityUtils.dp2px(55), waterHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvWater, waterHeight[0], DensityUtils.dp2px(55));
                }
                closeWater[0] = !closeWater[0];
                tvWaterHint.setVisibility(closeWater[0] ? View.VISIBLE : View.GONE);
            }
        });
        ArrayList<CategoryOrSpec> mShapeA = new ArrayList<>();
        mWaterList.put(index, mShapeA);
        MarketCategoryOrSpecAdapter mMarketWaterAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mWaterList.get(index));
        mWaterAdapterList.put(index, mMarketWaterAdapter);
        mRvWater.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvWater.setAdapter(mMarketWaterAdapter);
        mRvWater.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CategoryOrSpec item = mWaterList.get(index).get(position);
                if (item != null) {
                    if (mWaterAdapterList.get(index).getLastClickPos() == position) {
                        mMapList.get(mVpMarket.getCurrentItem()).remove("material");
                        tvWaterHint.setText("");
                        Logger.e("remove-water");
                    } else {
                        Logger.e("put-water");
                        tvWaterHint.setText(mWaterList.get(index).get(position).getTitle());
                        mMapList.get(mVpMarket.getCurrentItem()).put("material", mWaterList.get(index).get(position).getTitle());
                    }
                }
            }
        });

    }

    /**
     * Sets up the category grid of one sheet. Item clicks use the pager's current market rather
     * than index for their lists and map. Tapping the selected category again removes category_id
     * and size and hides the shape and size panels. Choosing a category with children rebuilds the
     * shape and size grids and fills the shape grid with those children.
     */
    private void initVarietyRv(final int index, final View contentView) {
        final TextView tvVarietyHint = (TextView) contentView.findViewById(R.id.tv_variety_right_hint);
        final FrameLayout flVarietyControl = (FrameLayout) contentView.findViewById(R.id.fl_variety_control);
        final ImageView iv_variety_control = (ImageView) contentView.findViewById(R.id.iv_variety_control);
        final RecyclerView mRvVariety = (RecyclerView) contentView.findViewById(R.id.rv_variety);
        tvVarietyHint.setText("");
        final boolean[] closeVariety = new boolean[1];
        final boolean[] roation = new boolean[1];
        final int[] varietyHeight = {0};
        mRvVariety.post(new Runnable() {
            @Override
            public void run() {
                varietyHeight[0] = mRvVariety.getHeight();
            }
        });
        iv_variety_control.clearAnimation();
        flVarietyControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_variety_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_variety_control.startAnimation(animation);
                }
                roation[0] = !roation[0];
                iv_variety_control.setTag(roation[0]);

                if (closeVariety[0]) {
                    PropertyAnimUtils.visibleAnimForHeight(mRvVariety, DensityUtils.dp2px(55), varietyHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(mRvVariety, varietyHeight[0], DensityUtils.dp2px(55));
                }
                closeVariety[0] = !closeVariety[0];
                tvVarietyHint.setVisibility(closeVariety[0] ? View.VISIBLE : View.GONE);
            }
        });
        ArrayList<CategoryOrSpec> mShapeA = new ArrayList<>();
        mCategoryList.put(index, mShapeA);
        MarketCategoryOrSpecV2Adapter mMarketVarietyAdapter = new MarketCategoryOrSpecV2Adapter(R.layout.item_home_menu, mCategoryList.get(index));
        mCategoryAdapterList.put(index, mMarketVarietyAdapter);
        mRvVariety.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvVariety.setAdapter(mMarketVarietyAdapter);
        mRvVariety.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.e("child-2");
                final CategoryOrSpec item = mCategoryList.get(mVpMarket.getCurrentItem()).get(position);

                if (item != null) {
                    if (mCategoryAdapterList.get(mVpMarket.getCurrentItem()).getLastClickPos() == position) {
                        mMapList.get(mVpMarket.getCurrentItem()).remove("category_id");
                        mMapList.get(mVpMarket.getCurrentItem()).remove("size");
                        mSizeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
                        mShapeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
                        tvVarietyHint.setText("");
                    } else {
                        // A category without children only sets category_id below; the shape and
                        // size panels keep their current state.
                        if (item.getChildren() != null && item.getChildren().size() > 0) {
                            Logger.e("child-size:" + item.getChildren().size() + " index:" + index + "  vp-index:" + mVpMarket.getCurrentItem());
                            // initShapeRv creates a new shape list and adapter for the market, so
                            // the children are added to that new list.
                            initShapeRv(index, contentView);

                            mShapeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.VISIBLE);
                            mShapeList.get(mVpMarket.getCurrentItem()).clear();
                            mShapeList.get(mVpMarket.getCurrentItem()).addAll(item.getChildren());

                            initSizeRv(index, contentView);
                            mSizeViews.get(mVpMarket.getCurrentItem()).setVisibility(View.GONE);
                            mSizeList.get(mVpMarket.getCurrentItem()).clear();
                            // The size list is refilled from the spec tree and hidden until a
                            // shape containing 镯 is chosen. Any earlier size choice is removed
                            // from the query.
                            mSizeList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
                            mMapList.get(mVpMarket.getCurrentItem()).remove("size");


                            int shapeHeight;

                            // The shape grid height uses the same rule as the size grid. Four
                            // shapes give 4 % 3 = 1, so 2 rows, or 2 × 50 + 2 = 102 dp.
                            int shapeSize = item.getChildren().size();
                            if (shapeSize % 3 == 0) {
                                shapeHeight = shapeSize / 3;
                            } else {
                                shapeHeight = shapeSize / 3 + 1;
                            }
                            mShapeRvs.get(index).getLayoutParams().height = DensityUtils.dp2px(shapeHeight * 50 + 2);
                            tvVarietyHint.setText(item.getTitle());
                            // Recorded so that deselecting a shape can restore this category's id.
                            categoryPoses[index] = position;
                        }
                        mMarketShapeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
                        mSizeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();

                        mMapList.get(mVpMarket.getCurrentItem()).put("category_id", item.getId());
                    }
                }
            }
        });
    }

    /**
     * Sets up the price-bucket grid. It collapses between its measured height and 100 dp and
     * stores the arrow direction in its tag. The twelve buckets are ranges in yuan. Choosing a
     * bucket sets price_min and price_max to its bounds; the fourth bucket, for example, sends
     * 10001 and 30000. Tapping the selected bucket again removes both keys.
     */
    private void initPriceRv(final int index, final View view) {
        FrameLayout flPriceControl = (FrameLayout) view.findViewById(R.id.fl_price_control);
        final ImageView iv_price_control = (ImageView) view.findViewById(R.id.iv_price_control);
        final RelativeLayout rl_price_child = (RelativeLayout) view.findViewById(R.id.rl_price_child);
        final boolean[] priceClose = new boolean[1];
        final int[] priceHeight = {0};
        rl_price_child.post(new Runnable() {
            @Override
            public void run() {
                priceHeight[0] = rl_price_child.getHeight();
            }
        });
        final boolean[] roation = new boolean[1];
        iv_price_control.clearAnimation();
        flPriceControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roation[0]) {
                    RotateAnimation animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_price_control.startAnimation(animation);
                } else {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_price_control.startAnimation(animation);
                }
                roation[0] = !roation[0];
                iv_price_control.setTag(roation[0]);


                if (priceClose[0]) {

                    PropertyAnimUtils.visibleAnimForHeight(rl_price_child, DensityUtils.dp2px(100), priceHeight[0]);
                } else {
                    PropertyAnimUtils.goneAnimForHeight(rl_price_child, priceHeight[0], DensityUtils.dp2px(100));
                }
                priceClose[0] = !priceClose[0];
            }
        });

        ArrayList<Price> mPrices = new ArrayList<>();

        mPrices.add(new Price("3千以下", 0, 3000));
        mPrices.add(new Price("3千～6千", 3001, 6000));
        mPrices.add(new Price("6千～1万", 6001, 10000));
        mPrices.add(new Price("1万～3万", 10001, 30000));
        mPrices.add(new Price("3万～6万", 30001, 60000));
        mPrices.add(new Price("6万～10万", 60001, 100000));
        mPrices.add(new Price("10万～30万", 100001, 300000));
        mPrices.add(new Price("30万～60万", 300001, 600000));
        mPrices.add(new Price("60万～100万", 600001, 1000000));
        mPrices.add(new Price("100万～300万", 1000001, 3000000));
        mPrices.add(new Price("300万～600万", 3000001, 6000000));
        mPrices.add(new Price("600万以上", 6000001, 999999999));

        mPriceList.put(index, mPrices);
        MarketFilterPriceAdapter mMarketPriceAdapter = new MarketFilterPriceAdapter(R.layout.item_home_menu, mPriceList.get(index));
        // No bucket is selected when the sheet is first built.
        mMarketPriceAdapter.setLastClickPos(-1);
        mMarketPriceAdapter.notifyDataSetChanged();
        mMarketFilterPriceAdapterList.put(index, mMarketPriceAdapter);
        RecyclerView mRvPrice = (RecyclerView) view.findViewById(R.id.rv_price);
        mRvPrice.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvPrice.setAdapter(mMarketPriceAdapter);
        mRvPrice.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mMarketFilterPriceAdapterList.get(index).getLastClickPos() == position) {
                    mMapList.get(mVpMarket.getCurrentItem()).remove("price_min");
                    mMapList.get(mVpMarket.getCurrentItem()).remove("price_max");
                    Logger.e("remove-price");
                } else {
                    Logger.e("put-price");
                    mMapList.get(mVpMarket.getCurrentItem()).put("price_min", mPriceList.get(mVpMarket.getCurrentItem()).get(position).minValue);
                    mMapList.get(mVpMarket.getCurrentItem()).put("price_max", mPriceList.get(mVpMarket.getCurrentItem()).get(position).maxValue);
                }
            }
        });

    }


    /**
     * Refills the current market's bucket list in place with the same twelve ranges as
     * initPriceRv. The adapter holds this list object, so notifyDataSetChanged is enough to redraw
     * it.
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
     * Anchor below which the price, time and filter pop-ups drop down.
     */
    private View getLlSortPanel(int index) {
        return mViews.get(index).findViewById(R.id.ll_sort_panel);
    }

    /**
     * 展现或隐藏popPrice
     */
    private void showOrHideSortPricePop(int index) {
        resetAllPop(1);
        if (mPricePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mPricePopList.get(mVpMarket.getCurrentItem()).dismiss();
            if (getTvSortPrice(index).getText().equals("价格排序")) {
                getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
            } else {
                getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }
        } else {
            mPricePopList.get(mVpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(index));
            mVBg.setVisibility(View.VISIBLE);
            getTvSortPrice(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * 展现或隐藏popTime
     */

    private void showOrHideSortTimePop(int index) {
        resetAllPop(2);
        if (mTimePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mTimePopList.get(mVpMarket.getCurrentItem()).dismiss();
            if (getTvSortTime(index).getText().equals("时间排序")) {
                getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
            } else {
                getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }
        } else {
            mTimePopList.get(mVpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(index));
            mVBg.setVisibility(View.VISIBLE);
            getTvSortTime(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * 展现或隐藏popOther
     */

    private void showOrHideSortOtherPop(int index) {
        resetAllPop(3);

        if (mOtherPopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();
            if (getTvSortOther(index).getTag().equals("0")) {
                getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
            } else {
                getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
            }
        } else {
            mOtherPopList.get(mVpMarket.getCurrentItem()).showAsDropDown(getLlSortPanel(index));
            getTvSortOther(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * Hides the dim background, then dismisses the first showing pop-up of the current market,
     * checked in the order price, time, filter. The pop-up numbered position (1 price, 2 time, 3
     * filter) is skipped. The method returns false after dismissing one and true when none was
     * showing. Example: with the time pop-up open, tapping the price label calls resetAllPop(1);
     * the price check is skipped, the time pop-up is dismissed, and false is returned.
     */
    public boolean resetAllPop(int position) {
        mVBg.setVisibility(View.GONE);
        if (mPricePopList.size() != 0 && mPricePopList.get(mVpMarket.getCurrentItem()) != null && position != 1 && mPricePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mPricePopList.get(mVpMarket.getCurrentItem()).dismiss();
            return false;
        }
        if (mTimePopList.size() != 0 && mTimePopList.get(mVpMarket.getCurrentItem()) != null && position != 2 && mTimePopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mTimePopList.get(mVpMarket.getCurrentItem()).dismiss();
            return false;
        }
        if (mOtherPopList.size() != 0 && position != 3 & mOtherPopList.get(mVpMarket.getCurrentItem()) != null && mOtherPopList.get(mVpMarket.getCurrentItem()).isShowing()) {
            mOtherPopList.get(mVpMarket.getCurrentItem()).dismiss();
            return false;
        }
        return true;
    }

    /**
     * Presenter callback for categories. On success the raw list is replaced and every market's
     * category grid is refilled.
     */
    @Override
    public void getCategories(int code, List<CategoryOrSpec> data) {
        if (StatusUtils.isSuccess(code)) {
            mCategoriesAll.clear();
            mCategoriesAll.addAll(data);
            initCategoryDatas();
        }

    }

    /**
     * Refills each market's category list from the raw categories. Only the current market's
     * adapter is notified here.
     */
    private void initCategoryDatas() {
        for (int i = 0; i < mTitles.length; i++) {
            mCategoryList.get(i).clear();
            if (mCategoriesAll.size() > 1) {
                mCategoryList.get(i).addAll(mCategoriesAll.get(1).getChildren());
            } else if (mCategoriesAll.size() > 0) {
                mCategoryList.get(i).addAll(mCategoriesAll.get(0).getChildren());
            }
        }
        mCategoryAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();

    }

    /**
     * Presenter callback for specs. On success the spec tree is replaced and every market's water,
     * color and size grids are filled.
     */
    @Override
    public void getSpeces(int code, List<CategoryOrSpec> data) {
        if (StatusUtils.isSuccess(code)) {
            mAllSpecs.clear();
            mAllSpecs.addAll(data);
            initWaterAndColorAndSizeV2();
        }
    }

    /**
     * Appends the water, color and size options to every market's lists without clearing them
     * first. It reads children 0, 1 and 2 of the first spec node and notifies each adapter.
     */
    private void initWaterAndColorAndSizeV2() {
        for (int i = 0; i < mTitles.length; i++) {
            if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
                mSizeList.get(i).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
                mWaterList.get(i).addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
                mColorList.get(i).addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());
                mWaterAdapterList.get(i).notifyDataSetChanged();
                mColorAdapterList.get(i).notifyDataSetChanged();
                mSizeAdapterList.get(i).notifyDataSetChanged();
            }
        }

        mWaterAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
        mColorAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
        mSizeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
    }

    /**
     * Puts the current market's sheet back to its starting options. The shape and size panels are
     * hidden and emptied. All markets' category lists and the current market's price, water, color
     * and size lists are refilled.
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
     * Water, color and size all come from the first spec node, as in
     * initWaterAndColorAndSizeV2.
     */
    private void initWaterAndColorAndSize() {
        // Unlike the V2 version, each list is cleared before it is filled, so repeated resets do
        // not duplicate entries.
        mWaterList.get(mVpMarket.getCurrentItem()).clear();
        mWaterList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
        mColorList.get(mVpMarket.getCurrentItem()).clear();
        mColorList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());

        mSizeList.get(mVpMarket.getCurrentItem()).clear();
        if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null)
            mSizeList.get(mVpMarket.getCurrentItem()).addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());

        mWaterAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
        mColorAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
        mSizeAdapterList.get(mVpMarket.getCurrentItem()).notifyDataSetChanged();
    }

    /**
     * Watches the price entry field and updates the preview on every change.
     */
    class MyTextPriceWatcher implements TextWatcher {
        private View mView;

        public MyTextPriceWatcher(View view) {
            mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initSalePrice(mView, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String edit = s.toString();
            // A leading "." is cleared in any unit mode. A leading "0" is cleared only in yuan
            // mode, so "05" is wiped while "0.5" is kept in ten-thousand mode. Clearing fires
            // onTextChanged again with empty text, which blanks the preview.
            if (edit.startsWith(".")) {
                s.clear();
            } else {
                if (isYuanUnit && edit.startsWith("0")) {
                    s.clear();
                }
            }
        }
    }

    /**
     * Replaces the banner images with the image URL of each ad config and then updates the banner
     * with that list. A failed code or null data leaves the current images.
     */
    @Override
    public void getHomeAds(int code, HomeAd data) {
        if (StatusUtils.isSuccess(code)) {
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
     * Layout resource that the base class inflates for this fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_v6;
    }

    /**
     * When the fragment is shown again after being hidden, the status bar is set to white once
     * more.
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
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    /**
     * Number of items in the shortcut row, used as the loop bound in switchMiddleStatus. It is 4
     * until initMiddleMarkets sets it to min(5, market count).
     */
    int sum = 4;
}
