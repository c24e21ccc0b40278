/*
 * Drives the app's buying screens under Robolectric against the test server and checks both what
 * the screens show and what the server's records hold. Each test seeds products, orders or
 * addresses through the server's own HTTP endpoints, logs the buyer in, starts HomeActivity and
 * acts on the top visible fragment by clicks, typed text and synthetic touches, waiting on
 * conditions between steps. Records are read back as live maps from the server's collections, so a
 * map fetched once keeps showing later changes. The After step waits for pending answers, destroys
 * every started activity, removes what the test made and writes back the buyer balances noted in
 * the Before step.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.PayWayByProductFrag;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.model.api.LoginApi;
import com.google.gson.JsonParser;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Confirm an order, pay it, the buyer's orders and addresses. */
@SuppressWarnings("unchecked")
public class OrderJobTest extends AppTestCase {

    /**
     * Every controller start() built, so the After step can pause, stop and destroy each one in
     * turn.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();
    /** The products this test made: they, their orders and the buyer's balances are put back after it, for the other tests. */
    private static final List<Long> made = new ArrayList<>();
    /**
     * Buyer wallet amount and credit points as read before the test; a checkout that spends coins
     * or points changes them, and closeAndPutBack writes these values back.
     */
    private Object coins, points;

    /**
     * Runs before each test so the balances noted are the ones this test starts from.
     */
    @Before
    public void noteBalances() {
        // Record 1 of users is the buyer that start() logs in; its nested wallet and
        // credit_account maps hold the balances.
        Map<String, Object> buyer = record("users", 1);
        coins = ((Map<String, Object>) buyer.get("wallet")).get("amount");
        points = ((Map<String, Object>) buyer.get("credit_account")).get("points");
    }

    /**
     * Cleanup order matters: answers first, then screens, then login data, then server records,
     * then balances.
     */
    @After
    public void closeAndPutBack() throws Exception {
        takeTheAnswersAskedFor(); // before the checkout's screen goes: the order's answer may still be on its way
        // Each controller walks the normal lifecycle down so no screen keeps running into the next
        // test.
        for (ActivityController<HomeActivity> controller : started) controller.pause().stop().destroy();
        User.clearLoginDatas();
        // The order is found by product before the product is deleted, since orderOf matches the
        // order's items against the product id.
        for (Long pid : made) {
            server.collection("orders").remove(orderOf(pid));
            call("DELETE", "stores/1/products/" + pid, "key-store", null);
        }
        // The list is static, so clearing it keeps the next test from deleting ids that are
        // already gone.
        made.clear();
        // Puts the noted values back into the live nested maps; the server reads those maps
        // directly, so no request is needed.
        Map<String, Object> buyer = record("users", 1);
        ((Map<String, Object>) buyer.get("wallet")).put("amount", coins);
        ((Map<String, Object>) buyer.get("credit_account")).put("points", points);
    }

    // ------------------------------------------------------------------ set-up through the stand-in's own endpoints

    private static String call(String method, String path, String key, FormBody form) throws Exception {
        // The X-API-KEY header picks the role the server acts for: key-store for the seller's
        // endpoints, key-buyer for the buyer's.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).header("X-API-KEY", key);
        // A null form gives a request with no body, which is how the DELETE calls here are sent.
        request.method(method, form);
        // Runs the call synchronously and returns the raw response text, which id() parses when
        // the call creates something.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    /**
     * Reads the numeric id field from a JSON object answer; any other answer shape throws, which
     * fails the test right there.
     */
    private static long id(String json) {
        return new JsonParser().parse(json).getAsJsonObject().get("id").getAsLong();
    }

    /** A product of the seed's store 1 (揭阳, 广东; shipping 10 in 广东, 20 elsewhere), made for one test. */
    private static long newProduct(String title, int price) throws Exception {
        // The product is created through the seller's endpoint with the given title and price, and
        // its new id is read from the answer.
        long pid = id(call("POST", "stores/1/products", "key-store", new FormBody.Builder().add("title", title)
                .add("price", String.valueOf(price)).add("region_id", "5").add("category_id", "4").build()));
        // Recorded so the After step deletes the product and any order holding it.
        made.add(pid);
        return pid;
    }

    /** The buyer's order of a product, placed directly on the stand-in (for the jobs that start from an order). */
    private static long newOrder(long productId, int coins) throws Exception {
        // Creates the order as the buyer with a single product in the array-style product_id[]
        // field, fixed shipping, address and payment choices and no deposit; coins is how many
        // coins the order spends.
        return id(call("POST", "v3/users/1/orders", "key-buyer", new FormBody.Builder().add("product_id[]", String.valueOf(productId))
                .add("shipping_id", "1").add("address_id", "1").add("payment_id", "1").add("use_deposit", "false")
                .add("dorrefen_coins", String.valueOf(coins)).build()));
    }

    /** A copy of the stand-in's live records (its server thread may be adding one). */
    private static List<Map<String, Object>> records(String collection) {
        // Copying a collection that another thread is changing can throw
        // ConcurrentModificationException; the loop retries until one copy finishes. The list is
        // new, but the maps in it are the server's own.
        while (true) {
            try {
                return new ArrayList<>(server.collection(collection));
            } catch (java.util.ConcurrentModificationException busy) {
                // Gives the server thread a chance to finish its change before the next attempt.
                Thread.yield();
            }
        }
    }

    /**
     * Linear search by id; the id is compared through Number so Integer and Long ids both match.
     * Returns null once a record is gone, which the delete tests wait for.
     */
    private static Map<String, Object> record(String collection, long id) {
        for (Map<String, Object> r : records(collection)) {
            if (((Number) r.get("id")).longValue() == id) return r;
        }
        return null;
    }

    /**
     * Finds the first order whose items text holds product_id=<id> followed by a comma. The comma
     * keeps product 12 from matching an item of product 123, and it relies on product_id not being
     * the last entry printed for an item.
     */
    private static Map<String, Object> orderOf(long productId) {
        for (Map<String, Object> o : records("orders")) {
            if (o.get("items").toString().contains("product_id=" + productId + ",")) return o;
        }
        return null;
    }

    /**
     * First address whose consignee equals the given name exactly, or null.
     */
    private static Map<String, Object> address(String consignee) {
        for (Map<String, Object> a : records("addresses")) {
            if (consignee.equals(a.get("consignee"))) return a;
        }
        return null;
    }

    /**
     * Server numbers may be Integer, Long or Double; widening to double lets assertEquals compare
     * them with a tolerance.
     */
    private static double num(Object value) {
        return ((Number) value).doubleValue();
    }

    // ------------------------------------------------------------------ driving the screens

    private HomeActivity start(Intent intent) throws Exception {
        // Logs in over the app's own Retrofit service and blocks for the answer, so the login data
        // exists before the activity is built.
        Login login = RetrofitFactory.getService(LoginApi.class).v2Login("13800000001", "buyer123").blockingFirst().body();
        // Stores the login so HomeActivity starts as a logged-in user; the After step clears it
        // again.
        User.initLoginDatas(login);
        // setup() takes the activity through create, start and resume; its controller is kept for
        // teardown.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        started.add(controller);
        HomeActivity home = controller.get();
        // Gives the first screen's requests and layout time to finish before the caller looks at
        // views.
        settle(200);
        return home;
    }

    private HomeActivity startMe() throws Exception {
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Opens the me tab, where the order list and address entries are reached by text.
        home.findViewById(R.id.tv_tab_me).performClick();
        settle(300);
        return home;
    }

    /** The buyer taps a product card (as in a chat), then the detail's 购买; the checkout has loaded its fee. */
    private HomeActivity checkout(long productId) throws Exception {
        // The product id is sent as an int extra, so the long id is narrowed; HomeActivity opens
        // that product's detail.
        final HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.PRODUCT_ID_FLAG, (int) productId));
        // The buy button may not exist yet, so the wait checks for null before isShown.
        waitFor("the detail's buy button", () -> view(home, R.id.tv_book) != null && view(home, R.id.tv_book).isShown());
        view(home, R.id.tv_book).performClick();
        // text() returns an empty string until the fee view is shown, so the wait ends only when a
        // fee beginning with ￥ has loaded.
        waitFor("the shipping fee", () -> text(home, R.id.tv_ship_fee).startsWith("￥"));
        return home;
    }

    /**
     * Walks the fragment list from its end and returns the last visible fragment, taken as the
     * screen on top; null when none is visible yet.
     */
    private static Fragment top(HomeActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }

    /** The view with this id on the screen on top. */
    private static View view(HomeActivity home, int id) {
        Fragment top = top(home);
        // A null top fragment gives a null view, so waits that check view() for null keep polling
        // instead of throwing.
        return top == null ? null : top.getView().findViewById(id);
    }

    /**
     * Returns an empty string when the view is missing, is not a TextView or is hidden, so callers
     * can compare text without null checks.
     */
    private static String text(HomeActivity home, int id) {
        View view = view(home, id);
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /**
     * The id must belong to an EditText on the top screen; the short settle lets the app react to
     * the new text, such as recomputing the total.
     */
    private static void type(HomeActivity home, int id, String value) throws Exception {
        ((EditText) view(home, id)).setText(value);
        settle(100);
    }

    /**
     * Waits until a view shows the text, clicks it and settles long enough for a screen change or
     * a request.
     */
    private static void tap(HomeActivity home, String text) throws Exception {
        waitFor(text, () -> withText(home, text) != null);
        click(home, text);
        settle(400);
    }

    /** Taps the child view of the list row that shows rowText, as a finger does (the order list reads touches). */
    private static void tapInRow(HomeActivity home, String rowText, int childId) throws Exception {
        waitFor("a row with " + rowText, () -> withText(home, rowText) != null);
        // Climbs from the child to the row, the view whose parent is the RecyclerView; the text
        // must sit inside a list row.
        View child = inRow(home, rowText, childId);
        View row = child;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        // A hidden child would get the touch at a point where it is not drawn, so the test fails
        // early with the child's id.
        assertTrue("shown in the row: " + childId, child.isShown());
        int[] at = new int[2], origin = new int[2];
        child.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Converts the child's centre into the list's coordinates: a child at window (100, 300)
        // sized 200×40 in a list at (0, 200) gives x = 100 − 0 + 100 = 200 and y = 300 − 200 + 20
        // = 120.
        float x = at[0] - origin[0] + child.getWidth() / 2f, y = at[1] - origin[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the list sees a tap and
        // not a long press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(400);
    }

    /** The child view of the list row that shows rowText. */
    private static View inRow(HomeActivity home, String rowText, int childId) {
        // The row is found from the view showing rowText, so that text must be unique on the
        // screen and inside a RecyclerView row.
        View row = withText(home, rowText);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(childId);
    }

    /** Which of the row's actions are shown, as 1 and 0 in the given order. */
    private static String shown(HomeActivity home, String rowText, int... ids) {
        // Builds one character for each id, in the order given: for ids pay and cancel on a row
        // where only pay is shown, the result is "10".
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(inRow(home, rowText, id).isShown() ? '1' : '0');
        return out.toString();
    }

    /** Draws the window for a while, as the device's frames do: the drawer slides only while it is drawn. */
    private static void frames(HomeActivity home) throws Exception {
        // A 720×1280 offscreen bitmap stands in for the screen; each draw pass moves the sliding
        // drawer on.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        // Twenty rounds of a 30 ms settle and a draw give the drawer about 600 ms to open or
        // close.
        for (int i = 0; i < 20; i++) {
            settle(30);
            home.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
        }
    }

    /**
     * Checks toasts made with plain text first, then toasts with their own view, whose text is
     * searched in that view.
     */
    private static boolean toasted(String message) {
        if (ShadowToast.showedToast(message)) return true;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && shows(toast.getView(), message)) return true;
        }
        return false;
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the message exactly.
     */
    private static boolean shows(View view, String message) {
        if (view instanceof TextView && message.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), message)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ jobs

    /** Ordering (and paying right after): the detail's 购买 leads to the checkout; confirming orders and starts Alipay, which answers cancelled. */
    @Test
    public void confirmOrderCreatesTheOrderAndAlipayLeavesItUnpaid() throws Exception {
        // Price 3600 plus the in-province fee of 10 gives the 3610.00 total shown and stored.
        final long pid = newProduct("下单测试手镯", 3600);
        HomeActivity home = checkout(pid);
        assertEquals("王明", text(home, R.id.tv_user_name));
        assertEquals("￥ 10.0", text(home, R.id.tv_ship_fee));
        assertEquals("3610.00元", text(home, R.id.tv_price));

        // Confirming creates the order on the server; the wait polls until it appears.
        view(home, R.id.bt_confirm).performClick();
        waitFor("the order", () -> orderOf(pid) != null);
        Map<String, Object> order = orderOf(pid);
        assertEquals(3610.0, num(order.get("total")), 0.001);
        assertEquals(3610.0, num(order.get("pay_amount")), 0.001);
        assertEquals(1L, order.get("payment_id"));
        assertEquals("王明", ((Map<?, ?>) order.get("shipment")).get("consignee"));
        // The order's success toast comes before the payment starts, and the payment's failure
        // toast follows it.
        waitFor("the order's answer", () -> toasted("下单成功，正在启动支付中..."));
        waitFor("Alipay's answer", () -> toasted("支付失败"));
        // After the failed payment the order stays PENDING. The map is the live record, so this
        // read is current.
        assertEquals("PENDING", order.get("state"));
        boolean payRequested = false;
        // A payment request must name this order's id, which shows that the payment step reached
        // the server.
        for (Map<String, Object> r : records("pay-requests")) payRequested |= order.get("id").equals(r.get("order_id"));
        assertTrue(payRequested);
        // After payment the app leaves the checkout for the order list.
        waitFor("my orders", () -> withText(home, "我的订单") != null);
    }

    /** Paying from the order list: each pay way; the stand-ins answer cancelled or not installed and the order stays unpaid. */
    @Test
    public void payFromTheOrderListThroughEachWay() throws Exception {
        // An order with no coins stays unpaid, so its row offers the pay action.
        final long oid = newOrder(newProduct("支付测试挂件", 2000), 0);
        HomeActivity home = startMe();
        tap(home, "我的订单");

        tapInRow(home, "支付测试挂件", R.id.tv_go_to_pay);
        // The pay action opens the pay-way screen on top.
        assertTrue(top(home) instanceof PayWayByProductFrag);
        tap(home, "微信支付");
        assertTrue(toasted("请先安装微信"));
        tap(home, "支付宝");
        waitFor("Alipay's answer", () -> toasted("支付失败"));
        // Neither of the first two pay ways changes the order's payment_id from the 1 set when it
        // was made.
        assertEquals(1L, record("orders", oid).get("payment_id"));

        // The pay screen is left after the first two attempts, so the pay action is tapped again
        // before the UnionPay way is tried.
        tapInRow(home, "支付测试挂件", R.id.tv_go_to_pay);
        tap(home, "银联APP支付");
        // The UnionPay way starts an activity for a result; the test reads that intent and does
        // not run it.
        waitFor("the UnionPay screen", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.unionpay.UPPayResultActivity", pay.getComponent().getClassName());
        // The transaction number sent to UnionPay ends with the order id, which ties the payment
        // to this order.
        assertTrue(pay.getStringExtra("tn").endsWith(String.valueOf(oid)));
        // Choosing UnionPay switches the order's payment_id to 4 on the server, but the state
        // stays PENDING.
        assertEquals(4L, record("orders", oid).get("payment_id"));
        assertEquals("PENDING", record("orders", oid).get("state"));
    }

    /** Paying right after ordering with UnionPay: the cancelled answer comes back to the checkout, which says so. */
    @Test
    public void unionPayAfterOrderingReportsTheCancel() throws Exception {
        final long pid = newProduct("银联测试吊坠", 1200);
        HomeActivity home = checkout(pid);
        // The pay ways load after the fee, so the wait ensures the UnionPay option exists before
        // it is clicked.
        waitFor("the pay ways", () -> withText(home, "银联APP支付") != null);
        withText(home, "银联APP支付").performClick();
        view(home, R.id.bt_confirm).performClick();
        waitFor("the UnionPay screen", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        // Sends result code 0 with the data from UPPayAssistEx.resultData() back to the activity
        // as UnionPay's answer; the checkout reads it as a cancel.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 0, UPPayAssistEx.resultData());
        assertTrue(toasted("你已取消了本次订单的支付！"));
        // The cancelled payment leaves the order PENDING with payment_id 4.
        assertEquals("PENDING", orderOf(pid).get("state"));
        assertEquals(4L, orderOf(pid).get("payment_id"));
    }

    /** My orders, the detail, cancel and delete an unpaid one, confirm receipt of a shipped one. */
    @Test
    public void myOrdersCancelDeleteAndConfirmReceipt() throws Exception {
        final long unpaid = newOrder(newProduct("取消测试手镯", 1500), 0);
        // Fifteen coins cover the price of 5 plus the fee of 10 seen in the checkout tests; the
        // store's ship action below then moves the order to SHIPPED.
        final long shipped = newOrder(newProduct("收货测试平安扣", 5), 15);
        // Ships through the seller's endpoint with a tracking number, which the logistics view
        // shows later.
        call("PUT", "stores/1/orders/" + shipped, "key-store", new FormBody.Builder().add("action", "ship").add("tracking_no", "SF1234567").build());
        assertEquals("SHIPPED", record("orders", shipped).get("state"));
        HomeActivity home = startMe();
        tap(home, "我的订单");

        tapInRow(home, "取消测试手镯", R.id.tv_order_detail);
        // The detail has loaded once its status text shows the unpaid state.
        waitFor("the order detail", () -> "等待支付".equals(text(home, R.id.tv_order_status)));
        // The order number shown is the server's out_trade_no, not its internal id.
        assertEquals(record("orders", unpaid).get("out_trade_no"), text(home, R.id.tv_order_num));
        assertEquals("￥1500", text(home, R.id.tv_product_price));
        assertTrue(view(home, R.id.tv_cancel_order).isShown() && view(home, R.id.tv_go_to_pay).isShown());
        // The back key is sent to the activity so it pops the detail and shows the list again.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(300);

        tapInRow(home, "取消测试手镯", R.id.tv_cancel_order);
        waitFor("the cancel", () -> "CANCELLED".equals(record("orders", unpaid).get("state")));
        // The delete action appears only after the list reloads with the cancelled state.
        waitFor("the list reloaded", () -> inRow(home, "取消测试手镯", R.id.iv_delete_order).isShown());
        tapInRow(home, "取消测试手镯", R.id.iv_delete_order);
        // Deleting removes the record from the server, so record() returns null.
        waitFor("the delete", () -> record("orders", unpaid) == null);

        tapInRow(home, "收货测试平安扣", R.id.tv_confirm_receipt);
        waitFor("the receipt", () -> "FINISHED".equals(record("orders", shipped).get("state")));
        assertTrue(toasted("确认收货成功"));
        // After receipt the list reloads, and the row offers the tracking view.
        waitFor("the list reloaded", () -> inRow(home, "收货测试平安扣", R.id.tv_view_logistics).isShown());
        tapInRow(home, "收货测试平安扣", R.id.tv_view_logistics);
        waitFor("the tracking", () -> withText(home, "已签收") != null);
        // The tracking view shows the ship event with the tracking number set above.
        assertNotNull(withText(home, "商家已发货，运单号 SF1234567"));
    }

    /** The address list, add (with the region picker), edit, set default, delete. */
    @Test
    public void addressesAddEditSetDefaultAndDelete() throws Exception {
        HomeActivity home = startMe();
        tap(home, "收货地址");
        // The address list has loaded once the seed buyer's default consignee appears.
        waitFor("the list", () -> withText(home, "王明") != null);

        // The first 添加 opens the empty form; the second, after the region is picked, submits it.
        tap(home, "添加");
        type(home, R.id.et_nickname, "李四");
        type(home, R.id.et_phone, "13900000009");
        type(home, R.id.et_address, "翠湖路1号");
        view(home, R.id.bt_region_choose).performClick();
        // The region drawer slides in only while frames are drawn, so frames() runs before and
        // after the three picks.
        frames(home);
        tap(home, "云南省");
        tap(home, "昆明市");
        tap(home, "五华区");
        frames(home);
        // The button text holds the chosen district once the picker has closed.
        waitFor("the region", () -> text(home, R.id.bt_region_choose).contains("五华区"));
        tap(home, "添加");
        waitFor("the new address", () -> address("李四") != null);
        // This is the server's live map, so later waits on it see the edit and default changes
        // without another lookup.
        final Map<String, Object> added = address("李四");
        assertEquals(9L, added.get("region_id"));
        assertEquals("13900000009", added.get("mobile"));

        // These row buttons take performClick, unlike the order list, which needs a touch.
        inRow(home, "李四", R.id.tv_edit).performClick();
        settle(300);
        type(home, R.id.et_address, "翠湖路2号");
        tap(home, "更新");
        waitFor("the edit", () -> "翠湖路2号".equals(added.get("address")));

        inRow(home, "李四", R.id.tv_set_default).performClick();
        // Setting a new default clears the flag on the old one, as the next assert shows.
        waitFor("the new default", () -> Boolean.TRUE.equals(added.get("default_address")));
        assertEquals(Boolean.FALSE, address("王明").get("default_address"));
        waitFor("the list reloaded", () -> inRow(home, "王明", R.id.tv_set_default).isShown());
        // Puts the default back on the seed address, so other tests keep seeing it.
        inRow(home, "王明", R.id.tv_set_default).performClick();
        waitFor("the default back", () -> Boolean.TRUE.equals(address("王明").get("default_address")));

        inRow(home, "李四", R.id.tv_delete).performClick();
        waitFor("the delete", () -> address("李四") == null);
        // The list must reload without the deleted address, not only lose it on the server.
        waitFor("the list without it", () -> withText(home, "李四") == null);
    }

    /** Addresses in the checkout: the picker returns the chosen address, and the fee and total follow its province. */
    @Test
    public void checkoutPickerReturnsTheChosenAddressWithItsFee() throws Exception {
        // An address in another province; the fee rule in newProduct's comment gives it a fee of
        // 20 instead of 10.
        final long aid = id(call("POST", "v2/users/1/addresses", "key-buyer", new FormBody.Builder().add("consignee", "赵六")
                .add("mobile", "13900000006").add("tel", "13900000006").add("address", "北京路6号").add("region_id", "6").build()));
        final long pid = newProduct("选址测试手镯", 3600);
        HomeActivity home = checkout(pid);
        try {
            view(home, R.id.rl_addresses_panel).performClick();
            waitFor("the picker", () -> withText(home, "赵六") != null);
            // Clicking the row itself, found by climbing to the RecyclerView's child, picks the
            // address and returns to the checkout.
            View row = withText(home, "赵六");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            // Fee 20 plus price 3600 gives the 3620.00 total, which the order then stores.
            waitFor("the new fee", () -> "￥ 20.0".equals(text(home, R.id.tv_ship_fee)));
            assertEquals("赵六", text(home, R.id.tv_user_name));
            assertEquals("3620.00元", text(home, R.id.tv_price));
            view(home, R.id.bt_confirm).performClick();
            waitFor("the order", () -> orderOf(pid) != null);
            assertEquals("赵六", ((Map<?, ?>) orderOf(pid).get("shipment")).get("consignee"));
            assertEquals(3620.0, num(orderOf(pid).get("total")), 0.001);
        } finally {
            // The address is deleted in finally because the After step only removes products and
            // orders.
            call("DELETE", "users/1/addresses/" + aid, "key-buyer", null);
        }
    }

    /** In the checkout's picker, an address's edit button opens that address filled in, and 更新 changes it. */
    @Test
    public void checkoutPickerEditsTheTappedAddress() throws Exception {
        final long aid = id(call("POST", "v2/users/1/addresses", "key-buyer", new FormBody.Builder().add("consignee", "孙八")
                .add("mobile", "13900000008").add("tel", "13900000008").add("address", "南京路8号").add("region_id", "6").build()));
        HomeActivity home = checkout(newProduct("改址测试手镯", 3600));
        try {
            view(home, R.id.rl_addresses_panel).performClick();
            waitFor("the picker", () -> withText(home, "孙八") != null);
            // The edit button of that row opens the form filled in with the address.
            inRow(home, "孙八", R.id.tv_edit).performClick();
            settle(300);
            assertEquals("孙八", text(home, R.id.et_nickname));
            type(home, R.id.et_address, "南京路9号");
            tap(home, "更新");
            // The live record must hold the new street once 更新 has been sent.
            waitFor("the edit", () -> "南京路9号".equals(record("addresses", aid).get("address")));
        } finally {
            call("DELETE", "users/1/addresses/" + aid, "key-buyer", null);
        }
    }

    // ------------------------------------------------------------------ rules

    /** The checkout total: price plus the fee, the deposit share and its cap, credit points at their ratio, coins within the balance. */
    @Test
    public void checkoutTotalFollowsDepositCreditPointsAndCoins() throws Exception {
        final long pid = newProduct("合计测试手镯", 3600);
        HomeActivity home = checkout(pid);
        // Part pay shows the deposit: 0.3 of the 3610 total is 1083.
        view(home, R.id.rb_part_pay).performClick();
        assertEquals("预付定金:", text(home, R.id.tv_total));
        assertEquals("1083元", text(home, R.id.tv_price));
        view(home, R.id.rb_all_pay).performClick();
        assertEquals("3610.00元", text(home, R.id.tv_price));

        // Turns on the coins field; typing more than the balance is refused with a toast and
        // clears the field.
        view(home, R.id.sc_wallet_inquiry).performClick();
        type(home, R.id.et_wallet, "600");
        assertTrue(toasted("请输入小于可用的玉猫币"));
        assertEquals("", ((EditText) view(home, R.id.et_wallet)).getText().toString());
        type(home, R.id.et_wallet, "100");
        // 100 coins take 100 off: 3610 − 100 = 3510.
        assertEquals("3510.00元", text(home, R.id.tv_price));
        // Emptying the coins field puts the total back before the points case, so only points
        // change it there.
        type(home, R.id.et_wallet, "");

        view(home, R.id.credit_part_pay).performClick();
        // 300 points is over the buyer's points balance, so it is refused and the field cleared.
        type(home, R.id.et_credit, "300");
        assertTrue(toasted("请输入小于可用积分值"));
        assertEquals("", ((EditText) view(home, R.id.et_credit)).getText().toString());
        type(home, R.id.et_credit, "100");
        // 100 points take 50 off, so points count at two for each unit of money: 3610 − 50 = 3560.
        assertEquals("3560.00元", text(home, R.id.tv_price));

        view(home, R.id.bt_confirm).performClick();
        waitFor("the order", () -> orderOf(pid) != null);
        Map<String, Object> order = orderOf(pid);
        assertEquals(100L, order.get("credit_points"));
        assertEquals(3560.0, num(order.get("amount")), 0.001);
        // Cancels the order through the buyer's endpoint before cleanup runs.
        call("PUT", "users/1/orders/" + order.get("id"), "key-buyer", new FormBody.Builder().add("action", "cancel").build());
    }

    /** A store with no shipping way on offer still opens the checkout, with no way to pick. */
    @Test
    public void checkoutOpensForAStoreWithoutShippingWays() throws Exception {
        final long pid = newProduct("无快递测试吊坠", 600);
        // Turns off the live shipping record 1; finally turns it back on for the other tests.
        Map<String, Object> shipping = record("shippings", 1);
        shipping.put("is_enabled", false);
        try {
            final HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                    .putExtra(HomeActivity.PRODUCT_ID_FLAG, (int) pid));
            waitFor("the detail's buy button", () -> view(home, R.id.tv_book) != null && view(home, R.id.tv_book).isShown());
            view(home, R.id.tv_book).performClick();
            waitFor("the product on the checkout", () -> "无快递测试吊坠".equals(text(home, R.id.tv_product_title)));
            // Waits on answered for the app's shipping-ways request, so the empty group is checked
            // after that answer is handled.
            waitFor("the shipping ways", () -> answered(RetrofitHelper.getSingleton().getRetrofit().callFactory(), "/shippings"));
            settle(200);
            assertEquals("确认订单", text(home, R.id.tv_title));
            // With no shipping way enabled, the checkout still opens but its radio group has no
            // choices.
            assertEquals(0, ((RadioGroup) view(home, R.id.rg_shipping_way)).getChildCount());
        } finally {
            shipping.put("is_enabled", true);
        }
    }

    /** The deposit is capped at the deposit rule's maximum (0.3 of 20010 would be 6003). */
    @Test
    public void depositIsCappedAtTheRuleMaximum() throws Exception {
        // Price 20000 plus fee 10 is 20010; 0.3 of that is 6003, so the deposit is capped at 5000.
        HomeActivity home = checkout(newProduct("定金封顶测试珠链", 20000));
        view(home, R.id.rb_part_pay).performClick();
        assertEquals("5000元", text(home, R.id.tv_price));
    }

    /** A total covered by coins orders without starting any payment; the stand-in marks it paid. */
    @Test
    public void zeroTotalSkipsPayment() throws Exception {
        // Price 40 plus fee 10 is 50, which the coins then cover.
        final long pid = newProduct("零元测试耳坠", 40);
        HomeActivity home = checkout(pid);
        view(home, R.id.sc_wallet_inquiry).performClick();
        // The second switch fills the coins field with the most that can be used, here the full
        // 50, bringing the total to 0.
        view(home, R.id.sc_wallet_inquiry_v2).performClick();
        settle(100);
        assertEquals("50.0", ((EditText) view(home, R.id.et_wallet)).getText().toString());
        assertEquals("0.00元", text(home, R.id.tv_price));
        view(home, R.id.bt_confirm).performClick();
        waitFor("the order's answer", () -> toasted("下单成功"));
        Map<String, Object> order = orderOf(pid);
        // An order paid in full with coins skips the pending state and is marked SHIPPING.
        assertEquals("SHIPPING", order.get("state"));
        assertEquals(50.0, num(order.get("use_coins")), 0.001);
        settle(300);
        // The settle gives any late payment start time to show before the test checks that none
        // did.
        assertFalse(toasted("下单成功，正在启动支付中..."));
        // No payment request may name this order.
        for (Map<String, Object> r : records("pay-requests")) assertFalse(order.get("id").equals(r.get("order_id")));
    }

    /** The address form refuses an empty name, a wrong phone, an empty address and no region, in that order. */
    @Test
    public void addressFormChecksNamePhoneAddressAndRegion() throws Exception {
        // The address count before the test; a refused form must leave it unchanged.
        int before = records("addresses").size();
        HomeActivity home = startMe();
        tap(home, "收货地址");
        tap(home, "添加");
        // Submitting the empty form triggers the first check, the name.
        tap(home, "添加");
        assertTrue(toasted("名称不能为空"));
        type(home, R.id.et_nickname, "周七");
        // A seven-digit number fails the phone check, which comes after the name passes.
        type(home, R.id.et_phone, "1390000");
        tap(home, "添加");
        assertTrue(toasted("手机号有误"));
        type(home, R.id.et_phone, "13900000007");
        tap(home, "添加");
        assertTrue(toasted("详细地不能为空"));
        type(home, R.id.et_address, "人民路7号");
        tap(home, "添加");
        // With name, phone and street set, only the missing region is left to refuse.
        assertTrue(toasted("省市区不能为空"));
        assertEquals(before, records("addresses").size());
    }

    /** The order list offers per state only what the state allows: pay or cancel while unpaid, receipt once shipped, delete once cancelled. */
    @Test
    public void orderActionsFollowTheOrderState() throws Exception {
        newOrder(newProduct("待付款状态手镯", 1000), 0);
        long paid = newOrder(newProduct("已发货状态挂件", 5), 15);
        // Shipped through the store's endpoint once coins have paid it.
        call("PUT", "stores/1/orders/" + paid, "key-store", new FormBody.Builder().add("action", "ship").add("tracking_no", "SF7654321").build());
        long cancelled = newOrder(newProduct("已取消状态吊坠", 1000), 0);
        call("PUT", "users/1/orders/" + cancelled, "key-buyer", new FormBody.Builder().add("action", "cancel").build());
        HomeActivity home = startMe();
        tap(home, "我的订单");
        // The cancelled order's row appearing means the list has loaded all three orders.
        waitFor("the orders", () -> withText(home, "已取消状态吊坠") != null);

        // The five row actions in this order: pay, cancel, receipt, tracking, delete.
        int[] actions = {R.id.tv_go_to_pay, R.id.tv_cancel_order, R.id.tv_confirm_receipt, R.id.tv_view_logistics, R.id.iv_delete_order};
        // Unpaid: pay and cancel only; shipped: receipt and tracking; cancelled: delete only.
        assertEquals("11000", shown(home, "待付款状态手镯", actions));
        assertEquals("00110", shown(home, "已发货状态挂件", actions));
        assertEquals("00001", shown(home, "已取消状态吊坠", actions));
    }
}
