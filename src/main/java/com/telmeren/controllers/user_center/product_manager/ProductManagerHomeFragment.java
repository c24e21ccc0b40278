/*
 * Shows one product-management screen with four tabs, whose titles are 全部, 已上架, 已下架 and 已借出. Each
 * tab is a list fragment built from the same agent flag and store id, which this fragment reads
 * from its own arguments. A CustomViewPager holds the tabs and an XTabLayout shows them. The
 * header's "管理" action toggles edit mode. Edit mode hides the tab bar, locks paging and passes the
 * new state to the current page, but only if that page implements EditModeListener. While edit
 * mode is on, a back press turns it off instead of leaving the screen.
 */
package com.telmeren.controllers.user_center.product_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.utils.L;
import com.telmeren.views.common.FragmentHeader;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;
import com.calvono.qihuo.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * 商品管理
 */
public class ProductManagerHomeFragment extends BaseFragment {
    /**
     * Tab titles are matched to pages by index, so their order must follow the order in which
     * initDatasAfterViews adds fragments to mfrags.
     */
    private static final String[] titles = new String[]{"全部", "已上架", "已下架", "已借出"};

    @BindView(R.id.vp_product_manager)
    public CustomViewPager vpProductManager;
    @BindView(R.id.xtb)
    XTabLayout xtb;
    @BindView(R.id.fragment_header)
    FragmentHeader fragmentHeader;


    ArrayList<Fragment> mfrags;
    CommonFragPagerStatusAdapter mAdapter;
    ProductManagerQuanBuFragment quanBu;
    ProductManagerYiShangJiaFragment yiShangJia;
    ProductManagerYiXiaJiaFragment yiXiaJia;
    ProductManagerYiJieChuFragment yiJieChu;
    private boolean isAgent;
    private int storeId;

    /**
     * Stores the flag and id under "is_agent_flag" and "store_id_flag"; onAttach reads them back
     * under the same keys.
     */
    public static ProductManagerHomeFragment By(boolean isAgent, int storeId) {
        ProductManagerHomeFragment f = new ProductManagerHomeFragment();
        Bundle b = new Bundle();
        b.putBoolean("is_agent_flag", isAgent);
        b.putInt("store_id_flag", storeId);
        f.setArguments(b);
        return f;
    }

    /**
     * Edit-mode state; the header click listener and onBack both read and flip it.
     */
    private boolean guanLi = false;
    private final View.OnClickListener guanliClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turning edit mode on hides the tabs and disables swiping, so the user stays on the
            // page whose list is being edited; a second click reverses both.
            guanLi = !guanLi;
            xtb.setVisibility(guanLi ? View.GONE : View.VISIBLE);
            vpProductManager.setIfCanScroll(!guanLi);
            // Only pages implementing EditModeListener are told about the change; among the four
            // pages here, only ProductManagerYiShangJiaFragment implements it.
            if (mfrags.get(vpProductManager.getCurrentItem()) instanceof ProductManagerListFragment.EditModeListener) {
                ((ProductManagerListFragment.EditModeListener) mfrags.get(vpProductManager.getCurrentItem())).changeModeEdit(guanLi);
            }
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The "管理" action is shown only on pages that can enter edit mode; for example,
            // position 0 (QuanBu) gets an empty label and position 1 (YiShangJia) gets "管理".
            fragmentHeader.right(mfrags.get(position) instanceof ProductManagerListFragment.EditModeListener ? "管理" : "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, isAgent stays false and storeId stays 0, and the child pages are
        // built with those values.
        if (getArguments() != null) {
            isAgent = getArguments().getBoolean("is_agent_flag");
            storeId = getArguments().getInt("store_id_flag");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_product_manager_home_fragment;
    }


    @Override
    protected void initDatasAfterViews() {
        // The order of these adds fixes each page's tab index: 0 全部, 1 已上架, 2 已下架, 3 已借出.
        mfrags = new ArrayList<>();
        mfrags.add(quanBu = ProductManagerQuanBuFragment.By(isAgent, storeId));
        mfrags.add(yiShangJia = ProductManagerYiShangJiaFragment.By(isAgent, storeId));
        mfrags.add(yiXiaJia = ProductManagerYiXiaJiaFragment.By(isAgent, storeId));
        mfrags.add(yiJieChu = ProductManagerYiJieChuFragment.By(isAgent, storeId));

        initVp();

        // onPageSelected is not called for the first page, so the header label for page 0 is set
        // here; the click listener is attached only at this point.
        fragmentHeader
                .title("商品管理")
                .right(mfrags.get(0) instanceof ProductManagerListFragment.EditModeListener ? "管理" : "", guanliClick);
    }


    private void initVp() {
        mAdapter = new CommonFragPagerStatusAdapter(this, mfrags, titles);
        vpProductManager.setAdapter(mAdapter);
        // With four pages, a limit of 3 keeps every page alive while any one is shown, so no page
        // is rebuilt when the user switches tabs.
        vpProductManager.setOffscreenPageLimit(3);
        xtb.setupWithViewPager(vpProductManager);
        vpProductManager.setIfCanScroll(true);
        vpProductManager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public boolean onBack() {
        L.e(guanLi);
        // The click handler is reused with a null view because it never reads its argument; false
        // is returned instead of the base result.
        if (guanLi) {
            guanliClick.onClick(null);
            return false;
        }
        return super.onBack();
    }


}
