/*
 * Serves both directions of a login. The outer class is filled by setters and sent as the request,
 * and the nested UserData is only read back. WXLoginBackJson also uses UserData, so changing its
 * fields changes both the password and the WeChat login results. The outer fields have no getters,
 * and unset ones stay null.
 */
package com.vellador.fuxianlake.entitybo;

/**
 * 用户登录请求 (userLogin)，返回的 userData 解析为 UserData
 */
public class UserLogin {
    private String user_name;
    private String password;
    private String token;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 登录用户资料
     */
    public static class UserData {
        private int id;
        private String mobile;
        private String birthday;
        private String nick_name;
        private String gender;

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getGender() {
            return gender;
        }
    }
}
