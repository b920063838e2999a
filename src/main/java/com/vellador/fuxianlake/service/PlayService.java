/*
 * Background audio service built on one MediaPlayer: a playlist is handed in, control calls are
 * run on the main thread, and the player's asynchronous callbacks drive a state machine of idle,
 * preparing, playing and paused. start resets the player and calls prepareAsync; onPrepared
 * records the duration and calls resume, which starts playback and a 300 ms progress loop
 * reporting to OnPlayerEventListener. State changes save the playing flag in shared preferences
 * and post an EventChangeAudioUi on EventBus, while OnMediaUiEventListener gets loading, buffering
 * and completion cues. Clients bind to reach the instance through PlayBinder; media-button intents
 * arrive through onStartCommand.
 */
package com.vellador.fuxianlake.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.constants.Actions;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.eventbusbean.EventChangeAudioUi;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 音频播放后台服务。
 * 控制方法可在任意线程调用，实际操作都在主线程执行，所以回调也在主线程。
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static final String TAG = PlayService.class.getSimpleName();
    /**
     * Interval in milliseconds between progress reports while playing.
     */
    private static final long TIME_UPDATE = 300L;

    /**
     * Playback states; mPlayState holds one of these, and playPause, seekTo, onPrepared and the
     * progress loop branch on it.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * Handler on the main looper: it runs control calls posted from other threads and the progress
     * loop, so all player access happens on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    /** 播放列表（整体替换，不在原列表上修改） */
    private volatile List<Music> mMusicList = new ArrayList<>();
    private volatile Music mPlayingMusic;
    /**
     * -1 means no list entry matches the playing track; volatile lets getters on other threads see
     * writes made on the main thread.
     */
    private volatile int mPlayingPosition = -1;
    private volatile int mPlayState = STATE_IDLE;
    private OnPlayerEventListener mListener;
    private OnMediaUiEventListener mUiListener;

    /**
     * Binder returned to bound clients so they can call the service's methods directly.
     */
    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * 服务是否在运行
     */
    public static boolean isRunning(Context context) {
        // Up to Integer.MAX_VALUE entries are requested so the search isn't cut short; a match is
        // by fully qualified class name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (PlayService.class.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service registers itself for all four player callbacks, so preparation, completion,
        // errors and buffering info drive its state.
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind; every binder returns the same service instance.
        return new PlayBinder();
    }

    /**
     * 线控、锁屏按钮（RemoteControlReceiver）
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action is ignored, and unknown actions fall through the switch without
        // effect.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case Actions.ACTION_MEDIA_PLAY_PAUSE:
                    playPause();
                    break;
                case Actions.ACTION_MEDIA_NEXT:
                    next();
                    break;
                case Actions.ACTION_MEDIA_PREVIOUS:
                    prev();
                    break;
            }
        }
        // START_NOT_STICKY: if the process is killed, the system doesn't recreate the service just
        // to deliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pending progress ticks and posted commands are dropped before the player is released and
        // set to null, so none of them runs against it afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
        mPlayer = null;
        mPlayState = STATE_IDLE;
        setPlayingStatus(false);
        super.onDestroy();
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    public void setOnMediaUiEventListener(OnMediaUiEventListener listener) {
        mUiListener = listener;
    }

    /**
     * 设置播放列表。正在播放的音频在新列表中时，保持播放并更新其位置。
     */
    public void addMusicList(List<Music> musics) {
        if (musics == null) {
            return;
        }
        // The list is copied and swapped in whole, so readers holding the old list are unaffected
        // and later changes to the caller's list don't reach the playlist.
        List<Music> list = new ArrayList<>(musics);
        int position = -1;
        Music playing = mPlayingMusic;
        if (playing != null) {
            for (int i = 0; i < list.size(); i++) {
                Music music = list.get(i);
                // The playing track is matched by identity or by equal non-null URI, so a new list
                // with fresh Music objects for the same audio keeps the position. With no match
                // the position is -1, and next() then plays index 0.
                if (music == playing || (music.getUri() != null && music.getUri().equals(playing.getUri()))) {
                    position = i;
                    break;
                }
            }
        }
        mMusicList = list;
        mPlayingPosition = position;
    }

    public List<Music> getPlayingMusicList() {
        return mMusicList;
    }

    public int getCurrentPlayingPosition() {
        return mPlayingPosition;
    }

    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isPause() {
        return mPlayState == STATE_PAUSE;
    }

    /**
     * 播放列表中的第 position 首（越界时循环到首尾）
     */
    public void play(final int position) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The list is read once into a local so a concurrent addMusicList can't change it
                // between the size check and get.
                List<Music> list = mMusicList;
                if (list.isEmpty()) {
                    return;
                }
                int index = position;
                // Out-of-range indexes wrap to the other end: with 5 tracks, prev from 0 asks for
                // -1 and plays index 4, and next from 4 asks for 5 and plays index 0.
                if (index < 0) {
                    index = list.size() - 1;
                } else if (index >= list.size()) {
                    index = 0;
                }
                mPlayingPosition = index;
                start(list.get(index));
            }
        });
    }

    /**
     * 播放指定音频，不在列表中时加到列表末尾
     */
    public void play(final Music music) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // indexOf compares with Music.equals; a track not found is appended to a copy of
                // the list, keeping the replace-whole rule for mMusicList.
                int index = mMusicList.indexOf(music);
                if (index < 0) {
                    List<Music> list = new ArrayList<>(mMusicList);
                    list.add(music);
                    mMusicList = list;
                    index = list.size() - 1;
                }
                mPlayingPosition = index;
                start(music);
            }
        });
    }

    /**
     * 播放/暂停切换；空闲时播放当前（或第一首）
     */
    public void playPause() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A press during preparation cancels loading; from idle it plays the remembered
                // position, or the first track when the position is -1.
                switch (mPlayState) {
                    case STATE_PLAYING:
                        pause();
                        break;
                    case STATE_PAUSE:
                        resume();
                        break;
                    case STATE_PREPARING:
                        stop();
                        break;
                    default:
                        play(mPlayingPosition < 0 ? 0 : mPlayingPosition);
                        break;
                }
            }
        });
    }

    public void next() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The position is read when the runnable runs on the main thread, so the step is
                // taken from the position left by any earlier queued play call.
                play(mPlayingPosition + 1);
            }
        });
    }

    public void prev() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                play(mPlayingPosition - 1);
            }
        });
    }

    /**
     * @param msec 毫秒
     */
    public void seekTo(final int msec) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Seeking happens only once prepared; in idle or preparing states the request is
                // dropped. The listener gets the target at once rather than at the next 300 ms
                // report.
                if (mPlayState == STATE_PLAYING || mPlayState == STATE_PAUSE) {
                    mPlayer.seekTo(msec);
                    if (mListener != null) {
                        mListener.onPublish(msec);
                    }
                }
            }
        });
    }

    private void start(Music music) {
        // The progress loop stops first so it doesn't read positions while the player is reset.
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayingMusic = music;
        // The title is kept in an app-wide static field, with null stored as the empty string.
        Application.currentPlayingAudioTitle = music.getTitle() == null ? "" : music.getTitle();
        try {
            // reset returns the player to idle from any state, as setDataSource requires;
            // prepareAsync later leads to onPrepared on success or onError on failure.
            mPlayer.reset();
            mPlayer.setDataSource(music.getUri());
            mPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
        } catch (Exception e) {
            Application.getInstance().logcatDebug(TAG, "" + e.getMessage());
            mPlayState = STATE_IDLE;
        }
        // Stored as not playing until onPrepared calls resume.
        setPlayingStatus(false);
        if (mListener != null) {
            mListener.onChange(music);
        }
        if (mUiListener != null && mPlayState == STATE_PREPARING) {
            mUiListener.onStartStatusPlayerUi();
        }
    }

    private void pause() {
        mPlayer.pause();
        mPlayState = STATE_PAUSE;
        mHandler.removeCallbacks(mPublishRunnable);
        setPlayingStatus(false);
        if (mListener != null) {
            mListener.onPlayerPause();
        }
    }

    private void resume() {
        mPlayer.start();
        mPlayState = STATE_PLAYING;
        // Removing before posting keeps a single progress loop running, even when resume is called
        // repeatedly.
        mHandler.removeCallbacks(mPublishRunnable);
        mHandler.post(mPublishRunnable);
        setPlayingStatus(true);
        if (mListener != null) {
            mListener.onPlayerResume();
        }
    }

    /**
     * 加载中取消播放
     */
    private void stop() {
        // reset abandons a pending prepareAsync; the idle state also makes onPrepared ignore any
        // late callback.
        mPlayer.reset();
        mPlayState = STATE_IDLE;
        setPlayingStatus(false);
        if (mUiListener != null) {
            // onPreparedPlayerUi here hides the loading indicator shown by onStartStatusPlayerUi.
            mUiListener.onPreparedPlayerUi();
        }
        if (mListener != null) {
            mListener.onPlayerPause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores preparation that finishes after a stop changed the state.
        if (mPlayState != STATE_PREPARING) {
            return;
        }
        int duration = mp.getDuration();
        // The duration is written into the Music object itself, so later readers of the track can
        // show it.
        mPlayingMusic.setDuration(duration);
        if (mUiListener != null) {
            mUiListener.onPreparedPlayerUi();
        }
        if (mListener != null) {
            mListener.onMaxPublish(duration);
        }
        resume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mUiListener != null) {
            mUiListener.onCompletionPlayerUi();
        }
        // Completion advances to the next track, wrapping to the first after the last, so the list
        // plays in a loop.
        next();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Application.getInstance().logcatDebug(TAG, "MediaPlayer error " + what + "," + extra);
        stop();
        // Returning true marks the error handled, so MediaPlayer doesn't also call onCompletion,
        // which would skip to the next track.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mUiListener != null) {
            mUiListener.onBufferPlayerUi();
        }
        // Returns false so the info event isn't marked handled.
        return false;
    }

    /**
     * 保存播放状态并通知界面（EventChangeAudioUi 259），读者从 is_playing 读取状态
     */
    private void setPlayingStatus(boolean isPlaying) {
        SharedPreferenceManager.getInstance().setMediaoPlayerIsPlaying(isPlaying);
        Music music = mPlayingMusic;
        // Position and title go with the PrepareAudioFlag event; the title is empty when nothing
        // has played yet.
        EventBus.getDefault().post(new EventChangeAudioUi(mPlayingPosition,
                music == null ? "" : music.getTitle(),
                EventChangeAudioUi.InterfaceEventChangeUi.PrepareAudioFlag));
    }

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself every 300 ms only while playing; any other state ends it at
            // the next tick.
            if (mPlayState == STATE_PLAYING) {
                if (mListener != null) {
                    mListener.onPublish(mPlayer.getCurrentPosition());
                }
                mHandler.postDelayed(this, TIME_UPDATE);
            }
        }
    };

    private void runOnMain(Runnable runnable) {
        // Calls already on the main thread run at once, so nested calls such as next() inside
        // onCompletion act synchronously; other threads post to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
