/*
 * Shows the user's real-name verification record and lets them pick photos of the front and back
 * of an ID card and upload them for review. When the views are ready it fetches any existing
 * record; a success code switches the screen into reapply mode and fills in the dates, the status
 * and the stored card images. Tapping either card image asks for camera and storage permissions,
 * then opens a bottom menu for camera or gallery, tagged 188 for the front or 189 for the back.
 * onActivityResult stores the compressed path for that side. The submit button checks which paths
 * are set against the reapply flag and posts them as multipart parts.
 */
package com.calvono.qihuo.business.fragment.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.user.RealAuthentication;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;
import com.calvono.qihuo.widget.SuperDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 个人界面 --> 实名认证
 */

public class UserRealAuthenticationFrag extends BaseFragment implements View.OnClickListener {

    // 标题
    @BindView(R.id.tv_title) TextView mTvTitle;
    /**
     * Anchor view for the bottom photo menu popup that showBottomDialog opens.
     */
    @BindView(R.id.layout_real_flag) LinearLayout mLayoutRealFlag;
    // 身份证正面
    @BindView(R.id.iv_identity_front) ImageView mIvIdentityFront;
    // 身份证反面
    @BindView(R.id.iv_identity_back) ImageView mIvIdentityBack;
    // 选择的身份证照片的压缩路径
    private String mCardFront = null;
    /**
     * Both paths stay null until onActivityResult accepts a single picked image for that side;
     * onClick reads which are set to decide whether to submit, and submit sends only the non-null
     * ones.
     */
    private String mCardReverse = null;
    // 提交审核
    @BindView(R.id.btn_real_submit) Button mBtnRealSubmit;

    /* 定义一个变量, 用于判断用户是否曾经提交过认证 */
    private boolean isReapply;

    /* 权限获取框架 */
    private RxPermissions rxPermissions;
    /**
     * Holds the subscription to the latest permission request; each tap on a card image replaces
     * it.
     */
    private Disposable disposable;

    @BindView(R.id.iv_left_back) AppCompatImageView mIvLeftBack;// 返回
    @BindView(R.id.tv_create_time) TextView mTvCreateTime; // 申请日期
    @BindView(R.id.tv_update_time) TextView mTvUpdateTime; // 更新日期
    @BindView(R.id.tv_status) TextView mTvStatus; // 申请状态
    @BindView(R.id.tv_hint) TextView mTvHint; // 上传文字
    @BindView(R.id.tv_rejected_message) TextView mTvRejectedMessage; // 拒绝原因

    // 图片数据
    private List<LocalMedia> selectList; // 选择的图片集合

    /**
     * Loading dialog shown while the existing record is fetched and dismissed in the response
     * handler.
     */
    private Dialog mDialog;
    /**
     * Inflated bottom menu layout, replaced each time showBottomDialog runs.
     */
    public View customView;

    /**
     * 获取实例
     */
    public static UserRealAuthenticationFrag getInstance() {
        // No title is put in the bundle, so onAttach reads null for the title.
        UserRealAuthenticationFrag realFragment = new UserRealAuthenticationFrag();
        realFragment.setArguments(new Bundle());
        return realFragment;
    }

    /**
     * Passes the heading through the arguments bundle, so it is kept if the fragment is recreated;
     * onAttach reads it back.
     */
    public static UserRealAuthenticationFrag getInstance(String title) {
        UserRealAuthenticationFrag realFragment = new UserRealAuthenticationFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        realFragment.setArguments(bundle);
        return realFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getArguments must not be null here, and both factory methods set a bundle; title is an
        // inherited field that initDatasAfterViews shows.
        title = getArguments().getString("title");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_real;
    }

    @Override
    protected void initDatasBeforeViews() {
        // 获取权限框架实例
        rxPermissions = new RxPermissions(mActivity);

        // requestRealAuthentication shows this dialog as soon as it runs, so it must already
        // exist.
        mDialog = new CustomProgressDialog(mActivity).create();
    }

    @Override
    protected void initDatasAfterViews() {

        mTvTitle.setText(title);

        requestRealAuthentication();
    }

    /**
     * Fetches the current user's existing verification record. A success code means a record
     * exists: the dates and status become visible, both stored card images load into the image
     * views, and the fragment enters reapply mode with the submit button relabelled and disabled
     * until a new image is picked. Any other code hides the record fields and stays in first-time
     * mode.
     */
    private void requestRealAuthentication() {
        mDialog.show();
        RetrofitFactory.getService(UserService.class)
                .getRealAuthenticationV2(App.getOwnApiKey(), App.getCurrentUserId())
                .compose(RxSchedulers.<RealAuthentication>compose(this))
                .subscribe(new BaseObserver<RealAuthentication>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onHandleResponse(int code, RealAuthentication dto) {
                        mDialog.dismiss();
                        if (StatusUtils.isSuccess(code)) {
                            mTvCreateTime.setVisibility(View.VISIBLE);
                            mTvUpdateTime.setVisibility(View.VISIBLE);
                            mTvStatus.setVisibility(View.VISIBLE);

                            // Marks that a record exists, so onClick accepts one new image instead
                            // of requiring both.
                            isReapply = true;

                            String id_card_front = dto.getId_card_front();
                            ImageLoaderHelper.getInstance().load(mActivity,
                                    id_card_front,
                                    mIvIdentityFront);
                            ImageLoaderHelper.getInstance().load(mActivity,
                                    dto.getId_card_reverse(),
                                    mIvIdentityBack);

                            mTvCreateTime.setText("申请日期：" + dto.getCreated_at());
                            mTvUpdateTime.setText("更新日期：" + dto.getUpdated_at());
                            String state = "";
                            // Maps the server state to a label; an unknown state leaves it empty,
                            // so the status line reads only "申请状态：".
                            switch (dto.getState()) {
                                case "pending":
                                    state = "审核中";
                                    break;
                                case "finished":
                                    state = "已通过";
                                    break;
                                case "rejected":
                                    state = "已拒绝";
                                    // The rejection reason is shown only for rejected records that
                                    // carry a message.
                                    if (dto.getRejected_message() != null) {
                                        mTvRejectedMessage.setVisibility(View.VISIBLE);
                                        mTvRejectedMessage.setText("拒绝原因：" + dto.getRejected_message());
                                    }
                                    break;
                            }
                            mTvStatus.setText("申请状态：" + state);

                            mBtnRealSubmit.setText("重新提交");

                            // Stays disabled until onActivityResult gets a successful pick while
                            // isReapply is set, so an unchanged record is not resubmitted.
                            mBtnRealSubmit.setEnabled(false);
                            if (isReapply) {
                                mTvHint.setText("证件照片【点击图片可重新选择】");
                            }
                        } else {
                            // No record for this user, so the record fields are hidden; isReapply
                            // stays false, so both images will be required.
                            mTvCreateTime.setVisibility(View.GONE);
                            mTvUpdateTime.setVisibility(View.GONE);
                            mTvStatus.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        mIvIdentityFront.setOnClickListener(this);
        mIvIdentityBack.setOnClickListener(this);
        mBtnRealSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_identity_front:
                getPermissions(true);
                break;
            case R.id.iv_identity_back:
                getPermissions(false);
                break;
            case R.id.btn_real_submit:
                // First-time submission needs both sides, and a reapply needs at least one.
                // Example: on reapply with only a new back image, mCardFront is null and
                // mCardReverse is set, so the second branch submits just the back.
                if (!isReapply && mCardFront != null && mCardReverse != null) {
                    submit();
                } else if (isReapply && (mCardFront != null || mCardReverse != null)) {
                    submit();
                } else {
                    // Otherwise explains what is missing: on reapply nothing was chosen, and on a
                    // first submission a missing front is reported before a missing back.
                    if (isReapply) {
                        Toast.makeText(mActivity, "请选择一张身份证面上传", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mCardFront == null) {
                            Toast.makeText(mActivity, "身份证正面不能为空", Toast.LENGTH_SHORT).show();
                        } else if (mCardReverse == null) {
                            Toast.makeText(mActivity, "身份证背面不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
        }

    }

    /**
     * Asks for the camera and both storage permissions together; RxPermissions emits true only
     * when all three are granted, and then the photo menu opens for the chosen side.
     */
    private void getPermissions(boolean isFront) {
        disposable = rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        showBottomDialog(isFront);
                    } else {// 用户拒绝弹出权限获取框
                        // On denial, builds a dialog whose positive action hides the keyboard and
                        // opens this app's system details settings page, so the user can grant the
                        // permissions by hand.
                        final SuperDialog superDialog = new SuperDialog(mActivity);
                        superDialog.title("权限设置").message("为了功能的正常使用，必须开启存储空间、相机权限，建议开启定位权限\n" +
                                "步骤：\n" +
                                "1.点击权限管理\n" +
                                "2.开启存储空间、相机权限等权限")
                                .posListener(alertDialog -> {
                                    KeyboardUtils.hideSoftInput(mActivity);
                                    // 根据包名跳转到系统设置页面
                                    Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);

                                    alertDialog.cancel();
                                })
                                .create();
                    }
                });
    }

    /**
     * Shows a bottom popup anchored on mLayoutRealFlag with two choices, camera or gallery, and
     * hides the menu's third and fourth buttons. Each choice dismisses the popup and launches a
     * single-image, compressed picker whose result comes back with the side's request code.
     */
    private void showBottomDialog(boolean isFront) {
        customView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_menu, null);
        Button bt_1 = (Button) customView.findViewById(R.id.bt_1);
        Button bt_2 = (Button) customView.findViewById(R.id.bt_2);
        customView.findViewById(R.id.bt_3).setVisibility(View.GONE);
        customView.findViewById(R.id.bt_4).setVisibility(View.GONE);
        bt_1.setText("拍照");
        bt_2.setText("打开图片");

        // 弹出选择要上传的方式, 初始化PopupWindow
        final PopupWindow popupWindow = ViewHelper.getInstance().initBottomPopupWindow(mActivity,
                        mLayoutRealFlag,
                        customView);

        // 188 marks the front and 189 the back; onActivityResult switches on these same values, so
        // the two places must match.
        final int requestCode = isFront ? 188 : 189;

        // 拍照
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求用户的选择
                popupWindow.dismiss();

                // Compression is enabled so the LocalMedia result carries the compressed path that
                // onActivityResult keeps for upload.
                PictureSelector.create(mActivity)
                        // 调起拍照
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)// 是否压缩图片
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                        .forResult(requestCode);
            }
        });
        // 选择本地图片
        bt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求用户的选择
                popupWindow.dismiss();

                // Same settings as the camera choice, but opens the gallery with its own camera
                // button hidden.
                PictureSelector.create(mActivity)
                        // 打开图片
                        .openGallery(PictureMimeType.ofImage())// 只选图片
                        .compress(true)// 是否压缩图片
                        .isCamera(false)// 是否显示拍照按钮
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                        .forResult(requestCode);//结果回调onActivityResult code
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick changes nothing and keeps any path chosen earlier.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 188: // 正面
                    // Exactly one image is expected, matching single selection mode; any other
                    // count keeps the old path and asks the user to pick again.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() == 1) {
                        LocalMedia media = selectList.get(0);

                        // The preview uses the original file, while the compressed path is kept
                        // for upload.
                        mIvIdentityFront.setImageURI(Uri.fromFile(new File(media.getPath())));

                        mCardFront = media.getCompressPath();
                    } else {
                        Toast.makeText(mActivity, "请重新选择一张正面身份证照片", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 189:// 反面
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() == 1) {
                        LocalMedia media = selectList.get(0);

                        mIvIdentityBack.setImageURI(Uri.fromFile(new File(media.getPath())));

                        mCardReverse = media.getCompressPath();
                    } else {
                        Toast.makeText(mActivity, "请重新选择一张反面身份证照片", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // On reapply, submit is enabled again once any pick returns OK; onClick still checks
            // which paths are set before sending.
            if (isReapply) {
                mBtnRealSubmit.setEnabled(true);
            }

        }

    }

    /**
     * After a 300 ms delay that ends early if the view is destroyed, restores the
     * test_identity_front or test_identity_back drawable for any side still without a chosen path,
     * but only in reapply mode.
     */
    private void resetPics() {

        RxUtils.timer(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (isReapply) {
                            if (mCardFront == null) {
                                mIvIdentityFront.setImageResource(R.drawable.test_identity_front);
                            }
                            if (mCardReverse == null) {
                                mIvIdentityBack.setImageResource(R.drawable.test_identity_back);
                            }
                        }
                    }
                });
    }

    /**
     * 提交用户实名认证审核
     */
    private void submit() {

        // Progress dialog shown for the whole upload and dismissed in both callbacks.
        ProgressDialog progressDialog = DialogHelper.getSingleton().createProgressDialog(mActivity, "上传中...");
        progressDialog.show();

        MultipartBody.Part multipartBodyPartFront = null;
        MultipartBody.Part multipartBodyPartReverse = null;
        // A side with no chosen path stays null; this happens only on reapply, because onClick
        // demands both sides otherwise.
        if (mCardFront != null) {
            multipartBodyPartFront = FileUploadUtils
                    .picToMultipartBodyPart("id_card_front", mCardFront);
        }
        if (mCardReverse != null) {
            multipartBodyPartReverse = FileUploadUtils
                    .picToMultipartBodyPart("id_card_reverse", mCardReverse);
        }

        // 进行网络请求
        Retrofit retrofit = RetrofitHelper.getSingleton()
                .getRetrofit();
        UserService userService = retrofit.create(UserService.class);
        // Both parts are sent with the API key and user id, each passed as built above, including
        // null.
        Call<Void> call = userService.postRealAuthentication(App.getOwnApiKey(),
                App.getCurrentUserId(),
                multipartBodyPartFront,
                multipartBodyPartReverse);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                progressDialog.dismiss();

                LogUtils.d("路径code:" + response.code());

                // Success or failure is judged from the HTTP status code through StatusUtils.
                ViewHelper.getInstance()
                        .toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ?
                                "实名认证已提交，我们会尽快为您认证" : "提交失败");

                call.cancel();

                // Leaves the page after any HTTP response, whether or not it succeeded.
                back();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // On a network or conversion failure the user stays on the page with the chosen
                // paths kept, so they can submit again.
                Logger.e(t.getMessage());

                progressDialog.dismiss();

                ViewHelper.getInstance()
                        .toastCenter(mActivity, "请求服务失败");

                call.cancel();
            }
        });
    }


    // 销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
