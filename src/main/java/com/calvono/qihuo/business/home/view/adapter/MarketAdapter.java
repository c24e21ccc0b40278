/*
 * Binds one Product into a market list row: title, creation time, visit and resale counts,
 * location, default image, price and a video marker. The location uses the last entry of the lent
 * region tree when that list is non-empty and falls back to the last entry of the region tree. If
 * both are empty, no location text is set.
 */
package com.calvono.qihuo.business.home.view.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.GetPriceUtils;
import com.calvono.qihuo.common.utils.ScreenUtils;
import com.calvono.qihuo.dto.product.Product;

import java.util.List;

public class MarketAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public MarketAdapter(int layoutResId, List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        // A null item returns before any view in the row is touched.
        if (item == null) {
            return;
        }

        String area = "";

        List<String> areaList = item.getRegion_tree();
        if (areaList != null && areaList.size() > 0) {
            if (areaList.size() == 4) {
                area = areaList.get(2);
            } else if (areaList.size() == 3) {
                area = areaList.get(1);
            } else if (areaList.size() == 2) {
                area = areaList.get(1);
            } else if (areaList.size() == 1) {
                area = areaList.get(0);
            }
        }

        ImageView ivDefaultImg = helper.getView(R.id.iv_default_img);
        //租借区域不为空，则优先取租借区域
        if (item.getLent_region_tree() != null && item.getLent_region_tree().size() > 0) {
            helper.setText(R.id.tv_location_, item.getLent_region_tree().get(item.getLent_region_tree().size() - 1));
        } else if (item.getRegion_tree() != null && item.getRegion_tree().size() > 0) {
            //租借区域为空时，
            helper.setText(R.id.tv_location_, item.getRegion_tree().get(item.getRegion_tree().size() - 1));
        }

        ImageLoaderHelper.getInstance().loadNoSetScareType(mContext, item.getDefault_image(), ivDefaultImg);

        // The counts are concatenated with an empty string so setText receives a String; an int
        // argument would be taken as a string resource id.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getCreated_at_short())
                .setText(R.id.tv_visit_, item.getVisit() + "")
                .setText(R.id.tv_resale, item.getResale_amount() + "");
        FrameLayout flTvType = helper.getView(R.id.fl);

        //图片区域高度为屏幕宽度的一半
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flTvType.getLayoutParams();
        // Example: a 1080-pixel-wide screen gives a 540-pixel-tall image frame. The cast requires
        // the fl view's layout params to be RelativeLayout params.
        lp.height = ScreenUtils.getScreenWidth() / 2;
        flTvType.setLayoutParams(lp);
        // GetPriceUtils fills in the price views from the same holder and item.
        GetPriceUtils.getPriceMethod(helper, item);

        // The video icon shows whenever the product has any non-null video value.
        helper.setVisible(R.id.iv_video, item.getVideo() != null);
    }
}
