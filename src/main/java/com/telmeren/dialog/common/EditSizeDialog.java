/*
 * Bottom-anchored, transparent dialog around a CellEditSize view, set up with width, length,
 * thickness and a result listener, with its show and hide tied to the dialog's.
 */
package com.telmeren.dialog.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telmeren.base.dialog.FullScreenDialog;
import com.telmeren.views.common.CellEditSize;
import com.calvono.qihuo.R;

public class EditSizeDialog extends FullScreenDialog {


    private CellEditSize cellEditSize;

    public EditSizeDialog(@NonNull Context context) {
        super(context, ATTR_BG_CLOSEABLE | ATTR_POSITION_BOTTOM | ATTR_TRANSPARENT);
    }

    @Override
    protected void putContentView() {
        cellEditSize = (CellEditSize) helper.addView(R.layout.d_product_edit_size);
        // Clicks on the cell view itself go to onCloseListener.
        cellEditSize.setOnClickListener(onCloseListener);
    }

    /**
     * Fills the cell's three sizes and listener before showing, and returns this for chaining.
     */
    public EditSizeDialog show(float width, float length, float thick, CellEditSize.OnEditSizeOk sizeOk) {
        cellEditSize.setDialog(this)
                .setWidth(width)
                .setLength(length)
                .setThick(thick)
                .listen(sizeOk)
                .show();
        show();
        return this;
    }

    @Override
    public void show() {
        super.show();
        cellEditSize.show();
    }

    @Override
    public void dismiss() {
        // Hides the cell first, then dismisses the dialog.
        cellEditSize.hide();
        super.dismiss();
    }
}
