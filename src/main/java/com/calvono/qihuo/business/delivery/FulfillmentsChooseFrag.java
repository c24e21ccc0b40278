/*
 * Lists products page by page so the user can pick one to recommend for the requirement whose id
 * arrives in the arguments. initDatasAfterViews builds the list and a confirmation dialog and
 * starts the first load. Pull-to-refresh and scrolling to the end both call loadMore, which reads
 * page and the loadMore flag to pick the page and decide whether the result replaces or extends
 * mProducts. Tapping an item shows the dialog, whose confirm button posts the recommendation and
 * closes the screen.
 */
package com.calvono.qihuo.business.delivery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择产品推荐给需求
 */

public class FulfillmentsChooseFrag extends BaseFragment {

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_search_fulfillments)
    FrameLayout flSearchFulfillments;
    @BindView(R.id.rv_ful_products)
    RecyclerView rvFulProducts;
    @BindView(R.id.srl_ful_refresh)
    SwipeRefreshLayout srlFulRefresh;

    Unbinder unbinder;

    /**
     * The requirement id is sent with the recommendation and passed on to the search screen; it
     * stays 0 when no arguments were set.
     */
    private int rid;
    public final static String RID_FLAG = "rid_flag";

    /**
     * This list is shared with the adapter and with loadFinishV2, and item clicks read from it by
     * adapter position.
     */
    private List<Product> mProducts;

    /**
     * The page index starts at 1. loadMore is false for a first load or a refresh and true when
     * the next page is appended.
     */
    private int page = 1;
    private boolean loadMore;

    private FulProductAdapter mFulProductAdapter;

    public static FulfillmentsChooseFrag getInstance(int rid) {

        FulfillmentsChooseFrag fulfillmentsChooseFrag = new FulfillmentsChooseFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(RID_FLAG, rid);
        fulfillmentsChooseFrag.setArguments(bundle);

        return fulfillmentsChooseFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            rid = getArguments().getInt(RID_FLAG);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_fulfillments_choose;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();

        tvTitle.setText("选择推荐");

        mProducts = new ArrayList<>();

        // initDialog runs before the item-click listener is set, because that listener uses
        // fulCheckDialog and ivProdcutPic.
        initDialog();

        mFulProductAdapter = new FulProductAdapter(R.layout.item_ful_product, mProducts);

        rvFulProducts.setLayoutManager(new LinearLayoutManager(mActivity));
        rvFulProducts.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rvFulProducts.setAdapter(mFulProductAdapter);

        loadMore = false;
        loadMore();

        // A refresh restarts at page 1 with loadMore false. A load-more first bumps page, for
        // example from 2 to 3, and then requests page 3 with a page size of 20.
        srlFulRefresh.setOnRefreshListener(() -> {
            page = 1;
            loadMore = false;
            loadMore();
        });
        mFulProductAdapter.setOnLoadMoreListener(() -> {
            page += 1;
            loadMore = true;
            loadMore();
        }, rvFulProducts);

        mFulProductAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Only a non-null product opens the dialog. Its id is kept in productId for the
            // confirm button, so the most recently tapped item is the one recommended.
            Product product = mProducts.get(position);
            if (product != null) {
                productId = product.getId();
                ImageLoaderHelper.getInstance().load(mActivity, product.getDefault_image(), ivProdcutPic);
                fulCheckDialog.show();
            } else {
                ToastUtils.toastCenter("数据请求失败，请退出后重新进入试试");
            }

        });
    }

    /**
     * This dialog state is shared: the item-click listener fills ivProdcutPic and productId, and
     * the confirm button reads productId.
     */
    private Dialog fulCheckDialog;
    private ImageView ivProdcutPic;
    private int productId;

    private void initDialog() {

        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.child_ful_check, null);
        fulCheckDialog = new CustomProgressDialog(mActivity).setCanceledOnTouchOutside(true)
                .setContentViewHeight(275)
                .setContentViewWidth(275)
                .setCancelable(true)
                .contentView(dialogView)
                .create();

        ivProdcutPic = dialogView.findViewById(R.id.iv_product_pic);

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> fulCheckDialog.hide());
        // The request sends the api key, rid, the current user id and the chosen productId.
        // Whatever code comes back, App.change is set and the screen goes back; only the toast
        // text depends on StatusUtils.isSuccess.
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            fulCheckDialog.hide();

            RetrofitFactory.getService(NewRequirementAPI.class)
                    .postFulfillment(App.getOwnApiKey(),
                            rid,
                            App.getCurrentUserId(),
                            productId
                    )
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void data) {
                            App.change = true;
                            back();
                            ToastUtils.toastCenter(StatusUtils.isSuccess(code) ? "推荐成功" : "推荐失败");

                        }
                    });

        });

    }

    /**
     * The refresh spinner starts here only for a first load or a refresh, and the callback stops
     * it under the same condition, so a load-more never touches it.
     */
    public void loadMore() {
        if (!loadMore) {
            ViewHelper.getInstance().autoRefresh(srlFulRefresh);
        }
        // The page size of 20 is also passed to loadFinishV2 below, so both values must change
        // together.
        RetrofitFactory.getService(ProductService.class).getRxAll(page, 20)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Product>>() {
                    @Override
                    public void onHandleResponse(int code, List<Product> datas) {
                        if (!loadMore) {
                            ViewHelper.getInstance().stopAutoRefresh(srlFulRefresh);
                        }
                        // NETWORK_ERROR rolls page back by one, so the next load-more asks for the
                        // same page again.
                        if (BaseObserver.NETWORK_ERROR == code) {
                            page = page - 1;
                            mFulProductAdapter.loadMoreFail();
                        } else
                            LoadStatusUtil.loadFinishV2(code, mFulProductAdapter, loadMore, mProducts, datas, 20);
                    }
                });

    }

    /**
     * The search box passes rid to ProductSearchForFulFrag and hands this fragment to
     * switchFragHasBack.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        flSearchFulfillments.setOnClickListener(v -> {

            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                    this, ProductSearchForFulFrag.getInstance(rid));


        });

    }

    /**
     * Views are bound right after the base class inflates them and released in onDestroyView,
     * which leaves every bound field null once the view is gone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
