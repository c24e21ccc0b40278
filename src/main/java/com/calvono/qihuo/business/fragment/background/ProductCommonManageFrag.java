/*
 * Shows one store's products for either a store owner or an agent, and the isAgent flag picks
 * between agent and store endpoints for listing, updating and deleting. A shared query map holds
 * page, limit, sort, sold state and keyword. The refresh, filter, search and load-more handlers
 * edit that map and then call getProductsByStore, whose result passes through hanlderResult and
 * loadFinish to replace or extend mProducts. Row buttons toggle the sold state, resubmit, edit or
 * delete a product, and a separate space check keeps isExceeded current so the upload button can
 * refuse new products. Arguments must be set through getInstance before attach, because onAttach
 * reads the store id and agent flag from them.
 */
package com.calvono.qihuo.business.fragment.background;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.ProductAdapter;
import com.calvono.qihuo.business.controller.AgentController;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.controller.ProductController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.controller.component.ComponentController;
import com.calvono.qihuo.business.release_product.v2.EditProductFrag;
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.ProductBaseInfoWithSoldv2;
import com.calvono.qihuo.dto.SpaceUsage;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CanCleanAllEditText;
import com.calvono.qihuo.widget.SuperDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 商品管理(个人和经销商都一样)
 */
public class ProductCommonManageFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView mTvRight2;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_search)
    CanCleanAllEditText mEtSearch;
    @BindView(R.id.tv_sold_status)
    VectorCompatTextView mTvSoldStatus;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.rv_list)
    RecyclerView mRvProduct;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * Argument keys shared by both getInstance factories and onAttach; if only one side is
     * changed, onAttach reads the Bundle defaults of 0 and false.
     */
    private static final String STORE_ID_FLAG = "STORE_ID_FLAG";
    private static final String IS_AGENT_FLAG = "IS_AGENT_FLAG";
    /**
     * Backing list handed to ProductAdapter. It is changed in place by loadFinish,
     * handlerSoldStatus and delete, and the row positions the adapter reports index straight into
     * it.
     */
    private List<ProductWithSpec> mProducts;
    private ProductAdapter mAdapter;
    /**
     * Store whose products are managed; it is sent with quota checks, batch refresh, deletes and
     * edit navigation.
     */
    private int testStoreId;
    /**
     * Chooses agent or store endpoints throughout, and leaves the batch refresh button unshown for
     * agents.
     */
    private boolean isAgent;

    /**
     * Current page, starting at 1. Every filter or refresh resets it and writes it into mQueryMap,
     * load-more increments it before its request, and hanlderResult rolls it back after a failed
     * load-more.
     */
    private int mPage = 1;
    /**
     * Query parameters sent as they are to getRxProducts. Keys persist between calls, so a keyword
     * or sort_by set earlier stays in effect until it is removed or overwritten.
     */
    private HashMap<String, Object> mQueryMap;
    public View contentView;
    /**
     * Set from the space check; false until the first successful answer, and left unchanged when a
     * check fails.
     */
    private boolean isExceeded;
    /**
     * Pending debounced search timer, cancelled on each keystroke and when the view is destroyed.
     */
    private Disposable dipSearch;

    /**
     * Builds the fragment without a title, so onAttach reads a null title from the arguments.
     */
    public static ProductCommonManageFrag getInstance(int testStoreId, boolean isAgent) {
        ProductCommonManageFrag managePageFrag = new ProductCommonManageFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID_FLAG, testStoreId);
        bundle.putBoolean(IS_AGENT_FLAG, isAgent);
        managePageFrag.setArguments(bundle);
        return managePageFrag;
    }

    /**
     * Same as the two-argument factory, but it also stores the toolbar title under the plain
     * "title" key that onAttach reads.
     */
    public static ProductCommonManageFrag getInstance(String titleName, int testStoreId, boolean isAgent) {
        ProductCommonManageFrag managePageFrag = new ProductCommonManageFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID_FLAG, testStoreId);
        bundle.putBoolean(IS_AGENT_FLAG, isAgent);
        bundle.putString("title", titleName);
        managePageFrag.setArguments(bundle);
        return managePageFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach so the store id, agent flag and title are set before the views are
        // built; without arguments the fields stay at 0 and false.
        if (getArguments() != null) {
            testStoreId = getArguments().getInt(STORE_ID_FLAG);
            isAgent = getArguments().getBoolean(IS_AGENT_FLAG);
            title = getArguments().getString("title");

        }
    }

    @Override
    protected void initDatasBeforeViews() {
        // Created before the views so initRv can hand the list to the adapter and the listeners
        // can write into the map.
        mProducts = new ArrayList<>();
        mQueryMap = new HashMap<>();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("ProductCommonManageFrag-isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("ProductCommonManageFrag-hidden:" + hidden);
        // When the fragment is shown again, waits 500 ms and reloads only if App.change was raised
        // elsewhere. The flag is cleared first, so one change triggers one reload.
        if (!hidden) {
            mRvProduct.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //标识是否刷新页面
                    if (App.change) {
                        App.change = false;
                        returnRefresh();
                    }
                }
            }, 500);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_product_manage;
    }

    @Override
    protected void initDatasAfterViews() {
        // Starts the quota check alongside the first list load so the upload button can be gated.
        requestProductSpace();
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plus_, 0, 0);
        mTvRight1.setPadding(0, DensityUtils.dp2px(15), 0, 0);
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setText("货品上传");
        // The batch refresh button is made visible only for non-agent owners, although its click
        // listener is attached in every case.
        if (!isAgent) {
            mTvRight2.setVisibility(View.VISIBLE);
            mTvRight2.setTopImg(R.drawable.refresh);
            mTvRight2.setText("刷新上架");
        }
        mTvTitle.setText(title);
        initRv();
        // The search box starts unfocusable so no keyboard opens on entry; the touch listener
        // enables focus when the user taps it.
        mEtSearch.setFocusable(false);
        // First load. It sets sort_by and limit, which later refreshes reuse.
        returnRefresh();

    }


    /**
     * Wires a new ProductAdapter over mProducts. loadFinish calls this again after every fresh
     * load, so the item listeners set here are attached again each time.
     */
    private void initRv() {
        mAdapter = new ProductAdapter(R.layout.item_product_manage, mProducts);
        mRvProduct.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRvProduct.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyItemChildClickListener());
    }

    /**
     * 请求商品上架容量剩余容量
     */
    private void requestProductSpace() {
        // The answer arrives asynchronously; until then isExceeded keeps its previous value.
        ComponentController.getInstance().checkProductLimit(isAgent, testStoreId, new CallBackReturnObjectByCode<SpaceUsage>() {
            @Override
            public void callBack(int code, SpaceUsage spaceUsage) {
                handProductSpaceStatus(code, spaceUsage);
            }
        });
    }

    /**
     * 商品上架容量状态
     *
     * @param code
     * @param spaceUsage
     */
    private void handProductSpaceStatus(int code, SpaceUsage spaceUsage) {
        // Only a successful code updates the flag, and spaceUsage is read only in that branch.
        if (StatusUtils.isSuccess(code)) {
            isExceeded = spaceUsage.isIs_exceeded();
        }

    }

    @Override
    protected void initListeners() {
        // Returning false lets the edit text still handle the touch in its usual way once focus is
        // enabled.
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtSearch.setFocusable(true);
                KeyboardUtils.showSoftInput(mEtSearch);
                return false;
            }
        });
        mTvRight2.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new MyTextChangedListener());
        // This first registration covers the initial adapter; loadFinish registers load-more again
        // because each fresh load builds a new adapter.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvProduct);
        mIvRight2.setOnClickListener(this);
        mTvSoldStatus.setOnClickListener(this);
        mTvRight1.setOnClickListener(this);
        mSrlRefresh.setOnRefreshListener(new MyOnRefreshListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending debounced search so it does not fire a query after the view is gone.
        RxUtils.cancelAll(dipSearch);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_2:
                refreshShelves();
                break;
            case R.id.tv_sold_status:
                // A new dialog view is inflated on every tap. Each of its three options resets to
                // page 1, sets is_sold (removed for all, true for sold, false for unsold) and
                // reloads the first page.
                contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sold_status, null);
                Dialog dialog = DialogHelper.getSingleton().showDialog(mActivity, contentView, 300, 200);
                contentView.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvSoldStatus.setText("全部");
                        mPage = 1;
                        mQueryMap.put("page", mPage);
                        // Removing the key leaves the sold filter out of the query entirely.
                        mQueryMap.remove("is_sold");
                        getProductsByStore(false);
                        dialog.cancel();

                    }
                });
                contentView.findViewById(R.id.tv_has_sold).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvSoldStatus.setText("已售");
                        mPage = 1;
                        mQueryMap.put("page", mPage);
                        mQueryMap.put("is_sold", true);
                        getProductsByStore(false);
                        dialog.cancel();
                    }
                });
                contentView.findViewById(R.id.tv_no_sold).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvSoldStatus.setText("未售");
                        mPage = 1;
                        mQueryMap.put("page", mPage);
                        mQueryMap.put("is_sold", false);
                        getProductsByStore(false);
                        dialog.cancel();
                    }
                });
                break;
            case R.id.tv_right_1:
                // Blocked while the last quota check reported the limit exceeded; otherwise it
                // opens the release screen in create mode for this store.
                if (isExceeded) {
                    ViewHelper.getInstance().toastCenter(mActivity, "商品已上限，开通VIP店铺，可上传更多商品");
                } else {
                    FragController.getInstance().goToReleaseProduct(mActivity, false, isAgent, testStoreId, null);
                }
                break;
            default:
                break;
        }
    }

    private void refreshShelves() {
        // Confirmation dialog. Only the positive button sends batchRefresh with the "renew"
        // action, and a success reloads both the list and the quota through refresh.
        new SuperDialog(mActivity)
                .title("提示")
                .message("是否重新上架所有已上架商品")
                .posBtTextColor(R.color.green)
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog alertDialog) {
                        alertDialog.cancel();
                        RetrofitFactory.getService(StoreService.class)
                                .batchRefresh(App.getOwnApiKey(), testStoreId, "renew", true)
                                .compose(RxSchedulers.compose(ProductCommonManageFrag.this))
                                .subscribe(new BaseObserver<Void>() {
                                    @Override
                                    public void onHandleResponse(int code, Void response) {
                                        if (StatusUtils.isSuccess(code)) {
                                            ToastUtils.toastCenter("批量刷新成功");
                                            refresh();
                                        }
                                    }
                                });
                    }
                }).create().show();
    }

    /**
     * Full reset used on first display and after App.change: page 1, sorted by updated_at, 20 per
     * page, sold filter cleared. Any keyword is kept.
     */
    public void returnRefresh() {
        ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        mPage = 1;
        mQueryMap.put("sort_by", "updated_at");
        mQueryMap.remove("is_sold");

        mQueryMap.put("page", mPage);
        // The page size of 20 set here matches the threshold loadFinish uses to decide whether
        // more pages exist.
        mQueryMap.put("limit", 20);
        mTvSoldStatus.setText("全部");
        getProductsByStore(false);

    }

    /**
     * 获取仓库里的商品货
     *
     * @param isLoadMore
     */
    public void getProductsByStore(boolean isLoadMore) {
        // Only a fresh load starts the pull indicator; load-more relies on the adapter's load-more
        // footer instead.
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        }
        // Both branches send the same mQueryMap and pass their result to hanlderResult; only the
        // service interface differs.
        if (isAgent) {
            RetrofitFactory.getService(AgentService.class)
                    .getRxProducts(App.getOwnApiKey(), mQueryMap)
                    .compose(RxSchedulers.compose(ProductCommonManageFrag.this))
                    .subscribe(new BaseObserver<List<ProductWithSpec>>() {
                        @Override
                        public void onHandleResponse(int code, List<ProductWithSpec> response) {
                            hanlderResult(code, response, isLoadMore);

                        }
                    });
        } else {
            RetrofitFactory.getService(StoreService.class)
                    .getRxProducts(App.getOwnApiKey(), mQueryMap)
                    .compose(RxSchedulers.compose(ProductCommonManageFrag.this))
                    .subscribe(new BaseObserver<List<ProductWithSpec>>() {
                        @Override
                        public void onHandleResponse(int code, List<ProductWithSpec> response) {
                            hanlderResult(code, response, isLoadMore);
                        }
                    });
        }
    }

    private void hanlderResult(int code, List<ProductWithSpec> response, boolean isLoadMore) {
        // A fresh load always stops the spinner, even when the request fails.
        if (!isLoadMore) {
            mSrlRefresh.setRefreshing(false);
        }
        if (StatusUtils.isSuccess(code)) {
            loadFinish(isLoadMore, response);
        } else if (code == -1 && isLoadMore) {
            mPage--;
            mAdapter.loadMoreFail();

        }
    }

    private void loadFinish(boolean isLoadMore, List<ProductWithSpec> response) {
        // A fresh load replaces the list and a load-more appends to it; a null response adds
        // nothing.
        if (!isLoadMore) {
            mProducts.clear();
        }
        if (response != null) {
            mProducts.addAll(response);
        }
        if (isLoadMore) {
            // A page of 20 or more means another page may exist, while fewer ends load-more. For
            // example, 20 items keep the footer active and 7 items show the end state.
            if (response != null && response.size() >= 20) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // The adapter is rebuilt over the same mProducts list after a fresh load, so item
            // listeners are attached again by initRv and load-more here.
            initRv();
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(new MyLoadMoreListener(), mRvProduct);
        }
    }

    /**
     * Opens the product detail for the tapped row, using the id of the mProducts entry at that
     * position.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {


        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mProducts.get(position) != null) {
                FragController.getInstance().goToProductDetail(mActivity, ProductCommonManageFrag.this, mProducts.get(position).getId());


            }

        }
    }

    private class MyTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
            // 只保留最后一次输入的延时搜索
            RxUtils.cancelAll(dipSearch);
            // After 500 ms without further typing, the current text of the box becomes the
            // keyword, not the charSequence of this event. Typing "ab" quickly schedules, cancels
            // and reschedules the timer, which gives one request for "ab".
            dipSearch = RxUtils.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    String keyword = mEtSearch.getText().toString();
                    if (keyword.length() > 0) {
                        mQueryMap.put("keyword", keyword);
                        mPage = 1;
                        mQueryMap.put("page", mPage);
                        getProductsByStore(false);
                    } else {
                        mPage = 1;
                        mQueryMap.put("page", mPage);
                        mQueryMap.remove("keyword");
                        getProductsByStore(false);
                    }

                }
            });

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Used by pull-to-refresh and after a batch refresh: it resets the page and sold filter, keeps
     * sort_by and the keyword, and also reads the quota again.
     */
    private void refresh() {


        mPage = 1;
        mQueryMap.remove("is_sold");
        mQueryMap.put("page", mPage);
        mQueryMap.put("limit", 20);
        mTvSoldStatus.setText("全部");
        getProductsByStore(false);
        requestProductSpace();
    }

    private class MyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes mProducts directly, so the list and the adapter must stay in step.
            ProductWithSpec product = mProducts.get(position);
            switch (view.getId()) {
                case R.id.tv_on_or_off_product:
                    // Blocks the toggle only when the price parses to zero and the product is
                    // neither sold nor negotiable. For example, price "0.00" with is_sold true
                    // passes to requestSpecId.
                    if (Double.parseDouble(product.getPrice()) == 0 && product.isIs_sold() != true && product.getNegotiable() != true) {
                        ViewHelper.getInstance().toastCenter(mActivity, "价格为零，不能上架");
                    } else {
                        requestSpecId(product, position);
                    }
                    break;
                case R.id.tv_delete:
                    // The confirmation names the product. isAgent picks the agent or store
                    // controller, and both report to handlerDeleteStatus with the row position
                    // captured at tap time.
                    DialogHelper.getSingleton().createSystemDialog(mActivity, null, "确定要删除" + product.getTitle() + "吗?"
                            , new DialogHelper.OnDialogPositiveListener() {
                                @Override
                                public void onPositiveClick(AlertDialog dialog) {
                                    if (isAgent) {
                                        AgentController.getInstance().deleteProduct(testStoreId, product.getId(), new CallBackNoReturnWithCode() {
                                            @Override
                                            public void callBack(int code) {
                                                handlerDeleteStatus(code, position);
                                            }
                                        });
                                    } else {
                                        ProductController.getInstance().deleteProduct(testStoreId, product.getId(), new CallBackNoReturnWithCode() {
                                            @Override
                                            public void callBack(int code) {
                                                handlerDeleteStatus(code, position);
                                            }
                                        });
                                    }

                                }
                            });
                    break;
                case R.id.tv_product_edit:
                    // Pushes the editor into the home container with back navigation, passing the
                    // store id and product id.
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, ProductCommonManageFrag.this,
                            EditProductFrag.getInstance(isAgent, testStoreId, product.getId()));
                    break;
                case R.id.tv_refresh_on_product:
                    // Applies the same zero-price rule as the sold toggle before resubmitting.
                    if (Double.parseDouble(product.getPrice()) == 0 && product.isIs_sold() != true && product.getNegotiable() != true) {
                        ViewHelper.getInstance().toastCenter(mActivity, "价格为零，不能上架");
                    } else {
                        // Resubmits the product with its current fields and its sold flag
                        // unchanged, unlike requestSpecId, which inverts it; specifications are
                        // reduced to their ids.
                        ProductBaseInfoWithSoldv2 productBaseInfoWithSoldv2 = new ProductBaseInfoWithSoldv2();

                        productBaseInfoWithSoldv2.setShort_description(product.getShort_description());
                        productBaseInfoWithSoldv2.setPrice(Float.parseFloat(product.getPrice()));
                        productBaseInfoWithSoldv2.setBase_size(product.getBase_size());
                        productBaseInfoWithSoldv2.setSize(product.getSize());
                        productBaseInfoWithSoldv2.setRemark(product.getRemark());
                        productBaseInfoWithSoldv2.setPn(product.getPn());
                        productBaseInfoWithSoldv2.setNegotiable(product.getNegotiable() ? 1 : 0);
                        productBaseInfoWithSoldv2.setNegotiable_label(product.getNegotiable_label());
                        productBaseInfoWithSoldv2.setCategory_id(product.getCategory().getId());
                        Integer[] specList = new Integer[product.getSpecifications().size()];
                        for (int i = 0; i < product.getSpecifications().size(); i++) {
                            specList[i] = product.getSpecifications().get(i).getId();
                        }
                        productBaseInfoWithSoldv2.setSpec_id(specList);
                        productBaseInfoWithSoldv2.setRegion_id(product.getRegion().getId());
                        productBaseInfoWithSoldv2.setTitle(product.getTitle());
                        productBaseInfoWithSoldv2.setIs_sold(product.isIs_sold() ? 1 : 0);
                        //重新上架
                        if (isAgent) {
                            RetrofitFactory.getService(AgentService.class)
                                    .putRxProduct(App.getOwnApiKey(), product.getId(), productBaseInfoWithSoldv2)
                                    .compose(RxSchedulers.compose(ProductCommonManageFrag.this))
                                    .subscribe(new BaseObserver<Void>() {
                                        @Override
                                        public void onHandleResponse(int code, Void response) {
                                            if (StatusUtils.isSuccess(code)) {
                                                // Nothing in the local item changes here, so the row
                                                // is only redrawn.
                                                mAdapter.notifyItemChanged(position);
                                                ViewHelper.getInstance().toastCenter(mActivity, "重新上架成功");
                                            } else {
                                                ViewHelper.getInstance().toastCenter(mActivity, "操作失败");
                                            }
                                        }
                                    });
                        } else {
                            RetrofitFactory.getService(StoreService.class)
                                    .putRxProduct(App.getOwnApiKey(), product.getId(), productBaseInfoWithSoldv2)
                                    .compose(RxSchedulers.compose(ProductCommonManageFrag.this))
                                    .subscribe(new BaseObserver<Void>() {
                                        @Override
                                        public void onHandleResponse(int code, Void response) {
                                            if (StatusUtils.isSuccess(code)) {
                                                mAdapter.notifyItemChanged(position);
                                                ViewHelper.getInstance().toastCenter(mActivity, "重新上架成功");
                                            } else {
                                                ViewHelper.getInstance().toastCenter(mActivity, "操作失败");
                                            }
                                        }
                                    });

                        }

                    }

                    break;

            }
        }
    }

    /**
     * 删除状态
     */
    private void handlerDeleteStatus(int code, int position) {
        // On success the row is removed from the list and the adapter, and the quota is read again
        // so isExceeded follows the new product count.
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("删除成功");
            ViewHelper.getInstance().deleteDatas(mAdapter, mProducts, position);
            requestProductSpace();
        } else {
            ToastUtils.toastCenter("删除失败");
        }

    }


    /**
     * 修改状态
     *
     * @param product
     * @param position
     */
    private void requestSpecId(ProductWithSpec product, int position) {
        // Builds a full update payload from the row's current fields, since putRxProduct is sent
        // the whole object, not just the sold flag.
        ProductBaseInfoWithSoldv2 productBaseInfoWithSoldv2 = new ProductBaseInfoWithSoldv2();

        productBaseInfoWithSoldv2.setShort_description(product.getShort_description());
        productBaseInfoWithSoldv2.setPrice(Float.parseFloat(product.getPrice()));
        productBaseInfoWithSoldv2.setBase_size(product.getBase_size());
        productBaseInfoWithSoldv2.setSize(product.getSize());
        productBaseInfoWithSoldv2.setRemark(product.getRemark());
        productBaseInfoWithSoldv2.setPn(product.getPn());
        productBaseInfoWithSoldv2.setNegotiable(product.getNegotiable() ? 1 : 0);
        productBaseInfoWithSoldv2.setNegotiable_label(product.getNegotiable_label());
        productBaseInfoWithSoldv2.setCategory_id(product.getCategory().getId());
        // Specifications become an array of their ids in list order; an empty list gives an empty
        // array.
        Integer[] specList = new Integer[product.getSpecifications().size()];
        for (int i = 0; i < product.getSpecifications().size(); i++) {
            specList[i] = product.getSpecifications().get(i).getId();
        }
        productBaseInfoWithSoldv2.setSpec_id(specList);
        productBaseInfoWithSoldv2.setRegion_id(product.getRegion().getId());
        productBaseInfoWithSoldv2.setTitle(product.getTitle());
        // The sold flag is inverted here: a product with is_sold true is sent with 0, and one with
        // false is sent with 1.
        productBaseInfoWithSoldv2.setIs_sold(!product.isIs_sold() ? 1 : 0);
        // Both branches send the same payload and pass the result to handlerSoldStatus together
        // with the original row and position.
        if (isAgent) {
            RetrofitFactory.getService(AgentService.class)
                    .putRxProduct(App.getOwnApiKey(), product.getId(), productBaseInfoWithSoldv2)
                    .compose(RxSchedulers.compose(ProductCommonManageFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void response) {
                            handlerSoldStatus(code, position, product);
                        }
                    });
        } else {
            RetrofitFactory.getService(StoreService.class)
                    .putRxProduct(App.getOwnApiKey(), product.getId(), productBaseInfoWithSoldv2)
                    .compose(RxSchedulers.compose(ProductCommonManageFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void response) {
                            handlerSoldStatus(code, position, product);
                        }
                    });

        }

    }

    /**
     * 上下架
     */
    private void handlerSoldStatus(int code, int position, ProductWithSpec product) {
        // On success the local flag is flipped to match the request instead of reloading the list,
        // and only that row is redrawn.
        if (StatusUtils.isSuccess(code)) {
            mProducts.get(position).setIs_sold(!product.isIs_sold());
            mAdapter.notifyItemChanged(position);
            ViewHelper.getInstance().toastCenter(mActivity, product.isIs_sold() ? "下架成功" : "上架成功");
        } else {
            ViewHelper.getInstance().toastCenter(mActivity, "操作失败");
        }
    }


    /**
     * Advances the page before requesting; hanlderResult undoes the increment if the request fails
     * with code -1.
     */
    private class MyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            mPage++;
            mQueryMap.put("page", mPage);
            getProductsByStore(true);
        }

    }

    /**
     * The swipe gesture goes to refresh, which also checks the quota again.
     */
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refresh();
        }
    }
}
