/*
 * Builds the cells of the business-tools grid, each tied to one business permission. A static map
 * from permission bit to a MapOption holds the title, the icon and a Hook that makes the target
 * fragment, and the icons are loaded and sized once when the class initializes. render turns a
 * grid index into a permission bit through BusinessPermission and fills the cell's TextView. A
 * single shared click listener repeats that lookup at tap time and pushes a fresh fragment onto
 * R.id.act_home.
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
import com.telmeren.controllers.user_center.business_manager.tiaohuoguanli.DiaoHuoGuanLiFragment;
import com.telmeren.enums.BusinessPermission;
import com.telmeren.utils.A;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.operator.ViewOperator;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adamin.real_auth.RealAuthManagerFrag;
import com.calvono.qihuo.business.adamin.store_manager.StoreManagerFrag;
import com.calvono.qihuo.business.delivery.DeliveryHomeFrag;
import com.calvono.qihuo.business.fragment.agents.AgentsFrag;
import com.calvono.qihuo.business.fragment.business.BusinessManagerFrag;
import com.calvono.qihuo.business.fragment.locked.LockedManageFrag;
import com.calvono.qihuo.business.fragment.order.StoreOrderManageFrag;
import com.calvono.qihuo.business.fragment.product.migrateProduct.MigrateInProductFrag;
import com.calvono.qihuo.business.fragment.product.migrateProduct.MigrateOutProductFrag;

import java.util.HashMap;
import java.util.Map;

public class ItemMeBusiness extends GridItem implements GroupItem {

    private static final String Key_OnClick = "onClick";
    private static final String Key_Jump = "jump";
    private static final String Key_Title = "title";
    /**
     * Holds the same string as Key_Drawable, so both keys address one map entry.
     */
    private static final String Key_Drawable_Id = "drawable";

    public static final int NUM_COL = 4;
    private static final String Key_Drawable = "drawable";
    private static final int DP_15 = DensityUtil.dp2px(15f);
    private static final int DP_10 = DensityUtil.dp2px(10f);
    /**
     * Icons are drawn 24dp square; the static block applies this size as each drawable's bounds.
     */
    private static final int Drawable_Bounds = DensityUtil.dp2px(24f);

    /**
     * Keyed by permission bit, not by grid position; render and the click listener both translate
     * the index with getPermissionBitByIndex before looking up an entry.
     */
    private static final Map<Integer, MapOption> PromissionOptions = new HashMap<>();

    static {
        // 代理管理
        PromissionOptions.put(BusinessPermission.BIT_DaiLi_GuanLi, new MapOption()
                .set(Key_Title, "代理管理")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_management)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        // The Hook creates the fragment only when invoked, so each tap gets a new
                        // instance carrying this title.
                        return AgentsFrag.getInstance("代理管理");
                    }
                }));
        // 商品迁入
        PromissionOptions.put(BusinessPermission.BIT_ShangPin_QianRu, new MapOption()
                .set(Key_Title, "商品迁入")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_movein)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return MigrateInProductFrag.getInstance("商品迁入");
                    }
                }));
        // 商品迁出
        PromissionOptions.put(BusinessPermission.BIT_ShangPin_QianChu, new MapOption()
                .set(Key_Title, "商品迁出")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_outof)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return MigrateOutProductFrag.getInstance("商品迁出");
                    }
                }));
        // 锁定管理
        PromissionOptions.put(BusinessPermission.BIT_SuoDing_GuanLi, new MapOption()
                .set(Key_Title, "锁定管理")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_lockmanagement)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return LockedManageFrag.getInstance("锁定管理");
                    }
                }));
        // 订单管理
        PromissionOptions.put(BusinessPermission.BIT_DingDan_GuanLi, new MapOption()
                .set(Key_Title, "订单管理")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_dingdan)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return StoreOrderManageFrag.getInstance("订单管理");
                    }
                }));
        // 业务中心
        PromissionOptions.put(BusinessPermission.BIT_YeWu_ZhongXin, new MapOption()
                .set(Key_Title, "业务中心")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_yewucenter)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return BusinessManagerFrag.getInstance("业务中心");
                    }
                }));
        // 实名认证
        PromissionOptions.put(BusinessPermission.BIT_ShiMing_RenZheng, new MapOption()
                .set(Key_Title, "实名认证")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_certification)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return RealAuthManagerFrag.getInstance("实名认证");
                    }
                }));
        // 店铺审核
        PromissionOptions.put(BusinessPermission.BIT_DianPu_ShenHe, new MapOption()
                .set(Key_Title, "店铺审核")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_audit)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return StoreManagerFrag.getInstance("店铺审核");
                    }
                }));
        // 找货管理
        PromissionOptions.put(BusinessPermission.BIT_ZhaoHuo_GuanLi, new MapOption()
                .set(Key_Title, "找货管理")
                .set(Key_Drawable_Id, R.drawable.me_business_icon_find_management)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return DeliveryHomeFrag.getInstance(3, "找货管理");
                    }
                }));
        // 调货管理
        PromissionOptions.put(BusinessPermission.BIT_TiaoHuo_GuanLi, new MapOption().
                set(Key_Title, "调货管理").
                set(Key_Drawable_Id, R.drawable.me_business_icon_cargo)
                .set(Key_Jump, new Hook<Fragment>() {
                    @Override
                    public Fragment call() {
                        return DiaoHuoGuanLiFragment.By("调货管理");
                    }
                }));
        // Runs once, after every entry is in: it loads each icon from its resource id and sets
        // 24dp square bounds, since compound drawables set this way are drawn at their own bounds.
        for (MapOption option : PromissionOptions.values()) {
            Drawable drawable = A.getDrawable(option.num(Key_Drawable_Id));
            drawable.setBounds(0, 0, Drawable_Bounds, Drawable_Bounds);
            // Because Key_Drawable equals Key_Drawable_Id, this replaces the resource id with the
            // loaded Drawable; the id is read on the line above first, and afterwards the entry
            // holds the Drawable.
            option.set(Key_Drawable, drawable);
        }
    }

    public ItemMeBusiness(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds an empty cell: a white frame filling its grid column, with one centered TextView that
     * render later fills; "--" shows until then.
     */
    public static ItemMeBusiness Create(@NonNull Context context) {
        ItemMeBusiness item = new ItemMeBusiness(context);
        item.setBackgroundColor(A.getColor(com.dorrefen.common.R.color.white));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        item.setLayoutParams(params);
        TextView tv = new TextView(context);
        // render reaches the text view through ViewOperator by this id.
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

    /**
     * One listener instance serves every cell; it finds which cell was tapped from the
     * ViewOperator stored in the view's tag.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = ((ViewOperator) v.getTag()).getIndex();
            // A tag reporting index -1 is ignored, so only cells with a position open a fragment.
            if (index == -1) return;
            int role = BusinessPermission.getPermissionBitByIndex(index);
            // Looks up the entry for the tapped cell's permission bit and runs its Hook now, so
            // the fragment is created at tap time.
            final Hook<Fragment> hook = (Hook<Fragment>) PromissionOptions.get(role).got(Key_Jump);
            FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, hook.call());
        }
    };

    @Override
    public void render(ViewOperator operator, int index) {
        // Example: if getPermissionBitByIndex(index) returns BIT_DingDan_GuanLi, the cell shows
        // 订单管理 with the order icon in the top slot, above the text.
        int role = BusinessPermission.getPermissionBitByIndex(index);
        operator.setText(R.id.tv, PromissionOptions.get(role).got(Key_Title))
                .setCompoundDrawables(R.id.tv, null, (Drawable) PromissionOptions.get(role).got(Key_Drawable), null, null)
                .setOnClickListener(onClickListener);
    }
}
