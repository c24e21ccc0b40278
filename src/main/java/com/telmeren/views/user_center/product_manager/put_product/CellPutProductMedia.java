/*
 * Shows a four-column grid of a product's images (up to nine) and a single video, followed by "add
 * image" and "add video" tiles that stay at the end of the list while there is room. Picks from
 * the picker, edited-video events and the initial product load all flow into mSelectMedias;
 * resetTemp then rebuilds the media-only copy and initIcons re-appends the tiles and refreshes the
 * adapter. Removed items that were already uploaded are kept aside, so the getters can report new
 * local files, ids to delete on the server, and the cover image id.
 */
package com.telmeren.views.user_center.product_manager.put_product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.closure.Callback;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.dialog.factory.SelectMediaDialog;
import com.telmeren.helper.PictureSelectorHelper;
import com.telmeren.helper.VideoCompressorHelper;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.TimeUtil;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.pic.util.FullyGridLayoutManager;
import com.calvono.qihuo.business.release_product.ChooseDefaultImageActivity;
import com.calvono.qihuo.business.release_product.adpter.GridImageV3Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别：视频或图片
 */
public class CellPutProductMedia extends BaseFramelayout implements PutProductValidator, InitOptions {

    /**
     * Grid of media tiles, looked up in onFinishInflate before initImageOrVideoRv uses it.
     */
    RecyclerView rvGridVideoOrPics;

    private BottomSheetDialog mImageBottomDialog;
    private BottomSheetDialog mVideoBottomDialog;
    /**
     * The adapter's backing list: real media followed by whichever add tiles initIcons appends, so
     * positions from the adapter index straight into it.
     */
    private List<LocalMedia> mSelectMedias = new ArrayList<>();
    /**
     * Rebuilt by resetTemp from every item whose iamgeId is 0, in list order.
     */
    private List<LocalMedia> mSelectMediaTemp = new ArrayList<>();//剔除添加图标的正选中数据
    /**
     * Feeds getNeedDeleteImagesId and getNeedDeleteVideoId.
     */
    private List<LocalMedia> deleteOnlineMedia = new ArrayList<>();//要删除的线上视频/图片
    private GridImageV3Adapter mImageV3Adapter;
    /**
     * The code treats an item with a nonzero iamgeId as an add tile; these two instances are
     * removed and re-added by identity in initIcons.
     */
    private LocalMedia initAddImageItem = new LocalMedia(true, R.drawable.btn_add_img);
    private LocalMedia initAddVideoItem = new LocalMedia(false, R.drawable.btn_add_video);


    /**
     * The gallery pick is capped at the free slots, 9 minus the current image count; with 6 images
     * the picker allows 3 more.
     */
    private final SelectMediaDialog.MediaSelectorListener onImages = new SelectMediaDialog.MediaSelectorListener() {
        @Override
        public void onShot(Activity activity) {
            PictureSelectorHelper.AddShotImg(activity);
        }

        @Override
        public void onShow(Activity activity) {
            PictureSelectorHelper.AddShowImgs(activity, 9 - getImageSum());
        }
    };
    /**
     * Same dialog as for images, but it launches the video picker and replaces the two button
     * labels.
     */
    private final SelectMediaDialog.MediaSelectorListener onVideo = new SelectMediaDialog.MediaSelectorListener() {
        @Override
        public void onShot(Activity activity) {
            PictureSelectorHelper.AddShotVideo(activity);
        }

        @Override
        public void onShow(Activity activity) {
            PictureSelectorHelper.AddShowVideo(activity);
        }

        @Override
        public String getShotText() {
            return "拍摄视频";
        }

        @Override
        public String getShowText() {
            return "选择视频";
        }
    };

    private GridImageV3Adapter.onDeletePicClickListener mOnItemDeleteListener = new GridImageV3Adapter.onDeletePicClickListener() {
        @Override
        public void onDeletePicClick(int adapterPosition, int position) {
            // Only already-uploaded items are queued for server deletion; a local item is simply
            // dropped. resetTemp must run before initIcons so later additions start from the
            // updated media.
            LocalMedia media = mSelectMedias.get(position);

            //如果是线上的则要被删除
            if(media.isHasUpload)
                deleteOnlineMedia.add(media);

            mSelectMedias.remove(position);
            resetTemp();
            initIcons();
        }
    };

    private Callback<Intent> whenMediaSelected=new Callback<Intent>() {
        @Override
        public void call(Intent data) {
            // The picker result is ignored when it yields no media.
            List<LocalMedia> medias= PictureSelector.obtainMultipleResult(data);
            if(O.iNE(medias)){
                addMediaDatas(medias);
            }
        }
    };

    private Callback<Intent> whenChooseDefaultImage=new Callback<Intent>() {
        @Override
        public void call(Intent data) {
            // -1 is the fallback when the Intent carries no position, and it leaves the current
            // cover unchanged.
            int pos=data.getIntExtra("pos_flag",-1);
            L.e("pos-1:"+pos);
            if(pos==-1)return;
            // Exactly one item becomes the cover: with pos 2, index 2 is set to true and every
            // other item is cleared.
            for (int i = 0; i < mSelectMedias.size(); i++) {
                mSelectMedias.get(i).isDefaultImage=(pos==i);
            }
            mImageV3Adapter.notifyDataSetChanged();
        }
    };
    /**
     * Receives media produced by the video screenshot and interception events registered in
     * onAttachedToWindow.
     */
    private EventReceiver whenEditVideo=new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            List<LocalMedia> medias= options.list();
            if(O.iNE(medias)){
                addMediaDatas(medias);
            }
        }
    };

    public CellPutProductMedia(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view must be found and both dialogs built before initImageOrVideoRv, which wires the
        // grid and its click handling.
        rvGridVideoOrPics = (RecyclerView) findViewById(R.id.rv_grid_video_or_pics);
        mImageBottomDialog = SelectMediaDialog.create(getActivity(), onImages);
        mVideoBottomDialog =SelectMediaDialog.create(getActivity(), onVideo);
        initImageOrVideoRv();
    }

    //gridImage可能为图片或者视频的list
    private void initImageOrVideoRv() {
        //添加图片/视频按钮
        initIcons();

        // initIcons has already run above, before the adapter exists, so its notify is skipped by
        // the null check and the adapter starts with the tiles in place.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        // The adapter gets this list object itself, so later edits here appear after
        // notifyDataSetChanged.
        mImageV3Adapter = new GridImageV3Adapter(getActivity(), mSelectMedias, mOnItemDeleteListener);
        rvGridVideoOrPics.setLayoutManager(manager);
        rvGridVideoOrPics.setAdapter(mImageV3Adapter);

        mImageV3Adapter.setOnItemClickListener(new GridImageV3Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = mSelectMedias.get(position);
                //添加按钮
                if(media.iamgeId!=0){
                    if (media.isAddImage) {
                        // When all nine image slots are used, a toast is shown instead of the
                        // picker dialog.
                        if (9-getImageSum()==0) {
                            ToastUtils.msg("9张图片已满，请先删除其它图片");
                        } else {
                            //添加图片
                            mImageBottomDialog.show();
                        }

                    } else {
                        //添加视频
                        mVideoBottomDialog.show();
                    }
                    return;
                }

                //下面是点击已有的图片和视频
                if(media.isImage||media.getMimeType()==PictureMimeType.ofImage()){
                    //图片
                    Intent intent = new Intent(getActivity(),ChooseDefaultImageActivity.class);
                    // The tapped position is sent under the same pos_flag key that
                    // whenChooseDefaultImage reads back to pick the cover.
                    intent.putExtra("localmedia_flag", media);
                    intent.putExtra("pos_flag", position);
                    getActivity().startActivityForResult(intent, 12);
                }else {
                    //视频
                    PictureSelector.create(getActivity())
                            .externalPictureVideo(media.getPath());
                }
            }
        });
    }

    //图片+视频数据
    private void addMediaDatas(final List<LocalMedia> medias) {
        //1.摄影视频，立即压缩他
        if (medias.size() == 1 && medias.get(0).getMimeType() == PictureMimeType.ofVideo()) {
            // A lone video, as returned from shooting, is compressed after a 200 ms delay;
            // multi-item or image picks are not compressed.
            TimeUtil.setTimeout(new Runnable() {
                @Override
                public void run() {
                    VideoCompressorHelper.Compress(medias.get(0));
                }
            }, 200);
        }

        //2.添加数据到adapter中
        mSelectMedias.clear();
        // Existing media come first, then the new picks, and initIcons puts the tiles last; 2
        // images plus 3 new picks give img1, img2, new1, new2, new3, then the add-image and
        // add-video tiles.
        mSelectMedias.addAll(mSelectMediaTemp);
        mSelectMedias.addAll(medias);
        resetTemp();
        initIcons();


    }

    /**
     * Must run after every change to mSelectMedias, because addMediaDatas rebuilds the list from
     * this copy.
     */
    private void resetTemp() {
        mSelectMediaTemp.clear();
        for (LocalMedia media : mSelectMedias) {
            if (media.iamgeId == 0)
                mSelectMediaTemp.add(media);
        }
    }

    /**
     * Both tiles are removed before counting, so the counts cover real media only. Nine images
     * hide the image tile, and one video hides the video tile.
     */
    private void initIcons() {
        mSelectMedias.remove(initAddImageItem);
        mSelectMedias.remove(initAddVideoItem);
        if (getImageSum() < 9)
            mSelectMedias.add(initAddImageItem);
        if (getVideoSum() < 1) {
            mSelectMedias.add(initAddVideoItem);
        }
        if (mImageV3Adapter != null)
            mImageV3Adapter.notifyDataSetChanged();
    }


    /**
     * Only local images that still need uploading; server-side ones are excluded.
     */
    public List<LocalMedia> getImages(){
        List<LocalMedia> list=new ArrayList<>();
        for (LocalMedia media : mSelectMedias) {
            if(media.isImage&&!media.isHasUpload)
                list.add(media);
        }
        return  list;
    }

    /**
     * Returns the uploadId of the first item flagged as cover, or 0 when none is flagged.
     */
    public int getCoverImageId() {
        for (LocalMedia media : mSelectMedias) {
            if (media.isDefaultImage)
                return media.uploadId;
        }
        return 0;
    }

    /**
     * Returns the path of the first video not yet uploaded, or null when the video is already on
     * the server or absent.
     */
    public String getVideoPath() {
        for (LocalMedia media : mSelectMedias) {
            if (media.getMimeType() == PictureMimeType.ofVideo()&&!media.isHasUpload)
                return media.getPath();
        }
        return null;
    }

    public List<Integer> getNeedDeleteImagesId() {
        List<Integer>list=new ArrayList<>();
        for (LocalMedia media : deleteOnlineMedia) {
            if(media.isImage)
                list.add(media.uploadId);
        }
        return list;
    }

    /**
     * Returns the uploadId of the first removed non-image, or 0 if none was removed.
     */
    public int getNeedDeleteVideoId() {
        for (LocalMedia media : deleteOnlineMedia) {
            if(!media.isImage)
                return media.uploadId;
        }
        return 0;
    }

    /**
     * Counts items with isImage set across the whole list, tiles included when they carry that
     * flag.
     */
    private int getImageSum() {
        int sum = 0;
        for (LocalMedia media : mSelectMedias) {
            if(media.isImage)
                sum++;
        }
        return sum;
    }

    private int getVideoSum() {
        int sum = 0;
        for (LocalMedia media : mSelectMedias) {
            if (media.getMimeType() == PictureMimeType.ofVideo())
                sum++;
        }
        return sum;
    }


    /**
     * Exposes the picker-result handler so the owner can pass it the returned Intent.
     */
    public Callback<Intent> getWhenMediaSelected() {
        return whenMediaSelected;
    }

    public Callback<Intent> getWhenChooseDefaultImage() {
        return whenChooseDefaultImage;
    }

    /**
     * Validation needs at least one image; a video alone does not pass.
     */
    @Override
    public boolean check() {
        if(getImageSum()==0){
            ToastUtils.msg("请选择要上传的图片");
            return false;
        }
        return true;
    }

    /**
     * Loads the product's stored images, then its videos, into the list and appends the tiles
     * after them.
     */
    @Override
    public void init(MapOption option) {
        int pid=option.num("product_id_flag");
        mSelectMedias.addAll(StoresProductManager.getProductImagesByPid(pid));
        mSelectMedias.addAll(StoresProductManager.getProductVideosByPid(pid));
        resetTemp();
        initIcons();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These receivers are registered here and removed in onDetachedFromWindow, so events reach
        // this view only while it is attached.
        App.On("EVENT_VIDEO_SCREENSHOT",whenEditVideo);
        App.On("EVENT_VIDEO_INTERCEPTION",whenEditVideo);
    }

    @Override
    protected void onDetachedFromWindow() {
        App.Off("EVENT_VIDEO_INTERCEPTION",whenEditVideo);
        App.Off("EVENT_VIDEO_SCREENSHOT",whenEditVideo);
        super.onDetachedFromWindow();
    }
}
