/*
 * Shows one lending record for a product that is passed in as a serialized MapOption. The header
 * title is set to "调货记录". The screen shows the lent region's title, the renter and the lending
 * remark.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.MapOption;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;

/**
 * 调货记录入口
 */
public class ProductManagerLendRecord extends BaseFragment {
    private static final String K_Product = "product";

    @BindView(R.id.fragment_header)
    FragmentHeader fragmentHeader;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_lending_object)
    TextView tvLendingObject;
    @BindView(R.id.tv_lend_note)
    TextView tvLendNote;


    /**
     * The product is stored in the arguments under K_Product, and initViews reads it back from
     * there.
     */
    public static ProductManagerLendRecord By(MapOption product) {
        ProductManagerLendRecord f = new ProductManagerLendRecord();
        Bundle b = new Bundle();
        b.putSerializable(K_Product, product);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_product_manager_lend_record;
    }


    @Override
    protected void initViews() {
        fragmentHeader.title("调货记录");
        // The arguments and the product are both dereferenced without a check, so a fragment built
        // without By cannot show this screen.
        MapOption product = (MapOption) getArguments().getSerializable(K_Product);
        // The address comes from the path lent_region → title inside the product.
        tvAddress.setText(M.GetStringRecordByPath(product, "lent_region", "title"));
        String renter = product.str("renter");
        String lent_remark = product.str("lent_remark");
        // Each text view is written only when O.iNE holds for its value; otherwise the text from
        // the layout stays.
        if (O.iNE(renter)) {
            tvLendingObject.setText(renter);
        }
        if (O.iNE(lent_remark)) {
            tvLendNote.setText(lent_remark);
        }
    }
}
