/*
 * Each test opens the home screen, taps one bottom-bar tab and takes that fragment's view by tag,
 * then waits for loaded content by its text, taps it as a user would and reads the WebActivity or
 * audio intent it starts. shown, started and row poll inside waitUntil, idling the main looper 20
 * ms at a time, since content arrives asynchronously and taps start screens after a delay. The
 * activity field holds the home screen opened last, and started and page read that screen's
 * starts, so open must run first. Page addresses are compared with the token value cut off, so the
 * checks do not depend on it.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.ui.HeadTitleBarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The classify, travel guide and hotel tabs of the home screen. */
public class TabsTest extends AppTestCase {
    /**
     * Base that most expected page addresses start with, followed by a path and query.
     */
    private static final String WEB = "http://www.lake-tour.example";
    /**
     * Set by open and read by started, page and the music-icon test.
     */
    private HomePageActivity activity;

    /** Opens the home screen and taps a tab of its bottom bar; gives the tab's view. */
    private View open(int tab, String fragment) {
        activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        activity.findViewById(tab).performClick();
        // The tag must match the one the home screen adds the fragment under, or findFragmentByTag
        // gives null.
        return activity.getSupportFragmentManager().findFragmentByTag(fragment).getView();
    }

    /** Waits until a view showing the text is on screen. */
    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            // Each poll lets posted callbacks run for 20 ms and clears the list, so only the
            // latest search counts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found.clear();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // The content-description flag also finds image views labelled with the text; only the
            // first match has to be on screen.
            return !found.isEmpty() && found.get(0).isShown();
        });
        return found.get(0);
    }

    /** Taps the view showing the text as a user would. */
    private static void tap(View root, String text) {
        View v = shown(root, text);
        // Climbs to the nearest ancestor with a click listener, stopping at a list row, since rows
        // get their taps through the AdapterView's item click instead.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, position);
        }
    }

    /** The activity the last tap started, once the tap's delay has run out. */
    private Intent started() {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // peek leaves the intent queued for getNextStartedActivity, so each start is taken
            // exactly once.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The web page the last tap opened, without its token. */
    private String page() {
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Cuts everything after token=, so an address ending in app=android&token= plus any token
        // value becomes one ending in token=; an address without a token comes back unchanged.
        return intent.getStringExtra("url").replaceAll("token=.*", "token=");
    }

    /**
     * A pull-to-refresh: the layout hands a finished pull to its listener when its spinner
     * animation ends, which needs drawn frames that Robolectric does not make, so this calls it.
     */
    private static void pull(View layout) throws Exception {
        // The field is private, hence the reflection and setAccessible before it can be read.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The hotel page's row at the position, scrolled to. */
    private static View row(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitUntil(() -> {
            // A RecyclerView creates holders only for rows it lays out, so each poll scrolls to
            // the row and findViewHolderForAdapterPosition stays null until the row is laid out.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(View root, int listId) {
        // Counts the adapter's items rather than the rows currently drawn.
        return ((AdapterView<?>) root.findViewById(listId)).getCount();
    }

    // ---- classify ----

    @Test
    public void classifyShowsTheMenuWithTheFirstEntriesAndARowShowsItsEntries() {
        // The menu has four rows and the first category, loaded at start, has three entries;
        // tapping the food row replaces them with its two.
        View tab = open(R.id.bottom_class_page, "ClassifyFragment");
        shown(tab, "孤山岛");
        assertEquals(4, count(tab, R.id.leftTitleListView));
        assertEquals(3, count(tab, R.id.rightTitleListView));
        tap(tab, "美食");
        shown(tab, "铜锅鱼");
        assertEquals(2, count(tab, R.id.rightTitleListView));
    }

    @Test
    public void classifyEntriesOpenTheirWebPageOrTheAudioOfTheirCategory() {
        View tab = open(R.id.bottom_class_page, "ClassifyFragment");
        tap(tab, "孤山岛");
        // Some entries' addresses carry the app and token query while others, such as the third,
        // carry none, so the expected strings differ.
        assertEquals(WEB + "/scenic/category/show-1.html?app=android&token=", page());
        tap(tab, "明星鱼洞");
        assertEquals(WEB + "/scenic/category/show-3.html", page());
        // Choosing the audio-guide row and then one of its entries starts AudioActivity with the
        // entry's id, as a string, in LinkID.
        tap(tab, "语音导览");
        tap(tab, "湖畔传说");
        Intent audio = started();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("2", audio.getStringExtra("LinkID"));
    }

    @Test
    public void classifyEntryTappedAsANewCategoryArrivesOpensItself() {
        View tab = open(R.id.bottom_class_page, "ClassifyFragment");
        shown(tab, "明星鱼洞");
        tap(tab, "美食");
        AdapterView<?> entries = tab.findViewById(R.id.rightTitleListView);
        entries.performItemClick(entries.getChildAt(2), 2, 2); // 明星鱼洞, before the answer refills the list
        // The page is read only after the new entries show, so the start from the old row has to
        // survive the refill.
        shown(tab, "铜锅鱼");
        assertEquals(WEB + "/scenic/category/show-3.html", page());
    }

    @Test
    public void classifyIconOpensTheSearchPage() {
        View tab = open(R.id.bottom_class_page, "ClassifyFragment");
        // The search icon opens its page with the app and token query.
        tab.findViewById(R.id.ivMusicAll).performClick();
        assertEquals(WEB + "/search/index.html?app=android&token=", page());
    }

    // ---- travel guide ----

    @Test
    public void travelGuideShowsItsSectionsAndItemsOpenTheirPages() {
        View tab = open(R.id.bottom_travel_page, "TravelRaiderFragment");
        tap(tab, "从昆明到湖边");
        assertEquals(WEB + "/raiders/3.html?app=android&token=", page());
        tap(tab, "禄充沙滩玩水指南");
        assertEquals(WEB + "/raiders/show-6.html?app=android&token=", page());
        tap(tab, "冬季观鸥");
        assertEquals(WEB + "/raiders/show-10.html?app=android&token=", page());
        tap(tab, "星空露营");
        assertEquals(WEB + "/raiders/show-12.html?app=android&token=", page());
    }

    @Test
    public void travelGuideBannerAndHeadersOpenTheirPages() {
        View tab = open(R.id.bottom_travel_page, "TravelRaiderFragment");
        tap(tab, "环湖交通全攻略");
        assertEquals(WEB + "/raiders/show-2.html?app=android&token=", page());
        // All four headers open the same guide page; colours lists three, so the loop checks the
        // text colour of the first three headers only.
        String[] headers = {"身在此地", "精彩推荐", "四季游玩", "旅游线路"};
        int[] colours = {R.color.btn_blue_pressed, R.color.green04, R.color.orange};
        for (int i = 0; i < headers.length; i++) {
            tap(tab, headers[i]);
            assertEquals("http://www.lake-guide.example/raiders.html", page());
            if (i < colours.length) {
                assertEquals(ContextCompat.getColor(activity, colours[i]), ((TextView) shown(tab, headers[i])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void travelGuideRefreshReloads() throws Exception {
        View tab = open(R.id.bottom_travel_page, "TravelRaiderFragment");
        shown(tab, "从昆明到湖边");
        // Just after the pull the progress bar is on screen; the content returns once the reload
        // has been answered.
        pull(tab.findViewById(R.id.lay_refresh));
        assertTrue(tab.findViewById(R.id.ll_progress_bar).isShown());
        shown(tab, "从昆明到湖边");
    }

    @Test
    public void travelGuideFailingShowsTheErrorViewAndATapReloads() throws Exception {
        View tab;
        // finally turns offline off even if the error view never shows, so later requests are not
        // left failing; the retry tap then loads normally.
        offline(true);
        try {
            tab = open(R.id.bottom_travel_page, "TravelRaiderFragment");
            shown(tab, "加载失败，点击重试");
        } finally {
            offline(false);
        }
        tap(tab, "加载失败，点击重试");
        shown(tab, "从昆明到湖边");
    }

    // ---- hotel ----

    @Test
    public void hotelShowsItsSectionsAndRowsOpenTheirPages() {
        View tab = open(R.id.bottom_hotel_page, "HotelFragment");
        // Row 1 is the weekly picks strip with three children; rows 2 and 3 hold lists of three
        // hotels and two farm stays.
        assertEquals(3, ((ViewGroup) row(tab, 1).findViewById(R.id.horizontalView_linearLayout)).getChildCount());
        View best = row(tab, 2);
        assertEquals(3, count(best, R.id.styleTwoListView));
        tap(best, "古城精品酒店");
        assertEquals(WEB + "/hotel/show-4.html?app=android&token=", page());
        View farms = row(tab, 3);
        assertEquals(2, count(farms, R.id.styleTwoListView));
        tap(farms, "梁王山农庄");
        assertEquals(WEB + "/agritainment/show-5.html?app=android&token=", page());
    }

    @Test
    public void hotelBannerWeeklyPicksAndHeadersOpenTheirPages() {
        View tab = open(R.id.bottom_hotel_page, "HotelFragment");
        // Row 0 is the banner; the same farm stay opens the same page from the banner and from the
        // weekly picks.
        tap(row(tab, 0), "渔家小院");
        assertEquals(WEB + "/agritainment/show-2.html?app=android&token=", page());
        tap(row(tab, 1), "禄充海景客栈");
        assertEquals(WEB + "/hotel/show-3.html?app=android&token=", page());
        tap(row(tab, 1), "渔家小院");
        assertEquals(WEB + "/agritainment/show-2.html?app=android&token=", page());
        tap(row(tab, 1), "本周推荐");
        assertEquals(WEB + "/agritainment/list/1.html?app=android&token=", page());
        tap(row(tab, 2), "精选酒店");
        assertEquals(WEB + "/hotel_list.html?app=android&token=", page());
        tap(row(tab, 3), "农家住宿");
        assertEquals(WEB + "/agritainment/list/1.html?app=android&token=", page());
    }

    @Test
    public void hotelRefreshReloads() throws Exception {
        View tab = open(R.id.bottom_hotel_page, "HotelFragment");
        // Waiting for row 0 makes sure the first load has finished before the pull.
        row(tab, 0);
        pull(tab.findViewById(R.id.lay_refresh));
        assertTrue(tab.findViewById(R.id.ll_progress_bar).isShown());
        shown(row(tab, 3), "梁王山农庄");
    }

    @Test
    public void hotelFailingShowsTheErrorViewAndATapReloads() throws Exception {
        View tab;
        offline(true);
        try {
            tab = open(R.id.bottom_hotel_page, "HotelFragment");
            shown(tab, "加载失败，点击重试");
        } finally {
            offline(false);
        }
        tap(tab, "加载失败，点击重试");
        shown(row(tab, 2), "古城精品酒店");
    }

    @Test
    public void musicIconsOfTravelGuideAndHotelOpenThePlayer() {
        // The hotel tab is reached by tapping the bottom bar on the same home screen, so activity
        // still refers to the screen whose starts started() reads.
        View travel = open(R.id.bottom_travel_page, "TravelRaiderFragment");
        ((HeadTitleBarView) travel.findViewById(R.id.titleBarView)).getIvMusicAll().performClick();
        assertEquals(AudioDetailActivity.class.getName(), started().getComponent().getClassName());
        activity.findViewById(R.id.bottom_hotel_page).performClick();
        View hotel = activity.getSupportFragmentManager().findFragmentByTag("HotelFragment").getView();
        ((HeadTitleBarView) hotel.findViewById(R.id.titleBarView)).getIvMusicAll().performClick();
        assertEquals(AudioDetailActivity.class.getName(), started().getComponent().getClassName());
    }
}
