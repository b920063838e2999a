/*
 * Drives password reset through its real screens: a registered number asks for an SMS code, enters
 * it and sets a new password, after which the login screen refuses the old password and accepts
 * the new one. The second test covers the server's refusals, an unregistered number and a wrong
 * code. The third covers the local form checks on both reset screens, each showing the first
 * failing rule as a toast without closing the screen. The tests rely on inherited helpers for
 * typing, tapping, waiting for toasts and taking the screen a tap started, and on server.lastCode
 * for the code last sent to a number.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellador.fuxianlake.activity.ForgetPasswordActivity;
import com.vellador.fuxianlake.activity.ForgetPasswordNextActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.UserLoginActivity;
import com.vellador.fuxianlake.activity.UserMemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PasswordResetTest extends AccountTestCase {

    @Test
    public void resetByCodeSetsTheNewPasswordForPhoneLogin() throws Exception {
        // registered gives a number already signed up with the password old111, and the same
        // number is used through every later step.
        String m = registered("old111");
        UserMemberActivity landing = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        click(landing, R.id.phoneLogin);
        UserLoginActivity login = open(landing);
        click(login, R.id.forgetPasswordText);
        ForgetPasswordActivity reset = open(login);
        type(reset, R.id.telRegisterEdit, m);
        // Taken before the code request so that the answer to that request is captured in the
        // list.
        List<String> replies = replies();
        click(reset, R.id.getSmsCodeBtn);
        waitUntil(() -> "验证码已发送".equals(toast()));
        assertFalse(replies.toString().contains(server.lastCode(m))); // the code goes to the phone only
        type(reset, R.id.smsCodeEdit, server.lastCode(m));
        click(reset, R.id.nextRegisterBtn);
        // Once the code is accepted, the first reset screen closes itself, leaving login and then
        // the second reset screen open.
        ForgetPasswordNextActivity next = open(reset);
        assertTrue(reset.isFinishing());
        type(next, R.id.newPasswordEdit, "new222");
        type(next, R.id.confirmNewPasswordEdit, "new222");
        click(next, R.id.forgetPasswordCommitBtn);
        // The second screen finishes only after the server answers the commit, hence a wait rather
        // than an immediate check; afterwards the stored login mobile equals the reset number.
        waitUntil(next::isFinishing);
        assertEquals("密码已重置", toast());
        assertEquals(m, prefs.getUserLoginMobile());

        // Back on the login screen, which stayed open: the old password must now fail with the
        // wrong-password toast before the new one reaches the home screen.
        type(login, R.id.telLoginEdit, m);
        type(login, R.id.passwordLoginEdit, "old111");
        click(login, R.id.userLoginBtn);
        waitUntil(() -> "密码错误".equals(toast()));
        type(login, R.id.passwordLoginEdit, "new222");
        click(login, R.id.userLoginBtn);
        assertEquals(HomePageActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void resetShowsTheServersRefusals() throws Exception {
        // mobile() is used here without registering it, so the server refuses the code request and
        // the next button stays disabled.
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(reset, R.id.telRegisterEdit, mobile());
        click(reset, R.id.getSmsCodeBtn);
        waitUntil(() -> "该手机号未注册".equals(toast()));
        assertFalse(reset.findViewById(R.id.nextRegisterBtn).isEnabled());

        String m = registered("old111");
        reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(reset, R.id.telRegisterEdit, m);
        click(reset, R.id.getSmsCodeBtn);
        waitUntil(() -> "验证码已发送".equals(toast()));
        // A fixed code the test expects to be wrong: it is refused and no next screen is started.
        type(reset, R.id.smsCodeEdit, "000000");
        click(reset, R.id.nextRegisterBtn);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void resetFormChecksShowTheFirstFailureAndSendNothing() throws Exception {
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Each check names a button and the toast expected when it is tapped with the form as it
        // stands; an empty number fails first.
        check(reset, R.id.getSmsCodeBtn, "请输入手机号码");
        // Ten digits, where the valid number used elsewhere has eleven, so the format rule fails
        // rather than the empty rule.
        type(reset, R.id.telRegisterEdit, "1380000000");
        Thread.sleep(700); // the button takes no second tap within 0.6 s
        check(reset, R.id.getSmsCodeBtn, "手机号码格式不正确");
        assertFalse(reset.findViewById(R.id.nextRegisterBtn).isEnabled());

        // The second screen is built directly, with the number in its key_string extra; its checks
        // run in order: new password, confirmation, then the match between them.
        Intent i = new Intent().putExtra("key_string", "13800000000");
        ForgetPasswordNextActivity next = Robolectric.buildActivity(ForgetPasswordNextActivity.class, i).setup().get();
        check(next, R.id.forgetPasswordCommitBtn, "请输入新密码");
        type(next, R.id.newPasswordEdit, "new222");
        check(next, R.id.forgetPasswordCommitBtn, "请再次输入新密码");
        type(next, R.id.confirmNewPasswordEdit, "new223");
        check(next, R.id.forgetPasswordCommitBtn, "两次输入的密码不一致");
        // None of the failed checks closes the screen.
        assertFalse(next.isFinishing());
    }
}
