package com.calvono.qihuo.common.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * UI动画操作工具
 */
public class PropertyAnimUtils {
    /**
     * These fields are static, so one saved width and one saved height are shared by every view
     * animated through this class; animating a second view overwrites the value the first one will
     * grow back to.
     */
    private static int startHeight;
    private static int endHeight;
    /**
     * Set only by goneAnimForHeight(View) and read by visibleAnimForHeight(View); it stays 0 until
     * a hide has run, so a show before any hide animates from 0 to 0.
     */
    private static int savedHeight;
    private static int startWidth;
    private static int endWidth;
    /**
     * Set only by visibleAnimForWidth(View) and read by goneAnimForWidth(View); it stays 0 until a
     * show has run, so an earlier hide has no visible motion.
     */
    private static int savedWidth;

    /**
     * 最通用的旋转动画
     *
     * @param view  需要旋转的view
     * @param angle 旋转的角度，例如旋转90度，传入90
     */
    public static void rotateDefault(View view, float angle) {
        // The animation starts on its own on the next frame, so no start() call is needed; the
        // angle is absolute, so calling twice with 90 rotates only once.
        view.animate().rotation(angle).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);
    }

    public static void rotate(View view, float angle, long duration) {
        view.animate().rotation(angle).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(duration);
    }

    /**
     * "隐藏"动画 ，从上次"出现"时的宽度 -> 0 ，动画时间350毫秒
     * <p>
     * 调用方可在动画结束之后改变view的Visibility to GONE
     *
     * @param view 需要“隐藏”的view
     */
    public static void goneAnimForWidth(View view) {
        // This shrinks from the width recorded by the last show, not from the view's current
        // width.
        startWidth = savedWidth;
        endWidth = 0;

        setStartAndEndAnimWidth(view, startWidth, endWidth, 350);
    }

    /**
     * "出现"动画 ，从0 -> 所需宽，动画时间350毫秒
     *
     * @param view 需要“出现”的view
     */
    public static void visibleAnimForWidth(View view) {
        // The view is made visible before measuring so that it takes part in layout while it grows
        // from 0.
        view.setVisibility(View.VISIBLE);
        startWidth = 0;
        endWidth = getMeasureWidth(view);
        // The measured width is kept so that the matching hide can shrink back from it.
        savedWidth = endWidth;

        setStartAndEndAnimWidth(view, startWidth, endWidth, 350);
    }

    /**
     * "隐藏"动画 ，从view的宽度 -> 0 ，动画时间200毫秒
     * <pre>
     *     需手动指定初始宽度
     * |                                        |
     * |   数据加载后调用，load动画之后，            |
     * |   宽度默认为0，无法获取测量宽度             |
     * |                                        |
     * </pre>
     *
     * @param view    需要“隐藏”的view
     * @param startDp 初始宽度，dp
     */
    public static void goneAnimForWidth(View view, int startDp) {
        // The start width is given in dp and converted to pixels; for example, 100 dp on a screen
        // with density 2 starts the animation at 200 px.
        setStartAndEndAnimWidth(view, DensityUtils.dp2px(startDp), 0, 200);
    }

    /**
     * "出现"动画 ，从0 -> 所需宽，动画时间200毫秒
     * 需手动指定目标宽度
     *
     * @param view 需要“出现”的view
     * @param endDp 目标宽度，dp
     */
    public static void visibleAnimForWidth(View view, int endDp) {
        view.setVisibility(View.VISIBLE);
        setStartAndEndAnimWidth(view, 0, DensityUtils.dp2px(endDp), 200);
    }

    /**
     * "隐藏"动画 ，从view的高度 -> 0 ，动画时间200毫秒
     * <pre>
     *     需手动指定初始高度
     * |                                        |
     * |   数据加载后调用，load动画之后，            |
     * |   高度默认为0，无法获取测量高度             |
     * |                                        |
     * </pre>
     *
     * @param view    需要“隐藏”的view
     * @param startDp 初始高度，dp
     */
    public static void goneAnimForHeight(View view, int startDp) {

        setStartAndEndAnimHeight(view, DensityUtils.dp2px(startDp), 0, 200);
    }

    public static void goneAnimForHeightV2(View view, int startHeight) {

        // Unlike goneAnimForHeight(View, int), this value is used as pixels with no dp conversion.
        setStartAndEndAnimHeight(view, startHeight, 0, 200);
    }


    public static void visibleAnimForHeight(View view, int startPx, int endPx) {
        view.setVisibility(View.VISIBLE);
        setStartAndEndAnimHeight(view, startPx, endPx, 200);
    }
    public static void goneAnimForHeight(View view, int startPx, int endPx) {

        setStartAndEndAnimHeight(view, startPx, endPx, 200);
    }

    /**
     * "出现"动画 ，从0 -> 所需高，动画时间200毫秒
     * <pre>
     *     需手动指定目标高度
     * |                                        |
     * |   load后调用 ，load动画之后，              |
     * |   高度默认为0，无法获取测量高度             |
     * |                                        |
     * </pre>
     *
     * @param view 需要“出现”的view
     * @param endDp 目标高度，dp
     */
    public static void visibleAnimForHeight(View view, int endDp) {
        view.setVisibility(View.VISIBLE);
        setStartAndEndAnimHeight(view, 0, DensityUtils.dp2px(endDp), 200);
    }

    /**
     * "出现"动画 ，从0 -> 所需高，动画时间200毫秒
     * <pre>
     *     需手动指定目标高度
     * |                                        |
     * |   load后调用 ，load动画之后，              |
     * |   高度默认为0，无法获取测量高度             |
     * |                                        |
     * </pre>
     *
     * @param view 需要“出现”的view
     * @param endHeight 目标高度
     */
    public static void visibleAnimForHeightV2(View view, int endHeight) {
        view.setVisibility(View.VISIBLE);
        // The target is used as pixels with no dp conversion.
        setStartAndEndAnimHeight(view, 0, endHeight, 200);
    }

    /**
     * "隐藏"动画 ，从view的高度 -> 0 ，动画时间200毫秒
     * <p>
     * 调用方可在动画结束之后改变view的Visibility to GONE
     * 如果当前View GONE状态，view的高度为0，再调用就无动画
     *
     * @param view 需要“隐藏”的view
     */
    public static void goneAnimForHeight(View view) {

        // If the view is GONE its height is 0, so the hide has no motion and the saved height
        // becomes 0 as well.
        startHeight = view.getHeight();
        endHeight = 0;
        // The height is recorded before shrinking so that visibleAnimForHeight(View) can restore
        // it.
        savedHeight = startHeight;

        setStartAndEndAnimHeight(view, startHeight, endHeight, 200);
    }

    /**
     * "出现"动画 ，从0 -> 上次"隐藏"前的高度，动画时间200毫秒
     *
     * @param view 需要“出现”的view
     */
    public static void visibleAnimForHeight(View view) {
        view.setVisibility(View.VISIBLE);
        startHeight = 0;
        endHeight = savedHeight;

        setStartAndEndAnimHeight(view, startHeight, endHeight, 200);
    }

    /**
     * 为高度动画设置初始值/目标值
     *
     * @param view     需要实现动画的View
     * @param start    起始值
     * @param end      目标值
     * @param duration 动画完成的目标时间
     */
    private static void setStartAndEndAnimHeight(final View view, int start, int end, long duration) {
        // A fresh animator is made on every call and none is cancelled, so overlapping calls on
        // one view each write its height in turn.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // The view must already have layout params, or the listener cannot set the height; the
        // same params object is changed and then set again on every frame to request a new layout.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * 为宽度动画设置初始值/目标值
     *
     * @param view     需要实现动画的View
     * @param start    起始值
     * @param end      目标值,即动画完成的view宽度
     * @param duration 动画完成的目标时间
     */
    private static void setStartAndEndAnimWidth(final View view, int start, int end, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // As with the height animator, the view must already have layout params; its width stays
        // at the end value once the animation finishes.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.width = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });

        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * 获取view的高度
     *
     * @param view 要测量高度的view
     * @return View的高度
     */
    public static int getMeasureHeight(final View view) {
        int viewWidth = view.getMeasuredWidth();
        // The height is set to WRAP_CONTENT before measuring, which changes the view's layout
        // params and leaves that setting in place.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is held to the last measured width and the height is capped at 1000 px, so any
        // taller content is reported as at most 1000.
        view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    /**
     * 获取View的宽度
     *
     * @param view 要测量宽度的view
     * @return View的宽度
     */
    public static int getMeasureWidth(View view) {
        int viewHeight = view.getMeasuredHeight();
        // The width is set to MATCH_PARENT and this setting is left on the layout params after
        // measuring.
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.UNSPECIFIED);
        // The width is capped at 1000 px, so any wider content is reported as at most 1000.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), heightMeasureSpec);
        return view.getMeasuredWidth();
    }
}
