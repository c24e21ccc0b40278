/*
 * Four-column product picker whose EditModeAdapter stays in edit mode, letting the select footer
 * select all items or confirm the checked ones through ProductSelect.GoodsConfirm before going
 * back. Paging, sort and filter state come from ProductSortAndConditionListFragment, and load
 * forwards the page number, keyword, sort field, order and selected options to
 * ProductSelect.LoadProducts. Results and keyword changes return as ProductSelect events,
 * registered from onAttach to onDestroy.
 */
package com.telmeren.controllers.product.select;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.EditModeAdapter;
import com.telmeren.controllers.ProductSortAndConditionListFragment;
import com.telmeren.model.ProductSelect;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.SelectFooter;
import com.calvono.qihuo.R;

import java.util.List;

public class SelectProductFragment extends ProductSortAndConditionListFragment<EditModeAdapter> {
    /**
     * Pushes the search screen into R.id.act_home; the keyword entered there comes back through
     * EVENT_WHEN_SEARCH_KEYWORD.
     */
    private final View.OnClickListener search = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, SelectProductSearchFragment.Create());
        }
    };
    /**
     * One adapter instance is shared by setNormalAdapter, the footer listener and the product
     * receiver, so footer selections act on the list that was loaded.
     */
    EditModeAdapter editModeAdapter = new EditModeAdapter(R.layout.item_common_select_prooduct).setEditMode(true);
    SelectFooter.SelectFooterListener selectFooterListener = new SelectFooter.SelectFooterListener("确定") {
        @Override
        public void onSelectAll(boolean selectAll) {
            editModeAdapter.selectAll(selectAll);
        }

        // When O.iE holds for the checked list, a toast is shown and nothing is confirmed;
        // otherwise the items are confirmed and the fragment goes back.
        @Override
        public void onHandle() {
            List<MapOption> list = editModeAdapter.getCheckItems();
            if (O.iE(list)) {
                ToastUtils.msg("未选择要操作的项目");
                return;
            }
            ProductSelect.GoodsConfirm(list);
            back();
        }
    };

    /**
     * Hands the event's list to finish, then calls editChange on the adapter.
     */
    private final EventReceiver whenSelectProducts = new EventReceiver() {
        @Override
        protected void runWithOptions(final MapOption option) {
            finish(option.list());

            editModeAdapter.editChange();
        }
    };
    private final EventReceiver whenSearchKeyword = new EventReceiver() {
        @Override
        protected void runWithOptions(final MapOption option) {
            helper.setText(R.id.search_key, O.ED(option.string() ,"搜索商品名称或商品编号"));
        }
    };

    public static SelectProductFragment Create() {
        SelectProductFragment fragment = new SelectProductFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        helper.setOnClickListener(R.id.ll_search_top_status_result, search);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_select_product;
    }

    @Override
    protected EditModeAdapter setNormalAdapter() {
        return editModeAdapter;
    }

    @Override
    protected RecyclerView setRecyclerView() {
        return (RecyclerView) helper.getView(R.id.rv);
    }

    @Override
    protected SwipeRefreshLayout setSwipeRefreshLayout() {
        return (SwipeRefreshLayout) helper.getView(R.id.srl);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Four items per row.
        return new GridLayoutManager(mActivity, 4);
    }
    @Override
    protected void load(int pageNumber) {
        ProductSelect.LoadProducts(pageNumber, getKeyword(), getSortBy(), getOrder(), getSelectedOptions());
    }
    @Override
    public void setSelectFooter(final SelectFooter view) {
        SelectFooter.By(view, selectFooterListener);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The keyword event has two receivers: whenSearchKeyword updates the search bar text and
        // getWhenKeyword from the base class handles the keyword for loading. Registration spans
        // onAttach to onDestroy, longer than the view's lifetime.
        ProductSelect.On("EVENT_WHEN_SELECTABLE_PRODUCTS", whenSelectProducts);
        ProductSelect.On("EVENT_WHEN_SEARCH_KEYWORD", whenSearchKeyword);
        ProductSelect.On("EVENT_WHEN_SEARCH_KEYWORD", getWhenKeyword());
    }

    @Override
    public void onDestroy() {
        // Removed in the reverse order of registration.
        ProductSelect.Off("EVENT_WHEN_SEARCH_KEYWORD", getWhenKeyword());
        ProductSelect.Off("EVENT_WHEN_SEARCH_KEYWORD", whenSearchKeyword);
        ProductSelect.Off("EVENT_WHEN_SELECTABLE_PRODUCTS", whenSelectProducts);
        super.onDestroy();
    }
}
