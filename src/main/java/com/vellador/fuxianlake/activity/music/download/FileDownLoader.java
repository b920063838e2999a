/*
 * Downloads one URL into a file by splitting it into threadNum byte ranges, each fetched on its
 * own thread. download first asks the server for the length with a plain GET, presizes the file to
 * that length, and starts the workers. It then loops on the calling thread, reporting progress
 * every PROGRESS_INTERVAL until every worker has counted down the shared latch. Workers add to the
 * shared downloadSize counter and store any exception in error; exit, set by a caller or by the
 * first error, makes every worker stop reading. Listener callbacks all run on the thread that
 * called download.
 */
package com.vellador.fuxianlake.activity.music.download;

import android.content.Context;

import com.vellador.fuxianlake.activity.music.IDownLoadProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程分段下载（Range 请求）。download() 阻塞到下载结束，回调在调用线程。
 */
public class FileDownLoader {

    /**
     * Connect and read timeout in milliseconds, applied to every connection.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final long PROGRESS_INTERVAL = 500L;

    private final String downloadUrl;
    /** 保存的目标文件 */
    private final File saveFile;
    private final int threadNum;
    /**
     * Volatile because the caller or the progress loop writes it while the worker threads read it.
     */
    private volatile boolean exit = false;
    /**
     * Holds the last exception from any worker; if several fail, only one survives, and download
     * rethrows it.
     */
    private volatile Exception error;
    /**
     * Bytes written so far across all workers; it is an int, matching the int size from
     * getContentLength.
     */
    private final AtomicInteger downloadSize = new AtomicInteger();

    public FileDownLoader(Context context, String downloadUrl, File saveFile, int threadNum) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.threadNum = threadNum;
    }

    /**
     * 退出下载
     */
    public void exit() {
        this.exit = true;
    }

    private HttpURLConnection openConnection() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("GET");
        return conn;
    }

    /**
     * 开始下载
     *
     * @return 已下载的字节数
     */
    public int download(IDownLoadProgressListener listener) throws Exception {
        // 获取文件大小
        HttpURLConnection conn = openConnection();
        // The length comes from Content-Length; a missing header gives -1, which the check below
        // turns into an IOException.
        int fileSize;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("server response code: " + conn.getResponseCode());
            }
            fileSize = conn.getContentLength();
        } finally {
            conn.disconnect();
        }
        if (fileSize <= 0) {
            throw new IOException("Unknown file size");
        }
        listener.onDownloadMaxSize(fileSize);

        File parent = saveFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Presizing the file lets each worker seek to its own offset and write out of order.
        RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
        randOut.setLength(fileSize);
        randOut.close();

        // 每个线程下载一段
        int block = (fileSize + threadNum - 1) / threadNum;
        // Counted down once per thread, including threads whose range is empty.
        final CountDownLatch latch = new CountDownLatch(threadNum);
        for (int i = 0; i < threadNum; i++) {
            final int start = i * block;
            final int end = Math.min(start + block, fileSize) - 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A range is empty when threadNum exceeds fileSize: 2 bytes over 3 threads
                        // gives block 1, so thread 2 gets start 2 and end 1 and only counts down.
                        if (start <= end) {
                            downloadBlock(start, end);
                        }
                    } catch (Exception e) {
                        error = e;
                    } finally {
                        latch.countDown();
                    }
                }
            }).start();
        }

        // 报告进度：(已下载, 总大小)
        while (!latch.await(PROGRESS_INTERVAL, TimeUnit.MILLISECONDS)) {
            // On cancel or failure, exit is set so all workers stop, then the loop waits without a
            // timeout for them to finish before leaving.
            if (exit || error != null) {
                exit = true;
                latch.await();
                break;
            }
            int size = downloadSize.get();
            // A value equal to the full size is held back for the final report after the loop.
            if (size < fileSize) {
                listener.onDownloadSize(size, fileSize);
            }
        }
        if (error != null) {
            throw error;
        }
        // A cancelled download returns the partial count with no final callbacks; a failure has
        // already thrown above.
        if (!exit) {
            listener.onDownloadSize(downloadSize.get(), fileSize);
            listener.onDownloadEnding();
        }
        return downloadSize.get();
    }

    private void downloadBlock(int start, int end) throws IOException {
        HttpURLConnection conn = openConnection();
        // The range end is inclusive, so bytes=0-3 asks for four bytes.
        conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
        RandomAccessFile threadFile = null;
        InputStream in = null;
        try {
            // A 200 reply would send the whole file from byte 0 into this block's offset, so
            // anything other than 206 is treated as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("server does not support Range: " + conn.getResponseCode());
            }
            in = conn.getInputStream();
            threadFile = new RandomAccessFile(saveFile, "rw");
            threadFile.seek(start);
            byte[] buffer = new byte[8 * 1024];
            int len;
            // Each read is capped by left, so a worker never writes past its range even if the
            // server sends more.
            int left = end - start + 1;
            while (left > 0 && !exit && (len = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
                threadFile.write(buffer, 0, len);
                left -= len;
                downloadSize.addAndGet(len);
            }
            // Running out of stream with bytes left is an error, unless the loop stopped because
            // of exit.
            if (left > 0 && !exit) {
                throw new IOException("connection closed before the range ended");
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (threadFile != null) {
                threadFile.close();
            }
            conn.disconnect();
        }
    }
}
