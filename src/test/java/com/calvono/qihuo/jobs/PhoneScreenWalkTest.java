/*
 * Walks from Home's launch through the screens a user reaches by touch, checking after each step
 * that every shown control or text has a size and lies within the window's content. Taps are real
 * down/up events at a control's centre, made only after clickableAt shows that Android would hand
 * the touch to that control or an ancestor of it, so a view stacked over a control fails the test.
 * The tree check skips children hidden behind a full, opaque later sibling and drops the bounds
 * test inside anything that scrolls. Screens are found and opened through AccountJobTest's static
 * helpers.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.telmeren.controllers.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A walk by touch from the launcher on a phone of 360 by 740 dp: on each screen every shown control and text has a
 * size and lies on the screen, and each tap lands on the control it is meant for. It keeps the suite's graphics mode:
 * a native-graphics class loads a second copy of Robolectric's native runtime into the shared test JVM.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreenWalkTest extends AppTestCase {

    @Test
    public void theScreensWithinThreeTouchesOfTheStartShowEveryControl() throws Exception {
        HomeActivity home = AccountJobTest.openHome();
        // The instructions dialog shows when Home starts and covers it, so it is checked and
        // dismissed first.
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertNotNull("the user instructions", instructions);
        View dialog = instructions.getWindow().getDecorView();
        checkShown(dialog);
        touch(dialog, AccountJobTest.view(dialog, R.id.tv_ok));
        settle(100);
        assertFalse(instructions.isShowing());

        View screen = home.getWindow().getDecorView();
        checkShown(screen);
        // The publish tab opens the fl_main cover, and a touch on the cover itself closes it
        // again.
        touch(screen, AccountJobTest.view(screen, R.id.tv_tab_publish));
        settle(50);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_main).getVisibility());
        checkShown(screen);
        touch(screen, AccountJobTest.view(screen, R.id.fl_main));
        settle(50);
        assertEquals(View.GONE, screen.findViewById(R.id.fl_main).getVisibility());

        touch(screen, AccountJobTest.view(screen, R.id.tv_tab_msg));
        waitFor("the messages tab", () -> AccountJobTest.view(screen, R.id.tv_tab_msg).isSelected());
        checkShown(screen);

        touch(screen, AccountJobTest.view(screen, R.id.tv_tab_me));
        // A touch on the signed-out Me tab starts the login screen, which the shared helper
        // builds.
        Activity login = AccountJobTest.loginStartedFromMe();
        View signIn = login.getWindow().getDecorView();
        checkShown(signIn);
        touch(signIn, withText(login, "账号登录"));
        waitFor("the password sign-in", () -> AccountJobTest.view(signIn, R.id.et_pwd) != null);
        checkShown(signIn);

        // Each field is touched before its text is set, so that it is proven reachable; the text
        // itself is set directly.
        touch(signIn, AccountJobTest.view(signIn, R.id.et_account));
        ((TextView) AccountJobTest.view(signIn, R.id.et_account)).setText("13800000002");
        touch(signIn, AccountJobTest.view(signIn, R.id.et_pwd));
        ((TextView) AccountJobTest.view(signIn, R.id.et_pwd)).setText("store123");
        touch(signIn, AccountJobTest.view(signIn, R.id.bt_login));
        waitFor("the sign-in", login::isFinishing);
        assertEquals(HomeActivity.class.getName(), AccountJobTest.nextStarted().getComponent().getClassName());

        // Home is reopened as the signed-in store owner to check the signed-in Me and publish
        // tabs.
        HomeActivity again = AccountJobTest.openHome();
        View owner = again.getWindow().getDecorView();
        touch(owner, AccountJobTest.view(owner, R.id.tv_tab_me));
        waitFor("the Me tab", () -> AccountJobTest.view(owner, R.id.iv_setting) != null);
        checkShown(owner);
        touch(owner, AccountJobTest.view(owner, R.id.tv_tab_publish));
        settle(50);
        assertNotNull("a store owner publishes products", AccountJobTest.view(owner, R.id.tv_publish_product));
        checkShown(owner);
    }

    /** Fails on a shown control or text that is 0 px, or that lies off the window's content outside any scrolling list. */
    private static void checkShown(View root) {
        // The limits are the right and bottom edges of the content in window pixels: content at
        // (0, 48) sized 720 by 1432 gives 720 and 1480, and left and top are tested against 0.
        View content = root.findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        check(root, at[0] + content.getWidth(), at[1] + content.getHeight(), false);
    }

    private static void check(View v, int width, int height, boolean scrolled) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only clickable views, edit fields and non-empty texts are checked; empty texts and plain
        // layouts are still walked into.
        boolean control = v.hasOnClickListeners() || v instanceof EditText
                || v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (control) {
            if (v.getWidth() == 0 || v.getHeight() == 0) fail(describe(v) + " is 0 px");
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Under a scrolling ancestor only the size is checked, since list rows may lie beyond
            // the screen.
            if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > width || at[1] + v.getHeight() > height)) {
                fail(describe(v) + " lies off the screen at " + at[0] + "," + at[1]);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Once true, the flag passes to every descendant; class names with Pager or Recycler
            // count even when they cannot scroll at that moment.
            boolean scrolls = scrolled || v.canScrollVertically(1) || v.canScrollVertically(-1)
                    || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
                    || v.getClass().getName().contains("Pager") || v.getClass().getName().contains("Recycler");
            for (int i = uncovered(g); i < g.getChildCount(); i++) check(g.getChildAt(i), width, height, scrolls);
        }
    }

    /** The first child that no later opaque child filling the group covers (a screen stacked on another). */
    private static int uncovered(ViewGroup g) {
        // A LinearLayout places its children one after another, so none can cover another and all
        // are checked.
        if (g instanceof LinearLayout) return 0;
        // Searches from the top child down and stops before child 0, which covers nothing; with
        // children [list, screen] and an opaque full screen it returns 1.
        for (int i = g.getChildCount() - 1; i > 0; i--) {
            View c = g.getChildAt(i);
            // The cover must reach every edge and have an opaque background; a translucent cover
            // or one without a background hides nothing.
            if (c.getVisibility() == View.VISIBLE && c.getLeft() <= 0 && c.getTop() <= 0 && c.getRight() >= g.getWidth()
                    && c.getBottom() >= g.getHeight() && c.getBackground() != null
                    && c.getBackground().getOpacity() == PixelFormat.OPAQUE) return i;
        }
        return 0;
    }

    /** Taps the middle of the view as a finger does, after checking that the tap lands on it and not on a cover. */
    private static void touch(View root, View target) {
        assertNotNull("a control to touch", target);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre in window pixels: a view at (100, 200) sized 80 by 40 is touched at (140,
        // 220).
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        View handler = clickableAt(root, x, y);
        boolean reached = false;
        // The tap counts when the view taking it is the target or one of its ancestors, such as a
        // clickable row around a text.
        for (View p = target; p != null && !reached; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            reached = p == handler;
        }
        if (!reached) fail(describe(target) + " is not reached by a touch: " + describe(handler) + " takes it");
        long now = SystemClock.uptimeMillis();
        // Down and up fall 50 ms apart at one point; the root decor view takes window coordinates,
        // so no offset is needed.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The view a touch at this window point goes to: the topmost clickable view under it, as Android hands it on. */
    private static View clickableAt(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Bounds are half-open, so a point on the right or bottom edge belongs to the next view.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || x >= at[0] + v.getWidth() || y < at[1]
                || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried from last to first, because later children are drawn on top.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View taker = clickableAt(g.getChildAt(i), x, y);
                if (taker != null) return taker;
            }
        }
        // A view that is not clickable yields null, so the search goes on to earlier siblings and
        // then to the parent.
        return v.isClickable() ? v : null;
    }

    private static String describe(View v) {
        if (v == null) return "nothing";
        String name = v.getClass().getSimpleName();
        // Adds the id's resource entry name and the shown text so that a failure names the view
        // plainly.
        if (v.getId() != View.NO_ID) name += " #" + v.getResources().getResourceEntryName(v.getId());
        if (v instanceof TextView) name += " \"" + ((TextView) v).getText() + "\"";
        return name;
    }
}
