/*
 * Requests the home page data and delivers it to a HomePageViewManager view. The response is first
 * read with org.json only to check that status equals 1, and then the full string is mapped onto
 * HomePageJson with Gson. Network errors, a status other than 1 and malformed JSON all end in
 * onResponseAsError with the same fixed message.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.vellador.fuxianlake.entitybo.HomePageJson;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.viewmanager.HomePageViewManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePagePresenter extends BasePresenter<HomePageViewManager> {
    private Context mContext;

    public HomePagePresenter(Context context) {
        mContext = context;
    }

    /**
     * 首页网络请求
     */
    public void requestHomePage() {
        // 请求数据再更新UI
        OkHttpRequest.requestHomePage(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("AppDebug", e.getMessage() + "\n" + id);
                // 请求失败!
                getMvpView().onResponseAsError("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // 请求成功!
                try {
                    // Throws JSONException if the body is not a JSON object or lacks an integer
                    // status, and the catch below turns that into the error callback.
                    JSONObject jsonObject = new JSONObject(response);
                    // 数据正确!
                    if (jsonObject.getInt("status") == 1) {
                        //解析JSON数据到实体对象
                        HomePageJson mHomePageJson = new Gson().fromJson(response, HomePageJson.class);
                        // Skips delivery when no view is attached at the time the response
                        // arrives.
                        if (getMvpView() != null) {
                            // 当服务器返回数据,再更新UI
                            getMvpView().onResponseAsRequestHomePage(mHomePageJson);
                        }
                    } else {
                        // 数据错误!----请求失败!
                        getMvpView().onResponseAsError("加载失败");
                    }
                } catch (JSONException e) {
                    // 数据解析有异常!----请求失败!
                    getMvpView().onResponseAsError("加载失败");
                    e.printStackTrace();
                }
            }
        });
    }
}
