/*
 * Edits the signed-in user's store profile. On start it fetches the store and fills in the mobile,
 * address, region path, description and, for "own" grade stores, the price ratio and wholesaler
 * discount. A right-side drawer lets the user drill down through regions one level at a time:
 * mIntegers holds the chosen ids, mAddressStr the path text, and a region whose children request
 * fails becomes region_id. Saving sends a PUT with only the non-empty fields. On success it
 * uploads any newly picked logo and banner in sequence, sharing one progress dialog that the last
 * step closes.
 */
package com.calvono.qihuo.business.fragment.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.RegionAdapter;
import com.calvono.qihuo.business.service.region.RegionService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment wiring the store form, the region drawer and the image pickers. Every clickable view
 * routes through onClick, and network callbacks update the bound views and the shared region
 * state.
 */
public class StoreInfosFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.et_mob)
    CanCleanAllEditText mEtMob;
    @BindView(R.id.et_address)
    CanCleanAllEditText mEtAddress;
    @BindView(R.id.rv_choose_region)
    RecyclerView mRvChooseRegion;
    @BindView(R.id.bt_last_region)
    Button mBtLastRegion;
    @BindView(R.id.ll_region_panel)
    LinearLayout mLlRegionPanel;
    @BindView(R.id.dl_store)
    DrawerLayout mDlStore;
    @BindView(R.id.bt_region)
    Button mBtRegion;
    @BindView(R.id.bt_banner)
    Button mBtBanner;
    @BindView(R.id.iv_banner)
    AppCompatImageView mIvBanner;
    @BindView(R.id.iv_store_avatar)
    CircleImageView mIvStoreAvatar;
    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_update_avatar)
    TextView mTvUpdateAvatar;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView mTvRight3;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_price_discrount)
    CanCleanAllEditText mEtPriceDiscrount;
    @BindView(R.id.et_price_ratio)
    CanCleanAllEditText mEtPriceRatio;
    @BindView(R.id.ll_price_radio)
    LinearLayout mLlPriceRadio;
    @BindView(R.id.ll_price_discount)
    LinearLayout mLlPriceDiscrount;
    @BindView(R.id.ll_right_menu)
    FrameLayout mLlRightMenu;
    private RegionAdapter mRegionAdapter;

    /**
     * Regions on the level now shown in the drawer. The adapter holds this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Region> mRegions;
    /**
     * Space-prefixed titles of the regions picked so far, e.g. " A B" after choosing A and then B.
     * It is written to the region button when a leaf is reached.
     */
    private String mAddressStr = "";
    /**
     * Compressed local paths of newly picked images. They stay null until the picker returns, and
     * save() uploads only the non-null ones.
     */
    private String logo, banner;
    /**
     * Ids of the regions clicked in the drawer, in order. goToLast() uses its size to decide how
     * far to step back.
     */
    private List<Integer> mIntegers;
    private List<LocalMedia> selectList;
    /**
     * Request codes passed to the picker and matched again in onActivityResult to tell a logo
     * result from a banner result.
     */
    private static final int UPDATE_LOGO_FLAG = 10001;
    private static final int UPDATE_BANNER_FLAG = 10002;
    /**
     * Id of the chosen leaf region. Zero means none was chosen, and save() then leaves it out.
     */
    private int region_id;

    /**
     * Creates the fragment with an empty arguments bundle, so onAttach reads a null title.
     */
    public static StoreInfosFrag getInstance() {
        StoreInfosFrag frag = new StoreInfosFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Creates the fragment with the toolbar title stored under the "title" key of its arguments.
     */
    public static StoreInfosFrag getInstance(String title) {
        StoreInfosFrag frag = new StoreInfosFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the inherited title field, which initDatasAfterViews later puts in the toolbar. A
        // bundle without the key yields null.
        title = getArguments().getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_infos;
    }

    /**
     * The lists must exist before the views are set up, because initRv hands mRegions to the
     * adapter and the click and drawer callbacks use both lists.
     */
    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mRegions = new ArrayList<>();
        mIntegers = new ArrayList<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // With the drawer locked closed it can't be swiped open. It opens only through the region
        // button's openDrawer call.
        mDlStore.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        requestStore();
        // ORing in the underline flag keeps the paint's existing flags.
        mTvUpdateAvatar.getPaint().setFlags(mTvUpdateAvatar.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvRight1.setText("上传");
        mTvTitle.setText(title);
        mTvRight1.setVisibility(View.VISIBLE);
        initRv();
    }

    private void initRv() {
        // The top level is fetched with id 1. The request is enqueued, so its response arrives
        // after the adapter below has been assigned.
        regionChildren(1);
        mRegionAdapter = new RegionAdapter(R.layout.item_region, mRegions);
        mRvChooseRegion.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvChooseRegion.setAdapter(mRegionAdapter);
    }

    /**
     * Loads the current user's store and copies its non-null fields into the form. On a failed
     * code or a null store the form keeps its empty state.
     */
    private void requestStore() {
        LogUtils.d("UID:" + App.getCurrentUserId(), "storeid:" + App.getUserStoreId() + "," + App.getOwnApiKey());
        RetrofitFactory.getService(StoreService.class).getRxUsersStore(App.getOwnApiKey(), App.getCurrentUserId())
                .compose(RxSchedulers.<Store>compose(this))
                .subscribe(new BaseObserver<Store>() {
                    @Override
                    public void onHandleResponse(int code, Store store) {
                        if (StatusUtils.isSuccess(code) && store != null) {
                            LogUtils.d("tome:" + store.getGrade().getType().equals("own"));

                            if (store.getMob() != null && mEtMob != null) {
                                mEtMob.setText(store.getMob());
                            }
                            if (store.getAddress() != null) {
                                mEtAddress.setText(store.getAddress());
                            }
                            // Region names are joined with a leading space each, e.g. ["A", "B"]
                            // becomes " A B", the same format mAddressStr builds.
                            if (store.getRegion_tree() != null) {
                                String regionText = "";
                                for (String t : store.getRegion_tree()) {
                                    regionText += " " + t;
                                }
                                mBtRegion.setText(regionText);
                            }
                            if (store.getDescription() != null) {
                                mEtDesc.setText(store.getDescription());
                            }
                            // The price ratio and discount rows are visible only for grade type
                            // "own". A stored value of 0 leaves its field empty, so save() skips
                            // it unless the user types one.
                            mLlPriceRadio.setVisibility(store.getGrade().getType().equals("own") ? View.VISIBLE : View.GONE);
                            if (store.getGrade().getType().equals("own") && store.getPrice_ratio() != 0) {
                                mEtPriceRatio.setText(store.getPrice_ratio() + "");
                            }
                            mLlPriceDiscrount.setVisibility(store.getGrade().getType().equals("own") ? View.VISIBLE : View.GONE);
                            if (store.getGrade().getType().equals("own") && store.getWholesalerDiscount() != 0) {
                                mEtPriceDiscrount.setText(store.getWholesalerDiscount() + "");
                            }
                        }
                    }
                });

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBtRegion.setOnClickListener(this);
        mBtLastRegion.setOnClickListener(this);
        mBtBanner.setOnClickListener(this);
        mTvUpdateAvatar.setOnClickListener(this);
        mTvRight1.setOnClickListener(this);
        // Taps on drawer rows go to MyOnItemClickListener, which drills into the tapped region.
        mRvChooseRegion.addOnItemTouchListener(new MyOnItemClickListener());
        mDlStore.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Each time the drawer closes, the list is reset to the top level so the next
                // opening starts fresh. mIntegers and mAddressStr are reset here too.
                mIntegers.clear();
                mAddressStr = "";
                regionChildren(1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves logo and banner unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used, and its compressed path is taken because selectPic
            // turns compression on.
            if (selectList != null) {
                switch (requestCode) {
                    case UPDATE_LOGO_FLAG:
                        logo = selectList.get(0).getCompressPath();
                        ImageLoaderHelper.getInstance().load(mActivity, logo, mIvStoreAvatar);
                        break;
                    case UPDATE_BANNER_FLAG:
                        banner = selectList.get(0).getCompressPath();
                        ImageLoaderHelper.getInstance().load(mActivity, banner, mIvBanner);
                        break;
                }
            }
        }
    }


    /**
     * One handler serves all registered views, dispatching by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_region:
                mDlStore.openDrawer(Gravity.END);
                break;
            case R.id.bt_last_region:
                goToLast();
                break;
            case R.id.tv_update_avatar:
                selectPic(UPDATE_LOGO_FLAG);
                break;
            case R.id.bt_banner:
                selectPic(UPDATE_BANNER_FLAG);
                break;
            case R.id.tv_right_1:
                save();
                break;
        }
    }

    /**
     * Steps back one level in the drawer. With one id recorded it returns to the top level (id 1)
     * and empties the path, e.g. " A" becomes "". With two it reloads the children of the first id
     * and drops the last title, e.g. " A B" becomes " A".
     */
    private void goToLast() {
        if (mIntegers.size() == 0) {
            ViewHelper.getInstance().toastCenter(mActivity, "没有上一级了");
        } else if (mIntegers.size() == 1) {
            regionChildren(1);
            mIntegers.clear();
            // Every title was appended with a leading space, so cutting at the last space removes
            // exactly the last title.
            mAddressStr = mAddressStr.substring(0, mAddressStr.lastIndexOf(" "));
        } else if (mIntegers.size() == 2) {
            mAddressStr = mAddressStr.substring(0, mAddressStr.lastIndexOf(" "));
            regionChildren(mIntegers.get(0));
            mIntegers.remove(1);
        }
    }

    /**
     * Opens the gallery for images with the camera option and Luban compression. The result comes
     * back to onActivityResult under the given flag.
     */
    private void selectPic(int flag) {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .isCamera(true)
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .forResult(flag);
    }

    /**
     * Builds a partial update from the form, validates the two price fields, then sends the PUT.
     * Any failed validation shows a toast and returns before the progress dialog is created.
     */
    private void save() {
        String desc = mEtDesc.getText().toString();
        String address = this.mEtAddress.getText().toString().trim();
        String mobile = this.mEtMob.getText().toString();
        String priceRatio = this.mEtPriceRatio.getText().toString().trim();
        String priceDiscount = this.mEtPriceDiscrount.getText().toString().trim();
        HashMap<String, Object> map = new HashMap<>();
        // region_id is non-zero only after a leaf was reached in the drawer during this visit.
        if (region_id != 0) {
            map.put("region_id", region_id);
        }
        if (!desc.equals("")) {
            map.put("description", desc);
        }
        if (!address.equals("")) {
            map.put("address", address);
        }
        // The same number is sent under both "mobile" and "tel".
        if (!mobile.equals("")) {
            map.put("mobile", mobile);
            map.put("tel", mobile);
        }

        // An empty field is skipped, so the server keeps its value. Any non-empty text must parse
        // as a float. Non-numeric input is rejected with the same message. The
        // ratio must be at least 1. For example, 0.9 is rejected and 1.2 is sent as the string
        // "1.2".
        if (!priceRatio.equals("")) {
            float ratio;
            try {
                ratio = Float.parseFloat(priceRatio);
            } catch (NumberFormatException e) {
                ViewHelper.getInstance().toastCenter(mActivity, "价格比率必须大于1");
                return;
            }
            if (ratio < 1) {
                ViewHelper.getInstance().toastCenter(mActivity, "价格比率必须大于1");
                return;
            } else {
                map.put("price_ratio", priceRatio);
            }
        }

        // Only a value above 1 is rejected. For example, 1.5 stops the save, and 0.8 is sent as
        // the string "0.8".
        if (!priceDiscount.equals("")) {
            if (Float.parseFloat(priceDiscount) > 1) {
                ViewHelper.getInstance().toastCenter(mActivity, "批发商折扣必须在0-1之间");
                return;
            } else {
                map.put("wholesaler_discount", priceDiscount);
            }
        }
        // This one dialog is passed down the upload chain, and whichever call finishes last
        // cancels it.
        final ProgressDialog progressDialog = DialogHelper.getSingleton().createProgressDialog(mActivity, "上传中...");
        progressDialog.show();
        RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class)
                .putUsersStore(App.getOwnApiKey(), App.getCurrentUserId(), App.getUserStoreId(), map)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            // Image uploads start only after the store PUT succeeds. With only a
                            // logo, uploadLogo runs. With only a banner, uploadBanner runs. With
                            // both, the logo goes first and the banner follows only if the logo
                            // succeeds.
                            if (logo != null || banner != null) {
                                if (logo != null && banner == null) {
                                    uploadLogo(progressDialog);
                                } else if (logo == null) {
                                    uploadBanner(progressDialog);
                                } else {
                                    // This is the both-images branch, so the logo response does
                                    // not finish the dialog on success but hands it on to
                                    // uploadBanner.
                                    MultipartBody.Part part = FileUploadUtils.picToMultipartBodyPart(logo);
                                    RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class)
                                            .postStoreLogo(App.getOwnApiKey(), App.getUserStoreId(), part)
                                            .enqueue(new Callback<Void>() {
                                                @Override
                                                public void onResponse(Call<Void> call, Response<Void> response) {
                                                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "logo修改成功" : "logo修改失败");
                                                    if (StatusUtils.isSuccess(response.code())) {
                                                        // The banner upload now owns the dialog and cancels
                                                        // it when it finishes.
                                                        uploadBanner(progressDialog);
                                                    } else {
                                                        progressDialog.cancel();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Void> call, Throwable t) {
                                                    progressDialog.cancel();
                                                    ViewHelper.getInstance().toastCenter(mActivity, "logo修改失败");
                                                    Logger.e(t.getMessage());
                                                }
                                            });
                                }

                            } else {
                                // No images were picked, so the profile update alone completes the
                                // save and the screen is left.
                                progressDialog.cancel();
                                ViewHelper.getInstance().toastCenter(mActivity, "修改成功");
                                back();
                            }
                        } else {
                            progressDialog.cancel();
                            ViewHelper.getInstance().toastCenter(mActivity, "修改失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        progressDialog.cancel();
                        ViewHelper.getInstance().toastCenter(mActivity, "修改失败");
                        Logger.e(t.getMessage());
                    }
                });
    }

    /**
     * Uploads the banner file as a multipart part for the current store. It closes the dialog on
     * any outcome and toasts the result, but it stays on the screen.
     */
    private void uploadBanner(final ProgressDialog progressDialog) {
        MultipartBody.Part part = FileUploadUtils.picToMultipartBodyPart(banner);
        RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class)
                .postStoreBanner(App.getOwnApiKey(), App.getUserStoreId(), part)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        progressDialog.cancel();
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "banner修改成功" : "banner修改失败");
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ViewHelper.getInstance().toastCenter(mActivity, "banner修改失败");
                        Logger.e(t.getMessage());
                        progressDialog.cancel();
                    }
                });
    }

    /**
     * Uploads the logo file as a multipart part. It closes the dialog on any outcome and leaves
     * the screen only when the server reports success.
     */
    private void uploadLogo(final ProgressDialog progressDialog) {
        MultipartBody.Part part = FileUploadUtils.picToMultipartBodyPart(logo);
        RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class)
                .postStoreLogo(App.getOwnApiKey(), App.getUserStoreId(), part)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, final Response<Void> response) {
                        Logger.e(response.code() + "==" + response.message());
                        progressDialog.cancel();
                        if (StatusUtils.isSuccess(response.code())) {
                            back();
                        }
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "logo修改成功" : "logo修改失败");

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ViewHelper.getInstance().toastCenter(mActivity, "logo修改失败");
                        Logger.e(t.getMessage());
                        progressDialog.cancel();
                    }
                });
    }


    /**
     * Fetches the children of region id and shows them in the drawer. A non-success response is
     * read as "no children": id becomes the chosen leaf, the button shows the built path, and the
     * drawer closes. Its close listener then resets the drill-down state.
     */
    private void regionChildren(final int id) {
        RetrofitHelper.getSingleton().getRetrofit().create(RegionService.class).getRegionsChildren(id).enqueue(new Callback<List<Region>>() {
            @Override
            public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    mRegions.clear();
                    List<Region> regions = response.body();
                    // The list is cleared and refilled in place because the adapter shares it.
                    mRegions.addAll(regions);
                    mRegionAdapter.notifyDataSetChanged();
                } else {
                    region_id = id;
                    mRegions.clear();
                    // The text is set before the drawer closes, so the later reset of mAddressStr
                    // in onDrawerClosed does not clear the button.
                    mBtRegion.setText(mAddressStr);
                    mDlStore.closeDrawer(Gravity.END);
                }
            }

            @Override
            public void onFailure(Call<List<Region>> call, Throwable t) {
                // On a network failure the error is logged and the path string is left as it is.
                Logger.e(t.getMessage());
            }
        });
    }


    /**
     * Handles taps on drawer rows through the adapter library's click helper.
     */
    private class MyOnItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Records the tapped region and drills into it. For example, tapping "B" at level " A"
            // makes the path " A B", appends B's id to mIntegers, and requests B's children.
            Region region = mRegions.get(position);
            mIntegers.add(region.getId());
            mAddressStr += " " + region.getTitle();
            regionChildren(region.getId());
        }
    }


}
