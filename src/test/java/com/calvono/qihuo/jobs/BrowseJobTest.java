/*
 * Robolectric tests that drive HomeActivity against the server collections of the base class. They
 * cover market sorting, condition filtering, paging into recommendations, keyword search with its
 * history, the product detail and similar screens, and the update dialog. Tests that change the
 * products, app-versions or favourite-store collections undo those changes in finally blocks. Most
 * tests call start(), which keeps the activity controller that closeHome tears down after each
 * test and that updateDialog uses to ignore dialogs of other activities. The shared helpers find
 * shown views by class and exact text, and they split a grid adapter's data at the TIP row into
 * products and recommendations.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.product.ProductSearchFrag;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.business.product_detail.FindSimilarFrag;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.telmeren.api.OnlineConfigApi;
import com.telmeren.base.controllers.OneListFragment;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.rv_adapter.MultiItemOption;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.controllers.home.HomeMarketFragment;
import com.telmeren.controllers.home.HomeSearchMarketFragment;
import com.telmeren.model.OnlineConfig;
import com.telmeren.model.User;
import com.telmeren.utils.A;
import com.telmeren.views.common.ItemSelectCondition;
import com.telmeren.views.market.ItemMarketProduct;
import com.telmeren.views.market.search.ItemSearchHistory;
import com.telmeren.views.product_detail.CellDetailInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browse a market (sort, filter, paging), search, product detail, similar products, update check. */
public class BrowseJobTest extends AppTestCase {
    /**
     * The array is indexed by the same number as the fragments' MarketIndex argument, so GUANGDONG
     * (1) is 广东市场 and BEIJING (2) is 北京市场.
     */
    private static final String[] MARKETS = {"玉都市场", "广东市场", "北京市场", "云南市场"};
    private static final int GUANGDONG = 1;
    private static final int BEIJING = 2;
    /** The item type of the "推荐" tip row that heads the recommendation tail. */
    private static final int TIP = 2;
    /**
     * Set by start() and cleared by closeHome; it stays null in tests that open the app another
     * way.
     */
    private ActivityController<HomeActivity> controller;

    @Test
    public void marketSortsByPriceAndTime() throws Exception {
        HomeActivity home = start();
        final HomeMarketFragment market = openMarket(home, GUANGDONG);
        waitFor("the Guangdong products", () -> products(market).size() == 3);
        // The order shown before any sort is chosen.
        assertEquals(Arrays.asList("糯种飘花贵妃镯", "冰种满绿圆条手镯", "冰种观音挂件"), products(market));

        // Each call opens the sort popup of the given header and taps the choice by its text, and
        // the next wait checks the resulting order.
        sort(market, R.id.sort_price, "价格由低到高");
        waitFor("price ascending", () -> products(market).equals(Arrays.asList("糯种飘花贵妃镯", "冰种观音挂件", "冰种满绿圆条手镯")));
        sort(market, R.id.sort_price, "价格由高到低");
        waitFor("price descending", () -> products(market).equals(Arrays.asList("冰种满绿圆条手镯", "冰种观音挂件", "糯种飘花贵妃镯")));
        sort(market, R.id.sort_time, "最早发布");
        waitFor("oldest first", () -> products(market).equals(Arrays.asList("冰种满绿圆条手镯", "糯种飘花贵妃镯", "冰种观音挂件")));
        // After the time sort, the price header shows its own label and not the price option
        // picked earlier.
        assertEquals("按价格排序", ((TextView) market.getView().findViewById(R.id.sort_price)).getText().toString());
    }

    @Test
    public void conditionPickerFiltersAndResetClears() throws Exception {
        HomeActivity home = start();
        final HomeMarketFragment market = openMarket(home, GUANGDONG);
        waitFor("the Guangdong products", () -> products(market).size() == 3);

        View picker = openPicker(market);
        tap(picker, ItemSelectCondition.class, "手镯");
        tap(picker, ItemSelectCondition.class, "贵妃镯");
        picker.findViewById(R.id.btn_ok).performClick();
        waitFor("the shape's products", () -> products(market).equals(Arrays.asList("糯种飘花贵妃镯")));

        // The second pass taps 贵妃镯 again and adds a price band, and the expected result no longer
        // contains the 贵妃镯 product.
        picker = openPicker(market);
        tap(picker, ItemSelectCondition.class, "贵妃镯");
        tap(picker, ItemSelectCondition.class, "1万～3万");
        picker.findViewById(R.id.btn_ok).performClick();
        waitFor("the kind's products in the price band", () -> products(market).equals(Arrays.asList("冰种满绿圆条手镯")));

        picker = openPicker(market);
        tap(picker, ItemSelectCondition.class, "糯种");
        picker.findViewById(R.id.btn_ok).performClick();
        waitFor("no product and the kind's recommendations", () -> products(market).isEmpty()
                && recommended(market).equals(Arrays.asList("冰种满绿圆条手镯")));
        // The end marker shows only once the recommendation tail has loaded, so the reset link is
        // looked for after it.
        waitFor("the end of the list", () -> findView(market.getView(), TextView.class, "没有更多数据") != null);
        View reset = findView(market.getView(), TextView.class, "重置筛选条件");
        assertNotNull(reset);
        reset.performClick();
        waitFor("all products again", () -> products(market).size() == 3);
    }

    @Test
    public void pagingStopsOnAShortPageAndRecommendationsFollow() throws Exception {
        // This adds 21 products with ids 1201 to 1221 and titles 分页测试01 to 分页测试21. The 21st is
        // updated at 10:21, so it is the newest and comes first on a 20-item first page.
        List<Map<String, Object>> mine = beijingProducts("分页测试", 1200, 21, "2026-10-01");
        try {
            HomeActivity home = start();
            final HomeMarketFragment market = openMarket(home, BEIJING);
            waitFor("the first page", () -> products(market).size() == 20);
            assertEquals("分页测试21", products(market).get(0));
            // The second page holds one product; 分页测试01 has the oldest update time, so it lands at
            // index 20.
            scrollToEnd(market, () -> products(market).size() == 21);
            assertEquals("分页测试01", products(market).get(20));

            // the market grows after its short page: no further page of it is asked for, the recommendations follow
            mine.addAll(beijingProducts("后来上架", 1300, 20, "2026-09-01"));
            scrollToEnd(market, () -> !recommended(market).isEmpty());
            assertEquals(Arrays.asList("冰种满绿圆条手镯", "冰种观音挂件", "满绿珠链"), recommended(market));
            scrollToEnd(market, () -> findView(market.getView(), TextView.class, "没有更多数据") != null);
            // The 20 products added after the short page never appear, so the count is still 21.
            assertEquals(21, products(market).size());
            assertEquals(3, recommended(market).size());
        } finally {
            // mine was extended in the middle of the test, so both batches are removed here.
            server.collection("products").removeAll(mine);
        }
    }

    /** Adds unsold, not recommended products to the Beijing market (which has none), the later numbers updated later. */
    private static List<Map<String, Object>> beijingProducts(String title, int firstId, int count, String day) {
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // The entry at index 3 of the collection serves as a template; copying it into a new
            // map leaves the stored entry unchanged.
            Map<String, Object> p = new LinkedHashMap<>(server.collection("products").get(3));
            p.put("id", firstId + i);
            // The zero padding keeps titles two digits wide, for example i = 1 gives 分页测试01.
            p.put("title", String.format("%s%02d", title, i));
            p.put("market_id", 3);
            p.put("recommended", false);
            // The minute is i, so a higher number is a later update; counts up to 59 keep the
            // minute valid.
            p.put("updated_at", String.format("%s 10:%02d:00", day, i));
            added.add(p);
        }
        server.collection("products").addAll(added);
        return added;
    }

    @Test
    public void searchKeepsTheHistoryAndShowsResultsPerMarket() throws Exception {
        final HomeActivity home = start();
        // The search entry on the home screen; its screen is known by the 热门搜索 heading.
        home.findViewById(R.id.ll_zhangkai).performClick();
        waitFor("the search screen", () -> withText(home, "热门搜索") != null);
        // the pickers of the result pages are made ready 0.5 s after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Called before each new search so that an earlier product request's answer is not taken
        // as this search's.
        productsAnswered();
        EditText input = home.findViewById(R.id.et_search);
        input.setText("冰种");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results are per market, so the Guangdong tab is chosen before its fragment is read.
        tapText(home, "广东市场");
        final HomeSearchMarketFragment guangdong = find(home.getSupportFragmentManager(), HomeSearchMarketFragment.class, GUANGDONG);
        waitFor("the keyword's products", () -> products(guangdong).equals(Arrays.asList("冰种满绿圆条手镯", "冰种观音挂件")));
        assertEquals("冰种", ((TextView) home.findViewById(R.id.tv_search_text)).getText().toString());

        // Tapping the shown keyword reopens the search panel, and clearing the input brings back
        // the hot tags and the history.
        home.findViewById(R.id.tv_search_text).performClick();
        input.setText("");
        final View panel = home.findViewById(R.id.cell_search_hot_and_history);
        waitFor("the history", () -> history(panel).equals(Arrays.asList("冰种")));
        productsAnswered();
        // A hot tag starts a search by itself and goes into the history like a typed keyword.
        tap(panel, TextView.class, "观音");
        waitFor("the hot tag's products", () -> products(guangdong).equals(Arrays.asList("冰种观音挂件")));
        home.findViewById(R.id.tv_search_text).performClick();
        input.setText("");
        waitFor("both keywords, newest first", () -> history(panel).equals(Arrays.asList("观音", "冰种")));

        // The delete icon inside the 冰种 history row removes only that keyword.
        findView(panel, ItemSearchHistory.class, "冰种").findViewById(R.id.iv_delete).performClick();
        waitFor("the deleted keyword gone", () -> history(panel).equals(Arrays.asList("观音")));
        // A click on the panel view itself clears the whole history.
        panel.performClick();
        waitFor("the history cleared", () -> history(panel).isEmpty());
    }

    /** A store page's search: deleting the only keyword of the history by its swipe menu and searching again lists just the new one. */
    @Test
    public void storeSearchHistoryHasNoEmptyRowAfterTheLastIsDeleted() throws Exception {
        // Makes user 1 favour store 2 so that the favourite store page has a store to open.
        ProductActionJobTest.post("key-buyer", "users/1/favorite-stores/2", "sid", "2");
        try {
            final HomeActivity home = StoreJobTest.openFavouriteStorePage();
            waitFor("the store products", () -> withText(home, "糯种佛公吊坠") != null);
            EditText input = storeSearch(home).findViewById(R.id.et_search);
            input.setText("佛公");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

            View search = storeSearch(home);
            final ListView list = search.findViewById(R.id.list_view);
            waitFor("the keyword in the history", () -> storeHistory(list).equals(Arrays.asList("佛公")));
            View row = list.getChildAt(0);
            float y = row.getTop() + row.getHeight() / 2f;
            // A leftward swipe from 10 px inside the row's right edge to 10 px from its left edge,
            // with events 10 ms apart, opens the row's swipe menu.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y, 0));
            // Lets the swipe menu finish showing before its 删除 item is tapped.
            settle(300);
            tap(row, TextView.class, "删除");
            waitFor("the history empty", () -> storeHistory(list).isEmpty());
            // The same search screen is still shown, so its input is used again.
            input = search.findViewById(R.id.et_search);
            input.setText("满绿");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

            // storeSearch reopens the search from the store page, and the history is read from the
            // list view it shows now.
            final ListView again = storeSearch(home).findViewById(R.id.list_view);
            waitFor("only the new keyword", () -> storeHistory(again).equals(Arrays.asList("满绿")));
        } finally {
            // Removes every favourite store of user 1, not only the one added here.
            server.collection("favorite-stores").removeIf(f -> ((Number) f.get("user_id")).intValue() == 1);
        }
    }

    /** Taps the search of the store page shown: the search screen, once its input has taken the focus (0.3 s). */
    private static View storeSearch(HomeActivity home) throws Exception {
        final FragmentManager fm = home.getSupportFragmentManager();
        // Store page fragments are found by their class names used as tags.
        fm.findFragmentByTag(StoreDetailHomeFrag.class.getName()).getView().findViewById(R.id.tv_search).performClick();
        waitFor("the search screen", () -> fm.findFragmentByTag(ProductSearchFrag.class.getName()) != null
                && fm.findFragmentByTag(ProductSearchFrag.class.getName()).isResumed());
        // 500 ms covers the 0.3 s the input takes to gain focus.
        settle(500);
        return fm.findFragmentByTag(ProductSearchFrag.class.getName()).getView();
    }

    /** The keywords of a search screen's history list, in the order shown. */
    private static List<String> storeHistory(ListView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's items rather than the child views, so rows that are not laid out are
        // counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    /**
     * Waits until the app has taken the answers to the product pages it asked for (a grid asks for recommendations
     * when its end shows): a new search takes the next answer to come as its own.
     */
    private static void productsAnswered() throws Exception {
        // Waits for the client to have had the answers to its products requests, then gives them
        // 100 ms to be applied.
        waitFor("the products asked for", () -> answered(HTTP.getOkHttpClient(), "products"));
        settle(100);
    }

    @Test
    public void productDetailShowsMediaInfoAndPhotosAndGoesBack() throws Exception {
        final HomeActivity home = start();
        final HomeMarketFragment market = openMarket(home, GUANGDONG);
        openProduct(market, "冰种满绿圆条手镯");
        waitFor("the detail", () -> title(home).equals("冰种满绿圆条手镯"));
        assertEquals("可议价", ((TextView) home.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("所在地：揭阳市", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
        // The top pager starts on its first of two pages.
        assertEquals("1/2", ((TextView) home.findViewById(R.id.tv_current_pos)).getText().toString());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_top)).getAdapter().getCount());
        assertTrue(((TextView) home.findViewById(R.id.tv_detail_info)).getText().toString().contains("编码：1"));
        ViewGroup photos = home.findViewById(R.id.images_container);
        assertEquals(2, photos.getChildCount());
        // Tapping the second photo starts the preview at position 1, counted from 0.
        photos.getChildAt(1).performClick();
        // The started activity is only recorded, so the test reads its intent without leaving the
        // detail screen.
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("preview_position", -1));

        home.findViewById(R.id.iv_back).performClick();
        // The detail is gone once no 找相似 is shown, and the market is back once its sort header is
        // visible again.
        waitFor("back on the market", () -> withText(home, "找相似") == null && withText(home, "按价格排序") != null);
    }

    @Test
    public void findSimilarListsTheCategoryAndOpensOne() throws Exception {
        // A copy of the product at index 2 is put in another market under id 1400 and a new title,
        // and it is expected to be listed first among the similar products.
        Map<String, Object> similar = new LinkedHashMap<>(server.collection("products").get(2));
        similar.put("id", 1400);
        similar.put("title", "翡翠观音吊坠");
        similar.put("market_id", 3);
        similar.put("recommended", false);
        server.collection("products").add(similar);
        try {
            final HomeActivity home = openFindSimilar();
            final RecyclerView similars = home.findViewById(R.id.rv_maybe_likes);
            waitFor("the similar products", () -> rowTitles(similars).equals(Arrays.asList("翡翠观音吊坠", "冰种观音挂件")));
            // A real touch is dispatched here rather than performClick, so the grid's touch
            // handling opens the product.
            touchRow(similars, "翡翠观音吊坠");
            waitFor("the similar product's detail", () -> title(home).equals("翡翠观音吊坠"));
        } finally {
            // The copy is removed by map equality.
            server.collection("products").remove(similar);
        }
    }

    @Test
    public void findSimilarShowsTheLabelOfANegotiableProductWithoutAPrice() throws Exception {
        Map<String, Object> product = server.collection("products").get(2);
        // put returns the old price, and the finally block puts it back.
        Object price = product.put("price", null);
        try {
            final HomeActivity home = openFindSimilar();
            final View similar = ProductShareJobTest.shown(home, FindSimilarFrag.class).getView();
            waitFor("the negotiable label", () -> ((TextView) similar.findViewById(R.id.tv_price)).getText().toString().equals("可议价"));
        } finally {
            product.put("price", price);
        }
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogUntilDontRemind() throws Exception {
        start();
        Map<String, Object> version = newVersion("1.24");
        try {
            // checkVersion sets the version on the server, sends the check and waits until the app
            // has stored it.
            checkVersion(version, "1.24");
            Dialog dialog = updateDialog();
            assertNotNull(dialog);
            tap(dialog.getWindow().getDecorView(), TextView.class, "不再提示");
            settle(300);
            assertNull(updateDialog());
            // After 不再提示, a newer online version still shows no dialog.
            checkVersion(version, "1.25");
            assertNull(updateDialog());
        } finally {
            server.collection("app-versions").remove(version);
        }
    }

    @Test
    public void settingsCheckForUpdatesAsksTheVersionHost() throws Exception {
        // the check the app sends at start is answered before the version host changes
        waitFor("the start's version check", () -> answered(HTTP.getOkHttpClient(), "/version"));
        // Added after the start's check has been answered, so only the check from the settings
        // sees it.
        Map<String, Object> version = newVersion("1.24");
        try {
            signIn("13800000001", "buyer123");
            final HomeActivity home = start();
            home.findViewById(R.id.tv_tab_me).performClick();
            waitFor("the me tab", () -> home.findViewById(R.id.iv_setting) != null && home.findViewById(R.id.iv_setting).isShown());
            home.findViewById(R.id.iv_setting).performClick();
            waitFor("the settings", () -> home.findViewById(R.id.tv_check_update) != null && home.findViewById(R.id.tv_check_update).isShown());
            home.findViewById(R.id.tv_check_update).performClick();
            waitFor("the update dialog", () -> updateDialog() != null);
            updateDialog().dismiss();

            // 1.23.17 raises no dialog, as versionsCompareByNumberPerSegment expects, so the
            // up-to-date toast is shown instead.
            version.put("version", "1.23.17");
            home.findViewById(R.id.tv_check_update).performClick();
            waitFor("the up-to-date toast", () -> "已是最新版".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(updateDialog());
        } finally {
            server.collection("app-versions").remove(version);
            User.clearLoginDatas();
        }
    }

    @Test
    public void versionsCompareByNumberPerSegment() throws Exception {
        start();
        Map<String, Object> version = newVersion("1.23.17");
        try {
            for (String online : new String[]{"1.23.17", "1.23.9", "1.3.20", "1.23.17.1", "1.23.100"}) {
                checkVersion(version, online);
                boolean newer = online.equals("1.23.17.1") || online.equals("1.23.100");
                assertEquals(online, newer, updateDialog() != null);
                // Dismissing the dialog keeps it from being found again in the next round.
                if (newer) updateDialog().dismiss();
            }
        } finally {
            server.collection("app-versions").remove(version);
        }
    }

    @After
    public void closeHome() {
        // Runs the remaining lifecycle steps in order so that the activity is torn down before the
        // next test.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    private HomeActivity start() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // A known Guangdong product on the home screen shows that the first load has arrived.
        waitFor("the home products", () -> withText(home, "冰种满绿圆条手镯") != null);
        return home;
    }

    private HomeMarketFragment openMarket(HomeActivity home, int index) throws Exception {
        final HomeMarketFragment market = find(home.getSupportFragmentManager(), HomeMarketFragment.class, index);
        assertNotNull(market);
        tapText(home, MARKETS[index]);
        return market;
    }

    private static <F extends Fragment> F find(FragmentManager fm, Class<F> kind, int index) {
        for (Fragment f : fm.getFragments()) {
            // Fragments are matched by class and by their MarketIndex argument. Children are
            // searched depth first, but only those of added fragments.
            if (kind.isInstance(f) && f.getArguments().getInt("MarketIndex") == index) return kind.cast(f);
            F found = f.isAdded() ? find(f.getChildFragmentManager(), kind, index) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Product titles of the market grid, in the order shown (the recommendation tail excluded). */
    private static List<String> products(OneListFragment<?> market) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = market.getRvList();
        // An empty list while the grid does not exist yet lets waitFor keep polling.
        if (rv == null) return out;
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // Everything from the TIP row on belongs to the recommendation tail.
            if (((MultiItemOption) item).getItemType() == TIP) break;
            out.add(((MapOption) item).str("title"));
        }
        return out;
    }

    private View openPicker(HomeMarketFragment market) throws Exception {
        productsAnswered();
        final View picker = market.getView().findViewById(R.id.picker);
        // The picker is tappable only once its listener is set.
        waitFor("the condition picker", () -> picker.hasOnClickListeners() && picker.isClickable());
        picker.performClick();
        // The popup that holds btn_ok is the condition popup, not an older sort popup.
        waitFor("the condition popup", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.btn_ok) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Scrolls the grid to its end (which asks for the next page) until the condition holds. */
    private static void scrollToEnd(final HomeMarketFragment market, Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds and reports the products and recommendations seen so far.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out paging " + products(market) + recommended(market), System.currentTimeMillis() < end);
            RecyclerView rv = market.getRvList();
            // Showing the last item makes the grid ask for the next page or for the
            // recommendations.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            settle(100);
        }
    }

    /** Product titles after the recommendation tip of the grid. */
    private static List<String> recommended(OneListFragment<?> market) {
        List<String> out = new ArrayList<>();
        boolean tail = false;
        for (Object item : ((BaseQuickAdapter<?, ?>) market.getRvList().getAdapter()).getData()) {
            if (((MultiItemOption) item).getItemType() == TIP) tail = true;
            else if (tail) out.add(((MapOption) item).str("title"));
        }
        return out;
    }

    private Map<String, Object> newVersion(String name) {
        Map<String, Object> version = new LinkedHashMap<>();
        // Every call uses id 1200 and the Android platform, and the tests remove each entry in
        // their finally blocks.
        version.put("id", 1200);
        version.put("platform", "Android");
        version.put("version", name);
        version.put("content", "新功能");
        server.collection("app-versions").add(version);
        return version;
    }

    /**
     * Runs the app's version check (the request the app sends at start) with the version host at the given version
     * and lets the answer reach the screens.
     */
    private static void checkVersion(Map<String, Object> version, final String online) throws Exception {
        version.put("version", online);
        OnlineConfigApi.GetAppVersion();
        // Waits until the stored online version equals the one set, so a late answer to an earlier
        // check does not count.
        waitFor("the version " + online, () -> online.equals(OnlineConfig.GetAppVersion()));
        settle(300);
    }

    /** The update dialog shown over this test's home screen, or null. */
    private Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs of this test's activity that show 发现新版本 count, so dialogs left from
            // earlier tests are ignored.
            if (dialog.isShowing() && A.getActivityFromContext(dialog.getContext()) == controller.get()
                    && findView(dialog.getWindow().getDecorView(), TextView.class, "发现新版本") != null) return dialog;
        }
        return null;
    }

    /** The product title of the detail screen shown. */
    private static String title(HomeActivity home) {
        View info = findView(home.getWindow().getDecorView(), CellDetailInfo.class, "找相似");
        // Returns an empty string while no detail screen is shown, so equality checks simply fail
        // while waiting.
        return info == null ? "" : ((TextView) info.findViewById(R.id.tv_product_title)).getText().toString();
    }

    private static void tapText(HomeActivity home, String text) {
        View view = withText(home, text);
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Touches (down and up) the centre of the grid row showing the text. */
    private static void touchRow(RecyclerView rv, String text) {
        View row = null;
        // Only attached child rows are searched, so the row must be laid out on screen.
        for (int i = 0; i < rv.getChildCount() && row == null; i++) {
            if (withTextIn(rv.getChildAt(i), text)) row = rv.getChildAt(i);
        }
        assertNotNull(text, row);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** From the start, the Guangdong market's 冰种观音挂件 and its 找相似 screen. */
    private HomeActivity openFindSimilar() throws Exception {
        final HomeActivity home = start();
        openProduct(openMarket(home, GUANGDONG), "冰种观音挂件");
        waitFor("the detail", () -> title(home).equals("冰种观音挂件"));
        // The detail's 找相似 text is clicked directly, and the similar screen is known by its
        // rv_maybe_likes list.
        withText(home, "找相似").performClick();
        waitFor("the similar screen", () -> home.findViewById(R.id.rv_maybe_likes) != null);
        return home;
    }

    private static void openProduct(final HomeMarketFragment market, final String title) throws Exception {
        waitFor("the product card " + title, () -> findView(market.getView(), ItemMarketProduct.class, title) != null);
        findView(market.getView(), ItemMarketProduct.class, title).performClick();
    }

    /** The keywords of the search history list, in the order shown. */
    private static List<String> history(View panel) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = panel.findViewById(R.id.rv_history);
        // Reads the shown child rows, not the adapter, so only laid-out keywords are listed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_history)).getText().toString());
        }
        return out;
    }

    /** The titles of the rows shown in a product grid, in layout order. */
    private static List<String> rowTitles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    private void sort(HomeMarketFragment market, int sortId, String choice) throws Exception {
        productsAnswered();
        final View sorter = market.getView().findViewById(sortId);
        waitFor("the sort menu", () -> sorter.hasOnClickListeners() && sorter.isClickable());
        sorter.performClick();
        // The sort menu opens at once on the click, so the latest popup is read without waiting.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView(), TextView.class, choice);
    }

    /** Clicks the first shown view of the class showing the text (itself or a text view inside it). */
    private static void tap(View root, Class<? extends View> kind, String text) {
        View found = findView(root, kind, text);
        assertNotNull("no " + kind.getSimpleName() + " " + text, found);
        found.performClick();
    }

    private static View findView(View view, Class<? extends View> kind, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The search goes depth first and checks the parent first, so the outermost match wins: a
        // history row that holds the text 冰种 is returned, not its text view.
        if (kind.isInstance(view) && withTextIn(view, text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), kind, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean withTextIn(View view, String text) {
        // The text must match exactly, not as a part. Any TextView subclass counts, and unlike
        // findView this search ignores visibility.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (withTextIn(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
