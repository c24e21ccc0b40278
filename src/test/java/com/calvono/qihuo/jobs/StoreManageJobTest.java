/*
 * Drives store flows end to end under Robolectric, using the screen helpers that StoreJobTest
 * exposes statically: one test opens, ships and tracks an order as the store owner, and the other
 * chats and searches on a store page as a buyer. The shipping test changes the shared order record
 * that the app reads, then writes its earlier fields back in a finally block so later tests still
 * find the order unshipped. Each step waits for its screen to load before touching it.
 */
package com.calvono.qihuo.jobs;

import static com.calvono.qihuo.jobs.StoreJobTest.back;
import static com.calvono.qihuo.jobs.StoreJobTest.itemOf;
import static com.calvono.qihuo.jobs.StoreJobTest.openMe;
import static com.calvono.qihuo.jobs.StoreJobTest.openStoreOrders;
import static com.calvono.qihuo.jobs.StoreJobTest.record;
import static com.calvono.qihuo.jobs.StoreJobTest.tap;
import static com.calvono.qihuo.jobs.StoreJobTest.touch;
import static com.calvono.qihuo.jobs.StoreJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvono.qihuo.App;
import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.helper.FragHelper;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.telmeren.controllers.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The sub-parts of the shelf, order-shipping and store-page jobs that StoreJobTest leaves out. */
public class StoreManageJobTest extends AppTestCase {

    /** The store-owning agent opens a paid order's detail (with its subtotal) from 订单管理, ships it, and follows it on the logistics screen. */
    @Test
    public void orderDetailAndLogistics() throws Exception {
        final HomeActivity home = openStoreOrders();
        waitFor("the paid order", () -> withText(home, "和田籽料手串") != null);
        // The detail link is found inside the row that holds the product name, so the right order
        // is opened even when the list has several orders.
        touch(itemOf(withText(home, "和田籽料手串")).findViewById(R.id.tv_order_detail));
        waitFor("the order detail", () -> withText(home, "T1765000100000") != null);
        assertNotNull(withText(home, "广东省广州市天河区体育西路100号"));
        assertNotNull(withText(home, "顺丰快递"));
        // The subtotal is checked as exact text, currency sign included, so any change in price
        // formatting fails this line.
        assertEquals("￥4800", ((TextView) home.findViewById(R.id.tv_product_price)).getText().toString());
        back(home);
        // The waits and the finally block below both read this same map, which the app's shipping
        // action updates.
        Map<String, Object> order = record("orders", 4);
        try {
            touch(itemOf(withText(home, "和田籽料手串")).findViewById(R.id.tv_view_ship));
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog.findViewById(R.id.et_tracking_number), "SF20261213");
            // button1 is the dialog's positive button, which submits the typed tracking number.
            dialog.findViewById(android.R.id.button1).performClick();
            waitFor("the shipped order", () -> "SHIPPED".equals(order.get("state")));
            tap(withText(home, "待收货"));
            ViewPager pager = home.findViewById(R.id.vp_order);
            // Rows are searched only inside the current pager page's view, so a match on another
            // tab can't satisfy the wait.
            final View shipped = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            waitFor("the shipped row", () -> StoreJobTest.withText(shipped, "和田籽料手串") != null);
            touch(itemOf(StoreJobTest.withText(shipped, "和田籽料手串")).findViewById(R.id.tv_view_logistics));
            // The tracking step is expected to quote the exact number typed into the dialog above.
            waitFor("the tracking step", () -> withText(home, "商家已发货，运单号 SF20261213") != null);
            assertNotNull(withText(home, "进度跟踪"));
        } finally {
            // Restores the fields shipping changed and removes the two it added, even when an
            // assertion fails.
            order.put("state", "SHIPPING");
            order.put("state_name", "待发货");
            order.remove("tracking_no");
            order.remove("shipped_at");
        }
    }

    /** On a store page the buyer opens a chat with the owner and searches the store's products. */
    @Test
    public void storePageChatAndSearch() throws Exception {
        final HomeActivity home = openMe("buyer", "buyer123");
        // The first argument is true only when the logged-in user's own store is store 2, which
        // the buyer's isn't.
        StoreDetailHomeFrag page = StoreDetailHomeFrag.getInstance(App.getUserStoreId() == 2, 2, 6);
        FragHelper.getInstance().switchFragHasBack(home, R.id.act_home, page);
        settle(300);
        final View store = page.getView();
        waitFor("the store's products", () -> StoreJobTest.withText(store, "满绿珠链") != null && StoreJobTest.withText(store, "糯种佛公吊坠") != null);

        store.findViewById(R.id.fl_private_chat).performClick();
        // Robolectric records started activities instead of launching them, so the chat is checked
        // through its intent's target class.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());

        tap(store.findViewById(R.id.tv_search));
        waitFor("the search screen", () -> home.findViewById(R.id.et_search) != null);
        settle(500);
        EditText search = home.findViewById(R.id.et_search);
        search.setText("满绿");
        // Calling onEditorAction stands in for pressing the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results must keep the matching product and drop the other one, which shows the list
        // was filtered.
        waitFor("the store's results", () -> StoreJobTest.withText(store, "满绿珠链") != null && StoreJobTest.withText(store, "糯种佛公吊坠") == null);
    }

}
