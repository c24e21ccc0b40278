/*
 * Offers two contact entries in the user centre. One opens ContactsFrag; the other asks Customer
 * for the system support staff. Both go through a login check first. The answer arrives as
 * EVENT_LOAD_SYSTEM_LIST_FINISH while the view is attached. With several staff members a
 * ListDialog lets the user pick one, with one a private chat starts at once, and with none a toast
 * says no one is online. The dialog is created once at inflate time and takes its rows from
 * Customer.getSystemCustomers().
 */
package com.telmeren.views.user_center;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.model.Customer;
import com.telmeren.utils.M;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.ContactsFrag;
import com.calvono.qihuo.helper.ChatHelper;

import java.util.List;

public class CellMeContactGroup extends BaseLinearlayout {

    /**
     * Built once in onFinishInflate and shown again on each load that returns more than one staff
     * member.
     */
    private Dialog moreDialog;

    private final OnClickListener contact2us = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (App.checkLogin(getActivity()))
                FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, ContactsFrag.getInstance());
        }
    };

    private final View.OnClickListener onlineCustomer = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only starts the load; what happens next depends on the count that
            // whenSystemCustomerLoaded sees.
            if (App.checkLogin(getActivity()))
                Customer.LoadSystemCustomers(false);
        }
    };

    private final EventReceiver whenSystemCustomerLoaded = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption data) {
            // Example: 3 staff members show the picker, 1 opens a chat with index 0 directly, and
            // 0 shows the toast.
            if (Customer.GetSystemCustomersSize() > 1) {
                moreDialog.show();
            } else if (Customer.GetSystemCustomersSize() == 1)
                ChatHelper.getSingleton().privateChat(
                        CellMeContactGroup.this.getActivity(),
                        Customer.GetIdByIndex(0),
                        Customer.GetNameByIndex(0)
                );
            else
                ToastUtils.msg("抱歉，暂时没有客服在线");
        }
    };

    public CellMeContactGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        helper.setOnClickListener(R.id.tv_contact_ours, contact2us);
        helper.setOnClickListener(R.id.tv_online_customer, onlineCustomer);

        moreDialog = new ListDialog(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a load that finishes after detach produces nothing
        // from this view.
        Customer.On("EVENT_LOAD_SYSTEM_LIST_FINISH", whenSystemCustomerLoaded);
    }

    @Override
    protected void onDetachedFromWindow() {
        Customer.Off("EVENT_LOAD_SYSTEM_LIST_FINISH", whenSystemCustomerLoaded);
        super.onDetachedFromWindow();
    }

    private static class _Adapter extends BaseQuickAdapter<MapOption, BaseViewHolder> {
        public _Adapter(@LayoutRes int layoutResId, @Nullable List<MapOption> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, MapOption item) {
            // Null rows draw nothing rather than failing on the lookup.
            if (null == item) return;
            // The label is the fixed prefix plus the value under user, profile, display_name.
            helper.setText(R.id.tv_title, "客服：" + M.GetStringRecordByPath(item, "user", "profile", "display_name"));
        }
    }

    private static class ListDialog extends Dialog {

        private final _Adapter adapter;

        public ListDialog(@NonNull Context context) {
            super(context);

            // The layout is the dialog's content; its list gets a vertical layout and the adapter.
            setContentView(R.layout.dialog_customers);
            final RecyclerView rv = (RecyclerView) findViewById(R.id.rv_customer);
            rv.setLayoutManager(new LinearLayoutManager(context));

            // onItemClickListener is a field initializer, which Java runs before this constructor
            // body, so it is already set here.
            adapter = new _Adapter(R.layout.item_title, Customer.getSystemCustomers());
            adapter.setOnItemClickListener(onItemClickListener);
            rv.setAdapter(adapter);
        }

        private final BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog closes first, then the tapped position is used as the index for
                // Customer's id and name lookups.
                cancel();
                ChatHelper.getSingleton().privateChat(
                        ListDialog.this.getContext(),
                        Customer.GetIdByIndex(position),
                        Customer.GetNameByIndex(position)
                );
            }
        };

        @Override
        public void show() {
            // Rows are refreshed on every show because the same dialog is reused across loads.
            adapter.notifyDataSetChanged();
            super.show();
        }
    }
}
