/*
 * Callbacks that report a single Music download's start, raw progress against a maximum, and
 * success.
 */
package com.vellador.fuxianlake.databean;

public interface OnFileDownloadListener {
    public void onFileDownloadSuccessful(final Music _Music);
    public void onFileDownloadLoadProgress(int progress, int _MaxProgress, Music _ParamMusic);
    public void onFileDownloadStart(final Music _Music);
}
