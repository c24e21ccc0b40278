/*
 * The 已上架 tab, and the only page shown that supports the home fragment's edit mode. changeModeEdit
 * shows the select footer and puts the EditModeAdapter into selection mode. It also turns off
 * pull-to-refresh and hides the sort/filter bar. From the footer, "下架" sends the checked items to
 * StoresProductManager.BatchXiaJia, and the extra menu entry "重新上架" sends them to BatchShangJia.
 * Before each request a one-shot receiver is registered; when it fires, it removes the returned
 * items from the list, shows a result message and closes the loading dialog. onDestroy removes
 * both receivers.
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

//――已上架
public class ProductManagerYiShangJiaFragment extends ProductManagerListFragment<EditModeAdapter>
        implements ProductManagerListFragment.EditModeListener {
    public static ProductManagerYiShangJiaFragment By(boolean isAgent, int storeId) {
        ProductManagerYiShangJiaFragment f = new ProductManagerYiShangJiaFragment();
        Bundle b = new Bundle();
        b.putBoolean("is_agent_flag", isAgent);
        b.putInt("store_id_flag", storeId);
        // KIND_SHANGJIA picks the listed-products list and the result event that the base class
        // listens for.
        b.putInt("K_KIND", StoresProductManager.KIND_SHANGJIA);
        f.setArguments(b);
        return f;
    }

    EditModeAdapter editModeAdapter;

    {
        // One adapter serves both the list and the selection state that the batch actions read.
        editModeAdapter = new EditModeAdapter(R.layout.item_product_manager_yishangjia);
    }


    @Override
    protected EditModeAdapter setNormalAdapter() {
        return editModeAdapter;
    }

    SelectFooter selectFooter;
    SelectFooter.SelectFooterListener selectFooterListener = new SelectFooter.SelectFooterListener("下架") {
        @Override
        public void onSelectAll(boolean selectAll) {
            // Select-all in the footer checks or unchecks every row in the adapter.
            editModeAdapter.selectAll(selectAll);
        }

        @Override
        public void onHandle() {
            // If O.iE holds for the checked items, a message says nothing is selected and no
            // request is sent.
            List<MapOption> checkItems = editModeAdapter.getCheckItems();
            if (O.iE(checkItems)) {
                ToastUtils.msg("未选择要操作的项目");
                return;
            }
            // The loading dialog is closed only by whenBatchXiaJia, when the reply event arrives.
            LoadingDialogHelper.load();
            StoresProductManager
                    .Once("EVENT_BATCH_XIAJIA", whenBatchXiaJia);
            StoresProductManager.BatchXiaJia(checkItems);
        }

        @Override
        public void setEditMoreItems(List<EditMoreDialog.EditMoreItem> editMoreItems) {
            // Adds a "重新上架" entry to the footer's extra menu; it follows the same check, load and
            // register-then-send steps as 下架, but for the other batch action.
            editMoreItems.add(new EditMoreDialog.EditMoreItem("重新上架", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<MapOption> checkItems = editModeAdapter.getCheckItems();
                    if (O.iE(checkItems)) {
                        ToastUtils.msg("未选择要操作的项目");
                        return;
                    }
                    LoadingDialogHelper.load();
                    StoresProductManager
                            .Once("EVENT_BATCH_SHANGJIA", whenBatchShangJia);
                    StoresProductManager.BatchShangJia(checkItems);
                }
            }));
        }
    };

    /**
     * Handles the 重新上架 reply. A non-empty returned list counts as success: those items are removed
     * and KeyDownBack is called on the fragment stack. An empty list shows a failure message.
     */
    private final EventReceiver whenBatchShangJia = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            List<MapOption> array = o.list();
            if (O.iNE(array)) {
                ToastUtils.msg("重新上架成功");
                // The rows removed are the items the reply returned, not the items that were
                // checked locally.
                editModeAdapter.deleteItems(array);
                FragmentStackManager.getInstance(getActivity()).KeyDownBack();
            } else {
                ToastUtils.msg("重新上架失败");
            }
            // complete() runs in both branches, so the loading dialog closes whether the batch
            // succeeded or failed.
            LoadingDialogHelper.complete();
        }
    };

    /**
     * Handles the 下架 reply the same way as whenBatchShangJia, with different messages.
     */
    private final EventReceiver whenBatchXiaJia = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            List<MapOption> array = o.list();
            if (O.iNE(array)) {
                ToastUtils.msg("下架成功");
                editModeAdapter.deleteItems(array);
                FragmentStackManager.getInstance(getActivity()).KeyDownBack();
            } else {
                ToastUtils.msg("下架失败");
            }
            LoadingDialogHelper.complete();
        }
    };

    @Override
    public void setSelectFooter(SelectFooter selectFooter) {
        this.selectFooter = selectFooter;
        // changeModeEdit depends on this having run, because it uses the stored footer.
        SelectFooter.By(selectFooter, selectFooterListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.f_product_manager_list_yishangjia;
    }

    @Override
    public void changeModeEdit(boolean edit) {
        // Entering edit mode shows the footer, enables selection, turns off pull-to-refresh and
        // hides the sort/filter bar; leaving edit mode reverses all four.
        selectFooter.setVisibility(edit ? View.VISIBLE : View.GONE);
        editModeAdapter.setEditMode(edit);
        getSrlRefresh().setEnabled(!edit);
        getSortAndSelect().setVisibility(!edit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Removes any one-shot receiver that is still registered because its reply never arrived
        // before the fragment was destroyed.
        StoresProductManager.Off("EVENT_BATCH_XIAJIA", whenBatchXiaJia);
        StoresProductManager.Off("EVENT_BATCH_SHANGJIA", whenBatchShangJia);
        super.onDestroy();
    }
}
