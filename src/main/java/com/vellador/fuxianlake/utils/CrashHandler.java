/*
 * Catches exceptions that no thread handles. init installs the singleton as the process-wide
 * default handler and remembers the previous handler. Each uncaught exception is then logged,
 * written as a stack trace to a timestamped file under the app's internal files/crash directory,
 * and passed on to that previous handler.
 */
package com.vellador.fuxianlake.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 全局未捕获异常处理：把异常记入日志和 files/crash 目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created once; the Context from the first getInstance call is kept, and later arguments are
     * ignored.
     */
    private static CrashHandler mInstance;

    private final Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CrashHandler(context);
        }
        return mInstance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping a repeat install keeps mDefaultHandler from pointing at this object, which
        // would make uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        saveCrashLog(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        PrintWriter writer = null;
        try {
            // The millisecond timestamp gives each crash its own file, for example
            // crash-1700000000000.log, so earlier logs are not overwritten.
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "save crash log failed", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
