/*
 * Renders one saved address as a list row and wires its delete, set-default and edit actions.
 * render stores the row's record in item, and the three click listeners read that field when
 * tapped, so each one acts on the record most recently rendered into this view. Deleting and
 * updating go through User; editing opens PutUserAddressFragment with the record on the act_home
 * container.
 */
package com.telmeren.views.user.address;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.controllers.user_center.tool_manager.address_manager.PutUserAddressFragment;
import com.telmeren.model.User;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

public class ItemUserAddress extends BaseRelativeLayout implements RecycleViewItem {
    /**
     * Replaced on every render; the listeners read it at click time, not when they are created.
     */
    private MapOption item = MapOption.Create();

    private final OnClickListener delete = new OnClickListener() {
        @Override
        public void onClick(View v) {
            User.DeleteAddress(item.num("id"));
        }
    };

    private final OnClickListener setDefault = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (O.iE(item.str("mobile"))) {
                item.str("tel");
            }

            // Sends back the record's id, consignee, mobile, address, nested region id and zip
            // code with the boolean argument set to true; the row itself is not redrawn here.
            User.PutAddress(
                    item.num("id"),
                    item.str("consignee"),
                    item.str("mobile"),
                    item.str("address"),
                    M.GetIntRecordByPath(item, "region", "id"),
                    true,
                    item.str("zip_code")
            );
        }
    };

    private final OnClickListener edit = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager
                    .getInstance(getActivity())
                    .startFragment(R.id.act_home, PutUserAddressFragment.Create(item));
        }
    };

    public ItemUserAddress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void render(BaseViewHolder holder, MapOption item) {
        this.item = item;

        // When mobile fails the O.iE check, tel is copied into mobile on the shared record, so
        // both the phone text and a later set-default call see that value.
        if (O.iE(item.str("mobile"))) {
            item.set("mobile", item.get("tel"));
        }

        // Also installs the three listeners and drives the default marker and the set-default
        // action with is and isnt on the same default_address key.
        helper
                .setText(R.id.tv_name, item.str("consignee").trim())
                .setText(R.id.tv_phone, item.str("mobile").trim())
                .setText(R.id.tv_address, item.str("full_address").trim())
                .setOnClickListener(R.id.tv_delete, delete)
                .setOnClickListener(R.id.tv_set_default, setDefault)
                .setOnClickListener(R.id.tv_edit, edit)

                .setVisible(R.id.tv_default, item.is("default_address"))
                .setVisible(R.id.tv_set_default, item.isnt("default_address"))

                .setCompoundDrawablesWithIntrinsicBounds(R.id.tv_edit, 0, R.drawable.ic_edit, 0, 0)
        ;
    }
}
