/*
 * Sends the audio-download status broadcasts to receivers in this app. Every overload puts the
 * track title under MessageName.KEY_STRING and adds its own integer extras. All of them go through
 * one private sender that limits delivery to the app's package.
 */
package com.vellador.fuxianlake.utils;

import android.content.Context;
import android.content.Intent;

import com.vellador.fuxianlake.activity.music.service.MessageName;
import com.vellador.fuxianlake.basic.Application;

/**
 * 音频下载状态广播：标题在 BROADCAST_KEY_STRING
 */
public class UtilAssist {

    /**
     * 开始 / 完成
     */
    public static void Util_SendBroadCast(String action, String title) {
        Intent intent = new Intent(action);
        // The title is the only extra that the start and finish broadcasts carry, so receivers
        // tell those two apart by action alone.
        intent.putExtra(MessageName.KEY_STRING, title);
        sendBroadcast(intent);
    }

    /**
     * 下载进度：已下载 BROADCAST_KEY_INT_ARG0，总大小 BROADCAST_KEY_INT_ARG1
     */
    public static void Util_SendBroadCast(String action, String title, int progress, int max) {
        Intent intent = new Intent(action);
        intent.putExtra(MessageName.KEY_STRING, title);
        intent.putExtra(MessageName.KEY_INT_ARG0, progress);
        // For example, 512 of 2048 is sent as KEY_INT_ARG0 = 512 and KEY_INT_ARG1 = 2048.
        intent.putExtra(MessageName.KEY_INT_ARG1, max);
        sendBroadcast(intent);
    }

    /**
     * 带一个整数值（BROADCAST_KEY_INT），如开始下载时的总大小
     */
    public static void Util_SendBroadCast(String action, int value, String title) {
        Intent intent = new Intent(action);
        intent.putExtra(MessageName.KEY_STRING, title);
        intent.putExtra(MessageName.KEY_INT, value);
        sendBroadcast(intent);
    }

    private static void sendBroadcast(Intent intent) {
        // The Context comes from the application instance, so callers pass none.
        Context context = Application.getInstance();
        // 只发给本应用
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
