/*
 * Drives the app's profile, settings, reminder and resale screens under Robolectric and checks
 * each result both on screen and in the server's collections. Each test creates its own account
 * over HTTP with the admin key and signs it in, which stores the login in User. It then opens a
 * HomeActivity and navigates by clicking views found in the topmost visible fragment. Helpers such
 * as find, click and latestDialog idle the main looper first, so posted work has run before a view
 * or dialog is read. The stored login is shared static state, so the After hook clears it between
 * tests.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.activity.UserActivity;
import com.calvono.qihuo.business.fragment.ReSellFrag;
import com.calvono.qihuo.business.fragment.other.AboutFrag;
import com.calvono.qihuo.business.fragment.other.FeedBackFrag;
import com.calvono.qihuo.business.fragment.other.RemindDetailFrag;
import com.calvono.qihuo.business.fragment.other.SettingFrag;
import com.calvono.qihuo.business.fragment.security.BindMobileFrag;
import com.calvono.qihuo.business.fragment.user.UserBaseInfoFrag;
import com.calvono.qihuo.business.fragment.user.UserRealAuthenticationFrag;
import com.calvono.qihuo.business.receiver.CustomNotificationReceiver;
import com.calvono.qihuo.dto.security.Login;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.telmeren.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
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
import org.robolectric.shadows.ShadowToast;

/** Profile, mobile and WeChat binding, real-name authentication, settings, reminders, resale records. */
public class ProfileJobTest extends AppTestCase {

    /**
     * Runs after every test, failed ones included, because login writes the account into User's
     * stored login data, which the next test's activities would otherwise read.
     */
    @After
    public void logOut() {
        User.clearLoginDatas();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void nicknameAndAvatarAreChangedAndShown() throws Exception {
        // signUp both creates and signs in the account; the profile is expected to show 用户
        // followed by the mobile's last four digits, here 1901.
        Login me = signUp("13900001901");
        HomeActivity home = openProfile();
        waitFor("the profile's nickname", () -> withText(home, "用户1901") != null);

        // The rename dialog opens on this click; latestDialog idles the looper so the dialog this
        // click built is the one returned.
        click(home, R.id.fl_update_name);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("翡翠阿明");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("修改成功", () -> ShadowToast.showedToast("修改成功"));
        assertNotNull(withText(home, "翡翠阿明"));
        // Checks the server copy as well as the label, so a rename that only changed the view
        // fails here.
        assertEquals("翡翠阿明", profile(me).get("display_name"));

        // settle lets the bottom menu appear; bt_2 is the same gallery entry that choose uses for
        // the ID card.
        click(home, R.id.fl_avatar);
        settle(100);
        ((UserBaseInfoFrag) top(home)).customView.findViewById(R.id.bt_2).performClick();
        // The screen must have asked for a picture with request code 188, or pick's assertEquals
        // fails; the one file serves as both original and compressed copy.
        pick(home, 188, picture("avatar.png"));
        // The upload is asynchronous, so the server field is polled; the toast check uses shown
        // because it may come through the app's own toast view.
        waitFor("the avatar on the server", () -> profile(me).get("avatar") != null);
        waitFor("头像上传成功", () -> shown("头像上传成功"));
    }

    @Test
    public void mobileIsUnboundAndANewOneBoundWithACode() throws Exception {
        // Two accounts are made; the second owns 13900001922 so a later bind attempt can collide
        // with it.
        Login me = register("13900001902");
        register("13900001922");
        // Only the first account signs in, through the app's SMS login, and home is built from the
        // intent that login started.
        HomeActivity home = openProfile(smsSignIn("13900001902"));
        waitFor("the profile", () -> withText(home, "用户1902") != null);
        assertEquals("已绑定", ((TextView) find(home, R.id.tv_phone)).getText().toString());

        click(home, R.id.fl_update_bind_phone);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the bind screen", () -> top(home) instanceof BindMobileFrag);
        // Confirming the unbind dialog already removes the mobile from the server user, before any
        // new number is entered.
        assertNull(user(me).get("mobile"));

        ((EditText) find(home, R.id.et_phone)).setText("13900001912");
        click(home, R.id.tv_send_verification_code);
        waitFor("验证码发送成功", () -> ShadowToast.showedToast("验证码发送成功"));
        ((EditText) find(home, R.id.et_verification_code)).setText(server.lastSmsCode("13900001912"));
        click(home, R.id.bt_ok);
        waitFor("绑定成功", () -> ShadowToast.showedToast("绑定成功"));
        assertEquals("13900001912", user(me).get("mobile"));
        waitFor("back on the profile", () -> top(home) instanceof UserBaseInfoFrag);
        assertEquals("已绑定", ((TextView) find(home, R.id.tv_phone)).getText().toString());

        // a mobile of another account is refused
        click(home, R.id.fl_update_bind_phone);
        // The confirmation again leads to the bind screen, even though the account now has no
        // mobile.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the bind screen", () -> top(home) instanceof BindMobileFrag);
        ((EditText) find(home, R.id.et_phone)).setText("13900001922");
        click(home, R.id.tv_send_verification_code);
        // Waits on the server's record of a code rather than on a toast, since only the code's
        // existence matters before the refusal.
        waitFor("a code for the other account's mobile", () -> server.lastSmsCode("13900001922") != null);
        ((EditText) find(home, R.id.et_verification_code)).setText(server.lastSmsCode("13900001922"));
        click(home, R.id.bt_ok);
        waitFor("手机号已绑定其他账号", () -> ShadowToast.showedToast("手机号已绑定其他账号"));
        // Still null: the refused bind leaves the account without a mobile, because the unbind
        // earlier in this test took effect by itself.
        assertNull(user(me).get("mobile"));
    }

    @Test
    public void theCodeCountdownGoesOnWhileTheUserReadsTheSms() throws Exception {
        register("13900001905");
        // The controller is built here rather than inside openProfile so the test keeps a handle
        // to pause, stop and restart the same activity.
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class, smsSignIn("13900001905"));
        HomeActivity home = openProfileIn(app);
        click(home, R.id.fl_update_bind_phone);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the bind screen", () -> top(home) instanceof BindMobileFrag);
        ((EditText) find(home, R.id.et_phone)).setText("13900001915");
        TextView send = (TextView) find(home, R.id.tv_send_verification_code);
        click(home, R.id.tv_send_verification_code);
        // The send view is disabled while the countdown runs; the send reference stays valid
        // across stop and restart because restart does not recreate the activity.
        waitFor("the countdown", () -> !send.isEnabled());

        // the user leaves for the messages app and comes back 20 s later
        app.pause().stop();
        // Advances virtual time 20 s on the main looper while the activity is stopped; a countdown
        // tied to the visible lifecycle would stall here.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        app.restart().resume();
        // Another 41 s, 61 s in all since the send; the button is expected enabled with 重新发送 only
        // if the 20 s spent stopped were counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());
    }

    @Test
    public void weChatIsUnboundAfterThePasswordAndBindingNeedsWeChat() throws Exception {
        // The union id is written straight into the server's user record before sign-in, so the
        // profile loads with WeChat already bound.
        user(signUp("13900001903")).put("wechat_union_id", "wx-union-1903");
        // login derives the password from the username's last four characters, here pass1903.
        Login me = login("u13900001903");
        HomeActivity home = openProfile();
        assertEquals("已绑定", ((TextView) find(home, R.id.tv_bind_wx)).getText().toString());

        click(home, R.id.fl_bind_wx);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("wrong-pass");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("密码错误", () -> ShadowToast.showedToast("密码错误"));
        // A wrong password leaves the binding untouched, and the same dialog remains usable for
        // the retry below.
        assertEquals("wx-union-1903", user(me).get("wechat_union_id"));

        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("pass1903");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the right password the unbind happens on the server first; the bind step that
        // follows then reports that WeChat is not installed.
        waitFor("请先安装微信客户端", () -> ShadowToast.showedToast("请先安装微信客户端"));
        assertNull(user(me).get("wechat_union_id"));
        // The row reads 未绑定 because the unbind stood even though the new bind did not proceed.
        assertEquals("未绑定", ((TextView) find(home, R.id.tv_bind_wx)).getText().toString());
    }

    @Test
    public void realNameIsSubmittedWithBothSidesAndItsStateShown() throws Exception {
        Login me = signUp("13900001904");
        // openReminder reaches the real-name screen the way a notification tap would; with no
        // earlier request for this account, no status line shows.
        HomeActivity home = openReminder();
        assertEquals(View.GONE, find(home, R.id.tv_status).getVisibility());
        assertNoPlaceholders(home);

        // Request codes 188 and 189 tell the front side from the back; pick fails if the screen
        // asked with another code.
        choose(home, R.id.iv_identity_front, 188, "front.png");
        choose(home, R.id.iv_identity_back, 189, "back.png");
        click(home, R.id.btn_real_submit);
        waitFor("实名认证已提交", () -> ShadowToast.showedToast("实名认证已提交，我们会尽快为您认证"));
        // findFirst().get() throws when no request for this user exists, so the assertions below
        // also prove one was stored.
        Map<String, Object> request = server.collection("real-authentications").stream()
                .filter(r -> mine(r, me)).findFirst().get();
        assertEquals("pending", request.get("state"));
        assertNotNull(request.get("id_card_front"));
        assertNotNull(request.get("id_card_reverse"));

        // A fresh activity reloads the state from the server; the submit button then offers
        // resubmission.
        HomeActivity again = openReminder();
        waitFor("the state", () -> withText(again, "申请状态：审核中") != null);
        assertEquals("重新提交", ((TextView) find(again, R.id.btn_real_submit)).getText().toString());
        assertNoPlaceholders(again);
    }

    @Test
    public void settingsShowAboutSendFeedbackCleanCacheOpenAgreementAndExit() throws Exception {
        Login me = signUp("13900001905");
        HomeActivity home = openSettings();
        assertEquals("找货提醒", ((TextView) find(home, R.id.tv_require_remind)).getText().toString());
        assertEquals("放货提醒", ((TextView) find(home, R.id.tv_delivery_remind)).getText().toString());
        assertNoPlaceholders(home);

        click(home, R.id.tv_add_ours);
        waitFor("about", () -> top(home) instanceof AboutFrag);
        // The match includes the separator and the spaces around the label, so a change to that
        // line's format fails here.
        assertTrue(texts(home).stream().anyMatch(t -> t.contains("| 版本号 ")));
        assertNoPlaceholders(home);
        back(home);

        click(home, R.id.tv_feed_back);
        waitFor("feedback", () -> top(home) instanceof FeedBackFrag);
        assertNoPlaceholders(home);
        ((EditText) find(home, R.id.et_content)).setText("希望增加按价格排序");
        click(home, R.id.tv_release);
        waitFor("发送成功", () -> ShadowToast.showedToast("发送成功"));
        // The feedback is matched by owner and by its text anywhere among the record's values, so
        // the field name holding the text does not matter.
        assertTrue(server.collection("feedbacks").stream()
                .anyMatch(f -> mine(f, me) && String.valueOf(f.values()).contains("希望增加按价格排序")));
        waitFor("back on settings", () -> top(home) instanceof SettingFrag);

        // A 4096-byte file gives cleaning something to delete; write creates the parent directory
        // first.
        File cached = new File(home.getCacheDir(), "img-cache.bin");
        write(cached, 4096);
        click(home, R.id.tv_clean_cache);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // No wait before this check: the toast and the deletion are expected to happen within the
        // confirm button's click.
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertFalse(cached.exists());

        click(home, R.id.tv_protocol);
        // Robolectric records the started intent instead of launching it, so the test builds
        // ProtocolAct from that intent and waits for its text to load.
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertEquals(ProtocolAct.class.getName(), agreement.getComponent().getClassName());
        ProtocolAct protocol = Robolectric.buildActivity(ProtocolAct.class, agreement).setup().get();
        waitFor("the agreement text", () -> texts(protocol).stream().anyMatch(t -> t.contains("我们只在提供服务所需的范围内")));

        click(home, R.id.tv_exit_app);
        // isFinishing shows that exit called finish on the home activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aFailedUpdateDownloadIsShownToTheUser() throws Exception {
        signUp("13900001907");
        HomeActivity home = openProfile();
        // An Android version record is added to the server so the update check finds one to offer.
        Map<String, Object> version = new HashMap<>();
        version.put("id", 1207);
        version.put("platform", "Android");
        version.put("version", "9.0");
        server.collection("app-versions").add(version);
        try {
            click(home, R.id.fl_check_update);
            // Both conditions are checked because the latest dialog may be of another kind or not
            // yet showing.
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // the package host, a .example name, never resolves, so the download fails
            waitFor("下载失败", () -> shown("下载失败"));
        } finally {
            // Removed in finally so later tests that check for updates never see it, even when
            // this one fails.
            server.collection("app-versions").remove(version);
        }
    }

    @Test
    public void reminderTimeIsSetAndKept() throws Exception {
        signUp("13900001906");
        HomeActivity home = openSettings();
        click(home, R.id.tv_require_remind);
        waitFor("the reminder screen", () -> withText(home, "找货提醒设置") != null);

        // The no-disturb config is read back from the NIM SDK's push service, so these assertions
        // check what the app wrote into the SDK, not only the labels.
        MixPushService push = NIMClient.getService(MixPushService.class);
        click(home, R.id.fl_close_time);
        // Closing reminders is stored as no-disturb switched on for the whole day, 0:00 to 24:00.
        assertTrue(push.getPushNoDisturbConfig().isOpen());
        assertEquals("0:00", push.getPushNoDisturbConfig().getStartTimeString());
        assertEquals("24:00", push.getPushNoDisturbConfig().getStopTimeString());

        click(home, R.id.fl_custom_time);
        waitFor("the custom time", () -> withText(home, "自定义时间") != null);
        click(home, R.id.tv_right_1);
        // The range shown and then stored is 22:00 to 8:00, the one the custom screen holds when
        // confirmed unchanged.
        waitFor("the chosen range", () -> withText(home, "22:00-8:00") != null);
        assertTrue(top(home) instanceof RemindDetailFrag);
        assertEquals("22:00", push.getPushNoDisturbConfig().getStartTimeString());
        assertEquals("8:00", push.getPushNoDisturbConfig().getStopTimeString());

        click(home, R.id.fl_default);
        // The default choice turns no-disturb off entirely.
        assertFalse(push.getPushNoDisturbConfig().isOpen());
    }

    @Test
    public void resaleRecordsAreListedDeletedAndOpened() throws Exception {
        Login me = signUp("13900001907");
        // Two resale records for products 1 and 2 are made with the user's own API key; the names
        // waited for below are the server's names for those ids.
        post("users/" + me.getId() + "/resells", me.getApi_key(), "product_id", "1", "resell_price", "13800", "description", "朋友圈转售");
        post("users/" + me.getId() + "/resells", me.getApi_key(), "product_id", "2", "resell_price", "3900", "description", "再转一次");
        HomeActivity home = openMe();
        // withText finds the label, and tap climbs to the clickable row around it.
        tap(withText(home, "转售商品"));
        waitFor("both records", () -> withText(home, "冰种满绿圆条手镯") != null && withText(home, "糯种飘花贵妃镯") != null);
        assertTrue(top(home) instanceof ReSellFrag);

        // row climbs from the label to the first ancestor holding a delete button, so this click
        // deletes that record and no other.
        row(home, "糯种飘花贵妃镯").findViewById(R.id.tv_delete).performClick();
        waitFor("删除成功", () -> ShadowToast.showedToast("删除成功"));
        // settle lets the list refresh before the row is checked gone; the server then keeps
        // exactly one of the two records.
        settle(100);
        assertNull(withText(home, "糯种飘花贵妃镯"));
        assertEquals(1, server.collection("resells").stream().filter(r -> mine(r, me)).count());

        // Clicking the remaining row opens the detail of product 1, recognised by its name on the
        // detail screen.
        row(home, "冰种满绿圆条手镯").performClick();
        waitFor("the product detail", () -> top(home) instanceof ProductDetailFragment
                && withText(home, "冰种满绿圆条手镯") != null);
    }

    @Test
    public void aResaleWhoseProductIsGoneIsStillListed() throws Exception {
        Login me = signUp("13900001917");
        // Product id 9999 has no product on the server; the list must still show that record,
        // found by its description.
        post("users/" + me.getId() + "/resells", me.getApi_key(), "product_id", "9999", "resell_price", "5000", "description", "商品已下架");
        post("users/" + me.getId() + "/resells", me.getApi_key(), "product_id", "1", "resell_price", "13800", "description", "朋友圈转售");
        HomeActivity home = openMe();
        tap(withText(home, "转售商品"));
        waitFor("both records", () -> withText(home, "商品已下架") != null && withText(home, "冰种满绿圆条手镯") != null);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void emptyNicknameAndEmptyFeedbackAreRefused() throws Exception {
        Login me = signUp("13900001908");
        HomeActivity home = openProfile();
        waitFor("the profile", () -> withText(home, "用户1908") != null);
        click(home, R.id.fl_update_name);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Spaces alone count as empty: the toast is shown, the dialog stays open, and 300 ms later
        // the server name is unchanged.
        assertTrue(ShadowToast.showedToast("名称不能为空"));
        assertTrue(dialog.isShowing());
        settle(300);
        assertEquals("用户1908", profile(me).get("display_name"));

        // openSettings builds a second HomeActivity; the first one is left as it is.
        HomeActivity settings = openSettings();
        click(settings, R.id.tv_feed_back);
        waitFor("feedback", () -> top(settings) instanceof FeedBackFrag);
        // Release with no text is refused with a toast and the screen stays on feedback; no record
        // for this user reaches the server.
        click(settings, R.id.tv_release);
        assertTrue(ShadowToast.showedToast("意见不能为空"));
        settle(300);
        assertTrue(top(settings) instanceof FeedBackFrag);
        assertTrue(server.collection("feedbacks").stream().noneMatch(f -> mine(f, me)));
    }

    @Test
    public void idCardNeedsBothSidesFirstAndOneNewSideAfterARejection() throws Exception {
        Login me = signUp("13900001909");
        HomeActivity home = openReminder();
        // Validation runs in order, front then back, so with only the front chosen the back's
        // message appears.
        click(home, R.id.btn_real_submit);
        assertTrue(ShadowToast.showedToast("身份证正面不能为空"));
        choose(home, R.id.iv_identity_front, 188, "front.png");
        click(home, R.id.btn_real_submit);
        assertTrue(ShadowToast.showedToast("身份证背面不能为空"));
        // The pause gives any request that had been sent time to be stored before the server is
        // checked.
        settle(300);
        assertTrue(server.collection("real-authentications").stream().noneMatch(r -> mine(r, me)));

        choose(home, R.id.iv_identity_back, 189, "back.png");
        click(home, R.id.btn_real_submit);
        waitFor("the first request", () -> server.collection("real-authentications").stream().anyMatch(r -> mine(r, me)));
        Map<String, Object> first = server.collection("real-authentications").stream().filter(r -> mine(r, me)).findFirst().get();
        // Rejects the first request as admin through the PUT endpoint, with a reason the screen
        // must then show.
        send("PUT", "real-authentications/" + first.get("id"), "key-admin", "action", "reject", "rejected_message", "照片模糊");

        HomeActivity again = openReminder();
        waitFor("the rejection", () -> withText(again, "拒绝原因：照片模糊") != null);
        assertNotNull(withText(again, "申请状态：已拒绝"));
        // After a rejection submit stays disabled until a side is replaced; a new front alone
        // enables it.
        assertFalse(find(again, R.id.btn_real_submit).isEnabled());
        choose(again, R.id.iv_identity_front, 188, "front2.png");
        assertTrue(find(again, R.id.btn_real_submit).isEnabled());
        click(again, R.id.btn_real_submit);
        // The resubmission adds a second record instead of updating the first.
        waitFor("the second request", () -> server.collection("real-authentications").stream()
                .filter(r -> mine(r, me)).count() == 2);
        Map<String, Object> second = server.collection("real-authentications").stream()
                .filter(r -> mine(r, me) && "pending".equals(r.get("state"))).findFirst().get();
        // The second record reuses the back side already stored and carries a different front.
        assertEquals(first.get("id_card_reverse"), second.get("id_card_reverse"));
        assertFalse(first.get("id_card_front").equals(second.get("id_card_front")));
    }

    // ------------------------------------------------------------------ helpers

    /** A new account made by the admin through the stand-in's user endpoint, then signed in. */
    private static Login signUp(String mobile) throws Exception {
        // The username is u plus the mobile, as register made it.
        register(mobile);
        return login("u" + mobile);
    }

    /** A new account (username u + mobile, password pass + the mobile's last four digits), not signed in. */
    private static Login register(String mobile) throws Exception {
        // Example: 13900001903 gives username u13900001903 and password pass1903, since
        // substring(7) keeps the last four digits of an 11-digit mobile.
        return new Gson().fromJson(post("users", "key-admin", "mobile", mobile, "username", "u" + mobile,
                "password", "pass" + mobile.substring(7)), Login.class);
    }

    private static Login login(String username) throws Exception {
        // A null key sends no API key header; substring(8) of u13900001903 is 1903, so this only
        // fits the u-plus-11-digit names register makes.
        String body = post("account/login", null, "account", username, "password", "pass" + username.substring(8));
        Login login = new Gson().fromJson(body, Login.class);
        // Activities started afterwards act as this account; logOut undoes this after each test.
        User.initLoginDatas(login);
        return login;
    }

    private static String post(String path, String key, String... fields) throws Exception {
        return send("POST", path, key, fields);
    }

    private static String send(String method, String path, String key, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name and value; an odd count reads past the end and throws.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // A form body is attached whatever the method, and OkHttp rejects a body on GET, so send
        // serves methods that carry one.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).method(method, form.build());
        if (key != null) request.header("X-API-KEY", key);
        // The body text is returned whatever the HTTP status, so callers parse whatever the server
        // answered.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    private static Map<String, Object> user(Login login) {
        for (Map<String, Object> u : server.collection("users")) {
            // Comparing through Number works whatever numeric type the stored id has.
            if (((Number) u.get("id")).intValue() == login.getId()) return u;
        }
        // A missing account fails the test with its id rather than returning null.
        throw new AssertionError("no user " + login.getId());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(Login login) {
        // The profile is a map nested inside the user record, so the cast is unchecked.
        return (Map<String, Object>) user(login).get("profile");
    }

    private static boolean mine(Map<String, Object> record, Login login) {
        // Records without a user_id never count as the login's.
        return record.get("user_id") != null && ((Number) record.get("user_id")).intValue() == login.getId();
    }

    /** Signs in through the app's SMS login and returns the home screen it starts. */
    private static Intent smsSignIn(String mobile) throws Exception {
        UserActivity login = Robolectric.buildActivity(UserActivity.class).setup().get();
        settle(100);
        ((EditText) find(login, R.id.et_phone)).setText(mobile);
        // The agreement box must be ticked first; bt_next is pressed twice, once to ask for a code
        // and once to sign in with it.
        click(login, R.id.iv_agree_article);
        click(login, R.id.bt_next);
        waitFor("the code screen", () -> find(login, R.id.et_verify_code) != null);
        ((EditText) find(login, R.id.et_verify_code)).setText(server.lastSmsCode(mobile));
        click(login, R.id.bt_next);
        // The login screen finishes on success, and the intent it started for home is returned so
        // the caller builds HomeActivity from it.
        waitFor("登录成功", () -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    private static HomeActivity openMe() throws Exception {
        return openMe(null);
    }

    private static HomeActivity openMe(Intent start) throws Exception {
        return openMeIn(Robolectric.buildActivity(HomeActivity.class, start));
    }

    private static HomeActivity openMeIn(ActivityController<HomeActivity> app) throws Exception {
        // Granted before the activity starts, so no permission prompt interrupts the camera or
        // gallery menus.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The settle pauses let the home screen and then the 我 tab load before callers look for
        // views.
        HomeActivity home = app.setup().get();
        settle(200);
        home.findViewById(R.id.tv_tab_me).performClick();
        settle(300);
        return home;
    }

    private static HomeActivity openProfile() throws Exception {
        return openProfile(null);
    }

    private static HomeActivity openProfile(Intent start) throws Exception {
        return openProfileIn(Robolectric.buildActivity(HomeActivity.class, start));
    }

    private static HomeActivity openProfileIn(ActivityController<HomeActivity> app) throws Exception {
        // Adds one step to openMeIn: the profile arrow, then a wait for the profile fragment.
        HomeActivity home = openMeIn(app);
        find(home, R.id.iv_go_to_user_info).performClick();
        waitFor("the profile screen", () -> top(home) instanceof UserBaseInfoFrag);
        return home;
    }

    private static HomeActivity openSettings() throws Exception {
        HomeActivity home = openMe();
        find(home, R.id.iv_setting).performClick();
        waitFor("the settings", () -> top(home) instanceof SettingFrag);
        return home;
    }

    /** Taps the real-name reminder the way its notification does: the receiver starts the home screen with type 3. */
    private static HomeActivity openReminder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The receiver is called directly with type 3; it starts an activity through the
        // application, and that recorded intent is replayed to build home.
        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), CustomNotificationReceiver.class)
                .putExtra("NOTIFICATION_TYPE", 3);
        new CustomNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), reminder);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        // The wait fails unless type 3 leads to the real-name fragment; the later settle lets its
        // state load.
        waitFor("the real-name screen", () -> top(home) instanceof UserRealAuthenticationFrag);
        settle(300);
        return home;
    }

    /** Chooses a picture for one side of the ID card through the gallery entry of the bottom menu. */
    private static void choose(HomeActivity home, int side, int requestCode, String name) throws Exception {
        click(home, side);
        settle(100);
        ((UserRealAuthenticationFrag) top(home)).customView.findViewById(R.id.bt_2).performClick();
        // The original names a DCIM path that is never written, so the preview stays empty while
        // the compressed copy, a real file from picture, is uploaded.
        pick(home, requestCode, picture(name), new File(home.getFilesDir(), "DCIM/" + name));
    }

    /** Hands the picker's answer back to the activity that asked for it. */
    private static void pick(HomeActivity home, int requestCode, File file) throws Exception {
        pick(home, requestCode, file, file);
    }

    /**
     * The answer names the original and its compressed copy. Robolectric cannot decode a file for
     * ImageView.setImageURI on SDK 35 (no native graphics on every host), so where a screen previews
     * the original, the test names an original that is not on disk: the preview stays empty and the
     * compressed copy is what is uploaded.
     */
    private static void pick(HomeActivity home, int requestCode, File compressed, File original) throws Exception {
        // Consumes the next recorded start-for-result, so each pick answers one request and the
        // code check ties it to the expected side.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // Duration 0 and the image type describe the picture as the picture library does in its
        // results.
        LocalMedia media = new LocalMedia(original.getPath(), 0, PictureConfig.TYPE_IMAGE);
        media.setCompressPath(compressed.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The answer goes back under the library's selection extra, as a one-item list, to the
        // intent that asked.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        settle(100);
    }

    /** A 1x1 PNG picture in the app's files. */
    private static File picture(String name) throws Exception {
        // Written into the app's files directory, which Robolectric provides fresh for the test.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        }
        return file;
    }

    private static void write(File file, int size) throws Exception {
        // mkdirs creates the cache directory when needed and leaves an existing one alone.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private static Fragment top(FragmentActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // Scans from the end so the most recently added visible fragment wins; returns null when
        // none is visible.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }

    /** The view with this id on the screen shown on top. */
    private static View find(FragmentActivity home, int id) {
        // Idles first so pending fragment transactions have run; top must find a visible fragment,
        // so a screen has to be showing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return top(home).getView().findViewById(id);
    }

    private static void click(FragmentActivity home, int id) {
        find(home, id).performClick();
        // Idles after the click so work the listener posted is done before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap on the view: it reaches the nearest view (itself or a parent) that listens for clicks. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The loop casts each parent to View, so it relies on reaching a listening view before the
        // root.
        view.performClick();
    }

    /** The list row holding the text. */
    private static View row(HomeActivity home, String text) {
        // The climb stops at the first ancestor that contains a delete button, which is taken as
        // the list row.
        View view = withText(home, text);
        while (view.findViewById(R.id.tv_delete) == null) view = (View) view.getParent();
        return view;
    }

    private static void back(HomeActivity home) throws Exception {
        // Only the key-down event is sent, straight to the activity, then settle lets the
        // navigation finish.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(100);
    }

    /** Whether a toast with this text was shown (plain or with the app's own toast view). */
    private static boolean shown(String text) {
        if (ShadowToast.showedToast(text)) return true;
        // Falls back to custom toasts: in each shown toast's view, looks up the library's text id
        // and compares its text with contentEquals.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            if (view != null && view.findViewById(com.hhl.library.R.id.text) instanceof TextView
                    && text.contentEquals(((TextView) view.findViewById(com.hhl.library.R.id.text)).getText())) return true;
        }
        return false;
    }

    private static AlertDialog latestDialog() {
        // Idles so a dialog created by the last click exists; the cast expects it to be an
        // AlertDialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
