/*
 * Reuses the transfer form to file an amendment against an existing record whose id arrives as the
 * aid argument. setUploaded reads that id, loads the record into the form and relabels the button
 * and header. confirmData sends the form with that id, and the amendment's create event pops the
 * screen through the base class's finish receiver.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.content.Context;
import android.os.Bundle;

import com.telmeren.model.TransshipmentAmendment;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class PutTransshipmentAmendmentFragment extends BasePutTransshipmentDataFragment {

    public static PutTransshipmentAmendmentFragment Create(int id) {
        PutTransshipmentAmendmentFragment fragment = new PutTransshipmentAmendmentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("aid", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the attach-to-destroy lifetime, matching the base class's receivers.
        TransshipmentAmendment.On("EVENT_CREATE", getWhenPutFinish());
    }

    @Override
    public void onDestroy() {
        TransshipmentAmendment.Off("EVENT_CREATE", getWhenPutFinish());
        super.onDestroy();
    }


    /**
     * Stays -1 until setUploaded reads the argument; a missing argument keeps -1, which
     * loadTransshipment ignores.
     */
    private int aid = -1;

    @Override
    protected void setUploaded() {

        aid = getInt("aid", -1);
        loadTransshipment(aid);

        ((FragmentHeader) helper.setText(R.id.save_transshipment, "提交申请").getView(R.id.fragment_header))
                .title("修改申请");
    }

    /**
     * Sends the new picks and the uploaded images still kept; the base save handler has already
     * validated the form.
     */
    @Override
    protected void confirmData() {
        //noinspection unchecked
        TransshipmentAmendment.Create(aid,
                helper.getTrim(R.id.et_sender_name),
                helper.getTrim(R.id.et_receiver_name),
                getRegionId(),
                getProductIds(),
                helper.getTrim(R.id.et_note),
                getSelected(), getUploaded());
    }

}
