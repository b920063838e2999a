/*
 * Covers the launch path: StartActivity branches on the firstUsed flag and the login status to
 * open the guide, the member landing or home, while it fetches a token and adverts, caches the
 * first advert image and shows a carousel with a skip button. Other tests cover the five-page
 * guide, with its dots and start button, and the three-page member landing, with its buttons and
 * double back press. splash writes both inputs before the activity is built, since the launcher
 * reads them on creation. Some tests replace the OkHttpUtils client with one whose interceptor
 * holds back or fails requests.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.util.concurrent.Uninterruptibles;
import com.vellador.fuxianlake.activity.GuideActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.StartActivity;
import com.vellador.fuxianlake.activity.UserLoginActivity;
import com.vellador.fuxianlake.activity.UserMemberActivity;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.service.PlayService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Starts the app at its launcher, StartActivity, with the stand-in server; then the guide and the member landing. */
public class StartFlowTest extends AppTestCase {

    /**
     * commit() writes the flag synchronously, so it is in place before the activity reads it; the
     * controller is returned so a test can drive pause, stop and destroy itself.
     */
    private static ActivityController<StartActivity> splash(boolean firstRun, boolean loggedIn) {
        RuntimeEnvironment.getApplication().getSharedPreferences("FuXianLake", Context.MODE_PRIVATE).edit().putBoolean("firstUsed", firstRun).commit();
        SharedPreferenceManager.getInstance().setUserLoginStatus(loggedIn);
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    private static StartActivity launch(boolean firstRun, boolean loggedIn) {
        return splash(firstRun, loggedIn).get();
    }

    /**
     * Takes the next intent the activity started, consuming it, so two calls expect two separate
     * starts.
     */
    private static void assertStarted(Activity from, Class<?> target) {
        assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks the page indicator: count children, of which only the one at selected has its
     * background made from selectedDrawable; for count 3 and selected 2, children 0 and 1 must use
     * another drawable.
     */
    private static void assertDots(ViewGroup dots, int count, int selected, int selectedDrawable) {
        assertEquals(count, dots.getChildCount());
        for (int i = 0; i < count; i++) {
            int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            assertEquals(i == selected, res == selectedDrawable);
        }
    }

    @Test
    public void splashFetchesTokenAndAdvertsCachesTheFirstAndSkipOpensMemberLanding() {
        // An empty token means the launcher has to fetch one, which the wait below checks by the
        // token becoming non-empty.
        SharedPreferenceManager.getInstance().setToken("");
        StartActivity start = launch(false, false);
        ImageView image = start.findViewById(R.id.start_image);
        // Before any advert has arrived the splash shows the bundled start image and hides the
        // skip button.
        assertEquals(R.mipmap.start, shadowOf(image.getDrawable()).getCreatedFromResId());
        View skip = start.findViewById(R.id.leaveButton);
        assertEquals(View.GONE, skip.getVisibility());
        ViewPager carousel = start.findViewById(R.id.vp);
        File cached = new File(start.getFilesDir(), "download/fxh_advert.png");
        // the carousel of the three adverts steps on by itself after 2 s
        waitUntil(() -> skip.getVisibility() == View.VISIBLE && carousel.getCurrentItem() == 1
                && cached.length() > 0 && !SharedPreferenceManager.getInstance().getToken().isEmpty());
        // Once the adverts arrive, the static image is hidden and a carousel of three pages takes
        // its place.
        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals(View.GONE, image.getVisibility());
        skip.performClick();
        assertStarted(start, UserMemberActivity.class);
        assertTrue(start.isFinishing());

        // A second launch shows a drawable not made from the bundled start resource, which means
        // the first advert cached by the first launch is used.
        ImageView next = launch(false, false).findViewById(R.id.start_image);
        assertNotEquals(R.mipmap.start, shadowOf(next.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingBeforeTheAdvertsAnswerStillCachesTheFirstButBuildsNoCarousel() throws InterruptedException {
        // asked fires when the advert request reaches the interceptor; left, counted down after
        // destroy, releases it, and the 15 s bounds keep a stuck request from hanging the test.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains("GetAppAdvert")) {
                asked.countDown();
                Uninterruptibles.awaitUninterruptibly(left, 15, TimeUnit.SECONDS);
            }
            return chain.proceed(chain.request());
        }).build());
        ActivityController<StartActivity> start = splash(false, false);
        assertTrue(asked.await(15, TimeUnit.SECONDS));
        // The request is answered only after destroy, so the image must still be saved while the
        // late answer gives the carousel no adapter.
        start.pause().stop().destroy();
        left.countDown();
        File cached = new File(start.get().getFilesDir(), "download/fxh_advert.png");
        waitUntil(() -> cached.length() > 0);
        assertNull(((ViewPager) start.get().findViewById(R.id.vp)).getAdapter());
    }

    @Test
    public void firstRunOpensTheGuideOnlyOnce() {
        // With firstUsed true the launcher opens the guide and finishes; a second launch right
        // after starts nothing immediately, so the first launch changed the flag.
        StartActivity first = launch(true, false);
        assertStarted(first, GuideActivity.class);
        assertTrue(first.isFinishing());
        assertNull(shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void countdownTakesALoggedInUserHomeAndStartsThePlayer() {
        // With login status true, nothing has started at 8 s, while by 10 s home has opened and
        // PlayService has been started.
        StartActivity start = launch(false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertStarted(start, HomePageActivity.class);
        assertEquals(PlayService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void failedAdvertRequestStillLetsTheAppGoOn() {
        // Every request fails with an IOException, yet the skip button still appears and leads to
        // the member landing.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        StartActivity start = launch(false, false);
        View skip = start.findViewById(R.id.leaveButton);
        waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertStarted(start, UserMemberActivity.class);
    }

    @Test
    public void guideStartButtonShowsOnTheLastPageAndOpensMemberLanding() {
        // The guide has five pages with one dot each, drawn with home_clicku for the current page;
        // the start button appears only on the last page, index 4.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guid_viewPager);
        View startButton = guide.findViewById(R.id.guid_start);
        assertEquals(5, pager.getAdapter().getCount());
        assertDots(guide.findViewById(R.id.guid_points), 5, 0, R.drawable.home_clicku);
        assertEquals(View.GONE, startButton.getVisibility());
        pager.setCurrentItem(4);
        assertDots(guide.findViewById(R.id.guid_points), 5, 4, R.drawable.home_clicku);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();
        assertStarted(guide, UserMemberActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void memberLandingOpensHomeLoginAndRegisterAndLeavesOnTwoBackPresses() {
        // Selecting page 2 of the three must move the selected dot to the third child.
        UserMemberActivity member = Robolectric.buildActivity(UserMemberActivity.class).setup().get();
        ViewPager pager = member.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertDots(member.findViewById(R.id.pointLinear), 3, 2, R.drawable.circle_point_selector);

        member.findViewById(R.id.enterLook).performClick();
        assertStarted(member, HomePageActivity.class);
        member.findViewById(R.id.phoneLogin).performClick();
        Intent login = shadowOf(member).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login and register buttons are told apart by the resource extra, tel_login or
        // tel_register.
        assertEquals("tel_login", login.getStringExtra("resource"));
        member.findViewById(R.id.registerLogin).performClick();
        assertEquals("tel_register", shadowOf(member).getNextStartedActivity().getStringExtra("resource"));

        // The first back press leaves the screen open; a second press after a one-second pause
        // finishes it and kills the process.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        member.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(member.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        member.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(member.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
