/*
 * Starts HomeActivity and waits until the market tabs and a product title from the backend are on
 * screen. It then checks that one back press leaves the activity open and a second back press
 * finishes it.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.calvono.qihuo.AppTestCase;
import com.telmeren.controllers.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher lands on Home with the markets and products of the backend; two quick backs exit. */
public class StartJobTest extends AppTestCase {

    @Test
    public void launchShowsMarketsAndProductsAndTwoBacksExit() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the market tabs and a product", () ->
                withText(home, "北京市场") != null && withText(home, "冰种满绿圆条手镯") != null);
        assertNotNull(withText(home, "云南市场"));

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The pause lets the first press take effect. The second press comes right after it
        // without a pause, so the two presses count as quick.
        settle(100);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
