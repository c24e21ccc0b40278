/*
 * Drives registration end to end while the server requires an inviter. Class-level hooks set the
 * invitation configuration's enabled flag to 1 before any test and back to 0 after the last one.
 * Each test opens login from Home and enters an unregistered mobile through askInviter. It then
 * passes the inviter check through toCodeScreen and types the SMS codes the server recorded.
 * Results are asserted on the server's users collection and on User. Every test uses its own
 * mobile, so one test's texted codes and users never match another's.
 */
package com.calvono.qihuo.jobs;

import static com.calvono.qihuo.jobs.AccountJobTest.lastToast;
import static com.calvono.qihuo.jobs.AccountJobTest.openHome;
import static com.calvono.qihuo.jobs.AccountJobTest.openLoginFromMe;
import static com.calvono.qihuo.jobs.AccountJobTest.type;
import static com.calvono.qihuo.jobs.AccountJobTest.userWithMobile;
import static com.calvono.qihuo.jobs.AccountJobTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.telmeren.model.User;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Registration with the invitation required (the server's invitation configuration on when the app starts). */
public class AccountInvitationJobTest extends AppTestCase {

    @BeforeClass
    public static void requireInvitation() {
        // The nested configs map is changed in place, so from now on the server answers with 1
        // wherever it reads this entry.
        invitationConfig().put("enabled", 1);
    }

    @AfterClass
    public static void restoreInvitation() {
        // Restored to 0 so later classes see invitations off; AccountJobTest's registration test
        // waits for exactly that.
        invitationConfig().put("enabled", 0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> invitationConfig() {
        // Returns the live configs map of the entry named invitation rather than a copy. Without
        // such an entry, class setup fails with IllegalStateException.
        for (Map<String, Object> c : server.collection("configurations")) {
            if ("invitation".equals(c.get("name"))) return (Map<String, Object>) c.get("configs");
        }
        throw new IllegalStateException("no invitation configuration");
    }

    @Test
    public void registrationAsksForASalesmanInviterAndChecksTheCode() throws Exception {
        String mobile = "13900130071";
        Activity login = askInviter(mobile);

        // Ten digits keep the check button disabled; the eleven-digit mobile typed next enables
        // it.
        type(login, R.id.et_invite_code, "1380000000");
        assertFalse(view(login, R.id.bt_jump_or_check_code).isEnabled());
        type(login, R.id.et_invite_code, "13800000001");
        AccountJobTest.click(login, R.id.bt_jump_or_check_code);
        // The server refuses this mobile as an inviter, so no invitation code is texted to the new
        // mobile.
        waitFor("the inviter refused", () -> withText(login, "请输入正确的邀请人手机号码") != null);
        assertNull(server.lastSmsCode(mobile));

        Activity codeScreen = toCodeScreen(login, mobile);
        String code = server.lastSmsCode(mobile);
        // Picks a code sure to differ from the texted one: if the real code is 0000 it types 1111,
        // otherwise 0000.
        type(codeScreen, R.id.et_invite_code, "0000".equals(code) ? "1111" : "0000");
        AccountJobTest.click(codeScreen, R.id.bt_jump_or_check_code);
        // A code the server does not know brings up the same card as an expired code, and no user
        // is created.
        waitFor("the unknown code card", () -> view(codeScreen, R.id.rl_invite_expired) != null);
        assertNull(userWithMobile(mobile));
        AccountJobTest.click(codeScreen, R.id.iv_close);

        type(codeScreen, R.id.et_invite_code, code);
        AccountJobTest.click(codeScreen, R.id.bt_jump_or_check_code);
        waitFor("the registration", login::isFinishing);
        assertEquals("注册成功", lastToast());
        // The recorded inviter is user 4, whose mobile toCodeScreen typed, and the app's current
        // user is the newly created one.
        assertEquals(4, ((Number) userWithMobile(mobile).get("inviter_id")).intValue());
        assertEquals(((Number) userWithMobile(mobile).get("id")).intValue(), User.getUserId());
    }

    @Test
    public void expiredInvitationShowsTheExpiredCardAndANewInvitationRegisters() throws Exception {
        String mobile = "13900130072";
        Activity login = toCodeScreen(askInviter(mobile), mobile);
        String expired = server.lastSmsCode(mobile);
        // Back-dates every invitation record of this mobile to a past time, so the code already
        // texted is now expired.
        for (Map<String, Object> i : server.collection("invitation-codes")) {
            if (mobile.equals(i.get("mobile"))) i.put("expired_at", "2000-01-01 00:00:00");
        }
        type(login, R.id.et_invite_code, expired);
        AccountJobTest.click(login, R.id.bt_jump_or_check_code);
        waitFor("the expired card", () -> view(login, R.id.rl_invite_expired) != null);
        assertNull(userWithMobile(mobile));

        // Asking for a new code returns to the inviter screen. toCodeScreen then texts a fresh
        // code, and lastSmsCode returns that new one.
        AccountJobTest.click(login, R.id.tv_get_invite_code);
        waitFor("the inviter screen again", () -> withText(login, "邀请人手机号码") != null);
        toCodeScreen(login, mobile);
        type(login, R.id.et_invite_code, server.lastSmsCode(mobile));
        AccountJobTest.click(login, R.id.bt_jump_or_check_code);
        waitFor("the registration", login::isFinishing);
        assertNotNull(userWithMobile(mobile));
        assertEquals(((Number) userWithMobile(mobile).get("id")).intValue(), User.getUserId());
    }

    /** An unregistered mobile with the invitation required goes to the inviter's phone screen. */
    private static Activity askInviter(String mobile) throws Exception {
        Activity login = openLoginFromMe(openHome());
        type(login, R.id.et_phone, mobile);
        // Ticks the agreement; without it, next only shows a toast.
        AccountJobTest.click(login, R.id.iv_agree_article);
        AccountJobTest.click(login, R.id.bt_next);
        waitFor("the inviter screen", () -> withText(login, "邀请人手机号码") != null);
        assertTrue(view(login, R.id.et_invite_code) != null);
        return login;
    }

    /** The business manager as inviter: the invitation code is texted and the code screen shows. */
    private static Activity toCodeScreen(Activity login, String mobile) throws Exception {
        // The same field takes the inviter's mobile on this screen and the code on the next one.
        type(login, R.id.et_invite_code, "13800000004");
        AccountJobTest.click(login, R.id.bt_jump_or_check_code);
        // The hint naming the new mobile appears only after the server accepted the inviter and
        // texted a code.
        waitFor("the code screen", () -> withText(login, "邀请码已发送到" + mobile) != null);
        return login;
    }
}
