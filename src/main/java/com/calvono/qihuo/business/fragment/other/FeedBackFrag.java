/*
 * Collects feedback text with up to nine pictures and posts it. initDatasAfterViews sets up the
 * emoji panel, the title and hint texts, and a four-column picture grid. The grid's add tile opens
 * the gallery picker and its items open a preview. The picker result arrives in onActivityResult,
 * which replaces mSelectMedias and refreshes the grid. The submit button runs release, which
 * rejects empty text, turns the compressed paths of the current selection into multipart parts,
 * shows a progress dialog and posts through FeedBackController, then leaves the screen on a
 * success code.
 */
package com.calvono.qihuo.business.fragment.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.pic.adapter.GridImageAdapter;
import com.calvono.qihuo.business.adapter.pic.util.FullyGridLayoutManager;
import com.calvono.qihuo.business.controller.FeedBackController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

@VisibleForTesting
public class FeedBackFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Starts empty and is replaced as a whole by each picker result; both the preview and release
     * read it.
     */
    private List<LocalMedia> mSelectMedias = new ArrayList<>();
    /**
     * Selection limit for the picker, set to 9 each time the gallery opens.
     */
    private int mSelectMax;
    private GridImageAdapter mGridImageAdapter;

    /**
     * Created anew by each release call and hidden in the post callback.
     */
    private Dialog mProgressDialog;
    private List<String> mPicPaths;


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_content)
    EmojiconEditText mEtContent;
    @BindView(R.id.rv_gird)
    RecyclerView mRvGird;
    @BindView(R.id.tv_release)
    AppCompatButton mBtRelease;
    @BindView(R.id.ll_menu)
    LinearLayout mLl;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView mTvRight3;
    @BindView(R.id.emoji_btn)
    ImageView mEmojiBtn;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.tv_sum_hint)
    TextView mTvSumHint;

    /**
     * The grid adapter calls this from its add tile to open the gallery.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            initShowImgs();
        }
    };
    private EmojIconActions emojIcon;


    public static FeedBackFrag getInstance() {
        FeedBackFrag releaseWarehouseGoodFrag = new FeedBackFrag();
        Bundle bundle = new Bundle();
        releaseWarehouseGoodFrag.setArguments(bundle);
        return releaseWarehouseGoodFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_edit_timeline_or_delivery;
    }

    @Override
    protected void initDatasBeforeViews() {
        // This runs before the views exist; release clears and refills the list, so it must not be
        // null.
        mPicPaths = new ArrayList<>();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initDatasAfterViews() {
        initEmoji();
        mTvTitle.setText("意见反馈");
        mEtContent.setHint("请填写您的反馈意见，您的意见是我们进步的动力。字数不能小于6个字哦~");
        mBtRelease.setText("提交");
        mTvSumHint.setVisibility(View.VISIBLE);

        // Four vertical columns, matching the imageSpanCount(4) used in the gallery.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        mRvGird.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(mActivity, onAddPicClickListener);
        mRvGird.setAdapter(mGridImageAdapter);
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes mSelectMedias, the same list the adapter is given after
                // each picker result.
                PictureSelector.create(mActivity).externalPicturePreview(position, mSelectMedias);
            }
        });

    }

    @Override
    protected void initListeners() {
        // Only the submit button gets a listener; onClick dispatches on its id.
        mBtRelease.setOnClickListener(this);
    }

    private void initEmoji() {
        // The emoji helper works with the ll_menu layout, the content box and the emoji button.
        emojIcon = new EmojIconActions(mActivity, mLl, mEtContent, mEmojiBtn);
        emojIcon.ShowEmojIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release:
                release();
                break;
        }
    }

    private void initShowImgs() {
        // Opens with the current selection checked, so the result holds all picks, up to 9.
        mSelectMax = 9;
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(mSelectMax)
                .selectionMedia(mSelectMedias)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .hideCropControl(true)
                .compress(true)
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the old selection and the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    mSelectMedias = PictureSelector.obtainMultipleResult(data);
                    // If the result is null, the grid keeps its previous list, but mSelectMedias
                    // is now null, so release sends no pictures.
                    if (mSelectMedias != null) {
                        mGridImageAdapter.setList(mSelectMedias);
                        mGridImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void release() {
        String text = mEtContent.getText().toString();
        // Only the empty string is rejected; text made only of spaces passes.
        if (text.isEmpty()) {
            ViewHelper.getInstance().toastCenter(mActivity, "意见不能为空");
        } else {
            // Stays null when mSelectMedias is null, so the feedback is posted without pictures.
            List<MultipartBody.Part> multipartBodyParts = null;

            if (mSelectMedias != null) {
                // rebuild from the current selection so a retry doesn't upload pictures twice
                mPicPaths.clear();
                for (int i = 0; i < mSelectMedias.size(); i++) {
                    mPicPaths.add(mSelectMedias.get(i).getCompressPath());
                }
                // One compressed path per pick, in selection order; for example, two picks give
                // two paths, and with no picks the list is empty.
                multipartBodyParts = FileUploadUtils.filesToMultipartBodyParts(mPicPaths);
            }

            mProgressDialog = new CustomProgressDialog(mActivity).setDefaultInfo("处理中...").create();
            mProgressDialog.show();

            FeedBackController.getInstance().postFeedBack(text, multipartBodyParts, new CallBackNoReturnWithCode() {
                @Override
                public void callBack(int code) {
                    // The dialog is hidden whatever the code; only when StatusUtils.isSuccess is
                    // true does back() leave the screen, so after a failure the text and pictures
                    // stay for a retry.
                    mProgressDialog.hide();
                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "发送成功" : "发送失败");
                    if (StatusUtils.isSuccess(code)) {
                        back();
                    }
                }
            });
        }
    }
}
