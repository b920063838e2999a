/*
 * Checks the home screen: tab switching by the bottom bar and by an event, back-key exits for
 * members and guests, and a play tap made before the player service binds. The home helper sets
 * the login flag before building the activity, because the back-key tests depend on it. assertTab
 * checks every added fragment and every bottom label color in one pass.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.eventbusbean.IntentToEventBus;
import com.vellador.fuxianlake.fragment.ClassifyFragment;
import com.vellador.fuxianlake.fragment.HomeFragment;
import com.vellador.fuxianlake.fragment.HotelFragment;
import com.vellador.fuxianlake.fragment.MineFragment;
import com.vellador.fuxianlake.fragment.TravelRaiderFragment;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.service.PlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HomeShellTest extends AppTestCase {

    /**
     * Sets the login flag first, so the activity can read it while it is created.
     */
    private static HomePageActivity home(boolean loggedIn) {
        SharedPreferenceManager.getInstance().setUserLoginStatus(loggedIn);
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Only the tab's fragment is showing, and only its label is highlighted. */
    private static void assertTab(HomePageActivity home, Class<?> tab, int label) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Each fragment must be shown exactly when it is the chosen class; the message names
            // the fragment.
            assertEquals(f.getClass().getSimpleName(), f.getClass() == tab, f.isAdded() && !f.isHidden());
        }
        int[] labels = {R.id.fragment_item_home_text, R.id.fragment_item_classify_text, R.id.fragment_item_travel_text,
                R.id.fragment_item_hotel_text, R.id.fragment_item_mine_text};
        for (int id : labels) {
            // Green for the chosen label, gray for all others.
            int color = ContextCompat.getColor(home, id == label ? R.color.green04 : R.color.gray);
            assertEquals(color, ((TextView) home.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void bottomBarSwitchesTheFiveTabs() {
        HomePageActivity home = home(false);
        assertTab(home, HomeFragment.class, R.id.fragment_item_home_text);
        // Ends on the home bar, so switching back to the first tab is checked too.
        int[] bars = {R.id.bottom_class_page, R.id.bottom_travel_page, R.id.bottom_hotel_page, R.id.bottom_mine_page, R.id.bottom_home_page};
        Class<?>[] tabs = {ClassifyFragment.class, TravelRaiderFragment.class, HotelFragment.class, MineFragment.class, HomeFragment.class};
        int[] labels = {R.id.fragment_item_classify_text, R.id.fragment_item_travel_text, R.id.fragment_item_hotel_text,
                R.id.fragment_item_mine_text, R.id.fragment_item_home_text};
        for (int i = 0; i < bars.length; i++) {
            home.findViewById(bars[i]).performClick();
            assertTab(home, tabs[i], labels[i]);
        }
    }

    @Test
    public void aTabIsChosenByAnEvent() {
        HomePageActivity home = home(false);
        // Posted on the default bus; the activity is expected to switch to the mine tab.
        EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.ToNumberManager.NUM_MINE));
        assertTab(home, MineFragment.class, R.id.fragment_item_mine_text);
    }

    @Test
    public void aLoggedInUserLeavesWithTwoBackPresses() {
        HomePageActivity home = home(true);
        // A member's first back press is held without finishing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        // The second press finishes the activity and kills the process.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aGuestLeavesWithOneBackPress() {
        HomePageActivity home = home(false);
        // A guest's single press finishes the activity without killing the process.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void playBeforeThePlayerServiceIsBoundOpensThePlayerWithoutACrash() throws Exception {
        // the host's part: the player service's bind has not come back
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric refuses the bind, so the service connection never comes back.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, PlayService.class));
        SharedPreferenceManager.getInstance().setIsAllowedMobileNetwork(true);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread instead of failing at once.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            HomePageActivity home = home(false);
            RecyclerView list = home.findViewById(R.id.recyclerView);
            waitUntil(() -> list.getAdapter() != null);
            // Scrolls so the holder for position 3 exists.
            list.scrollToPosition(3);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageBtn_play).performClick();
            assertEquals(AudioDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // Sends the three playback broadcasts under the app's prefix while no service is
            // bound.
            for (String action : new String[]{"DEFAULT_PLAYLIST", "IS_CLICK_PLAY_BTN", "IS_CLICK_PLAY_POSITION"}) {
                app.sendBroadcast(new Intent("com.vellador.fuxianlake." + action));
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Joins threads whose class is nested in HomePageActivity, so any crash on them is
            // recorded before the list is checked.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getName().startsWith(HomePageActivity.class.getName())) t.join();
            }
            // No crash was recorded.
            assertEquals("[]", crashes.toString());
        } finally {
            // Restores the handler and the mobile-network setting for later tests.
            Thread.setDefaultUncaughtExceptionHandler(host);
            SharedPreferenceManager.getInstance().setIsAllowedMobileNetwork(false);
        }
    }
}
