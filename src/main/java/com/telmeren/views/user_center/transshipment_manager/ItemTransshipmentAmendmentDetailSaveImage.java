/*
 * Shows one saved image as a square cell in a three-column grid and, when tapped, opens
 * PictureSelector's external preview of the whole image list. The record passed to init carries
 * the image source, the complete LocalMedia list and this cell's index in it. With that index,
 * each cell starts the preview at its own position. Grid sizes are static values computed once
 * from the screen width.
 */
package com.telmeren.views.user_center.transshipment_manager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.utils.DensityUtil;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.ScreenUtils;

import java.util.List;

public class ItemTransshipmentAmendmentDetailSaveImage extends BaseFramelayout implements InitOptions {

    /**
     * ColNum is read once when IvSide is initialized, so later changes to this field do not resize
     * the cells.
     */
    public static int ColNum = 3;/**列数**/
    private static final int ContainerMarginLeftUiDp = 73;
    private static final int ContainerMarginRightUiDp = 10;
    private static final int MarginDp = 15;
    public static final int HalfMargin = DensityUtil.dp2px(MarginDp) / 2;

    /**
     * Both container margins are reduced by half of the 15dp gap.
     */
    public static final int ContainerMarginLeft = DensityUtil.dp2px(ContainerMarginLeftUiDp) - HalfMargin;
    public static final int ContainerMarginRight = DensityUtil.dp2px(ContainerMarginRightUiDp) - HalfMargin;
    /**
     * Example at 3 px per dp on a 1080 px screen: HalfMargin 22, left 219 - 22 = 197, right 30 -
     * 22 = 8, gaps 135, so (1080 - 197 - 8 - 135) / 3 = 246 px, and ItemHeight is 246 + 45 = 291.
     */
    private static final int IvSide = (ScreenUtils.getScreenWidth()
            - ContainerMarginLeft
            - ContainerMarginRight
            - DensityUtil.dp2px(ColNum * MarginDp)
    ) / ColNum;

    public static final int ItemHeight = IvSide + DensityUtil.dp2px(MarginDp);
    public ItemTransshipmentAmendmentDetailSaveImage(Context context,
                                                     @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    private final RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.portrait)
            .error(R.drawable.portrait)
            .centerCrop()
            ;

    @Override
    public void init(MapOption data) {
        helper.setWidth(R.id.iv, IvSide)
                .setHeight(R.id.iv, IvSide);
        Glide.with(getContext())
                .load(data.str("source"))
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv));

        // Kept in fields so the click listener previews the list starting from this cell's index.
        saveImages = data.list();
        index = data.num("index");
        helper.setOnClickListener(R.id.iv, new OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(getActivity())
                        .externalPicturePreview(index, saveImages);
            }
        });
    }

    private List<LocalMedia> saveImages;

    private int index = -1;
}
