/*
 * Composes a post of text plus picked pictures and sends it to one of three endpoints, chosen by
 * the TARGET_STATUS_FLAG extra. initDatasAfterViews reads the extra once, turns any unknown value
 * into TIMELINE_FLAG, and sets the title and hint to match. The grid's add button opens the
 * gallery, and onActivityResult appends the returned media to mSelectMedias, the list the grid
 * shows. Tapping 发布 calls release, which rejects empty text, turns the media into file paths and
 * multipart parts, and shows a progress dialog. The activity finishes only when the server answers
 * with a success status.
 */
package com.calvono.qihuo.business.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.controllers.BaseActivity;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.pic.adapter.GridImageAdapter;
import com.calvono.qihuo.business.adapter.pic.util.FullyGridLayoutManager;
import com.calvono.qihuo.business.service.factory.FactoryService;
import com.calvono.qihuo.business.service.requirement.UserRequirementService;
import com.calvono.qihuo.business.service.timeline.user.UserTimeLineService;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Posts text with up to 9 pictures as a timeline entry, a requirement or a factory product, as the
 * extra TARGET_STATUS_FLAG says, and closes once the server accepts it.
 */
public class EditReqDeliveryTimeLineAct extends BaseActivity {
    /**
     * Key of the string extra that picks the target; its expected values are the three *_FLAG
     * constants below.
     */
    public static final String TARGET_STATUS_FLAG = "TARGET_STATUS_FLAG";
    public static final String TIMELINE_FLAG = "TIMELINE_FLAG";
    public static final String REQUIREMENT_FLAG = "REQUIREMENT_FLAG";
    public static final String FACTORY_PRODUCT_FLAG = "FACTORY_PRODUCT_FLAG";

    /**
     * Cap on pictures per post; each gallery visit asks only for what is left of it.
     */
    private static final int MAX_PICS = 9;

    /**
     * After initDatasAfterViews this is always one of the three flags, never null.
     */
    private String mTarget;
    private EmojiconEditText mEtContent;
    private GridImageAdapter mGridImageAdapter;
    /**
     * Pictures picked so far, in pick order; the grid adapter shows this same list, and the
     * preview and the upload both read it.
     */
    private List<LocalMedia> mSelectMedias = new ArrayList<>();
    /**
     * A new dialog is created for each release and dismissed in both callbacks.
     */
    private Dialog mProgressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.frag_edit_timeline_or_delivery;
    }

    @Override
    public void initDatasAfterViews() {
        mTarget = getIntent().getStringExtra(TARGET_STATUS_FLAG);
        mEtContent = (EmojiconEditText) findViewById(R.id.et_content);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (FACTORY_PRODUCT_FLAG.equals(mTarget)) {
            tvTitle.setText("发布放货");
            mEtContent.setHint("描述一下您要放的货");
        } else if (REQUIREMENT_FLAG.equals(mTarget)) {
            tvTitle.setText("发布找货");
            mEtContent.setHint("描述一下您要找的货");
        } else {
            // A null or unknown extra falls back to the timeline, so release always sees a known
            // target.
            mTarget = TIMELINE_FLAG;
            tvTitle.setText("发布动态");
            mEtContent.setHint("这一刻的想法...");
        }
        findViewById(R.id.iv_right_1).setVisibility(View.GONE);
        findViewById(R.id.iv_right_2).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_sum_hint)).setText("最多可选" + MAX_PICS + "张图片");
        ((TextView) findViewById(R.id.tv_release)).setText("发布");

        // Binds the emoji button to the content field, with ll_menu as the root view for the emoji
        // popup.
        new EmojIconActions(this, findViewById(R.id.ll_menu), mEtContent, (ImageView) findViewById(R.id.emoji_btn)).ShowEmojIcon();

        RecyclerView rvGird = (RecyclerView) findViewById(R.id.rv_gird);
        // Four columns, matching imageSpanCount(4) in the gallery; the grid never scrolls
        // vertically itself, so its parent does the scrolling.
        rvGird.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mGridImageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Asks only for the remaining room: with 3 already picked, at most 6 more.
                // onActivityResult adds the new picks to the earlier ones.
                PictureSelector.create(EditReqDeliveryTimeLineAct.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_PICS - mSelectMedias.size())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .compress(true)
                        .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        rvGird.setAdapter(mGridImageAdapter);
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tapped position is passed as the index into mSelectMedias, so the preview
                // pages through every selected picture.
                PictureSelector.create(EditReqDeliveryTimeLineAct.this).externalPicturePreview(position, mSelectMedias);
            }
        });
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias != null) {
                // Appends instead of replacing, because each gallery visit returns only the newly
                // picked pictures.
                mSelectMedias.addAll(medias);
                mGridImageAdapter.setList(mSelectMedias);
                mGridImageAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<String> picPaths() {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : mSelectMedias) {
            // Uses the compressed file when compression produced a path, and the original path
            // otherwise; the order follows mSelectMedias.
            paths.add(media.isCompressed() && media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
        }
        return paths;
    }

    private void release() {
        String text = mEtContent.getText().toString().trim();
        // Text that is only whitespace counts as empty after trim, so pictures alone cannot be
        // posted.
        if (text.isEmpty()) {
            ViewHelper.getInstance().toastCenter(this, "内容不能为空");
            return;
        }
        List<String> paths = picPaths();
        // The text is sent as a text/plain part of the multipart request.
        RequestBody content = RequestBody.create(MediaType.parse("text/plain"), text);
        Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
        Call<Void> call;
        if (FACTORY_PRODUCT_FLAG.equals(mTarget)) {
            // Factory products take pictures in named slots. The first path becomes first_image,
            // the second second_image, and the rest third_images[]. For example, 5 pictures give
            // one first, one second and 3 thirds, while no pictures send null for both slots and
            // an empty list.
            MultipartBody.Part first = paths.size() > 0 ? FileUploadUtils.picToMultipartBodyPart("first_image", paths.get(0)) : null;
            MultipartBody.Part second = paths.size() > 1 ? FileUploadUtils.picToMultipartBodyPart("second_image", paths.get(1)) : null;
            List<MultipartBody.Part> thirds = new ArrayList<>();
            for (int i = 2; i < paths.size(); i++) {
                thirds.add(FileUploadUtils.picToMultipartBodyPart("third_images[]", paths.get(i)));
            }
            // Posts under the user's store id rather than the user id, and passes null for the
            // four fields between content and the images.
            call = retrofit.create(FactoryService.class).postFactoryProductV2(App.getOwnApiKey(), App.getUserStoreId(),
                    content, null, null, null, null, first, second, thirds);
        } else if (REQUIREMENT_FLAG.equals(mTarget)) {
            // Requirements and timeline entries take every picture as one list of parts built from
            // the paths.
            call = retrofit.create(UserRequirementService.class).postRequirementV2(App.getOwnApiKey(), App.getCurrentUserId(),
                    content, FileUploadUtils.filesToMultipartBodyParts(paths), null, null);
        } else {
            call = retrofit.create(UserTimeLineService.class).postTimeLine(App.getOwnApiKey(), App.getCurrentUserId(),
                    content, null, null, null, FileUploadUtils.filesToMultipartBodyParts(paths), null, null);
        }

        // The dialog appears only after the call is built, so an empty-text rejection never shows
        // it.
        mProgressDialog = new CustomProgressDialog(this).setDefaultInfo("发布中...").create();
        mProgressDialog.show();
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                mProgressDialog.dismiss();
                // A non-success status also shows 发布失败, but the screen and its input stay open for
                // another try.
                boolean success = StatusUtils.isSuccess(response.code());
                ViewHelper.getInstance().toastCenter(EditReqDeliveryTimeLineAct.this, success ? "发布成功" : "发布失败");
                if (success) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Network or parse errors dismiss the dialog, tell the user and hand the error to
                // RetrofitHelper.handFail; the activity stays open.
                mProgressDialog.dismiss();
                ViewHelper.getInstance().toastCenter(EditReqDeliveryTimeLineAct.this, "发布失败");
                RetrofitHelper.handFail(call, t);
            }
        });
    }
}
