/*
 * Fills the shared transshipment form for either a new or an existing record and submits it
 * through Transshipment.PutTransshipment. The record id travels in the fragment arguments under
 * "aid". setUploaded reads that id, asks the base class to load the record, and switches the
 * button text and header title on whether the id is positive. confirmData gathers the trimmed text
 * fields and the base class's region, product, selection and deletion data, and the put result
 * comes back through the receiver registered in onAttach and removed in onDestroy.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.content.Context;
import android.os.Bundle;

import com.telmeren.model.Transshipment;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class PutTransshipmentFragment extends BasePutTransshipmentDataFragment {
    /**
     * -1 stands for a new record, and only a value above 0 is treated as an edit in setUploaded.
     */
    private int aid = -1;

    /**
     * The arguments are empty here, so getInt falls back to -1 and the screen opens in create
     * mode.
     */
    public static PutTransshipmentFragment Create() {
        PutTransshipmentFragment fragment = new PutTransshipmentFragment();

        fragment.setArguments(new Bundle());

        return fragment;
    }

    public static PutTransshipmentFragment Create(int aid) {
        PutTransshipmentFragment fragment = new PutTransshipmentFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("aid", aid);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void setUploaded() {
        // loadTransshipment is called even when aid is -1, so the base class gets the new-record
        // id as well.
        this.aid = getInt("aid", -1);
        loadTransshipment(this.aid);

        // An id of 0 also counts as new, because only aid > 0 gives the "发布" button and the "修改调货"
        // title.
        this.helper
                .setText(R.id.save_transshipment, (this.aid > 0) ? "发布" : "保存")
                .<FragmentHeader>getView(R.id.fragment_header).title((this.aid > 0) ? "修改调货" : "新建调货");
    }

    @Override
    protected void confirmData() {
        // aid is passed unchanged, so -1 reaches the model for a new record, and every field is
        // read from the views at the moment of confirming.
        Transshipment.PutTransshipment(
                this.aid,
                this.helper.getTrim(R.id.et_sender_name),
                this.helper.getTrim(R.id.et_receiver_name),
                getRegionId(),
                getProductIds(),
                this.helper.getTrim(R.id.et_note),
                getSelected(),
                getDelete()
        );
    }

    /**
     * 获取数据的接口回调
     */
    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);

        Transshipment.On("EVENT_PUT_TRANSSHIPMENT", getWhenPutFinish());
    }

    /**
     * 关闭接口回调
     */
    @Override
    public void onDestroy() {
        Transshipment.Off("EVENT_PUT_TRANSSHIPMENT", getWhenPutFinish());

        super.onDestroy();
    }
}
