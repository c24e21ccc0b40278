/*
 * Lets the user drill down a region hierarchy one level at a time and keeps the chosen path.
 * Tapping a region pushes it onto selectRegions and requests its children. When OnlineConfig fires
 * EVENT_ADDRESS_CHILDREN, the list is refilled and preRegion records which region's children are
 * now on screen. The back button pops to the parent and reloads that parent's children, and
 * getAddressStr turns the path into text. The receiver is registered only while attached, and each
 * attach requests the level under region id 1.
 */
package com.telmeren.views.user.address;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.adapter.user.select_address.RegionAdapter;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.ThrottleItemClickListener;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.base.view.ThrottleClickListener;
import com.telmeren.model.OnlineConfig;
import com.telmeren.utils.L;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MenuSelectAddress extends BaseFramelayout implements SelectAddress {
    private RegionAdapter mRegionAdapter;

    private List<MapOption> mRegions = new ArrayList<>();

    /**
     * Chosen path with the top-level pick at the bottom; the top may be a pick whose children have
     * not arrived yet.
     */
    private Stack<MapOption> selectRegions = new Stack<>();

    /**
     * Top of selectRegions at the last children load; it is left unchanged when that load found
     * the stack empty.
     */
    private MapOption preRegion;

    private final BaseQuickAdapter.OnItemClickListener onItemClickListener = new ThrottleItemClickListener(300) {
        @Override
        protected void itemClick(BaseQuickAdapter adapter, final View view, int position) {
            final MapOption region = mRegions.get(position);

            // If the top is not preRegion, the previous tap's children never arrived, so that pick
            // is dropped and this tap replaces it at the same level. Example: the list shows B's
            // children and tapping C pushes C; tapping D before C's list arrives pops C and pushes
            // D.
            if (selectRegions.size() > 0) {
                if (preRegion != selectRegions.peek()) {
                    selectRegions.pop();
                }
            }

            selectRegions.push(region);

            OnlineConfig.LoadAddressChildren(region.num("id"));
        }
    };

    private final OnClickListener preLevel = new ThrottleClickListener(1200) {
        @Override
        protected void click(View view) {
            L.e(selectRegions.size());

            // First drops a pending pick whose children are not yet shown, so back steps from the
            // level on screen. contains keeps the top when preRegion is not in the path at all,
            // such as null before any children have loaded.
            if (selectRegions.size() > 0) {
                if (selectRegions.contains(preRegion) && preRegion != selectRegions.peek()) {
                    selectRegions.pop();
                }
            }

            if (selectRegions.size() == 0) {
                ToastUtils.msg("没有上一级了");
                return;
            }

            // Example: with stack [A, B] showing B's children, B is popped and A's children are
            // requested, and on arrival preRegion becomes A. From [A] the stack empties and the
            // level under id 1 is reloaded.
            selectRegions.pop();

            if (selectRegions.size() == 0) {
                // 第一级
                OnlineConfig.LoadAddressChildren(1);
            } else {
                //返回到上一级
                OnlineConfig.LoadAddressChildren(selectRegions.peek().num("id"));
            }
        }
    };

    private final EventReceiver whenChildren = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption data) {
            // Refilled in place because item clicks index into mRegions by position, so it has to
            // match the rows the adapter draws.
            mRegions.clear();
            mRegions.addAll(data.list());
            mRegionAdapter.notifyDataSetChanged();

            if (selectRegions.size() > 0) {
                preRegion = selectRegions.peek();
            }
        }
    };

    public MenuSelectAddress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRegionAdapter = new RegionAdapter(R.layout.item_region, mRegions);
        mRegionAdapter.setOnItemClickListener(onItemClickListener);

        helper
                .setLayoutManager(R.id.rv_address, new LinearLayoutManager(getActivity()))
                .setRecyclerViewAdapter(R.id.rv_address, mRegionAdapter)
                .setOnClickListener(R.id.pre_level, preLevel);

        // Starts the path empty, so the first tap pushes without popping.
        selectRegions.clear();
    }

    @Override
    public String getAddressStr() {
        // Titles of the selected regions, joined by single spaces.
        List<String> region_titles = M.PickListByPath(selectRegions, "--", "title");
        return O.join(" ", region_titles);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered before the top-level request so that its reply reaches whenChildren.
        OnlineConfig.On("EVENT_ADDRESS_CHILDREN", whenChildren);
        OnlineConfig.LoadAddressChildren(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on detach so a detached view no longer refills its list.
        OnlineConfig.Off("EVENT_ADDRESS_CHILDREN", whenChildren);
        super.onDetachedFromWindow();
    }
}
