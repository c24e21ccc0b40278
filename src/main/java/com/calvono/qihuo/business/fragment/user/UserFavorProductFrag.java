/*
 * Lists the user's favorited products with pull-to-refresh and paged load-more, and lets a row
 * open the product detail or delete the favorite. Three entry points share page and isLoadMore and
 * all end in requestDatas: the first load uses the fields' defaults, refresh resets them to page 1
 * and false, and load-more advances page and sets the flag. The response handler stops the
 * spinner, then either steps page back on a network error or passes the code, adapter, flag,
 * mProducts and new data to LoadStatusUtil.loadFinish20.
 */
package com.calvono.qihuo.business.fragment.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.UserFavorProductAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.controller.UserController;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.service.user.favorite.UserFavoriteService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.user.favorite.FavorProduct;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteProduct;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class UserFavorProductFrag extends BaseFragment {
	@BindView(R.id.rv_list) RecyclerView mRvList;
	@BindView(R.id.srl_refresh) SwipeRefreshLayout mSrlRefresh;
	/**
	 * Rows shown by mAdapter; click handlers index it by adapter position, so it must hold the
	 * rows in display order.
	 */
	private List<FavorProduct> mProducts;
	private UserFavorProductAdapter mAdapter;

	/**
	 * Page to request next, starting at 1; each load-more adds one before requesting.
	 */
	private int page = 1;
	/**
	 * False for the first load and for refreshes, true after a load-more; it is passed to
	 * loadFinish20 with each response that is not a network error.
	 */
	private boolean isLoadMore;

	public static UserFavorProductFrag getInstance() {
		UserFavorProductFrag frag = new UserFavorProductFrag();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_rv_in_srl;
	}

	@Override
	protected void initDatasBeforeViews() {
		mProducts = new ArrayList<>();
	}

	@Override
	protected void initDatasAfterViews() {
		// mAdapter is created here and initListeners dereferences it, so that hook relies on this
		// method having already run.
		mAdapter = new UserFavorProductAdapter(R.layout.item_user_favor_product, mProducts);
		mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
		mRvList.setAdapter(mAdapter);
		// Shows the spinner for the first load; the response handler in requestDatas stops it.
		ViewHelper.getInstance().autoRefresh(mSrlRefresh);
		// The first request uses the field defaults: page 1, not a load-more.
		requestDatas();
		
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The page is advanced before the request, so a failure must undo it, as the NETWORK_ERROR
				// branch does.
				page++;
				isLoadMore = true;
				requestDatas();
			}
		}, mRvList);
	}

	/**
	 * Fetches the page held in page with the user's API key; callers set page and isLoadMore
	 * before calling.
	 */
	public void requestDatas(){
		RetrofitFactory.getService(UserFavoriteService.class)
				.getUserFavorProducts(App.getOwnApiKey(), page)
				.compose(RxSchedulers.compose(this))
				.subscribe(new BaseObserver<List<FavorProduct>>() {
					@Override
					public void onHandleResponse(int code, List<FavorProduct> data) {
						Logger.e("code:" + code);
						ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
						// Example: with page 1 loaded, a load-more sets page to 2; if that request
						// ends in NETWORK_ERROR, page returns to 1 and the adapter marks the
						// load-more as failed, so the next attempt asks for page 2 again.
						if (code == BaseObserver.NETWORK_ERROR){
							page--;
							mAdapter.loadMoreFail();
						}else{
							LoadStatusUtil.loadFinish20(code, mAdapter, isLoadMore, mProducts, data);
						}
					}
				});
	}
	
	

	private void requestFavorProductIds() {
		UserController.getInstance().getFavorProductIds(new CallBackReturnObjectByCode<UserFavoriteProduct>() {
			@Override
			public void callBack(int code, UserFavoriteProduct userFavoriteProduct) {
				ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
				if (StatusUtils.isSuccess(code) && userFavoriteProduct != null) {
					List<String> productIds = userFavoriteProduct.getProducts();
					if (productIds != null) {
						String lastIds = "";
						for (String id : productIds) {
							lastIds += id + "|";
						}
						LogUtils.d("收藏:" + lastIds);
						// drop the trailing separator
						if (!lastIds.isEmpty()) {
							lastIds = lastIds.substring(0, lastIds.length() - 1);
						}
						Logger.e(lastIds);
						LogUtils.d("收藏2:" + lastIds);
						requestProducts(lastIds);
					}
				}
			}
		});
	}

	private void requestProducts(String productIds) {
	}

	@Override
	protected void initListeners() {
		mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter.setOnItemClickListener(new MyOnItemClickListener());
		mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
	}

	private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
		@Override
		public void onRefresh() {
			page = 1;
			// Clears the load-more flag so that the response is passed to loadFinish20 as a
			// non-load-more result.
			isLoadMore = false;
			requestDatas();
		}
	}
	public class MyOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			// Opens the detail page by the id of the product nested in the favorite, not by the
			// favorite record's own id.
			FragController.getInstance().goToProductDetail(mActivity, UserFavorProductFrag.this, mProducts.get(position).getProduct().getId());
		}
	}

	public class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			// Only the delete icon is handled; clicks on other child views do nothing.
			if (view.getId() == R.id.iv_delete) {
				// Its own id, not the nested product's id, identifies the favorite to delete.
				final FavorProduct favorProduct = mProducts.get(position);
				RetrofitFactory.getService(UserFavoriteService.class)
						.deleteRxFavorProduct(App.getOwnApiKey(), favorProduct.getId())
						.compose(RxSchedulers.compose(UserFavorProductFrag.this))
						.subscribe(new BaseObserver<Void>() {
							@Override
							public void onHandleResponse(int code, Void data) {
								// The item is captured at click time; its current index is looked up
								// once the request returns, and nothing is removed if it is gone.
								ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
								if (StatusUtils.isSuccess(code)){
									// indexOf matches with FavorProduct's equals, so the row is
									// found even if its position has changed.
									int index = mProducts.indexOf(favorProduct);
									if (index >= 0) {
										ViewHelper.getInstance().deleteDatas(mAdapter, mProducts, index);
									}
								}
							}
						});
			}
		}
	}

	private void deleteFavorPrd(Product product, int position) {
	}
}
