/*
 * Robolectric tests that drive the real HomeActivity through the social flows: IM conversations
 * and unread counts, comment notifications, timeline posts with likes and comments, a user's home
 * page, follows and the contact-us screens. They check both the screens and the backend
 * collections in `server`, which the tests read directly and sometimes change before a flow
 * starts. A test first signs in through start, openComments or openSeedPost, each of which ends on
 * a known screen. It then taps views that are looked up by their text, waits on a condition, and
 * asserts what is shown and stored. The helpers at the bottom climb from a text view to its list
 * row and click or touch that row the way a user would. Records a test adds, such as follows or a
 * customer-service entry, are removed again in a finally block.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.EditReqDeliveryTimeLineAct;
import com.calvono.qihuo.business.fragment.timeline.TimeLineDetailFrag;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.receiver.CustomNotificationReceiver;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.nim.UserProfileActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.contact.ContactsActivity;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.options.IntMap;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.IM;
import com.telmeren.model.User;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Messages and IM, comment notifications, timeline posts, a user's home page, follows, contact us. */
public class SocialJobTest extends AppTestCase {

    /**
     * JUnit runs this after every test, so one test's sign-in is not carried into the next test.
     */
    @After
    public void logOut() {
        User.clearLoginDatas();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void messagesTabListsConversationsOpensChatAndContactProfile() throws Exception {
        HomeActivity home = start("buyer", "buyer123");
        // keptImAccount reads a private static map by reflection and stays null until an IM
        // account has been stored for the signed-in user, so the test must wait before it reads
        // the token.
        waitFor("the IM account kept", () -> keptImAccount() != null);
        assertEquals("im-buyer", keptImAccount().str("im_token"));
        assertTrue(IM.checkImAccount());
        home.findViewById(R.id.tv_tab_msg).performClick();
        waitFor("the messages tab", () -> withText(home, "消息中心") != null);
        // the sender, a seed user who has not signed in, is known to the IM server under the seed's name
        NIMClient.getService(MsgService.class).receiveMessage("6", "这只手镯还有货吗", null);
        waitFor("the conversation", () -> withText(home, "这只手镯还有货吗") != null);
        // The message and the sender's display name must be in the same list row, which shows that
        // the conversation is labelled with the name and not only with the raw account "6".
        assertSame(rowOf(home, "这只手镯还有货吗"), rowOf(home, "瑞丽玉器行"));
        // The second child of the row is the unread count; one received message gives "1".
        TextView unread = rowText(home, "这只手镯还有货吗", 1);
        assertEquals("1", unread.getText().toString());

        // Under Robolectric the click only records the started intent. The chat activity is then
        // built from that intent to check that its screen shows the sender's name.
        clickRowOf(home, "这只手镯还有货吗");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("6", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertNotNull(withText(Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get(), "瑞丽玉器行"));

        // The contacts button starts ContactsActivity; its profile screen is reached in the same
        // way, by building each started intent.
        home.findViewById(R.id.fl_contract_msg).performClick();
        Intent contactsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contactsIntent.getComponent().getClassName());
        Activity contacts = Robolectric.buildActivity(ContactsActivity.class, contactsIntent).setup().get();
        waitFor("the service account among the contacts", () -> withText(contacts, "平台客服") != null);
        clickRowOf(contacts, "平台客服");
        Intent profileIntent = shadowOf(contacts).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(UserProfileActivity.class, profileIntent).setup().get();
        assertNotNull(withText(profile, "平台客服"));
        assertNotNull(withText(profile, "账号：4"));
    }

    @Test
    public void theMessagesTabListsAConversationOnceAlsoAfterComingBack() throws Exception {
        signIn("buyer", "buyer123");
        waitFor("the IM login", () -> NIMClient.getService(AuthService.class).getAccount() != null);
        // The controller is kept here, instead of going through start, so that the activity can
        // later be taken through pause, stop and restart.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        settle(200);
        home.findViewById(R.id.tv_tab_msg).performClick();
        waitFor("the messages tab", () -> withText(home, "消息中心") != null);
        NIMClient.getService(MsgService.class).receiveMessage("6", "明天能发货吗", null);
        waitFor("the conversation", () -> withText(home, "明天能发货吗") != null);
        // Counting over every shown text catches a duplicate row; one message must give exactly
        // one row.
        assertEquals(1, Collections.frequency(texts(home), "明天能发货吗"));

        // back from another screen
        controller.pause().stop().restart().start().resume();
        // After the activity comes back, the conversation list is shown again; the count must
        // still be one, so a reload that appends rows instead of replacing them fails here.
        waitFor("the conversation again", () -> withText(home, "明天能发货吗") != null);
        assertEquals(1, Collections.frequency(texts(home), "明天能发货吗"));
    }

    @Test
    public void commentNotificationListDeletesAndOpensTheTimelinePost() throws Exception {
        // The key-agent account comments on timeline 1 of user 2 as a reply to user 1, the buyer,
        // so a comment message for the buyer exists before the list opens.
        String reply = commentAs("key-agent", 1, 2, "回你：我这有56的", 1);
        HomeActivity home = openComments("buyer", "buyer123");
        waitFor("the comment messages", () -> withText(home, "谢谢关注") != null && withText(home, reply) != null);
        assertNotNull(withText(home, "翡翠小店"));
        assertNotNull(withText(home, "代理老张"));

        // The delete button inside the message's row must remove the message both from the screen
        // and from the messages collection.
        rowOf(home, reply).findViewById(R.id.tv_delete).performClick();
        waitFor("the message gone", () -> withText(home, reply) == null);
        assertFalse(hasRecord("messages", "content", reply));

        // Opening the seed message shows its post in TimeLineDetailFrag and marks message 1 as
        // read in the backend.
        clickRowOf(home, "谢谢关注");
        waitFor("the post", () -> withText(home, "新到一批冰种手镯") != null);
        assertNotNull(find(home, TimeLineDetailFrag.class));
        assertTrue(hasRecord("messages", "id", 1, "read", true));
    }

    @Test
    public void timelinePostLikeCommentReplyDeleteLikersAndNewPost() throws Exception {
        HomeActivity home = openSeedPost("buyer", "buyer123");
        // There is no reply target here, so no tuid is sent and the comment goes to the post
        // itself.
        String other = commentAs("key-agent", 1, 2, "我也想要一只");

        home.findViewById(R.id.iv_like).performClick();
        // the post the like reloads is in before the comment, else its older comment list replaces the new one
        waitFor("the like", () -> "1".equals(text(home, R.id.tv_like_sum))
                && answered(RetrofitHelper.getSingleton().getNoUpload().callFactory(), "/timelines/1"));
        // hasRecord compares values as text, so the Integer 1 given here matches a stored Long or
        // Integer 1.
        assertTrue(hasRecord("likes", "target_id", 1, "user_id", 1));

        // The input's hint does not start with 回复 at this point, so comment goes through the
        // comment menu and posts to the post itself.
        comment(home, "圈口58有吗");
        waitFor("the new comment", () -> withText(home, "圈口58有吗") != null);
        assertTrue(hasRecord("comments", "content", "圈口58有吗", "user_id", 1, "timeline_id", 1));
        // The newest custom notification sent goes to account "2", the author of post 1 given to
        // commentAs above, for the new comment.
        List<CustomNotification> sent = NIMClient.getService(MsgService.class).querySentCustomNotifications();
        assertEquals("2", sent.get(sent.size() - 1).getSessionId());

        // The comment list reacts to touches, not to performClick, so a tap on the other user's
        // row is needed to put the input into reply mode; the hint then names that comment's
        // writer.
        tapRow(home, other);
        assertEquals("回复：代理老张", ((EditText) home.findViewById(R.id.emojicon_edit_text)).getHint().toString());
        comment(home, "我先定了");
        // A reply is shown with a leading space, 回复, the target's name and a colon, and is stored
        // with to_user_id 3, the user behind the key-agent account.
        waitFor("the reply", () -> withText(home, " 回复 代理老张:我先定了") != null);
        assertTrue(hasRecord("comments", "content", "我先定了", "user_id", 1, "to_user_id", 3));

        // The buyer wrote this comment, so its row has a delete button that removes both the row
        // and the record.
        rowOf(home, "圈口58有吗").findViewById(R.id.tv_delete).performClick();
        waitFor("the comment gone", () -> withText(home, "圈口58有吗") == null);
        assertFalse(hasRecord("comments", "content", "圈口58有吗"));

        // The right toolbar button starts EditReqDeliveryTimeLineAct; releasing finishes that
        // activity once the post is saved with user_id 1.
        home.findViewById(R.id.tv_right_1).performClick();
        Intent postIntent = shadowOf(home).getNextStartedActivity();
        ActivityController<EditReqDeliveryTimeLineAct> post =
                Robolectric.buildActivity(EditReqDeliveryTimeLineAct.class, postIntent).setup();
        ((EditText) post.get().findViewById(R.id.et_content)).setText("今天新上一批手镯");
        post.get().findViewById(R.id.tv_release).performClick();
        waitFor("the post saved", () -> post.get().isFinishing());
        assertTrue(hasRecord("timelines", "content", "今天新上一批手镯", "user_id", 1));

        // The like bar opens the likers list, which must include the buyer from the like earlier
        // in this test.
        home.findViewById(R.id.ll_like).performClick();
        waitFor("the likers", () -> withText(home, "点赞用户") != null && withText(home, "买家小王") != null);
    }

    @Test
    public void aNewPostKeepsThePicturesOfBothPicks() throws Exception {
        // Picking twice through the add tile must end with both pictures on the new post, not only
        // the second one.
        HomeActivity home = openSeedPost("buyer", "buyer123");
        home.findViewById(R.id.tv_right_1).performClick();
        EditReqDeliveryTimeLineAct post = Robolectric.buildActivity(EditReqDeliveryTimeLineAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = (RecyclerView) post.findViewById(R.id.rv_gird);
        for (String name : new String[]{"first.jpg", "second.jpg"}) {
            // The last child of the picture grid is the add tile; it moves along as pictures are
            // added, so it is looked up again on each pass.
            grid.getChildAt(grid.getChildCount() - 1).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
            // A small file is written into the app's cache directory so the picked media points at
            // a file that exists.
            File picture = new File(app().getCacheDir(), name);
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            LocalMedia media = new LocalMedia(picture.getPath(), 0, PictureConfig.TYPE_IMAGE);
            media.setCompressPath(picture.getPath());
            // The picker is answered by hand with a one-item selection under
            // EXTRA_RESULT_SELECTION, the way the picture library returns its result.
            shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(media))));
            settle(200);
        }
        ((EditText) post.findViewById(R.id.et_content)).setText("两张图的新动态");
        post.findViewById(R.id.tv_release).performClick();
        waitFor("the post saved", () -> post.isFinishing());
        Map<String, Object> saved = null;
        // The last matching record wins; when none matches, saved stays null and the size check
        // below throws.
        for (Map<String, Object> record : server.collection("timelines")) if ("两张图的新动态".equals(record.get("content"))) saved = record;
        assertEquals(2, ((List<?>) saved.get("images")).size());
    }

    @Test
    public void userHomePageShowsPostsFollowsUnfollowsAndChats() throws Exception {
        // Before sign-in the buyer follows user 2 through the backend API, so the follow state has
        // to come from the followings loaded at sign-in; the finally block deletes this follow.
        String follow = server.baseUrl() + "users/1/followings";
        new OkHttpClient().newCall(new Request.Builder().url(follow).header("X-API-KEY", "key-buyer")
                .post(new FormBody.Builder().add("fuid", "2").build()).build()).execute().close();
        try {
            HomeActivity home = openSeedPost("buyer", "buyer123");
            // The following ids are kept as text, and ",2" is looked for in it; the page's first
            // 已关注 relies on this load.
            waitFor("the followings loaded at sign-in", () -> User.getFollowingIds().contains(",2"));
            // The author's picture on the post opens the author's UserHomeFrag.
            home.findViewById(R.id.iv_pic).performClick();
            waitFor("the home page with the posts", () -> find(home, UserHomeFrag.class) != null
                    && withText(home, "新到一批冰种手镯") != null && withText(home, "返回店铺") != null);
            View page = find(home, UserHomeFrag.class).getView();
            android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) page.findViewById(R.id.toolbar);
            waitFor("the user's name", () -> "翡翠小店".contentEquals(String.valueOf(bar.getTitle())));
            TextView attention = (TextView) page.findViewById(R.id.tv_attention);
            assertEquals("已关注", attention.getText().toString());

            // The same button first unfollows and then follows again; each step is checked on the
            // label and on the follows collection.
            page.findViewById(R.id.fl_attention).performClick();
            waitFor("the unfollow", () -> "关注".equals(attention.getText().toString()));
            assertFalse(hasRecord("follows", "user_id", 1, "following_user_id", 2));
            page.findViewById(R.id.fl_attention).performClick();
            waitFor("the follow", () -> "已关注".equals(attention.getText().toString()));
            assertTrue(hasRecord("follows", "user_id", 1, "following_user_id", 2));

            // Private chat starts the P2P activity for account "2" and leaves the title to show in
            // NimUIKit.DORREFEN_TITLE.
            page.findViewById(R.id.fl_private_chat).performClick();
            Intent chat = shadowOf(home).getNextStartedActivity();
            assertEquals("2", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
            assertEquals("翡翠小店", NimUIKit.DORREFEN_TITLE);
        } finally {
            new OkHttpClient().newCall(new Request.Builder().url(follow + "/2").header("X-API-KEY", "key-buyer")
                    .delete().build()).execute().close();
        }
    }

    @Test
    public void followingAndFollowerListsOpenTheProfile() throws Exception {
        // User 2 follows the buyer through the API with the store's key, so the buyer has a
        // follower to list; the finally block deletes this follow again.
        String follow = server.baseUrl() + "users/2/followings";
        new OkHttpClient().newCall(new Request.Builder().url(follow).header("X-API-KEY", "key-store")
                .post(new FormBody.Builder().add("fuid", "1").build()).build()).execute().close();
        try {
            HomeActivity home = start("buyer", "buyer123");
            home.findViewById(R.id.tv_tab_me).performClick();
            // The fan tile is looked up repeatedly because it is null or hidden until the Me tab
            // has been laid out.
            waitFor("the me tab", () -> home.findViewById(R.id.ll_fan) != null && home.findViewById(R.id.ll_fan).isShown());
            home.findViewById(R.id.ll_fan).performClick();
            waitFor("the followed store owner", () -> withText(home, "瑞丽玉器行") != null);
            tapRow(home, "瑞丽玉器行");
            Intent profile = shadowOf(home).getNextStartedActivity();
            assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
            // The profile screen's extra is read by the literal key "EXTRA_ACCOUNT", not by the
            // P2P constant.
            assertEquals("6", profile.getStringExtra("EXTRA_ACCOUNT"));

            // back returns from the list to the Me tab; the follow tile then lists the follower
            // added above.
            back(home);
            home.findViewById(R.id.ll_follow).performClick();
            waitFor("the follower", () -> withText(home, "客户") != null && withText(home, "翡翠小店") != null);
        } finally {
            new OkHttpClient().newCall(new Request.Builder().url(follow + "/1").header("X-API-KEY", "key-store")
                    .delete().build()).execute().close();
        }
    }

    @Test
    public void contactUsListsContactsAndOnlineServiceOpensTheServiceChat() throws Exception {
        HomeActivity home = start("buyer", "buyer123");
        home.findViewById(R.id.tv_tab_me).performClick();
        waitFor("the me tab", () -> withText(home, "联系我们") != null);
        withText(home, "联系我们").performClick();
        waitFor("the contacts", () -> withText(home, "客服列表") != null && withText(home, "客服热线") != null);
        // The hotline number has to be shown in the contacts list.
        assertNotNull(withText(home, "13800000004"));
        // The copy button in the hotline's row puts the row's copy value on the clipboard; it is
        // read back as the first item of the primary clip.
        rowOf(home, "客服热线").findViewById(R.id.tv_copy).performClick();
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service-wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        back(home);
        waitFor("the me tab again", () -> withText(home, "在线客服") != null);
        withText(home, "在线客服").performClick();
        // 在线客服 starts the chat only after a load; peek does not consume the intent, so the
        // getNextStartedActivity call that follows still returns it.
        waitFor("the service chat", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // With only the seeded customer service, the chat opens directly for account 4 without a
        // staff list.
        assertEquals("4", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertEquals("平台客服", NimUIKit.DORREFEN_TITLE);
    }

    @Test
    public void onlineServiceWithTwoStaffOpensTheChatOfThePickedOne() throws Exception {
        // A second customer-service entry is added for user 3 with no store; the finally block
        // removes it, and its presence makes 在线客服 show a staff list.
        Map<String, Object> second = new HashMap<>();
        second.put("id", 4);
        second.put("name", "平台客服二");
        second.put("user_id", 3);
        second.put("store_id", null);
        server.collection("customer-services").add(second);
        try {
            HomeActivity home = start("buyer", "buyer123");
            home.findViewById(R.id.tv_tab_me).performClick();
            waitFor("the me tab", () -> withText(home, "在线客服") != null);
            withText(home, "在线客服").performClick();
            // The staff list is a dialog; the wait lasts until its list has laid out both rows.
            waitFor("the staff list", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rv_customer) != null
                    && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_customer)).getChildCount() == 2);
            // The second row is the added entry. Its title shows 客服： followed by the name of user
            // 3, while the chat uses user_id 3 as the account and the entry's name as its title.
            View row = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_customer)).getChildAt(1);
            assertEquals("客服：代理老张", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            row.performClick();
            Intent chat = shadowOf(home).getNextStartedActivity();
            assertEquals("3", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
            assertEquals("平台客服二", NimUIKit.DORREFEN_TITLE);
        } finally {
            server.collection("customer-services").remove(second);
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void unreadCountsAddUpAcrossConversationsAndDropWhenOneIsRead() throws Exception {
        // The unread count must be added up over all conversations and must drop by each
        // conversation's count when that conversation is read.
        HomeActivity home = start("buyer", "buyer123");
        home.findViewById(R.id.tv_tab_msg).performClick();
        MsgService im = NIMClient.getService(MsgService.class);
        // Two messages from "2" and one from "6" give a badge of 3 and row counts of 2 and 1.
        im.receiveMessage("2", "手镯多少钱", null);
        im.receiveMessage("2", "能便宜吗", null);
        im.receiveMessage("6", "明天发货", null);
        TextView badge = (TextView) home.findViewById(R.id.tv_unread);
        waitFor("the badge", () -> "3".equals(badge.getText().toString()) && badge.isShown());
        waitFor("both conversations", () -> withText(home, "能便宜吗") != null && withText(home, "明天发货") != null);
        assertEquals("2", rowText(home, "能便宜吗", 1).getText().toString());
        assertEquals("1", rowText(home, "明天发货", 1).getText().toString());

        // Opening the conversation with "2" clears its 2 unread messages, which leaves 3 − 2 = 1
        // on the badge.
        clickRowOf(home, "能便宜吗");
        ActivityController<P2PMessageActivity> chat =
                Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor("the badge after reading one", () -> "1".equals(badge.getText().toString()));
        // A message that arrives while that chat is open must not raise the badge, so it stays at
        // 1.
        im.receiveMessage("2", "在吗", null);
        settle(200);
        assertEquals("1", badge.getText().toString());
        // The chat is destroyed before the next one opens; reading the last unread message brings
        // the count to 0, and the badge is then hidden.
        chat.pause().stop().destroy();

        clickRowOf(home, "明天发货");
        Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor("the badge hidden", () -> !badge.isShown());
    }

    @Test
    public void aHomePageLeftWhileItLoadsIsShownOnComingBack() throws Exception {
        // The controller is created without setup; openComments sets it up and keeps it, so the
        // test can stop and restart the same activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = openComments(controller, "buyer", "buyer123");
        waitFor("the comment message", () -> withText(home, "谢谢关注") != null);
        // The avatar in the message row opens the sender's home page. Executing pending
        // transactions adds the fragment before the pause, so its load is already running while
        // the activity is stopped.
        rowOf(home, "谢谢关注").findViewById(R.id.iv_avatar).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // the user leaves the app while the sender's home page loads, and comes back
        controller.pause().stop();
        // While the activity is stopped, the home page's load can finish; after the activity
        // resumes, its posts must still be shown.
        settle(300);
        controller.restart().start().resume();
        waitFor("the home page with the posts", () -> find(home, UserHomeFrag.class) != null
                && withText(home, "新到一批冰种手镯") != null);
    }

    @Test
    public void aSecondLikeKeepsOneLikeAndTheFollowIsSharedByPostAndHomePage() throws Exception {
        HomeActivity home = openSeedPost("buyer", "buyer123");
        home.findViewById(R.id.iv_like).performClick();
        // The first like must be stored, and there is a short settle, before the second click.
        waitFor("the like", () -> hasRecord("likes", "target_id", 1, "user_id", 1));
        settle(300);
        home.findViewById(R.id.iv_like).performClick();
        settle(500);
        // A second click must not add a second like; counting with target "timelines" leaves only
        // likes on posts.
        assertEquals(1, count("likes", "target", "timelines", "target_id", 1, "user_id", 1));
        // The shown like count must equal the backend's count of likes on post 1.
        assertEquals(String.valueOf(count("likes", "target", "timelines", "target_id", 1)), text(home, R.id.tv_like_sum));

        // On the post screen an unfollowed author shows "+ 关注", which differs from the home page's
        // "关注".
        TextView follow = (TextView) home.findViewById(R.id.tv_attention);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitFor("the follow", () -> "已关注".equals(follow.getText().toString()));
        assertTrue(hasRecord("follows", "user_id", 1, "following_user_id", 2));

        // The follow made on the post must also show on the author's home page, and unfollowing
        // there must remove the record.
        home.findViewById(R.id.iv_pic).performClick();
        waitFor("the home page", () -> find(home, UserHomeFrag.class) != null);
        View page = find(home, UserHomeFrag.class).getView();
        TextView attention = (TextView) page.findViewById(R.id.tv_attention);
        assertEquals("已关注", attention.getText().toString());
        page.findViewById(R.id.fl_attention).performClick();
        waitFor("the unfollow", () -> "关注".equals(attention.getText().toString()));
        assertFalse(hasRecord("follows", "user_id", 1, "following_user_id", 2));
    }

    @Test
    public void onlyTheWriterOfACommentMayDeleteItEvenOnTheAuthorsPost() throws Exception {
        // key-agent comments on post 1 of user 2; jadeshop then signs in as that post's author.
        String agents = commentAs("key-agent", 1, 2, "代理来问价");
        HomeActivity home = openComments("jadeshop", "store123");
        waitFor("the message of the comment", () -> withText(home, agents) != null);
        clickRowOf(home, agents);
        waitFor("the post", () -> withText(home, "新到一批冰种手镯") != null && withText(home, agents) != null);
        // Even the post's author gets no delete button on another user's comment, neither on the
        // agent's nor on the seed comment.
        assertFalse(rowOf(home, agents).findViewById(R.id.tv_delete).isShown());
        assertFalse(rowOf(home, "有圈口56的吗").findViewById(R.id.tv_delete).isShown());

        comment(home, "店主回复：有的");
        waitFor("the author's comment", () -> withText(home, "店主回复：有的") != null);
        // The author's own comment does show a delete button; deleting it leaves the agent's
        // comment record in place.
        assertTrue(rowOf(home, "店主回复：有的").findViewById(R.id.tv_delete).isShown());
        rowOf(home, "店主回复：有的").findViewById(R.id.tv_delete).performClick();
        waitFor("the author's comment gone", () -> withText(home, "店主回复：有的") == null);
        assertTrue(hasRecord("comments", "content", agents));
    }

    // ------------------------------------------------------------------ helpers

    private static void back(HomeActivity home) {
        // The back key is handed straight to onKeyDown, not dispatched through the window, so only
        // the activity's own back handling runs.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle0();
    }

    /** What IM.whenImAccountCreate kept as the signed-in user's IM account. */
    @SuppressWarnings("unchecked")
    private static MapOption keptImAccount() throws Exception {
        // IM keeps its accounts in a private static field, so reflection is the only way to read
        // it here; the map is keyed by user id.
        Field accounts = IM.class.getDeclaredField("imAccounts");
        accounts.setAccessible(true);
        return ((IntMap<MapOption>) accounts.get(null)).get(User.getUserId());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in with the app's own entry, then starts the launcher. */
    private static HomeActivity start(String account, String password) throws Exception {
        // The IM login is waited for before the activity is built, and the settle gives the first
        // screen's loading time to run.
        signIn(account, password);
        waitFor("the IM login", () -> NIMClient.getService(AuthService.class).getAccount() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(200);
        return home;
    }

    /** Comment notification tapped, then 评论 on the news screen: the comment messages list. */
    private static HomeActivity openComments(String account, String password) throws Exception {
        // A fresh, not yet created controller is passed, and the overload below sets it up.
        return openComments(Robolectric.buildActivity(HomeActivity.class), account, password);
    }

    /**
     * Signs in, takes a comment notification the way the app gets it, follows it to the news
     * screen and opens its comment list.
     */
    private static HomeActivity openComments(ActivityController<HomeActivity> controller, String account, String password) throws Exception {
        signIn(account, password);
        controller.setup();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification count is taken before the custom notification, so a notification left
        // over from earlier cannot satisfy the wait.
        int before = shadowOf(manager).size();
        CustomNotification notification = new CustomNotification();
        // The content is a sender name, an underscore and the action text, the form the app turns
        // into a local notification.
        notification.setContent("翡翠小店_评论了你的动态");
        NIMClient.getService(MsgService.class).receiveCustomNotification(notification);
        waitFor("the local notification", () -> shadowOf(manager).size() > before);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The notification is not tapped. Instead, the intent saved in its content PendingIntent
        // is handed to CustomNotificationReceiver by hand.
        new CustomNotificationReceiver().onReceive(app(), shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent());
        // The receiver starts its activity from the application, so the intent is taken from the
        // application's shadow and delivered as a new intent to the existing home activity.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HomeActivity home = controller.get();
        waitFor("the news screen", () -> withText(home, "最近联系人") != null);
        // The tv_watch_recommends id on the news screen is the 评论 entry that opens the comment
        // messages.
        home.findViewById(R.id.tv_watch_recommends).performClick();
        waitFor("the comment messages", () -> withText(home, "评论消息") != null);
        return home;
    }

    private static HomeActivity openSeedPost(String account, String password) throws Exception {
        // The seed comment message opens post 1; the wait covers both its text and a seed comment,
        // so the comment list has loaded.
        HomeActivity home = openComments(account, password);
        waitFor("the comment message", () -> withText(home, "谢谢关注") != null);
        clickRowOf(home, "谢谢关注");
        waitFor("the post", () -> withText(home, "新到一批冰种手镯") != null && withText(home, "有圈口56的吗") != null);
        return home;
    }

    /** Writes a comment the way the user does: the comment menu, then text and submit. */
    private static void comment(HomeActivity home, String text) throws Exception {
        EditText input = (EditText) home.findViewById(R.id.emojicon_edit_text);
        // After tapRow the hint already starts with 回复, so the input is in reply mode and the menu
        // is skipped; otherwise the comment icon opens a menu whose comment entry enables the
        // input.
        if (!input.getHint().toString().startsWith("回复")) {
            home.findViewById(R.id.iv_comment).performClick();
            settle(100);
            // The menu view is taken from the visible TimeLineDetailFrag's contentView; its
            // comment entry reuses the tv_watch_recommends id.
            View menu = ((TimeLineDetailFrag) find(home, TimeLineDetailFrag.class)).contentView;
            menu.findViewById(R.id.tv_watch_recommends).performClick();
        }
        input.setText(text);
        home.findViewById(R.id.submit_btn).performClick();
    }

    /** Another user's comment on a post, made through the backend; returns its text. */
    private static String commentAs(String apiKey, int timelineId, int authorId, String text, Integer... toUser) throws Exception {
        // Only the first toUser value is used; it goes out as tuid and makes the comment a reply
        // to that user.
        FormBody.Builder form = new FormBody.Builder().add("content", text);
        if (toUser.length > 0) form.add("tuid", String.valueOf(toUser[0]));
        // The comment is POSTed to users/{authorId}/timelines/{timelineId}/timelinecomments under
        // the given API key. The response is closed without checking its status, so a refused
        // comment shows up only later, when its text is never found.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "users/" + authorId + "/timelines/" + timelineId + "/timelinecomments")
                .header("X-API-KEY", apiKey).post(form.build()).build()).execute().close();
        // The text is returned so a test can keep it and use it as the label to look for.
        return text;
    }

    private static boolean hasRecord(String collection, Object... keyValues) {
        return count(collection, keyValues) > 0;
    }

    /**
     * keyValues holds alternating field names and expected values, and a record counts only when
     * every pair matches; with no pairs, every record counts.
     */
    private static int count(String collection, Object... keyValues) {
        int count = 0;
        for (Map<String, Object> record : server.collection(collection)) {
            boolean all = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                // A missing or null field never matches. Numbers are compared by their long value
                // as text, so an expected 1 matches a stored 1, 1L or 1.0 (all "1"). Booleans
                // compare as "true" or "false".
                Object value = record.get((String) keyValues[i]);
                all &= value != null && String.valueOf(keyValues[i + 1]).equals(
                        value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value));
            }
            if (all) count++;
        }
        return count;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list/recycler row holding the text. */
    private static View rowOf(Activity activity, String text) {
        // The assertion fails with the looked-for text if it is not shown, instead of failing
        // later with a null view.
        View view = withText(activity, text);
        assertNotNull("no " + text, view);
        // The loop climbs until the parent is a RecyclerView or a ListView, so the view it returns
        // is the row itself, a direct child of the list.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void clickRowOf(Activity activity, String text) {
        View row = rowOf(activity, text);
        // ListView rows fire the list's OnItemClickListener only through performItemClick with
        // their position and id; RecyclerView rows take their own click.
        if (row.getParent() instanceof ListView) {
            ListView list = (ListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        settle0();
    }

    /** A touch on the row's left edge, for lists that listen to touches. */
    private static void tapRow(Activity activity, String text) {
        // The row's left and top are relative to the list, so x lies 2 px inside the row's left
        // edge and y at its middle, both in the list's coordinates.
        View row = rowOf(activity, text);
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + 2, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and then an up event 50 ms later, at the same point, make a short tap for
        // lists that read touches rather than clicks.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle0();
    }

    /** The TextView at index within the row's second-level group holding the text. */
    private static TextView rowText(Activity activity, String text, int index) {
        // For example, index 1 in a conversation row is the unread count.
        return (TextView) ((ViewGroup) rowOf(activity, text)).getChildAt(index);
    }

    /**
     * The InterruptedException from settle is rethrown unchecked, so helpers without a throws
     * clause, such as clickRowOf, can settle.
     */
    private static void settle0() {
        try {
            settle(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The search starts at the activity's support fragment manager.
     */
    private static Fragment find(HomeActivity home, Class<?> type) {
        return find(home.getSupportFragmentManager(), type);
    }

    /**
     * Depth first, each fragment is checked before its child fragments, and the first visible
     * fragment of the type is returned; hidden instances are skipped, so a page still on the back
     * stack is not found.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) return fragment;
            Fragment inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
