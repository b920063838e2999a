/*
 * Request bodies for the two password recovery steps. FoundPasswordSMS carries the mobile number,
 * token and SMS code to check. The nested FoundPassword carries the mobile number, token and the
 * new password twice. Neither class exposes getters.
 */
package com.vellador.fuxianlake.databean;

/**
 * 找回密码：校验短信验证码 (GetPasswordSms)
 */
public class FoundPasswordSMS {
    private String token;
    private String mobile;
    private String sms_code;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    /**
     * 找回密码：设置新密码 (GetPassword)
     */
    public static class FoundPassword {
        private String mobile;
        private String token;
        private String password;
        private String confirm_password;

        public FoundPassword(String mobile, String token, String password, String confirm_password) {
            this.mobile = mobile;
            this.token = token;
            this.password = password;
            this.confirm_password = confirm_password;
        }
    }
}
