/*
 * Lays out a market product card: a location line built from the region tree, a cover image, the
 * title, the time, and visit and resale counts. It also sizes the image frame to half the screen
 * width in height, fills the price through GetPriceUtils, and shows a video badge. Whether the
 * product has a video decides both the cover source and the badge.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.GetPriceUtils;
import com.calvono.qihuo.common.utils.ScreenUtils;
import com.calvono.qihuo.dto.product.Product;

import java.util.List;

public class ProductMarketAdapter extends BaseQuickAdapter<Product,BaseViewHolder> {

    public ProductMarketAdapter(int layoutResId, List<Product> list) {
        super(layoutResId, list);
    }
    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        if (item != null) {
            //地址
            String location ="";
            List<String> list = item.getRegion_tree();
            if (list != null && list.size() > 0) {
                for (String s: list){
                    // The first region entry is left out and each remaining entry gets a leading
                    // space, so ["A","B","C"] gives " B C". indexOf returns the first match, so
                    // any later entry equal to the first entry is skipped too.
                    if (list.indexOf(s) == 0){
                        continue;
                    }
                    location += " " +s;
                }
            }

            //设置封面图
            if (item.getVideo()!=null){
                // A video product uses the video's thumbnail as its cover, and any other product
                // uses default_image.
                ImageLoaderHelper.getInstance().loadNoSetScareType(mContext,item.getVideo().getThumb(), (ImageView) helper.getView(R.id.iv_default_img));
            }else {
                ImageLoaderHelper.getInstance().loadNoSetScareType(mContext,item.getDefault_image(), (ImageView) helper.getView(R.id.iv_default_img));
            }
            // A resale amount of zero or less leaves tv_resale blank instead of showing a number.
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_time, item.getCreated_at_short())
                    .setText(R.id.tv_visit_,item.getVisit()+"")
                    .setText(R.id.tv_location_,location)
                    .setText(R.id.tv_resale,item.getResale_amount() <= 0?"":item.getResale_amount()+"");

            TextView textView = (TextView) helper.getView(R.id.tv_location_);

            // INVISIBLE keeps the location view's space when the region tree has nothing beyond
            // its first entry.
            textView.setVisibility(location.equals("")? View.INVISIBLE : View.VISIBLE);

            FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.fl);
            // The cast requires the frame's layout params to be RelativeLayout params. The height
            // becomes half the screen width, for example 540 px on a screen 1080 px wide, so every
            // card has the same image height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            params.height = ScreenUtils.getScreenWidth()/2;
            frameLayout.setLayoutParams(params);

            //价格
            GetPriceUtils.getPriceMethod(helper, item);

           // The video badge shows only for products with a video, matching the cover choice
           // above.
           helper.setVisible(R.id.iv_video,item.getVideo()!=null);
        }
    }

}
