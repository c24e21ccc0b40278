/*
 * Builds the home screen: a collapsing header with an ad banner and search entry, above three
 * product-list pages in a pager, plus three filter popups for time sort, price sort and a larger
 * "other" filter. Every sort, filter and search choice writes into one shared query map. search()
 * hands that same map object to all three MarketFragV2 pages and starts the refresh animation.
 * initDatasAfterViews builds the banner, pager and popups before it asks the presenter for data,
 * because the presenter callbacks getCategories, getSpeces and getHomeAds fill adapters and lists
 * created during that setup. An app-bar offset listener swaps the expanded search block for the
 * sort panel as the header collapses.
 */
package com.calvono.qihuo.business.home.view.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerAdapter;
import com.calvono.qihuo.business.category.CategoryFrag;
import com.calvono.qihuo.business.fragment.product.ProductSearchFrag;
import com.calvono.qihuo.business.home.controller.presenter.HomePresenter;
import com.calvono.qihuo.business.home.controller.view.HomeView;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecV2Adapter;
import com.calvono.qihuo.business.home.view.adapter.MarketFilterPriceAdapter;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.listener.FragCallBack;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.PropertyAnimUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.app.HomeAd;
import com.calvono.qihuo.dto.other.Price;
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
 * @description: 首页Frag
 */
public class HomeFragV2 extends BaseMVPFragment<HomeView, HomePresenter> implements
        HomeView, FragCallBack {

    /**
     * Request codes passed to setFragCallBack; callBack uses them to tell a product-search result
     * from a category-page result.
     */
    public static final int REQUEST_CODE_FROM_PRODUCT_SEARCH = 1;
    public static final int REQUEST_CODE_FROM_CATEGORY = 2;
    /**
     * Bundle key under which getInstance(boolean) stores its flag in the fragment arguments.
     */
    private static final String IS_FROM_CATEGORY_FRAG_FLAG = "is_from_category_frag_flag";
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields are only valid between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_expand_home_middle)
    RelativeLayout mRlExpandHomeMiddle;
    /**
     * Search entry shown while the header is fully expanded; clicking it, like mTvSetting2, opens
     * the product search fragment through mOnClickListener.
     */
    @BindView(R.id.ll_zhangkai)
    ColorLinearLayout mLlZhangkai;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.ctl_)
    CollapsingToolbarLayout mCtl;
    @BindView(R.id.tv_sort_time)
    ChangeDrawableTextView mTvSortTime;
    @BindView(R.id.tv_sort_price)
    ChangeDrawableTextView mTvSortPrice;
    @BindView(R.id.tv_sort_other)
    ChangeDrawableTextView mTvSortOther;
    @BindView(R.id.ll_sort_panel)
    LinearLayout mLlSortPanel;
    /**
     * Pager holding the three market pages; initVp gives it an explicit height instead of leaving
     * it to the layout.
     */
    @BindView(R.id.vp_market)
    CustomViewPager mVpMarket;
    @BindView(R.id.xtab_layout)
    XTabLayout mXtabLayout;
    @BindView(R.id.ll_middle)
    LinearLayout mLlMiddle;
    /**
     * Dim backdrop made visible while a popup is open; tapping it calls resetAllPop(-1), which
     * closes whichever popup is showing.
     */
    @BindView(R.id.v_bg)
    View mVBg;
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * Back-to-top button shared by all three pages through setToTop; pages and this fragment both
     * animate it.
     */
    @BindView(R.id.fl_to_top)
    LinearLayout mFlToTop;
    /**
     * Refresh layout shared with every page through setSrl; refresh() and search() call
     * autoRefresh on it before reloading the pages.
     */
    @BindView(R.id.srl)
    SmartRefreshLayout mSrlRefresh;
    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.tv_setting_2)
    ImageView mTvSetting2;
    /**
     * Search bar for the collapsed state; it starts fully transparent and its alpha follows the
     * collapse fraction in the offset listener.
     */
    @BindView(R.id.fl_sousuo)
    FrameLayout mFlSousuo;
    /**
     * Mirrors the text of the currently selected tab.
     */
    @BindView(R.id.tv_hint_yudu)
    TextView mTvHintYudu;
    /**
     * Tab titles loaded from R.array.home_titles; the tab listener feeds a tab position straight
     * into the three-page pager.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFrags;
    private CommonFragPagerAdapter mCommonFragPagerStatusAdapter;
    private List<String> mImageUrls;
    private ProductSearchFrag mProductSearchFrag;
    /**
     * Shared query parameters for all pages. Keys written in this class are ids, warehouse,
     * keyword, category_id, sort_by, order, price_min, price_max, size, color and material. The
     * map is only cleared as a whole by resetDatas.
     */
    private HashMap<String, Object> mQueryMap;
    private View mTvShape;
    /**
     * Spec tree from getSpeces. Group 0 supplies the bangle water, color and size lists (children
     * 0, 1 and 2), and group 1 supplies the water and color lists for every other variety.
     */
    private List<CategoryOrSpec> mAllSpecs;
    private MarketCategoryOrSpecV2Adapter mMarketCategoryAdapter;
    /**
     * Raw category response; initCategoryDatas shows only the children of one entry from it.
     */
    private ArrayList<CategoryOrSpec> mCategoriesAll;
    /**
     * Displayed min and max price bounds, filled from the custom keyboard input when its OK or
     * cancel key is pressed and read by the filter popup's OK button.
     */
    private TextView mEtMaxEdit,mEtMinEdit;
    private boolean isSetMinPrice;//是否设置最小金额，否则最大
    /**
     * When false, the default, typed prices are read in units of ten thousand yuan and multiplied
     * by 10000 before preview or query, so 3 means 30000 yuan.
     */
    private boolean isYuanUnit;//是否点击了元
    /**
     * Shows the keyboard input converted to yuan with thousands separators, kept current by
     * mTextPriceWatcher.
     */
    private TextView tv_price_preview;
    /**
     * The three filter popups. resetAllPop dismisses the ones not being opened, so opening one
     * through onViewClicked closes the others first.
     */
    private PopupWindow mPricePop,mTimePop,mOtherPop;
    /**
     * Panel inside the "other" popup that holds the price input and custom keyboard; touching
     * either bound field shows it, and OK or cancel hides it.
     */
    private View llChangePrice;
    /**
     * Created in initKeyBoard and bound to the price input inside llChangePrice.
     */
    private KeyboardUtil keyboardUtil;
    private TextView mTvMinEditUnit, mTvMaxEditUnit;

    /**
     * Resume, pager visibility (setUserVisibleHint) and hide/show (onHiddenChanged) are separate
     * ways the screen can reappear, so each one reapplies the white status bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 每次显示，都重新更新状态栏颜色
        transStatusBar(mActivity, R.color.white);
    }

    /**
     * Called by a parent pager when visibility changes; only the becoming-visible case restyles
     * the status bar.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(getClass().getSimpleName() + " setUserVisibleHint:" + isVisibleToUser);
        if (isVisibleToUser) {
            // 每次显示，都重新更新状态栏颜色
            transStatusBar(mActivity, R.color.white);
        }
    }

    /**
     * Gives the fragment an empty arguments bundle, so getArguments returns a bundle rather than
     * null.
     */
    public static HomeFragV2 getInstance() {
        HomeFragV2 frag = new HomeFragV2();
        frag.setArguments(new Bundle());
        return frag;
    }

    /**
     * Same as getInstance() but records isFromCategoryFrag in the arguments under
     * IS_FROM_CATEGORY_FRAG_FLAG.
     */
    public static HomeFragV2 getInstance(boolean isFromCategoryFrag) {
        HomeFragV2 frag = new HomeFragV2();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_CATEGORY_FRAG_FLAG, isFromCategoryFrag);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * The query map is created before any view or listener exists, so every later handler that
     * writes into it finds it ready.
     */
    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mQueryMap = new HashMap<>();
    }

    /**
     * The steps here run in a fixed order: popups, and with them the category and spec adapters,
     * must exist before presenter callbacks arrive, because those callbacks write into lists
     * created in initPops.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();

        mAllSpecs = new ArrayList<>();
        mCategoriesAll = new ArrayList<>();

        // Makes the collapsed-state search bar invisible at once, so the offset listener's alpha
        // interpolation starts from zero.
        mFlSousuo.animate().alpha(0).setDuration(0);

        initBanner();

        initVp();

        initPops();

        // Categories are requested here and again inside initOtherPop; each successful reply
        // replaces mCategoriesAll rather than adding to it.
        mPresenter.requestCategories(this);
        // Natural height of the middle block, converted from pixels to dp; the collapse and expand
        // animations in the offset listener hide and restore mLlMiddle using this height.
        measureHeight = DensityUtils.px2dp(getViewHeight(mLlMiddle));
    }

    /**
     * Attaches the custom keyboard to etPrice inside llChangePrice and adds mTextPriceWatcher to
     * it. isSetMinPrice, set by the touch listeners, decides which bound field receives the typed
     * value.
     */
    private void initKeyBoard(final EditText etPrice) {
        keyboardUtil = new KeyboardUtil(mActivity, true);
        keyboardUtil.attachToV2(llChangePrice, etPrice);
        etPrice.addTextChangedListener(mTextPriceWatcher);

        // OK hides the input panel and copies the trimmed input into the min or max field.
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                llChangePrice.setVisibility(View.GONE);
                if (isSetMinPrice) {
                    mEtMinEdit.setText(etPrice.getText().toString().trim());
                } else {
                    mEtMaxEdit.setText(etPrice.getText().toString().trim());
                }
            }
        });
        // Cancel does the same as OK: it also copies the current input into the chosen bound field
        // instead of discarding it.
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
     * Converts a typed value to a yuan preview. In ten-thousand mode, "3" becomes 30000, is
     * formatted as "30,000.00", has ".00" cut off and shows "30,000 元". In yuan mode, "1234.5"
     * shows "1,234.50 元". Input rejected by DigitUtils.isNumberV2 clears the preview.
     */
    private void initSalePrice(String _price) {
        if (DigitUtils.isNumberV2(_price)) {
            Double price = Double.valueOf(_price);
            //处理数据千位分割
            String priceStr = new DecimalFormat("###,###.00").format(isYuanUnit ? price : price * 10000);
            // Cuts the text at the first ".00", so whole amounts lose their decimals while values
            // such as ".50" keep them.
            if (priceStr.contains(".00")) {
                priceStr = priceStr.substring(0, priceStr.indexOf(".00"));
            }
            // A zero value formats as ".00" under this pattern, and cutting at ".00" would leave
            // an empty string, so a plain "0" gets its own fixed text.
            if (_price.equals("0")) {
                tv_price_preview.setText("  0元");
            } else {
                tv_price_preview.setText(priceStr + " 元");
            }
        } else {
            tv_price_preview.setText("");
        }
    }

    /**
     * Measures with UNSPECIFIED width and height, so it returns the view's natural height even
     * before layout has run; the getMeasuredWidth result is not used.
     */
    public int getViewHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.getMeasuredWidth();
        return view.getMeasuredHeight();
    }

    private void initBanner() {
        // The banner starts with three copies of one fixed image, and getHomeAds later swaps in
        // the ad images.
        mImageUrls = new ArrayList<>();
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        mImageUrls.add("http://www.moejam.com/uploadfile/2015/0625/201506250642135381.jpg");
        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);

        mBanner.setImages(mImageUrls);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        // Ads are requested only after start(), so the getHomeAds reply updates a banner that is
        // already running.
        mPresenter.requestHomeAds(this);
        //设置点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    /**
     * Receives results from the search and category fragments, adds them to the query map, then
     * always collapses the header and runs search(), even when the bundle is null.
     */
    @Override
    public void callBack(int requestCode, Bundle bundle) {
        if (null != bundle) {
            if (requestCode == REQUEST_CODE_FROM_PRODUCT_SEARCH) {
                String keyword = bundle.getString("SEARCH_KEYWORD");
                LogUtils.d("keyword:" + keyword);
                // Keyword routing, checked in order: numeric text goes to ids, letter-and-digit
                // text to warehouse, anything else to keyword, so "12345" becomes ids because the
                // numeric check runs first. Entries already stored under the other two keys are
                // left in place.
                if (DigitUtils.isNumeric(keyword)) {
                    mQueryMap.put("ids", keyword);
                } else if (DigitUtils.isLetterAndNumber(keyword)) {
                    mQueryMap.put("warehouse", keyword);
                } else {
                    mQueryMap.put("keyword", keyword);
                }
            } else if (requestCode == REQUEST_CODE_FROM_CATEGORY) {// 上一个Frag为CategoryFrag,获取品类级别id
                // A category picked on the category page replaces the shape choice, so the shape
                // panel is hidden.
                ll_shape_panel.setVisibility(View.GONE);
                int categoryId = bundle.getInt("category_id_flag");
                // getInt returns 0 when the key is absent, so an absent id, like an id of 0,
                // leaves any earlier category_id in the map.
                if (categoryId != 0) {
                    mQueryMap.put("category_id", categoryId);
                }
                Logger.e("CATEGORY_ID:" + categoryId);
            }
        }
        // Collapses the header with animation, so the sort panel and result lists come into view.
        mAppbar.setExpanded(false, true);
        search();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields to the view created by the base class; the fields below
        // are null until this runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after the base class has torn down the view.
        unbinder.unbind();
    }

    private void initVp() {
        ViewGroup.LayoutParams layoutParams = mVpMarket.getLayoutParams();
        // Pager height is the screen height minus 61dp, so the pages fill the screen below the
        // collapsed header and tabs.
        layoutParams.height = DensityUtils.getScreenHeight() - DensityUtils.dp2px(61);
        mVpMarket.setLayoutParams(layoutParams);
        mFrags = new ArrayList<>();
        // Pages 0, 1 and 2 are set up the same way: each shares the refresh layout and back-to-top
        // button and gets a reference back to this fragment.
        MarketFragV2 yudu = MarketFragV2.getInstance(0);
        yudu.setFrag(this);
        yudu.setSrl(mSrlRefresh);
        yudu.setToTop(mFlToTop);
        MarketFragV2 yuni = MarketFragV2.getInstance(1);
        yuni.setSrl(mSrlRefresh);
        yuni.setToTop(mFlToTop);
        yuni.setFrag(this);
        MarketFragV2 cijia = MarketFragV2.getInstance(2);
        cijia.setSrl(mSrlRefresh);
        cijia.setToTop(mFlToTop);
        cijia.setFrag(this);
        mFrags.add(yudu);
        mFrags.add(yuni);
        mFrags.add(cijia);
        // One tab is added for each title in the resource array; tabs are added by hand and drive
        // the pager only through the listener below.
        mTitles = mActivity.getResources().getStringArray(R.array.home_titles);
        for (String title : mTitles) {
            mXtabLayout.addTab(mXtabLayout.newTab().setText(title));
        }
        // The adapter gets this fragment, the page list and the titles.
        mCommonFragPagerStatusAdapter = new CommonFragPagerAdapter<>(this, mFrags, mTitles);
        mVpMarket.setAdapter(mCommonFragPagerStatusAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages every page
        // stays created and refresh() and search() can call each of them.
        mVpMarket.setOffscreenPageLimit(2);
        mXtabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Jumps to the page without the swipe animation and copies the tab text into
                // mTvHintYudu.
                mVpMarket.setCurrentItem(tab.getPosition(), false);
                mTvHintYudu.setText(tab.getText());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvSetting2.setOnClickListener(mOnClickListener);
        mLlZhangkai.setOnClickListener(mOnClickListener);
        mFlToTop.setOnClickListener(mOnClickListener);
        // Passing -1 matches none of the popup ids 1, 2 or 3, so resetAllPop dismisses every
        // popup.
        mVBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllPop(-1);
            }
        });
        // Pull-to-refresh reloads all three pages through refresh().
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        // verticalOffset is 0 when the header is fully expanded and minus the total scroll range
        // when fully collapsed. With a range of 300 and an offset of -150, percent is 0.5, so the
        // search bar fades to half alpha and the expanded search entry to half as well.
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float percent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                // Fully expanded: the open flag is only true after a full collapse, so the middle
                // block is restored and the sort panel hidden just once per round trip. Resetting
                // close lets the next full collapse run its animation again.
                if (verticalOffset == 0) {
                    // 展开状态
                    mLlZhangkai.setVisibility(View.VISIBLE);
                    mFlSousuo.setVisibility(View.GONE);
                    ((MarketFragV2) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(false);
                    if (open){
                        PropertyAnimUtils.visibleAnimForHeight(mLlMiddle,measureHeight);
                        PropertyAnimUtils.goneAnimForHeight(mLlSortPanel, 39);
                        open = false;
                    }
                    close = false;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // 折叠状态
                    mLlSortPanel.setVisibility(View.VISIBLE);
                    mLlZhangkai.setVisibility(View.GONE);
                    mFlSousuo.setVisibility(View.VISIBLE);
                    // Fully collapsed: close makes the hide-middle and show-sort-panel animation
                    // run once per collapse, and setting open lets the next full expansion reverse
                    // it.
                    if (!close){
                        PropertyAnimUtils.goneAnimForHeight(mLlMiddle,measureHeight);
                        PropertyAnimUtils.visibleAnimForHeight(mLlSortPanel, 39);
                        close = true;
                        open = true;
                    }
                } else {
                    // 中间状态
                    mFlSousuo.animate().alpha(percent);
                    // A 1ms animation sets the expanded search entry's alpha almost at once, so it
                    // fades in step with the offset.
                    mLlZhangkai.animate().alpha(1 - percent).setDuration(1).start();
                    // A falling offset, for example from -100 to -120, means the header is moving
                    // toward collapsed, and the current page's list is then sent to its top
                    // without animation.
                    if(lastVerticalOffset > verticalOffset){
                        ((MarketFragV2) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(false);
                    }
                }
                // Saved so the next callback can tell which way the header is moving.
                lastVerticalOffset = verticalOffset;
            }
        });

        // On a page switch the back-to-top button is always animated to zero alpha and scale. It
        // stays VISIBLE if the new page's lastPosition is below 4 and is set GONE otherwise.
        mVpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                if (((MarketFragV2) mFrags.get(position)).lastPosition < 4) {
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
     * Starts the refresh animation and asks each page to reload through refreshDatas; the query
     * map is not passed on this path.
     */
    public void refresh() {
        mSrlRefresh.autoRefresh();
        ((MarketFragV2) mFrags.get(0)).refreshDatas();
        ((MarketFragV2) mFrags.get(1)).refreshDatas();
        ((MarketFragV2) mFrags.get(2)).refreshDatas();
    }

    /**
     * Starts the refresh animation and passes the same shared query map to all three pages, so
     * each page gets the current sort and filter state.
     */
    public void search() {
        mSrlRefresh.autoRefresh();
        ((MarketFragV2) mFrags.get(0)).queryProductsRefresh(mQueryMap);
        ((MarketFragV2) mFrags.get(1)).queryProductsRefresh(mQueryMap);
        ((MarketFragV2) mFrags.get(2)).queryProductsRefresh(mQueryMap);
    }

    /**
     * Builds all three popups; building the "other" popup also requests categories and specs,
     * because its adapters are created there.
     */
    private void initPops() {
        initPricePop();
        initTimePop();
        initOtherPop();
    }

    /**
     * Each call inflates a new time popup and replaces mTimePop, which resets its label and radio
     * state. showOrHideSortPricePop calls it, so the time popup is rebuilt on every open of the
     * price popup, while any sort_by and order already in the query map stay.
     */
    private void initTimePop() {
        mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        mTvSortTime.setText("时间排序");
        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        View timeView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_time, null);
        RadioGroup rgTime = (RadioGroup) timeView.findViewById(R.id.rg_time);
        final RadioButton rbReset = (RadioButton) timeView.findViewById(R.id.rb_reset);
        final RadioButton rbNew = (RadioButton) timeView.findViewById(R.id.rb_new);
        final RadioButton rbOld = (RadioButton) timeView.findViewById(R.id.rb_old);
        // RadioGroup reports only changes, so tapping the option that is already checked neither
        // searches nor dismisses.
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_reset:
                        mTvSortTime.setText("时间排序");
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        // Reset removes both sort keys; time and price sorting share sort_by and
                        // order, so this also clears a price sort.
                        mQueryMap.remove("sort_by");
                        mQueryMap.remove("order");
                        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        break;
                    case R.id.rb_new:
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mTvSortTime.setText(rbNew.getText());
                        // Newest first sorts by updated_at descending; the oldest option below
                        // sorts by created_at ascending.
                        mQueryMap.put("sort_by", "updated_at");
                        mQueryMap.put("order", "DESC");
                        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        break;
                    case R.id.rb_old:
                        mTvSortTime.setText(rbOld.getText());
                        mQueryMap.put("sort_by", "created_at");
                        mQueryMap.put("order", "ASC");
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                        break;
                }
                // Every change starts a search at once, then closes the popup.
                search();
                mTimePop.dismiss();
            }
        });

        mTimePop = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTimePop.setContentView(timeView);
        // Dismissing by any route hides the backdrop and puts the label's default arrow back.
        mTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVBg.setVisibility(View.GONE);
                mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
            }
        });
    }

    /**
     * Each call inflates a new price popup and replaces mPricePop; showOrHideSortTimePop calls it,
     * which resets the price label and radio state.
     */
    private void initPricePop() {
        mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        mTvSortPrice.setText("价格排序");
        mTvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        View pricePop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_price, null);
        RadioGroup rgSortPrice = (RadioGroup) pricePop.findViewById(R.id.rg_home_sort_price);
        final RadioButton rbToDefault = (RadioButton) pricePop.findViewById(R.id.rb_price_reset);
        final RadioButton rbLowToHigh = (RadioButton) pricePop.findViewById(R.id.rb_low_to_high);
        final RadioButton rbHightolow = (RadioButton) pricePop.findViewById(R.id.rb_high_to_low);
        // Low-to-high sets sort_by price with ASC and high-to-low sets DESC, replacing any time
        // sort because the keys are shared.
        rgSortPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_price_reset:
                        rbHightolow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbToDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        // Price reset removes the shared sort keys, which also drops a time sort,
                        // and leaves the label text as it was.
                        mQueryMap.remove("sort_by");
                        mQueryMap.remove("order");
                        break;
                    case R.id.rb_low_to_high:
                        mTvSortPrice.setText(rbLowToHigh.getText());
                        rbHightolow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbToDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mQueryMap.put("sort_by", "price");
                        mQueryMap.put("order", "ASC");
                        break;
                    case R.id.rb_high_to_low:
                        mTvSortPrice.setText(rbHightolow.getText());
                        rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbToDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbHightolow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mQueryMap.put("sort_by", "price");
                        mQueryMap.put("order", "DESC");
                        break;
                }
                // The label takes the highlight color for every choice, reset included, then the
                // popup closes and a search runs.
                mTvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                mPricePop.dismiss();
                search();
            }
        });
        // Full-width popup sized to its content, shown below the sort panel by showAsDropDown.
        mPricePop = new PopupWindow(pricePop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPricePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
                mVBg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Recycler views for the water, color and size specs in the "other" popup.
     */
    private RecyclerView mRvWater, mRvColor, mRvSize;
    private View mTvSize;
    private ArrayList<CategoryOrSpec> mCategories;
    private ArrayList<CategoryOrSpec> mShapes;
    /**
     * Lists backing the spec adapters; the variety click handler and initWaterAndColorAndSize
     * refill them in place before notifying the adapters.
     */
    private List<CategoryOrSpec> mWaters, mColors, mSizes;
    private MarketCategoryOrSpecAdapter mWaterAdapter, mColorAdapter, mShapeAdapter, mSizeAdapter;
    /**
     * ll_size_panel is shown only for the 手镯 (bangle) variety; ll_shape_panel is shown when the
     * chosen variety has child categories.
     */
    private View ll_size_panel, ll_shape_panel;
    /**
     * Natural height of mLlMiddle in dp, measured once in initDatasAfterViews and used by both
     * collapse animations.
     */
    private int measureHeight;
    /**
     * Offset from the previous app-bar callback, used to tell whether the header is collapsing.
     */
    private int lastVerticalOffset;
    /**
     * Flags that make the collapse and expand animations run only once for each full collapse and
     * expansion.
     */
    private boolean open = false,close = false;

    /**
     * Builds the "other" filter popup. llChangePrice must be found before initChangePricePanel,
     * because initKeyBoard attaches the keyboard to it. The recycler setup must come before the
     * category and spec requests, so the replies have adapters to fill.
     */
    private void initOtherPop() {
        mTvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        View otherView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_other_v2, null);
        llChangePrice = otherView.findViewById(R.id.ll_change_price);
        initControl(otherView);
        initChangePricePanel(otherView);

        mEtMinEdit = (TextView) otherView.findViewById(R.id.et_min_price);
        mEtMaxEdit = (TextView) otherView.findViewById(R.id.et_max_price);
        mTvMinEditUnit = (TextView) otherView.findViewById(R.id.tv_unit_min_hint);
        mTvMaxEditUnit = (TextView) otherView.findViewById(R.id.tv_unit_max_hint);
        // Touching a bound field records which bound the keyboard edits and shows the input panel;
        // returning false lets the touch go on to the click listener.
        mEtMinEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSetMinPrice = true;
                llChangePrice.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mEtMaxEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSetMinPrice = false;
                llChangePrice.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Clicking a bound field makes the popup focusable so the input panel can take focus.
        mEtMinEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOtherPop.setFocusable(true);
            }
        });
        mEtMaxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOtherPop.setFocusable(true);
            }
        });
        // Popup height is the screen height minus 83dp and the status bar. For example, on a
        // 1920px screen at density 3 with a 72px status bar: 1920 - 249 - 72 = 1599px.
        mOtherPop = new PopupWindow(otherView, ViewGroup.LayoutParams.MATCH_PARENT,
                ((ScreenUtils.getScreenHeight()) - DensityUtils.dp2px(83) - BarUtils.getStatusBarHeight()));
        mOtherPop.setContentView(otherView);
        // Touches outside the popup do not dismiss it; it closes through its own buttons, the sort
        // tabs or the backdrop.
        mOtherPop.setOutsideTouchable(false);

        // The price adapter is created here first, because the OK handler reads its
        // getLastClickPos.
        initPriceRv(otherView);
        initShapeRv(otherView);
        initVarietyRv(otherView);
        initWaterRv(otherView);
        initColorRv(otherView);
        initSizeRv(otherView);
        // Categories and specs are requested only now, when every adapter their replies feed
        // already exists.
        mPresenter.requestCategories(this);
        mPresenter.requestSpeces();

        // Reset clears every filter and the whole query map, so sort and search keys go too, then
        // runs search().
        otherView.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDatas();
                mOtherPop.dismiss();
            }
        });

        // OK turns the typed bounds into price_min and price_max. A preset range chosen in the
        // price grid (getLastClickPos not -1) keeps its values when a field is blank, while a
        // typed positive bound overwrites the preset.
        otherView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String minPrice = mEtMinEdit.getText().toString().trim();
                String maxPrice = mEtMaxEdit.getText().toString().trim();

                // Input that is empty or not numeric becomes 0. The following check then skips it,
                // so a bound of 0 is never put into the query; an earlier bound is removed unless a
                // price range is chosen.
                float intMin = DigitUtils.isNumberNoNull(minPrice) ? Float.parseFloat(minPrice) : 0;
                //如果最小价格不为空 且大于0
                if (DigitUtils.isNumberNoNull(minPrice) && intMin > 0) {
                    // A typed value of 2 becomes 20000 in ten-thousand mode and stays 2 in yuan
                    // mode.
                    float min = isYuanUnit ? intMin : intMin * 10000;
                    mQueryMap.put("price_min", min);
                } else if (mMarketFilterPriceAdapter.getLastClickPos() == -1) {
                    // Blank bounds clear earlier values only when no preset range is selected.
                    mQueryMap.remove("price_min");
                }
                // The max bound follows the same rules as the min bound.
                float intMax = DigitUtils.isNumberNoNull(maxPrice) ? Float.parseFloat(maxPrice) : 0;
                //如果最大价格不为空 且大于0
                if (DigitUtils.isNumberNoNull(maxPrice) && intMax > 0) {
                    float max = isYuanUnit ? intMax : intMax * 10000;
                    mQueryMap.put("price_max", max);
                } else if (mMarketFilterPriceAdapter.getLastClickPos() == -1) {
                    mQueryMap.remove("price_max");
                }

                // Logs each query entry before the pages are queried.
                for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
                    String mapKey = entry.getKey();
                    Object mapValue = entry.getValue();
                    Logger.e("key:" + mapKey + "===val:" + mapValue);
                }

                ((MarketFragV2) mFrags.get(0)).queryProductsRefresh(mQueryMap);
                ((MarketFragV2) mFrags.get(1)).queryProductsRefresh(mQueryMap);
                ((MarketFragV2) mFrags.get(2)).queryProductsRefresh(mQueryMap);
                // Queries the three pages directly instead of calling search(), then closes the
                // popup and starts the refresh animation.
                mOtherPop.dismiss();
                mTvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
                mSrlRefresh.autoRefresh();
            }
        });

        mOtherPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVBg.setVisibility(View.GONE);
                mTvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
            }
        });
    }

    /**
     * Expanded state of each section in the "other" popup; each starts true and flips on every tap
     * of its header.
     */
    boolean visiblePrice = true, visibleVariety = true, visibleShape = true, visibleWater = true, visibleColor = true, visibleSize = true;

    /**
     * Wires the collapsible section headers. mRvVariety, mRvShape, mRvWater, mRvColor and mRvSize
     * are assigned later in the init*Rv methods, which works because these handlers read them only
     * when tapped.
     */
    private void initControl(View otherView) {
        final FrameLayout fl_price_control = (FrameLayout) otherView.findViewById(R.id.fl_price_control);
        final ImageView iv_price_control = (ImageView) otherView.findViewById(R.id.iv_price_control);
        final FrameLayout fl_variety_control = (FrameLayout) otherView.findViewById(R.id.fl_variety_control);
        final ImageView iv_variety_control = (ImageView) otherView.findViewById(R.id.iv_variety_control);
        final FrameLayout fl_shape_control = (FrameLayout) otherView.findViewById(R.id.fl_shape_control);
        final ImageView iv_shape_control = (ImageView) otherView.findViewById(R.id.iv_shape_control);
        final FrameLayout fl_water_control = (FrameLayout) otherView.findViewById(R.id.fl_water_control);
        final ImageView iv_water_control = (ImageView) otherView.findViewById(R.id.iv_water_control);
        final FrameLayout fl_color_control = (FrameLayout) otherView.findViewById(R.id.fl_color_control);
        final ImageView iv_color_control = (ImageView) otherView.findViewById(R.id.iv_color_control);
        final FrameLayout fl_size_control = (FrameLayout) otherView.findViewById(R.id.fl_size_control);
        final ImageView iv_size_control = (ImageView) otherView.findViewById(R.id.iv_size_control);
        final RelativeLayout rl_price_child = (RelativeLayout) otherView.findViewById(R.id.rl_price_child);
        fl_price_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns another 180 degrees on each tap, so it points the other way
                // after every toggle.
                iv_price_control.animate().rotationBy(180).setDuration(300);
                rl_price_child.setVisibility(visiblePrice ? View.GONE : View.VISIBLE);
                visiblePrice = !visiblePrice;
            }
        });
        fl_variety_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_variety_control.animate().rotationBy(180).setDuration(300);
                mRvVariety.setVisibility(visibleVariety ? View.GONE : View.VISIBLE);
                visibleVariety = !visibleVariety;
            }
        });
        fl_shape_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_shape_control.animate().rotationBy(180).setDuration(300);
                mRvShape.setVisibility(visibleShape ? View.GONE : View.VISIBLE);
                visibleShape = !visibleShape;
            }
        });
        fl_water_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_water_control.animate().rotationBy(180).setDuration(300);
                mRvWater.setVisibility(visibleWater ? View.GONE : View.VISIBLE);
                visibleWater = !visibleWater;
            }
        });
        fl_color_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_color_control.animate().rotationBy(180).setDuration(300);
                mRvColor.setVisibility(visibleColor ? View.GONE : View.VISIBLE);
                visibleColor = !visibleColor;
            }
        });
        fl_size_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_size_control.animate().rotationBy(180).setDuration(300);
                mRvSize.setVisibility(visibleSize ? View.GONE : View.VISIBLE);
                visibleSize = !visibleSize;
            }
        });
    }

    /**
     * init change price panel
     *
     * @param otherView
     */
    private void initChangePricePanel(View otherView) {
        // Sets up the price input panel: the length-limit watcher and the keyboard are attached to
        // the same EditText, and the unit buttons share one handler body.
        final EditText etPrice = (EditText) otherView.findViewById(R.id.et_price);
        final ColorTextView tv_wang = (ColorTextView) otherView.findViewById(R.id.tv_wang);
        final ColorTextView tv_yuan = (ColorTextView) otherView.findViewById(R.id.tv_yuan);
        tv_price_preview = (TextView) otherView.findViewById(R.id.tv_price_preview);
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));
        initKeyBoard(etPrice);
        tv_wang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unit comes from which button was tapped, so tapping 万 sets ten-thousand
                // mode. Labels are then restyled and the preview recomputed from the current
                // input.
                isYuanUnit = view.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(tv_wang, tv_yuan);
                initSalePrice(etPrice.getText().toString().trim());
            }
        });
        tv_yuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isYuanUnit = view.getId() == R.id.tv_yuan;
                changeStatusPriceUnit(tv_wang, tv_yuan);
                initSalePrice(etPrice.getText().toString().trim());
            }
        });
    }

    /**
     * Converts the input to yuan as a Double and writes its toString form, so "3" in ten-thousand
     * mode becomes "30000.0". Non-numeric input leaves the target text unchanged.
     */
    private void dynamicChangePrice(EditText editText, TextView price) {
        Double destValue = null;
        String value = editText.getText().toString().trim();
        if (DigitUtils.isNumberV2(value)) {
            destValue = isYuanUnit ? Double.parseDouble(value) : Double.parseDouble(value) * 10000.0;
        }
        if (destValue != null) {
            price.setText(destValue.toString());
        }
    }

    /**
     * 改变状态：元/万元
     */
    private void changeStatusPriceUnit(ColorTextView tv_wang, ColorTextView tv_yuan) {
        // Both bound fields show the active unit, 元 or 万元.
        if (isYuanUnit) {
            mTvMinEditUnit.setText("元");
            mTvMaxEditUnit.setText("元");
        } else {
            mTvMinEditUnit.setText("万元");
            mTvMaxEditUnit.setText("万元");
        }

        // The active unit button gets a filled highlight background with white text and no border;
        // the other gets a white background, highlight text and a 1dp highlight border.
        tv_yuan.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tv_yuan.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tv_yuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tv_yuan.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
        tv_wang.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tv_wang.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, !isYuanUnit ? R.color.main_color_2 : R.color.white));
        tv_wang.getColorTextViewHelper().setBorderWidth(!isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tv_wang.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
    }

    /**
     * Restores the filter menus to their initial lists and clears the whole query map before
     * searching again; the labels of the time and price popups are not touched.
     */
    private void resetDatas() {
        ll_shape_panel.setVisibility(View.VISIBLE);
        ressetOtherMenuDatas();
        mQueryMap.clear();
        search();
    }

    /**
     * Shapes are the child categories of the chosen variety. A tap sets category_id to the shape's
     * id, replacing the variety's id; tapping the adapter's last-clicked position removes
     * category_id.
     */
    private void initShapeRv(View otherView) {
        mShapes = new ArrayList<>();
        ll_shape_panel = otherView.findViewById(R.id.ll_shape_panel);
        mShapeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mShapes);
        mTvShape = otherView.findViewById(R.id.tv_shape_hint);
        mRvShape = (RecyclerView) otherView.findViewById(R.id.rv_shape);
        mRvShape.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvShape.setAdapter(mShapeAdapter);
        mRvShape.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryOrSpec categoryOrSpec = mShapes.get(position);
                if (categoryOrSpec != null) {
                    if (mShapeAdapter.getLastClickPos() == position) {
                        mQueryMap.remove("category_id");
                        Logger.e("remove-category-2");
                    } else {
                        Logger.e("put-category-2");
                        mQueryMap.put("category_id", categoryOrSpec.getId());
                    }
                }
            }
        });
    }

    /**
     * Size values come from the bangle spec group; a tap sets size to the item title, and tapping
     * the last-clicked item again removes it.
     */
    private void initSizeRv(View otherView) {
        mSizes = new ArrayList<>();
        ll_size_panel = otherView.findViewById(R.id.ll_size_panel);
        mSizeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mSizes);
        mTvSize = otherView.findViewById(R.id.tv_size_hint);
        mRvSize = (RecyclerView) otherView.findViewById(R.id.rv_size);
        mRvSize.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvSize.setAdapter(mSizeAdapter);
        mRvSize.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryOrSpec categoryOrSpec = mSizes.get(position);
                if (categoryOrSpec != null) {
                    if (mSizeAdapter.getLastClickPos() == position) {
                        mQueryMap.remove("size");
                        Logger.e("remove-size");
                    } else {
                        Logger.e("put-size");
                        mQueryMap.put("size", mSizes.get(position).getTitle());
                    }
                }
            }
        });
    }

    /**
     * A tap sets color to the item title; tapping the last-clicked item again removes the key.
     */
    private void initColorRv(View otherView) {
        mColors = new ArrayList<>();
        mColorAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mColors);
        mRvColor = (RecyclerView) otherView.findViewById(R.id.rv_color);
        mRvColor.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvColor.setAdapter(mColorAdapter);
        mRvColor.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryOrSpec categoryOrSpec = mColors.get(position);
                if (categoryOrSpec != null) {
                    if (mColorAdapter.getLastClickPos() == position) {
                        mQueryMap.remove("color");
                        Logger.e("remove-color");
                    } else {
                        Logger.e("put-color");
                        mQueryMap.put("color", mColors.get(position).getTitle());
                    }
                }
            }
        });

    }

    /**
     * Water spec taps write the item title under the material key; tapping the last-clicked item
     * again removes it.
     */
    private void initWaterRv(View otherView) {
        mWaters = new ArrayList<>();
        mWaterAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mWaters);
        mRvWater = (RecyclerView) otherView.findViewById(R.id.rv_water);
        mRvWater.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvWater.setAdapter(mWaterAdapter);
        mRvWater.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryOrSpec categoryOrSpec = mWaters.get(position);
                if (categoryOrSpec != null) {
                    if (mWaterAdapter.getLastClickPos() == position) {
                        mQueryMap.remove("material");
                        Logger.e("remove-water");
                    } else {
                        Logger.e("put-water");
                        mQueryMap.put("material", mWaters.get(position).getTitle());
                    }
                }
            }
        });
    }

    /**
     * Choosing a variety swaps the water and color lists to the bangle set (spec group 0) or the
     * general set (group 1), shows or hides the size panel, and sets category_id. Needs getSpeces
     * to have filled at least two spec groups; otherwise mAllSpecs.get throws
     * IndexOutOfBoundsException.
     */
    private void initVarietyRv(View otherView) {
        mCategories = new ArrayList<>();
        mMarketCategoryAdapter = new MarketCategoryOrSpecV2Adapter(R.layout.item_home_menu, mCategories);
        mRvVariety = (RecyclerView) otherView.findViewById(R.id.rv_variety);
        mRvVariety.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvVariety.setAdapter(mMarketCategoryAdapter);
        mRvVariety.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryOrSpec categoryOrSpec = mCategories.get(position);
                if (categoryOrSpec != null) {
                    mWaters.clear();
                    mColors.clear();
                    // Only a variety titled exactly 手镯 uses the bangle specs and shows the size
                    // panel.
                    if (categoryOrSpec.getTitle().equals("手镯")) {
                        Logger.e("-手镯");
                        ll_size_panel.setVisibility(View.VISIBLE);
                        mWaters.addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
                        mColors.addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());
                    } else {
                        Logger.e("no 手镯");
                        ll_size_panel.setVisibility(View.GONE);
                        mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                        mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                    }
                    mWaterAdapter.notifyDataSetChanged();
                    mColorAdapter.notifyDataSetChanged();
                    mSizeAdapter.notifyDataSetChanged();

                    // Tapping the variety that was clicked last deselects it. Its category_id is
                    // removed and the list goes back to the non-bangle water and color specs. The
                    // lists are emptied first, so only the non-bangle set remains in them.
                    if (mMarketCategoryAdapter.getLastClickPos() == position) {
                        mQueryMap.remove("category_id");
                        ll_size_panel.setVisibility(View.GONE);
                        mWaters.clear();
                        mColors.clear();
                        mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                        mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                        mWaterAdapter.notifyDataSetChanged();
                        mColorAdapter.notifyDataSetChanged();
                    } else {
                        // A variety with children shows them as shapes; one without children hides
                        // the shape panel and empties the shape list.
                        if (categoryOrSpec.getChildren() != null && categoryOrSpec.getChildren().size() > 0) {
                            ll_shape_panel.setVisibility(View.VISIBLE);
                            mShapes.clear();
                            mShapes.addAll(categoryOrSpec.getChildren());
                            mShapeAdapter.notifyDataSetChanged();
                        } else {
                            ll_shape_panel.setVisibility(View.GONE);
                            mShapes.clear();
                        }
                        // Setting category_id here replaces any shape or category-page id stored
                        // earlier.
                        mQueryMap.put("category_id", categoryOrSpec.getId());
                    }
                }
            }
        });
    }

    /**
     * Twelve preset ranges in plain yuan, from 0–3000 up to 6000001–999999999; these values are
     * not scaled by isYuanUnit. A tap stores the range's bounds, and tapping the last-clicked
     * range again removes both.
     */
    private void initPriceRv(View priceView) {
        mPrices = new ArrayList<>();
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
        mMarketFilterPriceAdapter = new MarketFilterPriceAdapter(R.layout.item_home_menu, mPrices);
        RecyclerView rvPrice = (RecyclerView) priceView.findViewById(R.id.rv_price);
        rvPrice.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvPrice.setAdapter(mMarketFilterPriceAdapter);
        rvPrice.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mMarketFilterPriceAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("price_min");
                    mQueryMap.remove("price_max");
                } else {
                    mQueryMap.put("price_min", mPrices.get(position).minValue);
                    mQueryMap.put("price_max", mPrices.get(position).maxValue);
                }
            }
        });
    }

    private ArrayList<Price> mPrices;
    private MarketFilterPriceAdapter mMarketFilterPriceAdapter;
    private RecyclerView mRvShape, mRvVariety;

    /**
     * Rebuilds the same twelve preset ranges as initPriceRv and refreshes the grid.
     */
    public void resetPricePopDatas() {
        mPrices.clear();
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
        mMarketFilterPriceAdapter.notifyDataSetChanged();
    }


    /**
     * Supplies the presenter that the base class pairs with this view.
     */
    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter();
    }

    /**
     * ButterKnife routes the three sort labels here, and each opens or closes its own popup.
     */
    @OnClick({R.id.tv_sort_time, R.id.tv_sort_price, R.id.tv_sort_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sort_other:
                showOrHideSortOtherPop();
                break;
            case R.id.tv_sort_price:
                showOrHideSortPricePop();
                break;
            case R.id.tv_sort_time:
                showOrHideSortTimePop();
                break;
        }
    }

    /**
     * Closes the time and "other" popups, rebuilds the time popup, then toggles the price popup
     * below the sort panel with the up arrow while open.
     */
    private void showOrHideSortPricePop() {
        resetAllPop(1);
        initTimePop();
        if (mPricePop.isShowing()) {
            mPricePop.dismiss();
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        } else {
            mPricePop.showAsDropDown(mLlSortPanel);
            mVBg.setVisibility(View.VISIBLE);
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * Same toggle for the time popup; it rebuilds the price popup, resetting that label to its
     * default.
     */
    private void showOrHideSortTimePop() {
        resetAllPop(2);
        initPricePop();
        if (mTimePop.isShowing()) {
            mTimePop.dismiss();
            mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        } else {
            mTimePop.showAsDropDown(mLlSortPanel);
            mVBg.setVisibility(View.VISIBLE);
            mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * The "other" popup is never rebuilt here, so its section states, typed bounds and selections
     * remain between openings.
     */
    private void showOrHideSortOtherPop() {
        resetAllPop(3);
        if (mOtherPop.isShowing()) {
            mOtherPop.dismiss();
            mTvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        } else {
            mOtherPop.showAsDropDown(mLlSortPanel);
            mVBg.setVisibility(View.VISIBLE);
            mTvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    /**
     * popId names the popup to keep: 1 price, 2 time, 3 other; any other value closes all. The
     * backdrop is always hidden, and the show methods make it visible again after this call.
     */
    public void resetAllPop(int popId) {
        if (mPricePop != null && popId != 1) {
            if (mPricePop.isShowing()) {
                mPricePop.dismiss();
            }
        }
        if (mTimePop != null && popId != 2) {
            if (mTimePop.isShowing()) {
                mTimePop.dismiss();
            }
        }
        if (mOtherPop != null && popId != 3) {
            if (mOtherPop.isShowing()) {
                mOtherPop.dismiss();
            }
        }
        mVBg.setVisibility(View.GONE);
    }

    /**
     * Only a success status replaces the stored categories and refreshes the variety grid; a
     * failed reply keeps the earlier list.
     */
    @Override
    public void getCategories(int status, List<CategoryOrSpec> categories) {
        if (StatusUtils.isSuccess(status)) {
            mCategoriesAll.clear();
            mCategoriesAll.addAll(categories);
            initCategoryDatas();
        }
    }

    /**
     * A successful reply replaces the spec tree and refills the water, color and size lists.
     */
    @Override
    public void getSpeces(int status, List<CategoryOrSpec> speces) {
        if (StatusUtils.isSuccess(status)) {
            mAllSpecs.clear();
            mAllSpecs.addAll(speces);
            initWaterAndColorAndSize();
        }
    }

    /**
     * With two or more top-level categories the grid shows the children of the second; with one it
     * shows the children of the first. An empty list makes get(0) throw.
     */
    private void initCategoryDatas() {
        mCategories.clear();
        if(mCategoriesAll.size() > 1){
            mCategories.addAll(mCategoriesAll.get(1).getChildren());
        }else{
            mCategories.addAll(mCategoriesAll.get(0).getChildren());
        }

        mMarketCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * 重置其他菜单
     */
    public void ressetOtherMenuDatas() {
        // Hides and empties the shape list, then restores the variety, price and spec lists to
        // their initial contents.
        ll_shape_panel.setVisibility(View.GONE);
        mShapes.clear();
        mShapeAdapter.notifyDataSetChanged();
        initCategoryDatas();
        resetPricePopDatas();
        initWaterAndColorAndSize();
    }

    /**
     * 初始化种水、颜色和尺寸
     */
    private void initWaterAndColorAndSize() {
        // Does nothing until at least two spec groups have arrived. Water and color come from
        // group 1 and sizes from child 2 of group 0, so group 0 needs at least three children.
        if (mAllSpecs.size() < 2) {
            return;
        }
        //waters
        mWaters.clear();
        mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
        Logger.e(mAllSpecs.get(1).getChildren().get(0).getChildren().size() + "==size");
        mWaterAdapter.notifyDataSetChanged();
        //colors
        mColors.clear();
        Logger.e(mAllSpecs.get(1).getChildren().get(1).getChildren().size() + "==size");
        mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
        mColorAdapter.notifyDataSetChanged();
        //size
        mSizes.clear();
        if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
            mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
        }
        mSizeAdapter.notifyDataSetChanged();
    }

    /**
     * On success with a non-null ad, the banner gets the ad configs and then the list of their
     * image URLs through update.
     */
    @Override
    public void getHomeAds(int status, HomeAd homeAd) {
        if (StatusUtils.isSuccess(status)) {
            if (homeAd != null) {
                List<HomeAd.ConfigsBean> configs = homeAd.getConfigs();
                mBanner.setImages(configs);
                mImageUrls.clear();
                for (int i = 0; i < configs.size(); i++) {
                    mImageUrls.add(configs.get(i).getImageUrl());
                }
                // update is given the URL strings, which GlideImageLoader casts to String when it
                // draws each page.
                mBanner.update(mImageUrls);
            }
        }
    }

    /**
     * One listener for the search entry, the settings icon, the back-to-top button and the
     * category shortcut. The category case expects an Integer in the clicked view's tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_category_all:// 分类页面
                    CategoryFrag categoryFrag = CategoryFrag.getInstance((Integer) view.getTag());
                    categoryFrag.setFragCallBack(REQUEST_CODE_FROM_CATEGORY, HomeFragV2.this);
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, HomeFragV2.this, categoryFrag);
                    break;
                case R.id.ll_zhangkai: // 去搜索
                case R.id.tv_setting_2:
                    // A single search fragment is created lazily and reused; its callback is set
                    // again before every switch.
                    if (mProductSearchFrag == null) {
                        mProductSearchFrag = ProductSearchFrag.getInstance();
                    }
                    mProductSearchFrag.setFragCallBack(REQUEST_CODE_FROM_PRODUCT_SEARCH, HomeFragV2.this);
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, HomeFragV2.this, mProductSearchFrag);
                    break;
                case R.id.fl_to_top:
                    ((MarketFragV2) mFrags.get(mVpMarket.getCurrentItem())).scrollToTop(true);
                    // Scrolls the current page to its top with animation, then shrinks and fades
                    // the button out.
                    mFlToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                    break;
            }
        }
    };

    /**
     * Restyles the status bar when the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e(getClass().getSimpleName() + " onHiddenChanged:" + hidden);
        if (!hidden) {
            transStatusBar(mActivity, R.color.white);
        }
    }
    /**
     * Watches the keyboard input: every change recomputes the yuan preview, and some leading
     * characters clear the field.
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
            String posetiv = s.toString();
            // A leading "." always clears the input, and clearing fires the watcher again, which
            // empties the preview.
            if (posetiv.startsWith(".")) {
                s.clear();
            } else {
                // In yuan mode a leading "0" also clears the input, so "05" is rejected; in
                // ten-thousand mode "0.5" stays and previews as "5,000 元".
                if (isYuanUnit) {
                    if (posetiv.startsWith("0")) {
                        s.clear();
                    }
                }
            }
        }
    };

    /**
     * Banner image loader that hands each page to ImageLoaderHelper; the path must be a String or
     * the cast fails.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoaderHelper.getInstance().load(mActivity, (String) path, imageView);
        }
    }
}
