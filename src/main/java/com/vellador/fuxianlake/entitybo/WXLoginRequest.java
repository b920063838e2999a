/*
 * Collects the WeChat profile fields through setters for the WeChat login upload and offers no
 * getters. OkHttpRequest.requestWeChatLogin takes a JSON string rather than this object, so the
 * object has to be turned into text before that call.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 微信登录上传的用户资料 (WeChatLogin)
 */
public class WXLoginRequest {
    private String headimgurl;
    private String nickname;
    /**
     * An int code rather than text; it stays 0 when never set.
     */
    private int sex;
    private String token;
    private String unionid;
    private String openid;
    private String city;
    private String language;
    private String province;
    private String country;
    /**
     * A raw List with no element type, so a list of any element type can be stored here.
     */
    private List privilege;

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPrivilege(List privilege) {
        this.privilege = privilege;
    }
}
