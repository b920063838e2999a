/*
 * Base for music download tasks. execute checks the network: unless the active network is mobile
 * and the stored preference forbids mobile downloads, it goes straight on; otherwise a dialog asks
 * first. Going on calls onPrepare and then the subclass's download. downloadMusic enqueues a
 * DownloadManager request, stores its id and registers a content observer, whose every change
 * notification re-queries that one row, reports progress and detects completion. The observer
 * stays registered until unregisterDownloadObserver is called.
 */
package com.vellador.fuxianlake.databean;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.AppCache;
import com.vellador.fuxianlake.executor.IExecutor;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.FileUtils;
import com.vellador.fuxianlake.utils.NetWorkUtils;

import java.util.Timer;

import me.drakeet.materialdialog.MaterialDialog;

public abstract class DownloadMusic implements IExecutor<Void> {
	private Activity mActivity;
	/**
	 * Download provider rows; registered with descendants included, so a change to any single
	 * download row also notifies the observer.
	 */
	public static final Uri DOWNLOAD_CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");
	private DownloadManager downloadManager;
	/**
	 * Id of the most recently enqueued download; only this row is queried for status.
	 */
	private long lastDownloadId = 0;
	private BroadcastReceiver _DownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("tag", intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + "");
			queryDownloadStatus();
		}
	};
	private Timer mTimer;

	/**
	 * The activity supplies the dialog context, the content resolver and the download service used
	 * for queries.
	 */
	public DownloadMusic(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void execute() {
		checkNetwork();
	}

	public void registerDownloadObserver() {
		// With a null handler, onChange is delivered on a binder thread rather than on a looper.
		_DownloadChangeObserver = new DownloadChangeObserver(null);
		mActivity.getContentResolver().registerContentObserver(DOWNLOAD_CONTENT_URI, true,
				_DownloadChangeObserver);
	}

	public void unregisterDownloadObserver() {
		mActivity.getContentResolver().unregisterContentObserver(_DownloadChangeObserver);
	}

	private void checkNetwork() {
		boolean mobileNetworkDownload = SharedPreferenceManager.getInstance().IsAllowedMobileNetwork();
		if (!NetWorkUtils.isActiveNetworkMobile(mActivity)
				|| mobileNetworkDownload) {
			downloadWrapper();
		} else {
			// Only the positive button starts the download; cancel just dismisses.
			final MaterialDialog mMaterialDialog = new MaterialDialog(mActivity);
			mMaterialDialog.setMessage(R.string.download_tips);
			mMaterialDialog.setPositiveButton(R.string.download_tips_sure,
					new WithoutDoubleClickListener() {
						@Override
						public void withoutDoubleClick(View v) {
							downloadWrapper();
							mMaterialDialog.dismiss();
						}
					});
			mMaterialDialog.setNegativeButton(R.string.cancel,
					new WithoutDoubleClickListener() {
						@Override
						public void withoutDoubleClick(View v) {
							mMaterialDialog.dismiss();
						}
					});
			// Touching outside does not dismiss the dialog, so the user must pick one of the two
			// buttons.
			mMaterialDialog.setCanceledOnTouchOutside(false);
			mMaterialDialog.show();
		}
	}

	/**
	 * onPrepare runs before download so the subclass can set itself up first.
	 */
	private void downloadWrapper() {
		onPrepare();
		download();
	}

	protected void downloadMusic(String url, String artist, String songName) {
		// The file is named from artist and song and saved under the public music directory's
		// relative path.
		String fileName = FileUtils.getMp3FileName(artist, songName);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(songName);
		request.setDescription("正在下载" + songName + "...");
		request.setDestinationInExternalPublicDir(FileUtils.getRelativeMusicDir(), fileName);
		// The MIME type comes from the URL's extension, for example .mp3 gives audio/mpeg; an
		// unknown extension yields null.
		request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Mobile data is allowed here because the user's consent was settled in checkNetwork;
		// roaming stays disallowed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		downloadManager = (DownloadManager) AppCache.getContext()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloadManager.enqueue(request);
		// The observer is registered after enqueue so that later changes are queried against this
		// id.
		registerDownloadObserver();
		
		/**
		 * 保存下载id
		 */
		lastDownloadId = id;
		// Records the id-to-song-name pair in the shared download list.
		AppCache.getDownloadList().put(id, songName);
	}

	/**
	 * Reads status, sizes and title of the row for lastDownloadId and decides between progress,
	 * completion and failure.
	 */
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		
		/**
		 * 过滤id
		 */
		query.setFilterById(lastDownloadId);
		Cursor c = ((DownloadManager) mActivity
				.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
		// A null or empty cursor is ignored (an empty one only closed).
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reason = c
					.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

			String title = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_TITLE));

			int size = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

			int downloaded = c
					.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

			StringBuilder sb = new StringBuilder();
			sb.append(title).append("\n");
			sb.append("Downloaded ").append(downloaded).append(" / ")
					.append(size);

			// Progress is reported on every query, before completion is decided.
			updateProgress(downloaded, size);

			// size is 0 or -1 while the total size is still unknown
			int percent = size > 0 ? (downloaded * 100) / size : 0;
			// For example, 3000 of 4000 bytes gives 75 and only logs; 4000 of 4000 gives 100 and
			// completes, which repeats on any later notification for the same row.
			if (percent == 100) {
				completeSuccessful();
			} else {
				Log.d("tag", sb.toString());
				// Paused and pending fall through to running's break, so all three only log.
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					Log.v("tag", "STATUS_PAUSED");
				case DownloadManager.STATUS_PENDING:
					Log.v("tag", "STATUS_PENDING");
				case DownloadManager.STATUS_RUNNING:
					Log.v("tag", "STATUS_RUNNING");
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					Log.v("tag", "TangZd --> 下载完成");
					completeSuccessful();
					break;
				case DownloadManager.STATUS_FAILED:
					Log.v("tag", "STATUS_FAILED");
					// A failed download is removed from the manager by its id.
					downloadManager.remove(lastDownloadId);
					break;
				}
			}
			c.close();

		} else if (c != null) {
			c.close();
		}
	}

	protected abstract void updateProgress(int downloaded, int size);

	protected abstract void download();

	/**
	 * Called when the bytes reach the total or the status is successful.
	 */
	protected abstract void completeSuccessful();

	private int bytesDLCount = 0;

	private DownloadChangeObserver _DownloadChangeObserver;

	/**
	 * Each content change re-runs the status query for the last download.
	 */
	public class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}
	}
}
