/*
 * Builds the JSON request bodies sent to the server and reads its responses. Some bodies are
 * concatenated by hand with StringBuilder. Others come from Gson serializing request beans such as
 * WXLoginRequest and FoundPasswordSMS, which carry the token stored in SharedPreferenceManager.
 * Responses are parsed with org.json into a JSONObject, a status code or a message. The static
 * helpers need no instance; the instance helpers wrap their key-value pair in the leftJson and
 * rightJson braces.
 */
package com.vellador.fuxianlake.databean;

import com.google.gson.Gson;
import com.vellador.fuxianlake.entitybo.WXLoginRequest;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：自定义上传下载json 数据
 */
public class JsonManager {
    /**
     * 以下帮助字段，不提供修改
     */
    private final String sms_code = "sms_code";
    private final String token = "token";
    /**
     * Opening and closing braces that the instance builders put around their single key-value
     * pair.
     */
    private String leftJson = "{";
    private String rightJson = "}";

    public JsonManager() {
        super();
    }

    /**
     * A new Gson is built on each call; with Gson's defaults, null fields are left out of the
     * output.
     */
    public static final String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * 功能描述: 微信绑定手机号上传json 数据
     */
    public static final String getWeChatBindMobileJsonParam(String mPhoneNumber, String unionid) {
        StringBuilder mBuilder = new StringBuilder();
        String token = SharedPreferenceManager.getInstance()
                .getToken();
        // JSONObject.quote adds the quotes and escapes each value; example: mobile 123 and unionid
        // u1 give {"mobile":"123","unionid":"u1"}.
        mBuilder.append("{")
                .append("\"mobile\"").append(":").append(JSONObject.quote(mPhoneNumber))
                .append(",")
                .append("\"unionid\"").append(":").append(JSONObject.quote(unionid))
                .append("}");
        return mBuilder.toString();
    }

    /**
     * 功能描述: 微信自定义上传json 数据
     */
    public static final String getWeChatJsonParam(String nickname, String headimgurl, int sex, String unionid,
                                                  String country, String city, String province, String language, String openid, List privilege) {
        String token = SharedPreferenceManager.getInstance().getToken();
        // Gson names the JSON keys after the bean's fields, so the server keys follow
        // WXLoginRequest.
        WXLoginRequest entityBO = new WXLoginRequest();
        entityBO.setHeadimgurl(headimgurl);
        entityBO.setNickname(nickname);
        entityBO.setSex(sex);
        entityBO.setToken(token);
        entityBO.setUnionid(unionid);
        entityBO.setOpenid(openid);
        entityBO.setCity(city);
        entityBO.setLanguage(language);
        entityBO.setProvince(province);
        entityBO.setCountry(country);
        entityBO.setPrivilege(privilege);
        /**
         * 上传json 数据
         */
        return toJson(entityBO);
    }

    /*  首页旅游线上传json 数据*/
    public static final String getHomeLineTravel(int indexPage, int eachPageCount) {
        StringBuilder builder = new StringBuilder();
        // Both numbers are written unquoted: page 2, size 10 gives {"page":2,"pageSize":10}.
        builder.append("{")
                .append("\"page\"").append(":").append(indexPage)
                .append(",")
                .append("\"pageSize\"").append(":").append(eachPageCount)
                .append("}");
        return builder.toString();
    }

    /**
     * 功能描述： 将json格式的字符串转化为对象
     */
    public static final Object fromStringToJsonObj(String responseData, Class classInstance) {
        // Returns a plain Object that the caller must cast; malformed input makes Gson throw
        // JsonSyntaxException.
        return new Gson().fromJson(responseData, classInstance);
    }

    public static String getRegisterNext(String nickName) {
        StringBuilder builder = new StringBuilder();
        // The id is always the string "1", so nick name Li gives {"id":"1","nick_name":"Li"}.
        builder.append("{")
                .append("\"id\"").append(":").append("\"").append(1).append("\"")
                .append(",")
                .append("\"nick_name\"").append(":").append(JSONObject.quote(nickName))
                .append("}");
        return builder.toString();
    }

    public String getToken() {
        StringBuilder builder = new StringBuilder();
        // Always returns the fixed body {"app":"android"}; the stored token is not read.
        builder.append(leftJson)
                .append("\"app\"")
                .append(":")
                .append("\"android\"")
                .append(rightJson);
        return builder.toString();
    }

    public String jsonID(int id) {
        StringBuilder builder = new StringBuilder();
        builder.append(leftJson)
                .append("\"id\"")
                .append(":").append(id)
                .append(rightJson);
        return builder.toString();
    }

    /**
     * 服务器判断是否用户存在
     */
    public String getExitsUser() {
        String token = SharedPreferenceManager.getInstance().getToken();
        StringBuilder builder = new StringBuilder();
        // A stored token abc gives {"token":"abc"}.
        builder.append(leftJson)
                .append("\"token\"")
                .append(":").append('"').append(token).append('"')
                .append(rightJson);
        return builder.toString();
    }

    public String getFoundMobile(String mobilePhone, String smsCode) {
        // This overload sends the mobile number and SMS code; the three-argument one sends the new
        // and confirmed passwords; both carry the stored token.
        FoundPasswordSMS foundPasswordSMS = new FoundPasswordSMS();
        foundPasswordSMS.setToken(SharedPreferenceManager.getInstance().getToken());
        foundPasswordSMS.setMobile(mobilePhone);
        foundPasswordSMS.setSms_code(smsCode);
        //Convert a class to a JSON string
        return new Gson().toJson(foundPasswordSMS);
    }

    public String getFoundMobile(String mobilePhone, String newPassword, String confirmPassword) {
        FoundPasswordSMS.FoundPassword foundPassword = new FoundPasswordSMS.FoundPassword(mobilePhone,
                SharedPreferenceManager.getInstance().getToken(), newPassword, confirmPassword);
        //Convert a class to a JSON string
        return new Gson().toJson(foundPassword);
    }

    /**
     * 功能描述：String 的json 解析
     */
    public static JSONObject getJSONObject(String param) {
        // Malformed input gives null instead of an exception, so callers must check; "abc" returns
        // null.
        JSONObject mJSONObject = null;
        try {
            mJSONObject = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJSONObject;
    }

    /*** 功能描述：获取状态码数值 */
    public int callBackStatus(String responseCallBack) throws JSONException {
        // Throws JSONException when "status" is missing or cannot be read as an int.
        return new JSONObject(responseCallBack).getInt("status");
    }

    /*** 功能描述：获取提示内容 */
    public String callBackMessage(String responseCallBack) throws JSONException {
        return new JSONObject(responseCallBack).getString("msg");
    }
}
