/*
 * Shows one goods-sourcing request (找货) with its owner, text, images or video, recommendations and
 * a paged comment thread, and lets the viewer follow the owner, recommend, like, reply and delete.
 * Two Retrofit calls feed the screen: requestRequirement fills mRequirement and the recommendation
 * list, and requestReqComments fills mComments one page at a time, tracked by mPage. Both run once
 * when the views are first set up, and again on pull-to-refresh or when the fragment is shown
 * after being hidden. The comment box works in two modes, chosen by mToUserId: when it is null a
 * send posts a plain comment, and when it is set the send is a reply to that user.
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
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.DetailCommentAdapter;
import com.calvono.qihuo.business.adapter.FulfillmentAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.home.ContainerFrag;
import com.calvono.qihuo.business.service.requirement.PublicRequirementService;
import com.calvono.qihuo.business.service.requirement.UserRequirementService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.NoNullUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.requirement.Fulfillment;
import com.calvono.qihuo.dto.requirement.RequirementDetail;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.timeline.Comment;
import com.calvono.qihuo.dto.timeline.Like;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.IntegralManagerHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for a single request, identified by the id in its arguments; it is the click listener
 * for the header views that initListeners registers.
 */
public class RequirementDetailFrag extends BaseFragment implements View.OnClickListener {

	private static final String REQUIREMENT_ID_FLAG = "REQUIREMENT_ID_FLAG"; // 找货id
	/**
	 * Argument key for the recommendation count that is shown in the comment hint before any data
	 * loads.
	 */
	private static final String SUM = "SUM";
	/**
	 * Id of the request, used in every request and comment call; it stays 0 if no nonzero id was
	 * passed.
	 */
	private int rid;
	@BindView(R.id.srl_refresh_requirement_detail)
	SwipeRefreshLayout mSrlRefreshRequirementDetail;

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.iv_pic)
	CircleImageView mIvPic;
	@BindView(R.id.iv_right_1)
	AppCompatImageView mIvRight1;
	@BindView(R.id.tv_right_1)
	TextView mTvRight1;
	@BindView(R.id.iv_right_2)
	AppCompatImageView mIvRight2;
	@BindView(R.id.tv_right_2)
	TextView mTvRight2;
	@BindView(R.id.tv_right_3)
	VectorCompatTextView mTvRight3;
	@BindView(R.id.view_line_1)
	View mViewLine1;
	@BindView(R.id.tv_recommend)
	RoundTextView mTvRecommend;
	@BindView(R.id.nineGrid)
	NineGridView mNineGrid;
	@BindView(R.id.tv_desc)
	TextView mTvDesc;
	@BindView(R.id.rv_recommend)
	RecyclerView mRvRecommend;

	@BindView(R.id.rv_comments)
	RecyclerView mRvComments;
	@BindView(R.id.tv_watch_recommends)
	TextView mTvComment;

	@BindView(R.id.tv_comment_hint)
	TextView mTvCommentHint;
	@BindView(R.id.tv_comment_sum)
	TextView mTvCommentSum;

	@BindView(R.id.submit_btn)
	RoundTextView mSubmitBtn;
	@BindView(R.id.emoji_btn)
	ImageView mEmojiBtn;
	@BindView(R.id.ll_emoji)
	LinearLayout mLlEmoji;
	@BindView(R.id.ll)
	LinearLayout mLl;

	@BindView(R.id.iv_play)
	ImageView mIvPlay;
	@BindView(R.id.iv_thumb)
	ImageView mIvThumb;
	@BindView(R.id.ff_pic_or_video)
	FrameLayout mFfPicOrVideo;

	@BindView(R.id.fl_video)
	FrameLayout mFlVideo;
	/**
	 * Recommendation count from the arguments; it is 0 when the one-argument factory was used.
	 */
	private int sum;
	@BindView(R.id.tv_nick)
	VectorCompatTextView mTvNick;
	@BindView(R.id.tv_attention)
	TextView mTvAttention;

	@BindView(R.id.tv_time)
	TextView mTvTime;

	/**
	 * Last request detail that loaded successfully; click handlers check it for null because it is
	 * empty until the first response arrives.
	 */
	private RequirementDetail mRequirement;
	/**
	 * Comment page to ask for next, starting at 1; load-more raises it before its request and
	 * lowers it again if that request fails.
	 */
	private int mPage = 1;
	/**
	 * Backing list of mFulfillmentAdapter; it is cleared and refilled in place so the adapter
	 * keeps the same list object.
	 */
	private List<Fulfillment> mFulfillments;
	private FulfillmentAdapter mFulfillmentAdapter;
	private DetailCommentAdapter mDetailCommentAdapter;
	private EmojIconActions emojIcon;
	@BindView(R.id.sl_content)
	ScrollView mSlContent;
	/**
	 * Backing list of mDetailCommentAdapter; LoadStatusUtil fills it and deleteReqComment removes
	 * entries by position.
	 */
	private List<Comment> mComments;

	@BindView(R.id.emojicon_edit_text)
	EmojiconEditText mEmojiconEditText;
	/**
	 * Reply target; null means the next send is a plain comment, otherwise the send becomes a
	 * reply to this user id.
	 */
	private Integer mToUserId;
	/**
	 * Delayed navigation scheduled in onBack; it is cancelled in onDestroyView so it cannot fire
	 * after the views are gone.
	 */
	private Disposable disposable;
	@BindView(R.id.video_player) JCVideoPlayerStandard mVideoPlayer;

	/**
	 * Builds the fragment without a count, so sum reads 0 and the hint shows "(0)" until changed.
	 */
	public static RequirementDetailFrag getInstance(int requirementId) {
		RequirementDetailFrag requirementDetailFrag = new RequirementDetailFrag();
		Bundle bundle = new Bundle();

		bundle.putInt(REQUIREMENT_ID_FLAG, requirementId);
		requirementDetailFrag.setArguments(bundle);
		return requirementDetailFrag;
	}

	/**
	 * Same as the one-argument factory, but also stores the recommendation count used by the
	 * comment hint.
	 */
	public static RequirementDetailFrag getInstance(int requirementId, int sum) {
		RequirementDetailFrag requirementDetailFrag = new RequirementDetailFrag();
		Bundle bundle = new Bundle();

		bundle.putInt(REQUIREMENT_ID_FLAG, requirementId);
		bundle.putInt(SUM, sum);
		requirementDetailFrag.setArguments(bundle);
		return requirementDetailFrag;
	}

	/**
	 * Reads the arguments before the views exist; Bundle.getInt returns 0 for a missing key, which
	 * is why 0 is treated as "no id".
	 */
	@Override public void onAttach(Context context) {
		super.onAttach(context);
		if (getArguments() != null) {
			if (getArguments().getInt(REQUIREMENT_ID_FLAG) != 0) {
				rid = getArguments().getInt(REQUIREMENT_ID_FLAG);
			}
		}
		// When SUM is absent this gives 0, matching the one-argument factory.
		sum = getArguments().getInt(SUM);
	}

	/**
	 * Back handling: a video player that takes the back press wins first; otherwise a screen
	 * opened from a notification may send the user home instead of closing normally.
	 */
	@Override public boolean onBack() {

		// Returns false when the full-screen player consumed the press, so only the video closes.
		if (JCVideoPlayerStandard.backPress()) {
			return false;
		}
		// The flag is cleared before the check, so the notification path runs at most once per
		// arrival.
		if (App.isFromNotification) {
			App.isFromNotification = false;
			if (App.isFinish()) {
				ViewHelper.getInstance().toastLongCenter(App.getContext(), "资源加载中，请稍等片刻");
				mLl.setVisibility(View.GONE);
				// Hides the input bar, then after one second starts ContainerFrag in
				// R.id.act_home; the toast covers the wait.
				disposable = RxUtils.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
					@Override public void accept(Long aLong) throws Exception {
						FragmentStackManager.getInstance(getActivity()).startFragment(R.id.act_home,ContainerFrag.getInstance());

					}
				});

				return false;
			}
		}
		return true;
	}

	/**
	 * Showing the fragment again after it was hidden reloads both the request and the first
	 * comment page.
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {

			refreshDatas();
		}
	}

	/**
	 * Reloads everything: it shows the spinner, fetches the request, and resets paging so the
	 * comments are replaced rather than appended.
	 */
	private void refreshDatas() {
		ViewHelper.getInstance().autoRefresh(mSrlRefreshRequirementDetail);
		requestRequirement();
		// Must be set before requestReqComments; with isLoadMore false the page-1 result replaces
		// the list.
		mPage = 1;
		requestReqComments(false);
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Logger.e("setUserVisibleHint");
		}
	}

	@Override protected int getLayoutId() {
		return R.layout.frag_requirement_detail;
	}

	/**
	 * Depends on mFulfillmentAdapter and mDetailCommentAdapter, which are only created in
	 * initDatasAfterViews, so that setup has to have run first.
	 */
	@Override protected void initListeners() {
		mSrlRefreshRequirementDetail.setOnRefreshListener(new MyRefreshListener());
		mIvPic.setOnClickListener(this);
		mTvRight1.setOnClickListener(this);
		mTvRecommend.setOnClickListener(this);
		mTvNick.setOnClickListener(this);
		mTvAttention.setOnClickListener(this);
		mFlVideo.setOnClickListener(this);
		mFulfillmentAdapter.setOnItemClickListener(new MyOnItemFulClickListener());
		mFulfillmentAdapter.setOnItemChildClickListener(new MyOnChildItemFulClickListener());
		mDetailCommentAdapter.setOnItemClickListener(new MyOnReqCommentItemClickListener());
		mDetailCommentAdapter.setOnItemChildClickListener(new MyOnReqCommentItemChildClickListener());
		// Load-more is tied to mRvComments; each trigger goes through
		// MyOnReqCommentLoadMoreListener, which advances mPage.
		mDetailCommentAdapter.setOnLoadMoreListener(new MyOnReqCommentLoadMoreListener(), mRvComments);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		JCVideoPlayerStandard.releaseAllVideos();
		// Stops the pending one-second navigation from onBack, if one was started.
		RxUtils.cancelAll(disposable);
	}

	/**
	 * Video playback is released on pause, stop and view destruction, so no player keeps running
	 * after the screen leaves the foreground.
	 */
	@Override public void onStop() {
		super.onStop();
		JCVideoPlayerStandard.releaseAllVideos();
	}

	@Override public void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}

	/**
	 * The lists are created before the views so the adapters built later can wrap them directly.
	 */
	@Override protected void initDatasBeforeViews() {

		mFulfillments = new ArrayList<>();

		mComments = new ArrayList<>();
	}

	/**
	 * Sets up the comment box, title, refresh spinner and both lists, then fires the first request
	 * and comment loads.
	 */
	@Override protected void initDatasAfterViews() {
		initEmotionKeyboard();

		mTvTitle.setText("找货详情");
		mEmojiconEditText.setHint("请输入...");

		ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefreshRequirementDetail);
		// Uses the count from the arguments; nothing later in this class changes the text.
		mTvCommentHint.setText("推荐人数 (" + sum + ")");

		// The adapter receives this fragment as well as the shared mFulfillments list.
		mFulfillmentAdapter = new FulfillmentAdapter(this, R.layout.item_fulfillment, mFulfillments);

		// The spinner shows at once; requestRequirement stops it in both its success and failure
		// callbacks.
		ViewHelper.getInstance().autoRefresh(mSrlRefreshRequirementDetail);
		requestRequirement();

		// Both lists report that they cannot scroll vertically, so they do not scroll on their own
		// and only the surrounding mSlContent ScrollView moves.
		mRvRecommend.setLayoutManager(new LinearLayoutManager(mActivity) {
			@Override public boolean canScrollVertically() {
				return false;
			}
		});
		mRvRecommend.setAdapter(mFulfillmentAdapter);
		mDetailCommentAdapter = new DetailCommentAdapter(R.layout.item_detail_comment, mComments);
		mRvComments.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
			@Override public boolean canScrollVertically() {
				return false;
			}
		});
		// Draws a vertical divider between comment rows.
		mRvComments.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));
		mRvComments.setAdapter(mDetailCommentAdapter);

		// First comment load; mPage is still 1 here and isLoadMore is false.
		requestReqComments(false);
	}

	/**
	 * Wires the emoji panel to the edit text, and keeps the send button grey and disabled while
	 * the trimmed text is empty.
	 */
	private void initEmotionKeyboard() {
		// Starts grey because the box is empty at first; the text watcher then keeps the color in
		// step with the content.
		mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.light_grey));

		emojIcon = new EmojIconActions(mActivity, mSlContent, mEmojiconEditText, mEmojiBtn);
		emojIcon.ShowEmojIcon();

		// The text is cleared after every press, including an empty one; submitInfo reads the
		// content before this happens, so clearing does not change what is sent.
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				// Whitespace-only input counts as empty, for example "   " trims to "" and only
				// shows the toast.
				if (mEmojiconEditText.getText().toString().trim().equals("")) {
					ViewHelper.getInstance().toastCenter(mActivity, "内容不能为空");

				} else {

					submitInfo();
				}
				Logger.e("" + mEmojiconEditText.getText().toString());
				mEmojiconEditText.setText("");
			}
		});
		mEmojiconEditText.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Example: typing "a" turns the button green and enables it; deleting it again makes
			// it grey and disables it.
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mEmojiconEditText.getText().toString().trim().length() > 0) {
					mSubmitBtn.setEnabled(true);
					mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green));
				} else {
					mSubmitBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.light_grey));
					mSubmitBtn.setEnabled(false);
				}
			}

			@Override public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Hides the keyboard and posts the trimmed text, either as a comment or as a reply, depending
	 * on whether mToUserId is set.
	 */
	private void submitInfo() {

		KeyboardUtils.hideSoftInput(mActivity);
		// Read at once, before the click handler clears the box.
		String content = mEmojiconEditText.getText().toString().trim();

		UserRequirementService userRequirementService =
			RetrofitHelper.getSingleton().getNoUpload().create(UserRequirementService.class);
		Editable editable = mEmojiconEditText.getText();
		Logger.e("" + mEmojiconEditText.getText().toString());
		// A null target gives the plain comment call, whose success clears the box and reloads
		// page 1.
		if (mToUserId == null) {

			userRequirementService.postRequirementComment(App.getOwnApiKey(), rid, content)
				.enqueue(new Callback<Void>() {
					@Override public void onResponse(Call<Void> call, Response<Void> response) {
						Logger.e(response.code() + "==" + response.message());
						ViewHelper.getInstance()
							.toastCenter(mActivity, StatusUtils.isSuccess(response.code())
							                        ? "评论发送成功" : "评论发送失败");
						if (StatusUtils.isSuccess(response.code())) {

							mEmojiconEditText.setText("");
							mPage = 1;
							requestReqComments(false);
						}
					}

					@Override public void onFailure(Call<Void> call, Throwable e) {
						Logger.e(e.getMessage());
						ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
					}
				});
		} else {

			// The reply call also carries mToUserId; the target is reset after the reply succeeds
			// or fails, but not after an HTTP error code.
			userRequirementService.postRequirementComment(App.getOwnApiKey(), rid, content, mToUserId)
				.enqueue(new Callback<Void>() {
					@Override public void onResponse(Call<Void> call, Response<Void> response) {
						Logger.e(response.code() + "==" + response.message());
						ViewHelper.getInstance()
							.toastCenter(mActivity, StatusUtils.isSuccess(response.code())
							                        ? "回复发送成功" : "回复发送失败");
						if (StatusUtils.isSuccess(response.code())) {

							// Clears the target and the hint so the next send defaults to a plain
							// comment.
							resetEtContent();
							mPage = 1;
							requestReqComments(false);
						}
					}

					@Override public void onFailure(Call<Void> call, Throwable e) {
						Logger.e(e.getMessage());
						// Failure also drops the reply target, so a retry goes out as a plain
						// comment unless the user taps a comment again.
						resetEtContent();
						ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
					}
				});
		}
	}

	/**
	 * Puts the input back into plain-comment mode: no target, the default hint, and empty text.
	 */
	private void resetEtContent() {

		mToUserId = null;
		mEmojiconEditText.setHint("请输入...");
		mEmojiconEditText.setText("");
	}

	/**
	 * Fetches page mPage of this request's comments and hands the result to LoadStatusUtil,
	 * together with whether it was a load-more.
	 */
	private void requestReqComments(final boolean isLoadMore) {
		RetrofitHelper.getSingleton()
			.getRetrofit()
			.create(UserRequirementService.class)
			.getRequirementComments(rid, mPage)
			.enqueue(new Callback<List<Comment>>() {

				@Override public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
					// Page size 10 is passed to LoadStatusUtil.loadFinishV2 along with the
					// response code, the list and the body.
					int pageSize = 10;
					LoadStatusUtil.loadFinishV2(response.code(), mDetailCommentAdapter, isLoadMore, mComments,
					                            response.body(), pageSize);
				}

				@Override public void onFailure(Call<List<Comment>> call, Throwable e) {

					Logger.e(e.getMessage());

					// Only a failed load-more undoes its page step; for example, a failed page 3
					// drops mPage back to 2, so the next load-more asks for 3 again.
					if (isLoadMore) {
						mPage--;
						mDetailCommentAdapter.loadMoreFail();
					}
				}
			});
	}

	/**
	 * Copies mRequirement into the header views; it does nothing until the data is loaded and
	 * NoNullUtils.isNoNull accepts the listed views.
	 */
	private void initRequirement() {

		// Returns early when NoNullUtils.isNoNull rejects the listed views or when no request data
		// has loaded yet.
		if (!NoNullUtils.isNoNull(mTvDesc, mTvNick, mIvPic, mTvTime, mNineGrid, mFlVideo, mIvThumb)
			|| mRequirement == null) {
			return;
		}
		mTvDesc.setText(mRequirement.getContent());
		// The avatar and nickname are set only when a user object is present.
		if (mRequirement.getUser() != null) {
			ImageLoaderHelper.getInstance()
				.load(mActivity, mRequirement.getUser().getProfile().getAvatar(), mIvPic);
			mTvNick.setText(mRequirement.getUser().getProfile().getDisplay_name());
		}
		mTvTime.setText(mRequirement.getCreated_at());

		// Images take priority: a non-empty image list fills the nine-grid, and the video branch
		// is reached only when there are no images.
		if (mRequirement.getImages() != null && mRequirement.getImages().size() > 0) {

			mNineGrid.setVisibility(View.VISIBLE);

			ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
			for (ImageOrVideoBean imageOrVideoBean : mRequirement.getImages()) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setThumbnailUrl(imageOrVideoBean.getThumb());
				imageInfo.setBigImageUrl(imageOrVideoBean.getSource());
				imageInfoList.add(imageInfo);
			}
			mNineGrid.setAdapter(new NineGridViewClickAdapter(mActivity, imageInfoList));
		} else if (mRequirement.getVideo() != null) {

			// The video branch shows only the thumbnail; playback starts from the fl_video click
			// in onClick.
			mFlVideo.setVisibility(View.VISIBLE);
			mNineGrid.setVisibility(View.GONE);

			ImageOrVideoBean video = mRequirement.getVideo();
			ImageLoaderHelper.getInstance().load(mActivity,video.getThumb(),mIvThumb);

		} else {
			// With neither images nor video, the whole media frame is hidden.
			mFfPicOrVideo.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the request detail, which drives the owner's level, follow state, header content and
	 * recommendation list.
	 */
	private void requestRequirement() {
		RetrofitHelper.getSingleton()
			.getRetrofit()
			.create(PublicRequirementService.class)
			.getRequirement(rid)
			.enqueue(new Callback<RequirementDetail>() {
				@Override public void onResponse(Call<RequirementDetail> call, Response<RequirementDetail> response) {
					// The spinner is stopped first, so it ends whether or not the status code is a
					// success.
					ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshRequirementDetail);

					if (StatusUtils.isSuccess(response.code())) {
						mRequirement = response.body();

						// The owner's points set the level display on mTvNick.
						IntegralManagerHelper.getInstance()
							.showUserLevel(mRequirement.getUser().getPoints(), mTvNick);
						if (mTvAttention != null) {
							// The follow button is hidden when the viewer owns the request.
							mTvAttention.setVisibility(
								App.getCurrentUserId() == mRequirement.getUser().getId() ? View.GONE : View.VISIBLE);
							// The key is the id with a leading comma; a trailing comma is added to
							// both sides below so that only whole ids match.
							String attentionCode = "," + mRequirement.getUser().getId();
							if (mTvAttention != null) {

								// Example: for a following string ",12,345", the padded form is
								// ",12,345,"; owner 34 looks for ",34," and does not match, while
								// 12 finds ",12,".
								if ((App.getFollowingIds() + ",").contains(attentionCode + ",")) {
									ViewHelper.getInstance().ifAttention(true, mTvAttention);
								} else {
									ViewHelper.getInstance().ifAttention(false, mTvAttention);
								}
							}
						}

						// Runs after mRequirement is assigned, because initRequirement returns
						// early while that field is null.
						initRequirement();

						// The list is replaced only when the response includes fulfillments;
						// otherwise the previous items stay.
						if (mRequirement.getFulfillments() != null) {
							mFulfillments.clear();
							mFulfillments.addAll(mRequirement.getFulfillments());
							mFulfillmentAdapter.notifyDataSetChanged();
						}
					}

					// Cancels the finished call once its result has been used.
					call.cancel();
				}

				@Override public void onFailure(Call<RequirementDetail> call, Throwable e) {
					Logger.e(e.getMessage());
					call.cancel();

					ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshRequirementDetail);
				}
			});
	}

	/**
	 * Handles the header clicks that initListeners registered on this fragment.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			// This case only shows a toast.
			case R.id.tv_right_1:
				ViewHelper.getInstance().toastCenter(mActivity, "启动微信");
				break;
			// Opens the owner's home page, passing whether that owner is the current user.
			case R.id.iv_pic:
			case R.id.tv_title:
				if (mRequirement != null) {
					FragHelper.getInstance()
						.switchFragHasBack(mActivity, R.id.act_home, this, UserHomeFrag.getInstance(
							App.getCurrentUserId() == mRequirement.getUser().getId(), mRequirement.getUser().getId()), true);
				}
				break;
			// Chooses between unfollowing and following using the same comma-padded id check as
			// requestRequirement.
			case R.id.tv_attention:
				if (mRequirement != null) {
					// The comma-prefixed key is passed on so the follow helpers can update the
					// stored following ids.
					String user_id = "," + mRequirement.getUser().getId();

					if ((App.getFollowingIds() + ",").contains(user_id + ",")) {
						// The owner's user id is passed as the follow target, together with the
						// comma key used to update the followed-id set.
						unAttention(mRequirement.getUser().getId(), mTvAttention, user_id);
					} else {
						// Following also passes the owner's display name.
						attentionV2(mRequirement.getUser().getId(), mRequirement.getUser().getProfile().getDisplay_name(),
						            mTvAttention, user_id);
					}
				}
				break;
			case R.id.tv_recommend:
				// Recommending requires a logged-in user, and that user must not be the owner of
				// the request.
				if (mRequirement != null && App.checkLogin(mActivity)) {
					// Comparing ids rejects a recommendation to oneself before the edit screen
					// opens.
					if (App.getCurrentUserId() == mRequirement.getUser().getId()) {
						ViewHelper.getInstance().toastCenter(mActivity, "不能推荐给自己哦");
						return;
					}
					FragHelper.getInstance()
						.switchFragHasBack(mActivity, R.id.act_home, this,
						                   EditFulfillmentFragV2.getInstance(mRequirement.getUser().getId(),
						                                                     mRequirement.getId()), true);
				}
				break;
			// Plays the request video full screen from its source URL; this view is made visible
			// only in the video branch of initRequirement.
			case R.id.fl_video:
				if (mRequirement != null) {
					JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class,
					                                      mRequirement.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
				}
				break;
			default:
				break;

		}
	}

	/**
	 * Pull-to-refresh runs the same full reload as re-showing the fragment.
	 */
	private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override public void onRefresh() {
			refreshDatas();
		}
	}

	/**
	 * Tapping a recommendation row opens its detail screen on the back stack.
	 */
	private class MyOnItemFulClickListener implements BaseQuickAdapter.OnItemClickListener {

		@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

			// The position indexes mFulfillments directly, because that list backs the adapter.
			Fulfillment fulfillment = mFulfillments.get(position);

			if (fulfillment != null) {
				FragHelper.getInstance()
					.switchFragHasBack(mActivity, R.id.act_home, RequirementDetailFrag.this,
					                   FulfillmentDetailFrag.getInstance(fulfillment), true);
			}
		}
	}

	/**
	 * Sends clicks on a recommendation row's child views to profile, product, like, chat, delete
	 * or video actions.
	 */
	private class MyOnChildItemFulClickListener implements BaseQuickAdapter.OnItemChildClickListener {

		@Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

			// The row is read once here; each case uses it through its user, product or video.
			Fulfillment fulfillment = mFulfillments.get(position);

			switch (view.getId()) {
				case R.id.iv_pic:

					FragHelper.getInstance()
						.switchFragHasBack(mActivity, R.id.act_home, RequirementDetailFrag.this, UserHomeFrag.getInstance(
							App.getCurrentUserId() == fulfillment.getUser().getId(),
							fulfillment.getUser().getId()), true);
					break;
				case R.id.tv_watch_product:
					FragController.getInstance()
						.goToProductDetail(mActivity, RequirementDetailFrag.this,
						                   fulfillment.getRelated_product().getId());

					break;

				case R.id.tv_like:
					likeFul(fulfillment, adapter, position);
					break;

				case R.id.tv_chat:
					if (fulfillment.getUser().getProfile() != null) {
						ChatHelper.getSingleton()
							.privateChat(mActivity, fulfillment.getUser().getId(),
							             fulfillment.getUser().getProfile().getDisplay_name());
					}
					break;

				// Deletion uses the fulfillment's own id and the row position, which is kept for
				// removal after the server replies.
				case R.id.tv_delete:
					deleteful(fulfillment.getId(), position);
					break;
				case R.id.fl_video:
					if (fulfillment != null) {
						JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class,
						                                      fulfillment.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
					}
					break;
				default:
					break;

			}
		}
	}

	/**
	 * Deletes one recommendation; the path carries the request owner's id, rid and the fulfillment
	 * id, and on success the row at pos is removed locally.
	 */
	private void deleteful(final int fulfillmentId, final int pos) {
		RetrofitHelper.getSingleton()
			.getRetrofit()
			.create(UserRequirementService.class)
			.deleteFulfillment(App.getOwnApiKey(), mRequirement.getUser().getId(), rid, fulfillmentId)
			.enqueue(new Callback<Void>() {
				@Override public void onResponse(Call<Void> call, Response<Void> response) {
					ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code())
					                                                ? "删除成功" : "删除失败");
					if (StatusUtils.isSuccess(response.code())) {
						// Removal goes through ViewHelper.deleteDatas, which receives the adapter,
						// the list and the position captured at click time.
						ViewHelper.getInstance().deleteDatas(mFulfillmentAdapter, mFulfillments, pos);
					}
				}

				@Override public void onFailure(Call<Void> call, Throwable e) {
					Logger.e(e.getMessage());
					call.cancel();
				}
			});
	}

	/**
	 * Posts a like for one recommendation; the response body is not read, only its status code.
	 */
	private void likeFul(final Fulfillment fulfillment, BaseQuickAdapter adapter, final int pos) {
		RetrofitHelper.getSingleton()
			.getRetrofit()
			.create(PublicRequirementService.class)
			.postFulLike(App.getOwnApiKey(), fulfillment.getId())
			.enqueue(new Callback<Like>() {

				@Override public void onResponse(Call<Like> call, Response<Like> response) {
					ViewHelper.getInstance()
						.toastCenter(mActivity, StatusUtils.isSuccess(response.code())
						                        ? "+1" : "点赞失败");
					if (StatusUtils.isSuccess(response.code())) {
						// On success a trailing space is added to the item's created_at text and
						// the whole list is redrawn.
						mFulfillments.get(pos).setCreated_at(mFulfillments.get(pos).getCreated_at() + " ");
						mFulfillmentAdapter.notifyDataSetChanged();
					}
				}

				@Override public void onFailure(Call<Like> call, Throwable e) {
					RetrofitHelper.handFailWithInfo(call, e);
				}
			});
	}

	/**
	 * Tapping a comment opens the keyboard and, if another user wrote it, switches the input to
	 * reply mode aimed at that user.
	 */
	private class MyOnReqCommentItemClickListener implements BaseQuickAdapter.OnItemClickListener {

		@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			showEmoji();
			Comment comment = mComments.get(position);
			// For the user's own comment no new target is set and the hint stays at the default.
			if (comment.getUser().getId() != App.getCurrentUserId()) {

				mToUserId = comment.getUser().getId();
				if (comment.getUser().getProfile() != null) {
					String displayName = comment.getUser().getProfile().getDisplay_name();
					mEmojiconEditText.setHint("回复：" + displayName);
				}
			} else {
				// The same default hint that showEmoji just set.
				mEmojiconEditText.setHint("请输入...");
			}
		}
	}

	/**
	 * Focuses the comment box, raises the soft keyboard, and resets the hint; callers then set a
	 * reply hint afterwards if needed.
	 */
	private void showEmoji() {
		// The toggle runs before focus is requested, and an explicit show on the edit text
		// follows.
		KeyboardUtils.toggleSoftInput();
		mEmojiconEditText.requestFocus();
		mEmojiconEditText.setFocusable(true);

		KeyboardUtils.showSoftInput(mEmojiconEditText);
		mEmojiconEditText.setHint("请输入...");
	}

	/**
	 * Child clicks on a comment row: the avatar opens the writer's profile and the delete button
	 * removes the comment.
	 */
	private class MyOnReqCommentItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

		@Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			Comment comment = mComments.get(position);
			switch (view.getId()) {
				case R.id.iv_pic:

					FragHelper.getInstance()
						.switchFragHasBack(mActivity, R.id.act_home, RequirementDetailFrag.this, UserHomeFrag.getInstance(
							App.getCurrentUserId() == comment.getUser().getId(), comment.getUser().getId()), true);
					break;

				case R.id.tv_delete:
					deleteReqComment(comment, position);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Deletes one comment of this request; on success the local entry at the captured position is
	 * dropped and the list redrawn.
	 */
	private void deleteReqComment(final Comment comment, final int position) {
		RetrofitHelper.getSingleton()
			.getRetrofit()
			.create(UserRequirementService.class)
			.deleteRequirementComment(App.getOwnApiKey(), rid, comment.getId())
			.enqueue(new Callback<Void>() {
				@Override public void onResponse(Call<Void> call, Response<Void> response) {

					ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code())
					                                                ? "删除成功" : "删除失败");
					if (StatusUtils.isSuccess(response.code())) {
						// Removal is by the position recorded at click time, not by comment id.
						mComments.remove(position);
						mDetailCommentAdapter.notifyDataSetChanged();
					}
				}

				@Override public void onFailure(Call<Void> call, Throwable e) {
					RetrofitHelper.handFailWithInfo(call, e);
				}
			});
	}

	/**
	 * Advances to the next comment page and requests it as a load-more, so the result is appended.
	 */
	private class MyOnReqCommentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

		@Override public void onLoadMoreRequested() {
			// Raised before the call; requestReqComments lowers it again if the request fails.
			mPage++;
			requestReqComments(true);
		}
	}
}
