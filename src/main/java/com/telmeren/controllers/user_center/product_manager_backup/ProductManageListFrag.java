/*
 * Lists one store's or agent's products in a paged, pull-to-refresh RecyclerView and runs single
 * and batch shelf, delete and lend actions on them. The flag argument (1, 2 or 3) chooses the
 * filter put into mQueryMap, the label of the bottom action and which batch options the "more"
 * dialog shows. An item child click records mClickItemData and clickPos, then opens another
 * fragment, calls shangXiaJia at once, or shows the shared IOSDialog, whose title text decides
 * what OK runs. Each StoresProductManager call is preceded by a one-shot EventReciver registered
 * through Once, whose result updates mProducts and the adapter. Selection counters and resets are
 * written into the parent ProductManageHomeFrag, so setFrag must run before those paths.
 */
package com.telmeren.controllers.user_center.product_manager_backup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReciver;
import com.telmeren.base.event.MapOptions;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.dialog.common.TipDialog;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.O;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.product_detail.ProductDetailFrag;
import com.calvono.qihuo.business.product_manager.LendManageFrag;
import com.calvono.qihuo.business.product_manager.adapter.ProductManageListAdapter;
import com.calvono.qihuo.business.release_product.v2.EditProductFrag;
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.OnOrOffShelfV3;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.IOSDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be built through getInstance, because onAttach reads its Bundle with getArguments() and
 * does not check it for null.
 */
public class ProductManageListFrag extends BaseFragment {

    /**
     * Chooses AgentService instead of StoreService in getProductsByStore, and is passed on to the
     * edit and lend screens.
     */
    private boolean isAgent;
    /**
     * Read in onAttach with a default of -1 when the key is absent.
     */
    private int storeId;

    public static final String FLAG = "flag";
    /**
     * Read in onAttach with a default of -1; only 1, 2 and 3 set a filter and label in
     * initDatasAfterViews, and only 1 and 2 show batch options in the more dialog.
     */
    private int flag = 0;


    /**
     * Set back to 1 on a refresh, incremented before a load-more request, and decremented again in
     * handlerDatas when that request fails, so it always names the last page loaded.
     */
    private int page = 1;
    /**
     * Sent as the request body of every list request, with "page" overwritten on each call;
     * onAttach creates it fresh and queryProductsRefresh swaps in the caller's map.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Set together with clickPos on each child click and read later by the dialog OK handler and
     * by shangXiaJia, so it refers to the row tapped last.
     */
    private ProductWithSpec mClickItemData;
    private View tvDialogCancel;
    private TextView mTvDialogTittle;
    private final TipDialog xiajia = new TipDialog(getContext(), TipDialog.ATTR_CANCLE).content("是否确定将商品下架？")
            .listener(new TipDialog.DialogListener() {

                @Override
                protected void ok() {

                }
            });
    /**
     * These titles also act as case labels in the dialog OK switch; being private final fields
     * with literal values they are compile-time constants, which a String switch requires, and
     * they must stay distinct or two actions would share a label.
     */
    private final String titlexiajia = "是否确定将商品下架？";
    private final String titleBatchShangJia = "是否确定将商品批量上架？";
    private final String titleBatchXiaJia = "是否确定将商品批量下架？";
    private final String titleBatchDelete = "是否确定将商品批量删除？";
    private final String titleReShangjia = "是否刷新商品的发布时间？";
    private final String titleDelete = "确定删除该商品吗？";

    private View llBatchReStocking, llBatchDelete, llBatchlend;
    private IOSDialog mDialog;
    /**
     * The parent screen, given through setFrag; only onHiddenChanged checks it for null, every
     * other use assumes it is set.
     */
    private ProductManageHomeFrag mFrag;

    /**
     * The three keys written here are the ones onAttach reads back, so changing a key here means
     * changing it there too.
     */
    public static ProductManageListFrag getInstance(int storeId, boolean isAgent, int flag) {
        ProductManageListFrag managerListFrag = new ProductManageListFrag();
        Bundle args = new Bundle();
        args.putBoolean("IS_AGENT_FLAG", isAgent);
        args.putInt("STORE_ID_FLAG", storeId);
        args.putInt(FLAG, flag);
        managerListFrag.setArguments(args);
        return managerListFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAgent = getArguments().getBoolean("IS_AGENT_FLAG");
        storeId = getArguments().getInt("STORE_ID_FLAG", -1);
        flag = getArguments().getInt(FLAG, -1);
        // Each attach starts from an empty query; initDatasAfterViews then adds the tab's own
        // filter key.
        mQueryMap = new HashMap<>();//每次进来重置查询条件

    }

    /**
     * 切换更多弹窗的状态
     */
    private void switchMoreDialogStatus() {
        // Hides all three rows first so only the rows for the current flag stay visible: flag 1
        // shows lend and restock, flag 2 shows delete, any other flag shows none.
        llBatchReStocking.setVisibility(View.GONE);
        llBatchDelete.setVisibility(View.GONE);
        llBatchlend.setVisibility(View.GONE);
        switch (flag) {
            case 1: //下架
                llBatchlend.setVisibility(View.VISIBLE);
                llBatchReStocking.setVisibility(View.VISIBLE);
                break;
            case 2: //上架
                llBatchDelete.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void handlerLogic() {
        // Dispatches on the label text that initDatasAfterViews set from flag, so the cases must
        // match those three strings exactly; each case only shows a toast.
        switch (tvObtainedOrShelfOrLend.getText().toString()) {
            case "上架":
                ToastUtils.toastCenter("上架");
                break;
            case "下架":
                ToastUtils.toastCenter("下架");
                break;
            case "借出管理":
                ToastUtils.toastCenter("借出管理");
                break;
        }
    }


    /**
     * ==========MANAGER==========
     */
    List<ProductWithSpec> mProducts;
    ProductManageListAdapter mAdapter;

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // The adapter built in initDatasAfterViews wraps this same list instance, so removeAll and
        // the page loader change what it shows in place; the list must exist before the adapter is
        // made.
        mProducts = new ArrayList<>();
    }

    /**
     * 供外部调用---不轻易修改
     *
     * @param mQueryMap
     */
    public void queryProductsRefresh(HashMap<String, Object> mQueryMap) {
        // Replaces the whole query map, so the is_sold or is_lent filter added in
        // initDatasAfterViews is kept only if the caller's map carries it; the reload starts again
        // at page 1.
        this.mQueryMap = mQueryMap;
        getProductsByStore(false);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Example: flag 2 sets the label "上架" and sends is_sold=1; flag 1 sends is_sold=0; flag 3
        // sends is_lent=1 instead.
        switch (flag) {
            case 1:
                tvObtainedOrShelfOrLend.setText("下架");
                mQueryMap.put("is_sold", 0);

                break;
            case 2:
                tvObtainedOrShelfOrLend.setText("上架");
                mQueryMap.put("is_sold", 1);

                break;
            case 3:
                tvObtainedOrShelfOrLend.setText("借出管理");
                mQueryMap.put("is_lent", 1);

                break;
        }
        // The adapter gets flag as well as mProducts, so rows render for this tab.
        mAdapter = new ProductManageListAdapter(flag, R.layout.item_product_manage_v2, mProducts);

        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new MyRequestLoadMoreListener(), rvList);
        mAdapter.setOnItemChildClickListener(new MyOnItemChildListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap selects rows rather than navigating, so the detail screen
                // opens only outside edit mode.
                if (!mAdapter.isEditMode()) {
                    FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, ProductManageListFrag.this, ProductDetailFrag.getInstance(mProducts.get(position).getId()));
                }
            }
        });

        // The first page is requested once the adapter and listeners exist, and initItemDialog
        // runs before any row can be clicked, since child clicks use mDialog and mTvDialogTittle.
        getProductsByStore(false);
        srlRefresh.setOnRefreshListener(new MyRefreshListener());

        initItemDialog();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the shared App.needRefresh is set and the fragment becomes visible;
        // clearing it afterwards means only the first fragment shown after the change reloads.
        if (!hidden && App.needRefresh) {
            Logger.e("onHiddenChanged:" + hidden);
            getProductsByStore(false);
            if (mFrag != null) {
                mFrag.switchEditStatus();
            }
            App.needRefresh = false;
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        tvObtainedOrShelfOrLend.setOnClickListener(mOnClickListener);
        tvMore.setOnClickListener(mOnClickListener);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        /**
         * 全选的切换
         */
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ifSelectAll(isChecked);
                tvCheckNum.setText(isChecked ? "已选择(" + getAllDatas() + ")" : "已选择");
            }
        });
    }

    /**
     * One dialog serves every confirmation: callers set the title to one of the title constants
     * and call show, and OK reads that title back to choose the action.
     */
    private void initItemDialog() {
        mDialog = new IOSDialog(mActivity, R.layout.dialog_title_with_button);
        mTvDialogTittle = (TextView) mDialog.findViewById(R.id.tv_title);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text set before show picks the branch; cancel only closes the dialog.
                switch (mTvDialogTittle.getText().toString()) {
//                    单个下架
                    case titlexiajia:
                        shangXiaJia(false);
                        break;
                    case titleDelete:
                        LoadingDialogHelper.load();
                        // The receiver is registered before Delete so the event fired by that call
                        // is caught; clickPos goes with the request and comes back as
                        // K_ACTION_POS.
                        StoresProductManager.Once("EVENT_DELETE", whenDelete);
                        StoresProductManager.Delete(storeId, mClickItemData.getId(), clickPos);
                        break;

                    case titleBatchShangJia:

                        batchShangJiaOrXiaJia(true);
                        break;
                    case titleBatchXiaJia:
                        batchShangJiaOrXiaJia(false);
                        break;
//                  刷新部分
                    case titleReShangjia:
                        shangXiaJia(true);
                        break;
                    case titleBatchDelete:
                        LoadingDialogHelper.load();
                        StoresProductManager.Once("EVENT_BATCH_DELETE", whenBatchDelete);

                        break;
                }
            }
        });
    }

    /**
     * Position of the row tapped last; -1 until the first child click.
     */
    int clickPos = -1;

    /**
     * 这个只能单个上架下架
     *
     * @param isShangjia
     */
    void shangXiaJia(boolean isShangjia) {

        // When create returns null nothing is sent and, when this came from the dialog, it stays
        // open.
        OnOrOffShelfV3 dto = OnOrOffShelfV3.create(mClickItemData, isShangjia);
        if (dto == null) {
            return;
        }
        // Registers the one-shot receiver first, then sends the request with the row position so
        // whenShangXiaJia can update that exact row.
        StoresProductManager.Once("EVENT_SHANGXIAJIA", whenShangXiaJia);
        StoresProductManager.ShangXiaJia(mClickItemData.getId(), dto, clickPos);
    }

    private void handlerDeleteStatus(int status, int clickPos) {
        if (StatusUtils.isSuccess(status)) {
            ToastUtils.toastCenter("删除成功");
            mDialog.cancel();
            ViewHelper.getInstance().deleteDatas(mAdapter, mProducts, clickPos);
        } else {
            ToastUtils.toastCenter("删除失败");

        }
    }

    /**
     *  当用户批量操作后的处理
     * @param onSale
     */
    private void handlerBatchDeleteStatus(boolean onSale) {
        mProducts.removeAll(getCheckItems());
        mAdapter.notifyDataSetChanged();
        resetBottomStatus();
        if (onSale) {
            ((ProductManageListFrag) mFrag.mfrags.get(1)).getProductsByStore(false);
        } else {
            ((ProductManageListFrag) mFrag.mfrags.get(2)).getProductsByStore(false);

        }
        mFrag.switchEditStatus();
    }

    private void handlerBatchDeleteStatus() {

        mProducts.removeAll(getCheckItems());
        mAdapter.notifyDataSetChanged();
        resetBottomStatus();
    }

    /**
     * 批量操作的时候:重置各种UI(复选框,计数,等)
     */
    private void resetBottomStatus() {
        // Maps the parent's pager page to its own control sets: page 1 resets set 2, page 2 resets
        // set 1, page 3 resets set 3; any other page, including 0, changes nothing.
        switch (mFrag.vpProductManager.getCurrentItem()) {
            case 1:
                mFrag.tvCheckNum2.setText("已选择");
                mFrag.cbSelectAll2.setChecked(false);
                break;
            case 2:
                mFrag.tvCheckNum1.setText("已选择");
                mFrag.cbSelectAll1.setChecked(false);
                break;
            case 3:
                mFrag.tvCheckNum3.setText("已选择");
                mFrag.cbSelectAll3.setChecked(false);
                break;
        }
    }

    /**
     * 0上架 1下架
     *
     * @param type
     * @param status
     * @param clickPos
     */
    private void handlerStatus2(int type, int status, int clickPos) {
        if (StatusUtils.isSuccess(status)) {
            ToastUtils.toastCenter(type == 0 ? "上架成功" : "下架成功");
            mAdapter.changeItem(type != 0, clickPos);
            mDialog.cancel();
        } else {
            ToastUtils.toastCenter(type == 0 ? "上架失败" : "下架失败");
        }
    }

    /**
     * Dispatches row button taps; every branch first fixes the row's data and position so later
     * dialog callbacks act on it.
     */
    private class MyOnItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            mClickItemData = mProducts.get(position);
            // A null row returns before clickPos changes, so the previous selection stays in
            // effect.
            if (mClickItemData == null) {
                return;
            }
            clickPos = position;
            switch (view.getId()) {
                case R.id.tv_re_shelf:
                    mTvDialogTittle.setText(titleReShangjia);
                    mDialog.show();
                    break;
                case R.id.tv_delete:
                    mTvDialogTittle.setText(titleDelete);
                    mDialog.show();
                    break;
                case R.id.tv_edit:
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, ProductManageListFrag.this, EditProductFrag.getInstance(isAgent, storeId, mClickItemData.getId()));
                    break;
                case R.id.tv_lend:
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, ProductManageListFrag.this, LendManageFrag.getInstance(storeId, isAgent, mClickItemData));

                    break;

                // Putting an item on the shelf runs straight away, while re-shelf, delete and
                // taking off the shelf go through the confirmation dialog.
                case R.id.tv_shelf:
                    shangXiaJia(true);
                    break;
                case R.id.tv_obtained:
                    mTvDialogTittle.setText(titlexiajia);
                    mDialog.show();
                    break;

                case R.id.cb_check:
                case R.id.fl_check:
                    // View.findViewById also matches the view itself, so this finds the checkbox
                    // whether the tap hit the checkbox or its frame, and its checked state is
                    // copied onto the row.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.cb_check);
                    mProducts.get(position).isCheck = cb.isChecked();
                    // The count is rescanned over all rows on each tap: no checked rows shows the
                    // plain label, three checked rows show "已选择(3)", using the same pager-page to
                    // control-set mapping as resetBottomStatus.
                    if (getCheckSum() == 0) {
                        switch (mFrag.vpProductManager.getCurrentItem()) {
                            case 1:
                                mFrag.tvCheckNum2.setText("已选择");
                                break;
                            case 2:
                                mFrag.tvCheckNum1.setText("已选择");
                                break;
                            case 3:
                                mFrag.tvCheckNum3.setText("已选择");
                                break;
                        }
                    } else {

                        switch (mFrag.vpProductManager.getCurrentItem()) {
                            case 1:
                                mFrag.tvCheckNum2.setText("已选择(" + getCheckSum() + ")");
                                break;
                            case 2:
                                mFrag.tvCheckNum1.setText("已选择(" + getCheckSum() + ")");
                                break;
                            case 3:
                                mFrag.tvCheckNum3.setText("已选择(" + getCheckSum() + ")");
                                break;
                            default:
                                Logger.e("other:" + mFrag.vpProductManager.getCurrentItem());
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Public so the parent and other tabs can reload it. Example: after two load-mores page is 3;
     * if the next request fails page goes to 4 and then back to 3 in handlerDatas.
     */
    public void getProductsByStore(boolean isLoadMore) {
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(srlRefresh);

            page = 1;
        } else {
            page++;
        }
        mQueryMap.put("page", page);


        // The agent branch returns early, so it skips the store request and the key logging below
        // it.
        if (isAgent) {
            AgentService service = RetrofitFactory.getService(AgentService.class);
            service.getRxProducts(App.getOwnApiKey(), mQueryMap)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<List<ProductWithSpec>>() {
                        @Override
                        public void onHandleResponse(int status, List<ProductWithSpec> response) {
                            // isLoadMore is captured by the observer, so the reply is handled as
                            // the same kind of request that was sent.
                            handlerDatas(isLoadMore, status, response);
                        }
                    });
            return;
        }
        for (String key : mQueryMap.keySet()) {
            Logger.e("Key: " + key + " Value: " + mQueryMap.get(key));
        }

        StoreService service = RetrofitFactory.getService(StoreService.class);
        service.getRxProducts(App.getOwnApiKey(), mQueryMap)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<ProductWithSpec>>() {
                    @Override
                    public void onHandleResponse(int status, List<ProductWithSpec> response) {
                        Logger.e("onHandleResponse:" + status);
                        if (response != null) {
                            Logger.e("size-1:" + response.size());
                        }
                        handlerDatas(isLoadMore, status, response);
                    }
                });
    }

    /**
     * Status -100 takes the failure path: a load-more undoes its page increment and marks the
     * adapter's load-more failed, a refresh only stops the spinner; no list change happens.
     */
    void handlerDatas(boolean isLoadMore, int status, List<ProductWithSpec> response) {


        if (status == -100) {
            if (isLoadMore) {
                page--;
                mAdapter.loadMoreFail();
            } else {
                ViewHelper.getInstance().stopAutoRefresh(srlRefresh);
            }
            return;
        }

        // Only a full refresh resets the selection controls and stops the spinner; a load-more
        // keeps the current selection display.
        if (!isLoadMore) {
            resetBottomStatus();
            //复位checkbox
            ViewHelper.getInstance().stopAutoRefresh(srlRefresh);
        }
        // The status, the new page and the shared list go to LoadStatusUtil together with the
        // adapter, which works on mProducts directly.
        LoadStatusUtil.loadFinish20V2(status, mAdapter, isLoadMore, mProducts, response);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.common_rv_in_srl_v2;
    }

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class creates the view; unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Switches the adapter between browsing and selection, which also changes whether item clicks
     * navigate.
     */
    public void notifyDatas(boolean isEditMode) {
        mAdapter.setEditMode(isEditMode);
    }

    public void ifSelectAll(boolean isSelectAll) {
        mAdapter.ifSelectAll(isSelectAll);
    }

    /**
     * Counts every loaded row, checked or not.
     */
    public int getAllDatas() {
        return mProducts.size();
    }

    public void setFrag(ProductManageHomeFrag mFrag) {
        this.mFrag = mFrag;
    }

    /**
     * OK then routes to batchShangJiaOrXiaJia(true); the next method routes to the same call with
     * false.
     */
    public void showBatchShangJiaDialog() {
        mTvDialogTittle.setText(titleBatchShangJia);
        mDialog.show();
    }

    public void showBatchXiaJiaDialog() {
        mTvDialogTittle.setText(titleBatchXiaJia);
        mDialog.show();
    }

    /**
     * Shows the loading dialog and registers the receiver before the request; the checked rows are
     * collected once and sent as the batch.
     */
    private void batchShangJiaOrXiaJia(boolean isshangjia) {
        LoadingDialogHelper.load();
        StoresProductManager.Once("EVENT_BATCH_SHANGXIAJIA", whenBatchShangXiajia);
        StoresProductManager.BatchShangXiaJia(isshangjia, getCheckItems());
    }

    /**
     * Runs the batch delete straight away when at least one row is checked, without the
     * confirmation dialog; with none checked it only shows a toast.
     */
    public void showDeleteDialog() {
        if (getCheckSum() > 0) {
            mFrag.mMoreDialog.hide();
            mFrag.mMoreDialog.hide();
            LoadingDialogHelper.load();
            StoresProductManager.Once("EVENT_BATCH_DELETE", whenBatchDelete);
            StoresProductManager.BatchDelete(isAgent, storeId, getCheckItems());
        } else {
            ToastUtils.toastCenter("请先选择要删除的商品");
        }
    }

    /**
     * A mix of lent and not-lent rows is refused first; then an empty selection is refused, and
     * otherwise the checked rows are passed to LendManageFrag.
     */
    public void goToBatchLend() {
        if (existDiffType()) {
            ToastUtils.toastCenter("不能同时选择“\"未借出\"或\"已借出\"");
            return;
        }
        if (getCheckSum() == 0) {
            ToastUtils.toastCenter("请先选择要借出/不借出的商品");
            return;
        } else if (getCheckSum() > 0 && !existDiffType()) {
            mFrag.mMoreDialog.hide();
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, LendManageFrag.getInstance(storeId, isAgent, getCheckItems()));
        }
    }

    /**
     * Rows with a non-null lent region count as lent, the rest as not lent; the result is true
     * only when both kinds are checked. Example: two lent and one not lent gives true; no checked
     * rows gives false.
     */
    public boolean existDiffType() {
        int hasLent = -1;
        int hasNotLent = -1;

        for (int i = 0; i < getCheckItems().size(); i++) {
            if (getCheckItems().get(i).getLent_region() != null) {
                hasLent = 1;
            } else {
                hasNotLent = 0;
            }
        }
        return hasLent == 1 && hasNotLent == 0;
    }

    /**
     * Restocking is a batch put-on-shelf of the checked rows, with the parent's loading overlay
     * shown first.
     */
    public void goToBatchReStocking() {
        mFrag.mMoreDialog.hide();
        mFrag.flLoading.setVisibility(View.VISIBLE);

        batchShangJiaOrXiaJia(true);
    }


    /**
     * Scans the whole list on each call, so the result always matches the current isCheck flags.
     */
    public int getCheckSum() {
        int checkSum = 0;
        for (ProductWithSpec productBrief : mProducts) {
            if (productBrief.isCheck) {
                ++checkSum;
            }
        }
        return checkSum;
    }

    /**
     * Builds a new list on each call from rows whose isCheck is set, in list order.
     */
    private ArrayList<ProductWithSpec> getCheckItems() {
        ArrayList<ProductWithSpec> checkItems = new ArrayList<>();
        for (ProductWithSpec productBrief : mProducts) {
            if (productBrief.isCheck) {
                checkItems.add(productBrief);
            }
        }
        return checkItems;
    }


    /**
     * A pull refresh restarts from page 1.
     */
    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            getProductsByStore(false);
        }
    }

    /**
     * The adapter's load-more callback requests the next page.
     */
    private class MyRequestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            getProductsByStore(true);
        }
    }

    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_check_num)
    TextView tvCheckNum;
    @BindView(R.id.tv_obtained_or_shelf_or_lend)
    TextView tvObtainedOrShelfOrLend;
    @BindView(R.id.tv_more)//更多
            ImageView tvMore;

    /**
     * Shared by the bottom action label and the more button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_obtained_or_shelf_or_lend:
                    handlerLogic();
                    break;

                case R.id.tv_more://更多

                    mFrag.mMoreDialog.show();
                    // Shows the parent's more dialog, then sets which batch rows it shows for this
                    // tab.
                    switchMoreDialogStatus();
                    break;
            }
        }
    };

    /**
     * ==========EVENT==========
     */
    private final EventReciver whenBatchDelete = new EventReciver() {
        @Override
        protected void runWithOptions(MapOptions options) {
            List removeFessis = options.list();

            ToastUtils.toastCenter(O.iE(removeFessis) ? "删除失败" : "删除成功");

            LoadingDialogHelper.complete();
            mProducts.removeAll(removeFessis);
            mAdapter.notifyDataSetChanged();
            getCheckItems().clear();
            resetBottomStatus();
        }
    };
    private final EventReciver whenDelete = new EventReciver() {
        @Override
        protected void runWithOptions(MapOptions options) {
            // The row is removed only on success, at the position sent with the request, not the
            // current clickPos.
            if (options.is("K_RESPONSE_SUCCESSFUL")) {
                ViewHelper.getInstance().deleteDatas(mAdapter, mProducts, options.num("K_ACTION_POS"));
                ToastUtils.toastCenter("删除成功");
                mDialog.cancel();
            }
            LoadingDialogHelper.complete();
        }
    };
    private final EventReciver whenBatchShangXiajia = new EventReciver() {
        @Override
        protected void runWithOptions(MapOptions options) {
            List removeFessis = options.list();

            // The returned rows are removed, since after a shelf change they no longer fit this
            // tab's filter; the loading dialog closes either way.
            if (O.iNE(removeFessis)) {//操作成功
                ToastUtils.toastCenter(options.is("K_SHANG_JIA") ? "上架成功" : "下架成功");
                mProducts.removeAll(removeFessis);
                mAdapter.notifyDataSetChanged();
                getCheckItems().clear();
                resetBottomStatus();
            }
            LoadingDialogHelper.complete();
        }
    };

    private final EventReciver whenShangXiaJia = new EventReciver() {
        @Override
        protected void runWithOptions(MapOptions options) {
            // On success the row at the sent position is updated in the adapter and the dialog
            // closes; on failure the dialog stays open.
            if (options.is("K_RESPONSE_SUCCESSFUL")) {
                ToastUtils.toastCenter(options.is("K_SHANG_JIA") ? "上架成功" : "下架成功");
                mAdapter.changeItem(options.is("K_SHANG_JIA"), options.num("K_ACTION_POS"));
                mDialog.cancel();
            } else {
                ToastUtils.toastCenter(options.is("K_SHANG_JIA") ? "上架失败" : "下架失败");
            }
        }
    };


    @Override
    public void onDestroy() {
        // All four receivers are removed here so events fired after the fragment is destroyed no
        // longer reach it.
        StoresProductManager.Off("EVENT_DELETE", whenDelete);
        StoresProductManager.Off("EVENT_BATCH_DELETE", whenBatchDelete);
        StoresProductManager.Off("EVENT_SHANGXIAJIA", whenShangXiaJia);
        StoresProductManager.Off("EVENT_BATCH_SHANGXIAJIA", whenBatchShangXiajia);
        super.onDestroy();
    }
}
