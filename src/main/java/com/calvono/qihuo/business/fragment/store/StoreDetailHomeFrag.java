/*
 * Shows one store's home screen. A collapsing header is filled from the store and stat requests, a
 * two-page ViewPager holds the new-products page and the timeline page, a bottom bar offers follow
 * and private chat, and an end-side drawer holds filters. Taps in the drawer write keys such as
 * store_id, price_min/price_max, category_id and spec_id[i] into the shared mQueryMap, and the OK
 * button hands that map to the first page (a StoreDetailNewFrag) and asks it to reload. Arguments
 * are read in onAttach, lists and adapters are built in initDatasBeforeViews, and
 * initDatasAfterViews binds them to views and starts the network requests. Each filter panel keeps
 * its open or closed state in an *IsClose flag that its simple*Control method reads and then
 * flips.
 */
package com.calvono.qihuo.business.fragment.store;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.CanCancelCategoryOrSpecAdapter;
import com.calvono.qihuo.business.adapter.CategoryHintAdapter;
import com.calvono.qihuo.business.adapter.CustomerAdapter;
import com.calvono.qihuo.business.adapter.MarketFilterPriceAdapter;
import com.calvono.qihuo.business.adapter.MarketFilterStoreAdapter;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.business.fragment.product.ProductSearchFrag;
import com.calvono.qihuo.business.service.customer_service.CustomerService;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
import com.calvono.qihuo.business.service.product.spec.ProductSpecService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.follow.Follow;
import com.calvono.qihuo.dto.other.CategoryHint;
import com.calvono.qihuo.dto.other.Price;
import com.calvono.qihuo.dto.other.SpecHint;
import com.calvono.qihuo.dto.store.Stat;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 店铺详情
 */
public class StoreDetailHomeFrag extends BaseFragment implements View.OnClickListener  {
    /**
     * Argument key for whether the store belongs to the viewer; when true, initDatasAfterViews
     * hides the bottom follow/chat bar.
     */
    public static final String IS_OWN_FLAG = "IS_OWN_FLAG";
    /**
     * Argument keys for the store id and the store owner's user id; a missing or zero value leaves
     * the field at 0.
     */
    private static final String STORE_ID_FLAG = "STORE_ID_FLAG";
    private static final String STORE_USER_ID_FLAG = "STORE_USER_ID_FLAG";
    /**
     * Flags handed to MyCommonItemClickListener so that one listener class can tell a store-grid
     * tap (1) from a price-grid tap (2).
     */
    private static final int STORE_FLAG = 1;
    private static final int GRADE_FLAG = 0;
    private static final int PRICE_FLAG = 2;
    /**
     * Tab titles in page order. Page 0 must be the StoreDetailNewFrag, because the OK button and
     * onActivityResult cast mFragments.get(0) to that type.
     */
    private String[] mTitles = {"上新", "动态"};
    /**
     * Zero means unknown. initDatasAfterViews uses a zero in either id to decide whether the pages
     * must wait for requestStore2 to supply the owner id.
     */
    public int mStoreId;
    public int mStoreUserId;
    /**
     * Set to the owner's username by requestStore or requestStore2, and passed to private chat. It
     * is still null until one of those responses arrives.
     */
    private String mUserName;//聊天用
    /**
     * Dialog listing customer-service contacts. It is built once in initCustomerDialog and opened
     * when more than one customer is available.
     */
    private Dialog customerDialog;
    private View customerView;
    private CustomerAdapter mCustomerAdapter;
    /**
     * Shared with mCustomerAdapter, so it is refilled in place with clear and addAll and never
     * reassigned.
     */
    private List<Customer> mCustomers;
    CommonFragPagerStatusAdapter mAdapter;
    private MarketFilterPriceAdapter mMarketFilterPriceAdapter;
    private MarketFilterStoreAdapter mMarketFilterStoreAdapter;
    /**
     * Holds the new-products and timeline pages in tab order. It stays empty if requestStore2
     * fails, and the OK button checks for that case.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * This list object is owned jointly with mMarketFilterStoreAdapter, so changes must mutate it
     * and must not replace it.
     */
    private ArrayList<Store> mStores;
    private ArrayList<CategoryOrSpec> mCategories;
    private ArrayList<CategoryOrSpec> mCategoriesTemp;
    private List<CategoryOrSpec> mWaters;
    private List<CategoryOrSpec> mColors;
    private List<CategoryOrSpec> mSizes;
    /**
     * Spec tree from requestSpec. It is null until that response arrives, and the code reads it
     * through fixed index paths such as get(1).getChildren().get(0).
     */
    private List<CategoryOrSpec> mAllSpecs;
    /**
     * Breadcrumb of the chosen category levels, shown in mRvCategoryHint. At most one entry exists
     * per series, and the list holds only the 不限 entry when nothing is chosen.
     */
    private ArrayList<CategoryHint> mCategoryHints;
    @BindView(R.id.tv_attention) TextView mTvAttention;
    @BindView(R.id.tv_grade) TextView mTvGrade;
    @BindView(R.id.iv_store_control)
    AppCompatImageView mIvStoreControl;
    private CanCancelCategoryOrSpecAdapter mCategoryAdapter;//分类adappter
    private CanCancelCategoryOrSpecAdapter mWaterAdapter;//品类adappter
    private CanCancelCategoryOrSpecAdapter mColorAdapter;//颜色adappter
    private CanCancelCategoryOrSpecAdapter mSizeAdapter;//尺寸adappter
    private CategoryHintAdapter mCategoryHintAdapter;//分类分级adappter
    @BindView(R.id.tly_store)
    TabLayout mTlyStore;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.ctl)
    CollapsingToolbarLayout mCtl;
    @BindView(R.id.banner)
    RelativeLayout mBanner;
    @BindView(R.id.vp_store)
    ViewPager mVpStore;
    @BindView(R.id.iv_pic)
    CircleImageView mIvPic;
    @BindView(R.id.tv_get_remarks)
    RoundTextView mTvGetRemarks;
    @BindView(R.id.tv_store_name)
    TextView mTvStoreName;
    @BindView(R.id.iv_back)
    AppCompatImageView mIvBack;
    @BindView(R.id.tv_search)
    VectorCompatTextView mTvSearch;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_infos)
    TextView mTvInfos;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.tv_sort)
    VectorCompatTextView mTvSort;
    @BindView(R.id.fl_attention)
    FrameLayout mFlAttention;
    @BindView(R.id.fl_private_chat)
    FrameLayout mFlPrivateChat;
    @BindView(R.id.iv_price_control)
    AppCompatImageView mIvPriceControl;
    @BindView(R.id.ll_price_panel)
    LinearLayout mLlPricePanel;
    @BindView(R.id.fl_price_panel)
    FrameLayout mFlPricePanel;
    @BindView(R.id.rv_category_hint)
    RecyclerView mRvCategoryHint;
    @BindView(R.id.iv_category_control)
    AppCompatImageView mIvCategoryControl;
    @BindView(R.id.ll_category_panel)
    LinearLayout mLlCategoryPanel;
    @BindView(R.id.fl_category)
    FrameLayout mFlCategory;
    @BindView(R.id.et_price_min)
    EditText mEtPriceMin;
    @BindView(R.id.et_price_max)
    EditText mEtPriceMax;
    @BindView(R.id.rb_yuan)
    RadioButton mRbYuan;
    @BindView(R.id.rb_wang)
    RadioButton mRbWang;
    @BindView(R.id.bt_reset)
    AppCompatButton mBtReset;
    @BindView(R.id.bt_ok)
    AppCompatButton mBtOk;
    @BindView(R.id.rg_unit)
    RadioGroup mRgUnit;
    @BindView(R.id.rv_price)
    RecyclerView mRvPrice;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.dl)
    DrawerLayout mDl;
    @BindView(R.id.rv_store)
    RecyclerView mRvStore;
    @BindView(R.id.rv_category_series_1)
    RecyclerView mRvCategorySeries1;
    @BindView(R.id.tv_price_hint)
    TextView mTvPriceHint;
    @BindView(R.id.iv_close)
    AppCompatImageView mIvClose;
    @BindView(R.id.tv_store_hint)
    TextView mTvStoreHint;
    @BindView(R.id.fl_store)
    FrameLayout mFlStore;
    /**
     * Fixed price ranges shown in the price grid. A tapped entry's minValue and maxValue become
     * price_min and price_max.
     */
    private ArrayList<Price> mPrices;
    /**
     * Query parameters for the product list. The first page's mQueryMap is pointed at this same
     * object, so edits made here reach that page.
     */
    private HashMap<String, Object> mQueryMap;
    @BindView(R.id.iv_grade_control)
    AppCompatImageView mIvGradeControl;
    @BindView(R.id.tv_grade_hint)
    TextView mTvGradeHint;
    @BindView(R.id.fl_grade)
    FrameLayout mFlGrade;
    @BindView(R.id.rv_grade)
    RecyclerView mRvGrade;
    @BindView(R.id.rv_water)
    RecyclerView mRvWater;
    @BindView(R.id.fl_water)
    FrameLayout mFlWater;
    @BindView(R.id.iv_water_control)
    AppCompatImageView mIvWaterControl;
    @BindView(R.id.tv_water)
    TextView mTvWater;
    @BindView(R.id.fl_color)
    FrameLayout mFlColor;
    @BindView(R.id.rv_color)
    RecyclerView mRvColor;
    @BindView(R.id.iv_color_control)
    AppCompatImageView mIvColorControl;
    @BindView(R.id.tv_color)
    TextView mTvColor;
    @BindView(R.id.rv_size)
    RecyclerView mRvSize;
    @BindView(R.id.fl_size)
    FrameLayout mFlSize;
    @BindView(R.id.iv_size_control)
    AppCompatImageView mIvSizeControl;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.fl_search)
    FrameLayout mFlSearch;
    @BindView(R.id.fl_menu)
    FrameLayout mFlMenu;
    @BindView(R.id.fl_menu_1)
    FrameLayout mFlMenu1;
    @BindView(R.id.ll_product_or_timeline)
    LinearLayout mLlProductOrTimeline;
    /**
     * Ids of the chosen water, color and size specs, where 0 means none. The OK button turns the
     * non-zero ones into spec_id entries.
     */
    private int mWaterId;
    private int mColorId;
    private int mSizeId;
    private boolean isrReset;
    /**
     * Id of the last chosen top-level category. It becomes category_id again when a deeper level
     * is deselected.
     */
    private int categoryId_1;
    /**
     * Created on first search and reused afterwards, so repeated searches keep one instance.
     */
    private ProductSearchFrag mProductSearchFrag;

    /**
     * Leaves the owner id out, so mStoreUserId stays 0 and initDatasAfterViews fetches it with
     * requestStore2 before building the pages.
     */
    public static StoreDetailHomeFrag getInstance(boolean isOwn, int storeId) {
        StoreDetailHomeFrag storeDetailHomeFrag = new StoreDetailHomeFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID_FLAG, storeId);
        bundle.putBoolean(IS_OWN_FLAG, isOwn);
        storeDetailHomeFrag.setArguments(bundle);
        return storeDetailHomeFrag;
    }

    /**
     * With both ids known and non-zero, the pages can be built at once without waiting for a store
     * response.
     */
    public static StoreDetailHomeFrag getInstance(boolean isOwn, int storeId, int storeUserId) {
        StoreDetailHomeFrag storeDetailHomeFrag = new StoreDetailHomeFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID_FLAG, storeId);
        bundle.putBoolean(IS_OWN_FLAG, isOwn);
        bundle.putInt(STORE_USER_ID_FLAG, storeUserId);
        storeDetailHomeFrag.setArguments(bundle);
        return storeDetailHomeFrag;
    }

    /**
     * Set only from the arguments in onAttach. It controls whether the bottom bar is shown.
     */
    private boolean isOwn;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_home_2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getInt(STORE_ID_FLAG) != 0) {
                mStoreId = bundle.getInt(STORE_ID_FLAG);
            }
            if (bundle.getBoolean(IS_OWN_FLAG)) {
                isOwn = bundle.getBoolean(IS_OWN_FLAG);
            }
            if (bundle.getInt(STORE_USER_ID_FLAG) != 0) {
                mStoreUserId = bundle.getInt(STORE_USER_ID_FLAG);
            }
        }
    }

    @Override
    protected void initDatasBeforeViews() {
        mFragments = new ArrayList<>();
        mCategoriesTemp = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mQueryMap = new HashMap<>();
        mPrices = new ArrayList<>();
        mStores = new ArrayList<>();
        mCategories = new ArrayList<>();
        mWaters = new ArrayList<>();
        mColors = new ArrayList<>();
        mSizes = new ArrayList<>();
        mCategoryHints = new ArrayList<>();
        mSpecIds = new HashMap<>();
        mSpecidArray = new Integer[0];
        // Kept as a field so that a category click can remove this exact default hint object from
        // mCategoryHints.
        mDeCategoryHint = new CategoryHint(0, "不限");
        mCategoryHints.add(mDeCategoryHint);
        // Twelve ranges, each starting one above the previous range's maximum. For example, the
        // second entry covers 3001 to 6000.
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
        mPrices.add(new Price("600万以上", 6000001, 100000000));
        mMarketFilterPriceAdapter = new MarketFilterPriceAdapter(R.layout.item_filter, mPrices);
        mMarketFilterStoreAdapter = new MarketFilterStoreAdapter(R.layout.item_filter, mStores);

        mCategoryAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mCategories);
        mWaterAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mWaters);
        mColorAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mColors);
        mSizeAdapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_filter, mSizes);

        mCategoryHintAdapter = new CategoryHintAdapter(R.layout.item_add_product_category_rv_hint, mCategoryHints);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status-bar style each time the fragment resumes, is unhidden, or changes
        // user visibility, because other screens may have changed it.
        transStatusBarDefalut(mActivity);
    }

    @Override
    public boolean onBack() {
        // Returns the negation of the video player's backPress result, so a back press that the
        // player consumes yields false here.
        return !JCVideoPlayerStandard.backPress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        transStatusBarDefalut(mActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBarDefalut(mActivity);
    }

    @Override
    protected void initDatasAfterViews() {
        initCustomerDialog();
        mDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mLlBottom.setVisibility(isOwn ? View.GONE : View.VISIBLE);
        initTabLayout(mTitles, mTlyStore);
        mTlyStore.setupWithViewPager(mVpStore);
        requestStore();
        requestStat(mStoreId);
        initRrightMenuAfterView();

        // For example, getInstance(false, 12) leaves mStoreUserId at 0, so requestStore2 must
        // learn the owner id before the timeline page can be created.
        if (mStoreId == 0 || mStoreUserId == 0) {
            requestStore2();
        } else {
            mFragments.add(StoreDetailNewFrag.getInstance(mStoreId));
            mFragments.add(StoreDetailTimeLineFrag.getInstance(mStoreUserId));
            // Gives both page classes a static reference back to this fragment, which onDestroy
            // clears.
            StoreDetailNewFrag.mStoreDetailHomeFrag = this;
            StoreDetailTimeLineFrag.mStoreDetailHomeFrag = this;
            mAdapter = new CommonFragPagerStatusAdapter(mActivity, mFragments, mTitles);
            mVpStore.setAdapter(mAdapter);
        }
        requestCustomers();
    }

    private void requestCustomers() {
        // Replaces the customer list only on a success code with a non-null body. Failures are
        // passed to RetrofitHelper.handFail.
        CustomerService customerService = RetrofitHelper.getSingleton().getRetrofit().create(CustomerService.class);
        customerService.getCustomers().enqueue(new Callback<List<Customer>>() {
            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                int code = response.code();
                if (StatusUtils.isSuccess(code) && response.body() != null) {
                    mCustomers.clear();
                    mCustomers.addAll(response.body());
                    mCustomerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Customer>> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }

    private void initCustomerDialog() {
        // Must run before requestCustomers and initListeners, because both of them use
        // mCustomerAdapter, which is created here.
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView recyclerView = (RecyclerView) customerView.findViewById(R.id.rv_customer);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        recyclerView.setAdapter(mCustomerAdapter);
    }

    private void initRrightMenuAfterView() {
        // Starts the category and spec requests first, then attaches a three-column grid adapter
        // and click listener to each filter list. The grids fill in when the responses arrive.
        requestCategory();
        requestSpec();

        mRvPrice.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvPrice.setAdapter(mMarketFilterPriceAdapter);
        // The store grid and the price grid share one listener class, told apart by the flag.
        mRvPrice.addOnItemTouchListener(new MyCommonItemClickListener(PRICE_FLAG));

        mRvStore.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvStore.setAdapter(mMarketFilterStoreAdapter);
        mRvStore.addOnItemTouchListener(new MyCommonItemClickListener(STORE_FLAG));

        mRvCategorySeries1.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvCategorySeries1.setAdapter(mCategoryAdapter);
        // The top-level grid's listener is bound to mCategories. Deeper levels get their own
        // adapter and list in getInitCategoryRv.
        mRvCategorySeries1.addOnItemTouchListener(new MyOnCategoryItemClickListener(mCategoryAdapter, mCategories));

        mRvWater.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvWater.setAdapter(mWaterAdapter);
        mRvWater.addOnItemTouchListener(new MyWaterItemClickListener());
        mRvColor.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvColor.setAdapter(mColorAdapter);
        mRvColor.addOnItemTouchListener(new MyColorItemClickListener());
        mRvSize.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mRvSize.setAdapter(mSizeAdapter);
        mRvSize.addOnItemTouchListener(new MySizeItemClickListener());
        // Horizontal row showing the breadcrumb of chosen category levels.
        mRvCategoryHint.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvCategoryHint.setAdapter(mCategoryHintAdapter);
    }



    private void requestCategory() {
        // Shows the roots when more than one root category comes back. With exactly one root, its
        // children are shown instead, so a reply of [A] shows A's children.
        ProductCategoryService categoryService = RetrofitHelper.getSingleton().getRetrofit().create(ProductCategoryService.class);
        categoryService.getCategories().enqueue(new Callback<List<CategoryOrSpec>>() {
            @Override
            public void onResponse(Call<List<CategoryOrSpec>> call, Response<List<CategoryOrSpec>> response) {
                int code = response.code();
                if (StatusUtils.isSuccess(code)) {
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


    private void requestSpec() {
        // Fills the default spec lists through fixed paths: water from root 1 child 0, color from
        // root 1 child 1, and size from root 0 child 2. Category clicks can later swap the water
        // and color lists to root 0.
        ProductSpecService specService = RetrofitHelper.getSingleton().getRetrofit().create(ProductSpecService.class);
        specService.getSpecs().enqueue(new Callback<List<CategoryOrSpec>>() {
            @Override
            public void onResponse(Call<List<CategoryOrSpec>> call, Response<List<CategoryOrSpec>> response) {
                int code = response.code();
                if (StatusUtils.isSuccess(code)) {
                    mAllSpecs = response.body();
                    mWaters.clear();
                    mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                    mWaterAdapter.notifyDataSetChanged();
                    mColors.clear();
                    mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                    mColorAdapter.notifyDataSetChanged();
                    mSizes.clear();
                    mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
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


    private void requestStore() {
        // Fills the header with the owner's avatar, shown only when the owner has a profile, along
        // with the address and title, and saves the owner's username for chat.
        StoreService service = RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class);
        Call<Store> call = service.getStore(App.getOwnApiKey(), mStoreId);
        call.enqueue(new Callback<Store>() {
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                int code = response.code();
                if (StatusUtils.isSuccess(code)) {
                    Store store = response.body();
                    if (store.getOwner().getProfile() != null) {
                        ImageLoaderHelper.getInstance().load(mActivity, store.getOwner().getProfile().getAvatar(), mIvPic);
                    }
                    mTvLocation.setText(store.getAddress());
                    mUserName = store.getOwner().getUsername();
                    mTvStoreName.setText(store.getTitle() + "");
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Store> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }


    /**
     * Unlike requestStore, this loads the store logo and takes the owner's id into mStoreUserId
     * before creating the pages. The ViewPager gets its adapter only on a success code.
     */
    private void requestStore2() {
        StoreService service = RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class);

        Call<Store> call = service.getStore(App.getOwnApiKey(), mStoreId);
        call.enqueue(new Callback<Store>() {
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                int code = response.code();
                if (StatusUtils.isSuccess(code)) {
                    Store store = response.body();
                    ImageLoaderHelper.getInstance().load(mActivity, store.getLogo(), mIvPic);
                    mTvLocation.setText(store.getAddress());
                    mUserName = store.getOwner().getUsername();
                    mStoreUserId = store.getOwner().getId();
                    mTvStoreName.setText(store.getTitle() + "");
                    mFragments.add(StoreDetailNewFrag.getInstance(mStoreId));
                    mFragments.add(StoreDetailTimeLineFrag.getInstance(mStoreUserId));
                    StoreDetailNewFrag.mStoreDetailHomeFrag = StoreDetailHomeFrag.this;
                    StoreDetailTimeLineFrag.mStoreDetailHomeFrag = StoreDetailHomeFrag.this;
                    mAdapter = new CommonFragPagerStatusAdapter(mActivity, mFragments, mTitles);
                    mVpStore.setAdapter(mAdapter);
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Store> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }


    /**
     * Builds the info line from three counts. With 3 timelines, 10 products and 5 followers it
     * reads "3条动态 |10件产品 |5人已关注".
     */
    private void requestStat(int id) {
        StoreService service = RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class);
        Call<Stat> call = service.getStat(id);
        call.enqueue(new Callback<Stat>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<Stat> call, Response<Stat> response) {
                int code = response.code();
                if (StatusUtils.isSuccess(code)) {
                    Stat stat = response.body();
                    String locations = stat.getTimelines() + "条动态 |" + stat.getTotal_products() + "件产品 |" + stat.getFollowers() + "人已关注";
                    mTvInfos.setText(locations);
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
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mFlAttention.setOnClickListener(this);
        mFlPrivateChat.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mFlMenu.setOnClickListener(this);
        mFlCategory.setOnClickListener(this);
        mFlPricePanel.setOnClickListener(this);
        mTvColor.setOnClickListener(this);
        mTvSize.setOnClickListener(this);
        mTvWater.setOnClickListener(this);
        mBtReset.setOnClickListener(this);
        mBtOk.setOnClickListener(this);
        mFlSearch.setOnClickListener(this);
        mFlWater.setOnClickListener(this);
        mFlColor.setOnClickListener(this);
        mFlSize.setOnClickListener(this);
        // Requires mCustomerAdapter, which initCustomerDialog creates.
        mCustomerAdapter.setOnItemClickListener(new MyItemCustomerClickListener());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_control:
            case R.id.fl_store:
                simpleStoreControl();
                break;
            case R.id.iv_category_control:
            case R.id.fl_category:
                simpleCategoryControl();
                break;
            case R.id.iv_price_control:
            case R.id.fl_price_panel:
                simplePriceControl();
                break;
            case R.id.iv_water_control:
            case R.id.fl_water:
                simpleWaterControl();
                break;
            case R.id.iv_color_control:
            case R.id.fl_color:
                simpleColorControl();
                break;
            case R.id.iv_size_control:
            case R.id.fl_size:
                simpleSizeControl();
                break;
            case R.id.tv_search:
            case R.id.fl_search:
                goToSearch();
                break;
            case R.id.bt_ok:
                // Clears spec_id[0] to spec_id[2] first, since at most three specs (water, color,
                // size) can be sent. This stops stale entries from surviving when fewer specs are
                // chosen now.
                mQueryMap.remove("spec_id[0]");
                mQueryMap.remove("spec_id[1]");
                mQueryMap.remove("spec_id[2]");
                if (mWaterId != 0) {
                    // mSpecIds is keyed by spec kind, so each kind holds at most one id, and a 0
                    // id removes that kind.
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

                // For example, water 5 and size 9 with no color give two values, written as
                // spec_id[0] and spec_id[1] in HashMap iteration order.
                if (mSpecIds.size() > 0) {
                    Collection<Integer> collection = mSpecIds.values();
                    mSpecidArray = collection.toArray(new Integer[mSpecIds.size()]);
                    for (int i = 0; i < mSpecidArray.length; i++) {
                        mQueryMap.put("spec_id[" + i + "]", mSpecidArray[i]);
                    }
                }

                // Resets paging so the filtered list reloads from its first page.
                mPage = 1;
                mQueryMap.put("page", mPage);
                // The pages exist only once a store id and owner id are known, so the list can
                // still be empty here.
                if (!mFragments.isEmpty()) {
                    ((StoreDetailNewFrag) mFragments.get(0)).mQueryMap = mQueryMap;
                    ViewHelper.getInstance().autoRefresh(((StoreDetailNewFrag) mFragments.get(0)).mSrlRefresh);
                    ((StoreDetailNewFrag) mFragments.get(0)).requestStoreProducts(false);
                }

                // Closes the drawer after the query has been handed over.
                mDl.closeDrawer(GravityCompat.END);
                break;
            case R.id.bt_reset:
                reset();
                break;
            case R.id.fl_menu:
            case R.id.iv_close:
                mDl.closeDrawer(GravityCompat.END);
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.fl_private_chat:
                // Chats with the store owner using the id and username from the arguments or the
                // store responses.
                ChatHelper.getSingleton().privateChat(mActivity, mStoreUserId, mUserName);
                break;
            case R.id.fl_attention:
                // Continues only when App.checkLogin passes. The nested follow post reuses the
                // followService created here.
                if (App.checkLogin(mActivity)) {
                    FollowService followService = RetrofitHelper.getSingleton().getRetrofit().create(FollowService.class);
                    Call<Follow> call = followService.getFollower(App.getOwnApiKey(), App.getCurrentUserId(), mStoreUserId);
                    call.enqueue(new Callback<Follow>() {
                        @Override
                        public void onResponse(Call<Follow> call, retrofit2.Response<Follow> response) {
                            // The follow lookup answers 200 when already following (404 when not);
                            // otherwise a follow is posted, judged a success only by a 204 response.
                            if (response.code() == 200) {
                                ViewHelper.getInstance().toastCenter(mActivity, "您已关注了");
                            } else {
                                followService.postFollowings(App.getOwnApiKey(), App.getCurrentUserId(), mStoreUserId).enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                                        ViewHelper.getInstance().toastCenter(mActivity, response.code() == 204 ? "关注成功" : "关注失败");
                                        call.cancel();
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        Logger.e(t.getMessage());
                                        call.cancel();
                                        ViewHelper.getInstance().toastCenter(mActivity, "关注失败");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<Follow> call, Throwable t) {
                            Logger.e(t.getMessage());
                        }
                    });
                }
                break;
            case R.id.tv_sort:
                // Switches to the product page before opening the filter drawer, since the filters
                // apply to that page's list.
                mVpStore.setCurrentItem(0);
                mDl.openDrawer(GravityCompat.END);
                break;
        }
    }

    /**
     * Sets every flag to false so that each control method runs its clearing branch. Each
     * simple*Control then shows the down icon, hides its panel and flips the flag back to true,
     * leaving every panel collapsed.
     */
    private void reset() {
        isrReset = true;
        storeIsClose = false;
        categoryIsClose = false;
        waterIsClose = false;
        colorIsClose = false;
        sizeIsClose = false;
        priceIsClose = false;
        storeControl();
        categoryControl();
        waterControl();
        colorControl();
        sizeControl();
        priceControl();
        // Runs last, after the control methods have removed their own keys, so the map is rebuilt
        // from a clean state.
        resetQFileds();
    }

    /**
     * Clears the map and restores the base keys, then adds sorting from StoreDetailNewFrag.flag. A
     * flag of 1 sorts by visit DESC and 2 by updated_at DESC. A flag of 3 sorts by price, with
     * DESC when isAscForPrice is true and ASC otherwise. Any other flag adds no sort keys.
     */
    private void resetQFileds() {
        isrReset = false;
        mQueryMap.clear();
        mQueryMap.put("is_sold", false);
        mQueryMap.put("is_saleable", true);
        switch (StoreDetailNewFrag.flag) {
            case 1:
                mQueryMap.put("sort_by", "visit");
                mQueryMap.put("order", "DESC");
                break;
            case 2:
                mQueryMap.put("sort_by", "updated_at");
                mQueryMap.put("order", "DESC");
                break;
            case 3:
                mQueryMap.put("sort_by", "price");
                if (StoreDetailNewFrag.isAscForPrice) {
                    mQueryMap.put("order", "DESC");
                } else {
                    mQueryMap.put("order", "ASC");
                }
                break;
        }
    }

    /**
     * Request code 6 ties the search result to the branch in onActivityResult.
     */
    private void goToSearch() {
        if (mProductSearchFrag == null) {
            mProductSearchFrag = ProductSearchFrag.getInstance(mStoreId);
        }
        mProductSearchFrag.setTargetFragment(this, 6);
        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, mProductSearchFrag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6) {
            if (data == null) {
                return;
            }
            HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("QUERY_MAP");

            reset();

            mQueryMap.putAll(map);

            ((StoreDetailNewFrag) mFragments.get(0)).mQueryMap = mQueryMap;
            ViewHelper.getInstance().autoRefresh(((StoreDetailNewFrag) mFragments.get(0)).mSrlRefresh);
            ((StoreDetailNewFrag) mFragments.get(0)).requestStoreProducts(false);
        }
    }

    /**
     * Clears the chosen size and its label and reloads the default size list, skipping the reload
     * while the spec tree has not arrived yet. It then toggles the panel.
     */
    private void sizeControl() {
        mSizeId = 0;
        mTvSize.setText("不限");
        mSizes.clear();
        if (mAllSpecs != null) {
            mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
        }
        mSizeAdapter.notifyDataSetChanged();
        simpleSizeControl();
    }

    /**
     * A true flag means the panel is closed. For example, the initial true shows the list with the
     * up icon and sets the flag to false.
     */
    private void simpleSizeControl() {
        mIvSizeControl.setImageResource(sizeIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvSize.setVisibility(sizeIsClose ? View.VISIBLE : View.GONE);
        sizeIsClose = !sizeIsClose;
    }

    /**
     * Same pattern as sizeControl, using the color path root 1 child 1.
     */
    private void colorControl() {
        mColorId = 0;
        mTvColor.setText("不限");
        mColors.clear();
        if (mAllSpecs != null) {
            mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
        }
        mColorAdapter.notifyDataSetChanged();
        simpleColorControl();
    }

    /**
     * Same toggle rule as simpleSizeControl, applied to the color list.
     */
    private void simpleColorControl() {
        mIvColorControl.setImageResource(colorIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvColor.setVisibility(colorIsClose ? View.VISIBLE : View.GONE);
        colorIsClose = !colorIsClose;
    }

    /**
     * Same pattern as sizeControl, using the water path root 1 child 0.
     */
    private void waterControl() {
        mWaterId = 0;
        mTvWater.setText("不限");
        mWaters.clear();
        if (mAllSpecs != null) {
            mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
        }
        mWaterAdapter.notifyDataSetChanged();
        simpleWaterControl();
    }

    /**
     * Same toggle rule as simpleSizeControl, applied to the water list.
     */
    private void simpleWaterControl() {
        mIvWaterControl.setImageResource(waterIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvWater.setVisibility(waterIsClose ? View.VISIBLE : View.GONE);
        waterIsClose = !waterIsClose;
    }

    /**
     * Clears only when the panel was open (flag false). setLastClickPos(-1) drops the highlighted
     * range, and the price keys are removed from the query.
     */
    private void priceControl() {
        if (!priceIsClose) {
            List<Price> prices = new ArrayList<>();
            prices.addAll(mPrices);
            mPrices.clear();
            mPrices.addAll(prices);
            mMarketFilterPriceAdapter.setLastClickPos(-1);
            mMarketFilterPriceAdapter.notifyDataSetChanged();
            mTvPriceHint.setText("不限");
            if (mQueryMap.get("price_min") != null) {
                mQueryMap.remove("price_min");
            }
            if (mQueryMap.get("price_max") != null) {
                mQueryMap.remove("price_max");
            }
        }
        simplePriceControl();
    }

    /**
     * Toggles the price panel using the same closed-flag rule as the other panels.
     */
    private void simplePriceControl() {
        mIvPriceControl.setImageResource(priceIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mLlPricePanel.setVisibility(priceIsClose ? View.VISIBLE : View.GONE);
        priceIsClose = !priceIsClose;
    }

    /**
     * Always clears, unlike the store and price methods. It keeps child 0 of the category panel,
     * the top-level grid, and removes the deeper grids, then resets the breadcrumb to a single 不限
     * entry and drops category_id.
     */
    private void categoryControl() {
        List<CategoryOrSpec> categories = new ArrayList<>();
        categories.addAll(mCategories);
        mCategories.clear();
        mCategories.addAll(categories);
        mCategoryAdapter.notifyDataSetChanged();
        mLlCategoryPanel.removeViewsInLayout(1, mLlCategoryPanel.getChildCount() - 1);
        mCategoryHints.clear();
        mCategoryHints.add(new CategoryHint(0, "不限"));
        mCategoryHintAdapter.notifyDataSetChanged();
        mQueryMap.remove("category_id");
        simpleCategoryControl();
    }

    /**
     * Toggles the category panel using the same closed-flag rule.
     */
    private void simpleCategoryControl() {
        mIvCategoryControl.setImageResource(categoryIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mLlCategoryPanel.setVisibility(categoryIsClose ? View.VISIBLE : View.GONE);
        categoryIsClose = !categoryIsClose;
    }

    /**
     * When the panel was open, clears the highlighted store, resets the label and drops store_id.
     */
    private void storeControl() {
        if (!storeIsClose) {
            List<Store> stores = new ArrayList<>();
            stores.addAll(mStores);
            mStores.clear();
            mStores.addAll(stores);
            mMarketFilterStoreAdapter.setLastClickPos(-1);
            mMarketFilterStoreAdapter.notifyDataSetChanged();
            mTvStoreHint.setText("不限");
            mQueryMap.remove("store_id");
        }
        simpleStoreControl();
    }

    /**
     * Toggles the store list using the same closed-flag rule.
     */
    private void simpleStoreControl() {
        mIvStoreControl.setImageResource(storeIsClose ? R.drawable.ic_top : R.drawable.ic_bottom);
        mRvStore.setVisibility(storeIsClose ? View.VISIBLE : View.GONE);
        storeIsClose = !storeIsClose;
    }

    /**
     * Each *IsClose flag is true when its panel is collapsed. simple*Control reads the flag and
     * then flips it, so panels start closed.
     */
    private boolean storeIsClose = true;
    private boolean categoryIsClose = true;
    private boolean priceIsClose = true;
    private boolean specIsClose = true;
    private CategoryHint mDeCategoryHint;//默认分类分级
    /**
     * Page number written as "page" into the query when the OK button applies filters.
     */
    private Integer mPage = 1;
    private Integer[] mSpecidArray;
    /**
     * Chosen spec ids keyed by spec kind. The OK button rebuilds this map from mWaterId, mColorId
     * and mSizeId.
     */
    private HashMap<String, Integer> mSpecIds;
    private boolean waterIsClose = true;
    private boolean colorIsClose = true;
    private boolean sizeIsClose = true;
    private SpecHint mDeFaustSpecHint;

    @Override
    public void onDestroy() {
        super.onDestroy();
        StoreDetailNewFrag.mStoreDetailHomeFrag = null;
        StoreDetailTimeLineFrag.mStoreDetailHomeFrag = null;
    }

    /**
     * Returns the index of the first hint whose key equals the given key, or -1 when there is
     * none.
     */
    public int hasSameKey(String key, ArrayList<SpecHint> specHints) {
        for (SpecHint specHint : specHints) {
            if (specHint.key.equals(key)) {
                return specHints.indexOf(specHint);
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first breadcrumb entry at the given category level, or -1. The
     * category click uses this to replace a level instead of appending it.
     */
    public int hasSameSeries(int series, ArrayList<CategoryHint> categoryHints) {
        for (CategoryHint categoryHint : categoryHints) {
            if (series == categoryHint.series) {
                return categoryHints.indexOf(categoryHint);
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first breadcrumb entry whose value matches the title, or -1, for
     * use with remove(int).
     */
    private int removeCategoryHint(String title, ArrayList<CategoryHint> categoryHints) {
        for (CategoryHint categoryHint : categoryHints) {
            if (categoryHint.value.equals(title)) {
                return categoryHints.indexOf(categoryHint);
            }
        }
        return -1;
    }

    /**
     * Builds the grid for one deeper category level. The children are first stamped with their
     * level, and the click listener gets the same list the adapter shows, so positions map to the
     * same items.
     */
    public RecyclerView getInitCategoryRv(List<CategoryOrSpec> children, int series, String parentTitle) {
        ArrayList<CategoryOrSpec> tempFathers = setSeriesAndParentTitleForCategoryOrSpec(children, series, parentTitle);
        CanCancelCategoryOrSpecAdapter adapter = new CanCancelCategoryOrSpecAdapter(R.layout.item_product_category_style, children, series);
        RecyclerView categoryRv = new RecyclerView(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        categoryRv.setLayoutParams(layoutParams);
        categoryRv.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        categoryRv.setAdapter(adapter);
        categoryRv.addOnItemTouchListener(new MyOnCategoryItemClickListener(adapter, tempFathers));
        return categoryRv;
    }

    /**
     * Mutates the given items in place and returns the same list cast to ArrayList, so callers
     * must pass an ArrayList.
     */
    public ArrayList<CategoryOrSpec> setSeriesAndParentTitleForCategoryOrSpec(List<CategoryOrSpec> categories, int series, String parentTitle) {
        for (CategoryOrSpec category : categories) {
            category.series = series;
            category.parentTitle = parentTitle;
        }
        return (ArrayList<CategoryOrSpec>) categories;
    }

    /**
     * A tap on the position the adapter reports as last clicked clears that filter, and any other
     * tap sets it from the tapped item.
     */
    private class MyCommonItemClickListener extends OnItemClickListener {
        private int mFlag;

        MyCommonItemClickListener(int flag) {
            mFlag = flag;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mFlag == STORE_FLAG) {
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
                    mTvPriceHint.setText(mPrices.get(position).key);
                    // For example, position 1 sends price_min 3001 and price_max 6000.
                    mQueryMap.put("price_min", mPrices.get(position).minValue);
                    mQueryMap.put("price_max", mPrices.get(position).maxValue);
                }
            }
        }
    }

    /**
     * Handles a tap at any category level. It swaps the spec lists to match the category, updates
     * the breadcrumb, removes the grids below the tapped level, opens a child grid when needed,
     * and sets or restores category_id.
     */
    private class MyOnCategoryItemClickListener extends OnItemClickListener {
        private List<CategoryOrSpec> datas;
        private CanCancelCategoryOrSpecAdapter categoryAdapter;

        MyOnCategoryItemClickListener(CanCancelCategoryOrSpecAdapter categoryAdapter, List<CategoryOrSpec> datas) {
            this.datas = datas;
            this.categoryAdapter = categoryAdapter;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            CategoryOrSpec categoryOrSpec = datas.get(position);
            if (categoryOrSpec != null) {
                mWaters.clear();
                mColors.clear();
                // A title containing 镯 shows the size panel and takes water and color from root 0.
                // Any other title hides the size panel and takes them from root 1.
                if (categoryOrSpec.getTitle().contains("镯")) {
                    mFlSize.setVisibility(View.VISIBLE);
                    mWaters.addAll(mAllSpecs.get(0).getChildren().get(0).getChildren());
                    mColors.addAll(mAllSpecs.get(0).getChildren().get(1).getChildren());
                } else {
                    mFlSize.setVisibility(View.GONE);
                    mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
                    mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
                }
                mWaterAdapter.notifyDataSetChanged();
                mColorAdapter.notifyDataSetChanged();
                mSizeAdapter.notifyDataSetChanged();

                // The breadcrumb drops the default entry as soon as any category is tapped.
                mCategoryHints.remove(mDeCategoryHint);
                // This assumes the breadcrumb index equals the series. For example, [A, B, C] with
                // a tap on D at series 1 becomes [A, D], because the loop removes index 2.
                if (hasSameSeries(categoryOrSpec.series, mCategoryHints) > -1) {
                    mCategoryHints.get(hasSameSeries(categoryOrSpec.series, mCategoryHints)).value = categoryOrSpec.getTitle();
                    for (int i = mCategoryHints.size() - 1; i > categoryOrSpec.series; i--) {
                        mCategoryHints.remove(i);
                    }
                } else {
                    mCategoryHints.add(new CategoryHint(categoryOrSpec.series, categoryOrSpec.getTitle()));
                }
                mCategoryHintAdapter.notifyDataSetChanged();

                int childCount = mLlCategoryPanel.getChildCount();

                // Child 0 is the top grid, so this removes every grid deeper than the tapped
                // level. For example, with 3 children and series 0, removeViews(1, 2) leaves only
                // the top grid.
                mLlCategoryPanel.removeViews(categoryOrSpec.series + 1, childCount - (categoryOrSpec.series + 1));
                // Adds a child grid only for a new selection that has children. A repeat tap
                // leaves the level collapsed.
                if (categoryAdapter.getLastClickPos() != position && categoryOrSpec.getChildren() != null && categoryOrSpec.getChildren().size() > 0) {
                    mLlCategoryPanel.addView(getInitCategoryRv(categoryOrSpec.getChildren(), categoryOrSpec.series + 1, ""));
                }
                // A repeat tap deselects. At the top level the 不限 entry returns and category_id is
                // dropped. At a deeper level the filter falls back to the remembered top-level id.
                if (categoryAdapter.getLastClickPos() == position) {
                    mCategoryHints.remove(removeCategoryHint(datas.get(position).getTitle(), mCategoryHints));
                    if (categoryOrSpec.series == 0) {
                        mCategoryHints.add(new CategoryHint(0, "不限"));
                        mQueryMap.remove("category_id");
                    } else {
                        mQueryMap.put("category_id", categoryId_1);
                    }
                } else {
                    // Remembers the top-level id so that deselecting a deeper level can restore
                    // it.
                    if (categoryOrSpec.series == 0) {
                        categoryId_1 = categoryOrSpec.getId();
                    }
                    mQueryMap.put("category_id", categoryOrSpec.getId());
                }

            }
        }
    }

    private class MyWaterItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only records the choice; the query changes when the OK button folds mWaterId into
            // spec_id.
            CategoryOrSpec waters = mWaters.get(position);
            if (mWaterAdapter.getLastClickPos() == position) {
                mWaterId = 0;
                mTvWater.setText("不限");
            } else {
                mWaterId = waters.getId();
                mTvWater.setText(waters.getTitle());
            }
        }
    }

    private class MyColorItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Same rule as the water listener: a repeat tap sets the id to 0 and the label to 不限.
            CategoryOrSpec colors = mColors.get(position);
            if (mColorAdapter.getLastClickPos() == position) {
                mColorId = 0;
                mTvColor.setText("不限");
            } else {
                mColorId = colors.getId();
                mTvColor.setText(colors.getTitle());
            }
        }
    }

    private class MySizeItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Same rule as the water listener, applied to the size list.
            CategoryOrSpec sizes = mSizes.get(position);
            if (mSizeAdapter.getLastClickPos() == position) {
                mSizeId = 0;
                mTvSize.setText("不限");
            } else {
                mSizeId = sizes.getId();
                mTvSize.setText(sizes.getTitle());
            }
        }
    }


    /**
     * With one customer the chat opens directly, with several the picker dialog is shown, and with
     * none nothing happens.
     */
    private void chatWithCustomer() {
        if (mCustomers != null && mCustomers.size() == 1) {
            ChatHelper.getSingleton().privateChat(mActivity, mCustomers.get(0), mStoreId);
        } else if (mCustomers != null && mCustomers.size() > 1) {
            customerDialog.show();
        }
    }

    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Closes the picker before opening a chat with the chosen customer for this store.
            customerDialog.cancel();
            ChatHelper.getSingleton().privateChat(mActivity, mCustomers.get(position), mStoreId);
        }
    }
}
