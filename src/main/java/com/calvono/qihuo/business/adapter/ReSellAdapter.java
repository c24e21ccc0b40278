/*
 * Binds a resale listing row. It shows a relative "time since" label and the original product's
 * image, title and struck-through price. It also shows the resale price, a delete button, and a
 * description that is folded when long.
 */
package com.calvono.qihuo.business.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.TimeUtils;
import com.calvono.qihuo.dto.resell.ReSell;
import com.calvono.qihuo.widget.RoundTextView;
import com.calvono.qihuo.widget.UtilMoreText;

import java.util.List;

public class ReSellAdapter extends BaseQuickAdapter<ReSell,BaseViewHolder> {

    public ReSellAdapter(int layoutResId, List<ReSell> list) {
        super(layoutResId, list);
    }
    @Override
    protected void convert(BaseViewHolder helper, ReSell item) {
        if (item != null) {
            // TimeUtils.getFriendlyTimeSpanByNow turns the creation time into a span relative to
            // now. Without a time, the label keeps its previous text.
            if (item.getCreated_at()!=null){
                String time = TimeUtils.getFriendlyTimeSpanByNow(item.getCreated_at());
                RoundTextView roundTextView = (RoundTextView)helper.getView(R.id.tv_time);
                    roundTextView.setText(time);
            }
            if (item.getProduct() != null) {
                ImageLoaderHelper.getInstance().load(mContext, item.getProduct().getDefault_image(), (ImageView) helper.getView(R.id.iv_product_pic));
            }

            TextView textView = (TextView) helper.getView(R.id.tv_original_price);
            // OR-ing in the strike-through flag keeps the paint's other flags. Nothing here clears
            // it, so the line stays across rebinds.
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Here the product is dereferenced only after a null check, as with the image load
            // above.
            if (item.getProduct() == null) {
                helper.setText(R.id.tv_original_price, "");
            } else if (Double.parseDouble(item.getProduct().getPrice()) > 10000) {
                helper.setText(R.id.tv_original_price, CustomUtils.confirmFloatNumber(Double.parseDouble(item.getProduct().getPrice()) / (10000)) + "万");
            } else {
                helper.setText(R.id.tv_original_price, Double.parseDouble(item.getProduct().getPrice()) + "元");
            }

            // Above 10000, the resale price is divided by 10000 before confirmFloatNumber, so
            // 15000 is shown in 万.
            if (item.getResell_price() > 10000.0f) {
                helper.setText(R.id.tv_resell_price, CustomUtils.confirmFloatNumber(item.getResell_price() / 10000) + "万");
            } else {
                helper.setText(R.id.tv_resell_price, item.getResell_price() + "元");
            }
            //删除
            helper.addOnClickListener(R.id.tv_delete)
                    //产品名称
                    .setText(R.id.tv_product_title, item.getProduct() != null ? item.getProduct().getTitle() : "");
           //简述
            TextView textView1 = (TextView) helper.getView(R.id.tv_desc);
            // Descriptions longer than 50 characters go to UtilMoreText, which is set to 50
            // characters with main_color for its span. Shorter ones are set as plain text. The
            // description must not be null.
            if (item.getDescription().length() > 50){
                UtilMoreText moreText = new UtilMoreText(textView1,item.getDescription());
                moreText.setSpanTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                moreText.setPartCharNum(50);
            }else {
                textView1.setText(item.getDescription());
            }

        }
    }

}
