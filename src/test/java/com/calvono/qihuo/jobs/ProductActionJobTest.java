/*
 * Robolectric tests that sign a user in (or not), open a product card on Home and tap the detail
 * screen's actions. They then check toasts, top icons, started activities and the test server's
 * favourite and lock collections. The before and after hooks copy seed product 4 into fresh ids
 * and delete those copies and every favourite or lock pointing at them, so no test inherits
 * another's state. Some tests seed server state first through direct OkHttp calls carrying an API
 * key, and the UI must then react to it. The static helpers below find views by text, climb to
 * clickable parents or list rows, and read shadow state.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.UserActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.telmeren.base.http.HTTP;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.telmeren.model.Customer;
import com.telmeren.views.market.ItemMarketProduct;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the product detail: favourites, locks, my locked products, asking about a product; and their rules. */
public class ProductActionJobTest extends AppTestCase {
    /** The tests' own products, 1401 to 1403, in the Yunnan store (copies of its 糯种佛公吊坠, ￥980), added fresh for each test. */
    static final String[] MINE = {"冰种福瓜吊坠", "糯冰葫芦吊坠", "晴水貔貅吊坠"};
    /**
     * Together with MINE.length this gives the id range 1401 to 1403 that addProducts fills and
     * removeProducts clears; a fourth title in MINE would take 1404.
     */
    static final int FIRST = 1401;

    @Before
    public void addMyProducts() {
        // Runs before every test, so each test starts with three unsold, unbooked products.
        addProducts();
    }

    @After
    public void removeMyProducts() {
        // Also deletes favourites and locks on the copies, so a lock left by one test cannot turn
        // into an "already locked" answer in the next.
        removeProducts();
    }

    @Test
    public void favouriteFromTheDetailThenListOpenAndDeleteInMe() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "收藏"));
        waitFor("the favourite toast", () -> toasted("收藏成功"));
        assertEquals(R.drawable.icon_collection_seleted, topIcon(home, R.id.tv_favor));
        // Checks the server as well as the icon, so the UI state is known to match a stored
        // favourite of user 1.
        assertNotNull(favourite(1, 1401));

        back(home);
        tap(home.findViewById(R.id.tv_tab_me));
        tap(home.findViewById(R.id.ll_collections));
        waitFor("my favourites", () -> withText(home, "冰种福瓜吊坠") != null);
        tap(withText(home, "冰种福瓜吊坠"));
        // Waits for both the fragment's pid and the detail's content, since the fragment can exist
        // before its views are filled.
        waitFor("the detail of the favourite", () -> openedProduct(home) == 1401 && withText(home, "找相似") != null);
        assertEquals(R.drawable.icon_collection_seleted, topIcon(home, R.id.tv_favor));

        back(home);
        // The delete icon is searched only inside the row holding this title, so a delete icon in
        // another row cannot be clicked.
        row(withText(home, "冰种福瓜吊坠")).findViewById(R.id.iv_delete).performClick();
        waitFor("the deleted row", () -> withText(home, "冰种福瓜吊坠") == null);
        assertTrue(toasted("删除成功"));
        assertNull(favourite(1, 1401));
    }

    @Test
    public void aFavouriteStoreIsListedUnderTheStoreTabOfMyFavourites() throws Exception {
        // The favourite store is posted directly with the buyer's key; the after-hook only clears
        // rows pointing at products, so this test cleans up in its own finally block.
        post("key-buyer", "users/1/favorite-stores/2", "sid", "2");
        try {
            signIn("buyer", "buyer123");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            tap(home.findViewById(R.id.tv_tab_me));
            tap(home.findViewById(R.id.ll_collections));
            waitFor("my favourites", () -> withText(home, "商品") != null);
            tap(withText(home, "店铺"));
            waitFor("the favourite store", () -> withText(home, "瑞丽玉器行") != null);
        } finally {
            // Removes every favourite store of user 1, not only the one posted above.
            server.collection("favorite-stores").removeIf(f -> ((Number) f.get("user_id")).intValue() == 1);
        }
    }

    @Test
    public void lockAfterTheNoticeBlocksBuying() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_book).getVisibility());
        tap(withText(home, "锁定"));
        Dialog notice = waitForDialog("用户锁定须知");
        // The notice text is loaded into a WebView, so it is read back from the shadow's last
        // loadDataWithBaseURL data.
        assertTrue(shadowOf((android.webkit.WebView) notice.findViewById(R.id.wv_protocol))
                .getLastLoadDataWithBaseURL().data.contains("锁定后商品为您保留3天"));
        tap(find(notice, "确定"));
        waitFor("the lock toast", () -> toasted("锁定成功"));
        assertEquals("locked", lockOf(1, 1401).get("state"));
        assertEquals(R.drawable.icon_lock_seleted, topIcon(home, R.id.tv_lock));
        assertEquals(View.GONE, home.findViewById(R.id.tv_book).getVisibility());

        back(home);
        // A fresh detail has to learn of the lock from the server; the second tap then gives the
        // toast without showing the notice again.
        openCard(home, "冰种福瓜吊坠");
        assertEquals(View.GONE, home.findViewById(R.id.tv_book).getVisibility());
        tap(withText(home, "锁定"));
        assertTrue(toasted("该商品已被锁定,请前往个人中心'我的锁定'中操作."));
    }

    @Test
    public void myLockedProductsByStateUnlockAndOpen() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "糯冰葫芦吊坠");
        tap(withText(home, "锁定"));
        tap(find(waitForDialog("用户锁定须知"), "确定"));
        waitFor("the lock", () -> lockOf(1, 1402) != null);
        back(home);
        tap(home.findViewById(R.id.tv_tab_me));
        tap(withText(home, "锁定商品"));
        waitFor("my locked product", () -> withText(home, "糯冰葫芦吊坠") != null && withText(home, "解锁") != null);

        tap(withText(home, "糯冰葫芦吊坠"));
        waitFor("its detail", () -> openedProduct(home) == 1402 && withText(home, "找相似") != null);
        back(home);

        tap(inRow(withText(home, "糯冰葫芦吊坠"), "解锁"));
        tap(find(ShadowDialog.getLatestDialog(), "确定"));
        waitFor("the unlock toast", () -> toasted("解锁成功"));
        // The lock row is kept with state "unlocked" rather than deleted, which is why lockOf
        // still finds it.
        assertEquals("unlocked", lockOf(1, 1402).get("state"));
        assertNull(withText(home, "糯冰葫芦吊坠"));
    }

    @Test
    public void askAboutAProductOpensTheChatWithTheProductCard() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        // The tap is made only once Customer reports a customer service for product 1401.
        waitFor("the product's customer service", () -> Customer.HasCustomerByProduct(1401));
        tap(withText(home, "联系卖家"));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("6", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // The chat reads its title and product card from these NimUIKit static fields rather than
        // from the intent. Below 10000 the price is written as a decimal number followed by 元, as
        // in 980 becoming "980.0元".
        assertEquals("瑞丽玉器行客服", NimUIKit.DORREFEN_TITLE);
        assertEquals(1401, NimUIKit.DORREFEN_PRODUCT_ID);
        assertEquals("980.0元,冰种福瓜吊坠", NimUIKit.DORREFEN_PRODUCT_TITLE);
    }

    @Test
    public void askingAboutAProductAbove10000ShowsItsPriceIn万() throws Exception {
        // Rewrites the copy's price in the server's record before the detail loads it; 12800 /
        // 10000 = 1.28, giving "1.28万".
        for (Map<String, Object> p : server.collection("products")) if (((Number) p.get("id")).intValue() == 1402) p.put("price", 12800);
        HomeActivity home = loginAndOpen("buyer", "buyer123", "糯冰葫芦吊坠");
        waitFor("the product's customer service", () -> Customer.HasCustomerByProduct(1402));
        tap(withText(home, "联系卖家"));
        assertEquals(P2PMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1.28万,糯冰葫芦吊坠", NimUIKit.DORREFEN_PRODUCT_TITLE);
    }

    @Test
    public void eachActionButContactAsksALoggedOutUserToLogIn() throws Exception {
        // A null account skips signIn, so Home and the detail are used signed out.
        HomeActivity home = loginAndOpen(null, null, "晴水貔貅吊坠");
        for (String action : new String[] {"收藏", "锁定", "转卖"}) {
            tap(withText(home, action));
            Intent next = shadowOf(home).getNextStartedActivity();
            // The action is passed as the failure message, so a failing assertion names the button
            // that did not lead to UserActivity.
            assertEquals(action, UserActivity.class.getName(), next.getComponent().getClassName());
        }
        tap(withText(home, "预订"));
        // 预订 starts no activity, and no lock or favourite row appears under user id -1.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(lockOf(-1, 1403));
        assertNull(favourite(-1, 1403));
    }

    @Test
    public void unfavouriteRemovesThisProductsFavouriteAndTheIconFollows() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "收藏"));
        waitFor("the older favourite", () -> favourite(1, 1401) != null);
        back(home);
        openCard(home, "糯冰葫芦吊坠");
        tap(withText(home, "收藏"));
        // Two favourites exist, so the unfavourite below is shown to remove only this product's
        // row.
        waitFor("the newer favourite", () -> favourite(1, 1402) != null);
        back(home);

        openCard(home, "冰种福瓜吊坠");
        assertEquals(R.drawable.icon_collection_seleted, topIcon(home, R.id.tv_favor));
        tap(withText(home, "收藏"));
        waitFor("the unfavourite toast", () -> toasted("取消收藏成功"));
        assertEquals(R.drawable.icon_collection_default, topIcon(home, R.id.tv_favor));
        assertNull(favourite(1, 1401));
        assertNotNull(favourite(1, 1402));

        tap(withText(home, "收藏"));
        waitFor("the favourite back", () -> favourite(1, 1401) != null);
        assertEquals(R.drawable.icon_collection_seleted, topIcon(home, R.id.tv_favor));
    }

    @Test
    public void unfavouriteOfAFavouriteGoneFromTheServerShowsItUnfavourited() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "收藏"));
        waitFor("the favourite, as the app takes it", () -> favourite(1, 1401) != null
                && topIcon(home, R.id.tv_favor) == R.drawable.icon_collection_seleted);
        // the same account takes it out of its favourites on another phone
        server.collection("favorite-products").remove(favourite(1, 1401));

        tap(withText(home, "收藏"));
        waitFor("the unfavourite toast", () -> toasted("取消收藏成功"));
        assertEquals(R.drawable.icon_collection_default, topIcon(home, R.id.tv_favor));
    }

    @Test
    public void lockShowsWhoHoldsItAndTheServersRefusals() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "晴水貔貅吊坠");
        // User 3 locks product 1403 through the API before the buyer tries, so the buyer's lock
        // meets a lock held by another user.
        post("key-agent", "users/3/locked-products", "product_id", "1403");
        tap(withText(home, "锁定"));
        tap(find(waitForDialog("用户锁定须知"), "确定"));
        waitFor("the 423 answer", () -> toasted("该商品已被其他用户锁定"));
        // Even though the buyer's lock was refused, the icon shows the product as locked and the
        // book button is hidden.
        assertEquals(R.drawable.icon_lock_seleted, topIcon(home, R.id.tv_lock));
        assertEquals(View.GONE, home.findViewById(R.id.tv_book).getVisibility());
        back(home);
        openCard(home, "晴水貔貅吊坠");
        tap(withText(home, "锁定"));
        // On a fresh detail the tap names the holder, agent, without showing the notice.
        assertTrue(toasted("该商品已被用户agent锁定"));

        // Each call builds a new HomeActivity after signing in as the next user.
        home = loginAndOpen("manager", "manager123", "糯冰葫芦吊坠");
        tap(withText(home, "锁定"));
        tap(find(waitForDialog("用户锁定须知"), "确定"));
        waitFor("the lock", () -> lockOf(4, 1402) != null);
        // Releasing at once and locking again meets the cooling-off refusal, and the lock row
        // keeps the state "unlocked".
        unlock("key-manager", 4, 1402);
        back(home);
        openCard(home, "糯冰葫芦吊坠");
        tap(withText(home, "锁定"));
        tap(find(waitForDialog("用户锁定须知"), "确定"));
        waitFor("the 406 answer", () -> toasted("您还未度过锁定冷却期，请稍后重试"));
        assertEquals("unlocked", lockOf(4, 1402).get("state"));

        home = loginAndOpen("newbie", "newbie123", "冰种福瓜吊坠");
        tap(withText(home, "锁定"));
        tap(find(waitForDialog("用户锁定须知"), "确定"));
        waitFor("the 403 answer", () -> toasted("权限不足，无法锁定商品"));
        // The refused lock leaves no row for user 7.
        assertNull(lockOf(7, 1401));
    }

    // ---------------------------------------------------------------------------------------------

    /** Adds this class's products, each with the seed's picture of the product they copy. */
    static void addProducts() {
        // Each loop keeps its last match for product 4; without a match the LinkedHashMap copy
        // below gets null and throws NullPointerException.
        Map<String, Object> model = null, picture = null;
        for (Map<String, Object> p : server.collection("products")) if (((Number) p.get("id")).intValue() == 4) model = p;
        for (Map<String, Object> i : server.collection("product-images")) if (((Number) i.get("product_id")).intValue() == 4) picture = i;
        for (int i = 0; i < MINE.length; i++) {
            // A shallow copy, so setting the id and title does not touch the seed's own map.
            Map<String, Object> p = new LinkedHashMap<>(model);
            p.put("id", FIRST + i);
            p.put("title", MINE[i]);
            // Cleared whatever state product 4 has, so the copies start out unsold and unbooked.
            p.put("is_sold", false);
            p.put("booked", false);
            server.collection("products").add(p);
            Map<String, Object> image = new LinkedHashMap<>(picture);
            // Each image takes its product's id, 1401 to 1403, as its own id.
            image.put("id", FIRST + i);
            image.put("product_id", FIRST + i);
            server.collection("product-images").add(image);
        }
    }

    /** Removes this class's products and what points at them. */
    static void removeProducts() {
        for (String coll : new String[] {"products", "product-images", "favorite-products", "locked-products"}) {
            // Products are matched on their own id; the other three collections point at a product
            // through product_id.
            String key = coll.equals("products") ? "id" : "product_id";
            // The half-open range [FIRST, FIRST + MINE.length) is 1401 to 1403 with three titles.
            server.collection(coll).removeIf(r -> ((Number) r.get(key)).intValue() >= FIRST && ((Number) r.get(key)).intValue() < FIRST + MINE.length);
        }
    }

    /** The product of the detail screen opened last, or 0. */
    static int openedProduct(HomeActivity home) {
        int pid = 0;
        // The last ProductDetailFragment in the manager's list wins, so when one detail sits over
        // another the later one in the list is reported.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductDetailFragment) pid = ((ProductDetailFragment) f).mPid;
        }
        return pid;
    }

    /** The view with this text inside the list row of the given view. */
    static View inRow(View v, String text) {
        return find(row(v), text);
    }

    /**
     * A null account stays signed out; every call builds a new HomeActivity, so a test can switch
     * users by calling it again.
     */
    static HomeActivity loginAndOpen(String account, String password, String title) throws Exception {
        if (account != null) signIn(account, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openCard(home, title);
        return home;
    }

    /** Taps the product's card on Home and waits for its detail. */
    static void openCard(final HomeActivity home, final String title) throws Exception {
        waitFor(title, () -> withText(home, title) != null);
        View card = withText(home, title);
        while (!(card instanceof ItemMarketProduct)) card = (View) card.getParent();
        card.performClick();
        // The condition also requires answered() for /products/<pid>, so checks on icons and
        // buttons wait for that request; settle then gives the UI time to apply the result.
        waitFor("the detail of " + title, () -> withText(home, "找相似") != null && withText(home, "锁定") != null
                && answered(HTTP.getOkHttpClient(), "/products/" + openedProduct(home)));
        settle(300);
    }

    /** Releases a lock the test made, through the user's own unlock endpoint. */
    static void unlock(String key, int uid, int pid) throws Exception {
        Map<String, Object> lock = lockOf(uid, pid);
        // Returns early when there is no lock or it is not locked, so calling this twice is
        // harmless.
        if (lock == null || !"locked".equals(lock.get("state"))) return;
        // A PUT with an empty form to users/<uid>/locked-products/<lock id>, sent on its own
        // OkHttpClient, separate from the app's HTTP client; the response is only closed.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "users/" + uid + "/locked-products/" + ((Number) lock.get("id")).intValue())
                .header("X-API-KEY", key).put(new FormBody.Builder().build()).build()).execute().close();
    }

    static void post(String key, String path, String field, String value) throws Exception {
        // Posts a single form field and closes the response unread, so a refused request goes
        // unnoticed here and only later assertions catch it.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).header("X-API-KEY", key)
                .post(new FormBody.Builder().add(field, value).build()).build()).execute().close();
    }

    static Map<String, Object> lockOf(int uid, int pid) {
        // Keeps scanning to the end, so with several rows for the same pair the last one added is
        // returned.
        Map<String, Object> found = null;
        for (Map<String, Object> l : server.collection("locked-products")) {
            if (((Number) l.get("user_id")).intValue() == uid && ((Number) l.get("product_id")).intValue() == pid) found = l;
        }
        return found;
    }

    static Map<String, Object> favourite(int uid, int pid) {
        // Returns the first match; the stale-favourite test passes this same map to remove().
        for (Map<String, Object> f : server.collection("favorite-products")) {
            if (((Number) f.get("user_id")).intValue() == uid && ((Number) f.get("product_id")).intValue() == pid) return f;
        }
        return null;
    }

    static void back(HomeActivity home) throws Exception {
        // Only a key-down is sent, straight to the activity's onKeyDown, and settle lets the
        // screen change finish.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(300);
    }

    /** Clicks the view or the nearest parent that takes the click, as a finger on it would. */
    static void tap(View v) throws Exception {
        assertNotNull(v);
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle(200);
    }

    /** The list row (the child of the RecyclerView) holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static int topIcon(HomeActivity home, int id) {
        // Index 1 of the relative compound drawables is the top one; the shadow reports the
        // resource it was built from, which is compared with R.drawable ids.
        return shadowOf(((TextView) home.findViewById(id)).getCompoundDrawablesRelative()[1]).getCreatedFromResId();
    }

    static Dialog waitForDialog(final String text) throws Exception {
        // Requires the latest dialog to be showing and to contain the text, so an earlier or
        // dismissed dialog is not taken.
        waitFor("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    static TextView find(Dialog dialog, String text) {
        // Searches the dialog's whole decor view, title and buttons included.
        return find(dialog.getWindow().getDecorView(), text);
    }

    static TextView find(View view, String text) {
        // Hidden and gone subtrees are skipped, and the first match in depth-first order is
        // returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a toast with this text was shown in this test (the app's own toast view or a plain one). */
    static boolean toasted(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The app's own toast view carries its text in the library's R.id.text; other toasts
            // are checked through ShadowToast below.
            View view = t.getView() == null ? null : t.getView().findViewById(com.hhl.library.R.id.text);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        }
        return ShadowToast.showedToast(text);
    }
}
