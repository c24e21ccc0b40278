// Stand-in for NineGridView (com.lzy.ninegrid): called members only, written from the app's callers.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A NineGridView with its own image loader, where four images form a 2 x 2 square only when changeRow is set. */
public class NineGridViewV2 extends NineGridView {
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader imageLoaderV2;

    public boolean changeRow;

    public NineGridViewV2(Context context) {
        super(context);
    }

    public NineGridViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoaderV2 = loader;
    }

    @Override
    protected boolean fourAsSquare() {
        return changeRow;
    }

    @Override
    protected void displayImage(Context context, ImageView imageView, String url) {
        if (imageLoaderV2 != null) {
            imageLoaderV2.onDisplayImage(context, imageView, url);
        }
    }
}
