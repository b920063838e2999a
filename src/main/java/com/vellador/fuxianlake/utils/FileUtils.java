/*
 * Builds the app's storage paths: the folder for downloaded audio, the folder for update packages
 * and the file name a track is saved under. Each folder is created if missing and returned as an
 * absolute path ending in the separator.
 */
package com.vellador.fuxianlake.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vellador.fuxianlake.basic.Application;

import java.io.File;

/**
 * 应用文件目录：下载的音频、更新安装包
 */
public class FileUtils {

    private static final String MP3 = ".mp3";

    /**
     * 音频下载目录（应用外部存储的 Music 目录），以"/"结尾
     */
    public static String getMusicDir() {
        return getAppDir(Environment.DIRECTORY_MUSIC);
    }

    /**
     * 更新安装包保存目录，以"/"结尾。7.0及以上通过FileProvider（files-path）安装，放在内部 files/apk；
     * 之前的版本安装器直接读取文件，放在应用外部存储的 Download 目录
     */
    public static String getApkSaveDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mkdirs(new File(Application.getInstance().getFilesDir(), "apk"));
        }
        return getAppDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * 系统下载管理器保存音频的公共目录类型
     */
    public static String getRelativeMusicDir() {
        return Environment.DIRECTORY_MUSIC;
    }

    /**
     * "歌手 - 歌名.mp3"，没有歌手时为 "歌名.mp3"
     */
    public static String getMp3FileName(String artist, String title) {
        String name = TextUtils.isEmpty(artist) ? title : artist + " - " + title;
        // Only the path separator is replaced, so artist "A/B" with title "T" becomes "A_B -
        // T.mp3".
        return name.replace(File.separatorChar, '_') + MP3;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns false for an empty path, a missing file, a directory or a failed delete.
        return file.isFile() && file.delete();
    }

    /**
     * 外部存储不可用时使用内部 files 目录
     */
    private static String getAppDir(String type) {
        Context context = Application.getInstance();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // Mirrors the external layout inside internal storage, for example files/Music.
            dir = new File(context.getFilesDir(), type);
        }
        return mkdirs(dir);
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
