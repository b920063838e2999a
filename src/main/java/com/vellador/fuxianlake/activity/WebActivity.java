/*
 * Hosts one WebView that loads the page named by the intent's "url" extra. When the intent carries
 * a WeChat pay result flag, it loads a saved pay success or failure page from
 * SharedPreferenceManager instead. Page script reaches InjectedInterface through the JS_NAME
 * object, and InjectedInterface calls back into backLastPage, which walks the WebView history
 * before closing the activity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so AliPayEventBus posts arrive only between those calls and swap the page for the
 * order's failure page.
 */
package com.vellador.fuxianlake.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.webinterface.InjectedInterface;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.constants.IntentFlags;
import com.vellador.fuxianlake.eventbusbean.AliPayEventBus;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.RequestActionsManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 网页浏览：加载 intent 的 "url"，网页通过 js 对象 {@link #JS_NAME} 调用 InjectedInterface（分享、支付、返回）。
 * 微信支付返回时（"_Flag" 2 / 4）显示保存的支付成功 / 失败页面。
 */
public class WebActivity extends BasicActivity implements InjectedInterface.BackWebViewInterface {

    /**
     * 网页中调用的 js 对象名，例如 window.android.appWechatPay(json)
     */
    public static final String JS_NAME = "android";

    /**
     * Set in onCreate and cleared in onDestroy; the null checks in the event and back handlers
     * guard calls that arrive after destruction.
     */
    private WebView webView;

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        // Added before loadUrl below, so the page's script can find the object when it first
        // loads.
        webView.addJavascriptInterface(new InjectedInterface(this, this), JS_NAME);

        String url = getIntent().getStringExtra("url");
        // 微信支付结果
        int payFlag = getIntent().getIntExtra(IntentFlags._Flag, 0);
        // A pay flag overrides the "url" extra, and a missing flag reads as 0, which keeps the
        // extra. If the chosen URL is null or empty, nothing is loaded and the WebView stays
        // blank.
        if (payFlag == IntentFlags._WeChatSuccessFlag) {
            url = SharedPreferenceManager.getInstance().getPaySuccessUrl();
        } else if (payFlag == IntentFlags._WeChatFailedFlag) {
            url = SharedPreferenceManager.getInstance().getPayFailUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 支付宝支付：应用内没有支付宝服务，显示该订单的支付失败页面
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAliPayEvent(AliPayEventBus aliPay) {
        if (webView != null) {
            // The URL is built by plain concatenation: the failure page prefix, then the order's
            // out trade number, then the ActionWeb.Html suffix.
            webView.loadUrl(RequestActionsManager.ActionPayment._PayFailed + aliPay.getOut_trade_no()
                    + RequestActionsManager.ActionWeb.Html);
        }
    }

    /**
     * 网页调用 appBackLastHtml：返回上一页，没有上一页时关闭
     */
    @Override
    public void backLastPage(String lastHtml) {
        // JavaScript interface calls run off the main thread, and onBackPressed touches the
        // WebView, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first and finishes the activity only when
        // there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no AliPay event can reach the WebView while it is torn down;
        // the WebView is detached from its parent before destroy.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
