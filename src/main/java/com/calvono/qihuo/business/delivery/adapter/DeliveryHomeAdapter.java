/*
 * Fills each list row from a NewRequirement through BaseQuickAdapter's convert callback. When flag
 * is 4, the avatar and nickname come from the values stored by setDatas. Otherwise they come from
 * the item's user profile. The row then gets the time, a budget phrase joined to the content, the
 * recommendation count, and a media area that shows an image grid, a video thumbnail or nothing.
 */
package com.calvono.qihuo.business.delivery.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewV2;
import com.lzy.ninegrid.preview.NineGridViewClickAdapterV2;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.delivery.dto.NewRequirement;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.SpannableStringUtils;
import com.calvono.qihuo.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryHomeAdapter extends BaseQuickAdapter<NewRequirement, BaseViewHolder> {
    /**
     * Only the value 4 is tested; any other value, including the default 0, takes the header from
     * each item.
     */
    private int flag;
    private String userName;
    private String acator;
    public DeliveryHomeAdapter(int layoutResId, @Nullable List<NewRequirement> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the values without notifying the adapter, so rows already on screen keep their old
     * header until they are bound again.
     */
    public void setDatas(int flag, String userName, String acator) {
        this.flag = flag;
        this.userName = userName;
        this.acator = acator;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRequirement item) {
        if (item != null) {
            if (flag == 4) {
                // Empty values skip the call, so a recycled row keeps the avatar or nickname it
                // showed before.
                if (!StringUtils.isEmpty(acator)) {
                    ImageLoaderHelper.getInstance().load(mContext, acator, (ImageView) helper.getView(R.id.iv_pic));
                }
                if (!StringUtils.isEmpty(userName)) {
                    helper.setText(R.id.tv_nick, userName);
                }
            } else {
                // This path walks item.getUser().getProfile() with no null checks, so it relies on
                // every item carrying a user and a profile.
                if (!StringUtils.isEmpty(item.getUser().getProfile().getAvatar())) {
                    ImageLoaderHelper.getInstance().load(mContext, item.getUser().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
                }
                if (!StringUtils.isEmpty(item.getUser().getProfile().getDisplay_name())) {
                    helper.setText(R.id.tv_nick, item.getUser().getProfile().getDisplay_name());
                }
            }
            if (!StringUtils.isEmpty(item.getCreated_at())) {
                helper.setText(R.id.tv_time, item.getCreated_at());
            }
            if (!StringUtils.isEmpty(item.getContent())) {
                String price;
                // The cast drops any fraction, and the 万 branch uses integer division: a budget of
                // 9999.9 gives 预算9999元左右, while 25000 gives 25000 / 10000 = 2 and so 预算2万元左右.
                int pp = (int) item.getBudget();
                if (pp < 10000)
                    price = "预算" + pp + "元左右";
                else
                    price = "预算" + (pp / 10000) + "万元左右";
                helper.setText(R.id.tv_desc
                        , new SpannableStringUtils.Builder()
                                .append(price)
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.main_color_2))
                                .append(item.getContent())
                                .create());
            }
            helper.setText(R.id.tv_recommend_sum, "已有" + item.getFulfillment_count() + "位行家推荐");

            // A non-null image list wins over video; an empty list still takes this branch and
            // shows the grid with no images.
            if (item.getImages() != null) {//九宫格图片
                NineGridViewV2 nineGrid = helper.getView(R.id.nineGrid);
                // Single images get a third of the screen width less 10dp on each side; on a 1080
                // px screen where 10dp is 30 px this is (1080 - 60) / 3 = 340 px.
                nineGrid.setSingleImageSize((DensityUtils.getScreenWidth() - DensityUtils.dp2px(10) * 2) / 3);
                // setGone with true shows a view and with false makes it GONE; every branch sets
                // both views so a recycled row never keeps the other kind of media.
                helper.setGone(R.id.nineGrid, true);
                helper.setGone(R.id.fl_video,false);
                //九宫格预览
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (NewRequirement.ImagesBean imagesBean : item.getImages()) {
                    ImageInfo img = new ImageInfo();
                    img.setThumbnailUrl(imagesBean.getThumb());
                    img.setBigImageUrl(imagesBean.getSource());
                    imageInfo.add(img);
                }
                NineGridViewClickAdapterV2 nineGridViewClickAdapterV2 = new NineGridViewClickAdapterV2(mContext, imageInfo);
                nineGrid.setAdapter(nineGridViewClickAdapterV2);
            } else if (item.getVideo() != null) {//视频
                helper.setGone(R.id.fl_video,true);
                helper.setGone(R.id.nineGrid,false);
                helper.getView(R.id.fl_video).setVisibility(View.VISIBLE);
                NewRequirement.VideoBean videoBean = item.getVideo();
                ImageLoaderHelper.getInstance().load(mContext,videoBean.getThumb(),(ImageView)helper.getView(R.id.iv_thumb));
            } else {//无图片
                helper.setGone(R.id.fl_video,false);
                helper.setGone(R.id.nineGrid,false);
            }

            // Taps on the avatar, nickname and play button are reported through the adapter's
            // child-click listener rather than handled here.
            helper.addOnClickListener(R.id.iv_pic)
                    .addOnClickListener(R.id.tv_nick)
                    .addOnClickListener(R.id.iv_play);
        }
    }

}
