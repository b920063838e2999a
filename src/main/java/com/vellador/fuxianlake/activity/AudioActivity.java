/*
 * Shows a paged, category-filtered list of online audio tracks, lets the user download selected
 * tracks in batch, and hands playback to a bound PlayService. On creation it registers for
 * EventBus and download broadcasts, binds the service and asks AudioActPresenter for categories;
 * onObtainAudioCetagory then requests the first page, and onObtainAudioListJson appends each page
 * and advances the page counter. The bottom-sheet category dialog resets paging and flags the next
 * response to clear the list. A track tap rebuilds the service's play list from the loaded beans,
 * maps the tap to a play-list index and plays it on a worker thread with its own Looper.
 */
package com.vellador.fuxianlake.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.AudioCategoryManager;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.entitybo.AudioCetagory;
import com.vellador.fuxianlake.entitybo.AudioListBean;
import com.vellador.fuxianlake.entitybo.AudioListJson;
import com.vellador.fuxianlake.eventbusbean.EventChangeAudioUi;
import com.vellador.fuxianlake.eventbusbean.IntentCountToEventBus;
import com.vellador.fuxianlake.eventbusbean.IntentToEventBus;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.presenter.AudioActPresenter;
import com.vellador.fuxianlake.receiver.RemoteControlReceiver;
import com.vellador.fuxianlake.recycleAdapter.AudioRecyclerAdapter;
import com.vellador.fuxianlake.service.OnPlayerEventListener;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.NetWorkUtils;
import com.vellador.fuxianlake.viewmanager.AudioViewManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AudioActivity extends BasicActivity implements AudioViewManager, OnPlayerEventListener, AudioRecyclerAdapter.OnClickAudioAdapterListener {

    /**
     * Passed to MyStrUtil.toIntentActivityWhere when opening AudioDetailActivity from the header
     * logo.
     */
    private static final String FLAG = AudioActivity.class.getCanonicalName();
    // 音频列表的recyclerView
    @BindView(R.id.audioRecyclerView)
    XRecyclerView audioRecyclerView;
    // 头部的返回按钮
    @BindView(R.id.bar_back)
    RelativeLayout bar_back;

    @BindView(R.id.bar_back_img)
    ImageView bar_back_img;
    // 头部的播放动态按钮
    @BindView(R.id.bar_logo)
    ImageView bar_logo;
    // 头部的音频分类选择
    @BindView(R.id.audioClass)
    RelativeLayout audioClass;
    // 头部的批量下载按钮
    @BindView(R.id.audioDownload)
    RelativeLayout audioDownload;
    // 头部的批量下载按钮的文字
    @BindView(R.id.downloadId)
    TextView downloadId;
    // 适配器
    private AudioRecyclerAdapter adapter;
    /**
     * Backs the main adapter; after the first non-empty response of a category, index 0 holds a
     * header bean with only a category title, and the tracks follow from index 1.
     */
    private List<AudioListBean> mAudioListBeans;
    private Dialog mDialog;
    /**
     * Built lazily by initDialog on the first dialogShow, and cleared in doDestroy.
     */
    private XRecyclerView audioDialogRecyclerView;
    private AudioDialogRecyclerAdapter dialogRecyclerAdapter;
    private AudioManager mAudioManager;
    /**
     * Set only by registerReceiver after the service connects, so doDestroy unregisters the
     * media-button receiver only when it is non-null.
     */
    private ComponentName mRemoteReceiver;

    private AudioActPresenter presenter;

    private ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * the playback worker uses it to show toasts from its own thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 opens a cancelable progress dialog and what 1 closes it; a dismiss
                // failure is logged rather than thrown.
                case 0:
                    progressDialog = ProgressDialog.show(AudioActivity.this, "正在加载", "请稍候");
                    progressDialog.setCancelable(true);
                    break;
                case 1:
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // what 2 toasts msg.obj; play() sends it with a retry message when playback
                // throws.
                case 2:
                    Toast.makeText(AudioActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private List<AudioListJson.ListBean> results;
    /**
     * Page number of the next request; onObtainAudioListJson adds one after each response and a
     * category change sets it back to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Category id sent with every list request; "0" until onObtainAudioCetagory or the dialog
     * replaces it, and parsed as an int when building the header title.
     */
    private String defaultObtainFlag = "0";

    // 这里是相对于audioDownload点击按钮的底部块
    @BindView(R.id.bottomDownloadId)
    RelativeLayout bottomDownloadId;

    // 下载按钮
    @BindView(R.id.downloadBtnId)
    Button downloadBtnId;

    // 点击底部下载按钮时显示已选择个数
    @BindView(R.id.downloadTextId)
    TextView downloadTextId;
    // 点击底部下载按钮时显示图标
    @BindView(R.id.downloadImage)
    ImageView downloadImage;
    /**
     * Filled by scanLocalMusicList before the adapter is created, which receives it through
     * initSetLocalAudio.
     */
    private List<Music> mMusicList = new ArrayList<>();

    private PlayService mPlayService;

    /**
     * Index of the category marked in the dialog; set from linkId on category load or from a
     * dialog tap.
     */
    private int currentDialogPosition = 0;

    /**
     * When true, the next non-empty response gets a header bean inserted at index 0; a category
     * change sets it again.
     */
    private boolean isFirstLoad = true;
    // 是否需要清空列表适配器数据
    private boolean isNeedClearList = false;
    // 从Intent传入的分类id标记
    private String linkId = "";
    // 包裹页面所有框架的layout
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    // 下面为加载数据的动画布局
    @BindView(R.id.ll_progress_bar)
    LinearLayout llProgressBar;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.img_err)
    ImageView imgErr;
    @BindView(R.id.ll_error_refresh)
    LinearLayout llErrorRefresh;

    /**
     * audio加载数据时的动画AnimationDrawable
     */
    private AnimationDrawable mAnimationDrawable;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.rl_content_part)
    RelativeLayout rlContentPart;
    /**
     * Binding is asynchronous; mPlayService stays null until
     * PlayServiceConnection.onServiceConnected runs, and callers that check getPlayService() for
     * null do nothing before that.
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private PlayServiceConnection mPlayServiceConnection;

    private void initVolume() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_audio;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void initVariableMember() {

    }


    /**
     * Runs on the main thread; only PrepareAudioFlag events resync the header animation with the
     * persisted playing flag.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void asEventByUiClickChange(EventChangeAudioUi uiChange) {
        if (uiChange != null) {
            if (uiChange.getAudioFlag() == EventChangeAudioUi.InterfaceEventChangeUi.PrepareAudioFlag) {
                boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
                doSetAudioAnimation(isPlaying);
            }
        }
    }

    private AnimationDrawable mAudioAnimationDrawable;

    /**
     * Each return to the foreground restarts or stops the header logo animation to match the
     * playing flag stored in SharedPreferenceManager.
     */
    @Override
    protected void onStart() {
        super.onStart();
        boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        doSetAudioAnimation(isPlaying);
    }

    /**
     * Requires bar_logo to be bound and its drawable to be an AnimationDrawable, so onCreate calls
     * it after ButterKnife.bind.
     */
    private void initSetAudioAnimation() {
        mAudioAnimationDrawable = (AnimationDrawable) bar_logo.getDrawable();
    }

    /**
     * 根据当前player的播放状态来决定播放或暂停播放的状态
     */
    public void doSetAudioAnimation(final boolean isAnimStartStatus) {

        // Before initSetAudioAnimation has run there is nothing to animate, so the call is
        // ignored.
        if (null == mAudioAnimationDrawable) {
            return;
        }

        // On the main thread the drawable is changed at once; from any other thread the same
        // start/stop logic is posted through runOnUiThread.
        if (Looper.getMainLooper() == Looper.myLooper()) {

            if (isAnimStartStatus) {
                if (!mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.start();
                }

            } else {
                if (mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.stop();
                }
            }
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAnimStartStatus) {
                    if (!mAudioAnimationDrawable.isRunning()) {
                        mAudioAnimationDrawable.start();
                    }
                } else {
                    if (mAudioAnimationDrawable.isRunning()) {
                        mAudioAnimationDrawable.stop();
                    }
                }
            }
        });
    }

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initOther() {
        super.initOther();
        doWidgetEvent();
    }

    /**
     * Wires the header and bottom-bar buttons; called from initOther, so the bound views must
     * already exist.
     */
    private void doWidgetEvent() {

        downloadBtnId.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {

                // doDownloadAudioTask returns false when nothing is checked, which gets a prompt
                // toast; otherwise the toast reports getCheckedCount().
                boolean isCount = adapter.doDownloadAudioTask(true);
                if (!isCount) {
                    LakeTost.getLakeToast().ToastShow(AudioActivity.this, "请先选择需下载的音频文件...");
                } else {
                    LakeTost.getLakeToast().ToastShow(AudioActivity.this, "共有" + adapter.getCheckedCount() + "个音频文件正在下载");
                }
            }
        });

        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar_logo.setOnClickListener(new WithoutDoubleClickListener() {

            @Override
            public void withoutDoubleClick(View v) {
                // An empty service play list is first filled from the loaded beans so the detail
                // screen has tracks; this relies on the service already being bound.
                if (getPlayService().getPlayingMusicList().size() < 1) {
                    configSetPlayMusicList();
                }
                Intent intent = new Intent(AudioActivity.this, AudioDetailActivity.class);
                MyStrUtil.toIntentActivityWhere(AudioActivity.this, intent, FLAG);
            }
        });

        audioDownload.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // With no loaded items the button reloads instead of toggling: a running load
                // animation only gets a wait toast, otherwise the current page of
                // defaultObtainFlag is requested again.
                if (adapter.get_AudioListBeans().size() <= 0) {
                    // 判断数据加载动画是否在运行
                    if (mAnimationDrawable.isRunning()) {
                        // 显示正在加载数据
                        LakeTost.getLakeToast().ToastShow(AudioActivity.this, "努力获取数据中，请稍后...");
                    } else {
                        showLoadAnim();
                        presenter.GetMusicList(defaultObtainFlag, page + "", pageSize + "");
                    }
                    return;
                }
                // 显示底部的下载按钮
                if (bottomDownloadId.getVisibility() == View.VISIBLE) {
                    bottomDownloadId.setVisibility(View.GONE);
                    downloadImage.setBackgroundResource(R.mipmap.audio_download);
                } else {
                    bottomDownloadId.setVisibility(View.VISIBLE);
                    downloadImage.setBackgroundResource(R.mipmap.audio_delete);
                }

                // Flips the adapter's selection mode in step with the bottom bar and its icon,
                // then redraws every row so check boxes appear or disappear.
                if (adapter.isClickDownloadBtn()) {
                    adapter.setClickDownloadBtn(false);
                } else {
                    adapter.setClickDownloadBtn(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        audioClass.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                dialogShow();
            }
        });
    }

    private DownloadAudioBroadcastReceiver mDownloadAudioBroadcastReceiver;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Views are bound before initSetAudioAnimation and initMemberVariables, which both read
        // bound fields.
        ButterKnife.bind(this);
        initSetAudioAnimation();
        initMemberVariables();
        Bundle bundle = getIntent().getExtras();
        // Expects the launching Intent to carry extras; a null bundle makes getString throw. An
        // absent LinkID leaves linkId empty, which onObtainAudioCetagory treats as no preset
        // category.
        linkId = bundle.getString("LinkID", "");
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes onCreate's registrations: EventBus, the download receiver, then the
        // service binding and media-button receiver in doDestroy.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mDownloadAudioBroadcastReceiver);
        doDestroy();
        super.onDestroy();
    }

    /**
     * NUM_CANCEL switches the header label to cancel and shows the bottom download bar; NUM_SURE
     * restores the download label and hides it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void doUIEventBus(IntentToEventBus obj) {
        if (obj.getToNum() == IntentToEventBus.DoUIManager.NUM_CANCEL) {
            downloadId.setText(getString(R.string.cancel));
            bottomDownloadId.setVisibility(View.VISIBLE);
        } else if (obj.getToNum() == IntentToEventBus.DoUIManager.NUM_SURE) {
            downloadId.setText(getString(R.string.audio_download));
            bottomDownloadId.setVisibility(View.GONE);
        }
    }

    /**
     * The selected-count label is updated only while the bottom download bar is visible.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void doUIEventBus(IntentCountToEventBus obj) {
        // 已选择m个文件
        if (bottomDownloadId.getVisibility() == View.VISIBLE) {
            downloadTextId.setText("已选择" + String.valueOf(obj.getToNum()) + "个文件");
        }
    }

    /**
     * 初始化控制器的成员变量
     */
    private void initMemberVariables() {
        // The receiver is registered first so download progress broadcasts reach the adapter, and
        // the local scan fills mMusicList before initRecyclerConfig hands it to the adapter.
        registerBroadcastReceiver();

        scanLocalMusicList(mMusicList);
        bindService();

        // Sets mAnimationDrawable and starts the loading animation, which the presenter callbacks
        // later stop or swap for the error view.
        initLoadDataAnim();
        // 初始化控制加载AudioView的
        presenter = new AudioActPresenter(this);
        presenter.attachView(this);
        // Categories are requested first; their arrival in onObtainAudioCetagory issues the first
        // list request, which fills the list and adapter created by initRecyclerConfig.
        presenter.getMusicClassifyByCatagory();
        initRecyclerConfig();
    }

    /**
     * Listens for the download start, progress and complete actions; onDestroy unregisters this
     * receiver.
     */
    private void registerBroadcastReceiver() {
        mDownloadAudioBroadcastReceiver = new DownloadAudioBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.vellador.fuxianlake.download.complete");
        mIntentFilter.addAction("com.vellador.fuxianlake.download.progress");
        mIntentFilter.addAction("com.vellador.fuxianlake.download.start");
        registerReceiver(mDownloadAudioBroadcastReceiver, mIntentFilter);
    }

    private class DownloadAudioBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.vellador.fuxianlake.download.complete")) {
                intent.getStringExtra("BROADCAST_KEY_STRING");
            } else if (action.equals("com.vellador.fuxianlake.download.progress")) {
                // Only progress broadcasts that carry a title update the UI: the adapter gets
                // current and maximum progress, each defaulting to 0 when missing, keyed by that
                // title.
                String audioTitle = intent.getStringExtra("BROADCAST_KEY_STRING");
                if (audioTitle != null) {
                    int progress = intent.getIntExtra("BROADCAST_KEY_INT_ARG0", 0);
                    int maxProgress = intent.getIntExtra("BROADCAST_KEY_INT_ARG1", 0);
                    adapter.doDownloadRefreshed(progress, maxProgress, audioTitle);
                }
            } else if (action.equals("com.vellador.fuxianlake.download.start")) {
                intent.getStringExtra("BROADCAST_KEY_STRING");
            }
        }
    }

    /**
     * Unbinds and unregisters only what was set up, then drops references to views, adapters and
     * the presenter.
     */
    protected void doDestroy() {

        if (null != mPlayServiceConnection) {
            unbindService(mPlayServiceConnection);
        }
        if (null != mRemoteReceiver) {
            mAudioManager.unregisterMediaButtonEventReceiver(mRemoteReceiver);
        }
        mDialog = null;
        audioDialogRecyclerView = null;
        presenter = null;
        adapter = null;
        mAudioListBeans = null;
        dialogRecyclerAdapter = null;
        mAnimationDrawable = null;
        LakeTost.getLakeToast().onGcSetToast();
    }

    @Override
    public void onMaxPublish(int progress) {

    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onChange(Music music) {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerResume() {

    }

    @Override
    public void onTimer(long remain) {

    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once connected, the service reports player events to this activity and init
            // registers the media-button receiver.
            mPlayService = ((PlayService.PlayBinder) service).getService();
            mPlayService.setOnPlayEventListener(AudioActivity.this);
            init();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Must run on a thread with a prepared Looper, because new Handler() binds to the caller's
     * Looper; AudioPlayRunnable provides one.
     */
    private void play(final int position) {

        AudioDetailActivity.startIntentActivity(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Tapping the track that is already current toggles play/pause; any other
                    // index starts that track.
                    if (getPlayService().getCurrentPlayingPosition() == position) {
                        getPlayService().playPause();
                    } else {

                        getPlayService().play(position);

                    }
                    AudioDetailActivity.startIntentActivity(AudioActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, "请重试").sendToTarget();
                }
                // The worker's loop has done its one job, so its thread ends here.
                Looper.myLooper().quit();
            }
        }, 1000);
    }

    /**
     * Carries the play-list index chosen in onClickAudioAdapter to the worker thread.
     */
    private class AudioPlayRunnable implements Runnable {
        int position = 0;

        public AudioPlayRunnable(int _position) {
            this.position = _position;
        }

        @Override
        public void run() {
            // play() creates a Handler, which needs a Looper on the calling thread, so this worker
            // thread prepares one. Looper.loop() then blocks so the delayed Runnable can run on
            // this thread after 1000 ms; that Runnable quits the loop when it is done.
            Looper.prepare();
            play(this.position);
            Looper.loop();
        }
    }

    /**
     * Returns the index of the first service play-list track whose title matches; with no match or
     * no service it falls back to position minus one, never below 0.
     */
    private int getPositionByTitle(String titleMusic, int position) {
        int returnPosition = position;
        if (getPlayService() != null)
            for (int i = 0; i < getPlayService().getPlayingMusicList().size(); i++) {
                if (titleMusic.equals(getPlayService().getPlayingMusicList().get(i).getTitle())) {
                    returnPosition = i;
                    return returnPosition;
                }
            }
        // Example: no title match with position 3 gives 2, lining up with a play list built from
        // index 1 after the header; position 0 stays 0.
        if ((position - 1) >= 0) {
            returnPosition = position - 1;
        } else {
            returnPosition = position;
        }
        return returnPosition;
    }

    private void play(Music music) {
        getPlayService().play(music);
    }

    public PlayService getPlayService() {
        return mPlayService;
    }

    /**
     * Portrait gives a vertical list; landscape and any other value give a horizontal one.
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
     * Builds the service play list from mAudioListBeans starting at index 1, skipping the header
     * bean; with one or no entries an empty list is passed to addMusicList.
     */
    private void configSetPlayMusicList() {
        List<Music> musics = new LinkedList<>();
        int size = mAudioListBeans.size();
        Log.e("设置音乐播放列表", "大小:" + size);
        if (size > 1)
            for (int i = 1; i < size; i++) {
                Music music = new Music();
                music.setAlbum("");
                music.setArtist(mAudioListBeans.get(i).getListBean().getCate());
                music.setTitle(mAudioListBeans.get(i).getListBean().getTitle());
                music.setId(mAudioListBeans.get(i).getListBean().getId());
                music.setType(Music.Type.ONLINE);
                music.setFileName(mAudioListBeans.get(i).getListBean().getTitle());
                music.setTimeLength(mAudioListBeans.get(i).getListBean().getMusicTime());
                // Image and stream paths from the server are relative, so a fixed host prefix is
                // prepended to each.
                music.setImgLink("http://www.lake-audio.example" + mAudioListBeans.get(i).getListBean().getImg());
                music.setYear(mAudioListBeans.get(i).getListBean().getTime());
                // The size string must parse as an int; a non-numeric value throws
                // NumberFormatException and aborts the whole list.
                music.setFileSize(Integer.parseInt(mAudioListBeans.get(i).getListBean().getSize()));
                music.setUri("http://www.lake-audio.example" + mAudioListBeans.get(i).getListBean().getUrl());
                musics.add(music);
            }
        mPlayService.addMusicList(musics);
    }

    /**
     * Does nothing until the service is bound; needs Wi-Fi, or mobile data plus the user's
     * consent, before playing, and toasts when neither network is active.
     */
    @Override
    public void onClickAudioAdapter(final View v, final int position, final AudioListBean paramBean) {
        Log.e("点击列表", "~~~~~~~~~~~~~~~~");
        if (getPlayService() != null) {
            Log.e("getPlayService不为null", "~~~~~~~~~~~~~~~~");
            boolean isWifiActive = NetWorkUtils.isActiveNetworkWifi(this);
            if (!isWifiActive) {
                Log.e("isWifiActive为false", "~~~~~~~~~~~~~~~~");
                boolean isMobileActive = NetWorkUtils.isActiveNetworkMobile(this);
                if (isMobileActive)
                // 移动网络下先提示是否允许在线播放
                {
                    configSetPlayMusicList();
                    // On mobile data the play list is rebuilt first, but playback starts only if
                    // the user allows online use in the prompt.
                    MyStrUtil.configSetOnLineMobileTips(this, new MyStrUtil.OnLineMobileAllowed() {

                        @Override
                        public void onAllowedWorkOnLine(boolean isAllowed) {
                            if (isAllowed) {
                                String titleMusic = paramBean.getListBean().getTitle();
                                int neededPlayPosition = getPositionByTitle(titleMusic, position);
                                new Thread(new AudioPlayRunnable(neededPlayPosition)).start();
                            }
                        }
                    });
                } else {
                    LakeTost.getLakeToast().ToastShow(this, "网络未连接...");
                }

            } else {
                // On Wi-Fi the play list is rebuilt and the track is played at once on a new
                // worker thread.
                configSetPlayMusicList();
                Log.e("isWifiActive为true", "~~~~~~~~~~~~~~~~");
                String titleMusic = paramBean.getListBean().getTitle();
                int neededPlayPosition = getPositionByTitle(titleMusic, position);

                new Thread(new AudioPlayRunnable(neededPlayPosition)).start();
            }
        }
    }

    private void initRecyclerConfig() {
        results = new ArrayList<>();
        mAudioListBeans = new ArrayList<>();
        // The adapter keeps this list reference, so later adds and clears on mAudioListBeans show
        // after notifyDataSetChanged.
        adapter = new AudioRecyclerAdapter(this, mAudioListBeans, true);
        adapter.setOnClickAudioAdapterListener(this);
        adapter.initSetLocalAudio(mMusicList);
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, orientation, false);
        audioRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off and the header is cleared, so new pages come only from the
        // load-more callback.
        audioRecyclerView.setItemAnimator(null);
        audioRecyclerView.setPullRefreshEnabled(false);
        audioRecyclerView.clearHeader();
        audioRecyclerView.setNestedScrollingEnabled(false);
        audioRecyclerView.setAdapter(adapter);

        audioRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                Log.e("onLoadMore", "~~~~~~");
                // Each load-more asks for the current page of the current category; page advances
                // only when a response arrives.
                presenter.GetMusicList(defaultObtainFlag, page + "", pageSize + "");
            }
        });
    }

    /**
     * Builds a bottom-anchored dialog as wide as the screen, with its height measured from the
     * inflated content.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.audio_dialog_bottom, null);
        root.findViewById(R.id.closeDialogId).setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (null == mDialog) {
                    return;
                }
                mDialog.dismiss();
            }
        });
        audioDialogRecyclerView = root.findViewById(R.id.audioDialogRecyclerView);
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();

        // Creates the category adapter, so it needs categories already stored in
        // AudioCategoryManager.
        doRecyclerAsDialog();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.alpha = 9.0f;

        // Measuring with zero specs, which is MeasureSpec.UNSPECIFIED, gives the content's natural
        // height for the window.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Toggles the category dialog; it is shown only once its adapter exists, and rows are rebound
     * first so the current selection mark is fresh.
     */
    private void dialogShow() {
        if (mDialog == null) {
            initDialog();
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            if (null != dialogRecyclerAdapter) {
                dialogRecyclerAdapter.notifyDataSetChanged();
                mDialog.show();
            }
        }
    }

    private void doRecyclerAsDialog() {
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, orientation, false);
        audioDialogRecyclerView.setLayoutManager(layoutManager);
        audioDialogRecyclerView.setPullRefreshEnabled(false);
        audioDialogRecyclerView.setLoadingMoreEnabled(false);
        audioDialogRecyclerView.clearHeader();
        audioDialogRecyclerView.setNestedScrollingEnabled(false);

        // Lists the entries of the first stored category group; an empty store makes get(0) throw.
        dialogRecyclerAdapter = new AudioDialogRecyclerAdapter(AudioCategoryManager.getInstance().getAudioCetagorys().get(0).getList());
        audioDialogRecyclerView.setAdapter(dialogRecyclerAdapter);
    }

    /**
     * Replaces the stored categories and requests the first page: all audio for a negative first
     * id, else the LinkID category when one was passed in, else the first category.
     */
    @Override
    public void onObtainAudioCetagory(AudioCetagory audioCetagory) {
        AudioCategoryManager.getInstance().clearAllData();
        AudioCategoryManager.getInstance().addData(audioCetagory);
        // Expects at least one category; get(0) throws on an empty list.
        int menuDefault = audioCetagory.getList().get(0).getId();
        if (menuDefault < 0) {
            presenter.GetMusicList(defaultObtainFlag, page + "", pageSize + "");
        } else {
            if (!linkId.equals("")) {
                defaultObtainFlag = linkId;
                presenter.GetMusicList(linkId, page + "", pageSize + "");
                // Example: ids [5, 7, 9] with linkId "7" set currentDialogPosition to 1; a linkId
                // matching no id leaves the mark at 0.
                for (int i = 0; i < audioCetagory.getList().size(); i++) {
                    if (String.valueOf(audioCetagory.getList().get(i).getId()).equals(linkId)) {
                        currentDialogPosition = i;
                        break;
                    }
                }
            } else {
                defaultObtainFlag = String.valueOf(menuDefault);
                presenter.GetMusicList(menuDefault + "", page + "", pageSize + "");
            }
        }
    }

    /**
     * Appends one response page, first clearing the list when a category change asked for it.
     */
    @Override
    public void onObtainAudioListJson(AudioListJson audioListJson) {
        Log.e("onObtainAudioListJson", String.format("接收到数据%s", audioListJson.getList().size()));

        if (null != audioRecyclerView) {
            audioRecyclerView.refreshComplete();
        }
        // The clear happens here rather than at the tap, so the old rows stay visible until the
        // new page arrives.
        if (isNeedClearList) {
            isNeedClearList = false;
            mAudioListBeans.clear();
        }
        List<AudioListBean> _Beans = new ArrayList<>();
        for (AudioListJson.ListBean listBean : audioListJson.getList()) {
            AudioListBean bean = new AudioListBean();
            bean.setDownloaded(false);
            bean.setDownloadMaxProgress(0);
            bean.setDownloadProgress(0);
            bean.setListBean(listBean);
            _Beans.add(bean);
        }

        // Example: the first response of a category with 10 tracks yields 11 entries, a header at
        // index 0 and the tracks at 1 to 10; an empty response adds no header and leaves
        // isFirstLoad false.
        if (isFirstLoad) {
            isFirstLoad = false;
            if (_Beans.size() > 0) {

                AudioListBean firstBean = new AudioListBean();
                AudioListJson.ListBean mListBean = new AudioListJson.ListBean();
                // defaultObtainFlag must parse as an int to look up the header's category title.
                mListBean.setCate(AudioCategoryManager.getInstance().getAudioCetagoryTitle(Integer.parseInt(defaultObtainFlag)));
                firstBean.setListBean(mListBean);
                mAudioListBeans.add(0, firstBean);
            }
        }
        mAudioListBeans.addAll(_Beans);
        adapter.notifyDataSetChanged();
        stopLoadAnim();
        // Example: a request for page 1 that succeeds sets page to 2, so the next load-more asks
        // for page 2.
        page++;
    }

    /**
     * Ends any pending list refresh and switches the overlay to the error view, whose tap retries.
     */
    @Override
    public void onErrorMessage(String msg) {
        Log.e("onErrorMessage", String.format("获取数据出错"));
        if (null != audioRecyclerView) {
            audioRecyclerView.refreshComplete();
        }
        showLoadError();

    }

    /**
     * 初始化或处理加载数据动画的事件
     */
    protected void initLoadDataAnim() {
        // imgProgress must hold an AnimationDrawable; the animation starts here because the first
        // requests are issued right after.
        mAnimationDrawable = (AnimationDrawable) imgProgress.getDrawable();
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }

        // Retrying re-requests categories and the current page of the current category.
        llErrorRefresh.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (null != presenter) {
                    showLoadAnim();
                    presenter.getMusicClassifyByCatagory();
                    presenter.GetMusicList(defaultObtainFlag, page + "", pageSize + "");
                } else {
                    // Without a presenter, which doDestroy clears, a tap only hides the loading
                    // overlay after one second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopLoadAnim();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Shows the loading overlay and hides the error view; the visibility checks avoid redundant
     * setVisibility calls.
     */
    private void showLoadAnim() {
        if (llProgressBar.getVisibility() != View.VISIBLE) {
            llProgressBar.setVisibility(View.VISIBLE);
        }

        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }

        if (llErrorRefresh.getVisibility() != View.GONE) {
            llErrorRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading and error views and llRoot after a successful page.
     */
    private void stopLoadAnim() {
        if (llProgressBar.getVisibility() != View.GONE) {
            llProgressBar.setVisibility(View.GONE);
        }
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        if (llErrorRefresh.getVisibility() != View.GONE) {
            llErrorRefresh.setVisibility(View.GONE);
        }
        if (llRoot.getVisibility() != View.GONE) {
            llRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the loading animation and makes both the error view and llRoot visible.
     */
    protected void showLoadError() {
        if (llProgressBar.getVisibility() != View.GONE) {
            llProgressBar.setVisibility(View.GONE);
        }

        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }

        if (llErrorRefresh.getVisibility() != View.VISIBLE) {
            llErrorRefresh.setVisibility(View.VISIBLE);
        }

        if (llRoot.getVisibility() != View.VISIBLE) {
            llRoot.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化
     */
    private void init() {
        // Runs after the service connects, so the media-button receiver is registered only once
        // playback is available.
        registerReceiver();
        onChange(mPlayService.getPlayingMusic());
    }

    /**
     * 注册媒体按键事件的接收器
     */
    private void registerReceiver() {
        // Uses the application context for AudioManager, and registers RemoteControlReceiver of
        // this package for media buttons.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mRemoteReceiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(mRemoteReceiver);
    }

    @OnClick({R.id.fragment_item_home, R.id.fragment_item_class, R.id.fragment_item_hotel,
            R.id.fragment_item_travel, R.id.fragment_item_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_item_home:
                // Returns a fragmentPageIndex to the caller and closes: home 0, class 1, travel 2,
                // hotel 3, mine 4.
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 0));
                break;
            case R.id.fragment_item_class:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 1));
                break;
            case R.id.fragment_item_travel:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 2));
                break;
            case R.id.fragment_item_hotel:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 3));
                break;
            case R.id.fragment_item_mine:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 4));
                break;
        }
        finish();
    }

    /**
     * Same result mapping as onViewClicked for the second set of bottom navigation views.
     */
    @OnClick({R.id.bottom_home_page, R.id.bottom_class_page, R.id.bottom_hotel_page,
            R.id.bottom_travel_page, R.id.bottom_mine_page})
    public void onpageclick(View view) {
        switch (view.getId()) {
            case R.id.bottom_home_page:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 0));
                break;
            case R.id.bottom_class_page:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 1));
                break;
            case R.id.bottom_travel_page:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 2));
                break;
            case R.id.bottom_hotel_page:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 3));
                break;
            case R.id.bottom_mine_page:
                setResult(RESULT_OK, new Intent().putExtra("fragmentPageIndex", 4));
                break;
        }
        finish();
    }

    /**
     * Lists one category group in the dialog and switches the main list to the tapped category.
     */
    class AudioDialogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<AudioCetagory.ListBean> listBeans;

        public AudioDialogRecyclerAdapter(List<AudioCetagory.ListBean> listBeans) {
            this.listBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderDialog(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolderDialog) {
                View convertView = ((ViewHolderDialog) holder).itemView;
                StringBuilder builder = new StringBuilder();
                // Each row reads as title, then the count in parentheses, e.g. "News (12)".
                builder.append(listBeans.get(position).getTitle()).append(" (").append(listBeans.get(position).getCount()).append(")");
                ((ViewHolderDialog) holder).dialogTextId.setText(builder.toString());

                // Only the row at currentDialogPosition shows the selection image.
                if (currentDialogPosition == position) {
                    ((ViewHolderDialog) holder).dialogImageId.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderDialog) holder).dialogImageId.setVisibility(View.GONE);
                }

                convertView.setOnClickListener(new WithoutDoubleClickListener() {
                    @Override
                    public void withoutDoubleClick(View v) {
                        // The row's position is captured when bound, so the click reads the id of
                        // that bound row.
                        int menuDefault = listBeans.get(position).getId();
                        final String menuId = String.valueOf(menuDefault);

                        // A negative id requests all audio ("0", as before categories arrive)
                        // from its first page, and leaves the dialog open and the selection mark
                        // unchanged.
                        if (menuDefault < 0) {
                            // 显示全部音频
                            Log.e("选择分类", "menuDefault < 0");
                            // Changing category resets paging and sets the flags that make the
                            // next response clear the list and insert a new header.
                            page = 1;
                            defaultObtainFlag = "0";

                            isNeedClearList = true;
                            isFirstLoad = true;
                            presenter.GetMusicList(defaultObtainFlag, page + "", pageSize + "");

                        } else {

                            // The list is cleared below, so page restarts at 1 for the current
                            // category too.
                            page = 1;
                            // 重置默认数据获取分类的id
                            defaultObtainFlag = menuId;
                            // 重置当前选择item
                            currentDialogPosition = position;
                            // 开启加载动画
                            showLoadAnim();
                            Log.e("选择分类", "menuDefault > 0 menuId = " + menuId);

                            isNeedClearList = true;
                            isFirstLoad = true;
                            presenter.GetMusicList(defaultObtainFlag, page + "", pageSize + "");

                            // Clears the adapter's selection and download mode and hides the
                            // bottom bar, so a checked selection never carries over to the new
                            // category.
                            adapter.reSetStatus();

                            adapter.setIsNeedReset(true);
                            bottomDownloadId.setVisibility(View.GONE);
                            if (null != mDialog && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return listBeans.size();
        }
    }

    /**
     * Holds the dialog row views; rows use dialogTextId for the label and dialogImageId for the
     * selection mark.
     */
    class ViewHolderDialog extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView dialogTextCate, dialogTextId;
        public ImageView dialogImageId;

        public ViewHolderDialog(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dialogTextId = itemView.findViewById(R.id.dialogTextId);
            dialogImageId = itemView.findViewById(R.id.dialogImageId);
        }
    }
}
