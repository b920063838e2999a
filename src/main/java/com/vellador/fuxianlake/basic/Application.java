/*
 * Application entry point. On creation it sets up xUtils, a shared OkHttp client with persistent
 * cookies, the app cache, night mode, crash capture and the database session. It extends
 * BaseApplication, whose onCreate links the shared activity record; the static application field
 * is therefore set before super.onCreate runs. A static Handler shows toasts on whichever activity
 * was recorded last. getAppDaoSession returns the session built in initSetDatabase.
 */
package com.vellador.fuxianlake.basic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.dbentity.DBHelper;
import com.vellador.fuxianlake.greendao.gen.DaoSession;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.CrashHandler;
import com.vellador.fuxianlake.utils.Preferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

/**
 * 应用程序入口
 */
public class Application extends BaseApplication {
    /**
     * BasicActivity.checkAppVersionStatus sets this, so the version check runs at most once per
     * process.
     */
    public static  boolean isShowedUpdateTip = false;
    private static Application application = null;
    private static final String TAG = Application.class.getSimpleName();
    public static class ActionBroadcast {
        public static final String IS_CLICK_PLAY_BTN = "com.vellador.fuxianlake.IS_CLICK_PLAY_BTN";
        public static final String IS_CLICK_PLAY_POSITION = "com.vellador.fuxianlake.IS_CLICK_PLAY_POSITION";
        public static final String DEFAULT_PLAYLIST = "com.vellador.fuxianlake.DEFAULT_PLAYLIST";
        public static final String MEDIA_PLAY_STATUS = "com.vellador.fuxianlake.media.play.status";
    }
    /**
     * 当前锁屏界面播放歌曲的标题
     */
    public static String currentPlayingAudioTitle = "";

    private Context mContext;

    private DaoSession mDaoSession;

    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance() {
        return application;
    }


    /**
     * Sends each message to the most recently added activity in ActivityManagerImpl and shows
     * nothing when the record is empty. A what of 1 shows msg.obj as a String; a what of 9 shows a
     * fixed no-network message.
     */
    public static Handler _AppHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BasicActivity lastShowedAct = (BasicActivity) ActivityManagerImpl.getInstance().getLastActivity();
            if (lastShowedAct != null) {
                if (msg.what == 1) {
                    String _MsgObj = (String) msg.obj;
                        LakeTost.getLakeToast().ToastShow(lastShowedAct, _MsgObj);

                }
                if (msg.what == 9) { /** 无网络提示 */
                        LakeTost.getLakeToast().ToastShow(lastShowedAct, "您已进入无网络异次元...");
                }

            }
        }
    };

    /**
     * Reads versionName from the package manager and falls back to the de_version_name_code string
     * resource on any exception. BasicActivity parses the result as a double when it compares
     * versions.
     */
    public String getLakeAppVersion() {
        try {
            PackageManager manager = application.getPackageManager();
            PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps callers from receiving null when the package lookup fails.
            return getString(R.string.de_version_name_code);
        }
    }

    @Override
    public void onCreate() {
        // Assigned first, so getInstance already returns this object while super.onCreate and the
        // setup steps below run.
        application = this;

        super.onCreate();
        mContext = getApplicationContext();
        /** 初始化xUtils */
        x.Ext.init(this);
        x.Ext.setDebug(true);

        /** 初始化OkHttp配置 */
        initOkHttpConfigration();
        /** 初始化Utils工具 */
        AppCache.init(mContext);

        /** 是否夜间模式 */
        AppCache.updateNightMode(Preferences.isNightMode());

        /** 注册crash捕获 */
        CrashHandler.getInstance(this).init();

        //数据库读写数据配置
        initSetDatabase();
    }

    /**
     * Builds one OkHttpClient with 10-second connect and read timeouts, request logging, and a
     * cookie jar backed by a persistent store. It installs that client in OkHttpUtils, which later
     * requests such as the version check use.
     */
    private void initOkHttpConfigration() {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TANG-TAG"))
                .cookieJar(cookieJar)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    @Override
    public void initVariableMembers() {

    }

    /**
     * Must run before getAppDaoSession is used; until then the session is null and the music-list
     * scans in BasicActivity cannot query the database.
     */
    public void initSetDatabase() {
        DBHelper mDBHelper = DBHelper.getDBHelper(application);
        mDaoSession = mDBHelper.getDaoSession();
    }

    public DaoSession getAppDaoSession() {
        return mDaoSession;
    }

    /**
     * ActivityManagerImpl calls this when the first activity enters an empty record; it only
     * writes a debug log.
     */
    @Override
    public void addFirstActivity() {
        logcatDebug("TangZD", "第一个活动入栈了");
    }
}
