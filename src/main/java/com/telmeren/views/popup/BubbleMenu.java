/*
 * Builds a fixed-width popup menu at runtime. By inflates the bubble layout, then adds one 16sp
 * text row per label to its inner LinearLayout, with a thin divider between rows. Row height,
 * divider height, side margins and width are dp values converted to pixels once, when the class
 * loads.
 */
package com.telmeren.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.L;
import com.telmeren.weight.popup.BubbleFrameLayout;
import com.calvono.qihuo.R;

import java.util.List;

/**
 * 弹出的气泡菜单
 */
public class BubbleMenu extends BubbleFrameLayout {

    private static final int DefaultWidth = DensityUtil.dp2px(135);
    private static final int DefaultLineMargin = DensityUtil.dp2px(10);
    private static final int DefaultItemHeight = DensityUtil.dp2px(49);

    private static final int DefaultLineHeight = DensityUtil.dp2px(1);
    /**
     * One row plus one divider, 50dp in total, used to size the container as a whole.
     */
    private static final int DefaultItemOuterHeight = DefaultItemHeight + DefaultLineHeight;

    public BubbleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public static BubbleMenu By(Context context, List<String> data, List<View.OnClickListener> listeners) {
        BubbleMenu view = (BubbleMenu) LayoutInflater.from(context).inflate(R.layout.d_bubble_menu, null);
        LinearLayout linearLayout = view.findViewById(R.id.ll);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        L.e(data);
        ViewGroup.MarginLayoutParams layoutParams = null;
        // The container is sized as if every row had a divider. For example, 3 labels give 150dp
        // while the content is 3 × 49 + 2 × 1 = 149dp. An empty list gives height 0 and no rows.
        params.height = DefaultItemOuterHeight * data.size();
        params.width = DefaultWidth;
        for (int i = 0; i < data.size(); i++) {
            TextView textView = new TextView(context);
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DefaultItemHeight);
            // Equal left and right margins inset both the text rows and the dividers.
            layoutParams.setMargins(DefaultLineMargin, 0, DefaultLineMargin, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(com.dorrefen.common.R.color.black));
            textView.setText(data.get(i));
            linearLayout.addView(textView, layoutParams);
            // listeners may be null. Otherwise it needs at least as many entries as data, and a
            // null entry leaves that row without a click handler.
            if (listeners != null && listeners.get(i) != null) {
                textView.setOnClickListener(listeners.get(i));
            }
            // Skipping the last index puts dividers only between rows.
            if (i != (data.size() - 1)) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(com.dorrefen.common.R.color.black_50_alpha));
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DefaultLineHeight);
                layoutParams.setMargins(DefaultLineMargin, 0, DefaultLineMargin, 0);
                linearLayout.addView(line, layoutParams);
            }
        }
        return view;
    }
}
