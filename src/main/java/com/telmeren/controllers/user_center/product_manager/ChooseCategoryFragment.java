/*
 * 选择两级分类的页面。The kind cell lists ProductCondition.GetKinds(). Picking a kind loads that kind's
 * shapes into the second cell, and the second cell is hidden when the shape list fails the O.iE
 * test. render presets both pick indices before the views are built. Tapping "完成" requires a
 * non-zero condition id in both cells, returns both pick indices through sendBack and pops this
 * fragment.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.os.Bundle;
import android.view.View;

import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.ProductCondition;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.FragmentHeader;
import com.telmeren.views.user_center.product_manager.put_product.CellPutTag;
import com.calvono.qihuo.R;

import java.util.List;

/**
 * 选择分类
 */
public class ChooseCategoryFragment extends BaseFragment {

	public static final int REQUEST_CATEGORY_FLAG = 2150;
	/**
	 * -1 means no preset. For a preset to show, render must be called before initViews reads these
	 * fields.
	 */
	private int kindIndex = -1;
	private int shapeIndex = -1;

	public static ChooseCategoryFragment By() {
		return new ChooseCategoryFragment();
	}

	public ChooseCategoryFragment render(int kindIndex, int shapeIndex) {
		this.kindIndex = kindIndex;
		this.shapeIndex = shapeIndex;
		return this;
	}

	FragmentHeader fragmentHeader;
	CellPutTag cellPutTagKind, cellPutTagShape;

	@Override
	protected void initViews() {
		super.initViews();
		fragmentHeader = (FragmentHeader) getContentView()
				.findViewById(R.id.fragment_header);
		fragmentHeader.title("选择分类").right("完成", guanliClick);
		cellPutTagKind = (CellPutTag) getContentView().findViewById(R.id.kind);
		cellPutTagShape = (CellPutTag) getContentView().findViewById(R.id.shape);
		cellPutTagKind.setMapOptionList(ProductCondition.GetKinds());
		cellPutTagKind.setSelectListener(onkindSelect);
		// Order matters here. The shape cell starts hidden, the listener is then called directly
		// with the preset kind so the shape list for that kind is loaded, and only after that is
		// the shape pick index applied.
		cellPutTagShape.setVisibility(View.GONE);
		cellPutTagKind.setPickIndex(this.kindIndex);
		onkindSelect.select(this.kindIndex);
		cellPutTagShape.setPickIndex(this.shapeIndex);
	}

	CellPutTag.SelectListener onkindSelect = new CellPutTag.SelectListener() {

		@Override
		public void select(int index) {

			List<MapOption> list = ProductCondition.GetShape(index);
			// When O.iE holds for the shape list, the shape cell is hidden and given -1 by
			// handleSelectedItem. Otherwise it is shown with the new kind's list.
			if (O.iE(list)) {
				cellPutTagShape.setVisibility(View.GONE);
				cellPutTagShape.handleSelectedItem(-1);
			} else {
				cellPutTagShape.setVisibility(View.VISIBLE);
				cellPutTagShape.setMapOptionList(list);
			}
		}
	};

	// 点击确定
	private View.OnClickListener guanliClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// A condition id of 0 counts as nothing chosen. The kind is checked first, so if
			// neither level is picked the message asks for both.
			if (cellPutTagKind.getConditionId() == 0) {
				ToastUtils.msg("需选择一级分类和二级分类");
				return;
			} else if (cellPutTagShape.getConditionId() == 0) {
				ToastUtils.msg("需选择二级分类");
				return;
			}

			// The result holds pick indices, not condition ids, in the same form that render
			// accepts, so the caller can reopen the picker with the same choice.
			Bundle bd = new Bundle();
			bd.putInt("FLAG_Kind_Index",
					cellPutTagKind.getPickIndex());
			bd.putInt("FLAG_Shape_Index",
					cellPutTagShape.getPickIndex());
			sendBack(bd);
			// The fragment pops itself only after the result has been handed to sendBack.
			FragmentStackManager.getInstance(getContext()).KeyDownBack();
			return;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.f_choose_category;
	}
}
