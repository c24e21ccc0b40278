/*
 * Shows a three-page product list under a row of sort and filter popups, and keeps every active
 * search parameter in one shared query map. The map is seeded from the fragment arguments and
 * handed to each MarketFragV2 page when the pager is built. The time, price and filter popups then
 * edit it, and search, refresh or the filter confirm button ask the pages to query again. Category
 * and spec lists arrive through the HomeView callbacks getCategories and getSpeces and fill the
 * filter popup's grids. Before one popup is toggled, resetAllPop closes the others, and a
 * background view is shown while a popup is open.
 */
package com.calvono.qihuo.business.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerAdapter;
import com.calvono.qihuo.business.fragment.requirement.RequirementFrag;
import com.calvono.qihuo.business.home.controller.presenter.HomePresenter;
import com.calvono.qihuo.business.home.controller.view.HomeView;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecV2Adapter;
import com.calvono.qihuo.business.home.view.adapter.MarketFilterPriceAdapter;
import com.calvono.qihuo.business.home.view.v2.MarketFragV2;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.app.HomeAd;
import com.calvono.qihuo.dto.other.Price;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货物的简单展示页的Frag
 */
public class HomeSimpleFragV2 extends BaseMVPFragment<HomeView, HomePresenter> implements HomeView {

    @BindView(R.id.iv_left_back)
    ImageView mIvLeftBack;
    @BindView(R.id.ll_zhangkai)
    ColorLinearLayout mLlZhangkai;
    @BindView(R.id.vp_market)
    public CustomViewPager mVpMarket;
    @BindView(R.id.tv_sort_price)
    ChangeDrawableTextView mTvSortPrice;
    @BindView(R.id.tv_sort_time)
    ChangeDrawableTextView mTvSortTime;
    @BindView(R.id.tv_sort_other)
    ChangeDrawableTextView mTvSortOther;
    @BindView(R.id.ll_sort_panel)
    LinearLayout mLlSortPanel;
    /**
     * Made visible when a popup drops down and hidden by every popup's dismiss listener; tapping
     * it closes all popups through resetAllPop.
     */
    @BindView(R.id.v_bg)
    View mVBg;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    /**
     * The same back-to-top button is given to every page through setToTop; the pager listener and
     * the to-top click both animate it.
     */
    @BindView(R.id.fl_to_top)
    LinearLayout mFlToTop;

    /**
     * Views
     */
    private PopupWindow mTimePop;
    private PopupWindow mPricePop;
    private PopupWindow mOtherPop;

    /**
     * Typed price bounds in the filter popup, read only when its confirm button is pressed, where
     * they can overwrite a range picked from the price grid.
     */
    private EditText mEtMinEdit;
    private EditText mEtMaxEdit;

    /**
     * Datas
     */
    private ArrayList<Fragment> mFrags;
    /**
     * Holds the three MarketFragV2 pages in pager order; refresh, search, the page listener and
     * the to-top click cast entries back to MarketFragV2 by index.
     */
    private CommonFragPagerAdapter mCommonFragPagerStatusAdapter;
    private String[] mTitles;
    public final static int REQUEST_CODE_FROM_PRODUCT_SEARCH = 1;
    public final static int REQUEST_CODE_FROM_CATEGORY = 2;
    private MarketFilterPriceAdapter mMarketFilterPriceAdapter;
    /**
     * Twelve fixed price ranges backing the price grid; rebuilt by resetPricePopDatas.
     */
    private ArrayList<Price> mPrices;
    private MarketCategoryOrSpecAdapter mMarketShapeAdapter;
    private ArrayList<CategoryOrSpec> mShapes;
    /**
     * Hint label of the shape grid, shown or hidden together with mRvShape.
     */
    private View mTvShape;
    private RecyclerView mRvVariety;
    private MarketCategoryOrSpecAdapter mColorAdapter;
    private List<CategoryOrSpec> mColors;
    private MarketCategoryOrSpecAdapter mWaterAdapter;
    private List<CategoryOrSpec> mWaters;
    private MarketCategoryOrSpecV2Adapter mMarketCategoryAdapter;
    private ArrayList<CategoryOrSpec> mCategories;
    /**
     * Spec groups from getSpeces. Group 0 supplies the water, color and size lists used when the
     * bangle variety is chosen, and group 1 supplies water and color for every other case; within
     * a group, child 0 is read as water, child 1 as color and child 2 as size.
     */
    private List<CategoryOrSpec> mAllSpecs;
    /**
     * Full category tree from getCategories; only the children of one top-level node are copied
     * into mCategories for the variety grid.
     */
    private ArrayList<CategoryOrSpec> mCategoriesAll;
    private MarketCategoryOrSpecAdapter mSizeAdapter;
    private List<CategoryOrSpec> mSizes;
    private RecyclerView mRvSize;
    private View mTvSize;
    private RecyclerView mRvShape;
    /**
     * Live search parameters, passed by reference to all three pages; keys written here are
     * category_id, keyword, sort_by, order, price_min, price_max, size, color and material. Popup
     * and grid taps change it at once, while this fragment asks the pages to query again only from
     * search, refresh and the filter confirm button.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Argument key for an int category id; getInstance does not put it, so onAttach reads its -1
     * default unless a caller adds the key itself.
     */
    private final static String CATEGORY_ID_FLAG = "category_id_flag";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A value of -1 means no category and adds no category_id; a null keyword likewise adds no
        // keyword key.
        int categoryId = getArguments().getInt(CATEGORY_ID_FLAG, -1);
        String searchKeyword = getArguments().getString("SEARCH_KEYWORD");
        if (categoryId != -1) {
            mQueryMap.put("category_id", categoryId);
        }
        if (searchKeyword != null) {
            mQueryMap.put("keyword", searchKeyword);
        }
        Logger.e("CATEGORY_ID:" + categoryId);
        Logger.e("KEYWORD:" + searchKeyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_simple_v3;
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The white status bar is reapplied here, when the fragment is marked visible to the user,
        // and when it is shown again after being hidden, so it returns however the fragment comes
        // back.
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public boolean onBack() {
        // Open popups are closed first so none stays on screen over the screen that back leads to.
        resetAllPop(TYPE_RESET_ALL);
        return super.onBack();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            transStatusBar(mActivity, R.color.white);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            transStatusBar(mActivity, R.color.white);
        }
    }

    /**
     * Only the keyword goes into the arguments; a null searchContent is stored as null, and
     * onAttach then adds no keyword.
     */
    public static HomeSimpleFragV2 getInstance(String searchContent) {
        HomeSimpleFragV2 frag = new HomeSimpleFragV2();
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_KEYWORD", searchContent);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // initVp passes this same map to every page, so it must exist before the views are set up.
        mQueryMap = new HashMap<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Both lists are filled later by the getSpeces and getCategories callbacks, so they must
        // exist before initPops sends those requests.
        mAllSpecs = new ArrayList<>();
        mCategoriesAll = new ArrayList<>();
        // 顶部Tabs
        initVp();
        // 初始化所有Pop
        initPops();

        // initOtherPop has already requested categories, so two getCategories callbacks can
        // arrive; each one fully replaces mCategoriesAll and the variety grid.
        mPresenter.requestCategories(this);

        // Starts the refresh spinner on first load.
        ViewHelper.getInstance().autoRefresh(mSrl);
    }

    private void initVp() {

        ViewGroup.LayoutParams layoutParams = mVpMarket.getLayoutParams();
        // The pager is sized to the screen height less 61 dp; on a 1920 px screen at density 3
        // that is 1920 − 183 = 1737 px.
        layoutParams.height = DensityUtils.getScreenHeight() - DensityUtils.dp2px(61);
        mVpMarket.setLayoutParams(layoutParams);

        mFrags = new ArrayList<>();
        // Page types 0, 1 and 2 each receive the same query map, this fragment, the shared refresh
        // layout and the to-top button.
        MarketFragV2 fragJoin = MarketFragV2.getInstance(0, mQueryMap);
        fragJoin.setFrag2(this);
        fragJoin.setSrl2(mSrl);
        fragJoin.setToTop(mFlToTop);
        MarketFragV2 fragRc = MarketFragV2.getInstance(1, mQueryMap);
        fragRc.setSrl2(mSrl);
        fragRc.setToTop(mFlToTop);
        fragRc.setFrag2(this);

        MarketFragV2 fragYj = MarketFragV2.getInstance(2, mQueryMap);
        fragYj.setSrl2(mSrl);
        fragYj.setToTop(mFlToTop);
        fragYj.setFrag2(this);

        mFrags.add(fragJoin);
        mFrags.add(fragRc);
        mFrags.add(fragYj);

        // Tab titles come from a string array resource and are passed with the three pages to the
        // pager adapter.
        mTitles = mActivity.getResources().getStringArray(R.array.home_titles);

        mCommonFragPagerStatusAdapter = new CommonFragPagerAdapter<>(this, mFrags, mTitles);

        mVpMarket.setAdapter(mCommonFragPagerStatusAdapter);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvLeftBack.setOnClickListener(mOnClickListener);
        mLlZhangkai.setOnClickListener(mOnClickListener);
        mFlToTop.setOnClickListener(mOnClickListener);

        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads pages 0 and 1 through refresh.
                refresh();
            }
        });

        mVBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllPop(TYPE_RESET_ALL);
            }
        });

        mVpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // lastPosition is read from the newly selected page. Below 4 the button is set
                // visible, otherwise gone; in both branches it is animated to zero alpha and zero
                // scale over 200 ms.
                MarketFragV2 marketFrag2 = (MarketFragV2) mFrags.get(position);
                int lastPosition = marketFrag2.lastPosition;
                if (lastPosition < 4) {
                    mFlToTop.setVisibility(View.VISIBLE);
                    mFlToTop.animate()
                            .alpha(0.0f)
                            .scaleX(0.0f)
                            .scaleY(0.0f)
                            .setDuration(200);
                } else {
                    mFlToTop.animate()
                            .alpha(0.0f)
                            .scaleX(0.0f)
                            .scaleY(0.0f)
                            .setDuration(200);
                    mFlToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only pages 0 and 1 reload here; page 2 is asked to query again only by the filter confirm
     * button.
     */
    public void refresh() {
        ViewHelper.getInstance().autoRefresh(mSrl);
        MarketFragV2 marketFragV20 = (MarketFragV2) mFrags.get(0);
        marketFragV20.refreshDatas();
        MarketFragV2 marketFragV21 = (MarketFragV2) mFrags.get(1);
        marketFragV21.refreshDatas();
    }

    /**
     * 点击搜索
     */
    public void search() {
        ViewHelper.getInstance().autoRefresh(mSrl);
        MarketFragV2 marketFragV20 = (MarketFragV2) mFrags.get(0);
        marketFragV20.queryProductsRefresh(mQueryMap);
        MarketFragV2 marketFragV21 = (MarketFragV2) mFrags.get(1);
        marketFragV21.queryProductsRefresh(mQueryMap);
    }


    private void initPops() {
        // Builds the price, time and filter popups in that order; the filter popup also sends the
        // category and spec requests that fill its grids.
        initPricePop();
        initTimePop();
        initOtherPop();
    }

    private void initTimePop() {
        // showOrHideSortPricePop calls this again, so each call builds a fresh popup and listener
        // and returns the header label, color and arrow to their defaults, while the sort keys
        // already in the query map stay as they are.
        mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        mTvSortTime.setText("时间排序");
        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_time, null);
        RadioGroup rgTime = view.findViewById(R.id.rg_time);
        RadioButton rbReset = view.findViewById(R.id.rb_reset);
        RadioButton rbNew = view.findViewById(R.id.rb_new);
        RadioButton rbOld = view.findViewById(R.id.rb_old);

        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Both time options and the price options write the same sort_by and order keys,
                // so the last choice wins; choosing newest after price low-to-high leaves
                // sort_by=updated_at and order=DESC.
                switch (checkedId) {
                    case R.id.rb_new:
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
                        mTvSortTime.setText(rbNew.getText());

                        // 请求数据
                        mQueryMap.put("sort_by", "updated_at");
                        mQueryMap.put("order", "DESC");

                        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));

                        break;
                    case R.id.rb_old:
                        mTvSortTime.setText(rbOld.getText());

                        // This option sorts by creation time ascending, while the newest option
                        // sorts by update time descending.
                        mQueryMap.put("sort_by", "created_at");
                        mQueryMap.put("order", "ASC");

                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));

                        break;
                    case R.id.rb_reset:
                        mTvSortTime.setText("时间排序");
                        rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        // Removing both keys also drops a price sort set earlier, since the two
                        // popups share these keys.
                        mQueryMap.remove("sort_by");
                        mQueryMap.remove("order");

                        mTvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
                        break;
                    default:
                        break;
                }
                // Runs after every change of selection, reset included, re-querying pages 0 and 1
                // and then closing the popup; tapping the button that is already checked fires no
                // change.
                search();
                mTimePop.dismiss();
            }
        });
        // Full width and as tall as its content, dropped below the sort panel when shown.
        mTimePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTimePop.setContentView(view);
        // Runs for every kind of dismissal, whether by a choice, a tap on the background or
        // another popup opening, so the background and arrow are always restored.
        mTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVBg.setVisibility(View.GONE);
                mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
            }
        });
    }

    /**
     * showOrHideSortTimePop calls this again, which builds a new popup and returns the price
     * label, arrow and color to their defaults.
     */
    private void initPricePop() {
        mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        mTvSortPrice.setText("价格排序");
        mTvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_price, null);
        RadioGroup rgTime = view.findViewById(R.id.rg_home_sort_price);
        RadioButton rbReset = view.findViewById(R.id.rb_price_reset);
        RadioButton rbLow2High = view.findViewById(R.id.rb_low_to_high);
        RadioButton rbHigh2Low = view.findViewById(R.id.rb_high_to_low);
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_high_to_low:
                        mTvSortPrice.setText(rbHigh2Low.getText());
                        rbLow2High.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbHigh2Low.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        // Descending price with the shared keys; for example, picking this after
                        // the time popup's oldest choice replaces sort_by=created_at with
                        // sort_by=price.
                        mQueryMap.put("sort_by", "price");
                        mQueryMap.put("order", "DESC");

                        break;
                    case R.id.rb_low_to_high:
                        mTvSortPrice.setText(rbLow2High.getText());
                        rbHigh2Low.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLow2High.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        mQueryMap.put("sort_by", "price");
                        mQueryMap.put("order", "ASC");

                        break;
                    case R.id.rb_price_reset:
                        // Unlike the time popup's reset, this branch leaves the label text showing
                        // the previous choice.
                        rbHigh2Low.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbLow2High.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        rbReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);

                        mQueryMap.remove("sort_by");
                        mQueryMap.remove("order");
                        break;
                    default:
                        break;
                }
                // Applied after every branch, reset included.
                mTvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                // Dismissal here only touches the background and arrow, so running it before
                // search does not change what is queried.
                mPricePop.dismiss();
                // 请求数据
                search();
            }
        });


        mPricePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPricePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVBg.setVisibility(View.GONE);
                mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
            }
        });
    }

    private void initOtherPop() {
        mTvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_other, null);
        // The variety hint is hidden here, and initVarietyRv hides the variety grid, so shape,
        // water, color, size and price show in this popup.
        view.findViewById(R.id.tv_variety_hint).setVisibility(View.GONE);

        mEtMinEdit = view.findViewById(R.id.et_min_price);
        mEtMaxEdit = view.findViewById(R.id.et_max_price);


        mEtMinEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PopupWindow that is not focusable does not pass keyboard input to its
                // EditTexts, so focus is turned on once a price field is tapped.
                mOtherPop.setFocusable(true);
            }
        });
        mEtMaxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOtherPop.setFocusable(true);
            }
        });

        mOtherPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mOtherPop.setContentView(view);

        // The variety listener uses the water, color, size and shape lists and views, which are
        // created by the later calls here, all before the popup can be shown.
        initPriceRv(view);

        initVarietyRv(view);

        initShapeRv(view);

        initWaterRv(view);
        initColorRv(view);
        initSizeRv(view);

        // 可以直接使用品种中已经请求回来的数据赋值给下面几个
        mPresenter.requestCategories(this);
        mPresenter.requestSpeces();


        // 重置
        view.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetDatas restores the grids, clears the parameters and re-queries before the
                // popup closes.
                resetDatas();
                mOtherPop.dismiss();
            }
        });

        // 完成
        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed text of the typed bounds.
                String minStr = mEtMinEdit.getText().toString().trim();
                String maxStr = mEtMaxEdit.getText().toString().trim();
                // Each bound is stored only when it passes DigitUtils.isNumberNoNull and is above
                // zero, overwriting a grid range; picking the 3001–6000 range and then typing 5000
                // as minimum gives price_min "5000" and price_max 6000. A field that fails the
                // check or is zero leaves any earlier value in place.
                if (DigitUtils.isNumberNoNull(minStr) && Float.parseFloat(minStr) > 0) {
                    mQueryMap.put("price_min", minStr);
                }
                if (DigitUtils.isNumberNoNull(maxStr) && Float.parseFloat(maxStr) > 0) {
                    mQueryMap.put("price_max", maxStr);
                }
                // 打印请求参数信息
                for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    Logger.e("key:" + key + "===" + "val:" + val);
                }
                // Unlike search, this path re-queries all three pages.
                MarketFragV2 marketFragV20 = (MarketFragV2) mFrags.get(0);
                marketFragV20.queryProductsRefresh(mQueryMap);
                MarketFragV2 marketFragV21 = (MarketFragV2) mFrags.get(1);
                marketFragV21.queryProductsRefresh(mQueryMap);
                MarketFragV2 marketFragV22 = (MarketFragV2) mFrags.get(2);
                marketFragV22.queryProductsRefresh(mQueryMap);
                // 关闭弹窗，并刷新数据
                mOtherPop.dismiss();
                // Also reset here although the dismiss listener sets the same arrow.
                mTvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
                ViewHelper.getInstance().autoRefresh(mSrl);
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
     * Restores the menu lists, clears every parameter, and then puts back only the argument
     * keyword; a category id read from CATEGORY_ID_FLAG is not restored, and the time and price
     * popup labels keep their text.
     */
    private void resetDatas() {
        // 重置
        ressetOtherMenuDatas();
        // 重置查询参数
        mQueryMap.clear();
        String searchKeyword = getArguments().getString("SEARCH_KEYWORD");
        if (searchKeyword != null) {
            mQueryMap.put("keyword", searchKeyword);
        }
        // 重新查询数据
        search();
    }

    /**
     * Shape grid, filled with the children of the chosen variety; a shape tap writes its own id to
     * category_id, replacing the variety's id.
     */
    private void initShapeRv(View view) {
        mShapes = new ArrayList<>();
        mMarketShapeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mShapes);
        mTvShape = view.findViewById(R.id.tv_shape_hint);
        mRvShape = (view.findViewById(R.id.rv_shape));
        mRvShape.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvShape.setAdapter(mMarketShapeAdapter);
        mRvShape.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryOrSpec categoryOrSpec = mShapes.get(position);
                if (categoryOrSpec == null) return;
                // A tap on the position the adapter reports as last clicked is treated as
                // deselecting, and removes category_id altogether, including a variety id set
                // earlier.
                if (mMarketShapeAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("category_id");
                    Logger.e("remove-category-2");
                } else {
                    Logger.e("put-category-2");
                    mQueryMap.put("category_id", categoryOrSpec.getId());
                }
            }
        });
    }

    /**
     * Size grid, filled from spec group 0's third child and shown only when the bangle variety is
     * chosen.
     */
    private void initSizeRv(View view) {
        mSizes = new ArrayList<>();
        mSizeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mSizes);
        mTvSize = view.findViewById(R.id.tv_size_hint);
        mRvSize = (view.findViewById(R.id.rv_size));
        mRvSize.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvSize.setAdapter(mSizeAdapter);
        mRvSize.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mSizes.get(position) == null) return;
                if (mSizeAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("size");
                    Logger.e("remove-size");

                } else {
                    Logger.e("put-size");
                    // The size is sent by its title, not its id.
                    mQueryMap.put("size", mSizes.get(position).getTitle());
                }
            }
        });
    }

    /**
     * Color grid, whose list is swapped between spec groups 0 and 1 by the variety grid.
     */
    private void initColorRv(View view) {
        mColors = new ArrayList<>();
        mColorAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mColors);
        RecyclerView colorRv = (view.findViewById(R.id.rv_color));
        colorRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        colorRv.setAdapter(mColorAdapter);
        colorRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mColors.get(position) == null) return;
                if (mColorAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("color");
                    Logger.e("remove-color");

                } else {
                    Logger.e("put-color");
                    // The color is sent by its title, not its id.
                    mQueryMap.put("color", mColors.get(position).getTitle());
                }
            }
        });
    }

    /**
     * Water grid; its selection is sent under the material key.
     */
    private void initWaterRv(View view) {
        mWaters = new ArrayList<>();
        mWaterAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mWaters);
        RecyclerView waterRv = (view.findViewById(R.id.rv_water));
        waterRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        waterRv.setAdapter(mWaterAdapter);
        waterRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mWaters.get(position) == null) return;
                if (mWaterAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("material");
                    Logger.e("remove-water");

                } else {
                    Logger.e("put-water");
                    // The material value is the item's title.
                    mQueryMap.put("material", mWaters.get(position).getTitle());
                }
            }
        });
    }

    /**
     * Variety grid, holding the children of one top-level category; a tap swaps the water and
     * color lists, shows or hides the size and shape grids, and sets category_id.
     */
    private void initVarietyRv(View view) {
        mCategories = new ArrayList<>();
        mMarketCategoryAdapter = new MarketCategoryOrSpecV2Adapter(R.layout.item_home_menu, mCategories);
        mRvVariety = (view.findViewById(R.id.rv_variety));
        mRvVariety.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvVariety.setAdapter(mMarketCategoryAdapter);
        mRvVariety.setVisibility(View.GONE);
        mRvVariety.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryOrSpec categoryOrSpec = mCategories.get(position);
                if (categoryOrSpec == null) return;
                // Water and color are cleared and refilled on every tap; the size list keeps its
                // items and only its visibility changes.
                mWaters.clear();
                mColors.clear();
                // The bangle title selects spec group 0 and shows the size grid; any other title
                // selects group 1 and hides it.
                if (categoryOrSpec.getTitle().equals("手镯")) {
                    Logger.e("-手镯");
                    mTvSize.setVisibility(View.VISIBLE);
                    mRvSize.setVisibility(View.VISIBLE);
                    //手镯
                    //水头
                    mWaters.addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
                    mColors.addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());

                } else {

                    Logger.e("no 手镯");
                    mTvSize.setVisibility(View.GONE);
                    mRvSize.setVisibility(View.GONE);
                    //水头
                    mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                    mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                }
                mWaterAdapter.notifyDataSetChanged();
                mColorAdapter.notifyDataSetChanged();
                mSizeAdapter.notifyDataSetChanged();

                // Deselecting the current variety drops category_id, hides the size grid and puts
                // back the group 1 water and color lists, as for a non-bangle variety.
                if (mMarketCategoryAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("category_id");
                    mTvSize.setVisibility(View.GONE);
                    mRvSize.setVisibility(View.GONE);
                    //水头
                    mWaters.clear();
                    mColors.clear();
                    mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                    mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                    Logger.e("remove-category-1");

                } else {
                    Logger.e("put-category-1");
                    // 拿到子分类
                    if (categoryOrSpec.getChildren() != null && categoryOrSpec.getChildren().size() > 0) {
                        mTvShape.setVisibility(View.VISIBLE);
                        mRvShape.setVisibility(View.VISIBLE);
                        mShapes.clear();
                        mShapes.addAll(categoryOrSpec.getChildren());
                        mMarketShapeAdapter.notifyDataSetChanged();
                    } else {
                        mTvShape.setVisibility(View.GONE);
                        mRvShape.setVisibility(View.GONE);
                        mShapes.clear();
                    }
                    // 传递快捷分类
                    mQueryMap.put("category_id", categoryOrSpec.getId());
                }


            }

        });
    }

    /**
     * Twelve contiguous integer ranges; 3000 falls in the first, 3001 in the second, and the last
     * runs up to 999999999.
     */
    private void initPriceRv(View view) {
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
        RecyclerView priceRv = (view.findViewById(R.id.rv_price));
        priceRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        priceRv.setAdapter(mMarketFilterPriceAdapter);
        priceRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A repeat tap on the last clicked range removes both bounds; any other tap writes
                // that range's min and max, replacing an earlier range.
                if (mMarketFilterPriceAdapter.getLastClickPos() == position) {
                    mQueryMap.remove("price_min");
                    mQueryMap.remove("price_max");
                    Logger.e("remove-price");
                } else {
                    Logger.e("put-price");
                    mQueryMap.put("price_min", mPrices.get(position).minValue);
                    mQueryMap.put("price_max", mPrices.get(position).maxValue);
                }
            }
        });
    }

    /**
     * Rebuilds the same twelve ranges the grid started with and tells the adapter to redraw.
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
     * 重置菜单
     */
    private static final int TYPE_RESET_PRICE = 1;
    private static final int TYPE_RESET_TIME = 2;
    private static final int TYPE_RESET_OTHER = 3;
    private static final int TYPE_RESET_ALL = -1;

    private void showOrHideSortPricePop() {
        // Closes the other popups and rebuilds the time popup before toggling this one below the
        // sort panel.
        resetAllPop(TYPE_RESET_PRICE);
        initTimePop();
        if (mPricePop.isShowing()) {
            Logger.e("closeing");
            mPricePop.dismiss();
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_default, 0);
        } else {
            Logger.e("showing");
            mPricePop.showAsDropDown(mLlSortPanel);
            mVBg.setVisibility(View.VISIBLE);
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
        }
    }

    private void showOrHideSortTimePop() {
        // Closes the other popups and rebuilds the price popup before toggling this one.
        resetAllPop(TYPE_RESET_TIME);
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

    private void showOrHideSortOtherPop() {
        // The filter popup is never rebuilt here, so its grid and text state persist between
        // openings.
        resetAllPop(TYPE_RESET_OTHER);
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
     * Each popup is checked for null because onBack can call this before the popups are built.
     */
    public void resetAllPop(int type) {

        if (mPricePop != null) {
            if (type != TYPE_RESET_PRICE) {
                if (mPricePop.isShowing()) {
                    mPricePop.dismiss();
                }
            }
        }
        if (mTimePop != null) {
            if (type != TYPE_RESET_TIME) {
                if (mTimePop.isShowing()) {
                    mTimePop.dismiss();
                }
            }
        }
        if (mOtherPop != null & type != TYPE_RESET_OTHER) {
            if (mOtherPop.isShowing()) {
                mOtherPop.dismiss();
            }
        }
    }


    @Override
    public void getCategories(int code, List<CategoryOrSpec> categories) {
        // A failed response is ignored and the previous category list stays.
        if (StatusUtils.isSuccess(code)) {
            mCategoriesAll.clear();
            mCategoriesAll.addAll(categories);
            initCategoryDatas();
        }
    }

    /**
     * With more than one top-level category the second one's children fill the grid, otherwise the
     * first one's; with three categories, index 1 is used. mCategoriesAll must not be empty.
     */
    private void initCategoryDatas() {
        mCategories.clear();
        if (mCategoriesAll.size() > 1) {
            mCategories.addAll(mCategoriesAll.get(1).getChildren());
        } else {
            mCategories.addAll(mCategoriesAll.get(0).getChildren());
        }
        mMarketCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSpeces(int code, List<CategoryOrSpec> speces) {
        // A failed response leaves the previous spec groups in place.
        if (StatusUtils.isSuccess(code)) {
            mAllSpecs.clear();
            mAllSpecs.addAll(speces);
            initWaterAndColorAndSize();
        }
    }

    /**
     * Hides and empties the shape grid and refills the variety, price, water, color and size
     * lists; the query map is not touched here, as resetDatas clears it itself.
     */
    public void ressetOtherMenuDatas() {
        mTvShape.setVisibility(View.GONE);
        mRvShape.setVisibility(View.GONE);
        mShapes.clear();
        mMarketShapeAdapter.notifyDataSetChanged();

        initCategoryDatas();
        resetPricePopDatas();
        initWaterAndColorAndSize();

    }

    /**
     * Water and color come from spec group 1, size from group 0's third child; only group 0 and
     * its children are null-checked, and all the listed indexes must exist.
     */
    private void initWaterAndColorAndSize() {

        mWaters.clear();
        mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
        Logger.e(mAllSpecs.get(1).getChildren().get(0).getChildren().size() + "==size");
        mWaterAdapter.notifyDataSetChanged();

        mColors.clear();
        Logger.e(mAllSpecs.get(1).getChildren().get(1).getChildren().size() + "==size");
        mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
        mColorAdapter.notifyDataSetChanged();

        mSizes.clear();
        if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
            mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
        }
        mSizeAdapter.notifyDataSetChanged();
    }

    /**
     * Bound by ButterKnife to the three sort headers; each toggles its own popup.
     */
    @OnClick({R.id.tv_sort_price, R.id.tv_sort_time, R.id.tv_sort_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sort_price:
                showOrHideSortPricePop();
                break;
            case R.id.tv_sort_time:
                showOrHideSortTimePop();
                break;
            case R.id.tv_sort_other:
                showOrHideSortOtherPop();
                break;
        }
    }

    @Override
    public void getHomeAds(int code, HomeAd data) {
        if (StatusUtils.isSuccess(code)) {
        }
    }

    /**
     * initListeners attaches this listener to the back arrow, ll_zhangkai and the to-top button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_zhangkai:
                case R.id.tv_setting_2:
                    HomeSimpleFragV2.this.back();
                    break;
                case R.id.fl_to_top:
                    // Scrolls the page that is currently showing, then shrinks and fades the
                    // button over 200 ms.
                    MarketFragV2 marketFragV2 = (MarketFragV2) mFrags.get(mVpMarket.getCurrentItem());
                    marketFragV2.scrollToTop(true);
                    mFlToTop.animate()
                            .alpha(0.0f)
                            .scaleX(0.0f)
                            .scaleY(0.0f)
                            .setDuration(200);
                    break;
                case R.id.iv_left_back:
                    HomeSimpleFragV2.this.back();
                    break;
                case R.id.iv_zhao_huo:
                    // The requirement screen opens only when App.checkLogin passes for this
                    // activity.
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, HomeSimpleFragV2.this, RequirementFrag.getInstance("找货发布"));
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
