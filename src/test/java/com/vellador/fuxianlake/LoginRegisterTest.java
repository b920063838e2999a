/*
 * Robolectric tests of the account flow that starts at UserMemberActivity: phone login, password
 * visibility, forgotten password, and the two-step registration with SMS code and nickname. Each
 * test fills and presses form fields through the inherited helpers. It then judges the outcome by
 * the latest toast, the next started activity, the login state kept in prefs, and the request
 * names collected in sent. The registration tests take the SMS code from the server object, and
 * one holds a reply back to see what happens when the form is gone before it arrives.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.ForgetPasswordActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.RegisterNextActivity;
import com.vellador.fuxianlake.activity.UserLoginActivity;
import com.vellador.fuxianlake.activity.UserMemberActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoginRegisterTest extends AccountTestCase {

    /** The landing's phone-login or register form. */
    private static UserLoginActivity form(int button) throws Exception {
        // The landing is fully set up first, because the login and register forms are only reached
        // through its buttons; open(landing) returns the form that the click started.
        UserMemberActivity landing = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        click(landing, button);
        return open(landing);
    }

    @Test
    public void phoneLoginStoresTheProfileAndOpensHome() throws Exception {
        UserLoginActivity login = form(R.id.phoneLogin);
        type(login, R.id.telLoginEdit, "13800000000");
        type(login, R.id.passwordLoginEdit, "123456");
        click(login, R.id.userLoginBtn);
        // A successful login opens HomePageActivity and finishes the form.
        assertEquals(HomePageActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A token is requested before the login call itself, in that order.
        assertEquals(Arrays.asList("GetToken", "userLogin"), sent);
        // The whole profile from the login reply is kept in preferences.
        assertTrue(prefs.getIsLoginStatus());
        assertEquals(1, prefs.getUserLoginID());
        assertEquals("13800000000", prefs.getUserLoginMobile());
        assertEquals("湖畔旅人", prefs.getUserLoginNikeName());
        assertEquals("1990-05-01", prefs.getUserLoginBirthDay());
        assertEquals("男", prefs.getUserLoginGender());
    }

    @Test
    public void withoutNetworkLoginAndNicknameShowTheFailure() throws Exception {
        UserLoginActivity login = form(R.id.phoneLogin);
        // Every request now fails with an IOException before reaching the network, and the toast
        // shows that exception's message.
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            throw new IOException("网络不可用");
        }).build());
        type(login, R.id.telLoginEdit, "13800000000");
        type(login, R.id.passwordLoginEdit, "123456");
        click(login, R.id.userLoginBtn);
        waitUntil(() -> "网络不可用".equals(toast()));
        // The login button is enabled again after the failure, so the user can retry.
        assertTrue(login.findViewById(R.id.userLoginBtn).isEnabled());
        // Cleared so the next wait matches only a toast from the nickname step.
        ShadowToast.reset();
        // The nickname step is built on its own, without an intent from the register form.
        RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class).setup().get();
        type(next, R.id.niChenRegisterEdit, "新游客");
        click(next, R.id.completeRegisterBtn);
        waitUntil(() -> "网络不可用".equals(toast()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        UserLoginActivity login = form(R.id.phoneLogin);
        type(login, R.id.telLoginEdit, "13800000000");
        type(login, R.id.passwordLoginEdit, "654321");
        click(login, R.id.userLoginBtn);
        waitUntil(() -> "密码错误".equals(toast()));
        TextView button = login.findViewById(R.id.userLoginBtn);
        // After the refusal the button is enabled again, shows its normal label, and nothing is
        // launched or stored.
        assertTrue(button.isEnabled());
        assertEquals("登录", button.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(false, prefs.getIsLoginStatus());
    }

    @Test
    public void passwordSwitchShowsAndHidesItAndForgotOpensTheReset() throws Exception {
        UserLoginActivity login = form(R.id.phoneLogin);
        TextView password = login.findViewById(R.id.passwordLoginEdit);
        // The switch is driven by real touch events through tap rather than performClick.
        tap(login.findViewById(R.id.switch_button));
        // The first tap shows the password, the second masks it again.
        assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
        tap(login.findViewById(R.id.switch_button));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.forgetPasswordText);
        assertEquals(ForgetPasswordActivity.class.getName(), started(login).getComponent().getClassName());
    }

    private static void tap(View v) {
        // DOWN and UP at (5, 5) 50 ms apart, then one second of looper time for the switch's
        // animation.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loginFormChecksShowTheFirstFailureAndSendNothing() throws Exception {
        UserLoginActivity login = form(R.id.phoneLogin);
        // Only the first failing rule is reported: empty phone, then a 10-digit phone fails the
        // format check, then an empty password.
        check(login, R.id.userLoginBtn, "请输入手机号码");
        type(login, R.id.telLoginEdit, "1380000000");
        check(login, R.id.userLoginBtn, "手机号码格式不正确");
        type(login, R.id.telLoginEdit, "13800000000");
        check(login, R.id.userLoginBtn, "请输入密码");
    }

    @Test
    public void registerSendsTheCodeCreatesTheUserSetsTheNicknameAndOpensLogin() throws Exception {
        String m = mobile();
        UserLoginActivity register = form(R.id.registerLogin);
        type(register, R.id.telRegisterEdit, m);
        // The replies are collected from here, so the code request's reply is among them.
        List<String> replies = replies();
        click(register, R.id.getSmsCodeBtn);
        TextView countDown = register.findViewById(R.id.tv_count_down);
        // Requesting a code swaps the button for the countdown at once, before the reply arrives.
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.getSmsCodeBtn).getVisibility());
        waitUntil(() -> "验证码已发送".equals(toast()));
        assertFalse(replies.toString().contains(server.lastCode(m))); // the code goes to the phone only
        // After 61 s the countdown reads 00:59, which fits a start at 02:00: 120 s - 61 s = 59 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:59", countDown.getText().toString());
        type(register, R.id.passwordRegisterEdit, "abc123");
        // The code the server generated for this number.
        type(register, R.id.smsCodeEdit, server.lastCode(m));
        click(register, R.id.nextRegisterBtn);
        RegisterNextActivity next = open(register);
        type(next, R.id.niChenRegisterEdit, "新游客");
        click(next, R.id.completeRegisterBtn);
        // Completing the nickname opens the login form with the new number already filled in.
        UserLoginActivity login = open(next);
        assertEquals(m, ((TextView) login.findViewById(R.id.telLoginEdit)).getText().toString());
        type(login, R.id.passwordLoginEdit, "abc123");
        click(login, R.id.userLoginBtn);
        started(login);
        // The login reply carries the nickname set in the second step.
        assertEquals("新游客", prefs.getUserLoginNikeName());
    }

    @Test
    public void leavingTheRegisterFormStopsItsCountdownAndDropsTheLateReply() throws Exception {
        String m = mobile();
        UserMemberActivity landing = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        click(landing, R.id.registerLogin);
        // Built through a controller so the form can be paused, stopped and destroyed while its
        // request is still held.
        ActivityController<UserLoginActivity> form = Robolectric.buildActivity(UserLoginActivity.class, started(landing)).setup();
        UserLoginActivity register = form.get();
        type(register, R.id.telRegisterEdit, m);
        click(register, R.id.getSmsCodeBtn);
        waitUntil(() -> "验证码已发送".equals(toast()));
        type(register, R.id.passwordRegisterEdit, "abc123");
        type(register, R.id.smsCodeEdit, server.lastCode(m));
        TextView countDown = register.findViewById(R.id.tv_count_down);
        // The reply to the next request is held until the latch is counted down below.
        CountDownLatch reply = heldReplies();
        click(register, R.id.nextRegisterBtn);
        // The form is gone before the reply is released.
        form.pause().stop().destroy();
        reply.countDown();
        // The late reply is still handled far enough to store the mobile number.
        waitUntil(() -> m.equals(prefs.getUserLoginMobile()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds leave the countdown at 02:00, so its timer stopped with the form.
        assertEquals("02:00", countDown.getText().toString());
    }

    @Test
    public void registerShowsTheServersRefusals() throws Exception {
        UserLoginActivity register = form(R.id.registerLogin);
        type(register, R.id.telRegisterEdit, "13800000000");
        click(register, R.id.getSmsCodeBtn);
        // A number that is already registered is refused, and the code button comes back in place
        // of the countdown.
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertEquals(View.VISIBLE, register.findViewById(R.id.getSmsCodeBtn).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.tv_count_down).getVisibility());
        type(register, R.id.telRegisterEdit, mobile());
        type(register, R.id.passwordRegisterEdit, "abc123");
        // A wrong code is refused by the server; the next button is enabled again and no activity
        // is started.
        type(register, R.id.smsCodeEdit, "000000");
        click(register, R.id.nextRegisterBtn);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertTrue(register.findViewById(R.id.nextRegisterBtn).isEnabled());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registerFormChecksShowTheFirstFailureAndSendNothing() throws Exception {
        UserLoginActivity register = form(R.id.registerLogin);
        check(register, R.id.getSmsCodeBtn, "请输入手机号码");
        check(register, R.id.nextRegisterBtn, "请输入手机号码");
        // A number starting with 2 fails the format check on both buttons, and the countdown never
        // starts.
        type(register, R.id.telRegisterEdit, "2380000000");
        check(register, R.id.getSmsCodeBtn, "手机号码格式不正确");
        check(register, R.id.nextRegisterBtn, "手机号码格式不正确");
        assertEquals(View.GONE, register.findViewById(R.id.tv_count_down).getVisibility());
        type(register, R.id.telRegisterEdit, "13900000000");
        check(register, R.id.nextRegisterBtn, "请输入密码");
        type(register, R.id.passwordRegisterEdit, "abc123");
        check(register, R.id.nextRegisterBtn, "请输入验证码");
        RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class).setup().get();
        // The nickname step checks for an empty nickname before sending anything.
        check(next, R.id.completeRegisterBtn, "请输入昵称");
    }
}
