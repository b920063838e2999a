/*
 * Exercises the player screen and the play service through Robolectric, using the tracks served by
 * the browse test's setup. Most tests call play, which taps a list row, waits for the service to
 * report playing and then builds the player from the started intent. play stores the controller
 * and its decor view in fields that the later helpers read. Media keys go through the receiver and
 * then by hand into onStartCommand. Praise and login requests use the app's request class, with
 * the answer waited on by send.
 */
package com.vellador.fuxianlake;

import static com.vellador.fuxianlake.AudioBrowsePlayTest.linked;
import static com.vellador.fuxianlake.AudioBrowsePlayTest.openList;
import static com.vellador.fuxianlake.AudioBrowsePlayTest.row;
import static com.vellador.fuxianlake.AudioBrowsePlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.MusicNoteActivity;
import com.vellador.fuxianlake.entitybo.UserLogin;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.receiver.RemoteControlReceiver;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.ui.LakeTost;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.Consumer;

import okhttp3.Call;

/** The player screen: controls, play list, praise, note and share; the service without screens and media buttons. */
public class AudioPlayerTest extends AppTestCase {
    private final SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
    /**
     * Set by play; read by tests that finish or inspect the player.
     */
    private ActivityController<AudioDetailActivity> player;
    /**
     * Decor view of the player, used by the text lookups and icon helpers.
     */
    private View v;

    /**
     * Before each test: network and served tracks from the browse test, and the user signed out.
     */
    @Before
    public void host() {
        new AudioBrowsePlayTest().wifiAndTracks();
        prefs.setUserLoginStatus(false);
    }

    /** Taps a row of the first category as a user does and opens the player it starts. */
    private void play(int position, String title) {
        // Opens category 1 through the browse test's helper.
        AudioActivity a = openList(linked("1"), 11);
        row(a, position).performClick();
        // Advances the main looper 200 ms per check until the service plays.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return playService.isPlaying();
        });
        player = Robolectric.buildActivity(AudioDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        v = player.get().getWindow().getDecorView();
        // Waits for the title label to show the tapped track.
        waitUntil(() -> text(v, R.id.titleAudioPlaying).equals(title));
    }

    /**
     * Waits until the service plays the named track, then checks that the screen title agrees.
     */
    private void playing(String title) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return playService.isPlaying() && title.equals(playService.getPlayingMusic().getTitle());
        });
        assertEquals(title, text(v, R.id.titleAudioPlaying));
    }

    /**
     * Resource id the play button's drawable was made from; it tells the play icon from the pause
     * icon.
     */
    private int playIcon() {
        return shadowOf(((ImageView) v.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerControlsDriveTheServiceAndFollowIt() {
        play(1, "孤山岛");
        // A tap while playing pauses.
        v.findViewById(R.id.iv_play).performClick();
        waitUntil(() -> playService.isPause());
        assertEquals(R.mipmap.icon_play_start, playIcon());
        v.findViewById(R.id.iv_next).performClick();
        playing("禄充风景区");
        // The bar title ends with position over count: second of ten.
        assertTrue(text(v, R.id.bar_titlePlaying).endsWith("(2/10)"));
        assertEquals(R.mipmap.icon_pause_start, playIcon());
        v.findViewById(R.id.iv_prev).performClick();
        playing("孤山岛");
        SeekBar bar = v.findViewById(R.id.sb_progress);
        assertEquals(2000, bar.getMax());
        bar.setProgress(1500);
        // Fires the stop-tracking callback as a finger release would, so the player seeks to 1500.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("00:01", text(v, R.id.tv_current_time));
        // After 300 ms of looper time, the bar has not fallen back below the seek point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(bar.getProgress() >= 1500);
    }

    @Test
    public void playListDialogPlaysTheTappedTrack() {
        play(1, "孤山岛");
        v.findViewById(R.id.audioClass).performClick();
        // Lets the play list dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.audioDialogRecyclerView);
        // Measures with unspecified specs, then lays out 2000 high so all ten rows bind.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals(10, rows.getAdapter().getItemCount());
        View fourth = rows.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("帽天山化石地", text(fourth, R.id.dialogTextId));
        // Length and date are joined by two no-break spaces.
        assertEquals("00:04\u00a0\u00a02017-06-02", text(fourth, R.id.dialogTextCate));
        fourth.performClick();
        playing("帽天山化石地");
        // The service's position is zero-based, so the fourth row is 3.
        assertEquals(3, playService.getCurrentPlayingPosition());
    }

    @Test
    public void playbackGoesOnWithoutScreensAndMediaButtonsReachTheService() {
        play(1, "孤山岛");
        // Finishes the player screen completely; playback and the stored playing flag must remain.
        player.pause().stop().destroy();
        assertTrue(playService.isPlaying());
        assertTrue(prefs.getMediaoPlayerIsPlaying());
        // The headset key toggles to pause and clears the stored flag.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(playService.isPause());
        assertFalse(prefs.getMediaoPlayerIsPlaying());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitUntil(() -> playService.isPlaying() && "禄充风景区".equals(playService.getPlayingMusic().getTitle()));
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        waitUntil(() -> playService.isPlaying() && "孤山岛".equals(playService.getPlayingMusic().getTitle()));
    }

    /** A headset key goes to the receiver; the service it starts is run as Android would. */
    private void press(int key) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the screens' bindService calls
        // Sent straight to the receiver by component, carrying a key-up event.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, RemoteControlReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver must have started PlayService; Robolectric only records started services,
        // so the intent is handed to the test's service instance directly.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PlayService.class.getName(), start.getComponent().getClassName());
        playService.onStartCommand(start, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request through the app's OkHttpRequest and waits for its answer. */
    private static String send(Consumer<StringCallback> request) {
        // A one-slot array lets the callback store the answer from inside the anonymous class.
        String[] answer = {null};
        request.accept(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors become their text, so the wait also ends on failure.
                answer[0] = e.toString();
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void aSignedInUserSeesAndTogglesTheirPraise() {
        // Clears the token so the wait below sees the new one.
        prefs.setToken("");
        OkHttpRequest.requestTokenAsEnter();
        waitUntil(() -> !prefs.getToken().isEmpty());
        UserLogin login = new UserLogin();
        login.setUser_name("13800000000");
        login.setPassword("123456");
        login.setToken(prefs.getToken());
        // Signs in and expects status 1 in the JSON answer.
        assertTrue(send(cb -> OkHttpRequest.requestUserLogin(login, cb)).contains("\"status\":1"));
        prefs.setUserLoginStatus(true);
        // Praises track 104 before opening it, so the screen should start in the praised state.
        assertTrue(send(cb -> OkHttpRequest.requestSetPraise(cb, "104")).contains("\"state\":1"));
        play(4, "帽天山化石地");
        TextView count = v.findViewById(R.id.playingPraiseId);
        // the screen asks twice on opening; all answers are in before the tap
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && praiseIcon() == R.mipmap.zan_sel && count.getText().toString().equals("1"));
        // The tap withdraws the praise.
        v.findViewById(R.id.audioPlayingPraise).performClick();
        waitUntil(() -> praiseIcon() == R.mipmap.zan && count.getText().toString().equals("0"));
    }

    /**
     * Resource the praise image's background was made from.
     */
    private int praiseIcon() {
        return shadowOf(v.findViewById(R.id.playingPraiseImageId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aGuestGetsTheLoginToastForPraise() {
        play(1, "孤山岛");
        // Resets the toast limiter so this toast shows.
        ReflectionHelpers.setField(LakeTost.getLakeToast(), "lastClickTime", 0L);
        v.findViewById(R.id.audioPlayingPraise).performClick();
        // The login toast has a custom view, so its text is read from that view.
        assertEquals("登录后才能点赞...", text(ShadowToast.getLatestToast().getView(), R.id.login_toast_tv));
    }

    @Test
    public void noteFromThePlayerShowsTitleAuthorAndText() {
        play(3, "明星鱼洞");
        v.findViewById(R.id.audioPlayingNote).performClick();
        // The note screen is started with the track id as idParam.
        Intent intent = shadowOf(player.get()).getNextStartedActivity();
        assertEquals("103", intent.getStringExtra("idParam"));
        MusicNoteActivity note = Robolectric.buildActivity(MusicNoteActivity.class, intent).setup().get();
        waitUntil(() -> text(note.getWindow().getDecorView(), R.id.musicNoteTitleText).equals("明星鱼洞"));
        assertEquals("湖畔导览", text(note.getWindow().getDecorView(), R.id.musicNoteAuthorText));
        WebView web = note.findViewById(R.id.musicNoteWebText);
        // The WebView content loaded through loadDataWithBaseURL must contain the note's text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("抗浪鱼成群游进洞中"));
    }

    /**
     * Creating and destroying the screen at once leaves its request in flight; the test passes if
     * the answer arriving afterwards raises nothing when the main looper runs.
     */
    @Test
    public void aNoteClosedBeforeItsAnswerTakesTheAnswerQuietly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicNoteActivity.class).putExtra("idParam", "201");
        Robolectric.buildActivity(MusicNoteActivity.class, intent).create().destroy();
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNoteRequestThatFailsShowsTheRetryView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicNoteActivity.class).putExtra("idParam", "201");
        // the proxy points at a closed port, so the request fails
        offline(true);
        MusicNoteActivity note = Robolectric.buildActivity(MusicNoteActivity.class, intent).setup().get();
        try {
            waitUntil(() -> note.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE);
        } finally {
            offline(false);
        }
        // The error image retries the request, now with the network back.
        note.findViewById(R.id.img_err).performClick();
        waitUntil(() -> text(note.getWindow().getDecorView(), R.id.musicNoteTitleText).equals("湖底古城的传说"));
        assertEquals(View.GONE, note.findViewById(R.id.ll_error_refresh).getVisibility());
    }

    @Test
    public void shareFromThePlayerLinksTheTrackPage() {
        play(2, "禄充风景区");
        v.findViewById(R.id.audioPlayingShare).performClick();
        // The share goes through a chooser, and the actual send intent is its EXTRA_INTENT.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("禄充风景区", send.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.lakenews.example/news/show-102.html"));
    }
}
