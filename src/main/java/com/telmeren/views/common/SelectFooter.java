/*
 * A footer bar for multi-selection screens that shows the selected count, a select-all checkbox, a
 * batch action label and a "more" entry. The layout must be inflated first, because
 * onFinishInflate looks up the child views that setCheckNum and By use. By connects a
 * SelectFooterListener to those views. Taps on the checkbox flip the shared all flag and report
 * it, the action label calls onHandle, and "more" opens a dialog built from the listener's item
 * list. setCheckNum pushes the host's count and select-all state back, so the flag and the
 * checkbox stay in step.
 */
package com.telmeren.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.dialog.common.EditMoreDialog;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class SelectFooter extends BaseRelativeLayout {

    private TextView checkNum, handle;
    private CheckBox selectAll;
    private View more;
    /**
     * Select-all state shared by setCheckNum and the checkbox click handler. A click flips it, and
     * setCheckNum overwrites it with the host's value.
     */
    private boolean all = false;
    private EditMoreDialog editMoreDialog;

    public SelectFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        selectAll = (CheckBox) findViewById(R.id.cb_select_all);
        checkNum = (TextView) findViewById(R.id.tv_check_num);
        handle = (TextView) findViewById(R.id.tv_handle);
        more = findViewById(R.id.tv_more);
    }

    /**
     * A count of zero shows the none-selected text, while 3 shows 已选(3). Returns this so calls can
     * be chained.
     */
    public SelectFooter setCheckNum(int countValue, boolean isAllChecked) {
        checkNum.setText(countValue == 0 ? "未选择" : "已选(" + countValue + ")");
        L.e(isAllChecked);
        all = isAllChecked;
        selectAll.setChecked(all);
        return this;
    }

    public static SelectFooter By(final SelectFooter selectFooter, final SelectFooterListener selectFooterListener) {
        O.cNN(selectFooterListener);
        // The list is filled only while the listener is being constructed, so this visibility is
        // settled once for each By call.
        selectFooter.more.setVisibility(selectFooterListener.list.size() > 0 ? VISIBLE : GONE);
        selectFooter.handle.setText(selectFooterListener.batch);
        selectFooter.selectAll.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The handler flips the stored flag instead of reading the checkbox. The value it
                // reports is correct only while setCheckNum keeps the flag current.
                selectFooter.all = !selectFooter.all;
                selectFooterListener.onSelectAll(selectFooter.all);
            }
        });

        selectFooter.handle.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                selectFooterListener.onHandle();
            }
        });

        selectFooter.more.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog is created on the first tap and reused on later taps.
                if (selectFooter.editMoreDialog == null) {
                    selectFooter.editMoreDialog = new EditMoreDialog(selectFooter.getContext(), selectFooterListener.list);
                }
                selectFooter.editMoreDialog.show();
            }
        });
        return selectFooter;
    }

    abstract public static class SelectFooterListener {

        private final String batch;
        private final List<EditMoreDialog.EditMoreItem> list = new ArrayList<>();

        abstract public void onSelectAll(boolean isAllSelected);

        abstract public void onHandle();

        /**
         * setEditMoreItems runs inside this constructor, so an override fills the list before the
         * subclass's own field initializers and constructor body have run.
         */
        protected SelectFooterListener(String mBatch) {
            this.batch = mBatch;
            setEditMoreItems(list);
        }

        public void setEditMoreItems(List<EditMoreDialog.EditMoreItem> list) {}
    }
}
