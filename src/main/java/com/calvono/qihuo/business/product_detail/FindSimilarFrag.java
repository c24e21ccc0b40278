/*
 * Shows one product, chosen by id, and a two-column grid of up to ten products from the same
 * category; tapping a grid item opens that product's own detail screen. getInstance puts the id
 * into the arguments, and onAttach reads it into pid. Once the views exist, a first request
 * fetches the product. Only on a success code does it fill the header views and then set up the
 * grid, which sends a second request using the product's category id. View fields are bound in
 * onCreateView and nulled in onDestroyView, so code that runs later finds them null.
 */
package com.calvono.qihuo.business.product_detail;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.home.view.adapter.MarketAdapter;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.StringUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindSimilarFrag extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.iv_default_image)
    ImageView ivDefaultImage;
    @BindView(R.id.tv_product_title)
    TextView tvProductTitle;
    @BindView(R.id.tv_visit_num)
    TextView tvVisitNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.rv_maybe_likes)
    RecyclerView mRvMaybeLikes;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Product id read from the arguments in onAttach; getInt yields 0 when the key is absent.
     */
    private int pid;
    /**
     * Product from the first request; price, region and category are all read from it, so those
     * steps run only after it is set.
     */
    private ProductWithSpec mProduct;
    private MarketAdapter mProductMarketAdapter;
    /**
     * Backing list for the grid and for click lookups; an adapter position indexes straight into
     * it.
     */
    private ArrayList<Product> mSimilarProducts;

    /**
     * Stores the id under the key that onAttach reads; an instance built with the plain
     * constructor has no arguments, and getArguments() would return null there.
     */
    public static FindSimilarFrag getInstance(int product_id) {
        FindSimilarFrag findSimilarFrag = new FindSimilarFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("product_id_flag", product_id);
        findSimilarFrag.setArguments(bundle);
        return findSimilarFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pid = getArguments().getInt("product_id_flag");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();

        // Sets the header text, then starts the product request; the rest of the screen waits for
        // that response.
        tvTitle.setText("找相似");
        requestProduct();
    }

    private void requestProduct() {
        Call<ProductWithSpec> call = RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).get(App.getOwnApiKey(), pid);
        mCalls.add(call);
        call.enqueue(new Callback<ProductWithSpec>() {
            @Override
            public void onResponse(Call<ProductWithSpec> call, Response<ProductWithSpec> response) {
                // A non-success code leaves the screen empty apart from the title; the grid is set
                // up only after the product is known, because the second request needs its
                // category.
                if (StatusUtils.isSuccess(response.code())) {
                    mProduct = response.body();
                    initProductData();
                    initRvSimilar();
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<ProductWithSpec> call, Throwable t) {
                // A failed request is only logged, so the product views keep their layout
                // defaults.
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    private void initProductData() {
        tvProductTitle.setText(mProduct.getTitle());
        // A product without a region hides the region label instead of showing empty text.
        if (mProduct.getRegion() == null) {
            tvRegion.setVisibility(View.GONE);
        } else {
            tvRegion.setText(mProduct.getRegion()
              .getTitle());

        }
        ImageLoaderHelper.getInstance().loadNoCacheV2(mActivity, mProduct.getDefault_image(), ivDefaultImage);
        // The count is joined directly to the suffix, so 35 visits gives "35浏览".
        tvVisitNum.setText(mProduct.getVisit() + "浏览");
        getPriceDetail();
    }

    private void getPriceDetail() {
        // The price arrives as a string. It is parsed only for a product that is not negotiable:
        // a negotiable one's price may be null or not a number.
        double price = mProduct.getNegotiable() ? 0 : Double.parseDouble(mProduct.getPrice());
        if (mProduct.getNegotiable()) {
            // Both branches clear a strike-through set earlier, so it does not stay on.
            tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.setText(StringUtils.isEmpty(mProduct.getNegotiable_label()) ? "询价" : mProduct.getNegotiable_label());
        } else {
            tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Prices above 10000 are shown in units of ten thousand
            if (price > 10000) {
                // For example, 25000 gives 2.5 before formatting, and the text ends in 万; exactly
                // 10000 is not above the limit and takes the yuan branch.
                tvPrice.setText("销售价:￥" + CustomUtils.confirmFloatNumber(price / 10000) + "万");
            } else {
                // Java concatenates a double with its decimal part, so a price of 8000 shows as
                // "8000.0元".
                tvPrice.setText("销售价:￥" + price + "元");
            }
        }

    }

    private void initRvSimilar() {
        mSimilarProducts = new ArrayList<>();
        // Unbinding nulls the views, so a response arriving after onDestroyView stops here; the
        // list is created first so it is never null.
        if (mRvMaybeLikes == null) {
            return;
        }
        // Two columns, each item drawn with item_market_3 from an entry of mSimilarProducts.
        mRvMaybeLikes.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mProductMarketAdapter = new MarketAdapter(R.layout.item_market_3, mSimilarProducts);
        mRvMaybeLikes.setAdapter(mProductMarketAdapter);
        mRvMaybeLikes.addOnItemTouchListener(new MyOnSimilarProductClickListener());

        requestSimilarProduct();
    }

    private void requestSimilarProduct() {
        HashMap<String, Object> map = new HashMap<>();
        // Without a category there is nothing to match on, so no request is sent and the grid
        // stays empty.
        if (mProduct.getCategory() == null) {
            return;
        }
        map.put("category_id", mProduct.getCategory()
          .getId());
        // Asks for at most ten products of the same category.
        map.put("limit", 10);
        RetrofitHelper.getSingleton().getRetrofit().create(ProductService.class).getAll(App.getOwnApiKey(), map).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                if (StatusUtils.isSuccess(response.code()) && response.body() != null) {
                    // Refills the list object the adapter and click listener share rather than
                    // assigning a new one, then asks the adapter to redraw.
                    mSimilarProducts.clear();
                    mSimilarProducts.addAll(response.body());
                    mProductMarketAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Opens the detail screen for the tapped product in the act_home container, using the adapter
     * position as an index into mSimilarProducts.
     */
    private class MyOnSimilarProductClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            FragmentStackManager.getInstance(mActivity)
              .startFragment(R.id.act_home, ProductDetailFragment.Create(mSimilarProducts.get(position)
                .getId()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_find_similar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the root view; ButterKnife then fills the @BindView fields from
        // it, and the Unbinder is kept for onDestroyView.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null; calling it twice would throw.
        unbinder.unbind();
    }
}
