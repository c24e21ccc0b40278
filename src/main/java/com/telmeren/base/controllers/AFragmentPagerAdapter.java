/*
 * Supplies ViewPager pages as fragments held by a FragmentManager. Adds, attaches and detaches are
 * batched into one transaction that opens lazily in instantiateItem or destroyItem and is
 * committed synchronously in finishUpdate. A page's fragment is found again by a tag built from
 * the pager's view id and getItemId, so a detached page is reattached instead of rebuilt through
 * getItem. setPrimaryItem moves the menu-visibility and user-visible hints to the current page.
 */
package com.telmeren.base.controllers;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的 Fragment 适配器：页面 Fragment 以 makeFragmentName(容器id, getItemId) 为 tag
 * 加入管理器，离开时 detach 保留实例；子类可直接使用 mFragmentManager 与 mCurTransaction。
 */
public abstract class AFragmentPagerAdapter extends PagerAdapter {
    protected final FragmentManager mFragmentManager;
    /**
     * Shared by the instantiate and destroy calls of one update cycle and null outside it;
     * subclasses that add work to it leave the commit to finishUpdate.
     */
    protected FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public AFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Called only when no fragment with the page's tag exists yet.
     */
    public abstract Fragment getItem(int position);

    /**
     * Forms part of the tag, so by default the page at index 2 maps to the same fragment every
     * time; returning stable ids keeps a fragment from being reused for a different page when
     * pages move.
     */
    public long getItemId(int position) {
        return position;
    }

    protected static String makeFragmentName(int viewId, long id) {
        // Example: container id 100 and item id 2 give "android:switcher:100:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // The id is required because it goes into every tag.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A fragment detached earlier is reattached, keeping its instance rather than calling
            // getItem again.
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Fragments for pages other than the current one start with menu and visibility hints off.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching rather than removing leaves the fragment in the manager under its tag, so
        // instantiateItem can find it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls for the same page change nothing.
        if (fragment == mCurrentPrimaryItem) return;
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.setMenuVisibility(false);
            mCurrentPrimaryItem.setUserVisibleHint(false);
        }
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
        mCurrentPrimaryItem = fragment;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now makes the fragments' views exist before the pager matches them in
            // isViewFromObject. Allowing state loss avoids a throw after the state has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is kept; page fragments are found again in the manager by their tags.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
