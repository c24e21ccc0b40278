/*
 * Lets the seller set a product's location in one of two ways. Three preset text views each apply
 * a fixed region id and title, while the location view opens an address-picker fragment whose
 * callback returns the chosen Region. Both paths end in setLocation, which records the id, shows
 * the title and changes the presets' visibility. check treats an id of zero or less as no choice,
 * so the cell stays invalid until a tap, a picker result or init has set one; init loads the
 * address stored for the product id in the option.
 */
package com.telmeren.views.user_center.product_manager.put_product;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.closure.FragmentCallback;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.ChooseAddressFrag;
import com.calvono.qihuo.dto.region.Region;

public class CellPutProductAddress extends BaseRelativeLayout implements View.OnClickListener, PutProductValidator, InitOptions {
    /**
     * Created on the first tap of the location view and reused on every later tap.
     */
    private ChooseAddressFrag chooseAddressFrag;

    FragmentCallback callback = new FragmentCallback() {
        @Override
        public void call(Bundle bud) {
            // The picker must put the chosen Region under this key; its id and title go straight
            // to setLocation.
            Region region = bud.getParcelable("REGION_FLAG");
            setLocation(region.getId(), region.getTitle());
        }
    };
    private int regionId;

    public CellPutProductAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        helper.setOnClickListener(R.id.tv_location, this)
                .setOnClickListener(R.id.tv_pingzhou, this)
                .setOnClickListener(R.id.tv_jieyang, this)
                .setOnClickListener(R.id.tv_beijing, this);
    }

    private void setLocation(int id, String title) {
        helper.setGone(R.id.tv_pingzhou, false)
                .setGone(R.id.tv_jieyang, false)
                .setGone(R.id.tv_beijing, false)
                .setText(R.id.tv_location, title);
        // regionId is the value check tests and getRegionId hands to the submitting code.
        this.regionId = id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pingzhou:
                setLocation(1902, "平洲");
                break;
            case R.id.tv_jieyang:
                setLocation(3108, "揭阳");
                break;
            case R.id.tv_location:
                if (chooseAddressFrag == null) {
                    chooseAddressFrag = ChooseAddressFrag.getInstance();
                }
                // The current location text goes to the picker before each launch, and the
                // callback is reattached each time.
                chooseAddressFrag.setRegionTitle(false, helper.getTrim(R.id.tv_location));
                chooseAddressFrag.setCallback(callback);
                FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, chooseAddressFrag);
                break;
            case R.id.tv_beijing:
                setLocation(2, "北京");
                break;
        }
    }

    @Override
    public boolean check() {
        if (regionId <= 0) {
            ToastUtils.msg("请选择地址");
            return false;
        }
        return true;
    }

    public int getRegionId() {
        return regionId;
    }

    @Override
    public void init(MapOption option) {
        int productId = option.num("product_id_flag");
        setLocation(StoresProductManager.GetProductAddressId(productId), StoresProductManager.GetProductAddressTitle(productId));
    }
}
