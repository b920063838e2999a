/*
 * Keeps one shared queue of Music items and downloads them in two ways. executeDownloadManager
 * hands one item at a time to MusicDownloadOnLine; each success callback starts the next index and
 * re-broadcasts start, progress and completion under the three action strings. The executor
 * methods walk the whole queue at once. The context overload first looks each title up in the
 * greenDAO MusicAudio table and inserts a pending record (status 0) for new titles, then starts a
 * DownloadTask thread per item. Each DownloadTask holds downloadLock for its whole run, takes the
 * pending record for its title, runs FileDownLoader and sets the record to status 1 with the local
 * path.
 */
package com.vellador.fuxianlake.databean;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.vellador.fuxianlake.activity.music.IDownLoadProgressListener;
import com.vellador.fuxianlake.activity.music.download.FileDownLoader;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.dbentity.MusicAudio;
import com.vellador.fuxianlake.greendao.gen.MusicAudioDao;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.FileUtils;
import com.vellador.fuxianlake.utils.UtilAssist;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class JDwnloadOnLineMusicList {
    private static final String TAG = JDwnloadOnLineMusicList.class.getCanonicalName();
    /**
     * Used as the monitor in checkDownloadedMusicList, separate from downloadLock, so a status
     * check never waits behind a running download.
     */
    private static final String CHECK_LOCK = JDwnloadOnLineMusicList.class.getCanonicalName();
    /**
     * The start action is sent with the title alone by the listener paths, and with the maximum
     * size before the title by DownloadTask.
     */
    public static final String AUDIO_DOWNLOAD_START_URI = "com.vellador.fuxianlake.download.start";
    public static final String AUDIO_DOWNLOAD_PROGRESS_URI = "com.vellador.fuxianlake.download.progress";
    public static final String AUDIO_DOWNLOAD_COMPLETE_URI = "com.vellador.fuxianlake.download.complete";
    /**
     * Replaced on every executeDownloadManager call, so it refers only to the most recent
     * downloader.
     */
    private MusicDownloadOnLine _MusicDownloadOnLine;
    /**
     * Zero-length array used only as a monitor: addAllData and every DownloadTask.run hold it.
     */
    private final byte[] downloadLock = new byte[0];
    /**
     * Index into musics of the item the chained download is on; it goes back to 0 once the end of
     * the queue is reached.
     */
    private int currentDownloadPosition = 0;
    /**
     * Cleared at the start of each status check and set when a database record matches the title.
     */
    private boolean isDownloadedCurrentMusic = false;
    /**
     * Shared by download() and every DownloadTask; the progress callbacks write records only once
     * it is non-null.
     */
    private MusicAudioDao mMusicAudioDao;
    /*  Collections of download songs */
    private List<Music> musics = new ArrayList<>();

    private JDwnloadOnLineMusicList() {

    }

    /**
     * The instance is built when the holder class is first loaded.
     */
    public static JDwnloadOnLineMusicList getInstance() {
        return JDwnloadOnLineMusicListProduce.instance;
    }

    /**
     * Returns the live list, so callers that change it change the queue itself.
     */
    public List<Music> getMusics() {
        return musics;
    }

    /**
     * Replaces the whole queue under downloadLock, so it waits while a DownloadTask is running.
     * addData, clearAllData and removeMusic do not take this lock.
     */
    public void addAllData(List<Music> musicList) {
        synchronized (downloadLock) {
            musics.clear();
            musics.addAll(musicList);
        }
    }

    public void addData(Music music) {
        musics.add(music);
    }

    public void clearAllData() {
        musics.clear();
    }

    /**
     * List.remove drops only the first element equal to music; duplicates after it stay queued.
     */
    public void removeMusic(Music music) {
        if (musics.contains(music)) {
            musics.remove(music);
        }
    }

    /**
     * download by Downloads manager
     */
    public void executeDownloadManager(final Activity _ActivityInstance, int position) {
        // The position is stored without a bounds check, so with a non-empty queue it must be
        // below musics.size() or get throws IndexOutOfBoundsException.
        currentDownloadPosition = position;
        if (musics.size() > 0) {
            _MusicDownloadOnLine = new MusicDownloadOnLine(_ActivityInstance, musics.get(currentDownloadPosition));
            _MusicDownloadOnLine.set_OnFileDownloadListener(new OnFileDownloadListener() {
                @Override
                public void onFileDownloadSuccessful(final Music _ParamMusic) {
                    // 下载成功打印标志
                    System.out.print("DownloadLog ----> onFileDownloadSuccessful ---->>" + _ParamMusic.getTitle());
                    // Example with three queued items: success at index 0 moves to 1 and starts
                    // it; success at index 2 moves to 3, which equals the size, so the index
                    // resets and the queue clears. The outer else covers a queue that shrank below
                    // the index meanwhile.
                    if (currentDownloadPosition < musics.size()) {
                        currentDownloadPosition++;
                        if (currentDownloadPosition < musics.size()) {
                            executeDownloadManager(_ActivityInstance, currentDownloadPosition);
                        } else {
                            currentDownloadPosition = 0;
                            musics.clear();
                        }
                    } else {
                        currentDownloadPosition = 0;
                        musics.clear();
                    }
                    // Sent after the next download has already been started or the queue cleared.
                    UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_COMPLETE_URI, _ParamMusic.getTitle());
                }

                @Override
                public void onFileDownloadLoadProgress(int progress, int _MaxProgress, Music _ParamMusic) {
                    String _AudioTitle = _ParamMusic.getTitle();
                    // Integer percent, used only for the log line: 512 of 2048 gives 25; a zero
                    // maximum throws ArithmeticException.
                    int percent = progress * 100 / _MaxProgress;
                    System.out.println("_AudioTitle --> " + _AudioTitle + "&&&&   _progress --> " + percent);
                    UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_PROGRESS_URI, _AudioTitle, progress, _MaxProgress);
                }

                @Override
                public void onFileDownloadStart(final Music _ParamMusic) {
                    String _AudioTitle = _ParamMusic.getTitle();
                    UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_START_URI, _AudioTitle);
                }
            });
            /*  execute download   */
            _MusicDownloadOnLine.execute();
        }
    }

    /*  execute download   */
    public void executeDownloadManager(Activity _ActivityInstance, Music _ParamMusic) {
        // Downloads a single item outside the queue; the index and musics are left alone and
        // nothing is chained.
        _MusicDownloadOnLine = new MusicDownloadOnLine(_ActivityInstance, _ParamMusic);
        _MusicDownloadOnLine.set_OnFileDownloadListener(new OnFileDownloadListener() {
            @Override
            public void onFileDownloadSuccessful(final Music _ParamMusic) {
                UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_COMPLETE_URI, _ParamMusic.getTitle());
            }

            @Override
            public void onFileDownloadLoadProgress(int progress, int _MaxProgress, Music _ParamMusic) {
                String _AudioTitle = _ParamMusic.getTitle();
                UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_PROGRESS_URI, _AudioTitle, progress, _MaxProgress);
            }

            @Override
            public void onFileDownloadStart(final Music _ParamMusic) {
                String _AudioTitle = _ParamMusic.getTitle();
                UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_START_URI, _AudioTitle);
            }
        });
        _MusicDownloadOnLine.execute();
    }

    /**
     * 檢查下載記憶體的歌曲列表
     */
    private int checkDownloadedMusicList(String audioTitle) {
        // CHECK_LOCK is used as the monitor, so status checks run one at a time.
        synchronized (CHECK_LOCK) {
            // Reset first so the flag reflects only this title.
            isDownloadedCurrentMusic = false;
            // Scratch list that collects the non-matching records; only the returned status is
            // used.
            List<Music> localMusics = new ArrayList<>();
            return scanLocalMusicList(localMusics, audioTitle);
        }
    }

    /**
     * 更新本地音訊列表
     */
    public int scanLocalMusicList(List<Music> mMusicList, String paramTitle) {
        // Loads every MusicAudio record and returns the download status of the first record whose
        // title equals paramTitle; every record before that match, or all of them when none
        // matches, is copied into a new Music and appended to mMusicList.
        List<MusicAudio> mMusicAudios = new ArrayList<>();
        mMusicAudios.addAll(Application.getInstance().getAppDaoSession().getMusicAudioDao().loadAll());
        if (!mMusicAudios.isEmpty()) {
            for (MusicAudio _MusicAudio : mMusicAudios){
                // Example: records A then B, title B: A is appended and B's status returned, so
                // the list holds only A.
                if (paramTitle.equals(_MusicAudio.getTitle())){
                    isDownloadedCurrentMusic = true;
                    return _MusicAudio.getDownloadStatus();
                } else {
                    Music mMusic = new Music();
                    mMusic.setTitle(_MusicAudio.getTitle());
                    mMusic.setTimeLength(_MusicAudio.getTimeLength());
                    mMusic.setAlbum(_MusicAudio.getAlbum());
                    mMusic.setArtist(_MusicAudio.getArtist());
                    mMusic.setCoverUri(_MusicAudio.getCoverUri());
                    mMusic.setYear(_MusicAudio.getYear());
                    mMusic.setDuration(_MusicAudio.getDuration());
                    mMusic.setFileName(_MusicAudio.getFileName());
                    mMusic.setImgLink(_MusicAudio.getImgLink());
                    mMusic.setUri(_MusicAudio.getUri());
                    mMusicList.add(mMusic);
                }
            }
        }
        // Also the result for an empty table.
        return -1;
    }

    /**
     * @param isNeedEncode 是否对文件名进行URL编码
     */
    public void executor(boolean isNeedEncode, Context context) {
        // Only titles with no record (-1) are downloaded: a pending record is inserted and a
        // thread started for each; statuses 0 and 1 only show a toast, and any other status is
        // skipped silently.
        for (Music music : musics) {
            String filename = music.getTitle();
            int downloadStatus = checkDownloadedMusicList(filename);
            if (downloadStatus == 0) {
                LakeTost.getLakeToast().ToastShow(context, filename + "已存在于下载队列中");
            } else if (downloadStatus == 1) {
                LakeTost.getLakeToast().ToastShow(context, filename + "已经下载");
            } else if (downloadStatus == -1) {
                if (isNeedEncode) {
                    try {
                        // Encoding turns a space into "+" and "/" into "%2F", so "a/b c" becomes
                        // "a%2Fb+c"; if encoding fails the raw title is used.
                        filename = URLEncoder.encode(filename, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // When external storage is not mounted the item is skipped and is then dropped by
                // the clear below.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {/* 当SD卡存在 */
                    // The title, encoded or not, is appended directly to the music directory
                    // string as the file name.
                    String saveDir = FileUtils.getMusicDir() + filename;
                    // Skips titles whose path resolves outside the music directory, such as an
                    // unencoded "../x".
                    if (isInMusicDir(saveDir)) {
                        // true makes download() insert the pending record that DownloadTask later
                        // looks up.
                        download(music, music.getUri(), saveDir, true);
                    }
                }
            }
        }
        // The queue is emptied as soon as all threads are started; the running tasks keep their
        // own Music references.
        musics.clear();
    }

    /**
     * No database check and no toast; false means no record is inserted, so each task downloads
     * only if a pending record for the title already exists.
     */
    public void executor(boolean isNeedEncode) {
        for (Music music : musics) {
            String filename = music.getTitle();
            if (isNeedEncode) {
                try {
                    filename = URLEncoder.encode(filename, "UTF-8"); /*  对文件名进行URL编码  */
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {/* 当SD卡存在 */
                String saveDir = FileUtils.getMusicDir() + filename;
                if (isInMusicDir(saveDir)) {
                    download(music, music.getUri(), saveDir, false);
                }
            }
        }
        musics.clear();
    }

    /**
     * Compares canonical paths. The separator is appended so a sibling such as /music2 does not
     * pass as inside /music, and the directory itself does not match. Any IOException counts as
     * outside.
     */
    private static boolean isInMusicDir(String saveDir) {
        try {
            String base = new File(String.valueOf(FileUtils.getMusicDir())).getCanonicalPath();
            String target = new File(saveDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holds only the most recently started task, so exit() reaches that one alone.
     */
    private DownloadTask task;

    private void exit() {
        if (task != null) {
            task.exit();
        }
    }

    /**
     * Starts a task that has no Music and no saved path string.
     */
    private void download(String path, File savDir) {
        task = new DownloadTask(path, savDir); /* 访问子线程 */
        new Thread(task).start();
    }

    /**
     * With isFirstDownload set, a pending record (status 0) is written before the thread starts,
     * so DownloadTask.run can find it.
     */
    private void download(Music mMusic, String path, String saveDir, boolean isFirstDownload) {
        if (isFirstDownload) {/*   记录下载历史*/
            if (mMusic != null) {
                // Setting the shared DAO field also lets the task's progress callbacks write
                // records.
                mMusicAudioDao = Application.getInstance()
                        .getAppDaoSession().getMusicAudioDao();
                MusicAudio mMusicAudio = new MusicAudio();
                mMusicAudio.setTitle(mMusic.getTitle());
                mMusicAudio.setTimeLength(mMusic.getTimeLength());
                mMusicAudio.setAlbum(mMusic.getAlbum());
                mMusicAudio.setArtist(mMusic.getArtist());
                mMusicAudio.setCoverUri(mMusic.getCoverUri());
                mMusicAudio.setDownloadStatus(0);
                mMusicAudio.setYear(mMusic.getYear());
                mMusicAudio.setDuration(mMusic.getDuration());
                mMusicAudio.setFileName(mMusic.getFileName());
                mMusicAudio.setImgLink(mMusic.getImgLink());
                mMusicAudio.setUri(mMusic.getUri());
                mMusicAudioDao.insert(mMusicAudio);
            }
        }
        // Every call starts a new thread. run() locks downloadLock, so the downloads run one at a
        // time.
        task = new DownloadTask(mMusic, path, saveDir, isFirstDownload); /* 通過音訊名稱和下載地址，創建子線程*/
        new Thread(task).start();/* 在子線程中實施下載 */
    }

    /**
     * Runs one download on its own thread; the constructors fill the request fields, and run()
     * finds the database record (mMusicAudio) and the loader.
     */
    private class DownloadTask implements Runnable {
        private Music mMusic;
        private MusicAudio mMusicAudio;
        private String path;
        private File saveDir;
        private String saveDirPath;
        private FileDownLoader loader;
        private boolean isFirstDownload = false;

        /**
         * Leaves isFirstDownload false.
         */
        public DownloadTask(Music mMusic, String path, String saveDir) {
            this.mMusic = mMusic;
            this.path = path;
            this.saveDirPath = saveDir;
            this.saveDir = new File(saveDir);
        }

        public DownloadTask(Music mMusic, String path, String saveDir, boolean isFirstDownload) {
            this.mMusic = mMusic;
            this.path = path;
            this.saveDirPath = saveDir;
            this.saveDir = new File(saveDir);
            this.isFirstDownload = isFirstDownload;
        }

        /**
         * @param path    Download address
         * @param saveDir Save path
         */
        public DownloadTask(String path, File saveDir) {
            // mMusic and saveDirPath stay null in this form.
            this.path = path;
            this.saveDir = saveDir;
        }

        /**
         * 退出下载
         */
        public void exit() {
            // The loader exists only after run() has created it; before that, exit does nothing.
            if (loader != null)
                loader.exit();
        }

        /**
         * Deletes duplicate records with the given title, keeping only the last one.
         *
         * @param title audio title to query by
         */
        private void checkDownloadStatusCount(String title) {
            // Example: three records titled "T" leave only the third one that the list returns; a
            // single record is left as is.
            QueryBuilder<MusicAudio> qb = Application.getInstance().getAppDaoSession().getMusicAudioDao().queryBuilder();
            qb.where(MusicAudioDao.Properties.Title.eq(title));
            if (qb.buildCount().count() > 1) {
                List<MusicAudio> mMusicAudios = qb.list();
                for (int i = 0; i < mMusicAudios.size() - 1; i++) {
                    MusicAudio duplicate = mMusicAudios.get(i);
                    Application.getInstance().getAppDaoSession().getMusicAudioDao().delete(duplicate);
                }
            }
        }

        IDownLoadProgressListener downloadProgressListener = new IDownLoadProgressListener() {
            @Override
            public void onDownloadSize(int size, int fileSize) {
                int eachProgress = size;
                int maxProgress = fileSize;
                // Completion is detected when the received size equals the file size, for example
                // 4096 of 4096; onDownloadEnding applies the same update again.
                if (eachProgress == maxProgress) {
                    if (mMusicAudioDao != null) {/*音訊下載記錄*/
                        // mMusicAudio is non-null here because run() creates the loader only after
                        // finding a record.
                        checkDownloadStatusCount(mMusicAudio.getTitle());
                        mMusicAudio.setDownloadStatus(1);
                        // The remote address is replaced with the local file path.
                        mMusicAudio.setUri(saveDirPath);
                        mMusicAudioDao.update(mMusicAudio);
                    }
                }
                UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_PROGRESS_URI, mMusic.getTitle(), eachProgress, maxProgress);
            }

            @Override
            public void onDownloadMaxSize(int maxSize) {
                // The reported size wins when it is non-zero and differs: a stored 0 and a
                // reported 5000 give 5000; a reported 0 falls back to the stored file size cast to
                // int.
                int maxProgress = (int) mMusic.getFileSize();
                if (maxProgress != maxSize) {
                    if (maxSize != 0) {
                        maxProgress = maxSize;
                    }
                }
                UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_START_URI, maxProgress, mMusic.getTitle());
            }

            @Override
            public void onDownloadEnding() {
                if (mMusicAudioDao != null) {/*   音訊下載記錄   */
                    mMusicAudio.setDownloadStatus(1);
                    mMusicAudio.setUri(saveDirPath);
                    mMusicAudioDao.update(mMusicAudio);
                }
                UtilAssist.Util_SendBroadCast(AUDIO_DOWNLOAD_COMPLETE_URI, mMusic.getTitle());
            }
        };

        @Override
        public void run() {
            // The lock is held for the whole download, so tasks run one after another. Java
            // monitors give no first-come order, so waiting tasks may start in any order, and
            // addAllData waits as well.
            synchronized (downloadLock) {
                try {
                    // Still null when only executor(boolean) has run, because that path inserts
                    // nothing.
                    if (mMusicAudioDao == null) {//防空指针
                        mMusicAudioDao = Application.getInstance()
                                .getAppDaoSession().getMusicAudioDao();
                    }
                    QueryBuilder<MusicAudio> qb = mMusicAudioDao
                            .queryBuilder();
                    // Looks for pending records (status 0) with this title; the first becomes this
                    // task's record and the others are deleted.
                    qb.where(MusicAudioDao.Properties.Title.eq(mMusic.getTitle()),
                            MusicAudioDao.Properties.DownloadStatus.eq(0));
                    if (qb.buildCount().count() > 0) {
                        List<MusicAudio> mMusicAudios = qb.list();
                        mMusicAudio = mMusicAudios.get(0);
                        for (int i = 1; i < mMusicAudios.size(); i++) {
                            MusicAudio duplicate = mMusicAudios.get(i);
                            mMusicAudioDao.delete(duplicate);
                        }
                    }
                    // Without a pending record nothing is downloaded and no event is broadcast.
                    if (mMusicAudio != null) {/*   有数据才开始下载   */
                        loader = new FileDownLoader(Application.getInstance().getApplicationContext(),
                                path, saveDir, 3);
                        loader.download(downloadProgressListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The pending record stays for the download manager's download-all; the user
                    // is told this download failed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LakeTost.getLakeToast().ToastShow(Application.getInstance(), mMusic.getTitle() + "下载失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Holder whose static field creates the single instance when the class is first loaded.
     */
    public static class JDwnloadOnLineMusicListProduce {
        public static JDwnloadOnLineMusicList instance = new JDwnloadOnLineMusicList();
    }
}
