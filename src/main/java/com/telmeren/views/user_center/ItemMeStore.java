/*
 * Builds the cells of the store-owner grid shown by CellMeStoreGroup: three fixed entries for
 * publishing products, managing products and store details. Each entry pairs a title and icon with
 * a Hook that creates the target fragment, and the icons are loaded and sized once in the static
 * block. render fills a cell from the entry at its index and wires a tap to push the Hook's
 * fragment onto R.id.act_home.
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
import com.telmeren.controllers.user_center.product_manager.AddProductFragment;
import com.telmeren.controllers.user_center.product_manager.ProductManagerHomeFragment;
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.store.StoreInfosFrag;

import java.util.ArrayList;
import java.util.List;

public class ItemMeStore extends GridItem implements GroupItem {

    /**
     * Column count read by CellMeStoreGroup when it sets up its table.
     */
    public static final int NUM_COL = 4;

    private static final String Key_OnClick = "onClick";
    private static final String Key_Jump = "jump";
    private static final String Key_Title = "title";
    private static final String Key_Drawable_Id = "drawable_id";
    private static final String Key_Drawable = "drawable";
    private static final int DP_15 = DensityUtil.dp2px(15f);
    private static final int DP_10 = DensityUtil.dp2px(10f);

    private static final int Drawable_Bounds = DensityUtil.dp2px(24f);

    /**
     * List order is display order: index 0 is 发布商品, 1 is 商品管理, 2 is 店铺资料.
     */
    private static final List<MapOption> datas = new ArrayList<>();

    static {
        // 发布商品
        datas.add(new MapOption()
                .set(Key_Title, "发布商品")
                .set(Key_Drawable_Id, R.drawable.me_tore_icon_release)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        // The store id is read when the Hook runs, that is at tap time, so it
                        // reflects the user's store at that moment.
                        return AddProductFragment.By(false, App.getUserStoreId());
                    }
                }));
        // 商品管理
        datas.add(new MapOption()
                .set(Key_Title, "商品管理")
                .set(Key_Drawable_Id, R.drawable.me_tore_icon_goods)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        // Same false flag and store id as the publish entry, also fetched at tap
                        // time.
                        return ProductManagerHomeFragment.By(false, App.getUserStoreId());
                    }
                }));
        // 店铺资料
        datas.add(new MapOption()
                .set(Key_Title, "店铺资料")
                .set(Key_Drawable_Id, R.drawable.me_tore_icon_store)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return StoreInfosFrag.getInstance("店铺资料");
                    }
                }));

        // Loads each icon once and sets 24dp square bounds, since compound drawables set this way
        // are drawn at their own bounds.
        for (MapOption option : datas) {
            Drawable drawable = A.getDrawable(option.num(Key_Drawable_Id));
            drawable.setBounds(0, 0, Drawable_Bounds, Drawable_Bounds);
            option.set(Key_Drawable, drawable);
        }
    }

    /**
     * CellMeStoreGroup creates exactly this many cells, so render's index stays within the list.
     */
    public static int GetItemCount() {
        return datas.size();
    }

    /**
     * Private, so Create is the only way to get a cell.
     */
    private ItemMeStore(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds an empty white cell holding one centered TextView under R.id.tv; render replaces its
     * "--" placeholder.
     */
    public static ItemMeStore Create(@NonNull Context context) {
        ItemMeStore item = new ItemMeStore(context);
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
        tv.setCompoundDrawablePadding(DP_10);
        tv.setText("--");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        item.addView(tv, layoutParams);
        return item;
    }

    @Override
    public void render(ViewOperator operator, int index) {
        // Each render attaches a new listener capturing this entry's Hook, with the icon in the
        // top slot above the title; the fragment is built only when the cell is tapped.
        final Hook<Fragment> hook = (Hook<Fragment>) datas.get(index).got(Key_Jump);
        operator.setText(R.id.tv, datas.get(index).str(Key_Title))
                .setCompoundDrawables(R.id.tv, null, (Drawable) datas.get(index).got(Key_Drawable), null, null)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, hook.call());
                    }
                });
    }
}
