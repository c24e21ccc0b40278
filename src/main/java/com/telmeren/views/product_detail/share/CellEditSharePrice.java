/*
 * Provides a price-entry panel with a custom keyboard and a two-button unit switch. show() makes
 * it visible and then, after a delay, pads the content by the keyboard height and focuses the
 * price field. Each edit and each unit switch recomputes a yuan preview in initSalePrice. The
 * keyboard's OK key hides the panel and hands the unit flag and the raw text to the OnSharePriceOk
 * listener. isYuanUnit is shared by the unit buttons, the text watcher, the preview and the
 * callback, so changing it through changeStatusPriceUnit alters all four.
 */
package com.telmeren.views.product_detail.share;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.base.view.ThrottleClickListener;
import com.telmeren.utils.A;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

import java.text.DecimalFormat;

public class CellEditSharePrice extends BaseRelativeLayout {

    /**
     * Last previewed amount after unit scaling; only initSalePrice writes it.
     */
    private double price_;

    /**
     * Tracks show()/hide() for isVisiable(), separately from the view's own visibility.
     */
    private boolean visiable = false;
    /**
     * False means the typed number is multiplied by 10000 for the preview, and a leading "0" is
     * only rejected when this is true.
     */
    private boolean isYuanUnit = false;

    private OnSharePriceOk onSharePriceOk;

    /**
     * A click on tv_yuan selects yuan and any other click selects the other unit; the preview is
     * then recomputed from the current trimmed text so it uses the new multiplier.
     */
    private View.OnClickListener onUnitSwitch = new ThrottleClickListener(200) {
        @Override
        protected void click(View v) {
            changeStatusPriceUnit(v.getId() == R.id.tv_yuan);
            initSalePrice(helper.getTrim(R.id.et_price));
        }
    };

    public CellEditSharePrice(Context context) {
        super(context);
    }

    public CellEditSharePrice(Context context, @Nullable AttributeSet attrs) {
        super(context);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CellEditSharePrice listen(OnSharePriceOk onSharePriceOk) {
        this.onSharePriceOk = O.cNN(onSharePriceOk);
        return this;
    }

    public boolean isVisiable() {
        return visiable;
    }

    /**
     * Visibility is set before the delayed task runs, so the panel is already shown when the
     * keyboard height is read 200 ms later.
     */
    public void show() {
        visiable = true;
        KeyboardUtils.showSoftInput(getActivity());
        setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //按键盘高度设置底部内边距
                MyKeyBoardView keyBoardView = (MyKeyBoardView) helper.getView(R.id.keyboard_view);
                int keyBoardHeight = keyBoardView.getKeyBoardHeight();
                // Bottom padding equal to the keyboard height keeps rl_one_price above it; the
                // cursor is then placed at the end of the existing text.
                helper.setPadding(R.id.rl_one_price, 0, 0, 0, keyBoardHeight)
                        .requestFocus(R.id.et_price)
                        .setFocusable(R.id.et_price, true)
                        .setCursorVisible(R.id.et_price, true)
                        .setFocusableInTouchMode(R.id.et_price, true)
                        .setSelection(R.id.et_price, helper.getText(R.id.et_price).length());
            }
        }, 200);
    }

    /**
     * Removes focusability as well as focus, so the field cannot take focus again until show()
     * restores it.
     */
    public void hide() {
        visiable = false;
        setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(getActivity());
        helper.setFocusable(R.id.et_price, false)
                .setCursorVisible(R.id.et_price, false)
                .setFocusableInTouchMode(R.id.et_price, false);
    }

    /**
     * @param isYuanUnit 是否按钮【元】选中
     */
    public CellEditSharePrice changeStatusPriceUnit(boolean isYuanUnit) {
        // The selected button gets a main_color_2 fill, white text and no border, and the other
        // gets a white fill, main_color_2 text and a 1 dp border.
        this.isYuanUnit = isYuanUnit;
        ColorTextView tvWangPrice = (ColorTextView) helper.getView(R.id.tv_wang);
        ColorTextView tvYuanPrice = (ColorTextView) helper.getView(R.id.tv_yuan);

        tvYuanPrice.getColorTextViewHelper().setTextColorNormal(A.getColor(this.isYuanUnit ?
                com.dorrefen.common.R.color.white : com.dorrefen.common.R.color.main_color_2));
        tvYuanPrice.getColorTextViewHelper().setBackgroundColorNormal(A.getColor(this.isYuanUnit ?
                com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.white));
        tvYuanPrice.getColorTextViewHelper().setBorderWidth(this.isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tvYuanPrice.getColorTextViewHelper().setBorderColorNormal(A.getColor(com.dorrefen.common.R.color.main_color_2));

        tvWangPrice.getColorTextViewHelper().setTextColorNormal(A.getColor(this.isYuanUnit ?
                com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.white));
        tvWangPrice.getColorTextViewHelper().setBackgroundColorNormal(A.getColor(!this.isYuanUnit ?
                com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.white));
        tvWangPrice.getColorTextViewHelper().setBorderWidth(this.isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tvWangPrice.getColorTextViewHelper().setBorderColorNormal(A.getColor(com.dorrefen.common.R.color.main_color_2));

        return this;
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the child views exist, so the id lookups in initKeyBoard and below can find
        // et_price and the unit buttons.
        super.onFinishInflate();
        initKeyBoard();
        // This length-limit watcher is added after mTextPriceWatcher, so et_price ends up with
        // both.
        helper.addTextChangedListener(R.id.et_price, new MyLengthLimitTextWatcher(8, 2))
                .setOnClickListener(R.id.tv_wang, onUnitSwitch)
                .setOnClickListener(R.id.tv_yuan, onUnitSwitch);
    }

    KeyboardUtil keyboardUtil;

    /**
     * 自定义键盘
     */
    private void initKeyBoard() {
        // Connects the custom keyboard to et_price and sets its OK and cancel actions; the
        // keyboard is created with this view as its first argument.
        final EditText etPrice = (EditText) helper.getView(R.id.et_price);
        keyboardUtil = new KeyboardUtil(this, true);
        keyboardUtil.attachTo(etPrice);
        etPrice.addTextChangedListener(mTextPriceWatcher);

        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                // The panel is hidden before the text is read; the listener receives the untrimmed
                // text only when both O checks on the listener and the trimmed text pass.
                hide();
                String price = etPrice.getText().toString();
                if (O.iNE(onSharePriceOk) && O.iNN(price.trim())) {
                    onSharePriceOk.onPriceOk(isYuanUnit, price);
                }
            }
        });

        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                hide();
            }
        });
    }

    private TextWatcher mTextPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Refreshes the preview on every change, before afterTextChanged may clear the text.
            initSalePrice(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Clearing the Editable fires these callbacks again with empty text, which recomputes
            // the preview from "".
            if (string.startsWith(".")) {
                s.clear();
            } else if (isYuanUnit && string.startsWith("0")) {// 以 0开头的不能输入
                s.clear();
            }
        }
    };

    /**
     * For example, "1.5" in the non-yuan unit gives 15000, formatted as "15,000.00"; the ".00" is
     * cut off, so the preview shows "15,000 元". In yuan, "12.5" stays "12.50 元". The exact input
     * "0" shows "  0元", and text rejected by DigitUtils.isNumberV2 empties the preview.
     */
    public CellEditSharePrice initSalePrice(String price) {
        if (DigitUtils.isNumberV2(price)) {
            price_ = Double.valueOf(price);
            DecimalFormat df = new DecimalFormat("###,###.00");
            price_ *= isYuanUnit ? 1 : 10000;
            String str = df.format(price_);
            // The cut happens at the first ".00", which is always the decimal part because the
            // grouping separators are commas.
            if (str.contains(".00")) {
                str = str.substring(0, str.indexOf(".00"));
            }
            helper.setText(R.id.tv_price_preview, price.equals("0") ? "  0元" : str + " 元");
        } else {
            helper.setText(R.id.tv_price_preview, "");
        }
        return this;
    }

    public Activity getActivity() {
        return A.getActivityFromContext(getContext());
    }

    /**
     * The listener receives whether yuan was selected and the price text exactly as typed, without
     * scaling.
     */
    public static abstract class OnSharePriceOk {
        protected abstract void onPriceOk(boolean priceUnitYuan, String price);
    }
}
