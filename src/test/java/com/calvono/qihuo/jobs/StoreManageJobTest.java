package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvono.qihuo.App;
import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.order.StoreOrderManageFrag;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.helper.FragHelper;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The sub-parts of jobs 27, 30 and 31 that StoreJobTest leaves out. */
public class StoreManageJobTest extends AppTestCase {

    /** Job 30: the seller opens a paid order's detail, ships it, and follows it on the logistics screen. */
    @Test
    public void orderDetailAndLogistics() throws Exception {
        final HomeActivity home = openMe("jadeshop", "store123");
        FragmentStackManager.getInstance(home).startFragment(R.id.act_home, StoreOrderManageFrag.getInstance("订单管理"));
        waitFor("the paid order", () -> withText(home, "冰种平安扣") != null);
        touch(itemOf(withText(home, "冰种平安扣")).findViewById(R.id.tv_order_detail));
        waitFor("the order detail", () -> withText(home, "T1764900000000") != null);
        assertNotNull(withText(home, "广东省广州市天河区体育西路100号"));
        assertNotNull(withText(home, "顺丰快递"));
        back(home);
        Map<String, Object> order = record("orders", 1);
        try {
            touch(itemOf(withText(home, "冰种平安扣")).findViewById(R.id.tv_view_ship));
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog.findViewById(R.id.et_tracking_number), "SF20261213");
            dialog.findViewById(android.R.id.button1).performClick();
            waitFor("the shipped order", () -> "SHIPPED".equals(order.get("state")));
            tap(withText(home, "待收货"));
            ViewPager pager = home.findViewById(R.id.vp_order);
            final View shipped = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            waitFor("the shipped row", () -> withText(shipped, "冰种平安扣") != null);
            touch(itemOf(withText(shipped, "冰种平安扣")).findViewById(R.id.tv_view_logistics));
            waitFor("the tracking step", () -> withText(home, "商家已发货，运单号 SF20261213") != null);
            assertNotNull(withText(home, "进度跟踪"));
        } finally {
            order.put("state", "SHIPPING");
            order.put("state_name", "待发货");
            order.remove("tracking_no");
            order.remove("shipped_at");
        }
    }

    /** Job 31: on a store page the buyer opens a chat with the owner and searches the store's products. */
    @Test
    public void storePageChatAndSearch() throws Exception {
        final HomeActivity home = openMe("buyer", "buyer123");
        StoreDetailHomeFrag page = StoreDetailHomeFrag.getInstance(App.getUserStoreId() == 2, 2, 6);
        FragHelper.getInstance().switchFragHasBack(home, R.id.act_home, page);
        settle(300);
        final View store = page.getView();
        waitFor("the store's products", () -> withText(store, "满绿珠链") != null && withText(store, "糯种佛公吊坠") != null);

        store.findViewById(R.id.fl_private_chat).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());

        tap(store.findViewById(R.id.tv_search));
        waitFor("the search screen", () -> home.findViewById(R.id.et_search) != null);
        settle(500);
        EditText search = home.findViewById(R.id.et_search);
        search.setText("满绿");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the store's results", () -> withText(store, "满绿珠链") != null && withText(store, "糯种佛公吊坠") == null);
    }

    private static Map<String, Object> record(String collection, int id) {
        for (Map<String, Object> r : server.collection(collection)) if (num(r.get("id")) == id) return r;
        return null;
    }

    private static long num(Object o) {
        return o == null ? -1 : ((Number) o).longValue();
    }

    private static void type(View view, String text) {
        while (!(view instanceof EditText)) view = ((ViewGroup) view).getChildAt(0);
        ((EditText) view).setText(text);
    }

    private static void back(HomeActivity home) throws Exception {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(300);
    }

    /** Touches a view inside a list row; the list's touch listener (BaseQuickAdapter child clicks) takes it. */
    private static void touch(View view) throws InterruptedException {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        View v = view;
        while (!(v instanceof RecyclerView)) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
            v = (View) v.getParent();
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        settle(200);
    }

    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view) throws InterruptedException {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle(100);
    }

    private static HomeActivity openMe(String account, String password) throws Exception {
        signIn(account, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(200);
        home.findViewById(R.id.tv_tab_me).performClick();
        settle(300);
        return home;
    }
}
