/*
 * Bottom-anchored, transparent dialog that lists text choices, one 40dp row per item with dividers
 * between them, and a close view tied to onCloseListener. onCreate builds the rows from the list
 * given at construction. Each row gets a ClickListener made from this dialog and the item's
 * callback.
 */
package com.telmeren.dialog.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeren.base.dialog.FullScreenDialog;
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

import java.util.List;

public class SelectTextDialog extends FullScreenDialog {


    /**
     * Read only in onCreate, so items added after the dialog is first created are not shown.
     */
    private final List<DialogItem> items;

    public SelectTextDialog(@NonNull Context context, List<DialogItem> items) {
        super(context, ATTR_BG_CLOSEABLE | ATTR_POSITION_BOTTOM | ATTR_TRANSPARENT);
        this.items = items;
    }

    @Override
    protected void putContentView() {
        helper.addChild(R.layout.d_select_text)
                .setOnClickListener(R.id.cv_close, onCloseListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup layout = (ViewGroup) helper.getView(R.id.content_ll);
        for (int i = 0; i < items.size(); i++) {
            DialogItem item = items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setTextSize(20);
            itemView.setText(item.text);
            itemView.setTextColor(A.getColor(com.dorrefen.common.R.color.full_black));
            itemView.setGravity(Gravity.CENTER);
            layout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));
            itemView.setOnClickListener(new ClickListener(this, item.callback));
            if (i < items.size() - 1) {
                // Inflating with attachToRoot true adds the divider straight into content_ll. None
                // follows the last row, so two items give row, divider, row.
                LayoutInflater.from(getContext()).inflate(R.layout.line_vertical, layout, true);
            }
        }
    }

    public static class DialogItem {

        private String text;
        private final View.OnClickListener callback;

        /**
         * Only the field changes: a row already built keeps the text it was given in onCreate.
         */
        public void setText(String text) {
            this.text = O.cNN(text);
        }

        public DialogItem(String text, View.OnClickListener onClickListener) {
            this.text = O.cNN(text);
            this.callback = O.cNN(onClickListener);
        }

    }


}
