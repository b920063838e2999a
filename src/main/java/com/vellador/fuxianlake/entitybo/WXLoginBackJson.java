/*
 * Holds the WeChat login response. userData reuses the password-login profile type and is null
 * when absent, and is_add defaults to false when its key is missing.
 */
package com.vellador.fuxianlake.entitybo;

/**
 * 微信登录返回 (WeChatLogin)，is_add 为 true 时需绑定手机
 */
public class WXLoginBackJson {
    private int status;
    private String msg;
    private boolean is_add;
    private UserLogin.UserData userData;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isIs_add() {
        return is_add;
    }

    public UserLogin.UserData getUserData() {
        return userData;
    }
}
