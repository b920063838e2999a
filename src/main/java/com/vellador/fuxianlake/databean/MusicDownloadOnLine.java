/*
 * Adapts the DownloadMusic base to one Music item: download() passes its address, artist and title
 * to downloadMusic, and the base's prepare, progress and completion hooks are forwarded to the
 * OnFileDownloadListener with that Music.
 */
package com.vellador.fuxianlake.databean;

import android.app.Activity;
import android.content.Context;

/**
 * @explain：在线音乐的下载
 *
 */
public class MusicDownloadOnLine extends DownloadMusic {
    private Music _Music;
    protected OnFileDownloadListener _OnFileDownloadListener;

    public MusicDownloadOnLine(Context context, Music _Music) {
        // The context must be an Activity, or the cast throws ClassCastException.
        super((Activity) context);
        this._Music = _Music;
    }

    /**
     *
     * @param _OnFileDownloadListener 设置监听器
     */
    public void set_OnFileDownloadListener(OnFileDownloadListener _OnFileDownloadListener) {
        this._OnFileDownloadListener = _OnFileDownloadListener;
    }

    @Override
    protected void download() {
        downloadMusic(_Music.getUri(), _Music.getArtist(), _Music.getTitle());
    }

    @Override
    public void onSuccess(Void aVoid) {

    }

    @Override
    public void onFail(Exception e) {
        String msg = e.getMessage();
    }

    @Override
    protected void updateProgress(int paramProgress, int maxProgress) {
        // The listener must be set before the download runs; otherwise this hook throws
        // NullPointerException.
        _OnFileDownloadListener.onFileDownloadLoadProgress(paramProgress,
                maxProgress, _Music);
    }

    @Override
    protected void completeSuccessful() {
        System.out.print("DownloadLog ----> completeSuccessful");// 下载成功打印标志
        _OnFileDownloadListener.onFileDownloadSuccessful(_Music);
    }

    @Override
    public void onPrepare() {
        _OnFileDownloadListener.onFileDownloadStart(_Music);
    }

}
