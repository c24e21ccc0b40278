/*
 * Bottom-anchored dialog that hosts a CellEditPrice view and keeps that view's show and hide in
 * step with the dialog's own show and dismiss.
 */
package com.telmeren.dialog.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telmeren.base.dialog.FullScreenDialog;
import com.telmeren.views.common.CellEditPrice;
import com.calvono.qihuo.R;

/**
 * 用于商品时修改价格,
 */
public class EditPriceDialog extends FullScreenDialog {


    /**
     * Null until putContentView runs, so the show methods and dismiss depend on that having
     * happened.
     */
    private CellEditPrice cellEditPrice;

    public EditPriceDialog(@NonNull Context context) {
        super(context, ATTR_BG_CLOSEABLE | ATTR_POSITION_BOTTOM);
    }

    @Override
    protected void putContentView() {
        cellEditPrice = (CellEditPrice) helper.addView(R.layout.d_product_edit_price);
    }

    /**
     * @param editNum 编辑所需要的数字
     */
    public EditPriceDialog show(int editNum, boolean isUnitYuan, CellEditPrice.OnSharePriceOk priceOk) {
        // Sets the cell's dialog, listener, unit flag and starting number before the dialog is
        // shown, and returns this for chaining.
        cellEditPrice.setDialog(this)
                .listen(priceOk)
                .setUnitYuan(isUnitYuan)
                .setEditNum(editNum)
                .show();
        show();
        return this;
    }

    @Override
    public void show() {
        super.show();
        cellEditPrice.show();
    }

    @Override
    public void dismiss() {
        // The cell is hidden before the dialog itself is dismissed.
        cellEditPrice.hide();
        super.dismiss();
    }
}
