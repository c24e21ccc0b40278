// Stand-in for NineGridView (com.lzy.ninegrid): called members only, written from the app's callers.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** Lays out up to nine images in a grid (one image on its own, four as 2 x 2) and reports taps to its adapter. */
public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader imageLoader;

    private NineGridViewAdapter adapter;
    private int gridSpacing;
    private int singleImageSize;
    private float singleImageRatio = 1f;
    private int columnCount;
    private int rowCount;
    private int cellWidth;
    private int cellHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridSpacing = (int) (3 * getResources().getDisplayMetrics().density);
        singleImageSize = (int) (250 * getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setSingleImageSize(int maxImageSize) {
        this.singleImageSize = maxImageSize;
        requestLayout();
    }

    public void setSingleImageRatio(float ratio) {
        this.singleImageRatio = ratio;
        requestLayout();
    }

    /** Whether four images go into two rows of two. */
    protected boolean fourAsSquare() {
        return true;
    }

    protected void displayImage(Context context, ImageView imageView, String url) {
        if (imageLoader != null) {
            imageLoader.onDisplayImage(context, imageView, url);
        }
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(infos.size(), MAX_SIZE);
        if (count == 1) {
            columnCount = 1;
        } else if (count == 4 && fourAsSquare()) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridView.this.adapter.onImageItemClick(getContext(), NineGridView.this, index, NineGridView.this.adapter.getImageInfo());
                }
            });
            addView(imageView, generateDefaultLayoutParams());
            displayImage(getContext(), imageView, infos.get(i).getThumbnailUrl());
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (getChildCount() > 0) {
            if (getChildCount() == 1) {
                cellWidth = singleImageSize > 0 && singleImageSize < available ? singleImageSize : available;
                cellHeight = (int) (cellWidth / (singleImageRatio > 0 ? singleImageRatio : 1f));
            } else {
                cellWidth = (available - gridSpacing * 2) / 3;
                cellHeight = cellWidth;
            }
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
            height = cellHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (cellWidth + gridSpacing) * column;
            int top = getPaddingTop() + (cellHeight + gridSpacing) * row;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
