/*
 * Lets the user search products and pick one to recommend as fulfilment of a requirement, whose id
 * `rid` comes in through the fragment arguments. Pressing the keyboard's search action runs
 * search(), which puts the query under one key, resets to page 1 and calls requestDatas.
 * Swipe-to-refresh and load-more reuse the same mQueryMap and change only mPage. Tapping a result
 * stores its id in productId and opens the confirm dialog built by initDialog. Confirming posts
 * rid, the current user id and productId, sets App.change and leaves the screen. ButterKnife binds
 * the views in onCreateView and releases them in onDestroyView, so the fields are usable only
 * between those two calls.
 */
package com.calvono.qihuo.business.delivery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.delivery.adapter.FulProductAdapter;
import com.calvono.qihuo.business.delivery.api.NewRequirementAPI;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 满足时的商品查询界面：用于搜索商品
 */
public class ProductSearchForFulFrag extends BaseFragment {


    /**
     * ProductSearchForFulFrag_ViewBinding fills these fields on bind and sets them back to null on
     * unbind.
     */
    @BindView(R.id.et_product_title)
    EditText etProductTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.srl_product)
    SwipeRefreshLayout srlProduct;
    @BindView(R.id.ll_search_dev)
    FrameLayout llSearchDev;
    Unbinder unbinder;
    FulProductAdapter mFulProductAdapter;
    /**
     * The adapter is built on this same list instance, so an adapter position indexes straight
     * into it and LoadStatusUtil updates both at once.
     */
    List<Product> mProducts;
    /**
     * Holds exactly one of the keys ids, warehouse or keyword, plus page; search() clears it first
     * so a key from an earlier query never lingers.
     */
    private HashMap<String, Object> mQueryMap;
    /**
     * One-based page number sent with each request; search and refresh reset it to 1 and load-more
     * raises it by one.
     */
    private int mPage = 1;

    private Dialog fulCheckDialog;
    private ImageView ivProdcutPic;
    /**
     * Id of the product tapped last; the dialog's ok button reads it when it posts the fulfilment.
     */
    private int productId;
    private int rid;//需求id
    /**
     * Stores rid under "rid_flag", the key onAttach reads back.
     */
    public static ProductSearchForFulFrag getInstance(int rid) {
        ProductSearchForFulFrag productSearchForFulFrag = new ProductSearchForFulFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("rid_flag", rid);
        productSearchForFulFrag.setArguments(bundle);
        return productSearchForFulFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_prodcut_search_for_ful;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments, rid keeps its default of 0.
        if (null!=getArguments()) {
            this.rid = this.getArguments().getInt("rid_flag");
        }
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();

        mProducts = new ArrayList<>();
        mQueryMap = new HashMap<>();

        initDialog();

        View empty_content = LayoutInflater.from(mActivity).inflate(R.layout.child_empty, null);
        TextView tv_empty_hint = (TextView) empty_content.findViewById(R.id.tv_empty_hint);
        tv_empty_hint.setText("暂无没找到相关商品");

        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mFulProductAdapter = new FulProductAdapter(R.layout.item_ful_product, mProducts);
        rvProduct.setAdapter(mFulProductAdapter);

        mFulProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.showSoftInput(etProductTitle);

                // Valid because mProducts is the list the adapter displays.
                Product productItem = mProducts.get(position);
                if (null!=productItem){
                    productId = productItem.getId();
                    ImageLoaderHelper.getInstance().load(mActivity, productItem.getDefault_image(), ivProdcutPic);
                    // Only opens the confirmation; nothing is posted until ok is pressed in the
                    // dialog.
                    fulCheckDialog.show();
                    KeyboardUtils.hideSoftInput(mActivity);
                }else {
                    ToastUtils.toastCenter("数据请求失败，请退出后重新进入试试");
                }


            }
        });

        mFulProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // The page is bumped before the request; requestDatas rolls it back on NETWORK_ERROR,
                // so a failed load-more can be retried on the same page.
                mPage++;
                requestDatas(true);
            }
        }, rvProduct);
        // Passes loadMore false, so requestDatas shows the refresh indicator and treats the reply
        // as a first page.
        srlProduct.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                mPage = 1;
                requestDatas(false);
            }
        });

        etProductTitle.setOnEditorActionListener( new MyOnEditorActionListener());

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                back();
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });

        // Opens the keyboard at once, then after 300 ms gives the field focus and a visible
        // cursor.
        KeyboardUtils.showSoftInput(etProductTitle);
        TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
            @Override public void run() {
                etProductTitle.setCursorVisible(true);
                etProductTitle.setFocusable(true);
                etProductTitle.setFocusableInTouchMode(true);
                etProductTitle.requestFocus();
            }
        }, 300);
        KeyboardUtils.registerSoftInputChangedListener(mActivity,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override public void onSoftInputChanged(int height) {
                        // When the listener reports a negative height, focus moves to the
                        // fragment's root view and away from the text field.
                        if (height < 0) {
                            if (null!=ProductSearchForFulFrag.this){
                                getView().setFocusableInTouchMode(true);
                                getView().requestFocus();
                            }
                        }
                    }
                });

        // Tapping the search area reopens the keyboard; after 300 ms it also moves the cursor to
        // the end of the current text.
        llSearchDev.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                KeyboardUtils.showSoftInput(etProductTitle);

                TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
                    @Override public void run() {
                        etProductTitle.setCursorVisible(true);
                        etProductTitle.setFocusable(true);
                        etProductTitle.setSelection(etProductTitle.getText().toString().length());
                        etProductTitle.setFocusableInTouchMode(true);
                        etProductTitle.requestFocus();
                    }
                }, 300);
            }
        });



    }



    /**
     * Builds the confirm dialog once, with 275 by 275 content, and keeps its image view so
     * onItemClick can show the chosen product in it.
     */
    private void initDialog() {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.child_ful_check, null);
        fulCheckDialog = new CustomProgressDialog(mActivity).setCanceledOnTouchOutside(true)
                .setContentViewHeight(275)
                .setContentViewWidth(275)
                .setCancelable(false)
                .contentView(view).create();

        ivProdcutPic = (ImageView) view.findViewById(R.id.iv_product_pic);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                fulCheckDialog.hide();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                fulCheckDialog.hide();

               // Sends rid from the arguments, the current user and productId from the last tapped
               // item.
               RetrofitFactory.getService(NewRequirementAPI.class)
                       .postFulfillment(App.getOwnApiKey(),rid,App.getCurrentUserId(),productId)
                       .compose(RxSchedulers.compose(ProductSearchForFulFrag.this))
                       .subscribe(new BaseObserver<Void>() {
                           @Override
                           public void onHandleResponse(int code, Void aVoid) {

                               // Runs on every response code: the change flag is set and the
                               // screen closes either way, and only the toast text depends on
                               // StatusUtils.isSuccess.
                               App.change = true;
                               ProductSearchForFulFrag.this.back2();

                               ToastUtils.toastCenter(StatusUtils.isSuccess(code)?"推荐成功":"推荐失败");

                           }
                       });


            }
        });




    }


    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action starts a query; returning false lets the editor's default
            // handling continue.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        }
    }

    /**
     * Puts the trimmed text under one key: numeric input is tested first, so a value that passes
     * both DigitUtils tests goes under ids, then letters and digits under warehouse, and anything
     * else under keyword.
     */
    private void search() {
        String q = etProductTitle.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mActivity);
        // Writes the trimmed text back so the field shows exactly what was searched.
        etProductTitle.setText(q);
        mQueryMap.clear();

        if (DigitUtils.isNumeric(q)){
            Logger.e("ids:"+q);
            mQueryMap.put("ids", q);
        }else if (DigitUtils.isLetterAndNumber(q)){
            Logger.e("warehouse");
            mQueryMap.put("warehouse", q);
        }else {
            Logger.e("keyword");
            mQueryMap.put("keyword",q);
        }
        mPage = 1;
        requestDatas(false);
    }

    /**
     * Sends the current query map with mPage and hands the reply to LoadStatusUtil; loadMore
     * decides whether the refresh indicator and empty view are involved.
     */
    private void requestDatas(final boolean loadMore) {
        if (!loadMore) {
            ViewHelper.getInstance().autoRefresh(srlProduct);
        }

        // Overwrites the page value left in the shared map by the previous request.
        mQueryMap.put("page", mPage);
        RetrofitFactory.getService(ProductService.class)
                .getRxAll(App.getOwnApiKey(), mQueryMap)
                .compose(RxSchedulers.<List<Product>>compose(this))
                .subscribe(new BaseObserver<List<Product>>() {
                    @Override public void onHandleResponse(int code, List<Product> response) {
                        if (!loadMore) {
                            ViewHelper.getInstance().stopAutoRefresh(srlProduct);
                            // The empty view is set only for a first page that comes back null or
                            // empty, never on load-more.
                            if (null == response || 0 == response.size()) {
                                mFulProductAdapter.setEmptyView(mEmptyView);
                            }
                        }
                        Logger.e("onHandleResponse-code:"+code);
                        // NETWORK_ERROR: request failed, roll back the page
                        if (BaseObserver.NETWORK_ERROR==code){
                            if (loadMore) mPage--;
                            mFulProductAdapter.loadMoreFail();
                        }else {
                            // 20 is the page size given to LoadStatusUtil.loadFinishV2 with the
                            // response.
                            LoadStatusUtil.loadFinishV2(code, mFulProductAdapter, loadMore, mProducts, response, 20);
                        }

                    }
                });

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Drops the keyboard listener registered in initDatasAfterViews before the views are
        // unbound.
        KeyboardUtils.unregisterSoftInputChangedListener(mActivity);
        unbinder.unbind();
    }
}
