/*
 * Drives the registration screen: it asks the server to text a verification code and submits the
 * registration form, passing each JSON reply's status and message back to the attached view. Both
 * requests run asynchronously through OkHttp string callbacks, and replies that fail to parse as
 * JSON are dropped without telling the view. After a successful registration, the returned user
 * record is decoded on a pooled background thread and written to shared preferences, so the stored
 * login details can land after the view has already been told of success.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.RegisterUserBean;
import com.vellador.fuxianlake.entitybo.UserLogin;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.viewmanager.RegisterUserViewManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserPresenter extends BasePresenter<RegisterUserViewManager> {

    private static final String TAG = RegisterUserPresenter.class.getSimpleName();

    /**
     * Cached pool owned by this presenter; it runs only the preference-writing task that follows a
     * successful registration.
     */
    private ExecutorService mExecutorService;

    private Context context;

    public RegisterUserPresenter(Context context) {
        this.mExecutorService = Executors.newCachedThreadPool();
        this.context = context;
    }

    /**
     * 发送鉴权码：
     * 实地请求服务器
     *
     * @param mobile 用户手机号
     */
    public void getSMSCodeFromRemote(String mobile) {
        // Posts the mobile number as a form parameter; the reply is read as JSON with an integer
        // "status" and a string "msg".
        OkHttpUtils.post()
                .url("http://www.lakeapp.example/tools/app_api_request.ashx?action=GetMessageCode")
                .addParams("mobile", mobile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged here and the view gets no callback,
                        // unlike the error path in registerUser.
                        Application.getInstance().logcatDebug(TAG, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Application.getInstance().logcatDebug(TAG, response);
                        JSONObject jsonObject = JsonManager.getJSONObject(response);
                        // Returns quietly when the body is not JSON or the view has been detached,
                        // so no callback reaches a screen that is gone.
                        if(null == jsonObject || null == getMvpView()){
                            return;
                        }
                        try {
                            // Status 1 maps to the "sent" key and any other value, such as 0, to
                            // "invalid"; a missing "status" or "msg" key throws JSONException and
                            // the view hears nothing.
                            if (jsonObject.getInt("status") == 1) {
                                getMvpView().getSmsCode("sent", jsonObject.getString("msg")); // 验证码只发到手机，由服务器核对
                            } else {
                                getMvpView().getSmsCode("invalid", jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 用户注册，实地请求
     *
     * @param registerUserBean 注册实体
     */
    public void registerUser(RegisterUserBean registerUserBean) {
        // Building the request is left to OkHttpRequest; the view hears either
        // doValueCallbackError with the exception text or doRegister with the server's status and
        // message.
        OkHttpRequest.requestUserRegister(registerUserBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.v(TAG, e.getMessage());
                if (null != getMvpView()) getMvpView().doValueCallbackError(e.getMessage());
            }

            @Override
            public void onResponse(final String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                JSONObject jsonObject = JsonManager.getJSONObject(response);
                if (null == jsonObject) {
                    return;
                }
                try {
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    // The view is told the outcome before anything is saved, and the save below
                    // still runs when the view has been detached.
                    if (null != getMvpView()) getMvpView().doRegister(status, msg);
                    if (status == 1) {
                        // Read only on success; if a success reply lacks "userData", getString
                        // throws after doRegister has already fired, so nothing is stored.
                        String userData = jsonObject.getString("userData");
                        mExecutorService.execute(new DBThread(userData));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存注册用户的登录信息
     */
    private class DBThread implements Runnable {

        private String userData;

        public DBThread(String userData){
            this.userData = userData;
        }

        @Override
        public void run() {
            // userData is a JSON string decoded by Gson into UserLogin.UserData; each field is
            // then written through its own SharedPreferenceManager setter.
            UserLogin.UserData bean = new Gson().fromJson(userData, UserLogin.UserData.class);
            SharedPreferenceManager.getInstance().setUserLoginID(bean.getId());
            SharedPreferenceManager.getInstance().setUserLoginMobile(bean.getMobile());
            SharedPreferenceManager.getInstance().setUserLoginBirthDay(bean.getBirthday());
            SharedPreferenceManager.getInstance().setUserLoginNikeName(bean.getNick_name());
            SharedPreferenceManager.getInstance().setUserLoginGender(bean.getGender());
        }
    }
}
