// Stand-in for NineGridView (com.lzy.ninegrid): called members only, written from the app's callers.
package com.lzy.ninegrid.preview;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;

import java.util.List;

public class NineGridViewClickAdapterV2 extends NineGridViewClickAdapter {
    public NineGridViewClickAdapterV2(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }
}
