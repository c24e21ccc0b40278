/*
 * Fills a confirm-order product card from the product id passed to init: title, image and sale
 * price, plus a wholesaler price line and a discount note when that price is positive.
 */
package com.telmeren.views.user.comfirm_order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.helper.GlideHelper;
import com.telmeren.model.Product;
import com.calvono.qihuo.R;

import java.math.BigDecimal;

public class CellConfirmOrderProduct extends BaseRelativeLayout implements InitOptions {
    private int pid;

    public CellConfirmOrderProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void init(MapOption paramesOption) {
        pid = paramesOption.num("product_id_flag");
        // The second price line and the discount note are first set with setGone false, and a
        // product without a positive wholesaler price keeps that state.
        helper
                .setText(R.id.tv_product_title, Product.GetTitleById(pid))
                .setText(R.id.tv_price_1, "销售价:" + Product.GetPriceById(pid) + "元")
                .setText(R.id.tv_price_2, Product.GetPriceById(pid) + "元")
                .setGone(R.id.tv_price_2, false)

                .setGone(R.id.tv_discount_price, false)

        ;

        // The difference is computed in BigDecimal and only then turned into a double for the
        // text; for example, a price of 100 and a wholesaler price of 80 give a discountPrice of
        // 20.0.
        BigDecimal price = new BigDecimal(Product.GetPriceById(pid));
        BigDecimal wprice = new BigDecimal(Product.GetWholesalerPriceById(pid));
        double discountPrice = price.subtract(wprice).doubleValue();

        // Only a positive wholesaler price switches both lines to true and marks the sale price
        // with setCneterLine; a value of 0 or below leaves the first setup in place.
        if (wprice.doubleValue() > 0) {
            helper
                    .setCneterLine(R.id.tv_price_1)
                    .setText(R.id.tv_price_2, "批发商价:" + Product.GetWholesalerPriceById(pid) + "元")
                    .setGone(R.id.tv_price_2, true)

                    .setText(R.id.tv_discount_price, "*已享受批发折扣(已优惠" + discountPrice + "元)")
                    .setGone(R.id.tv_discount_price, true)
            ;
        }

        GlideHelper.centerCrop((ImageView) helper.getView(R.id.iv_product_pic), Product.GetDefaultImageById(pid));
    }
}
