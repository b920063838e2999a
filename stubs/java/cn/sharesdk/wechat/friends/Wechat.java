// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): WeChat sign-in reports the account set with
// setAccount (the WeChat user info map: openid, unionid, nickname, sex, headimgurl, ...); none set: cancel.
package cn.sharesdk.wechat.friends;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    private static HashMap<String, Object> account;

    /** 配置登录时报告的微信账号，null表示没有账号 */
    public static synchronized void setAccount(HashMap<String, Object> userInfo) {
        account = userInfo == null ? null : new HashMap<>(userInfo);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected synchronized HashMap<String, Object> getAccount() {
        return account == null ? null : new HashMap<>(account);
    }
}
