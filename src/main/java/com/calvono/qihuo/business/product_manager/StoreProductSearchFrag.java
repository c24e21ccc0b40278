/*
 * Searches one store's products by keyword, shows the results in pages, keeps a short search
 * history, and lets the user delist, refresh, delete, edit or lend a result. The store id and
 * agent flag come in through the arguments that getInstance packs and onAttach reads; isAgent then
 * decides, in every network call, whether AgentService/AgentController or
 * StoreService/ProductController is used. A search goes from the keyboard's search action through
 * search to requestDatas, then handlerDatas and LoadStatusUtil, which fill mProducts behind
 * mProductAdapter. Item actions share one confirmation dialog: a tap first records mClickItemData
 * and clickPos, and the dialog's title text then picks the action that runs on OK.
 */
package com.calvono.qihuo.business.product_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hhl.library.FlowTagLayout;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.controllers.user_center.product_manager.EditProductFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.HistoryAdapter;
import com.calvono.qihuo.business.controller.AgentController;
import com.calvono.qihuo.business.controller.ProductController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.product_manager.adapter.ProductManageListAdapter;
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.OnOrOffShelfV3;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.SpecificationsBean;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.KeyboardHelper;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.IOSDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the header, history and to-top views registered in
 * initListeners.
 */
public class StoreProductSearchFrag extends BaseFragment implements View.OnClickListener{
    public View view;
    private View emptyView;
    private TextView noDataTv;
    private int storeId;
    private boolean isAgent;
    /**
     * Backing list for mProductAdapter, filled by the load helpers; the positions that item clicks
     * report index into it.
     */
    private ArrayList<ProductWithSpec> mProducts;
    private ProductManageListAdapter mProductAdapter;
    /**
     * True once a page came back with fewer than 20 items (or null), which stops the load-more
     * listener from asking for another page.
     */
    boolean loadEnd;
    /**
     * Request parameters: "keyword" is set by search and "page" by requestDatas. Starting a new
     * search or tapping the title clears it.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * Page number, starting at 1. A load-more advances it before the request, and handlerDatas
     * steps it back when that request hits a network error.
     */
    private Integer mPage = 1;
    /**
     * History shown in mRvHistory, newest first, at most 8 entries after a search adds one.
     */
    private ArrayList<String> mHistories;
    /**
     * JSON text of the history as last loaded or saved. search tests new keywords against this
     * text with contains, a substring test, so with "abc" stored the keyword "ab" is not added.
     */
    private String histories = "";
    private HistoryAdapter mHistoryAdapter;
    /**
     * The three dialog titles also act as action keys: the OK handler switches on the title text,
     * so each must stay distinct and be set exactly as shown.
     */
    private final String titlexiajia = "是否确定将商品下架？";
    private final String titleReShangjia = "是否刷新商品的发布时间？";
    private final String titleDelete = "确定删除该商品吗？";
    private IOSDialog mDialog;
    /**
     * Adapter position of the last tapped item, -1 until a tap; the shelf and delete callbacks
     * read it when their response arrives.
     */
    private int clickPos = -1;
    /**
     * Product behind the last tapped item, read by shangJiaOrXiaJia and the delete branch of the
     * dialog.
     */
    private ProductWithSpec mClickItemData;
    private TextView mTvDialogTittle;

    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.ll_top_search)
    LinearLayout llTopSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_search)
    ColorLinearLayout mLlSearch;
    @BindView(R.id.et_search)
    CanCleanAllEditText mEtSearch;
    @BindView(R.id.ll_search_in)
    LinearLayout mLlSearchIn;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.rv_products)
    RecyclerView mRvProducts;

    @BindView(R.id.tv_hot_search)
    TextView tvHotSearch;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.ll_search_top_result)
    LinearLayout llSearchTopResult;
    @BindView(R.id.ll_sort_panel)
    LinearLayout llSortPanel;
    @BindView(R.id.tv_sort_time)
    ChangeDrawableTextView tvSortTime;
    @BindView(R.id.tv_sort_price)
    ChangeDrawableTextView tvSortPrice;
    @BindView(R.id.tv_sort_other)
    ChangeDrawableTextView tvSortOther;
    @BindView(R.id.fl_to_top)
    LinearLayout flToTop;
    @BindView(R.id.fl_cant_click)
    FrameLayout flCantClick;
    @BindView(R.id.ftl_hot)
    FlowTagLayout ftlHot;
    @BindView(R.id.tv_search_hint)
    TextView tvSearchHint;
    @BindView(R.id.ll_search_result)
    LinearLayout llSearchResult;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.tv_search_title)
    ColorTextView tvSearchTitle;

    /**
     * Last fully visible adapter position, updated by the scroll listener only while the layout
     * manager is a GridLayoutManager.
     */
    private int lastPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search_products_v2;
    }
    /**
     * Packs the store id and agent flag under the keys that onAttach reads back.
     */
    public static StoreProductSearchFrag getInstance(int store_id, boolean is_agent){
        StoreProductSearchFrag frag = new StoreProductSearchFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_agent_flag",is_agent);
        bundle.putInt("store_id_flag",store_id);
        frag.setArguments(bundle);
        return frag;
    }
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        transStatusBar(mActivity,R.color.white);
        // With no arguments, storeId keeps 0 and isAgent keeps false, their field defaults.
        if(getArguments()!=null){
            isAgent = getArguments().getBoolean("is_agent_flag");
            storeId = getArguments().getInt("store_id_flag");

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity,R.color.white);
        // The field is null before binding and after unbind. Emptying the text makes MyTextWatcher
        // show the search hint row again.
        if(mEtSearch!=null){
            mEtSearch.setText("");
        }
    }

    @Override
    protected void initDatasBeforeViews() {
        // Created before the views so the adapter built in initDatasAfterViews and the query code
        // have non-null objects.
        mProducts = new ArrayList<>();
        mQueryMap = new HashMap<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        App.handler = false;
        // Only the keyword box and history are used here, so the hot-search label, sort panel and
        // hot tags are hidden.
        tvHotSearch.setVisibility(View.GONE);
        tvSearchHint.setText("搜索商品名称");
        llSortPanel.setVisibility(View.GONE);
        ftlHot.setVisibility(View.GONE);
        initHistory();
        initItemDialog();
        // The adapter is built over mProducts, so later changes to that list show once the adapter
        // is notified.
        mProductAdapter = new ProductManageListAdapter(R.layout.item_product_manage_v2,mProducts);
        // Inflated once and reused by requestDatas whenever a response is empty; its reset button
        // is hidden.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.emtry_data3,null);
        emptyView.findViewById(R.id.tv_reset).setVisibility(View.GONE);
        mRvProducts.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvProducts.setAdapter(mProductAdapter);
        // The keyboard opens at once, but focus and cursor are applied only after 300 ms on the UI
        // thread.
        KeyboardUtils.showSoftInput(mEtSearch);
        TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
            @Override
            public void run() {
                mEtSearch.setCursorVisible(true);
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
            }
        }, 300);
        // When the keyboard hides, the box stops being focusable; when it shows, the box takes
        // focus with its cursor. Touch focus is re-enabled in both cases so a later tap can focus
        // the box again.
        KeyboardHelper.getSingleton().init(mActivity, mEtSearch, new KeyboardHelper.OnKeyboardChangedListener() {
            @Override
            public void done(boolean shown) {
                if(mEtSearch!=null){
                    if(!shown){
                        mEtSearch.setFocusable(false);
                    }else {
                        mEtSearch.setFocusable(true);
                        mEtSearch.setCursorVisible(true);
                        mEtSearch.requestFocus();
                    }
                    mEtSearch.setFocusableInTouchMode(true);
                }

            }
        });
        mRvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops. A last visible position of 0 to 3 fades and
                // hides the to-top button; -1 (nothing fully visible) or 4 and above shows it.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if(manager instanceof GridLayoutManager){
                        lastPosition = ((GridLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                        if(flToTop!=null){
                            if(lastPosition<4&&lastPosition!=-1){
                                flToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                                flToTop.setVisibility(View.GONE);
                            }else {
                                flToTop.setVisibility(View.VISIBLE);
                                flToTop.animate().alpha(1).scaleX(1).scaleY(1).setDuration(200);
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the first page is reloaded only if App.needRefresh is set,
        // and the flag is then cleared so the reload happens once.
        if(!hidden){
             if(App.needRefresh){
                 Logger.e("onHiddenChanged:"+hidden);
                 requestDatas(false);
                 App.needRefresh =false;
             }
        }
    }
    /**
     * Builds the single shared confirm dialog. Cancel just closes it; OK dispatches on the current
     * title.
     */
    private void initItemDialog() {
        mDialog = new IOSDialog(mActivity, R.layout.dialog_title_with_button);
        mTvDialogTittle = mDialog.findViewById(R.id.tv_title);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();

            }
        });
        mDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The titles are constant final strings, which lets them serve as case labels.
                // Delisting sends isSold 1 and refreshing sends 0, both for clickPos.
                final String s = mTvDialogTittle.getText().toString();
                switch (s) {
                    case titlexiajia:
                        shangJiaOrXiaJia(1,clickPos);
                        break;
                    case titleReShangjia:
                        shangJiaOrXiaJia(0, clickPos);
                        break;
                    case titleDelete:
                        // Deletion goes through the agent or the store controller, and either
                        // callback passes the code and clickPos to handlerDeleteStatus.
                        if(isAgent){
                            AgentController.getInstance().deleteProduct(storeId, mClickItemData.getId(), new CallBackNoReturnWithCode() {
                                @Override
                                public void callBack(int code) {
                                    handlerDeleteStatus(code, clickPos);
                                }
                            });
                        }else {
                            ProductController.getInstance().deleteProduct(storeId, mClickItemData.getId(), new CallBackNoReturnWithCode() {
                                @Override
                                public void callBack(int code) {
                                    handlerDeleteStatus(code, clickPos);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }
    /**
     * isSold 0 lists (or re-lists) the product and 1 delists it. An item priced at zero that is
     * neither sold nor negotiable is blocked with a toast. For example, price "0.00", is_sold
     * false and negotiable false stops here, while the same item with negotiable true goes on.
     * Double.parseDouble throws NumberFormatException on a non-numeric price.
     */
    void shangJiaOrXiaJia(int isSold,int position){
        if (Double.parseDouble(mClickItemData.getPrice()) == 0 && !mClickItemData.isIs_sold() && !mClickItemData.getNegotiable()) {
            ViewHelper.getInstance().toastCenter(mActivity, "价格为零，不能上架");
            return;
        } else {
            // The request repeats the item's current fields and changes only is_sold; the lent
            // region id is sent only when the item has a region.
            OnOrOffShelfV3 v = new OnOrOffShelfV3();
            v.setCategory_id(mClickItemData.getCategory().getId());
            v.setIs_sold(isSold);
            v.setNegotiable(mClickItemData.getNegotiable() ? 1 : 0);
            v.setPrice(mClickItemData.getPrice());
            v.setTitle(mClickItemData.getTitle());
            v.setShort_description(mClickItemData.getShort_description());
            if(mClickItemData.getLent_region()!=null){
                v.setLent_region_id(mClickItemData.getLent_region().getId());
            }
            v.setRenter(mClickItemData.getRenter());
            v.setLent_remark(mClickItemData.getLent_remark());
            // Spec ids are copied in order into an Integer array; specs with ids 3 and 7 give [3,
            // 7]. The loop after it only logs them.
            List<Integer> list = new ArrayList<>();
            for (SpecificationsBean bean:mClickItemData.getSpecifications()){
                list.add(bean.getId());
            }
            Integer[] integers = list.toArray(new Integer[list.size()]);
            for (int i = 0; i < integers.length; i++) {
                Logger.e("spec:"+integers[i]);
            }
            v.setSpec_id(integers);
            // position is passed on, but the response handlers use the clickPos field at the time
            // the response arrives.
            requestSpecId(isSold,mClickItemData, position, v);
        }

    }
    /**
     * Sends the shelf change for data's id with the user's own API key to the agent or store
     * service, composed through RxSchedulers.compose with this fragment. Both handlers go to
     * handlerStatus2.
     */
    private void requestSpecId(int status,ProductWithSpec data, int position, OnOrOffShelfV3 v) {
        if(isAgent){
            RetrofitFactory.getService(AgentService.class)
                    .onOrOffShelf(App.getOwnApiKey(),data.getId(),v)
                    .compose(RxSchedulers.compose(StoreProductSearchFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void responseBean) {
                            handlerStatus2(status,code, clickPos);
                        }
                    });
        } else {
            RetrofitFactory.getService(StoreService.class)
                    .onOrOffShelf(App.getOwnApiKey(),data.getId(),v)
                    .compose(RxSchedulers.compose(StoreProductSearchFrag.this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void responseBean) {
                            Logger.e("- code："+code);
                            handlerStatus2(status,code, clickPos);
                        }
                    });
        }
    }

    /**
     * status 0 means listing and any other value means delisting. On success the adapter row is
     * changed with changeItem(status != 0, position) and the dialog closes; on failure only a
     * toast shows and the dialog stays open.
     */
    private void handlerStatus2(int status,int code, int position) {
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter(status==0?"上架成功":"下架成功");
            mProductAdapter.changeItem(status!=0, position);
            mDialog.cancel();
        } else {
            ToastUtils.toastCenter(status==0?"上架失败":"下架失败");
        }
    }

    /**
     * On success the row at position is removed from both mProducts and the adapter through
     * ViewHelper and the dialog closes. On failure the dialog stays open.
     */
    private void handlerDeleteStatus(int code, int position) {
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("删除成功");
            mDialog.cancel();
            ViewHelper.getInstance().deleteDatas(mProductAdapter,mProducts, position);
        } else {
            ToastUtils.toastCenter("删除失败");
        }
    }
    /**
     * Restores the history from the stored JSON array; a null or empty stored value gives an empty
     * list and leaves histories as "".
     */
    private void initHistory() {
        if (SPUtils.getString("store_search_product_history_flag") == null || SPUtils.getString("store_search_product_history_flag").equals("")) {
            mHistories = new ArrayList<>();
        } else {
            histories = SPUtils.getString("store_search_product_history_flag");
            mHistories = new ArrayList<>();
            mHistories.addAll(JSON.parseArray(histories,String.class));
        }
        mHistoryAdapter = new HistoryAdapter(R.layout.item_history_v2, this.mHistories);
        this.mRvHistory.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mRvHistory.setAdapter(this.mHistoryAdapter);
        this.mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-running a history entry calls search(false), so the entry is not added again
                // or moved.
                String items = mHistories.get(position);
                mEtSearch.setText(items);
                mEtSearch.setSelection(items.length());
                tvSearchTitle.setText(items);
                mPage = 1;
                search(false);
            }
        });
        this.mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's delete icon removes the entry, and the shortened list is saved at
                // once.
                if (view.getId() == R.id.iv_delete) {
                    mHistories.remove(position);
                    mHistoryAdapter.notifyDataSetChanged();
                    SPUtils.putString("store_search_product_history_flag", JSON.toJSONString(mHistories));
                }
            }
        });
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5, so 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void initListeners() {
        flToTop.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        tvSearchTitle.setOnClickListener(this);
        mTvCleanHistory.setOnClickListener(this);
        flCantClick.setOnClickListener(this);
        vBg.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new MyTextWatcher());
        mEtSearch.setOnEditorActionListener(new MyOnEditorActionListener());
        mEtSearch.setClearDownListener(new MyClearDownListener());
        // Pull-to-refresh always reloads the first page with the current query.
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.e("onRefresh");
                mPage = 1;
                requestDatas(false);
            }
        });
        mProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.e("onLoadMoreRequested-2");
                if(!loadEnd){
                    // requestDatas(true) advances the page itself
                    requestDatas(true);
                }
            }
        }, mRvProducts);
        // The item and its position are stored before the switch, so the dialog and shelf code act
        // on the tapped row.
        mProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mClickItemData = mProducts.get(position);
                clickPos = position;
                switch (view.getId()){
                    case R.id.tv_delete://删除

                        mTvDialogTittle.setText(titleDelete);
                        mDialog.show();
                        break;
                    case R.id.tv_edit:
                        // Edit and lend push a new fragment into R.id.act_home with a back entry.
                        FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,StoreProductSearchFrag.this, EditProductFragment.By(isAgent,storeId,mClickItemData.getId()));
                        break;
                    case R.id.tv_lend:
                        FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,StoreProductSearchFrag.this,LendManageFrag.getInstance(storeId,isAgent,mClickItemData));
                        break;
                    case R.id.tv_obtained://下架
                        mTvDialogTittle.setText(titlexiajia);
                        mDialog.show();
                        break;
                    case R.id.tv_re_shelf://刷新
                        mTvDialogTittle.setText(titleReShangjia);
                        mDialog.show();
                        break;
                    // Listing runs at once without the confirm dialog, with clickPos already equal
                    // to position.
                    case R.id.tv_shelf://上架
                        shangJiaOrXiaJia(0, position);
                        break;
                }
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the text before unbind avoids leaving a keyword for the next view. After unbind
        // the bound fields are null, which is why other callbacks check them.
        if(mEtSearch!=null){
            mEtSearch.setText("");
        }
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the result title goes back to the input view and drops both keyword and page
            // from the query.
            case R.id.tv_search_title:
                showSearchTopResult(false);
                mQueryMap.clear();
                break;
            case R.id.tv_clean_history:
                // Removes the stored history key and empties the list shown.
                SPUtils.remove("store_search_product_history_flag");
                mHistories.clear();
                mHistoryAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_cancel:
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mActivity);
                back();
                break;
            case R.id.ll_search:
                // Swaps the search placeholder for the editable box.
                mLlSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_cant_click:
                // Takes clicks on this overlay so they do not reach views beneath it.
                Logger.e("cant click");
                break;
            case R.id.fl_to_top:
                mRvProducts.smoothScrollToPosition(0);
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds ButterKnife to the view that the base class inflates; the binder is kept for
        // onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }
    /**
     * true shows the result header and list and hides the top search bar; false does the reverse
     * and, after 200 ms, refocuses the box and reopens the keyboard.
     */
    void showSearchTopResult(boolean success) {
        llSearchTopResult.setVisibility(success ? View.VISIBLE : View.GONE);
        llTopSearch.setVisibility(success? View.GONE : View.VISIBLE);
        llSearchResult.setVisibility(success?View.VISIBLE:View.GONE);
        if(!success) {
            mEtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtSearch.setFocusable(true);
                    mEtSearch.setCursorVisible(true);
                    mEtSearch.requestFocus();
                    mEtSearch.setFocusableInTouchMode(true);
                    com.blankj.utilcode.util.KeyboardUtils.showSoftInput(mActivity);
                }
            }, 200);

        }
    }
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The hint row is visible only while the box is empty.
            mLlSearchIn.setVisibility(charSequence.length() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the keyboard's search action starts a search, and that search saves the keyword
            // in history. Returning false lets the default editor handling run as well.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                search(true);
            }
            return false;
        }
    }
    private void search(boolean saveHistory) {
        // The trimmed text is used for history and the query, while the title shows the text as
        // typed.
        String info = mEtSearch.getText().toString().trim();
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mActivity);
        tvSearchTitle.setText(mEtSearch.getText().toString());
        showSearchTopResult(true);
        Logger.e("info:" + info);
        if(saveHistory) {
            // An empty keyword is not saved but is still searched. A new keyword goes first; a
            // ninth entry pushes out the oldest, so 8 entries plus "x" leaves "x" and the 7
            // newest.
            if (!TextUtils.isEmpty(info) && !histories.contains(info)) {
                mHistories.add(0, info);
                if (mHistories.size() > 8) {
                    mHistories.remove(mHistories.size() - 1);
                }
                mHistoryAdapter.notifyDataSetChanged();
                histories = JSON.toJSONString(mHistories);
                SPUtils.putString("store_search_product_history_flag", histories);
            }
        }
        // Only the keyword remains in the query; requestDatas adds the page.
        mQueryMap.clear();
        Logger.e("keyword");
        mQueryMap.put("keyword", info);
        mPage = 1;
        requestDatas(false);
    }
    /**
     * A refresh resets the page to 1 and shows the spinner. A load-more moves to the next page
     * before the request, and handlerDatas steps it back if that request fails with NETWORK_ERROR.
     */
    public void requestDatas(boolean isLoadMore) {
        if(!isLoadMore){
            mPage =1;
            ViewHelper.getInstance().autoRefresh(mSrlRefresh);
        }else {
            mPage++;
        }
        // Written on every call, so the map always carries the current page.
        mQueryMap.put("page",mPage);
        if(isAgent){
            RetrofitFactory.getService(AgentService.class)
                    .getRxProducts(App.getOwnApiKey(), mQueryMap)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<List<ProductWithSpec>>() {
                        @Override
                        public void onHandleResponse(int code, List<ProductWithSpec> datas) {
                            Logger.e("onHandleResponse-code:"+code);
                            // A full page of 20 or more items means more may follow; 19 or fewer,
                            // or null, ends paging.
                            if(datas!=null&&datas.size()>=20){
                                loadEnd = false;
                            } else {
                                loadEnd = true;
                            }
                            // An empty response installs the empty view before the data is
                            // handled, with its height set to wrap content.
                            if(datas==null||datas.size()==0){
                                mProductAdapter.setEmptyView(emptyView);
                                ViewGroup.LayoutParams params = mProductAdapter.getEmptyView().getLayoutParams();
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                mProductAdapter.getEmptyView().setLayoutParams(params);
                            }
                            handlerDatas(isLoadMore,code,datas);
                            // Only a non-empty first page scrolls back to the top after 200 ms and
                            // hides the to-top button.
                            if(!isLoadMore&&datas!=null&&datas.size()>0) {
                                if (flToTop != null) {
                                    flToTop.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mRvProducts != null) {
                                                mRvProducts.smoothScrollToPosition(0);
                                            }
                                            flToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                                        }
                                    }, 200);
                                }
                            }
                        }
                    });
        }else {
            // Same handling as the agent branch, apart from logging each query entry first.
            for(String key:mQueryMap.keySet()){
                Logger.e("Key: " +key+ " Value: " + mQueryMap.get(key));
            }
            RetrofitFactory.getService(StoreService.class)
                    .getRxProducts(App.getOwnApiKey(), mQueryMap)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<List<ProductWithSpec>>() {
                        @Override
                        public void onHandleResponse(int code, List<ProductWithSpec> datas) {
                            Logger.e("onHandleResponse-code:"+code);
                            if(datas!=null&&datas.size()>=20){
                                loadEnd = false;
                            } else {
                                loadEnd = true;
                            }
                            if(datas==null||datas.size()==0){
                                mProductAdapter.setEmptyView(emptyView);
                                ViewGroup.LayoutParams params = mProductAdapter.getEmptyView().getLayoutParams();
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                mProductAdapter.getEmptyView().setLayoutParams(params);
                            }
                            handlerDatas(isLoadMore,code,datas);
                            if(!isLoadMore&&datas!=null&&datas.size()>0) {
                                if (flToTop != null) {
                                    flToTop.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mRvProducts != null) {
                                                mRvProducts.smoothScrollToPosition(0);
                                            }
                                            flToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                                        }
                                    }, 200);
                                }
                            }
                        }
                    });
        }

    }
    /**
     * A code of NETWORK_ERROR is handled apart from other codes: a failed load-more takes back its page
     * increment and marks the load as failed. Every other code goes to LoadStatusUtil with page
     * size 20.
     */
    void handlerDatas(boolean isLoadMore, int code,List<ProductWithSpec> datas){
        if(code == BaseObserver.NETWORK_ERROR){
            if(isLoadMore) {
                mPage--;
                mProductAdapter.loadMoreFail();
            }else {
                // A refresh stops its spinner whatever the code; a failed load-more only steps the
                // page back and reports the failure.
                ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
            }
        }else {
            if(!isLoadMore) {
                ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
            }
            // The loader handles success and server failure, with page size 20.
            LoadStatusUtil.loadFinish20V2(code, mProductAdapter,isLoadMore,mProducts,datas);
        }
    }
    /**
     * Generic version of the result loader. A refresh always empties mData first, even when the
     * request failed. On success a refresh completes the load-more state; a load-more completes it
     * only for a full page, so with defaultCount 20 a page of 15 only notifies the adapter. A
     * failure completes the load-more state and notifies.
     */
    public static void loadFinishV2(int code, BaseQuickAdapter adapter,boolean isLoadMore,
                                    List mData, List datas,int defaultCount) {
        if(!isLoadMore) {
            mData.clear();
        }
        if (StatusUtils.isSuccess(code)) {
            if(datas!=null) {
                mData.addAll(datas);
            }
            if(!isLoadMore) {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }else {
                if (datas != null && datas.size() >= defaultCount) {
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Same clearing and appending for mProducts, without load-more state. A failed refresh also
     * empties the list, and a non-empty first page then scrolls to the top and hides the to-top
     * button after 200 ms.
     */
    public void loadFinishV2(int code, boolean isLoadMore, List<ProductWithSpec> data) {
        if(!isLoadMore){
            mProducts.clear();
        }
        if (StatusUtils.isSuccess(code)) {
            if(data!=null){
                mProducts.addAll(data);
            }
        }
        mProductAdapter.notifyDataSetChanged();
        if(!isLoadMore&&data!=null&&data.size()>0) {
            if(flToTop!=null){
                flToTop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mRvProducts!=null) {
                            mRvProducts.smoothScrollToPosition(0);
                        }
                        flToTop.animate().alpha(0).scaleX(0).scaleY(0).setDuration(200);
                    }
                },200);
            }
        }
    }
    /**
     * Registered as the box's clear-button listener but adds no behavior of its own.
     */
    private class MyClearDownListener implements CanCleanAllEditText.OnClearDownListener{
        @Override
        public void done() {
        }
    }
}
