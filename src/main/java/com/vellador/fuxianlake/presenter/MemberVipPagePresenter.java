/*
 * Fetches member center data, namely the index data and a travel list, for a MemberVipViewManager
 * view. It uses either the logged-in user id from SharedPreferenceManager or user id 0 before
 * login. Both methods share one flow. First the status is read with JsonManager.callBackStatus. On
 * status 1, the full MemberVip is parsed on a new thread and posted to mHandler, whose
 * handleMessage calls doSuccessIndexDataVip and then doSuccessListTravelVip on the handler's
 * thread. Any other status sends the server message to tipMsgFail, and network errors are only
 * logged.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.MemberVip;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.viewmanager.MemberVipViewManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

public class MemberVipPagePresenter extends BasePresenter<MemberVipViewManager> {

    private static final String TAG = LoginUserPresenter.class.getCanonicalName();
    private Context mContext;

    public MemberVipPagePresenter(Context context) {
        mContext = context;
    }

    /**
     * Bound to the Looper of the thread that constructs the presenter, so the two success
     * callbacks run there, in this order, for each parsed reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the MemberVip parsed by either request method.
            MemberVip memberVip = (MemberVip) msg.obj;
            // success with vip info data
            getMvpView().doSuccessIndexDataVip(memberVip.getIndex_data());
            getMvpView().doSuccessListTravelVip(memberVip.getList_travel());
        }
    };

    /**
     * 会员中心：基本信息
     */
    public void memberVipInformation() {

        // The stored login id is sent as it is; memberVipInfoWithoutLogin sends 0 to the same
        // request instead.
        int userLoginID = SharedPreferenceManager.getInstance().getUserLoginID();
        OkHttpRequest.requestMemberVipInfo(userLoginID, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //网络请求出错
                Application.getInstance().logcatDebug("AppDebug", e.getMessage());
            }

            @Override
            public void onResponse(final String response, int id) {
                Application.getInstance().logcatDebug("AppDebug", response);
                // 判断请求状态
                JsonManager jsonManager = new JsonManager();
                // The value -2 stays when the status cannot be parsed, so a malformed reply falls
                // into the failure branch below.
                int status = -2;
                try {
                    status = jsonManager.callBackStatus(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status == 1) {
                    // 请求成功
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the full object mapping runs on the new thread; the status
                            // check above has already run on the callback thread.
                            MemberVip memberVip = (MemberVip) JsonManager.fromStringToJsonObj(response, MemberVip.class);
                            Message msg = mHandler.obtainMessage();
                            msg.obj = memberVip;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // 请求失败!
                    try {
                        // If the message cannot be parsed either, only the stack trace is printed
                        // and the view is not notified.
                        String msg = jsonManager.callBackMessage(response);
                        getMvpView().tipMsgFail(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取 vip 的基本信息,不需要登录---无登录前的列表可用
     */
    public void memberVipInfoWithoutLogin() {
        // 默认用户ID为0
        int userID = 0;
        // Replies go through the same mHandler as memberVipInformation, so the view gets the same
        // two callbacks whichever request produced them.
        OkHttpRequest.requestMemberVipInfo(userID, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Application.getInstance().logcatDebug("AppDebug", e.getMessage());
            }

            @Override
            public void onResponse(final String response, int id) {
                Application.getInstance().logcatDebug("AppDebug", response);
                // 判断请求状态
                JsonManager jsonManager = new JsonManager();
                int status = -2;
                try {
                    // Same status parsing as above: -2 remains on a JSON error and leads to the
                    // failure branch.
                    status = jsonManager.callBackStatus(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status == 1) {
                    // 请求成功
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MemberVip memberVip = (MemberVip) JsonManager.fromStringToJsonObj(response, MemberVip.class);
                            Message msg = mHandler.obtainMessage();
                            msg.obj = memberVip;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // 请求失败!
                    try {
                        String msg = jsonManager.callBackMessage(response);
                        getMvpView().tipMsgFail(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
