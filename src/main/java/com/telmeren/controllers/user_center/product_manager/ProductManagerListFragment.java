/*
 * Base list fragment for the product-management tabs. It reads the store id, agent flag and list
 * kind from arguments that the subclass factories set. Loading is two steps: load(page) asks
 * StoresProductManager for a page, and the results come back as an event named by the kind.
 * whenPage takes that event, stamps every item with the store id and agent flag, and passes the
 * page to finish. Receivers are registered in onStart and removed in onStop, so only started
 * fragments react to list or reload events. Tapping an item opens the product detail fragment for
 * that item's id.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.EventAdapter;
import com.telmeren.controllers.ProductSortAndConditionListFragment;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.L;
import com.calvono.qihuo.R;

import java.util.List;

//商品管理 基类
public abstract class ProductManagerListFragment<Adaper extends EventAdapter>
        extends ProductSortAndConditionListFragment<Adaper> {
    private boolean isAgent;
    private int storeId;
    /**
     * Selects which list StoresProductManager loads and which event carries its pages; onAttach
     * overwrites it, falling back to -1.
     */
    private int kind = 0;

    /**
     * Implemented by pages that support the header's edit-mode toggle; ProductManagerHomeFragment
     * checks for it with instanceof.
     */
    public interface EditModeListener {
        public abstract void changeModeEdit(boolean edit);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the home fragment, getArguments() is not null-checked here; a missing store id or
        // kind falls back to -1, and a missing agent flag falls back to false.
        storeId = getArguments().getInt("store_id_flag", -1);
        isAgent = getArguments().getBoolean("is_agent_flag");
        kind = getArguments().getInt("K_KIND", -1);
        L.e("onAttach");
    }


    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Runs after super.initDatasAfterViews(), and the listener is set on whatever
        // getNormalAdapter() returns at this point.
        getNormalAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are MapOptions, and the detail page is opened with the item's numeric
                // "id".
                FragmentStackManager.getInstance(getContext())
                        .startFragment(R.id.act_home,
                                ProductDetailFragment.Create(((MapOption) adapter.getItem(position)).num("id"))
                        );
            }
        });
    }

    /**
     * Receives one page of results for this fragment's kind.
     */
    private final EventReceiver whenPage = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            List<MapOption> items = o.list();
            L.e(items);
            // Every item gets the page's store id and agent flag under "store_id" and
            // "is_agent_flag".
            for (MapOption m : items) {
                m
                        .set("store_id", storeId)
                        .set("is_agent_flag", isAgent);
            }
            finish(o.list());
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions pair one-to-one with the Off calls in onStop. The kind-specific event
        // delivers pages, and the two reload events both lead to autoRefresh.
        StoresProductManager.On(StoresProductManager.GetEventByKind(kind), whenPage);
        StoresProductManager.On("EVENT_LIST_CHANGE_NEED_RELOAD", needRefresh);
        StoresProductManager.On("EVENT_MEDIA_UPLOAD_FINISH", needRefresh);
    }

    @Override
    public void onStop() {
        StoresProductManager.Off("EVENT_MEDIA_UPLOAD_FINISH", needRefresh);
        StoresProductManager.Off("EVENT_LIST_CHANGE_NEED_RELOAD", needRefresh);
        StoresProductManager.Off(StoresProductManager.GetEventByKind(kind), whenPage);

        super.onStop();
    }

    /**
     * Any list-change or media-upload event starts a fresh load through autoRefresh.
     */
    protected EventReceiver needRefresh = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption o) {
            autoRefresh();
        }
    };

    @Override
    protected SwipeRefreshLayout setSwipeRefreshLayout() {
        // Subclass layouts must contain srl_refresh and rv_list, because both views are looked up
        // by id in the content view.
        return (SwipeRefreshLayout) getContentView().findViewById(R.id.srl_refresh);
    }

    @Override
    protected RecyclerView setRecyclerView() {
        return (RecyclerView) getContentView().findViewById(R.id.rv_list);
    }

    @Override
    protected void load(int page) {
        // Returns nothing; the requested page arrives later through whenPage, with the current
        // sort field, order and selected filter options.
        StoresProductManager.GetList(isAgent, storeId, kind, page,
                getSortBy(), getOrder(), getSelectedOptions()
        );
    }


    public int getStoreId() {
        return storeId;
    }


    protected boolean isAgent() {
        return isAgent;
    }
}
