/*
 * Requests hotel data and shows it through a HotelPageViewManager view. The HTTP callback hands
 * the raw response to a new background thread, which parses it into HouseJson and posts it through
 * mHandler. handleMessage then runs on the handler's thread and calls backHotelData for status 1,
 * or tipMsg with the server message otherwise. Network failures show a fixed tip.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.HouseJson;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.viewmanager.HotelPageViewManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HotelPagePresenter extends BasePresenter<HotelPageViewManager> {
    private static final String TAG = HotelPagePresenter.class.getSimpleName();
    private Context mContext;

    public HotelPagePresenter(Context context) {
        mContext = context;
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the presenter. That thread must have a Looper, and every view call for a successful reply
     * runs on it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the HouseJson built in requestHotelData.
            HouseJson houseJson = (HouseJson) msg.obj;
            int status = houseJson.getStatus();
            String errMsg = houseJson.getMsg();
            if (status == 1) {
                getMvpView().backHotelData(houseJson);
            } else {
                getMvpView().tipMsg(errMsg);
            }
        }
    };

    public void requestHotelData() {
        OkHttpRequest.requestHotelPage(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Application.getInstance().logcatDebug(TAG, e.getMessage());
                getMvpView().tipMsg("加载失败");
            }

            @Override
            public void onResponse(final String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                // JSON mapping runs off the callback thread, and the result comes back only
                // through a Handler message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HouseJson houseJson = (HouseJson) JsonManager.fromStringToJsonObj(response, HouseJson.class);
                        Message msg = mHandler.obtainMessage();
                        msg.obj = houseJson;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }
}
