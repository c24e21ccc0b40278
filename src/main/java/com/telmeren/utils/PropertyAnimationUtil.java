/*
 * Records a height and/or width animation for one view and, on start(), runs a ValueAnimator for
 * each requested dimension that writes each frame's value into the view's layout params.
 * heightAnim and widthAnim only store settings and may be chained in any order; nothing moves
 * until start() is called. Both dimensions share one interpolator field, so the last configured
 * call decides it for both.
 */
package com.telmeren.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 属性动画工具类
 */
public class PropertyAnimationUtil {
    private final View view;
    /**
     * Set by heightAnim and widthAnim; start() runs only the dimensions whose flag is true.
     */
    private boolean updateHeight = false;
    private boolean updateWidth = false;
    private int startHeight;
    private int endHeight;
    private int startWidth;
    private int endWidth;
    private Interpolator interpolator;
    private long widthDuration;
    private long heightDuration;

    private PropertyAnimationUtil(View view) {
        this.view = view;
    }

    public static PropertyAnimationUtil By(View view) {
        return new PropertyAnimationUtil(view);
    }

    public PropertyAnimationUtil heightAnim(int start, int end, long duration) {
       return heightAnim(start, end, duration, null);
    }

    public PropertyAnimationUtil heightAnim(int start, int end, long duration, Interpolator interpolator) {
         updateHeight = true;
         startHeight = start;
         endHeight = end;
         heightDuration = duration;
         // Overwrites the shared interpolator, so a later widthAnim call, even one with null,
         // replaces it for height too.
         this.interpolator = interpolator;
         return this;
    }


    public PropertyAnimationUtil widthAnim(int start, int end, long duration) {
         return widthAnim(start, end, duration, null);
    }

    public PropertyAnimationUtil widthAnim(int start, int end, long duration, Interpolator interpolator) {
        updateWidth = true;
        startWidth = start;
        endWidth = end;
        widthDuration = duration;
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Both animators start together and run independently with their own durations; calling start
     * again launches new animators over the same settings.
     */
    public void start() {
        if (updateHeight) {
            UpdateHeight(view, startHeight, endHeight, heightDuration, interpolator);
        }
        if (updateWidth) {
            UpdateWidth(view, startWidth, endWidth, widthDuration, interpolator);
        }
    }


    /**
     * @param view
     * @param start        开始高度
     * @param end          结束高度
     * @param duration     时间
     * @param interpolator 插值器
     */
    private static void UpdateHeight(final View view, final int start, final int end, final long duration, final Interpolator interpolator) {
        // A null interpolator falls back to AccelerateDecelerateInterpolator, which eases in and
        // out.
        final Interpolator tempInterpolator = null == interpolator ? new AccelerateDecelerateInterpolator() : interpolator;
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        // Layout params are read once and mutated on each frame; the view must already have
        // params, otherwise the update callback fails on null.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values; for example, 0 to 300 with a 250 ms duration moves
                // the height through 0 to 300 with easing and ends at 300.
                layoutParams.height = (int) animation.getAnimatedValue();
                // Reassigning the params requests a new layout, so the changed height takes
                // effect.
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(tempInterpolator);
        valueAnimator.start();
    }

    /**
     * @param view
     * @param start        开始宽度
     * @param end          结束宽度
     * @param duration     时间
     * @param interpolator 插值器
     */
    private static void UpdateWidth(final View view, final int start, final int end, final long duration, final Interpolator interpolator) {
        final Interpolator tempInterpolator = null == interpolator ? new AccelerateDecelerateInterpolator() : interpolator;
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        // Width uses the same shared-params approach as the height path.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                layoutParams.width = (int) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(tempInterpolator);
        valueAnimator.start();
    }
}
