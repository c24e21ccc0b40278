/*
 * Serves a list of fragments as ViewPager pages, taking the fragment manager from a host
 * fragment's child manager or an activity's support manager. Optional titles are copied into the
 * adapter's own list. clear removes the page fragments from that manager by tag, all in one
 * immediate commit.
 */
package com.calvono.qihuo.business.adapter.other;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.telmeren.base.controllers.AFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonFragPagerAdapter<Frag extends Fragment> extends AFragmentPagerAdapter {

    public final List<String> titles    = new ArrayList<>();
    /**
     * This is the caller's list itself, not a copy, so later changes to it alter getCount and
     * getItem once the pager is notified.
     */
    public final List<Frag>   mList;


    public CommonFragPagerAdapter(Fragment fragment, List<Frag> frags) {
        super(fragment.getChildFragmentManager());
        mList = frags;
    }
    public CommonFragPagerAdapter(Fragment fragment, List<Frag> frags,List<String> titles) {
        super(fragment.getChildFragmentManager());
        mList = frags;
        this.titles.addAll(titles);
    }
    public CommonFragPagerAdapter(Fragment fragment, List<Frag> frags, String[] titles) {
        super(fragment.getChildFragmentManager());
        mList = frags;
        this.titles.addAll(Arrays.asList(titles));
    }

    public CommonFragPagerAdapter(FragmentActivity activity, List<Frag> frags) {
        super(activity.getSupportFragmentManager());
        mList = frags;
    }
    public CommonFragPagerAdapter(FragmentActivity activity,
                                  List<Frag> frags, String[] titles) {
        super(activity.getSupportFragmentManager());
        mList = frags;
        this.titles.addAll(Arrays.asList(titles));
    }


    /**
     * Replaces every title and calls notifyDataSetChanged so the pager refreshes its page labels.
     */
    public void setTitles(String[] titles) {
        this.titles.clear();
        this.titles.addAll(Arrays.asList(titles));
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Once any titles are set there must be one per page, because get(position) throws past
        // the end; with no titles the base class result is used.
        if (titles.size() > 0) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    /**
     * Removes every page fragment of this adapter from the fragment manager.
     *
     * @param container
     */
    public void clear(ViewGroup container) {
        // Reuses a transaction the base class already has open, or starts one, so all removals go
        // into a single commit.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        for (int i = 0; i < mList.size(); i++) {
            long itemId = getItemId(i);
            // container must be the ViewGroup the pages were added to, because its id is part of
            // the tag used to look up each fragment; pages with no fragment under that tag are
            // skipped.
            String name = makeFragmentName(container.getId(), itemId);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null)
                mCurTransaction.remove(fragment);
        }
        // Runs the removals at once and does not throw if the host's state has already been saved.
        mCurTransaction.commitNowAllowingStateLoss();
    }

}
