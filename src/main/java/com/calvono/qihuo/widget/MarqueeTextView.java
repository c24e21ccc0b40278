/*
 * A TextView that cycles through a list of strings, one every INTERVAL milliseconds. It uses a
 * self-reposting Runnable on the view's message queue. Setting a new list cancels any pending step
 * and restarts from the first entry. Detaching or releaseResources stops the cycle.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮流显示多条文字（每 3 秒换一条），点击回调当前条目位置
 */
public class MarqueeTextView extends AppCompatTextView {

    private static final long INTERVAL = 3000;

    private final List<String> mTexts = new ArrayList<>();
    private int mIndex;
    /**
     * Advances to the next entry with wrap-around (with 3 texts, index 2 goes to 0) and posts
     * itself again, so the loop runs until its callback is removed.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mTexts.isEmpty()) return;
            mIndex = (mIndex + 1) % mTexts.size();
            setText(mTexts.get(mIndex));
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextArraysAndClickListener(List<String> texts, final MarqueeTextViewClickListener listener) {
        // Removes any pending step first, so two loops cannot run at once after the list is
        // replaced.
        removeCallbacks(mNext);
        mTexts.clear();
        if (texts != null) mTexts.addAll(texts);
        mIndex = 0;
        setText(mTexts.isEmpty() ? "" : mTexts.get(0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index being shown when the click happens; with an empty list the
                // listener is not called.
                if (listener != null && !mTexts.isEmpty()) listener.onClick(mIndex);
            }
        });
        // A single entry never needs to change, so the loop starts only with two or more texts.
        if (mTexts.size() > 1) postDelayed(mNext, INTERVAL);
    }

    public void releaseResources() {
        removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop, so the Runnable is not left queued after the view leaves the
        // window.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
