/*
 * Downloads an APK on a background thread while showing a progress notification, then opens the
 * system installer. downloadApk builds an instance, posts the notification and starts a
 * DownLoadFile. That thread sends progress, finish or failure messages to a Handler, which calls
 * the DownloadCallback to update or cancel the notification. The map of notifications keyed by id
 * is shared by showNotification, updateProgress and cancel; progress is drawn only for an id still
 * in the map. On success the remote version and the saved file path are stored in
 * SharedPreferenceManager.
 */
package com.vellador.fuxianlake.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.ui.LakeTost;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:apk更新工具类
 */
public class ApkUpdateUtils {

    /**
     * Every downloadApk call uses this one id, so the system shows at most one of these
     * notifications at a time, even though each instance has its own map.
     */
    public static final int notificationId = 2457;
    private Notification notification;
    private Map<Integer, Notification> map=null;
    private Context mContext;
    private NotificationManager manager;
    private int lastUpdateProgress = 0;

    //主入口
    public static ApkUpdateUtils downloadApk(final Context context, String uri, String title, final String versionRemote){
        final ApkUpdateUtils mApkUpdateUtils=new ApkUpdateUtils(context);//创建一个实例
        // The notification is posted before the thread starts, so the first progress message
        // already finds its entry in the map.
        mApkUpdateUtils.showNotification(notificationId, title);
        new DownLoadFile(context, uri, new DownloadCallback() {
            @Override
            public void onProgressChange(int progress) {
                mApkUpdateUtils.updateProgress(notificationId,progress);
            }
            @Override
            public void onFinished(File file) {
                // Clears the notification and its map entry before launching the installer.
                mApkUpdateUtils.cancel(notificationId);//取消notification显示
                //保存远程版本号
                SharedPreferenceManager.getInstance().setDownloadVersionRemote(versionRemote);
                Intent intent=new Intent();
                // NEW_TASK is required because the given context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){//7.0以上
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri installURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(installURI,"application/vnd.android.package-archive");
                }else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);//直接安装
            }
            @Override
            public void onFailed() {
                mApkUpdateUtils.cancel(notificationId);//取消notification显示
                LakeTost.getLakeToast().ToastShow(context, "更新包下载失败,请稍后重试");
            }
        }).download();
        return mApkUpdateUtils;
    }
    //私有化函数
    private ApkUpdateUtils(Context context) {
        mContext = context;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        map=new HashMap<Integer, Notification>();
    }
    /**
     * A second call with an id already in the map does nothing, so the notification is not rebuilt
     * or re-posted.
     */
    public void showNotification(int notificationId, String title){
        if(!map.containsKey(notificationId)){
            notification = new Notification();
            notification.tickerText = title;
            notification.when = System.currentTimeMillis();
            notification.icon = R.drawable.ic_launcher;
            notification.flags = Notification.FLAG_NO_CLEAR;// 通知不可被清除
            RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                    R.layout.notification_contentview);
            notification.contentView = contentView;
            notification.contentView.setTextViewText(R.id.tipNotification, "正在为您下载\"映像抚仙湖\"更新包，请耐心等待...");
            notification.contentView.setProgressBar(R.id.pBar, 100, 0, false);
            manager.notify(notificationId, notification);
            map.put(notificationId, notification);
        }
    }
    public void cancel(int notificationId){
        manager.cancel(notificationId);
        map.remove(notificationId);
    }
    public void updateProgress(int notificationId, int progress){
        // Ids that are not in the map, such as one already cancelled, are ignored.
        Notification notify = map.get(notificationId);
        if (notify != null) {
            lastUpdateProgress = progress;
            // A fresh RemoteViews is built on each update, and re-posting under the same id
            // replaces the notification already shown.
            notify.contentView = new RemoteViews(Application.getInstance().getPackageName(), R.layout.notification_contentview);
            notify.contentView.setTextViewText(R.id.tipNotification,"正在为您下载更新包，请稍后...");
            notify.contentView.setProgressBar(R.id.pBar, 100, lastUpdateProgress, false);
            manager.notify(notificationId, notify);
        }
    }

    //下载工具
    @SuppressLint("HandlerLeak")
    public static class DownLoadFile {


        private final static int PROGRESS_CHANGE = 1;
        private final static int FINISHED = 2;
        private final static int FAILED = 3;
        Context mContext;
        String mPath;
        DownloadCallback mCallback;
        /**
         * Created when DownLoadFile is constructed, so it binds to that thread's Looper.
         * DownLoadFile must therefore be built on a thread with a Looper, and every callback runs
         * on that thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PROGRESS_CHANGE:
                        // obj carries the boxed percentage for PROGRESS_CHANGE and the saved File
                        // for FINISHED; FAILED carries nothing.
                        mCallback.onProgressChange((Integer) msg.obj);
                        break;
                    case FINISHED:
                        mCallback.onFinished((File) msg.obj);
                        break;
                    case FAILED:
                        mCallback.onFailed();
                        break;
                }
            }
        };
        /**
         * The thread object is created with the instance, so download can start it only once; a
         * second start throws IllegalThreadStateException.
         */
        Thread mDownLoadThread = new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(mPath);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    // The total byte count from Content-Length is the divisor for the percentage;
                    // it is held as a float so total / max gives a fractional rate.
                    float max = conn.getContentLength();
                    is = conn.getInputStream();
                    //文件保存位置
                    final String fileSaveDir=FileUtils.getApkSaveDir() + System.currentTimeMillis() + "fuXianLake.apk";
                    // The file name joins the APK save dir, the current millisecond time and
                    // fuXianLake.apk, so each download writes a new file.
                    File file = new File(fileSaveDir);
                    fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    float total = 0;
                    float lastTotalProgress = 0;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        // Example: with max 2,000,000 and total 500,000, rate is 0.25 and progress
                        // is 25.
                        float rate = total / max;
                        int progress = (int) (rate * 100);
                        // While lastTotalProgress is still zero, each chunk posts its value, so
                        // the first nonzero percentage reaches the notification at once.
                        if (lastTotalProgress == 0) {
                            Message msg = new Message();
                            msg.what = PROGRESS_CHANGE;
                            msg.obj = progress;
                            handler.sendMessage(msg);
                            lastTotalProgress = progress;
                        }
                        // After that, a message goes out only when progress has grown by more than
                        // 20 points. With small chunks starting from 1, posts land at 22, 43, 64
                        // and 85.
                        if ((progress - lastTotalProgress) > 20) {
                            Message msg = new Message();
                            msg.what = PROGRESS_CHANGE;
                            msg.obj = progress;
                            handler.sendMessage(msg);
                            lastTotalProgress = progress;
                        }
                    }
                    // The streams are closed before FINISHED is sent, so the file is fully written
                    // when the installer opens it.
                    fos.close();
                    bis.close();
                    is.close();
                    Message msg = new Message();
                    msg.what = FINISHED;
                    msg.obj = file;
                    handler.sendMessage(msg);

                    // The path is stored after FINISHED is queued, so it may be saved before or
                    // after onFinished runs on the handler's thread.
                    SharedPreferenceManager.getInstance().setDownloadVersionRemoteSaveUri(fileSaveDir);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FAILED);//通知下载失败
                } finally {
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                }
            }
        };


        public DownLoadFile(Context context, String path, DownloadCallback callback) {
            mContext = context;
            mPath = path;
            mCallback = callback;
        }

        public void download() {
            mDownLoadThread.start();
        }

    }

    public interface DownloadCallback{
        public void onProgressChange(int progress);
        public void onFinished(File file);
        public void onFailed();
    }
}
