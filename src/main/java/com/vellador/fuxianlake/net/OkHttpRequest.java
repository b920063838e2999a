/*
 * Wraps each server action in a static method that posts to a URL from RequestActionsManager and
 * passes the reply to a StringCallback. Bodies take one of three shapes: a JSON string through
 * postJson, no body through post, or form fields through addParams. The token flow links them
 * through SharedPreferenceManager: requestTokenAsEnter stores the token the server returns, and
 * praise reads that token and the login user id each time it builds a request. Praise calls sent
 * before the token arrives therefore carry whatever was stored before.
 */
package com.vellador.fuxianlake.net;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.RegisterUserBean;
import com.vellador.fuxianlake.entitybo.UserLogin;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：每个服务器 action 一个静态方法，回调在主线程
 */
public class OkHttpRequest {

    /**
     * Tag passed to Application.logcatDebug by the error handlers below.
     */
    private static final String TAG = OkHttpRequest.class.getSimpleName();

    /**
     * 获取token状态的回调
     */
    public interface TokenInterface {
        /**
         * Receives the parsed reply of requestTokenStatus; it is not called when the request fails
         * or the reply does not parse.
         */
        void ObtainCallbackToken(JSONObject responseJSONObject);
    }

    /**
     * 上传json 数据（服务器按json 解析请求体）
     */
    private static void postJson(String url, String json, StringCallback callback) {
        // The JSON text is sent as the raw body under the form-urlencoded media type. Every JSON
        // action shares this helper, so changing the media type here changes the header of all of
        // them.
        OkHttpUtils
                .postString()
                .content(json)
                .url(url)
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .build()
                .execute(callback);
    }

    /**
     * 无参数的请求
     */
    private static void post(String url, StringCallback callback) {
        // Sends the request with no parameters and passes the whole reply string to callback.
        OkHttpUtils.post().url(url).build().execute(callback);
    }

    /*############################## token ##############################*/

    /**
     * 进入应用时请求token，并保存到本地
     */
    public static void requestTokenAsEnter() {
        postJson(RequestActionsManager.ActionsRequest.TokenActionRequest, new JsonManager().getToken(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only logs, with no retry and no change to the stored value, so a failed request
                // keeps any token saved earlier.
                Application.getInstance().logcatDebug(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JsonManager.getJSONObject(response);
                try {
                    // Saves only when the reply parses and status is 1. Any other status or a null
                    // object leaves the stored token as it was, and a missing token key throws
                    // before setToken runs.
                    if (jsonObject != null && jsonObject.getInt("status") == 1) {
                        SharedPreferenceManager.getInstance().setToken(jsonObject.getString("token"));
                    }
                } catch (JSONException e) {
                    // Reached when status or token is absent or has the wrong type; the stored
                    // token is not changed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询token状态
     */
    public static void requestTokenStatus(final TokenInterface tokenInterface) {
        // Sends the same body as requestUserExits, built by JsonManager.getExitsUser, but to a
        // different action.
        postJson(RequestActionsManager.ActionsRequest.GetTokenStatus, new JsonManager().getExitsUser(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Application.getInstance().logcatDebug(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JsonManager.getJSONObject(response);
                // Callers must not wait on tokenInterface: a network error only goes to the log
                // and an unparsable reply is dropped here, so neither case reaches it.
                if (jsonObject != null) {
                    tokenInterface.ObtainCallbackToken(jsonObject);
                }
            }
        });
    }

    /*############################## 首页 / 分类 / 酒店 / 攻略 ##############################*/

    public static void requestGuiderAppAdvert(StringCallback callback) {
        post(RequestActionsManager.ActionsRequest.GuiderAppAdvert, callback);
    }

    public static void requestHomePage(StringCallback callback) {
        post(RequestActionsManager.ActionsRequest.HomeActionRequest, callback);
    }

    /**
     * 首页旅游线路分页
     */
    public static void getHomeLineTravel(int indexPage, int eachPageCount, StringCallback callback) {
        // Both numbers go into the JSON body built by JsonManager.getHomeLineTravel, and this
        // method does no range check on them.
        postJson(RequestActionsManager.ActionsRequest.RouteLinePageActionRequest,
                JsonManager.getHomeLineTravel(indexPage, eachPageCount), callback);
    }

    public static void requestHotelPage(StringCallback callback) {
        post(RequestActionsManager.ActionsRequest.HotelIndexPageActionRequest, callback);
    }

    public static void requestRaidersPage(StringCallback callback) {
        post(RequestActionsManager.ActionsRequest.RaidersIndexActionRequest, callback);
    }

    public static void requestClssifyParentMenu(StringCallback callback) {
        post(RequestActionsManager.ActionsRequest.ParentCategoryMenuActionRequest, callback);
    }

    /**
     * @param clssifyID {"id":N}
     */
    public static void requestClassChildrenData(String clssifyID, StringCallback callback) {
        // Unlike most callers of postJson, the body is taken exactly as the caller wrote it, so a
        // malformed string reaches the server unchanged.
        postJson(RequestActionsManager.ActionsRequest.ChildCategoryMenuActionRequest, clssifyID, callback);
    }

    /**
     * 会员中心统计（未登录时 userId 为 0）
     */
    public static void requestMemberVipInfo(int userId, StringCallback callback) {
        // userId goes into the body through JsonManager.jsonID.
        postJson(RequestActionsManager.ActionsRequest.UserIndexPageActionRequest, new JsonManager().jsonID(userId), callback);
    }

    /*############################## 用户 ##############################*/

    public static void requestUserLogin(UserLogin userLogin, StringCallback callback) {
        // The body is whatever JsonManager.toJson produces for the object, so the fields set
        // through UserLogin's setters decide what is sent.
        postJson(RequestActionsManager.ActionsRequest.LoginUserActionRequest, JsonManager.toJson(userLogin), callback);
    }

    public static void requestUserRegister(RegisterUserBean registerUserBean, StringCallback callback) {
        postJson(RequestActionsManager.ActionsRequest.RegisterActionRequestFirst, JsonManager.toJson(registerUserBean), callback);
    }

    /**
     * 注册第二步：设置昵称
     */
    public static void requestUserRegisterNext(String registerJson, StringCallback callback) {
        // registerJson is sent unchanged, and the caller is responsible for building it.
        postJson(RequestActionsManager.ActionsRequest.RegisterActionRequest, registerJson, callback);
    }

    public static void requestUserExits(StringCallback callback) {
        postJson(RequestActionsManager.ActionsRequest.UserExitsActionRequest, new JsonManager().getExitsUser(), callback);
    }

    public static void requestWeChatLogin(String weChatJson, StringCallback callback) {
        postJson(RequestActionsManager.ActionsRequest.WeChatLogin, weChatJson, callback);
    }

    /**
     * 微信登录后绑定手机号
     */
    public static void requestWeChatLoginBindMobile(String mobile, String unionid, StringCallback callback) {
        // mobile and unionid are combined into one JSON body by
        // JsonManager.getWeChatBindMobileJsonParam.
        postJson(RequestActionsManager.ActionsRequest.UpdateMobile,
                JsonManager.getWeChatBindMobileJsonParam(mobile, unionid), callback);
    }

    /**
     * 找回密码：校验短信验证码
     */
    public static void requestFoundPasswordSMS(String mobile, String smsCode, StringCallback callback) {
        // Both password recovery steps use JsonManager.getFoundMobile; the overload is chosen by
        // argument count, with two strings here and three for the new password.
        postJson(RequestActionsManager.ActionsRequest.FoundPasswordSMSActionRequest,
                new JsonManager().getFoundMobile(mobile, smsCode), callback);
    }

    /**
     * 找回密码：设置新密码
     */
    public static void requestFoundPassword(String mobile, String newPassword, String confirmPassword, StringCallback callback) {
        postJson(RequestActionsManager.ActionsRequest.FoundPasswordActionRequest,
                new JsonManager().getFoundMobile(mobile, newPassword, confirmPassword), callback);
    }

    /*############################## 语音导览 ##############################*/

    public static void GetMusicCategory(StringCallback callback) {
        post(RequestActionsManager.ActionsRequest.GetMusicCategory, callback);
    }

    public static void GetMusicList(String audio_cate_id, String page, String page_size, StringCallback callback) {
        // Uses form fields instead of a JSON body; page and page_size are strings, so the caller
        // formats the numbers.
        OkHttpUtils.post()
                .url(RequestActionsManager.ActionsRequest.GetMusicList)
                .addParams("audio_cate_id", audio_cate_id)
                .addParams("page", page)
                .addParams("page_size", page_size)
                .build()
                .execute(callback);
    }

    /**
     * 解说词
     */
    public static void getNoteMusicInfo(String id, StringCallback callback) {
        OkHttpUtils.post()
                .url(RequestActionsManager.ActionsRequest.GetMusicInfo)
                .addParams("id", id)
                .build()
                .execute(callback);
    }

    /**
     * 点赞相关：音频id，及当前用户（user_id、token）
     */
    private static void praise(String url, String id, StringCallback callback) {
        // user_id (converted with String.valueOf) and token are read from SharedPreferenceManager
        // on every call, so after a logout or a new token the next request already carries the new
        // values.
        OkHttpUtils.post()
                .url(url)
                .addParams("id", id)
                .addParams("user_id", String.valueOf(SharedPreferenceManager.getInstance().getUserLoginID()))
                .addParams("token", SharedPreferenceManager.getInstance().getToken())
                .build()
                .execute(callback);
    }

    /** 点赞数 */
    public static void requestGetPraise(StringCallback callback, String id) {
        // The three praise actions send the same id, user_id and token and differ only in URL;
        // callback comes before id here, unlike in the other public methods.
        praise(RequestActionsManager.ActionsRequest.GetPraise, id, callback);
    }

    /** 是否已点赞 */
    public static void requestGetIsPraise(StringCallback callback, String id) {
        praise(RequestActionsManager.ActionsRequest.GetIsPraise, id, callback);
    }

    /** 点赞 / 取消点赞 */
    public static void requestSetPraise(StringCallback callback, String id) {
        praise(RequestActionsManager.ActionsRequest.SetPraise, id, callback);
    }
}
