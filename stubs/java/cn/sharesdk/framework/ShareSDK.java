// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the platforms; only WeChat exists here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static Wechat wechat;

    /** 此替身无需初始化与释放 */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        if (!Wechat.NAME.equals(name)) {
            return null;
        }
        if (wechat == null) {
            wechat = new Wechat();
        }
        return wechat;
    }
}
