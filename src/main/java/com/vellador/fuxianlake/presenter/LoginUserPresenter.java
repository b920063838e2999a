/*
 * Logs a user in with a token-then-credentials handshake. requestLoginUser first checks the stored
 * token; if it is empty, it posts a token request, saves the returned token and calls itself
 * again. That second pass takes the login branch with the same name and password. The login sends
 * name, password and token in one UserLogin object. On status 1, the user's id, mobile, birthday,
 * nickname and gender are saved before doLoginSuccess; on any other status, the stored user fields
 * are cleared. Network, status and JSON failures all reach the view through doLoginFailure.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.UserLogin;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.viewmanager.LoginUserViewManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserPresenter extends BasePresenter<LoginUserViewManager> {

    private static final String TAG = LoginUserPresenter.class.getCanonicalName();
    private Context mContext;

    public LoginUserPresenter(Context context) {
        mContext = context;
    }

    public void requestLoginUser(final String userName, final String userPassword) {

        // 判断是否已经请求过TOKEN
        String token = SharedPreferenceManager.getInstance().getToken();
        // An empty stored token means none has been fetched yet; this call then performs only the
        // token request, and the login follows from its callback.
        if (token.equals("")) {
            // 没有请求过TOKEN--->请求TOKEN
            String tokenJson = new JsonManager().getToken();
            OkHttpUtils
                    .postString()
                    .content(tokenJson)
                    .url("http://www.app-api.example/tools/app_api_request.ashx?action=GetToken")
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("AppDebug", e.getMessage() + "\n" + id);
                            getMvpView().doLoginFailure(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only status 1 carries a token. It is saved before the recursive
                                // call because that call reads it back from
                                // SharedPreferenceManager to choose the login branch. Any other
                                // status shows the server msg, and no login is attempted.
                                if (jsonObject.getInt("status") == 1) {
                                    // token request success!
                                    String token = jsonObject.getString("token");
                                    // 保存token到本地化
                                    SharedPreferenceManager.getInstance().setToken(token);
                                    // 重新请求user login
                                    requestLoginUser(userName, userPassword);
                                } else {
                                    getMvpView().doLoginFailure(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed token reply reports the exception message as the
                                // login failure.
                                e.printStackTrace();
                                getMvpView().doLoginFailure(e.getMessage());
                            }
                        }
                    });
        } else {

            // 已经请求TOKEN--->开始用户登录
            final UserLogin userLogin = new UserLogin();
            // Credentials and the stored token travel together in one UserLogin object handed to
            // OkHttpRequest.
            userLogin.setUser_name(userName);
            userLogin.setPassword(userPassword);
            userLogin.setToken(token);
            OkHttpRequest.requestUserLogin(userLogin, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Application.getInstance().logcatDebug(TAG, e.getMessage());
                    // 请求失败---显示错误信息
                    getMvpView().doLoginFailure(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Application.getInstance().logcatDebug(TAG, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 1) {
                            // The userData field is read as a string and then mapped with Gson
                            // onto UserLogin.UserData.
                            final String userData = jsonObject.getString("userData");
                            //将字符串数据转化为实体类（先保存，再进入首页）
                            UserLogin.UserData bean = new Gson().fromJson(userData, UserLogin.UserData.class);
                            // The profile is written field by field, so screens opened from
                            // doLoginSuccess can read the id, mobile, birthday, nickname and
                            // gender back.
                            SharedPreferenceManager.getInstance().setUserLoginID(bean.getId());
                            SharedPreferenceManager.getInstance().setUserLoginMobile(bean.getMobile());
                            SharedPreferenceManager.getInstance().setUserLoginBirthDay(bean.getBirthday());
                            SharedPreferenceManager.getInstance().setUserLoginNikeName(bean.getNick_name());
                            SharedPreferenceManager.getInstance().setUserLoginGender(bean.getGender());
                            // 登录成功
                            getMvpView().doLoginSuccess();
                        } else {
                            // 登录失败
                            getMvpView().doLoginFailure(jsonObject.getString("msg"));
                            // 清空本地保存的用户信息
                            MyStrUtil.setLocalDataToEmptyValue();
                        }
                    } catch (JSONException e) {
                        // A malformed login reply reports the parse error but, unlike a failed
                        // status, leaves the stored user data as it is.
                        e.printStackTrace();
                        getMvpView().doLoginFailure(e.getMessage());
                    }
                }
            });
        }
    }
}
