/*
 * Holds the product's category (a kind and a shape) and its specification (water, color and, for
 * bracelets, size) as indices into ProductCondition's tables, each -1 until chosen. Tapping the
 * category view opens a category picker, and tapping the specification view opens a specification
 * picker for the current kind and shape. Each picker reports back through its FragmentCallback,
 * which stores the indices, re-renders the summary views and notifies the ConditionListener.
 * check, getCategoryId, getTitleFromCondition and getSpec turn the indices into validation, ids
 * and text for the submitting code, and init rebuilds the indices from a stored product's ids.
 */
package com.telmeren.views.user_center.product_manager.put_product;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.closure.FragmentCallback;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.controllers.user_center.product_manager.ChooseCategoryFragment;
import com.telmeren.controllers.user_center.product_manager.ChooseSpecificationFragment;
import com.telmeren.model.ProductCondition;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.A;
import com.telmeren.utils.L;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class CellPutProductCondition extends BaseLinearlayout implements PutProductValidator, InitOptions {
    private ChooseCategoryFragment chooseCategoryFragment;

    /**
     * An index of -1 means nothing is selected; the render methods, getTitleFromCondition and
     * getSpec test for negative values before looking up titles or ids.
     */
    private int kindIndex = -1;
    private int shapeIndex = -1;
    private int waterIndex = -1;
    private int colorIndex = -1;
    private int sizeIndex = -1;

    public CellPutProductCondition(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so the call can be chained; the listener is optional and may stay null.
     */
    public CellPutProductCondition setConditionListener(ConditionListener conditionListener) {
        this.conditionListener = conditionListener;
        return this;
    }

    private ConditionListener conditionListener;

    private FragmentCallback categoryBack = new FragmentCallback() {
        @Override
        public void call(Bundle bud) {
            kindIndex = bud.getInt("FLAG_Kind_Index", -1);
            shapeIndex = bud.getInt("FLAG_Shape_Index", -1);
            renderKindTip();

            // Specification choices belong to one kind and shape, so a new category clears all
            // three. renderShapeTip runs after the reset so that its placeholder reflects whether
            // the new category is a bracelet.
            waterIndex = colorIndex = sizeIndex = -1;
            renderShapeTip();
            if (conditionListener != null) {
                conditionListener.onChange();
            }
        }
    };
    private FragmentCallback specificationBack = new FragmentCallback() {
        @Override
        public void call(Bundle bud) {
            waterIndex = bud.getInt("FLAG_Water_Index", -1);
            colorIndex = bud.getInt("FLAG_Color_Index", -1);
            sizeIndex = bud.getInt("FLAG_Size_Index", -1);
            // Builds the same summary as renderShapeTip but skips its completeness test, so
            // whatever the picker returned is shown in full black.
            StringBuilder b = new StringBuilder();
            b.append(ProductCondition.GetWaterTitle(kindIndex, shapeIndex, waterIndex));
            b.append(" ");
            b.append(ProductCondition.GetColorTitle(kindIndex, shapeIndex, colorIndex));
            if (ProductCondition.IsBracelet(kindIndex, shapeIndex)) {
                b.append(" ");
                b.append(ProductCondition.GetSizeTitle(kindIndex, shapeIndex, sizeIndex));
            }
            helper.setText(R.id.tv_spec, b)
                    .setTextColor(R.id.tv_spec, A.getColor(com.dorrefen.common.R.color.full_black));
            if (conditionListener != null) {
                conditionListener.onChange();
            }
        }
    };

    private void renderKindTip() {
        // Both indices must be set; otherwise the view shows the choose-category placeholder in
        // base black.
        if (kindIndex >= 0 && shapeIndex >= 0) {
            helper.setText(R.id.tv_category, "翡翠 " + ProductCondition.GetKindTitle(kindIndex) + " " + ProductCondition.GetShapeTitle(kindIndex, shapeIndex))
                    .setTextColor(R.id.tv_category, A.getColor(com.dorrefen.common.R.color.full_black));
        } else {
            helper.setText(R.id.tv_category, "选择分类")
                    .setTextColor(R.id.tv_category, A.getColor(com.dorrefen.common.R.color.base_black));
        }
    }

    private void renderShapeTip() {
        // Shows the summary only when water and color are both set and, for a bracelet, size too.
        // For example, water 2 and color 1 on a non-bracelet print the two titles separated by a
        // space, while a bracelet with size -1 falls back to the placeholder that lists water,
        // color and bracelet size.
        if ((waterIndex >= 0 && colorIndex >= 0) && (!ProductCondition.IsBracelet(kindIndex, shapeIndex) || sizeIndex >= 0)) {
            StringBuilder b = new StringBuilder();
            b.append(ProductCondition.GetWaterTitle(kindIndex, shapeIndex, waterIndex));
            b.append(" ");
            b.append(ProductCondition.GetColorTitle(kindIndex, shapeIndex, colorIndex));
            if (ProductCondition.IsBracelet(kindIndex, shapeIndex)) {
                b.append(" ");
                b.append(ProductCondition.GetSizeTitle(kindIndex, shapeIndex, sizeIndex));
            }
            helper.setText(R.id.tv_spec, b)
                    .setTextColor(R.id.tv_spec, A.getColor(com.dorrefen.common.R.color.full_black));
        } else {
            helper.setTextColor(R.id.tv_spec, A.getColor(com.dorrefen.common.R.color.base_black))
                    .setText(R.id.tv_spec, ProductCondition.IsBracelet(kindIndex, shapeIndex) ? "种水 颜色 手镯尺寸" : "种水 颜色");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        helper.setOnClickListener(R.id.tv_category, onClickListener)
                .setOnClickListener(R.id.tv_spec, onClickListener);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_category:
                    if (chooseCategoryFragment == null) {
                        chooseCategoryFragment = ChooseCategoryFragment.By();
                    }
                    chooseCategoryFragment.render(kindIndex, shapeIndex);
                    chooseCategoryFragment.setCallback(categoryBack);
                    FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, chooseCategoryFragment);
                    break;
                case R.id.tv_spec:
                    // The specification picker needs a kind and shape to know its options, so
                    // without a category a toast asks for one first and nothing opens.
                    if (kindIndex < 0 || shapeIndex < 0) {
                        ToastUtils.msg("请先选择分类");
                        return;
                    }
                    // A new picker is built on each tap and pre-filled with the current indices,
                    // unlike the category picker, which is created once and re-rendered.
                    ChooseSpecificationFragment f = ChooseSpecificationFragment.By(kindIndex, shapeIndex, waterIndex, colorIndex, sizeIndex);
                    f.setCallback(specificationBack);
                    FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, f);
                    break;
            }
        }
    };

    @Override
    public boolean check() {
        // Checks run in order and stop at the first failure: category, then bracelet size, then
        // water or color. Only one of water and color is required, so a non-bracelet with water
        // set and color -1 passes here even though renderShapeTip still shows the placeholder.
        if (kindIndex < 0 || shapeIndex < 0) {
            ToastUtils.msg("分类不能为空");
            return false;
        }
        if (ProductCondition.IsBracelet(kindIndex, shapeIndex) && sizeIndex < 0) {
            ToastUtils.msg("规格-手镯尺寸不能为空");
            return false;
        }
        if ((waterIndex < 0 && colorIndex < 0)) {
            ToastUtils.msg("规格-种水和颜色至少要选择一项");
            return false;
        }
        return true;
    }

    public int getCategoryId() {
        // The category id is the shape's id; the two indices are passed on without a range test.
        return ProductCondition.GetShapeId(kindIndex, shapeIndex);
    }

    public CharSequence getTitleFromCondition() {
        // Joins the selected titles with no separator in the order size, color, water, shape, so a
        // bracelet with all four set yields the four titles back to back.
        StringBuilder b = new StringBuilder();
        if (ProductCondition.IsBracelet(kindIndex, shapeIndex) && sizeIndex >= 0) {
            b.append(ProductCondition.GetSizeTitle(kindIndex, shapeIndex, sizeIndex));
        }
        if (colorIndex >= 0) {
            b.append(ProductCondition.GetColorTitle(kindIndex, shapeIndex, colorIndex));
        }
        if (waterIndex >= 0) {
            b.append(ProductCondition.GetWaterTitle(kindIndex, shapeIndex, waterIndex));
        }
        if (shapeIndex >= 0) {
            b.append(ProductCondition.GetShapeTitle(kindIndex, shapeIndex));
        }
        return b;
    }

    public MapOption getSpec() {
        // Only selected parts add an id, so the list holds zero to three entries, all sent under
        // the single spec_id parameter.
        List<Integer> ids = new ArrayList<>();
        if (waterIndex >= 0) {
            ids.add(ProductCondition.GetWaterId(kindIndex, shapeIndex, waterIndex));
        }
        if (colorIndex >= 0) {
            ids.add(ProductCondition.GetColorId(kindIndex, shapeIndex, colorIndex));
        }
        if (sizeIndex >= 0) {
            ids.add(ProductCondition.GetSizeId(kindIndex, shapeIndex, sizeIndex));
        }
        return MapOption.CreateHttpParam("spec_id", ids);
    }

    @Override
    public void init(MapOption option) {
        int productId = option.num("product_id_flag");
        // Each stored id is converted to an index within the tables picked by the indices before
        // it, so kind must be resolved first, then shape, then the specification parts.
        kindIndex = ProductCondition.GetKindIndexById(StoresProductManager.GetKindId(productId));
        shapeIndex = ProductCondition.GetShapeIndexById(kindIndex, StoresProductManager.GetShapeId(productId));
        waterIndex = ProductCondition.GetWaterIndexById(kindIndex, shapeIndex, StoresProductManager.GetWaterId(productId));
        colorIndex = ProductCondition.GetColorIndexById(kindIndex, shapeIndex, StoresProductManager.GetColorId(productId));
        sizeIndex = ProductCondition.GetSizeIndexById(kindIndex, shapeIndex, StoresProductManager.GetSizeId(productId));
        L.e("\nkindIndex=", kindIndex, "\nshapeIndex=", shapeIndex, "\nwaterIndex=", waterIndex, "\ncolorIndex=", colorIndex, "\nsizeIndex=", sizeIndex);
        // Both render calls are needed because init sets the indices directly instead of going
        // through the picker callbacks.
        renderKindTip();
        renderShapeTip();
    }

    public interface ConditionListener {
        void onChange();
    }
}
