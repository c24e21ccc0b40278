/*
 * A PagerAdapter over a fixed list of caller-built views. Each page's view is also its key object.
 * instantiateItem adds the view to the pager and destroyItem removes it, so the view has no parent
 * when it is added again.
 */
package com.telmeren.base.page;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PageViewAdapter extends PagerAdapter {
    private final List<View> mViews;

    public PageViewAdapter(List<View> views) {
        // The list is kept as given; changing it without notifying the pager desyncs getCount from
        // the pages shown.
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
