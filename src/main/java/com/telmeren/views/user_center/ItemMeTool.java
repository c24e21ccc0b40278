/*
 * Builds the fixed grid of four tool shortcuts shown in the user center, each with a title, an
 * icon and a fragment to open. The static block fills the shared datas list once per class load:
 * each entry gets a title, a drawable resource id and a Hook, and the icons are then resolved and
 * sized so that every item reuses them. Create builds an empty cell holding one TextView with a
 * "--" placeholder, and render later fills that TextView from the entry at the given position and
 * wires its click to open the Hook's fragment.
 */
package com.telmeren.views.user_center;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.list.GridItem;
import com.telmeren.base.list.GroupItem;
import com.telmeren.controllers.user_center.tool_manager.address_manager.UserAddressListFragment;
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.delivery.DeliveryHomeFrag;
import com.calvono.qihuo.business.fragment.ReSellFrag;
import com.calvono.qihuo.business.fragment.locked.UserLockedFrag;

import java.util.ArrayList;
import java.util.List;

public class ItemMeTool extends GridItem implements GroupItem {
    /**
     * Public column count; four also equals the number of entries added in the static block.
     */
    public static final int NUM_COL = 4;

    /**
     * Icon edge length in pixels, applied as both width and height of each compound drawable's
     * bounds.
     */
    private static final int Drawable_Bounds = DensityUtil.dp2px(24);
    private static final String Key_Title = "title";
    private static final String Key_Drawable_Id = "drawable_id";
    private static final String Key_Drawable = "drawable";
    private static final String Key_OnClick = "onClick";
    private static final String Key_Jump = "jump";

    /**
     * Shared by all instances and built only in the static block, so every item reads the same
     * four MapOption entries, and their order is the grid order.
     */
    private static final List<MapOption> datas = new ArrayList<>();

    static {
        // Each Hook builds a new fragment when it is called, so no fragment is created here at
        // class load.
        datas.add(new MapOption().set(Key_Title, "锁定商品").set(Key_Drawable_Id, R.drawable.me_bibei_icon_lock).set(Key_Jump, new Hook() {
            @Override
            public Fragment call() {
                return UserLockedFrag.getInstance("锁定商品");
            }
        }));
        datas.add(new MapOption().set(Key_Title, "转售商品").set(Key_Drawable_Id, R.drawable.me_bibei_icon_resale).set(Key_Jump, new Hook() {
            @Override
            public Fragment call() {
                return ReSellFrag.getInstance("转售商品");
            }
        }));
        datas.add(new MapOption().set(Key_Title, "我的找货").set(Key_Drawable_Id, R.drawable.me_bibei_icon_findhuo).set(Key_Jump, new Hook() {
            @Override
            public Fragment call() {
                return DeliveryHomeFrag.getInstance(2, "我的找货");
            }
        }));
        datas.add(new MapOption().set(Key_Title, "收货地址").set(Key_Drawable_Id, R.drawable.me_bibei_icon_address).set(Key_Jump, new Hook() {
            @Override
            public Fragment call() {
                return UserAddressListFragment.Create("收货地址");
            }
        }));

        // Runs after all four entries exist. Each Drawable is resolved once and stored under
        // Key_Drawable, and its bounds are fixed to Drawable_Bounds, for example 0,0 to 24dp by
        // 24dp, so that render can pass it to setCompoundDrawables without sizing it again.
        for (MapOption data : datas) {
            Drawable drawable = A.getDrawable(data.num(Key_Drawable_Id));
            drawable.setBounds(0, 0, Drawable_Bounds, Drawable_Bounds);
            data.set(Key_Drawable, drawable);
        }
    }

    private static final int DP_15 = DensityUtil.dp2px(15);
    private static final int DP_10 = DensityUtil.dp2px(10);


    /**
     * Always 4 here, because only the static block adds entries; callers can use it as the item
     * count so that every position passed to render is valid.
     */
    public static int GetItemCount() {
        return datas.size();
    }

    /**
     * Private, so instances come only from Create, which also builds the child view that render
     * needs.
     */
    private ItemMeTool(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds the cell view only; the text and icon stay at the "--" placeholder until render is
     * called for a position.
     */
    public static ItemMeTool Create(@NonNull Context context) {
        ItemMeTool itemMeTool = new ItemMeTool(context);
        itemMeTool.setBackgroundColor(A.getColor(com.dorrefen.common.R.color.white));
        GridLayout.LayoutParams p = new GridLayout.LayoutParams();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemMeTool.setLayoutParams(p);
        TextView textView = new TextView(context);
        // render finds this TextView by R.id.tv, so the id must match the one used there.
        textView.setId(R.id.tv);
        textView.setPadding(0, DP_15, 0, DP_15);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.btn_bg_nomal);
        textView.setCompoundDrawablePadding(DP_10);
        textView.setText("--");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        itemMeTool.addView(textView, lp);
        return itemMeTool;
    }

    /**
     * position must be in 0..datas.size()-1; anything else makes datas.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public void render(ViewOperator operator, int position) {
        // Captured as final so that the click listener can call it later; each click calls the
        // Hook again and opens a new fragment in the R.id.act_home container.
        final Hook hook = (Hook) datas.get(position).got(Key_Jump);
        operator.setText(R.id.tv, datas.get(position).str(Key_Title))
                .setCompoundDrawables(R.id.tv, null, (Drawable) datas.get(position).got(Key_Drawable), null, null)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, (Fragment) hook.call());
                    }
                });
    }
}
