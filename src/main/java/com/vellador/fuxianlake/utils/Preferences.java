/*
 * Reads the night-mode flag from the private preferences file "FuXianLake", the same file SPUtils
 * uses for its first-launch flag; it stays false until true is stored.
 */
package com.vellador.fuxianlake.utils;

import android.content.Context;

import com.vellador.fuxianlake.basic.Application;

/**
 * 应用设置
 */
public class Preferences {

    private static final String SHARED_XML_NAME = "FuXianLake";
    private static final String NIGHT_MODE = "night_mode";

    /**
     * 是否夜间模式，默认否
     */
    public static boolean isNightMode() {
        return Application.getInstance().getSharedPreferences(SHARED_XML_NAME, Context.MODE_PRIVATE)
                .getBoolean(NIGHT_MODE, false);
    }
}
