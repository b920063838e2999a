/*
 * Robolectric tests of the update prompt that HomePageActivity shows after its version request is
 * answered. Each test builds the home screen, waits for the AlertDialog and presses one of its
 * buttons, found by string resource. It then checks what follows: the progress notification, the
 * installer intent and the saved version and path after a download, the notification and toast
 * after a failed download, or no second prompt. freshProcess clears the static flag and saved
 * download preferences first, so each test starts as a fresh process would. The polling, offline
 * switch and toast reader come from AppTestCase.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.utils.ApkUpdateUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import okhttp3.Dispatcher;

/** Home asks GetAndroidVersion once per process; the stand-in server offers 1.1, newer than the app's 1.0. */
public class UpdateCheckTest extends AppTestCase {

    /**
     * Runs before each test, so the host package, the flag and the preferences are reset whatever
     * the order of the tests.
     */
    @Before
    public void freshProcess() {
        // the host's part: the system's download service, which the dialog checks is enabled
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.android.providers.downloads");
        // The flag is static and outlives a test within the JVM, so a prompt dismissed earlier
        // would suppress the dialog every later test waits for.
        Application.isShowedUpdateTip = false;
        // Emptying the saved path means the download test's wait for a non-empty path can only
        // pass once this test's own download has stored one.
        SharedPreferenceManager.getInstance().setDownloadVersionRemoteSaveUri("");
        SharedPreferenceManager.getInstance().setDownloadVersionRemote("");
    }

    /**
     * The dialog appears only after the version answer comes back asynchronously, so this polls
     * until Robolectric records an alert dialog.
     */
    private static AlertDialog updateDialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Depth-first search for a Button whose text equals the given string resource. Children are
     * tried in index order and the first match wins; null means no such button anywhere under the
     * view.
     */
    private static View button(View view, int text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(view.getContext().getString(text))) {
            return view;
        }
        // Putting the ViewGroup check in the loop condition ends the loop at once for leaf views,
        // so the casts are only reached for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void updateNowDownloadsTheApkAndOpensItsInstaller() {
        // setup() drives create, start and resume, and that starts the version request.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        // If no button matches, button() returns null and this call fails the test with a
        // NullPointerException.
        button(dialog.getWindow().getDecorView(), R.string.rightNowUpdate).performClick();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // This check runs straight after the click, before the download can finish, so it sees the
        // progress notification; the final assert expects it removed.
        assertNotNull(shadowOf(notifications).getNotification(ApkUpdateUtils.notificationId));

        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // Waits for both conditions together, because the installer start and the stored path may
        // be observed in either order. peek leaves the intent queued for the next line.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null && !prefs.getDownloadVersionRemoteSaveUri().isEmpty());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is passed as a URI under the app's provider authority rather than as a file
        // path.
        assertEquals("com.vellador.fuxianlake.provider", install.getData().getAuthority());
        // The flags must be exactly these two. The read grant lets the installer open the provider
        // URI, and NEW_TASK lets it start in its own task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        // "1.1" is the version in the server's answer, stored once the download completes.
        assertEquals("1.1", prefs.getDownloadVersionRemote());
        assertTrue(new File(prefs.getDownloadVersionRemoteSaveUri()).length() > 0);
        assertNull(shadowOf(notifications).getNotification(ApkUpdateUtils.notificationId));
    }

    @Test
    public void aFailedDownloadClearsItsNotificationAndTellsTheUser() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        // Going offline before the click makes the download fail; the finally block restores the
        // network even if the wait times out, so later tests are not left offline.
        offline(true);
        try {
            button(dialog.getWindow().getDecorView(), R.string.rightNowUpdate).performClick();
            NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removal of the progress notification marks the end of failure handling, so the toast
            // can be read afterwards.
            waitUntil(() -> shadowOf(notifications).getNotification(ApkUpdateUtils.notificationId) == null);
        } finally {
            offline(false);
        }
        assertEquals("更新包下载失败,请稍后重试", toast());
        // A failed download must start no installer.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void notNowClosesTheDialogAndHomeAsksOncePerProcess() {
        Robolectric.buildActivity(HomePageActivity.class).setup();
        AlertDialog dialog = updateDialog();
        button(dialog.getWindow().getDecorView(), R.string.notUpdate).performClick();
        assertFalse(dialog.isShowing());

        // After the reset, any dialog found below can only come from the second home screen.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // every answer to the second home's requests is in
        Dispatcher requests = OkHttpUtils.getOkHttpClient().dispatcher();
        waitUntil(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        // Runs the main-thread callbacks those answers posted. Without this, a dialog posted later
        // would be missed and the assert would pass wrongly.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
