/*
 * Robolectric tests that drive HomePageActivity's home tab and check what it shows and launches.
 * start builds the activity, and open also waits until the home RecyclerView has an adapter, which
 * means the home data has arrived. Each test then reaches rows by adapter position: 0 banner, 1
 * icon grid, 2 spots, 3 audio tracks, 4 weekly picks, 5 plays and 6 route lines. It asserts
 * counts, texts, the next started intent and the bound player's state. hostState must run before
 * the activity is built, because it fixes the token, the mobile-data consent, the fake media and
 * the network; close undoes the stored values afterwards.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.fragment.HomeFragment;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

/** The home tab (HomePageActivity tab 0): its lists, links, route-line paging and audio quick list. */
public class HomeTabTest extends AppTestCase {
    /**
     * Query suffix expected on most web links; it must match the token "T" stored in hostState, so
     * the two change together.
     */
    private static final String T = "?app=android&token=T";
    /**
     * Null until start runs, which is why close checks it before destroying.
     */
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity activity;
    private RecyclerView list;

    /** The host's part: media for the home list's tracks (ShadowMediaPlayer) and a Wi-Fi network. */
    @Before
    public void hostState() {
        // Stored before the activity is built, so the page requests and link URLs pick up this
        // token.
        SharedPreferenceManager.getInstance().setToken("T");
        // Consent starts refused, so mobile-data playback in the last test must go through the
        // consent dialog.
        SharedPreferenceManager.getInstance().setIsAllowedMobileNetwork(false);
        SharedPreferenceManager.getInstance().setMediaoPlayerIsPlaying(false);
        // Each track URL gets a MediaInfo of 4000 ms duration and 500 ms preparation delay. The
        // 500 ms is why the play test idles exactly that long before expecting playback.
        for (int id : new int[]{101, 102, 103, 201}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.lake-guide.example/upload/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(4000, 500));
        }
        // Wi-Fi by default, so playback needs no consent unless a test switches networks.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        SharedPreferenceManager.getInstance().setToken(null); // the stored values outlive the test
        // Clears the consent that the mobile-data test grants.
        SharedPreferenceManager.getInstance().setIsAllowedMobileNetwork(false);
    }

    private void network(int type) {
        // A negative type means no active network (null info); any other value is a connected
        // network of that ConnectivityManager type with subtype 0, e.g. network(-1) for offline
        // and network(TYPE_MOBILE) for mobile data.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void start() {
        // setup runs the activity through create, start and resume. The list's adapter may still
        // be null here because the home request replies later.
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private void open() {
        start();
        waitUntil(() -> list.getAdapter() != null);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A finger drag of dy pixels over the view, then the animations run out. */
    private static void swipe(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag (dy > 0) starts 5 px below the top and an upward drag starts 5 px above
        // the bottom, so the path stays inside the view: dy = -200 on a view of height h runs from
        // h-5 to h-205.
        float x = v.getWidth() / 2f, y = dy > 0 ? 5 : v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events 10 ms apart, each covering another tenth of dy; for dy = 600 the third
        // move is at y = 5 + 180 = 185.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // UP comes 10 ms after the last move, at the full distance.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds of main-looper time let scrolling, settling and refresh animations finish
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the list is scrolled there and the looper idled for the layout pass first; otherwise
        // this throws a NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view type is inferred at the call site, so a wrong target type fails only when the
     * caller uses the result.
     */
    private <V extends View> V in(int position, int id) {
        return row(position).findViewById(id);
    }

    private static int count(View v) {
        // A RecyclerView counts adapter items, not laid-out children; an AdapterView uses
        // getCount; any other view is cast to ViewGroup and counts children, and a non-ViewGroup
        // throws ClassCastException.
        return v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount()
                : v instanceof AdapterView ? ((AdapterView<?>) v).getCount() : ((ViewGroup) v).getChildCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent started(Class<?> cls) {
        // getNextStartedActivity consumes one intent from the shadow's queue, so successive calls
        // check launches in the order they happened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view and returns the URL WebActivity was started with. */
    private String opens(View v) {
        v.performClick();
        return started(WebActivity.class).getStringExtra("url");
    }

    private View tracks() {
        // Row 3's container of track rows; row 4 reuses the same view id for the weekly picks.
        return in(3, R.id.home_item_fastMessage);
    }

    private int trackColor(int i) {
        return ((TextView) ((ViewGroup) tracks()).getChildAt(i).findViewById(R.id.fastMessage_text)).getCurrentTextColor();
    }

    @Test
    public void homePageShowsTheServersLists() {
        open();
        assertEquals(View.GONE, visibility(R.id.ll_progress_bar));
        assertEquals(View.VISIBLE, visibility(R.id.lay_refresh));
        // The banner ViewPager is the first child of the roll_view_pager container.
        ViewPager banner = (ViewPager) ((ViewGroup) in(0, R.id.roll_view_pager)).getChildAt(0);
        // The banner, the icon grid and the spots list each show what the server sent: 3, 6 and 6
        // items.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(6, count(in(1, R.id.home_GridVie)));
        assertEquals(6, count(in(2, R.id.item_recyc_type3)));
        assertEquals(4, count(tracks()));
        assertEquals(4, playService.getPlayingMusicList().size()); // handed to the bound player (258)
        assertEquals("湖底古城的传说", text(((ViewGroup) tracks()).getChildAt(3), R.id.fastMessage_text));
        View week = in(4, R.id.home_item_fastMessage);
        assertEquals(2, count(week));
        assertEquals("本周推荐：孤山岛看日落", text(week, R.id.text_title));
        View plays = in(5, R.id.horizontalView_linearLayout);
        assertEquals(4, count(plays));
        assertEquals("皮划艇", text(plays, R.id.entertainment_TextView));
        RecyclerView lines = in(6, R.id.item_recyc_type4);
        assertEquals(6, count(lines));
        // The price shows a currency sign, two spaces and one decimal.
        assertEquals("￥  168.0", text(lines.getChildAt(0), R.id.peoplePrice));
    }

    private static View described(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose content description contains the text, ignoring case; get(0) throws
        // IndexOutOfBoundsException if none matches.
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void linksOpenTheirWebPages() {
        open();
        assertEquals("http://www.lake-tour.example/search/index.html" + T, opens(activity.findViewById(R.id.searchKey_edit)));
        ViewPager banner = (ViewPager) ((ViewGroup) in(0, R.id.roll_view_pager)).getChildAt(0);
        assertEquals("http://www.lake-tour.example/raiders/show-1.html" + T, opens(described(banner, "湖畔夏日节")));
        // The banner is moved to its third page so that page's view is attached; that link carries
        // no token suffix.
        banner.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.lake-tour.example/agritainment/show-1.html", opens(described(banner, "渔村农家乐")));
        AdapterView<?> icons = in(1, R.id.home_GridVie);
        // Indexed by grid position. Position 1 is null because that icon switches to the hotel
        // fragment instead of opening a web page, so the loop skips it and the end of this test
        // checks it.
        String[] pages = {"food", null, "scooter", "travel", "play", "specialty"};
        for (int i : new int[]{0, 2, 3, 4, 5}) {
            // Position and id are both passed as i.
            icons.performItemClick(icons.getChildAt(i), i, i);
            assertEquals("http://www.lake-guide.example/" + pages[i] + ".html" + T, started(WebActivity.class).getStringExtra("url"));
        }
        RecyclerView spots = in(2, R.id.item_recyc_type3);
        assertEquals("http://www.lake-tour.example/scenic/category/show-2.html" + T,
                opens(spots.getChildAt(1).findViewById(R.id.item_recyc_type3_item_img_home)));
        // The "list" links of the spots and route rows open guide pages without the token suffix.
        assertEquals("http://www.lake-guide.example/scenic/category/list.html", opens(in(2, R.id.relative_1)));
        assertEquals("http://www.lake-tour.example/recommended/week/show-2.html" + T,
                opens(((ViewGroup) in(4, R.id.home_item_fastMessage)).getChildAt(1)));
        assertEquals("http://www.lake-tour.example/recommended/week.html" + T, opens(in(4, R.id.relative_3)));
        assertEquals("http://www.lake-tour.example/play/show-3.html" + T, opens(((ViewGroup) in(5, R.id.horizontalView_linearLayout)).getChildAt(2)));
        assertEquals("http://www.lake-guide.example/play_list.html" + T, opens(in(5, R.id.relative_4)));
        RecyclerView lines = in(6, R.id.item_recyc_type4);
        assertEquals("http://www.lake-tour.example/travel/route/show-2.html" + T, opens(lines.getChildAt(1).findViewById(R.id.item_imgMain)));
        assertEquals("http://www.lake-guide.example/travel_route_list.html", opens(in(6, R.id.relative_5)));
        // Fetched again because the scrolling above may have rebound position 1's row; in scrolls
        // it back and returns the view bound now.
        icons = in(1, R.id.home_GridVie);
        icons.performItemClick(icons.getChildAt(1), 1, 1);
        // Icon 1 shows the hotel fragment and hides the home fragment within the same activity.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HotelFragment").isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment").isHidden());
    }

    private int lines() {
        return count(in(6, R.id.item_recyc_type4));
    }

    private String line(int i) {
        // Trimmed because the route title text carries surrounding whitespace.
        return text(((RecyclerView) in(6, R.id.item_recyc_type4)).getChildAt(i), R.id.item_imgMain_textView).trim();
    }

    private void loadMore(int expected) {
        // Brings the route row on screen, then an upward drag reaches the list's end and triggers
        // the next page; waitUntil holds until the adapter reaches the expected count, e.g. 6 to
        // 12 for the first extra page.
        row(6);
        swipe(list, -200);
        waitUntil(() -> lines() == expected);
    }

    @Test
    public void scrollingToTheEndAppendsRouteLinesAndAPullReloads() throws Exception {
        open();
        // First page appended: 6 to 12, and the seventh line is the first route of the new page.
        loadMore(12);
        assertEquals("帽天山化石地探秘", line(6));
        // The second extra page is shorter, adding only 2 lines.
        loadMore(14);
        swipe(list, -200); // the next page is empty: loading stops
        // With no OkHttp call still running, any reply to the last scroll has already been
        // handled, so the count below is final.
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(14, lines());
        // Kept to detect the reload: a pull replaces the adapter rather than changing this one.
        RecyclerView.Adapter<?> first = list.getAdapter();
        // Back at the top, so the downward drag below is taken as a pull-to-refresh.
        row(0);
        View refresh = activity.findViewById(R.id.lay_refresh);
        swipe(refresh, 600);
        // Robolectric draws nothing, so the end of the spinner's animation, which drawing reports, is called here
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(((ViewGroup) refresh).getChildAt(1)); // the spinner, brought to front by the pull
        // The progress view is shown while the reload runs.
        assertEquals(View.VISIBLE, visibility(R.id.ll_progress_bar));
        waitUntil(() -> list.getAdapter() != first);
        assertEquals(View.VISIBLE, visibility(R.id.lay_refresh));
        // The reload restarts from the first page of 6 lines, and paging starts over from the
        // second page.
        assertEquals(6, lines());
        loadMore(12);
        assertEquals("帽天山化石地探秘", line(6));
    }

    @Test
    public void aFailedPageOfRouteLinesIsLoadedByTheNextScroll() throws Exception {
        open();
        // Turned back on in finally, so a failed wait cannot leave later steps or tests offline.
        offline(true);
        try {
            row(6);
            swipe(list, -200);
            waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        } finally {
            offline(false);
        }
        // The failed page added nothing.
        assertEquals(6, lines());
        // The next scroll requests the same page again and reaches 12, so a failed page is not
        // skipped.
        loadMore(12);
    }

    @Test
    public void failedHomeRequestShowsTheRetryViewAndATapLoadsThePage() throws Exception {
        // Offline before start, so the very first home request fails.
        offline(true);
        try {
            start();
            waitUntil(() -> visibility(R.id.ll_error_refresh) == View.VISIBLE);
        } finally {
            offline(false);
        }
        // The retry view replaces the progress view, and a tap brings the progress view back until
        // the reload succeeds.
        assertEquals(View.GONE, visibility(R.id.ll_progress_bar));
        activity.findViewById(R.id.ll_error_refresh).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.ll_progress_bar));
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, visibility(R.id.ll_error_refresh));
        assertEquals(View.VISIBLE, visibility(R.id.lay_refresh));
        assertEquals(4, count(tracks()));
    }

    @Test
    public void playButtonPlaysTheListAndFollowsThePlayer() {
        open();
        View play = in(3, R.id.imageBtn_play);
        play.performClick();
        // The player gets a current track as soon as the list is handed over, before preparation
        // ends.
        waitUntil(() -> playService.getPlayingMusic() != null);
        started(AudioDetailActivity.class);
        assertEquals(4, playService.getPlayingMusicList().size());
        // The row's progress bar stays visible while the player prepares.
        assertEquals(View.VISIBLE, in(3, R.id.progressBar).getVisibility());
        // Idles through the 500 ms preparation delay registered in hostState, after which playback
        // has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(playService.isPlaying());
        assertEquals("孤山岛", playService.getPlayingMusic().getTitle());
        assertEquals(View.GONE, in(3, R.id.progressBar).getVisibility());
        // The play button's background becomes the pause icon, the playing track's text turns
        // orange and the header's animation runs.
        assertEquals(R.mipmap.detail_pause, shadowOf(in(3, R.id.imageBtn_play).getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.orange), trackColor(0));
        assertTrue(((AnimationDrawable) ((ImageView) activity.findViewById(R.id.ivMusicAll)).getDrawable()).isRunning());
        // A second click on the same button pauses, restoring the play icon and the normal track
        // color.
        play.performClick();
        waitUntil(() -> playService.isPause());
        assertEquals(R.mipmap.home2, shadowOf(in(3, R.id.imageBtn_play).getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.black2), trackColor(0));
    }

    @Test
    public void aTrackRowPlaysThatTrack() {
        open();
        ((ViewGroup) tracks()).getChildAt(2).performClick();
        waitUntil(() -> playService.getPlayingMusic() != null);
        assertEquals("明星鱼洞", playService.getPlayingMusic().getTitle());
        started(AudioDetailActivity.class);
    }

    @Test
    public void theHeadersOpenThePlayerAndAllAudio() {
        open();
        activity.findViewById(R.id.ivMusicAll).performClick();
        // The header player button names HomeFragment as the source in the "resource" extra.
        assertEquals(HomeFragment.class.getCanonicalName(), started(AudioDetailActivity.class).getStringExtra("resource"));
        in(3, R.id.relative_2).performClick();
        // The all-audio link is started for a result with request code 100, so its reply comes
        // back through this activity's result handling.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("allAudio", forResult.intent.getStringExtra("key_string"));
        assertEquals(100, forResult.requestCode);
    }

    @Test
    public void playingNeedsANetworkAndOnMobileDataAOneTimeConsent() {
        open();
        // No active network, so a play tap only shows a toast.
        network(-1);
        View play = in(3, R.id.imageBtn_play);
        // LakeTost drops a toast that comes within 1.5 s of the last one shown
        waitUntil(() -> {
            play.performClick();
            return ShadowToast.getLatestToast() != null;
        });
        assertEquals("您已经进入无网络异次元...", text(ShadowToast.getLatestToast().getView(), R.id.login_toast_tv));
        // On mobile data with consent still refused, the play tap opens a consent dialog and
        // nothing plays until it is accepted.
        network(ConnectivityManager.TYPE_MOBILE);
        play.performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView yes = consent.findViewById(R.id.btn_p);
        assertEquals("继续播放", yes.getText().toString());
        assertNull(playService.getPlayingMusic());
        yes.performClick();
        waitUntil(() -> playService.getPlayingMusic() != null);
        // Accepting stores the consent.
        assertTrue(SharedPreferenceManager.getInstance().IsAllowedMobileNetwork());
        ((ViewGroup) tracks()).getChildAt(1).performClick();
        waitUntil(() -> "禄充风景区".equals(playService.getPlayingMusic().getTitle()));
        // With consent stored, a later track tap on mobile data plays without a new dialog, so the
        // latest dialog is still the first one.
        assertSame(consent, ShadowDialog.getLatestDialog());
    }
}
