/*
 * Shows a price entry panel typed on a custom on-screen keyboard, with a toggle between yuan and
 * wan units and a live preview in yuan. Each edit of et_price runs initSalePrice, which multiplies
 * the typed number by 1 or 10000 according to isYuanUnit and writes the grouped result to
 * tv_price_preview; switching units reruns it on the current text. show lays the panel out above
 * the keyboard and focuses the field, and hide undoes that. The keyboard's OK key hides the panel,
 * passes the unit flag and the text without a trailing dot to the OnSharePriceOk listener, then
 * dismisses any dialog given to setDialog.
 */
package com.telmeren.views.common;

import android.content.Context;
import android.content.DialogInterface;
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

public class CellEditPrice extends BaseRelativeLayout {
    /**
     * Created once in initKeyBoard and attached to et_price; its OK and cancel callbacks are the
     * only paths that close the panel from the keyboard.
     */
    KeyboardUtil keyboardUtil;


    /**
     * Set by show and cleared by hide, so isVisiable reports whether the panel was last shown or
     * hidden.
     */
    private boolean visiable = false;
    /**
     * Unit flag read by every preview: true keeps the typed number as yuan, false multiplies it by
     * 10000; when true, afterTextChanged also clears text that starts with 0.
     */
    private boolean isYuanUnit = false;

    private OnSharePriceOk onSharePriceOk;

    /**
     * Optional host dialog; both keyboard callbacks dismiss it after hiding the panel.
     */
    private DialogInterface dialog;

    /**
     * Keeps the raw value passed to setEditNum, before any division by 10000.
     */
    private int num;

    public CellEditPrice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener fires only from the keyboard OK key, and only when the checks on the listener
     * and the text at the OK handler pass.
     */
    public CellEditPrice listen(OnSharePriceOk onSharePriceOk) {
        this.onSharePriceOk = O.cNN(onSharePriceOk);
        return this;
    }

    public boolean isVisiable() {
        return visiable;
    }

    /**
     * The system soft keyboard is hidden first so only the custom keyboard shows under the field.
     */
    public void show() {
        visiable = true;
        KeyboardUtils.hideSoftInput(getActivity());
        setVisibility(VISIBLE);
        setFocusable(true);
        //按自定义键盘的高度留出底部空间
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after show: reads the custom keyboard height, pads rl_one_price by
                // it, then focuses et_price with a visible cursor and puts the caret after the
                // last character.
                int keyBoardHeight = ((MyKeyBoardView) helper.getView(R.id.keyboard_view)).getKeyBoardHeight();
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
     * Besides hiding the panel, makes et_price unfocusable and hides its cursor, which the next
     * show turns back on.
     */
    public void hide() {
        visiable = false;
        setVisibility(GONE);
        setFocusable(false);
        KeyboardUtils.hideSoftInput(getActivity());
        helper.setFocusable(R.id.et_price, false)
                .setCursorVisible(R.id.et_price, false)
                .setFocusableInTouchMode(R.id.et_price, false);
    }

    public CellEditPrice setDialog(DialogInterface dialog) {
        this.dialog = dialog;
        return this;
    }

    public CellEditPrice setPreviewHint(String previewHint) {
        helper.setText(R.id.tv_price_preview_hint_1, previewHint);
        return this;
    }


    /**
     * In wan mode the stored value is divided by 10000 and truncated, so 25000 shows as 2 and 9999
     * shows as empty; in yuan mode it shows as given.
     */
    public CellEditPrice setEditNum(int num) {
        this.num = num;
        if (!isYuanUnit) {
            num = (int) (num / 10000.0F);

        }
        // A zero or negative result leaves the field empty rather than showing 0.
        helper.setText(R.id.et_price, num > 0 ? String.valueOf(num) : "");
        // Refreshes the preview straight from the field text so it matches the value just set.
        initSalePrice(helper.getTrim(R.id.et_price));

        return this;
    }


    /**
     * Shared by both unit buttons: a click on tv_yuan selects yuan, a click on any other view
     * (tv_wang) selects wan, then the preview is recomputed with the new multiplier.
     */
    private View.OnClickListener onUnitSwitch = new ThrottleClickListener(200) {
        @Override
        protected void click(View view) {
            setUnitYuan(view.getId() == R.id.tv_yuan);
            initSalePrice(helper.getTrim(R.id.et_price));
        }
    };

    /**
     * Restyles the two unit buttons as a pair: the selected one gets a main_color_2 fill, white
     * text and no border, the other a white fill, main_color_2 text and a 1 dp border.
     */
    public CellEditPrice setUnitYuan(boolean isYuan) {
        isYuanUnit = isYuan;
        //万 元
        ColorTextView tvWan = (ColorTextView) helper.getView(R.id.tv_wang);
        ColorTextView tvYuan = (ColorTextView) helper.getView(R.id.tv_yuan);
        tvYuan.getColorTextViewHelper().setTextColorNormal(A.getColor(isYuanUnit ? com.dorrefen.common.R.color.white : com.dorrefen.common.R.color.main_color_2));
        tvYuan.getColorTextViewHelper().setBackgroundColorNormal(A.getColor(isYuanUnit ? com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.white));
        tvYuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tvYuan.getColorTextViewHelper().setBorderColorNormal(A.getColor(com.dorrefen.common.R.color.main_color_2));

        // Mirror of the tvYuan styling with every choice swapped, so exactly one button looks
        // selected.
        tvWan.getColorTextViewHelper().setTextColorNormal(A.getColor(isYuanUnit ? com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.white));
        tvWan.getColorTextViewHelper().setBackgroundColorNormal(A.getColor(!isYuanUnit ? com.dorrefen.common.R.color.main_color_2 : com.dorrefen.common.R.color.white));
        tvWan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tvWan.getColorTextViewHelper().setBorderColorNormal(A.getColor(com.dorrefen.common.R.color.main_color_2));
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs here because initKeyBoard looks up et_price, which exists only once the child views
        // are inflated.
        initKeyBoard();
        //限定输入长度
        helper.addTextChangedListener(R.id.et_price, new MyLengthLimitTextWatcher(8, 2))
                .setOnClickListener(R.id.tv_wang, onUnitSwitch)
                .setOnClickListener(R.id.tv_yuan, onUnitSwitch);
    }


    /**
     * Binds the custom keyboard to et_price and adds the preview watcher, then wires the
     * keyboard's OK and cancel keys.
     */
    private void initKeyBoard() {
        EditText etPrice = (EditText) helper.getView(R.id.et_price);
        keyboardUtil = new KeyboardUtil(this, true);
        keyboardUtil.attachTo(etPrice);
        etPrice.addTextChangedListener(mTextPriceWatcher);
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                hide();
                String text = etPrice.getText().toString().trim();
                // A trailing decimal point is dropped before reporting, so "12." is passed on as
                // "12".
                if (text.endsWith(".")) {
                    text = text.substring(0, text.length() - 1);
                }

                if (O.iNE(onSharePriceOk) && O.iNN(text)) {
                    onSharePriceOk.onPriceOk(isYuanUnit, text);
                }

                if (O.iNE(dialog)) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel closes the panel and any dialog without calling the listener, so the typed value
        // is discarded.
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                hide();
                if (O.iNE(dialog)) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 售价输入框监听
     */
    private TextWatcher mTextPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the preview in step with every change; it runs before afterTextChanged has a
            // chance to clear the text.
            initSalePrice(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String sText = s.toString();
            // A leading decimal point empties the field; clearing edits the text again, so the
            // watcher runs once more on the empty text.
            if (sText.startsWith(".")) {
                s.clear();
            }

            if (isYuanUnit) {
                // In yuan mode a leading zero empties the field, so "05" or "0.5" cannot be
                // entered.
                if (sText.startsWith("0")) {
                    s.clear();
                }
            }
        }
    };
    //保留两位小数
    DecimalFormat df = new DecimalFormat("###,###.00");
    /**
     * Last parsed price in yuan, already multiplied by the unit factor; written only by
     * initSalePrice.
     */
    private double price_;

    /**
     * Example in wan mode: "1.5" becomes 15000, formats as "15,000.00", loses ".00" and shows
     * "15,000 元"; text that fails isNumberV2 blanks the preview.
     */
    private CellEditPrice initSalePrice(String sText) {
        // A leading point is prefixed with 0, so ".5" is parsed as "0.5".
        if (sText.startsWith(".")) {
            sText = "0" + sText;
        }
        if (sText.endsWith(".")) {
            sText.substring(0, sText.length() - 2);
        }

        if (DigitUtils.isNumberV2(sText)) {
            price_ = Double.valueOf(sText);
            price_ *= (isYuanUnit ? 1 : 10000);
            String s = df.format(price_);
            // Whole amounts drop the zero decimals, e.g. "120,000.00" to "120,000"; "1,234.50" is
            // kept as is.
            if (s.contains(".00")) {
                s = s.substring(0, s.indexOf(".00"));
            }

            // Exact "0" is handled apart because the pattern has no required integer digit, so 0
            // would format as ".00" and cut down to an empty string.
            helper.setText(R.id.tv_price_preview, sText.equals("0") ? "  0元" : s + " 元");
        } else {
            helper.setText(R.id.tv_price_preview, "");
        }
        return this;
    }

    /**
     * Callers subclass this to receive the confirmed price; isYuanUnit tells how to read newPrice,
     * which is the raw typed text rather than the scaled value.
     */
    public abstract static class OnSharePriceOk {
        /**
         * @param isYuanUnit 是否为元为单位
         * @param newPrice   最新价格
         */
        protected abstract void onPriceOk(boolean isYuanUnit, String newPrice);
    }


    /**
     * Turns text reported by OnSharePriceOk into a whole number of yuan: "12" with isYuan false
     * gives 120000, "1.5" with isYuan true gives 1 after truncation. Non-numeric text gives 0, and
     * results beyond the int range clamp to Integer.MAX_VALUE under Java's double-to-int cast.
     */
    public static int DecodePrice(String sText, boolean isYuan) {
        return (int) (DigitUtils.isNumberV2(sText) ? Double.valueOf(sText) * (isYuan ? 1 : 10000) : 0);
    }
}
