/*
 * Binds one cell of the saved-image grid, which is either an add button (TypePic 0) or an existing
 * image. Both kinds forward a tap on the image to HandleSaveImage.select(). The delete button
 * forwards the cell's record to HandleSaveImage.delete(). Both calls are skipped until
 * setHandleSaveImage supplies a handler.
 */
package com.telmeren.views.user_center.transshipment_manager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.base.view.InitOptions;
import com.calvono.qihuo.R;

public class ItemTransshipmentSaveImages extends BaseFramelayout implements InitOptions {

    public ItemTransshipmentSaveImages(Context context,
                                       @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public interface HandleSaveImage{
        void delete(MapOption mapOption);

        void select();
    }



    private MapOption data;

    private HandleSaveImage handleSaveImage;


    private final OnClickListener deleteSelf = new OnClickListener() {@Override public void onClick(View v) {
        if (handleSaveImage != null) handleSaveImage.delete(data);
    }};


    /**
     * Caching is off on disk and in memory, so each load goes back to the source.
     */
    private final RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.portrait)
            .error(R.drawable.portrait)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);

    @Override
    public void init(MapOption data) {

        this.data = data;

        boolean isAddButton = data.num("TypePic") == 0;

        // Unlike the goods cells, every cell here, not only the add button, forwards image taps to
        // select().
        helper.setGone(R.id.delete_btn, !isAddButton)
                .setOnClickListener(R.id.delete_btn, deleteSelf)
                .setOnClickListener(R.id.iv, selectImages);





        // For an existing image, the record's own string value is the load source.
        Glide.with(getContext())
                .load(isAddButton ? R.drawable.find_btn_add_img : data.string())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv));
    }

    private final OnClickListener selectImages = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (handleSaveImage != null) handleSaveImage.select();
        }
    };

    public ItemTransshipmentSaveImages setHandleSaveImage(HandleSaveImage handleSaveImage) {
        this.handleSaveImage = handleSaveImage;
        return this;
    }
}
