/*
 * Builds a screen where the user answers a requirement with a required text description, optional
 * pictures (up to nine) or a single video, and an optional product picked from a drawer list of
 * their store's products, then posts it to the requirement service. The add button opens a bottom
 * menu that launches PictureSelector, and every picker route returns through onActivityResult.
 * There the result is merged into or replaces mSelectMedias, and a video over 8 MB is compressed
 * on an io thread into mOutPath. goToRelease then chooses one of three upload calls from
 * selectType and the media count. The product list pages through mQueryMap's page and keyword
 * entries, and the picked product's id is kept in mPid.
 */
package com.calvono.qihuo.business.fragment.requirement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.VisibleForTesting;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.yovenny.videocompress.MediaController;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.SimpleProductAdapter;
import com.calvono.qihuo.business.adapter.pic.adapter.GridImageAdapter;
import com.calvono.qihuo.business.adapter.pic.util.FullyGridLayoutManager;
import com.calvono.qihuo.business.service.requirement.UserRequirementService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.FileUtils;
import com.calvono.qihuo.common.utils.GetPriceUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.KeyboardHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.test.EspressoIdlingResource;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.CustomProgressDialog;
import com.calvono.qihuo.widget.LoadMoreListView;
import com.calvono.qihuo.widget.RoundTextView;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so the drawer-close area, the open-list button and the release button
 * share one handler, which onClick dispatches by view id.
 */
@VisibleForTesting
public class EditFulfillmentFragV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the requirement id; onAttach reads both ids only when this one is non-zero.
     */
    private static final String REQUIREMENT_ID_FLAG = "REQUIREMENT_ID_FLAG";

    /**
     * Bundle key for the target user id, sent with every post as mTuid.
     */
    private static final String TO_USER_ID_FLAG = "TO_USER_ID_FLAG";

    static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"};


    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    /**
     * Four-column grid that shows the chosen pictures or video through mGridImageAdapter.
     */
    @BindView(R.id.rv_gird)
    RecyclerView mRvGird;

    @BindView(R.id.lv_list)
    LoadMoreListView mLvList;
    @BindView(R.id.et_desc)
    EmojiconEditText mEtDesc;
    @BindView(R.id.emoji_btn)
    ImageView mEmojiBtn;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv_product)
    RecyclerView mRvProduct;
    @BindView(R.id.iv_pic)
    CircleImageView mIvPic;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_wholesaler_price)
    TextView mTvWholesalerPrice;
    /**
     * Hidden until MyOnItemClickListener fills it with the picked product's picture, title and
     * prices.
     */
    @BindView(R.id.rl_product)
    RelativeLayout mRlProduct;
    @BindView(R.id.tv_release)
    RoundTextView mTvRelease;
    @BindView(R.id.fl_right_menu)
    FrameLayout mFlRightMenu;
    /**
     * Shown only when the user has a store id other than -1, because the product list is fetched
     * by that store id.
     */
    @BindView(R.id.tv_open_list)
    RoundTextView mTvOpenList;
    /**
     * Locked closed in initDatasAfterViews, so it cannot be swiped open and is opened only through
     * tv_open_list.
     */
    @BindView(R.id.dl_main)
    DrawerLayout mDlMain;

    /**
     * Requirement id taken from the arguments; stays 0 when the argument is 0 or missing.
     */
    private int mReqId;
    /**
     * Target user id; read only when a non-zero requirement id was passed, otherwise 0.
     */
    private int mTuid;

    /**
     * Upload progress dialog, shown in goToRelease and cancelled in each response or failure
     * callback.
     */
    private Dialog mDialog2;

    /**
     * Media currently chosen. Images can accumulate up to nine entries, while a video selection
     * holds one. onActivityResult may replace the whole list with a picker result.
     */
    private List<LocalMedia> mSelectMedias = new ArrayList<>();

    /**
     * Remaining picture slots, computed as 9 minus the current count before a picker opens.
     */
    private int mSelectMax;
    /**
     * Compressed picture paths, rebuilt from mSelectMedias just before each picture upload.
     */
    private ArrayList<String> mPicPaths;
    /**
     * Bottom menu view, inflated again on every add-picture tap.
     */
    public View contentView;

    private EmojIconActions emojIcon;
    private SimpleProductAdapter mAdapter;
    /**
     * Backing list for mAdapter; cleared on a fresh load and appended to on load-more.
     */
    private List<Product> mProducts;
    /**
     * Product page number. It starts at 1, rises on each load-more, steps back when a load-more
     * fails, and resets to 1 on every search text change.
     */
    private int mPage = 1;
    /**
     * Query parameters for getProducts; holds only "page" and, for searches, "keyword".
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Progress dialog shown while a large video is being compressed.
     */
    private Dialog mDialog3;
    /**
     * Path of the compressed video, or null to use the original selected path. It is reset on
     * every activity result and when the video is deleted from the grid.
     */
    private String mOutPath;
    /**
     * Handle of the video compression subscription, disposed in onDestroyView.
     */
    private Disposable disposable1;
    /**
     * Id of the picked product; 0 means none, and it is then sent as null.
     */
    private int mPid;
    /**
     * Media kind requested by the latest picker launch, -1 before any. It decides the upload
     * branch and the preview mode.
     */
    private int selectType = -1;
    /**
     * Media kind of the last accepted picker result. It decides whether new images append to or
     * replace the list, and onActivityResult restores selectType to it when the picker is
     * cancelled.
     */
    private int mConfirmedType = -1;

    /**
     * Clearing mOutPath here makes a later preview or upload fall back to the selected media path
     * instead of a compressed copy; other types change nothing.
     */
    private GridImageAdapter.onDeletePicClickListener mOnDeletePicClickListener = new GridImageAdapter.onDeletePicClickListener() {
        @Override
        public void onDeletePicClick(int type, int position) {
            if (type == 0) {
                //删除压缩视频
                mOutPath = null;
            }
        }
    };

    /**
     * Stores both ids in the arguments bundle so they survive fragment re-creation; onAttach reads
     * them back. Note the parameter order is user id first, then requirement id.
     */
    public static EditFulfillmentFragV2 getInstance(int toUserId, int reqId) {
        EditFulfillmentFragV2 frag = new EditFulfillmentFragV2();
        Bundle args = new Bundle();
        args.putInt(REQUIREMENT_ID_FLAG, reqId);
        args.putInt(TO_USER_ID_FLAG, toUserId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Treats a requirement id of 0 as no arguments, so in that case both mReqId and mTuid keep
     * their default of 0.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            if (getArguments().getInt(REQUIREMENT_ID_FLAG) != 0) {
                mReqId = getArguments().getInt(REQUIREMENT_ID_FLAG);
                mTuid = getArguments().getInt(TO_USER_ID_FLAG);
                Logger.e(mReqId + "==" + mTuid);

            }
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.frag_recomend_goods;
    }

    /**
     * Creates the lists, both progress dialogs and mGridImageAdapter. The adapter must exist
     * before initDatasAfterViews attaches it and initListeners sets its item listener.
     */
    @Override
    protected void initDatasBeforeViews() {
        mPicPaths = new ArrayList<>();
        mProducts = new ArrayList<>();
        mQueryMap = new HashMap<>();
        mDialog3 = new CustomProgressDialog(mActivity).setDefaultInfo("视频处理中..").create();

        mDialog3.setCanceledOnTouchOutside(false);

        mDialog2 = DialogHelper.getSingleton().createProgressDialog(mActivity, "上传中...");
        mDialog2.setCanceledOnTouchOutside(false);
        // Makes sure the compression output folder exists; onActivityResult writes compressed
        // videos into this same folder, and mkdirs leaves an existing folder as it is.
        File cameraFileDir = new File(Environment.getExternalStorageDirectory(), File.separator + "video_caches/Compressed Videos/");
        cameraFileDir.mkdirs();

        mGridImageAdapter = new GridImageAdapter(mActivity, onAddPicClickListener, mOnDeletePicClickListener);
    }

    @Override
    protected void initDatasAfterViews() {
        // First product load; the query map is still empty here, so no page or keyword is sent.
        requestProduct(false);
        mTvOpenList.setVisibility(App.getUserStoreId() != -1 ? View.VISIBLE : View.GONE);
        // A locked-closed drawer can still be opened from code, which is how tv_open_list shows
        // the product list.
        mDlMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initEmoji();
        mTvTitle.setText("我要推荐");
        // Four columns per row for the selected media thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        mRvGird.setLayoutManager(manager);
        mRvGird.setAdapter(mGridImageAdapter);
        mRvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new SimpleProductAdapter(R.layout.item_simple_product, mProducts);
        mRvProduct.setAdapter(mAdapter);
    }

    /**
     * Attaches the emoji keyboard to the description field, toggled by the emoji button inside the
     * root layout.
     */
    private void initEmoji() {
        emojIcon = new EmojIconActions(mActivity, mLlRoot, mEtDesc, mEmojiBtn);
        emojIcon.ShowEmojIcon();
    }

    /**
     * Relies on mAdapter and mGridImageAdapter having been created already, since listeners are
     * attached to both.
     */
    @Override
    protected void initListeners() {
        mFlRightMenu.setOnClickListener(this);
        mTvOpenList.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        mEtSearch.addTextChangedListener(new MyTextWatcher());
        mAdapter.setOnLoadMoreListener(new MyOnLoadMoreListener(), mRvProduct);
        mTvRelease.setOnClickListener(this);
        //商品列表
        mAdapter.setOnLoadMoreListener(new MyOnLoadMoreListener(), mRvProduct);
        //预览已选图片或视频
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // In video mode the preview plays the compressed file when one exists, otherwise
                // the first selected item's path. In image mode it opens the picture pager at the
                // tapped position.
                if (selectType == PictureMimeType.ofVideo()) {
                    PictureSelector.create(mActivity)
                            .externalPictureVideo(mOutPath != null ? mOutPath : mSelectMedias.get(0).getPath());
                } else {
                    PictureSelector.create(mActivity)
                            .externalPicturePreview(position, mSelectMedias);
                }
            }
        });
    }



    /**
     * Disposing the compression subscription stops its main-thread callback from toasting and
     * cancelling the dialog after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.cancelAll(disposable1);
        KeyboardHelper.getSingleton().release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_right_menu:
                mDlMain.closeDrawer(Gravity.END);
                break;
            case R.id.tv_open_list:
                mDlMain.openDrawer(Gravity.END);
                break;
            case R.id.tv_release:
                goToRelease();
                break;
        }
    }

    /**
     * Requires a non-empty description, otherwise it only toasts. With no media it posts the text
     * and optional product id. With one video it posts the video, and with pictures it posts their
     * compressed files. App.requestFinishCode is reset to 0 before sending and later holds the
     * response code.
     */
    private void goToRelease() {
        String content = mEtDesc.getText().toString();
        if (content.isEmpty()) {
            ViewHelper.getInstance().toastCenter(mActivity, "描述不能为空");
        } else {
            mDialog2.show();
            App.requestFinishCode = 0;
            // An empty media list takes the text-only endpoint regardless of selectType.
            if (mSelectMedias.size() == 0) {
                // mPid of 0 is sent as null so the request carries no product when none was
                // picked.
                RetrofitHelper.getSingleton().getRetrofit().create(UserRequirementService.class)
                        .postFuifillmentV1(App.getOwnApiKey(), mTuid, mReqId, content, mPid != 0 ? Integer.valueOf(mPid) : null)
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Records the HTTP code globally; on network failure it stays 0.
                                App.requestFinishCode = response.code();
                                mDialog2.cancel();
                                Logger.e(response.code() + "--" + response.message());
                                ViewHelper.getInstance().toastCenter(mActivity,
                                        StatusUtils.isSuccess(response.code()) ? "上传成功" : "上传失败");
                                // Leaves the screen only on a success code; on failure the user
                                // can edit and try again.
                                if (StatusUtils.isSuccess(response.code())) {
                                    back();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                mDialog2.cancel();
                                Logger.e(t.getMessage());
                                ViewHelper.getInstance().toastCenter(mActivity, "请求服务出错");
                            }
                        });
            } else
                /*** 1：单个视频 */
                if (selectType == PictureMimeType.ofVideo() && mSelectMedias.size() == 1) {
                    App.requestFinishCode = 0;
                    postFulfWithVideo(content, FileUploadUtils.mp4ToMultipartBodyPart("video", mOutPath != null ? mOutPath : mSelectMedias.get(0).getPath()), null);
                } else
                    /*** 2：图片 */
                    if (selectType == PictureMimeType.ofImage() && mSelectMedias.size() >= 1) {
                        App.requestFinishCode = 0;
                        Logger.e("pics:" + mPicPaths.size());
                        // Clearing first keeps repeated release taps from sending the same
                        // pictures twice.
                        mPicPaths.clear();
                        for (LocalMedia media : mSelectMedias) {
                            mPicPaths.add(media.getCompressPath());
                        }
                        postFulf(content, FileUploadUtils.filesToMultipartBodyParts(mPicPaths), null, null);
                    }
        }
    }

    /**
     * Sends the description as a request body with the video part. The only caller passes null for
     * the cover image, and this path does not send the picked product id.
     */
    private void postFulfWithVideo(String content, MultipartBody.Part video, MultipartBody.Part videoImg) {
        RetrofitHelper.getSingleton().getRetrofit().create(UserRequirementService.class)
                .postFuifillmentV4(App.getOwnApiKey(), mTuid, mReqId,
                        toRequestBody(content), video, videoImg)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        mDialog2.cancel();
                        App.requestFinishCode = response.code();
                        Logger.e(response.code() + "--" + response.message());
                        ViewHelper.getInstance().toastCenter(mActivity,
                                StatusUtils.isSuccess(response.code()) ? "上传成功" : "上传失败");
                        // Test hook: when an Espresso idling counter is busy, it is released and
                        // the response code is kept for the test to check.
                        if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
                            EspressoIdlingResource.decrement(); // Set app as idle.
                            EspressoIdlingResource.code = response.code();
                        }
                        // On success it goes back and clears PictureSelector's cache folder, which
                        // holds compressed and captured files.
                        if (StatusUtils.isSuccess(response.code())) {
                            back();
                            PictureFileUtils.deleteCacheDirFile(mActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        mDialog2.cancel();
                        Logger.e(t.getMessage());
                        ViewHelper.getInstance().toastCenter(mActivity, "请求服务出错");
                    }
                });
    }

    /**
     * Posts through the RxJava service with the description, the product id as a string body when
     * one is picked, and the picture parts. Video and cover are passed as null by the only caller.
     * BaseObserver hands back the status code to the success handler.
     */
    private void postFulf(String content, List<MultipartBody.Part> pics, MultipartBody.Part video, MultipartBody.Part videoImg) {
        Logger.e("pics-size:" + pics.size());
        RetrofitFactory.getService(UserRequirementService.class)
                .postFuifillmentV3(App.getOwnApiKey(), mTuid, mReqId,
                        toRequestBody(content), mPid != 0 ? toRequestBody(Integer.toString(mPid)) : null, pics,
                        video,  videoImg)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void data) {
                        mDialog2.cancel();
                        App.requestFinishCode = code;
                        ViewHelper.getInstance().toastCenter(mActivity,
                                StatusUtils.isSuccess(code) ? "上传成功" : "上传失败");
                        if (StatusUtils.isSuccess(code)) {
                            back();
                            // Cache files are removed only after a successful upload, so a failed
                            // attempt can still reuse the compressed pictures.
                            PictureFileUtils.deleteCacheDirFile(mActivity);
                        }
                    }
                });
    }

    /**
     * Created in initDatasBeforeViews rather than here because its constructor needs mActivity and
     * the two listeners.
     */
    private GridImageAdapter mGridImageAdapter;
    /**
     * 选择图片点击事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //发布需求的选择拍照或者从相册
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_menu, null);
            PopupWindow popupWindow = ViewHelper.getInstance().initBottomPopupWindow(mActivity, mLlContent, contentView);
            //拍摄图片
            contentView.findViewById(R.id.bt_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If a video is currently selected, it is dropped so the new photo replaces it
                    // instead of being mixed with it.
                    if (selectType == PictureMimeType.ofVideo() && mSelectMedias.size() >= 1) {
                        mSelectMedias.clear();
                        mGridImageAdapter.notifyDataSetChanged();
                        initShotImg();

                    } else if (mSelectMedias.size() == 9) {
                        ViewHelper.getInstance().toastCenter(mActivity, "图片已经上限");
                    } else {
                        popupWindow.dismiss();
                        initShotImg();
                    }
                    popupWindow.dismiss();
                }
            });
            //拍摄视频
            contentView.findViewById(R.id.bt_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectType is set before launching. If the recording is cancelled,
                    // onActivityResult restores it from mConfirmedType.
                    selectType = PictureMimeType.ofVideo();
                    initShotVideo();
                    popupWindow.dismiss();
                }
            });

            //选择图片
            contentView.findViewById(R.id.bt_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectType == PictureMimeType.ofVideo() && mSelectMedias.size() >= 1) {
                        mSelectMedias.clear();
                        mGridImageAdapter.notifyDataSetChanged();
                        initShowImgs();
                    } else if (mSelectMedias.size() == 9) {
                        ViewHelper.getInstance().toastCenter(mActivity, "图片已经上限");
                    } else {
                        popupWindow.dismiss();
                        initShowImgs();
                    }
                    popupWindow.dismiss();
                }
            });
            //选择视频
            contentView.findViewById(R.id.bt_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // initShowVideos sets selectType itself before opening the gallery.
                    initShowVideos();
                    popupWindow.dismiss();
                }
            });
        }
    };

    /**
     * Opens the gallery for a single video with no camera tile. Every picker uses CHOOSE_REQUEST,
     * so onActivityResult tells the kinds apart only by selectType.
     */
    private void initShowVideos() {
        selectType = PictureMimeType.ofVideo();
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)
                .isCamera(false)
                .videoSecond(11)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Records a video from the camera with a 6-second recording limit.
     */
    private void initShotVideo() {
        selectType = PictureMimeType.ofVideo();
        PictureSelector.create(mActivity)
                .openCamera(PictureMimeType.ofVideo())
                .recordVideoSecond(6)
                .videoQuality(-1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the gallery for several pictures with Luban compression, so each result gets the
     * compressed path that goToRelease uploads.
     */
    private void initShowImgs() {
        // Remaining slots: with 3 already chosen, at most 6 more can be picked. The result
        // is added to the list in onActivityResult.
        mSelectMax = 9 - mSelectMedias.size();
        selectType = PictureMimeType.ofImage();
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(mSelectMax)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选
                .previewImage(true)
                .isCamera(false)
                .compress(true)
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Takes one photo with system compression. The result is appended in onActivityResult when the
     * previous accepted kind was also image.
     */
    private void initShotImg() {
        mSelectMax = 9 - mSelectMedias.size();
        selectType = PictureMimeType.ofImage();
        PictureSelector.create(mActivity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }




    /**
     * Merges or replaces the media list, refreshes the grid, and compresses a large video. A
     * cancelled picker only restores selectType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any new result drops an earlier compressed video path, so it cannot be uploaded with a
        // different selection.
        mOutPath = null;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                        // Appends only when both this result and the last accepted one are images.
                        // For example, 3 pictures plus 2 more gives 5, while picking pictures
                        // after a video replaces the video.
                        if (result != null && selectType == PictureMimeType.ofImage() && mConfirmedType == PictureMimeType.ofImage()) {
                            mSelectMedias.addAll(result);
                        } else {
                            mSelectMedias = result;
                        }
                        // Remembers the accepted kind for the next append-or-replace decision and
                        // for restoring after a cancel.
                        mConfirmedType = selectType;
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的

                        if (mSelectMedias == null)
                            return;

                        //添加图片
                        mGridImageAdapter.setList(mSelectMedias);
                        mGridImageAdapter.notifyDataSetChanged();
                        // Assumes at least one item, which holds for a picker result returned with
                        // RESULT_OK.
                        Logger.e(FileUtils.getFileLength(mSelectMedias.get(0).getPath()) + "");

                        // 视频超过8MB时先压缩
                        if (selectType == PictureMimeType.ofVideo() && FileUtils.getFileLength(mSelectMedias.get(0).getPath()) > 8 * 1024 * 1024) {
                            mDialog3.show();
                            // The timestamp uses Locale.US so the file name always has plain ASCII
                            // digits; one file is created per second of selection time.
                            final String outPath = Environment.getExternalStorageDirectory() + File.separator +
                                    "video_caches/Compressed Videos/" + "VIDEO_" +
                                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) +
                                    ".mp4";

                            // Compresses the selected video on an io thread and reports the result
                            // on the main thread. The handle is kept so onDestroyView can cancel
                            // it; mOutPath is set only when convertVideo succeeds, otherwise the
                            // original video is uploaded.
                            disposable1 = Observable.create(new ObservableOnSubscribe<Boolean>() {
                                @Override
                                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                    // Runs on the io thread, reading the original selected path
                                    // and writing to outPath.
                                    boolean converted = MediaController.getInstance().
                                            convertVideo(mSelectMedias.get(0).getPath(), outPath);
                                    Logger.e(converted + "");
                                    e.onNext(converted);
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean converted) throws Exception {
                                            // mOutPath is set only on the main thread after
                                            // success, so goToRelease and the preview see either
                                            // null or a finished file.
                                            if (converted) {
                                                mOutPath = outPath;
                                            }
                                            ViewHelper.getInstance().toastCenter(mActivity, converted ? "处理成功" : "处理失败");
                                            mDialog3.cancel();

                                        }
                                    }, new Consumer<Throwable>() {
                                        // An exception during compression leaves mOutPath null, so
                                        // the original video is used.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ViewHelper.getInstance().toastCenter(mActivity, "处理失败");
                                            mDialog3.cancel();
                                        }
                                    });
                        }

                        break;
                }
            } else {
                // Restoring the last accepted kind keeps selectType consistent with what
                // mSelectMedias still holds, because a cancelled picker changes no media.
                selectType = mConfirmedType;
            }

    }

    //商品列表
    private void requestProduct(boolean loadMore) {
        // Fetches the user's store products with the current page and keyword. loadMore tells
        // loadFinish whether to append or replace the list, and tells the failure path whether to
        // roll back the page.
        RetrofitHelper.getSingleton().getRetrofit().create(StoreService.class)
                .getProducts(App.getOwnApiKey(),
                        App.getUserStoreId(),
                        mQueryMap)
                .enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        // Only a 200 response updates the list; any other code leaves the list and
                        // the load-more state untouched.
                        if (response.code() == 200) {
                            loadFinish(loadMore, response);
                        }
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        // Rolling the page back lets the next load-more ask for the same page
                        // again. For example, if page 3 fails, mPage returns to 2 and the retry
                        // requests 3.
                        if (loadMore) {
                            mPage--;
                            mQueryMap.put("page", mPage);
                            mAdapter.loadMoreFail();
                        }
                        Logger.e(t.getMessage());
                        call.cancel();
                    }
                });
    }

    /**
     * Assumes a page size of 20. A load-more that returns 20 or more items allows another page,
     * and fewer ends paging. A fresh load with fewer than 20 total, for example 12, ends paging at
     * once.
     */
    protected void loadFinish(boolean loadMore, Response<List<Product>> response) {
        // A fresh load replaces the list; a load-more keeps the earlier pages.
        if (!loadMore)
            mProducts.clear();
        if (response.body() != null)
            mProducts.addAll(response.body());

        if (loadMore) {
            if (response.body() != null && response.body().size() >= 20) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (mProducts.size() < 20) {
                mAdapter.loadMoreEnd();
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    private class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Uses the adapter position directly as an index into mProducts, which is the
            // adapter's own list.
            Product product = mProducts.get(position);
            // Only the id is kept for upload; the card shows the product's image, title and prices
            // until another product is picked.
            mPid = product.getId();
            mRlProduct.setVisibility(View.VISIBLE);
            mTvProductTitle.setText(product.getTitle());
            ImageLoaderHelper.getInstance().load(mActivity, product.getDefault_image(), mIvPic);
            GetPriceUtils.getPriceDetail(product, mTvPrice, mTvWholesalerPrice);
            mDlMain.closeDrawer(Gravity.END);
        }
    }

    private class MyOnLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The page number is advanced and stored in the query map before the request, so a
            // failure must undo both, which requestProduct does.
            mPage++;
            mQueryMap.put("page", mPage);
            requestProduct(true);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPage = 1;
            if (s.length() > 1) {
                mQueryMap.put("page", mPage);
                mQueryMap.put("keyword", s.toString());
                requestProduct(false);
            } else {
                mQueryMap.put("page", mPage);
                mQueryMap.remove("keyword");
                requestProduct(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
