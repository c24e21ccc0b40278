/*
 * A BaseAdapter that inflates one of several layout ids per item type and tags each new row with a
 * ViewOperator. Rows that are GroupItems then draw themselves. The item count comes from the
 * AdatpterDatasOption, and with several layouts so does each row's type. notifyItemChanged redraws
 * only the visible row whose tagged index matches the position. Rows skip drawing while they or
 * the list report an open measure pass.
 */
package com.telmeren.base.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telmeren.utils.operator.ViewOperator;

public class Adapter extends BaseAdapter {

    /**
     * Layout resource ids indexed by view type, so every type the option reports must lie in
     * 0..lids.length-1.
     */
    private final int[] lids;
    private final AdatpterDatasOption option;

    private Adapter(AdatpterDatasOption option, int... lids) {
        // At least one layout is required, since getViewTypeCount and getView index into this
        // array.
        if (lids == null || lids.length == 0) {
            throw new IllegalArgumentException("lids may not be null");
        }
        if (option == null) {
            throw new IllegalArgumentException("option may not be null");
        }
        // The array is kept as given, not copied, so a caller changing the array passed to
        // create(int[], ...) changes the layouts.
        this.lids = lids;
        this.option = option;
    }

    public static Adapter create(int[] is, AdatpterDatasOption option) {
        return new Adapter(option, is);
    }

    public static Adapter create(int lid, AdatpterDatasOption option) {
        return new Adapter(option, lid);
    }

    public static Adapter create(int lid1, int lid2, AdatpterDatasOption option) {
        return new Adapter(option, lid1, lid2);
    }

    public static Adapter create(int lid1, int lid2, int lid3, AdatpterDatasOption option) {
        return new Adapter(option, lid1, lid2, lid3);
    }

    public static Adapter create(int lid1, int lid2, int lid3, int lid4, AdatpterDatasOption option) {
        return new Adapter(option, lid1, lid2, lid3, lid4);
    }

    public static Adapter create(int lid1, int lid2, int lid3, int lid4, int lid5, AdatpterDatasOption option) {
        return new Adapter(option, lid1, lid2, lid3, lid4, lid5);
    }

    @Override
    public int getViewTypeCount() {
        return lids.length;
    }

    @Override
    public int getItemViewType(int position) {
        // With one layout the option is never cast, so any AdatpterDatasOption works. With two or
        // more it must be a VariousDatasOption or the cast throws ClassCastException.
        if (lids.length == 1) {
            return 0;
        }
        return ((VariousDatasOption) option).getTpye(position);
    }

    @Override
    public int getCount() {
        return option.getDatasCount();
    }

    @Override
    public Object getItem(int position) {
        // The data lives in the option, so the item is just the boxed position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The parent is passed only for layout params; attachToRoot is false because ListView
            // attaches the row itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(lids[getItemViewType(position)], viewGroup, false);
            // Both getView and notifyOneDataChanged read this ViewOperator tag back, so every row
            // this adapter makes carries one.
            view.setTag(new ViewOperator(view));
        }

        // During a measure pass the row is returned unrendered, which leaves render for the later
        // non-measuring call.
        if (viewGroup instanceof UnexpectedMeasuring && ((UnexpectedMeasuring) viewGroup).isOnMeasure()) {
            return view;
        }
        if (view instanceof UnexpectedMeasuring && ((UnexpectedMeasuring) view).isOnMeasure()) {
            return view;
        }

        // setIndex stamps the current position on the tag; notifyOneDataChanged uses it to find
        // the row after recycling.
        if (view instanceof GroupItem) {
            ((GroupItem) view).render(((ViewOperator) view.getTag()).setIndex(position), position);
        }
        return view;
    }

    /**
     * Redraws one visible row in place. Example: for position 7 with children tagged 5..9, child 2
     * matches and is rendered. A position not on screen renders nothing. Every child must carry a
     * ViewOperator tag and be a GroupItem.
     */
    private void notifyOneDataChanged(ViewGroup viewGroup, int position) {
        // The position is checked against the option's current count before any child is touched.
        if (position >= getCount() || position < 0) {
            throw new IllegalArgumentException("illegal argument position=" + position);
        }
        if (viewGroup == null) {
            throw new IllegalArgumentException("parent may not be null");
        }
        int i = viewGroup.getChildCount();
        for (int j = 0; j < i; j++) {
            View view = viewGroup.getChildAt(j);
            if (position == ((ViewOperator) view.getTag()).getIndex()) {
                ((GroupItem) view).render(((ViewOperator) view.getTag()), position);
                break;
            }
        }
    }


    /**
     * Picks the cheapest refresh the list's adapter allows: a single-row redraw for this Adapter,
     * otherwise a full notifyDataSetChanged.
     */
    public static void notifyItemChanged(ListView listView, int position) {
        if (listView == null) {
            throw new IllegalArgumentException("listview may not be null");
        }

        ListAdapter listAdapter = listView.getAdapter();
        // With header or footer views the list wraps the adapter, and this path refreshes the
        // whole wrapped adapter rather than one row.
        if (listAdapter instanceof HeaderViewListAdapter) {
            listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
            if (listAdapter instanceof BaseAdapter) {
                ((BaseAdapter) listAdapter).notifyDataSetChanged();
            }
            return;
        }
        // A null adapter returns quietly; a ListAdapter that is not a BaseAdapter makes this cast
        // throw ClassCastException.
        BaseAdapter baseAdapter = (BaseAdapter) listAdapter;
        if (baseAdapter == null) {
            return;
        }

        if (baseAdapter instanceof Adapter) {
            ((Adapter) baseAdapter).notifyOneDataChanged(listView, position);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }
}
