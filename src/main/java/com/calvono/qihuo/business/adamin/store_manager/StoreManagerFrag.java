/*
 * Admin list of store enrollment applications, loaded 10 per page and filtered by two spinners for
 * application type and state. A shared query map holds limit, page and the optional filters.
 * requestDatas sends it and passes the result to LoadStatusUtil together with mEnrollMents, the
 * same list the adapter displays. Row buttons open the detail fragment, accept an application, or
 * reset a rejected one. The public static flags, which this class only reads and clears, update
 * the row at inPos in place when the fragment is shown again. initListeners relies on the adapter
 * built in initDatasAfterViews.
 */
package com.calvono.qihuo.business.adamin.store_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.enrollment.EnrollMentService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.enrollments.EnrollMent;
import com.calvono.qihuo.helper.FragHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***********************************************************************************************************************
 *
 * 描述：店铺管理
 *
 **********************************************************************************************************************/
public class StoreManagerFrag extends BaseFragment {
	/**
	 * Static, so it is shared by every instance. When true on return, the row at inPos gets a new
	 * state instead of the list reloading.
	 */
	public static boolean needRefresh; // 是否需要刷新
	/**
	 * Picks that new state: true gives "paying", false gives "rejected".
	 */
	public static boolean isPass; //是否申请通过
	@BindView(R.id.iv_left_back)
	AppCompatImageView mIvLeftBack;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.sp_store_type)
	AppCompatSpinner mSpStoreType;
	@BindView(R.id.sp_store_status)
	AppCompatSpinner mSpStoreStatus;
	@BindView(R.id.srl_refresh)
	SwipeRefreshLayout mSrlRefresh;
	@BindView(R.id.rv_list)
	RecyclerView mRvList;
	/**
	 * Reused for every request. "limit" is set once, while page and the filters are rewritten in
	 * requestDatas.
	 */
	private HashMap<String, Object> mQueryMap;
	private StoreManagerAdapter mStoreManagerAdapter;
	/**
	 * One-based. refresh resets it to 1, and load-more increments it.
	 */
	private int page = 1; // 起始页
	private List<EnrollMent> mEnrollMents;
	/**
	 * Null means no filter, in which case the key is removed from the query map.
	 */
	private String status; // 申请状态
	private String type; //  申请类型
	/**
	 * Set on each child click and read in onHiddenChanged to find the row to update.
	 */
	private int inPos; // 当前点击位置

	/**
	 * No "title" key is stored, so onAttach reads null as the title.
	 */
	public static StoreManagerFrag getInstance() {
		StoreManagerFrag fragment = new StoreManagerFrag ();
		Bundle bundle = new Bundle ();
		fragment.setArguments (bundle);
		return fragment;
	}

	public static StoreManagerFrag getInstance(String title) {
		StoreManagerFrag fragment = new StoreManagerFrag ();
		Bundle bundle = new Bundle ();
		bundle.putString ("title", title);
		fragment.setArguments (bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_store_manager;
	}

	@Override
	public void onAttach( Context context ) {
		super.onAttach (context);
		// Both factories set a Bundle, so getArguments() is non-null for instances created through
		// them.
		title = getArguments ().getString ("title");
	}

	@Override
	protected void initDatasBeforeViews() {
		super.initDatasBeforeViews ();
		mQueryMap = new HashMap<> ();
		// The same page size of 10 is passed to loadFinishV2 in requestDatas.
		mQueryMap.put ("limit", 10);
	}

	@Override
	protected void initDatasAfterViews() {
		super.initDatasAfterViews ();
		mTvTitle.setText (title);
		// This list object is shared with the adapter. accept and onHiddenChanged edit its entries
		// directly and then notify the adapter.
		mEnrollMents = new ArrayList<> ();
		mStoreManagerAdapter = new StoreManagerAdapter (R.layout.item_store_manager, mEnrollMents);
		mRvList.setLayoutManager (new LinearLayoutManager (mActivity));
		mRvList.addItemDecoration (new DividerItemDecoration (mActivity, DividerItemDecoration.VERTICAL));
		mRvList.setAdapter (mStoreManagerAdapter);
		requestDatas (false);
	}


	private void requestDatas(final boolean isLoadMore) {
		// For example, after two load-more calls the map holds {limit=10, page=3}, plus any
		// filters.
		mQueryMap.put ("page", page);
		// Removing the key, rather than leaving the old value, lets a spinner switched back to an
		// unmatched item drop its filter.
		if (type != null) {
			mQueryMap.put ("type", type);
		} else {
			mQueryMap.remove ("type");
		}
		if (status != null) {
			mQueryMap.put ("state", status);
		} else {
			mQueryMap.remove ("state");
		}
		RetrofitFactory.getService (EnrollMentService.class) .getEnrollments (App.getOwnApiKey (), mQueryMap)
				.compose (RxSchedulers.compose (this))
				.subscribe (new BaseObserver<List<EnrollMent>> (mStoreManagerAdapter, mSrlRefresh) {
					@Override
					public void onHandleResponse( int code, List<EnrollMent> data ) {
						// NETWORK_ERROR marks a failed request. Going back one page undoes the
						// increment made in onLoadMoreRequested, so the next attempt asks for the
						// same page again.
						if (code == BaseObserver.NETWORK_ERROR) { // 请求失败，页码回退
							if (isLoadMore) page--;
							mStoreManagerAdapter.loadMoreFail ();
						} else {
							// Any other code, success or otherwise, goes to loadFinishV2 together
							// with the load-more flag, the shared list and the page size.
							LoadStatusUtil.loadFinishV2 (code, mStoreManagerAdapter, isLoadMore, mEnrollMents,
									data, 10);
						}
					}
				});
	}


	@Override
	protected void initListeners() {
		super.initListeners ();
		mSrlRefresh.setOnRefreshListener (new MyOnFreshListener ());
		mSpStoreType.setOnItemSelectedListener (new MyStoreTypeItemSelectedListener ());
		mSpStoreStatus.setOnItemSelectedListener (new MyStoreStatusItemSelectedListener ());
		// Load-more is tied to mRvList, which must already have this adapter set.
		mStoreManagerAdapter.setOnLoadMoreListener (new MyLoadMoreListener (), mRvList);
		mStoreManagerAdapter.setOnItemChildClickListener (new MyItemChildClickListener ());
	}


	/**
	 * Used by swipe-to-refresh, both spinners and a successful reset. It always restarts from page
	 * 1.
	 */
	private void refresh() {
		page = 1;
		requestDatas (false);
	}

	//   重置
	private void resetEnrollMent( EnrollMent enrollMent ) {
		// The body carries only action "reset". The new state is not set locally, so success
		// reloads the whole list.
		HashMap<String, Object> map = new HashMap<> ();
		map.put ("action", "reset");
		RetrofitFactory.getService (EnrollMentService.class)
				.putEnrollment (App.getOwnApiKey (), enrollMent.getId (), map)
				.compose (RxSchedulers.compose (this))
				.subscribe (new BaseObserver<Void> () {
					@Override
					public void onHandleResponse( int code, Void data ) {
						ToastUtils.toastCenter (StatusUtils.isSuccess (code) ? "重置成功" : "重置失败");
						Logger.e (code + "===");
						if (StatusUtils.isSuccess (code)) refresh ();
					}
				});
	}

	//   通过
	private void accept( EnrollMent enrollMent, final int position ) {
		// On success only the local entry becomes "finished" and is redrawn, which hides its pass
		// button, and nothing is reloaded. position is the index captured at click time.
		HashMap<String, Object> map = new HashMap<> ();
		map.put ("action", "accept");
		RetrofitFactory.getService (EnrollMentService.class)
				.putEnrollment (App.getOwnApiKey (), enrollMent.getId (), map)
				.compose (RxSchedulers.compose (this))
				.subscribe (new BaseObserver<Void> () {
					@Override
					public void onHandleResponse( int code, Void data ) {
						ToastUtils.toastCenter (StatusUtils.isSuccess (code) ? "通过成功" : "通过失败");
						Logger.e (code + "===");
						if (StatusUtils.isSuccess (code)) {
							mEnrollMents.get (position).setState ("finished");
							mStoreManagerAdapter.notifyItemChanged (position);
						}
					}
				});
	}

	//  显示隐藏刷新
	@Override
	public void onHiddenChanged( boolean hidden ) {
		super.onHiddenChanged (hidden);
		// Example: with needRefresh and isPass both true, the row at inPos becomes "paying", so
		// the adapter shows its pass button again.
		if (!hidden) {  //  表示显示
			if (needRefresh && mEnrollMents != null && mStoreManagerAdapter != null) {
				mEnrollMents.get (inPos).setState (isPass ? "paying" : "rejected");
				mStoreManagerAdapter.notifyItemChanged (inPos);
			}
			// Both flags are cleared on every show, even when they went unused, so an old value
			// cannot change a row on a later return.
			needRefresh = false;
			isPass = false;
		}
	}

	private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
		@Override
		public void onItemChildClick( BaseQuickAdapter adapter, View view, int position ) {
			EnrollMent enrollMent = mEnrollMents.get (position);
			// Recorded before the branch, so onHiddenChanged later targets the row that opened the
			// detail screen.
			inPos = position;
			if (enrollMent != null) {
				switch (view.getId ()) {
					case R.id.tv_see_detail: { // 详情
						// The detail and edit branches differ only in the boolean passed to
						// getInstance.
						StoreManagerDetailFrag storeManagerDetailFrag = StoreManagerDetailFrag.getInstance (false,
								enrollMent);
						FragHelper.getInstance ().switchFragHasBack (mActivity, R.id.act_home, StoreManagerFrag.this,
								storeManagerDetailFrag);
					}
					break;
					case R.id.tv_edit: { // 编辑 or  重置
						// Matches the adapter, which relabels this button as reset only for
						// "rejected" rows.
						if (enrollMent.getState ().equals ("rejected")) { //  拒绝状态 重置
							resetEnrollMent (enrollMent);
						} else {
							FragHelper.getInstance ().switchFragHasBack (mActivity, R.id.act_home,
									StoreManagerFrag.this,
									StoreManagerDetailFrag.getInstance (true, enrollMent));
						}
					}
					break;
					case R.id.tv_pass: { //  通过
						// The adapter shows this button only on "paying" rows.
						accept (enrollMent, position);
					}
					break;
					default:
						break;
				}
			}
		}
	}

	// 加载更多监听事件
	private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
		@Override
		public void onLoadMoreRequested() {
			// Incremented before the request; the NETWORK_ERROR branch in requestDatas decrements it again
			// on failure.
			page++;
			requestDatas (true);
		}
	}

	private class MyStoreTypeItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
			// Maps the spinner label to its API code: for example, "续费" gives "renew". Any other
			// item sets null, which removes the type filter.
			switch ((String) mSpStoreType.getSelectedItem ()) {
				case "开店":
					type = "open";
					break;
				case "续费":
					type = "renew";
					break;
				case "升级":
					type = "upgrade";
					break;
				default:
					type = null;
					break;
			}
			// Every selection reloads from page 1 using both the current type and status filters.
			refresh ();
		}

		@Override
		public void onNothingSelected( AdapterView<?> parent ) {

		}
	}

	private class MyOnFreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			refresh ();
		}
	}

	private class MyStoreStatusItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
			// The reverse of the adapter's getStoreStatus: for example, "已取消" gives "canceled",
			// and any unmatched item clears the state filter.
			switch ((String) mSpStoreStatus.getSelectedItem ()) {
				case "审核中":
					status = "pending";
					break;
				case "支付中":
					status = "paying";
					break;
				case "已完成":
					status = "finished";
					break;
				case "已拒绝":
					status = "rejected";
					break;
				case "已取消":
					status = "canceled";
					break;
				default:
					status = null;
					break;
			}
			refresh ();
		}

		@Override
		public void onNothingSelected( AdapterView<?> parent ) {

		}
	}


}
