/*
 * Robolectric tests of the app's notification paths. An IM custom notification is delivered
 * through the IM SDK's message service, and the local notification the app posts is read back from
 * the shadow NotificationManager. Its content intent is handed to CustomNotificationReceiver, and
 * the test checks which screen the started HomeActivity shows. Each test builds its own
 * HomeActivity, and the base class waits for pending network answers after every test.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.TransFerActivity;
import com.calvono.qihuo.business.fragment.NewsFrag;
import com.calvono.qihuo.business.fragment.home.MsgFrag;
import com.calvono.qihuo.business.fragment.user.UserRealAuthenticationFrag;
import com.calvono.qihuo.business.home.ContainerFrag;
import com.calvono.qihuo.business.receiver.CustomNotificationReceiver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;

import java.util.List;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Section 5 jobs: the app's own notifications and their routes, the IM notification entry, IM login and the unread badge. */
public class NotificationJobTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers an IM custom notification and returns the local notification the app posted for it. */
    private static Notification notify(String content) throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts before delivery so the wait ends on a newly posted notification, not one left
        // from an earlier step.
        int before = shadowOf(manager).size();
        CustomNotification notification = new CustomNotification();
        notification.setContent(content);
        NIMClient.getService(MsgService.class).receiveCustomNotification(notification);
        waitFor("a local notification", () -> shadowOf(manager).size() > before);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The newest notification is taken to be the last one in the shadow's list.
        return all.get(all.size() - 1);
    }

    /** Taps the notification: its broadcast reaches the receiver, which starts the home screen. */
    private static Intent tap(Notification notification) {
        // Reads the broadcast saved in the content PendingIntent instead of sending it, then calls
        // the receiver directly so the activity it started can be read at once.
        Intent broadcast = shadowOf(notification.contentIntent).getSavedIntent();
        new CustomNotificationReceiver().onReceive(app(), broadcast);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen shown in the home container. */
    private static Fragment top(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment in the act_home container counts, so screens hidden beneath
            // it are skipped.
            if (fragment.getId() == R.id.act_home && fragment.isVisible()) return fragment;
        }
        return null;
    }

    private static void back(HomeActivity home) {
        // Goes through the activity's onKeyDown so its own back handling runs.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void commentNotificationOpensTheNewsAndBackReturnsHome() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The content is plain text rather than JSON; the test expects the app to post it titled
        // 评论.
        Notification notification = notify("卖家_评论了你的动态");
        assertEquals("评论", shadowOf(notification).getContentTitle().toString());

        Intent started = tap(notification);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Delivers the intent to the existing activity, as a tap does while the app is already
        // open.
        controller.newIntent(started);
        // settle lets fragment transactions posted to the main looper run before the container is
        // inspected.
        settle(200);
        assertTrue(top(home) instanceof NewsFrag);

        back(home);
        settle(200);
        assertTrue(top(home) instanceof ContainerFrag);
    }

    @Test
    public void serverNotificationIsParsedAndRoutedByType() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Type-0 JSON carries title and msg, which the test expects as the notification's title
        // and text.
        Notification notification = notify("{\"type\":0,\"data\":{\"title\":\"订单已发货\",\"msg\":\"您的订单已发货\"}}");
        assertEquals("订单已发货", shadowOf(notification).getContentTitle().toString());
        assertEquals("您的订单已发货", shadowOf(notification).getContentText().toString());

        // type 2 (server notification) opens the news; type 3 (the real-name reminder) opens real-name authentication
        HomeActivity fromServer = Robolectric.buildActivity(HomeActivity.class, tap(notification)).setup().get();
        // Here a fresh HomeActivity is built from the tapped intent instead of handing it to a
        // running one.
        settle(200);
        assertTrue(top(fromServer) instanceof NewsFrag);

        // Builds the receiver's extra directly with type 3, without posting a notification first.
        Intent reminder = new Intent(app(), CustomNotificationReceiver.class).putExtra("NOTIFICATION_TYPE", 3);
        new CustomNotificationReceiver().onReceive(app(), reminder);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity fromReminder = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        settle(200);
        assertTrue(top(fromReminder) instanceof UserRealAuthenticationFrag);

        // content that is neither a comment nor a type-0 notification posts nothing
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts after the earlier posts, so only the next delivery can change the number.
        int count = shadowOf(manager).size();
        CustomNotification other = new CustomNotification();
        other.setContent("{\"type\":1}");
        NIMClient.getService(MsgService.class).receiveCustomNotification(other);
        // A fixed wait stands in for waitFor here, since the expected outcome is that nothing is
        // posted.
        settle(200);
        assertEquals(count, shadowOf(manager).size());
    }

    @Test
    public void aNotificationWithNoScreenOfItsOwnOpensTheTabsAfterTheAppWasClosed() throws Exception {
        // Runs the lifecycle through destroy, so the receiver handles type 1 with no home screen
        // alive.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        Intent other = new Intent(app(), CustomNotificationReceiver.class).putExtra("NOTIFICATION_TYPE", 1);
        new CustomNotificationReceiver().onReceive(app(), other);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        settle(200);
        // Type 1 has no screen of its own, so the tabs container is expected.
        assertTrue(top(home) instanceof ContainerFrag);
    }

    @Test
    public void imNotificationOpensTheMessagesTab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Starting TransFerActivity is expected to start HomeActivity; that intent is read from
        // the shadow application and given to the first activity.
        Robolectric.buildActivity(TransFerActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.newIntent(started);
        settle(200);
        // Checks the flag the activity sets from the intent, as well as which tab is visible.
        assertEquals(2, controller.get().mHomeFragFlag);
        Fragment tabs = controller.get().mMainFrag;
        boolean messagesShown = false;
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            // ORs over all child fragments, so the order of tabs in the manager does not matter.
            messagesShown |= tab instanceof MsgFrag && tab.isVisible();
        }
        assertTrue(messagesShown);
    }

    @Test
    public void loginLogsIntoImAndTheBadgeFollowsNewMessages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Signs in with the backend's login answer, which should trigger the IM login; the wait
        // ends once the IM account reads "1".
        signIn("buyer", "buyer123");
        waitFor("the IM login", () -> "1".equals(NIMClient.getService(AuthService.class).getAccount()));

        TextView badge = (TextView) home.findViewById(R.id.tv_unread);
        // Two messages from account "2" should raise the unread badge to 2.
        NIMClient.getService(MsgService.class).receiveMessage("2", "这件还在吗", null);
        NIMClient.getService(MsgService.class).receiveMessage("2", "可以便宜点", null);
        waitFor("the unread badge", () -> "2".equals(badge.getText().toString()));
        // Clears the login data so it does not carry into later tests in the same run.
        User.clearLoginDatas();
    }
}
