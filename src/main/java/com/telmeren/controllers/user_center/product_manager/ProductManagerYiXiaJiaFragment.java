/*
 * Shows a product list whose arguments fix the kind to StoresProductManager.KIND_XIAJIA, with an
 * edit mode for checking items and sending them in bulk. The footer's main button sends the
 * checked items to BatchShangJia, and its more-menu 删除 entry sends them to BatchDelete. Each
 * request first registers a one-shot receiver with Once, and that receiver closes the loading
 * dialog, removes returned items and pops the fragment stack. onDestroy detaches both receivers
 * with Off.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.os.Bundle;
import android.view.View;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.EditModeAdapter;
import com.telmeren.dialog.common.EditMoreDialog;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.SelectFooter;
import com.calvono.qihuo.R;

import java.util.List;

public class ProductManagerYiXiaJiaFragment extends ProductManagerListFragment<EditModeAdapter>
        implements ProductManagerListFragment.EditModeListener {

    public static final String EVENT_PiLiang_ShanChu = "EVENT_PiLiang_ShanChu";

    /**
     * Puts the agent flag and store id into the arguments under is_agent_flag and store_id_flag,
     * and always sets K_KIND to KIND_XIAJIA.
     */
    public static ProductManagerYiXiaJiaFragment By(boolean isAgent, int storeId) {
        ProductManagerYiXiaJiaFragment fragment = new ProductManagerYiXiaJiaFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_agent_flag", isAgent);
        bundle.putInt("store_id_flag", storeId);
        bundle.putInt("K_KIND", StoresProductManager.KIND_XIAJIA);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * setNormalAdapter returns this instance, and the footer listener and both receivers use the
     * same object.
     */
    EditModeAdapter editModeAdapter = new EditModeAdapter(R.layout.item_product_manager_yixiajia);

    SelectFooter selectFooter;

    @Override
    protected EditModeAdapter setNormalAdapter() {
        return editModeAdapter;
    }

    @Override
    public void setSelectFooter(SelectFooter selectFooter) {
        this.selectFooter = selectFooter;
        // changeModeEdit uses selectFooter directly, so this must run before edit mode is first
        // toggled.
        SelectFooter.By(selectFooter, selectFooterListener);
    }

    @Override
    public void changeModeEdit(boolean edit) {
        selectFooter.setVisibility(edit ? View.VISIBLE : View.GONE);
        editModeAdapter.setEditMode(edit);
        // While editing, pull-to-refresh is off and the sort bar hidden; passing false restores
        // both and hides the footer.
        getSrlRefresh().setEnabled(!edit);
        getSortAndSelect().setVisibility(edit ? View.GONE : View.VISIBLE);
    }

//删除||上架
    SelectFooter.SelectFooterListener selectFooterListener = new SelectFooter.SelectFooterListener("上架") {
        @Override
        public void onSelectAll(boolean selectAll) {
            editModeAdapter.selectAll(selectAll);
        }

        @Override
        public void onHandle() {
            List<MapOption> options = editModeAdapter.getCheckItems();
            // When this check holds, only a toast appears and no loading dialog or request starts.
            if (O.iE(options)) {
                ToastUtils.msg("未选择要操作的项目");
                return;
            }
            LoadingDialogHelper.load();
            // Registering before the batch call means a result emitted during that call still
            // reaches the receiver.
            StoresProductManager.Once("EVENT_BATCH_SHANGJIA", whenBatchShangJia);
            StoresProductManager.BatchShangJia(options);
        }

        @Override
        public void setEditMoreItems(List<EditMoreDialog.EditMoreItem> items) {
            items.add(new EditMoreDialog.EditMoreItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<MapOption> options = editModeAdapter.getCheckItems();
                    if (O.iE(options)) {
                        ToastUtils.msg("未选择要操作的项目");
                        return;
                    }
                    ToastUtils.msg("批量删除");
                    LoadingDialogHelper.load();
                    StoresProductManager.Once("EVENT_BATCH_DELETE", whenBatchDelete);
                    // Delete also sends isAgent() and getStoreId(), while BatchShangJia gets only
                    // the items.
                    StoresProductManager.BatchDelete(isAgent(), getStoreId(), options);
                }
            }));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.f_product_manager_list_yixiajia;
    }

    private final EventReceiver whenBatchDelete = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            List<MapOption> datas = options.list();
            // Only the toast text depends on the returned list; deletion, stack pop and refresh
            // run in every case.
            ToastUtils.msg(O.iE(datas) ? "删除失败" : "删除成功");
            LoadingDialogHelper.complete();
            editModeAdapter.deleteItems(datas);
            FragmentStackManager.getInstance(getActivity()).KeyDownBack();
            autoRefresh();
        }
    };

    private final EventReceiver whenBatchShangJia = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            List<MapOption> datas = options.list();
            // Unlike delete, items are removed and the stack popped only when this check on the
            // returned list holds; the loading dialog closes in both branches.
            if (O.iNE(datas)) {
                ToastUtils.msg("上架成功");
                editModeAdapter.deleteItems(datas);
                FragmentStackManager.getInstance(getActivity()).KeyDownBack();
            } else {
                ToastUtils.msg("上架失败");
            }
            LoadingDialogHelper.complete();
        }
    };

    @Override
    public void onDestroy() {
        StoresProductManager.Off("EVENT_BATCH_DELETE", whenBatchDelete);
        StoresProductManager.Off("EVENT_BATCH_SHANGJIA", whenBatchShangJia);
        super.onDestroy();
    }
}
