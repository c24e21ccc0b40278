/*
 * Shows a two-pane category picker: the left list holds an "all" row plus the first-level
 * categories, and the right grid shows the entries under the chosen left row. CategoryController
 * fetches the categories once. Its callback keeps the raw tree in mLeftCategoriesTemp, fills
 * mLeftCategories, and builds the right grid from the starting position given to getInstance.
 * Tapping a grid entry returns its id under CATEGORY_ID_FLAG through the fragment callback and
 * closes the picker. The search bar opens a product search page, and the back icon closes the
 * picker.
 */
package com.calvono.qihuo.business.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.controller.CategoryController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.fragment.product.ProductSearchFrag;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.helper.FragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description：行情左边的分类
 */

public class CategoryFrag extends BaseFragment
{
    /**
     * Bundle key for the chosen id; the grid's "all" entry returns 0 or the id of the selected
     * first-level category.
     */
    public final static String CATEGORY_ID_FLAG = "category_id_flag";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_search)
    ColorLinearLayout mllSearch;
    @BindView(R.id.rv_category_left)
    RecyclerView mRvCategoryLeft;
    @BindView(R.id.rv_category_right)
    RecyclerView mRvCategoryRight;
    MarketCategoryAdapter mLeftAdapter;
    private CategoryRightAdatper mRightAdapter;
    private ProductSearchFrag mProductSearchFrag;
    private CategoryController mController;
    /**
     * Starting left row, read from the arguments in onAttach; it sets both the highlighted row and
     * the first right grid, so 0 means the "all" view.
     */
    private int pos;
    /**
     * Raw tree from the controller; only its first element is read, and that element's children
     * are the first-level categories.
     */
    private List<CategoryOrSpec> mLeftCategoriesTemp;
    /**
     * Index 0 is the added "all" entry and index i holds root child i-1, which is why the
     * right-grid code subtracts one.
     */
    private List<CategoryOrSpec> mLeftCategories;
    private List<CategoryOrSpec> mRightCategories;
    private static final String POS_FLAG = "pos_flag";


    public static CategoryFrag getInstance(int pos)
    {
        CategoryFrag frag = new CategoryFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(POS_FLAG, pos);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (getArguments() != null)
        {
            pos = getArguments().getInt(POS_FLAG);
            Logger.e("pos:" + pos);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frag_categories_from_home;
    }

    @Override
    protected void initDatasAfterViews()
    {
        super.initDatasAfterViews();
        mController = new CategoryController();

        initLeftRv();
        initRightRv();
    }

    private void initLeftRv()
    {
        mLeftCategoriesTemp = new ArrayList<>();
        mLeftCategories = new ArrayList<>();
        mLeftAdapter = new MarketCategoryAdapter(R.layout.item_category_left, mLeftCategories);
        mRvCategoryLeft.setLayoutManager(new LinearLayoutManager(mActivity));

        mRvCategoryLeft.setAdapter(mLeftAdapter);
        mLeftAdapter.setCheckPos(pos);
        // The request starts after the adapter is attached, so the callback refills the same list
        // the adapter holds and only has to notify it.
        mController.getCategories(this, new CallBackReturnListByCode<CategoryOrSpec>()
        {
            @Override
            public void callBack(int code, List<CategoryOrSpec> array)
            {
                // On failure nothing is filled, so both panes stay empty.
                if (StatusUtils.isSuccess(code))
                {
                    mLeftCategoriesTemp.clear();
                    mLeftCategoriesTemp.addAll(array);

                    mLeftCategories.clear();
                    mLeftCategories.add(new CategoryOrSpec(0, "全部"));

                    mLeftCategories.addAll(array.get(0).getChildren());

                    mLeftAdapter.notifyDataSetChanged();

                    // The right grid needs mRightCategories and mRightAdapter from initRightRv, so
                    // this must run after both init calls in initDatasAfterViews.
                    initRightDatas(pos);
                }
            }
        });

        mRvCategoryLeft.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                Logger.e("left-onItemClick-2");
                initRightDatas(position);
            }
        });
    }

    /**
     * Rebuilds the right grid for left row ps; example: with first-level [A, B] the left list is
     * [all, A, B], ps 0 gives [all (id 0), A, B], and ps 2 gives [all (id of B), B's children],
     * reading B at child index 1; a null children list leaves only the all entry.
     */
    private void initRightDatas(int ps)
    {
        mRightCategories.clear();
        if (ps == 0)
        {
            mRightCategories.add(new CategoryOrSpec(0, "全部"));
            mRightCategories.addAll(mLeftCategoriesTemp.get(0).getChildren());
            Logger.e("AAA:" + mRightCategories.size());
        }
        else
        {
            // left list has an extra "all" entry at index 0, so shift by one
            mRightCategories.add(new CategoryOrSpec(mLeftCategories.get(ps).getId(), "全部"));
            if (mLeftCategoriesTemp.get(0).getChildren().get(ps - 1).getChildren() != null)
            {
                mRightCategories.addAll(mLeftCategoriesTemp.get(0).getChildren().get(ps - 1).getChildren());
            }
        }
        mRightAdapter.notifyDataSetChanged();
    }

    private void initRightRv()
    {
        mRightCategories = new ArrayList<>();
        mRightAdapter = new CategoryRightAdatper(R.layout.item_category_right, mRightCategories);
        mRvCategoryRight.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvCategoryRight.setAdapter(mRightAdapter);
        mRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                CategoryOrSpec spec = mRightCategories.get(position);
                if (spec != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt(CATEGORY_ID_FLAG, spec.getId());
                    mFragCallBack.callBack(requestCode, bundle);
                    back();
                }
            }
        });
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
        mllSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Created on the first tap and reused on later taps.
                if (mProductSearchFrag == null)
                {
                    mProductSearchFrag = ProductSearchFrag.getInstance(true);
                }
                // FragHelper swaps this fragment for the search fragment inside the act_home
                // container.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, CategoryFrag.this, mProductSearchFrag);
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                back();
            }
        });

    }
}
