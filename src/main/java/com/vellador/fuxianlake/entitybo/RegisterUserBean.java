/*
 * Collects the phone registration fields through setters only. OkHttpRequest.requestUserRegister
 * turns the whole object into the request body with JsonManager.toJson, and any field not set
 * stays null in the object.
 */
package com.vellador.fuxianlake.entitybo;

/**
 * 手机注册请求 (AddRegister)
 */
public class RegisterUserBean {
    private String mobile;
    private String password;
    private String sms_code;
    private String token;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
