/*
 * Builds the square media carousel at the top of the detail page, with one page per product image
 * plus a video page at position 0 when the product has a video. Each EVENT_DETAIL event received
 * while attached calls initBanner, which rebuilds the page list, installs a fresh adapter and
 * resets to the first page. hasVideo is set during the rebuild and then read by the tab click
 * listeners and by OnPageChange to map a page position to an image number.
 */
package com.telmeren.views.product_detail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.page.PageViewAdapter;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.model.Product;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

/*
*
* 商品轮播
* */
public class CellDetailPagesMedia extends BaseFramelayout implements InitOptions {
    /**
     * True only after a video page has been inserted at index 0, which shifts every image one
     * position to the right.
     */
    private boolean hasVideo;
    private int mPid;
    /**
     * Reused between rebuilds, so initBanner clears it before adding pages.
     */
    private final List<View> pages = new ArrayList<>();
    private View.OnClickListener scrollVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            helper.setCurrentItem(R.id.vp_top, 0);
        }
    };
    private View.OnClickListener scrollPic = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Position 1 is the first image only because the video occupies position 0; these
            // listeners are installed only when hasVideo is true.
            helper.setCurrentItem(R.id.vp_top, 1);
        }
    };


    public CellDetailPagesMedia(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(MapOption options) {
        mPid = options.num("product_id_flag");
    }

    private void initBanner() {
        pages.clear();

        Activity activity = getActivity();


        List<LocalMedia> lms = new ArrayList<>();
        // Reset so that a rebuild for a product without video does not keep the previous value.
        hasVideo = false;


        List<String> imgUrls = Product.GetImageSourcesById(mPid);
        for (String url : imgUrls) {
            LocalMedia lm = new LocalMedia();
            lm.setPath(url);
            lms.add(lm);
        }

        for (int i = 0, len = lms.size(); i < len; i++) {
            // 添加图片页

            View pageImage = ItemDetailPageImage.Create(activity, mPid, lms, i);
            pages.add(pageImage);
        }

        if (O.iNE(Product.GetVideoSource(mPid))) {
            // Inserted at the front after the images were added, so image i ends up at page i + 1.
            pages.add(0, ItemDetailPageVideo.Create(activity, mPid));
            hasVideo = true;
        }

        // The video and picture tabs are wired only when a video exists and at least one image
        // follows it. The video tab starts selected because the pager is reset to page 0 below.
        if (hasVideo && pages.size() > 1) {
            helper.setOnClickListener(R.id.tv_video, scrollVideo);
            helper.setOnClickListener(R.id.tv_pic, scrollPic);
            helper.setSelected(R.id.tv_video, true);
        }

        helper.setGone(R.id.ll_media_container, hasVideo);

        helper.setPageAdapter(R.id.vp_top, new PageViewAdapter(pages));
        helper.addOnPageChangeListener(R.id.vp_top, new OnPageChange());
        // The counter starts at 1 of the image count, and its visibility argument below equals
        // what onPageSelected passes for page 0.
        helper.setText(R.id.tv_current_pos, "1/" + Product.GetImagesSizeById(mPid));
        helper.setGone(R.id.tv_current_pos, !hasVideo);
        helper.setCurrentItem(R.id.vp_top, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Product.On("EVENT_DETAIL",whenDetail);
    }

    @Override
    protected void onDetachedFromWindow() {
        Product.Off("EVENT_DETAIL",whenDetail);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int W = DensityUtil.SCREEN_WIDTH_PX;
        // Sets the height to the screen width in pixels, giving a square area when the view spans
        // the full width.
        getLayoutParams().height = W;
    }

    private final EventReceiver whenDetail = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            initBanner();
        }
    };

    private class OnPageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            if (hasVideo) {
                helper.setSelected(R.id.tv_video, position == 0);
                helper.setSelected(R.id.tv_pic, position != 0);
                helper.setGone(R.id.tv_current_pos, position == 0 ? false : true);
                // With a video, position equals the image number because page 0 is the video, so
                // position 2 shows "2/N". The counter's visibility argument is false on the video
                // page and true elsewhere.
                helper.setText(R.id.tv_current_pos, position + "/" + Product.GetImagesSizeById(mPid));
            } else {
                // Without a video the pages start with the images, so position 2 shows "3/N".
                helper.setText(R.id.tv_current_pos, position + 1 + "/" + Product.GetImagesSizeById(mPid));
            }
        }
    }
}
