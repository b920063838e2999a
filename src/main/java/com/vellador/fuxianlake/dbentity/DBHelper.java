/*
 * Opens the greenDAO database file and keeps one DaoSession per application context. getDBHelper
 * is synchronized and reuses the instance while the application context stays the same. When the
 * context differs, it builds a new instance, which opens the database again.
 */
package com.vellador.fuxianlake.dbentity;

import android.content.Context;

import com.vellador.fuxianlake.greendao.gen.DaoMaster;
import com.vellador.fuxianlake.greendao.gen.DaoSession;

/**
 * 打开 greenDAO 数据库，单例
 */
public class DBHelper {
    private static final String DB_NAME = "lake_audio.db";
    private static DBHelper instance;
    private final Context appContext;
    private final DaoSession daoSession;

    private DBHelper(Context context) {
        appContext = context.getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME);
        // getWritableDb opens or creates the database in the constructor, so building the helper
        // does disk work on the caller's thread.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * 应用重新创建时(新的 Application)重新打开数据库
     */
    public static synchronized DBHelper getDBHelper(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
