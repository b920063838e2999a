/*
 * Exercises the settings and profile screens: logout with its server call and the clearing of the
 * stored login and of older screens, cache clearing behind a confirmation dialog, sharing through
 * the system chooser, the profile's stored fields or their hints, and the change-password form.
 * Tests put state into prefs directly, or through signedIn, before building UserInfoActivity, and
 * the profile test builds a fresh screen after changing prefs, because the screen reads them when
 * it is created. settings() opens the screen with key_int 1 for the logout, cache and share tests,
 * while the profile tests build it without that extra.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.ForgetPasswordActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.UserInfoActivity;
import com.vellador.fuxianlake.activity.UserInfoModifyActivity;
import com.vellador.fuxianlake.activity.UserLoginActivity;
import com.vellador.fuxianlake.activity.UserMemberActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class SettingsProfileTest extends AccountTestCase {

    /**
     * setup() takes the screen through create, start and resume, so its views are filled before
     * the test reads them.
     */
    private static UserInfoActivity settings() {
        return Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("key_int", 1)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Uses a real token returned by GetToken, then sets the status, id, mobile and nickname that a
     * logout must clear.
     */
    private void signedIn() throws Exception {
        prefs.setToken(new JSONObject(api("GetToken", "{\"app\":\"android\"}")).getString("token"));
        prefs.setUserLoginStatus(true);
        prefs.setUserLoginID(1);
        prefs.setUserLoginMobile("13800000000");
        prefs.setUserLoginNikeName("湖畔旅人");
    }

    @Test
    public void logoutFromMineClearsTheLoginClosesOlderScreensAndOpensTheLanding() throws Exception {
        signedIn();
        UserMemberActivity landing = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        click(landing, R.id.phoneLogin);
        UserLoginActivity login = open(landing); // two older screens: deleteActivitys must close both
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Idling the main looper after switching to the mine tab lets that tab's fragment attach
        // before its settings entry is tapped.
        click(home, R.id.bottom_mine_page);
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.mySettingManagerText);
        UserInfoActivity settings = open(home);
        click(settings, R.id.exitLoginStatusBtn);
        // After a successful logout the settings, landing and login screens are all finishing, the
        // stored id is back to -1, and the mobile and nickname are empty strings.
        assertEquals(UserMemberActivity.class.getName(), started(settings).getComponent().getClassName());
        assertEquals("已退出登录", toast());
        assertTrue(settings.isFinishing());
        assertTrue(landing.isFinishing());
        assertTrue(login.isFinishing());
        assertFalse(prefs.getIsLoginStatus());
        assertEquals(-1, prefs.getUserLoginID());
        assertEquals("", prefs.getUserLoginMobile());
        assertEquals("", prefs.getUserLoginNikeName());
    }

    @Test
    public void logoutAnsweredAfterLeavingSettingsStillSignsOut() throws Exception {
        signedIn();
        ActivityController<UserInfoActivity> settings = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("key_int", 1)).setup();
        // The latch is counted down only after the screen has been destroyed, so the logout answer
        // arrives with no screen left, and the stored login must still be cleared.
        CountDownLatch reply = heldReplies();
        click(settings.get(), R.id.exitLoginStatusBtn);
        settings.pause().stop().destroy();
        reply.countDown();
        waitUntil(() -> !prefs.getIsLoginStatus());
        assertEquals("", prefs.getUserLoginMobile());
    }

    @Test
    public void refusedLogoutShowsTheMessageAndStays() {
        // The server does not know this token, so it refuses the logout; nothing is cleared,
        // started or finished.
        prefs.setToken("unknown");
        prefs.setUserLoginMobile("13800000000");
        UserInfoActivity settings = settings();
        click(settings, R.id.exitLoginStatusBtn);
        waitUntil(() -> "token无效".equals(toast()));
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
        assertEquals("13800000000", prefs.getUserLoginMobile());
    }

    @Test
    public void clearCacheAfterItsDialogEmptiesItAndShowsTheNewSize() throws Exception {
        // A 2048-byte file makes the shown size exactly 2.00KB, two decimals with a KB unit; an
        // emptied cache reads 0B.
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        Files.write(page.toPath(), new byte[2048]);
        UserInfoActivity settings = settings();
        assertEquals("2.00KB", text(settings, R.id.settingCacheSize));
        // The dialog opens from both the settingClearCache view and the cacheLayout row;
        // cancelling keeps the file, while confirming deletes it, dismisses the dialog and
        // refreshes the label.
        click(settings, R.id.settingClearCache);
        button(ShadowDialog.getLatestDialog(), "取消").performClick();
        assertTrue(page.exists());
        click(settings, R.id.cacheLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog, "确定").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(page.exists());
        assertEquals("0B", text(settings, R.id.settingCacheSize));
    }

    /**
     * findViewsWithText can also match other views showing the label, so only a Button is taken;
     * get() throws if the dialog has none.
     */
    private static View button(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().filter(v -> v instanceof android.widget.Button).findFirst().get();
    }

    @Test
    public void shareHandsTheSiteToTheShareSheetAndShowsTheResult() {
        UserInfoActivity settings = settings();
        click(settings, R.id.settingFirends);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent carries the site name
        // and its address on two lines.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("湖畔旅游服务平台\nhttp://www.lake-portal.example", send.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast appears only once the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", toast());
    }

    @Test
    public void profileShowsTheStoredUserOrItsHints() {
        // Built before any profile field is stored: the phone shows a not-bound hint, the nickname
        // is blank, and gender and birthday show a not-set hint.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("未绑定手机", text(info, R.id.selfTelPhone));
        assertEquals("", text(info, R.id.selfNiChen));
        assertEquals("未设置", text(info, R.id.selfXinBie));
        assertEquals("未设置", text(info, R.id.selfBirthDay));
        prefs.setUserLoginMobile("13800000000");
        prefs.setUserLoginNikeName("湖畔旅人");
        prefs.setUserLoginGender("男");
        prefs.setUserLoginBirthDay("1990-05-01");
        // A new screen is needed after storing the fields, as the one built above keeps the texts
        // it read when created.
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13800000000", text(info, R.id.selfTelPhone));
        assertEquals("湖畔旅人", text(info, R.id.selfNiChen));
        assertEquals("男", text(info, R.id.selfXinBie));
        assertEquals("1990-05-01", text(info, R.id.selfBirthDay));
    }

    @Test
    public void changePasswordChecksItsThreeFieldsAndOffersTheReset() throws Exception {
        // The change-password form checks the old, new and repeated passwords in that order, each
        // with its own toast; the forgot-password link opens the reset screen and closes this one.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(info, R.id.forgetPasswordTextEvent);
        UserInfoModifyActivity modify = open(info);
        check(modify, R.id.forgetPasswordCommitBtn, "请输入原密码");
        type(modify, R.id.olderPasswordEdit, "123456");
        check(modify, R.id.forgetPasswordCommitBtn, "请输入新密码");
        type(modify, R.id.newPasswordEdit, "654321");
        check(modify, R.id.forgetPasswordCommitBtn, "请再次输入新密码");
        click(modify, R.id.forgetPasswordText);
        assertEquals(ForgetPasswordActivity.class.getName(), started(modify).getComponent().getClassName());
        assertTrue(modify.isFinishing());
    }
}
