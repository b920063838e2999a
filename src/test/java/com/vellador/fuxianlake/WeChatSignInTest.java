/*
 * Robolectric tests of WeChat sign-in from UserMemberActivity. A test sets the account the Wechat
 * class will report, then taps the WeChat button and follows the started activities. An unbound
 * account leads to BindPhoneActivity, where a phone number is entered; a bound one leads straight
 * home. The list of request names in `sent` and the saved login preferences confirm each path.
 * Click, type, open, started, check, mobile, prefs and sent come from AccountTestCase.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.UserMemberActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.wechat.friends.Wechat;

public class WeChatSignInTest extends AccountTestCase {

    /**
     * The Wechat account is static, so each test clears it; a leftover account would turn the
     * cancel test into a sign-in.
     */
    @After
    public void noAccount() {
        Wechat.setAccount(null);
    }

    private static String weChatAccount() {
        // nanoTime makes each unionid new, so the account is never one an earlier test has already
        // bound.
        String unionid = "union" + System.nanoTime();
        HashMap<String, Object> account = new HashMap<>();
        account.put("openid", "open" + unionid);
        account.put("unionid", unionid);
        account.put("nickname", "微信游客");
        // sex 2 is what the sign-in saves as gender "女", as the first test asserts.
        account.put("sex", 2);
        account.put("headimgurl", "http://wx.example/head.png");
        Wechat.setAccount(account);
        return unionid;
    }

    @Test
    public void newAccountBindsAPhoneThenSignsInToHome() throws Exception {
        // Both values are kept, because the second sign-in must report this same mobile.
        String unionid = weChatAccount(), m = mobile();
        UserMemberActivity landing = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        click(landing, R.id.weChartImageBtn);
        // A first sign-in with an unbound unionid opens the bind form, and the unionid travels
        // along as an intent extra.
        BindPhoneActivity bind = open(landing);
        assertEquals(unionid, bind.getIntent().getStringExtra("unionid"));
        type(bind, R.id.telLoginBindEdit, m);
        click(bind, R.id.userBindLoginBtn);
        assertEquals(HomePageActivity.class.getName(), started(bind).getComponent().getClassName());
        assertTrue(bind.isFinishing());

        // The same account, now bound to the phone, signs in again. This time it goes home
        // directly, adding only a second WeChatLogin to the request list.
        click(landing, R.id.weChartImageBtn);
        Intent home = started(landing);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(prefs.getIsLoginStatus());
        assertEquals(m, prefs.getUserLoginMobile());
        assertEquals("微信游客", prefs.getUserLoginNikeName());
        assertEquals("女", prefs.getUserLoginGender());
        assertEquals(Arrays.asList("WeChatLogin", "UpdateMobile", "WeChatLogin"), sent);
    }

    @Test
    public void cancelledSignInClosesTheWaitAndSendsNothing() {
        // With no account, showUser reports onCancel instead of onComplete.
        Wechat.setAccount(null);
        UserMemberActivity landing = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        click(landing, R.id.weChartImageBtn);
        // The wait dialog is shown as soon as the button is tapped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Idling runs the posted onCancel, which must close the wait dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sent.isEmpty());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void bindFormChecksShowTheFirstFailureAndSendNothing() throws Exception {
        // The bind form is opened directly, with a unionid extra, as the sign-in flow would open
        // it.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("unionid", weChatAccount())).setup().get();
        // An empty field fails first, with the "fill in a phone number" message.
        check(bind, R.id.userBindLoginBtn, "请填写电话号码...");
        // Twelve digits: not empty, so the second check runs and rejects the number as incorrect.
        type(bind, R.id.telLoginBindEdit, "138000000001");
        Thread.sleep(700); // the button takes no second tap within 0.6 s
        check(bind, R.id.userBindLoginBtn, "请填写正确的电话号码...");
    }
}
