/*
 * Product tile for an edit-mode list adapter. Normal mode loads the product image from
 * default_image and sizes it as a quarter of the screen width; edit mode reuses that binding and
 * adds a checkbox whose state lives in the item under "K_CHECK". A click on the cell toggles that
 * flag and notifies the adapter through editChange.
 */
package com.telmeren.views.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.AdapterEditable;
import com.telmeren.base.rv_adapter.EditModeAdapter;
import com.telmeren.base.view.BaseCardView;
import com.telmeren.helper.GlideHelper;
import com.telmeren.utils.DensityUtil;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.ScreenUtils;

public class ItemSelectProduct extends BaseCardView implements EditModeAdapter.EditModeView {
    public ItemSelectProduct(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Id of the item last bound, read from the "id" field.
     */
    private int productId;

    /**
     * Image height is (screen width − 10 dp) / 4 − 10 dp in integer pixels; on a 1080 px screen
     * where 10 dp is 30 px this gives 1050 / 4 = 262, minus 30 = 232 px.
     */
    @Override
    public void convertNormalMode(BaseViewHolder holder, MapOption item) {
        productId = item.num("id");

        GlideHelper.loadNoSetScareType((ImageView) helper.getView(R.id.iv), item.str("default_image"));
        helper.setText(R.id.tv, productId)
                .setHeight(R.id.iv, (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(10)) / 4 - DensityUtil.dp2px(10));
    }

    /**
     * Edit mode runs the normal binding first, then syncs the checkbox with the item's "K_CHECK"
     * flag.
     */
    @Override
    public void convertEditMode(AdapterEditable adapter, BaseViewHolder holder, MapOption item) {
        convertNormalMode(holder, item);

        helper.setChecked(R.id.cb_check, item.is("K_CHECK"))
                .setOnClickListener(R.id.cell, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is taken from the checkbox itself, flipped, then written
                        // both to the view and to the item so a later rebind shows the same value.
                        boolean checked = !((CheckBox) helper.getView(R.id.cb_check)).isChecked();
                        helper.setChecked(R.id.cb_check, checked);
                        item.set("K_CHECK", checked);

                        // Tells the adapter the checked set changed after the item has been
                        // updated.
                        adapter.editChange();
                    }
                });
    }
}
