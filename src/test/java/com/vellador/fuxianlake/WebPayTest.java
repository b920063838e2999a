/*
 * Robolectric tests of WebActivity's JavaScript bridge. A test opens the page from a "url" extra
 * and fetches the object registered under "android" from the ShadowWebView. It then calls the
 * bridge methods as the page's script would. Back navigation, sharing through the system chooser,
 * and the pay-fail pages that follow WeChat and Alipay payments are checked.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.activity.webinterface.InjectedInterface;
import com.vellador.fuxianlake.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebPayTest extends AppTestCase {
    /**
     * The page URL carries app=android and a token; the first test checks it is loaded unchanged.
     */
    private static final String PAGE = "http://www.lake-tour.example/user_order/0.html?app=android&token=t";

    /**
     * setup() takes the activity to resumed, so its WebView and bridge are in place before the
     * shadow is read.
     */
    private static ActivityController<WebActivity> open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private static ActivityController<WebActivity> open(String url) {
        return open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url));
    }

    private static ShadowWebView web(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /** The bridge as the page's JavaScript sees it. */
    private static InjectedInterface bridge(WebActivity activity) {
        // "android" is the name under which the bridge is added to the WebView, so the page's
        // scripts would reach it by that name.
        return (InjectedInterface) web(activity).getJavascriptInterface("android");
    }

    @Test
    public void pageLoadsWithItsBridgeWhichGoesBackAndShares() {
        WebActivity page = open(PAGE).get();
        assertEquals(PAGE, web(page).getLastLoadedUrl());
        // With history reported, appBackLastHtml goes back one page and leaves the activity open.
        web(page).setCanGoBack(true);
        bridge(page).appBackLastHtml("");
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        bridge(page).AppShareYuanShen("{\"url\":\"http://www.lake-tour.example/line/show-2.html?app=android\","
                + "\"title\":\"孤山岛\",\"img\":\"/upload/line/2.jpg\",\"description\":\"乘船登岛\"}");
        // The chooser is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent chooser = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("乘船登岛\nhttp://www.lake-tour.example/line/show-2.html", send.getStringExtra(Intent.EXTRA_TEXT));

        // Without history, the same call closes the page instead.
        web(page).setCanGoBack(false);
        bridge(page).appBackLastHtml("");
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatPayAnsweredUnpaidOpensTheOrdersPayFailPage() {
        WebActivity paying = open(PAGE).get();
        // orderno B2024 is the order whose fail page is expected at the end.
        bridge(paying).appWechatPay("{\"noncestr\":\"n\",\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\","
                + "\"timestamp\":\"1\",\"sign\":\"s\",\"orderno\":\"B2024\"}");
        // The WeChat API answers the pay request by starting WXPayEntryActivity with an unpaid
        // result, and that intent is read back here.
        Intent answer = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // create() alone is enough: the entry activity handles the result and finishes without
        // being resumed.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        assertTrue(paying.isFinishing());
        assertTrue(entry.isFinishing());
        // The entry activity opens a new WebActivity for the fail page, and the intent it started
        // is used to build that page.
        Intent result = shadowOf(entry).getNextStartedActivity();
        WebActivity failPage = open(result).get();
        // The fail page for WeChat is on the lakeshop host: order B2024 gives
        // /payment/error/B2024.html.
        assertEquals("http://www.lakeshop.example/payment/error/B2024.html", web(failPage).getLastLoadedUrl());
    }

    @Test
    public void aliPayOpensTheOrdersPayFailPage() {
        WebActivity page = open(PAGE).get();
        bridge(page).appAilPay("{\"out_trade_no\":\"A77\",\"partner\":\"p\",\"seller_id\":\"s\",\"notify_url\":\"n\","
                + "\"subject\":\"票\",\"total_fee\":\"0.01\",\"app_id\":\"a\"}");
        // Alipay reloads the same WebView rather than starting an activity, and uses the lake-tour
        // host: out_trade_no A77 gives /payment/error/A77.html.
        assertEquals("http://www.lake-tour.example/payment/error/A77.html", web(page).getLastLoadedUrl());
    }
}
