/*
 * Row for products in the delisted state, using VIEW_TYPE 2 and its own layout. It registers three
 * actions: delete, ShangJia and edit. Because there are three entries, tv_4 is INVISIBLE and no
 * overflow menu is built. Delete and ShangJia both ask for confirmation through the shared
 * TipDialog, and their ok() callbacks then call StoresProductManager with the data bound at that
 * moment.
 */
package com.telmeren.views.user_center.product_manager;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.dialog.common.TipDialog;
import com.telmeren.model.StoresProductManager;
import com.telmeren.weight.TitleClickListener;
import com.calvono.qihuo.R;

import java.util.List;

/**
 * @des 已下架
 */
public class ItemProductManagerYiXiaJia extends ItemProductManagerBase {
    @LayoutRes
    public static final int LAYOUT_ID = R.layout.item_product_manager_yixiajia;

    public static final int VIEW_TYPE = 2;

    public ItemProductManagerYiXiaJia(Context context) {
        super(context);
    }

    public ItemProductManagerYiXiaJia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TipDialog.DialogListener tipShangJia = new TipDialog.DialogListener() {
        @Override
        protected void ok() {
            StoresProductManager.ShangJia(ItemProductManagerYiXiaJia.this.data);
        }
    };
    /**
     * Delete also receives isAgent(), which is read from the bound data when the user confirms.
     */
    TipDialog.DialogListener tipShangChu = new TipDialog.DialogListener() {
        @Override
        protected void ok() {
            StoresProductManager.Delete(isAgent(), data);
        }
    };

    @Override
    protected void setTitleClickers(List<TitleClickListener> titleClickListeners) {
        // The first entry fills tv_1, so delete takes the leftmost button slot.
        titleClickListeners.add(new TitleClickListener("删除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                getTipDialog().content("确定删除该商品吗？").listener(tipShangChu).show();
            }
        }));
        titleClickListeners.add(new TitleClickListener("上架", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every show because the one shared dialog also
                // serves the delete action.
                getTipDialog().content("是否将商品重新上架？").listener(tipShangJia).show();
            }
        }));
        titleClickListeners.add(new TitleClickListener("编辑", new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        }));
    }
}
