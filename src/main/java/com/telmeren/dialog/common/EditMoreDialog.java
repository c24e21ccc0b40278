/*
 * Shows a centered dialog listing action texts, one tappable row per item, with a cancel view
 * wired to onCloseListener. putContentView adds the layout, then onCreate fills content_ll from
 * the item list given at construction. Each row gets a ClickListener built from this dialog and
 * that item's callback.
 */
package com.telmeren.dialog.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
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

/**
 * 多动作选择
 */
public class EditMoreDialog extends FullScreenDialog {


    /**
     * Kept by reference and read only in onCreate, which Android runs once when the dialog is
     * first created, so later changes to the list don't reach the screen.
     */
    private final List<EditMoreItem> items;

    public EditMoreDialog(@NonNull Context context, List<EditMoreItem> items) {
        super(context, ATTR_BG_CLOSEABLE | ATTR_POSITION_CENTER);
        this.items = items;
    }

    @Override
    protected void putContentView() {
        helper.addChild(R.layout.d_edit_more)
                .setOnClickListener(R.id.tv_cancel, onCloseListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup layout = (ViewGroup) helper.getView(R.id.content_ll);
        for (int i = 0; i < items.size(); i++) {
            EditMoreItem item = items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setTextSize(16);
            itemView.setText(item.text);
            itemView.setTextColor(A.getColor(R.color.main_bright));
            itemView.setGravity(Gravity.CENTER);
            layout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(39)));
            itemView.setOnClickListener(new ClickListener(this, item.callback));
            // A 1dp divider follows every row but the last: three items give row, line, row, line,
            // row, five children.
            if (i < items.size() - 1) {
                View line = new View(getContext());
                line.setBackgroundColor(A.getColor(com.dorrefen.common.R.color.color_f1f1f1));
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(1)));
            }
        }
    }

    /**
     * One action: the text shown on its row and the listener that row passes to ClickListener.
     */
    public static class EditMoreItem {

        private final String text;
        private final View.OnClickListener callback;

        public EditMoreItem(String text, View.OnClickListener onClickListener) {
            this.text = O.cNN(text);
            this.callback = O.cNN(onClickListener);
        }

    }


}
