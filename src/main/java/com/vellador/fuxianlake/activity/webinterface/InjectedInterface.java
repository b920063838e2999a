/*
 * Exposes methods that script in a WebView page can call to share a page, start a WeChat or Alipay
 * payment, or go back a page. Each string-taking entry point parses its argument as JSON. Sharing
 * opens a share panel. WeChat payment shows a loading dialog, stores result URLs and sends a pay
 * request. Alipay payment posts an event for other code to handle, and going back forwards to the
 * callback given at construction.
 */
package com.vellador.fuxianlake.activity.webinterface;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.sharesdk.share.demo.SharedInterface;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellador.fuxianlake.OneKeySharedManager;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.eventbusbean.AliPayEventBus;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.LoadDialog;
import com.vellador.fuxianlake.wxapi.PaymentManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class InjectedInterface {

    private Context context;
    private  BackWebViewInterface backWebViewInterface;
    /**
     * Use this constructor when page script may call appBackLastHtml, since the back callback is
     * only set here.
     */
    public InjectedInterface(Context context, BackWebViewInterface backWebViewInterface) {
        this.context = context;
        this.backWebViewInterface = backWebViewInterface;
    }

    public InjectedInterface(Context context) {
        this.context = context;
    }


    /**
     * 显示加载对话框
     */
    private void doSetShowLoadDialog() {
        // Creates the dialog on first use with the stored context and reuses that one instance
        // afterwards.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(context);
        }
        mLoadDialog.showMaterialDialog();
    }

    /**
     * 切换加载对话框的显示状态
     */
    private void doSetLoadDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(context);
        }
        // A showing dialog is dismissed; otherwise it is shown.
        if (mLoadDialog.isShowing()) {
            mLoadDialog.dismissMaterialDialog();
        } else {
            doSetShowLoadDialog();
        }
    }

    /**
     * 加载对话框
     */
    private LoadDialog mLoadDialog;

    /**
     * Receives the value that page script passes to appBackLastHtml.
     */
    public interface BackWebViewInterface {
        public void backLastPage(String lastHtml);
    }


    @JavascriptInterface
    public void openImage(String imgHtml) {


    }

    /**
     * html分享接口
     */
    @JavascriptInterface
    public void AppShareYuanShen(String message){
        try{
            // The message must hold url, title, img and description; getString throws on any
            // missing key, and the catch below then skips sharing.
            JSONObject mShareObj = new JSONObject(message);
            String url = mShareObj.getString("url");
            String shareUrl = url;
            // Drops the query, so 'a/page.html?id=3' becomes 'a/page.html'; a URL without 'html?'
            // is shared unchanged.
            if (url.contains("html?")) {
                shareUrl = url.split("\\?")[0];
            }
            String title = mShareObj.getString("title");
            String img = mShareObj.getString("img");
            String content = mShareObj.getString("description");
            String shareImg = img;
            // An image path without an http or https scheme is treated as relative to the site and
            // prefixed with its host.
            if (!img.contains("http://") && !img.contains("https://")) {
                shareImg = "http://www.lakeshop.example" + img;
            }

            // The share is built on the application instance rather than the stored context; the
            // description serves as both share text and venue description.
            new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine, Application.getInstance()).setTitle(title)
                    .setSharedText(content)
                    .setVenueDescription(content)
                    .setImageUrl(shareImg)
                    .setTitleUrl(shareUrl)
                    .setUrl(shareUrl).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void AppShareYuanShen(JSONObject message) {


    }

    /**
     * 微信支付
     *
     * @param _paramWeChat
     */
    @JavascriptInterface
    public void appWechatPay(JSONObject _paramWeChat) {
        Log.e("微信支付","~~~~~");
    }
    /**
     * 微信支付
     *
     * @param _paramWeChat
     */
    @JavascriptInterface
    public void appWechatPay(String _paramWeChat) {
        // A null argument does nothing, not even show the dialog.
        if (_paramWeChat != null) {
            JSONObject objJson = null;
            try {
                // The dialog is shown before parsing; only the inner handler below dismisses it.
                doSetShowLoadDialog();

                objJson = new JSONObject(_paramWeChat);
                try {

                    // optString yields an empty string for a missing key, and in that case the app
                    // id comes from the wxAppId string resource.
                    String appid = objJson.optString("application_appid");
                    Log.e("appid",appid);
                    if (appid.equals("")){
                        appid =Application.getInstance().getString(R.string.wxAppId);
                    }

                    IWXAPI wxApi = WXAPIFactory.createWXAPI(Application.getInstance().getApplicationContext(),appid,true);
                    wxApi.registerApp(appid);

                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.nonceStr = objJson.optString("noncestr");
                    req.partnerId = objJson.optString("partnerid");
                    req.prepayId = objJson.optString("prepayid");

                    req.packageValue = objJson.optString("package");

                    req.timeStamp = objJson.optString("timestamp");

                    req.sign = objJson.optString("sign");

                    // Unlike the fields above, orderno is required. A missing one throws and lands
                    // in the inner catch, which dismisses the dialog and shows an error toast.
                    String orderno=objJson.getString("orderno");

                    // The result pages are stored before the request is sent and are keyed by
                    // order number; order 42 gives /payment/error/42.html and
                    // /payment/succeed/42.html.
                    SharedPreferenceManager.getInstance().setPayFailUrl("http://www.lakeshop.example"+"/payment/error/"+orderno+".html");
                    SharedPreferenceManager.getInstance().setPaySuccessUrl("http://www.lakeshop.example"+"/payment/succeed/"+orderno+".html");

                    // After sending, the context is registered with PaymentManager as a
                    // WebActivity; any other context type fails that cast and is handled by the
                    // inner catch.
                    wxApi.sendReq(req);

                    //微信支付结果回调
                    PaymentManager.getInstance().addActElement((WebActivity)context);


                } catch (Exception e) {
                    Log.v("DevLog-微信支付数据的回调函数处理", "Exception -->"
                            + e.getMessage() + "\n");
                    mLoadDialog.dismissMaterialDialog();
                    LakeTost.getLakeToast().ToastShow(context, "支付数据有误,请稍后重试");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // objJson is still null here if parsing failed.
            Log.v("DevLog-微信支付数据的回调函数处理", objJson + "\n\n");
        }

    }

    /**
     * 支付宝支付
     *
     * @param mJsonObj
     */
    @JavascriptInterface
    public void appAilPay(JSONObject mJsonObj) {
        JSONObject objJson = mJsonObj;
        Log.v("DevLog-支付宝支付数据的回调函数处理", objJson + "\n\n");
    }

    /**
     * 支付宝支付
     *
     * @param _paramAil
     */
    @JavascriptInterface
    public void appAilPay(String _paramAil) {
        String objJson = _paramAil;
        if (objJson != null) {
            try {
                // All seven keys are required; getString throws on the first missing one, and then
                // nothing is posted.
                JSONObject _JsonObj = new JSONObject(objJson);
                String out_trade_no = _JsonObj.getString("out_trade_no");
                String partner = _JsonObj.getString("partner");
                String seller_id = _JsonObj.getString("seller_id");
                String notify_url = _JsonObj.getString("notify_url");
                String subject = _JsonObj.getString("subject");
                String total_fee = _JsonObj.getString("total_fee");
                String app_id = _JsonObj.getString("app_id");
                AliPayEventBus _ParamObj = new AliPayEventBus(out_trade_no,
                        partner, seller_id, notify_url, subject, total_fee,
                        app_id);
                // Posted on the default EventBus, where registered subscribers for AliPayEventBus
                // receive the order values.
                EventBus.getDefault().post(_ParamObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("DevLog-支付宝支付数据的回调函数处理", objJson + "\n\n");
        }
    }

    @JavascriptInterface
    public void appBackLastHtml(String message){
        Log.e("返回~~~~~","~~~ "+message);
        // Passes the message on unchanged to the callback held from construction.
        backWebViewInterface.backLastPage(message);
    }

}
