/*
 * Serves a fragment list as ViewPager pages through FragmentStatePagerAdapter and also acts as an
 * event hub. on, off, once and emit all delegate to one BroadCast instance owned by the adapter.
 * At construction, every fragment implementing Event2Page receives the adapter as its Castable, so
 * those pages can subscribe to and emit events on the same emitter. Titles are optional and kept
 * as the array given.
 */
package com.calvono.qihuo.business.adapter.other;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telmeren.base.event.BroadCast;
import com.telmeren.base.event.Castable;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;

import java.util.ArrayList;

public class CommonFragPagerStatusAdapter extends FragmentStatePagerAdapter implements Castable {
    /**
     * There is one emitter per adapter: pages wired to this adapter share it, and pages of another
     * adapter do not.
     */
    private BroadCast emitter = new BroadCast();

    public ArrayList<Fragment> mList;
    public String[] mTitles;

    public CommonFragPagerStatusAdapter(FragmentActivity activity, ArrayList<Fragment> list, String[] strings) {
        this(activity.getSupportFragmentManager(), list, strings);
    }

    public CommonFragPagerStatusAdapter(FragmentActivity activity, ArrayList<Fragment> list) {
        this(activity.getSupportFragmentManager(), list);
    }

    public CommonFragPagerStatusAdapter(Fragment fragment, ArrayList<Fragment> list, String[] strings) {
        this(fragment.getChildFragmentManager(), list, strings);
    }

    public CommonFragPagerStatusAdapter(Fragment fragment, ArrayList<Fragment> list) {
        this(fragment.getChildFragmentManager(), list);
    }

    public CommonFragPagerStatusAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        this(fm, list, null);
    }

    /**
     * All other constructors end here, passing null titles when none are given. Only fragments
     * already in the list at this point are wired to the emitter; fragments added to mList later
     * are not.
     */
    public CommonFragPagerStatusAdapter(FragmentManager fm, ArrayList<Fragment> list, final String[] strings) {
        super(fm);
        this.mList = list;
        for (Fragment fragment : mList) {
            if (fragment instanceof Event2Page) {
                ((Event2Page) fragment).setPageCastable(this);
            }
        }
        this.mTitles = strings;
    }

    public void setTitles(String[] strings) {
        this.mTitles = strings;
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
        // A non-empty title array needs an entry for each page, or indexing throws
        // ArrayIndexOutOfBoundsException. A null or empty array falls back to the base class,
        // which returns null.
        if (mTitles != null && mTitles.length > 0) {
            return this.mTitles[position];
        }
        return super.getPageTitle(position);
    }

    /**
     * Implemented by page fragments that take part in the adapter's events; the constructor calls
     * setPageCastable once on each such fragment.
     */
    public interface Event2Page {
        void setPageCastable(Castable castable);
    }

    @Override
    public void on(String s, EventReceiver eventReceiver) {
        this.emitter.on(s, eventReceiver);
    }

    @Override
    public void off(String s, EventReceiver eventReceiver) {
        this.emitter.off(s, eventReceiver);
    }

    @Override
    public void once(String s, EventReceiver eventReceiver) {
        this.emitter.once(s, eventReceiver);
    }

    /**
     * Passes the MapOption with the event name to the shared emitter; the one-argument form emits
     * the name alone.
     */
    @Override
    public void emit(String s, MapOption mapOption) {
        this.emitter.emit(s, mapOption);
    }

    @Override
    public void emit(String s) {
        this.emitter.emit(s);
    }
}
