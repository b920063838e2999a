/*
 * Checks that opening a second player screen finishes the first, leaving one live copy.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellador.fuxianlake.activity.AudioDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's own stack of open screens (basic.ActivityManagerImpl), kept for the whole process. */
public class ActivityStackTest extends AppTestCase {

    @Test
    public void openingThePlayerScreenAgainClosesItsOlderCopy() {
        AudioDetailActivity older = Robolectric.buildActivity(AudioDetailActivity.class).setup().get();
        AudioDetailActivity newer = Robolectric.buildActivity(AudioDetailActivity.class).setup().get();
        // setup() runs the newer screen through create, start and resume, and by then the older
        // screen must already be finishing.
        assertTrue(older.isFinishing());
        assertFalse(newer.isFinishing());
    }
}
