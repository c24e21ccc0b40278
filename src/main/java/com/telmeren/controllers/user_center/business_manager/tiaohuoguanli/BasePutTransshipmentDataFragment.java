/*
 * Drives an editable transfer form with a sender, a receiver, a destination region, a grid of
 * chosen products and up to nine proof images. Subclasses supply the initial load through
 * setUploaded and the submit through confirmData. Products come from the product picker's confirm
 * event, the region from the address drawer's leaf event, and an existing record from the load
 * event; each handler changes the shared lists and then rebuilds the matching grid from scratch.
 * Images are split into uploaded (already on the record), selected (new gallery or camera picks)
 * and delete (uploaded ones the user removed).
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.dialog.factory.SelectMediaDialog;
import com.telmeren.model.OnlineConfig;
import com.telmeren.model.ProductSelect;
import com.telmeren.model.Transshipment;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.L;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.user.address.SelectAddress;
import com.telmeren.views.user_center.transshipment_manager.ItemTransshipmentGoods;
import com.telmeren.views.user_center.transshipment_manager.ItemTransshipmentSaveImages;
import com.telmeren.weight.TableView;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePutTransshipmentDataFragment extends BaseFragment {
    /**
     * Stays -1 until a region is picked in the drawer or read from a loaded record; the save check
     * rejects any value of 0 or below.
     */
    private int mRegionId = -1;
    /**
     * Add tile for the products grid; goodsesAppendAdd removes and re-adds it so it sits after
     * every product.
     */
    private static final MapOption AddSelectGoods = MapOption.By("TypePic", 0);
    /**
     * Appended by getSaveImages as the image grid's add tile while fewer than nine images are
     * shown.
     */
    private static final MapOption AddSaveImage = MapOption.By("TypePic", 0);
    /**
     * Products in display order, followed by the add tile.
     */
    private final List<MapOption> goodses = new ArrayList<>();

    private TableView goodsContainer, savePicContainer;
    private SelectAddress selectAddress;
    /**
     * New picks; each picker result replaces this list rather than adding to it.
     */
    private List<LocalMedia> selected = new ArrayList<>();
    /**
     * uploaded holds images already on the loaded record; delete receives the uploaded ones the
     * user removes, for a subclass to read through getDelete.
     */
    private final List<LocalMedia> uploaded = new ArrayList<>(), delete = new ArrayList<>();
    private BottomSheetDialog mImageBottomDialog;

    /**
     * Called by a product tile: drops that entry, moves the add tile back to the end and redraws
     * the grid.
     */
    private final ItemTransshipmentGoods.RemoveGoods removeGoods = new ItemTransshipmentGoods.RemoveGoods() {
        @Override
        public void delete(MapOption data) {
            goodses.remove(data);
            goodsesAppendAdd();
            renderGoods();
        }
    };

    @Override
    protected void initViews() {
        // Runs before the dialog and grid fields are assigned, so they are still null here; a
        // subclass can start a load whose result later fills the grids through whenLoadFinish.
        setUploaded();
        mImageBottomDialog = SelectMediaDialog.create(getActivity(), onImages);
        // The drawer is locked closed, so it opens only from the select-address button and closes
        // on its panel click or after a leaf region is chosen.
        helper.setDrawerLockMode(R.id.dl_address, DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                .setOnClickListener(R.id.fl_left_menu, closeDrawer)
                .setOnClickListener(R.id.tv_select_address, selectArea)
                .setOnClickListener(R.id.save_transshipment, onConfirm);
        selectAddress = getContentView().findViewById(R.id.fl_left_menu);
        goodsContainer = (TableView) helper.getView(R.id.tv_add_goods);
        savePicContainer = (TableView) helper.getView(R.id.tv_add_save_image);


        // Seeds the products grid with only the add tile.
        goodsesAppendAdd();
        renderGoods();
        renderSaveImages();
    }

    /**
     * Removing before adding moves the add tile to the end after insertions, e.g. [add, A, B]
     * becomes [A, B, add].
     */
    private void goodsesAppendAdd() {
        goodses.remove(AddSelectGoods);
        goodses.add(AddSelectGoods);
    }

    /**
     * Inflates a fresh tile for every entry, including the add tile, on each call, and lays them
     * out in three columns of 120dp rows.
     */
    private void renderGoods() {
        List<View> views = new ArrayList<>();
        for (MapOption item : goodses) {
            ItemTransshipmentGoods goods = (ItemTransshipmentGoods) LayoutInflater.from(getContext()).inflate(
                    R.layout.item_transship_goods_pic, goodsContainer, false);
            views.add(goods);
            goods.setRemoveGoods(removeGoods).init(item);
        }
        goodsContainer.init(3)
                .setViewsWithOption(views, DensityUtil.dp2px(120));

    }

    /**
     * Builds the image grid model: uploaded paths first, then selected paths, then the add tile
     * only while the total is under nine. With 3 uploaded and 6 selected it is 9 paths and no add
     * tile; with 3 and 5 it is 8 paths plus the add tile.
     */
    private List<MapOption> getSaveImages() {
        List<MapOption> saveImages = new ArrayList<>();
        for (LocalMedia media : uploaded) {
            saveImages.add(MapOption.By(media.getPath()));
        }
        for (LocalMedia media : selected) {
            saveImages.add(MapOption.By(media.getPath()));
        }

        if (saveImages.size() < 9) {
            saveImages.add(AddSaveImage);
        }
        return saveImages;
    }

    private final ItemTransshipmentSaveImages.HandleSaveImage handleSaveImage = new ItemTransshipmentSaveImages.HandleSaveImage() {

        @Override
        public void delete(MapOption data) {
            // Searches uploaded first; if several images share the path, the last one found is the
            // one removed.
            LocalMedia oldDele = null;
            for (LocalMedia old : uploaded) {
                if (data.string().equals(old.getPath())) {
                    oldDele = old;
                }
            }

            // An uploaded image moves into delete so its removal can be sent on save; otherwise
            // the path is a new pick and is dropped from selected.
            if (oldDele != null) {

                uploaded.remove(oldDele);

                delete.add(oldDele);
            } else {
                LocalMedia newDele = null;
                for (LocalMedia n : selected) {
                    if (data.string().equals(n.getPath())) {
                        newDele = n;
                    }
                }
                selected.remove(newDele);
            }

            renderSaveImages();
        }

        @Override
        public void select() {
            // Enforces the nine-image cap before the media dialog opens, counting both uploaded
            // and selected images.
            if (uploaded.size() + selected.size() >= 9) {
                ToastUtils.msg("9张图片已满，请先删除其它图片");
                return;
            }
            mImageBottomDialog.show();
        }
    };

    protected abstract void setUploaded();

    private void renderSaveImages() {
        List<View> views = new ArrayList<>();
        for (MapOption item : getSaveImages()) {
            ItemTransshipmentSaveImages goods = (ItemTransshipmentSaveImages) LayoutInflater.from(getContext()).inflate(
                    R.layout.item_transshipment_goods_save_pic, goodsContainer, false);
            views.add(goods);
            goods.setHandleSaveImage(handleSaveImage).init(item);
        }
        // Three columns, each a third of the screen width less 20dp; on a 1080px screen where 20dp
        // is 60px, each cell is 340px.
        savePicContainer.init(3)
                .setViewsWithOption(views, ((DensityUtil.SCREEN_WIDTH_PX - DensityUtil.dp2px(20)) / 3));

    }

    private final SelectMediaDialog.MediaSelectorListener onImages = new SelectMediaDialog.MediaSelectorListener() {
        @Override
        public void onShow(Activity activity) {
            // The gallery allows nine minus the uploaded count and starts with the current
            // selection checked, so its result can replace selected; with 4 uploaded, at most 5
            // can be chosen.
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9 - uploaded.size())
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .selectionMedia(selected)
                    .previewImage(true)
                    .isCamera(false)
                    .compress(true)
                    .compressMaxKB(4096)
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

        @Override
        public void onShot(Activity activity) {
            // The camera also starts from the current selection, and its result returns through
            // the same CHOOSE_REQUEST branch.
            PictureSelector.create(getActivity())
                    .openCamera(PictureMimeType.ofImage())
                    .selectionMedia(selected)
                    .compress(true)
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves selected unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replacing rather than appending matches the picker having been seeded with
                    // selected.
                    selected = PictureSelector.obtainMultipleResult(data);
                    renderSaveImages();
                    break;
            }
        }
    }

    private final View.OnClickListener closeDrawer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            helper.closeDrawer(R.id.dl_address, GravityCompat.END);
        }
    };

    private final View.OnClickListener selectArea = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            helper.openDrawer(R.id.dl_address, GravityCompat.END);
        }
    };

    private final View.OnClickListener onConfirm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in the order sender, receiver, region, products; the first that fails
            // shows a toast and returns, so confirmData runs only when all of them pass.
            List<Integer> ids = getProductIds();
            if (O.iN(helper.getTrim(R.id.et_sender_name))) {
                ToastUtils.msg("必须填写送货人");
                return;
            } else if (O.iN(helper.getTrim(R.id.et_receiver_name))) {
                ToastUtils.msg("必须填写收货人");
                return;
            } else if (mRegionId <= 0) {
                ToastUtils.msg("请先选择地址");
                return;
            } else if (O.iE(ids)) {
                ToastUtils.msg("请先选择要调动的货品");
                return;
            }
            confirmData();
        }
    };

    protected abstract void confirmData();


    /**
     * Fires when the address drawer reaches a region with no children: it stores that id, shows
     * the composed address text and closes the drawer.
     */
    private final EventReceiver whenNoMoreChild = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            mRegionId = options.num("id");
            helper.setText(R.id.tv_select_address, selectAddress.getAddressStr());
            helper.closeDrawer(R.id.dl_address, GravityCompat.END);
        }
    };

    private final EventReceiver whenAddConfirm = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            List<MapOption> products = options.list();

            // 过滤选中已选的商品
            List<MapOption> already = new ArrayList<>();
            // An existing entry is dropped when its id matches an incoming product, then the
            // incoming list is appended: [A1, B2, add] with [B2, C3] becomes [A1, add, B2, C3],
            // then [A1, B2, C3, add].
            for (MapOption ap : goodses) {
                for (MapOption op : products) {
                    if (ap.num("id") == op.num("id")) {
                        already.add(ap);
                    }
                }
            }
            if (O.iNE(already)) {
                ToastUtils.msg("包含已选产品，自动过滤");
            }
            goodses.removeAll(already);


            goodses.addAll(products);
            goodsesAppendAdd();
            renderGoods();
        }
    };

    private final EventReceiver whenPutFinish = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Pops this fragment off the stack; only subclasses register this receiver, on their
            // own submit event.
            FragmentStackManager.getInstance(getActivity()).KeyDownBack();
        }
    };

    /**
     * Fills the form from a loaded record; products and images are appended to what the lists
     * already hold.
     */
    private final EventReceiver whenLoadFinish = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {

            L.e(option);

            helper.setText(R.id.et_sender_name, option.str("sender"))
                    .setText(R.id.et_receiver_name, option.str("consignee"))
                    .setText(R.id.tv_select_address, option.str("destination_label"))
                    .setText(R.id.et_note, option.str("remark"));

            mRegionId = M.GetIntRecordByPath(option, "destination", "id");

            goodses.addAll(option.list("products"));
            goodsesAppendAdd();
            renderGoods();

            uploaded.addAll(option.list("upload_images"));
            renderSaveImages();

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // These receivers live from attach to destroy, and onDestroy removes them in reverse
        // order.
        OnlineConfig.On("EVENT_ADDRESS_NO_CHILD", whenNoMoreChild);
        ProductSelect.On("EVENT_SELECT_CONFIRM", whenAddConfirm);
        Transshipment.On("EVENT_GET_TRANSSHIPMENT", whenLoadFinish);
    }

    @Override
    public void onDestroy() {
        Transshipment.Off("EVENT_GET_TRANSSHIPMENT", whenLoadFinish);
        ProductSelect.Off("EVENT_SELECT_CONFIRM", whenAddConfirm);
        OnlineConfig.Off("EVENT_ADDRESS_NO_CHILD", whenNoMoreChild);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_put_tiaohuo;
    }

    /**
     * The add tile is taken out of goodses first so that it adds no id.
     */
    protected List<Integer> getProductIds() {
        goodses.remove(AddSelectGoods);
        List<Integer> result = new ArrayList<>();
        for (MapOption p : goodses) {
            result.add(p.num("id"));
        }
        return result;
    }

    /**
     * Ids of zero or below, such as the -1 default, start no load; a positive id starts one whose
     * result reaches whenLoadFinish.
     */
    protected void loadTransshipment(int id) {
        if (id > 0) Transshipment.Load(id);
    }

    /**
     * Lets subclasses register the pop-back receiver on their own submit event.
     */
    protected EventReceiver getWhenPutFinish() {
        return whenPutFinish;
    }

    protected int getRegionId() {
        return mRegionId;
    }

    /**
     * These getters return the fields themselves, not copies.
     */
    protected List<LocalMedia> getSelected() {
        return selected;
    }

    protected List<LocalMedia> getDelete() {
        return delete;
    }

    protected List<LocalMedia> getUploaded() {
        return uploaded;
    }
}
