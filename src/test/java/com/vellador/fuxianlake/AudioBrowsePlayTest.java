/*
 * Drives the audio list screen against the test server. Each test opens the list for a category,
 * waits for its rows, lays the list out so rows can be found and tapped, and checks what the tap
 * did to the play service, the screens it started or its dialogs. Row 0 of a loaded list is the
 * category header and tracks start at row 1; the positions below rely on this.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.MusicNoteActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The audio list: categories, pages, playing from it, its now-playing icon and bottom bar, a row's note and share. */
public class AudioBrowsePlayTest extends AppTestCase {

    /** The host's part: Wi-Fi is up and the media player knows each track of audio.json (2 s each). */
    @Before
    public void wifiAndTracks() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The system reports a connected Wi-Fi link, so network checks in the app see Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The shadow media player can only prepare sources registered here; MediaInfo(2000, 0)
        // means a 2000 ms track with no preparation delay.
        for (int id : new int[]{101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 201, 202, 203, 301, 302}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.lake-audio.example/upload/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
    }

    /**
     * The rows come from the server on another thread, so the helper waits until the adapter holds
     * the expected count, header included.
     */
    static AudioActivity openList(Intent intent, int rows) {
        final AudioActivity a = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        final RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return a;
    }

    static Intent linked(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtra("LinkID", id);
    }

    static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null. The 4000 px height leaves room for every
        // row these tests use.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void homeHeaderListShowsFirstCategoryAndLoadsMoreOnScroll() {
        // The 11 rows are the header plus a first page of 10 tracks. The idle scroll state loads
        // the next page, which brings the count to 13.
        AudioActivity a = openList(new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class)
                .putExtra("key_string", "allAudio"), 11);
        assertEquals("景点解说", text(row(a, 0), R.id.headerView));
        assertEquals("孤山岛", text(row(a, 1), R.id.audioTitle));
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("观景长廊", text(row(a, 12), R.id.audioTitle));
    }

    /** Opens the category dialog and taps its row. */
    static void pick(AudioActivity a, int position, String title) {
        View button = a.findViewById(R.id.audioClass);
        // Clears the click listener's debounce time so that a second pick right after the first is
        // not ignored.
        ReflectionHelpers.setField(shadowOf(button).getOnClickListener(), "lastClickTime", 0L);
        button.performClick();
        RecyclerView cats = ShadowDialog.getLatestDialog().findViewById(R.id.audioDialogRecyclerView);
        cats.measure(0, 0);
        cats.layout(0, 0, 480, 800);
        // The label is the category name followed by its track count in parentheses.
        assertEquals(title, text(cats.findViewHolderForAdapterPosition(position).itemView, R.id.dialogTextId));
        cats.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The spinner hides once the chosen category has loaded.
        waitUntil(() -> a.findViewById(R.id.ll_progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void linkedCategoryShownAndDialogSwitchesCategory() {
        AudioActivity a = openList(linked("2"), 4);
        assertEquals("湖畔传说", text(row(a, 0), R.id.headerView));
        pick(a, 2, "美食故事 (2)");
        assertEquals("美食故事", text(row(a, 0), R.id.headerView));
        assertEquals("铜锅鱼", text(row(a, 1), R.id.audioTitle));
        // the shown category again: its first page again
        pick(a, 2, "美食故事 (2)");
        // The 3 rows are the header and the two tracks of that category's first page.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.audioRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void playFromListOpensPlayerShowingTheTrack() {
        AudioActivity a = openList(linked("1"), 11);
        // Row 2 is the second of the ten tracks on the first page, hence the "(2/10)" in the
        // player title.
        row(a, 2).performClick();
        waitUntil(() -> {
            // idleFor also advances the main looper's clock, which lets the delayed steps of
            // starting playback run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return playService.isPlaying();
        });
        assertEquals("禄充风景区", playService.getPlayingMusic().getTitle());
        // the tap's worker thread ends once the track is started
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().endsWith("AudioActivity$AudioPlayRunnable"))));
        // This is checked only after the worker has ended, so a start request made from that
        // thread has already been recorded.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), started.getComponent().getClassName());
        AudioDetailActivity d = Robolectric.buildActivity(AudioDetailActivity.class, started).setup().get();
        // The player fills in its title asynchronously, so the test waits for it before reading
        // the other fields.
        waitUntil(() -> text(d.getWindow().getDecorView(), R.id.titleAudioPlaying).equals("禄充风景区"));
        View v = d.getWindow().getDecorView();
        assertEquals("景点解说", text(v, R.id.subTitleAudioPlaying));
        assertEquals("00:03", text(v, R.id.tv_total_time));
        assertTrue(text(v, R.id.bar_titlePlaying).endsWith("(2/10)"));
        assertEquals(R.mipmap.icon_pause_start, shadowOf(((ImageView) v.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        // the header icon of the list follows is_playing
        AnimationDrawable logo = (AnimationDrawable) ((ImageView) a.findViewById(R.id.bar_logo)).getDrawable();
        assertTrue(logo.isRunning());
    }

    @Test
    public void nowPlayingIconFillsThePlayListAndOpensThePlayer() {
        AudioActivity a = openList(linked("3"), 3);
        // Tapping the now-playing icon loads the shown category's tracks into the play service and
        // opens the player.
        a.findViewById(R.id.bar_logo).performClick();
        assertEquals(AudioDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Both tracks of category 3 are loaded in list order, so the second one is track 302.
        assertEquals(2, playService.getPlayingMusicList().size());
        assertEquals("http://www.lake-audio.example/upload/audio/302.wav", playService.getPlayingMusicList().get(1).getUri());
    }

    @Test
    public void bottomBarAnswersTheTabAndHomeKeepsItsTabMeanwhile() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.bottom_class_page).performClick();
        Intent intent = linked("2");
        // The list is started for a result from home, and that result is what later switches
        // home's tab.
        home.startActivityForResult(intent, 100); // as a classify entry does
        AudioActivity a = openList(intent, 4);
        row(a, 1);
        // the rows post IntentToEventBus 6 (edit mode off) for the audio screens only
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("ClassifyFragment").isHidden());
        a.findViewById(R.id.fragment_item_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // and opens it again
        assertTrue(a.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so the test hands
        // the audio screen's code and intent to home itself.
        shadowOf(home).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("MineFragment").isVisible());
    }

    @Test
    public void rowOpensTheNoteOfItsTrackAndSharesIt() {
        AudioActivity a = openList(linked("2"), 4);
        View r = row(a, 2);
        // The row's pop-up button reveals its note and share actions.
        r.findViewById(R.id.relativePopId).performClick();
        assertEquals(View.VISIBLE, r.findViewById(R.id.popView).getVisibility());
        r.findViewById(R.id.imageViewAudioBookId).performClick();
        Intent note = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicNoteActivity.class.getName(), note.getComponent().getClassName());
        // Row 2 of category 2 is its second track, id 202.
        assertEquals("202", note.getStringExtra("idParam"));
        r.findViewById(R.id.imageViewAudioShareId).performClick();
        // The share goes out as a chooser; the send intent inside it carries the track title, and
        // its text ends with the track's audio address.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("抗浪鱼的来历", send.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.lake-audio.example/upload/audio/202.wav"));
    }
}
