/*
 * Drives the audio list, the player screen and the download manager through Robolectric, and
 * checks each download against the track table of the app's greenDAO session. Tests seed records
 * with store, open a screen and press its buttons. They then lay the RecyclerView out by hand with
 * idleLayout, so that view holders exist before rows are looked up by position. Download results
 * are read back from the table through done and row(title). Dialogs are answered by walking the
 * latest dialog's view tree for matching text, and external storage is set to mounted before each
 * test.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.dbentity.MusicAudio;
import com.vellador.fuxianlake.greendao.gen.MusicAudioDao;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Audio downloads: batch from the list, single from the player, the download manager's two tabs. */
public class AudioDownloadTest extends AppTestCase {
    /**
     * Base address of the served audio: queued records seeded here use it in their uri, and served
     * reads the expected file bytes from it.
     */
    private static final String HOST = "http://www.lake-audio.example";

    /**
     * Runs before each test, so Robolectric's environment shadow reports external storage as
     * mounted.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Picks rows 1 and 3 in download mode and expects exactly those two to finish: both rows show
     * the done mark, row 2 stays unmarked, and the table holds two records.
     */
    @Test
    public void batchDownloadFetchesCheckedTracksAndMarksTheirRows() throws Exception {
        AudioActivity a = openList();
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        // The download button turns the list into pick mode and shows the bottom bar.
        a.findViewById(R.id.audioDownload).performClick();
        // Lays the list out again so holders for rows 1 and 3 exist before
        // findViewHolderForAdapterPosition is asked for them.
        idleLayout(list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomDownloadId).getVisibility());
        row(list, 1).findViewById(R.id.checkboxId).performClick();
        row(list, 3).findViewById(R.id.checkboxId).performClick();
        assertEquals("已选择2个文件", text(a, R.id.downloadTextId));

        a.findViewById(R.id.downloadBtnId).performClick();
        assertEquals("共有2个音频文件正在下载", toast());
        // The lambda lays the list out on every check, because the done marks only appear once the
        // rows are bound again in a layout pass.
        waitUntil(() -> {
            idleLayout(list);
            return row(list, 1).findViewById(R.id.downFlag01).isShown() && row(list, 3).findViewById(R.id.downFlag01).isShown();
        });
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.downFlag01).getVisibility());
        assertTrue(done("孤山岛") && done("明星鱼洞"));
        // The stored uri is the music directory followed by the title, with no extension.
        File file = new File(FileUtils.getMusicDir() + "孤山岛");
        assertEquals(file.getPath(), row("孤山岛").getUri());
        // Compares the file on disk byte for byte with what the host serves for this track.
        assertTrue(Arrays.equals(served("/upload/audio/101.wav"), Files.readAllBytes(file.toPath())));
        // Two records after two downloads: finishing a download adds no second record for the same
        // track.
        assertEquals(2, dao().count());
    }

    /** Mistake to test once: a track already downloaded (or queued) is not fetched again. */
    @Test
    public void downloadedOrQueuedTrackShowsItsToastAndFetchesNothing() {
        // One finished track (status 1, local path) and one queued track (status 0, remote uri).
        store("孤山岛", 1, FileUtils.getMusicDir() + "孤山岛");
        store("禄充风景区", 0, HOST + "/upload/audio/102.wav");
        AudioActivity a = openList();
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        a.findViewById(R.id.audioDownload).performClick();
        idleLayout(list);
        // The finished track already carries its mark when pick mode opens.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.downFlag01).getVisibility());
        // Picking the finished track is refused with a toast instead of being counted.
        row(list, 1).findViewById(R.id.checkboxId).performClick();
        assertEquals("已下载过此音频文件", toast());
        // The queued track can be picked, but the download button then refuses it.
        row(list, 2).findViewById(R.id.checkboxId).performClick();
        a.findViewById(R.id.downloadBtnId).performClick();
        assertEquals("禄充风景区已存在于下载队列中", toast());
        // Runs any posted work first, so a download broadcast sent late would still be caught
        // below.
        idle();
        // No broadcast whose action starts with the app's download prefix may have been sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> i.getAction().startsWith("com.vellador.fuxianlake.download")));
        assertEquals(2, dao().count());
        // The queued record keeps status 0; nothing started it.
        assertEquals(0, row("禄充风景区").getDownloadStatus());
    }

    /** A row holder bound again to another track shows that track's own mark and pick. */
    @Test
    public void reusedRowShowsItsOwnTracksMarkAndPick() {
        // A finished track at the top, so row 1 starts out marked.
        store("孤山岛", 1, FileUtils.getMusicDir() + "孤山岛");
        AudioActivity a = openList();
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        a.findViewById(R.id.audioDownload).performClick();
        // A 250-pixel viewport binds only a few rows, so scrolling forces holders to be recycled
        // for later positions.
        idleLayout(list, 250);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.downFlag01).getVisibility());
        row(list, 2).findViewById(R.id.checkboxId).performClick();
        for (int step = 0; step < 12; step++) { // row by row, so holders of rows 1 and 2 come back for others
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                // Any row past position 2 must show neither the mark nor a checked box; a holder
                // reused from row 1 or 2 that kept its old state would trip this.
                assertTrue(h.getAdapterPosition() < 3 || h.itemView.findViewById(R.id.downFlag01).getVisibility() == View.GONE
                        && !((CheckBox) h.itemView.findViewById(R.id.checkboxId)).isChecked());
            }
        }
        // Picks the last row as well; together with row 2 that makes a count of two.
        int last = list.getAdapter().getItemCount() - 1;
        row(list, last).findViewById(R.id.checkboxId).performClick();
        assertEquals("已选择2个文件", text(a, R.id.downloadTextId));
        // Scrolls back to the top and rebinds; row 2 must still show as checked.
        list.scrollBy(0, -10000);
        idleLayout(list, 250);
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.checkboxId)).isChecked());
    }

    /** Picks cleared by a category switch are not counted off again when their rows are bound anew. */
    @Test
    public void categorySwitchStartsTheCountAfresh() {
        // Opens the list linked to category 2 through the browse test's helper.
        AudioActivity a = AudioBrowsePlayTest.openList(AudioBrowsePlayTest.linked("2"), 4);
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        a.findViewById(R.id.audioDownload).performClick();
        idleLayout(list);
        row(list, 1).findViewById(R.id.checkboxId).performClick();
        assertEquals("已选择1个文件", text(a, R.id.downloadTextId));
        // Switches category through the browse test's chooser helper, which clears the earlier
        // pick.
        AudioBrowsePlayTest.pick(a, 1, "湖畔传说 (3)");
        a.findViewById(R.id.audioDownload).performClick();
        idleLayout(list);
        // A single fresh pick after the switch must count as one, not as zero.
        row(list, 1).findViewById(R.id.checkboxId).performClick();
        assertEquals("已选择1个文件", text(a, R.id.downloadTextId));
    }

    /** After a category switch, rows scrolled in later keep the picks and the boxes. */
    @Test
    public void picksSurviveScrollingAfterACategorySwitch() {
        // Same helper and category as the previous test.
        AudioActivity a = AudioBrowsePlayTest.openList(AudioBrowsePlayTest.linked("2"), 4);
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        // Switches to the category whose label ends in (12) before pick mode is opened.
        AudioBrowsePlayTest.pick(a, 0, "景点解说 (12)");
        a.findViewById(R.id.audioDownload).performClick();
        idleLayout(list, 250);
        row(list, 1).findViewById(R.id.checkboxId).performClick();
        // Scrolling 400 pixels inside the 250-pixel viewport brings rows bound only after the
        // switch on screen.
        list.scrollBy(0, 400);
        idleLayout(list, 250);
        // The last attached child is one of those newly bound rows; its box must be visible and
        // its pick must count.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.checkboxId).getVisibility());
        last.findViewById(R.id.checkboxId).performClick();
        assertEquals("已选择2个文件", text(a, R.id.downloadTextId));
    }

    /**
     * With the network cut through the base class's offline switch, the chosen track's download
     * fails and the test waits for the failure toast naming that track.
     */
    @Test
    public void aDownloadThatFailsIsReported() throws Exception {
        AudioActivity a = openList();
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        a.findViewById(R.id.audioDownload).performClick();
        idleLayout(list);
        row(list, 1).findViewById(R.id.checkboxId).performClick();
        // Set inside a try so the finally block always restores the network for later tests.
        offline(true);
        try {
            a.findViewById(R.id.downloadBtnId).performClick();
            // the failure may come before the looper idles: the toast limit is lifted at once
            ReflectionHelpers.setField(LakeTost.getLakeToast(), "lastClickTime", 0L);
            waitUntil(() -> "孤山岛下载失败".equals(toast()));
        } finally {
            offline(false);
        }
    }

    @Test
    public void playerDownloadsThePlayingTrackAfterConfirming() throws Exception {
        // Reuses the browse test's network and track setup.
        new AudioBrowsePlayTest().wifiAndTracks();
        AudioActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.audioRecyclerView);
        idleLayout(rows);
        // Tapping row 2 starts playback and asks for the player screen.
        row(rows, 2).performClick();
        // Advances the main looper 200 ms per check so the play service can prepare and start.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return playService.isPlaying();
        });
        // Builds the player from the intent the list started.
        AudioDetailActivity a = Robolectric.buildActivity(AudioDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Collects every text the download label takes, so the test can check both progress steps
        // and the absence of any change.
        List<String> labels = new ArrayList<>();
        ((TextView) a.findViewById(R.id.downloadPlayingId)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int start, int count, int after) {}
            public void onTextChanged(CharSequence t, int start, int before, int count) {
                labels.add(t.toString());
            }
            public void afterTextChanged(Editable t) {}
        });
        // Another track fetched from the list meanwhile leaves this track's label and mark alone.
        list.findViewById(R.id.audioDownload).performClick();
        idleLayout(rows);
        row(rows, 1).findViewById(R.id.checkboxId).performClick();
        list.findViewById(R.id.downloadBtnId).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getAction().equals("com.vellador.fuxianlake.download.complete")));
        // An empty label list shows the list's download did not touch the player's label.
        assertTrue(done("孤山岛") && labels.isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.downFlag01).getVisibility());

        // The player's download button first asks for confirmation naming the playing track.
        a.findViewById(R.id.audioPlayingDownload).performClick();
        clickDialogButton("您确定要下载禄充风景区吗？", R.string.ok);
        waitUntil(() -> a.findViewById(R.id.downFlag01).getVisibility() == View.VISIBLE);
        // The label passed through full progress on the way back to its plain text.
        assertTrue(labels.contains("下载 100% "));
        assertEquals("下载", text(a, R.id.downloadPlayingId));
        assertTrue(done("禄充风景区") && new File(FileUtils.getMusicDir() + "禄充风景区").length() > 0);

        Thread.sleep(700); // the button takes no second tap within 0.6 s
        // Clears the toast limiter's last time so the next toast is not swallowed.
        ReflectionHelpers.setField(LakeTost.getLakeToast(), "lastClickTime", 0L);
        a.findViewById(R.id.audioPlayingDownload).performClick();
        assertEquals("您已下载过该音频", toast());
        // Still two records: the second tap added none.
        assertEquals(2, dao().count());
    }

    @Test
    public void managerDeletesExactlyTheCheckedRowsFilesAndRecords() throws Exception {
        String[] titles = {"孤山岛", "禄充风景区", "明星鱼洞"};
        // Each title gets a one-byte file and a finished record pointing at it.
        for (String t : titles) {
            File f = new File(FileUtils.getMusicDir() + t);
            Files.write(f.toPath(), new byte[]{1});
            store(t, 1, f.getPath());
        }
        AudioManagerActivity a = Robolectric.buildActivity(AudioManagerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        idleLayout(list);
        // The downloaded tab's label shows the record count.
        assertEquals("已下载(3)", text(a, R.id.audioDownloadedId));
        // Tapping the bar label turns on edit mode, shows the delete bar and renames the label.
        a.findViewById(R.id.bar_LogoEdit).performClick();
        idleLayout(list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomDownloadDeleteId).getVisibility());
        assertEquals("取消", text(a, R.id.bar_LogoEdit));
        // Checks the first and third rows, leaving the middle one.
        row(list, 0).findViewById(R.id.checkboxId).performClick();
        row(list, 2).findViewById(R.id.checkboxId).performClick();
        assertEquals("您当前共选择了2个音频文件", text(a, R.id.downloadDeleteTextId));

        a.findViewById(R.id.downloadDeleteBtnId).performClick();
        // A null message matches only the button and skips checking the dialog text.
        clickDialogButton(null, R.string.ok);
        idleLayout(list);
        assertEquals("已下载(1)", text(a, R.id.audioDownloadedId));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("禄充风景区", ((TextView) row(list, 0).findViewById(R.id.audioTitle)).getText().toString());
        for (String t : titles) {
            // For each title the file exists only if it is the one kept.
            assertEquals(t.equals("禄充风景区"), new File(FileUtils.getMusicDir() + t).exists());
        }
        assertEquals(1, dao().count());

        // The next delete takes only what is checked now.
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkboxId)).isChecked());
        // Checks the one remaining row; after the earlier delete its box starts unchecked.
        row(list, 0).findViewById(R.id.checkboxId).performClick();
        Thread.sleep(700); // the button takes no second tap within 0.6 s
        a.findViewById(R.id.downloadDeleteBtnId).performClick();
        clickDialogButton(null, R.string.ok);
        assertEquals("已下载(0)", text(a, R.id.audioDownloadedId));
        assertEquals(0, dao().count());
        // A second tap on the label closes edit mode again.
        a.findViewById(R.id.bar_LogoEdit).performClick();
        assertEquals("编辑", text(a, R.id.bar_LogoEdit));
        assertEquals(View.GONE, a.findViewById(R.id.bottomDownloadDeleteId).getVisibility());
    }

    @Test
    public void downloadingTabListsQueuedRowsAndDownloadAllFetchesThem() {
        // One queued record with a remote uri.
        store("明星鱼洞", 0, HOST + "/upload/audio/103.wav");
        AudioManagerActivity a = Robolectric.buildActivity(AudioManagerActivity.class).setup().get();
        // Switches to the downloading tab.
        a.findViewById(R.id.audioDownloading).performClick();
        ListView list = a.findViewById(R.id.downloadingListId);
        assertEquals("下载中(1)", text(a, R.id.audioDownloadingId));
        assertEquals(1, list.getAdapter().getCount());

        TextView bar = a.findViewById(R.id.bar_LogoEdit);
        // The first tap turns the bar label into the download-all text; the second asks to
        // download everything.
        bar.performClick();
        assertEquals(a.getString(R.string.allDownload), bar.getText().toString());
        bar.performClick();
        clickDialogButton(a.getString(R.string.rightNowDownload), R.string.ok);
        // Done when the record reads finished and the queued list has emptied.
        waitUntil(() -> done("明星鱼洞") && list.getAdapter().getCount() == 0);
        assertEquals("下载中(0)", text(a, R.id.audioDownloadingId));
        // The uri is rewritten from the remote address to the local path.
        assertEquals(FileUtils.getMusicDir() + "明星鱼洞", row("明星鱼洞").getUri());
        assertTrue(new File(row("明星鱼洞").getUri()).length() > 0);
    }

    /**
     * Opens the list for LinkID 1 and waits until more than three rows are loaded, since the tests
     * pick rows up to position 3.
     */
    private AudioActivity openList() {
        AudioActivity a = Robolectric.buildActivity(AudioActivity.class, new Intent().putExtra("LinkID", "1")).setup().get();
        RecyclerView list = a.findViewById(R.id.audioRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 3);
        return a;
    }

    /**
     * The track table of the app's greenDAO session.
     */
    private static MusicAudioDao dao() {
        return Application.getInstance().getAppDaoSession().getMusicAudioDao();
    }

    /**
     * The one record with this title; unique returns null when there is none.
     */
    private static MusicAudio row(String title) {
        return dao().queryBuilder().where(MusicAudioDao.Properties.Title.eq(title)).unique();
    }

    /**
     * A track counts as downloaded only when its record exists with status 1; the queued records
     * seeded here use 0.
     */
    private static boolean done(String title) {
        MusicAudio m = row(title);
        return m != null && m.getDownloadStatus() == 1;
    }

    /**
     * Inserts a record with a fixed length text.
     */
    private static void store(String title, int status, String uri) {
        MusicAudio m = new MusicAudio();
        m.setTitle(title);
        m.setDownloadStatus(status);
        m.setUri(uri);
        m.setTimeLength("00:04");
        dao().insert(m);
    }

    /**
     * Reads the body served at the path through a plain URL stream, buffered with Okio.
     */
    private static byte[] served(String path) throws Exception {
        try (InputStream in = new URL(HOST + path).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    /**
     * Default viewport of 1080 by 1920.
     */
    private static void idleLayout(View v) {
        idleLayout(v, 1920);
    }

    /**
     * Runs pending main-looper work, then measures and lays the view out at exactly 1080 wide and
     * the given height, so the RecyclerView binds only the holders that fit.
     */
    private static void idleLayout(View v, int height) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The item view of the bound holder; throws NullPointerException when that position is not
     * laid out.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the button of the latest dialog (a MaterialDialog) whose text is the given string. */
    private static void clickDialogButton(String message, int buttonText) {
        // Lets the dialog show before it is read.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View root = d.getWindow().getDecorView();
        // A null message skips the text check.
        assertTrue(message == null || findByText(root, message) != null);
        findByText(root, RuntimeEnvironment.getApplication().getString(buttonText)).performClick();
        idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string; null when there is
     * none.
     */
    private static View findByText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
