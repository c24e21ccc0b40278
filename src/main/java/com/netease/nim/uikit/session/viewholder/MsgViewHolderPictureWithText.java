/*
 * Binds an image-with-text message as a product card: it pulls a product id out of the
 * attachment's product link, loads the image with Glide, and splits the title into price and name.
 * bindContentView stores the id in mProductId. onItemClick later reads it to open the product
 * through an implicit intent, or shows a toast when the id is missing or not positive.
 * confirmFloatNumber is a separate helper that turns a double into a short decimal string.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.DigitUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.dto.ImageWithTextAttachment;
import com.orhanobut.logger.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MsgViewHolderPictureWithText extends MsgViewHolderBase {
    /**
     * Intent extra key under which onItemClick passes the product id as an int.
     */
    public static final String PRODUCT_ID_FLAG = "PRODUCT_ID_FLAG";
    private String productLinkPrefix = "shop://www.shop.example/products/";
    private String productPathPrefix = "dorrefen/products/";

    private ImageView ivProduct;
    private TextView tvProductTitle, tvProductPrice;
    /**
     * Reset on each bind; stays null when neither prefix matches.
     */
    private String mProductId;
    private String mWholesalerPrice = null;
    private boolean mNegotiable;

    @SuppressWarnings("all")
    public MsgViewHolderPictureWithText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture_with_text;
    }

    @Override
    protected void inflateContentView() {
        ivProduct = (ImageView) view.findViewById(R.id.iv_product_pic);
        tvProductTitle = (TextView) view.findViewById(R.id.tv_product_title);
        tvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
    }

    @Override
    protected void bindContentView() {

        ImageWithTextAttachment attachment = (ImageWithTextAttachment) message.getAttachment();
        String product = attachment.getProduct();
        mProductId = null;
        if (product != null) {
            if (product.contains(productLinkPrefix)) {
                mProductId = product.substring(productLinkPrefix.length());
            } else if (product.contains(productPathPrefix)) {
                mProductId = product.substring(productPathPrefix.length());
            }

        }
        Logger.e("mProductId:" + mProductId);
        String imageURL = attachment.getImageURL();
        if (imageURL != null) {
            // The portrait drawable shows while loading, and with disk caching off the image is
            // fetched again on each bind.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.portrait).centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(imageURL).apply(options).into(ivProduct);
        }

        String title = attachment.getTitle();
        if (title != null) {
            Logger.e("allTitle:" + title);
            // title is "price,name"
            if (title.contains(",")) {
                // Splits at the first comma, so 12.50,Red shirt, large gives price 12.50 and name
                // Red shirt, large; a title without a comma sets neither view.
                String price = title.substring(0, title.indexOf(","));
                String name = title.substring(title.indexOf(",")+1);
                tvProductTitle.setText(name);
                getPriceDetail(price);
            }


        }



    }

    private void getPriceDetail(String price) {
        tvProductPrice.setText(price);

    }

    public String confirmFloatNumber(double floatDigit) {
        String digit = Double.toString(floatDigit);
        if (DigitUtils.isNumber(digit)) {
            // Grouping size 0 stops thousands separators. FLOOR rounds toward negative infinity,
            // so 3.14159 gives 3.14 and -1.234 gives -1.24. The decimal separator follows the
            // default locale.
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setGroupingSize(0);
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            digit = decimalFormat.format(Double.parseDouble(digit));
            return digit;
        }
        int length = digit.length();
        // indexSite counts the characters from the dot to the end, dot included, e.g. 2 for 1.5
        // and 9 for 1.23456789.
        int indexSite = (length - digit.substring(0, digit.indexOf(".")).length());
        if (indexSite > 2) {
            if (indexSite > 6) {
                // Keeps five fraction digits and reparses, so 1.23456789 becomes 1.23456; for an
                // indexSite of 3 to 6 the next branch keeps the whole string.
                digit = "" + Double.parseDouble(digit.substring(0, digit.indexOf(".") + 6));
            } else {
                digit = digit.substring(0, digit.indexOf(".") + indexSite);
            }
        } else {
            // Pads and then cuts to two fraction digits, so 1.5 becomes 1.50.
            digit = digit + "00";
            digit = digit.substring(0, digit.indexOf(".") + 3);
        }
        return digit;
    }


    @Override
    protected void onItemClick() {
        if (DigitUtils.isNumber(mProductId) && (Integer.parseInt(mProductId)) > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setAction("com.dorrefen.action_home");
            intent.putExtra(PRODUCT_ID_FLAG, Integer.parseInt(mProductId));
            // Needed because startActivity is called on the holder's context, which may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "商品已失效", Toast.LENGTH_SHORT).show();
        }
    }


}
