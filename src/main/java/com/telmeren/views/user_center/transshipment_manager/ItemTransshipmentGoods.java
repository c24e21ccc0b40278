/*
 * Binds one cell of the goods grid, which is either an add button, marked by TypePic 0, or a
 * chosen product showing its image and id. The add button shows a fixed add image and label and
 * opens SelectProductFragment on tap. Product cells show their default_image and id and hand their
 * record to the RemoveGoods callback when the delete button is tapped. setRemoveGoods sets that
 * callback and returns this for chaining.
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
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.controllers.product.select.SelectProductFragment;
import com.calvono.qihuo.R;

public class ItemTransshipmentGoods extends BaseFramelayout implements InitOptions {

    public ItemTransshipmentGoods(Context context,
                                  @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public interface RemoveGoods {
        void delete(MapOption mapOption);
    }

    private RemoveGoods removeGoods;

    private MapOption data;

    private final OnClickListener deleteSelf = new OnClickListener() {@Override public void onClick(View v) {
        // Does nothing until setRemoveGoods supplies a callback, and passes the record from the
        // latest init.
        if (removeGoods != null) removeGoods.delete(data);
    }};


    @Override
    public void init(MapOption data) {

        this.data = data;

        boolean isAddButton = data.num("TypePic") == 0;

        // The delete button's visibility follows !isAddButton; the (Object) cast gives the id
        // conditional one type, since its branches are a String and an Integer.
        helper.setGone(R.id.delete_btn, !isAddButton)
                .setText(R.id.product_id, isAddButton ? "点击添加" : (Object) Integer.valueOf(data.num("id")))
                .setOnClickListener(R.id.delete_btn, deleteSelf);

        // Only add buttons get these click handlers. Because views are reused, other cells clear
        // any handlers left from an earlier add button.
        if (isAddButton) {
            helper.setOnClickListener(R.id.iv, addTransshipmentGoods)
                    .setOnClickListener(R.id.product_id, addTransshipmentGoods)
            ;
        } else {
            helper.setOnClickListener(R.id.iv, null)
                    .setOnClickListener(R.id.product_id, null)
            ;
        }



        // Disk and memory caching are both off, so each bind loads the image from its source
        // rather than from a cached copy.
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.portrait)
                .error(R.drawable.portrait)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // Add cells load a drawable resource; product cells load the default_image string.
        Glide.with(getContext())
                .load(isAddButton ? R.drawable.find_btn_add_img : data.str("default_image"))
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv));

    }

    public ItemTransshipmentGoods setRemoveGoods(RemoveGoods removeGoods) {
        this.removeGoods = removeGoods;
        return this;
    }

    private final OnClickListener addTransshipmentGoods = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home, SelectProductFragment.Create());

        }
    };
}
