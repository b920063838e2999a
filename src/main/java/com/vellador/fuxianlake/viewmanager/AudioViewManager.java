/*
 * Callbacks through which an audio screen receives its audio list, its categories, or an error
 * message.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.entitybo.AudioCetagory;
import com.vellador.fuxianlake.entitybo.AudioListJson;
import com.vellador.fuxianlake.mvp.MvpView;

public interface AudioViewManager extends MvpView {

    void onErrorMessage(String msg);

    void onObtainAudioListJson(AudioListJson json);
    void onObtainAudioCetagory(AudioCetagory audioCetagory);

}
