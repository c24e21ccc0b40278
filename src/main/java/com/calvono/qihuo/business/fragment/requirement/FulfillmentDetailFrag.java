/*
 * Shows one fulfillment's author, media and comment thread, and lets the user comment, reply,
 * delete comments and follow the author. The fulfillment arrives as a Parcelable argument from
 * getInstance and is read in onAttach, which sets fid, the id that every comment request sends.
 * initDatasAfterViews fills the header through initTopViews, builds the comment adapter over
 * mComments and calls refreshDatas to load page one. The same reload runs on pull-to-refresh, when
 * the fragment is shown again and after a successful post. Tapping a comment sets mToUserId, which
 * switches submitInfo from a plain comment to a reply, and resetEtContent clears it.
 */
package com.calvono.qihuo.business.fragment.requirement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.unionpay.sdk.ab;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.DetailCommentAdapter;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.service.requirement.UserRequirementService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.requirement.Fulfillment;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FulfillmentDetailFrag extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.iv_right_1) AppCompatImageView mIvRight1;
    @BindView(R.id.iv_right_2) AppCompatImageView mIvRight2;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.view_line_1) View mViewLine1;
    @BindView(R.id.srl_refresh_ful_detail)
    SwipeRefreshLayout mSrlRefreshFulDetail;
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    //---header views---
    @BindView(R.id.iv_pic) CircleImageView mIvPic;
    @BindView(R.id.tv_nick) VectorCompatTextView mTvNick;
    @BindView(R.id.tv_right_1) VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_right_2) VectorCompatTextView mTvRight2;
    @BindView(R.id.tv_right_3) VectorCompatTextView mTvRight3;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.tv_left_1) VectorCompatTextView mTvLeft1;
    @BindView(R.id.tv_attention) TextView mTvAttention;
    @BindView(R.id.nineGrid)
    NineGridView mNineGrid;
    @BindView(R.id.fl_video) FrameLayout mFlVideo;
    @BindView(R.id.iv_thumb) ImageView mIvThumb;
    @BindView(R.id.iv_play) ImageView mIvPlay;
    @BindView(R.id.tv_desc)
    EmojiconTextView mTvDesc;
    @BindView(R.id.ff_pic_or_video) FrameLayout mFfPicOrVideo;
    @BindView(R.id.tv_ful_comment_hint) TextView mTvFulCommentHint;
    //---bottom views---
    @BindView(R.id.emoji_btn)
    ImageView mEmojiBtn;
    @BindView(R.id.emojicon_edit_text)
    EmojiconEditText mEmojiconEditText;
    @BindView(R.id.submit_btn)
    RoundTextView mSubmitBtn;
    @BindView(R.id.ll_emoji) LinearLayout mLlEmoji;
    @BindView(R.id.sl_content)
    ScrollView mSlContent;
    @BindView(R.id.video_player)
    JCVideoPlayerStandard mVideoPlayer;
    private EmojIconActions emojIcon;
    /**
     * Page number sent with the comment request. refreshDatas and successful posts set it back to
     * 1, and a failed load-more steps it back by one.
     */
    private int mPage = 1;
    private static final String FULFILLMENT_FLAG = "FULFILLMENT_FLAG";
    private Fulfillment mFulfillment;

    private List<Comment> mComments;
    private DetailCommentAdapter mDetailCommentAdapter;
    /**
     * Id of the user a reply goes to. While null, the next submission is posted as a top-level
     * comment.
     */
    private Integer mToUserId;
    private int sum;

    /**
     * The fulfillment travels in the arguments Bundle, not a constructor parameter, so it survives
     * when the framework recreates the fragment from its saved arguments.
     */
    public static FulfillmentDetailFrag getInstance(Fulfillment fulfillment) {
        FulfillmentDetailFrag fragment = new FulfillmentDetailFrag();
        Bundle args = new Bundle();
        args.putParcelable(FULFILLMENT_FLAG, fulfillment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays 0 when no fulfillment was passed, and that 0 is then sent as the id in every request.
     */
    private int fid;
    @Override public void onAttach(final Context context) {
        super.onAttach(context);
        // getArguments() is expected to be non-null because getInstance always sets a Bundle.
        mFulfillment = getArguments().getParcelable(FULFILLMENT_FLAG);
        if (mFulfillment != null) {
            fid = mFulfillment.getId();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_fulfillment_detail;
    }

    @Override
    public boolean onBack() {
        // Returns the negation of JCVideoPlayerStandard.backPress(): true when the player did not
        // take the back press, false when it did.
        if(!JCVideoPlayerStandard.backPress()){
            return true;
        }
        return false;
    }


    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the first page of comments each time a hidden fragment is shown again, so the
        // list reflects changes made while it was hidden.
        if (!hidden) {
            refreshDatas();
        }
    }


    @Override public void onStop() {
        super.onStop();
        // Video playback is released on pause, stop and view destruction, so it does not keep
        // playing once the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void initDatasBeforeViews() {
        // The list must exist before initDatasAfterViews, because the adapter wraps this same
        // instance, and both the load callbacks and deletion change it in place.
        mComments = new ArrayList<>();
    }

    @Override protected void initDatasAfterViews() {
        initEmotionKeyboard();
        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefreshFulDetail);
        mEmojiconEditText.setHint("请输入...");
        // The follow button is hidden when the author is the signed-in user, so nobody can follow
        // themselves.
        mTvAttention.setVisibility(App.getCurrentUserId() == mFulfillment.getUser().getId()?View.GONE:View.VISIBLE);
        mTvTitle.setText("推荐详情");
        // Followed ids are matched as a substring, with a leading comma, of the string from
        // App.getFollowingIds() with a comma after it; user 12 gives ",12". Without the commas, 2
        // would match inside ",12" and 12 inside ",123".
        String followingKey = "," + mFulfillment.getUser().getId();
        if((App.getFollowingIds() + ",").contains(followingKey + ",")){
            ViewHelper.getInstance().ifAttention(true,mTvAttention);
        } else {
            ViewHelper.getInstance().ifAttention(false,mTvAttention);
        }
        initTopViews();

        mDetailCommentAdapter = new DetailCommentAdapter(R.layout.item_detail_comment,mComments);
        // Vertical scrolling is turned off so the comment list does not scroll on its own and
        // leaves scrolling to its container.
        mRvComment.setLayoutManager(new LinearLayoutManager(mActivity){
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        mRvComment.addItemDecoration(new DividerItemDecoration(mActivity,DividerItemDecoration.VERTICAL));
        mRvComment.setAdapter(mDetailCommentAdapter);
        // First load of the comments, run after the adapter is attached so the results have
        // somewhere to go.
        refreshDatas();
    }



    /**
     * Media source precedence: when a related product exists, its media is used even if it has
     * none, and the fulfillment's own media is ignored. Within the chosen source, images win over
     * video, and with neither both views are hidden. For example, a related product with no images
     * and a null video hides both views even if the fulfillment itself has images.
     */
    private void initTopViews() {
       if(mFulfillment != null){
           if (mFulfillment.getUser() != null) {
               if (mFulfillment.getUser().getProfile() != null) {
                   ImageLoaderHelper.getInstance().load(mActivity, mFulfillment.getUser().getProfile().getAvatar(), mIvPic);
                   mTvNick.setText(mFulfillment.getUser().getProfile().getDisplay_name());
               }
           }
           mTvTime.setText(mFulfillment.getCreated_at());
           if (mFulfillment.getRelated_product() != null) {
               if (mFulfillment.getRelated_product().getImages() != null&&mFulfillment.getRelated_product().getImages().size() > 0) {
                   mNineGrid.setVisibility(View.VISIBLE);
                   mFlVideo.setVisibility(View.GONE);
                   // Each bean becomes an ImageInfo, with the thumb shown in the grid and the
                   // source used for the enlarged preview.
                   ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                   for (ImageOrVideoBean item : mFulfillment.getRelated_product().getImages()) {
                       ImageInfo info = new ImageInfo();
                       info.setThumbnailUrl(item.getThumb());
                       info.setBigImageUrl(item.getSource());
                       imageInfo.add(info);
                   }
                   mNineGrid.setAdapter(new NineGridViewClickAdapter(mActivity, imageInfo));
               } else if (mFulfillment.getRelated_product().getVideo()!=null) {
                   mFlVideo.setVisibility(View.VISIBLE);
                   mNineGrid.setVisibility(View.GONE);
                   ImageOrVideoBean bean = mFulfillment.getRelated_product().getVideo();
                   // Only the thumbnail loads here; playback starts from the fl_video click in
                   // onClick, which picks the video from the same source.
                   ImageLoaderHelper.getInstance().load(ab.mContext,bean.getThumb(),mIvThumb);
               } else {
                   mNineGrid.setVisibility(View.GONE);
                   mFlVideo.setVisibility(View.GONE);
               }
           } else {
               if (mFulfillment.getImages() != null && mFulfillment.getImages().size() > 0) {
                   mNineGrid.setVisibility(View.VISIBLE);
                   mFlVideo.setVisibility(View.GONE);
                   ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                   for (ImageOrVideoBean item : mFulfillment.getImages()) {
                       ImageInfo info = new ImageInfo();
                       info.setThumbnailUrl(item.getThumb());
                       info.setBigImageUrl(item.getSource());
                       imageInfo.add(info);
                   }
                   mNineGrid.setAdapter(new NineGridViewClickAdapter(mActivity, imageInfo));
               }  else if (mFulfillment.getVideo()!=null) {
                   mFlVideo.setVisibility(View.VISIBLE);
                   mNineGrid.setVisibility(View.GONE);
                   ImageOrVideoBean bean = mFulfillment.getVideo();
                   ImageLoaderHelper.getInstance().load(ab.mContext,bean.getThumb(),mIvThumb);
               } else {
                   mNineGrid.setVisibility(View.GONE);
                   mFlVideo.setVisibility(View.GONE);
               }
           }

       }

    }


    /**
     * Fetches page mPage of comments for fid. isLoadMore tells the result handler whether to
     * append to the list or replace it.
     */
    public void requestFulfillmentComments(final boolean isLoadMore){
      RetrofitHelper.getSingleton().getRetrofit().create(UserRequirementService.class)
            .getFulfillmentComments(fid,mPage)
            .enqueue(new Callback<List<Comment>>(){
                @Override public void onResponse(Call<List<Comment>> call,
                        Response<List<Comment>> response) {
                    // The refresh spinner is stopped in both callbacks, so it never stays spinning
                    // after a request ends.
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshFulDetail);
                   Logger.e(response.code()+"=="+response.message());
                   // The status code, the adapter, the load-more flag, the shared list and the
                   // response body all go to LoadStatusUtil.loadFinish20, which applies the result
                   // to mComments and the adapter.
                   LoadStatusUtil.loadFinish20(response.code(),mDetailCommentAdapter,isLoadMore,mComments,response.body());

                }

                @Override public void onFailure(Call<List<Comment>> call, Throwable t) {
                    ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshFulDetail);
                    Logger.e(t.getMessage());
                    // Only a failed load-more rolls mPage back by one and marks the adapter's
                    // load-more as failed. A failed refresh leaves the list as it was.
                    if(isLoadMore) {
                        mPage--;
                        mDetailCommentAdapter.loadMoreFail();
                    }
                }
            });
    }



    /**
     * Starts the submit button grey, connects the emoji popup to the input, and wires the submit
     * click and the text watcher that recolors the button.
     */
    private void initEmotionKeyboard() {
        mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.light_grey));
        emojIcon = new EmojIconActions(mActivity, mSlContent, mEmojiconEditText, mEmojiBtn);
        emojIcon.ShowEmojIcon();
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The text is trimmed first, so input made only of whitespace is rejected like
                // empty input.
                if(mEmojiconEditText.getText().toString().trim().equals("")){
                    ViewHelper.getInstance().toastCenter(mActivity,"内容不能为空");
                } else {
                    submitInfo();
                }
                Logger.e(""+mEmojiconEditText.getText().toString());
                // Clearing here is safe for the post because submitInfo has already read the text
                // synchronously. The field is also cleared when the input was rejected.
                mEmojiconEditText.setText("");
            }
        });
        mEmojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled and turned green only while the trimmed text is non-empty.
                // Otherwise it is disabled and grey.
                if(mEmojiconEditText.getText().toString().trim().length() > 0){
                    mSubmitBtn.setEnabled(true);
                    mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.green));
                } else {
                    mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.light_grey));
                    mSubmitBtn.setEnabled(false);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitInfo() {
        KeyboardUtils.hideSoftInput(mActivity);
        // The trimmed text is what gets posted; the untrimmed content is only logged.
        String comment = mEmojiconEditText.getText().toString().trim();
        UserRequirementService service = RetrofitHelper.getSingleton().getNoUpload().create(UserRequirementService.class);
        String content = mEmojiconEditText.getText().toString();
        Logger.e("" + content);
      // A null reply target posts a plain comment; otherwise the overload with mToUserId posts a
      // reply to that user.
      if (mToUserId == null){
        service.postFulfillmentComment(App.getOwnApiKey(),fid,comment)
                .enqueue(new Callback<Void>() {
                @Override public void onResponse(Call<Void> call, Response<Void> response) {
                    Logger.e(response.code()+"=="+response.message());
                    ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code())?
                            "评论发送成功" : "评论发送失败");
                    if(StatusUtils.isSuccess(response.code())) {
                        mEmojiconEditText.setText("");
                        // After a successful post, the list goes back to page 1 and reloads as a
                        // replacement, so the new comment shows up.
                        mPage = 1;
                        requestFulfillmentComments(false);
                    }
                }

                @Override public void onFailure(Call<Void> call, Throwable t) {
                    Logger.e(t.getMessage());
                    ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
                }
            });

    } else {
        service.postFulfillmentComment(App.getOwnApiKey(),fid,comment,mToUserId)
                .enqueue(new Callback<Void>() {
                    @Override public void onResponse(Call<Void> call, Response<Void> response) {
                        Logger.e(response.code()+"=="+response.message());
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code())?
                                "回复发送成功" : "回复发送失败");
                        if(StatusUtils.isSuccess(response.code())) {
                            // resetEtContent also clears mToUserId, so the next submission is a
                            // top-level comment unless another comment is tapped.
                            resetEtContent();
                            mPage = 1;
                            requestFulfillmentComments(false);
                        }
                    }

                    @Override public void onFailure(Call<Void> call, Throwable t) {
                        Logger.e(t.getMessage());
                        ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
                        // A failed reply still drops the reply target and restores the default
                        // hint.
                        resetEtContent();
                    }
                });
    }

}

    /**
     * Returns the input to top-level comment mode: no reply target, empty text and the default
     * hint.
     */
    private void resetEtContent() {
        mToUserId = null;
        mEmojiconEditText.setText("");
        mEmojiconEditText.setHint("请输入...");
    }

    @Override
    protected void initListeners() {
        // Relies on mDetailCommentAdapter already having been created in initDatasAfterViews.
        mIvPic.setOnClickListener(this);
        mTvNick.setOnClickListener(this);
        mSrlRefreshFulDetail.setOnRefreshListener(new MyRefreshListener());
        mTvAttention.setOnClickListener(this);
        mDetailCommentAdapter.setOnItemClickListener(new MyItemClickListener());
        mDetailCommentAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
        mFlVideo.setOnClickListener(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Opens the author's home page, with a flag telling whether the author is the
            // signed-in user. The current fragment is passed so FragHelper can switch back to it.
            case R.id.iv_pic:
            case R.id.tv_title:
                if(mFulfillment !=null){
                    FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,this,
                            UserHomeFrag.getInstance(App.getCurrentUserId() == mFulfillment.getUser().getId() ,mFulfillment.getUser().getId())
                            ,true);
                }
                break;
            case R.id.tv_attention:
               if(mFulfillment != null){
                    // The same comma-delimited match used in initDatasAfterViews picks unAttention
                    // for a followed author and attentionV2 otherwise. The button and key are
                    // handed on with the user id.
                    String followingKey = "," + mFulfillment.getUser().getId();
                    if((App.getFollowingIds() + ",").contains(followingKey + ",")){
                        unAttention(mFulfillment.getUser().getId(),mTvAttention,followingKey);
                    } else {
                        attentionV2(mFulfillment.getUser().getId(),mFulfillment.getUser().getProfile().getDisplay_name(),
                                mTvAttention,followingKey);
                    }
                }
                break;
            case R.id.fl_video:
                if (mFulfillment != null) {
                    // Follows the precedence of initTopViews: the related product's video when a
                    // product exists, otherwise the fulfillment's own. fl_video is only made
                    // visible when the chosen source has a video.
                    JCVideoPlayerStandard.startFullscreen(mActivity,
                            JCVideoPlayerStandard.class,
                            mFulfillment.getRelated_product() != null
                                    ? mFulfillment.getRelated_product().getVideo().getSource()
                                    : mFulfillment.getVideo().getSource(),
                            "我是标题，你看不见我，哈哈哈");
                }
                break;
        }
    }

    /**
     * Shows the emoji row, focuses the input and raises the soft keyboard so the user can type a
     * reply right away.
     */
    private void showEmoji() {
        mLlEmoji.setVisibility(View.VISIBLE);
        KeyboardUtils.toggleSoftInput();
        mEmojiconEditText.requestFocus();
        mEmojiconEditText.setFocusable(true);
        KeyboardUtils.showSoftInput(mEmojiconEditText);
        mEmojiconEditText.setHint("请输入...");
    }

    /**
     * Starts the refresh spinner and reloads from page 1 as a replacement rather than an append.
     */
    private void refreshDatas() {
        ViewHelper.getInstance().autoRefresh(mSrlRefreshFulDetail);
        mPage =1;
        requestFulfillmentComments(false);
    }

    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override public void onRefresh() {
            refreshDatas();
        }
    }

   /**
    * Tapping a comment opens the input. For someone else's comment it makes that author the reply
    * target and shows their display name in the hint, when they have a profile.
    */
   private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener{

       @Override public void onItemClick(final BaseQuickAdapter adapter, final View view,
               final int position) {
           showEmoji();
           Comment comment = mComments.get(position);
           // For the user's own comment only the hint is reset to the default; mToUserId is not
           // touched here.
           if(comment.getUser().getId() != App.getCurrentUserId()){
               mToUserId = comment.getUser().getId();
               if (comment.getUser().getProfile() != null) {
                   String displayName = comment.getUser().getProfile().getDisplay_name();
                   mEmojiconEditText.setHint("回复：" + displayName);
               }
           } else {
               mEmojiconEditText.setHint("请输入...");
           }
       }
   }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener{

        @Override public void onItemChildClick(final BaseQuickAdapter adapter, final View view,
                final int position) {
            Comment comment = mComments.get(position);
            // Guards against a null entry in the list before any child-view action runs.
            if(comment == null) return;
            switch (view.getId()){
                case R.id.tv_delete:
                    deleteFulComment(comment,position);
                    break;
            }
        }
    }



    /**
     * Deletes the comment on the server. On success it removes the entry at the position captured
     * when the delete was tapped and redraws the list, without reloading from the server.
     */
    private void deleteFulComment(final Comment comment, final int position) {
        RetrofitHelper.getSingleton().getRetrofit().create(UserRequirementService.class)
                .deleteFulfillmentComment(App.getOwnApiKey(),fid,comment.getId())
                .enqueue(new Callback<Void>(){
                @Override public void onResponse(Call<Void> call, Response<Void> response) {
                    ViewHelper.getInstance().toastCenter(mActivity,StatusUtils.isSuccess(response.code())?
                            "删除成功" :"删除失败");
                    if(StatusUtils.isSuccess(response.code())) {
                        mComments.remove(position);
                        mDetailCommentAdapter.notifyDataSetChanged();
                    }
                }

                @Override public void onFailure(Call<Void> call, Throwable t) {
                    RetrofitHelper.handFailWithInfo(call, t);
                }
            });
    }

}
