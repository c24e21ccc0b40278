/*
 * Lists the user's favorited stores with pull-to-refresh and loads them in two steps. First it
 * fetches the ids of the favorite stores and joins them into one string with | between them; then
 * it fetches the stores for that string, which replace the whole list. There is no paging, so the
 * first load and each refresh run both steps again. A row click opens the store's detail page; the
 * delete icon removes the favorite and then drops the row, found again by store id once the
 * request succeeds.
 */
package com.calvono.qihuo.business.fragment.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.UserFavorStoreAdapter;
import com.calvono.qihuo.business.controller.StoreController;
import com.calvono.qihuo.business.controller.UserController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.business.service.user.favorite.UserFavoriteService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteStore;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class UserFavorStoreFrag extends BaseFragment {

	@BindView(R.id.rv_list) RecyclerView mRvList;
	@BindView(R.id.srl_refresh) SwipeRefreshLayout mSrlRefresh;
	private List<Store> mStores;
	private UserFavoriteService mUserFavoriteService;
	private UserFavorStoreAdapter mAdapter;

	public static UserFavorStoreFrag getInstance() {
		UserFavorStoreFrag frag = new UserFavorStoreFrag();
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
		mStores = new ArrayList<>();
		mUserFavoriteService = RetrofitHelper.getSingleton().getRetrofit().create(UserFavoriteService.class);
	}

	@Override
	protected void initDatasAfterViews() {
		mAdapter = new UserFavorStoreAdapter(R.layout.item_user_favor_store, mStores);
		mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
		mRvList.setAdapter(mAdapter);
		ViewHelper.getInstance().autoRefresh(mSrlRefresh);
		// First load: the spinner is turned on, then the id request runs, and the spinner is
		// stopped when the ids arrive.
		requestFavorStoreIds();
	}

	private void requestFavorStoreIds() {
		UserController.getInstance().getFavorStoreIds(new CallBackReturnObjectByCode<UserFavoriteStore>() {
			@Override
			public void callBack(int code, UserFavoriteStore userFavoriteStores) {
				ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
				// On failure nothing more happens and the list keeps its current rows.
				if (StatusUtils.isSuccess(code)) {
					// Neither the result nor its id list is null-checked, so a success code must
					// come with both present.
					List<String> storeIds = userFavoriteStores.getStores();
					String lastIds = "";
					// Example: ids 12, 7 and 30 build "12|7|30|", and the trim below gives
					// "12|7|30"; an empty id list leaves "" and requestStores is still called with
					// it.
					for (String id : storeIds) {
						lastIds += id + "|";
					}
					// drop the trailing separator
					if (!lastIds.isEmpty()) {
						lastIds = lastIds.substring(0, lastIds.length() - 1);
					}
					requestStores(lastIds);
				}
			}
		});
	}

	/**
	 * Passes the joined ids, the adapter and the refresh layout to StoreController; on success the
	 * list is replaced as a whole.
	 */
	private void requestStores(String storeIds) {
		StoreController.getInstance().getStores(storeIds, mAdapter, mSrlRefresh, new CallBackReturnListByCode<Store>() {
			@Override
			public void callBack(int code, List<Store> stores) {
				if (StatusUtils.isSuccess(code)) {
					// Cleared and refilled in place rather than reassigned, since this list object
					// is the one the adapter was constructed with.
					mStores.clear();
					mStores.addAll(stores);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void initListeners() {
		mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter.setOnItemClickListener(new MyItemClickListener());
		mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
	}

	private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			// The first argument to StoreDetailHomeFrag.getInstance is true only when this store's
			// id equals the user's own store id; the detail page is switched in inside act_home.
			Store store = mStores.get(position);
			FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserFavorStoreFrag.this,
					StoreDetailHomeFrag.getInstance(App.getUserStoreId() == store.getId(), store.getId(), store.getOwner().getId()), true);
		}
	}

	private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			// The store is read for any child click, but only the delete icon acts on it.
			Store store = mStores.get(position);
			if (view.getId() == R.id.iv_delete) deleteFavorStore(position, store);
		}
	}

	/**
	 * Deletes the favorite for store; the callback finds the row index again by id, since rows may
	 * have changed while the request ran.
	 */
	private void deleteFavorStore(int position, Store store) {
		UserController.getInstance().deleteFavorStore(store, new CallBackNoReturnWithCode() {
			@Override
			public void callBack(int code) {
				ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
				if (StatusUtils.isSuccess(code)) {
					int index = -1;
					for (int i = 0; i < mStores.size(); i++) {
						// Ids are compared with ==, and the first match is used.
						if (mStores.get(i).getId() == store.getId()) {
							index = i;
							break;
						}
					}
					if (index >= 0) ViewHelper.getInstance().deleteDatas(mAdapter, mStores, index);
				}
			}
		});
	}

	/**
	 * Re-runs the whole two-step load; there is no page state to reset.
	 */
	private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			requestFavorStoreIds();
		}
	}
}
