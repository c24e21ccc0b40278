/*
 * Collects the text and measurement fields of the product form: title, item number, note,
 * description, a sold checkbox, and two length, width and thickness triples, one for the real size
 * and one for the original size. A single EditSizeDialog serves both size rows, and the callback
 * passed with each show decides which triple the entered strings are parsed into and which row
 * shows the label. The template row opens a fragment whose result replaces the description. A
 * soft-input listener, registered while the view is attached, resizes a blank spacer to the
 * keyboard height. init loads a stored product by feeding its size strings through the same
 * callbacks and setting the other fields directly.
 */
package com.telmeren.views.user_center.product_manager.put_product;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmeren.base.closure.FragmentCallback;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.dialog.common.EditSizeDialog;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.KeyboardUtils;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.CellEditSize;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.ShortDescListFrag;

public class CellPutProductInfo extends BaseLinearlayout implements View.OnClickListener, PutProductValidator, InitOptions {
    public static final int REQUEST_TEMPLATE_FLAG = 2;
    /**
     * Sizes are floats with 0 meaning unset; getSizeAndBaseSize leaves out any zero, and the
     * dialog is pre-filled from these values.
     */
    private float realWidth = 0f;
    private float realLength = 0f;
    private float realThick = 0f;
    private float originWidth = 0f;
    private float originLength = 0f;
    private float originThick = 0f;

    private FragmentCallback templateBack = new FragmentCallback() {
        @Override
        public void call(Bundle bud) {
            // Only a non-null string replaces the description, so a result without this key leaves
            // the text as it was.
            String content = bud.getString("item_content_flag");
            if (content != null) {
                helper.setText(R.id.et_desc, content);
            }
        }
    };
    CellEditSize.OnEditSizeOk whenRealSize = new CellEditSize.OnEditSizeOk() {
        @Override
        public void onSizeOk(String length, String width, String thick) {
            // The label is built in length, width, thickness order, and each present part adds its
            // label and raw text. The O.iNN test on the builder decides both the star separators
            // and whether the label gets the (mm) suffix or shows the length*width*thickness
            // placeholder.
            StringBuilder b = new StringBuilder();
            // Argument order is length, width, thickness. Only a non-blank value is parsed, and a
            // non-numeric one throws NumberFormatException; a blank one resets the value to 0.
            realLength = 0f;
            realWidth = 0f;
            realThick = 0f;
            if (O.iNN(length)) {
                realLength = Float.parseFloat(length);
                if (O.iNN(b)) {
                    b.append("*");
                }
                b.append("长:");
                b.append(length);
            }
            if (O.iNN(width)) {
                realWidth = Float.parseFloat(width);
                b.append("宽:");
                b.append(width);
            }
            if (O.iNN(thick)) {
                realThick = Float.parseFloat(thick);
                if (O.iNN(b)) {
                    b.append("*");
                }
                b.append("厚:");
                b.append(thick);
            }
            if (O.iNN(b)) {
                b.append("(mm)");
                helper.setTextColor(R.id.tv_size, A.getColor(com.dorrefen.common.R.color.full_black));
            } else {
                b.append("长*宽*厚");
                helper.setTextColor(R.id.tv_size, A.getColor(com.dorrefen.common.R.color.base_black));
            }
            helper.setText(R.id.tv_size, b);
        }
    };
    CellEditSize.OnEditSizeOk whenOriginSize = new CellEditSize.OnEditSizeOk() {
        @Override
        public void onSizeOk(String length, String width, String thick) {
            // Mirrors whenRealSize but writes the origin fields and the original-size row, so a
            // change to the labeling has to be made in both callbacks.
            StringBuilder b = new StringBuilder();
            originLength = 0f;
            originWidth = 0f;
            originThick = 0f;
            if (O.iNN(length)) {
                originLength = Float.parseFloat(length);
                if (O.iNN(b)) {
                    b.append("*");
                }
                b.append("长:");
                b.append(length);
            }
            if (O.iNN(width)) {
                originWidth = Float.parseFloat(width);
                b.append("宽:");
                b.append(width);
            }
            if (O.iNN(thick)) {
                originThick = Float.parseFloat(thick);
                if (O.iNN(b)) {
                    b.append("*");
                }
                b.append("厚:");
                b.append(thick);
            }
            if (O.iNN(b)) {
                b.append("(mm)");
                helper.setTextColor(R.id.tv_original_size, A.getColor(com.dorrefen.common.R.color.full_black));
            } else {
                b.append("长*宽*厚");
                helper.setTextColor(R.id.tv_original_size, A.getColor(com.dorrefen.common.R.color.base_black));
            }
            helper.setText(R.id.tv_original_size, b);
        }
    };
    private EditSizeDialog editSizeDialog;

    public CellPutProductInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built once per inflation and shared by both size rows.
        editSizeDialog = new EditSizeDialog(getContext());
        // The title and description edit texts are made focusable in touch mode with a visible
        // cursor so that they can take keyboard input.
        helper.setOnClickListener(R.id.tv_template, this)
                .setOnClickListener(R.id.tv_size, this)
                .setOnClickListener(R.id.tv_original_size, this)
                .setFocusable(R.id.et_desc, true)
                .setCursorVisible(R.id.et_desc, true)
                .setFocusableInTouchMode(R.id.et_desc, true)
                .setFocusable(R.id.et_title, true)
                .setCursorVisible(R.id.et_title, true)
                .setFocusableInTouchMode(R.id.et_title, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, which limits the keyboard listener
        // to the time the view is attached.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), onSoftInputChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity());
        super.onDetachedFromWindow();
    }

    private final KeyboardUtils.OnSoftInputChangedListener onSoftInputChangedListener = new KeyboardUtils.OnSoftInputChangedListener() {
        @Override
        public void onSoftInputChanged(int height) {
            L.e("\nheight=", height, "\nisSoftShowing=", KeyboardUtils.isSoftShowing(getActivity())
                    , "\ngetActivity().getCurrentFocus() == helper.getView(R.id.et_desc)", getActivity().getCurrentFocus() == helper.getView(R.id.et_desc));
            // The spacer height is the keyboard height minus 60dp in pixels. For example, an 800
            // px keyboard at a density where 60dp is 180 px gives a 620 px spacer.
            helper.setHeight(R.id.soft_input_blank, height - DensityUtil.dp2px(60.0F));
            // The second argument is height > 0, so a report of 0 when the keyboard closes flips
            // the spacer's visibility.
            helper.setGone(R.id.soft_input_blank, height > 0);
        }
    };
    private final OnClickListener onDescTouch = new OnClickListener() {
        @Override
        public void onClick(View v) {
            View currentView = getActivity().getCurrentFocus();
            if (v != getActivity().getCurrentFocus()) {
                currentView.setFocusableInTouchMode(false);
                currentView.setFocusable(false);
                if (currentView instanceof TextView) {
                    ((TextView) currentView).setCursorVisible(false);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_template:
                ShortDescListFrag s = ShortDescListFrag.getInstance();
                s.setCallback(templateBack);
                FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, s);
                break;
            case R.id.tv_size:
                // Tapping a size row while the dialog is open only dismisses it; otherwise the
                // dialog opens pre-filled with that row's current values and the row's own
                // callback.
                if (editSizeDialog.isShowing()) {
                    editSizeDialog.dismiss();
                } else {
                    editSizeDialog.show(realWidth, realLength, realThick, whenRealSize);
                }
                break;
            case R.id.tv_original_size:
                if (editSizeDialog.isShowing()) {
                    editSizeDialog.dismiss();
                } else {
                    editSizeDialog.show(originWidth, originLength, originThick, whenOriginSize);
                }
                break;
        }
    }

    public void setTitle(CharSequence title) {
        helper.setText(R.id.et_title, title);
    }

    @Override
    public boolean check() {
        // The title is the only field this cell requires; a failed test shows a toast and stops
        // validation.
        if (O.iN(helper.getTrim(R.id.et_title))) {
            ToastUtils.msg("标题不能为空");
            return false;
        }
        return true;
    }

    public MapOption getSizeAndBaseSize() {
        MapOption option = new MapOption();
        // Zero values are skipped, and thickness is sent under the height key. For example, a real
        // length of 30 and width of 20 with no thickness and no original size yield only
        // size[width]=20 and size[length]=30.
        if (realWidth != 0) {
            option.put("size[width]", realWidth);
        }
        if (realLength != 0) {
            option.put("size[length]", realLength);
        }
        if (realThick != 0) {
            option.put("size[height]", realThick);
        }
        if (originWidth != 0) {
            option.put("base_size[width]", originWidth);
        }
        if (originLength != 0) {
            option.put("base_size[length]", originLength);
        }
        if (originThick != 0) {
            option.put("base_size[height]", originThick);
        }
        return option;
    }

    public String getPn() {
        // The text getters read through helper.getTrim each time they are called, so they return
        // the current field contents.
        return helper.getTrim(R.id.et_item_number);
    }

    public String getRemark() {
        return helper.getTrim(R.id.et_note);
    }

    public String getTitle() {
        return helper.getTrim(R.id.et_title);
    }

    public String getDesc() {
        return helper.getTrim(R.id.et_desc);
    }

    public int getIsSold() {
        // Sent as an int: 1 when the sold checkbox is checked and 0 otherwise.
        return ((CheckBox) helper.getView(R.id.cb_status)).isChecked() ? 1 : 0;
    }

    @Override
    public void init(MapOption option) {
        int productId = option.num("product_id_flag");
        // Stored size strings pass through the size callbacks in length, width, height order. They
        // are parsed, stored and labeled just as dialog input would be, and unset parts are reset
        // to 0.
        whenRealSize.onSizeOk(StoresProductManager.GetRealSizeLength(productId)
                , StoresProductManager.GetRealSizeWidth(productId)
                , StoresProductManager.GetRealSizeHeight(productId));
        whenOriginSize.onSizeOk(StoresProductManager.GetBaseSizeLength(productId)
                , StoresProductManager.GetBaseSizeWidth(productId)
                , StoresProductManager.GetBaseSizeHeight(productId));
        // The remaining fields are set directly; the sold flag goes into the checkbox that
        // getIsSold reads later.
        helper.setChecked(R.id.cb_status, StoresProductManager.IsSold(productId))
                .setText(R.id.et_title, StoresProductManager.GetTitle(productId))
                .setText(R.id.et_item_number, StoresProductManager.GetPn(productId))
                .setText(R.id.et_note, StoresProductManager.GetRemark(productId))
                .setText(R.id.et_desc, StoresProductManager.GetShortDescription(productId));
    }
}
