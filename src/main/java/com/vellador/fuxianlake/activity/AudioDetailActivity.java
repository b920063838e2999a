/*
 * Drives the full-screen player for the track that the bound PlayService holds: transport buttons,
 * seek and volume bars, share, download, notes, praise and a bottom-sheet playlist. Nothing is
 * passed in the launch intent. onCreate binds the service, and only when the connection arrives
 * does init() register this screen as player and media-UI listener and paint the current track.
 * Transport commands run on short-lived threads, and the listener callbacks that follow reach the
 * main thread through AudioHandler, keyed by arg1. Each track change repaints the labels, fires
 * two praise requests and starts a background local scan whose result reaches downFlag01 through
 * handler code 1.
 */
package com.vellador.fuxianlake.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.share.demo.SharedInterface;

import com.example.xrecyclerview.XRecyclerView;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.vellador.fuxianlake.OneKeySharedManager;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.JDwnloadOnLineMusicList;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.receiver.RemoteControlReceiver;
import com.vellador.fuxianlake.service.OnMediaUiEventListener;
import com.vellador.fuxianlake.service.OnPlayerEventListener;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.NetWorkUtils;
import com.vellador.fuxianlake.utils.SystemUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Player screen for whatever PlayService is playing. It binds to the service, registers itself as
 * the OnPlayerEventListener, and mirrors title, cover, progress, position, praise and download
 * state. Player callbacks can arrive on a worker thread. Each one either updates views directly
 * when already on the main looper or posts a coded message to mHandler.
 */
public class AudioDetailActivity extends BasicActivity implements OnPlayerEventListener {
    private static final String TAG = "AudioDetailActivity";
    /**
     * Lock for TaskRunnable: every scan synchronizes on this one string, so scans started by quick
     * track changes run one after another instead of overlapping on isDownloadedCurrentMusic.
     */
    private static final String SCAN_LOCK = AudioDetailActivity.class.getCanonicalName();

    /**
     * Starts the screen with no extras; everything it shows comes from PlayService once bound, so
     * callers need not pass a track.
     */
    public static void startIntentActivity(Activity activity) {
        Intent intent = new Intent(activity, AudioDetailActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    /**
     * Its range is set in initVolume to the music stream's maximum, so progress is a raw stream
     * volume index, not a percentage.
     */
    @BindView(R.id.sb_volume)
    SeekBar sbVolume;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;

    @BindView(R.id.bar_backPlaying)
    ImageView barBackPlaying;
    /**
     * The layout around the back icon gets the same finish() listener as the icon itself.
     */
    @BindView(R.id.barBackPlaying)
    RelativeLayout barBackPlayingRelative;
    @BindView(R.id.bar_titlePlaying)
    TextView barTitlePlaying;

    @BindView(R.id.titleAudioPlaying)
    TextView titleAudioPlaying;
    @BindView(R.id.subTitleAudioPlaying)
    TextView subTitleAudioPlaying;
    @BindView(R.id.albumAudioPlaying)
    ImageView albumAudioPlaying;
    /**
     * Loading spinner: shown on onStartStatusPlayerUi and hidden on onPreparedPlayerUi, either
     * directly or through handler codes 7 and 6.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.bar_logoShare)
    ImageView barLogoShare;
    /**
     * Set visible only by a download-complete broadcast for the shown title and hidden by progress
     * and start broadcasts; the local scans never touch it.
     */
    @BindView(R.id.downFlag00)
    ImageView downFlag00;
    /**
     * Downloaded mark for the shown title: checkDownloadedFlag hides it and shows it again on a
     * local title match, handler code 1 shows it after the background scan, and download
     * broadcasts show or hide it.
     */
    @BindView(R.id.downFlag01)
    ImageView downFlag01;
    @BindView(R.id.classPlayingId)
    TextView classPlayingId;
    @BindView(R.id.audioClass)
    RelativeLayout audioClass;
    @BindView(R.id.downloadPlayingId)
    TextView downloadPlayingId;
    @BindView(R.id.audioPlayingDownload)
    RelativeLayout audioPlayingDownload;
    @BindView(R.id.playingNoteId)
    TextView playingNoteId;
    @BindView(R.id.playingNoteImageId)
    ImageView playingNoteImageId;
    @BindView(R.id.audioPlayingNote)
    RelativeLayout audioPlayingNote;
    /**
     * Holds the praise count text returned by the count request and by the set-praise request.
     */
    @BindView(R.id.playingPraiseId)
    TextView playingPraise;
    /**
     * Its background switches between R.mipmap.zan and zan_sel by the server's state value 0 or 1;
     * any other state leaves it unchanged.
     */
    @BindView(R.id.playingPraiseImageId)
    ImageView playingPraiseImage;
    @BindView(R.id.audioPlayingPraise)
    RelativeLayout audioPlayingPraise;
    @BindView(R.id.audioPlayingShare)
    RelativeLayout audioPlayingShare;
    @BindView(R.id.barPlaying)
    RelativeLayout barPlaying;

    /**
     * Null until onServiceConnected; onServiceDisconnected does not clear it.
     */
    private PlayService mPlayService;
    /**
     * Size of the service's playing list, refreshed on each track change for the (position/size)
     * bar title.
     */
    private int mMusicListSize = 0;
    /**
     * After onChange or handler code 2 this holds the 1-based position shown in the title; it
     * becomes 0 when the service reports a negative position or the list is empty.
     */
    private int mCurrentPlayingPosition = 0;
    /**
     * Written by TaskRunnable on its worker thread and read on the main thread by handler code 1
     * and the download button; false until a scan finds the playing title among the local files.
     */
    private boolean isDownloadedCurrentMusic = false;
    /**
     * The same object as this, handed to the service in init().
     */
    private OnPlayerEventListener mOnPlayerEventListener = this;
    /**
     * Progress at the last time-label update. doPublish and handler code 4 share it so the label
     * changes at most once per 1000 progress units; onPlay resets it to 0 and a manual seek sets
     * it to the seek position.
     */
    private int mLastProgress;
    private PlayServiceConnection mPlayServiceConnection;
    /**
     * One runnable reused for every scan; each checkDownloadedMusicList call wraps it in a new
     * Thread.
     */
    private TaskRunnable mTaskRunnable = new TaskRunnable();
    /**
     * Fetched in initVolume and again in registerReceiver(); serves the volume bar and the
     * media-button registration.
     */
    private AudioManager mAudioManager;
    /**
     * Non-null only after init() has registered the media-button receiver, which is what onDestroy
     * checks before unregistering.
     */
    private ComponentName mRemoteReceiver;

    /**
     * Built during activity construction on the main thread, so its messages are handled there;
     * arg1 selects the update, see AudioHandler.
     */
    private Handler mHandler = new AudioHandler(this);
    /**
     * Created by registerBroadcastReceiver from initOther and unregistered in onDestroy.
     */
    private DownloadAudioBroadcastReceiver mDownloadAudioBroadcastReceiver;
    /**
     * Confirmation dialog of the latest download tap; both of its buttons dismiss it through this
     * field.
     */
    private MaterialDialog mMaterialDialog;

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_audio_detail;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    public void initImmerse() {
        super.initImmerse();
        boolean isContainer = Application.getInstance().isContainerActByName(AudioDetailActivity.class.getCanonicalName());
        if (isContainer) {
            Application.getInstance().deleteActByName(AudioDetailActivity.class.getCanonicalName());
        }
    }

    /**
     * Binding is asynchronous, so initVariables wires the listeners before mPlayService exists;
     * the track itself is painted later, in init().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before bindService and initVariables touch them.
        ButterKnife.bind(this);
        bindService();
        initVariables();
    }

    @Override
    protected void initVariableMember() {
        super.initVariableMember();
    }

    /**
     * Both receivers registered here are paired with unregisterReceiver calls in onDestroy.
     */
    @Override
    protected void initOther() {
        super.initOther();
        // This receiver follows volume changes on the volume bar. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(mVolumeReceiver, filter);
        registerBroadcastReceiver();
    }

    /**
     * Re-checks the downloaded mark against the local files each time the screen comes to the
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkDownloadedFlag();
    }

    /**
     * Also run on a track change and before play/pause, outside the lifecycle: calling onResume()
     * itself there resumed the fragments of a destroyed screen when the service changed track.
     */
    private void checkDownloadedFlag() {
        // Starts hidden so a previous track's mark is cleared when no local title matches; with an
        // empty scan result it stays hidden.
        downFlag01.setVisibility(View.GONE);
        // The scan runs synchronously on the calling thread, which for every caller here is the
        // main thread.
        List<Music> mLocalMusics = new LinkedList<>();
        scanLocalMusicList(mLocalMusics);
        // The comparison uses the title TextView as onPlay last set it, trimmed, not the service's
        // current track.
        String currentPlayingTitle = titleAudioPlaying.getText().toString().trim();
        if (currentPlayingTitle != null && mLocalMusics != null && mLocalMusics.size() > 0) {
            for (int i = 0; i < mLocalMusics.size(); i++) {
                String mLocalTitle = mLocalMusics.get(i).getTitle();
                // Exact, case-sensitive title match; several matches only set the same visibility
                // again.
                if (currentPlayingTitle.equals(mLocalTitle)) {
                    downFlag01.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Receivers and the binding are released before super.onDestroy, and removing all handler
     * messages drops queued updates so none run against the destroyed views.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mVolumeReceiver);
        unregisterReceiver(mDownloadAudioBroadcastReceiver);
        if (mPlayServiceConnection != null) {
            unbindService(mPlayServiceConnection);
        }
        if (mRemoteReceiver != null) {
            // Only unregistered if init() ran, which happens once the service has connected.
            mAudioManager.unregisterMediaButtonEventReceiver(mRemoteReceiver);
        }
        LakeTost.getLakeToast().onGcSetToast();
        // A null token removes every pending message and callback of mHandler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Called from onCreate before the service connects; every listener here reads mPlayService or
     * getPlayService() at tap time, not when it is set.
     */
    private void initVariables() {
        initVolume();
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks once when the touch ends rather than on every drag step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == sbProgress) {
                    // With nothing playing or paused there is nothing to seek, so the bar snaps
                    // back to 0; otherwise the seek position also becomes mLastProgress, so the
                    // next publish measures its 1000-unit step from there.
                    if (!getPlayService().isPlaying() && !getPlayService().isPause()) {
                        seekBar.setProgress(0);
                    } else {
                        int progress = seekBar.getProgress();
                        getPlayService().seekTo(progress);
                        tvCurrentTime.setText(formatTime(progress));
                        mLastProgress = progress;
                    }
                } else if (seekBar == sbVolume) {
                    // The volume bar sets the music stream with no sound or vibration feedback.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }
        };
        sbProgress.setOnSeekBarChangeListener(seekBarListener);
        sbVolume.setOnSeekBarChangeListener(seekBarListener);

        barBackPlaying.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                finish();
            }
        });
        barBackPlayingRelative.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                finish();
            }
        });

        // Shares the service's current track, building the page URL from its id; with no current
        // track a toast asks to pick one, and with no service bound the tap does nothing.
        barLogoShare.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (mPlayService != null) {
                    Music sMusic = mPlayService.getPlayingMusic();
                    if (sMusic != null) {
                        String titleUri = "http://www.lakenews.example/news/show-" + sMusic.getId() + ".html";
                        new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine, Application.getInstance())
                                .setTitle(sMusic.getTitle())
                                .setSharedText(sMusic.getAlbum())
                                .setVenueDescription(sMusic.getYear())
                                .setImageUrl(sMusic.getImgLink())
                                .setTitleUrl(titleUri)
                                .setUrl(titleUri)
                                .show();
                    } else {
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "请选择需要分享的音频...");
                    }
                }
            }
        });
        // Same share flow as the bar icon, attached to the share entry in the action row.
        audioPlayingShare.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (mPlayService != null) {
                    Music sMusic = mPlayService.getPlayingMusic();
                    if (sMusic != null) {
                        String uri = "http://www.lakenews.example/news/show-" + sMusic.getId() + ".html";
                        new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine, Application.getInstance())
                                .setTitle(sMusic.getTitle())
                                .setSharedText(sMusic.getAlbum())
                                .setVenueDescription(sMusic.getYear())
                                .setImageUrl(sMusic.getImgLink())
                                .setTitleUrl(uri)
                                .setUrl(uri)
                                .show();
                    } else {
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "请选择需要分享的音频...");
                    }
                }
            }
        });
        // Opens the playlist sheet, which dialogShow rebuilds on every open.
        audioClass.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                dialogShow();
            }
        });
        // Two guards stop repeat downloads: the on-screen mark from the main-thread scan and
        // isDownloadedCurrentMusic from the background scan; either one shows the
        // already-downloaded toast.
        audioPlayingDownload.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (downFlag01.getVisibility() == View.VISIBLE) {
                    LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "您已下载过该音频");
                } else if (isDownloadedCurrentMusic) {
                    LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "您已下载过该音频");
                } else {
                    // Built for the music playing now, so the dialog never offers an earlier track
                    final Music music = getPlayService().getPlayingMusic();
                    if (music == null) {
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "请选择要下载的音频文件");
                        return;
                    }
                    String title = music.getTitle();
                    StringBuffer mStringBuffer = new StringBuffer("您确定要下载");
                    mStringBuffer.append(title).append("吗？");
                    // The message asks to confirm downloading the captured title; tapping outside
                    // does not close the dialog.
                    mMaterialDialog = new MaterialDialog(AudioDetailActivity.this)
                            .setMessage(mStringBuffer.toString())
                            .setPositiveButton(R.string.ok, new WithoutDoubleClickListener() {
                                @Override
                                public void withoutDoubleClick(View v) {
                                    // Clears the shared download list first so this request holds
                                    // exactly the captured track, then starts it through executor
                                    // with this screen as context.
                                    JDwnloadOnLineMusicList.getInstance().clearAllData();
                                    JDwnloadOnLineMusicList.getInstance().addData(music);
                                    JDwnloadOnLineMusicList.getInstance().executor(false, AudioDetailActivity.this);
                                    mMaterialDialog.dismiss();
                                }
                            }).setCanceledOnTouchOutside(false)
                            .setNegativeButton(R.string.cancel, new WithoutDoubleClickListener() {
                                @Override
                                public void withoutDoubleClick(View v) {
                                    if (mMaterialDialog != null) {
                                        mMaterialDialog.dismiss();
                                    }
                                }
                            });
                    mMaterialDialog.show();
                }
            }
        });
        // Opens MusicNoteActivity with the playing track's id as a string; with no playing track a
        // toast asks to play first, and with no service bound nothing happens.
        audioPlayingNote.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (getPlayService() != null) {
                    if (getPlayService().getPlayingMusic() == null) {
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "请先播放音频...");
                    } else {
                        String id = String.valueOf(getPlayService().getPlayingMusic().getId());
                        MusicNoteActivity.startIntentAct(id, AudioDetailActivity.this);
                    }
                }
            }
        });
        // Toggling praise needs a playing track and a logged-in user; doJobSetPraise checks both.
        audioPlayingPraise.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                doJobSetPraise();
            }
        });
        // Same network gate as next and play: on Wi-Fi the command runs at once, with no active
        // network a toast reports it, and on mobile data configSetOnLineMobileTips decides and the
        // command runs only when isAllowed is true.
        ivPrev.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                //检测是wifi状态还是处于移动网络
                boolean isWifiActive = NetWorkUtils.isActiveNetworkWifi(AudioDetailActivity.this);
                if (isWifiActive) {
                    prev();
                } else {
                    // Reached only when Wi-Fi is not the active network.
                    boolean isMobileActive = NetWorkUtils.isActiveNetworkMobile(AudioDetailActivity.this);
                    if (!isMobileActive) {
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "网络未连接...");
                    } else {
                        MyStrUtil.configSetOnLineMobileTips(AudioDetailActivity.this, new MyStrUtil.OnLineMobileAllowed() {
                            @Override
                            public void onAllowedWorkOnLine(boolean isAllowed) {
                                if (isAllowed) {
                                    prev();
                                }
                            }
                        });
                    }
                }
            }
        });

        // Network gate as for ivPrev, then next() on a worker thread.
        ivNext.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                //检测是wifi状态还是处于移动网络
                boolean isWifiActive = NetWorkUtils.isActiveNetworkWifi(AudioDetailActivity.this);
                if (isWifiActive) {
                    next();
                } else {
                    boolean isMobileActive = NetWorkUtils.isActiveNetworkMobile(AudioDetailActivity.this);
                    if (!isMobileActive) {
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "网络未连接...");
                    } else {
                        MyStrUtil.configSetOnLineMobileTips(AudioDetailActivity.this, new MyStrUtil.OnLineMobileAllowed() {
                            @Override
                            public void onAllowedWorkOnLine(boolean isAllowed) {
                                if (isAllowed) {
                                    next();
                                }
                            }
                        });
                    }
                }
            }
        });
        ivPlay.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // Refreshes the mark from the title on screen before any network check, so it runs
                // even when the tap is refused.
                checkDownloadedFlag();
                //检测是wifi状态还是处于移动网络
                boolean isWifiActive = NetWorkUtils.isActiveNetworkWifi(AudioDetailActivity.this);
                if (isWifiActive) {
                    play();
                } else {
                    boolean isMobileActive = NetWorkUtils.isActiveNetworkMobile(AudioDetailActivity.this);
                    if (!isMobileActive) {
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "网络未连接...");
                    } else {
                        MyStrUtil.configSetOnLineMobileTips(AudioDetailActivity.this, new MyStrUtil.OnLineMobileAllowed() {
                            @Override
                            public void onAllowedWorkOnLine(boolean isAllowed) {
                                if (isAllowed) {
                                    play();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Keeps the volume bar in step with volume changes made outside this screen. No playback state
     * depends on it.
     */
    private BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Application.getInstance().logcatDebug("VolumeReceiver---->", intent.getAction() + "\n" + intent);
            // Reads the music stream, the same stream the volume bar writes in
            // onStopTrackingTouch.
            sbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    };

    /**
     * BIND_AUTO_CREATE creates PlayService if needed; the connection object is kept so onDestroy
     * can unbind it.
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Bar maximum and position both use STREAM_MUSIC indices: a stream maximum of 15 gives a bar
     * running from 0 to 15.
     */
    private void initVolume() {
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        sbVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Fetches the praise count for the playing track's id and writes it to playingPraise; with no
     * track a toast appears, and with no service bound nothing happens.
     */
    private void doJobObtainPraiseCount() {
        if (getPlayService() != null) {
            if (getPlayService().getPlayingMusic() == null) {
                LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "请先播放音频...");
            } else {
                String id = String.valueOf(getPlayService().getPlayingMusic().getId());
                OkHttpRequest.requestGetPraise(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Application.getInstance().logcatDebug(TAG, e.getMessage());
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, e.getMessage() + "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Application.getInstance().logcatDebug(TAG, response);
                        try {
                            // status and msg are both read before branching, so a response missing
                            // either key throws JSONException and only prints a stack trace;
                            // status 1 then also needs count.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject != null) {
                                int status = jsonObject.getInt("status");
                                String msg = jsonObject.getString("msg");
                                if (status == 1) {
                                    int praiseCount = jsonObject.getInt("count");
                                    playingPraise.setText(String.valueOf(praiseCount));
                                } else {
                                    LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, id);
            }
        }
    }

    /**
     * Asks whether praise is set for the playing track's id and paints the icon; it runs on every
     * track change through checkDownloadedMusicList.
     */
    private void doJobGetISPraise() {
        if (getPlayService() != null) {
            if (getPlayService().getPlayingMusic() == null) {
                LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "获取点赞信息时请先播放音频...");
            } else {
                String id = String.valueOf(getPlayService().getPlayingMusic().getId());
                OkHttpRequest.requestGetIsPraise(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Application.getInstance().logcatDebug(TAG, e.getMessage());
                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, e.getMessage() + "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Application.getInstance().logcatDebug(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject != null) {
                                int status = jsonObject.getInt("status");
                                // Here msg is read only on failure, so a successful reply needs
                                // just status and state.
                                if (status == 1) {
                                    int state = jsonObject.getInt("state");
                                    if (playingPraiseImage != null) {
                                        if (state == 0) {
                                            playingPraiseImage.setBackgroundResource(R.mipmap.zan);
                                        } else if (state == 1) {
                                            playingPraiseImage.setBackgroundResource(R.mipmap.zan_sel);
                                        }
                                    }
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, id);
            }
        }
    }

    /**
     * Sends the praise toggle for the playing track; the request goes out only with a playing
     * track and isLogin() true.
     */
    private void doJobSetPraise() {
        if (getPlayService() != null) {
            if (getPlayService().getPlayingMusic() == null) {
                LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "请先播放音频...");
            } else {
                if (!isLogin()) {
                    LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "登录后才能点赞...");
                } else {
                    String id = String.valueOf(getPlayService().getPlayingMusic().getId());
                    OkHttpRequest.requestSetPraise(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Application.getInstance().logcatDebug(TAG, e.getMessage());
                            LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, e.getMessage() + "请稍后再试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Application.getInstance().logcatDebug(TAG, response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject != null) {
                                    int status = jsonObject.getInt("status");
                                    int praiseCount;
                                    if (status == 1) {
                                        // A successful reply carries both the new state and the
                                        // count, so icon and number update together without
                                        // another request.
                                        int state = jsonObject.getInt("state");
                                        praiseCount = jsonObject.getInt("count");
                                        if (state == 0) {
                                            playingPraiseImage.setBackgroundResource(R.mipmap.zan);
                                        } else if (state == 1) {
                                            playingPraiseImage.setBackgroundResource(R.mipmap.zan_sel);
                                        }
                                        playingPraise.setText(String.valueOf(praiseCount));
                                    } else {
                                        String msg = jsonObject.getString("msg");
                                        LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, msg);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, id);
                }
            }
        }
    }

    /**
     * Per-track refresh: two praise requests plus a background local scan whose result arrives as
     * handler code 1. Called from init() and on every track change with a non-null track.
     */
    private void checkDownloadedMusicList() {
        doJobGetISPraise();
        doJobObtainPraiseCount();
        new Thread(mTaskRunnable).start();
    }

    /**
     * Paints the track's labels and cover and resets progress to the start; the seek bar maximum
     * comes from getDuration cast to int, until onMaxPublish sets a new one.
     */
    private void onPlay(Music music) {
        if (music != null) {
            titleAudioPlaying.setText(music.getTitle());
            subTitleAudioPlaying.setText(music.getArtist());
            pictureLoadDisplay(music.getImgLink(), albumAudioPlaying);
            sbProgress.setMax((int) music.getDuration());
            sbProgress.setProgress(0);
            mLastProgress = 0;
            tvCurrentTime.setText(R.string.play_time_start);
            tvTotalTime.setText(music.getTimeLength());
            // Must run after the title is set, because checkDownloadedFlag compares the local list
            // with titleAudioPlaying's text.
            checkDownloadedFlag();
        }
    }

    /**
     * Loads the cover through xUtils, cropped to fill; R.mipmap.detail_pic shows while loading and
     * on failure, and GIFs are not ignored.
     */
    private void pictureLoadDisplay(String iconUrl, ImageView imageView) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)// 忽略gif动画图片, 默认false
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.detail_pic)
                .setLoadingDrawableId(R.mipmap.detail_pic)
                .build();
        x.image().bind(imageView, iconUrl, imageOptions);
    }

    /**
     * Each command gets its own new thread so PlayService calls stay off the main thread;
     * callbacks raised during them can arrive on that thread and are passed through mHandler.
     */
    private void play() {
        new Thread(new AudioRunnable("play")).start();
    }

    private void next() {
        new Thread(new AudioRunnable("next")).start();
    }

    private void prev() {
        new Thread(new AudioRunnable("prev")).start();
    }

    /**
     * Null before onServiceConnected.
     */
    public PlayService getPlayService() {
        return mPlayService;
    }

    /**
     * Runs once per service connection, on the main thread. The listeners are set before onChange
     * paints the current track, so later player events reach this screen.
     */
    private void init() {
        mPlayService.setOnPlayEventListener(mOnPlayerEventListener);
        // Only two UI events act: the start status shows the spinner and prepared hides it, off
        // the main looper through codes 7 and 6; completion and buffering are ignored.
        mPlayService.setOnMediaUiEventListener(new OnMediaUiEventListener() {
            @Override
            public void onCompletionPlayerUi() {

            }

            @Override
            public void onPreparedPlayerUi() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Message mMsg = mHandler.obtainMessage();
                    mMsg.arg1 = 6;
                    mHandler.sendMessage(mMsg);
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onBufferPlayerUi() {

            }

            @Override
            public void onStartStatusPlayerUi() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Message mMsg = mHandler.obtainMessage();
                    mMsg.arg1 = 7;
                    mHandler.sendMessage(mMsg);
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // This is the private media-button registration below, not Context.registerReceiver.
        registerReceiver();
        // Paints whatever the service already holds, which may be null; with null only the play
        // icon and the (position/size) title are updated.
        onChange(mPlayService.getPlayingMusic());
        checkDownloadedMusicList();
    }


    /**
     * Registers RemoteControlReceiver for media buttons through the AudioManager; mRemoteReceiver
     * being set records that this ran.
     */
    private void registerReceiver() {
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mRemoteReceiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(mRemoteReceiver);
    }


    /**
     * Called with the track's length; replaces the duration-based maximum from onPlay and rewrites
     * the total time label. Off the main thread it goes through code 5 with the value boxed in
     * obj.
     */
    @Override
    public void onMaxPublish(int progress) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message mMsg = mHandler.obtainMessage();
            mMsg.arg1 = 5;
            mMsg.obj = progress;
            mHandler.sendMessage(mMsg);
        } else {
            if (sbProgress != null) {
                sbProgress.setMax(progress);
                tvTotalTime.setText(formatTime(progress));
            }
        }
    }

    @Override
    public void onPublish(int progress) {
        doPublish(progress);
    }

    /**
     * The bar moves on every call, but the time label is rewritten only when progress is at least
     * 1000 past mLastProgress: with mLastProgress at 5000, a call with 5800 only moves the bar and
     * 6000 updates the label. After a backward jump the difference is negative, so the label waits
     * until progress passes the old mark by 1000 unless a seek or onPlay resets it.
     */
    public void doPublish(int progress) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message mMsg = mHandler.obtainMessage();
            mMsg.arg1 = 4;
            mMsg.obj = progress;
            mHandler.sendMessage(mMsg);
        } else {
            if (sbProgress != null) {
                sbProgress.setProgress(progress);
                if (progress - mLastProgress >= 1000) {
                    tvCurrentTime.setText(formatTime(progress));
                    mLastProgress = progress;
                }
            }
        }
    }

    private String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }

    /**
     * Track change. Off the main thread the music goes through code 2, whose handler repeats this
     * branch. Positions are shown 1-based: service position 2 in a list of 5 shows (3/5), a
     * negative position shows 0, and an empty list forces (0/0).
     */
    @Override
    public void onChange(Music music) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message mMsg = mHandler.obtainMessage();
            mMsg.arg1 = 2;
            mMsg.obj = music;
            mHandler.sendMessage(mMsg);
        } else {
            if (ivPlay != null) {
                mMusicListSize = mPlayService.getPlayingMusicList().size();
                mCurrentPlayingPosition = mPlayService.getCurrentPlayingPosition();
                // When not playing, the seek bar is also reset to 0.
                if (mPlayService.isPlaying()) {
                    ivPlay.setImageDrawable(ActivityCompat.getDrawable(AudioDetailActivity.this, R.mipmap.icon_pause_start));
                } else {
                    sbProgress.setProgress(0);
                    ivPlay.setImageDrawable(ActivityCompat.getDrawable(AudioDetailActivity.this, R.mipmap.icon_play_start));
                }
                if (mCurrentPlayingPosition < 0) {
                    mCurrentPlayingPosition = 0;
                } else {
                    mCurrentPlayingPosition = mCurrentPlayingPosition + 1;
                }
                if (mMusicListSize <= 0) {
                    mCurrentPlayingPosition = 0;
                    barTitlePlaying.setText(getString(R.string.audio_playing) + "(" + mCurrentPlayingPosition + "/" + mMusicListSize + ")");
                } else {
                    barTitlePlaying.setText(getString(R.string.audio_playing) + "(" + mCurrentPlayingPosition + "/" + mMusicListSize + ")");
                }
                // Only a non-null track repaints the labels and starts checkDownloadedMusicList.
                if (music != null) {
                    onPlay(music);
                    checkDownloadedMusicList();
                }
            }
        }
    }


    /**
     * Pause and resume share code 3; arg2 1 means pause and shows the play icon, arg2 2 means
     * resume and shows the pause icon.
     */
    @Override
    public void onPlayerPause() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message mMsg = mHandler.obtainMessage();
            mMsg.arg1 = 3;
            mMsg.arg2 = 1;
            mHandler.sendMessage(mMsg);
        } else {
            if (ivPlay != null) {
                ivPlay.setImageDrawable(ActivityCompat.getDrawable(AudioDetailActivity.this, R.mipmap.icon_play_start));
            }
        }
    }

    @Override
    public void onPlayerResume() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message mMsg = mHandler.obtainMessage();
            mMsg.arg1 = 3;
            mMsg.arg2 = 2;
            mHandler.sendMessage(mMsg);
        } else {
            if (ivPlay != null) {
                ivPlay.setImageDrawable(ActivityCompat.getDrawable(AudioDetailActivity.this, R.mipmap.icon_pause_start));
            }
        }
    }

    /**
     * Timer events are not shown on this screen.
     */
    @Override
    public void onTimer(long remain) {

    }

    /**
     * Three download actions; the receiver filters them further by the title on screen.
     */
    private void registerBroadcastReceiver() {
        mDownloadAudioBroadcastReceiver = new DownloadAudioBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.vellador.fuxianlake.download.complete");
        mIntentFilter.addAction("com.vellador.fuxianlake.download.progress");
        mIntentFilter.addAction("com.vellador.fuxianlake.download.start");
        registerReceiver(mDownloadAudioBroadcastReceiver, mIntentFilter);
    }

    /**
     * Row of the playlist sheet: title, time length plus year, and a marker for the playing track.
     */
    class ViewHolderDialog extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView dialogTextId, dialogTextCate;
        public ImageView dialogImageId;

        public ViewHolderDialog(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dialogTextId = itemView.findViewById(R.id.dialogTextId);
            dialogTextCate = itemView.findViewById(R.id.dialogTextCate);
            dialogImageId = itemView.findViewById(R.id.dialogImageId);
        }
    }

    /**
     * Sheet dialog, its list and its adapter, recreated by initDialog on every dialogShow.
     */
    private Dialog mDialog;
    private XRecyclerView audioDialogRecyclerView;
    private AudioDialogRecyclerAdapter dialogRecyclerAdapter;

    /**
     * Once the binder arrives it hands over the PlayService and init() wires it; a disconnect
     * leaves mPlayService and the listeners as they were.
     */
    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPlayService = ((PlayService.PlayBinder) service).getService();

            init();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Complete resets the label and shows both flags. Progress shows a whole percent and hides
     * both flags. Start hides downFlag00. Broadcasts of any other title than the one on screen are
     * ignored.
     */
    private class DownloadAudioBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the broadcasts of the track on screen change its label and flags.
            boolean isShownTrack = titleAudioPlaying.getText().toString().trim()
                    .equals(intent.getStringExtra("BROADCAST_KEY_STRING"));
            if (action.equals("com.vellador.fuxianlake.download.complete") && isShownTrack) {
                downloadPlayingId.setTextColor(ContextCompat.getColor(AudioDetailActivity.this, R.color.black));
                downloadPlayingId.setText("下载");
                downFlag01.setVisibility(View.VISIBLE);
                downFlag00.setVisibility(View.VISIBLE);
            } else if (action.equals("com.vellador.fuxianlake.download.progress") && isShownTrack) {
                String audioTitle = intent.getStringExtra("BROADCAST_KEY_STRING");
                if (audioTitle != null) {
                    int progress = intent.getIntExtra("BROADCAST_KEY_INT_ARG0", 0);
                    int maxProgress = intent.getIntExtra("BROADCAST_KEY_INT_ARG1", 0);
                    // Whole percent, truncated: 300 of 1200 gives 25, and a maximum of 0 or a
                    // missing maximum gives 0 instead of dividing by zero.
                    int percent = maxProgress > 0 ? (progress * 100 / maxProgress) : 0;
                    downloadPlayingId.setTextColor(ContextCompat.getColor(AudioDetailActivity.this, R.color.blue_light));
                    downloadPlayingId.setText("下载 " + percent + "% ");
                    downFlag01.setVisibility(View.GONE);
                    downFlag00.setVisibility(View.GONE);
                }
            } else if (action.equals("com.vellador.fuxianlake.download.start") && isShownTrack) {
                String audioTitle = intent.getStringExtra("BROADCAST_KEY_STRING");
                if (audioTitle != null) {
                    downFlag00.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a fresh bottom sheet: inflated layout, close button, the playlist set up by
     * doRecyclerAsDialog, then the window placed at the bottom across the full screen width.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.audio_dialog_bottom, null);
        TextView centerTitleId = root.findViewById(R.id.centerTitleId);
        centerTitleId.setText("播放列表");
        root.findViewById(R.id.closeDialogId).setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        audioDialogRecyclerView = root.findViewById(R.id.audioDialogRecyclerView);
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        // Needs audioDialogRecyclerView found above and a connected service, since it reads the
        // playing list from mPlayService.
        doRecyclerAsDialog();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Shifts the window 20 pixels from its bottom-gravity position.
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.alpha = 9.0f;
        // measure(0, 0) passes UNSPECIFIED specs, so root reports the height its content wants and
        // the window is sized to that.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * A sheet already showing is dismissed first; either way a new dialog and adapter are built,
     * so the list reflects the service's current playing list at each open.
     */
    private void dialogShow() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        } else if (dialogRecyclerAdapter != null) {
            dialogRecyclerAdapter = null;
        }
        initDialog();
        mDialog.show();
    }

    /**
     * Only portrait gives a vertical list; landscape and every other value give a horizontal one.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        switch (activityOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return LinearLayoutManager.VERTICAL;
            default:
                return LinearLayoutManager.HORIZONTAL;
        }
    }

    /**
     * Pull-to-refresh, load-more and the header are turned off, so the list is a plain scroll of
     * the service's playing list.
     */
    private void doRecyclerAsDialog() {
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AudioDetailActivity.this, orientation, false);
        audioDialogRecyclerView.setLayoutManager(layoutManager);
        audioDialogRecyclerView.setPullRefreshEnabled(false);
        audioDialogRecyclerView.setLoadingMoreEnabled(false);
        audioDialogRecyclerView.clearHeader();
        audioDialogRecyclerView.setNestedScrollingEnabled(false);
        audioDialogRecyclerView.setHasFixedSize(false);
        if (dialogRecyclerAdapter != null) {
            dialogRecyclerAdapter = null;
        }
        // The adapter keeps the list object the service returns and reads it at bind time.
        dialogRecyclerAdapter = new AudioDialogRecyclerAdapter(mPlayService.getPlayingMusicList());
        audioDialogRecyclerView.setAdapter(dialogRecyclerAdapter);
    }

    /**
     * Boxed Boolean from the preference manager; the caller's negation unboxes it.
     */
    private Boolean isLogin() {
        return SharedPreferenceManager.getInstance().getIsLoginStatus();
    }

    /**
     * Binds each Music to a row with an entrance animation and a click that plays that index.
     */
    class AudioDialogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Music> musics;

        public AudioDialogRecyclerAdapter(List<Music> musics) {
            this.musics = musics;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderDialog(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolderDialog) {
                final View convertView = ((ViewHolderDialog) holder).itemView;
                // Every bind starts the row at 80% scale and animates both axes back to full size
                // over 350 ms with an overshoot, so recycled rows animate too.
                ViewHelper.setScaleX(convertView, 0.8f);
                ViewHelper.setScaleY(convertView, 0.8f);
                ViewPropertyAnimator.animate(convertView).scaleX(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
                ViewPropertyAnimator.animate(convertView).scaleY(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
                String title = musics.get(position).getTitle();
                ((ViewHolderDialog) holder).dialogTextId.setText("" + title);
                // The second line is time length, two HTML non-breaking spaces, then year,
                // rendered through Html.fromHtml; a NullPointerException there is logged and the
                // line keeps its old text.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(musics.get(position).getTimeLength());
                stringBuilder.append("&nbsp;&nbsp;");
                stringBuilder.append(musics.get(position).getYear());
                try {
                    ((ViewHolderDialog) holder).dialogTextCate.setText(Html.fromHtml(stringBuilder.toString()));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
                // The marker shows on rows whose title equals the playing title, so rows with
                // identical titles are all marked; with no service or track the marker keeps its
                // current visibility.
                if (getPlayService() != null && getPlayService().getPlayingMusic() != null) {
                    String playingMusicTitle = getPlayService().getPlayingMusic().getTitle();
                    if (musics.get(position).getTitle().equals(playingMusicTitle)) {
                        ((ViewHolderDialog) holder).dialogImageId.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolderDialog) holder).dialogImageId.setVisibility(View.GONE);
                    }
                }

                // position is final from this bind and passed to AudioPlayPositionRunnable as the
                // index to play.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyStrUtil.animClickEvent1(convertView);
                        //检测是wifi状态还是处于移动网络
                        boolean isWifiActive = NetWorkUtils.isActiveNetworkWifi(AudioDetailActivity.this);
                        if (isWifiActive) {
                            // On Wi-Fi the track starts on a worker thread and the sheet closes at
                            // once.
                            new Thread(new AudioPlayPositionRunnable(position)).start();
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        } else {
                            boolean isMobileActive = NetWorkUtils.isActiveNetworkMobile(AudioDetailActivity.this);
                            // No active network: the sheet closes and a toast reports it.
                            if (!isMobileActive) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                LakeTost.getLakeToast().ToastShow(AudioDetailActivity.this, "网络未连接...");
                            } else {
                                // On mobile data the sheet closes after the answer, whether or not
                                // play was allowed.
                                MyStrUtil.configSetOnLineMobileTips(AudioDetailActivity.this, new MyStrUtil.OnLineMobileAllowed() {
                                    @Override
                                    public void onAllowedWorkOnLine(boolean isAllowed) {
                                        if (isAllowed) {
                                            new Thread(new AudioPlayPositionRunnable(position)).start();
                                        }
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }

        }

        /**
         * Reports the list's current size on each call.
         */
        @Override
        public int getItemCount() {
            return musics.size();
        }
    }

    /**
     * Main-thread side of the player callbacks, keyed by arg1: 1 downloaded mark, 2 track change,
     * 3 pause or resume by arg2, 4 progress, 5 maximum, 6 hide spinner, 7 show spinner. The
     * activity is held through a WeakReference.
     */
    private class AudioHandler extends Handler {
        private WeakReference<Context> reference;

        public AudioHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1, 2, 3 and 5 and the bar in code 4 go through this reference; the label and
            // mLastProgress in code 4, formatTime, and codes 6 and 7 use the enclosing instance's
            // fields, which belong to the same activity.
            AudioDetailActivity activity = (AudioDetailActivity) reference.get();
            // Shows the mark only; hiding is left to checkDownloadedFlag and the download
            // broadcasts.
            if (msg.arg1 == 1) {
                if (activity.isDownloadedCurrentMusic && activity.downFlag01 != null) {
                    activity.downFlag01.setVisibility(View.VISIBLE);
                    activity.downFlag01.invalidate();
                }
            } else if (msg.arg1 == 2) {
                // Same steps as the main-thread branch of onChange.
                Music mMusic = (Music) msg.obj;
                activity.mMusicListSize = activity.mPlayService.getPlayingMusicList().size();
                activity.mCurrentPlayingPosition = activity.mPlayService.getCurrentPlayingPosition();
                if (activity.ivPlay != null) {
                    if (activity.mPlayService.isPlaying()) {
                        activity.ivPlay.setImageDrawable(ActivityCompat.getDrawable(activity, R.mipmap.icon_pause_start));
                    } else {
                        activity.sbProgress.setProgress(0);
                        activity.ivPlay.setImageDrawable(ActivityCompat.getDrawable(activity, R.mipmap.icon_play_start));
                    }
                    if (activity.mCurrentPlayingPosition < 0) {
                        activity.mCurrentPlayingPosition = 0;
                    } else {
                        activity.mCurrentPlayingPosition = activity.mCurrentPlayingPosition + 1;
                    }
                    if (activity.mMusicListSize <= 0) {
                        activity.mCurrentPlayingPosition = 0;
                        activity.barTitlePlaying.setText(activity.getString(R.string.audio_playing) + "(" + activity.mCurrentPlayingPosition + "/" + activity.mMusicListSize + ")");
                    } else {
                        activity.barTitlePlaying.setText(activity.getString(R.string.audio_playing) + "(" + activity.mCurrentPlayingPosition + "/" + activity.mMusicListSize + ")");
                    }
                    if (mMusic != null) {
                        activity.onPlay(mMusic);
                        activity.checkDownloadedMusicList();
                    }
                }
            } else if (msg.arg1 == 3) {
                if (activity.ivPlay != null) {
                    if (msg.arg2 == 1) {
                        activity.ivPlay.setImageDrawable(ActivityCompat.getDrawable(activity, R.mipmap.icon_play_start));
                    } else if (msg.arg2 == 2) {
                        activity.ivPlay.setImageDrawable(ActivityCompat.getDrawable(activity, R.mipmap.icon_pause_start));
                    }
                }
            } else if (msg.arg1 == 4) {
                if (activity.sbProgress != null) {
                    int progress = (Integer) msg.obj;
                    activity.sbProgress.setProgress(progress);
                    // Shares mLastProgress with doPublish, keeping a single 1000-unit throttle for
                    // the label.
                    if (progress - mLastProgress >= 1000) {
                        tvCurrentTime.setText(formatTime(progress));
                        mLastProgress = progress;
                    }
                }
            } else if (msg.arg1 == 5) {
                // obj carries the int boxed by onMaxPublish.
                int progress = (Integer) msg.obj;
                if (activity.sbProgress != null) {
                    activity.sbProgress.setMax(progress);
                    activity.tvTotalTime.setText(formatTime(progress));
                }
            } else if (msg.arg1 == 6) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (msg.arg1 == 7) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Plays a playlist index on a worker thread; the index is the adapter position tapped in the
     * sheet.
     */
    private class AudioPlayPositionRunnable implements Runnable {
        int audioPosition;

        public AudioPlayPositionRunnable(int _position) {
            audioPosition = _position;
        }

        @Override
        public void run() {
            mPlayService.play(audioPosition);
        }
    }

    /**
     * Maps a command word to a service call; any unknown word falls back to playPause.
     */
    private class AudioRunnable implements Runnable {
        private String flag;

        public AudioRunnable(String flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            if (flag.equals("play")) {
                getPlayService().playPause();
            } else if (flag.equals("next")) {
                getPlayService().next();
            } else if (flag.equals("prev")) {
                getPlayService().prev();
            } else {
                getPlayService().playPause();
            }
        }
    }

    /**
     * Background check of whether the playing track is among the local files. It reads the
     * service's current track, not the title on screen, and reports through handler code 1.
     */
    private class TaskRunnable implements Runnable {
        public TaskRunnable() {

        }

        @Override
        public void run() {
            synchronized (SCAN_LOCK) {
                // Reset first so a previous track's true result is not left standing when this
                // track has no match.
                isDownloadedCurrentMusic = false;
                List<Music> localMusics = new ArrayList<>();
                scanLocalMusicList(localMusics);
                if (getPlayService() != null) {
                    Music currentMusic = getPlayService().getPlayingMusic();
                    if (currentMusic != null) {
                        String titlePlayingMusic = currentMusic.getTitle();
                        for (Music mMusic : localMusics) {
                            // Exact title match; the first match ends the loop.
                            if (titlePlayingMusic.equals(mMusic.getTitle())) {
                                isDownloadedCurrentMusic = true;
                                break;
                            }
                        }
                        // Posted whenever a current track exists, match or not; with the flag
                        // false, code 1 leaves the mark as it is.
                        Message mMsg = mHandler.obtainMessage();
                        mMsg.arg1 = 1;
                        mHandler.sendMessage(mMsg);
                    }
                }
            }
        }
    }

}
