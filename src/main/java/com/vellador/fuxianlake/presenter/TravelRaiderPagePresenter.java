/*
 * Loads the travel-guide page: one request fetches the whole page, a new thread parses the reply
 * into a TravelRaiderJson, and a Handler carries the result back to its own thread to fill the
 * view. On status 1 the advert list is always passed to the view, while the excite, here, season
 * and play lists are passed only when they hold at least one entry. Any other status shows the
 * server's message as a tip.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.TravelRaiderJson;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.viewmanager.TravelRaiderViewManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TravelRaiderPagePresenter extends BasePresenter<TravelRaiderViewManager> {

    private Context mContext;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the presenter, normally the main thread where view updates must run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TravelRaiderJson travelRaider = (TravelRaiderJson) msg.obj;
            int status = travelRaider.getStatus();
            String message = travelRaider.getMsg();
            if (status == 1) {
                getMvpView().backAdvertData(travelRaider.getListAdvert());
                // An empty list is skipped, so the matching back...Data method is not called for
                // that section.
                if (travelRaider.getListExcite().size() > 0) {
                    getMvpView().backExciteData(travelRaider.getListExcite());
                }
                if (travelRaider.getListHere().size() > 0) {
                    getMvpView().backHereData(travelRaider.getListHere());
                }
                if (travelRaider.getListSeason().size() > 0) {
                    getMvpView().backSeasonData(travelRaider.getListSeason());
                }
                if(travelRaider.getListPlay().size() > 0){
                    getMvpView().backPlayData(travelRaider.getListPlay());
                }
            } else {
                getMvpView().tipMsg(message);
            }
        }
    };

    public TravelRaiderPagePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 加载数据
     */
    public void requestTravelRaider() {
        OkHttpRequest.requestRaidersPage(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Application.getInstance().logcatDebug("RoundedImageView", e.getMessage());
                // On a network failure the view gets the fixed tip "加载失败" rather than a server
                // message.
                getMvpView().tipMsg("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug("RoundedImageView", response);
                // Parsing is moved off the callback onto a fresh thread; its result returns
                // through mHandler.
                new Thread(new TaskRunnable(response)).start();
            }
        });
    }

    private class TaskRunnable implements Runnable {

        private String response;

        public TaskRunnable(String response) {
            this.response = response;
        }

        @Override
        public void run() {

            // JsonManager converts the raw body, and the result is cast to TravelRaiderJson before
            // being handed to the handler.
            TravelRaiderJson travelRaiderJson = (TravelRaiderJson) JsonManager.fromStringToJsonObj(response, TravelRaiderJson.class);
            // Every status is posted: the handler shows the data for 1 and the tip for any other.
            Message mMessage = mHandler.obtainMessage();
            mMessage.obj = travelRaiderJson;
            mHandler.sendMessage(mMessage);
        }
    }
}
