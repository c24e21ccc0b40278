/*
 * Builds the cells of the my-orders row: five fixed entries, each with a title, an icon and a Hook
 * returning an order status string. The static block fills the list in display order, then loads
 * and sizes each icon once. render fills the cell at an index from the list entry at that index,
 * and a tap opens UserOrderManageFrag for that entry's status in R.id.act_home.
 */
package com.telmeren.views.user_center;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.order.UserOrderManageFrag;

import java.util.ArrayList;
import java.util.List;

public class ItemMeOrder extends GridItem implements GroupItem {

    private static final String Key_Title = "title";
    private static final String Key_Drawable_Id = "drawable_id";
    private static final String Key_Drawable = "drawable";
    /**
     * Key for the Hook that yields the status string passed to UserOrderManageFrag.
     */
    private static final String Key_Jype = "type";

    /**
     * Equal to the number of entries added in the static block below.
     */
    public static final int NUM_COL = 5;

    /**
     * Declared above the static block because static initializers run in textual order; the DP_*
     * fields further down are not yet set while the block runs and are used only by Create.
     */
    private static final int Drawable_Bounds = DensityUtil.dp2px(20f);

    /**
     * List position is the grid index: entry 0 (待付款) renders at index 0, entry 4 (待售后) at index 4.
     */
    private static final List<MapOption> datas = new ArrayList<>();

    static {
        // 待付款
        datas.add(new MapOption()
                .set(Key_Title, "待付款")
                .set(Key_Drawable_Id, R.drawable.me_myorder_icon_payment)
                .set(Key_Jype, new Hook<String>() {
                    @Override
                    public String call() {
                        return "PENDING";
                    }
                }));
        // 待发货
        datas.add(new MapOption()
                .set(Key_Title, "待发货")
                .set(Key_Drawable_Id, R.drawable.me_myorder_icon_tosend)
                .set(Key_Jype, new Hook<String>() {
                    @Override
                    public String call() {
                        return "SHIPPING";
                    }
                }));
        // 待收货
        datas.add(new MapOption()
                .set(Key_Title, "待收货")
                .set(Key_Drawable_Id, R.drawable.me_myorder_icon_thegoods)
                .set(Key_Jype, new Hook<String>() {
                    @Override
                    public String call() {
                        return "SHIPPED";
                    }
                }));
        // 已完成
        datas.add(new MapOption()
                .set(Key_Title, "已完成")
                .set(Key_Drawable_Id, R.drawable.me_myorder_icon_ok)
                .set(Key_Jype, new Hook<String>() {
                    @Override
                    public String call() {
                        return "FINISHED";
                    }
                }));
        // 待售后
        datas.add(new MapOption()
                .set(Key_Title, "待售后")
                .set(Key_Drawable_Id, R.drawable.me_myorder_icon_returns)
                .set(Key_Jype, new Hook<String>() {
                    @Override
                    public String call() {
                        return "CANCELLED";
                    }
                }));

        // Loads each icon once and gives it 20dp square bounds, which compound drawables set this
        // way are drawn with.
        for (MapOption option : datas) {
            Drawable drawable = A.getDrawable(option.num(Key_Drawable_Id));
            drawable.setBounds(0, 0, Drawable_Bounds, Drawable_Bounds);
            option.set(Key_Drawable, drawable);
        }
    }

    /**
     * Callers create this many cells; render's index must stay below it or List.get throws.
     */
    public static int GetItemCount() {
        return datas.size();
    }

    private static final int DP_15 = DensityUtil.dp2px(15f);
    private static final int DP_8 = DensityUtil.dp2px(8f);
    private static final int DP_12 = DensityUtil.dp2px(12f);

    /**
     * Private, so cells come only from Create.
     */
    private ItemMeOrder(@NonNull Context context) {
        super(context);
    }

    /**
     * Same cell layout as the other user-center items, but with 8dp icon padding and base_black
     * text.
     */
    public static ItemMeOrder Create(@NonNull Context context) {
        ItemMeOrder item = new ItemMeOrder(context);
        item.setBackgroundColor(A.getColor(com.dorrefen.common.R.color.white));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        item.setLayoutParams(params);
        TextView tv = new TextView(context);
        tv.setId(R.id.tv);
        tv.setPadding(0, DP_15, 0, DP_15);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.btn_bg_nomal);
        tv.setCompoundDrawablePadding(DP_8);
        tv.setTextColor(A.getColor(com.dorrefen.common.R.color.base_black));
        tv.setText("--");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        item.addView(tv, layoutParams);
        return item;
    }

    @Override
    public void render(ViewOperator operator, final int index) {
        // The Hook is captured per cell and its status string is read only when the cell is
        // tapped; for example, tapping index 1 opens UserOrderManageFrag.Create("SHIPPING").
        final Hook<String> hook = (Hook<String>) datas.get(index).got(Key_Jype);
        operator.setText(R.id.tv, datas.get(index).str(Key_Title))
                .setCompoundDrawables(R.id.tv, null, (Drawable) datas.get(index).got(Key_Drawable), null, null)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, UserOrderManageFrag.Create(hook.call()));
                    }
                });
    }
}
