/*
 * Formats a product's price for a list row or a detail screen. Negotiable products show an inquiry
 * label. Other products are priced by magnitude: a parsed price above 10000 is divided by 10000
 * and shown with the 万 unit, and a lower price is shown in 元. The two list-row variants write into
 * the holder's tv_price view and clear its strike-through paint flag in every branch. The detail
 * variant writes into the given TextViews. A price string that is not numeric makes
 * Double.parseDouble throw.
 */
package com.calvono.qihuo.common.utils;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.subscription.SubscriptProduct;

public class GetPriceUtils {
    public static void getPriceMethod(BaseViewHolder baseViewHolder, Product product){
        if (product.getNegotiable()) {
            // An empty label from the product falls back to the fixed inquiry text.
            baseViewHolder.setText(R.id.tv_price, StringUtils.isEmpty(product.getNegotiable_label()) ? "询价" : product.getNegotiable_label());
            ((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().setFlags(((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // 超过一万时以"万"为单位显示
            if(Double.parseDouble(product.getPrice()) > 10000.00){
                // Prices strictly above 10000 are scaled. For example, "25000" becomes 25000/10000
                // = 2.5, which is formatted by confirmFloatNumber and wrapped as "￥…万". Exactly
                // 10000 goes to the else branch.
                baseViewHolder.setText(R.id.tv_price, "￥"+ CustomUtils.confirmFloatNumber(Double.parseDouble(product.getPrice())/10000.00) + "万");
                ((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().setFlags(((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            }else{
                // The raw price string is printed unchanged, so "800" shows as "￥800元".
                baseViewHolder.setText(R.id.tv_price, "￥"+ product.getPrice() + "元");
                ((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().setFlags(((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

    }

    /**
     * Unlike getPriceMethod, this variant ignores any custom label and always shows the fixed
     * inquiry text. Priced values carry the "销售价:" prefix. The price is turned into a string with
     * +"" before parsing, whatever its declared type.
     */
    public static void getPriceSubscript(BaseViewHolder baseViewHolder, SubscriptProduct product){
        if (product.getNegotiable()){
            baseViewHolder.setText(R.id.tv_price, "询价");
            ((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().setFlags(((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            // 超过一万时以"万"为单位显示
            if(Double.parseDouble(product.getPrice()+"") > 10000.00){
                baseViewHolder.setText(R.id.tv_price, "销售价:￥"+ CustomUtils.confirmFloatNumber(Double.parseDouble(product.getPrice()+"")/10000.00) + "万");
                ((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().setFlags(((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            }else{
                baseViewHolder.setText(R.id.tv_price, "销售价:￥"+ product.getPrice() + "元");
                ((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().setFlags(((TextView) baseViewHolder.getView(R.id.tv_price)).getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * The price is parsed before the negotiable check, so a non-numeric price throws even for a
     * negotiable product. The inquiry text appears only when the price is 0 and the product is
     * negotiable; a negotiable product with a nonzero price shows that number. tvHidePrice is set
     * to GONE on both paths.
     */
    public static void getPriceDetail(Product product, TextView tvPrice, TextView tvHidePrice){
        double sellingPrice = Double.parseDouble(product.getPrice());
        if (sellingPrice == 0 && product.getNegotiable()) {
            tvHidePrice.setVisibility(View.GONE);
            tvPrice.setText("询价");
        } else {
            tvHidePrice.setVisibility(View.GONE);
            if (sellingPrice > 10000) {
                tvPrice.setText("销售价:￥" + CustomUtils.confirmFloatNumber(sellingPrice / 10000) + "万");
            } else {
                // This prints the parsed double rather than the original string, so "500" displays
                // as "500.0".
                tvPrice.setText("销售价:￥" + sellingPrice + "元");
            }
        }
    }
}
