/*
 * The 已借出 tab. It asks for the KIND_JIECHU list and shows it with a single-layout EditModeAdapter.
 * The select footer, labelled "打印", only shows toast messages. The class does not implement
 * EditModeListener, so the home fragment never puts it into edit mode.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.os.Bundle;

import com.telmeren.base.rv_adapter.EditModeAdapter;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.SelectFooter;
import com.calvono.qihuo.R;

//――已借出
public class ProductManagerYiJieChuFragment extends ProductManagerListFragment<EditModeAdapter> {
    public static ProductManagerYiJieChuFragment By(boolean isAgent, int storeId) {
        ProductManagerYiJieChuFragment f = new ProductManagerYiJieChuFragment();
        Bundle b = new Bundle();
        b.putBoolean("is_agent_flag", isAgent);
        b.putInt("store_id_flag", storeId);
        // KIND_JIECHU picks the lent-out list and the result event that the base class listens
        // for.
        b.putInt("K_KIND", StoresProductManager.KIND_JIECHU);
        f.setArguments(b);
        return f;
    }

    EditModeAdapter editModeAdapter;

    {
        // Created in the instance initializer, so the adapter exists before the base class calls
        // setNormalAdapter.
        editModeAdapter = new EditModeAdapter(R.layout.item_product_manager_yijiechu);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.f_product_manager_list_yijiechu;
    }


    @Override
    protected EditModeAdapter setNormalAdapter() {
        return editModeAdapter;
    }

    SelectFooter selectFooter;
    /**
     * Both footer callbacks are placeholders that only show a message; select-all does not change
     * the adapter.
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
        // The footer is stored and connected to the listener through SelectFooter.By.
        SelectFooter.By(selectFooter, selectFooterLinstener);

    }

}
