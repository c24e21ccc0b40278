/*
 * Binds each Product to a row showing its default image, title and a price label. Negotiable
 * products show their negotiable label. Others show the price string in 元 below 10000, and in 万
 * with one decimal from 10000 up.
 */
package com.calvono.qihuo.business.delivery.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.product.Product;

import java.text.DecimalFormat;
import java.util.List;

public class FulProductAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    public FulProductAdapter(int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        if (item != null) {
            ImageLoaderHelper.getInstance().load(mContext, item.getDefault_image(), (ImageView) helper.getView(R.id.iv_product_pic));
            helper.setText(R.id.tv_product_title,item.getTitle());
            if (item.getNegotiable()){
                helper.setText(R.id.tv_product_price,item.getNegotiable_label());
            }else if (item.getNegotiable()){
                if (!StringUtils.isEmpty(item.getNegotiable_label())){
                    helper.setText(R.id.tv_product_price,item.getNegotiable_label());
                }else{
                    helper.setText(R.id.tv_product_price,"询价");
                }
            }else {
                // The price string is parsed as a number, so a null or non-numeric price throws;
                // below 10000 the original string is shown unchanged, e.g. 9999.5 becomes 9999.5元.
                if (Float.parseFloat(item.getPrice())<10000)
                    helper.setText(R.id.tv_product_price,item.getPrice()+"元");
                else{
                    //保留一位小数
                    double pp = Double.parseDouble(item.getPrice())/10000;
                    // The pattern #.0 keeps one decimal place: 123456 / 10000 = 12.3456 is shown
                    // as 12.3万, and exactly 10000 as 1.0万.
                    DecimalFormat fnum = new DecimalFormat("#.0");
                    String format = fnum.format(pp);
                    helper.setText(R.id.tv_product_price,format+"万");
                }
            }
        }
    }
}
