/*
 * Shrinks a picked video larger than 8 MB by transcoding it into a fixed cache folder and pointing
 * its LocalMedia at the result. TryCompress handles a one-item picker result through an RxJava
 * Observable composed with RxSchedulers for the calling RxAppCompatActivity. Compress takes a
 * single LocalMedia and hands a Runnable to GeekThreadPools.executeWithGeekThreadPool. Both clear
 * the same output folder first, choose a preset from the video's width and height, and may run a
 * second pass. Both write the same two file names in that folder.
 */
package com.telmeren.helper;

import android.app.Activity;
import android.os.Environment;

import com.pelvivel.thread.GeekThreadPools;
import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategyPresets;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.dialog.common.WatingDialog;
import com.telmeren.utils.A;
import com.telmeren.utils.L;
import com.telmeren.utils.ToastUtils;
import com.yovenny.videocompress.MediaController;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.FileUtils;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.video_edit.uitls.VideoUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoCompressorHelper {
    /**
     * 8388608 bytes is 8 × 1024 × 1024, the 8 MB threshold; a file of exactly this size is left
     * alone.
     */
    private static final long sizeLimit=8388608;

    /**
     * Resolves to <external storage root>/cache/video-compress/ with a trailing separator, so file
     * names can be appended directly.
     */
    private static final String VideoPathPrefix = Environment.getExternalStorageDirectory() + File.separator + "cache" + File.separator + "video-compress" + File.separator;

    public static void TryCompress(List<LocalMedia> data,  Activity mActivity) {
        //视频判断是不是超过8M
        if (data.size()==1&&data.get(0).getMimeType()== PictureMimeType.ofVideo()&& FileUtils.getFileLength(data.get(0).getPath())>sizeLimit) {
            Logger.e("==视频大于8M==");
            L.e(A.getTopActivity());

            LoadingDialogHelper.load();
            // The folder is emptied up front because the result step prefers video_compress_2.mp4
            // whenever it exists; a leftover from an earlier run would otherwise replace the new
            // output.
            File file = new File(VideoPathPrefix);
            if (!file.exists()) {
                file.mkdirs();
            } else {
               com.blankj.utilcode.util.FileUtils.deleteAllInDir(file);
            }

            final String mOutPath = VideoPathPrefix + "video_compress_1.mp4";
            final String mOutPath1 = VideoPathPrefix + "video_compress_2.mp4";

            // One-element arrays let the anonymous Observable and Consumer classes write and read
            // results, since captured locals must be effectively final.
            String[] transcodeResult = new String[1];
            boolean[] success = new boolean[1];

            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                    // If either side is at least 720, the 720p strategy is used; if that output is
                    // still over 8 MB, it is transcoded again from video_compress_1.mp4 into
                    // video_compress_2.mp4 with the 960x540 preset. A side of exactly 960 or 640
                    // picks the 960x540 or 480p preset. Anything else goes through
                    // MediaController.convertVideo, which reports a boolean instead of a path.
                    if (VideoUtil.getVideoHeight(data.get(0).getPath())>=720||VideoUtil.getVideoWidth(data.get(0).getPath())>=720) {
                        Logger.e("压缩-0");
                        transcodeResult[0] = VideoCompressor.with().syncTranscodeVideo(data.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid720pStrategy());

                        if (FileUtils.getFileLength(mOutPath)>sizeLimit){

                            transcodeResult[0] = VideoCompressor.with().
                                     syncTranscodeVideo(mOutPath, mOutPath1,
                                    MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                        }
                    }
                    else if (VideoUtil.getVideoHeight(data.get(0).getPath())==960||VideoUtil.getVideoWidth(data.get(0).getPath())==960) {
                        Logger.e("压缩-1");
                        transcodeResult[0] = VideoCompressor.with().syncTranscodeVideo(data.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                    }
                    else if (VideoUtil.getVideoHeight(data.get(0).getPath())==640||VideoUtil.getVideoWidth(data.get(0).getPath())==640) {
                        Logger.e("压缩-3");
                        transcodeResult[0] = VideoCompressor.with().syncTranscodeVideo(data.get(0).getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid480pFormatStrategy());
                    }
                    else {
                        Logger.e("压缩-4");
                        success[0] = MediaController.getInstance().convertVideo(data.get(0).getPath(), mOutPath);
                    }

                    // success[0] stays false on every transcoder branch, so the subscriber checks
                    // transcodeResult as well as the emitted value.
                    emitter.onNext(success[0]);
                }
            }).compose(RxSchedulers.compose((RxAppCompatActivity) mActivity)).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    LoadingDialogHelper.complete();

                    // Failure is reported only when there is neither a transcoder result nor a
                    // convertVideo success. Otherwise the LocalMedia in the caller's list is
                    // updated in place, to the second-pass file if it exists, else the first.
                    if (transcodeResult[0] == null && !success[0]) {
                        ViewHelper.getInstance().toastCenter(mActivity, "处理失败");
                    } else {
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(mOutPath1)) {
                            data.get(0).setPath(mOutPath1);
                        }else
                            data.get(0).setPath(mOutPath);

                        ViewHelper.getInstance().toastCenter(mActivity, "处理成功");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An exception from the transcoding closes the loading dialog and reports
                    // failure without touching the media path.
                    LoadingDialogHelper.complete();
                    L.e(throwable.getMessage());
                    ViewHelper.getInstance().toastCenter(mActivity, "处理失败");
                }
            });


        }
    }

    public  static void Compress(LocalMedia media) {
        //视频判断是不是超过8M
        if ( FileUtils.getFileLength(media.getPath())<=sizeLimit) {
            return;
        }


            WatingDialog.load("视频压缩中");
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    // Here the folder is prepared inside the pooled task rather than on the
                    // calling thread. Clearing it matters for the same video_compress_2.mp4 check
                    // below.
                    File file = new File(VideoPathPrefix);
                    if (!file.exists()) {
                        file.mkdirs();
                    } else {
                        com.blankj.utilcode.util.FileUtils.deleteAllInDir(file);
                    }

                    final String mOutPath = VideoPathPrefix + "video_compress_1.mp4";
                    final String mOutPath1 = VideoPathPrefix + "video_compress_2.mp4";

                    String transcodeResult = null;
                    boolean success = false;

                    try {
                        if (VideoUtil.getVideoHeight(media.getPath()) >= 720 || VideoUtil.getVideoWidth(media.getPath()) >= 720) {
                            Logger.e("压缩-0");
                            transcodeResult =  VideoCompressor.with().syncTranscodeVideo(media.getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid720pStrategy());

                            if (FileUtils.getFileLength(mOutPath) > sizeLimit) {

                                transcodeResult = VideoCompressor.with().
                                        syncTranscodeVideo(mOutPath, mOutPath1,
                                                MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                            }
                        } else if (VideoUtil.getVideoHeight(media.getPath()) == 960 || VideoUtil.getVideoWidth(media.getPath()) == 960) {
                            Logger.e("压缩-1");
                            transcodeResult = VideoCompressor.with().syncTranscodeVideo(media.getPath(), mOutPath, MediaFormatStrategyPresets.createExportPreset960x540Strategy());
                        }
                        else if (VideoUtil.getVideoHeight(media.getPath())==640||VideoUtil.getVideoWidth(media.getPath())==640) {
                            Logger.e("压缩-3");
                            transcodeResult = VideoCompressor.with().syncTranscodeVideo(media.getPath(), mOutPath, MediaFormatStrategyPresets.createAndroid480pFormatStrategy());
                        }
                        else {
                            Logger.e("压缩-4");
                            success = MediaController.getInstance().convertVideo(media.getPath(), mOutPath);
                        }
                    } catch (IOException e) {
                        L.e(e.getMessage());
                    } finally {
                        WatingDialog.complete();
                        if (transcodeResult == null && !success) {
                            ToastUtils.msg("处理失败");
                        } else {
                            if (com.blankj.utilcode.util.FileUtils.isFileExists(mOutPath1)) {
                                media.setPath(mOutPath1);
                            } else
                                media.setPath(mOutPath);

                            ToastUtils.msg("处理成功");
                        }

                    }
                }
            });
    }

}
