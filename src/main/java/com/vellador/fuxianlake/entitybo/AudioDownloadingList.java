/*
 * Holds one track's place in a download list: the Music itself, the current progress, the progress
 * ceiling and a finished flag. It has no logic, so progress, ceiling and flag stay exactly as
 * callers set them.
 */
package com.vellador.fuxianlake.entitybo;

import com.vellador.fuxianlake.databean.Music;

/**
 * Download the playing list of items
 */
public class AudioDownloadingList {
    private Music mMusic;
    /**
     * File download progress
     */
    private int downloadProgress;
    /**
     * Upper bound that downloadProgress is measured against; nothing here keeps progress at or
     * below it.
     */
    private int downloadMaxProgress;
    /**
     * Set on its own rather than derived, so progress can equal the maximum while this is still
     * false.
     */
    private boolean isDownloaded;
    public AudioDownloadingList() {
    }

    public AudioDownloadingList(Music music, int downloadProgress, int downloadMaxProgress, boolean isDownloaded) {
        this.mMusic = music;
        this.downloadProgress = downloadProgress;
        this.downloadMaxProgress = downloadMaxProgress;
        this.isDownloaded = isDownloaded;
    }

    public Music getmMusic() {
        return mMusic;
    }

    public void setmMusic(Music music) {
        this.mMusic = music;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getDownloadMaxProgress() {
        return downloadMaxProgress;
    }

    public void setDownloadMaxProgress(int downloadMaxProgress) {
        this.downloadMaxProgress = downloadMaxProgress;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
}
