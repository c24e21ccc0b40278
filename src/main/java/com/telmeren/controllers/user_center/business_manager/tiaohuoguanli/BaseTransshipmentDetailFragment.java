/*
 * Renders a read-only transfer detail from one record. renderDetail fills the text fields and then
 * passes the product list and the image list to two grid builders. Each builder inflates one item
 * per entry and hands that entry to the item through InitOptions.init. Subclasses call
 * renderDetail once their record has arrived.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.view.LayoutInflater;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.InitOptions;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.views.user_center.transshipment_manager.ItemTransshipmentAmendmentDetailGoods;
import com.telmeren.views.user_center.transshipment_manager.ItemTransshipmentAmendmentDetailSaveImage;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransshipmentDetailFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.f_transshipment_amendment_detail;
    }

    /**
     * Four-column grid; row height and side margins come from the product item's own constants, so
     * the grid and the item layout agree.
     */
    private void renderGoods(List<MapOption> products) {
        // 商品
        TableView container = (TableView) helper.getView(R.id.product_container);
        List<View> views = new ArrayList<>();
        for (MapOption product : products) {
            View item = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_transshipment_amendment_detail_product, container, false);
            ((InitOptions) item).init(product);
            views.add(item);
        }
        container.init(4)
                .setViewsWithOption(views, ItemTransshipmentAmendmentDetailGoods.ItemHeight);
        helper.setMargin(R.id.product_container, ItemTransshipmentAmendmentDetailGoods.HalfMargin,
                DensityUtil.dp2px(15), ItemTransshipmentAmendmentDetailGoods.HalfMargin, DensityUtil.dp2px(5));
    }

    private void renderSaveImages(List<MapOption> saveImages) {
        TableView container = (TableView) helper.getView(R.id.save_image_container);

        List<View> itemView = new ArrayList<>();
        List<LocalMedia> medias = new ArrayList<>();
        // The first pass collects every image's source path into one LocalMedia list, so each item
        // can receive the whole set.
        for (MapOption img : saveImages) {
            LocalMedia m = new LocalMedia();
            m.setPath(img.str("source"));
            medias.add(m);
        }

        // Each item gets its own record plus the full path list and its position; for example, the
        // third image gets index 2 along with all the paths.
        for (int i = 0; i < saveImages.size(); i++) {
            MapOption img = saveImages.get(i);
            View item = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_transshipment_amendment_detail_save_image, container, false);
            itemView.add(item);
            ((InitOptions) item).init(img.addList(medias).set("index", i));
        }

        container.init(ItemTransshipmentAmendmentDetailSaveImage.ColNum)
                .setViewsWithOption(itemView, ItemTransshipmentAmendmentDetailSaveImage.ItemHeight);
        helper.setMargin(R.id.save_image_container, ItemTransshipmentAmendmentDetailSaveImage.ContainerMarginLeft, 0,
                ItemTransshipmentAmendmentDetailSaveImage.ContainerMarginRight, 0);

    }

    protected void renderDetail(MapOption options) {
        helper.setText(R.id.batch_no, options.str("batch_no"))
                .setText(com.hhl.library.R.id.time, options.str("created_at"))
                .setText(R.id.sender, options.str("sender"))
                .setText(R.id.receiver, options.str("consignee"))
                .setText(R.id.origin, O.join("\n", options.list("origin_region_labels")))
                .setText(R.id.destination, options.str("destination_label"))
                .setText(R.id.count, options.str("quantity") + "件")
                .setText(R.id.note, options.str("remark"));
        renderGoods(options.list("products"));
        L.e(options.get("allocating_images"));
        renderSaveImages(options.list("allocating_images"));
    }
}
