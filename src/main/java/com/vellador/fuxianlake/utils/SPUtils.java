/*
 * Small app-wide helpers: a first-launch flag kept in the private "FuXianLake" preferences file,
 * dp-to-pixel conversion and ending the app.
 */
package com.vellador.fuxianlake.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

/**
 * 首次启动标记、尺寸换算、退出应用
 */
public class SPUtils {

    /** 与 SharedPreferencesDeal 同一个存储文件 */
    private static final String SHARED_XML_NAME = "FuXianLake";
    private static final String FIRST_ENTER_APP = "firstUsed";

    /**
     * 是否首次启动，SetNoFrist(context, false) 之后为 false
     */
    public static boolean IsFrist(Context context) {
        return getPreferences(context).getBoolean(FIRST_ENTER_APP, true);
    }

    public static void SetNoFrist(Context context, boolean isFirst) {
        // commit writes synchronously, so the flag is stored before this returns.
        getPreferences(context).edit().putBoolean(FIRST_ENTER_APP, isFirst).commit();
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 关闭当前界面并结束应用进程
     */
    public static void exitAndroidApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // The process is killed whether or not the context was an activity; finish only closes
        // that one screen first.
        Process.killProcess(Process.myPid());
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_XML_NAME, Context.MODE_PRIVATE);
    }
}
