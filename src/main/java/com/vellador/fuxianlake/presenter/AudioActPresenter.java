/*
 * Fetches tour-narration audio categories and per-category audio lists from the server and hands
 * the parsed results to an AudioViewManager view. getMusicClassifyByCatagory throttles category
 * requests using lastClickTime and the category cache in AudioCategoryManager, and serves cached
 * data inside a ten-second window. obtainMusicClassifyByCatagory sends the actual category
 * request. Both requests parse the response string with JsonManager; status 1 goes to the success
 * callback and any other status sends the server's msg to onErrorMessage. Callbacks call
 * getMvpView() directly, so a view must be attached when they run.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.AudioCategoryManager;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.AudioCetagory;
import com.vellador.fuxianlake.entitybo.AudioListJson;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.viewmanager.AudioViewManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;

public class AudioActPresenter extends BasePresenter<AudioViewManager> {

    private static final String TAG = AudioActPresenter.class.getSimpleName();
    private Context mContext;

    public AudioActPresenter(Context context) {
        mContext = context;
    }


    /**
     * Time of the last category request in milliseconds. Zero means this presenter has not sent
     * one yet. It only advances when a request is actually sent, not when cached data is served.
     */
    private long lastClickTime = 0;
    /**
     * Throttle window in milliseconds for category requests.
     */
    public static final int MIN_CLICK_DELAY_TIME = 10000;//10秒

    /**
     * 获取导览解说词---按分类获取语音解说
     */
    public void getMusicClassifyByCatagory() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: the first call at T requests and sets lastClickTime to T. A call at T+4000 with
        // a non-empty cache gets the first cached category, and a call at T+12000 requests again.
        // The comparison is strict, so a call at exactly T+10000 is still served from the cache.
        if (lastClickTime == 0) {
            // 请求网络---获取数据
            obtainMusicClassifyByCatagory();
            lastClickTime = currentTime;
        } else {
            // 有缓存时---按时间间隔决定是否请求网络
            if (AudioCategoryManager.getInstance().getAudioCetagorys().size() > 0) {
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    // 超过10秒---请求网络
                    obtainMusicClassifyByCatagory();
                    lastClickTime = currentTime;
                } else {
                    // 少于10秒---加载缓存
                    getMvpView().onObtainAudioCetagory(AudioCategoryManager.getInstance().getAudioCetagorys().get(0));
                }
            } else {
                // 没有缓存---请求网络
                obtainMusicClassifyByCatagory();
                lastClickTime = currentTime;
            }
        }
    }

    /**
     * 网络请求
     */
    private void obtainMusicClassifyByCatagory() {
        OkHttpRequest.GetMusicCategory(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the exception message is both logged and passed to
                // onErrorMessage.
                Application.getInstance().logcatDebug(TAG, e.getMessage());
                getMvpView().onErrorMessage(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                // Only status 1 counts as success; for any other status the parsed msg field is
                // forwarded as the error text.
                AudioCetagory audioCetagory = (AudioCetagory) JsonManager.fromStringToJsonObj(response,
                        AudioCetagory.class);
                if (audioCetagory.getStatus() == 1) {
                    getMvpView().onObtainAudioCetagory(audioCetagory);
                } else {
                    //数据读取错误---请求失败
                    String errMsg = audioCetagory.getMsg();
                    getMvpView().onErrorMessage(errMsg);
                }
            }
        });
    }

    /**
     * 获取导览解说词语音列表
     */
    public void GetMusicList(String audio_cate_id, String page, String page_size) {
        // Category id, page and page size are passed through as strings. The callback mirrors the
        // category request, with success going to onObtainAudioListJson.
        OkHttpRequest.GetMusicList(audio_cate_id, page, page_size, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Application.getInstance().logcatDebug(TAG, e.getMessage());
                // 请求失败!
                getMvpView().onErrorMessage(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                AudioListJson audioListJson = (AudioListJson) JsonManager.fromStringToJsonObj(response, AudioListJson.class);
                if (audioListJson.getStatus() == 1) {
                    getMvpView().onObtainAudioListJson(audioListJson);
                } else {
                    //数据读取错误---请求失败
                    String errMsg = audioListJson.getMsg();
                    getMvpView().onErrorMessage(errMsg);
                }
            }
        });
    }

}
