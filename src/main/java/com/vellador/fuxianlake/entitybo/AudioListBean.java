/*
 * Pairs one parsed AudioListJson.ListBean entry with its download state: current progress,
 * progress ceiling and a finished flag. It has no logic, so the fields hold whatever the
 * constructor or setters were last given.
 */
package com.vellador.fuxianlake.entitybo;

public class AudioListBean {
    /**
     * Document information bean
     */
    private AudioListJson.ListBean listBean;
    /**
     * File Download Progress
     */
    private int downloadProgress;
    /**
     * Ceiling for downloadProgress; the class does not check that progress stays within it.
     */
    private int downloadMaxProgress;
    /**
     * Stored apart from the progress values, so callers must set it themselves when a download
     * ends.
     */
    private boolean isDownloaded;

    public AudioListBean() {
    }

    /**
     * Fills all four fields at once; listBean is kept as the given reference, and null is
     * accepted.
     */
    public AudioListBean(AudioListJson.ListBean listBean, int downloadProgress, int downloadMaxProgress,
                         boolean isDownloaded) {
        this.listBean = listBean;
        this.downloadProgress = downloadProgress;
        this.downloadMaxProgress = downloadMaxProgress;
        this.isDownloaded = isDownloaded;
    }

    public AudioListJson.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(AudioListJson.ListBean listBean) {
        this.listBean = listBean;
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
