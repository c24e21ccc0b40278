/*
 * Lets the user pick up to nine images and share their paths with friends. sharedList is the
 * grid's data: the chosen images plus an add-image placeholder kept at the end. deleteList is a
 * horizontal strip of images taken out of the grid, from which they can be tapped back in. New
 * images come from the gallery picker through onActivityResult. Every change goes through
 * initIcons, which restores the placeholder rule and refreshes both adapters. The share button
 * sends the paths of the isImage entries to SharedUtil.Shared2Friend.
 */
package com.telmeren.controllers.product_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.adapter.product_detail.shared.SharedAdapter;
import com.telmeren.adapter.product_detail.shared.SharedTempAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.SharedUtil;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

public class SharedFriendFragment extends BaseFragment {

    /**
     * The same list object backs shareAdapter, so it is changed in place and never reassigned.
     */
    private List<LocalMedia> sharedList = new ArrayList<>();//保存所有图片
    /**
     * Backs deleteAdapter; items move between this list and sharedList rather than being copied.
     */
    private List<LocalMedia> deleteList = new ArrayList<>();//删除图片的集合
    /**
     * A single shared instance, so initIcons can remove it by reference and append it again.
     */
    private LocalMedia initAddImageItem = new LocalMedia(true, R.drawable.btn_add_img);
    private String finalDesc;
    private int pid;
    private BaseQuickAdapter shareAdapter;
    private BaseQuickAdapter deleteAdapter;
    private RecyclerView rvShare, rvDelete;


    @Override
    protected int getLayoutId() {
        return R.layout.f_share_friend;
    }

    /**
     * The description is stored under "SHARED_TEXT" and read back in onAttach, with "" when
     * absent.
     */
    public static SharedFriendFragment By(String desc) {
        SharedFriendFragment sharedFriendFragment = new SharedFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SHARED_TEXT", desc);
        sharedFriendFragment.setArguments(bundle);
        return sharedFriendFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        finalDesc = getString("SHARED_TEXT", "");
    }

    FragmentHeader fragmentHeader;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initShareData runs before initShareView because the adapter is built around sharedList;
        // initIcons skips adapters that are still null, so calling it at this point is fine.
        super.onViewCreated(view, savedInstanceState);
        fragmentHeader = getContentView().findViewById(R.id.fragment_header);
        rvShare = getContentView().findViewById(R.id.recycler_share);
        rvDelete = getContentView().findViewById(R.id.recycler_delete);
        fragmentHeader.title("选择图片");
        getContentView().findViewById(R.id.tv_resale).setOnClickListener(shared);
        initShareData();
        initShareView();
        initDeleteView();
    }

    private void initShareData() {
        sharedList.clear();
        deleteList.clear();
        // Each temporary path becomes an item marked as an image, so getImageSum and getImages
        // count it.
        for (String path : SharedUtil.LoadImagesTempPath()) {
            LocalMedia lm = new LocalMedia();
            lm.isHasUpload = true;
            lm.setPath(path);
            lm.isImage = true;
            sharedList.add(lm);
        }
        initIcons();
    }

    private void initShareView() {
        // Three-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        shareAdapter = new SharedAdapter(R.layout.item_shared_image, sharedList);
        rvShare.setLayoutManager(layoutManager);
        rvShare.setAdapter(shareAdapter);
        shareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete button inside an item is handled; other child clicks do nothing.
                switch (view.getId()) {
                    case R.id.iv_del:
                        // Moves the item to the delete strip; initIcons then appends the
                        // placeholder again if the count has dropped below nine.
                        LocalMedia lm = sharedList.get(position);
                        deleteList.add(lm);
                        sharedList.remove(lm);
                        initIcons();
                        L.e(deleteList);
                        break;
                }
            }
        });
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Free slots passed to the picker as its limit: with 6 images, i is 3.
                int i = 9 - getImageSum();
                if (i == 0) {
                    ToastUtils.msg("9张图片已满，请先删除其它图片");
                } else {
                    // The selection comes back through onActivityResult with CHOOSE_REQUEST.
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(i)// 最大图片选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)// 是否可预览图片
                            .isCamera(false)// 是否显示拍照按钮
                            .compress(true)
                            .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
    }

    private void initDeleteView() {
        rvDelete.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        deleteAdapter = new SharedTempAdapter(R.layout.item_shared_temp, deleteList);
        rvDelete.setAdapter(deleteAdapter);
        deleteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Restoring is refused once nine images are already in the grid.
                int imageSum = getImageSum();
                if (imageSum >= 9) {
                    ToastUtils.msg("最多支持9张图片");
                } else {
                    // adapter.getData() is deleteList, so the tapped item moves back into
                    // sharedList.
                    LocalMedia lm = (LocalMedia) adapter.getData().get(position);
                    sharedList.add(lm);
                    deleteList.remove(lm);
                    initIcons();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves both lists unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (O.iE(selectList)) return;
                for (LocalMedia lm : selectList) {
                    // Picked items are flagged as images so they count toward the limit and are
                    // included when sharing.
                    lm.isImage = true;
                }
                // The new items land after the placeholder; initIcons moves it back to the end.
                // For example, 5 images, the placeholder and 2 picks give 7 images with the
                // placeholder appended last.
                sharedList.addAll(selectList);
                initIcons();
                break;
            default:
                return;
        }
    }

    /**
     * Keeps the grid rule: the placeholder appears at most once, only at the end, and only while
     * fewer than nine images are present.
     */
    private void initIcons() {
        sharedList.remove(initAddImageItem);
        // With exactly nine images no placeholder is added, so the grid shows nine cells.
        if (getImageSum() < 9) {
            sharedList.add(initAddImageItem);
        }
        if (shareAdapter != null) {
            shareAdapter.notifyDataSetChanged();
        }
        if (deleteAdapter != null) {
            deleteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only isImage entries are collected, so the placeholder is never shared.
     */
    private final View.OnClickListener shared = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> paths = new ArrayList<>();
            for (LocalMedia lm : getImages()) {
                paths.add(lm.getPath());
            }
            SharedUtil.Shared2Friend(getContext(), paths);
        }
    };

    // 只是图片的拾取结果
    public List<LocalMedia> getImages() {
        // A new list is returned, so callers can modify it without affecting the grid.
        List<LocalMedia> images = new ArrayList<>();
        for (LocalMedia lm : sharedList) {
            if (lm.isImage) {
                images.add(lm);
            }
        }
        return images;
    }

    /**
     * Counts only isImage entries; this count drives both the nine-image limit and the picker's
     * free-slot number.
     */
    private int getImageSum() {
        int sum = 0;
        for (LocalMedia lm : sharedList) {
            if (lm.isImage) {
                sum++;
            }
        }
        return sum;
    }
}
