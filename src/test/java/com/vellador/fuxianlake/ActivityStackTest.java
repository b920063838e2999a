package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.GuideActivity;
import com.vellador.fuxianlake.basic.ActivityManagerImpl;
import com.vellador.fuxianlake.basic.Application;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's own stack of open screens (basic.ActivityManagerImpl), kept for the whole process. */
public class ActivityStackTest extends AppTestCase {

    @Test
    public void openingThePlayerScreenAgainClosesItsOlderCopy() {
        AudioDetailActivity older = Robolectric.buildActivity(AudioDetailActivity.class).setup().get();
        AudioDetailActivity newer = Robolectric.buildActivity(AudioDetailActivity.class).setup().get();
        assertTrue(older.isFinishing());
        assertFalse(newer.isFinishing());
    }

    @Test
    public void closingTheOlderScreensLeavesOnlyTheLastTwo() {
        Activity[] screens = new Activity[5];
        for (int i = 0; i < screens.length; i++) {
            screens[i] = Robolectric.buildActivity(GuideActivity.class).setup().get();
        }
        Application.getInstance().doDeleteActivitys();
        for (int i = 0; i < screens.length; i++) {
            assertEquals(i < 3, screens[i].isFinishing());
        }
    }
}
