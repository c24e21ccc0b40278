/*
 * Opens a one-to-one customer service chat about a product. consultProduct reads the product's
 * price, title, image and negotiable flags plus the linked customer's name, phone and id, writes
 * them into static NimUIKit fields, then starts the session. confirmFloatNumber formats a price
 * given in units of ten thousand for the title label.
 */
package com.telmeren.helper;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.telmeren.model.Customer;
import com.telmeren.model.Product;
import com.telmeren.utils.O;
import com.calvono.qihuo.App;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ChatHelper {
    public static void consultProduct(Context context, int productId) {
        // A stored price text that is not numeric leaves the price at 0.
        float price = 0f;
        try {
            price = (float) Double.parseDouble(Product.GetPriceById(productId));
        } catch (NumberFormatException e) {
            price = 0f;
        }
        // The reset comes before the assignments, so the fields below hold this product's values
        // when the session opens at the end.
        NimUIKit.reset();
        NimUIKit.DORREFEN_TITLE = Customer.GetNmaeByProduct(productId);
        NimUIKit.DORREFEN_CUSTOMER_SERVICE_PHONE = Customer.GetPhoneByProduct(productId);
        NimUIKit.DORREFEN_PRODUCT_ID = productId;
        NimUIKit.DORREFEN_PRODUCT = "dorrefen/products/" + productId;
        NimUIKit.DORREFEN_PRODUCT_PRICE = price;
        String priceLabel = "";
        // Negotiable products skip the price check entirely; otherwise a price of 25000 is passed
        // on as 2.5 for formatting, while 8000 prints as 8000.0元 because a float is concatenated.
        if (Product.GetNegotiableById(productId)) {
            priceLabel = O.ED(Product.GetNegotiableLableById(productId), "询价");
        } else if (O.iaN(Product.GetPriceById(productId))) {
            // Prices above 10000 are divided by 10000 and shown in 万.
            priceLabel = price > 10000 ? confirmFloatNumber(price / 10000d) + "万" : price + "元";
        }
        // When the product is neither negotiable nor passes O.iaN, priceLabel stays empty and the
        // title starts with a comma.
        NimUIKit.DORREFEN_PRODUCT_TITLE = priceLabel + "," + Product.GetTitleById(productId);
        NimUIKit.DORREFEN_PRODUCT_TITLE2 = Product.GetTitleById(productId);
        NimUIKit.DORREFEN_PRODUCT_PIC = Product.GetDefaultImageById(productId);
        NimUIKit.DORREFEN_NEGOTIABLE = Product.GetNegotiableById(productId);
        NimUIKit.DORREFEN_NEGOTIABLE_LABEL = Product.GetNegotiableLableById(productId);
        NimUIKit.isFromProductDetail = true;
        NimUIKit.hideTop = false;
        NimUIKit.needGoToHome = false;

        NimUIKit.startP2PSession(context, App.isTestIM(Customer.GetUidByProduct(productId)));

    }

    /**
     * When O.isNaN accepts the text, intLength counts the dot plus the fraction digits: 1.5 gives
     * 2, 12.3456 gives 5 and 1.23456789 gives 9, which is cut to 1.23456.
     */
    private static String confirmFloatNumber(double a) {
        String apiString = Double.toString(a);
        if (O.isNaN(apiString)) {
            //小数点及小数部分的长度
            int intLength = apiString.length() - apiString.substring(0, apiString.indexOf(".")).length();
            if (intLength > 2) {
                //是否大于2位
                if (intLength > 6) {
                    //大于6位时截取到小数点后5位
                    return "" + Double.parseDouble(apiString.substring(0, apiString.indexOf(".") + 6));
                } else {
                    // For a length from 3 to 6 the cut ends at the string's end, so 12.3456 is
                    // returned whole.
                    return apiString.substring(0, apiString.indexOf(".") + intLength);
                }
            } else {
                //小于2位正常处理
                apiString = a + "00";
                // Padding with 00 and then cutting three characters past the dot yields two
                // decimals: 1.5 becomes 1.500, then 1.50.
                apiString = apiString.substring(0, apiString.indexOf(".") + 3);
                return apiString;
            }
        } else {
            // Otherwise the value is floored to at most two decimals without grouping, so 2.567
            // prints as 2.56.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);// 最多保留两位小数
            df.setGroupingSize(0);// 去除分隔符
            df.setRoundingMode(RoundingMode.FLOOR);
            return df.format(Double.parseDouble(apiString));
        }
    }
}
