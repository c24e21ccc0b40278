// Stand-in for FiftyShadesOf (com.github.florent37.fiftyshadesof): called members only, written from the app's callers.
package com.github.florent37.fiftyshadesof;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Covers the leaf views under the given views with a pulsing grey while content loads. */
public class FiftyShadesOf {

    private static final int SHADE_COLOR = 0xFFE0E0E0;

    private final List<View> mViews = new ArrayList<>();
    private final List<Drawable> mBackgrounds = new ArrayList<>();
    private boolean mFadein;
    private ValueAnimator mPulse;

    private FiftyShadesOf() {
    }

    public static FiftyShadesOf with(Context context) {
        return new FiftyShadesOf();
    }

    public FiftyShadesOf on(View... views) {
        for (View view : views) {
            collectLeaves(view);
        }
        return this;
    }

    private void collectLeaves(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLeaves(group.getChildAt(i));
            }
        } else if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    /** Whether the content fades in when the shading stops. */
    public FiftyShadesOf fadein(boolean fadein) {
        mFadein = fadein;
        return this;
    }

    public FiftyShadesOf start() {
        if (mPulse != null) {
            return this;
        }
        final List<ColorDrawable> shades = new ArrayList<>();
        mBackgrounds.clear();
        for (View view : mViews) {
            mBackgrounds.add(view.getBackground());
            ColorDrawable shade = new ColorDrawable(SHADE_COLOR);
            shades.add(shade);
            view.setBackground(shade);
        }
        mPulse = ValueAnimator.ofInt(255, 110);
        mPulse.setDuration(800);
        mPulse.setRepeatMode(ValueAnimator.REVERSE);
        mPulse.setRepeatCount(ValueAnimator.INFINITE);
        mPulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                for (ColorDrawable shade : shades) {
                    shade.setAlpha(alpha);
                }
            }
        });
        mPulse.start();
        return this;
    }

    public void stop() {
        if (mPulse == null) {
            return;
        }
        mPulse.cancel();
        mPulse = null;
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            view.setBackground(mBackgrounds.get(i));
            if (mFadein) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(300).start();
            }
        }
    }
}
