/*
 * Lets the user pick a product specification made of water, color and, for bracelets, size, inside
 * a fragment that is hidden and shown again rather than recreated. When the view is first built it
 * sets up the title bar, the match list and three single-choice tag rows, then fetches the spec
 * tree; element 0 of the response holds the bracelet groups and element 1 the non-bracelet groups.
 * Each later show calls matchItem, which rebuilds candidate combinations by matching tag titles
 * against the product title from setDatas and, when a previous selection exists, re-checks its
 * tags. Picking a tag unchecks every list row, and the done button returns a checked row if there
 * is one, else the tag-built item.
 */
package com.calvono.qihuo.business.delivery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.adpter.ChooseCategoryToSepcTagAdapter;
import com.calvono.qihuo.business.release_product.adpter.MatchSpecAdapter;
import com.calvono.qihuo.business.release_product.dto.MatchSpecItem;
import com.calvono.qihuo.business.service.product.spec.ProductSpecService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.helper.FragHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseSpecesFrag extends BaseFragment {


    @BindView(R.id.ftl_spec_water)
    FlowTagLayout mFtlSpecWater;
    @BindView(R.id.ftl_spec_color)
    FlowTagLayout mFtlSpecColor;
    @BindView(R.id.ftl_spec_size)
    FlowTagLayout mFtlSpecSize;

    @BindView(R.id.rv_spec)
    RecyclerView mRvSpec;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_bracelet_hint)
    TextView mTvBraceletHint;
    /**
     * Adapter over mMatchSpeces; matchSpeces, goBack and the click handlers call
     * notifyDataSetChanged on it after editing that list in place.
     */
    private MatchSpecAdapter mMatchSpecAdapter;
    /**
     * Position of the last clicked row, -1 until the first click; the row click handler uses it to
     * tell a click on a new row from a repeat click on the same row.
     */
    private int lastCheckPos = -1;

    /**
     * 子分类标题集合
     */
    private List<CategoryOrSpec> mWaters;
    /**
     * mWaters, mColors and mSizes back the three tag adapters and are refilled by
     * initFlowTagsDatas; matchBottomTabs relies on their indexes matching tag positions in the
     * flow layouts.
     */
    private List<CategoryOrSpec> mColors;
    private List<CategoryOrSpec> mSizes;

    private ChooseCategoryToSepcTagAdapter mWaterTagAdapter;
    private ChooseCategoryToSepcTagAdapter mColorTagAdapter;
    private ChooseCategoryToSepcTagAdapter mSizeTagAdapter;
    
    /**
     * The same list instance is handed to MatchSpecAdapter in initRv, so it is only cleared and
     * refilled in place, never reassigned.
     */
    private ArrayList<MatchSpecItem> mMatchSpeces;//标签匹配的规格
    /**
     * Passed to FragHelper.hideFrag in goBack; it is set through setTargetClassName.
     */
    private String className;
    private Fragment toFrag;
    /**
     * Its children are read by position: 0 is water, 1 is color and 2 is size.
     */
    private CategoryOrSpec braceletSpeces;
    /**
     * Only children 0 (water) and 1 (color) are read from this tree; the size row stays empty for
     * non-bracelet products.
     */
    private CategoryOrSpec otherSpeces;//手镯与非手镯
    /**
     * Set when the spec request returns a non-success status; while true, showing the fragment
     * re-requests the data instead of matching.
     */
    private boolean netRequestError;//网络请求错误
    /**
     * Working lists of tags whose titles matched the product title; matchSpeces clears them at the
     * start of every call.
     */
    private List<CategoryOrSpec> mFilterWaters;
    private List<CategoryOrSpec> mFilterColors;
    private List<CategoryOrSpec> mFilterSizes;
    private String productTitle;//商品标题
    /**
     * Current selection: given by setDatas, replaced on a row click, and sent out by the done
     * button.
     */
    private MatchSpecItem mMatchSpecItem;//选中规格
    /**
     * Selection built from the three tag rows; an id of 0 means that dimension is not chosen.
     */
    private MatchSpecItem mMatchSpecItemTemp;//底部布局选中规格
    private boolean isEditMode;//编辑模式
    private static final String CLASS_NAME_FLAG = "CLASS_NAME_FLAG";
    public static final String MATCH_SPEC_ITEM_FLAG = "match_spec_item_flag";
    private boolean isBraceletSpec;//是否是手镯



    /**
     * Stores the name in the arguments bundle under CLASS_NAME_FLAG; the className field used by
     * goBack is filled by setTargetClassName.
     */
    public static ChooseSpecesFrag getInstance(String className) {
        ChooseSpecesFrag frag = new ChooseSpecesFrag();
        Bundle bundle = new Bundle();
        bundle.putString(CLASS_NAME_FLAG, className);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static ChooseSpecesFrag getInstance() {
        ChooseSpecesFrag frag = new ChooseSpecesFrag();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_frag_choose_spec;
    }

    /**
     * Call before the fragment is shown: matchSpeces calls contains on productTitle, initData
     * reads isBraceletSpec to hide the hint, and requestData reads isEditMode once the data
     * arrives.
     */
    public void setDatas(boolean editMode, boolean braceletSpec, String title, MatchSpecItem item) {
        isEditMode = editMode;
        isBraceletSpec = braceletSpec;
        productTitle = title;
        mMatchSpecItem = item;
    }

    /**
     * Runs on hide/show toggles, not on the first add; the first display goes through
     * initDatasAfterViews, which calls requestData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Gives the root view focus each time it becomes visible, enabling focus in touch mode
            // first so requestFocus can take effect.
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
            // Matching needs braceletSpeces and otherSpeces, so after a failed request the data is
            // fetched again instead.
            if (!netRequestError) {
                matchItem();
            } else {
                requestData();
            }
        }
    }

    /**
     * Order matters: matchSpeces needs the loaded spec trees, and initFlowTagsDatas must refill
     * the tag lists before matchBottomTabs checks tags by index. With no previous selection the
     * tag-built item is replaced, so stale tag picks are dropped; with one, matchBottomTabs copies
     * its matching fields into the existing tag-built item.
     */
    void matchItem() {
        Logger.e("onHiddenChanged+++ " + productTitle + mMatchSpecItem);
        mMatchSpeces.clear();
        matchSpeces();
        if (!isBraceletSpec) {
            mTvBraceletHint.setVisibility(View.GONE);
        } else {
            mTvBraceletHint.setVisibility(View.VISIBLE);
        }
        initFlowTagsDatas();
        if (mMatchSpecItem != null) {
            Logger.e("mMatchSpecItem:" + mMatchSpecItem.toString());
            matchBottomTabs();
        } else {
            mMatchSpecItemTemp = new MatchSpecItem();
        }
        
    }

    /**
     * 匹配规格
     * - 找出包含过滤列表的标签
     */
    private void matchSpeces() {
        // Only the filter lists are cleared here; callers that rebuild on a show clear
        // mMatchSpeces before calling.
        mFilterWaters.clear();
        mFilterColors.clear();
        mFilterSizes.clear();
        if (isBraceletSpec) {//找手镯相关规格
            //水
            List<CategoryOrSpec> waters = braceletSpeces.getChildren().get(0).getChildren();
            for (CategoryOrSpec item : waters) {
                //优化
                String title;
                if (item.getTitle().length() > 2) {
                    title = item.getTitle().substring(0, 2);
                } else {
                    title = item.getTitle().substring(0, 1);
                }
                if (!productTitle.contains(title)) {
                    productTitle.contains(item.getTitle());
                }
                // Only this chain decides the match; the prefix computed just above takes no part
                // in the result.
                if (productTitle.contains(item.getTitle())) {
                    mFilterWaters.add(item);
                } else if (item.getTitle().length() == 2
                        && productTitle.contains(item.getTitle().substring(0, 1))) {
                    mFilterWaters.add(item);
                } else if (item.getTitle().length() == 3
                        && (productTitle.contains(item.getTitle().substring(0, 1))
                        || productTitle.contains(item.getTitle().substring(1, 2)))) {
                    mFilterWaters.add(item);
                }
            }
            //颜色
            List<CategoryOrSpec> colors = braceletSpeces.getChildren().get(1).getChildren();
            for (CategoryOrSpec item : colors) {
                if (productTitle.contains(item.getTitle())) {
                    mFilterColors.add(item);
                } else if (item.getTitle().length() == 3
                        && (productTitle.contains(item.getTitle().substring(0, 2))
                        || productTitle.contains(item.getTitle().substring(1)))) {
                    mFilterColors.add(item);
                } else if (item.getTitle().length() == 2
                        && (productTitle.contains(item.getTitle().substring(0, 1))
                        || productTitle.contains(item.getTitle().substring(1)))) {
                    mFilterColors.add(item);
                }

            }
            //尺寸
            List<CategoryOrSpec> sizes = braceletSpeces.getChildren().get(2).getChildren();
            for (CategoryOrSpec item : sizes) {
                if (productTitle.contains(item.getTitle().substring(0, 2))) {
                    mFilterSizes.add(item);
                }
            }



            // The branches build the cross product of whichever dimensions matched and leave
            // unmatched dimensions unset. Example: 2 waters, 3 colors and 0 sizes give 6 items,
            // each with water and color but no size; nothing matched gives no items and the empty
            // view.
            if (mFilterWaters.size() == 0 && mFilterColors.size() == 0 && mFilterSizes.size() == 0) {
                Logger.e("没匹配到手镯相关规格");
            } else if (mFilterWaters.size() > 0 && mFilterColors.size() == 0
                    && mFilterSizes.size() == 0) {//水
                Logger.e("手镯->种水->" + mFilterWaters.size());
                for (CategoryOrSpec water : mFilterWaters) {
                    MatchSpecItem item = new MatchSpecItem();
                    item.waterId = water.getId();
                    item.waterTitle = water.getTitle();
                    mMatchSpeces.add(item);
                }
            } else if (mFilterWaters.size() == 0 && mFilterColors.size() > 0
                    && mFilterSizes.size() == 0) {//颜色
                Logger.e("手镯->颜色->" + mFilterColors.size());
                for (CategoryOrSpec color : mFilterColors) {
                    MatchSpecItem item = new MatchSpecItem();
                    item.colorId = color.getId();
                    item.colorTitle = color.getTitle();
                    mMatchSpeces.add(item);
                }
            } else if (mFilterWaters.size() == 0 && mFilterColors.size() == 0
                    && mFilterSizes.size() > 0) {//尺寸
                Logger.e("手镯->尺寸->" + mFilterSizes.size());
                for (CategoryOrSpec size : mFilterSizes) {
                    MatchSpecItem item = new MatchSpecItem();
                    item.sizeId = size.getId();
                    item.sizeTitle = size.getTitle();
                    mMatchSpeces.add(item);
                }
            } else if (mFilterWaters.size() > 0 && mFilterColors.size() > 0
                    && mFilterSizes.size() == 0) {//水-颜色
                Logger.e("手镯->种水->" + mFilterWaters.size() + "颜色->" + mFilterColors.size());
                for (CategoryOrSpec water : mFilterWaters) {
                    for (CategoryOrSpec color : mFilterColors) {
                        MatchSpecItem item = new MatchSpecItem();
                        item.waterId = water.getId();
                        item.waterTitle = water.getTitle();
                        item.colorId = color.getId();
                        item.colorTitle = color.getTitle();
                        mMatchSpeces.add(item);
                    }
                }
            } else if (mFilterWaters.size() == 0 && mFilterColors.size() > 0
                    && mFilterSizes.size() > 0) {//颜色-尺寸
                Logger.e("手镯->颜色->" + mFilterColors.size() + "尺寸->" + mFilterSizes.size());
                for (CategoryOrSpec color : mFilterColors) {
                    for (CategoryOrSpec size : mFilterSizes) {
                        MatchSpecItem item = new MatchSpecItem();
                        item.colorId = color.getId();
                        item.colorTitle = color.getTitle();
                        item.sizeId = size.getId();
                        item.sizeTitle = size.getTitle();
                        mMatchSpeces.add(item);
                    }
                }
                
            } else if (mFilterWaters.size() > 0 && mFilterColors.size() == 0
                    && mFilterSizes.size() > 0) {//水-尺寸
                Logger.e("手镯->种水->" + mFilterWaters.size() + "尺寸->" + mFilterSizes.size());
                for (CategoryOrSpec water : mFilterWaters) {
                    for (CategoryOrSpec size : mFilterSizes) {
                        MatchSpecItem item = new MatchSpecItem();
                        item.waterId = water.getId();
                        item.waterTitle = water.getTitle();
                        item.sizeId = size.getId();
                        item.sizeTitle = size.getTitle();
                        mMatchSpeces.add(item);
                    }
                }
            } else if (mFilterWaters.size() > 0 && mFilterColors.size() > 0
                    && mFilterSizes.size() > 0) {//水-颜色-尺寸
                Logger.e("手镯->种水->" + mFilterWaters.size() + "颜色->" + mFilterColors.size()+ "尺寸->" + mFilterSizes.size());
                for (CategoryOrSpec water : mFilterWaters) {
                    for (CategoryOrSpec color : mFilterColors) {
                        for (CategoryOrSpec size : mFilterSizes) {
                            MatchSpecItem item = new MatchSpecItem();
                            item.waterId = water.getId();
                            item.waterTitle = water.getTitle();
                            item.colorId = color.getId();
                            item.colorTitle = color.getTitle();
                            item.sizeId = size.getId();
                            item.sizeTitle = size.getTitle();
                            mMatchSpeces.add(item);
                        }
                    }
                }
                
            }
        } else {//非手镯
            // The non-bracelet path uses the same water and color rules and has no size dimension,
            // so it yields at most waters × colors items.
            Logger.e("matchSpeces-1-2");
            //水
            List<CategoryOrSpec> waters = otherSpeces.getChildren().get(0).getChildren();
            for (CategoryOrSpec item : waters) {
                //优化
                String title;
                if (item.getTitle().length() > 2) {
                    title = item.getTitle().substring(0, 2);
                } else {
                    title = item.getTitle().substring(0, 1);
                }
                if (!productTitle.contains(title)) {
                    productTitle.contains(item.getTitle());
                }
                if (productTitle.contains(item.getTitle())) {
                    mFilterWaters.add(item);
                } else if (item.getTitle().length() == 2
                        && productTitle.contains(item.getTitle().substring(0, 1))) {
                    mFilterWaters.add(item);
                } else if (item.getTitle().length() == 3
                        && (productTitle.contains(item.getTitle().substring(0, 1))
                        || productTitle.contains(item.getTitle().substring(1, 2)))) {
                    mFilterWaters.add(item);
                }
            }
            //颜色
            List<CategoryOrSpec> colors = otherSpeces.getChildren().get(1).getChildren();
            for (CategoryOrSpec item : colors) {
                if (productTitle.contains(item.getTitle())) {
                    mFilterColors.add(item);
                } else if (item.getTitle().length() == 3
                        && (productTitle.contains(item.getTitle().substring(0, 2))
                        || productTitle.contains(item.getTitle().substring(1)))) {
                    mFilterColors.add(item);
                } else if (item.getTitle().length() == 2
                        && (productTitle.contains(item.getTitle().substring(0, 1))
                        || productTitle.contains(item.getTitle().substring(1)))) {
                    mFilterColors.add(item);
                }

            }
            if (mFilterWaters.size() == 0 && mFilterColors.size() == 0) {
                Logger.e("没匹配到非手镯相关规格");
            } else if (mFilterWaters.size() > 0 && mFilterColors.size() == 0) {//水
                Logger.e("种水->" + mFilterWaters.size());
                for (CategoryOrSpec water : mFilterWaters) {
                    MatchSpecItem item = new MatchSpecItem();
                    item.waterId = water.getId();
                    item.waterTitle = water.getTitle();
                    mMatchSpeces.add(item);
                }
            } else if (mFilterWaters.size() == 0 && mFilterColors.size() > 0) {//颜色
                Logger.e("颜色->" + mFilterColors.size());
                for (CategoryOrSpec color : mFilterColors) {
                    MatchSpecItem item = new MatchSpecItem();
                    item.colorId = color.getId();
                    item.colorTitle = color.getTitle();
                    mMatchSpeces.add(item);
                }
            } else if (mFilterWaters.size() > 0 && mFilterColors.size() > 0) {//水-颜色
                Logger.e("种水->" + mFilterWaters.size() + " 颜色->" + mFilterColors.size());
                for (CategoryOrSpec water : mFilterWaters) {
                    for (CategoryOrSpec color : mFilterColors) {
                        MatchSpecItem item = new MatchSpecItem();
                        item.waterId = water.getId();
                        item.waterTitle = water.getTitle();
                        item.colorId = color.getId();
                        item.colorTitle = color.getTitle();
                        mMatchSpeces.add(item);
                    }
                }
            }
        }
        //动态RecyclerView高度
        if (mMatchSpeces.size() == 0 || mMatchSpeces.size() == 1) {
            ViewGroup.LayoutParams params = mRvSpec.getLayoutParams();
            params.height = DensityUtils.dp2px(45);
            mRvSpec.setLayoutParams(params);
        } else if (mMatchSpeces.size() == 2) {
            ViewGroup.LayoutParams params = mRvSpec.getLayoutParams();
            params.height = DensityUtils.dp2px(90);
            mRvSpec.setLayoutParams(params);
        } else if (mMatchSpeces.size() >= 3) {
            ViewGroup.LayoutParams params = mRvSpec.getLayoutParams();
            params.height = DensityUtils.dp2px(135);
            mRvSpec.setLayoutParams(params);
        }
        Logger.e("size:" + mMatchSpeces.size());
        mMatchSpecAdapter.notifyDataSetChanged();
        
    }

    /**
     * 匹配底部tab(编辑模式)
     */
    private void matchBottomTabs() {
        mFtlSpecWater.clearAllOption();
        mFtlSpecColor.clearAllOption();
        mFtlSpecSize.clearAllOption();
        for (int i = 0; i < mWaters.size(); i++) {
            if (mMatchSpecItem.waterTitle != null) {

                if (mMatchSpecItem.waterTitle.equals(mWaters.get(i).getTitle())) {
                    mFtlSpecWater.checkItem(i);
                    mMatchSpecItemTemp.waterTitle = mMatchSpecItem.waterTitle;
                    mMatchSpecItemTemp.waterId = mMatchSpecItem.waterId;
                }
            }

        }
        for (int i = 0; i < mColors.size(); i++) {
            if (mMatchSpecItem.colorTitle != null) {
                if (mMatchSpecItem.colorTitle.equals(mColors.get(i).getTitle())) {
                    mFtlSpecColor.checkItem(i);
                    mMatchSpecItemTemp.colorTitle = mMatchSpecItem.colorTitle;
                    mMatchSpecItemTemp.colorId = mMatchSpecItem.colorId;
                }
            }

        }
        for (int i = 0; i < mSizes.size(); i++) {
            if (mMatchSpecItem.sizeTitle != null) {
                if (mMatchSpecItem.sizeTitle.equals(mSizes.get(i).getTitle())) {
                    mFtlSpecSize.checkItem(i);
                    mMatchSpecItemTemp.sizeTitle = mMatchSpecItem.sizeTitle;
                    mMatchSpecItemTemp.sizeId = mMatchSpecItem.sizeId;
                }
            }

        }
    }


    /**
     * Empties the match list so the hidden fragment keeps no old rows, then hides it through
     * FragHelper using className.
     */
    public void goBack() {
        mMatchSpeces.clear();
        mMatchSpecAdapter.notifyDataSetChanged();
        FragHelper.getInstance().hideFrag(mActivity, this, className);
    }


    /**
     * The tag backing lists are created before the views so the adapters and initFlowTagsDatas can
     * use them.
     */
    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mWaters = new ArrayList<>();
        mColors = new ArrayList<>();
        mSizes = new ArrayList<>();
    }

    /**
     * initRv and the three tag setups must create their adapters before requestData, because its
     * response handler fills them.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        initTitle();
        initData();
        initRv();
        initWater();
        initColor();
        initSize();
        requestData();
    }

    /**
     * The hint is hidden only when the flag is false, so setDatas must run before the view is
     * built for this to reflect the product.
     */
    private void initData() {
        mFilterWaters = new ArrayList<>();
        mFilterColors = new ArrayList<>();
        mFilterSizes = new ArrayList<>();
        mMatchSpecItemTemp = new MatchSpecItem();
        if (!isBraceletSpec) {
            mTvBraceletHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading indicator; onHandleResponse hides it on both success and failure. On
     * success the tags are filled and matches built; in edit mode matchItem then repeats both and
     * re-checks the previous selection's tags.
     */
    private void requestData() {
        mActivity.visibleLoading();
        RetrofitFactory.getService(ProductSpecService.class)
                .getRxSpecs()
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<CategoryOrSpec>>() {
                    @Override
                    public void onHandleResponse(int statusCode, List<CategoryOrSpec> specs) {
                        if (StatusUtils.isSuccess(statusCode)) {
                            braceletSpeces = specs.get(0);
                            otherSpeces = specs.get(1);
                            initFlowTagsDatas();//初始化底部标签
                            matchSpeces();
                            if (isEditMode) {
                                matchItem();
                            }
                        } else {
                            netRequestError = true;
                        }
                        mActivity.hideLoading();
                    }
                });
    }

    /**
     * 加载底部标签布局的数据
     */
    private void initFlowTagsDatas() {
        if (isBraceletSpec) {
            // 手镯
            mWaters.clear();
            List<CategoryOrSpec> waters = braceletSpeces.getChildren().get(0).getChildren();
            mWaters.addAll(waters);
            mWaterTagAdapter.clearAndAddAll(mWaters);

            mColors.clear();
            List<CategoryOrSpec> colors = braceletSpeces.getChildren().get(1).getChildren();
            mColors.addAll(colors);
            mColorTagAdapter.clearAndAddAll(mColors);

            mSizes.clear();
            List<CategoryOrSpec> sizes = braceletSpeces.getChildren().get(2).getChildren();
            mSizes.addAll(sizes);
            mSizeTagAdapter.clearAndAddAll(mSizes);
        } else {
            // 非手镯
            mWaters.clear();
            List<CategoryOrSpec> dsWaters = otherSpeces.getChildren().get(0).getChildren();
            mWaters.addAll(dsWaters);

            mColors.clear();
            List<CategoryOrSpec> dsColors = otherSpeces.getChildren().get(1).getChildren();
            mColors.addAll(dsColors);

            mWaterTagAdapter.clearAndAddAll(mWaters);
            mColorTagAdapter.clearAndAddAll(mColors);

            mSizes.clear();
            mSizeTagAdapter.clearAndAddAll(mSizes);
        }
    }

    /**
     * Sets the title and shows the right-hand text button, which initListeners wires up as the
     * done action.
     */
    private void initTitle() {
        mTvTitle.setText("选择规格");

        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("完成");
        mTvRight1.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
        mTvRight1.setTextSize(16);
        mTvRight1.setPadding(DensityUtils.dp2px(25), DensityUtils.dp2px(10),
                DensityUtils.dp2px(10), DensityUtils.dp2px(10));
    }

    /**
     * The adapter wraps mMatchSpeces directly, and the inflated empty view appears whenever that
     * list has no rows.
     */
    private void initRv() {
        mMatchSpeces = new ArrayList<>();
        mRvSpec.setLayoutManager(new LinearLayoutManager(mActivity));
        mMatchSpecAdapter = new MatchSpecAdapter(R.layout.app_frag_choose_category_rv_match_spec_item, mMatchSpeces);
        mRvSpec.setAdapter(mMatchSpecAdapter);


        View mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.app_frag_choose_category_match_category_emtpy_view, null);
        TextView tvEmpty = (TextView) mEmptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("没有匹配到相应的规格");
        mMatchSpecAdapter.setEmptyView(mEmptyView);

        mMatchSpecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-choice toggle: a click on a new row checks it and unchecks all others,
                // and a repeat click flips it. Example: clicking row 2 checks it and sets
                // lastCheckPos to 2; clicking it again unchecks it; a third click finds it
                // unchecked and checks it again.
                for (int i = 0; i < mMatchSpeces.size(); i++) {
                    if (position == i && lastCheckPos != position) {//首次
                        mMatchSpeces.get(i).isCheck = true;
                    } else if (position == i && !mMatchSpeces.get(i).isCheck) {
                        mMatchSpeces.get(i).isCheck = true;
                    } else if (position == i && mMatchSpeces.get(i).isCheck) {
                        mMatchSpeces.get(i).isCheck = false;
                    } else {
                        mMatchSpeces.get(i).isCheck = false;
                    }
                }
                // Holds the checked row, or a new empty item when the click left nothing checked.
                mMatchSpecItem = getCheckItem();
                mMatchSpecAdapter.notifyDataSetChanged();
                lastCheckPos = position;
            }
        });
    }

    /**
     * Called by every tag listener so a list row and tag picks are never both active; it skips the
     * refresh when the list is empty.
     */
    private void setRvNoCheck() {
        if (mMatchSpeces.size() > 0) {
            for (int i = 0; i < mMatchSpeces.size(); i++) {
                mMatchSpeces.get(i).isCheck = false;
            }
            mMatchSpecAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的规格
     */
    public MatchSpecItem getCheckItem() {
        MatchSpecItem item = new MatchSpecItem();
        for (MatchSpecItem mMatchSpec : mMatchSpeces) {
            if (mMatchSpec.isCheck) {
                return mMatchSpec;
            }
        }
        return item;
    }

    /**
     * True when any row in mMatchSpeces is checked; the done button uses it to prefer a row over
     * tag picks.
     */
    public boolean hasCheckItem() {
        for (MatchSpecItem mMatchSpec : mMatchSpeces) {
            if (mMatchSpec.isCheck) {
                return true;
            }
        }
        return false;
    }


    private void initWater() {
        //标签
        mWaterTagAdapter = new ChooseCategoryToSepcTagAdapter(mActivity);
        //设置tag模式为单选模式
        mFtlSpecWater.setTagCheckedMode(1);
        mFtlSpecWater.setAdapter(mWaterTagAdapter);
        // Reads the first selected position; an empty selection resets the water id to 0 and the
        // title to null, which the done button counts as not chosen. Any checked row is then
        // unchecked.
        mFtlSpecWater.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    CategoryOrSpec item = (CategoryOrSpec) parent.getAdapter().getItem(selectedList.get(0));
                    mMatchSpecItemTemp.waterId = item.getId();
                    mMatchSpecItemTemp.waterTitle = item.getTitle();
                } else {
                    mMatchSpecItemTemp.waterId = 0;
                    mMatchSpecItemTemp.waterTitle = null;
                }
                setRvNoCheck();
            }
        });
    }


    private void initColor() {
        //标签
        mColorTagAdapter = new ChooseCategoryToSepcTagAdapter(mActivity);
        //设置tag模式为单选模式
        mFtlSpecColor.setTagCheckedMode(1);
        mFtlSpecColor.setAdapter(mColorTagAdapter);
        // Same pattern as the water row, filling the color fields of the tag-built item.
        mFtlSpecColor.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    CategoryOrSpec item = (CategoryOrSpec) parent.getAdapter().getItem(selectedList.get(0));
                    mMatchSpecItemTemp.colorId = item.getId();
                    mMatchSpecItemTemp.colorTitle = item.getTitle();
                } else {
                    mMatchSpecItemTemp.colorId = 0;
                    mMatchSpecItemTemp.colorTitle = null;
                }
                setRvNoCheck();
            }
        });
    }


    private void initSize() {
        //标签
        mSizeTagAdapter = new ChooseCategoryToSepcTagAdapter(mActivity);
        //设置tag模式为单选模式
        mFtlSpecSize.setTagCheckedMode(1);
        mFtlSpecSize.setAdapter(mSizeTagAdapter);
        // Same pattern as the water row, filling the size fields; for non-bracelet products this
        // row has no tags.
        mFtlSpecSize.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    CategoryOrSpec item = (CategoryOrSpec) parent.getAdapter().getItem(selectedList.get(0));
                    mMatchSpecItemTemp.sizeId = item.getId();
                    mMatchSpecItemTemp.sizeTitle = item.getTitle();
                } else {
                    mMatchSpecItemTemp.sizeId = 0;
                    mMatchSpecItemTemp.sizeTitle = null;
                }
                setRvNoCheck();
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Done requires a checked row or at least one non-zero id in the tag-built item, otherwise
        // it shows a toast. A checked row wins over tag picks. The result goes to mFragCallBack
        // with code 8 under MATCH_SPEC_ITEM_FLAG, and goBack then clears the rows and hides the
        // fragment.
        mTvRight1.setOnClickListener(new View.OnClickListener() {//完成
            @Override
            public void onClick(View v) {
                if (!hasCheckItem() && (mMatchSpecItemTemp == null
                        || (mMatchSpecItemTemp.waterId == 0
                        && mMatchSpecItemTemp.colorId == 0
                        && mMatchSpecItemTemp.sizeId == 0))) {
                    ToastUtils.toastCenter("请先选择规格");
                } else {
                    if (hasCheckItem()) {
                        mMatchSpecItem = getCheckItem();
                    } else {
                        if (mMatchSpecItemTemp != null) {
                            mMatchSpecItem = mMatchSpecItemTemp;
                        }
                    }
                    if (mFragCallBack != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(MATCH_SPEC_ITEM_FLAG, mMatchSpecItem);
                        mFragCallBack.callBack(8, bundle);
                    }
                    goBack();
                }

            }
        });
    }

    /**
     * Stores the given fragment in toFrag.
     */
    public void setFrag(Fragment toFrag) {
        this.toFrag = toFrag;
    }

    /**
     * Sets the name that goBack passes to FragHelper when hiding this fragment.
     */
    public void setTargetClassName(String mClassName) {
        this.className = mClassName;
    }
}
