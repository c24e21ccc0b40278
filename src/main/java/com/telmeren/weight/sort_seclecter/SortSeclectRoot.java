/*
 * Sort selector shown as a text view: a tap opens a PopupWindow listing "默认排序" followed by the
 * given items, and the chosen item becomes the title. By styles the view and schedules
 * InitPopupWindow after InitDelay, which builds the RadioGroup, sizes the popup and attaches the
 * click, checked and dismiss listeners. Choosing a row stores selectIndex, restyles the rows and
 * the title, reports the index, resets sibling selectors in the same horizontal bar and dismisses
 * the popup. unFocus clears the selection and sets isClear so the listener skips the resulting
 * callback.
 */
package com.telmeren.weight.sort_seclecter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.TimeUtil;
import com.telmeren.weight.UiReset;
import com.calvono.qihuo.R;

import java.util.List;

/**
 *
 * 筛选条件
 *
 */

public class SortSeclectRoot extends AppCompatTextView implements UiReset {


    private static final int DefaultRadius = DensityUtil.dp2px(5);
    private static final int DefaultLineHeight = DensityUtil.dp2px(1);
    private static final int DefaultLineMargin = DensityUtil.dp2px(20);

    private static final int DefaultItemHeight = DensityUtil.dp2px(39);
    /**
     * Height of one row plus its divider; the popup's total height is this value times the row
     * count.
     */
    private static final int DefaultItemOuterHeight = DefaultItemHeight + DefaultLineHeight;

    private RadioGroup radioGroup;

    private String originTitle;
    private OnSortSelectListener onSortSelectListener;
    private PopupWindow popupWindow;

    /**
     * -1 means cleared or never chosen, 0 is the default row, and n > 0 means Items.get(n - 1).
     */
    private int selectIndex = -1;

    private static final int InitDelay = 200;
    /**
     * Set by unFocus just before clearCheck so the checked-change listener ignores the callback
     * that clearing causes.
     */
    private boolean isClear = false;

    /**
     * When the popup closes, the arrow, color and boldness are set from selectIndex; only values
     * above 0 count as selected, so the default row looks unselected.
     */
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

            boolean isSelect = selectIndex > 0;

            setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    isSelect ? R.drawable.icon_screening_down_selected : R.drawable.icon_screening_down, 0);
            setTextColor(
                    ContextCompat.getColor(getContext(),
                            isSelect ? com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.base_black));
            getPaint().setFakeBoldText(isSelect);

        }
    };

    /**
     * Attached only to the selector itself, which makes the cast safe; each tap toggles the popup
     * and flips the arrow icon.
     */
    private View.OnClickListener toSort = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            SortSeclectRoot container = (SortSeclectRoot) v;

            if (container.popupWindow.isShowing()) {

                container.popupWindow.dismiss();
                container.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, selectIndex > 0 ? R.drawable.icon_screening_down_selected : R.drawable.icon_screening_down, 0);
            } else {
                container.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.icon_screening_top, 0);

                ViewParent parent = v.getParent();

                container.popupWindow.setFocusable(true);

                // Inside a horizontal LinearLayout, the popup is anchored under the whole bar
                // instead of this one cell.
                if (parent instanceof LinearLayout && ((LinearLayout) parent).getOrientation() == LinearLayout.HORIZONTAL) {
                    container.popupWindow.showAsDropDown((View) v.getParent());
                } else {
                    container.popupWindow.showAsDropDown(v);
                }

            }

        }
    };

    public SortSeclectRoot(Context context) {
        super(context);
    }

    public SortSeclectRoot(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the popup's contents; this must run before any tap, unFocus or sibling reset, because
     * those use popupWindow and radioGroup.
     */
    private static SortSeclectRoot InitPopupWindow(final SortSeclectRoot container, List<String> Items) {

        Context context = container.getContext();
        RadioGroup radioGroup = new RadioGroup(context);
        container.radioGroup = radioGroup;
        radioGroup.setBackground(
                A.getDrawable(DefaultLineHeight, 0,
                        com.dorrefen.common.R.color.base_black, com.dorrefen.common.R.color.white));

        radioGroup.setOrientation(LinearLayout.VERTICAL);
        TextView defaultText = AddText(radioGroup, "默认排序");
        int count = Items.size();
        // The default row takes the id for "item_0" and item i takes the id for "item_" + (i + 1);
        // GroupListener looks rows up with the same strings, so the row order and selectIndex must
        // match.
        defaultText.setId(A.getId("item_0"));
        AddLine(radioGroup);

        for (int i = 0; i < count; i++) {
            TextView itemView = AddText(radioGroup, Items.get(i));
            itemView.setId(A.getId("item_" + (i + 1)));

            // A divider follows the default row and each item except the last.
            if (i != count - 1) AddLine(radioGroup);
        }


        // Full width, with height equal to the outer row height times (items + 1); with 3 items
        // that is 4 rows of 39dp + 1dp, giving 160dp.
        container.popupWindow =
                new PopupWindow(radioGroup,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DefaultItemOuterHeight * (Items.size() + 1));

        // The click listener is attached only here, so taps before the delayed init do nothing.
        container.setOnClickListener(container.toSort);

        radioGroup.setOnCheckedChangeListener(new GroupListener(container, Items));
        container.popupWindow.setOnDismissListener(container.onDismissListener);
        return container;
    }

    public static SortSeclectRoot By(Context context, String tip, List<String> Items,
                                     OnSortSelectListener onSortSelectListener) {

        // Convenience overload that creates a new, unattached selector, so the margin step in the
        // other overload is skipped.
        return By(new SortSeclectRoot(context), tip, Items, onSortSelectListener);

    }

    /**
     * Margins are applied only when the view already has MarginLayoutParams, that is, when it is
     * attached to a parent.
     */
    public static SortSeclectRoot By(final SortSeclectRoot container, String tip, final List<String> Items,
                                     OnSortSelectListener onSortSelectListener) {
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.originTitle = tip;
        container.setText(tip);
        container.onSortSelectListener = onSortSelectListener;
        container.setTextColor(ContextCompat.getColor(container.getContext(), com.dorrefen.common.R.color.base_black));
        container.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        container.setBackgroundColor(A.getColor(com.dorrefen.common.R.color.white));

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        if (lp != null) lp.setMargins(DefaultLineMargin, 0, DefaultLineMargin, 0);


        // Once a popup exists, a repeat call only restyles the view and replaces the title and
        // listener; the new Items are ignored.
        if (container.popupWindow != null) return container;

        // The popup is built after InitDelay instead of right away, using the Items captured here.
        TimeUtil.setTimeout(new Runnable() {
            @Override
            public void run() {

                InitPopupWindow(container, Items);
            }
        }, InitDelay);


        return container;
    }

    @Override
    public void onlyResetUI() {
        unFocus();
    }

    /**
     * Each row is a RadioButton with its check drawable removed, so it shows as plain text at a
     * fixed height with side margins.
     */
    private static TextView AddText(LinearLayout linearLayout, String tip) {

        Context context = linearLayout.getContext();

        RadioButton radioButton = new RadioButton(context);
        radioButton.setText(tip);
        radioButton.setButtonDrawable(0);

        ViewGroup.MarginLayoutParams tlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DefaultItemHeight);

        tlp.setMargins(DefaultLineMargin, 0, DefaultLineMargin, 0);

        linearLayout.addView(radioButton, tlp);

        return radioButton;
    }

    /**
     * Divider of DefaultLineHeight with the same side margins as the rows.
     */
    private static void AddLine(LinearLayout linearLayout) {

        View line = new View(linearLayout.getContext());

        line.setBackgroundColor(linearLayout.getResources().getColor(com.dorrefen.common.R.color.black_50_alpha));

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DefaultLineHeight);
        lp.setMargins(DefaultLineMargin, 0, DefaultLineMargin, 0);

        linearLayout.addView(line, lp);
    }


    /**
     * Handles a row selection: it maps the checked id back to an index, restyles the rows and the
     * title, and notifies the owner.
     */
    static class GroupListener implements RadioGroup.OnCheckedChangeListener {
        private final List<String> Items;
        private final SortSeclectRoot sortSeclectRoot;
        private final Context context;

        GroupListener(SortSeclectRoot container, List<String> items) {
            Items = items;
            sortSeclectRoot = container;
            this.context = sortSeclectRoot.getContext();
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Consumes the one callback that follows unFocus's clearCheck, then clears the flag.
            if (sortSeclectRoot.isClear) {
                sortSeclectRoot.isClear = false;
                return;
            }   //已经清楚了Checked 不再进行处理

            // The loop runs from 0 to Items.size() inclusive because index 0 is the default row.
            for (int i = 0; i <= Items.size(); i++) {
                TextView radioButton = (TextView) group.findViewById(A.getId("item_" + i));
                if (radioButton.getId() == checkedId) {
                    sortSeclectRoot.selectIndex = i;
                    // A new choice clears every other selector in the same horizontal bar.
                    if (i >= 0) sortSeclectRoot.clearOtherSort();

                    radioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.icon_screening_selected, 0);
                    radioButton.setTextColor(
                            ContextCompat.getColor(context, com.dorrefen.common.R.color.main_color_2));


                    // The listener gets 0 for the default row and i for Items.get(i - 1); for
                    // example, tapping the second item gives the id for "item_2", so select(2) is
                    // called and the title becomes Items.get(1).
                    sortSeclectRoot.onSortSelectListener.select(i);
                } else {
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    radioButton.setTextColor((ContextCompat.getColor(context, com.dorrefen.common.R.color.base_black)));
                }
            }

            // The default row or no row restores the original title in plain black; otherwise the
            // chosen item's text is shown in the accent color and bold.
            if (sortSeclectRoot.selectIndex <= 0) {
                sortSeclectRoot.setText(sortSeclectRoot.originTitle);
                sortSeclectRoot.setTextColor(ContextCompat.getColor(context, com.dorrefen.common.R.color.base_black));
                sortSeclectRoot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
                sortSeclectRoot.getPaint().setFakeBoldText(false);
            } else {
                sortSeclectRoot.setText(Items.get(sortSeclectRoot.selectIndex - 1));
                sortSeclectRoot.setTextColor(ContextCompat.getColor(context, com.dorrefen.common.R.color.main_color_2));
                sortSeclectRoot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
                sortSeclectRoot.getPaint().setFakeBoldText(true);
            }


            // Dismissing runs onDismissListener, which applies the same arrow and color rules
            // again from selectIndex.
            sortSeclectRoot.popupWindow.dismiss();
        }
    }

    /**
     * isClear must be set before clearCheck so the listener returns early instead of treating the
     * cleared state as a selection.
     */
    public void unFocus() {
        isClear = true;
        radioGroup.clearCheck();


        selectIndex = -1;

        setText(originTitle);
        setTextColor(ContextCompat.getColor(getContext(), com.dorrefen.common.R.color.base_black));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        getPaint().setFakeBoldText(false);
    }


    /**
     * Works only when the parent is a horizontal LinearLayout, and resets every other selector
     * child so at most one selector in the bar shows a choice.
     */
    public void clearOtherSort() {
        ViewParent parent = getParent();
        if (!(parent instanceof LinearLayout)) return;

        LinearLayout linearLayout = (LinearLayout) parent;
        if (linearLayout.getOrientation() != LinearLayout.HORIZONTAL) return;

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = linearLayout.getChildAt(i);
            if (!(childAt instanceof SortSeclectRoot) || childAt == this) continue;
            ((SortSeclectRoot) childAt).unFocus();
        }
    }

    /**
     * Receives the selected index: 0 for the default row, n for Items.get(n - 1).
     */
    public interface OnSortSelectListener {
        void select(int index);
    }
}
