/*
 * Lets the user choose a time window of a local video, at most MAX_CUT_DURATION long, cut it with
 * an ffmpeg command, then preview the clip or hand it back to the caller. initData reads the video
 * path and its length, and initEditVideo sizes a thumbnail strip and a RangeSeekBar over it. A
 * worker thread fills the strip through MainHandler. The seek bar's values plus the strip's scroll
 * offset (scrollPos) give leftProgress and rightProgress, absolute positions in milliseconds. A
 * once-per-second runnable uses them to loop mUVideoView over the selection. The finish button
 * runs cutMp4 in edit mode; a successful cut switches to preview mode, where the same button emits
 * the clip as a LocalMedia event and closes the screen. Temporary outputs are deleted on create,
 * on back and on destroy.
 */
package com.calvono.qihuo.video_edit;

import Jni.FFmpegCmd;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.event.MapOption;
import com.dorrefen.common.utils.ActivityManager;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseFullScreenActivity;
import com.calvono.qihuo.common.utils.FileUtils;
import com.calvono.qihuo.common.utils.SystemUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.video_edit.adapter.VideoEditAdapter;
import com.calvono.qihuo.video_edit.bean.VideoEditInfo;
import com.calvono.qihuo.video_edit.uitls.EditSpacingItemDecoration;
import com.calvono.qihuo.video_edit.uitls.ExtractFrameWorkThread;
import com.calvono.qihuo.video_edit.uitls.ExtractVideoInfoUtil;
import com.calvono.qihuo.video_edit.uitls.PictureUtils;
import com.calvono.qihuo.video_edit.uitls.UIUtil;
import com.calvono.qihuo.video_edit.uitls.VideoUtil;
import com.calvono.qihuo.video_edit.weight.RangeSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VideoEditActivityV2 extends BaseFullScreenActivity {

    private static final String TAG = VideoEditActivityV2.class.getSimpleName();
    /**
     * Number of thumbnails in the strip: MAX_COUNT_RANGE when the whole video fits in one cut
     * window, otherwise scaled up with the video length (see initEditVideo).
     */
    public int thumbnailsCount;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.positionIcon)
    ImageView mPositionIcon;
    @BindView(R.id.uVideoView)
    VideoView mUVideoView;
    @BindView(R.id.id_seekBarLayout)
    FrameLayout mIdSeekBarLayout;
    @BindView(R.id.id_rv_id)
    RecyclerView mIdRvId;
    @BindView(R.id.layout_bottom)
    FrameLayout mLayoutBottom;
    @BindView(R.id.pre_vw)
    VideoView mPreVw;
    @BindView(R.id.tv_progress_info)
    TextView mTvProgressInfo;
    @BindView(R.id.iv_edit_mode)
    ImageView mIvEditMode;
    @BindView(R.id.rl_loading)
    FrameLayout mRlLoading;
    @BindView(R.id.tv_preview)
    ColorTextView mTvPreview;
    @BindView(R.id.tv_cut)
    TextView mTvCut;


    /**
     * 每次裁剪的视频长度秒数
     */
    private static final long MAX_CUT_DURATION = 10 * 1000;
    private static final long MIN_CUT_DURATION = 3 * 1000L;// 最小剪切时间
    private static final int MAX_COUNT_RANGE = 10;  //seekBar的区域内一共有多少张图片
    private static final int GO_TO_VIDEO_PRE_VIEW_FLAG = 0x65;
    public static final String CUT_VIDEO_URL_FLAG = "CUT_VIDEO_URL_FLAG";
    public static final int UPDATE_PROGRESS_FLAG = 0x64;
    /**
     * Pixel width of the cut window: screen width minus 70dp, which leaves room for the 35dp
     * padding on each side of the strip.
     */
    private int mMaxWidth;
    /**
     * Milliseconds of video scrolled off the left side of the strip; added to the seek bar's
     * window-relative values to get absolute positions.
     */
    private long scrollPos = 0;
    private int mScaledTouchSlop;
    /**
     * Scroll distance at the last scroll that moved past the touch slop, so smaller moves add up
     * until together they pass the slop.
     */
    private int lastScrollX;
    private boolean isOverScaledTouchSlop;

    private int measuredWidth;

    /**
     * End of the selection as an absolute video position in milliseconds; playback loops back to
     * leftProgress once it reaches this point.
     */
    private long rightProgress;
    private long leftProgress;

    /**
     * True while the user drags a thumb or scrolls the strip, so the seek-complete listener in
     * initPlay does not restart playback in the middle of a gesture.
     */
    private boolean isSeeking;

    private int extractW;
    private int extractH;
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    private boolean isOverMaxCut;
    private RangeSeekBar seekBar;
    private long duration;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    /**
     * Becomes true after a successful cut, and mIvEditMode flips it; it decides whether mIvFinish
     * cuts or returns the clip, and which VideoView is shown and resumed.
     */
    private boolean isPreMode;
    private String videoPath;
    private String compressVideoName;

    private String cutVideoPath;
    private String cutCompressVideoPath;
    private boolean noNeedCompress;
    private String saveCompressDir;
    private boolean isEditProductMode;
    private String parentDir;
    private ValueAnimator animator;
    private boolean isScroll;

    /**
     * Main-thread handler that the frame worker thread posts finished thumbnails to.
     */
    private final MainHandler mUIHandler = new MainHandler(this);

    /**
     * Holds the activity only weakly, so queued thumbnail messages do not keep a destroyed
     * activity reachable; messages that arrive after it is collected are dropped.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<VideoEditActivityV2> mActivity;

        MainHandler(VideoEditActivityV2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEditActivityV2 activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Each success message carries one VideoEditInfo, which is appended to the strip's
            // adapter as it arrives.
            if (msg.what == ExtractFrameWorkThread.MSG_SAVE_SUCCESS) {
                if (activity.videoEditAdapter != null) {
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    activity.videoEditAdapter.addItemVideoInfo(info);
                    Logger.e("info.index:" + info.index);
                    boolean end = (activity.isOverMaxCut ? info.index == (activity.thumbnailsCount - 1) : info.index == (activity.thumbnailsCount));
                }
            }
        }
    }

    private VideoEditAdapter videoEditAdapter;
    /**
     * Milliseconds of video per pixel of the full strip, used to turn a scroll distance into
     * scrollPos.
     */
    private float averageMsPx;
    /**
     * Pixels per millisecond across the initial selection window.
     */
    private float averagePxMs;
    private String OutPutFileDirPath;
    private String cutVideoName;
    private String saveCutDir;

    /**
     * initData may call finish() when the file is missing, so the isFinishing check stops before
     * initEditVideo, which needs a valid path and duration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_v2);
        ButterKnife.bind(this);
        OutPutFileDirPath = PictureUtils.getSaveEditThumbnailDir(this);
        initView();
        initData();
        if (isFinishing()) {
            return;
        }
        initEditVideo();
        initListener();
        deleteOldFiles();
        Logger.e("height:" + VideoUtil.getVideoHeight(videoPath) + "==width:" + VideoUtil.getVideoWidth(videoPath));
    }

    private void initListener() {
        mIvBack.setOnClickListener(mOnClickListener);
        mIvFinish.setOnClickListener(mOnClickListener);
        mIvEditMode.setOnClickListener(mOnClickListener);
        mRlLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("mRlLoading");
            }
        });
    }

    /**
     * Removes leftover outputs: the cut and compressed clips and the thumbnail directory.
     */
    private void deleteOldFiles() {
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(parentDir);
        com.blankj.utilcode.util.FileUtils.deleteFile(cutVideoPath);
        com.blankj.utilcode.util.FileUtils.deleteFile(cutCompressVideoPath);
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(OutPutFileDirPath);
    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return formatter.format(time);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The activity finishes first, then the temporary files are removed.
            if (view.equals(mIvBack)) {
                finish();
                deleteOldFiles();
            } else if (view.equals(mIvFinish)) {
                // In edit mode the button cuts the current selection; in preview mode it returns
                // the clip that was already cut.
                if (!isPreMode) {
                    cutMp4(leftProgress, rightProgress, videoPath, saveCutDir, cutVideoName);
                } else {
                    LocalMedia localMedia = new LocalMedia();
                    // The reported duration is MAX_CUT_DURATION, not the length measured from the
                    // cut file.
                    localMedia.setDuration(MAX_CUT_DURATION);
                    localMedia.setMimeType(PictureConfig.TYPE_VIDEO);
                    Logger.e("isEditProductMode:" + isEditProductMode);
                    // Prefers the compressed clip when that file exists, and otherwise uses the
                    // raw cut; playPreVideo uses the same rule.
                    if (FileUtils.isFile(cutCompressVideoPath)) {
                        Logger.e("cutCompressVideoPath:--》" + cutCompressVideoPath);
                        localMedia.setPath(cutCompressVideoPath);
                    } else {
                        Logger.e("cutVideoPath:--》" + cutVideoPath);
                        localMedia.setPath(cutVideoPath);
                    }

                    List<LocalMedia> list = new ArrayList<>();
                    list.add(localMedia);

                    // Delivers a single-item list to whoever listens for this event, then closes
                    // the picker screen by name along with this one.
                    App.Emit("EVENT_VIDEO_INTERCEPTION", MapOption.By(list));

                    ActivityManager.destoryActivity("PictureSelectorActivity");
                    finish();
                }
            } else if (view.equals(mIvEditMode)) {
                // Leaving preview brings back the edit player and the strip and restarts looping;
                // entering preview hides them, plays the cut clip and pauses the edit player.
                if (isPreMode) {
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mUVideoView.setVisibility(View.VISIBLE);
                    mPreVw.setVisibility(View.GONE);
                    mPreVw.pause();
                    videoStart();
                } else {
                    mPreVw.setVisibility(View.VISIBLE);
                    mUVideoView.setVisibility(View.GONE);
                    mLayoutBottom.setVisibility(View.GONE);
                    mPreVw.start();
                    videoPause();
                }
                isPreMode = !isPreMode;
            }
        }
    };


    /**
     * The output paths come from the fields saveCutDir, cutVideoName and compressVideoName, not
     * from the saveDirName and cutVideoName parameters. Start and end go into the command as whole
     * seconds by integer division: leftProgress 12500 and rightProgress 22500 give -ss 12 -to 22.
     * The -y flag lets ffmpeg overwrite the output.
     */
    private synchronized void cutMp4(long seekStartMs, long seekEndMs, String videoAbsolutePath, String saveDirName, String cutVideoName) {

        mRlLoading.setVisibility(View.VISIBLE);
        cutVideoPath = saveCutDir + this.cutVideoName;
        cutCompressVideoPath = saveCompressDir + compressVideoName;
        File cutVideoFile = new File(cutVideoPath);
        File compressVideoFile = new File(cutCompressVideoPath);
        // The old compressed file must go, because playback prefers it when it exists and would
        // otherwise show a stale clip instead of the new cut.
        if (compressVideoFile != null && compressVideoFile.exists()) {
            FileUtils.deleteFile(cutCompressVideoPath);
        }
        if (cutVideoFile != null && cutVideoFile.exists()) {
            FileUtils.deleteFile(cutVideoPath);
        }
        EpEditor.execCmd("-i " + videoAbsolutePath + " -ss " + seekStartMs / 1000 + " -to " + seekEndMs / 1000 + //从哪儿开始剪
                " -threads " + SystemUtils.getNumCores() + " -preset ultrafast " + cutVideoPath + " -y", 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Logger.e("剪切成功");
                // Posted to the UI thread because the handlers below change views and show toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FFmpegCmd.exit();
                        changeStats();
                    }
                });
            }

            @Override
            public void onFailure() {
                Logger.e("剪切失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toastCenter("剪切失败");
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Switches to preview mode after a cut: hides the loading overlay and the strip, shows the
     * mode toggle, pauses the edit player and plays the new clip.
     */
    private void changeStats() {
        isPreMode = true;
        ToastUtils.toastCenter("剪切成功");
        mRlLoading.setVisibility(View.GONE);
        mLayoutBottom.setVisibility(View.GONE);
        mIvEditMode.setVisibility(View.VISIBLE);
        eidtVideoPause();
        playPreVideo();
    }

    /**
     * setVideoPath leads to onPrepared, which starts playback. On completion the path is set again
     * after 400ms, which prepares and starts once more, so the clip loops.
     */
    private void playPreVideo() {

        mPreVw.setVisibility(View.VISIBLE);
        mUVideoView.setVisibility(View.GONE);
        mPreVw.setVideoPath(FileUtils.isFile(cutCompressVideoPath) ? cutCompressVideoPath : cutVideoPath);
        mPreVw.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mLayoutBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPreVw.setVideoPath(FileUtils.isFile(cutCompressVideoPath) ? cutCompressVideoPath : cutVideoPath);
                        mPreVw.start();
                    }
                }, 400);

            }
        });
        mPreVw.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {


                mPreVw.start();
            }
        });
    }

    /**
     * Output directories sit on external storage and are created up front. The cut directory is
     * emptied so earlier cuts do not remain.
     */
    private void initData() {
        cutVideoName = "cut.mp4";
        compressVideoName = "compress.mp4";
        saveCutDir = Environment.getExternalStorageDirectory() + "/cache/video/";
        saveCompressDir = Environment.getExternalStorageDirectory() + "/cache/video-compress/";
        new File(saveCutDir).mkdirs();
        new File(saveCompressDir).mkdirs();
        videoPath = getIntent().getStringExtra("video_url_flag");
        isEditProductMode = getIntent().getBooleanExtra("is_edit_mode_flag", false);

        FileUtils.deleteFilesInDir(saveCutDir);

        File file = new File(videoPath);
        if (!file.exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);

        // Length of the source video in milliseconds, compared against MAX_CUT_DURATION.
        duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());

        mMaxWidth = UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 70);
        mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

    }

    /**
     * Each adapter item is one tenth of the window width, so MAX_COUNT_RANGE thumbnails exactly
     * fill the seek bar area.
     */
    private void initView() {

        mIdRvId.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoEditAdapter = new VideoEditAdapter(this, (UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 70)) / MAX_COUNT_RANGE);
        mIdRvId.setAdapter(videoEditAdapter);
        mIdRvId.addOnScrollListener(mOnScrollListener);
    }

    /**
     * init local file video
     */
    private void initEditVideo() {
        long leftMarginMs = 0;
        float averageMsPx;
        int rangeWidth;
        final boolean fitsMaxCut = duration <= MAX_CUT_DURATION;
        if (fitsMaxCut) {
            isOverMaxCut = false;
            thumbnailsCount = MAX_COUNT_RANGE;
            rangeWidth = mMaxWidth;
        } else {
            isOverMaxCut = true;
            thumbnailsCount = (int) ((duration * 1.0f / (MAX_CUT_DURATION * 1.0f)) * MAX_COUNT_RANGE);
            rangeWidth = mMaxWidth / MAX_COUNT_RANGE * thumbnailsCount;
        }
        // 内容区的左右边距
        mIdRvId.addItemDecoration(new EditSpacingItemDecoration(UIUtil.dip2px(this, 35), thumbnailsCount));

        // init seekBar
        if (isOverMaxCut) {
            // Long videos get a seek bar covering only one MAX_CUT_DURATION window; scrolling the
            // strip moves that window along the video.
            seekBar = new RangeSeekBar(this, 0L, MAX_CUT_DURATION);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(MAX_CUT_DURATION);

        } else {
            seekBar = new RangeSeekBar(this, 0L, duration);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(duration);

        }

        seekBar.setMin_cut_time(MIN_CUT_DURATION);//设置最小裁剪时间
        seekBar.setNotifyWhileDragging(true); //如果为true，onRangeSeekBarValuesChanged（）将在拖动时被调用。 如果为false，则仅在释放拇指后调用
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mIdSeekBarLayout.addView(seekBar);

        // init extractFrameWorkerThread

        Logger.e("-------thumbnailsCount--->>>>" + thumbnailsCount);

        // The local variable shadows the field and is copied into it on the next line; the scroll
        // listener reads the field.
        averageMsPx = (duration * 1.0f / rangeWidth * 1.0f);
        this.averageMsPx = averageMsPx;
        Logger.e("-------rangeWidth--->>>>" + rangeWidth);
        Logger.e("-------localMedia.getDuration()--->>>>" + duration);
        Logger.e("-------averageMsPx--->>>>" + averageMsPx);
        extractW = (UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 70)) / MAX_COUNT_RANGE;
        extractH = UIUtil.dip2px(this, 55);
        // The worker gets the handler, the source path, the thumbnail directory, the 0..duration
        // range and the thumbnail count.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler,
                videoPath, OutPutFileDirPath, leftMarginMs, duration, thumbnailsCount);
        mExtractFrameWorkThread.start();

        this.leftProgress = leftMarginMs;
        if (isOverMaxCut) {
            this.rightProgress = MAX_CUT_DURATION;
        } else {
            this.rightProgress = duration;
        }
        // With the example above, 1000px over the 10000ms window gives 0.1px/ms.
        averagePxMs = (mMaxWidth * 1.0f / (rightProgress - leftProgress));
        Logger.e("------averagePxMs----:>>>>>" + averagePxMs);
        initPlay();
    }

    /**
     * After each seek the player resumes by itself, unless isSeeking shows a drag or scroll is
     * still in progress. VideoView holds the start request made here until the video is prepared.
     */
    private void initPlay() {
        mUVideoView.setVideoPath(videoPath);

        mUVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (!isSeeking) {
                            videoStart();

                        }
                    }
                });
            }
        });
        videoStart();

    }

    /**
     * Values from the seek bar are relative to the visible window, so scrollPos is added: with
     * scrollPos 5000, min 2000 and max 9000, the selection is 7000..14000ms.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, float rangWidth, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {

            leftProgress = minValue + scrollPos;
            rightProgress = maxValue + scrollPos;
            Logger.e("-----rangWidth----->>>>>>" + rangWidth);
            Logger.e("-----leftProgress----->>>>>>" + leftProgress);
            Logger.e("-----rightProgress----->>>>>>" + rightProgress);
            switch (action) {
                // Touching a thumb pauses playback; isSeeking is cleared so the pause state is
                // reset.
                case MotionEvent.ACTION_DOWN:
                    Logger.e("-----ACTION_DOWN---->>>>>>");
                    isSeeking = false;
                    Logger.e("-------newState:---3");
                    videoPause();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.e("-----ACTION_MOVE---->>>>>>");
                    isSeeking = true;
                    // Scrubs the player to whichever thumb is being dragged, so the user sees that
                    // frame.
                    mUVideoView.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ? leftProgress : rightProgress));
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.e("-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
                    isSeeking = false;
                    Logger.e("-------newState:---2");
                    // On release the player seeks to the selection start; isSeeking is false, so
                    // seek-complete restarts playback there.
                    mUVideoView.seekTo((int) leftProgress);
                    break;
                default:
                    break;
            }
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.e("-------newState:>>>>>" + newState);
            isScroll = true;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isSeeking = false;
                Logger.e("-------newState:---1");
            } else {
                isSeeking = true;
                // Playback is paused only once the scroll has moved past the touch slop, so tiny
                // jitters do not stop the video.
                if (isOverScaledTouchSlop && mUVideoView != null && mUVideoView.isPlaying()) {
                    videoPause();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            isSeeking = false;
            int scrollX = getScrollXDistance();
            // Moves smaller than the touch slop are ignored and lastScrollX stays put, so small
            // moves add up until they pass the slop.
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                isOverScaledTouchSlop = false;
                return;
            }
            isOverScaledTouchSlop = true;
            Logger.e("-------scrollX:>>>>>" + scrollX);
            // At rest the first item sits after the 35dp left padding, so getScrollXDistance
            // returns -35dp; that value means the strip is at the video start.
            if (scrollX == -UIUtil.dip2px(VideoEditActivityV2.this, 35)) {
                scrollPos = 0;
            } else {
                eidtVideoPause();
                isSeeking = true;
                // Adding 35dp gives the pixels scrolled from the start: with 35dp = 100px, scrollX
                // 400 and 10ms/px, scrollPos is 5000ms.
                scrollPos = (long) (averageMsPx * (UIUtil.dip2px(VideoEditActivityV2.this, 35) + scrollX));
                Logger.e("-------scrollPos:>>>>>" + scrollPos);
                leftProgress = seekBar.getSelectedMinValue() + scrollPos;
                rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
                Logger.e("-------leftProgress:>>>>>" + leftProgress);
                mUVideoView.seekTo((int) leftProgress);
            }
            lastScrollX = scrollX;
        }
    };

    /**
     * Estimates horizontal scroll as the first visible position times its item width minus its
     * left edge, which is only correct if all items share that width. Example: position 3, width
     * 100, left -40 gives 340. It needs at least one visible child.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mIdRvId.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }


    /**
     * Existing callbacks are removed before posting, so only one progress loop runs, however often
     * this is called.
     */
    private void videoStart() {
        mUVideoView.start();
        mPositionIcon.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        anim();
        handler.removeCallbacks(run);
        handler.post(run);

    }

    private Handler handler = new Handler();
    /**
     * Checks the position once per second and reschedules itself, so playback can run up to about
     * a second past rightProgress before it jumps back.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            handler.postDelayed(run, 1000);
        }
    };

    private void videoProgressUpdate() {
        long currentPosition = mUVideoView.getCurrentPosition();
        // Reaching the selection end seeks back to leftProgress, which loops playback inside the
        // selection.
        if (currentPosition >= rightProgress) {
            Log.e(TAG, "----onProgressUpdate-cp---->>>>>>>" + currentPosition + "==rightProgress" + rightProgress);
            mUVideoView.seekTo((int) leftProgress);
            mPositionIcon.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            anim();

        }
    }


    /**
     * The progress loop is stopped only if the player was actually playing; the position icon is
     * always hidden.
     */
    private void videoPause() {

        isSeeking = false;
        if (mUVideoView != null && mUVideoView.isPlaying()) {
            mUVideoView.pause();
            handler.removeCallbacks(run);
        }
        if (mPositionIcon.getVisibility() == View.VISIBLE) {
            mPositionIcon.setVisibility(View.GONE);
        }
        mPositionIcon.clearAnimation();

        if (animator != null && animator.isRunning()) {
            animator.cancel();

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Restarts the edit player at the selection start, and resumes the preview player too when in
     * preview mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editVideoStartToSeek();
        if (isPreMode && mPreVw != null) {
            mPreVw.start();
        }
    }

    private void editVideoStartToSeek() {
        if (mUVideoView != null) {
            videoStart();
            mUVideoView.seekTo((int) leftProgress);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        eidtVideoPause();

        if (isPreMode && mPreVw != null) {
            mPreVw.pause();
        }
    }

    /**
     * Calls videoPause only while the player is playing, so isSeeking and the icon are left alone
     * when it is already paused.
     */
    private void eidtVideoPause() {
        if (mUVideoView != null && mUVideoView.isPlaying()) {
            videoPause();
        }

    }

    /**
     * Stops the players, the frame extractor and both handlers' queued work, so no thumbnail or
     * progress callback reaches views after destruction, then deletes the thumbnail directory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (animator != null) {
            animator.cancel();
        }

        if (mUVideoView != null) {
            mUVideoView.stopPlayback();
        }
        if (mPreVw != null) {
            mPreVw.stopPlayback();
        }
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
        mIdRvId.removeOnScrollListener(mOnScrollListener);

        if (mExtractFrameWorkThread != null) {
            mExtractFrameWorkThread.stopExtract();
        }

        mUIHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(OutPutFileDirPath)) {
            PictureUtils.deleteFile(new File(OutPutFileDirPath));
        }


    }

    /**
     * The default back action finishes the screen, then the temporary outputs are removed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        deleteOldFiles();
    }

    private void anim() {
    }
}
