/*
 * Title bar for fragment screens: a title, a back button that steps back through
 * FragmentStackManager for the hosting activity, and one optional right-side action shown either
 * as text or as an image. Child views are looked up once inflation finishes, and the chained
 * setters then switch which right-side view is visible.
 */
package com.telmeren.views.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhl.library.R;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.utils.A;

public class FragmentHeader extends RelativeLayout {
    /**
     * Looked up in onFinishInflate, so the setters work only after the layout has been inflated.
     */
    private TextView title, tvRight;
    private ImageView back, ivRight;

    public FragmentHeader(Context context) {
        super(context);
    }

    public FragmentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.title = (TextView) findViewById(R.id.title);
        this.back = (ImageView) findViewById(com.calvono.qihuo.R.id.iv_back);
        this.ivRight = (ImageView) findViewById(com.calvono.qihuo.R.id.iv_right);
        this.tvRight = (TextView) findViewById(com.calvono.qihuo.R.id.tv_right);

        // Both right-side views start hidden until a right(...) overload shows one.
        this.tvRight.setVisibility(GONE);
        this.ivRight.setVisibility(GONE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button asks the fragment stack of the hosting activity to handle a back
                // step.
                FragmentStackManager.getInstance(A.getActivityFromContext(getContext())).KeyDownBack();
            }
        });
    }

    public FragmentHeader title(String title) {
        this.title.setText(title);
        return this;
    }

    /**
     * Hides both right-side views; the listeners they already have stay set.
     */
    public FragmentHeader right() {
        this.tvRight.setVisibility(GONE);
        this.ivRight.setVisibility(GONE);
        return this;
    }

    public FragmentHeader right(String title) {
        return right(title, null);
    }

    /**
     * Shows text on the right and hides the image, so only one right action is visible at a time.
     */
    public FragmentHeader right(String title, OnClickListener listener) {
        this.ivRight.setVisibility(GONE);

        this.tvRight.setVisibility(VISIBLE);
        this.tvRight.setText(title);

        // A null listener keeps whatever listener tvRight already had.
        if (listener != null) {
            this.tvRight.setOnClickListener(listener);
        }

        return this;
    }

    public FragmentHeader right(@DrawableRes int resourceId) {
        return right(resourceId, null);
    }

    /**
     * Image counterpart of the text overload; a null listener likewise keeps the current ivRight
     * listener.
     */
    public FragmentHeader right(@DrawableRes int resourceId, OnClickListener listener) {
        this.tvRight.setVisibility(GONE);

        this.ivRight.setVisibility(VISIBLE);
        this.ivRight.setImageResource(resourceId);

        if (listener != null) {
            this.ivRight.setOnClickListener(listener);
        }
        return this;
    }
}
