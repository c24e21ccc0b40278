/*
 * Runs a product search screen: a search box with fixed hot tags and stored history, a two-column
 * result grid paged 20 items at a time, and three popups (price sort, time sort and a full filter
 * panel) that all write into the shared mQueryMap. Text entry flows through search(), which
 * classifies the input into an ids, warehouse or keyword query, then requestDatas() and
 * requestDataV2() fetch a page and loadFinishV2() merges it into mProducts. When a first page
 * comes back short, requestRecommendDatas() fills a recommended grid held in the result adapter's
 * footer, paged further by scrolling. The filter panel's lists are filled by category and spec
 * requests issued when the popups are built, so initPops() must run after view binding and before
 * the panel is used.
 */
package com.calvono.qihuo.business.home.view.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.BottomScreenWindow;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.HistoryAdapter;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.home.view.adapter.HotTagAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecAdapter;
import com.calvono.qihuo.business.home.view.adapter.MarketCategoryOrSpecV2Adapter;
import com.calvono.qihuo.business.home.view.adapter.MarketFilterPriceAdapter;
import com.calvono.qihuo.business.service.product.ProductService;
import com.calvono.qihuo.business.service.product.category.ProductCategoryService;
import com.calvono.qihuo.business.service.product.spec.ProductSpecService;
import com.calvono.qihuo.common.listener.MyLengthLimitTextWatcher;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.PropertyAnimUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.CategoryOrSpec;
import com.calvono.qihuo.dto.other.Price;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.KeyboardHelper;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.keyboard.KeyboardUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment holding the whole search flow; it also serves as the click listener for the bound
 * top-bar views registered in initListeners.
 */
public class ProductSearchFragTemp extends BaseFragment implements View.OnClickListener {
	@BindView(R.id.tv_sort_time)
	ChangeDrawableTextView tvSortTime;
	@BindView(R.id.tv_sort_price)
	ChangeDrawableTextView tvSortPrice;
	@BindView(R.id.tv_sort_other)
	ChangeDrawableTextView tvSortOther;
	@BindView(R.id.rv_products)
	RecyclerView mRvProducts;
	@BindView(R.id.tv_clean_history)
	TextView mTvCleanHistory;
	@BindView(R.id.rv_history)
	RecyclerView mRvHistory;
	@BindView(R.id.et_search)
	CanCleanAllEditText mEtSearch;
	@BindView(R.id.tv_search_title)
	ColorTextView tvSearchTitle;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_cancel)
	TextView mTvCancel;
	@BindView(R.id.fl_to_top)
	LinearLayout flToTop;
	@BindView(R.id.v_bg)
	View vBg;
	@BindView(R.id.ll_top_search)
	LinearLayout llTopSearch;
	@BindView(R.id.ftl_hot)
	FlowTagLayout ftlHot;
	@BindView(R.id.ll_search_in)
	LinearLayout mLlSearchIn;
	@BindView(R.id.ll_search)
	ColorLinearLayout mLlSearch;
	@BindView(R.id.ll_search_top_result)
	LinearLayout llSearchTopResult;
	@BindView(R.id.fl_cant_click)
	FrameLayout flCantClick;
	@BindView(R.id.ll_sort_panel)
	LinearLayout llSortPanel;
	@BindView(R.id.ll_search_result)
	LinearLayout llSearchResult;
	@BindView(R.id.srl_refresh)
	SwipeRefreshLayout mSrlRefresh;
	/**
	 * JSON text of the saved history list; search() checks new input against this string with
	 * contains, so any substring match counts as already saved.
	 */
	private String histories = "";
	/**
	 * Page number of the main result query; every new query, sort or filter change sets it back to
	 * 1 before requesting.
	 */
	private Integer mPage = 1;
	private View emptyView;
	private MarketAdapter mProductAdapter;
	private ArrayList<Product> mProducts;
	private ArrayList<String> mHistories;
	private HistoryAdapter mHistoryAdapter;
	private BottomScreenWindow mOtherPop;
	public View view;
	private PopupWindow mPricePop;
	private PopupWindow mTimePop;
	/**
	 * Shared query state sent to the product API; search, the sort popups and the filter panel all
	 * put or remove keys here, and requestDataV2 adds "page" before each call.
	 */
	private HashMap<String, Object> mQueryMap;
	private ArrayList<CategoryOrSpec> mCategories;
	private MarketCategoryOrSpecV2Adapter mMarketCategoryAdapter;
	private ArrayList<Price> mPrices;
	private MarketFilterPriceAdapter mMarketFilterPriceAdapter;
	private ArrayList<CategoryOrSpec> mShapes;
	private MarketCategoryOrSpecAdapter mMarketShapeAdapter;
	private MarketCategoryOrSpecAdapter mColorAdapter;
	private List<CategoryOrSpec> mColors;
	private MarketCategoryOrSpecAdapter mSizeAdapter;
	private List<CategoryOrSpec> mAllSpecs;
	private List<CategoryOrSpec> mSizes;
	private MarketCategoryOrSpecAdapter mWaterAdapter;
	private List<CategoryOrSpec> mWaters;
	/**
	 * Page number of the recommendation list: 0 after a fresh main query, 1 once requestDataV2
	 * starts recommendations, then raised by one per bottom scroll.
	 */
	private Integer mBottomPage = 0;
	private View llChangePrice;
	private KeyboardUtil keyboardUtil;
	/**
	 * Chooses which of the min and max fields receives the custom keyboard value when it is
	 * confirmed or cancelled.
	 */
	private boolean isSetMinPrice;
	private TextView mEtMinEdit;
	private TextView mEtMaxEdit;
	private TextView mTvMinEditUnit;
	private TextView mTvMaxEditUnit;
	/**
	 * False means the custom price entry is in units of ten thousand and is multiplied by 10000
	 * before use; true means plain yuan.
	 */
	private boolean isYuanUnit;
	private TextView tv_price_preview;
	Unbinder unbinder;
	private ArrayList<CategoryOrSpec> mCategoriesAll;
	/**
	 * Last fully visible result position at scroll idle, used to show or hide the back-to-top
	 * button.
	 */
	private int lastPosition = -1;
	private ArrayList<Product> mRecommendProducts;
	private MarketAdapter mRecommendProductAdapter;
	private View footView;
	private FrameLayout flLoading;
	private LinearLayout load_more_loading_view;
	private FrameLayout load_more_load_end_view;
	/**
	 * Set when a recommendation page comes back empty; it stops any further recommendation
	 * requests from the scroll listener until a fresh main query clears it.
	 */
	private boolean isNull;
	/**
	 * Chooses the empty view button's action: true goes back, false resets filters and queries
	 * again.
	 */
	private boolean visbileReturn = true;
	private RecyclerView rvRecommended;
	private RecyclerView mRvShape;
	private View ll_shape_panel;
	HotTagAdapter mHotTagAdapter;
	List<String> mList;
	private TextView noDataTv;
	TextView tvSizeHint;
	ImageView iv_size_control;
	RecyclerView mRvSize;
	private View ll_size_panel;
	boolean[] closeSize;
	private RecyclerView mRvWater;
	private RadioButton rbHighToLow;
	private RadioButton rbLowToHigh;
	private RadioButton rbOld;
	private RadioButton rbNew;
	private RadioButton rbPriceReset;
	private RadioButton rbTimeReset;
	/**
	 * Tracks the shape arrow's rotation direction so each click rotates the opposite way from the
	 * last.
	 */
	private boolean roation;
	/**
	 * Set when the last main page held fewer than 20 items; it blocks main load-more and allows
	 * recommendation paging.
	 */
	boolean loadEnd;
	/**
	 * Guards against starting a second recommendation request while one is in flight.
	 */
	private boolean isRecommendLoading;
	/**
	 * Measured full height of the shape grid, kept in a field because initShapeRv is called again
	 * each time a category with children is chosen.
	 */
	int[] height = {0};
	/**
	 * Measured full height of the size grid; shared between the size panel toggle and the shape
	 * click that first reveals the size panel.
	 */
	int[] sizeHeight = {0};

	/**
	 * Builds the fragment with an empty argument bundle.
	 */
	public static ProductSearchFragTemp getInstance() {
		ProductSearchFragTemp instance = new ProductSearchFragTemp();
		Bundle bundle = new Bundle();
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_search_products_v2;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		transStatusBar(mActivity, R.color.white);
	}

	/**
	 * Clearing the search text here also fires MyTextWatcher, which shows the hot tag and history
	 * area again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		transStatusBar(mActivity, R.color.white);
		if (mEtSearch != null) {
			mEtSearch.setText("");
		}
	}

	/**
	 * Returns true only when no popup was open; otherwise the back press just closes one popup and
	 * is consumed.
	 */
	@Override
	public boolean onBack() {
		return resetAllPop(0);
	}

	/**
	 * These collections must exist before any view callback or network response can touch them.
	 */
	@Override
	protected void initDatasBeforeViews() {
		mProducts = new ArrayList<>();
		mQueryMap = new HashMap<>();
		mCategoriesAll = new ArrayList<>();
		mAllSpecs = new ArrayList<>();
	}

	/**
	 * Builds popups, adapters and listeners; the result adapter must be created before
	 * initBottomRecommendRv, which attaches the footer to it.
	 */
	@Override
	protected void initDatasAfterViews() {
		super.initDatasAfterViews();
		App.handler = false;
		initHots();
		initHistory();
		initPops();
		mProductAdapter = new MarketAdapter(R.layout.item_market_3, mProducts);
		// Lets the footer stay visible alongside the empty view, so recommendations can show under
		// an empty result.
		mProductAdapter.setHeaderFooterEmpty(false, true);
		emptyView = LayoutInflater.from(mActivity).inflate(R.layout.emtry_data3, null);
		noDataTv = emptyView.findViewById(R.id.tv_reset);
		// Empty view button: either leaves the screen or drops all filters and repeats the current
		// search text.
		noDataTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After a search from the keyboard or history this is true; pressing OK in the
				// filter panel sets it false so the button resets filters instead.
				if (visbileReturn) {
					back();
				} else {
					// Rebuilding the popups restores their default labels and unselected states
					// before the query is rebuilt.
					initPops();
					mQueryMap.clear();
					String info = tvSearchTitle.getText().toString().trim();
					// Same classification as search(): text DigitUtils.isNumeric accepts becomes
					// "ids", text isLetterAndNumber accepts becomes "warehouse", anything else
					// "keyword".
					if (DigitUtils.isNumeric(info)) {
						mQueryMap.put("ids", info);
					} else if (DigitUtils.isLetterAndNumber(info)) {
						mQueryMap.put("warehouse", info);
					} else {
						mQueryMap.put("keyword", info);
					}
					mPage = 1;
					requestDatas(false);
				}
			}
		});
		mRvProducts.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
		mRvProducts.setAdapter(mProductAdapter);
		KeyboardUtils.showSoftInput(mEtSearch);
		initBottomRecommendRv();
		// Focus is requested 300 ms later, after the view has been laid out and the soft keyboard
		// shown.
		TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
			@Override
			public void run() {
				mEtSearch.setCursorVisible(true);
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
			}
		}, 300);
		// When the keyboard hides, the box becomes unfocusable so the cursor goes away; touch
		// focus is re-enabled either way so a tap can bring it back.
		KeyboardHelper.getSingleton().init(mActivity, mEtSearch, new KeyboardHelper.OnKeyboardChangedListener() {
			@Override
			public void done(boolean isShowInput) {
				if (mEtSearch != null) {
					if (!isShowInput) {
						mEtSearch.setFocusable(false);
					} else {
						mEtSearch.setFocusable(true);
						mEtSearch.setCursorVisible(true);
						mEtSearch.requestFocus();
					}
					mEtSearch.setFocusableInTouchMode(true);
				}
			}
		});
		// Scroll handling drives both the back-to-top button and recommendation paging.
		mRvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
					if (manager instanceof GridLayoutManager) {
						// With two columns, a last complete position under 4 means only the first
						// two rows are in view; -1 (nothing fully visible) falls to the show
						// branch.
						lastPosition = ((GridLayoutManager) manager).findLastCompletelyVisibleItemPosition();
						if (flToTop != null) {
							if (lastPosition < 4 && lastPosition != -1) {
								flToTop.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(200);
								flToTop.setVisibility(View.GONE);
							} else {
								flToTop.setVisibility(View.VISIBLE);
								flToTop.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200);
							}
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Fires on every scroll step while at the bottom, so the isRecommendLoading and
				// loadEnd checks keep requests from piling up.
				if (isSlideToBottom(recyclerView)) {
					Logger.e("load-more-1");
					// The loading view inside the footer is shown only when there are no main
					// results above it.
					if (mProducts.size() == 0) {
						flLoading.setVisibility(View.VISIBLE);
					} else {
						flLoading.setVisibility(View.GONE);
					}
					if (isNull) {
						Logger.e("load-more-2");
						return;
					}
					Logger.e("load-more-3");
					// Example: requestDataV2 ends short and loads recommendation page 1; the next
					// bottom scroll raises mBottomPage to 2 and appends, since 2 > 1 means load
					// more.
					if (loadEnd && !isRecommendLoading) {
						Logger.e("load-more-4");
						mBottomPage++;
						requestRecommendDatas(mBottomPage > 1);
					}
				}
			}
		});
	}

	/**
	 * Reports the bottom when visible extent plus scroll offset reaches the full scroll range; a
	 * null view counts as not at bottom.
	 */
	protected boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null) {
			return false;
		}
		// 可视高度 + 已滚动距离 >= 内容总高度 时视为滑到底部
		return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() - 0;
	}

	/**
	 * Creates the recommended grid inside a footer of the main result adapter; it stays hidden
	 * until a non-empty recommendation page arrives.
	 */
	private void initBottomRecommendRv() {
		mRecommendProducts = new ArrayList<>();
		footView = LayoutInflater.from(mActivity).inflate(R.layout.child_search_frag_recommend_bottom, null);
		mProductAdapter.setFooterView(footView);
		footView.setVisibility(View.GONE);
		flLoading = footView.findViewById(R.id.fl_loading);
		load_more_loading_view = (LinearLayout) footView.findViewById(R.id.load_more_loading_view);
		load_more_load_end_view = (FrameLayout) footView.findViewById(R.id.load_more_load_end_view);
		rvRecommended = footView.findViewById(R.id.rv_recommended);
		mRecommendProductAdapter = new MarketAdapter(R.layout.item_market_3, mRecommendProducts);
		rvRecommended.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
		rvRecommended.setAdapter(mRecommendProductAdapter);
		// Positions index mRecommendProducts, the list this adapter was built on.
		mRecommendProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Product product = mRecommendProducts.get(position);
				if (product != null) {
					FragController.getInstance().goToProductDetail(mActivity, ProductSearchFragTemp.this, product.getId());
				}
			}
		});
	}

	/**
	 * Last query map sent for recommendations; cleared when the user returns to the input screen.
	 */
	private HashMap<String, Object> mMap;

	/**
	 * Sends a copy of mQueryMap with "page" set to mBottomPage, so the main query's own page value
	 * is left untouched.
	 */
	public void requestRecommendDatas(final boolean loadMore) {
		mMap = new HashMap<>();
		mMap.putAll(mQueryMap);
		StringBuilder sb = new StringBuilder();
		mMap.put("page", mBottomPage);
		for (Map.Entry<String, Object> entry : mMap.entrySet()) {
			sb.append("Key: ").append(entry.getKey());
			sb.append(" ");
			sb.append("Value: ").append(entry.getValue() + " ");
		}
		Logger.e("map:" + sb.toString());
		// Set before subscribing and cleared in the response handler so the scroll listener skips
		// while a request is open.
		isRecommendLoading = true;
		RetrofitFactory
				.getService(ProductService.class)
				.getRxrecommendProducts(mMap)
				.compose(RxSchedulers.compose(this))
				.subscribe(new BaseObserver<List<Product>>() {
					@Override
					public void onHandleResponse(int code, List<Product> list) {
						Logger.e("onHandleResponse-recommend-code:" + code);
						isRecommendLoading = false;
						// Merges the page into mRecommendProducts through LoadStatusUtil with a
						// page size of 20.
						LoadStatusUtil.loadFinishV2(code, mRecommendProductAdapter, loadMore, mRecommendProducts, list, 20);
						if (list != null && list.size() > 0) {
							footView.setVisibility(View.VISIBLE);
							isNull = false;
							// A page under 20 items is the last one: main load-more is ended and
							// both footer status views are hidden.
							if (list.size() < 20) {
								mProductAdapter.loadMoreEnd();
								load_more_loading_view.setVisibility(View.GONE);
								load_more_load_end_view.setVisibility(View.GONE);
							}
						} else {
							// An empty page stops further paging; with no main results either, the
							// footer shows its end view instead of a loading view.
							isNull = true;
							if (mProducts.size() > 0) {
								mProductAdapter.loadMoreEnd();
							} else {
								load_more_loading_view.setVisibility(View.GONE);
								load_more_load_end_view.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}


	/**
	 * Rebuilds all three popups from fresh layouts, which also restores their default labels and
	 * icons.
	 */
	private void initPops() {
		initPricePop();
		initTimePop();
		initOtherPop();
	}

	/**
	 * Each call inflates a new time popup and replaces mTimePop, resetting the time label to its
	 * default text and color.
	 */
	private void initTimePop() {
		tvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
		tvSortTime.setText("时间排序");
		tvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
		View timeView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_time, null);
		RadioGroup rg = timeView.findViewById(R.id.rg_time);
		rbTimeReset = timeView.findViewById(R.id.rb_reset);
		rbNew = timeView.findViewById(R.id.rb_new);
		rbOld = timeView.findViewById(R.id.rb_old);
		// Selecting a time order rebuilds the price popup first, because both popups share the
		// "sort_by" and "order" keys and only one sort can be active.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
					// Oldest first maps to created_at ascending.
					case R.id.rb_old:
						initPricePop();
						tvSortTime.setText(rbOld.getText());
						mQueryMap.put("sort_by", "created_at");
						mQueryMap.put("order", "ASC");
						rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbTimeReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
						tvSortTime.setTextColor(ContextCompat.getColor(mActivity,
								R.color.main_color_2));
						tvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
						break;
					// Newest first maps to updated_at descending.
					case R.id.rb_new:
						initPricePop();
						rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbTimeReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
						tvSortTime.setText(rbNew.getText());
						mQueryMap.put("sort_by", "updated_at");
						mQueryMap.put("order", "DESC");
						tvSortTime.setTextColor(ContextCompat.getColor(mActivity,
								R.color.main_color_2));
						tvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
						break;
					// Reset removes the sort keys and marks the reset row selected.
					case R.id.rb_reset:
						resetTime();
						tvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
						break;
				}
				// The first page is reloaded with the sort just put in mQueryMap.
				mPage = 1;
				requestDatas(false);
				Logger.e("a-4");
				mTimePop.dismiss();
			}
		});
		// Dismissing any popup also hides the dimming background view vBg.
		mTimePop = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mTimePop.setContentView(timeView);
		mTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				vBg.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Puts the time label back to its default and removes both sort keys from mQueryMap.
	 */
	void resetTime() {
		tvSortTime.setText("时间排序");
		tvSortTime.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
		rbOld.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rbNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rbTimeReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
		mQueryMap.remove("sort_by");
		mQueryMap.remove("order");
	}

	/**
	 * Each call inflates a new price popup and replaces mPricePop, resetting the price label to
	 * its default text and color.
	 */
	private void initPricePop() {
		tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
		tvSortPrice.setText("价格排序");
		tvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
		View priceView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_price, null);
		RadioGroup rg = priceView.findViewById(R.id.rg_home_sort_price);
		rbPriceReset = priceView.findViewById(R.id.rb_price_reset);
		rbLowToHigh = priceView.findViewById(R.id.rb_low_to_high);
		rbHighToLow = priceView.findViewById(R.id.rb_high_to_low);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
					// High to low maps to price descending; the time popup is rebuilt first for
					// the same shared-key reason as in initTimePop.
					case R.id.rb_high_to_low:
						initTimePop();
						tvSortPrice.setText(rbHighToLow.getText());
						tvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
						rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
						mQueryMap.put("sort_by", "price");
						mQueryMap.put("order", "DESC");
						tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);

						break;
					// Low to high maps to price ascending.
					case R.id.rb_low_to_high:
						initTimePop();
						tvSortPrice.setText(rbLowToHigh.getText());
						tvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
						rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
						mQueryMap.put("sort_by", "price");
						mQueryMap.put("order", "ASC");
						tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
						break;
					case R.id.rb_price_reset:
						reresetPirce();
						break;
				}
				// Whatever row was chosen, the popup closes and page 1 is requested with the
				// updated sort keys.
				mPricePop.dismiss();
				Logger.e("a-3");
				mPage = 1;
				requestDatas(false);
			}
		});
		mPricePop = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPricePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				vBg.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Restores the default price label and removes both sort keys.
	 */
	void reresetPirce() {
		tvSortPrice.setText("价格排序");
		tvSortPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
		rbHighToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rbLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rbPriceReset.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_selected, 0);
		mQueryMap.remove("sort_by");
		mQueryMap.remove("order");
		tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
	}

	/**
	 * Builds the filter panel: price, variety, shape, material, color and size grids plus a custom
	 * price entry, and starts the two requests that fill them.
	 */
	private void initOtherPop() {
		tvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
		// Kept in the public field view so initVarietyRv can pass the same panel to initShapeRv
		// and initSizeRv when it rebuilds them.
		view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_sort_other_v2, null);
		llChangePrice = view.findViewById(R.id.ll_change_price);
		tvSortOther.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
		initChangePricePanel(view);
		mEtMinEdit = view.findViewById(R.id.et_min_price);
		mEtMaxEdit = view.findViewById(R.id.et_max_price);
		mTvMinEditUnit = view.findViewById(R.id.tv_unit_min_hint);
		mTvMaxEditUnit = view.findViewById(R.id.tv_unit_max_hint);
		// Touching a price field records which one is being set and shows the custom keyboard
		// panel; returning false lets normal touch handling continue.
		mEtMinEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				isSetMinPrice = true;
				llChangePrice.setVisibility(View.VISIBLE);
				return false;
			}
		});
		mEtMaxEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				isSetMinPrice = false;
				llChangePrice.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// Clicking a price field makes the popup focusable so it can take input.
		mEtMinEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOtherPop.setFocusable(true);
			}
		});
		mEtMaxEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOtherPop.setFocusable(true);
			}
		});
		mOtherPop = new BottomScreenWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mOtherPop.setContentView(view);
		mOtherPop.setOutsideTouchable(false);
		initPriceRv(view);
		initVarietyRv(view);
		initShapeRv(view);
		initWaterRv(view);
		initColorRv(view);
		initSizeRv(view);
		// Tag "0" marks the filter button as having no active filter; showOrHideSortOtherPop reads
		// it to pick the closed icon.
		tvSortOther.setTag("0");
		// Categories fill the variety grid via initCategoryDatas only on a success code.
		RetrofitFactory
				.getService(ProductCategoryService.class)
				.getRxCategories()
				.compose(RxSchedulers.compose(this))
				.subscribe(new BaseObserver<List<CategoryOrSpec>>() {
					@Override
					public void onHandleResponse(int code, List<CategoryOrSpec> categories) {
						if (StatusUtils.isSuccess(code)) {
							mCategoriesAll.clear();
							mCategoriesAll.addAll(categories);
							initCategoryDatas();
						}
					}
				});
		// Specs fill the material, color and size grids via initWaterAndColorAndSize only on a
		// success code.
		RetrofitFactory
				.getService(ProductSpecService.class)
				.getRxSpecs()
				.compose(RxSchedulers.compose(this))
				.subscribe(new BaseObserver<List<CategoryOrSpec>>() {
					@Override
					public void onHandleResponse(int code, List<CategoryOrSpec> allSpecs) {
						if (StatusUtils.isSuccess(code)) {
							mAllSpecs.clear();
							mAllSpecs.addAll(allSpecs);
							initWaterAndColorAndSize();
						}
					}
				});
		// Reset dismisses and rebuilds the whole panel, which re-issues both list requests, then
		// rebuilds mQueryMap from the search title alone.
		view.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tvSortOther.setTag("0");
				tvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
				tvSortOther.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
				mOtherPop.dismiss();
				initOtherPop();
				mQueryMap.clear();
				String info = tvSearchTitle.getText().toString().trim();
				if (DigitUtils.isNumeric(info)) {
					mQueryMap.put("ids", info);
				} else if (DigitUtils.isLetterAndNumber(info)) {
					mQueryMap.put("warehouse", info);
				} else {
					mQueryMap.put("keyword", info);
				}
				mPage = 1;
				requestDatas(false);
			}
		});
		// OK applies the custom price range, updates the filter button state and reloads page 1.
		view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				visbileReturn = false;
				noDataTv.setText("重置筛选条件");
				String minPrice = mEtMinEdit.getText().toString().trim();
				String maxPrice = mEtMaxEdit.getText().toString().trim();
				// Only values above zero are applied; in ten-thousand units "1.5" becomes 15000.0,
				// in yuan units it stays 1.5. A zero or blank field leaves any price a grid tap
				// put.
				if (DigitUtils.isNumberNoNull(minPrice)) {
					float min = Float.parseFloat(minPrice);
					if (min > 0) {
						if (!isYuanUnit) {
							min *= 10000;
						}
						mQueryMap.put("price_min", min);
					}
				}
				if (DigitUtils.isNumberNoNull(maxPrice)) {
					float max = Float.parseFloat(maxPrice);
					if (max > 0) {
						if (!isYuanUnit) {
							max *= 10000;
						}
						mQueryMap.put("price_max", max);
					}
				}
				for (Map.Entry<String, Object> entry : mQueryMap.entrySet()) {
					String key = entry.getKey();
					Object val = entry.getValue();
					Logger.e("key:" + key + "===val:" + val);
				}
				// Page is set before noHasCheck so the size test below counts it.
				mPage = 1;
				mQueryMap.put("page", mPage);
				// When only the search term (and maybe a sort) is present, the filter button goes
				// back to its unselected look.
				if (noHasCheck()) {
					tvSortOther.setTag("0");
					tvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
					tvSortOther.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
				} else {
					tvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
					tvSortOther.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
				}
				mOtherPop.dismiss();
				requestDatas(false);
			}
		});
		mOtherPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				vBg.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * True when mQueryMap holds only "page" and "keyword", or those plus "sort_by" and "order".
	 * Example: {keyword, page} gives true; adding price_min makes size 3 and gives false; a query
	 * keyed by "ids" or "warehouse" gives false.
	 */
	public boolean noHasCheck() {
		Logger.e("query-size:" + mQueryMap.size());
		for (String s : mQueryMap.keySet()) {
			Logger.e("Key:" + s);
		}
		if (mQueryMap.size() == 2 && mQueryMap.containsKey("page") && mQueryMap.containsKey("keyword")) {
			return true;
		} else {
			//排序的判断
			return mQueryMap.size() == 4 && mQueryMap.containsKey("sort_by") && mQueryMap.containsKey("order") && mQueryMap.containsKey("page") && mQueryMap.containsKey("keyword");
		}
	}

	/**
	 * Sets up the collapsible price range grid and the fixed price brackets.
	 */
	private void initPriceRv(View view) {
		FrameLayout layout = view.findViewById(R.id.fl_price_control);
		ImageView iv_price_control = view.findViewById(R.id.iv_price_control);
		RelativeLayout rl_price_child = view.findViewById(R.id.rl_price_child);
		boolean[] priceClose = new boolean[1];
		int[] priceHeight = {0};
		// The height is read after layout via post, since it is 0 before the view is measured.
		rl_price_child.post(new Runnable() {
			@Override
			public void run() {
				priceHeight[0] = rl_price_child.getHeight();
			}
		});
		// Each click flips between full height and a 100 dp collapsed height and turns the arrow
		// 180 degrees.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_price_control.animate().rotationBy(180f).setDuration(300);
				if (priceClose[0]) {
					PropertyAnimUtils.visibleAnimForHeight(rl_price_child, DensityUtils.dp2px(100), priceHeight[0]);
				} else {
					PropertyAnimUtils.goneAnimForHeight(rl_price_child, priceHeight[0], DensityUtils.dp2px(100));
				}
				priceClose[0] = !priceClose[0];
			}
		});
		// Bracket bounds are in yuan and do not overlap, e.g. 3001 to 6000; the last bracket uses
		// 999999999 as its upper bound.
		mPrices = new ArrayList<>();
		mPrices.add(new Price("3千以下", 0, 3000));
		mPrices.add(new Price("3千～6千", 3001, 6000));
		mPrices.add(new Price("6千～1万", 6001, 10000));
		mPrices.add(new Price("1万～3万", 10001, 30000));
		mPrices.add(new Price("3万～6万", 30001, 60000));
		mPrices.add(new Price("6万～10万", 60001, 100000));
		mPrices.add(new Price("10万～30万", 100001, 300000));
		mPrices.add(new Price("30万～60万", 300001, 600000));
		mPrices.add(new Price("60万～100万", 600001, 1000000));
		mPrices.add(new Price("100万～300万", 1000001, 3000000));
		mPrices.add(new Price("300万～600万", 3000001, 6000000));
		mPrices.add(new Price("600万以上", 6000001, 999999999));
		mMarketFilterPriceAdapter = new MarketFilterPriceAdapter(R.layout.item_home_menu, mPrices);
		final RecyclerView rvPrice = view.findViewById(R.id.rv_price);
		rvPrice.setLayoutManager(new GridLayoutManager(mActivity, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		rvPrice.setAdapter(mMarketFilterPriceAdapter);
		// Tapping the bracket the adapter reports as last clicked removes both price keys; any
		// other bracket sets them to its bounds.
		rvPrice.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (mMarketFilterPriceAdapter.getLastClickPos() == position) {
					mQueryMap.remove("price_min");
					mQueryMap.remove("price_max");
					Logger.e("remove-price");
				} else {
					Logger.e("put-price");
					mQueryMap.put("price_min", mPrices.get(position).minValue);
					mQueryMap.put("price_max", mPrices.get(position).maxValue);
				}
			}
		});
	}

	/**
	 * Builds the shape grid that lists the chosen variety's children; it is rebuilt each time a
	 * variety with children is picked.
	 */
	private void initShapeRv(View view) {
		final TextView tvShapeHint = view.findViewById(R.id.tv_shape_right_hint);
		FrameLayout layout = view.findViewById(R.id.fl_shape_control);
		ImageView iv_shape_control = view.findViewById(R.id.iv_shape_control);
		mRvShape = view.findViewById(R.id.rv_shape);
		tvShapeHint.setText("");
		tvShapeHint.setVisibility(View.GONE);
		final boolean[] closeShape = new boolean[1];
		// Writes into the shared height field so the collapse toggle uses the measured full
		// height.
		mRvShape.post(new Runnable() {
			@Override
			public void run() {
				height[0] = mRvShape.getHeight();
			}
		});
		// Clears any rotation left from a previous build so the arrow starts unrotated.
		iv_shape_control.clearAnimation();
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// RotateAnimation with fillAfter keeps the arrow turned; roation alternates the
				// direction so each click undoes the last turn.
				if (roation) {
					RotateAnimation reverseAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					reverseAnimation.setFillAfter(true);
					reverseAnimation.setDuration(300);
					reverseAnimation.start();
					iv_shape_control.startAnimation(reverseAnimation);
				} else {
					RotateAnimation forAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					forAnimation.setFillAfter(true);
					forAnimation.setDuration(300);
					iv_shape_control.startAnimation(forAnimation);
				}
				roation = !roation;
				// Collapses to 55 dp or expands back; the right-hand hint text is shown only while
				// collapsed.
				if (closeShape[0]) {
					PropertyAnimUtils.visibleAnimForHeight(mRvShape, DensityUtils.dp2px(55), height[0]);
				} else {
					PropertyAnimUtils.goneAnimForHeight(mRvShape, height[0], DensityUtils.dp2px(55));
				}
				closeShape[0] = !closeShape[0];
				tvShapeHint.setVisibility(closeShape[0] ? View.VISIBLE : View.GONE);
			}
		});
		mShapes = new ArrayList<>();
		ll_shape_panel = view.findViewById(R.id.ll_shape_panel);
		mMarketShapeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mShapes);
		mRvShape.setLayoutManager(new GridLayoutManager(mActivity, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mRvShape.setAdapter(mMarketShapeAdapter);
		// Picking a shape overwrites "category_id", the same key the variety grid sets, so the
		// narrower choice is what gets queried.
		mRvShape.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				CategoryOrSpec categoryOrSpec = mShapes.get(position);
				if (categoryOrSpec != null) {
					if (mMarketShapeAdapter.getLastClickPos() == position) {
						mQueryMap.remove("category_id");
						tvShapeHint.setText("");
						Logger.e("remove-category-2");
						// Titles containing 镯 are the case that uses the size panel, so
						// deselecting one hides it and selecting one shows it.
						if (categoryOrSpec.getTitle().contains("镯")) {
							ll_size_panel.setVisibility(View.GONE);
						}
					} else {
						Logger.e("put-category-2");
						tvShapeHint.setText(categoryOrSpec.getTitle());
						if (categoryOrSpec.getTitle().contains("镯")) {
							Logger.e("123-1-：" + categoryOrSpec.getTitle());
							ll_size_panel.setVisibility(View.VISIBLE);
							// The size grid height is measured once after it first becomes
							// visible; a value already measured is kept.
							mRvSize.post(new Runnable() {
								@Override
								public void run() {
									if (sizeHeight[0] == 0) {
										sizeHeight[0] = mRvSize.getHeight();
									}
									Logger.e("sizeHeight[0]:" + sizeHeight[0]);
								}
							});
						} else {
							Logger.e("123-2");
							ll_size_panel.setVisibility(View.GONE);
						}
						mQueryMap.put("category_id", categoryOrSpec.getId());
					}
				}
			}
		});
	}

	/**
	 * Builds the size grid, whose choice is sent as the "size" key using the item title.
	 */
	private void initSizeRv(View view) {
		tvSizeHint = view.findViewById(R.id.tv_size_right_hint);
		FrameLayout layout = view.findViewById(R.id.fl_size_control);
		iv_size_control = view.findViewById(R.id.iv_size_control);
		mRvSize = view.findViewById(R.id.rv_size);
		tvSizeHint.setText("");
		tvSizeHint.setVisibility(View.GONE);
		closeSize = new boolean[1];
		// Measures the full height after layout for the collapse toggle.
		mRvSize.post(new Runnable() {
			@Override
			public void run() {
				sizeHeight[0] = mRvSize.getHeight();
				Logger.e("sizeHeight[0]:" + sizeHeight[0]);
			}
		});
		// Same collapse pattern as the other grids: 55 dp when collapsed, measured height when
		// open.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_size_control.animate().rotationBy(180f).setDuration(300);
				if (closeSize[0]) {
					PropertyAnimUtils.visibleAnimForHeight(mRvSize, DensityUtils.dp2px(55), sizeHeight[0]);
				} else {
					PropertyAnimUtils.goneAnimForHeight(mRvSize, sizeHeight[0], DensityUtils.dp2px(55));
				}
				closeSize[0] = !closeSize[0];
				tvSizeHint.setVisibility(closeSize[0] ? View.VISIBLE : View.GONE);
			}
		});
		mSizes = new ArrayList<>();
		ll_size_panel = view.findViewById(R.id.ll_size_panel);
		mSizeAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mSizes);
		mRvSize.setLayoutManager(new GridLayoutManager(mActivity, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mRvSize.setAdapter(mSizeAdapter);
		// Tapping the already selected size removes the key; any other size sets it and shows it
		// in the hint.
		mRvSize.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (mSizes.get(position) != null) {
					if (mSizeAdapter.getLastClickPos() == position) {
						mQueryMap.remove("size");
						Logger.e("remove-size");
						tvSizeHint.setText("");
					} else {
						Logger.e("put-size");
						mQueryMap.put("size", mSizes.get(position).getTitle());
						tvSizeHint.setText(mSizes.get(position).getTitle());
					}
				}
			}
		});
	}

	/**
	 * Builds the color grid, whose choice is sent as the "color" key using the item title.
	 */
	private void initColorRv(View view) {
		final TextView tvColorHint = view.findViewById(R.id.tv_color_right_hint);
		FrameLayout layout = view.findViewById(R.id.fl_color_control);
		ImageView iv_color_control = view.findViewById(R.id.iv_color_control);
		RecyclerView mRvColor = view.findViewById(R.id.rv_color);
		tvColorHint.setText("");
		tvColorHint.setVisibility(View.GONE);
		boolean[] closeColor = new boolean[1];
		int[] height = {0};
		mRvColor.post(new Runnable() {
			@Override
			public void run() {
				height[0] = mRvColor.getHeight();
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_color_control.animate().rotationBy(180f).setDuration(300);
				if (closeColor[0]) {
					PropertyAnimUtils.visibleAnimForHeight(mRvColor, DensityUtils.dp2px(55), height[0]);
				} else {
					PropertyAnimUtils.goneAnimForHeight(mRvColor, height[0], DensityUtils.dp2px(55));
				}
				closeColor[0] = !closeColor[0];
				tvColorHint.setVisibility(closeColor[0] ? View.VISIBLE : View.GONE);
			}
		});
		mColors = new ArrayList<>();
		mColorAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mColors);
		mRvColor.setLayoutManager(new GridLayoutManager(mActivity, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mRvColor.setAdapter(mColorAdapter);
		// Tapping the already selected color removes the key; any other color sets it and shows it
		// in the hint.
		mRvColor.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (mColors.get(position) != null) {
					if (mColorAdapter.getLastClickPos() == position) {
						mQueryMap.remove("color");
						Logger.e("remove-color");
						tvColorHint.setText("");
					} else {
						Logger.e("put-color");
						mQueryMap.put("color", mColors.get(position).getTitle());
						tvColorHint.setText(mColors.get(position).getTitle());
					}
				}
			}
		});
	}


	/**
	 * Builds the material grid, whose choice is sent as the "material" key using the item title.
	 */
	private void initWaterRv(View view) {
		final TextView tvWaterHint = view.findViewById(R.id.tv_water_right_hint);
		FrameLayout layout = view.findViewById(R.id.fl_water_control);
		ImageView iv_water_control = view.findViewById(R.id.iv_water_control);
		mRvWater = view.findViewById(R.id.rv_water);
		tvWaterHint.setText("");
		tvWaterHint.setVisibility(View.GONE);
		boolean[] closeWater = new boolean[1];
		int[] height = {0};
		mRvWater.post(new Runnable() {
			@Override
			public void run() {
				height[0] = mRvWater.getHeight();
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_water_control.animate().rotationBy(180f).setDuration(300);
				if (closeWater[0]) {
					PropertyAnimUtils.visibleAnimForHeight(mRvWater, DensityUtils.dp2px(55), height[0]);
				} else {
					PropertyAnimUtils.goneAnimForHeight(mRvWater, height[0], DensityUtils.dp2px(55));
				}
				closeWater[0] = !closeWater[0];
				tvWaterHint.setVisibility(closeWater[0] ? View.VISIBLE : View.GONE);
			}
		});
		mWaters = new ArrayList<>();
		mWaterAdapter = new MarketCategoryOrSpecAdapter(R.layout.item_home_menu, mWaters);
		mRvWater.setLayoutManager(new GridLayoutManager(mActivity, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mRvWater.setAdapter(mWaterAdapter);
		// Tapping the already selected material removes the key; any other material sets it and
		// shows it in the hint.
		mRvWater.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (mWaters.get(position) != null) {
					if (mWaterAdapter.getLastClickPos() == position) {
						mQueryMap.remove("material");
						Logger.e("remove-water");
						tvWaterHint.setText("");
					} else {
						Logger.e("put-water");
						mQueryMap.put("material", mWaters.get(position).getTitle());
						tvWaterHint.setText(mWaters.get(position).getTitle());
					}
				}
			}
		});
	}


	/**
	 * Builds the variety grid, which drives the shape and size panels below it.
	 */
	private void initVarietyRv(View view) {
		final TextView tvVarietyHint = view.findViewById(R.id.tv_variety_right_hint);
		tvVarietyHint.setText("");
		tvVarietyHint.setVisibility(View.GONE);
		FrameLayout layout = view.findViewById(R.id.fl_variety_control);
		ImageView iv_variety_control = view.findViewById(R.id.iv_variety_control);
		RecyclerView mRvVariety = view.findViewById(R.id.rv_variety);
		boolean[] closeVariety = new boolean[1];
		int[] height = {0};
		mRvVariety.post(new Runnable() {
			@Override
			public void run() {
				height[0] = mRvVariety.getHeight();
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_variety_control.animate().rotationBy(180f).setDuration(300);
				if (closeVariety[0]) {
					PropertyAnimUtils.visibleAnimForHeight(mRvVariety, DensityUtils.dp2px(55), height[0]);
				} else {
					PropertyAnimUtils.goneAnimForHeight(mRvVariety, height[0], DensityUtils.dp2px(55));
				}
				closeVariety[0] = !closeVariety[0];
				tvVarietyHint.setVisibility(closeVariety[0] ? View.VISIBLE : View.GONE);
			}
		});
		mCategories = new ArrayList<>();
		mMarketCategoryAdapter = new MarketCategoryOrSpecV2Adapter(R.layout.item_home_menu, mCategories);
		mRvVariety.setLayoutManager(new GridLayoutManager(mActivity, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mRvVariety.setAdapter(mMarketCategoryAdapter);
		// Deselecting a variety removes its category and any size, and hides the shape and size
		// panels.
		mRvVariety.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				CategoryOrSpec categoryOrSpec = mCategories.get(position);
				if (categoryOrSpec != null) {
					if (mMarketCategoryAdapter.getLastClickPos() == position) {
						mQueryMap.remove("category_id");
						ll_shape_panel.setVisibility(View.GONE);
						ll_size_panel.setVisibility(View.GONE);
						mQueryMap.remove("size");
						tvVarietyHint.setText("");
						Logger.e("remove-category-1");
					} else {
						Logger.e("put-category-1");
						// Only varieties with children open the shape panel; one without children
						// still sets "category_id".
						if (categoryOrSpec.getChildren() != null && categoryOrSpec.getChildren().size() > 0) {
							ll_shape_panel.setVisibility(View.VISIBLE);
							ll_size_panel.setVisibility(View.GONE);
							// Rebuilding assigns new mShapes, mSizes and adapters, so the clear
							// and addAll calls below fill the lists those new adapters show.
							initShapeRv(ProductSearchFragTemp.this.view);
							initSizeRv(ProductSearchFragTemp.this.view);

							// Rows are the child count divided by 3, rounded up: 7 children give 3
							// rows, so the grid is 3 × 50 + 2 = 152 dp.
							int shapeRows = categoryOrSpec.getChildren().size() % 3 == 0 ? (categoryOrSpec.getChildren().size() / 3) : (categoryOrSpec.getChildren().size() / 3 + 1);
							mRvShape.getLayoutParams().height = DensityUtils.dp2px(shapeRows * 50 + 2);

							// The size list is always read from the third child of the first spec
							// group; before the spec request succeeds it is skipped here and filled
							// once the specs arrive.
							if (!mAllSpecs.isEmpty()) {
								int sizeHeight = mAllSpecs.get(0).getChildren().get(2).getChildren().size() % 3 == 0 ? (mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3) : (mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 + 1);
								mRvSize.getLayoutParams().height = DensityUtils.dp2px(sizeHeight * 50 + 2);
							}
							tvVarietyHint.setText(categoryOrSpec.getTitle());
							mRvShape.post(new Runnable() {
								@Override
								public void run() {
									ProductSearchFragTemp.this.height[0] = mRvShape.getHeight();
								}
							});
							mShapes.clear();
							mShapes.addAll(categoryOrSpec.getChildren());
							mSizes.clear();
							if (!mAllSpecs.isEmpty()) {
								mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
							}
						}
						mMarketShapeAdapter.notifyDataSetChanged();
						mSizeAdapter.notifyDataSetChanged();
						mQueryMap.put("category_id", categoryOrSpec.getId());
					}
				}
			}
		});
	}

	/**
	 * Restores the fixed price brackets and refreshes the grid.
	 */
	public void resetPricePopDatas() {
		mPrices.clear();
		mPrices.add(new Price("3千以下", 0, 3000));
		mPrices.add(new Price("3千～6千", 3001, 6000));
		mPrices.add(new Price("6千～1万", 6001, 10000));
		mPrices.add(new Price("1万～3万", 10001, 30000));
		mPrices.add(new Price("3万～6万", 30001, 60000));
		mPrices.add(new Price("6万～10万", 60001, 100000));
		mPrices.add(new Price("10万～30万", 100001, 300000));
		mPrices.add(new Price("30万～60万", 300001, 600000));
		mPrices.add(new Price("60万～100万", 600001, 1000000));
		mPrices.add(new Price("100万～300万", 1000001, 3000000));
		mPrices.add(new Price("300万～600万", 3000001, 6000000));
		mPrices.add(new Price("600万以上", 6000001, 999999999));
		mMarketFilterPriceAdapter.notifyDataSetChanged();
	}

	/**
	 * Wires the custom price entry and its unit switch.
	 */
	private void initChangePricePanel(View view) {
		final EditText etPrice = view.findViewById(R.id.et_price);
		final ColorTextView tv_wang = view.findViewById(R.id.tv_wang);
		final ColorTextView tv_yuan = view.findViewById(R.id.tv_yuan);
		tv_price_preview = view.findViewById(R.id.tv_price_preview);
		// Limits the entry through MyLengthLimitTextWatcher with arguments 8 and 2.
		etPrice.addTextChangedListener(new MyLengthLimitTextWatcher(8, 2));
		initKeyBoard(etPrice);
		// Both unit buttons share this logic: yuan is chosen only when the clicked view is the
		// yuan button, then the labels and preview are refreshed.
		tv_wang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isYuanUnit = view.getId() == R.id.tv_yuan;
				changeStatusPriceUnit(tv_wang, tv_yuan);
				initSalePrice(etPrice.getText().toString().trim());
			}
		});
		tv_yuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isYuanUnit = view.getId() == R.id.tv_yuan;
				changeStatusPriceUnit(tv_wang, tv_yuan);
				initSalePrice(etPrice.getText().toString().trim());
			}
		});
	}

	/**
	 * Attaches the custom keyboard panel to the price entry; its OK and cancel both copy the
	 * current entry into whichever field was touched last.
	 */
	private void initKeyBoard(final EditText etPrice) {
		keyboardUtil = new KeyboardUtil(mActivity, true);
		keyboardUtil.attachToV2(llChangePrice, etPrice);
		etPrice.addTextChangedListener(mTextPriceWatcher);
		keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
			@Override
			public void onOkClick() {
				llChangePrice.setVisibility(View.GONE);
				if (isSetMinPrice) {
					mEtMinEdit.setText(etPrice.getText().toString().trim());
				} else {
					mEtMaxEdit.setText(etPrice.getText().toString().trim());
				}
			}
		});
		keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
			@Override
			public void onCancelClick() {
				llChangePrice.setVisibility(View.GONE);
				if (isSetMinPrice) {
					mEtMinEdit.setText(etPrice.getText().toString().trim());
				} else {
					mEtMaxEdit.setText(etPrice.getText().toString().trim());
				}
			}
		});
	}

	/**
	 * Keeps the price preview in step with the entry and drops invalid starts.
	 */
	private TextWatcher mTextPriceWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			initSalePrice(charSequence.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// A leading "." is always cleared; a leading "0" is cleared only in yuan units, so "0.5"
		// is allowed in ten-thousand units.
		@Override
		public void afterTextChanged(Editable editable) {
			String s = editable.toString();
			if (s.startsWith(".")) {
				editable.clear();
			} else if (isYuanUnit && s.startsWith("0")) {
				editable.clear();
			}
		}
	};

	/**
	 * Formats the entered amount in yuan with grouping. Example: "1.5" in ten-thousand units gives
	 * 15000, formatted "15,000.00", then ".00" is cut to show "15,000 元".
	 */
	private void initSalePrice(String value) {
		if (DigitUtils.isNumberV2(value)) {
			Double data = Double.valueOf(value);
			DecimalFormat df = new DecimalFormat("###,###.00");
			String salePrice = df.format(isYuanUnit ? data : data * 10000);
			if (salePrice.contains(".00")) {
				salePrice = salePrice.substring(0, salePrice.indexOf(".00"));
			}
			// The pattern formats zero as ".00", which the cut would leave empty, so plain "0"
			// gets its own preview text.
			if (value.equals("0")) {
				tv_price_preview.setText("  0元");
			} else {
				tv_price_preview.setText(salePrice + " 元");
			}
		} else {
			tv_price_preview.setText("");
		}
	}

	/**
	 * Sets both unit labels and swaps colors so the selected unit button is filled and the other
	 * is outlined.
	 */
	private void changeStatusPriceUnit(ColorTextView tv_wang, ColorTextView tv_yuan) {
		if (isYuanUnit) {
			mTvMinEditUnit.setText("元");
			mTvMaxEditUnit.setText("元");
		} else {
			mTvMinEditUnit.setText("万元");
			mTvMaxEditUnit.setText("万元");
		}
		tv_yuan.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
		tv_yuan.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
		tv_yuan.getColorTextViewHelper().setBorderWidth(isYuanUnit ? 0 : DensityUtils.dp2px(1));
		tv_yuan.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
		tv_wang.getColorTextViewHelper().setTextColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.main_color_2 : R.color.white));
		tv_wang.getColorTextViewHelper().setBackgroundColorNormal(ContextCompat.getColor(mActivity, isYuanUnit ? R.color.white : R.color.main_color_2));
		tv_wang.getColorTextViewHelper().setBorderWidth(isYuanUnit ? DensityUtils.dp2px(1) : 0);
		tv_wang.getColorTextViewHelper().setBorderColorNormal(ContextCompat.getColor(mActivity, R.color.main_color_2));
	}


	/**
	 * Loads saved history from the JSON array stored under "search_product_infos_v2"; a missing or
	 * blank value gives an empty list.
	 */
	private void initHistory() {
		if (SPUtils.getString("search_product_infos_v2") != null &&
				!SPUtils.getString("search_product_infos_v2").equals("")) {
			histories = SPUtils.getString("search_product_infos_v2");
			mHistories = new ArrayList<>();
			mHistories.addAll(JSON.parseArray(histories, String.class));
		} else {
			mHistories = new ArrayList<>();
		}
		mHistoryAdapter = new HistoryAdapter(R.layout.item_history_v2, mHistories);
		mRvHistory.setLayoutManager(new LinearLayoutManager(mActivity));
		mRvHistory.setAdapter(mHistoryAdapter);
		// Tapping an entry repeats that search without saving it again, and makes the empty view
		// button go back.
		mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				String info = mHistories.get(position);
				mEtSearch.setText(info);
				mEtSearch.setSelection(info.length());
				tvSearchTitle.setText(info);
				mPage = 1;
				search(false);
				visbileReturn = true;
				noDataTv.setText("返回首页");
			}
		});
		mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					// Deleting an entry rewrites the stored JSON from the remaining list.
					case R.id.iv_delete:
						mHistories.remove(position);
						mHistoryAdapter.notifyDataSetChanged();
						SPUtils.putString("search_product_infos_v2", JSON.toJSONString(mHistories));
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Fills the hot tag row with a fixed list; tapping a tag puts it in the box and searches
	 * without saving to history.
	 */
	private void initHots() {
		ftlHot.setTagCheckedMode(0);
		mHotTagAdapter = new HotTagAdapter(mActivity);
		mList = new ArrayList<>();
		mList.add("手镯");
		mList.add("观音");
		mList.add("佛公");
		mList.add("平安扣");
		mList.add("套链");
		mList.add("珠链");
		mList.add("耳坠");
		mList.add("戒指");
		ftlHot.setAdapter(mHotTagAdapter);
		mHotTagAdapter.clearAndAddAll(mList);
		ftlHot.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onItemClick(FlowTagLayout parent, View view, int position) {
				mEtSearch.setText(mList.get(position));
				mEtSearch.setSelection(mList.get(position).length());
				Logger.e("a-2");
				search(false);
			}
		});
	}

	/**
	 * Converts dp to pixels, rounding to nearest: at density 2.0, 10.3 dp gives 20.6 + 0.5,
	 * truncated to 21.
	 */
	public static int dip2px(Context context, float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f); // 四舍五入取整
	}


	/**
	 * Registers click handlers and the refresh, load-more and item listeners; runs after
	 * mProductAdapter exists.
	 */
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
		mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Logger.e("onRefresh");
				mPage = 1;
				requestDatas(false);
			}
		});
		// Load-more does nothing once loadEnd is set; otherwise it requests the next page and
		// appends it.
		mProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				Logger.e("onLoadMoreRequested-2");
				if (loadEnd) {
					return;
				}
				mPage++;
				requestDatas(true);
			}
		}, mRvProducts);
		mProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// While moving to product detail, flCantClick covers the screen to absorb taps;
				// onHiddenChanged hides it when the screen shows again.
				Product product = mProducts.get(position);
				if (product != null) {
					flCantClick.setVisibility(View.VISIBLE);
					FragController.getInstance().goToProductDetail(mActivity, ProductSearchFragTemp.this, product.getId());
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.e("test-onHiddenChanged");
		if (!hidden) {
			if (flCantClick != null) {
				flCantClick.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Closes at most one open popup, skipping the one whose number equals step (1 price, 2 time, 3
	 * filter); returns false if it closed one, true if none were open. Passing 0 or -1 considers
	 * all three.
	 */
	public boolean resetAllPop(int step) {
		vBg.setVisibility(View.GONE);
		if (mPricePop != null && step != 1 && mPricePop.isShowing()) {
			mPricePop.dismiss();
			return false;
		}
		if (mTimePop != null && step != 2 && mTimePop.isShowing()) {
			mTimePop.dismiss();
			return false;
		}
		if ((mOtherPop != null & step != 3) && mOtherPop.isShowing()) {
			mOtherPop.dismiss();
			return false;
		}
		return true;
	}

	/**
	 * Clears the search box and dismisses any popup still showing before the views are unbound.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mEtSearch != null) {
			mEtSearch.setText("");
		}
		if (mPricePop != null && mPricePop.isShowing()) {
			mPricePop.dismiss();
		}
		if (mTimePop != null && mTimePop.isShowing()) {
			mTimePop.dismiss();
		}
		if (mOtherPop != null && mOtherPop.isShowing()) {
			mOtherPop.dismiss();
		}
		unbinder.unbind();
	}


	/**
	 * ButterKnife routes the three sort buttons here.
	 */
	@OnClick({R.id.tv_sort_price, R.id.tv_sort_time, R.id.tv_sort_other})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_sort_price:
				showOrHideSortPricePop();
				break;
			case R.id.tv_sort_time:
				showOrHideSortTimePop();
				break;
			case R.id.tv_sort_other:
				showOrHideSortOtherPop();
				break;
		}
	}

	/**
	 * Closes the other popups first, then toggles this one; the closed icon depends on whether the
	 * label still shows its default text.
	 */
	private void showOrHideSortPricePop() {
		resetAllPop(1);
		if (mPricePop.isShowing()) {
			mPricePop.dismiss();
			if (tvSortPrice.getText().equals("价格排序")) {
				tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
			} else {
				tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
			}
		} else {
			mPricePop.showAsDropDown(llSortPanel);
			vBg.setVisibility(View.VISIBLE);
			tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
		}
	}

	/**
	 * Same toggle as the price popup, comparing against the time popup's default label.
	 */
	private void showOrHideSortTimePop() {
		resetAllPop(2);
		if (mTimePop.isShowing()) {
			mTimePop.dismiss();
			if (tvSortTime.getText().equals("时间排序")) {
				tvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
			} else {
				tvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
			}
		} else {
			mTimePop.showAsDropDown(llSortPanel);
			vBg.setVisibility(View.VISIBLE);
			tvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
		}
	}

	/**
	 * Same toggle, using the filter button's tag ("0" means no active filter) to pick the closed
	 * icon.
	 */
	private void showOrHideSortOtherPop() {
		resetAllPop(3);
		if (mOtherPop.isShowing()) {
			mOtherPop.dismiss();
			if (tvSortOther.getTag().equals("0")) {
				tvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down, 0);
			} else {
				tvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_down_selected, 0);
			}
		} else {
			mOtherPop.showAsDropDown(llSortPanel);
			vBg.setVisibility(View.VISIBLE);
			tvSortOther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_screening_top, 0);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fl_cant_click:
				Logger.e("cant click");
				break;
			case R.id.fl_to_top:
				mRvProducts.smoothScrollToPosition(0);
				break;
			// Closes any popup, then goes back 100 ms later.
			case R.id.iv_back:
				resetAllPop(0);
				mRvHistory.postDelayed(new Runnable() {
					@Override
					public void run() {
						back();
					}
				}, 100);
				break;
			case R.id.tv_cancel:
				com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mActivity);
				back();
				break;
			case R.id.tv_clean_history:
				SPUtils.remove("search_product_infos_v2");
				mHistories.clear();
				mHistoryAdapter.notifyDataSetChanged();
				break;
			// Tapping the result title returns to input mode and drops the current query and popup
			// choices.
			case R.id.tv_search_title:
				showSearchTopResult(false);
				mQueryMap.clear();
				if (mMap != null) {
					mMap.clear();
				}
				initPops();
				break;
			case R.id.ll_search:
				mLlSearch.setVisibility(View.GONE);
				mEtSearch.setVisibility(View.VISIBLE);
				break;
			case R.id.v_bg:
				resetAllPop(-1);
				break;
		}
	}


	/**
	 * Binds the ButterKnife views to the base layout; the unbinder is released in onDestroyView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, contentView);
		return contentView;
	}

	/**
	 * The keyboard search action saves the term to history; returning false leaves the action to
	 * default handling too.
	 */
	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				Logger.e("a-1");
				search(true);
				visbileReturn = true;
				noDataTv.setText("返回首页");
			}
			return false;
		}
	}

	private class MyClearDownListener implements CanCleanAllEditText.OnClearDownListener {
		@Override
		public void done() {
		}
	}

	/**
	 * Shows the hot tag and history area only while the box is empty.
	 */
	private class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			mLlSearchIn.setVisibility(charSequence.length() == 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

	/**
	 * Switches between the result layout and the input layout; returning to input refocuses the
	 * box after 200 ms, reopens the keyboard and closes popups.
	 */
	void showSearchTopResult(boolean isSearch) {
		llSearchTopResult.setVisibility(isSearch ? View.VISIBLE : View.GONE);
		llTopSearch.setVisibility(isSearch ? View.GONE : View.VISIBLE);
		llSearchResult.setVisibility(isSearch ? View.VISIBLE : View.GONE);
		if (!isSearch) {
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
		if (!isSearch) {
			resetAllPop(-1);
		}
	}

	/**
	 * Runs a new query from the box text, optionally saving it, and replaces all previous query
	 * keys.
	 */
	private void search(boolean saveInfo) {
		String info = mEtSearch.getText().toString().trim();
		// Text containing 镯 shows the size filter panel; any other text hides it.
		if (info.contains("镯")) {
			ll_size_panel.setVisibility(View.VISIBLE);
		} else {
			ll_size_panel.setVisibility(View.GONE);
		}
		com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mActivity);
		tvSearchTitle.setText(mEtSearch.getText().toString());
		showSearchTopResult(true);
		Logger.e("info:" + info);
		if (saveInfo) {
			// New terms go to the front; past 8 the oldest is dropped, e.g. adding a ninth entry
			// removes the last one. Blank text and text already inside the saved JSON are not
			// added.
			if (!TextUtils.isEmpty(info) && !histories.contains(info)) {
				mHistories.add(0, info);
				if (mHistories.size() > 8) {
					mHistories.remove(mHistories.size() - 1);
				}
				mHistoryAdapter.notifyDataSetChanged();
				histories = JSON.toJSONString(mHistories);
				SPUtils.putString("search_product_infos_v2", histories);
			}
		}
		mQueryMap.clear();
		if (DigitUtils.isNumeric(info)) {
			Logger.e("ids:" + info);
			mQueryMap.put("ids", info);
		} else if (DigitUtils.isLetterAndNumber(info)) {
			Logger.e("warehouse");
			mQueryMap.put("warehouse", info);
		} else {
			Logger.e("keyword");
			mQueryMap.put("keyword", info);
		}
		mPage = 1;
		requestDatas(false);
	}

	/**
	 * A fresh (non load-more) request shows the refresh spinner, hides the recommendation footer
	 * and restarts recommendation paging at 0.
	 */
	public void requestDatas(final boolean loadMore) {
		Logger.e("1111-1");
		if (!loadMore) {
			ViewHelper.getInstance().autoRefresh(mSrlRefresh);
			footView.setVisibility(View.GONE);
			mBottomPage = 0;
		}
		requestDataV2(loadMore);
	}

	/**
	 * Fetches the current page with mQueryMap and applies it to the result list.
	 */
	void requestDataV2(final boolean loadMore) {
		mQueryMap.put("page", mPage);
		RetrofitFactory
				.getService(ProductService.class)
				.getRxAll(App.getOwnApiKey(), mQueryMap)
				.compose(RxSchedulers.compose(this))//通过compose操作符做线程的转换
				.subscribe(new BaseObserver<List<Product>>() {
					@Override
					public void onHandleResponse(int code, List<Product> list) {
						Logger.e("onHandleResponse-code:" + code);
						// Fewer than 20 items, or none, marks the last page.
						if (list != null && list.size() >= 20) {
							loadEnd = false;
						} else {
							loadEnd = true;
						}
						if (!loadMore) {
							ViewHelper.getInstance().stopAutoRefresh(mSrlRefresh);
						}
						// An empty result shows the empty view with wrap-content height, leaving
						// room for the footer below it.
						if (list == null || list.size() == 0) {
							//无数据时显示空布局
							mProductAdapter.setEmptyView(emptyView);
							ViewGroup.LayoutParams layoutParams = mProductAdapter.getEmptyView().getLayoutParams();
							layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							mProductAdapter.getEmptyView().setLayoutParams(layoutParams);
						}
						loadFinishV2(code, mProductAdapter, loadMore, mProducts, list, 20);
						// After a first page with items, the list scrolls to the top and the
						// back-to-top button fades out 200 ms later.
						if (!loadMore && list != null && list.size() > 0 && flToTop != null) {
							flToTop.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mRvProducts != null) {
										mRvProducts.smoothScrollToPosition(0);
									}
									flToTop.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(200);
								}
							}, 200);
						}
						// A fresh search clears the empty flag; recommendation paging is set to
						// page 1 when the recommended list is requested here.
						if (!loadMore) {
							isNull = false;
							if (loadEnd) {
								mBottomPage = 1;
								requestRecommendDatas(false);
							}
						}
					}
				});
	}

	/**
	 * Merges a page into data: a first page clears data even on failure, a success appends
	 * newData, and the adapter is always notified. loadMoreComplete is called in every case except
	 * a load-more page under mPageSize.
	 */
	public static void loadFinishV2(int code, BaseQuickAdapter adapter, boolean loadMore, List data, List newData, int mPageSize) {
		if (!loadMore) {
			data.clear();
		}
		if (StatusUtils.isSuccess(code)) {
			if (newData != null) {
				data.addAll(newData);
			}
			if (loadMore) {
				if (newData != null && newData.size() >= mPageSize) {
					adapter.loadMoreComplete();
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				adapter.loadMoreComplete();
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.loadMoreComplete();
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Replaces or extends mProducts, appending only on a success code, then scrolls to top after a
	 * non-empty first page.
	 */
	public void loadFinishV2(int code, boolean loadMore, List<Product> list) {
		if (!loadMore) {
			mProducts.clear();
		}
		if (StatusUtils.isSuccess(code)) {
			if (list != null) {
				mProducts.addAll(list);
			}
		}
		mProductAdapter.notifyDataSetChanged();
		if (!loadMore && list != null && list.size() > 0 && flToTop != null) {
			flToTop.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mRvProducts != null) {
						mRvProducts.smoothScrollToPosition(0);
					}
					flToTop.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(200);
				}
			}, 200);
		}
	}


	/**
	 * Replaces or extends mRecommendProducts, appending only on a success code.
	 */
	public void loadFinishV3(int code, boolean loadMore, List<Product> list) {
		if (!loadMore) {
			mRecommendProducts.clear();
		}
		if (StatusUtils.isSuccess(code)) {
			if (list != null) {
				mRecommendProducts.addAll(list);
			}
		}
		mRecommendProductAdapter.notifyDataSetChanged();
	}


	/**
	 * Clears the shape and size panels and filter lists, then repeats the current box text as a
	 * new query without saving it.
	 */
	private void resetDatas() {
		ll_shape_panel.setVisibility(View.GONE);
		ll_size_panel.setVisibility(View.GONE);
		resetOtherMenuDatas();
		mQueryMap.clear();
		Logger.e("a-5");
		search(false);
	}

	/**
	 * Empties the shape grid and refills the variety, price, material, color and size lists.
	 */
	public void resetOtherMenuDatas() {
		ll_shape_panel.setVisibility(View.GONE);
		mShapes.clear();
		mMarketShapeAdapter.notifyDataSetChanged();
		initCategoryDatas();
		resetPricePopDatas();
		initWaterAndColorAndSize();
	}

	/**
	 * Uses the children of the second top-level category when there is more than one, otherwise
	 * the first; it requires at least one top-level category.
	 */
	private void initCategoryDatas() {
		mCategories.clear();
		if (mCategoriesAll.size() > 1) {
			mCategories.addAll(mCategoriesAll.get(1).getChildren());
		} else {
			mCategories.addAll(mCategoriesAll.get(0).getChildren());
		}
		mMarketCategoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads fixed positions in the spec tree: group 1 child 0 holds materials, group 1 child 1
	 * holds colors, group 0 child 2 holds sizes.
	 */
	private void initWaterAndColorAndSize() {
		mWaters.clear();
		mWaters.addAll(mAllSpecs.get(1).getChildren().get(0).getChildren());
		// Material grid height is ceil(n/3) rows of 50 dp plus 2: 9 materials give 3 rows, so 152
		// dp.
		int rows = mAllSpecs.get(1).getChildren().get(0).getChildren().size() % 3 == 0 ?
				(mAllSpecs.get(1).getChildren().get(0).getChildren().size() / 3) :
				(mAllSpecs.get(1).getChildren().get(0).getChildren().size() / 3 + 1);
		Logger.e(mAllSpecs.get(1).getChildren().get(0).getChildren().size() + "==size");
		mRvWater.getLayoutParams().height = DensityUtils.dp2px(rows * 50 + 2);
		mWaterAdapter.notifyDataSetChanged();
		mColors.clear();
		mColors.addAll(mAllSpecs.get(1).getChildren().get(1).getChildren());
		mColorAdapter.notifyDataSetChanged();
		mSizes.clear();
		// Sizes are taken only when group 0 and its children are present; the size grid uses the
		// same row formula.
		if (mAllSpecs.get(0) != null && mAllSpecs.get(0).getChildren() != null) {
			mSizes.addAll(mAllSpecs.get(0).getChildren().get(2).getChildren());
			int sizeHeight = mAllSpecs.get(0).getChildren().get(2).getChildren().size() % 3 == 0 ? (mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3) : (mAllSpecs.get(0).getChildren().get(2).getChildren().size() / 3 + 1);
			mRvSize.getLayoutParams().height = DensityUtils.dp2px(sizeHeight * 50 + 2);
		}
		mSizeAdapter.notifyDataSetChanged();
	}

}
