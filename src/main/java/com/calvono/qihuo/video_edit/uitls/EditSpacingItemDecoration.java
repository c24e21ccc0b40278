package com.calvono.qihuo.video_edit.uitls;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 缩略图条首尾留出 space 的边距，使其与选择框对齐
 */
public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mThumbnailsCount;

    public EditSpacingItemDecoration(int space, int thumbnailsCount) {
        mSpace = space;
        mThumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gets -1. It matches no end unless thumbnailsCount is 0.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? mSpace : 0;
        // The right space goes to index thumbnailsCount - 1, not the adapter's current last item.
        // With a count of 1, the same item gets both spaces.
        outRect.right = position == mThumbnailsCount - 1 ? mSpace : 0;
    }
}
