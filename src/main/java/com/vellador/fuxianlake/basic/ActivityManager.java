package com.vellador.fuxianlake.basic;

import android.app.Activity;

/**
 * 程序活动的管理
 */
public interface ActivityManager {
    /**
     * 添加Activity到容器中
     *
     * @param activity      活动
     * @param activityName 活动名称
     */
    void addActivity(Activity activity, String activityName);

    /**
     * 遍历所有Activity并finish
     */
    void exitAllActivity();

    /**
     * 得到最后一个Activity
     */
    Activity getLastActivity();

    /**
     * 删除指定活动名称的活动
     */
    void deleteActivity(String activityName);

    /**
     * 删除最后一个活动
     */
    void deleteLastActivity();

    /**
     * 获取最后一个活动名称
     */
    String getLastActivityName();

}
