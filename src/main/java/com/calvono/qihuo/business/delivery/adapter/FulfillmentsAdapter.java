/*
 * Binds each fulfillment to a row with the recommender's avatar, name and time plus the related
 * product's image, title and price. For negotiable products the price view shows the negotiable
 * label, or 询价 when that label is empty. Otherwise it shows a positive price in 元 or whole 万, and
 * hides itself for zero or negative prices.
 */
package com.calvono.qihuo.business.delivery.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.delivery.dto.NewRequirementDetail;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;

import java.util.List;

public class FulfillmentsAdapter extends BaseQuickAdapter<NewRequirementDetail.FulfillmentsBean, BaseViewHolder> {
    public FulfillmentsAdapter(int layoutResId, @Nullable List<NewRequirementDetail.FulfillmentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRequirementDetail.FulfillmentsBean item) {
        if (item != null) {
            // The user, profile and related product are read with no null checks, so each item
            // must carry all three.
            ImageLoaderHelper.getInstance().load(mContext,item.getUser().getProfile().getAvatar(),(ImageView)helper.getView(R.id.iv_pic));
            ImageLoaderHelper.getInstance().load(mContext,item.getRelated_product().getDefault_image(),(ImageView)helper.getView(R.id.iv_product_pic));
            helper.setText(R.id.tv_nick,item.getUser().getProfile().getDisplay_name())
                    .setText(R.id.tv_time,item.getCreated_at())
                    .setText(R.id.tv_product_title,item.getRelated_product().getTitle())
                    .addOnClickListener(R.id.rl_go_to_product_detail);

            if (item.getRelated_product().isNegotiable()){
                if (StringUtils.isEmpty(item.getRelated_product().getNegotiable_label())){
                    helper.setText(R.id.tv_product_price,"询价");
                }else {
                    helper.setText(R.id.tv_product_price,item.getRelated_product().getNegotiable_label());
                }
            }else if (item.getRelated_product().getPrice()>0) {
                helper.setVisible(R.id.tv_product_price,true);
                if (item.getRelated_product().getPrice()>10000){
                   // The cast applies to the price before the division, so 25000.7 becomes 25000
                   // and then 2, shown as 2万; exactly 10000 takes the 元 branch as 10000元.
                   int pp =(int) item.getRelated_product().getPrice()/10000;
                    helper.setText(R.id.tv_product_price,pp+"万");
                }else {
                    helper.setText(R.id.tv_product_price,(int) item.getRelated_product().getPrice()+"元");
                }
            }else {
                // setVisible(false) makes the view INVISIBLE, keeping its space; the
                // positive-price branch sets it visible again for recycled rows.
                helper.setVisible(R.id.tv_product_price,false);
            }



            helper.addOnClickListener(R.id.rl_go_to_product_detail);

        }
    }
}
