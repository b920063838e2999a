/*
 * Wraps a ShareSDK one-key share dialog: the constructor picks a dialog setup from the SharedEnum
 * value, the fluent setters fill in the content, and show opens the dialog. oks is created only
 * inside showShare, which showShared reaches only for withEditNine and withoutEditNine, so the
 * setters and show need one of those two values. The manager registers itself as the share
 * callback and turns completion, failure and cancellation into toasts.
 */
package com.vellador.fuxianlake;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.share.demo.SharedInterface;

import com.vellador.fuxianlake.ui.LakeTost;

import java.util.HashMap;

public class OneKeySharedManager implements SharedInterface, PlatformActionListener {
    private SharedEnum sharedEnum;
    private Context context;
    private OnekeyShare oks;

    /**
     * The dialog is configured immediately here, so the setters can be chained straight after
     * construction.
     */
    public OneKeySharedManager(SharedEnum sharedEnum, Context context) {
        this.sharedEnum = sharedEnum;
        this.context = context;

        showShared();
    }

    @Override
    public void showShared() {
        // withEditNine leaves the content editor on (silent false); withoutEditNine turns it off
        // (silent true); any other value creates no dialog.
        if (SharedEnum.withEditNine == sharedEnum) {
            showShare(context, null, true);
        } else if (SharedEnum.withoutEditNine == sharedEnum) {
            showShare(context, null, false);
        } else if (SharedEnum.withoutEditNoNine == sharedEnum) {

        } else if (SharedEnum.withoutEditNoNine == sharedEnum) {

        }
    }

    /**
     * @param platformToShare 指定直接分享平台名称
     */
    private OneKeySharedManager showShare(Context context, String platformToShare, boolean showContentEdit) {
        oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        // With null, as both callers pass, no platform is preset and the choice is left to the
        // dialog.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        //设置为经典主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        //设置为对话框模式
        oks.setDialogMode();
        // 不使用SSO授权，直接尝试使用网页授权
        oks.disableSSOWhenAuthorize();
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://share-site.example");
        oks.setVenueName(context.getString(R.string.app_name));
        // 分享结果回调到本类
        oks.setCallback(this);

        return this;
    }


    public OneKeySharedManager setSharedText(String textShared) {
        // text是分享文本
        oks.setText("" + textShared);

        return this;
    }

    public OneKeySharedManager setVenueDescription(String venueDescription) {
        oks.setVenueDescription("" + venueDescription);
        return this;
    }

    public OneKeySharedManager setImageUrl(String imageUrl) {
        oks.setImageUrl(imageUrl);
        return this;
    }

    public OneKeySharedManager setTitleUrl(String titleUrl) {
        oks.setTitleUrl(titleUrl);

        return this;
    }

    public OneKeySharedManager setUrl(String url) {
        oks.setUrl(url);
        return this;
    }

    public OneKeySharedManager setTitle(String title) {
        oks.setTitle(title);

        return this;
    }

    /**
     * Uses the context from the constructor; oks must have been created by showShare first.
     */
    public void show() {
        // 启动分享GUI
        oks.show(context);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Every result toast uses the context given to the constructor.
        LakeTost.getLakeToast().ToastShow(context, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LakeTost.getLakeToast().ToastShow(context, "分享失败");

    }

    @Override
    public void onCancel(Platform platform, int i) {
        LakeTost.getLakeToast().ToastShow(context, "分享已取消");
    }

}
