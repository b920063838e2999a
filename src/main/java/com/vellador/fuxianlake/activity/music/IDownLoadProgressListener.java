/*
 * Callbacks for download progress: the total size, the amount so far against the file size, and
 * completion.
 */
package com.vellador.fuxianlake.activity.music;

public interface IDownLoadProgressListener {

	public void onDownloadEnding();

	public void onDownloadMaxSize(final int maxSize);

	public void onDownloadSize(final int downloadSize, final int fileSize);

}
