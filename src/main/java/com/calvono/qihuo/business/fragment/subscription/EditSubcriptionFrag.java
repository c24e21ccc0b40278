/*
 * Lets the user build or edit a subscription filter made of region, category, size, color,
 * material and price, then sends it through SubcriptionController. Each filter row opens a
 * right-hand drawer, and switchRv shows one of six lists inside it. Item listeners copy the picked
 * title into the row's label and the picked id into an id field. Region, category and spec lists
 * arrive asynchronously by Retrofit and are refilled in place inside the lists the adapters were
 * built on. initDatasAfterViews binds the adapters that initDatasBeforeViews creates, so it needs
 * that method to have run first. uploadSub then turns the id fields into the request map.
 */
package com.calvono.qihuo.business.fragment.subscription;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.CategoryAdapter;
import com.calvono.qihuo.business.adapter.RegionAdapter;
import com.calvono.qihuo.business.adapter.SimplePriceAdapter;
import com.calvono.qihuo.business.controller.SubcriptionController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturn;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
import com.calvono.qihuo.business.service.product.spec.ProductSpecService;
import com.calvono.qihuo.business.service.region.RegionService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.other.Price;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.subscription.Subscription;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 编辑订阅
 */

public class EditSubcriptionFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the subscription to edit. The no-argument getInstance never stores it, so
     * onAttach reads null, the prefill in initDatasAfterViews is skipped and uploadSub passes null
     * to the controller.
     */
    private static final String SUBSCRIPTION_FLAG = "SUBSCRIPTION_FLAG";
    @BindView(R.id.tv_material) VectorCompatTextView mTvMaterial;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.dl_subscription)
    DrawerLayout mDlSubscription;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;

    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;

    @BindView(R.id.tv_right_3)
    VectorCompatTextView mTvRight3;

    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;

    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;

    @BindView(R.id.view_line_1)
    View mViewLine1;

    @BindView(R.id.ll_location)
    LinearLayout mLlLocation;

    @BindView(R.id.ll_category)
    LinearLayout mLlCategory;

    @BindView(R.id.view_line_2)
    View mViewLine2;

    @BindView(R.id.ll_size)
    LinearLayout mLlSize;

    @BindView(R.id.ll_color)
    LinearLayout mLlColor;

    @BindView(R.id.view_line_3)
    View mViewLine3;

    @BindView(R.id.ll_material)
    LinearLayout mLlMaterial;

    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;

    @BindView(R.id.view_line_4)
    View mViewLine4;

    @BindView(R.id.tv_location)
    VectorCompatTextView mTvLocation;

    @BindView(R.id.tv_category)
    VectorCompatTextView mTvCategory;

    @BindView(R.id.tv_size)
    VectorCompatTextView mTvSize;

    @BindView(R.id.tv_color)
    VectorCompatTextView mTvColor;

    @BindView(R.id.tv_material)
    VectorCompatTextView mTvBodyStyle;

    @BindView(R.id.tv_price)
    VectorCompatTextView mTvPrice;

    @BindView(R.id.tv_ok)
    RoundTextView mTvOk;

    @BindView(R.id.fl_left_menu)
    FrameLayout mFlLeftMenu;

    @BindView(R.id.tv_subscription_title)
    TextView mTvSubscriptionTitle;

    /**
     * The six lists share the drawer; switchRv leaves only the one for the tapped row visible.
     */
    @BindView(R.id.rv_list_location)
    RecyclerView mRvListLocation;
    @BindView(R.id.rv_list_category)
    RecyclerView mRvListCategory;
    @BindView(R.id.rv_list_size)
    RecyclerView mRvListSize;
    @BindView(R.id.rv_list_color)
    RecyclerView mRvListColor;
    @BindView(R.id.rv_list_water)
    RecyclerView mRvListWater;
    @BindView(R.id.rv_list_price)
    RecyclerView mRvListPrice;

    /**
     * Subscription being edited, or null when created through the no-argument getInstance; passed
     * as is to the controller on upload.
     */
    private Subscription mSubscription;
    /**
     * Holds Integer values for the ids and Float values for the price bounds, boxed from the
     * fields below.
     */
    private Map<String, Object> mMap;
    /**
     * Fixed price buckets from initPrices, backing the price list.
     */
    private List<Price> mPrices;
    /**
     * The list the region adapter was built on; it is cleared and refilled in place as the user
     * drills into a level.
     */
    private List<Region> mRegions;
    /**
     * First-level regions from the last successful regionChildrenFirst; used to put the list back
     * at the top level whenever the location row is tapped.
     */
    private List<Region> mAllRegions;
    private RegionAdapter mRegionAdapter;

    /**
     * The list the category adapter was built on; replaced by a child level when a category with
     * children is tapped.
     */
    private List<CategoryOrSpec> mCategories;
    /**
     * Top-level categories from the last successful requestCategories, kept apart from mCategories
     * so drilling down does not lose them.
     */
    private List<CategoryOrSpec> mALLCategories;
    private CategoryAdapter mCategoryAdapter;

    private List<CategoryOrSpec> mSizes;
    private CategoryAdapter mSizeAdapter;

    private List<CategoryOrSpec> mColors1;
    private CategoryAdapter mColorAdapter;

    private List<CategoryOrSpec> mWaters1;
    private CategoryAdapter mWaterAdapter;

    private SimplePriceAdapter mPriceAdapter;

    /**
     * Id fields hold -1 until a value is chosen or prefilled, and uploadSub leaves out any key
     * still at -1. The reset action sets them to 0 instead, which uploadSub does send.
     */
    private int mRegionId = -1;
    private int mCategoryId = -1;
    private int mSizeId = -1;
    private int mColorId = -1;
    private int mMaterialId = -1;
    /**
     * 0 counts as unset and makes uploadSub remove the key, so picking 1万以下 (min 0, max 10000)
     * sends only price_max.
     */
    private float mPriceMin;
    private float mPriceMax;

    /**
     * The arguments bundle is empty but present, so onAttach can call getArguments() and gets null
     * from getParcelable.
     */
    public static EditSubcriptionFrag getInstance() {
        EditSubcriptionFrag frag = new EditSubcriptionFrag();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    /**
     * The subscription travels as a Parcelable argument and is read back in onAttach.
     */
    public static EditSubcriptionFrag getInstance(Subscription subscription) {
        EditSubcriptionFrag frag = new EditSubcriptionFrag();
        Bundle args = new Bundle();
        args.putParcelable(SUBSCRIPTION_FLAG, subscription);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getParcelable returns null when the bundle has no entry under SUBSCRIPTION_FLAG, which
        // is the new-subscription case.
        mSubscription = getArguments().getParcelable(SUBSCRIPTION_FLAG);
    }

    /**
     * When the drawer is open, a back press only closes it and returns false; otherwise it returns
     * true. What each value means is up to the caller in BaseFragment.
     */
    @Override
    public boolean onBack() {
        if (mDlSubscription != null && mDlSubscription.isDrawerOpen(GravityCompat.END)) {
            mDlSubscription.closeDrawer(GravityCompat.END);

            return false;
        } else {
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_edit_subcription;
    }

    @Override
    protected void initDatasBeforeViews() {
        // Every adapter keeps a reference to the list object it is given here. Later code must
        // therefore clear and refill these lists in place rather than assign new ones. mAllRegions
        // and mALLCategories back no adapter and are reassigned freely.
        super.initDatasBeforeViews();
        mMap = new HashMap<>();
        mPrices = new ArrayList<>();
        mAllRegions = new ArrayList<>();
        mALLCategories = new ArrayList<>();
        // initPrices fills mPrices before the price adapter is built on it.
        initPrices();
        mPriceAdapter = new SimplePriceAdapter(R.layout.item_title, mPrices);

        mRegions = new ArrayList<>();
        mRegionAdapter = new RegionAdapter(R.layout.item_region, mRegions);
        mCategories = new ArrayList<>();
        mCategoryAdapter = new CategoryAdapter(R.layout.item_title, mCategories);
        mWaters1 = new ArrayList<>();
        mWaterAdapter = new CategoryAdapter(R.layout.item_title, mWaters1);
        mColors1 = new ArrayList<>();
        mColorAdapter = new CategoryAdapter(R.layout.item_title, mColors1);
        mSizes = new ArrayList<>();
        mSizeAdapter = new CategoryAdapter(R.layout.item_title, mSizes);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("编辑订阅");
        // Locking closed stops the user swiping the drawer open. The openDrawer calls in onClick
        // still open it, so the drawer appears only for a tapped filter row.
        mDlSubscription.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("重置");
        mRvListLocation.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvListCategory.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvListWater.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvListColor.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvListPrice.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvListSize.setLayoutManager(new LinearLayoutManager(mActivity));

        mRvListLocation.setAdapter(mRegionAdapter);
        mRvListCategory.setAdapter(mCategoryAdapter);
        mRvListWater.setAdapter(mWaterAdapter);
        mRvListColor.setAdapter(mColorAdapter);
        mRvListSize.setAdapter(mSizeAdapter);
        mRvListPrice.setAdapter(mPriceAdapter);

        // These loads run concurrently, and the prefill below does not wait for them; it sets
        // labels and ids straight from the subscription.
        regionChildrenFirst(1);
        requestCategories();
        initNoBraceletSpecs();
        if (mSubscription != null) {
            if (mSubscription.getColor() != null) {
                mTvColor.setText(mSubscription.getColor());
                mColorId = mSubscription.getColor_id();
            }
            if (mSubscription.getSize() != null) {
                mTvSize.setText(mSubscription.getSize());
                mSizeId = mSubscription.getSize_id();
            }
            // The price label comes from the stored bounds by integer division by 10000. For
            // example, min 30000 and max 50000 give 3 and 5, shown as 3-5万. A min of 15000 gives 1
            // because the fraction is dropped. The bounds are copied into the fields whichever
            // label is chosen.
            if (mSubscription.getPrice() != null) {
                if (mSubscription.getMax_price() < 10000) {
                    mTvPrice.setText("1万以下");
                } else if (mSubscription.getMin_price() >= 10000 && mSubscription.getMax_price() <= 1000000) {
                    int minWan = mSubscription.getMin_price() / 10000;
                    int maxWan = mSubscription.getMax_price() / 10000;
                    mTvPrice.setText(minWan + "-" + maxWan + "万");
                } else if (mSubscription.getMin_price() > 1000000) {
                    mTvPrice.setText("100万以上");
                }
                mPriceMin = mSubscription.getMin_price();
                mPriceMax = mSubscription.getMax_price();
            }
            if (mSubscription.getMaterial() != null) {
                mTvBodyStyle.setText(mSubscription.getMaterial());
                mMaterialId = mSubscription.getMaterial_id();
            }
            if (mSubscription.getCategory_tree() != null) {
                // The label shown is the last entry of the category tree, while the id comes from
                // getCategory_id; the region row below follows the same rule.
                mTvCategory.setText(mSubscription.getCategory_tree().get(mSubscription.getCategory_tree().size() - 1));
                mCategoryId = mSubscription.getCategory_id();
            }
            if (mSubscription.getRegion_tree() != null) {
                mTvLocation.setText(mSubscription.getRegion_tree().get(mSubscription.getRegion_tree().size() - 1));
                mRegionId = mSubscription.getRegion_id();
            }
        }
    }

    /**
     * 初始化非手镯的属性
     */
    private void initNoBraceletSpecs() {
        // Size is not requested on this path, so mSizes keeps whatever an earlier bracelet load
        // put in it.
        requestColor(53);
        requestWater(40);
    }

    /**
     * 请求水种
     */
    private void requestWater(int specId) {
        // Fetches the children of specId. On a success code it replaces the contents of mWaters1
        // in place so mWaterAdapter sees the change. A non-success code keeps the previous
        // entries, and a failure is only logged. When calls overlap, such as a reset and a
        // category tap, the reply that arrives last wins.
        RetrofitHelper.getSingleton().getRetrofit().create
                (ProductSpecService.class)
                .getSpecsChildren(specId)
                .enqueue(new Callback<List<CategoryOrSpec>>() {
                    @Override
                    public void onResponse(Call<List<CategoryOrSpec>> call, Response<List<CategoryOrSpec>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mWaters1.clear();
                            mWaters1.addAll(response.body());
                            mWaterAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CategoryOrSpec>> call, Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        call.cancel();
                    }
                });
    }

    /**
     * 请求颜色
     */
    private void requestColor(int specId) {
        // Same pattern as requestWater, filling mColors1 for the color list.
        RetrofitHelper.getSingleton().getRetrofit().create
                (ProductSpecService.class)
                .getSpecsChildren(specId)
                .enqueue(new Callback<List<CategoryOrSpec>>() {
                    @Override
                    public void onResponse(Call<List<CategoryOrSpec>> call, Response<List<CategoryOrSpec>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mColors1.clear();
                            mColors1.addAll(response.body());
                            mColorAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CategoryOrSpec>> call, Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        call.cancel();
                    }
                });
    }

    private void initPrices() {
        // Buckets run in ascending order with contiguous bounds, each stored as label, min and
        // max. The price listener copies min and max into mPriceMin and mPriceMax, and uploadSub
        // treats the first bucket's min of 0 as unset.
        mPrices.add(new Price("1万以下", 0, 10000));
        mPrices.add(new Price("1-3万", 10000, 30000));
        mPrices.add(new Price("3-5万", 30000, 50000));
        mPrices.add(new Price("5-10万", 50000, 100000));
        mPrices.add(new Price("10-20万", 100000, 200000));
        mPrices.add(new Price("20-30万", 200000, 300000));
        mPrices.add(new Price("30-40万", 300000, 400000));
        mPrices.add(new Price("40-50万", 400000, 500000));
        mPrices.add(new Price("50-60万", 500000, 600000));
        mPrices.add(new Price("60-70万", 600000, 700000));
        mPrices.add(new Price("70-80万", 700000, 800000));
        mPrices.add(new Price("80-90万", 800000, 900000));
        mPrices.add(new Price("90-100万", 900000, 1000000));
        mPrices.add(new Price("100万以上", 1000000, 10000000));
    }

    /**
     * 初始化手镯属性数据
     */
    private void initBraceletSpecs() {
        // Called when the tapped category title contains 镯. It reloads color and water from other
        // parent ids and also loads sizes, which only this path requests.
        requestColor(20);
        requestWater(7);
        requestSize(32);
    }

    /**
     * 请求手镯尺寸
     */
    private void requestSize(int specId) {
        // Fills mSizes on a success code in the same way as requestWater. The size row is made
        // visible only by the category listener, for 镯 titles.
        RetrofitHelper.getSingleton().getRetrofit().create
                (ProductSpecService.class)
                .getSpecsChildren(specId)
                .enqueue(new Callback<List<CategoryOrSpec>>() {
                    @Override
                    public void onResponse(Call<List<CategoryOrSpec>> call, Response<List<CategoryOrSpec>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mSizes.clear();
                            mSizes.addAll(response.body());
                            mSizeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CategoryOrSpec>> call, Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        call.cancel();
                    }
                });
    }

    /**
     * 初始化商品分类
     */
    private void requestCategories() {
        // On success, mALLCategories keeps the response list itself and mCategories gets a copy of
        // its items. Drilling into children rewrites only mCategories, so the top level is still
        // there the next time the drawer opens.
        RetrofitHelper.getSingleton().getRetrofit().create
                (ProductCategoryService.class)
                .getCategories()
                .enqueue(new Callback<List<CategoryOrSpec>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CategoryOrSpec>> call, Response<List<CategoryOrSpec>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mCategories.clear();
                            mALLCategories = response.body();
                            mCategories.addAll(response.body());
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                        call.cancel();
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CategoryOrSpec>> call, Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        call.cancel();
                    }
                });
    }

    /**
     * 加载第一级地区
     */
    private void regionChildrenFirst(int parentId) {
        // Loads the regions under parentId; 1 is passed both at setup and on reset. It stores them
        // the way requestCategories stores categories: the body in mAllRegions and a copy in the
        // displayed mRegions.
        RetrofitHelper.getSingleton().getRetrofit().create
                (RegionService.class)
                .getRegionsChildren(parentId)
                .enqueue(new Callback<List<Region>>() {
                    @Override
                    public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mRegions.clear();
                            mAllRegions = response.body();
                            mRegions.addAll(response.body());
                            mRegionAdapter.notifyDataSetChanged();
                        }
                        call.cancel();

                    }

                    @Override
                    public void onFailure(Call<List<Region>> call, Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        call.cancel();
                    }
                });
    }

    /**
     * 获取下级地区，没有下级时选中当前地区
     */
    private void regionChildren(int childId, int pos) {
        // Drills one level into the tapped region. A success code replaces the displayed list with
        // the children, and no region id is recorded. Any other code is taken to mean there is no
        // deeper level, so childId becomes mRegionId and the drawer closes. For example, tapping
        // position 2 whose id is 35 asks for the children of 35; on a non-success reply mRegionId
        // is 35 and the label is the title of mRegions.get(2).
        RetrofitHelper.getSingleton().getRetrofit().create
                (RegionService.class)
                .getRegionsChildren(childId)
                .enqueue(new Callback<List<Region>>() {
                    @Override
                    public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mRegions.clear();
                            List<Region> list = response.body();
                            mRegions.addAll(list);
                            mRegionAdapter.notifyDataSetChanged();
                        } else {
                            // mRegions has not been cleared on this path, so pos still indexes the
                            // list the user tapped.
                            mRegionId = childId;
                            mTvLocation.setText(mRegions.get(pos).getTitle());
                            mDlSubscription.closeDrawer(GravityCompat.END);
                        }
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<List<Region>> call, Throwable throwable) {
                        // A failure leaves both the displayed list and the selection unchanged.
                        Logger.e(throwable.getMessage());
                        call.cancel();
                    }
                });
    }

    @Override
    protected void initListeners() {
        // Every filter row, the close area and the confirm button share onClick. Taps on list
        // items go through the adapter library's item touch listeners, one per list, and each
        // reads its own backing list.
        super.initListeners();
        mTvRight1.setOnClickListener(this);
        mFlLeftMenu.setOnClickListener(this);
        mLlLocation.setOnClickListener(this);
        mLlCategory.setOnClickListener(this);
        mLlColor.setOnClickListener(this);
        mLlMaterial.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mLlSize.setOnClickListener(this);
        mTvOk.setOnClickListener(this);

        mRvListLocation.addOnItemTouchListener(new MyOnItemRegionClickListener());
        mRvListCategory.addOnItemTouchListener(new MyOnItemCategoryClickListener());
        mRvListWater.addOnItemTouchListener(new MyOnItemWaterClickListener());
        mRvListColor.addOnItemTouchListener(new MyOnItemColorClickListener());
        mRvListPrice.addOnItemTouchListener(new MyOnItemPriceClickListener());
        mRvListSize.addOnItemTouchListener(new MyOnItemSizeClickListener());
    }

    @Override
    public void onClick(View view) {
        // Each row case calls switchRv before opening the drawer, so the drawer title and the
        // visible list match the row.
        switch (view.getId()) {
            case R.id.tv_right_1:
                // Reset sets every label to 不限 and every id to 0 rather than -1, so the next
                // upload sends each id key with 0 while both price keys are removed. It also
                // reloads the top-level regions and categories and the non-bracelet specs. The
                // size row's visibility is not changed.
                mTvLocation.setText("不限");
                mTvCategory.setText("不限");
                mTvColor.setText("不限");
                mTvBodyStyle.setText("不限");
                mTvPrice.setText("不限");
                mTvSize.setText("不限");
                mRegionId = 0;
                mCategoryId = 0;
                mSizeId = 0;
                mColorId = 0;
                mMaterialId = 0;
                mPriceMin = 0;
                mPriceMax = 0;
                regionChildrenFirst(1);
                requestCategories();
                initNoBraceletSpecs();
                break;
            case R.id.fl_left_menu:
                mDlSubscription.closeDrawer(GravityCompat.END);
                break;
            case R.id.ll_location:
                // The region list may still show a deeper level from an earlier drill-down, so it
                // is refilled from mAllRegions to start again at the top.
                switchRv(view.getId());
                mDlSubscription.openDrawer(GravityCompat.END);
                mTvSubscriptionTitle.setText("选择地区");
                mRegions.clear();
                mRegions.addAll(mAllRegions);
                mRegionAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_category:
                // Same reset to the top level as for regions, using mALLCategories.
                switchRv(view.getId());
                mDlSubscription.openDrawer(GravityCompat.END);
                mTvSubscriptionTitle.setText("选择类别");
                mCategories.clear();
                mCategories.addAll(mALLCategories);
                mCategoryAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_material:
                // The water, color, price and size lists are never drilled into, so their cases
                // only refresh the adapter.
                switchRv(view.getId());
                mDlSubscription.openDrawer(GravityCompat.END);
                mTvSubscriptionTitle.setText("选择种水");
                mWaterAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_color:
                switchRv(view.getId());
                mDlSubscription.openDrawer(GravityCompat.END);
                mTvSubscriptionTitle.setText("选择颜色");
                mColorAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_price:
                switchRv(view.getId());
                mDlSubscription.openDrawer(GravityCompat.END);
                mTvSubscriptionTitle.setText("选择价格");
                mPriceAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_size:
                switchRv(view.getId());
                mDlSubscription.openDrawer(GravityCompat.END);
                mTvSubscriptionTitle.setText("选择手镯尺寸");
                mSizeAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_ok:
                uploadSub();
                break;
        }
    }

    /**
     * 切换列表显示
     */
    private void switchRv(int viewId) {
        // Hides all six lists first so only the one matching viewId shows; an id with no case
        // leaves all of them hidden.
        mRvListLocation.setVisibility(View.GONE);
        mRvListCategory.setVisibility(View.GONE);
        mRvListWater.setVisibility(View.GONE);
        mRvListColor.setVisibility(View.GONE);
        mRvListPrice.setVisibility(View.GONE);
        mRvListSize.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.ll_location:
                mRvListLocation.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_category:
                mRvListCategory.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_material:
                mRvListWater.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_color:
                mRvListColor.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_price:
                mRvListPrice.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_size:
                mRvListSize.setVisibility(View.VISIBLE);

                break;

        }
    }

    /**
     * Keys are added only when set. mMap is a field, so keys from an earlier call stay in it; the
     * price bounds are removed when unset.
     */
    private void uploadSub() {
        // For example, on a new subscription where only a category with id 12 was picked, the map
        // holds just category_id=12, and no price keys.
        if (mRegionId != -1) {
            mMap.put("region_id", mRegionId);
        }
        if (mCategoryId != -1) {
            mMap.put("category_id", mCategoryId);
        }
        if (mColorId != -1) {
            mMap.put("color_id", mColorId);
        }
        if (mMaterialId != -1) {
            mMap.put("material_id", mMaterialId);
        }
        if (mSizeId != -1) {
            mMap.put("size_id", mSizeId);
        }
        if (mPriceMin != 0) {
            mMap.put("price_min", mPriceMin);
        } else {
            mMap.remove("price_min");
        }
        if (mPriceMax != 0) {
            mMap.put("price_max", mPriceMax);
        } else {
            mMap.remove("price_max");
        }

        // The controller receives the subscription, null for a new one, with the map. The result
        // code is stored on App before branching, for every code. 1002 and 1003 show a toast and
        // leave through back(), 4003 and 400 show a toast and stay, and any other code does
        // nothing further here.
        SubcriptionController.getInstance().uploadSubcirption(mSubscription, mMap, new CallBackNoReturn() {
            @Override
            public void callBack(int requestFinishCode) {
                App.requestFinishCode = requestFinishCode;
                switch (requestFinishCode) {
                    case 1002:
                        ViewHelper.getInstance().toastCenter(mActivity, "添加成功");
                        back();
                        break;
                    case 1003:
                        ViewHelper.getInstance().toastCenter(mActivity, "更新成功");
                        back();
                        break;
                    case 4003:
                        ViewHelper.getInstance().toastCenter(mActivity, "更新失败");
                        break;
                    case 400:
                        ViewHelper.getInstance().toastCenter(mActivity, "订阅已存在");
                        break;
                }
            }
        });
    }

    /**
     * A region tap always asks the server for that region's children; a selection happens only in
     * the non-success branch of regionChildren.
     */
    private class MyOnItemRegionClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            regionChildren(mRegions.get(position).getId(), position);
        }
    }

    /**
     * A category tap first reloads the specs according to whether the title contains 镯, and shows
     * the size row only in that case. If the item has children, the displayed list is replaced by
     * them and the drawer stays open. Otherwise the id is recorded and the drawer closes. The
     * label shows the tapped title in both cases, though mCategoryId changes only when a category
     * with no children is tapped.
     */
    private class MyOnItemCategoryClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mCategories.size() > 0) {
                CategoryOrSpec categoryOrSpec = mCategories.get(position);
                if (categoryOrSpec != null) {
                    mLlSize.setVisibility(categoryOrSpec.getTitle().contains("镯") ? View.VISIBLE : View.GONE);
                    if (categoryOrSpec.getTitle().contains("镯")) {
                        initBraceletSpecs();
                    } else {
                        initNoBraceletSpecs();
                    }
                    if (mCategories.get(position).getChildren() != null) {
                        // mCategories is copied first because it is cleared before the children
                        // are read; list.get(position) reads the copy.
                        List<CategoryOrSpec> list = new ArrayList<>();
                        list.clear();
                        list.addAll(mCategories);
                        mCategories.clear();
                        mCategories.addAll(list.get(position).getChildren());
                        mCategoryAdapter.notifyDataSetChanged();
                    } else {
                        mCategoryId = categoryOrSpec.getId();
                        mDlSubscription.closeDrawer(GravityCompat.END);
                    }
                    mTvCategory.setText(categoryOrSpec.getTitle());
                }
            }
        }
    }

    /**
     * Records the tapped color's id and title and closes the drawer, with no server call.
     */
    private class MyOnItemColorClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            CategoryOrSpec categoryOrSpec = mColors1.get(position);
            mDlSubscription.closeDrawer(GravityCompat.END);
            mTvColor.setText(categoryOrSpec.getTitle());
            mColorId = categoryOrSpec.getId();
        }
    }

    /**
     * The water list sets mMaterialId and the label bound to tv_material, which the material row
     * shows.
     */
    private class MyOnItemWaterClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            CategoryOrSpec categoryOrSpec = mWaters1.get(position);
            mDlSubscription.closeDrawer(GravityCompat.END);
            mTvBodyStyle.setText(categoryOrSpec.getTitle());
            mMaterialId = categoryOrSpec.getId();
        }
    }

    /**
     * Copies the tapped bucket's bounds; for example, position 1 gives the key 1-3万, min 10000 and
     * max 30000.
     */
    private class MyOnItemPriceClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Price price = mPrices.get(position);
            mTvPrice.setText(price.key + "");
            mDlSubscription.closeDrawer(GravityCompat.END);
            mPriceMin = price.minValue;
            mPriceMax = price.maxValue;
        }
    }

    /**
     * Records the tapped size's id and title; this list holds entries only after initBraceletSpecs
     * has loaded it.
     */
    private class MyOnItemSizeClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            CategoryOrSpec categoryOrSpec = mSizes.get(position);
            mDlSubscription.closeDrawer(GravityCompat.END);
            mTvSize.setText(categoryOrSpec.getTitle());
            mSizeId = categoryOrSpec.getId();
        }
    }
}
