/*
 * 发布商品的表单由五个格子组成:媒体、地址、价格、分类规格和标题描述。initViews finds each cell, sends activity results for image
 * and media picking to the media cell, and makes every category or spec change rewrite the info
 * cell's title. When the release button is tapped, postProduct checks the cells in order. If all
 * of them pass, it collects their values into one MapOption, registers a receiver for
 * EVENT_MEDIA_UPLOAD_FINISH and hands the map to StoresProductManager.PutBaseInfo. That receiver
 * opens the release success page with the pid from the event, and onDestroy unregisters it.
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
import com.telmeren.views.common.FragmentHeader;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductAddress;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductCondition;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductInfo;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductMedia;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductPrice;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.ReleaseSuccessFrag;

/**
 * 添加商品
 */
public class AddProductFragment extends BaseFragment {

	private CellPutProductMedia cellPutProductMedia;
	private CellPutProductAddress cellPutProductAddress;
	private CellPutProductPrice cellPutProductPrice;
	private CellPutProductCondition cellPutProductCondition;
	private CellPutProductInfo cellPutProductInfo;

	/**
	 * The agent flag and store id go into the arguments, and onAttach reads them back into fields.
	 * Build the fragment through this method, because onAttach expects these arguments to exist.
	 */
	public static AddProductFragment By(boolean isAgent, int mSid) {
		AddProductFragment f = new AddProductFragment();
		Bundle bd = new Bundle();
		bd.putBoolean("is_agent_flag", isAgent);
		bd.putInt("store_id_flag", mSid);
		f.setArguments(bd);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getArguments() is null for a fragment created without By, so this line needs the factory
		// to have been used.
		this.isAgent = getArguments().getBoolean("is_agent_flag");
		this.mSid = getArguments().getInt("store_id_flag");
	}

	@Override
	protected void initViews() {
		((FragmentHeader) getContentView().findViewById(R.id.fragment_header))
				.title("发布商品");
		// 媒体信息
		cellPutProductMedia = (CellPutProductMedia) getContentView()
				.findViewById(R.id.cell_put_product_media);

		// Results are routed by request code: 12 goes to the media cell's default-image handler,
		// and the picture library's CHOOSE_REQUEST goes to its media-selected handler.
		addOnActivityResultCallback(
				12,
				cellPutProductMedia.getWhenChooseDefaultImage());
		addOnActivityResultCallback(
				PictureConfig.CHOOSE_REQUEST,
				cellPutProductMedia.getWhenMediaSelected());

		// 地址信息
		cellPutProductAddress = (CellPutProductAddress) getContentView()
				.findViewById(R.id.cell_put_product_address);
		// 交易相关
		cellPutProductPrice = (CellPutProductPrice) getContentView()
				.findViewById(R.id.cell_put_product_price);
		// Only the price cell is given options here, namely the store id. In edit mode all five
		// cells receive options once the product has loaded.
		helper.InitOptionsView(R.id.cell_put_product_price,
				MapOption.By("store_id_flag", mSid));
		// 分类和规格
		cellPutProductCondition = (CellPutProductCondition) getContentView()
				.findViewById(R.id.cell_put_product_condition);
		// From now on, every change of category or spec replaces the info cell's title with one
		// built from the condition, so a title typed earlier is overwritten.
		cellPutProductCondition.setConditionListener(conditionListener);
		// 描述和标题

		cellPutProductInfo = (CellPutProductInfo) getContentView()
				.findViewById(R.id.cell_put_product_info);
		// 立即发布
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
	 * 立即发布
	 */
	private final View.OnClickListener onRelease = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			postProduct();
		}
	};

	private void postProduct() {
		// The && chain short-circuits, so cells are checked in layout order and the checks stop at
		// the first failure. If any cell fails, nothing is built or sent.
		if (cellPutProductMedia.check()&&cellPutProductAddress.check()&&cellPutProductPrice.check()&&cellPutProductCondition.check()&&cellPutProductInfo.check()
				) {
			// set returns the map, which lets the calls chain. addAll merges the spec entries from
			// the condition cell and the size entries from the info cell into the same map, next
			// to the fixed keys.
			MapOption product = new MapOption().set("sid", mSid)
					.set("region_id",cellPutProductAddress.getRegionId())
					.set("price",cellPutProductPrice.getPrice())
					.set("negotiable",cellPutProductPrice.getNegotiable())
					.set("negotiable_label",cellPutProductPrice.getNegotiableLabel())
					.set("category_id",cellPutProductCondition.getCategoryId())
					.addAll(cellPutProductCondition.getSpec())
					.addAll(cellPutProductInfo.getSizeAndBaseSize())
					.set("pn",cellPutProductInfo.getPn())
					.set("remark",cellPutProductInfo.getRemark())
					.set("is_sold",cellPutProductInfo.getIsSold())
					.set("title",cellPutProductInfo.getTitle())
					.set("short_description",cellPutProductInfo.getDesc());// 描述

			
			// The video path and the image list are added after the chain. Completion of the media
			// upload is reported later through EVENT_MEDIA_UPLOAD_FINISH.
			product.put("videoPath",cellPutProductMedia.getVideoPath()); // 视频路径
			product.set("images",cellPutProductMedia.getImages());
			// The receiver is registered before PutBaseInfo is called, so the finish event cannot
			// arrive before anyone is listening.
			StoresProductManager.Once("EVENT_MEDIA_UPLOAD_FINISH",whenMediaForProduct);
			StoresProductManager.PutBaseInfo(isAgent, product);
		}
	}

	@Override
	public void onDestroy() {
		// The same receiver is removed here, so a finish event that comes after destruction does
		// not start a page from a fragment whose getActivity() is already null.
		StoresProductManager.Off("EVENT_MEDIA_UPLOAD_FINISH",
				whenMediaForProduct);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.f_put_product;
	}

	/**
	 * Both fields are filled from the arguments in onAttach. mSid is sent as "sid" and is also
	 * passed to the success page.
	 */
	private int mSid;
	private boolean isAgent;

	/*
	 * 当视频和图片上传完成后进入发布成功页面
	 */
	private EventReceiver whenMediaForProduct = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption ops) {
			// Opens the success page in the act_home container, passing the store id and the "pid"
			// number taken from the event's options.
			FragmentStackManager.getInstance(getActivity()).startFragment(
					R.id.act_home,
					ReleaseSuccessFrag.getInstance(mSid, ops.num("pid")));
		}
	};
}
