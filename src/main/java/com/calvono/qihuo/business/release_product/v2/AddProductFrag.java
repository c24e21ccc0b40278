/*
 * A fragment for composing and publishing one product listing. It collects up to nine images and
 * one video, a price in one of three modes, a category, a spec, sizes, a region and free text, and
 * writes each choice into one shared ProductBaseInfo draft. Release validates the draft and posts
 * the product record. On success it uploads the images one at a time on a worker thread, then the
 * video, then opens a success page; an image or video failure deletes the posted product. Picker
 * fragments answer through callBack by request flag, activities through onActivityResult, and a
 * media list left on App is merged on resume. One custom keyboard panel serves the price and size
 * inputs; keyboradForWhitch records which input it serves and must be set before control opens a
 * panel.
 */
package com.calvono.qihuo.business.release_product.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pelvivel.thread.GeekThreadPools;
import com.pelvivel.thread.ThreadPriority;
import com.pelvivel.thread.ThreadType;
import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategyPresets;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.irozon.sneaker.Sneaker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.yovenny.videocompress.MediaController;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.pic.util.FullyGridLayoutManager;
import com.calvono.qihuo.business.release_product.ChooseAddressFrag;
import com.calvono.qihuo.business.delivery.ChooseCategoryFrag;
import com.calvono.qihuo.business.release_product.ChooseDefaultImageActivity;
import com.calvono.qihuo.business.delivery.ChooseSpecesFrag;
import com.calvono.qihuo.business.release_product.ReleaseSuccessFrag;
import com.calvono.qihuo.business.release_product.ShortDescListFrag;
import com.calvono.qihuo.business.release_product.adpter.GridImageV3Adapter;
import com.calvono.qihuo.business.release_product.adpter.TagV2Adapter;
import com.calvono.qihuo.business.release_product.dto.MatchCategoryItem;
import com.calvono.qihuo.business.release_product.dto.MatchSpecItem;
import com.calvono.qihuo.business.release_product.dto.Tag;
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.listener.FragCallBack;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.progress.OnUploadListener;
import com.calvono.qihuo.common.rxjava.progress.ProgressInfo;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.FileUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductBaseInfo;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.SizeBean;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.video_edit.uitls.VideoUtil;
import com.calvono.qihuo.widget.SuperDialog;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State shared across the upload chain (oneFail, mSelectMedias, mProductBaseInfo) lives in fields.
 * The upload steps and the pickers all read and write these same instances rather than passing
 * copies.
 */
public class AddProductFrag extends BaseFragment implements FragCallBack {


    /**
     * Flag handed to ChooseAddressFrag; callBack compares against it to apply the returned Region
     * to the location label and the draft's region id.
     */
    public static final int REQUEST_REGION_FLAG = 4;
    /**
     * Request code for ChooseDefaultImageActivity; onActivityResult reads the returned "pos_flag"
     * index and marks that grid item as the cover image.
     */
    public static final int GET_DEFAULT_IMAGE_POS_FLAG = 12;
    /**
     * Flag for the description template page, used both as the callback flag and as the request
     * code given to FragHelper when the page is pushed.
     */
    public static final int REQUEST_TEMPLATE_FLAG = 2;
    /**
     * Top row of the range-price sheet: three fixed tags built once in initPriceDialog, each
     * carrying a base value in yuan.
     */
    private ArrayList<Tag> list1;
    /**
     * Second row of the range-price sheet, rebuilt by repeatAddList each time a top-row tag is
     * picked, so it always holds five tiers derived from that one tag.
     */
    private ArrayList<Tag> list2;
    TagV2Adapter mTagAdapter1;
    TagV2Adapter mTagAdapter2;
    /**
     * Adapter over mSelectMedias; it holds that same list instance, so every add or remove on
     * mSelectMedias needs a notify call before the grid shows it.
     */
    private GridImageV3Adapter mImageV3Adapter;
    /**
     * Image-failure guard. It is reset to true at the start of each uploadProduct and cleared by
     * the first failed image, so the product is deleted and the error shown only once per release.
     * It also gates the last-image success path.
     */
    private boolean oneFail = true;
    /**
     * Last one-price parsed by initSalePrice, converted to yuan but before the store ratio; an
     * entry of 1.5 in ten-thousand mode leaves 15000 here.
     */
    private double price_;
    /**
     * false means the typed number counts in units of ten thousand and is multiplied by 10000;
     * true means plain yuan, which also makes the price watcher reject a leading zero.
     */
    private boolean isYuanUnit = false;

    /**
     * Single click handler attached in onStart to most controls. Hiding the soft keyboard first
     * keeps it from covering the custom keyboard panel or the next page.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyboardUtils.hideSoftInput(mActivity);
            switch (v.getId()) {
                case R.id.iv_left_back:
                    back();
                    break;
                case R.id.bt_release:
                    postProduct();
                    break;
                case R.id.fl_spec:
                    // Spec choice depends on category: the picker is told whether the category
                    // text contains a fixed character, so it stays blocked with a toast until a
                    // category label is shown.
                    if (!StringUtils.isEmpty(tvCategory.getText().toString().trim())) {
                        String title = etTitle.getText().toString();
                        boolean isWY = tvCategory.getText().toString().trim().contains("镯");
                        // The picker fragment is created once and reused, so its selections
                        // survive repeated visits; onDestroyView removes it and drops the
                        // reference.
                        if (chooseSpecesFrag == null) {
                            chooseSpecesFrag = ChooseSpecesFrag.getInstance();
                        }
                        chooseSpecesFrag.setTargetClassName(AddProductFrag.this.getClass().getName());
                        chooseSpecesFrag.setDatas(false, isWY, title, matchSpecItem);
                        // 8 is the flag callBack tests for spec results.
                        chooseSpecesFrag.setFragCallBack(8, AddProductFrag.this);
                        FragHelper.getInstance().switchFragNoBackWithAnim(mActivity, R.id.act_home, AddProductFrag.this, chooseSpecesFrag);
                    } else {
                        ToastUtils.toastCenter("请先选择分类");
                    }
                    break;
                case R.id.tv_yuan:
                case R.id.tv_wang:
                    // Runs while isYuanUnit still holds the old unit, so this preview uses the old
                    // unit. The initSalePrice call below then recomputes the previews with the new
                    // unit from whichever price field is visible.
                    dynamicChangePrice();
                    isYuanUnit = v.getId() == R.id.tv_yuan;
                    changeStatusPriceUnit();
                    initSalePrice((etPrice.getVisibility() == View.VISIBLE ? etPrice : etInquirePrice).getText().toString().trim());
                    break;
                case R.id.rb_one_price:
                    // priceMode must be set before control, because control picks the panel layout
                    // from it.
                    priceMode = ONE_PRICE_FLAG;
                    control(PRICE_PANEL_FLAG);
                    break;
                case R.id.rb_range_price:
                    priceMode = RANGE_PRICE_FLAG;
                    control(PRICE_PANEL_FLAG);
                    break;
                case R.id.rb_inquire_price:
                    // Inquiry mode marks the draft negotiable at once with a fixed label; the
                    // amount itself is committed later by initOnePrice from etInquirePrice.
                    priceMode = INQUIRE_PRICE_FLAG;
                    tvPriceTemp.setText("询价");
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label("询价");
                    control(PRICE_PANEL_FLAG);
                    break;
                // Tapping the dim area around the keyboard commits what was typed: the price
                // through initOnePrice, or the sizes through handlerSizeDatas.
                case R.id.fl_keyboard:
                    if (keyboradForWhitch == PRICE_PANEL_FLAG) {
                        initOnePrice();
                    } else if (keyboradForWhitch == SIZE_PANEL_FLAG || keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
                        handlerSizeDatas();
                    }
                    break;
                case R.id.fl_input_price:
                    // keyboradForWhitch is set before control because initKeyBoard reads it to
                    // decide which stored size, if any, to refill into the fields.
                    keyboradForWhitch = PRICE_PANEL_FLAG;
                    control(PRICE_PANEL_FLAG);
                    break;
                case R.id.fl_size:
                    keyboradForWhitch = SIZE_PANEL_FLAG;
                    control(SIZE_PANEL_FLAG);
                    break;
                case R.id.fl_nake_size:
                    keyboradForWhitch = NAKE_SIZE_PANEL_FLAG;
                    control(NAKE_SIZE_PANEL_FLAG);
                    break;
                case R.id.fl_category:
//                    切换fragment
                    String title = etTitle.getText().toString();
                    // The current title and the previous match go to the picker, so it can
                    // preselect them; the result comes back through callBack with
                    // REQUEST_CATEGORY_FLAG.
                    if (categoryFrag == null) {
                        categoryFrag = ChooseCategoryFrag.getInstance();
                    }
                    categoryFrag.setTargetClassName(AddProductFrag.this.getClass().getName());
                    categoryFrag.setTitleAndCategoryItem(false, title, matchCategoryItem);
                    categoryFrag.setFragCallBack(ChooseCategoryFrag.REQUEST_CATEGORY_FLAG, AddProductFrag.this);
                    FragHelper.getInstance().switchFragNoBackWithAnim(mActivity, R.id.act_home, AddProductFrag.this, categoryFrag);
                    break;
                case R.id.tv_location:
                    if (chooseAddressFrag == null) {
                        chooseAddressFrag = ChooseAddressFrag.getInstance();
                    }
                    // The current location text is handed over so the picker can show the present
                    // choice; the result arrives in callBack under REQUEST_REGION_FLAG.
                    chooseAddressFrag.setRegionTitle(false, tvLocation.getText().toString().trim());
                    chooseAddressFrag.setFragCallBack(REQUEST_REGION_FLAG, AddProductFrag.this);
                    FragHelper.getInstance().switchFragNoBackWithAnim(mActivity, R.id.act_home, AddProductFrag.this, chooseAddressFrag);
                    break;
                case R.id.tv_template:
                case R.id.fl_template:
                    // A fresh template page is made each time, unlike the cached picker pages
                    // above.
                    ShortDescListFrag frag = ShortDescListFrag.getInstance();
                    frag.setFragCallBack(REQUEST_TEMPLATE_FLAG, AddProductFrag.this);
                    //跳转到模板
                    FragHelper.getInstance().switchFragHasBackWithReturnData(mActivity, R.id.act_home, AddProductFrag.this, frag, REQUEST_TEMPLATE_FLAG);
                    break;
            }
        }
    };

    private void postProduct() {
        // Checks run in this order: images, price, category, spec, title, description. The first
        // failure shows a toast and returns before any network call. A price of 0.0 covers both a
        // price never set and a range sheet closed with no tag.
        int imageSum = getImageSum(mSelectMedias);
        if (imageSum == 0) {
            ToastUtils.toastCenter("请选择要上传的图片");
            return;
        }
        if (mProductBaseInfo.getPrice() == 0.0f) {
            ToastUtils.toastCenter("价格不能为空");
            return;
        }
        if (mProductBaseInfo.getCategory_id() == 0) {
            ToastUtils.toastCenter("分类不能为空");
            return;
        }
        // Spec ids stay null until a spec is picked. callBack resets them to null when a category
        // change crosses the fixed character check.
        if (mProductBaseInfo.getSpec_id() == null) {
            ToastUtils.toastCenter("规格不能为空");
            return;
        }

        if (StringUtils.isEmpty(etTitle.getText().toString())) {
            ToastUtils.toastCenter("标题不能为空");
            return;
        }
        if (StringUtils.isEmpty(etDesc.getText().toString())) {
            ToastUtils.toastCenter("描述不能为空");
            return;
        }
        Logger.e("price:" + mProductBaseInfo.getPrice());
        // Title and description are read from the fields only now, after validation, so edits made
        // after picking a template are the ones sent.
        mProductBaseInfo.setTitle(etTitle.getText().toString());
        if (!StringUtils.isEmpty(etDesc.getText().toString())) {
            mProductBaseInfo.setShort_description(etDesc.getText().toString());
            mProductBaseInfo.setDescription("");
        }
        if (!StringUtils.isEmpty(etNote.getText().toString())) {
            mProductBaseInfo.setRemark(etNote.getText().toString());
        }
        mProductBaseInfo.setPn(etItemNumber.getText().toString().trim());
        mProductBaseInfo.setIs_sold(cbStatus.isChecked());
        Logger.e("getOwnApiKey:" + App.getOwnApiKey() + "==getUserStoreId" + App.getUserStoreId());
        Logger.e("infos:" + mProductBaseInfo.toString());
        //此处做上传处理
        for (int i = 0; i < mSelectMedias.size(); i++) {
            mSelectMedias.get(i).index = i;
        }
        // With no connection nothing is posted and the loading overlay stays hidden.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            // The overlay is shown and the scroll view sent to the top before the request. The
            // overlay consumes touches (see onStart), so the form can't be changed mid-upload.
            flLoading.setVisibility(View.VISIBLE);
            tvProgress.setText("上传中");
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            // Creates the product record first. The media uploads need the returned id, so they
            // start only from the success branch; a failed status hides the overlay and stops.
            RetrofitFactory.getService(ProductService.class).postRxProduct(App.getOwnApiKey(),
                    App.getUserStoreId(), mProductBaseInfo).compose(RxSchedulers.compose(AddProductFrag.this))
                    .subscribe(new BaseObserver<Product>() {
                        @Override
                        public void onHandleResponse(int code, Product product) {
                            Logger.e("code:" + code);
                            if (StatusUtils.isSuccess(code)) {
//                                上传图片和视频
                                uploadProduct(product);
                            } else {
                                flLoading.setVisibility(View.GONE);
                                ToastUtils.toastCenter("上传失败");
                            }
                        }
                    });
        } else {
            ToastUtils.toastCenter("网络似乎断了，请检查");
        }
    }

    /**
     * Fetches the store's price ratio. Only a value above 1 is applied and turns on the ratio
     * views; otherwise radio stays at 1.0. When the store has an address, it prefills the
     * location.
     */
    private void requestStorePriceRadio() {
//        根据店铺id来获取比率
        RetrofitHelper retrofitHelper = RetrofitHelper.getSingleton();
        retrofitHelper.getNoUpload().create(StoreService.class)
                .getStore(App.getOwnApiKey(), App.getUserStoreId()).enqueue(new Callback<Store>() {
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                // The response can arrive after the views were unbound; tvLocation is then null
                // and the update is skipped.
                if (tvLocation == null) {
                    return;
                }
                if (StatusUtils.isSuccess(response.code())) {
                    if (response.body().getPrice_ratio() > 1) {
                        Store body = response.body();
                        // radio multiplies every one-price before it is stored: with a ratio of
                        // 1.5, an entry of 2 in ten-thousand mode stores 30000.
                        radio = body.getPrice_ratio();
                        if (!StringUtils.isEmpty(body.getAddress())) {
                            tvLocation.setText(body.getAddress());
                        }
                        tvRatio.setText(radio + "倍比率");
                        visibleRadio = true;
                    } else {
                        visibleRadio = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Store> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });

    }

    /**
     * Starts the media phase once the product exists. Images go up one at a time on a pooled
     * high-priority worker thread. handImageResult runs each call synchronously, so order is kept
     * and only the last image can trigger the video step.
     */
    public void uploadProduct(Product product) {
        oneFail = true;
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // Filtering on isImage leaves out the video and the placeholder items.
                List<LocalMedia> images = getImages(mSelectMedias);
                Logger.e("image-size:" + images.size());
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        Logger.e("==101==");
                        // The compressed file produced by the picker is uploaded, not the original
                        // path.
                        MultipartBody.Part body = FileUploadUtils.picToMultipartBodyPartV2(images.get(i).getCompressPath());
                        RequestBody requestBody;
                        // The second part tells the server whether this image is the cover picked
                        // in ChooseDefaultImageActivity: "1" for the cover, "0" for the rest.
                        if (images.get(i).isDefaultImage) {
                            requestBody = toRequestBody("1");
                        } else {
                            requestBody = toRequestBody("0");
                        }
                        Call<ImageOrVideoBean> call;
                        // Agent listings go through AgentService and store listings through
                        // ProductService. Both return the same call type, so one result handler
                        // serves both.
                        if (isAgent) {
                            call = RetrofitFactory.getServiceWithUpload(AgentService.class, new OnUploadListener() {
                                @Override
                                public void onUpLoadProgress(ProgressInfo progressInfo) {

                                }

                                @Override
                                public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {

                                }
                            }).uploadImageWithPartV2(App.getOwnApiKey(), product.getId(), body, requestBody);
                        } else {
                            call = RetrofitFactory.getServiceWithUpload(ProductService.class, new OnUploadListener() {
                                @Override
                                public void onUpLoadProgress(ProgressInfo progressInfo) {

                                }

                                @Override
                                public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {

                                }
                            }).uploadImageWithPartV2(App.getOwnApiKey(), product.getId(), body, requestBody);
                        }
                        handImageResult(images, product, i, call);
                    }
                } else {
                    // With no image files the chain goes straight to the video step, which
                    // finishes at once when there is no video either.
                    uploadVideo(product);
                }

            }
        }, ThreadType.REAL_TIME_THREAD, ThreadPriority.HIGH);
    }

    /**
     * Uploads the single video if the list has one, otherwise finishes. It may be entered from the
     * worker thread; Retrofit's enqueue delivers callbacks on the Android main thread, so the
     * result handlers can touch views.
     */
    private void uploadVideo(Product product) {
        LocalMedia video = getVideo(mSelectMedias);
        if (video != null) {
            // The path may already have been replaced by setRvImageDatas with the compressed
            // output file.
            MultipartBody.Part multipartBodyPart = FileUploadUtils.mp4ToMultipartBodyPart("video", video.getPath());
            if (isAgent) {
                RetrofitFactory.getServiceWithUpload(AgentService.class, new OnUploadListener() {

                    @Override
                    public void onUpLoadProgress(ProgressInfo progressInfo) {

                    }

                    @Override
                    public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {

                    }
                }).postProductVideo(App.getOwnApiKey(), App.getCurrentUserId(), mSid,
                        product.getId(), multipartBodyPart, null).enqueue(new Callback<ImageOrVideoBean>() {
                    @Override
                    public void onResponse(Call<ImageOrVideoBean> call, Response<ImageOrVideoBean> response) {
                        uploadVideoResult(product, call, response);
                    }

                    @Override
                    public void onFailure(Call<ImageOrVideoBean> call, Throwable t) {
                        // A transport failure ends the release: the overlay is hidden, an error is
                        // shown, and the posted product is removed so no listing is left without
                        // its video.
                        uploadVideoFailInfo(call, t);
                        //处理进度条
                        deleteProduct(product);
                    }
                });
            } else {
                RetrofitFactory.getServiceWithUpload(ProductService.class, new OnUploadListener() {
                    @Override
                    public void onUpLoadProgress(ProgressInfo progressInfo) {

                    }

                    @Override
                    public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {

                    }
                }).postProductVideo(App.getOwnApiKey(), App.getUserStoreId(),
                        product.getId(), multipartBodyPart, null).enqueue(new Callback<ImageOrVideoBean>() {
                    @Override
                    public void onResponse(Call<ImageOrVideoBean> call, Response<ImageOrVideoBean> response) {
                        uploadVideoResult(product, call, response);
                    }

                    @Override
                    public void onFailure(Call<ImageOrVideoBean> call, Throwable t) {
                        uploadVideoFailInfo(call, t);
                        //处理进度条
                        deleteProduct(product);
                    }
                });
            }

        } else {
            // finish posts its work to the UI thread because this branch can run on the worker
            // thread when reached from uploadProduct.
            finish(product);
            //处理进度条

        }
    }

    /**
     * Shared failure handler for both service paths: hides the overlay, logs, shows an error
     * banner for two seconds, and cancels the call.
     */
    private void uploadVideoFailInfo(Call<ImageOrVideoBean> call, Throwable t) {
        flLoading.setVisibility(View.GONE);
        Logger.e(t.getMessage());
        Sneaker.with(mActivity) // Activity, Fragment or ViewGroup
                .setMessage("视频上传请求失败") // Message to be shown
                .setDuration(2000) // Time duration to show
                .autoHide(true)
                .sneakError();
        call.cancel();
    }

    /**
     * Any status that StatusUtils does not count as success is handled like a transport error: the
     * overlay is hidden and the product deleted. Success shows a short banner and then finishes.
     */
    private void uploadVideoResult(Product product, Call<ImageOrVideoBean> call, Response<ImageOrVideoBean> response) {
        Logger.e(response.code() + "===" + response.body());
        if (StatusUtils.isSuccess(response.code())) {
            Sneaker.with(mActivity) // Activity, Fragment or ViewGroup
                    .setMessage("视频上传成功") // Message to be shown
                    .setDuration(1000) // Time duration to show
                    .autoHide(true)
                    .sneak(R.color.main_color_2);
            //处理进度条
            finish(product);
        } else {
            flLoading.setVisibility(View.GONE);
            Sneaker.with(mActivity) // Activity, Fragment or ViewGroup
                    .setMessage("视频上传失败，请重新上传商品") // Message to be shown
                    .setDuration(2000) // Time duration to show
                    .autoHide(true)
                    .sneakError();
            //处理进度条
            deleteProduct(product);

        }
        call.cancel();
    }

    /**
     * Ends a successful release: hides the overlay, toasts, and pushes the success page with mSid
     * and the new product id, with back navigation kept.
     */
    private void finish(Product product) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flLoading.setVisibility(View.GONE);
                ViewHelper.getInstance().toastCenter(mActivity, "上传成功");
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, ReleaseSuccessFrag.getInstance(mSid, product.getId()));
            }
        });
    }

    /**
     * Runs on the worker thread. After the last image succeeds with no earlier failure, the video
     * upload starts from this same thread. A failed image deletes the product, but oneFail makes
     * that happen at most once per release attempt, even though later images still go up.
     */
    private void handImageResult(List<LocalMedia> images, Product product, int i, Call<ImageOrVideoBean> call) {
        // call.execute blocks this worker thread until the response arrives, which is why the
        // image uploads here are strictly sequential.
        try {
            Response<ImageOrVideoBean> response = call.execute();
            Logger.e("image-code:" + response.code());
            // The video step starts only when the last index succeeds and no earlier image failed.
            // With three images, index 2 succeeding after a failure at index 1 starts nothing.
            if (StatusUtils.isSuccess(response.code()) && i == images.size() - 1 && oneFail) {
                Logger.e("==103==");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Sneaker.with(mActivity) // Activity, Fragment or ViewGroup
                                .setMessage("图片上传成功") // Message to be shown
                                .setDuration(2000) // Time duration to show
                                .autoHide(true)
                                .sneak(R.color.main_color_2);
                    }
                });
                // Still on the worker thread here; uploadVideo only enqueues a call or posts to
                // the UI thread, so the worker isn't held.
                uploadVideo(product);
                call.cancel();
            } else if (!StatusUtils.isSuccess(response.code())) {
                //上传出错
                if (oneFail) {
                    call.cancel();
                    oneFail = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            flLoading.setVisibility(View.GONE);
                            // The delete and the view changes are posted to the UI thread because
                            // this method runs on the worker.
                            deleteProduct(product);
                            Sneaker.with(mActivity) // Activity, Fragment or ViewGroup
                                    .setMessage("图片上传出错了,请重新上传商品") // Message to be shown
                                    .setDuration(2000) // Time duration to show
                                    .autoHide(true)
                                    .sneakError();
                        }
                    });
                }

            }
        } catch (IOException e) {
            // first is captured before oneFail is cleared, so only the first I/O failure deletes
            // the product and shows the message. Every I/O failure hides the overlay.
            final boolean first = oneFail;
            oneFail = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flLoading.setVisibility(View.GONE);
                    if (first) {
                        deleteProduct(product);
                        Sneaker.with(mActivity) // Activity, Fragment or ViewGroup
                                .setMessage("图片上传出错了,请重新上传商品") // Message to be shown
                                .setDuration(2000) // Time duration to show
                                .autoHide(true)
                                .sneakError();
                    }
                }
            });
            e.printStackTrace();
        }


    }

    //    上传失败，删除商品
    private void deleteProduct(Product product) {
        //修改进度条显示为上传出错
        for (int i = 0; i < mSelectMedias.size(); i++) {
            // Each row is looked up by the index recorded in postProduct. Rows not laid out, such
            // as ones scrolled off screen, return null and are skipped with a log.
            View vLay = rvGridVideoOrPics.getLayoutManager().findViewByPosition(mSelectMedias.get(i).index);
            if (vLay != null) {
                GridImageV3Adapter.ViewHolder holder = (GridImageV3Adapter.ViewHolder) rvGridVideoOrPics.getChildViewHolder(vLay);
                if (holder != null) {
                    // Hides that item's progress bar, then asks the adapter to rebind the row.
                    holder.vpbr.setVisibility(View.INVISIBLE);
                    mImageV3Adapter.notifyItemChanged(mSelectMedias.get(i).index);
                } else {
                    Logger.e("null-2");
                }
            } else {
                Logger.e("null-1");
            }
        }
        // Deletes the product created by postProduct, using the agent or store endpoint as the
        // upload did. The response code is only logged.
        if (isAgent) {
            RetrofitFactory.getService(AgentService.class).deleteRxProduct(App.getOwnApiKey(), App.getCurrentUserId(), mSid,
                    product.getId()).compose(RxSchedulers.compose(AddProductFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void data) {
                            Logger.e("onHandleResponse:" + code);
                        }
                    });
        } else {
            RetrofitFactory.getService(ProductService.class).deleteRxProduct(App.getOwnApiKey(), mSid,
                    product.getId()).compose(RxSchedulers.compose(AddProductFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void data) {
                            Logger.e("onHandleResponse:" + code);
                        }
                    });
        }
    }

    /**
     * Price watcher shared by etPrice and etInquirePrice. onTextChanged refreshes the previews on
     * each keystroke. afterTextChanged clears input that starts with a dot, and in yuan mode input
     * that starts with zero.
     */
    private TextWatcher mTextPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
//            动态的修改数据
            initSalePrice(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            //小数点前面不能为空.1,.2
            if (str.startsWith(".")) {
                // Clearing the Editable re-runs the watchers with empty text, and initSalePrice
                // then empties the previews.
                s.clear();
            }
            // In ten-thousand mode a leading zero stays allowed, so 0.5 (5000 yuan) can be
            // entered.
            if (isYuanUnit) {
                //首位不能为0.01;
                if (str.startsWith("0")) {
                    s.clear();
                }
            }
        }
    };
    /**
     * Size watcher for the three size fields: a value starting with 0 or a dot is cleared, so each
     * part is at least 1.
     */
    private TextWatcher mTextSizeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str.startsWith("0") || str.startsWith(".")) {
                s.clear();
            }
        }
    };

    /**
     * Previews the etPrice value in yuan under the current unit: "2" with isYuanUnit false shows
     * 20000.0. Text that DigitUtils.isNumberV2 rejects leaves the preview as it was.
     */
    private void dynamicChangePrice() {

        String str = etPrice.getText().toString().trim();
        Double price = null;
        if (DigitUtils.isNumberV2(str)) {
            if (!isYuanUnit) {
                price = Double.parseDouble(str) * 10000;
            } else {
                price = Double.parseDouble(str);
            }
        }
        if (price != null) {
            tvPricePreview2.setText(price.toString());
        }
    }

    //    改变状态
    private void changeStatusPriceUnit() {
        // Swaps the two unit buttons' styles. The active one gets a main_color_2 fill, white text
        // and no border; the other gets a white fill, main_color_2 text and a 1dp main_color_2
        // border.
        tvYuan.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tvYuan.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvYuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tvYuan.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
        tvWang.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvWang.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, !isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvWang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tvWang.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
    }

    /**
     * Opens the input panel for a flag. Each call builds a new KeyboardUtil through initKeyBoard,
     * which also clears and refills the size fields. The price branch then lays out one of three
     * modes by priceMode.
     */
    private void control(int control_panel_flag) {
        switch (control_panel_flag) {
            case PRICE_PANEL_FLAG:
                initKeyBoard(true);
                //价格面板
                //判断是否是三种类型的哪一种
                switch (priceMode) {
                    case RANGE_PRICE_FLAG:
                        // Range mode uses the bottom sheet instead of the keyboard panel, so no
                        // field is attached.
                        sheetDialog.show();
                        tvPricePreviewHint1.setText("价格预览：");
                        tvPricePreviewHint.setText("价格预览：");
                        break;
                    case ONE_PRICE_FLAG:
                        keyboardUtil.attachTo(etPrice);
                        etPrice.setFocusable(true);
                        etPrice.setFocusableInTouchMode(true);
                        etPrice.requestFocus();

                        viewInputSize.setVisibility(View.GONE);
                        rlOnePrice.setVisibility(View.VISIBLE);
                        flKeyboard.setVisibility(View.VISIBLE);
                        tvPricePreviewTemp.setVisibility(View.VISIBLE);
                        tvInquirePricePreviewTemp.setVisibility(View.GONE);
                        tvInquiryPricePreview.setVisibility(View.GONE);
                        tvPricePreview2.setVisibility(View.VISIBLE);
                        etPrice.setVisibility(View.VISIBLE);
                        etInquirePrice.setVisibility(View.GONE);
                        // The ratio and actual-price views show only when the store ratio was
                        // above 1.
                        if (visibleRadio) {
                            tvActualPriceHint.setVisibility(View.VISIBLE);
                            tvRatio.setVisibility(View.VISIBLE);
                            tvActualPrice.setVisibility(View.VISIBLE);
                        } else {
                            tvRatio.setVisibility(View.GONE);
                            tvActualPrice.setVisibility(View.GONE);
                            tvActualPriceHint.setVisibility(View.GONE);
                        }
                        tvPricePreviewHint1.setText("价格预览：");
                        tvPricePreviewHint.setText("价格预览：");
                        break;
                    case INQUIRE_PRICE_FLAG:
                        //询价
                        keyboardUtil.attachTo(etInquirePrice);
                        // Inquiry mode edits etInquirePrice. The ratio views are hidden because
                        // initOnePrice stores inquiry prices without the ratio.
                        etInquirePrice.setFocusable(true);
                        etInquirePrice.setFocusableInTouchMode(true);
                        etInquirePrice.requestFocus();

                        etInquirePrice.setVisibility(View.VISIBLE);
                        etPrice.setVisibility(View.GONE);

                        tvPricePreviewTemp.setVisibility(View.GONE);
                        tvInquirePricePreviewTemp.setVisibility(View.VISIBLE);
                        tvInquiryPricePreview.setVisibility(View.VISIBLE);
                        tvPricePreview2.setVisibility(View.GONE);
                        viewInputSize.setVisibility(View.GONE);
                        rlOnePrice.setVisibility(View.VISIBLE);
                        flKeyboard.setVisibility(View.VISIBLE);

                        tvRatio.setVisibility(View.GONE);
                        tvActualPrice.setVisibility(View.GONE);
                        tvActualPriceHint.setVisibility(View.GONE);
                        tvPricePreviewHint1.setText("预设价格：");
                        tvPricePreviewHint.setText("预设价格：");
                        break;
                }
                break;
            case SIZE_PANEL_FLAG:
                //尺寸面板
                initKeyBoard(false);
                // Size panels start on the length field; each OK moves focus on through
                // checkSizeError.
                keyboardUtil.attachTo(etSizeLength);
                etSizeLength.setFocusable(true);
                etSizeLength.setFocusableInTouchMode(true);
                etSizeLength.requestFocus();
                flKeyboard.setVisibility(View.VISIBLE);
                viewInputSize.setVisibility(View.VISIBLE);
                rlOnePrice.setVisibility(View.GONE);
                break;
            // Same layout as the size panel. Only keyboradForWhitch differs, and it decides
            // whether handlerSizeDatas writes size or base size.
            case NAKE_SIZE_PANEL_FLAG:
                initKeyBoard(false);
                keyboardUtil.attachTo(etSizeLength);
                etSizeLength.setFocusable(true);
                etSizeLength.setFocusableInTouchMode(true);
                etSizeLength.requestFocus();
                flKeyboard.setVisibility(View.VISIBLE);
                viewInputSize.setVisibility(View.VISIBLE);
                rlOnePrice.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the gallery for the remaining image slots: with 4 images chosen, max is 5. The
     * remainder is also saved in SPUtils under "max_image_sum_flag". ofAll lets video be picked
     * too; results return through onActivityResult with CHOOSE_REQUEST.
     */
    private void addPics() {
        int imageSum = getImageSum(mSelectMedias);
        int max = 9 - imageSum;
        SPUtils.putInt("max_image_sum_flag", max);
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(max)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(false)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Two sheets are built once in initDatasAfterViews and reused: one for shooting or picking
     * images, the other for video.
     */
    private BottomSheetDialog mImageBottomDialog;
    private BottomSheetDialog mVideoBottomDialog;


    /**
     * Argument keys written by getInstance and read back in onAttach.
     */
    private static final String STORE_ID_FLAG = "store_id_flag";
    private static final String IS_AGENT_FLAG = "is_agent_flag";
    /**
     * Draft sent by postProduct, filled field by field from the pickers and the price and size
     * panels; it is created fresh in initDatasBeforeViews.
     */
    private ProductBaseInfo mProductBaseInfo;

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mProductBaseInfo = new ProductBaseInfo();
    }

    @Override
    protected void initDatasAfterViews() {
        // Runs once the views exist. It builds the media grid, the range sheet and both media
        // sheets, requests the store ratio and wires the region buttons. etTitle starts
        // non-focusable; the touch listener makes it focusable on demand.
        super.initDatasAfterViews();
        tvTitle.setText("发布商品");
        etTitle.setFocusable(false);
        initImageOrVideoRv();
        initPriceDialog();
        initBottomImageDialog();
        initBottomVideoDialog();
        requestStorePriceRadio();
        initRgRegions();
        // When the soft keyboard hides, a negative height is reported. After 500 ms each text
        // field is made non-focusable and then focusable in touch mode again, which drops its
        // focus but keeps it tappable. The null checks cover views unbound during the delay.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                //隐藏输入法后
                if (height < 0 && etNote != null) {
                    etNote.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (etTitle != null) {
                                etTitle.setFocusable(false);
                                etTitle.setFocusableInTouchMode(true);
                            }
                            if (etDesc != null) {
                                etDesc.setFocusable(false);
                                etDesc.setFocusableInTouchMode(true);
                            }
                            if (etItemNumber != null) {
                                etItemNumber.setFocusable(false);
                                etItemNumber.setFocusableInTouchMode(true);
                            }
                            if (etNote != null) {
                                etNote.setFocusable(false);
                                etNote.setFocusableInTouchMode(true);
                            }

                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

    }

    /**
     * Shortcut region buttons: each sets a label and a fixed region id on the draft, then hides
     * the group. callBack re-registers this listener after syncing the buttons.
     */
    private void initRgRegions() {
        rgRegions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_beijing:
                        tvLocation.setText("北京");
                        mProductBaseInfo.setRegion_id(2);
                        break;
                    case R.id.rb_yangmei:
                        tvLocation.setText("揭阳");
                        mProductBaseInfo.setRegion_id(3108);
                        break;
                    case R.id.rb_pingzhou:
                        tvLocation.setText("平洲");
                        mProductBaseInfo.setRegion_id(1902);
                        break;
                }
                rgRegions.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Image sheet: the first button starts the shooting flow through ViewHelper, the second opens
     * the gallery through addPics; each closes the sheet.
     */
    private void initBottomImageDialog() {
        mImageBottomDialog = new BottomSheetDialog(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_image_or_video_menu, null);
        Button bt1 = ((Button) view.findViewById(R.id.bt_1));
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.getInstance().initShotImg(mActivity);
                mImageBottomDialog.cancel();
            }
        });
        view.findViewById(R.id.bt_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPics();
                mImageBottomDialog.cancel();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageBottomDialog.cancel();
            }
        });
                            /*将布局设置给Dialog*/
        mImageBottomDialog.setContentView(view);
        // The sheet's container background is made transparent so the layout's own shape shows.
        // Any error, such as a null parent or one that isn't a ViewGroup, is only printed.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The video sheet reuses the same layout with relabelled buttons: the first shoots through
     * ViewHelper, the second lists existing videos.
     */
    private void initBottomVideoDialog() {
        mVideoBottomDialog = new BottomSheetDialog(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_image_or_video_menu, null);
        final Button bt1 = ((Button) view.findViewById(R.id.bt_1));
        bt1.setText("拍摄视频");
        final Button bt2 = ((Button) view.findViewById(R.id.bt_2));
        bt2.setText("选择视频");
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.getInstance().initShotVideo(mActivity, 10, -1);
                mVideoBottomDialog.cancel();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.getInstance().initShowVideos(mActivity, false);
                mVideoBottomDialog.cancel();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoBottomDialog.cancel();
            }
        });
                            /*将布局设置给Dialog*/
        mVideoBottomDialog.setContentView(view);
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAgent;//判断是用户上家还是店铺上家
    private int mSid;//用户id或者店铺id

    /**
     * Factory that stores isAgent and the id as arguments. onAttach reads them back, so the
     * fragment must be created through this method.
     */
    public static AddProductFrag getInstance(boolean isAgent, int sId) {
        AddProductFrag fragment = new AddProductFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_AGENT_FLAG, isAgent);
        bundle.putInt(STORE_ID_FLAG, sId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Clears the selection positions kept on App so a new release starts with none.
        App.cleanSelectPos();
        isAgent = getArguments().getBoolean(IS_AGENT_FLAG);
        mSid = getArguments().getInt(STORE_ID_FLAG);
    }

    /**
     * Second-row tag last picked in the range sheet, or null. When the sheet is cancelled, it
     * decides whether the price is committed or cleared.
     */
    private Tag tag;
    //价格区间
    private BottomSheetDialog sheetDialog;

    /**
     * Builds the range-price sheet. Picking a top tag fills the second row with five tiers via
     * repeatAddList. Picking a tier commits its value as the price, sets negotiable to 1 with the
     * tier label, and closes the sheet.
     */
    private void initPriceDialog() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_price_range, null);
        FlowTagLayout fl1 = view.findViewById(R.id.fl_range_1);
        FlowTagLayout fl2 = view.findViewById(R.id.fl_range_2);
        final TextView tvPriceRangeHint = view.findViewById(R.id.tv_price_range_hint);
        ColorTextView tvCancel = view.findViewById(R.id.tv_cancel);
        list1 = new ArrayList<>();

        // Base values in yuan that repeatAddList multiplies to build the tiers.
        list1.add(new Tag("小价位", 10000));
        list1.add(new Tag("中价位", 40000));
        list1.add(new Tag("大价位", 70000));
        mTagAdapter1 = new TagV2Adapter(mActivity);
        fl1.setAdapter(mTagAdapter1);
        mTagAdapter1.clearAndAddAll(list1);
        fl1.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mTagAdapter2 = new TagV2Adapter(mActivity);
        list2 = new ArrayList<>();
        fl2.setAdapter(mTagAdapter2);
        fl2.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        fl1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Deselecting the top tag clears tag, hides the hint and empties the second row.
                if (selectedList != null && selectedList.size() > 0) {
                    tvPriceRangeHint.setVisibility(View.VISIBLE);
                    Tag item = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                    list2.clear();
                    List<Tag> tags = repeatAddList(item);
                    list2.addAll(tags);
                    mTagAdapter2.clearAndAddAll(list2);
                } else {
                    tag = null;
                    tvPriceRangeHint.setVisibility(View.INVISIBLE);
                    mTagAdapter2.clear();
                }
            }
        });
        fl2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    tag = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label(tag.key);
                    mProductBaseInfo.setPrice(tag.value);
                    tvPriceTemp.setText(tag.key);
                    tvPricePreviewTemp.setText(tag.key);
                    // cancel also runs the OnCancelListener below, which writes the same tag again
                    // and fixes the preview visibility.
                    sheetDialog.cancel();
                    tvInquirePricePreviewTemp.setVisibility(View.GONE);
                    tvPricePreviewTemp.setVisibility(View.VISIBLE);
                } else {
                    tag = null;
                }
            }
        });
        sheetDialog = new BottomSheetDialog(mActivity);
        sheetDialog.setContentView(view);
        sheetDialog.setCanceledOnTouchOutside(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button commits the chosen tag if there is one, then closes the sheet;
                // with no tag, the cancel listener clears the price.
                if (tag != null) {
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label(tag.key);
                    tvPriceTemp.setText(tag.key);
                    mProductBaseInfo.setPrice(tag.value);
                    tvPricePreviewTemp.setText(tag.key);
                    tvInquirePricePreviewTemp.setVisibility(View.GONE);
                    tvPricePreviewTemp.setVisibility(View.VISIBLE);
                }
                sheetDialog.cancel();
            }
        });

        // Every cancel of the sheet lands here. With no tag the price is reset to 0.0 and the
        // labels emptied, so postProduct rejects the form until a price is set again.
        sheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (tag != null) {
                    mProductBaseInfo.setNegotiable(1);
                    mProductBaseInfo.setNegotiable_label(tag.key);
                    mProductBaseInfo.setPrice(tag.value);
                    tvPriceTemp.setText(tag.key);
                    tvPricePreviewTemp.setText(tag.key);
                } else {
                    tvPriceTemp.setText("");
                    mProductBaseInfo.setPrice(0.0f);
                    tvPricePreviewTemp.setText("");
                }
                tvInquirePricePreviewTemp.setVisibility(View.GONE);
                tvPricePreviewTemp.setVisibility(View.VISIBLE);
                sheetDialog.cancel();
            }
        });
    }

    /**
     * Builds five tiers from one top tag by multiplying its value by 1, 10, 100, 1000 and 10000.
     * Each label keeps the first character of the tag key and adds a fixed character per tier. For
     * 40000 the tiers run 40000, 400000, 4000000, 40000000 and 400000000; the largest base, 70000,
     * peaks at 700000000, still within int range.
     */
    private List<Tag> repeatAddList(Tag tag) {
        List<Tag> list = new ArrayList<>();
        for (int i = 5; i <= 9; i++) {
            //拼接list
            int value = 0;
            String des = "";
            switch (i) {
                case 5:
                    value = tag.value * 1;
                    des = "五";
                    break;
                case 6:
                    value = tag.value * 10;
                    des = "六";
                    break;
                case 7:
                    value = tag.value * 100;
                    des = "七";
                    break;
                case 8:
                    value = tag.value * 1000;
                    des = "八";
                    break;
                case 9:
                    value = tag.value * 10000;
                    des = "九";
                    break;
            }
            Tag t = new Tag(tag.key.substring(0, 1) + des + "价", value);
            list.add(t);
        }
        return list;
    }

    //自定义键盘
    private KeyboardUtil keyboardUtil;

    /**
     * Builds a new KeyboardUtil in price or size mode and empties the three size fields. It then
     * refills them from the stored size or base size that matches keyboardForWhitch, and sets the
     * OK and cancel handlers on the new instance.
     */
    private void initKeyBoard(final boolean price) {
        keyboardUtil = new KeyboardUtil(mActivity, price);
        etSizeLength.setText("");
        etSizeWidth.setText("");
        etSizeThick.setText("");
        if (mProductBaseInfo.getSize() != null && keyboradForWhitch == SIZE_PANEL_FLAG) {
            fillOldDatas(mProductBaseInfo.getSize().getLength(), mProductBaseInfo.getSize().getWidth(), mProductBaseInfo.getSize().getHeight());
        } else if (mProductBaseInfo.getBase_size() != null && keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
            fillOldDatas(mProductBaseInfo.getBase_size().getLength(), mProductBaseInfo.getBase_size().getWidth(),
                    mProductBaseInfo.getBase_size().getHeight());
        }
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                if (keyboradForWhitch == PRICE_PANEL_FLAG) {
                    // OK on price commits only after validatePrice passes. OK on sizes goes
                    // through checkSizeError, which commits once all three parts are filled and
                    // otherwise just moves focus.
                    if (validatePrice()) {
                        initOnePrice();
                    }
                } else {
                    String width = etSizeWidth.getText().toString().trim();
                    String length = etSizeLength.getText().toString().trim();
                    String thick = etSizeThick.getText().toString().trim();
                    checkSizeError(width, length, thick);
                }
            }
        });

        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                // Cancel on the size panel commits whatever was typed, partial values included.
                if (keyboradForWhitch == SIZE_PANEL_FLAG || keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
                    handlerSizeDatas();
                } else if (keyboradForWhitch == PRICE_PANEL_FLAG) {
                    // Cancel on price checks only etPrice. A two-character value with a dot, such
                    // as "5.", or exactly "0", is refused with a toast and nothing is committed.
                    if (etPrice.getText().toString().trim().length() == 2 && etPrice.getText().toString().trim().contains(".")) {
                        ToastUtils.toastCenter("价格不合法");
                        return;
                    }
                    if (etPrice.getText().toString().trim().equals("0")) {
                        ToastUtils.toastCenter("价格不能为0");
                        return;
                    }
                    initOnePrice();

                }

            }
        });
    }

    /**
     * Commits the size panel: hides the keyboard, then writes size or base size according to
     * keyboradForWhitch. All three fields empty clears the stored value and its label; otherwise
     * only the filled parts are set. Length "30", width "20" and thick empty give
     * "长:30*宽:20*(mm)".
     */
    private void handlerSizeDatas() {
        String width = etSizeWidth.getText().toString().trim();
        String length = etSizeLength.getText().toString().trim();
        String thick = etSizeThick.getText().toString().trim();
        keyboardUtil.hideKeyboard();
        flKeyboard.setVisibility(View.GONE);
        if (StringUtils.isEmpty(width) && StringUtils.isEmpty(length) && StringUtils.isEmpty(thick)) {
            if (keyboradForWhitch == SIZE_PANEL_FLAG) {
                mProductBaseInfo.setSize(null);
                tvSize.setText("");
            } else if (keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
                tvNakeSize.setText("");
                mProductBaseInfo.setBase_size(null);
            }
            return;
        }
        String sizeStr;
        if (keyboradForWhitch == SIZE_PANEL_FLAG) {
            SizeBean bean = new SizeBean();
            sizeStr = "";
            if (length.length() > 0) {
                sizeStr = "长:" + length + "*";
                // Float.parseFloat accepts values such as "12." that the size watcher lets
                // through.
                bean.setLength(Float.parseFloat(length));
            }
            if (width.length() > 0) {
                sizeStr += "宽:" + width + "*";
                bean.setWidth(Float.parseFloat(width));
            }
            if (thick.length() > 0) {
                sizeStr += ("厚:" + thick);
                bean.setHeight(Float.parseFloat(thick));
            }
            sizeStr += "(mm)";
            tvSize.setText(sizeStr);
            mProductBaseInfo.setSize(bean);
        } else if (keyboradForWhitch == NAKE_SIZE_PANEL_FLAG) {
            BaseSizeBean bean = new BaseSizeBean();
            sizeStr = "";
            if (length.length() > 0) {
                sizeStr = "长:" + length + "*";
                bean.setLength(Float.parseFloat(length));
            }
            if (width.length() > 0) {
                sizeStr += "宽:" + width + "*";
                bean.setWidth(Float.parseFloat(width));
            }
            if (thick.length() > 0) {
                sizeStr += ("厚:" + thick);
                bean.setHeight(Float.parseFloat(thick));
            }
            sizeStr += "(mm)";
            tvNakeSize.setText(sizeStr);
            mProductBaseInfo.setBase_size(bean);
        }
    }

    /**
     * Commits when all three fields are filled, then moves focus through the cycle length, width,
     * thick, length. Focus on length moves to width, focus on width to thick, and focus on thick
     * back to length.
     */
    private void checkSizeError(String width, String length, String thick) {
        if (width.length() > 0 && length.length() > 0 && thick.length() > 0) {
            handlerSizeDatas();
        }
        if (!etSizeLength.isFocused() && etSizeThick.isFocused()) {
            keyboardUtil.attachTo(etSizeLength);
            etSizeLength.requestFocus();
            etSizeLength.setFocusable(true);
            etSizeLength.setFocusableInTouchMode(true);
            return;
        }
        if (!etSizeWidth.isFocused()) {
            keyboardUtil.attachTo(etSizeWidth);
            etSizeWidth.requestFocus();
            etSizeWidth.setFocusable(true);
            etSizeWidth.setFocusableInTouchMode(true);
            return;
        }
        if (!etSizeThick.isFocused()) {
            keyboardUtil.attachTo(etSizeThick);
            etSizeThick.requestFocus();
            etSizeThick.setFocusable(true);
            etSizeThick.setFocusableInTouchMode(true);
        }
    }

    /**
     * Writes stored sizes back into the fields without trailing zeros: 12.0 becomes "12.0", then
     * "12.", then "12", while 12.5 stays. A value of zero or less leaves its field empty, as
     * initKeyBoard cleared it.
     */
    private void fillOldDatas(float length, float width, float height) {
        String length_ = length + "";
        length_ = length_.replaceAll("0+?$", "");//去掉多余的0
        length_ = length_.replaceAll("[.]$", "");
        if (length > 0) {
            etSizeLength.setText(length_ + "");
            etSizeLength.setSelection(length_.length());
        }
        String width_ = width + "";
        width_ = width_.replaceAll("0+?$", "");//去掉多余的0
        width_ = width_.replaceAll("[.]$", "");
        if (width > 0) {
            etSizeWidth.setText(width_ + "");
        }

        String height_ = height + "";
        height_ = height_.replaceAll("0+?$", "");//去掉多余的0
        height_ = height_.replaceAll("[.]$", "");
        if (height > 0) {
            etSizeThick.setText(height_ + "");
        }
    }

    /**
     * Commits the price from whichever price field is visible. One-price stores price_ times radio
     * with negotiable 0 and no label. Inquiry stores inquire_price without the ratio. Both use the
     * values initSalePrice parsed on the last text change.
     */
    private void initOnePrice() {
        //关闭键盘
        keyboardUtil.hideKeyboard();
        flKeyboard.setVisibility(View.GONE);
        //获取这个值,判断是否是合法数据
        if (etPrice.getVisibility() == View.VISIBLE) {
            String pricestr = etPrice.getText().toString().trim();
            if (DigitUtils.isNumber(pricestr)) {
                mProductBaseInfo.setNegotiable(0);
                mProductBaseInfo.setNegotiable_label(null);
                // The cast applies to price_ before the float multiply, so the stored value is a
                // float of yuan times ratio.
                float price = (float) price_ * radio;
                mProductBaseInfo.setPrice(price);
                // The label shows the typed number times radio in the chosen unit. With "1.5" in
                // ten-thousand mode and a ratio of 2, the label shows "3.0 万" while the stored
                // price is 30000.
                String priceStr = Float.parseFloat(etPrice.getText().toString()) * radio + "";
                if (isYuanUnit) {
                    tvPriceTemp.setText(priceStr + " 元");
                } else {
                    tvPriceTemp.setText(priceStr + " 万");
                }
                tvPricePreviewTemp.setText(this.priceStr + " 元");
            } else {
                tvPriceTemp.setText("");
            }
        } else {
//            询价
            if (DigitUtils.isNumber(etInquirePrice.getText().toString().trim())) {
                mProductBaseInfo.setPrice((float) inquire_price);
                tvInquirePricePreviewTemp.setText(inquiry_price_str + " 元");
            } else {
                tvPriceTemp.setText("");
                tvInquirePricePreviewTemp.setText("");
            }

        }
    }

    /**
     * Checks etInquirePrice when it is visible, else etPrice. A two-character value containing a
     * dot, such as "5.", or exactly "0", fails with a toast.
     */
    private boolean validatePrice() {
        if (etInquirePrice.getVisibility() == View.VISIBLE) {
            //价格不能为0，判断合法数值
            if (etInquirePrice.getText().toString().trim().length() == 2
                    && etInquirePrice.getText().toString().trim().contains(".")) {
                ToastUtils.toastCenter("价格不合法");
                return false;
            }
            if (etInquirePrice.getText().toString().trim().equals("0")) {
                ToastUtils.toastCenter("价格不能为0");
                return false;
            }
        } else {
            if (etPrice.getText().toString().trim().length() == 2
                    && etPrice.getText().toString().trim().contains(".")) {
                ToastUtils.toastCenter("价格不合法");
                return false;
            }
            if (etPrice.getText().toString().trim().equals("0")) {
                ToastUtils.toastCenter("价格不能为0");
                return false;
            }
        }
        return true;
    }


    /**
     * Attaches the custom keyboard to the size and price fields on touch; the title field gets the
     * system soft input instead. Returning false lets normal touch handling, such as cursor
     * placement, go on.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.et_size_length:
                case R.id.et_size_width:
                case R.id.et_size_thick:
                    keyboardUtil.attachTo(((EditText) v));
                    break;
                case R.id.et_price:
                    keyboardUtil.attachTo(((EditText) v));
                    break;
                case R.id.et_title:
                    etTitle.setFocusable(true);
                    com.calvono.qihuo.common.utils.KeyboardUtils.showSoftInput(etTitle);
                    break;
            }
            return false;
        }
    };

    /**
     * Grid data shared with the adapter: real media followed by up to two placeholder items, for
     * adding an image or a video, which carry a nonzero iamgeId.
     */
    private List<LocalMedia> mSelectMedias;
    private LocalMedia initAddImageItem;
    private LocalMedia initAddVideoItem;
    /**
     * Copy of the real media without placeholders. It is rebuilt after each add and delete, and
     * new picks are merged onto it.
     */
    private List<LocalMedia> mSelectMediaTemp;
    /**
     * After the item is removed, placeholders are stripped and re-added from the current counts,
     * so they stay at the end and match the limits. The copy is then refreshed from the real
     * items.
     */
    private GridImageV3Adapter.onDeletePicClickListener mOnItemDeleteListener = new GridImageV3Adapter.onDeletePicClickListener() {
        @Override
        public void onDeletePicClick(int type, int position) {
            mSelectMedias.remove(position);
            deleteImageOrVideoIcon();
            ifAddImageOrVideoItemForAdapter();
            mSelectMediaTemp.clear();
            mSelectMediaTemp.addAll(getAllVideoOrImages());
        }
    };

    /**
     * The grid starts with only the two placeholders, four per row. Tapping a placeholder opens
     * the image or video sheet; tapping media plays it or opens the cover picker.
     */
    private void initImageOrVideoRv() {
        mSelectMedias = new ArrayList<>();
        mSelectMediaTemp = new ArrayList<>();
        initAddImageItem = new LocalMedia(true, R.drawable.btn_add_img);
        mSelectMedias.add(initAddImageItem);
        initAddVideoItem = new LocalMedia(false, R.drawable.btn_add_video);
        mSelectMedias.add(initAddVideoItem);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        mImageV3Adapter = new GridImageV3Adapter(mActivity, mSelectMedias, mOnItemDeleteListener);
        rvGridVideoOrPics.setLayoutManager(layoutManager);
        rvGridVideoOrPics.setAdapter(mImageV3Adapter);
        mImageV3Adapter.setOnItemClickListener(new GridImageV3Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia localMedia = mSelectMedias.get(position);
                if (localMedia.iamgeId != 0) {
//                    点击了添加按钮
                    if (localMedia.isAddImage) {
                        int imageSum = getImageSum(mSelectMedias);
                        // The add-image placeholder is refused once nine images exist.
                        if (9 - imageSum == 0) {
                            ToastUtils.toastCenter("9张图片已满，请先删除其它图片");
                        } else {
                            mImageBottomDialog.show();
                        }
                    } else {
                        mVideoBottomDialog.show();
                    }

                } else {
                    // Media that isn't an image and whose mime type differs from 1 is played
                    // externally. The rest open ChooseDefaultImageActivity with their grid
                    // position.
                    if (!localMedia.isImage && localMedia.getMimeType() != 1) {
                        // 预览视频或音频
                        PictureSelector.create(mActivity).externalPictureVideo(localMedia.getPath());
                    } else {
                        Intent intent = new Intent(mActivity, ChooseDefaultImageActivity.class);
                        intent.putExtra("localmedia_flag", localMedia);
                        intent.putExtra("pos_flag", position);
                        startActivityForResult(intent, GET_DEFAULT_IMAGE_POS_FLAG);
                    }
                }
            }
        });
    }

    /**
     * Counts placeholders by nonzero iamgeId and removes that many items from the end. This relies
     * on placeholders being the last items, as ifAddImageOrVideoItemForAdapter appends them.
     */
    private void deleteImageOrVideoIcon() {
        //先确定有几个添加按钮
        int sum = 0;
        for (int i = 0; i < mSelectMedias.size(); i++) {
            if (mSelectMedias.get(i).iamgeId != 0) {
                sum++;
            }
        }
        switch (sum) {
            case 1:
                mSelectMedias.remove(mSelectMedias.size() - 1);
                break;
            case 2:
                mSelectMedias.remove(mSelectMedias.size() - 1);
                mSelectMedias.remove(mSelectMedias.size() - 1);
                break;
        }

    }

    /**
     * Real media only, in grid order, found by iamgeId being 0.
     */
    private List<LocalMedia> getAllVideoOrImages() {
        List<LocalMedia> medias = new ArrayList<>();
        for (LocalMedia localMedia : mSelectMedias) {
            if (localMedia.iamgeId == 0) {
                medias.add(localMedia);
            }
        }
        return medias;
    }


    public int priceMode = 0;//0：一口价；1：价格区间；2：询价
    /**
     * Set by requestStorePriceRadio: true when the store ratio is above 1. It controls the ratio
     * views and the actual-price text.
     */
    boolean visibleRadio = false;
    /**
     * Store ratio applied to one-price values; it stays 1.0 unless the store reports more than 1.
     */
    float radio = 1.0f;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (PictureSelector.obtainMultipleResult(data) != null) {
                        setRvImageDatas(list);
                    }
                    break;
                case GET_DEFAULT_IMAGE_POS_FLAG:
                    // The returned position becomes the single isDefaultImage item and all others
                    // are cleared. -1 means nothing was chosen and leaves the flags as they were.
                    int pos = data.getIntExtra("pos_flag", -1);
                    Logger.e("pos-1:" + pos);
                    if (pos != -1) {
                        for (int i = 0; i < mSelectMedias.size(); i++) {
                            if (pos == i) {
                                mSelectMedias.get(i).isDefaultImage = true;
                            } else {
                                mSelectMedias.get(i).isDefaultImage = false;
                            }
                        }
                        mImageV3Adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    /**
     * Which input the keyboard panel serves; it starts at 3, the same as PRICE_PANEL_FLAG.
     */
    public int keyboradForWhitch = 3;
    /**
     * Price modes stored in priceMode.
     */
    public final int ONE_PRICE_FLAG = 0;
    public final int RANGE_PRICE_FLAG = 1;
    public final int INQUIRE_PRICE_FLAG = 2;
    /**
     * Panel flags passed to control and stored in keyboradForWhitch.
     */
    public final int PRICE_PANEL_FLAG = 3;
    public final int SIZE_PANEL_FLAG = 4;
    public final int NAKE_SIZE_PANEL_FLAG = 5;

    /**
     * Merges new picks into the grid. A single picked video over 8 × 1024 × 1024 = 8388608 bytes
     * is compressed in the background while the list is merged at once. getVideo(list) returns the
     * same object that was added, so the compressed path later replaces the original on the grid
     * item.
     */
    private void setRvImageDatas(List<LocalMedia> list) {
        if (list.size() == 1 && list.get(0).getMimeType() == PictureMimeType.ofVideo()) {
            //判断视频大小产生视频压缩处理
            if (FileUtils.getFileLength(list.get(0).getPath()) > 8 * 1024 * 1024) {
                Logger.e("==视频大于8M==");
                flLoading.setVisibility(View.VISIBLE);
                tvProgress.setText("视频压缩中");
                File file = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "cache" + File.separator + "video-compress" + File.separator);
                // The output folder is created or emptied, so a second-pass file left from an
                // earlier run can't be taken as fresh below.
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    com.blankj.utilcode.util.FileUtils.deleteAllInDir(file);
                }
                final String mOutPath = Environment.getExternalStorageDirectory() +
                        File.separator + "cache" + File.separator + "video-compress" + File.separator + "video_compress_1.mp4";
                final String mOutPath1 = Environment.getExternalStorageDirectory() +
                        File.separator + "cache" + File.separator + "video-compress" + File.separator + "video_compress_2.mp4";
                final String[] compressed = new String[1];
                final boolean[] success = new boolean[1];
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                        // The preset is chosen by size. If either side is at least 720, the 720p
                        // preset is used, plus a 960x540 second pass into the second file if the
                        // result is still over 8 MB. A side of exactly 960 or 640 gets its
                        // matching preset; anything else goes through MediaController.
                        if (VideoUtil.getVideoHeight(list.get(0).getPath()) >= 720 || VideoUtil.getVideoWidth(list.get(0).getPath()) >= 720) {
                            Logger.e("压缩-0");
                            compressed[0] = VideoCompressor.with()
                                    .syncTranscodeVideo(list.get(0).getPath(),
                                            mOutPath,
                                            MediaFormatStrategyPresets.createAndroid720pStrategy());
                            if (FileUtils.getFileLength(mOutPath) > 8 * 1024 * 1024) {
                                compressed[0] = VideoCompressor.with()
                                        .syncTranscodeVideo(mOutPath,
                                                mOutPath1,
                                                MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                            }
                        } else if (VideoUtil.getVideoHeight(list.get(0).getPath()) == 960 || VideoUtil.getVideoWidth(list.get(0).getPath()) == 960) {
                            Logger.e("压缩-1");
                            compressed[0] = VideoCompressor.with()
                                    .syncTranscodeVideo(list.get(0).getPath(),
                                            mOutPath,
                                            MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                        } else if (VideoUtil.getVideoHeight(list.get(0).getPath()) == 640 || VideoUtil.getVideoWidth(list.get(0).getPath()) == 640) {
                            Logger.e("压缩-3");
                            compressed[0] = VideoCompressor.with()
                                    .syncTranscodeVideo(list.get(0).getPath(),
                                            mOutPath,
                                            MediaFormatStrategyPresets.createAndroid480pFormatStrategy());
                        } else {
                            Logger.e("压缩-4");
                            success[0] = MediaController.getInstance().
                                    convertVideo(list.get(0).getPath(), mOutPath);
                        }
                        // The emitted value is success[0], which only the last branch sets; the
                        // subscriber looks at both arrays instead.
                        e.onNext(success[0]);
                    }
                }).compose(RxSchedulers.compose(this)).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        flLoading.setVisibility(View.GONE);
                        // The second output exists only if the second pass ran, so it is
                        // preferred; otherwise the first output path is used.
                        if (compressed[0] != null || success[0]) {
                            if (com.blankj.utilcode.util.FileUtils.isFileExists(mOutPath1)) {
                                getVideo(list).setPath(mOutPath1);
                            } else {
                                getVideo(list).setPath(mOutPath);
                            }
                            ViewHelper.getInstance().
                                    toastCenter(mActivity, "处理成功");

                        } else {
                            ViewHelper.getInstance().
                                    toastCenter(mActivity, "处理失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        flLoading.setVisibility(View.GONE);
                        ViewHelper.getInstance().
                                toastCenter(mActivity, "处理失败");
                    }
                });
            }
        }
        Logger.e("list:" + list.size());
        Logger.e("mSelectMediaTemp:" + mSelectMediaTemp.size());
        // Rebuilds the grid as the previous real media plus the new picks. That set is copied into
        // mSelectMediaTemp before placeholders are appended, so the copy stays placeholder-free.
        mSelectMedias.clear();
        mSelectMedias.addAll(mSelectMediaTemp);
        mSelectMedias.addAll(list);
        mSelectMediaTemp.clear();
        mSelectMediaTemp.addAll(mSelectMedias);
        ifAddImageOrVideoItemForAdapter();
    }

    /**
     * Adds placeholders by count. Under 9 images and no video adds both; under 9 images with one
     * video adds only the image one; 9 images and no video adds only the video one; 9 images and
     * one video adds none. Other counts add none either.
     */
    private void ifAddImageOrVideoItemForAdapter() {
        int imageSum = getImageSum(mSelectMedias);
        int videoSum = getVideoSum(mSelectMedias);
        //添加两个
        if (imageSum < 9 && videoSum < 1) {
            Logger.e("显示两个");
            mSelectMedias.add(new LocalMedia(true, R.drawable.btn_add_img));
            mSelectMedias.add(new LocalMedia(false, R.drawable.btn_add_video));
            //显示两个
        } else if (imageSum < 9 && videoSum == 1) {
            //显示图片
            Logger.e("只显示添加图片");
            mSelectMedias.add(new LocalMedia(true, R.drawable.btn_add_img));
        } else if (imageSum == 9 && videoSum < 1) {
            //显示视频
            Logger.e("只显示添加视频");
            mSelectMedias.add(new LocalMedia(false, R.drawable.btn_add_video));
        } else if (imageSum == 9 && videoSum == 1) {
            //不添加
            Logger.e("不必添加");
        }
        Logger.e("-- size:" + mSelectMedias.size());
        mImageV3Adapter.notifyDataSetChanged();
    }

    /**
     * Counts items flagged isImage; used for the nine-image limit, the remaining gallery slots and
     * the release check.
     */
    private int getImageSum(List<LocalMedia> mSelectMedias) {
        int imageSum = 0;
        for (LocalMedia localMedia : mSelectMedias) {
            if (localMedia.isImage) {
                imageSum++;
            }
        }
        return imageSum;
    }

    private List<LocalMedia> getImages(List<LocalMedia> mSelectMedias) {
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia localMedia : mSelectMedias) {
            if (localMedia.isImage) {
                list.add(localMedia);
            }
        }
        return list;
    }

    /**
     * First item whose mime type is video, or null if there is none.
     */
    private LocalMedia getVideo(List<LocalMedia> mSelectMedias) {

        for (LocalMedia localMedia : mSelectMedias) {
            if (localMedia.getMimeType() == PictureMimeType.ofVideo()) {
                return localMedia;
            }
        }
        return null;
    }

    private int getVideoSum(List<LocalMedia> mSelectMedias) {
        int videoSum = 0;
        for (LocalMedia localMedia : mSelectMedias) {
            if (localMedia.getMimeType() == PictureMimeType.ofVideo()) {
                videoSum++;
            }
        }
        return videoSum;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        // Listeners are attached here on each start. The loading overlay returns true for every
        // touch, so nothing beneath it reacts during upload or compression.
        super.onStart();
        flLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ivLeftBack.setOnClickListener(mOnclickListener);
        ivAddPics.setOnClickListener(mOnclickListener);
        ivAddVideo.setOnClickListener(mOnclickListener);
        flKeyboard.setOnClickListener(mOnclickListener);
        flInputPrice.setOnClickListener(mOnclickListener);
        flCategory.setOnClickListener(mOnclickListener);//选择分类
        flSpec.setOnClickListener(mOnclickListener);
        flSize.setOnClickListener(mOnclickListener);
        flNakeSize.setOnClickListener(mOnclickListener);
        tvTemplate.setOnClickListener(mOnclickListener);
        flTemplate.setOnClickListener(mOnclickListener);
        tvYuan.setOnClickListener(mOnclickListener);
        tvWang.setOnClickListener(mOnclickListener);
        rbOnePrice.setOnClickListener(mOnclickListener);

        rbInquirePrice.setOnClickListener(mOnclickListener);
        rbRangePrice.setOnClickListener(mOnclickListener);
        tvLocation.setOnClickListener(mOnclickListener);
        btRelease.setOnClickListener(mOnclickListener);
        etTitle.setOnTouchListener(mTouchListener);
        etSizeThick.setOnTouchListener(mTouchListener);
        etSizeLength.setOnTouchListener(mTouchListener);
        etSizeWidth.setOnTouchListener(mTouchListener);
        etPrice.setOnTouchListener(mTouchListener);
        etPrice.addTextChangedListener(mTextPriceWatcher);
        etInquirePrice.addTextChangedListener(mTextPriceWatcher);
        etSizeLength.addTextChangedListener(mTextSizeWatcher);
        etSizeWidth.addTextChangedListener(mTextSizeWatcher);
        etSizeThick.addTextChangedListener(mTextSizeWatcher);
        etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 4));//限制价格的数量
        etSizeLength.addTextChangedListener(new MyLengthLimitTextWatcher(4, 2));//限制规格的长度
        etSizeWidth.addTextChangedListener(new MyLengthLimitTextWatcher(4, 2));//限制规格的长度
        etSizeThick.addTextChangedListener(new MyLengthLimitTextWatcher(4, 2));//限制规格的长度
    }

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated fields below to the view returned by the base class.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_v2;
    }

    /**
     * Fields below are injected by ButterKnife and reset to null when unbinder.unbind runs in
     * onDestroyView; late callbacks check for null before using them.
     */
    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rv_grid_video_or_pics)
    RecyclerView rvGridVideoOrPics;
    @BindView(R.id.rl_one_price)
    RelativeLayout rlOnePrice;
    @BindView(R.id.rb_one_price)
    RadioButton rbOnePrice;
    @BindView(R.id.rb_range_price)
    RadioButton rbRangePrice;
    @BindView(R.id.rb_inquire_price)
    RadioButton rbInquirePrice;
    @BindView(R.id.rg_price)
    RadioGroup rgPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_yuan)
    ColorTextView tvYuan;
    @BindView(R.id.tv_wang)
    ColorTextView tvWang;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_item_number)
    EditText etItemNumber;

    @BindView(R.id.fl_template)
    FrameLayout flTemplate;
    @BindView(R.id.tv_template)
    ColorTextView tvTemplate;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.fl_category)
    FrameLayout flCategory;
    @BindView(R.id.et_note)
    EditText etNote;
    //    三角尺寸
    @BindView(R.id.et_size_length)
    EditText etSizeLength;
    @BindView(R.id.et_size_width)
    EditText etSizeWidth;
    @BindView(R.id.et_size_thick)
    EditText etSizeThick;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_nake_size)
    TextView tvNakeSize;
    @BindView(R.id.view_input_size)
    LinearLayout viewInputSize;
    @BindView(R.id.tv_size_hint)
    TextView tvSizeHint;
    @BindView(R.id.tv_scpe_hint)
    TextView tvScpeHint;
    @BindView(R.id.tv_category_hint)
    TextView tvCategoryHint;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_note_hint)
    TextView tvNoteHint;
    @BindView(R.id.et_inquire_price)
    EditText etInquirePrice;
    @BindView(R.id.tv_inquiry_price_preview)
    TextView tvInquiryPricePreview;
    @BindView(R.id.bt_release)
    ColorButton btRelease;
    @BindView(R.id.tv_price_hint)
    TextView tvPriceHint;
    @BindView(R.id.fl_input_price)
    FrameLayout flInputPrice;
    @BindView(R.id.iv_add_pics)
    ImageView ivAddPics;
    @BindView(R.id.iv_add_video)
    ImageView ivAddVideo;
    @BindView(R.id.rg_regions)
    RadioGroup rgRegions;
    @BindView(R.id.cb_status)
    CheckBox cbStatus;
    @BindView(R.id.tv_item_number_hint)
    TextView tvItemNumberHint;
    @BindView(R.id.fl_note)
    FrameLayout flNote;
    @BindView(R.id.fl_item_number)
    FrameLayout flItemNumber;
    @BindView(R.id.fl_price)
    FrameLayout flPrice;
    @BindView(R.id.ll_price_switch_panel)
    LinearLayout llPriceSwitchPanel;
    @BindView(R.id.fl_size)
    FrameLayout flSize;
    @BindView(R.id.line_5)
    View line5;
    @BindView(R.id.line_4)
    View line4;
    @BindView(R.id.line_3)
    View line3;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.fl_spec)
    FrameLayout flSpec;
    @BindView(R.id.tv_price_temp)
    TextView tvPriceTemp;
    @BindView(R.id.tv_price_preview_temp)
    TextView tvPricePreviewTemp;
    @BindView(R.id.tv_price_preview_hint)
    TextView tvPricePreviewHint;
    @BindView(R.id.tv_price_preview_1)
    TextView tvPricePreview1;
    @BindView(R.id.tv_price_preview_2)
    TextView tvPricePreview2;
    @BindView(R.id.tv_price_preview_hint_1)
    TextView tvPricePreviewHint1;
    @BindView(R.id.fl_keyboard)
    FrameLayout flKeyboard;
    @BindView(R.id.keyboard_view)
    MyKeyBoardView keyboardView;
    @BindView(R.id.app_activity_bg_dark)
    View appActivityBgDark;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_actual_price)
    TextView tvActualPrice;
    @BindView(R.id.tv_actual_price_hint)
    TextView tvActualPriceHint;
    @BindView(R.id.tv_ratio)
    TextView tvRatio;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.upload_loading)
    CardView mUploadLoading;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_inquire_price_preview_temp)
    TextView tvInquirePricePreviewTemp;
    @BindView(R.id.fl_nake_size)
    FrameLayout flNakeSize;

    /**
     * TextWatcher that copies the full text into mText on every change.
     */
    public class MyTextWatcher implements TextWatcher {
        EditText mText;

        public MyTextWatcher(EditText text) {
            mText = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mText.setText(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Formatted one-price preview in yuan after the ratio, stored by initSalePrice and reused by
     * initOnePrice for the preview label.
     */
    private String priceStr;
    /**
     * Parsed inquiry price in yuan, without the ratio; initOnePrice stores it as the price.
     */
    private double inquire_price;
    /**
     * Formatted inquiry preview; it starts empty so the label never shows null.
     */
    private String inquiry_price_str = "";

    /**
     * Parses and previews the price on each change; the visible field picks the branch. Input is
     * converted to yuan, times 10000 in ten-thousand mode, formatted with "###,###.00", and a
     * ".00" tail is cut. "1.5" in ten-thousand mode with ratio 1 gives 15000, then "15,000.00",
     * then "15,000". Text that isn't numeric clears the previews.
     */
    private void initSalePrice(String price) {
        if (etPrice.getVisibility() == View.VISIBLE) {
            if (DigitUtils.isNumberV2(price)) {
                price_ = Double.valueOf(price);
                DecimalFormat df = new DecimalFormat("###,###.00");
                if (!isYuanUnit) {
                    price_ = price_ * 10000;
                }
                if (visibleRadio) {
                    // The actual price is truncated to int: 2.5 yuan with ratio 1.5 gives 3.75,
                    // shown as 3; a result of 0 leaves the label empty.
                    int actual_price = (int) (price_ * radio);
                    if (actual_price > 0) {
                        tvActualPrice.setText(actual_price + "元");
                    } else {
                        tvActualPrice.setText("");
                    }
                    tvRatio.setText(radio + "倍比率");
                } else {
                    tvActualPrice.setText(" --- 元");
                    tvRatio.setText("1倍比率");
                }

                priceStr = df.format(price_ * radio);
                // Only an exact ".00" is cut; "1,234.50" stays as is.
                if (priceStr.contains(".00")) {
                    priceStr = priceStr.substring(0, priceStr.indexOf(".00"));
                }
                // A literal "0" shows "0元" directly instead of the formatted text.
                if (price.equals("0")) {
                    tvPricePreview2.setText("0元");
                    tvActualPrice.setText("  0元");
                } else {
                    tvPricePreview2.setText(priceStr + " 元");
                }
            } else {
                tvPricePreviewTemp.setText("");
                tvPricePreview2.setText("");
                tvActualPrice.setText("");
            }
        } else {
//            询价
            if (DigitUtils.isNumberV2(price)) {
                inquire_price = Double.valueOf(price);
                DecimalFormat df = new DecimalFormat("###,###.00");
                if (!isYuanUnit) {
                    inquire_price = inquire_price * 10000;
                }

                inquiry_price_str = df.format(inquire_price);
                if (inquiry_price_str.contains(".00")) {
                    inquiry_price_str = inquiry_price_str.substring(0, inquiry_price_str.indexOf(".00"));
                }
                if (price.equals("0")) {
                    tvInquiryPricePreview.setText("0元");
                } else {
                    tvInquiryPricePreview.setText(inquiry_price_str + " 元");
                }
            } else {
                tvInquiryPricePreview.setText("");
            }
        }

    }

    //    判断返回数据
    @Override
    public void onResume() {
        super.onResume();
        Logger.e("edit-onResume");
        // A media list left on App by other screens is merged once and then cleared, so a later
        // resume doesn't add it again.
        if (App.getApp().getList() != null) {
            setRvImageDatas(App.getApp().getList());
            App.getApp().setDatas(null);
        }
    }

    @Override
    public boolean onBack() {
        // Back first closes the keyboard panel if it is open. Otherwise it asks for confirmation,
        // and only the positive button pops the stack. It returns false in both cases.
        Logger.e("onBack");
//       要做二次确认
        if (flKeyboard.getVisibility() == View.VISIBLE) {
            Logger.e("onBack-1");
            keyboardUtil.hideKeyboard();
            flKeyboard.setVisibility(View.GONE);
        } else {
            Logger.e("onBack-2");
//            返回前，提示，是否离开当前页面？
            new SuperDialog(mActivity).title("确定要退出？").posListener(new SuperDialog.OnDialogPositiveListener() {
                @Override
                public void onPositiveClick(AlertDialog dialog) {
                    dialog.cancel();
                    FragmentStackManager.getInstance(getActivity()).normalBack();
                }
            }).create();
        }

        return false;
    }

    /**
     * ChooseCategoryFrag.REQUEST_CATEGORY_FLAG is the category page, 8 the spec page,
     * REQUEST_REGION_FLAG the address page, and REQUEST_TEMPLATE_FLAG the description template.
     */
    @Override
    public void callBack(int targetPageFlag, Bundle bundle) {
        //处理返回数据
        if (targetPageFlag == REQUEST_TEMPLATE_FLAG) {
            // Template text replaces the description and is stored in the draft at once; a null
            // string changes nothing.
            String str = bundle.getString("item_content_flag");
            if (str != null) {
                etDesc.setText(str);
                mProductBaseInfo.setShort_description(str);
            }
        } else if (targetPageFlag == ChooseCategoryFrag.REQUEST_CATEGORY_FLAG) {
            MatchCategoryItem item = bundle.getParcelable("match_category_item_flag");
            if (item != null) {
                matchCategoryItem = item;
                // Base size is kept only for one fixed parent category and cleared for any other.
                if (!matchCategoryItem.parentTitle.equals("镶嵌饰品")) {
                    mProductBaseInfo.setBase_size(null);
                }
                if (!StringUtils.isEmpty(matchCategoryItem.parentTitle) && StringUtils.isEmpty(matchCategoryItem.childTitle)) {
                    tvCategory.setText(matchCategoryItem.parentTitle);
                } else if (!StringUtils.isEmpty(matchCategoryItem.parentTitle)) {
                    tvCategory.setText(matchCategoryItem.parentTitle + "  " + matchCategoryItem.childTitle);
                } else {
                    tvCategory.setText("");
                }
                //如果和上一个一样，则不用管规格
                if ((lastCategoryParent.contains("镯") && !matchCategoryItem.parentTitle.contains("镯"))
                        || (!lastCategoryParent.contains("镯") && matchCategoryItem.parentTitle.contains("镯"))) {
                    // The spec is reset when the fixed character check gives different answers for
                    // the previous and new parent titles. Staying on the same side keeps the
                    // chosen spec.
                    tvSpec.setText("");
                    mProductBaseInfo.setSpec_id(null);
                    matchSpecItem = null;
                }
                // The child id is used when it is nonzero, otherwise the parent id.
                mProductBaseInfo.setCategory_id(matchCategoryItem.childId != 0 ? matchCategoryItem.childId : matchCategoryItem.parentId);
                // Remembered for the comparison on the next category change.
                lastCategoryParent = matchCategoryItem.parentTitle;
                //判断是否可以拼接title

                etTitle.setText(matchCategoryItem.childTitle);
                // With a spec already chosen, the title becomes the size, color and water titles
                // followed by the child title, replacing the plain child title set above.
                if (matchSpecItem != null) {
                    String title = "";
                    if (matchSpecItem.sizeTitle != null) {
                        title += matchSpecItem.sizeTitle;
                    }
                    if (matchSpecItem.colorTitle != null) {
                        title += matchSpecItem.colorTitle;
                    }
                    if (matchSpecItem.waterTitle != null) {
                        title += matchSpecItem.waterTitle;
                    }
                    etTitle.setText(title + matchCategoryItem.childTitle);
                }
            }
        } else if (targetPageFlag == 8) {
            // The spec label lists water, color and size with spaces; the title joins size, color
            // and water with no spaces, then the child title. Only nonzero ids are sent, in water,
            // color, size order: waterId 3, colorId 0 and sizeId 7 give [3, 7].
            matchSpecItem = bundle.getParcelable("match_spec_item_flag");
            if (matchSpecItem != null) {
                String spec = "";
                String title = "";
                if (matchSpecItem.waterTitle != null) {
                    spec += matchSpecItem.waterTitle + " ";
                }
                if (matchSpecItem.colorTitle != null) {
                    spec += matchSpecItem.colorTitle + " ";
                }
                if (matchSpecItem.sizeTitle != null) {
                    spec += matchSpecItem.sizeTitle;
                }
                if (matchSpecItem.sizeTitle != null) {
                    title += matchSpecItem.sizeTitle;
                }
                if (matchSpecItem.colorTitle != null) {
                    title += matchSpecItem.colorTitle;
                }
                if (matchSpecItem.waterTitle != null) {
                    title += matchSpecItem.waterTitle;
                }
                tvSpec.setText(spec);
                Logger.e("matchCategoryItem.childTitle:" + matchCategoryItem.childTitle + " matchCategoryItem.parentTitle" + matchCategoryItem.parentTitle);
                etTitle.setText(title + matchCategoryItem.childTitle);
                List<Integer> ids = new ArrayList<>();
                if (matchSpecItem.waterId != 0) {
                    ids.add(matchSpecItem.waterId);
                }
                if (matchSpecItem.colorId != 0) {
                    ids.add(matchSpecItem.colorId);
                }
                if (matchSpecItem.sizeId != 0) {
                    ids.add(matchSpecItem.sizeId);
                }
                Integer[] tem = new Integer[ids.size()];
                // toArray fills tem itself because it has the exact size, so tem and integers hold
                // the same values.
                Integer[] integers = ids.toArray(tem);
                for (int id : tem) {
                    Logger.e("id;" + id);
                }
                mProductBaseInfo.setSpec_id(integers);
            }
        } else if (targetPageFlag == REQUEST_REGION_FLAG) {
            region = bundle.getParcelable("REGION_FLAG");
            boolean isClearCheck = false;
            // The radio button whose text equals the region title is checked and the rest
            // unchecked; if none match, the group is cleared.
            for (int i = 0; i < rgRegions.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) rgRegions.getChildAt(i);
                if (radioButton.getText().equals(region.getTitle())) {
                    // Checking a button fires the group's listener, which writes its own label and
                    // id. The title and id set below come last, so the returned region is what
                    // remains.
                    radioButton.setChecked(true);
                    isClearCheck = true;
                } else {
                    radioButton.setChecked(false);
                }
            }
            if (!isClearCheck) {
                rgRegions.clearCheck();
            }
            initRgRegions();
            tvLocation.setText(region.getTitle());
            mProductBaseInfo.setRegion_id(region.getId());
        }
    }

    private Region region;
    private ChooseAddressFrag chooseAddressFrag;
    private ChooseSpecesFrag chooseSpecesFrag;
    private ChooseCategoryFrag categoryFrag;

    private MatchSpecItem matchSpecItem;
    String lastCategoryParent = "";
    private MatchCategoryItem matchCategoryItem;


    @Override
    public void onDestroyView() {
        // Drops the media and selection kept on App, removes the cached picker fragments, deletes
        // PictureSelector's cache files and unbinds the views. After this the bound fields are
        // null.
        super.onDestroyView();
        App.getApp().setDatas(null);
        App.cleanSelectPos();
        if (categoryFrag != null) {
            FragmentUtils.remove(categoryFrag);
            categoryFrag = null;
        }
        if (chooseSpecesFrag != null) {
            FragmentUtils.remove(chooseSpecesFrag);
            chooseSpecesFrag = null;
        }
        if (chooseAddressFrag != null) {
            FragmentUtils.remove(chooseAddressFrag);
            chooseAddressFrag = null;
        }
        PictureFileUtils.deleteCacheDirFile(mActivity);
        unbinder.unbind();
    }
}
