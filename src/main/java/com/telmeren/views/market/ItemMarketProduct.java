/*
 * A card in a recycler list that shows one product from a key-value record. It shows the image,
 * location, price, title, time, visit and resale counts, and a video marker. render fills the card
 * and remembers the product id, and the click listener opens that product's detail fragment.
 * ColNum, ItemType and LayoutId describe the card to the list.
 */
package com.telmeren.views.market;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.BaseCardView;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.telmeren.helper.GlideHelper;
import com.telmeren.helper.ProductHelper;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.ScreenUtils;

import java.util.List;

public class ItemMarketProduct extends BaseCardView implements RecycleViewItem {

    /**
     * The card spans one column, and ItemType 1 tells it apart from the recommendation tip.
     */
    public static final int ColNum = 1;
    public static final int ItemType = 1;
    @LayoutRes
    public static final int LayoutId = R.layout.item_market_product;

    public ItemMarketProduct(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns "--" when neither tree passes the check, so the location label is never left blank.
     */
    private static String GetRegion(MapOption product) {
        //所在地取 lent_region_tree 的最后一项，没有时取 region_tree 的最后一项
        List<String> lent_region_tree = product.list("lent_region_tree");
        if(O.iNE(lent_region_tree))return lent_region_tree.get(lent_region_tree.size()-1);
        List<String> region_tree = product.list("region_tree");
        if(O.iNE(region_tree))return region_tree.get(region_tree.size()-1);
        return "--";
    }

    @Override
    public void render(final BaseViewHolder holder, final MapOption product) {
        // The id is stored on each render because recycled cards are rebound to other products.
        // The click always opens whichever product was bound last.
        productId = product.num("id");
        GlideHelper.loadNoSetScareType((ImageView) helper.getView(R.id.iv_default_img), product.str("default_image"));
        // The image area is half the screen width tall. The video icon shows only when the record
        // has a video string.
        helper.setOnClickListener(onClickListener)
                .setText(R.id.tv_location_, GetRegion(product))
                .setText(R.id.tv_price, ProductHelper.getPriceText(product))
                .setText(R.id.tv_title, product.str("title"))
                .setText(R.id.tv_time, product.str("created_at_short"))
                .setText(R.id.tv_visit_, product.numStr("visit", 0))
                .setText(R.id.tv_resale, product.numStr("resale_amount", 0))
                .setHeight(R.id.fl, ScreenUtils.getScreenWidth() / 2)
                .setVisible(R.id.iv_video, O.iNN(product.str("video")));
    }
    /**
     * Shared by render and the click listener, which starts out at 0 until the first render.
     */
    private int productId;
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getContext())
                    .startFragment(R.id.act_home, ProductDetailFragment.Create(productId));
        }
    };
}
