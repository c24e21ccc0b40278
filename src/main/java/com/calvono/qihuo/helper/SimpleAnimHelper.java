/*
 * Animates a group of views together, each with its own start offset. Each toggle either slides
 * every view from its offset back to its laid-out place while fading in, or slides it back out
 * while fading and then hides it. Views and offsets sit in two parallel lists that
 * addViewAndStartPoint keeps in step, and one shown flag drives every view.
 */
package com.calvono.qihuo.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组按钮的展开/收起动画：展开时各自从起点偏移处移回原位并淡入，收起时反向并隐藏
 */
public class SimpleAnimHelper {
    private static final long DEFAULT_DURATION = 300;

    private final List<View> views = new ArrayList<>();
    private final List<Point> startPoints = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private boolean shown;

    public SimpleAnimHelper addViewAndStartPoint(View view, Point startPoint) {
        views.add(view);
        startPoints.add(startPoint);
        view.setVisibility(View.GONE);
        return this;
    }

    public SimpleAnimHelper setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void visbileOrHide() {
        shown = !shown;
        for (int i = 0; i < views.size(); i++) {
            final View view = views.get(i);
            Point start = startPoints.get(i);
            // Cancelling first lets a toggle made during a running animation take over from the
            // view's current position.
            view.animate().cancel();
            if (shown) {
                view.setTranslationX(start.x);
                view.setTranslationY(start.y);
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                // setListener(null) drops the hide listener left on the animator by an earlier
                // hide, which would otherwise also fire for this animation.
                view.animate().translationX(0).translationY(0).alpha(1f)
                        .setDuration(duration).setListener(null).start();
            } else {
                view.animate().translationX(start.x).translationY(start.y).alpha(0f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Checks shown at the moment the animation ends, so a hide that is
                                // cancelled or overtaken by a show leaves the view visible.
                                if (!shown) view.setVisibility(View.GONE);
                            }
                        }).start();
            }
        }
    }
}
