/*
 * Hosts a tabbed pager of six order lists, each a UserOrdersFrag built for one status string.
 * Create turns a status string into a tab index through the Flags list, and getInstance stores
 * that index in the arguments. onAttach copies the index into mCurrentFragFlag, and initViewPager
 * opens that tab. initDatasBeforeViews fills mFrags and mTitles, which initDatasAfterViews then
 * hands to the pager adapter, so it must run first. Selecting any page calls refresh on that
 * page's list.
 */
package com.calvono.qihuo.business.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.other.CommonFragPagerStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserOrderManageFrag extends BaseFragment {
    /**
     * 查看全部订单
     */
    public static final int ALL_FLAG = 0;
    /**
     * 查看未付款订单
     */
    public static final int WAITING_PAY_FLAG = 1;
    /**
     * 查看待发货订单
     */
    public static final int WAITING_DELIVERY_FLAG = 2;
    /**
     * 查看待收货订单
     */
    public static final int WAITING_RECEIPT_FLAG = 3;
    /**
     * 查看待评价订单
     */
    public static final int WAITING_EVALUATE_FLAG = 4;
    /**
     * 查看售后订单订单
     */
    public static final int AFTER_SALE_FLAG = 5;

    /**
     * Arguments key under which getInstance stores the starting tab index and onAttach reads it
     * back.
     */
    private static final String CURRENT_FRAG_FLAG = "CURRENT_FRAG_FLAG";

    /**
     * Page order here is the tab order, and it matches the positions of the strings in Flags.
     */
    private ArrayList<Fragment> mFrags;
    public UserOrdersFrag userOrdersFrag;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tl_nav)
    TabLayout mTlNav;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;
    private CommonFragPagerStatusAdapter mFragOrderAdapter;
    public UserOrdersFrag orderWaitingPayFrag;
    public UserOrdersFrag orderWaitingDeliveryFrag;
    public UserOrdersFrag orderWaitingReceiptFrag;
    public UserOrdersFrag orderWaitingEvaluateFrag;
    public UserOrdersFrag orderCancelFrag;
    private String[] mTitles;

    /**
     * Zero, the first page, is the default when the arguments hold ALL_FLAG.
     */
    private int mCurrentFragFlag = 0;

    /**
     * A string's position in this list is the tab index used for it, e.g. "SHIPPED" sits at index
     * 3, the page built from orderWaitingReceiptFrag.
     */
    private static final List<String> Flags = new ArrayList<>();

    static {
        Flags.add("STATE_ALL");
        Flags.add("PENDING");
        Flags.add("SHIPPING");
        Flags.add("SHIPPED");
        Flags.add("FINISHED");
        Flags.add("CANCELLED");
        //所有订单：没有
        //待付款：PENDING
        //待发货：SHIPPING
        //待收货：SHIPPED
        //待评价：FINISHED
        //已取消：CANCELLED
        //待退货：RETURNING RETURNED
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null here, so the fragment has to be created through
        // getInstance or Create. Because the default is already 0, the result would be the same
        // without the check.
        if (getArguments().getInt(CURRENT_FRAG_FLAG) != ALL_FLAG) {
            mCurrentFragFlag = getArguments().getInt(CURRENT_FRAG_FLAG);
        }
    }

    /**
     * Flags.indexOf returns -1 for a string not in the list, such as "RETURNING", and that -1 is
     * stored as the starting index as is.
     */
    public static UserOrderManageFrag Create(String flag) {
        return getInstance(Flags.indexOf(flag));
    }

    /**
     * Puts the index in a Bundle instead of a field so the value is stored with the fragment's
     * arguments.
     */
    public static UserOrderManageFrag getInstance(int flag) {
        UserOrderManageFrag userOrderManageFrag = new UserOrderManageFrag();
        Bundle args = new Bundle();
        args.putInt(CURRENT_FRAG_FLAG, flag);
        userOrderManageFrag.setArguments(args);
        return userOrderManageFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_order_manage;
    }

    @Override
    protected void initDatasBeforeViews() {
        mFrags = new ArrayList<>();
        // These titles go to the adapter together with mFrags, so the array is expected to line up
        // with the six pages added below.
        mTitles = mActivity.getResources().getStringArray(R.array.order_titles);

        // The page built with a null status is the one placed at index 0, ALL_FLAG.
        userOrdersFrag = UserOrdersFrag.getInstance(null);
        orderWaitingPayFrag = UserOrdersFrag.getInstance("PENDING");
        orderWaitingDeliveryFrag = UserOrdersFrag.getInstance("SHIPPING");
        orderWaitingReceiptFrag = UserOrdersFrag.getInstance("SHIPPED");
        orderWaitingEvaluateFrag = UserOrdersFrag.getInstance("FINISHED");
        UserOrdersFrag.getInstance("RETURNING");
        UserOrdersFrag.getInstance("RETURNED");
        orderCancelFrag = UserOrdersFrag.getInstance("CANCELLED");
        // The order of these adds fixes each page's tab position, from 0 for all orders to 5 for
        // the cancelled list.
        mFrags.add(userOrdersFrag);
        mFrags.add(orderWaitingPayFrag);
        mFrags.add(orderWaitingDeliveryFrag);
        mFrags.add(orderWaitingReceiptFrag);
        mFrags.add(orderWaitingEvaluateFrag);
        mFrags.add(orderCancelFrag);
    }

    @Override
    protected void initDatasAfterViews() {
        initTabLayout(mTitles, mTlNav);
        mTvTitle.setText("我的订单");
        // Run after the tab setup, because initViewPager links mTlNav to the pager once the
        // adapter is in place.
        initViewPager();
    }

    @Override
    protected void initListeners() {
        mVpOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every element of mFrags is a UserOrdersFrag, so the cast holds, and the list for the
            // selected page is refreshed each time it becomes current.
            @Override
            public void onPageSelected(int position) {
                ((UserOrdersFrag) mFrags.get(position)).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {
        mFragOrderAdapter = new CommonFragPagerStatusAdapter(mActivity, mFrags, mTitles);
        mVpOrder.setAdapter(mFragOrderAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the adapter must be
        // set before this call.
        mTlNav.setupWithViewPager(mVpOrder);
        // The starting page is chosen only after the adapter exists, e.g. a flag of 2 opens the
        // SHIPPING list.
        mVpOrder.setCurrentItem(mCurrentFragFlag);
    }
}
