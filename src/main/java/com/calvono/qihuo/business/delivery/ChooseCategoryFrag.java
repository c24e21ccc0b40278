/*
 * Lets the user pick a two-level product category and hands the choice back to the caller.
 * reqeustDatas loads the category tree and fills one single-choice FlowTagLayout with the
 * top-level categories; choosing one fills a second layout with its children. Every tag change is
 * written into mMatchCategoryItemTemp and clears any checked row in rvCategory. The done button
 * requires both a parent and a child title before it sends mMatchCategoryItemTemp through
 * mFragCallBack and hides the fragment with FragHelper, using targetName. A selection supplied by
 * the caller is re-applied after each successful load and each time the fragment is shown again.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.adpter.ChooseCategoryToSepcTagAdapter;
import com.calvono.qihuo.business.release_product.adpter.MatchCategoryAdapter;
import com.calvono.qihuo.business.release_product.dto.MatchCategoryItem;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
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

public class ChooseCategoryFrag extends BaseFragment {
    /**
     * Request code given to mFragCallBack.callBack, so the receiver can tell this result apart
     * from others.
     */
    public static final int REQUEST_CATEGORY_FLAG = 6;

    /**
     * Bundle key under which the chosen MatchCategoryItem is stored as a Parcelable.
     */
    public static final String MATCH_CATEGORY_ITEM_FLAG = "match_category_item_flag";
    private static final String TARGET_CLASS_NAME_FLAG = "TARGET_CLASS_NAME_FLAG";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.ftl_category_parent)
    FlowTagLayout ftlCategoryParent;
    @BindView(R.id.ftl_category_child)
    FlowTagLayout ftlCategoryChild;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView tvRight1;
    @BindView(R.id.tv_shape_hint)
    TextView tvShapeHint;
    @BindView(R.id.fl_category_child)
    FrameLayout flCategoryChild;

    /**
     * Top-level categories, taken as the children of the first root in the response; index i here
     * is tag position i in ftlCategoryParent, because mParentTagAdapter is filled from this list.
     */
    List<CategoryOrSpec> mCategories;
    private Fragment toFrag;
    ChooseCategoryToSepcTagAdapter mParentTagAdapter;
    ChooseCategoryToSepcTagAdapter mChildTagAdapter;
    MatchCategoryAdapter mMatchCategoryAdapter;
    List<MatchCategoryItem> mMatchCategories;
    String lastProductTitle;
    /**
     * Set when the category request answers with a non-success code; onHiddenChanged then retries
     * the request instead of re-applying the caller's selection.
     */
    private boolean netRequsetError;

    /**
     * Selection handed in by the caller; it is only read here, to preselect tags.
     */
    private MatchCategoryItem mMatchCategoryItem;
    /**
     * Working selection that tag listeners edit and the done button returns; it is created in
     * initDatasBeforeViews, so it exists before any listener can fire.
     */
    private MatchCategoryItem mMatchCategoryItemTemp;

    /**
     * Row last clicked in rvCategory, -1 before any click; comparing against it lets a second
     * click on the same row toggle that row off.
     */
    private int lastCheckPos = -1;
    private String categoryTree;  //商品分类

    private String productTitle;  //产品名称做联想分类用

    private boolean isEditMode;

    public static ChooseCategoryFrag getInstance() {
        ChooseCategoryFrag f = new ChooseCategoryFrag();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
            if (!netRequsetError) {
                if (mMatchCategoryItem != null && !StringUtils.isEmpty(mMatchCategoryItem.parentTitle)) {
                    matchBottomTabs(mMatchCategoryItem);
                }
            } else {
                reqeustDatas();
            }
        }
    }

    public void setCategoryItem(MatchCategoryItem item) {
        mMatchCategoryItem = item;
    }

    public void setTitleAndCategoryItem(boolean isEditMode, String title, MatchCategoryItem item) {
        this.isEditMode = isEditMode;
        this.productTitle = title;
        mMatchCategoryItem = item;
    }

    /**
     * Only this overload sets categoryTree, which NoOpeMatch needs in edit mode; the setters only
     * store values, which take effect on the next load or the next time the fragment is shown.
     */
    public void setTitleAndCategoryItem(boolean isEditMode, String title, MatchCategoryItem item, String categoryTree) {
        this.isEditMode = isEditMode;
        this.productTitle = title;
        mMatchCategoryItem = item;
        this.categoryTree = categoryTree;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_frag_choose_category;
    }

    /**
     * Clears the checks in both tag layouts and keeps productTitle in lastProductTitle before
     * hiding toward targetName.
     */
    private void goBack() {
        //页面隐藏时，重置数据
        ftlCategoryParent.clearAllOption();
        ftlCategoryChild.clearAllOption();

        lastProductTitle = productTitle;
        Logger.e("targetName:" + targetName);
        FragHelper.getInstance().hideFrag(mActivity, this, targetName);
    }

    /**
     * Hides without clearing either tag layout; the done button calls this after the result has
     * been delivered.
     */
    private void goBack1() {
        FragHelper.getInstance().hideFrag(mActivity, this, targetName);
    }


    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mMatchCategoryItemTemp = new MatchCategoryItem();

        mCategories = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        // The loading indicator is shown before view setup; reqeustDatas shows it again, and the
        // response handler hides it.
        mActivity.visibleLoading();
        super.initDatasAfterViews();
        tvTitle.setText("选择分类");
        tvRight1.setVisibility(View.VISIBLE);
        tvRight1.setText("完成");
        tvRight1.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
        tvRight1.setTextSize(16f);
        tvRight1.setPadding(DensityUtils.dp2px(25), DensityUtils.dp2px(10),
                DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        // The adapters must exist before reqeustDatas, because its response handler fills
        // mParentTagAdapter and matchBottomTabs fills mChildTagAdapter.
        initRv();
        initFtlParent();
        initFtlChild();
        reqeustDatas();
    }

    /**
     * Fetches the category tree. On success it replaces mCategories with the first root's
     * children, refills the parent tags and re-applies mMatchCategoryItem; on failure it sets
     * netRequsetError. Both branches then hide the loading indicator.
     */
    private void reqeustDatas() {
        mActivity.visibleLoading();
        Logger.e("title:" + productTitle);

        RetrofitFactory.getService(ProductCategoryService.class)
                .getRxCategories()
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<CategoryOrSpec>>() {
                    @Override
                    public void onHandleResponse(int code, List<CategoryOrSpec> categories) {
                        if (StatusUtils.isSuccess(code)) {
                            mCategories.clear();
                            List<CategoryOrSpec> children = categories.get(0).getChildren();
                            mCategories.addAll(children);
                            //初始化底部tab后匹配上一次选中的分类
                            mParentTagAdapter.clearAndAddAll(mCategories);
                            if (mMatchCategoryItem != null) {
                                matchBottomTabs(mMatchCategoryItem);
                            }
                        } else {
                            netRequsetError = true;
                        }
                        mActivity.hideLoading();
                    }
                });
    }

    /**
     * Works only in edit mode when categoryTree and productTitle are both non-empty. Each parent
     * tag whose trimmed title occurs inside the trimmed categoryTree is checked and the others are
     * unchecked. For a checked parent, the child tags are reloaded from mCategories.get(i) and
     * matched the same way. For example, a categoryTree containing both "Fruit" and "Apple" checks
     * those two tags and copies their ids and titles into mMatchCategoryItemTemp.
     */
    void NoOpeMatch() {
        if (isEditMode && !StringUtils.isEmpty(categoryTree) && !StringUtils.isEmpty(productTitle)) {

            if (ftlCategoryParent != null) {
                // The loop runs over the laid-out tag views, and i also indexes mCategories, so
                // both lists must have the same order and length.
                for (int i = 0; i < ftlCategoryParent.getChildCount(); i++) {
                    CategoryOrSpec categoryItem = (CategoryOrSpec) ftlCategoryParent.getAdapter().getItem(i);
                    CategoryOrSpec categoryItem1;
                    if (categoryTree.trim().contains(categoryItem.getTitle().trim())) {
                        ftlCategoryParent.checkItem(i);
                        mMatchCategoryItemTemp.parentTitle = categoryItem.getTitle();
                        mMatchCategoryItemTemp.parentId = categoryItem.getId();
                        tvShapeHint.setVisibility(View.VISIBLE);
                        //子分类
                        mChildTagAdapter.clearAndAddAll(mCategories.get(i).getChildren());
                        for (int k = 0; k < ftlCategoryChild.getChildCount(); k++) {
                            categoryItem1 = (CategoryOrSpec) ftlCategoryChild.getAdapter().getItem(k);
                            if (categoryTree.trim().contains(categoryItem1.getTitle().trim())) {
                                Logger.e("child-exist");
                                ftlCategoryChild.checkItem(k);
                                mMatchCategoryItemTemp.childTitle = categoryItem1.getTitle();
                                mMatchCategoryItemTemp.childId = categoryItem1.getId();
                            } else {
                                ftlCategoryChild.unCheckItem(k);
                            }
                        }
                    } else {
                        ftlCategoryParent.unCheckItem(i);
                    }
                }
            }
        }
    }
//********************匹配功能去掉
    private void matchCategories() {
        for (CategoryOrSpec c : mCategories) {
            if (c.getChildren() != null) {
                for (CategoryOrSpec child : c.getChildren()) {
                    if (productTitle.contains(child.getTitle())) {
                        mMatchCategories.add(new MatchCategoryItem(c.getId(), child.getId(), c.getTitle(), child.getTitle()));
                        continue;
                    }
                    //模糊匹配(不区分左右两边的汉字)
                    if (child.getTitle().length() == 2) {
                        if (productTitle.contains(child.getTitle().substring(0, 1))
                                || productTitle.contains(child.getTitle().substring(1))) {
                            mMatchCategories.add(new MatchCategoryItem(c.getId(), child.getId(), c.getTitle(), child.getTitle()));
                            continue;
                        }
                    }
                    if (child.getTitle().length() == 4) {
                        if (productTitle.contains(child.getTitle().substring(0, 2))
                                || productTitle.contains(child.getTitle().substring(2))) {
                            mMatchCategories.add(new MatchCategoryItem(c.getId(), child.getId(), c.getTitle(), child.getTitle()));
                            continue;
                        }
                    }
                    if (child.getTitle().length() == 5) {
                        if (productTitle.contains(child.getTitle().substring(0, 3))
                                || productTitle.contains(child.getTitle().substring(3))) {
                            mMatchCategories.add(new MatchCategoryItem(c.getId(), child.getId(), c.getTitle(), child.getTitle()));
                            continue;
                        }
                    }
                }
            }
        }
        Logger.e("size---:" + mMatchCategories.size());
        //未匹配到子分类匹配一级分类
        if (mMatchCategories.size() == 0) {
            for (CategoryOrSpec c : mCategories) {
                if (productTitle.contains(c.getTitle())) {
                    mMatchCategories.add(new MatchCategoryItem(c.getId(), 0, c.getTitle(), null));
                    continue;
                }
                if (c.getTitle().length() == 2) {
                    if (productTitle.contains(c.getTitle().substring(0, 1))
                            || productTitle.contains(c.getTitle().substring(1))) {
                        mMatchCategories.add(new MatchCategoryItem(c.getId(), 0, c.getTitle(), null));
                        continue;
                    }
                }
                if (c.getTitle().length() == 4) {
                    if (productTitle.contains(c.getTitle().substring(0, 2))
                            || productTitle.contains(c.getTitle().substring(2))) {
                        mMatchCategories.add(new MatchCategoryItem(c.getId(), 0, c.getTitle(), null));
                        continue;
                    }
                }
                // At this level a five-character title "ABCDE" is tested on "AB" or "DE".
                if (c.getTitle().length() == 5) {
                    if (productTitle.contains(c.getTitle().substring(0, 2))
                            || productTitle.contains(c.getTitle().substring(3))) {
                        mMatchCategories.add(new MatchCategoryItem(c.getId(), 0, c.getTitle(), null));
                        continue;
                    }
                }
            }
        }
        Logger.e("size:" + mMatchCategories.size());

        // Rows are 45dp each, up to three: 0 or 1 row gives 45dp, 2 rows give 90dp, and 3 or more
        // give 135dp.
        if (mMatchCategories.size() == 0 || mMatchCategories.size() == 1) {
            ViewGroup.LayoutParams layoutParams = rvCategory.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(45);
            rvCategory.setLayoutParams(layoutParams);
        } else if (mMatchCategories.size() == 2) {
            ViewGroup.LayoutParams layoutParams = rvCategory.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(90);
            rvCategory.setLayoutParams(layoutParams);
        } else if (mMatchCategories.size() >= 3) {
            ViewGroup.LayoutParams layoutParams = rvCategory.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(135);
            rvCategory.setLayoutParams(layoutParams);
        }

        mMatchCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * 匹配后的上次选中项
     *
     * @param item
     */
    private void matchBottomTabs(MatchCategoryItem item) {
        //重置选中状态
        ftlCategoryParent.clearAllOption();
        ftlCategoryChild.clearAllOption();

        for (int i = 0; i < mCategories.size(); i++) {
            if (mCategories.get(i).getId() == item.parentId) {
                ftlCategoryParent.checkItem(i);
                mMatchCategoryItemTemp.parentTitle = mCategories.get(i).getTitle();
                mMatchCategoryItemTemp.parentId = mCategories.get(i).getId();
                //再选择二级分类
                if (mCategories.get(i).getChildren() != null) {
                    tvShapeHint.setVisibility(View.VISIBLE);
                    mChildTagAdapter.clearAndAddAll(mCategories.get(i).getChildren());
                    for (int i1 = 0; i1 < mCategories.get(i).getChildren().size(); i1++) {
                        if (mCategories.get(i).getChildren().get(i1).getId() == item.childId) {
                            ftlCategoryChild.checkItem(i1);
                            mMatchCategoryItemTemp.childTitle = mCategories.get(i).getChildren().get(i1).getTitle();
                            mMatchCategoryItemTemp.childId = mCategories.get(i).getChildren().get(i1).getId();
                        }
                    }
                }
            }
        }


    }

    /**
     * 初始rv
     */
    private void initRv() {
        // The list is created here and shared with the adapter, so matchCategories and the click
        // handler change the rows in place and then call notifyDataSetChanged.
        mMatchCategories = new ArrayList<>();
        rvCategory.setLayoutManager(new LinearLayoutManager(mActivity));
        mMatchCategoryAdapter = new MatchCategoryAdapter(R.layout.app_frag_choose_category_rv_match_category_item, mMatchCategories);
        rvCategory.setAdapter(mMatchCategoryAdapter);
        //添加自定义占位布局
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.app_frag_choose_category_match_category_emtpy_view, null);
        // BaseQuickAdapter shows this view while the list is empty.
        mMatchCategoryAdapter.setEmptyView(emptyView);

        mMatchCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row is checked if it differs from lastCheckPos; otherwise it is
                // toggled. Every other row is unchecked. Trace: clicking row 1 three times in a
                // row checks it, unchecks it, then checks it again.
                for (int i = 0; i < mMatchCategories.size(); i++) {
                    if (position == i && lastCheckPos != position) {
                        mMatchCategories.get(i).isCheck = true;
                    } else if (position == i && !mMatchCategories.get(i).isCheck) {
                        mMatchCategories.get(i).isCheck = true;
                    } else if (position == i && mMatchCategories.get(i).isCheck) {
                        mMatchCategories.get(i).isCheck = false;
                    } else {
                        mMatchCategories.get(i).isCheck = false;
                    }
                }
                Logger.e("result:" + hasCheckItem());

                mMatchCategoryAdapter.notifyDataSetChanged();
                // This is updated after the loop, so the comparison above always uses the previous
                // click.
                lastCheckPos = position;
            }
        });
    }

    /**
     * Returns the first checked suggestion row, or null when none is checked; with the click logic
     * above, at most one row is checked.
     */
    public MatchCategoryItem getCheckItem() {
        for (MatchCategoryItem item : mMatchCategories) {
            if (item.isCheck) {
                return item;
            }
        }
        return null;
    }

    public boolean hasCheckItem() {
        for (MatchCategoryItem item : mMatchCategories) {
            if (item.isCheck) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化一级分类的标签布局
     */
    private void initFtlParent() {
        // Single-check mode: selectedList holds at most one tag position, and it is empty when the
        // tag is unchecked.
        mParentTagAdapter = new ChooseCategoryToSepcTagAdapter(mActivity);
        ftlCategoryParent.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        ftlCategoryParent.setAdapter(mParentTagAdapter);
        ftlCategoryParent.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                CategoryOrSpec item;
                // Choosing a parent resets the child fields, so a child of the previous parent can
                // never be sent with the new one. The child tags are then refilled, or emptied
                // along with the hint when the parent has no children.
                if (selectedList != null && selectedList.size() > 0) {
                    Logger.e("1");
                    item = (CategoryOrSpec) parent.getAdapter().getItem(selectedList.get(0));
                    mMatchCategoryItemTemp.parentId = item.getId();
                    mMatchCategoryItemTemp.parentTitle = item.getTitle();
                    mMatchCategoryItemTemp.childId = 0;
                    mMatchCategoryItemTemp.childTitle = "";
                    if (item.getChildren() != null) {
                        Logger.e("1-1");
                        tvShapeHint.setVisibility(View.VISIBLE);
                        mChildTagAdapter.clearAndAddAll(item.getChildren());
                    } else {
                        Logger.e("1-2");
                        //任意选择一级菜单后移除提示
                        tvShapeHint.setVisibility(View.GONE);
                        mChildTagAdapter.clear();
                    }
                } else {
                    Logger.e("2-1");
                    // Unchecking the parent clears the whole working selection, so done will ask
                    // for both levels again.
                    mMatchCategoryItemTemp.parentId = 0;
                    mMatchCategoryItemTemp.parentTitle = "";
                    mMatchCategoryItemTemp.childId = 0;
                    mMatchCategoryItemTemp.childTitle = "";
                    //任意取消选择一级菜单后移除提示
                    tvShapeHint.setVisibility(View.GONE);
                    mChildTagAdapter.clear();
                }
                // A tag choice overrides any suggestion row, so all rows are unchecked.
                setRvNoCheck();
            }
        });
    }

    //选择一级分类或二级分类时, 取消匹配的选中项rv
    private void setRvNoCheck() {
        // The adapter is refreshed only when there are rows to uncheck.
        if (mMatchCategories.size() > 0) {
            for (int i = 0; i < mMatchCategories.size(); i++) {
                mMatchCategories.get(i).isCheck = false;
            }
            mMatchCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化二级分类的标签布局
     */
    private void initFtlChild() {
        // Child tags only change the child half of mMatchCategoryItemTemp; unchecking a child sets
        // it back to 0 and an empty title, so done asks for a child again.
        mChildTagAdapter = new ChooseCategoryToSepcTagAdapter(mActivity);
        ftlCategoryChild.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        ftlCategoryChild.setAdapter(mChildTagAdapter);
        ftlCategoryChild.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                CategoryOrSpec item;
                if (selectedList != null && selectedList.size() > 0) {
                    item = (CategoryOrSpec) parent.getAdapter().getItem(selectedList.get(0));
                    mMatchCategoryItemTemp.childId = item.getId();
                    mMatchCategoryItemTemp.childTitle = item.getTitle();
                } else {
                    mMatchCategoryItemTemp.childId = 0;
                    mMatchCategoryItemTemp.childTitle = "";
                }
                setRvNoCheck();
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Checks the parent title first, then the child title, showing a centred toast when either
        // is empty. Otherwise mMatchCategoryItemTemp is parcelled under MATCH_CATEGORY_ITEM_FLAG,
        // sent to the callback if one is set, and the fragment hides itself without clearing the
        // tags.
        tvRight1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (StringUtils.isEmpty(mMatchCategoryItemTemp.parentTitle)) {
                    ToastUtils.toastCenter("需选择一级分类和二级分类");
                } else if (StringUtils.isEmpty(mMatchCategoryItemTemp.childTitle)) {
                    ToastUtils.toastCenter("需选择二级分类");
                } else {
                    bundle.putParcelable(MATCH_CATEGORY_ITEM_FLAG, mMatchCategoryItemTemp);
                    if (mFragCallBack != null) {
                        mFragCallBack.callBack(REQUEST_CATEGORY_FLAG, bundle);
                    }
                    goBack1();
                }
            }
        });
    }

    public void setFrag(Fragment fragment) {
        this.toFrag = fragment;
    }

    /**
     * Name passed to FragHelper.hideFrag by both hide methods; it is null until setTargetClassName
     * is called.
     */
    private String targetName;

    public void setTargetClassName(String name) {
        this.targetName = name;
    }
}
