package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.eventbusbean.IntentToEventBus;
import com.vellador.fuxianlake.fragment.ClassifyFragment;
import com.vellador.fuxianlake.fragment.HomeFragment;
import com.vellador.fuxianlake.fragment.HotelFragment;
import com.vellador.fuxianlake.fragment.MineFragment;
import com.vellador.fuxianlake.fragment.TravelRaiderFragment;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import de.greenrobot.event.EventBus;

public class HomeShellTest extends AppTestCase {

    private static HomePageActivity home(boolean loggedIn) {
        SharedPreferenceManager.getInstance().setUserLoginStatus(loggedIn);
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Only the tab's fragment is showing, and only its label is highlighted. */
    private static void assertTab(HomePageActivity home, Class<?> tab, int label) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f.getClass() == tab, f.isAdded() && !f.isHidden());
        }
        int[] labels = {R.id.fragment_item_home_text, R.id.fragment_item_classify_text, R.id.fragment_item_travel_text,
                R.id.fragment_item_hotel_text, R.id.fragment_item_mine_text};
        for (int id : labels) {
            int color = ContextCompat.getColor(home, id == label ? R.color.green04 : R.color.gray);
            assertEquals(color, ((TextView) home.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void bottomBarSwitchesTheFiveTabs() {
        HomePageActivity home = home(false);
        assertTab(home, HomeFragment.class, R.id.fragment_item_home_text);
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
        EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.ToNumberManager.NUM_MINE));
        assertTab(home, MineFragment.class, R.id.fragment_item_mine_text);
    }

    @Test
    public void aLoggedInUserLeavesWithTwoBackPresses() {
        HomePageActivity home = home(true);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aGuestLeavesWithOneBackPress() {
        HomePageActivity home = home(false);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
