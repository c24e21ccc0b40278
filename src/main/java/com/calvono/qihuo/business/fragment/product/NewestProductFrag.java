/*
 * Shows a paged, pull-to-refresh list of products fetched for the current user, optionally under a
 * titled toolbar. Factory methods put the toolbar flag and title into the arguments, and onAttach
 * reads them back. initDatasAfterViews then sets the toolbar, starts the first request and
 * attaches an adapter over the shared mProducts list. Refresh resets mPage to 1 and load-more
 * advances it; both go through requestProducts, whose callback passes each result to
 * LoadStatusUtil. Taps on a row's picture or detail button open the store or product screen, but
 * only for a logged-in user.
 */
package com.calvono.qihuo.business.fragment.product;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.NewestProductAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.business.service.RetrofitListCallBack;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewestProductFrag extends BaseFragment {
  /**
   * Arguments key for whether the toolbar is shown.
   */
  private static final String IS_OWN_FLAG = "IS_OWN_FLAG";
  @BindView(R.id.rv_list)
  RecyclerView mRv;
  @BindView(R.id.srl_refresh)
  SwipeRefreshLayout mSrl;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  public ArrayList<Product> mProducts;
  public NewestProductAdapter mAdapter;
  /**
   * One-based page number sent with each request. It is raised before a load-more and lowered
   * again if that load fails.
   */
  private int mPage = 1;
  private boolean flag;
  /**
   * Leaves the flag unset, so onAttach reads false and hides the toolbar, and the title stays
   * null.
   */
  public static NewestProductFrag getInstance() {
    NewestProductFrag fragment = new NewestProductFrag();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
  public static NewestProductFrag getInstance(boolean flag) {
    NewestProductFrag fragment = new NewestProductFrag();
    Bundle args = new Bundle();
    args.putBoolean(IS_OWN_FLAG,flag);
    fragment.setArguments(args);
    return fragment;
  }
  public static NewestProductFrag getInstance(String title,boolean flag) {
    NewestProductFrag fragment = new NewestProductFrag();
    Bundle args = new Bundle();
    args.putBoolean(IS_OWN_FLAG,flag);
    args.putString("title",title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.common_layout_with_top;
  }
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // When the key is absent, getBoolean gives false and getString gives null.
    flag = getArguments().getBoolean(IS_OWN_FLAG);
    title = getArguments().getString("title");
  }
  @Override
  protected void initDatasBeforeViews() {
    super.initDatasBeforeViews();
    mProducts = new ArrayList<>();
  }

  @Override
  protected void initDatasAfterViews() {
    if (flag){
      mToolbar.setVisibility(View.VISIBLE);
      mTvTitle.setText(title);
    }else {
      mToolbar.setVisibility(View.GONE);
    }

    super.initDatasAfterViews();
    ViewHelper.getInstance().autoRefresh(mSrl);
    // A user id of -1 means there is no current user. In that case nothing is fetched, the refresh
    // spinner started just above is stopped, and the list stays empty.
    if (App.getCurrentUserId() != -1) {
      requestProducts(false);
    } else {
      ViewHelper.getInstance().stopAutoRefresh(mSrl);
    }

    // The adapter wraps the same mProducts list that the callbacks and the click listener read, so
    // adapter positions index into mProducts.
    mAdapter = new NewestProductAdapter(R.layout.item_newest_product, mProducts);
    mRv.setLayoutManager(new LinearLayoutManager(mActivity));
    mRv.setAdapter(mAdapter);
  }

  /**
   * isloadMore is handed to LoadStatusUtil along with the response code and body. On failure it
   * decides whether mPage is rolled back.
   */
  private void requestProducts(final boolean isloadMore) {
    RetrofitHelper.getSingleton()
        .getRetrofit()
        .create(FollowService.class)
        .getProducts(App.getOwnApiKey(), App.getCurrentUserId(), mPage)
        .enqueue(new RetrofitListCallBack<List<Product>>(mAdapter, mSrl) {
          @Override
          public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
            super.onResponse(call, response);
            LoadStatusUtil.loadFinish20(response.code(), mAdapter, isloadMore, mProducts,
                response.body());
          }

          @Override
          public void onFailure(Call call, Throwable t) {
            super.onFailure(call, t);
            // Undoes the increment from onLoadMoreRequested so a retry asks for the same page. For
            // example, a failed load of page 3 returns mPage to 2, and the next load-more asks for
            // page 3 again.
            if (isloadMore) {
              mPage--;
              mAdapter.loadMoreFail();
            }
          }
        });
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    mSrl.setOnRefreshListener(new MyOnRefreshListener());
    // Uses mAdapter, so the adapter must already have been created in initDatasAfterViews.
    mAdapter.setOnLoadMoreListener(new MyRequestLoadMoreListener(), mRv);
    mAdapter.setOnItemChildClickListener(new MyChildClickListener());
  }


  private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh() {
      // A refresh always starts over from the first page.
      mPage = 1;
      requestProducts(false);
    }
  }

  private class MyRequestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    @Override
    public void onLoadMoreRequested() {
      mPage++;
      requestProducts(true);
    }
  }

  private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      // The position indexes mProducts, the list the adapter displays.
      Product product = mProducts.get(position);
      if (!App.checkLogin(mActivity)) {
        return;
      }
      switch (view.getId()) {
        case R.id.iv_pic:
          // Opens the store's detail screen in the act_home container. It passes the store id and
          // whether that store is the user's own store.
          FragHelper.getInstance()
              .switchFragHasBack(mActivity, R.id.act_home, NewestProductFrag.this,
                  StoreDetailHomeFrag.getInstance(
                      App.getUserStoreId() == product.getStore().getId(),
                      product.getStore().getId()), true);
          break;
        case R.id.tv_go_to_product_detail:
          if (!App.checkLogin(mActivity)) {
            return;
          }
          FragController.getInstance()
              .goToProductDetail(mActivity, NewestProductFrag.this, product.getId());
          break;
      }
    }
  }
}
