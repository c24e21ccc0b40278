/*
 * A grid cell view for one business feature: render turns the cell's index into a permission bit
 * through BusinessPermission, then takes that bit's icon and title from the static options map and
 * puts them on the tv_me_business text view. A click on the cell repeats the index-to-bit lookup,
 * runs that bit's Hook to build a fragment, and pushes it into the act_home container through
 * FragmentStackManager. The options map is static, so every cell shares it. The click listener is
 * attached in onFinishInflate and reads the cell's ViewOperator from the view tag, so that tag
 * must hold a ViewOperator before a click arrives.
 */
package com.telmeren.views.user_center;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.closure.Hook;
import com.telmeren.base.event.MapOptions;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.list.GridItem;
import com.telmeren.base.list.GroupItem;
import com.telmeren.base.options.IntMap;
import com.telmeren.enums.BusinessPermission;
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

/**
 * The cell keeps no per-index fields of its own, as both render and the click handler work from an
 * index passed in or read from the tag, so one instance can be re-rendered for a different index.
 */
public class ItemBusiness extends GridItem implements GroupItem {
    /**
     * Keys into each permission's MapOptions entry: render reads the drawable and title values,
     * and the click listener reads the jump value.
     */
    private static final String Key_Drawable_Id = "drawable";
    private static final String Key_Title = "title";
    private static final String Key_Jump = "jump";
    private static final String Key_OnClick = "onClick";

    /**
     * This class attaches its click listener in onFinishInflate, which the layout inflater calls;
     * a cell built in code with this constructor does not go through inflation.
     */
    public ItemBusiness(@NonNull Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater uses when the cell comes from XML, which leads to
     * onFinishInflate.
     */
    public ItemBusiness(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemBusiness(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Title, icon and target fragment for each business permission bit
    private static final IntMap<MapOptions> PromissionOptions = new IntMap<MapOptions>()
            .set_2(BusinessPermission.BIT_DaiLi_GuanLi, new MapOptions()
                    .set(Key_Title, "代理管理")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_management)
                    .set(Key_Jump, new Hook() {
                        // The fragment is built only when this hook is called, which happens on a
                        // click, not when the static map is created.
                        @Override
                        public Fragment call() {
                            return AgentsFrag.getInstance("代理管理");
                        }
                    }))
            .set_2(BusinessPermission.BIT_ShangPin_QianRu, new MapOptions()
                    .set(Key_Title, "商品迁入")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_movein)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return MigrateInProductFrag.getInstance("商品迁入");
                        }
                    }))
            .set_2(BusinessPermission.BIT_ShangPin_QianChu, new MapOptions()
                    .set(Key_Title, "商品迁出")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_outof)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return MigrateOutProductFrag.getInstance("商品迁出");
                        }
                    }))
            .set_2(BusinessPermission.BIT_SuoDing_GuanLi, new MapOptions()
                    .set(Key_Title, "锁定管理")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_lockmanagement)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return LockedManageFrag.getInstance("锁定管理");
                        }
                    }))
            .set_2(BusinessPermission.BIT_DingDan_GuanLi, new MapOptions()
                    .set(Key_Title, "订单管理")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_dingdan)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return StoreOrderManageFrag.getInstance("订单管理");
                        }
                    }))
            .set_2(BusinessPermission.BIT_YeWu_ZhongXin, new MapOptions()
                    .set(Key_Title, "业务中心")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_yewucenter)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return BusinessManagerFrag.getInstance("业务中心");
                        }
                    }))
            .set_2(BusinessPermission.BIT_ShiMing_RenZheng, new MapOptions()
                    .set(Key_Title, "实名认证")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_certification)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return RealAuthManagerFrag.getInstance("实名认证");
                        }
                    }))
            .set_2(BusinessPermission.BIT_DianPu_ShenHe, new MapOptions()
                    .set(Key_Title, "店铺审核")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_audit)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return StoreManagerFrag.getInstance("店铺审核");
                        }
                    }))
            .set_2(BusinessPermission.BIT_ZhaoHuo_GuanLi, new MapOptions()
                    .set(Key_Title, "找货管理")
                    .set(Key_Drawable_Id, R.drawable.me_business_icon_find_management)
                    .set(Key_Jump, new Hook() {
                        @Override
                        public Fragment call() {
                            return DeliveryHomeFrag.getInstance(3, "找货管理");
                        }
                    }));

    @Override
    protected void onFinishInflate() {
        // The parent finishes its own inflation work before the listener is attached.
        super.onFinishInflate();
        // The listener works out the target at click time from the view tag instead of capturing
        // an index, so it stays correct after the cell is rendered for another index.
        setOnClickListener(onClickListener);
    }

    @Override
    public void render(ViewOperator operator, int index) {
        // Each render looks up the bit again, so the cell shows whatever the current index maps
        // to.
        final int permission = BusinessPermission.getPermissionBitByIndex(index);
        // got returns the stored value without its type, so it is cast back here. The map must
        // hold an entry for every bit that a shown index can map to.
        final int drawableId = (int) PromissionOptions.get(permission).got(Key_Drawable_Id);
        final String title = (String) PromissionOptions.get(permission).got(Key_Title);
        // The icon goes in the top slot with 0 in the other three, so it sits above the title and
        // no other side gets a drawable.
        operator.setCompoundDrawablesWithIntrinsicBounds(R.id.tv_me_business, 0, drawableId, 0, 0)
                .setText(R.id.tv_me_business, title);
    }

    /**
     * A field initializer runs as the instance is built, so the listener already exists when
     * onFinishInflate registers it.
     */
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This requires the tag to hold a ViewOperator, because the cast at this step depends
            // on it.
            ViewOperator operator = (ViewOperator) v.getTag();
            int index = operator.getIndex();
            // An index of -1 means the cell has no position, so it returns before the bit lookup
            // and opens nothing.
            if (index == -1) return;
            final int permission = BusinessPermission.getPermissionBitByIndex(index);
            // The jump value is stored untyped, so it is cast to Hook, and its result is cast to
            // Fragment for startFragment.
            final Hook hook = (Hook) PromissionOptions.get(permission).got(Key_Jump);
            // The stack manager is looked up from this view's context, and the new fragment is
            // placed in the act_home container.
            FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, (Fragment) hook.call());
        }
    };

    /**
     * Public column count for the grid that these cells fill.
     */
    public static final int NUM_COL = 4;
}
