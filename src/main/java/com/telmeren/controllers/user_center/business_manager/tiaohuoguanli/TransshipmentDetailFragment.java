/*
 * Shows one transshipment record read-only. onAttach reads "aid" from the arguments, requests the
 * record and registers whenLoaded, which passes each result to the base class's renderDetail. The
 * header's right-hand "修改记录" action opens the update-record list for the same aid.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.Transshipment;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class TransshipmentDetailFragment extends BaseTransshipmentDetailFragment {
    private int aid = -1;

    private final EventReceiver whenLoaded = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Each load event is rendered as it comes, with no state-dependent header or buttons
            // as the amendment detail has.
            renderDetail(options);
        }
    };

    private final View.OnClickListener updateRecord = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The record list is pushed into the act_home container with the same aid, so both
            // screens refer to one transshipment.
            FragmentStackManager.getInstance(getActivity())
                    .startFragment(R.id.act_home, TransshipmentUpdateRecordListFragment.Create(aid));
        }
    };

    public static TransshipmentDetailFragment Create(int aid) {
        TransshipmentDetailFragment fragment = new TransshipmentDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("aid", aid);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews() {
        this.helper.<FragmentHeader>getView(R.id.fragment_header).title("调货详情")
                .right("修改记录", updateRecord);
    }

    /**
     * 获取数据的接口回调
     */
    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);

        this.aid = getInt("aid", -1);

        // aid is -1 when no argument was given, and the result arrives through
        // EVENT_GET_TRANSSHIPMENT.
        Transshipment.Load(this.aid);

        Transshipment.On("EVENT_GET_TRANSSHIPMENT", this.whenLoaded);
    }

    /**
     * 关闭接口回调
     */
    @Override
    public void onDestroy() {
        // whenLoaded is final, so this removes the same receiver instance registered in onAttach.
        Transshipment.Off("EVENT_GET_TRANSSHIPMENT", this.whenLoaded);

        super.onDestroy();
    }
}
