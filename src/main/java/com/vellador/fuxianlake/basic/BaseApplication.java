/*
 * Base Application that holds the ActivityManagerImpl singleton, exposes its operations through
 * delegating methods, and adds thin logcat wrappers. onCreate runs initMember, then the subclass's
 * initVariableMembers, then init, which registers this object as the record's
 * ActivityRecordCallback. The delegates rely on initMember having set activityRecord.
 */
package com.vellador.fuxianlake.basic;

import android.app.Activity;
import android.util.Log;

/**
 * 应用程序基类
 */
public abstract class BaseApplication extends android.app.Application implements ActivityRecordCallback {

    /**
     * Null until initMember runs; each delegate below dereferences it.
     */
    ActivityManagerImpl activityRecord = null;
    @Override
    public void onCreate() {
        super.onCreate();
        initMember();
        initVariableMembers();
        init();
    }

    /**
     * 输出Error Log
     */
    public void logcatError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 输出Debug Log
     */
    public void logcatDebug(String tag, String msg) {
        // Only this wrapper skips a null tag or message instead of passing it to Log.
        if (tag != null && msg != null) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出Verbose Log
     */
    public void logcatVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * 输出Info Log
     */
    public void logcatInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 输出Warn Log
     */
    public void logcatWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void initMember() {
        activityRecord = ActivityManagerImpl.getInstance();
    }

    public void init() {
        // Registers for the first-activity notification and replaces any earlier listener on the
        // singleton.
        activityRecord.setRecordCallbackListener(this);
    }

    /**
     * 活动保存
     */
    public void addActivity(Activity activity, String activityName) {
        activityRecord.addActivity( activity,  activityName);
    }


    /**
     * 判断是否包含此活动
     */
    public boolean isContainerActByName(String name) {
        return activityRecord.isHaveActByName(name);
    }

    /**
     * 通过指定活动名移除
     */
    public boolean deleteActByName(String name) {

        // Unlike deleteActivity, this also finishes the matching activity before removing it.
        return activityRecord.deleteActByName(name);
    }

    /**
     * 删除指定活动名称的活动
     */
    public void deleteActivity(String activityName) {
        activityRecord.deleteActivity(activityName);
    }

    /**
     * 删除最后一个活动
     */
    public void deleteLastActivity() {
        activityRecord.deleteLastActivity();
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exitAllActivity() {
        activityRecord.exitAllActivity();
    }

    /**
     * 得到最后一个Activity
     */
    public Activity getLastActivity() {
        return activityRecord.getLastActivity();
    }

    public String getLastActivityName() {
        return activityRecord.getLastActivityName();
    }
    /**
     * 批量关闭并删除较早的活动
     */
    public void doDeleteActivitys() {

        // Keeps only the two newest records and finishes the older ones.
        activityRecord.deleteActivitys();
    }
    /**
     * Subclass hook, called from onCreate between initMember and init.
     */
    public abstract void initVariableMembers();
}
