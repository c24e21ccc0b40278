/*
 * Creates a fragment that shows the confirm-order layout and holds the given product id in its
 * arguments.
 */
package com.telmeren.controllers.user_center.order_manager;

import android.os.Bundle;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;

public class ConfirmOrderFragment extends BaseFragment {

	/**
	 * The id is stored under "product_id_flag" in the fragment arguments, which Android keeps when
	 * it recreates the fragment.
	 */
	public static ConfirmOrderFragment Create(int mProductId) {
		ConfirmOrderFragment f = new ConfirmOrderFragment();
		Bundle bd = new Bundle();
		bd.putInt("product_id_flag", mProductId);
		f.setArguments(bd);
		return f;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.f_confirm_order;
	}

}
