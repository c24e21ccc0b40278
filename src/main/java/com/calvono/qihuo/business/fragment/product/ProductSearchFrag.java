/*
 * Runs a product search screen: it keeps past search strings in memory and in shared preferences,
 * shows them in a swipe-to-delete list, and turns typed or chosen text into a query map that it
 * passes on. A search from the keyboard or a tap on a history row sets one of the "ids",
 * "warehouse" or "keyword" keys, resets "page" to 1, and calls goToTargetFrag. goToTargetFrag
 * picks one of three routes from the factory arguments: open HomeSimpleFragV2, return a result to
 * a store fragment, or hand the query to a market fragment or callback and go back. mHistories
 * holds entries oldest first, and the list view shows them mirrored, newest first.
 */
package com.calvono.qihuo.business.fragment.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.HistoryAdapter;
import com.calvono.qihuo.business.adapter.ProductMarketAdapter;
import com.calvono.qihuo.business.adapter.SearchViewAdapter;
import com.calvono.qihuo.business.category.HomeSimpleFragV2;
import com.calvono.qihuo.business.fragment.home.MarketFragV3;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.TimeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


public class ProductSearchFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Extra keys for the query map and the search text, used in the result intent and in the
     * callback bundle.
     */
    public static final String QUERY_MAP = "QUERY_MAP";
    public static final String SEARCH_KEYWORD = "SEARCH_KEYWORD";

    /**
     * Argument keys that the getInstance overloads write and onAttach reads.
     */
    private static final String STORE_ID_FLAG = "STORE_ID_FLAG";
    private static final String NO_NEED_RETURN_FLAG = "NO_NEED_RETURN_FLAG";

    @BindView(R.id.et_search)
    CanCleanAllEditText mEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rv_recommend)
    RecyclerView mRvRecommend;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.rv_products)
    RecyclerView mRvProducts;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.ll_search)
    ColorLinearLayout mLlSearch;
    @BindView(R.id.ll_search_in)
    LinearLayout mLlSearchIn;
    @BindView(R.id.list_view)
    SwipeMenuListView mListView;
    /**
     * When true, goToTargetFrag opens HomeSimpleFragV2 ahead of the other two routes.
     */
    private boolean noNeedReturn;
    /**
     * Zero means no store. onAttach copies only nonzero values, so a store id of 0 can't select
     * the store route.
     */
    private int mStoreId;
    private ArrayList<Product> mProducts;
    private ProductMarketAdapter mProductAdapter;
    private HashMap<String, Object> mQueryMap;
    private MarketFragV3 mMarketFrag;
    private HistoryAdapter mHistoryAdapter;
    /**
     * Entries in insertion order, oldest first. Both history adapters share this list, so changes
     * need only a notifyDataSetChanged.
     */
    private ArrayList<String> mHistories;
    /**
     * Last preference string read or written, in the form "a,b,c," with a trailing comma.
     */
    private String histories = "";
    private Integer mPage = 1;
    private SearchViewAdapter mAdapter;

    /**
     * With an empty bundle, mStoreId stays 0 and getBoolean yields false, so results take the
     * market route.
     */
    public static ProductSearchFrag getInstance() {
        ProductSearchFrag productSearchFrag = new ProductSearchFrag();

        Bundle bundle = new Bundle();
        productSearchFrag.setArguments(bundle);

        return productSearchFrag;
    }

    /**
     * Passing true makes every search open HomeSimpleFragV2 in place of returning a result.
     */
    public static ProductSearchFrag getInstance(boolean isReturns) {
        ProductSearchFrag productSearchFrag = new ProductSearchFrag();

        Bundle bundle = new Bundle();
        bundle.putBoolean(NO_NEED_RETURN_FLAG, isReturns);
        productSearchFrag.setArguments(bundle);

        return productSearchFrag;
    }


    /**
     * A nonzero storeId selects the store route, which returns a result to the target fragment.
     */
    public static ProductSearchFrag getInstance(int storeId) {
        ProductSearchFrag productSearchFrag = new ProductSearchFrag();

        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID_FLAG, storeId);
        productSearchFrag.setArguments(bundle);

        return productSearchFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        transStatusBar(mActivity, R.color.white);
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so 0 doubles as the "not given" marker.
            if (getArguments().getInt(STORE_ID_FLAG) != 0) {
                mStoreId = getArguments().getInt(STORE_ID_FLAG);
            }

            noNeedReturn = getArguments().getBoolean(NO_NEED_RETURN_FLAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
        if (null != mEtSearch) {
            // Clearing the text fires MyTextWatcher with length 0, so the search-in hint shows
            // again each time the screen resumes.
            mEtSearch.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search_products;
    }

    @Override
    protected void initDatasBeforeViews() {
        mProducts = new ArrayList<>();
        mQueryMap = new HashMap<>();

        // Stored "a,b," splits into ["a","b"] because String.split drops trailing empty strings.
        // The fixed-size Arrays.asList view is copied into an ArrayList so add and remove work.
        if (SPUtils.getString("SEARCH_PRODUCT_INFOS")==null||SPUtils.getString("SEARCH_PRODUCT_INFOS").equals("")) {
            mHistories=new ArrayList<>();
        }else {
            histories = SPUtils.getString("SEARCH_PRODUCT_INFOS");
            String[] split = histories.split(",");
            List<String> list = Arrays.asList(split);
            mHistories = new ArrayList<>(list);
        }

        // The adapter wraps mProducts itself, so clearing that list in MyClearDownListener empties
        // the grid.
        mProductAdapter = new ProductMarketAdapter(R.layout.item_market, mProducts);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        initListView();

        // Results show in a two-column vertical grid.
        mRvProducts.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        mRvProducts.setAdapter(mProductAdapter);

        setEmptyText("抱歉，没找到相关商品");
        mProductAdapter.setEmptyView(mEmptyView);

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

    }

    private void initListView() {
        // The adapter gets mHistories itself, not a copy of its entries, so removals and additions
        // show after notifyDataSetChanged.
        mAdapter = new SearchViewAdapter(mHistories);

        mListView.setAdapter(mAdapter);

        // the list shows the histories newest first, so positions are mirrored
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: for mHistories ["a","b","c"], row 0 maps to index 3-0-1=2 and yields
                // "c", the newest entry.
                String history = mHistories.get(mHistories.size() - position - 1);
                Log.d("ContentValues", "onItemClick: " + mHistories.size() + ",position:" + position);
                mSrlRefresh.setVisibility(View.VISIBLE);
                String s = mHistories.get(mHistories.size() - position - 1);
                mEtSearch.setText(s);
                mEtSearch.setSelection(s.length());
                // The checks run in the same order as in search(), and the first one that passes
                // picks the single key set for this text.
                if (DigitUtils.isNumeric(s)) {
                    mQueryMap.put("ids", s);
                } else if (DigitUtils.isLetterAndNumber(s)) {
                    mQueryMap.put("warehouse", s);
                } else {
                    mQueryMap.put("keyword", s);
                }
                // Every new query starts again from page 1.
                mPage = 1;
                mQueryMap.put("page", mPage);
                goToTargetFrag(s);
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });


        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The menu has a single red 60dp "delete" item, so the click handler below handles
                // only index 0.
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mActivity);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xED,
                        0x56, 0x50)));
                openItem.setWidth(dip2px(mActivity, 60));
                openItem.setTitle("删除");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Same mirroring as the row click: with 3 entries, row 0 removes index 2.
                        int i = mHistories.size() - position - 1;
                        Log.d("ContentValues", "onMenuItemClick: " + i);
                        mHistories.remove(i);
                        // The entries are joined with "," as search() stores them.
                        histories = TextUtils.join(",", mHistories);
                        // The trailing comma matches the format that search() appends. An empty list
                        // is stored as "", so a later search() does not start the string with ",".
                        SPUtils.putString("SEARCH_PRODUCT_INFOS", mHistories.isEmpty() ? "" : histories + ",");
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. At density 2.0, 60dp gives 120.5,
     * which becomes 120.
     */
    public static int dip2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @Override
    protected void initListeners() {
        mLlSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvCleanHistory.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new MyTextWatcher());
        mEtSearch.setOnEditorActionListener(new MyOnEditorActionListener());

        mEtSearch.setClearDownListener(new MyClearDownListener());

        // This listener reads mHistories by the raw position, without the mirroring the list view
        // uses.
        mRvHistory.addOnItemTouchListener(new MyOnItemHistoryListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mEtSearch) {
            mEtSearch.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                hintKbTwo();
                back();
                break;
            case R.id.ll_search:
                mLlSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_clean_history:
                // Removing the key leaves no stored value, which initDatasBeforeViews treats as an
                // empty history.
                SPUtils.remove("SEARCH_PRODUCT_INFOS");
                mHistories.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.fl_to_top:
                mRvProducts.scrollToPosition(0);
                break;

        }
    }

    /**
     * Hides the keyboard only when the input manager is active and some view has focus, since the
     * window token comes from the focused view.
     */
    private void hintKbTwo() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && mActivity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Once set, goToMarketFrag pushes the query straight into this fragment in place of going
     * through mFragCallBack.
     */
    public void setMarketFrag(MarketFragV3 productSearchFragReal) {
        this.mMarketFrag = productSearchFragReal;
    }

    private void search() {
        mSrlRefresh.setVisibility(View.VISIBLE);
        String info = mEtSearch.getText().toString().trim();
        Logger.e("info:" + info);
        // Empty input is kept out of the history but still runs through the query steps below.
        if (info == null || TextUtils.isEmpty(info)) {
        } else {

            mHistories.add(info);
            mAdapter.notifyDataSetChanged();

            // The new entry is appended to the stored string instead of being rebuilt from
            // mHistories. Repeated searches are kept in both the list and the string.
            histories = SPUtils.getString("SEARCH_PRODUCT_INFOS");
            histories += "" + info + ",";
            SPUtils.putString("SEARCH_PRODUCT_INFOS", histories);
        }

        if (DigitUtils.isNumeric(info)) {
            mQueryMap.put("ids", info);
        } else if (DigitUtils.isLetterAndNumber(info)) {
            mQueryMap.put("warehouse", info);
        } else {
            mQueryMap.put("keyword", info);
        }

        mPage = 1;
        mQueryMap.put("page", mPage);

        goToTargetFrag(info);

    }

    /**
     * Route priority: noNeedReturn first, then a nonzero mStoreId, then the market route.
     */
    private void goToTargetFrag(String info) {
        if (noNeedReturn) {
            ToastUtils.toastCenter("test");
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, this, HomeSimpleFragV2.getInstance(info));
        } else if (mStoreId != 0) {
            goToStoreHomeFrag(info);
        } else {
            goToMarketFrag(info);
        }
    }


    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The search-in layout shows only while the field is empty.
            mLlSearchIn.setVisibility(charSequence.length() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action starts a search. Returning false leaves the event
            // unconsumed, so default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                KeyboardUtils.hideSoftInput(mActivity);

            }

            return false;
        }
    }

    private class MyOnItemHistoryListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            mSrlRefresh.setVisibility(View.VISIBLE);
            // Unlike the list-view handler, this one always uses the "keyword" key, whatever the
            // text looks like.
            String s = mHistories.get(position);
            mEtSearch.setText(s);
            mEtSearch.setSelection(s.length());
            mQueryMap.put("keyword", s);
            mPage = 1;
            mQueryMap.put("page", mPage);

            goToTargetFrag(s);

            KeyboardUtils.hideSoftInput(mActivity);
        }
    }

    private class MyClearDownListener implements CanCleanAllEditText.OnClearDownListener {

        @Override
        public void done() {
            // Clearing the field hides the refresh area and empties the product grid that shares
            // mProducts.
            mSrlRefresh.setVisibility(View.GONE);
            mProducts.clear();
            mProductAdapter.notifyDataSetChanged();
        }
    }

    private void goToMarketFrag( String keyword) {
        // With mMarketFrag set it gets both the map and the keyword. Otherwise the callback gets
        // only the keyword, under requestCode. Either way the screen goes back afterwards.
        if (mMarketFrag != null) {
            mMarketFrag.setQueryMapAndKeyWord(mQueryMap, keyword);
        } else {

            if (mFragCallBack != null) {
                Bundle b = new Bundle();
                b.putString(SEARCH_KEYWORD, keyword);
                mFragCallBack.callBack(requestCode, b);
            }
        }

        back();
    }

    /**
     * Needs at least one element, because array[0] is read first. Example: [3,7,2] starts at 3 and
     * ends at 7.
     */
    private int findMax(int[] array) {
        int max = array[0];

        for (int item : array) {
            if (item > max) {
                max = item;
            }
        }
        return max;
    }

    /**
     * Needs a target fragment set on this fragment, because its onActivityResult is called
     * directly.
     */
    private void goToStoreHomeFrag(String keyword) {
        Intent intent = new Intent();
        // The map is put into the intent as a Serializable HashMap. The target fragment gets it
        // through onActivityResult with its request code and result code 2, and then this screen is
        // popped.
        intent.putExtra(QUERY_MAP, mQueryMap);
        intent.putExtra(SEARCH_KEYWORD, keyword);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
        getFragmentManager().popBackStack();
    }
}
