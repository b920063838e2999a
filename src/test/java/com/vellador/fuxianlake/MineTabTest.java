/*
 * Robolectric tests of HomePageActivity's "mine" tab for a member, a guest and an unknown user id.
 * openMineTab writes the login state into preferences, builds the activity, taps the bottom "mine"
 * button, clears any launches from startup and returns MineFragment's view. The tests then tap
 * entries and read each resulting intent in order through next. ENTRIES is shared: for a member
 * each entry opens WEB + path + TOKEN in WebActivity, and for a guest every entry opens the member
 * landing.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.UserInfoActivity;
import com.vellador.fuxianlake.activity.UserMemberActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineTabTest extends AppTestCase {
    private static final String WEB = "http://www.lake-tour.example";
    /**
     * Must match the token "tok-mine" stored by openMineTab.
     */
    private static final String TOKEN = "?app=android&token=tok-mine";
    /** gated entries and the page each opens */
    private static final Object[][] ENTRIES = {
            {R.id.relative_1, "/user_order/0.html"}, {R.id.relative_2, "/user_yuyue/0.html"},
            {R.id.relative_3, "/user_coupon/1/1.html"}, {R.id.relativeJF, "/user_point/0.html"},
            {R.id.relativeSH, "/user_order_set_service.html"}, {R.id.myAddressManagerText, "/user_address.html"},
            {R.id.myAccountManagerText, "/user_info.html"}, {R.id.myAccountManagerImage, "/user_info.html"},
            {R.id.memberHeadImage, "/user_info.html"}, {R.id.memberCollectImageRelative, "/user_favorite.html"},
            {R.id.memberWallImageRelative, "/user/recharge.html"},
            {R.id.memberShoppingCarImageRelative, "/shopping/buycart.html"}};

    private HomePageActivity home;

    /** The stored login as LoginUserPresenter leaves it; user 0 = guest. */
    private View openMineTab(int userId) {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // Any non-zero id counts as logged in; only user 1 gets a nickname.
        prefs.setUserLoginStatus(userId != 0);
        prefs.setUserLoginID(userId);
        prefs.setUserLoginNikeName(userId == 1 ? "湖畔旅人" : "");
        prefs.setToken("tok-mine");
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.bottom_mine_page).performClick();
        // Drops launches made during startup, so next sees only intents started by taps.
        shadowOf(home).clearNextStartedActivities();
        return home.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
    }

    private static ViewPager strip(View mine) {
        ViewPager strip = mine.findViewById(R.id.viewPager);
        // The route strip gets its adapter once the route data has loaded.
        waitUntil(() -> strip.getAdapter() != null);
        return strip;
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /** The page the last tap opened in WebActivity. */
    private String webPage() {
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("url");
    }

    private void assertLanding() {
        assertEquals(UserMemberActivity.class.getName(), next().getComponent().getClassName());
    }

    private static String bubble(View parent) {
        TextView b = parent.findViewById(R.id.bubbleShopCarTextView);
        // A hidden badge reads as "", so all badges can be compared in one joined string.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    @Test
    public void memberSeesNameAvatarBadgesAndRouteStrip() {
        View mine = openMineTab(1);
        TextView name = mine.findViewById(R.id.memberNameText);
        waitUntil(() -> name.getText().toString().equals("湖畔旅人"));
        assertEquals("2", bubble(mine));
        GridView orders = mine.findViewById(R.id.myDingDanGrid);
        String badges = "";
        for (int i = 0; i < 4; i++) badges += bubble(orders.getChildAt(i)) + ",";
        GridView appointments = mine.findViewById(R.id.myAppointmentGrid);
        for (int i = 0; i < 7; i++) badges += bubble(appointments.getChildAt(i)) + ",";
        // Four order cells, then seven appointment cells, comma-joined with empty entries for
        // hidden badges: "1,,1,3," for orders and "1,2,,,1,,1," for appointments.
        assertEquals("1,,1,3,1,2,,,1,,1,", badges);
        assertEquals(2, strip(mine).getAdapter().getCount());
        ImageView avatar = mine.findViewById(R.id.memberHeadImage);
        // The avatar image replaces the launcher-icon placeholder once it loads.
        waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
    }

    @Test
    public void guestSeesLoginPromptAndRouteStripWhoseItemOpensItsRoute() {
        View mine = openMineTab(0);
        ViewPager strip = strip(mine);
        assertEquals("登录/注册", ((TextView) mine.findViewById(R.id.memberNameText)).getText().toString());
        ((GridView) strip.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(WEB + "/travel/route/show-1.html" + TOKEN, webPage());
    }

    @Test
    public void entriesOpenTheirPagesWithTheToken() {
        View mine = openMineTab(1);
        strip(mine);
        for (Object[] e : ENTRIES) {
            mine.findViewById((Integer) e[0]).performClick();
            assertEquals(WEB + e[1] + TOKEN, webPage());
        }
        mine.findViewById(R.id.lookUpMoreButton).performClick();
        assertEquals(WEB + "/travel_route_list.html" + TOKEN, webPage());
        GridView orders = mine.findViewById(R.id.myDingDanGrid);
        for (int i = 0; i < 4; i++) {
            orders.performItemClick(orders.getChildAt(i), i, i);
            // Grid position i opens page i + 1, e.g. position 0 opens /user_order/1.html, while
            // the relative_1 entry above opens /user_order/0.html.
            assertEquals(WEB + "/user_order/" + (i + 1) + ".html" + TOKEN, webPage());
        }
        GridView appointments = mine.findViewById(R.id.myAppointmentGrid);
        for (int i = 0; i < 7; i++) {
            appointments.performItemClick(appointments.getChildAt(i), i, i);
            assertEquals(WEB + "/user_yuyue/" + (i + 1) + ".html" + TOKEN, webPage());
        }
        mine.findViewById(R.id.mySettingManagerText).performClick();
        Intent settings = next();
        assertEquals(UserInfoActivity.class.getName(), settings.getComponent().getClassName());
        // The settings entry opens UserInfoActivity with key_int set to 1 for this member.
        assertEquals(1, settings.getIntExtra("key_int", 0));
        mine.findViewById(R.id.downloadedAudio).performClick();
        assertEquals(AudioManagerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void guestTappingAGatedEntryIsSentToTheMemberLanding() {
        View mine = openMineTab(0);
        strip(mine);
        for (Object[] e : ENTRIES) {
            mine.findViewById((Integer) e[0]).performClick();
            assertLanding();
        }
        mine.findViewById(R.id.mySettingManagerText).performClick();
        assertLanding();
        for (int grid : new int[] {R.id.myDingDanGrid, R.id.myAppointmentGrid}) {
            ((GridView) mine.findViewById(grid)).performItemClick(null, 0, 0);
            assertLanding();
        }
        // The gated taps also show a login prompt toast and finish the home activity.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.login_toast_tv);
        assertEquals("请先登录...", toast.getText().toString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void unknownUserGetsTheServersMessage() {
        // Id 424242 has no profile on the server, so loading the tab ends in the server's message
        // as a toast.
        openMineTab(424242);
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
