package com.vellador.fuxianlake.service;

import com.vellador.fuxianlake.databean.Music;

/**
 * 播放进度、状态的回调（时间单位均为毫秒）
 */
public interface OnPlayerEventListener {

    /** 切换歌曲 */
    void onChange(Music music);

    /** 暂停播放 */
    void onPlayerPause();

    /** 继续播放 */
    void onPlayerResume();

    /** 更新进度 */
    void onPublish(int progress);

    /** 定时停止播放的剩余时间 */
    void onTimer(long remain);

    /** 歌曲总时长（准备完成后） */
    void onMaxPublish(int progress);
}
