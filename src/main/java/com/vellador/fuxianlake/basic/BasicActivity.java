/*
 * Abstract base for the app's screens. onCreate hides the title bar, colours or tints the status
 * bar, sets the layout from getContentViewId and runs initFragmentTask. It then records the
 * activity in ActivityManagerImpl under the canonical class name of getClassInstance() and calls
 * initVariableMember; onDestroy removes the record by the same name. onStart and onResume call the
 * initOther and setWidgetListener hooks. It also offers a once-per-process remote version check
 * that can prompt for an APK download, a delayed token request, and helpers that turn stored
 * MusicAudio rows into Music lists filtered by download status.
 */
package com.vellador.fuxianlake.basic;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.dbentity.MusicAudio;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.ApkUpdateUtils;
import com.vellador.fuxianlake.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */

public abstract class BasicActivity extends FragmentActivity implements OnGetClassInstanceListener {

    /**
     * Log tag used when the version request fails.
     */
    private static final String TAG = BasicActivity.class.getCanonicalName();

    /**
     * Overwritten in onCreate by doSetIsStatusBar before setSystemBarTransparent reads it.
     */
    private boolean isSetStatusBar = true ;
    /**
     * Chooses the exit animation that startActivity requests for the current screen.
     */
    protected boolean isStartActivity = false;

    public void initImmerse() {
        // Inflates its own instance of the content layout with no parent and attaches the zoom-in
        // animation to it; setContentView in onCreate inflates the layout again separately.
        View view = View.inflate(this, getContentViewId(), null);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.screen_zoom_in);
        view.setAnimation(animation);
    }

    @Override
    public void startActivity(Intent intent) {
        // The transition is requested before super.startActivity. The new screen slides in from
        // the left either way; the current one fades when the flag is true and slides out right
        // otherwise.
        if (isStartActivity)
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        else
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        super.startActivity(intent);
    }



    /**
     * 检查版本状态
     */
    protected void checkAppVersionStatus() {

            // The static flag is set before the request is sent, so a failed or declined check is
            // not repeated by other activities in the same process.
            if(!Application.isShowedUpdateTip) {
                Application.isShowedUpdateTip = true;
                OkHttpUtils
                        .post()
                        .url("http://www.lake-app.example/tools/app_api_request.ashx?action=GetAndroidVersion")
                        .build()
                        .execute(new StringCallback() {
                                     @Override
                                     public void onError(Call call, Exception e, int i) {
                                         // A request failure only writes a debug log; no prompt or
                                         // toast appears.
                                         Application.getInstance().logcatDebug(TAG, e.getMessage());
                                     }

                                     @Override
                                     public void onResponse(String s, int i) {

                                         // A null result from JsonManager skips all handling.
                                         JSONObject jsonObject = JsonManager.getJSONObject(s);

                                         if (jsonObject != null) {
                                             try {
                                                 // A status of 1 carries version and path; any other
                                                 // status shows msg as a toast on this activity.
                                                 int status = jsonObject.getInt("status");
                                                 String message = jsonObject.getString("msg");
                                                 if (status == 1) {
                                                     String versionRemote = jsonObject.getString("version");
                                                     String downloadPath = jsonObject.getString("path");
                                                     //判断是否是最新的版本,提示用户更新
                                                     String versionLocal = Application.getInstance().getLakeAppVersion();
                                                     // Versions compare as decimal numbers: local "1.2"
                                                     // against remote "1.3" gives 1.2 < 1.3, so the
                                                     // prompt appears. An equal or higher local version
                                                     // shows nothing.
                                                     double remoteVersion = Double.parseDouble(versionRemote);
                                                     double localVersion = Double.parseDouble(versionLocal);
                                                     if (localVersion < remoteVersion) {
                                                         appVersionUpdateTip(downloadPath, remoteVersion);
                                                     }
                                                 } else {
                                                     LakeTost.getLakeToast().ToastShow(BasicActivity.this, "" + message);
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }

                                 }

                        );
            }

    }

    /**
     * Before it shows the update dialog, deletes an APK saved earlier if its recorded version
     * equals the remote version. The dialog then offers to update or to close.
     */
    private void appVersionUpdateTip(final String downloadPath, final double versionRemote) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);

        //检查是否下载
        String lastDownloadApkSaveDir = SharedPreferenceManager.getInstance().getDownloadVersionRemoteSaveUri();
        // A previous file is considered only when both the saved location and the saved version
        // are non-empty.
        if(!lastDownloadApkSaveDir.equals("")){

            String lastDownloadApkVersion = SharedPreferenceManager.getInstance().getDownloadVersionRemote();
            if(!lastDownloadApkVersion.equals("")) {
                double _lastDownloadApkVersion = Double.parseDouble(lastDownloadApkVersion);
                // Only a saved download of exactly the same remote version is deleted; other
                // versions are left in place.
                if(_lastDownloadApkVersion == versionRemote) {
                    String apkFileName = lastDownloadApkSaveDir;

                    // Keeps the text after the last slash. For example, a saved location ending in
                    // "/lake.apk" gives "lake.apk", which is then looked up under
                    // FileUtils.getApkSaveDir().
                    apkFileName = apkFileName.substring(apkFileName.lastIndexOf("/")+1, apkFileName.length());
                    File file = new File(FileUtils.getApkSaveDir() + apkFileName);
                    if (file.exists() && file.isFile())
                        file.delete();
                }
            }
        }


        mMaterialDialog.setTitle(R.string.tips);
        mMaterialDialog.setMessage(R.string.versionUpdateTip);
        mMaterialDialog.setPositiveButton(R.string.rightNowUpdate, new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View view) {
                mMaterialDialog.dismiss();
                // If the system download provider is disabled, shows a toast and opens its
                // settings page instead of downloading.
                if (!canDownloadState()) {
                    LakeTost.getLakeToast().ToastShow(BasicActivity.this, "下载服务不可用,请您启用");
                    showDownloadSetting();
                } else {
                    String url = "";
                    if (!downloadPath.startsWith("http://")) {
                        url = "http://www.lake-app.example" + downloadPath;
                    }else{
                        url = downloadPath;
                    }
                    // Passes the app name as the download title and the remote version as a
                    // string; for example, 1.3 becomes "1.3".
                    ApkUpdateUtils.downloadApk(BasicActivity.this,
                            url,
                            BasicActivity.this.getResources().getString(R.string.app_name),
                            String.valueOf(versionRemote));

                }
            }
        });
        mMaterialDialog.setNegativeButton(R.string.notUpdate, new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View view) {
                mMaterialDialog.dismiss();
            }
        });
        // Touching outside does not close the dialog; the buttons dismiss it.
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.show();

    }

    /**
     * application已停用,点击确定进入设置
     */
    private void showDownloadSetting() {
        // Opens the system app-details screen for the download provider package, but only if some
        // activity can handle that intent.
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    /**
     * 判断意图是否可用
     */
    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY.
        return list.size() > 0;
    }

    private boolean canDownloadState() {
        try {
            // Any of the three disabled states counts as unavailable. An exception, such as the
            // package not being found, also returns false; the enabled and default states return
            // true.
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 初始化签名请求Token
     */
    protected void initRequestToken() {
        // Runs OkHttpRequest.requestTokenAsEnter once on the Timer's background thread about 10 ms
        // later, then cancels the timer so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //请求Token
               OkHttpRequest.requestTokenAsEnter();
                timer.cancel();//结束计时线程
            }
        }, 10);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must precede setContentView, because Android rejects window
        // features once content is set.
        super.onCreate(savedInstanceState);
        //是否设置状态栏颜色
        isSetStatusBar = doSetIsStatusBar();

        // Runs after doSetIsStatusBar, so the tint step sees the subclass's choice.
        setSystemBarTransparent();
        initImmerse();
        setContentView(getContentViewId());

        initFragmentTask(savedInstanceState);

        // Records this screen under the canonical class name of getClassInstance(). onDestroy
        // deletes by the same name, which removes the oldest entry when several screens of one
        // type are open.
        Application.getInstance().addActivity(this, getClassInstance().getClass().getCanonicalName());

        initVariableMember();
    }
    //在onCreate中调用的空实现
    protected void initFragmentTask(Bundle savedInstanceState) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        // Drops the record without calling finish, since the activity is already being destroyed.
        Application.getInstance().deleteActivity(getClassInstance().getClass().getCanonicalName());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Any exception from super.onResume or setWidgetListener is caught and ignored, so the
        // screen keeps running even if the hook fails.
        try {
            super.onResume();
            setWidgetListener();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onStart() {
        // Any exception from super.onStart or initOther is caught and ignored in the same way.
        try {
            super.onStart();
            initOther();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 设置颜色透明状态条
     */
    private void setSystemBarTransparent() {
        // On API 21 and above, content is laid out under a status bar coloured blue_light; on API
        // 19 and 20, only a translucent status bar is set. Lower versions skip both, but the tint
        // below still applies when enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(ActivityCompat.getColor(this, R.color.blue_light));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if(isSetStatusBar) {
            // Colours the status bar area with btn_blue_pressed when the subclass asked for it.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.btn_blue_pressed);
        }

    }




    /**
     * Replaces the contents of mMusicList with Music objects built from each stored MusicAudio
     * whose download status is 1. If the table is empty the list is left unchanged; a non-empty
     * table with no finished rows leaves it empty.
     */
    public void scanLocalMusicList(List<Music> mMusicList) {
        List<MusicAudio> mMusicAudio = new ArrayList<>();
        mMusicAudio.addAll
                ( Application.getInstance()
                        .getAppDaoSession().getMusicAudioDao()
                        .loadAll());
        if(!mMusicAudio.isEmpty()) {
            mMusicList.clear();
            for ( MusicAudio _MusicAudio : mMusicAudio ) {
                if(_MusicAudio.getDownloadStatus() == 1) { /** 下载完成 */
                    Music mMusic = new Music();
                    mMusic.setTitle(_MusicAudio.getTitle()); /** 标题*/
                    mMusic.setTimeLength(_MusicAudio.getTimeLength()); /** 时长*/
                    mMusic.setAlbum(_MusicAudio.getAlbum());//专辑
                    mMusic.setArtist(_MusicAudio.getArtist());//作者
                    mMusic.setCoverUri(_MusicAudio.getCoverUri());
                    mMusic.setYear(_MusicAudio.getYear()); /** 年份*/
                    mMusic.setDuration(_MusicAudio.getDuration()); /** 播放时长*/
                    mMusic.setFileName(_MusicAudio.getFileName()); /** 文件名*/
                    mMusic.setImgLink(_MusicAudio.getImgLink());
                    mMusic.setUri(_MusicAudio.getUri());
                    mMusicList.add(mMusic);
                }
            }
        }

    }
    /**
     * Same mapping as scanLocalMusicList, but keeps only rows whose download status is 0.
     */
    public void scanLocalDownloadingMusicList(List<Music> mMusicList) {
        List<MusicAudio> mMusicAudio = new ArrayList<>();
        mMusicAudio.addAll
                ( Application.getInstance()
                        .getAppDaoSession().getMusicAudioDao()
                        .loadAll());
        if(!mMusicAudio.isEmpty()) {
            mMusicList.clear();
            for ( MusicAudio _MusicAudio : mMusicAudio ) {
                if(_MusicAudio.getDownloadStatus() == 0) { /** 下载没完成 */
                    Music mMusic = new Music();
                    mMusic.setTitle(_MusicAudio.getTitle()); /** 标题*/
                    mMusic.setTimeLength(_MusicAudio.getTimeLength()); /** 时长*/
                    mMusic.setAlbum(_MusicAudio.getAlbum());//专辑
                    mMusic.setArtist(_MusicAudio.getArtist());//作者
                    mMusic.setCoverUri(_MusicAudio.getCoverUri());
                    mMusic.setYear(_MusicAudio.getYear()); /** 年份*/
                    mMusic.setDuration(_MusicAudio.getDuration()); /** 播放时长*/
                    mMusic.setFileName(_MusicAudio.getFileName()); /** 文件名*/
                    mMusic.setImgLink(_MusicAudio.getImgLink());
                    mMusic.setUri(_MusicAudio.getUri());
                    mMusicList.add(mMusic);
                }
            }
        }

    }
    protected void scanLocalStoreMusicList(List<File> mLocalMusicList) {

        String fileDir = FileUtils.getMusicDir();

        File mFile = new File(fileDir);
        if (mFile.isDirectory()) {
            File[] mFiles = mFile.listFiles();
            if (mFiles != null) {
                Arrays.asList(mFiles);
            }
        }
    }

    /**
     * Read in onCreate to decide whether the status-bar tint is applied.
     */
    protected abstract boolean doSetIsStatusBar();

    /**
     * Layout resource used by both initImmerse and setContentView.
     */
    protected abstract int getContentViewId();

    /**
     * Hook called at the end of onCreate, after the activity has been recorded.
     */
    protected void initVariableMember() {

    }

    /**
     * Hook called on each onStart, after super.onStart.
     */
    protected void initOther() {

    }

    /**
     * Hook called on each onResume, so listeners may be set again each time the screen returns.
     */
    protected void setWidgetListener() {

    }
}
