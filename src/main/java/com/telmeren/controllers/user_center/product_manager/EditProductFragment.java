/*
 * 编辑商品页面,复用发布商品的布局和同样的五个格子。onAttach reads the agent flag, store id and product id, listens for
 * EVENT_PRODUCT_GET_FINISH and starts fetching the product. When that event fires, the button is
 * relabelled and all five cells receive the store and product ids. Saving first validates the
 * cells, then builds the same map as publishing plus pid and an optional cover id, asks for
 * removed media to be deleted, registers a receiver for EVENT_MEDIA_UPLOAD_FINISH and calls
 * PutBaseInfo. That receiver shows a toast and goes back. onDestroy removes both receivers.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.luck.picture.lib.config.PictureConfig;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.FragmentHeader;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductAddress;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductCondition;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductInfo;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductMedia;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductPrice;
import com.calvono.qihuo.R;

/**
 * 编辑商品资料信息
 */
public class EditProductFragment extends BaseFragment {

	private int mSid;
	private int pid;
	private boolean isAgent;
	private CellPutProductMedia cellPutProductMedia;
	private CellPutProductAddress cellPutProductAddress;
	private CellPutProductPrice cellPutProductPrice;
	private CellPutProductCondition cellPutProductCondition;
	private CellPutProductInfo cellPutProductInfo;

	/**
	 * The agent flag, store id and product id go into the arguments, and onAttach reads them back.
	 * Build the fragment through this method so those reads find their keys.
	 */
	public static EditProductFragment By(boolean isAgent, int mSid, int pid) {
		EditProductFragment f = new EditProductFragment();
		Bundle bd = new Bundle();
		bd.putBoolean("is_agent_flag", isAgent);
		bd.putInt("store_id_flag", mSid);
		bd.putInt("product_id_flag", pid);
		f.setArguments(bd);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.isAgent = getArguments().getBoolean("is_agent_flag");
		this.mSid = getArguments().getInt("store_id_flag");
		this.pid = getArguments().getInt("product_id_flag");
		// The listener is registered before GetStoreProduct is called, so a finish event raised
		// during the fetch is not missed. It is added with On, and onDestroy removes it with Off.
		StoresProductManager.On("EVENT_PRODUCT_GET_FINISH",
				whenGetProductFinish); // 等待获取的商品
		StoresProductManager.GetStoreProduct(isAgent, pid);
	}

	private void putProduct() {
		// The && chain short-circuits at the first cell that fails its check, and nothing is sent
		// in that case.
		if (
		cellPutProductMedia.check() // 媒体信息
				&& cellPutProductAddress.check() // 地址信息
				&& cellPutProductPrice.check() // 交易规则
				&& cellPutProductCondition.check() // 种类和规格
				&& cellPutProductInfo.check() // 标题描述
		) {
			// The keys match AddProductFragment's map, with the addition of "pid" for the product
			// being edited.
			MapOption product = new MapOption()
					.set("sid", mSid)
					.set("pid", pid)
					.set("region_id", cellPutProductAddress.getRegionId())
					.set("price", cellPutProductPrice.getPrice())
					.set("negotiable", cellPutProductPrice.getNegotiable())
					.set("negotiable_label",
							cellPutProductPrice.getNegotiableLabel())
					.set("category_id",
							cellPutProductCondition.getCategoryId())
					.addAll(cellPutProductCondition.getSpec())
					.addAll(cellPutProductInfo.getSizeAndBaseSize())
					.set("pn", cellPutProductInfo.getPn())
					.set("remark", cellPutProductInfo.getRemark())
					.set("is_sold", cellPutProductInfo.getIsSold())
					.set("title", cellPutProductInfo.getTitle())
					.set("short_description", cellPutProductInfo.getDesc());// 描述

			product.put("videoPath", cellPutProductMedia.getVideoPath()); // 视频路径
			product.set("images", cellPutProductMedia.getImages());

			// A cover image id of 0 is treated as no cover chosen, so the key is left out instead
			// of being sent as 0.
			if (cellPutProductMedia.getCoverImageId() != 0) {
				product.set("cover_image_id",
						cellPutProductMedia.getCoverImageId());
			}

			// Removal of the video and image ids collected by the media cell is requested before
			// the receiver is registered and before the base info is put.
			StoresProductManager.DeleteImagesOrVideo(isAgent, mSid, pid,
					cellPutProductMedia.getNeedDeleteVideoId(),
					cellPutProductMedia.getNeedDeleteImagesId());
			// The receiver is registered before PutBaseInfo, so the upload-finish event always has
			// a listener when it fires.
			StoresProductManager.Once("EVENT_MEDIA_UPLOAD_FINISH",
					whenMediaForProduct);

			StoresProductManager.PutBaseInfo(isAgent, product);
		}
	}

	@Override
	protected void initViews() {
		((FragmentHeader) getContentView().findViewById(R.id.fragment_header))
				.title("编辑商品");
		cellPutProductMedia = (CellPutProductMedia) getContentView()
				.findViewById(R.id.cell_put_product_media);

		// The routing is the same as when publishing: request code 12 goes to the default-image
		// handler, and the picture library's CHOOSE_REQUEST goes to the media-selected handler.
		addOnActivityResultCallback(
				12,
				cellPutProductMedia.getWhenChooseDefaultImage());
		addOnActivityResultCallback(
				PictureConfig.CHOOSE_REQUEST,
				cellPutProductMedia.getWhenMediaSelected());

		cellPutProductAddress = (CellPutProductAddress) getContentView()
				.findViewById(R.id.cell_put_product_address);
		cellPutProductPrice = (CellPutProductPrice) getContentView()
				.findViewById(R.id.cell_put_product_price);

		cellPutProductCondition = (CellPutProductCondition) getContentView()
				.findViewById(R.id.cell_put_product_condition);
		cellPutProductCondition.setConditionListener(conditionListener);

		cellPutProductInfo = (CellPutProductInfo) getContentView()
				.findViewById(R.id.cell_put_product_info);

		// The button starts with the layout's label and is renamed "保存" only after the product has
		// loaded.
		getContentView().findViewById(R.id.bt_release).setOnClickListener(
				onRelease);

	}

	// --------------------------------------发布---------------------------
	/*
	 * 当分类和 规格里发生变化的时候
	 */
	private final CellPutProductCondition.ConditionListener conditionListener = new CellPutProductCondition.ConditionListener() {

		@Override
		public void onChange() {
			cellPutProductInfo.setTitle(cellPutProductCondition
					.getTitleFromCondition());
		}
	};

	/*
	 * 立即保存
	 */
	private final View.OnClickListener onRelease = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			putProduct();
		}
	};

	@Override
	public void onDestroy() {
		// Both receivers are removed. The product-fetch receiver was added with On, so it stays
		// registered until this call.
		StoresProductManager.Off("EVENT_MEDIA_UPLOAD_FINISH",
				whenMediaForProduct);
		StoresProductManager.Off("EVENT_PRODUCT_GET_FINISH",
				whenGetProductFinish);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.f_put_product;
	}

	// -------------------------------提交完成后的响应------------------
	/*
	 * 当视频和图片上传完成后提示保存成功并返回
	 */
	private EventReceiver whenMediaForProduct = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption ops) {
			// After media upload finishes, the user sees a confirmation and the fragment pops back
			// off the stack.
			ToastUtils.msg("保存成功");
			FragmentStackManager.getInstance(getActivity()).KeyDownBack();
		}
	};

	// 获取产品
	private EventReceiver whenGetProductFinish = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption ops) {

			// Every cell gets the same map, keyed with the same flags used in the arguments, which
			// carries the store id and product id. The event's own options are not read here.
			MapOption product = MapOption.By("store_id_flag", mSid).set(
					"product_id_flag", pid);
			// The helper calls chain, setting the button text first and then passing the options
			// to each cell in layout order.
			helper.setText(R.id.bt_release, "保存")
					.InitOptionsView(R.id.cell_put_product_media, product)
					.InitOptionsView(R.id.cell_put_product_address, product)
					.InitOptionsView(R.id.cell_put_product_price, product)
					.InitOptionsView(R.id.cell_put_product_condition, product)
					.InitOptionsView(R.id.cell_put_product_info, product);
		}
	};
}
