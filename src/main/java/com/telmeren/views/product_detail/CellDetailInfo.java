/*
 * Shows the product title, price, location, detail text and an inline image list for the product
 * id given in init, and a link opens the find-similar page. Nothing is drawn until an EVENT_DETAIL
 * event arrives from Product while the view is attached. The receiver then reads every value by
 * mPid and rebuilds the images, so init must set mPid before that event is delivered.
 */
package com.telmeren.views.product_detail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.helper.ProductHelper;
import com.telmeren.model.Product;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.product_detail.FindSimilarFrag;

import java.util.ArrayList;
import java.util.List;

/*
*
* 详情页的商品信息 如 名称  价格
* */
public class CellDetailInfo extends BaseLinearlayout implements InitOptions {
    /**
     * Product id read in init; every Product lookup below is keyed on it, so it stays 0 until init
     * runs.
     */
    private int mPid;

    private final View.OnClickListener findSimilar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mPid is read at click time, so the fragment gets whatever id init last stored.
            FragmentStackManager.getInstance(getContext())
                    .startFragment(R.id.act_home, FindSimilarFrag.getInstance(mPid));
        }
    };

    public CellDetailInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(MapOption options) {
        mPid = options.num("product_id_flag");
    }

    private void renderImages(){
        Activity act = getActivity();

        List<LocalMedia> lms = new ArrayList<>();
        List<String> imgs = Product.GetImageSourcesById(mPid);
        ViewGroup ct = helper.getView(R.id.images_container);
        // Cleared first because each detail event rebuilds the list; without this a second event
        // would append a duplicate set of images.
        ct.removeAllViews();
        String imgUrl = "";
        LocalMedia lm = null;
        for (int i =0,len = imgs.size();i<len; i++){
            imgUrl = imgs.get(i);
            lm = new LocalMedia();
            lm.setPath(imgUrl);
            lms.add(lm);

            // All items share the one lms list object, and item i is created right after its own
            // entry is added, so its immediate load of index i succeeds. By the time a user taps,
            // the list holds every image: with 3 URLs, item 0 is built when lms has 1 entry, yet
            // its preview later sees all 3.
            View view = ItemDetailPhotoImage.Create(act, lms, i);
            ct.addView(view);
        }
    }

    private final EventReceiver whenDetail = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            helper.setText(R.id.tv_product_title, Product.GetTitleById(mPid))
                    .setText(R.id.tv_price, ProductHelper.getPriceText(mPid))
                    .setText(R.id.tv_location, O.s(Product.GetAddressTextById(mPid),"所在地："))
                    .setText(R.id.tv_detail_info, ProductHelper.getDetailInfo(mPid))

                    .setOnClickListener(R.id.tv_find_similar,findSimilar);
            // Images are rebuilt after the text, so both follow the same detail event.
            renderImages();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same receiver instance is passed to Off on detach, so it is hooked up only while the
        // view is attached.
        Product.On("EVENT_DETAIL",whenDetail);
    }

    @Override
    protected void onDetachedFromWindow() {
        Product.Off("EVENT_DETAIL",whenDetail);
        super.onDetachedFromWindow();
    }
}
