/*
 * Collects a request for goods (a description, a category, a spec, a budget and either up to nine
 * images or one video) and publishes it. Category and spec are picked in child fragments that
 * report back through callBack, the budget comes from a custom keyboard with a yuan or
 * ten-thousand unit, and all of these fill one shared RequireBaseInfo. On release, the text data
 * is posted first to get a requirement id. The images or the video are then uploaded against that
 * id. A failed upload deletes the record again, while success pops this screen and opens the
 * success page.
 */
package com.calvono.qihuo.business.delivery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.irozon.sneaker.Sneaker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.yovenny.videocompress.MediaController;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.pic.util.FullyGridLayoutManager;
import com.calvono.qihuo.business.delivery.adapter.DeliveryImageAdapter;
import com.calvono.qihuo.business.delivery.api.NewRequirementAPI;
import com.calvono.qihuo.business.delivery.dto.NewRequirement;
import com.calvono.qihuo.business.delivery.dto.RequireBaseInfo;
import com.calvono.qihuo.business.release_product.dto.MatchCategoryItem;
import com.calvono.qihuo.business.release_product.dto.MatchSpecItem;
import com.calvono.qihuo.common.listener.FragCallBack;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.progress.OnUploadListener;
import com.calvono.qihuo.common.rxjava.progress.ProgressInfo;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.FileUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.video_edit.uitls.VideoUtil;
import com.calvono.qihuo.widget.CustomProgressDialog;
import com.calvono.qihuo.widget.SuperDialog;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements FragCallBack so the category and spec pickers can hand their selections back through
 * callBack, keyed by the flag each picker was given before it was shown.
 */
public class ReleaseDeliveryFrag extends BaseFragment implements FragCallBack {

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.bt_release_delivery)
    ColorButton btReleaseDelivery;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_inquiry_price_preview)
    TextView tvInquiryPricePreview;
    @BindView(R.id.rv_delivery_choose)
    RecyclerView rvDeliveryChoose;
    @BindView(R.id.iv_choose_category)
    ImageView ivChooseCategory;
    @BindView(R.id.iv_choose_spec)
    ImageView ivChooseSpec;
    @BindView(R.id.iv_set_price)
    ImageView ivSetPrice;
    @BindView(R.id.ll_choose_category)
    LinearLayout llChooseCategory;
    @BindView(R.id.ll_choose_spec)
    LinearLayout llChooseSpec;
    @BindView(R.id.ll_set_price)
    LinearLayout llSetPrice;
    @BindView(R.id.fl_delivery_home)
    FrameLayout flDeliveryHome;
    @BindView(R.id.ll_price_switch_panel)
    LinearLayout llPriceSwitchPanel;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.rl_one_price)
    RelativeLayout rlOnePrice;
    @BindView(R.id.tv_yuan)
    ColorTextView tvYuan;
    @BindView(R.id.tv_wang)
    ColorTextView tvWang;
    @BindView(R.id.fl_input_price_panel)
    FrameLayout flInputPricePanel;
    @BindView(R.id.keyboard_view)
    MyKeyBoardView keyboardView;
    @BindView(R.id.fl_keyboard)
    FrameLayout flKeyboard;

    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_category_hint)
    TextView tvCategoryHint;
    @BindView(R.id.tv_spec_hint)
    TextView tvSpecHint;
    @BindView(R.id.tv_price_hint)
    TextView tvPriceHint;


    /**
     * Created in initDatasAfterViews from the host activity and used only by chooseVideoOrImages
     * to request camera and storage access before the picker menu opens.
     */
    private RxPermissions rxPermissions;
    private ItemTouchHelper.Callback mItemTouchCallBack;
    private DeliveryImageAdapter mAdapter;
    /**
     * Backing list of the media grid, shared by reference with the adapter. It holds picked images
     * followed by addPlaceholder while fewer than nine entries fit, or the single video list that
     * initVideoData puts in place.
     */
    private List<LocalMedia> mMedias;
    /**
     * Upper bound on images; the choose-images picker is asked for imageMax minus the images
     * already present, so 3 images leave room for 6 more.
     */
    private int imageMax = 9;
    /**
     * One shared empty entry that the grid shows as the add tile; it is found and removed by
     * contains/remove, and every check that treats an empty path as "not real media" relies on it
     * having no path.
     */
    private LocalMedia addPlaceholder;
    private View customView;

    private ItemTouchHelper mItemTouchHelper;
    /**
     * Raised by getAnimationDuration when a dragged tile is released and consumed by the next
     * onChildDraw, which schedules one full adapter refresh.
     */
    private boolean needRefresh;

    private Dialog progressDialog;
    /**
     * 记录文本框里的最后价格
     */
    private double price_;

    /**
     * Request codes passed to PictureSelector and matched in onActivityResult to route results to
     * initVideoData or initImageData.
     */
    private static final int VIDEO_FLAG = 0;
    private static final int IMAGE_FLAG = 1;

    /**
     * Keeps the yuan preview in step with each keystroke in the price field; the budget itself is
     * only written when the keyboard's OK or cancel key is pressed.
     */
    private TextWatcher mTextPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initSalePrice(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String price = s.toString();
            // 小数点前一定要有0
            if (price.startsWith(".")) {
                // Clearing the editable fires this watcher again with empty text, which blanks the
                // preview through initSalePrice.
                s.clear();
            }
        }
    };
    // 目前输入框中的价格是否是元. 默认的是万
    private boolean isYuanUnit = false;

    /**
     * 软键盘
     */
    private KeyboardUtil keyboardUtil;
    /**
     * Budget in yuan from the last OK or cancel press; in the ten-thousand unit the typed value is
     * multiplied by 10000 before it is stored.
     */
    private double targetPrice;

    /**
     * Single click handler for every clickable view registered in initListeners, dispatched on the
     * view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_choose_category:
                    // The picker is created once and reused until onDestroyView removes it, so it
                    // keeps its state between visits.
                    if (categoryFrag == null) {
                        categoryFrag = ChooseCategoryFrag.getInstance();
                    }
                    categoryFrag.setTargetClassName(ReleaseDeliveryFrag.this.getClass().getName());
                    // Hands the current selection back to the picker so it can open on what was
                    // chosen before; the result returns through callBack with
                    // REQUEST_CATEGORY_FLAG.
                    categoryFrag.setCategoryItem(matchCategoryItem);
                    categoryFrag.setFragCallBack(ChooseCategoryFrag.REQUEST_CATEGORY_FLAG, ReleaseDeliveryFrag.this);
                    FragHelper.getInstance()
                            .switchFragNoBackWithAnim(mActivity, R.id.act_home, ReleaseDeliveryFrag.this,
                                    categoryFrag);
                    break;
                case R.id.ll_choose_spec:
                    // A spec can only be chosen after a category, because the category hint
                    // decides isWang: it is true when that text contains the escaped character in
                    // the literal. The spec picker answers with flag 8.
                    if (!StringUtils.isEmpty(tvCategoryHint.getText().toString().trim())) {
                        boolean isWang = tvCategoryHint.getText().toString().trim().contains(
                                "\u956f");
                        if (chooseSpecesFrag == null) {
                            chooseSpecesFrag = ChooseSpecesFrag.getInstance();
                        }
                        chooseSpecesFrag.setTargetClassName(ReleaseDeliveryFrag.this.getClass().getName());
                        chooseSpecesFrag.setDatas(false, isWang, title, matchSpecItem);
                        chooseSpecesFrag.setFragCallBack(8, ReleaseDeliveryFrag.this);
                        FragHelper.getInstance()
                                .switchFragNoBackWithAnim(mActivity, R.id.act_home, ReleaseDeliveryFrag.this,
                                        chooseSpecesFrag);
                    } else {
                        ToastUtils.toastCenter("请先选择分类");
                    }
                    break;
                case R.id.ll_set_price:
                    // Binds the custom number keyboard to the price field and shows its overlay;
                    // the system keyboard is not used for the price.
                    keyboardUtil.attachToV2(etPrice);
                    flKeyboard.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_yuan:
                case R.id.tv_wang:
                    // Both unit chips share this branch: tapping tv_yuan selects yuan, tapping
                    // tv_wang selects the ten-thousand unit, then the chips are recoloured and the
                    // preview is recomputed for the same typed digits.
                    isYuanUnit = v.getId() == R.id.tv_yuan;
                    changeStatusPriceUnit();
                    dynamicChangePrice();
                    break;
                case R.id.bt_release_delivery:
                    // Content comes from the description watcher and budget from the keyboard OK
                    // key, so a price typed but never confirmed with OK still leaves the budget at
                    // zero here.
                    if (StringUtils.isEmpty(requireBaseInfo.getContent())) {
                        ToastUtils.toastCenter("内容描述不能为空");
                    } else if (requireBaseInfo.getBudget() <= 0) {
                        ToastUtils.toastCenter("预算不能为空");
                    } else {
                        // The non-cancellable dialog stays up through the post and the later media
                        // upload; it is hidden by goToReleaseSuccess, deleteDelivery or the
                        // failure branch below.
                        customProgressDialog.show();


                        Logger.e("requireBaseInfo:" + requireBaseInfo.toString());
                        //只提交数据
                        RetrofitFactory.getService(NewRequirementAPI.class)
                                .postRequirement(App.getOwnApiKey(), App.getCurrentUserId(), requireBaseInfo)
                                .compose(RxSchedulers.compose(ReleaseDeliveryFrag.this))
                                .subscribe(new BaseObserver<NewRequirement>() {
                                    @Override
                                    public void onHandleResponse(int code, NewRequirement data) {

                                        if (StatusUtils.isSuccess(code)) {

                                            // The returned requirement carries the id that every
                                            // media upload and the delete-on-failure call need,
                                            // which is why the text data must be posted before any
                                            // file.
                                            uploadImageOrVideos(data);

                                        } else {
                                            customProgressDialog.hide();
                                            ToastUtils.toastCenter("上传失败");
                                        }
                                    }
                                });

                    }

                    break;

                // Tapping the dimmed area around the keyboard closes it and moves focus back to
                // the root view, taking it off the price field.
                case R.id.fl_keyboard:
                    keyboardUtil.hideKeyboard();
                    flKeyboard.setVisibility(View.GONE);
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Starts with an empty argument bundle; nothing in this class reads it.
     */
    public static ReleaseDeliveryFrag getInstance() {
        ReleaseDeliveryFrag frag = new ReleaseDeliveryFrag();
        frag.setArguments(new Bundle());
        return frag;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A media list held on the App object is read back on each resume and shown as the video.
        // It is cleared once read, so a later resume does not show it again.
        if (App.getApp().getList() != null) {
            initVideoData(App.getApp().getList());
            App.getApp().setDatas(null);
        }
    }

    @Override
    public boolean onBack() {

        if (flKeyboard.getVisibility() == View.VISIBLE) {
            flKeyboard.setVisibility(View.GONE);
            keyboardUtil.hideKeyboard();
            return false;
        } else {

            return true;
        }


    }


    @Override
    protected int getLayoutId() {

        return R.layout.frag_delivery_release;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        tvTitle.setText("发布找货");
        requireBaseInfo = new RequireBaseInfo();
        rxPermissions = new RxPermissions(mActivity);

        initKeyBoard(false);
        // Neither back nor an outside tap can close this dialog, so the user cannot act while a
        // video is being compressed or a publish is running.
        customProgressDialog = new CustomProgressDialog(mActivity).setCancelable(false).setCanceledOnTouchOutside(false).create();

        initRv();


        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Logger.e("height:" + height);

                // A negative height reported by the listener triggers a refocus of the root view
                // 200 ms later, taking focus away from the edit fields.
                if (height < 0) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getView().setFocusableInTouchMode(true);
                            getView().requestFocus();
                        }
                    }, 200);
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {

            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }


    }

    /**
     * The grid starts with just the placeholder, so the first tap on it opens the picker menu.
     */
    private void initRv() {
        // Must run before the ItemTouchHelper is built below, because it creates
        // mItemTouchCallBack; without it the helper would receive null.
        initAction();
        mMedias = new ArrayList<>();
        addPlaceholder = new LocalMedia();
        mMedias.add(addPlaceholder);
        // Four columns; nine images fill two full rows and one tile of a third.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);

        rvDeliveryChoose.setLayoutManager(manager);
        mAdapter = new DeliveryImageAdapter(mActivity, mMedias, new DeliveryImageAdapter.onDeletePicClickListener() {
            @Override
            public void onDeletePicClick(int position) {
                // Deleting the last real entry (for example the video) empties the list, so the
                // placeholder is put back to keep an add tile.
                mMedias.remove(position);
                if (mMedias.size() == 0) {
                    mMedias.add(addPlaceholder);
                }


                // With nine images there is no placeholder; deleting one leaves eight, so the add
                // tile returns. With fewer images the placeholder is still present and the count
                // stays under eight after a delete.
                if (!StringUtils.isEmpty(mMedias.get(0).getPath()) && mMedias.get(0).getMimeType() == PictureMimeType.ofImage()) {
                    //只有图片，就变成8张图片
                    if (getImgs() == 8) {
                        mMedias.add(addPlaceholder);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        rvDeliveryChoose.setAdapter(mAdapter);

        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallBack);
        mItemTouchHelper.attachToRecyclerView(rvDeliveryChoose);
        mAdapter.setOnItemClickListener(new DeliveryImageAdapter.OnItemClickListener() {
            @Override
            public void onItenClick(View v, int position) {
                LocalMedia media = mMedias.get(position);
                // The placeholder has no path, so tapping it opens the picker instead of a
                // preview.
                if (StringUtils.isEmpty(media.getPath())) {
                    chooseVideoOrImages();

                } else {
                    if (media.isImage || media.getMimeType() == PictureMimeType.ofImage()) {

                        // The preview list drops the placeholder; since it sits last and cannot be
                        // dragged, the tapped position still indexes the same image in the
                        // filtered list.
                        List<LocalMedia> medias = new ArrayList<>();

                        for (int i = 0; i < mMedias.size(); i++) {
                            if (!StringUtils.isEmpty(mMedias.get(i).getPath())) {
                                medias.add(mMedias.get(i));
                            }
                        }
                        PictureSelector.create(mActivity)
                                .externalPicturePreview(position, medias);
                    } else {
                        PictureSelector.create(mActivity)
                                .externalPictureVideo(media.getPath());
                    }


                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty picker results are ignored, so the current grid stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias;
            //目前支持选择一个视频，最多9个图片

            medias = PictureSelector.obtainMultipleResult(data);
            if (medias != null && medias.size() > 0) {
                switch (requestCode) {
                    case VIDEO_FLAG:
                        initVideoData(medias);

                        break;
                    case IMAGE_FLAG:
                        initImageData(medias);

                        break;
                }
            }


        }

    }

    /**
     * Example: 3 images plus placeholder, then 4 picked gives 7 images and the placeholder is
     * re-added (8 entries); 3 plus 6 gives 9, so no add tile is shown.
     */
    private void initImageData(List<LocalMedia> medias) {
        if (mMedias.contains(addPlaceholder)) {
            mMedias.remove(addPlaceholder);
        }
        mMedias.addAll(medias);
        if (mMedias.size() < 9) {
            mMedias.add(addPlaceholder);
        }
        mAdapter.notifyDataSetChanged();
    }

    Dialog customProgressDialog;

    @SuppressLint("CheckResult")
    private void initVideoData(final List<LocalMedia> medias) {

        long fileLength = FileUtils.getFileLength(medias.get(0).getPath());
        // 1024 * 1024 * 8 = 8388608 bytes; a file of that size or less is used unchanged.
        if (fileLength > 1024 * 1024 * 8) {
            Logger.e("==视频大于8M==");
            //如果不存在，新建文件夹
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "cache" + File.separator + "video-compress" + File.separator);
            // The folder is emptied when it exists so a second-pass file from an earlier video
            // cannot be mistaken for this one's by the isFileExists check in the result handler.
            if (!file.exists()) {
                file.mkdirs();
            } else {
                //如果存在，清空文件夹
                com.blankj.utilcode.util.FileUtils.deleteAllInDir(file);
            }

            String mOutPath = Environment.getExternalStorageDirectory()
                    + File.separator + "cache" + File.separator + "video-compress" + File.separator
                    + "video_compress_" + 1 + ".mp4";

            String mOutPath1 = Environment.getExternalStorageDirectory()
                    + File.separator + "cache" + File.separator + "video-compress" + File.separator
                    + "video_compress_" + 2 + ".mp4";

            // One-element arrays let the background task store its outcome where the result
            // consumer, another anonymous class, can read it.
            String[] result = new String[1];
            boolean[] compressSuccess = new boolean[1];
            customProgressDialog.show();

            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // Any video with a side of 720 px or more is transcoded with the 720p preset
                    // first.
                    if (!(VideoUtil.getVideoHeight(medias.get(0).getPath()) < 720 &&
                            VideoUtil.getVideoWidth(medias.get(0).getPath()) < 720)) {
                        Logger.e("压缩-0");
                        result[0] = VideoCompressor.with().syncTranscodeVideo(medias.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid720pStrategy());
                        //超过8M就继续压缩
                        if (FileUtils.getFileLength(mOutPath) > 1024 * 1024 * 8) {
                            result[0] = VideoCompressor.with().syncTranscodeVideo(mOutPath, mOutPath1, MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                        }

                    } else if (VideoUtil.getVideoHeight(medias.get(0).getPath()) == 960 ||
                            VideoUtil.getVideoWidth(medias.get(0).getPath()) == 960) {
                        Logger.e("压缩-1");
                        //540*960
                        result[0] = VideoCompressor.with().syncTranscodeVideo(medias.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createExportPreset960x540Strategy());

                    } else if (VideoUtil.getVideoHeight(medias.get(0).getPath()) == 640 ||
                            VideoUtil.getVideoWidth(medias.get(0).getPath()) == 640) {
                        Logger.e("压缩-3");
                        result[0] = VideoCompressor.with().syncTranscodeVideo(medias.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid480pFormatStrategy());

                    } else {
                        Logger.e("压缩-4");
                        // Videos not matched above go through MediaController, which reports
                        // success as a boolean instead of a result string.
                        compressSuccess[0] = MediaController.getInstance().convertVideo(medias.get(0).getPath(), mOutPath);
                    }
                    e.onNext(compressSuccess[0]);
                }
            }).compose(RxSchedulers.compose(ReleaseDeliveryFrag.this)).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    customProgressDialog.hide();
                    // Success is taken from either a non-null transcode result or the
                    // MediaController flag, depending on which branch ran.
                    if (result[0] != null || compressSuccess[0]) {
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(mOutPath1)) {
                            // The LocalMedia objects were added to mMedias by reference, so
                            // changing the path here changes what uploadVideo later sends, even
                            // though the grid was filled before compression finished.
                            medias.get(0).setPath(mOutPath1);
                        } else {
                            medias.get(0).setPath(mOutPath);
                        }

                        ViewHelper.getInstance().toastCenter(mActivity, "处理成功");

                    } else {
                        ViewHelper.getInstance().toastCenter(mActivity, "处理失败");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    customProgressDialog.hide();
                    ViewHelper.getInstance().toastCenter(mActivity, "处理失败");
                }
            });
        }


        // The grid switches to the video immediately, dropping any images or placeholder, while
        // compression may still be running.
        mMedias.clear();
        mMedias.addAll(medias);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * RxPermissions emits true only when all three permissions are granted; otherwise a dialog
     * offers a button that opens this app's system settings page.
     */
    private void chooseVideoOrImages() {

        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    showBottomDialog();
                } else {
                    new SuperDialog(mActivity)
                            .title("权限设置")
                            .message("为了功能的正常使用，必须开启存储空间、相机权限，建议开启定位权限\n步骤：\n1.点击权限管理\n2.开启存储空间、相机权限等权限")
                            .posListener(new SuperDialog.OnDialogPositiveListener() {
                                @Override
                                public void onPositiveClick(AlertDialog dialog) {
                                    com.calvono.qihuo.common.utils.KeyboardUtils.hideSoftInput(mActivity);
                                    Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                    startActivity(intent);
                                    dialog.cancel();
                                }
                            }).create();
                }
            }
        });

    }

    /**
     * Scans the whole grid list; the placeholder's mime type counts as well as the real entries'.
     */
    private boolean existImage() {
        for (LocalMedia media : mMedias
        ) {
            if (media.getMimeType() == PictureMimeType.ofImage()) {
                return true;
            }
        }
        return false;
    }

    private boolean existVideo() {
        for (LocalMedia media : mMedias
        ) {
            if (media.getMimeType() == PictureMimeType.ofVideo()) {
                return true;
            }
        }
        return false;
    }

    private void showBottomDialog() {

        customView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_menu, null);
        Button bt1 = (Button) customView.findViewById(R.id.bt_1);
        Button bt2 = (Button) customView.findViewById(R.id.bt_2);
        Button bt3 = (Button) customView.findViewById(R.id.bt_3);
        Button bt4 = (Button) customView.findViewById(R.id.bt_4);

        // Empty grid: all four options. With images, only the two image options are offered, so a
        // video cannot be added beside them. With a video, only the video options are offered, and
        // picking one replaces it.
        if (!existImage() && !existVideo()) {
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.VISIBLE);
            bt3.setVisibility(View.VISIBLE);
            bt4.setVisibility(View.VISIBLE);
        } else if (existImage()) {
            //有图片
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
            bt3.setVisibility(View.VISIBLE);
            bt4.setVisibility(View.VISIBLE);
        } else if (existVideo()) {
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.VISIBLE);
            bt3.setVisibility(View.GONE);
            bt4.setVisibility(View.GONE);
        }

        bt1.setText("拍摄视频");
        bt2.setText("选择视频");
        bt3.setText("拍摄图片");
        bt4.setText("选择图片");

        PopupWindow popupWindow = ViewHelper.getInstance().initBottomPopupWindow(mActivity, flDeliveryHome, customView);

        // Opens the camera in video mode, capped at 10 seconds, returning through VIDEO_FLAG.
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                //只允许拍摄
                PictureSelector.create(ReleaseDeliveryFrag.this)
                        .openCamera(PictureMimeType.ofVideo())
                        .recordVideoSecond(10)
                        .videoQuality(-1)
                        .forResult(VIDEO_FLAG);
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                //只允许选择
                ViewHelper.getInstance().initShowVideos(ReleaseDeliveryFrag.this, VIDEO_FLAG);
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();


                //只允许拍摄
                PictureSelector.create(ReleaseDeliveryFrag.this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .forResult(IMAGE_FLAG);
            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // Caps the selection at the remaining slots: imageMax 9 minus images already
                // present, so 5 images allow 4 more.
                ViewHelper.getInstance().initShowImgs(ReleaseDeliveryFrag.this, IMAGE_FLAG, imageMax - getImgs());
            }
        });
    }

    /**
     * Counts real entries by copying the list and removing the single placeholder; 4 images plus
     * placeholder gives 4.
     */
    public int getImgs() {
        List<LocalMedia> medias = new ArrayList<>();
        medias.addAll(mMedias);
        if (medias.contains(addPlaceholder)) {
            medias.remove(addPlaceholder);
        }
        return medias.size();
    }

    private void initAction() {

        // Drag to reorder only, started by a long press in any of four directions; swiping is
        // disabled.
        mItemTouchCallBack = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // A move is accepted only between two entries that both have paths, so the
                // placeholder neither moves nor is displaced from the end.
                if (!StringUtils.isEmpty(mMedias.get(viewHolder.getAdapterPosition()).getPath()) && !StringUtils.isEmpty(mMedias.get(target.getAdapterPosition()).getPath())) {
                    mAdapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                super.onSelectedChanged(viewHolder, actionState);
            }

            /**
             * 拖动时触发
             * @param canvas
             * @param recyclerView
             * @param viewHolder
             * @param dX
             * @param dY
             * @param actionState
             * @param isCurrentlyActive
             */
            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Posting the refresh 200 ms later gives the drop animation time to run before
                // every tile is rebound.
                if (needRefresh) {
                    needRefresh = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();

                        }
                    }, 200);
                }

                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            /**
             * 每次拖动结束后触发，这里可以获取到动画的执行时间
             * @param recyclerView
             * @param animationType
             * @param animateDx
             * @param animateDy
             * @return
             */
            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // ItemTouchHelper asks for this duration when it animates a released tile, which
                // marks that a refresh is due.
                needRefresh = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                super.clearView(recyclerView, viewHolder);
            }
        };

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        llChooseCategory.setOnClickListener(mOnClickListener);
        llChooseSpec.setOnClickListener(mOnClickListener);
        llSetPrice.setOnClickListener(mOnClickListener);
        flKeyboard.setOnClickListener(mOnClickListener);
        etPrice.addTextChangedListener(mTextPriceWatcher);
        tvYuan.setOnClickListener(mOnClickListener);
        tvWang.setOnClickListener(mOnClickListener);
        btReleaseDelivery.setOnClickListener(mOnClickListener);

        // Keeps requireBaseInfo's content equal to the trimmed description after each edit; the
        // release button checks it for emptiness.
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                requireBaseInfo.setContent(editable.toString().trim());
            }
        });


    }


    /**
     * The selected unit chip gets main_color_2 fill, white text and no border; the other gets a
     * white fill, coloured text and a 1 dp border.
     */
    private void changeStatusPriceUnit() {
        tvYuan.getColorTextViewHelper().setTextColorNormal(
                ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
        tvYuan.getColorTextViewHelper().setBackgroundColorNormal(
                ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2
                        : R.color.white));
        tvYuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
        tvYuan.getColorTextViewHelper().setBorderColorNormal(
                ContextCompat.getColor(mActivity, R.color.main_color_2));

        tvWang.getColorTextViewHelper().setTextColorNormal(
                ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
        tvWang.getColorTextViewHelper().setBackgroundColorNormal(
                ContextCompat.getColor(mActivity, !isYuanUnit ? R.color.main_color_2
                        : R.color.white));
        tvWang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
        tvWang.getColorTextViewHelper().setBorderColorNormal(
                ContextCompat.getColor(mActivity, R.color.main_color_2));


    }

    /**
     * Example: "1.5" in the ten-thousand unit gives 15000.0 and the preview "15000.0 元"; in yuan
     * it shows "1.5 元". Text of "0" or "0." clears the preview.
     */
    private void initSalePrice(String priceText) {
        if (DigitUtils.isNumber(priceText)) {
            if (!(priceText.equals("0") || priceText.equals("0."))) {
                price_ = Double.valueOf(priceText);
                if (!isYuanUnit) {
                    price_ *= 10000;
                }

                tvInquiryPricePreview.setText(price_ + " 元");
            } else {
                tvInquiryPricePreview.setText("");
            }
        } else {
            tvInquiryPricePreview.setText("");
        }
    }

    /**
     * 初始化键盘
     *
     * @param isPromotion
     */
    private void initKeyBoard(boolean isPromotion) {

        // The OK and cancel keys both close the keyboard and return focus to the root view before
        // reading the typed price.
        keyboardUtil = new KeyboardUtil(mActivity);
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                flKeyboard.setVisibility(View.GONE);
                keyboardUtil.hideKeyboard();
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();


                final String priceText = etPrice.getText().toString().trim();


                // Only a number other than "0" and "0." becomes a budget; anything else resets the
                // budget to zero and clears the hint.
                if (DigitUtils.isNumber(priceText) && (!priceText.equals("0.")) &&
                        !priceText.equals("0")) {

                    if (!isYuanUnit) {
                        targetPrice = Double.valueOf(priceText) * 10000;

                    } else {
                        targetPrice = Double.valueOf(priceText);

                    }

                    // Example: "2" in the ten-thousand unit stores a budget of 20000.0 and shows
                    // the hint "2万".
                    requireBaseInfo.setBudget(targetPrice);
                    tvPriceHint.setText(isYuanUnit ? priceText + "元"
                            : priceText + "万");

                } else {

                    requireBaseInfo.setBudget(0);
                    tvPriceHint.setText("");
                }


            }
        });

        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancelClick() {
                flKeyboard.setVisibility(View.GONE);
                keyboardUtil.hideKeyboard();
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                String priceText = etPrice.getText().toString().trim();


                // Cancel updates the hint and, in the ten-thousand unit, targetPrice, but leaves
                // the budget from the last OK as it is; "0" passes this check, while non-numbers
                // and "0." reset the budget.
                if (DigitUtils.isNumber(priceText) && !(priceText.equals("0."))) {
                    if (!isYuanUnit) {
                        targetPrice = Double.valueOf(priceText) * 10000;

                    }
                    tvPriceHint.setText(isYuanUnit ? priceText + "元"
                            : priceText + "万");
                } else {
                    requireBaseInfo.setBudget(0);
                    tvPriceHint.setText("");
                }


            }
        });

    }


    /**
     * Picks one of three publish paths from the grid content: nothing to upload goes straight to
     * success, otherwise images or the video are uploaded against the new id. The picker menu
     * keeps images and a video from being offered together.
     */
    private void uploadImageOrVideos(NewRequirement data) {

        //1.不传
        if (getImages(mMedias).size() == 0 && getVideo(mMedias) == null) {
            goToReleaseSuccess(data);


        } else if (getImages(mMedias).size() > 0 && getVideo(mMedias) == null) {
            //2.只传图片
            uploadImages(data);

        } else if (getImages(mMedias).size() == 0 && getVideo(mMedias) != null) {
            //3.只传视频
            uploadVideo(data);


        }


    }

    private void uploadVideo(final NewRequirement data) {
        LocalMedia localMedia = getVideo(mMedias);
        if (localMedia != null) {
            // The video is sent as a multipart part named "video" from the path initVideoData may
            // have replaced with the compressed file.
            MultipartBody.Part part = FileUploadUtils.mp4ToMultipartBodyPart("video", localMedia.getPath());
            RetrofitFactory.getServiceWithUpload(NewRequirementAPI.class, new OnUploadListener() {
                @Override
                public void onUpLoadProgress(ProgressInfo progressInfo) {

                }

                @Override
                public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {

                }
            })
                    .postVideo(App.getOwnApiKey(), App.getCurrentUserId(), data.getId(), part)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void result) {

                            // A failed video upload removes the requirement already created, so no
                            // record is left without its video.
                            if (StatusUtils.isSuccess(code)) {
                                goToReleaseSuccess(data);
                            } else {
                                deleteDelivery(data);
                            }
                        }
                    });
        }
    }

    private void uploadImages(final NewRequirement data) {
        // Reset for each publish so a failure left over from an earlier attempt does not suppress
        // this one's success.
        oneFail = true;
        // Runs on a pool thread because handImageResult makes a blocking call for each image.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                List<LocalMedia> medias = getImages(mMedias);
                Logger.e("image-size:" + medias.size());
                if (medias.size() > 0) {
                    for (int i = 0; i < medias.size(); i++) {
                        // Uploads the compress path, not the original path, of each image.
                        MultipartBody.Part part = FileUploadUtils.picToMultipartBodyPartV2(medias.get(i).getCompressPath());
                        Call<Void> call = RetrofitFactory.getServiceWithUpload(NewRequirementAPI.class, new OnUploadListener() {
                            @Override
                            public void onUpLoadProgress(ProgressInfo progressInfo) {

                            }

                            @Override
                            public void onUploadGetContentLengthFail(ProgressInfo progressInfo) {

                            }
                        })
                                .postImage(App.getOwnApiKey(), App.getCurrentUserId(), data.getId(), part);

                        // Each image is sent and its response handled before the next one starts,
                        // so index tells how far the sequence has got.
                        handImageResult(data, call, medias, i);

                    }
                }

            }
        }, ThreadType.REAL_TIME_THREAD, ThreadPriority.HIGH);

    }

    /**
     * Shared between uploadImages on the calling thread and handImageResult on the pool thread.
     */
    private boolean oneFail = true;

    /**
     * Runs on a pool thread, one call per image in order; the blocking execute() is why it must
     * stay off the UI thread. Success is declared only when the last index succeeds and no earlier
     * image failed.
     */
    private void handImageResult(final NewRequirement data, Call<Void> call, List<LocalMedia> medias, int index) {
        try {
            Response<Void> execute = call.execute();
            Logger.e("image-code:" + execute.code());
            if (StatusUtils.isSuccess(execute.code())) {
                // Example with 3 images: only index 2 can trigger success, and only if indexes 0
                // and 1 left the flag set.
                if (index == medias.size() - 1 && oneFail) {//证明是最后一个
                    Logger.e("==103==");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Sneaker.with(mActivity)
                                    .setMessage("图片上传成功")
                                    .setDuration(2000)
                                    .autoHide(true)
                                    .sneak(R.color.main_color_2);
                        }
                    });


                    // Safe to call from this pool thread because goToReleaseSuccess posts its work
                    // to the UI thread itself.
                    goToReleaseSuccess(data);

                    call.cancel();
                }
            } else {
                // oneFail latches after the first failed image so the requirement is deleted and
                // the error shown once, not once per failed image. It is reset when each publish
                // starts its image uploads.
                if (oneFail) {
                    call.cancel();
                    oneFail = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteDelivery(data);
                            Sneaker.with(mActivity)
                                    .setMessage("图片上传出错了,请尝试重新发布")
                                    .setDuration(2000)
                                    .autoHide(true)
                                    .sneakError();
                        }
                    });


                }


            }
        } catch (IOException e) {
            // A network IOException deletes the requirement record created earlier, once, like a
            // failed upload, and the loop goes on to the next image.
            if (oneFail) {
                oneFail = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deleteDelivery(data);

                    }
                });
            }


            e.printStackTrace();
        }
    }

    /**
     * 发布失败删除记录
     *
     * @param data
     */
    private void deleteDelivery(NewRequirement data) {
        // Hides the progress dialog and reports the failure before the delete request is sent; the
        // delete's own response is only logged.
        customProgressDialog.hide();
        ToastUtils.toastCenter("发布失败");
        RetrofitFactory.getService(NewRequirementAPI.class)
                .deleteRequirement(App.getOwnApiKey(), App.getCurrentUserId(), data.getId())
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        Logger.e("code:" + code);
                    }
                });
    }

    /**
     * Request body filled in step by step by the description watcher, the price keyboard and the
     * category and spec callbacks, then posted by the release button.
     */
    RequireBaseInfo requireBaseInfo;


    private void goToReleaseSuccess(NewRequirement data) {
        // Posted to the UI thread because the image path calls this from a pool thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customProgressDialog.hide();
                ToastUtils.toastCenter("发布成功");

                // This screen is popped before the success page is opened, so back from the
                // success page does not return to the filled form.
                mActivity.getSupportFragmentManager().popBackStack();

                //跳转到成功页面
                if (App.getRoles().contains("ROLE_BUSINESS_MANAGER") || App.getRoles().contains("ROLE_ADMIN") ||
                        App.getRoles().contains("ROLE_SUPER_ADMIN")) {
                    // The boolean passed to DeliverySuccessFrag is true when the user holds any of
                    // the three listed roles and false otherwise.
                    FragHelper.getInstance()
                            .switchFragHasBack(mActivity, R.id.act_home, ReleaseDeliveryFrag.this,
                                    DeliverySuccessFrag.getInstance(true, data.getId()));
                } else {
                    FragHelper.getInstance()
                            .switchFragHasBack(mActivity, R.id.act_home, ReleaseDeliveryFrag.this,
                                    DeliverySuccessFrag.getInstance(false, data.getId()));
                }
            }
        });


    }


    /**
     * Entries without a path, the placeholder among them, are skipped; only image mime types are
     * kept, in grid order.
     */
    private List<LocalMedia> getImages(List<LocalMedia> medias) {
        List<LocalMedia> mImages = new ArrayList<>();
        for (LocalMedia media : medias) {

            if (!StringUtils.isEmpty(media.getPath())) {

                //有文件的条件下筛选
                if (media.getMimeType() == PictureMimeType.ofImage()) {
                    //图片
                    mImages.add(media);
                }
            }
        }

        return mImages;
    }

    /**
     * Returns the first video entry that has a path, or null when there is none.
     */
    private LocalMedia getVideo(List<LocalMedia> medias) {

        for (LocalMedia media : medias) {

            if (media.getMimeType() == PictureMimeType.ofVideo()) {
                //视频

                if (!StringUtils.isEmpty(media.getPath())) {
                    return media;
                }
            }
        }

        return null;
    }


    /**
     * Recomputes the preview after a unit change using isNumberV2; it changes neither the budget
     * nor the hint, so OK must be pressed again to store the new unit.
     */
    private void dynamicChangePrice() {

        final String priceText = etPrice.getText().toString().trim();

        Double price = null;
        if (DigitUtils.isNumberV2(priceText)) {
            if (!isYuanUnit) {
                price = Double.parseDouble(priceText) * 10000;

            } else {
                price = Double.parseDouble(priceText);

            }

            if (price != null) {
                tvInquiryPricePreview.setText(price.toString() + "元");
            }
        }

    }

    public ReleaseDeliveryFrag() {
    }

    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so the bound views can be released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The child pickers are removed with the view and their references cleared, so the next
        // click creates fresh instances.
        if (null != categoryFrag) {
            FragmentUtils.remove(categoryFrag);
            categoryFrag = null;
        }
        if (null != chooseSpecesFrag) {
            FragmentUtils.remove(chooseSpecesFrag);
            chooseSpecesFrag = null;
        }


        unbinder.unbind();
    }

    private ChooseCategoryFrag categoryFrag;
    private MatchCategoryItem matchCategoryItem;
    private ChooseSpecesFrag chooseSpecesFrag;
    private MatchSpecItem matchSpecItem;

    /**
     * Flag REQUEST_CATEGORY_FLAG carries a MatchCategoryItem and flag 8 a MatchSpecItem, each read
     * from the bundle under its own key.
     */
    @Override
    public void callBack(int flag, Bundle bundle) {
        if (flag == ChooseCategoryFrag.REQUEST_CATEGORY_FLAG) {
            MatchCategoryItem categoryItem = bundle.getParcelable("match_category_item_flag");
            if (categoryItem != null) {
                matchCategoryItem = categoryItem;
                tvCategoryHint.setText(matchCategoryItem.parentTitle + " " + matchCategoryItem.childTitle);
                // The child id of the category becomes the request's category id; the hint shows
                // parent and child titles.
                requireBaseInfo.setCategory_id(categoryItem.childId);

                // When the new parent title differs from the last one in whether it contains the
                // escaped character, the chosen spec is cleared, since the spec picker is opened
                // differently for the two kinds.
                if (lastCategoryParent.contains("\u956f") && !matchCategoryItem.parentTitle.contains("\u956f")) {
                    tvSpecHint.setText("");
                    matchSpecItem = null;
                } else if (!lastCategoryParent.contains("\u956f") && matchCategoryItem.parentTitle.contains("\u956f")) {
                    tvSpecHint.setText("");
                    matchSpecItem = null;
                }


                lastCategoryParent = matchCategoryItem.parentTitle;
            }
        } else if (flag == 8) {
            MatchSpecItem specItem = bundle.getParcelable("match_spec_item_flag");
            // Assigned even when null, so a cancelled spec pick drops the previous selection,
            // while the hint and spec ids keep their old values.
            matchSpecItem = specItem;
            if (specItem != null) {
                String hint = "";
                if (matchSpecItem.waterTitle != null) {
                    hint += matchSpecItem.waterTitle + " ";
                }
                if (matchSpecItem.colorTitle != null) {
                    hint += matchSpecItem.colorTitle + " ";
                }
                if (matchSpecItem.sizeTitle != null) {
                    hint += matchSpecItem.sizeTitle;
                }
                tvSpecHint.setText(hint);

                List<Integer> ids = new ArrayList<>();
                // Ids of zero are left out; for example water 3, color 0, size 7 gives the spec
                // ids [3, 7].
                if (matchSpecItem.waterId != 0) {

                    ids.add(matchSpecItem.waterId);
                }

                if (matchSpecItem.colorId != 0) {
                    ids.add(matchSpecItem.colorId);
                }
                if (matchSpecItem.sizeId != 0) {
                    ids.add(matchSpecItem.sizeId);
                }

                Integer[] integers = new Integer[ids.size()];
                ids.toArray(integers);

                // With no non-zero id the earlier spec ids in requireBaseInfo are kept rather than
                // cleared.
                if (ids.size() > 0) {

                    requireBaseInfo.setSpec_id(integers);
                }

                for (Integer integer : integers
                ) {
                    Logger.e("id;" + integer);
                }


            }

        }
    }

    /**
     * Starts empty, so the first category pick clears the spec only if its parent title contains
     * the escaped character.
     */
    String lastCategoryParent = "";
}
