/*
 * Lets the user pick a region from two lists: provinces on the left, and the tapped province's
 * children on the right. setRegionTitle should be called before initViews, which reads isEdit and
 * regionTitle for the title and the current-region line. initDatasAfterViews loads the children of
 * region 1, resets both checks and preselects regionId when one was given. Tapping a city, or a
 * province with no children, stores it and hands it back in a Bundle under REGION_FLAG through
 * sendBack and callback, then goes back one step.
 */
package com.calvono.qihuo.business.release_product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.adpter.RegionLeftOrRightAdapter;
import com.calvono.qihuo.business.service.region.RegionService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.region.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所在地：左边省份，右边所选省份的城市。选中城市（或没有下级的省份）后，
 * Region 以 REGION_FLAG 经 setCallback / setFragCallBack 交回，并后退一层。
 */
public class ChooseAddressFrag extends BaseFragment {
    public static final String REGION_FLAG = "REGION_FLAG";

    /**
     * Picks the screen title: 修改所在地 when true, 选择所在地 otherwise.
     */
    private boolean isEdit;
    /**
     * Current region text shown above the lists; null or empty hides that line.
     */
    private String regionTitle;
    /**
     * 0 means no region to preselect.
     */
    private int regionId;

    /**
     * Shared with mLeftAdapter by reference, so it is refilled in place and never replaced.
     */
    private final List<Region> mProvinces = new ArrayList<>();
    /**
     * Children of the checked province, shared with mRightAdapter and refilled in place by
     * showCities.
     */
    private final List<Region> mCities = new ArrayList<>();
    private RegionLeftOrRightAdapter mLeftAdapter;
    private RegionLeftOrRightAdapter mRightAdapter;

    public static ChooseAddressFrag getInstance() {
        return new ChooseAddressFrag();
    }

    public void setRegionTitle(boolean isEdit, String title) {
        setRegionTitle(isEdit, title, null);
    }

    /**
     * A null regionId is stored as 0, which turns preselection off.
     */
    public void setRegionTitle(boolean isEdit, String title, Integer regionId) {
        this.isEdit = isEdit;
        this.regionTitle = title;
        this.regionId = regionId == null ? 0 : regionId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_choose_address;
    }

    @Override
    protected void initViews() {
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(isEdit ? "修改所在地" : "选择所在地");
        TextView tvCurrent = (TextView) contentView.findViewById(R.id.tv_current_region);
        if (TextUtils.isEmpty(regionTitle)) {
            tvCurrent.setVisibility(View.GONE);
        } else {
            tvCurrent.setVisibility(View.VISIBLE);
            tvCurrent.setText("当前所在地：" + regionTitle);
        }

        // Drops cities kept from an earlier view of this instance, so the right list starts empty.
        mCities.clear();
        mLeftAdapter = new RegionLeftOrRightAdapter(true, R.layout.item_region_left_or_right, mProvinces);
        mRightAdapter = new RegionLeftOrRightAdapter(false, R.layout.item_region_left_or_right, mCities);
        RecyclerView rvLeft = (RecyclerView) contentView.findViewById(R.id.rv_left_region);
        RecyclerView rvRight = (RecyclerView) contentView.findViewById(R.id.rv_right_region);
        rvLeft.setLayoutManager(new LinearLayoutManager(mActivity));
        rvRight.setLayoutManager(new LinearLayoutManager(mActivity));
        rvLeft.setAdapter(mLeftAdapter);
        rvRight.setAdapter(mRightAdapter);

        mLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Region province = mProvinces.get(position);
                mLeftAdapter.setCheckPos(position);
                // A province with no children, or a null child list, is a final choice itself;
                // otherwise its cities are listed with none checked.
                if (province.getChildren() == null || province.getChildren().isEmpty()) {
                    choose(province);
                } else {
                    showCities(province, -1);
                }
            }
        });
        mRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRightAdapter.setCheckPos(position);
                choose(mCities.get(position));
            }
        });
    }

    @Override
    protected void initDatasAfterViews() {
        RetrofitFactory.getService(RegionService.class)
                .getRxRegionsChildren(1)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Region>>() {
                    @Override
                    public void onHandleResponse(int code, List<Region> regions) {
                        // Skips the update on a failing status, on a null list, or when initViews
                        // has not yet created the adapters.
                        if (!StatusUtils.isSuccess(code) || regions == null || mLeftAdapter == null) {
                            return;
                        }
                        mProvinces.clear();
                        mProvinces.addAll(regions);
                        mCities.clear();
                        // Resets both checks, because old positions may not match the new list.
                        mLeftAdapter.setCheckPos(-1);
                        mRightAdapter.setCheckPos(-1);
                        preselect();
                    }
                });
    }

    /**
     * Marks the region given by setRegionTitle, a province or a city, and lists its province's cities.
     */
    private void preselect() {
        // 0 or a negative id means there is nothing to preselect.
        if (regionId <= 0) return;
        for (int i = 0; i < mProvinces.size(); i++) {
            Region province = mProvinces.get(i);
            int cityPos = -1;
            List<Region> children = province.getChildren();
            if (children != null) {
                // Scans every child without stopping, so if the id appears twice the last match is
                // the one checked.
                for (int j = 0; j < children.size(); j++) {
                    if (children.get(j).getId() == regionId) cityPos = j;
                }
            }
            // The first province that either is the region or contains it wins. For example, a
            // regionId naming the third city of the second province checks left position 1 and
            // right position 2.
            if (province.getId() == regionId || cityPos >= 0) {
                mLeftAdapter.setCheckPos(i);
                // A province with no children gets only its left check, and the right list stays
                // empty from the reset.
                if (children != null && !children.isEmpty()) showCities(province, cityPos);
                return;
            }
        }
    }

    /**
     * A checkPos of -1 leaves no city checked. The province's child list must not be null; both
     * callers check this first.
     */
    private void showCities(Region province, int checkPos) {
        mCities.clear();
        mCities.addAll(province.getChildren());
        mRightAdapter.setCheckPos(checkPos);
    }

    private void choose(Region region) {
        // Keeps the choice, so if this instance builds its views again it shows the choice and
        // preselects it.
        regionId = region.getId();
        regionTitle = region.getTitle();
        Bundle bundle = new Bundle();
        // The region travels as a Parcelable, so receivers read it with
        // getParcelable(REGION_FLAG).
        bundle.putParcelable(REGION_FLAG, region);
        sendBack(bundle);
        callback(bundle);
        // Called after sendBack and callback, so both hand-offs run before the fragment goes back
        // one step.
        KeyDownBack();
    }
}
