/*
 * The 全部 tab. It asks for the KIND_QUANBU list and shows it with a multi-layout adapter, which
 * picks one of three item layouts per item. A release button opens AddProductFragment for the same
 * store and agent flag. The select footer's "打印" actions only show toast messages. The class does
 * not implement EditModeListener, so on this tab the home fragment shows no "管理" action and does
 * not switch it into edit mode.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.EventMultiAdapter;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.SelectFooter;
import com.calvono.qihuo.R;

//――全部
public class ProductManagerQuanBuFragment extends ProductManagerListFragment<EventMultiAdapter> {
    /**
     * Static, so every instance shares it. Keys 1, 2 and 3 map to the 已上架, 已下架 and 已借出 item
     * layouts that EventMultiAdapter chooses between.
     */
    private static SparseIntArray layouts = new SparseIntArray();

    static {
        layouts.append(1, R.layout.item_product_manager_yishangjia);
        layouts.append(2, R.layout.item_product_manager_yixiajia);
        layouts.append(3, R.layout.item_product_manager_yijiechu);

    }

    public static ProductManagerQuanBuFragment By(boolean isAgent, int storeId) {
        ProductManagerQuanBuFragment f = new ProductManagerQuanBuFragment();
        Bundle b = new Bundle();
        b.putInt("store_id_flag", storeId);
        b.putBoolean("is_agent_flag", isAgent);
        // Along with the two shared keys, the kind decides which list and which result event this
        // tab uses.
        b.putInt("K_KIND", StoresProductManager.KIND_QUANBU);
        f.setArguments(b);
        return f;
    }


    private EventMultiAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.f_product_manager_list_quanbu;
    }

    {
        // The instance initializer runs during construction, so adapter already exists before the
        // base class asks for it through setNormalAdapter.
        adapter = new EventMultiAdapter(layouts);
    }

    @Override
    protected void initViews() {
        helper
                .setOnClickListener(R.id.iv_delivery_release, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new product page gets this tab's agent flag and store id through the
                        // base-class getters.
                        FragmentStackManager.getInstance(getActivity())
                                .startFragment(R.id.act_home, AddProductFragment.By(isAgent(), getStoreId()));
                    }
                });
    }

    @Override
    protected EventMultiAdapter setNormalAdapter() {
        return adapter;
    }

    SelectFooter selectFooter;
    /**
     * The footer button is labelled "打印"; select-all and the batch action only show toast
     * messages.
     */
    SelectFooter.SelectFooterListener selectFooterLinstener = new SelectFooter.SelectFooterListener("打印") {
        @Override
        public void onSelectAll(boolean selectAll) {
            ToastUtils.msg(selectAll ? "全选" : "全不选");
        }

        @Override
        public void onHandle() {
            ToastUtils.msg("批量操作");
        }
    };


    @Override
    public void setSelectFooter(SelectFooter selectFooter) {
        this.selectFooter = selectFooter;
        // SelectFooter.By connects the footer to the listener; the footer is also stored in the
        // field.
        SelectFooter.By(selectFooter, selectFooterLinstener);
    }


}
