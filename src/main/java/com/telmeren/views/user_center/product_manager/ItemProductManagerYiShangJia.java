/*
 * Row for products in the listed state, using VIEW_TYPE 1 and its own layout. It registers three
 * actions, so tv_4 stays INVISIBLE and keeps its space. ShangJia and XiaJia run only after the
 * user confirms in the shared TipDialog: each button sets that action's prompt and listener, and
 * the matching ok() then calls StoresProductManager with the bound data. Edit goes straight to the
 * edit screen.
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

public class ItemProductManagerYiShangJia extends ItemProductManagerBase {
    @LayoutRes
    public static final int LAYOUT_ID = R.layout.item_product_manager_yishangjia;

    public static final int VIEW_TYPE = 1;

    public ItemProductManagerYiShangJia(Context context) {
        this(context, null);
    }

    public ItemProductManagerYiShangJia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These listener fields are initialized only after the base constructor has run
     * setTitleClickers; they are safe to use because they are read only inside onClick.
     */
    TipDialog.DialogListener tipChongXinShangJia = new TipDialog.DialogListener() {
        @Override
        protected void ok() {
            // Reads data when the user confirms, not when the dialog opens.
            StoresProductManager.ShangJia(data);
        }
    };
    TipDialog.DialogListener tipXiaJia = new TipDialog.DialogListener() {
        @Override
        protected void ok() {
            StoresProductManager.XiaJia(data);
        }
    };

    @Override
    protected void setTitleClickers(List<TitleClickListener> titleClickListeners) {
        titleClickListeners.add(new TitleClickListener("重新上架", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared dialog is reconfigured on every click, so content and listener must
                // both be set here each time.
                getTipDialog().content("是否刷新商品的发布时间？").listener(tipChongXinShangJia).show();
            }
        }));
        titleClickListeners.add(new TitleClickListener("下架", new OnClickListener() {
            @Override
            public void onClick(View v) {
                getTipDialog().content("是否确定将商品下架？").listener(tipXiaJia).show();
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
