/*
 * Process-wide static state: the application context set by init, a map from system download ids
 * to song names, and a helper that forces the night mode flag in the resource configuration. init
 * must run before getContext or updateNightMode.
 */
package com.vellador.fuxianlake.basic;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用级缓存：应用上下文和系统下载任务
 */
public class AppCache {
    private static Context sContext;
    /**
     * 系统下载任务 id -> 歌曲名
     */
    private static final Map<Long, String> sDownloadList = new HashMap<>();

    public static void init(Context context) {
        // Keeping the application context rather than the argument means an activity passed in is
        // not held.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Map<Long, String> getDownloadList() {
        return sDownloadList;
    }

    /**
     * 按设置切换夜间模式
     */
    public static void updateNightMode(boolean on) {
        Resources resources = sContext.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        // Both night bits are cleared before one is set; OR-ing alone could leave the old value
        // mixed with the new one.
        config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        config.uiMode |= on ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
