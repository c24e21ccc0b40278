/*
 * Drives sign-in, registration, password reset and change, log-out and account switching through
 * the real screens inside Robolectric. Results are read back from User's static state, the IM
 * AuthService and the server fixture's users collection. Each test opens Home, reaches the login
 * screen through the Me tab, and types into and clicks only views that are shown. It waits for the
 * next screen instead of sleeping. When a test needs a signed-in user but does not exercise the
 * sign-in, it posts straight to account/login with OkHttp and hands the answer to
 * User.initLoginDatas, so saved accounts and the current user can be set up in any order. Started
 * activities are taken from the shadow application's queue and built by hand from their intents.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.dto.security.Login;
import com.telmeren.views.login.IconLoginWeChat;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.Map;

import com.calvono.qihuo.App;
import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.UserActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.telmeren.helper.NimHelper;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.OnlineConfig;
import com.telmeren.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and account, from the Me tab of Home against the backend stand-in. */
public class AccountJobTest extends AppTestCase {

    @Test
    public void smsLoginFromMeTabStoresTheLoginAndReturnsHome() throws Exception {
        HomeActivity home = openHome();
        Activity login = openLoginFromMe(home);
        // view() returns null for a view that is not VISIBLE, so this proves the close button is
        // hidden in the ordinary sign-in mode; the add-account test expects it shown.
        assertNull("no close button outside add-account mode", view(login, R.id.iv_finish));

        // Ten digits keep next disabled and the eleventh enables it, so the button waits for a
        // full-length mobile number.
        type(login, R.id.et_phone, "1380000000");
        assertFalse(view(login, R.id.bt_next).isEnabled());
        type(login, R.id.et_phone, "13800000003");
        assertTrue(view(login, R.id.bt_next).isEnabled());
        // Without the agreement tick the click is refused with a toast and the screen stays where
        // it is.
        click(login, R.id.bt_next);
        settle(100);
        assertEquals("须同意用户服务协议", lastToast());

        click(login, R.id.iv_agree_article);
        click(login, R.id.bt_next);
        waitFor("the code screen", () -> withText(login, "验证码登录") != null);
        // The code comes from the server fixture's record of the last SMS sent to this mobile, so
        // the test never has to guess it.
        String code = server.lastSmsCode("13800000003");
        type(login, R.id.et_verify_code, code);
        click(login, R.id.bt_next);
        waitFor("the login to finish", login::isFinishing);

        // User 3 on the server is an agent: its id, api key, role and IM token must all reach
        // User's static state.
        assertEquals(3, User.getUserId());
        assertEquals("key-agent", User.getOwnApiKey());
        assertTrue(User.getRoles().contains("ROLE_AGENT"));
        assertEquals(userWithMobile("13800000003").get("im_token"), User.getIMToken());
        // The IM login finishes after the login screen does, so it is waited for before the IM
        // account is read.
        waitFor("the IM login", () -> NimHelper.imIsLogin);
        assertEquals("3", NIMClient.getService(AuthService.class).getAccount());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unregisteredMobileRegistersWithTheTextedInvitationCode() throws Exception {
        Activity login = openLoginFromMe(openHome());
        // Waits until the online config reports invitations as not enabled before an unknown
        // mobile is entered.
        waitFor("the invitation setting of this start", () -> !OnlineConfig.GetInvitationEnable());
        String mobile = "13900130031";
        type(login, R.id.et_phone, mobile);
        click(login, R.id.iv_agree_article);
        click(login, R.id.bt_next);
        // An unregistered mobile leads to the invitation code screen, not the SMS code screen, and
        // the hint names the mobile the code went to.
        waitFor("the invitation code screen", () -> view(login, R.id.et_invite_code) != null);
        assertEquals("邀请码已发送到" + mobile, ((TextView) view(login, R.id.tv_receive_phone_hint)).getText().toString());

        // The invitation code is sent by SMS, so the last SMS code for this mobile is used as the
        // invitation code.
        type(login, R.id.et_invite_code, server.lastSmsCode(mobile));
        click(login, R.id.bt_jump_or_check_code);
        waitFor("the registration", login::isFinishing);

        assertEquals("注册成功", lastToast());
        Map<String, Object> user = userWithMobile(mobile);
        assertNotNull(user);
        // The new user is recorded with inviter 4, and the app signs in as that new user with the
        // id and api key the server stored.
        assertEquals(4, ((Number) user.get("inviter_id")).intValue());
        assertEquals(((Number) user.get("id")).intValue(), User.getUserId());
        assertEquals(user.get("api_key"), User.getOwnApiKey());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordLoginChecksItsFieldsAndShowsAWrongPassword() throws Exception {
        Activity login = openLoginFromMe(openHome());
        // Switches from SMS login to password login by the link's text, since the link is found by
        // what it shows.
        click(login, "账号登录");
        waitFor("the password login screen", () -> view(login, R.id.et_pwd) != null);

        // A two-character account or a 5- or 25-character password each keeps login disabled,
        // while "manager" with a 10-character password enables it.
        type(login, R.id.et_account, "ma");
        type(login, R.id.et_pwd, "manager123");
        assertFalse(view(login, R.id.bt_login).isEnabled());
        type(login, R.id.et_account, "manager");
        type(login, R.id.et_pwd, "12345");
        assertFalse(view(login, R.id.bt_login).isEnabled());
        type(login, R.id.et_pwd, "1234567890123456789012345");
        assertFalse(view(login, R.id.bt_login).isEnabled());
        type(login, R.id.et_pwd, "wrong-pass");
        assertTrue(view(login, R.id.bt_login).isEnabled());
        // The agreement box arrives ticked on this screen, so the first tap unticks it and
        // disables login, and the second tap restores it.
        click(login, R.id.iv_agree_article);
        assertFalse(view(login, R.id.bt_login).isEnabled());
        click(login, R.id.iv_agree_article);
        assertTrue(view(login, R.id.bt_login).isEnabled());

        click(login, R.id.bt_login);
        waitFor("the wrong password hint", () -> withText(login, "用户名或密码错误") != null);
        // -1 is the signed-out user id, the same value checked after log-out.
        assertEquals(-1, User.getUserId());

        type(login, R.id.et_pwd, "manager123");
        click(login, R.id.bt_login);
        waitFor("the login", login::isFinishing);
        assertEquals("登录成功~", lastToast());
        // User 4 is the business manager, the same id recorded as the inviter in the registration
        // test.
        assertEquals(4, User.getUserId());
        assertTrue(User.getRoles().contains("ROLE_BUSINESS_MANAGER"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
        String mobile = "13900130051";
        // The user is created on the server first, so its old password is known and its mobile has
        // no SMS code yet.
        createUser(mobile, "forgetful", "oldpass1");
        Activity login = openLoginFromMe(openHome());
        click(login, "账号登录");
        waitFor("the password login screen", () -> view(login, R.id.tv_forget_pwd) != null);
        click(login, R.id.tv_forget_pwd);
        waitFor("the reset screen", () -> view(login, R.id.tv_send_sms) != null);

        type(login, R.id.et_account, mobile);
        click(login, R.id.tv_send_sms);
        waitFor("the code", () -> server.lastSmsCode(mobile) != null);
        // Picks a code certain to differ from the one sent: "0000", or "1111" when the sent code
        // happens to be "0000".
        type(login, R.id.et_verify_code, "0000".equals(server.lastSmsCode(mobile)) ? "1111" : "0000");
        type(login, R.id.et_pwd, "newpass1");
        click(login, R.id.bt_ok);
        waitFor("the wrong code hint", () -> withText(login, "验证码错误") != null);
        // The server stores the password as given, so it can be compared directly; a refused code
        // leaves it unchanged.
        assertEquals("oldpass1", userWithMobile(mobile).get("password"));

        type(login, R.id.et_verify_code, server.lastSmsCode(mobile));
        click(login, R.id.bt_ok);
        // After a successful reset the screen goes back to password login rather than finishing.
        waitFor("back on password login", () -> view(login, R.id.bt_login) != null);
        assertEquals("修改成功", lastToast());
        assertEquals("newpass1", userWithMobile(mobile).get("password"));

        // Signs in by username, not mobile, with the new password to prove the reset took effect
        // on the server.
        type(login, R.id.et_account, "forgetful");
        type(login, R.id.et_pwd, "newpass1");
        click(login, R.id.bt_login);
        waitFor("the login", login::isFinishing);
        assertEquals(((Number) userWithMobile(mobile).get("id")).intValue(), User.getUserId());
    }

    @Test
    public void passwordIsChangedFromTheProfile() throws Exception {
        String mobile = "13900130052";
        HomeActivity home = changePasswordWithTheCodeSent(mobile, "changer");
        type(home, R.id.et_verification_code, server.lastSmsCode(mobile));
        type(home, R.id.et_new_password, "changed1");
        click(home, R.id.bt_ok);
        // The change is checked on the server record first, then the toast, since both arrive
        // after the click.
        waitFor("the change", () -> "changed1".equals(userWithMobile(mobile).get("password")));
        waitFor("the toast", () -> "修改成功".equals(lastToast()));
        // A direct login with the new password must succeed, proving the server accepts it.
        assertEquals(200, postForm("account/login", null, "account", "changer", "password", "changed1"));
    }

    @Test
    public void aWrongCodeWhenChangingThePasswordIsToldToTheUser() throws Exception {
        String mobile = "13900130053";
        HomeActivity home = changePasswordWithTheCodeSent(mobile, "mistyper");
        type(home, R.id.et_verification_code, "0000".equals(server.lastSmsCode(mobile)) ? "1111" : "0000");
        type(home, R.id.et_new_password, "changed1");
        click(home, R.id.bt_ok);
        waitFor("the failure toast", () -> "修改失败".equals(lastToast()));
        assertEquals("oldpass1", userWithMobile(mobile).get("password"));
    }

    /** A new user with this mobile and password oldpass1 opens 修改密码 from the profile and has a code sent. */
    private HomeActivity changePasswordWithTheCodeSent(String mobile, String account) throws Exception {
        // Signs in before Home opens so that the Me tab shows the profile instead of starting the
        // login screen.
        createUser(mobile, account, "oldpass1");
        loginAs(account, "oldpass1");
        HomeActivity home = openHome();
        openProfile(home);
        click(home, R.id.fl_update_password);
        waitFor("the change password screen", () -> view(home, R.id.et_new_password) != null);
        type(home, R.id.et_phone, mobile);
        click(home, R.id.tv_send_verification_code);
        // Returns once the code has been sent; each caller types the right or a wrong code.
        waitFor("the code", () -> server.lastSmsCode(mobile) != null);
        return home;
    }

    @Test
    public void weChatSignInShowsTheNotInstalledPathAndSignsNoOneIn() throws Exception {
        Activity login = openLoginFromMe(openHome());
        // Found by type rather than through view(), because view() skips hidden views and this
        // icon is GONE.
        View weChat = firstOfType(login.getWindow().getDecorView(), IconLoginWeChat.class);
        assertNotNull(weChat);
        assertEquals(View.GONE, weChat.getVisibility());
        // performClick runs the handler even on a hidden view; the expected result is only the
        // not-installed toast, no new screen and no sign-in.
        weChat.performClick();
        settle(100);
        assertEquals("请先安装微信", lastToast());
        assertNull(nextStarted());
        assertEquals(-1, User.getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementDialogShowsTheAssetTextAndTicksAndSettingsOpenIt() throws Exception {
        Activity login = openLoginFromMe(openHome());
        assertFalse(view(login, R.id.iv_agree_article).isSelected());
        // Tapping the agreement text opens a dialog holding the agreement page.
        click(login, R.id.tv_agree_article);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        WebView content = (WebView) dialog.findViewById(R.id.wv_protocol);
        // The WebView is filled through loadDataWithBaseURL, whose data the shadow records, so the
        // asset's text can be checked without rendering.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("这是本应用的用户协议"));
        // Confirming ticks the agreement box and closes the dialog.
        dialog.findViewById(R.id.tv_ok).performClick();
        settle(50);
        assertTrue(view(login, R.id.iv_agree_article).isSelected());
        assertFalse(dialog.isShowing());

        // The second half opens the same agreement from settings, which needs a signed-in user.
        loginAs("agent", "agent123");
        HomeActivity home = openHome();
        openSettings(home);
        click(home, R.id.tv_protocol);
        Intent intent = nextStarted();
        assertEquals(ProtocolAct.class.getName(), intent.getComponent().getClassName());
        // The started activity is only an intent in Robolectric, so it is built and set up by
        // hand.
        Activity protocol = Robolectric.buildActivity(ProtocolAct.class, intent).setup().get();
        waitFor("the policy", () -> ((TextView) protocol.findViewById(R.id.tv_content)).getText().toString()
                .contains("我们只在提供服务所需的范围内收集和使用您的信息。"));
    }

    @Test
    public void logOutFromSettingsAndFromProfileClearsTheLogin() throws Exception {
        // The IM login must finish first, or the log-out could not be shown to clear the IM
        // account.
        loginAs("agent", "agent123");
        HomeActivity home = openHome();
        waitFor("the IM login", () -> NimHelper.imIsLogin);
        openSettings(home);
        click(home, R.id.tv_login_out);
        assertLoggedOutTo(home);

        // The first Home has finished by now, so a fresh sign-in and Home are needed for the
        // profile's log-out path.
        loginAs("agent", "agent123");
        HomeActivity again = openHome();
        openProfile(again);
        click(again, R.id.fl_quit);
        assertLoggedOutTo(again);
    }

    @Test
    public void switchAccountListsSavedLoginsSwitchesDeletesAndAdds() throws Exception {
        // jadeshop signs in twice with yunnan between, and admin last is the current account; the
        // list must still show jadeshop once.
        loginAs("jadeshop", "store123");
        loginAs("yunnan", "store123");
        loginAs("jadeshop", "store123");
        loginAs("admin", "admin123");
        HomeActivity home = openHome();
        openSettings(home);
        click(home, R.id.tv_switch_account);
        waitFor("the saved accounts", () -> withText(home, "jadeshop") != null);
        assertEquals("an account is saved once", 1, Collections.frequency(texts(home), "jadeshop"));
        assertNotNull(withText(home, "yunnan"));
        assertNotNull(withText(home, "添加账号"));
        assertEquals("当前在线", ((TextView) view(row(home, "admin"), R.id.tv_first_online)).getText().toString());
        assertNoPlaceholders(home);
        // Delete icons appear only after tv_clean_account switches the list into delete mode.
        assertNull("no delete icons outside delete mode", view(home, R.id.iv_delete_account));

        click(home, R.id.tv_clean_account);
        assertNull("the current account can't be deleted", view(row(home, "admin"), R.id.iv_delete_account));
        view(row(home, "jadeshop"), R.id.iv_delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除jadeshop的登录记录吗？",
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor("jadeshop removed", () -> withText(home, "jadeshop") == null);
        // A second tap leaves delete mode, so the next row tap switches accounts instead of
        // deleting.
        click(home, R.id.tv_clean_account);

        // Tapping a saved row switches straight to it: yunnan is user 6 with api key key-store2.
        row(home, "yunnan").performClick();
        settle(100);
        assertEquals(6, User.getUserId());
        assertEquals("key-store2", User.getOwnApiKey());

        click(home, R.id.iv_setting);
        waitFor("settings", () -> view(home, R.id.tv_switch_account) != null);
        click(home, R.id.tv_switch_account);
        waitFor("the saved accounts", () -> withText(home, "添加账号") != null);
        assertNull(withText(home, "jadeshop"));
        // App.change is set back to false even when an assertion fails, so the static flag does
        // not carry into later tests.
        try {
            row(home, "添加账号").performClick();
            Intent intent = nextStarted();
            assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
            Activity login = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
            // In add mode the login screen shows its close button, unlike the first test.
            waitFor("login in add mode", () -> view(login, R.id.iv_finish) != null);
            assertNoPlaceholders(login);
        } finally {
            App.change = false;
        }
    }

    @Test
    public void anAccountDeletedBeforeAddingAnotherStaysDeleted() throws Exception {
        loginAs("jadeshop", "store123");
        loginAs("admin", "admin123");
        // The controller is kept so that Home can be taken through its lifecycle after the new
        // account signs in.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor("home", () -> withText(home, "北京市场") != null);
        openSettings(home);
        click(home, R.id.tv_switch_account);
        waitFor("the saved accounts", () -> withText(home, "jadeshop") != null);
        click(home, R.id.tv_clean_account);
        view(row(home, "jadeshop"), R.id.iv_delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        click(home, R.id.tv_clean_account);
        try {
            row(home, "添加账号").performClick();
            assertEquals(UserActivity.class.getName(), nextStarted().getComponent().getClassName());
            // the login screen signs the new account in and finishes, and Home comes back
            loginAs("agent", "agent123");
            // Gives Home the pause-to-resume cycle of coming back from the login screen, so
            // whatever Home does on restart and resume runs before the list is checked again.
            controller.pause().stop().restart().start().resume();
            settle(100);
        } finally {
            App.change = false;
        }

        click(home, R.id.iv_setting);
        waitFor("settings", () -> view(home, R.id.tv_switch_account) != null);
        click(home, R.id.tv_switch_account);
        waitFor("the saved accounts", () -> withText(home, "agent") != null);
        assertNotNull(withText(home, "admin"));
        // jadeshop, deleted before agent was added, must not come back when the list is rebuilt.
        assertNull("the deleted account stays deleted", withText(home, "jadeshop"));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheResendWaits() throws Exception {
        String mobile = "13900130061";
        createUser(mobile, "smsrule", "oldpass1");
        Activity login = openLoginFromMe(openHome());
        type(login, R.id.et_phone, mobile);
        click(login, R.id.iv_agree_article);
        click(login, R.id.bt_next);
        waitFor("the code screen", () -> view(login, R.id.et_verify_code) != null);
        // Resend is disabled right after a code is sent, while its countdown runs.
        assertFalse("resend waits for the countdown", view(login, R.id.tv_get_verify_code).isEnabled());
        String code = server.lastSmsCode(mobile);

        // A three-digit code keeps next disabled, so a wrong code has to be full length to reach
        // the server.
        type(login, R.id.et_verify_code, "123");
        assertFalse(view(login, R.id.bt_next).isEnabled());
        type(login, R.id.et_verify_code, "0000".equals(code) ? "1111" : "0000");
        click(login, R.id.bt_next);
        // A wrong code shows a hint, signs no one in and leaves the screen open for another try.
        waitFor("the wrong code hint", () -> withText(login, "请输入正确的短信验证码") != null);
        assertEquals(-1, User.getUserId());
        assertFalse(login.isFinishing());

        type(login, R.id.et_verify_code, code);
        click(login, R.id.bt_next);
        waitFor("the login", login::isFinishing);
        assertEquals(((Number) userWithMobile(mobile).get("id")).intValue(), User.getUserId());
    }

    // ---------------------------------------------------------------- helpers

    private static void assertLoggedOutTo(HomeActivity home) throws Exception {
        // The settle lets the log-out toast and the start of the login screen land before they are
        // checked.
        settle(50);
        assertEquals("退出登录", lastToast());
        assertEquals(-1, User.getUserId());
        assertEquals("", User.getOwnApiKey());
        assertNull(NIMClient.getService(AuthService.class).getAccount());
        assertTrue(home.isFinishing());
        assertEquals(UserActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void openMe(HomeActivity home) throws Exception {
        click(home, R.id.tv_tab_me);
        // iv_setting is shown only on a signed-in Me tab; a signed-out Me tab starts the login
        // screen instead.
        waitFor("the Me tab", () -> view(home, R.id.iv_setting) != null);
    }

    private static void openSettings(HomeActivity home) throws Exception {
        openMe(home);
        click(home, R.id.iv_setting);
        // The log-out item is the sign that the settings screen is showing.
        waitFor("settings", () -> view(home, R.id.tv_login_out) != null);
    }

    private static void openProfile(HomeActivity home) throws Exception {
        openMe(home);
        click(home, R.id.iv_go_to_user_info);
        waitFor("the profile", () -> view(home, R.id.fl_quit) != null);
    }

    /** Logs in the way a login screen does: the stand-in's login answer handed to User.initLoginDatas. */
    private static void loginAs(String account, String password) throws Exception {
        // No api key is sent; the call must succeed, and the body is parsed into Login exactly as
        // a login screen would receive it.
        Response response = call("account/login", null, "account", account, "password", password);
        assertEquals(200, response.code());
        User.initLoginDatas(JSON.parseObject(response.body().string(), Login.class));
    }

    /** A user made by the business manager (as the app's staff screens do), so its mobile has had no SMS yet. */
    private static void createUser(String mobile, String username, String password) throws Exception {
        // The manager's api key authorises the creation, and 201 confirms the user was made.
        assertEquals(201, postForm("users", "key-manager", "mobile", mobile, "username", username, "password", password));
    }

    /**
     * Closes the response without reading it and returns only the status code.
     */
    private static int postForm(String path, String apiKey, String... fields) throws Exception {
        Response response = call(path, apiKey, fields);
        response.close();
        return response.code();
    }

    private static Response call(String path, String apiKey, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields are name/value pairs, e.g. ("account", "a", "password", "p") gives two form
        // fields; an odd count fails with an index error on the last name.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).post(form.build());
        // The X-API-KEY header is added only when a key is given, so a null key makes an anonymous
        // call.
        if (apiKey != null) request.header("X-API-KEY", apiKey);
        // A new client per call, run synchronously; the caller owns the open response and must
        // close it or read its body.
        return new OkHttpClient().newCall(request.build()).execute();
    }

    /** The list row (a child of the RecyclerView) holding this text. */
    private static View row(Activity activity, String text) {
        // The text must be shown, or the assertion fails with the text as its message.
        View v = withText(activity, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View firstOfType(View v, Class<?> type) {
        // A depth-first search in child order that ignores visibility, unlike find, so hidden
        // views are found too.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstOfType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }


    static HomeActivity openHome() throws Exception {
        // setup runs create, start and resume; a market label showing means Home has loaded its
        // data.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("home", () -> withText(home, "北京市场") != null);
        return home;
    }

    /** A logged-out user choosing the Me tab is sent to the login screen. */
    static Activity openLoginFromMe(HomeActivity home) throws Exception {
        click(home, R.id.tv_tab_me);
        return loginStartedFromMe();
    }

    /** The login screen that a tap on the logged-out Me tab has just asked for, opened. */
    static Activity loginStartedFromMe() throws Exception {
        // Gives the tab's click time to ask for the login screen before the queue is read.
        settle(50);
        Intent intent = nextStarted();
        assertNotNull("the Me tab opens login", intent);
        // each logged-out section of the Me tab asks for the login (HomeActivity is singleTask, so it clears them later)
        for (Intent more = intent; more != null; more = nextStarted()) {
            // Every queued intent is drained and must be the login screen; only the first is
            // built.
            assertEquals(UserActivity.class.getName(), more.getComponent().getClassName());
        }
        final Activity login = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        waitFor("the SMS login screen", () -> view(login, R.id.et_phone) != null);
        return login;
    }

    static Map<String, Object> userWithMobile(String mobile) {
        // Returns the first user whose mobile matches, or null when none does.
        for (Map<String, Object> u : server.collection("users")) if (mobile.equals(u.get("mobile"))) return u;
        return null;
    }

    static Intent nextStarted() {
        // Each call removes one intent from the shadow application's queue and returns null when
        // it is empty, so a test can check that nothing else was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown view with this id (hidden screens of the stack are skipped). */
    static View view(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    /** The shown view with this id under the root (a dialog's window, say), or null. */
    static View view(View root, int id) {
        return find(root, id);
    }

    private static View find(View v, int id) {
        // A hidden view cuts off its whole branch, so children of a GONE or INVISIBLE group are
        // never returned even when they are VISIBLE themselves.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity activity, int id) throws Exception {
        View v = view(activity, id);
        // Fails naming the id's resource entry when the view is missing or hidden.
        assertNotNull("shown view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        // Every click is followed by a short settle so posted work runs before the next step.
        settle(50);
    }

    /**
     * Sets the text directly, without key events; a view that is not shown gives null here and
     * setText throws.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    static String lastToast() {
        // Prefers the shadow's recorded text and falls back to the first TextView in the toast's
        // own view, for toasts built with a custom layout.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        return firstText(toast.getView());
    }

    private static String firstText(View v) {
        // Returns the first TextView in depth-first order even when its text is empty.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
