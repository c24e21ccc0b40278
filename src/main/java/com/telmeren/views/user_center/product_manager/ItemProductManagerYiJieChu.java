/*
 * Row for products in the lent-out state, added to the list under VIEW_TYPE 3 with its own layout.
 * It registers exactly four actions, so onFinishInflate shows all four bottom buttons and builds
 * no overflow menu. The two status actions call StoresProductManager straight away with the bound
 * data and show no confirmation dialog. The other two open the shared edit screen and the
 * ProductManagerLendRecord fragment for the same row.
 */
package com.telmeren.views.user_center.product_manager;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.user_center.product_manager.ProductManagerLendRecord;
import com.telmeren.model.StoresProductManager;
import com.telmeren.weight.TitleClickListener;
import com.calvono.qihuo.R;

import java.util.List;

/**
 * @des 已借出
 */
public class ItemProductManagerYiJieChu extends ItemProductManagerBase {
    @LayoutRes
    public static final int LAYOUT_ID = R.layout.item_product_manager_yijiechu;

    public static final int VIEW_TYPE = 3;

    public ItemProductManagerYiJieChu(Context context) {
        super(context);
    }

    public ItemProductManagerYiJieChu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setTitleClickers(List<TitleClickListener> titleClickListeners) {
        // The order of these entries sets the order of the buttons, from tv_1 to tv_4.
        titleClickListeners.add(new TitleClickListener("重新上架", new OnClickListener() {
            @Override
            public void onClick(View v) {
                StoresProductManager.ShangJia(ItemProductManagerYiJieChu.this.data);
            }
        }));
        titleClickListeners.add(new TitleClickListener("下架", new OnClickListener() {
            @Override
            public void onClick(View v) {
                StoresProductManager.XiaJia(ItemProductManagerYiJieChu.this.data);
            }
        }));
        titleClickListeners.add(new TitleClickListener("编辑", new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        }));
        titleClickListeners.add(new TitleClickListener("调货记录", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound MapOption as it is when clicked, so the record screen opens for
                // the row that was bound last.
                FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, ProductManagerLendRecord.By(data));
            }
        }));
    }
}
