/*
 * Turns a text view into a filter toggle that opens a bottom popup of filter conditions. A static
 * By call styles the view, creates a waiting dialog and schedules InitPopupWindow to run later.
 * That call inflates the condition layout, makes confirming also dismiss the popup, and installs
 * the click and dismiss listeners. A click shows the waiting dialog, then showPop toggles the
 * popup after a short delay, and every dismissal restyles the label from whether conditions are
 * selected.
 */
package com.telmeren.weight.condition_picker;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.event.MapOption;
import com.telmeren.dialog.common.NoneDialog;
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.TimeUtil;
import com.telmeren.weight.BottomScreenWindow;
import com.telmeren.weight.UiReset;
import com.calvono.qihuo.R;

public class ConditionPicker extends AppCompatTextView implements UiReset {
    private static final int dp20 = DensityUtil.dp2px(20);
    private static final int dp10 = DensityUtil.dp2px(10);
    /**
     * Base wait in milliseconds before the popup is built; By adds the value of O.HalfRandom(100)
     * to it.
     */
    private static final int InitDelay = 370;
    private static final int PopupDelay = 300;
    private static final int PopupDefaultDelay = 30;

    /**
     * When present and returning true, a click waits PopupDelay (300 ms) instead of
     * PopupDefaultDelay (30 ms) before showing the popup.
     */
    private Hook<Boolean> hookPopupDelay;
    private PopupWindow popupWindow;
    private NoneDialog noneDialog;
    Selectable selectable;
    View content;

    /**
     * 当popup dismiss的时候更改picker target text
     */
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Logs hasCondition, then restyles the label for the state the popup left behind.
            L.e(selectable.hasCondition());
            renderTip();
        }
    };

    /** 点击后延迟显示筛选条件弹窗 */
    private OnClickListener toPick = new OnClickListener() {
        @Override
        public void onClick(View target) {
            final ConditionPicker cp = (ConditionPicker) target;
            // The popup exists only after the delayed InitPopupWindow has run, so clicks before
            // then do nothing.
            if (cp.popupWindow == null) {
                return;
            }
            // The waiting dialog covers the delay and is dismissed first thing in showPop.
            noneDialog.show();
            cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPop(cp);
                }
            }, hookPopupDelay == null || !hookPopupDelay.call() ? PopupDefaultDelay : PopupDelay);
        }
    };


    public ConditionPicker(Context context) {
        super(context);
    }

    public ConditionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private static ConditionPicker InitPopupWindow(final ConditionPicker picker, @LayoutRes int resId, final PickerConfirm confirm) {
        PickerConfirm pickerConfirm = new PickerConfirm() {
            @Override
            public void confirm(MapOption options) {
                // Forwards to the caller's handler before dismissing, and that dismissal then
                // triggers onDismissListener to restyle the label.
                super.confirm(options);
                if (picker.popupWindow != null) {
                    picker.popupWindow.dismiss();
                }
            }
        }.setReal(confirm);

        picker.content = LayoutInflater.from(picker.getContext()).inflate(resId, null);
        // The layout's root view must implement Selectable, or this cast throws; onlyResetUI also
        // needs it to implement UiReset.
        picker.selectable = (Selectable) picker.content;
        picker.selectable.setPickerConfirm(pickerConfirm);
        picker.popupWindow = new BottomScreenWindow(picker.content, -1, -1);

        picker.setOnClickListener(picker.toPick);
        picker.popupWindow.setOnDismissListener(picker.onDismissListener);
        return picker;
    }

    /**
     * Binds with the default condition layout and keeps the hook that chooses the click delay.
     */
    public static ConditionPicker By(ConditionPicker picker, PickerConfirm confirm, Hook<Boolean> hookPopupDelay) {
        By(picker, R.layout.picker_product_screen_condition, confirm);
        picker.hookPopupDelay = hookPopupDelay;
        return picker;
    }

    /** 获取到picker_product_screen_ view 调用此方法 进行绑定事件 */
    public static ConditionPicker By(final ConditionPicker picker, @LayoutRes final int viewId, final PickerConfirm pickerConfirm) {
        // The picker's layout params must already be MarginLayoutParams, since the margin step
        // below casts them.
        O.cNN(picker);
        O.cNN(pickerConfirm);
        picker.setText("筛选");
        picker.setSingleLine();
        picker.setTextColor(ContextCompat.getColor(picker.getContext(), com.dorrefen.common.R.color.base_black));
        picker.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
        picker.setBackgroundColor(A.getColor(com.dorrefen.common.R.color.white));
        picker.setCompoundDrawablePadding(dp10);
        picker.getPaint().setFakeBoldText(false);
        ((ViewGroup.MarginLayoutParams) picker.getLayoutParams()).setMargins(dp20, 0, dp10, 0);

        // An already-bound picker keeps its popup and dialog, so a repeat call only reapplies the
        // styling above.
        if (picker.popupWindow != null) {
            return picker;
        }
        // 延迟初始化弹窗
        TimeUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                InitPopupWindow(picker, viewId, pickerConfirm);
            }
        }, InitDelay + O.HalfRandom(100));

        // The dialog is created at once, while the popup is built only after the timeout.
        picker.noneDialog = NoneDialog.Create(picker.getContext());
        return picker;
    }

    private static final void showPop(final ConditionPicker picker) {
        picker.noneDialog.dismiss();
        // A second click while the popup is open closes it and restores the label from the current
        // selection.
        if (picker.popupWindow.isShowing()) {
            picker.popupWindow.dismiss();
            picker.renderTip();
        } else {
            picker.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
            ViewParent vp = picker.getParent();
            picker.popupWindow.setFocusable(true);
            // Inside a horizontal row the popup drops below the whole row instead of below this
            // picker alone.
            if (vp instanceof LinearLayout && ((LinearLayout) vp).getOrientation() == LinearLayout.HORIZONTAL) {
                picker.popupWindow.showAsDropDown(((View) vp));
            } else {
                picker.popupWindow.showAsDropDown(picker);
            }
            picker.setTextColor(ContextCompat.getColor(picker.getContext(), com.dorrefen.common.R.color.main_color_2));
            picker.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Clears the content's conditions, then runs the dismiss listener to redraw the label; content
     * is set only once the delayed init has run.
     */
    public void resetPicker() {
        ((Selectable) content).resetCondition();
        onDismissListener.onDismiss();
    }

    @Override
    public void onlyResetUI() {
        ((UiReset) content).onlyResetUI();
        renderTip();
    }

    /**
     * Selected conditions give the highlighted arrow, main_color_2 text and bold; none give the
     * plain down arrow and base_black text.
     */
    private void renderTip() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selectable.hasCondition() ? R.drawable.icon_screening_down_selected : R.drawable.icon_screening_down, 0);
        setTextColor(ContextCompat.getColor(getContext(), selectable.hasCondition() ? com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.base_black));
        getPaint().setFakeBoldText(selectable.hasCondition());
    }

    /**
     * 确认选择事件传播
     */
    public static class PickerConfirm {
        /**
         * Next handler in the chain; when null, confirm does nothing, and InitPopupWindow points
         * it at the caller's handler.
         */
        PickerConfirm real;

        /**
         * Returns this so the wrapper can be built and linked in one expression.
         */
        public PickerConfirm setReal(PickerConfirm confirm) {
            this.real = confirm;
            return this;
        }

        public void confirm(MapOption options) {
            if (real != null) {
                real.confirm(options);
            }
        }
    }

    /** 可选 可以重置筛选条件 */
    public interface Selectable {
        void resetCondition();

        boolean hasCondition();

        void setPickerConfirm(PickerConfirm confirm);

    }

}
