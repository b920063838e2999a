package com.vellador.fuxianlake.service;

/**
 * 播放器加载状态的回调：开始加载显示进度条，准备完成隐藏
 */
public interface OnMediaUiEventListener {

    /** 开始加载 */
    void onStartStatusPlayerUi();

    /** 播放完成 */
    void onCompletionPlayerUi();

    /** 缓冲中 */
    void onBufferPlayerUi();

    /** 准备完成 */
    void onPreparedPlayerUi();
}
