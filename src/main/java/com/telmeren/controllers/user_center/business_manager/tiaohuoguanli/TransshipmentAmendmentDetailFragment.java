/*
 * Shows one amendment request, identified by "aeid" in the arguments, and lets an administrator
 * agree to it or reject it. onAttach reads the id, requests the record and registers two
 * receivers. whenLoaded switches the result icon, the handle bar and the title on the record's
 * state before handing the data to the base class's renderDetail. Agreeing or rejecting makes
 * whenExamine show a tip dialog, and its OK button loads the same id again, so the load receiver
 * redraws the screen with the new state.
 */
package com.telmeren.controllers.user_center.business_manager.tiaohuoguanli;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.dialog.common.TipDialog;
import com.telmeren.model.TransshipmentAmendment;
import com.telmeren.model.User;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

public class TransshipmentAmendmentDetailFragment extends BaseTransshipmentDetailFragment {
    private int aeid = -1;
    /**
     * The one dialog is created with the fragment and reused for every examine result, and
     * pressing OK reloads the current aeid.
     */
    private TipDialog tipDialog = TipDialog.Create().ok("好的").listener(new TipDialog.DialogListener() {
        @Override
        protected void ok() {
            TransshipmentAmendment.Load(aeid);
        }
    });

    private final View.OnClickListener agree = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TransshipmentAmendment.Agree(aeid);
        }
    };

    private final View.OnClickListener reject = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TransshipmentAmendment.Reject(aeid);
        }
    };

    private final EventReceiver whenLoaded = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // Only the exact state "pending" counts as pending, and the handle bar also needs
            // User.IsAdministrator().
            boolean isPending = options.str("state").equals("pending");

            // For any state other than "accepted", for example "rejected", the reject icon is
            // chosen.
            helper
                    .setGone(R.id.iv_result, !isPending)
                    .setGone(R.id.ll_handle,
                            isPending && User.IsAdministrator()
                    )
                    .setImageResource(R.id.iv_result,
                            options.str("state").equals("accepted")
                            ? R.drawable.icon_examine_result_agree
                            : R.drawable.icon_examine_result_reject
                    )
                    .<FragmentHeader>getView(R.id.fragment_header).title(isPending ? "待审批详情" : "审批详情");

            renderDetail(options);
        }
    };

    private final EventReceiver whenExamine = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // The isAgree option picks the message, and the dialog's OK then triggers the reload.
            tipDialog.content(options.is("isAgree") ? "已同意申请" : "已拒绝申请").show();
        }
    };

    public static TransshipmentAmendmentDetailFragment Create(int aeid) {
        TransshipmentAmendmentDetailFragment fragment = new TransshipmentAmendmentDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("aeid", aeid);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews() {
        this.helper
                .setOnClickListener(R.id.btn_agree, agree)
                .setOnClickListener(R.id.btn_reject, reject)
                .<FragmentHeader>getView(R.id.fragment_header).title("审批详情");
    }

    /**
     * 获取数据的接口回调
     */
    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);

        // The id stays -1 when the fragment was built without the "aeid" argument.
        this.aeid = getInt("aeid", -1);

        TransshipmentAmendment.Load(aeid);

        // whenLoaded and whenExamine are final fields, so the same instances registered here are
        // the ones passed to Off in onDestroy.
        TransshipmentAmendment.On("EVENT_LOAD", whenLoaded);
        TransshipmentAmendment.On("EVENT_EXAMINE", whenExamine);
    }

    /**
     * 关闭接口回调
     */
    @Override
    public void onDestroy() {
        TransshipmentAmendment.Off("EVENT_EXAMINE", whenExamine);
        TransshipmentAmendment.Off("EVENT_LOAD", whenLoaded);

        super.onDestroy();
    }
}
