/*
 * 选择规格的页面:种水、颜色,以及只有手镯才显示的尺寸。Each list comes from ProductCondition for the kind and shape indices
 * passed to By, and each cell's preset pick index is read from the arguments, falling back to -1.
 * Tapping "完成" requires water or color to be chosen, and also requires a size when the kind and
 * shape form a bracelet. It then returns the three pick indices through sendBack and pops this
 * fragment.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.ProductCondition;
import com.telmeren.utils.L;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.FragmentHeader;
import com.telmeren.views.user_center.product_manager.put_product.CellPutTag;
import com.calvono.qihuo.R;

/**
 * 选择规格
 */
public class ChooseSpecificationFragment extends BaseFragment {

	public static final int REQUEST_SPECIFICATION_FLAG = 34661;

	private int kindIndex, shapeIndex;

	/**
	 * Every index is stored in the arguments. Kind and shape are read in onAttach, while water,
	 * color and size are read in initViews as presets.
	 */
	public static ChooseSpecificationFragment By(int kindIndex, int shapeIndex,
			int water, int color, int size) {
		ChooseSpecificationFragment f = new ChooseSpecificationFragment();
		Bundle bd = new Bundle();
		bd.putInt("FLAG_Kind_Index", kindIndex);
		bd.putInt("FLAG_Shape_Index", shapeIndex);
		bd.putInt("FLAG_Water_Index", water);
		bd.putInt("FLAG_Color_Index", color);
		bd.putInt("FLAG_Size_Index", size);
		f.setArguments(bd);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This log runs before the fields are read from the arguments, so it prints the values
		// they had before this attach.
		L.e("\n kindIndex=", kindIndex, "\n shapeIndex=", shapeIndex,
				"\n ProductCondition.IsBracelet(kindIndex, shapeIndex)=",
				ProductCondition.IsBracelet(kindIndex, shapeIndex));
		// Reads the kind and shape indices given to By, with -1 passed to getInt as the fallback.
		// initViews relies on these fields being set first.
		kindIndex = getInt("FLAG_Kind_Index", -1);
		shapeIndex = getInt("FLAG_Shape_Index", -1);
	}

	FragmentHeader fragmentHeader;
	CellPutTag cellPutTagWater, cellPutTagColor, cellPutTagSize;

	@Override
	protected void initViews() {
		super.initViews();
		fragmentHeader = (FragmentHeader) getContentView()
				.findViewById(R.id.fragment_header);
		fragmentHeader.title("选择规格").right("完成", guanliClick);
		cellPutTagWater = (CellPutTag) getContentView().findViewById(R.id.water);
		cellPutTagColor = (CellPutTag) getContentView().findViewById(R.id.color);
		cellPutTagSize = (CellPutTag) getContentView().findViewById(R.id.size);
		cellPutTagWater.setMapOptionList(ProductCondition.GetWater(kindIndex,
				shapeIndex));
		cellPutTagWater.setPickIndex(getInt("FLAG_Water_Index",
				-1));
		cellPutTagColor.setMapOptionList(ProductCondition.GetColor(kindIndex,
				shapeIndex));
		cellPutTagColor.setPickIndex(getInt("FLAG_Color_Index",
				-1));
		boolean isBracelet = ProductCondition
				.IsBracelet(kindIndex, shapeIndex);
		// INVISIBLE, not GONE, keeps the size cell's space in the layout even when it is hidden
		// for non-bracelets.
		cellPutTagSize.setVisibility(isBracelet ? View.VISIBLE : View.INVISIBLE);
		// The size list and its preset are loaded only for bracelets. For any other kind the size
		// cell is never given a list.
		if (isBracelet) {
			L.e(ProductCondition.GetSize(kindIndex, shapeIndex));
			cellPutTagSize.setMapOptionList(ProductCondition
					.GetSize(kindIndex, shapeIndex));
			cellPutTagSize.setPickIndex(getInt(
					"FLAG_Size_Index", -1));
		}
	}

	private View.OnClickListener guanliClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			L.e(
					"\n kindIndex=", kindIndex,
					"\n shapeIndex=", shapeIndex,
					"\n ProductCondition.IsBracelet(kindIndex, shapeIndex)=",
					ProductCondition.IsBracelet(kindIndex, shapeIndex));

			int water = cellPutTagWater.getConditionId();
			int color = cellPutTagColor.getConditionId();
			int size = cellPutTagSize.getConditionId();
			boolean isBracelet = ProductCondition.IsBracelet(kindIndex,
					shapeIndex);
			// A condition id of 0 means not chosen. For example, water 0 with color 5 passes, but
			// a bracelet with water 3, color 0 and size 0 is rejected with the size message.
			if (water == 0 && color == 0) {
				ToastUtils.msg("种水和颜色至少要选择一项");
				return;
			} else if (isBracelet && size == 0) {
				ToastUtils.msg("需选择手镯尺寸");
				return;
			}

			Bundle bd = new Bundle();
			bd.putInt("FLAG_Water_Index",
					cellPutTagWater.getPickIndex());
			bd.putInt("FLAG_Color_Index",
					cellPutTagColor.getPickIndex());
			// Non-bracelets always get -1 for size, so any size index held by the hidden cell is
			// not returned.
			bd.putInt("FLAG_Size_Index",
					isBracelet ? cellPutTagSize.getPickIndex() : -1);

			// The result is delivered first, and then the picker pops itself off the fragment
			// stack.
			sendBack(bd);
			FragmentStackManager.getInstance(getContext()).KeyDownBack();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.f_choose_specification;
	}
}
