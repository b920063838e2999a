/*
 * Hosts five tab screens in one container, binds to the playback service, and reflects its play
 * state on the home tab. Tab changes come from bottom-bar taps, IntentToEventBus events, the
 * launch intent and an activity result, and all of them end in FragmentManagerBar.showFragment.
 * Playback commands come from EventChangeAudioUi events and four broadcast actions and run against
 * mPlayService on short-lived worker threads. Service callbacks return through
 * OnPlayerEventListener and PlayerUiListener, move to the main thread through MyHandler, and only
 * touch the UI while HomeFragment is the current tab. initFragmentTask must create
 * mFragmentManagerBar before initVariableMember handles the launch intent, and onDestroy undoes
 * the EventBus, receiver and service registrations.
 */
package com.vellador.fuxianlake.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.databean.SomeMusicList;
import com.vellador.fuxianlake.eventbusbean.EventChangeAudioUi;
import com.vellador.fuxianlake.eventbusbean.IntentToEventBus;
import com.vellador.fuxianlake.fragment.BasicFragment;
import com.vellador.fuxianlake.fragment.ClassifyFragment;
import com.vellador.fuxianlake.fragment.HomeFragment;
import com.vellador.fuxianlake.fragment.HotelFragment;
import com.vellador.fuxianlake.fragment.MineFragment;
import com.vellador.fuxianlake.fragment.TravelRaiderFragment;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.service.OnMediaUiEventListener;
import com.vellador.fuxianlake.service.OnPlayerEventListener;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.ui.BottomNavigationBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.SPUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Implements OnPlayerEventListener so the bound PlayService can report pause and resume here; only
 * those two callbacks do any work.
 */
public class HomePageActivity extends BasicActivity implements OnPlayerEventListener {
    @BindView(R.id.bottom_menu_bar)
    BottomNavigationBarView bottomMenuBar;
    public FragmentManager fragmentManager;
    @BindView(R.id.frame_containerId)
    FrameLayout frameContainerId;
    /**
     * Created in initFragmentTask, and null before that. Every tab switch and every
     * current-fragment lookup goes through it.
     */
    private FragmentManagerBar mFragmentManagerBar;
    private MaterialDialog mMaterialDialog = null;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives currentTimeMillis() - 0 > 2000 and shows the toast.
     */
    private long mLastExitTime;
    private MediaReciever mediaReciever;
    /**
     * Stays null until onServiceConnected sets it, so code outside the worker threads tests it
     * before use.
     */
    private PlayService mPlayService;
    /**
     * On connect, takes the service from the binder and registers the listeners; a disconnect
     * leaves the field as it is.
     */
    private ServiceConnection mPlayServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HomePageActivity.this.mPlayService = ((PlayService.PlayBinder) service).getService();
            HomePageActivity.this.initPlayServiceListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    List<Music> musicList;
    /**
     * Created during field initialisation on the thread that builds the activity, so the
     * no-argument Handler posts to that thread's looper, which is the main one.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    /**
     * The null check skips binding when a service is already held. BIND_AUTO_CREATE creates the
     * service if needed, and the result arrives later in mPlayServiceConnection.
     */
    private void bindService() {
        if (this.mPlayService == null) {
            Intent intent = new Intent();
            intent.setClass(this, PlayService.class);
            bindService(intent, this.mPlayServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Called only from onServiceConnected, after mPlayService has been assigned.
     */
    private void initPlayServiceListener() {
        this.mPlayService.setOnPlayEventListener(this);
        this.mPlayService.setOnMediaUiEventListener(new PlayerUiListener());
    }

    /**
     * Service start shows the home adapter's progress indicator and prepared hides it; completion
     * and buffering are ignored.
     */
    class PlayerUiListener implements OnMediaUiEventListener {
        PlayerUiListener() {
        }

        @Override
        public void onStartStatusPlayerUi() {
            BasicFragment baseFragment = HomePageActivity.this.mFragmentManagerBar.getCurrentFragment();
            HomePageActivity.this.workSetPlayerStatusToUi(baseFragment, true);
        }

        @Override
        public void onCompletionPlayerUi() {
        }

        @Override
        public void onBufferPlayerUi() {
        }

        @Override
        public void onPreparedPlayerUi() {
            BasicFragment baseFragment = HomePageActivity.this.mFragmentManagerBar.getCurrentFragment();
            HomePageActivity.this.workSetPlayerStatusToUi(baseFragment, false);
        }
    }

    /**
     * Only acts while the given fragment is HomeFragment and the service is bound. Passing true
     * shows the adapter's progress indicator and false dismisses it; for example,
     * onStartStatusPlayerUi passes true.
     */
    private void workSetPlayerStatusToUi(BasicFragment baseFragment, boolean isVisibility) {
        if (baseFragment instanceof HomeFragment) {
            if (this.mPlayService != null) {
                if (isVisibility) {
                    ((HomeFragment) baseFragment).setAdapterPlayProgressVisibily();
                } else {
                    ((HomeFragment) baseFragment).setAdapterPlayDismissProgressVisibily();
                }
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAppVersionStatus();
    }

    @Override
    public void initImmerse() {
        super.initImmerse();
    }

    /**
     * toNum 0 to 4 picks a tab and highlights the matching bottom button. Other values (5 and 6,
     * the audio screens' edit mode) are left to those screens.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void toDealEventBus(IntentToEventBus mIntentToEventBus) {
        // Each branch pairs showFragment with the matching bar highlight, because showFragment
        // itself never touches the bottom bar.
        if (mIntentToEventBus.getToNum() == 0) {
            this.mFragmentManagerBar.showFragment(0);
            this.bottomMenuBar.clickBottomHomeSet();
        } else if (mIntentToEventBus.getToNum() == 1) {
            this.mFragmentManagerBar.showFragment(1);
            this.bottomMenuBar.clickBottomClassifySet();
        } else if (mIntentToEventBus.getToNum() == 2) {
            this.mFragmentManagerBar.showFragment(2);
            this.bottomMenuBar.clickBottomTravelSet();
        } else if (mIntentToEventBus.getToNum() == 3) {
            this.mFragmentManagerBar.showFragment(3);
            this.bottomMenuBar.clickBottomHotelSet();
        } else if (mIntentToEventBus.getToNum() == 4) {
            this.mFragmentManagerBar.showFragment(4);
            this.bottomMenuBar.clickBottomMineSet();
        }
    }

    @Override
    protected void initOther() {
        super.initOther();
        this.musicList = new ArrayList();
        // Both the bottom_* ids and the fragment_item_* ids map onto the mFragmentTags order: home
        // 0, classify 1, travel 2, hotel 3, mine 4. For example, R.id.bottom_travel_page shows
        // index 2, the TravelRaiderFragment tag. Unknown ids do nothing.
        this.bottomMenuBar.setBottomNavigationBarViewListener(new BottomNavigationBarView.BottomNavigationBarInterface() {
            @Override
            public void onBottomNavigationBarViewClick(int layoutWidgetID) {
                switch (layoutWidgetID) {
                    case R.id.bottom_class_page:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(1);
                        return;
                    case R.id.bottom_home_page:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(0);
                        return;
                    case R.id.bottom_hotel_page:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(3);
                        return;
                    case R.id.bottom_mine_page:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(4);
                        return;
                    case R.id.bottom_travel_page:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(2);
                        return;
                    case R.id.fragment_item_class:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(1);
                        return;
                    case R.id.fragment_item_home:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(0);
                        return;
                    case R.id.fragment_item_hotel:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(3);
                        return;
                    case R.id.fragment_item_mine:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(4);
                        return;
                    case R.id.fragment_item_travel:
                        HomePageActivity.this.mFragmentManagerBar.showFragment(2);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initFragmentTask(Bundle savedInstanceState) {
        super.initFragmentTask(savedInstanceState);
        this.fragmentManager = getSupportFragmentManager();
        // The container id passed here is where every tab fragment is added.
        this.mFragmentManagerBar = new FragmentManagerBar(this.fragmentManager, R.id.frame_containerId);
        // On recreation this restores the saved index only to hide that restored fragment; the
        // next line then shows home whatever the saved index was.
        this.mFragmentManagerBar.initData(savedInstanceState);
        this.mFragmentManagerBar.showFragment(0);
    }

    @Override
    protected void initVariableMember() {
        super.initVariableMember();
        // Binds bottomMenuBar and frameContainerId, which the launch-intent branch below uses.
        ButterKnife.bind(this);
        // Lets the @Subscribe methods receive events; onDestroy unregisters this.
        EventBus.getDefault().register(this);
        bindService();
        this.mediaReciever = new MediaReciever();
        // Four actions go to MediaReciever, which onDestroy unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vellador.fuxianlake.IS_CLICK_PLAY_BTN");
        intentFilter.addAction("com.vellador.fuxianlake.DEFAULT_PLAYLIST");
        intentFilter.addAction("com.vellador.fuxianlake.IS_CLICK_PLAY_POSITION");
        intentFilter.addAction("com.vellador.fuxianlake.media.play.status");
        registerReceiver(this.mediaReciever, intentFilter);
        Intent launchIntent = getIntent();
        // The flags must equal MyStrUtil.INTENT_FLAG exactly, so any extra flag bit skips this
        // block. A missing extra reads as 0 and any value outside 0 to 4 falls back to home.
        if (launchIntent.getFlags() == MyStrUtil.INTENT_FLAG) {
            int frgPosition = launchIntent.getIntExtra("intentFlagData", 0);
            if (frgPosition == 0) {
                this.mFragmentManagerBar.showFragment(0);
                this.bottomMenuBar.clickBottomHomeSet();
            } else if (frgPosition == 1) {
                this.mFragmentManagerBar.showFragment(1);
                this.bottomMenuBar.clickBottomClassifySet();
            } else if (frgPosition == 2) {
                this.mFragmentManagerBar.showFragment(2);
                this.bottomMenuBar.clickBottomTravelSet();
            } else if (frgPosition == 3) {
                this.mFragmentManagerBar.showFragment(3);
                this.bottomMenuBar.clickBottomHotelSet();
            } else if (frgPosition == 4) {
                this.mFragmentManagerBar.showFragment(4);
                this.bottomMenuBar.clickBottomMineSet();
            } else {
                this.mFragmentManagerBar.showFragment(0);
                this.bottomMenuBar.clickBottomHomeSet();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows tab item but always sets the hotel highlight on the bar, whatever the index.
     */
    public void showFragmentByItem(int item) {
        this.mFragmentManagerBar.showFragment(item);
        this.bottomMenuBar.clickBottomHotelSet();
    }

    @Override
    protected void onDestroy() {
        // Removes the EventBus subscription, the receiver and the service binding before
        // super.onDestroy, so none of them outlives the activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(this.mediaReciever);
        unbindService(this.mPlayServiceConnection);
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroy();
    }

    /**
     * Back goes to the double-press exit when logged in and finishes otherwise. Home sends the
     * task to the background on key down. Both of these return false; every other key defers to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isLoginStatus = SharedPreferenceManager.getInstance().getIsLoginStatus();
            if (isLoginStatus) {
                doSetHomeTip();
            } else {
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onChange(Music music) {
    }

    @Override
    public void onPlayerPause() {
        // Player callbacks may arrive off the main thread; route UI updates through the handler
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The boolean is boxed into msg.obj, and MyHandler.handleMessage unboxes it on the
            // main thread.
            Message mMsg = this.myHandler.obtainMessage();
            mMsg.obj = false;
            this.myHandler.sendMessage(mMsg);
            return;
        }
        doSetStatus(false);
    }

    @Override
    public void onPlayerResume() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message mMsg = this.myHandler.obtainMessage();
            mMsg.obj = true;
            this.myHandler.sendMessage(mMsg);
            return;
        }
        doSetStatus(true);
    }

    @Override
    public void onPublish(int progress) {
    }

    @Override
    public void onTimer(long remain) {
    }

    @Override
    public void onMaxPublish(int progress) {
    }

    /**
     * Reads the playing position and title from the service and hands them with isPlaying to the
     * home adapter. Nothing happens unless HomeFragment is the current tab and the service is
     * bound.
     */
    public void doSetStatus(boolean isPlaying) {
        BasicFragment baseFragment = this.mFragmentManagerBar.getCurrentFragment();
        if (baseFragment instanceof HomeFragment) {
            if (this.mPlayService != null) {
                int position = this.mPlayService.getCurrentPlayingPosition();
                String playingTitle = this.mPlayService.getPlayingMusic().getTitle();
                ((HomeFragment) baseFragment).setAdapterPlayBtnStatus(isPlaying, position, playingTitle);
            }
        }
    }

    /**
     * Every message it receives must carry a Boolean in obj, since handleMessage casts without
     * checking.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context mContext) {
            this.reference = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean isPlaying = ((Boolean) msg.obj).booleanValue();
            HomePageActivity.this.doSetStatus(isPlaying);
        }
    }

    /**
     * Four flags: DefaultFlag reloads the list, toggles playback and opens the detail screen;
     * OtherFlag plays or toggles a chosen track; ObtainListCompleteFlag only reloads the list;
     * PrepareAudioFlag refreshes the home tab's play UI. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void asEventByUiClickChange(EventChangeAudioUi mEventChangeAudioUi) {
        if (mEventChangeAudioUi != null) {
            if (mEventChangeAudioUi.getAudioFlag() == EventChangeAudioUi.InterfaceEventChangeUi.DefaultFlag) {
                if (this.mPlayService != null) {
                    // Hands the service the current contents of the SomeMusicList singleton each
                    // time this branch runs.
                    this.mPlayService.addMusicList(SomeMusicList.getInstance().getMusics());
                }
                // Playback control runs off the main thread, and only once the service is bound.
                new Thread() {
                    @Override
                    public void run() {
                        if (HomePageActivity.this.mPlayService != null) {
                            HomePageActivity.this.mPlayService.playPause();
                        }
                    }
                }.start();
                // Opens the detail screen even when the service is not bound yet.
                AudioDetailActivity.startIntentActivity(this);
            } else if (mEventChangeAudioUi.getAudioFlag() == EventChangeAudioUi.InterfaceEventChangeUi.OtherFlag) {
                // The event's position holds a music id, which is matched against getId() below
                // rather than used as an index.
                int id = mEventChangeAudioUi.getPosition();
                if (this.mPlayService != null) {
                    this.mPlayService.addMusicList(SomeMusicList.getInstance().getMusics());
                }
                if (this.mPlayService != null && this.mPlayService.getPlayingMusicList() != null) {
                    // Find the index of the music with the requested id in the playing list
                    int atIndex = 0;
                    int j = 0;
                    while (true) {
                        if (j >= this.mPlayService.getPlayingMusicList().size()) {
                            break;
                        } else if (id != this.mPlayService.getPlayingMusicList().get(j).getId()) {
                            j++;
                        } else {
                            atIndex = j;
                            break;
                        }
                    }
                    final int position = atIndex;
                    new Thread() {
                        @Override
                        public void run() {
                            // Same track: playPause runs if it is playing or paused, and nothing
                            // happens if it is neither. Different track: play(position) runs, and
                            // any exception is logged so the worker thread does not die silently.
                            if (HomePageActivity.this.mPlayService.getCurrentPlayingPosition() == position) {
                                if (HomePageActivity.this.mPlayService.isPlaying()) {
                                    HomePageActivity.this.mPlayService.playPause();
                                } else if (HomePageActivity.this.mPlayService.isPause()) {
                                    HomePageActivity.this.mPlayService.playPause();
                                }
                            } else {
                                try {
                                    HomePageActivity.this.mPlayService.play(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("HomePageActivity", "出现异常\n" + e.toString());
                                }
                            }
                        }
                    }.start();
                    // Reached only when the service and its playing list both exist, unlike the
                    // DefaultFlag branch.
                    AudioDetailActivity.startIntentActivity(this);
                }
            } else if (mEventChangeAudioUi.getAudioFlag() == EventChangeAudioUi.InterfaceEventChangeUi.ObtainListCompleteFlag) {
                if (this.mPlayService != null) {
                    this.mPlayService.addMusicList(SomeMusicList.getInstance().getMusics());
                }
            } else if (mEventChangeAudioUi.getAudioFlag() == EventChangeAudioUi.InterfaceEventChangeUi.PrepareAudioFlag) {
                BasicFragment baseFragment = this.mFragmentManagerBar.getCurrentFragment();
                if (baseFragment instanceof HomeFragment) {
                    ((HomeFragment) baseFragment).doSetPlayStatusUi();
                }
            }
        }
    }

    /**
     * Reports false while the service is unbound.
     */
    public boolean isPlayingAsMediaPlayer() {
        if (this.mPlayService == null) {
            return false;
        }
        return this.mPlayService.isPlaying();
    }

    /**
     * Despite the name, returns the service's paused state, and false while unbound.
     */
    public boolean isAudioPlayingAsMediaPlayer() {
        if (this.mPlayService == null) {
            return false;
        }
        return this.mPlayService.isPause();
    }

    /**
     * A second back press within 2000 ms exits. For example, a press at t=10000 shows the toast
     * and stores 10000; a press at 11500 gives a gap of 1500, so the app exits; a press at 12500
     * would instead give 2500, show the toast again and store the new time.
     */
    private void doSetHomeTip() {
        if (System.currentTimeMillis() - this.mLastExitTime > 2000) {
            this.mLastExitTime = System.currentTimeMillis();
            LakeTost.getLakeToast().ToastShow(this, "再按一次退出应用");
            return;
        }
        // Before shutting down, clears the stored playing flag and releases the toast, then
        // finishes every activity and exits the app.
        SharedPreferenceManager.getInstance().setMediaoPlayerIsPlaying(false);
        LakeTost.getLakeToast().onGcSetToast();
        Application.getInstance().exitAllActivity();
        SPUtils.exitAndroidApp(this);
    }

    public void onGcSet() {
        LakeTost.getLakeToast().onGcSetToast();
        System.gc();
    }

    /**
     * The play-status action is the only one handled before the service binds; the others need
     * mPlayService.
     */
    private class MediaReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The list and play actions need the service, so they are dropped until it is bound.
            if (HomePageActivity.this.mPlayService == null && !"com.vellador.fuxianlake.media.play.status".equals(action)) {
                return;
            }
            if (action.equals("com.vellador.fuxianlake.DEFAULT_PLAYLIST")) {
                // Reloads the service's list from the SomeMusicList singleton.
                HomePageActivity.this.mPlayService.addMusicList(SomeMusicList.getInstance().getMusics());
            } else if (action.equals("com.vellador.fuxianlake.IS_CLICK_PLAY_BTN")) {
                // Toggles if playing or paused; otherwise starts the track at the current
                // position.
                new Thread() {
                    @Override
                    public void run() {
                        if (HomePageActivity.this.mPlayService.isPlaying()) {
                            HomePageActivity.this.mPlayService.playPause();
                        } else if (HomePageActivity.this.mPlayService.isPause()) {
                            HomePageActivity.this.mPlayService.playPause();
                        } else {
                            HomePageActivity.this.mPlayService.play(HomePageActivity.this.mPlayService.getCurrentPlayingPosition());
                        }
                    }
                }.start();
            } else if (action.equals("com.vellador.fuxianlake.IS_CLICK_PLAY_POSITION")) {
                // A missing extra reads as 0. The same position toggles playback, and any other
                // position starts that track.
                final int position = intent.getIntExtra("BROADCAST_KEY_INT", 0);
                new Thread() {
                    @Override
                    public void run() {
                        if (HomePageActivity.this.mPlayService.getCurrentPlayingPosition() == position) {
                            if (HomePageActivity.this.mPlayService.isPlaying()) {
                                HomePageActivity.this.mPlayService.playPause();
                            } else if (HomePageActivity.this.mPlayService.isPause()) {
                                HomePageActivity.this.mPlayService.playPause();
                            }
                        } else {
                            HomePageActivity.this.mPlayService.play(position);
                        }
                    }
                }.start();
            } else if ("com.vellador.fuxianlake.media.play.status".equals(action)) {
                // Refreshes the home tab's play controls only when HomeFragment is showing.
                BasicFragment baseFragment = HomePageActivity.this.mFragmentManagerBar.getCurrentFragment();
                if (baseFragment instanceof HomeFragment) {
                    ((HomeFragment) baseFragment).doSetPlayStatusUi();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. The result's fragmentPageIndex, 0 to 4,
        // fakes a tap on the matching bar button, so the bar's own click handling runs; other
        // values do nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int fragmentPageIndex = data.getIntExtra("fragmentPageIndex", 0);
            switch (fragmentPageIndex) {
                case 0:
                    this.bottomMenuBar.bottom_home_page.performClick();
                    return;
                case 1:
                    this.bottomMenuBar.bottom_class_page.performClick();
                    return;
                case 2:
                    this.bottomMenuBar.bottom_travel_page.performClick();
                    return;
                case 3:
                    this.bottomMenuBar.bottom_hotel_page.performClick();
                    return;
                case 4:
                    this.bottomMenuBar.bottom_mine_page.performClick();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Keeps one fragment per tab under a fixed tag and hides or shows them instead of replacing
     * them, so each tab keeps its state between switches.
     */
    private class FragmentManagerBar {
        private BasicFragment currentFragment;
        private ArrayList<String> fragmentTags;
        private FragmentManager mFragmentManager;
        private int containerViewId;
        private int currentIndex = 0;
        /**
         * Bundle key for the tab index, read in initData.
         */
        private final String CURR_INDEX = "currentShowingIndex";
        /**
         * Array position is the tab index used throughout, so the order must match
         * instantFragment's switch and the bottom-bar mapping.
         */
        private String[] mFragmentTags = {"HomeFragment", "ClassifyFragment", "TravelRaiderFragment", "HotelFragment", "MineFragment"};

        public FragmentManagerBar(FragmentManager fragmentManager, int containerViewId) {
            this.mFragmentManager = fragmentManager;
            this.containerViewId = containerViewId;
        }

        /**
         * A missing saved index reads as 0 from getInt.
         */
        public void initData(Bundle savedInstanceState) {
            this.fragmentTags = new ArrayList<>(Arrays.asList(this.mFragmentTags));
            this.currentIndex = 0;
            if (savedInstanceState != null) {
                this.currentIndex = savedInstanceState.getInt("currentShowingIndex");
                hideSavedFragment();
            }
        }

        public void hideSavedFragment() {
            // Finds the restored fragment by its tag and hides it, so it does not overlap the tab
            // shown next.
            Fragment fragment = this.mFragmentManager.findFragmentByTag(this.fragmentTags.get(this.currentIndex));
            if (fragment != null) {
                this.mFragmentManager.beginTransaction().hide(fragment).commit();
            }
        }

        public BasicFragment getCurrentFragment() {
            return this.currentFragment;
        }

        /**
         * Looks the fragment up by tag and creates it if absent, hides every added tab, then shows
         * the target or adds it with its tag. For example, the first showFragment(3) adds a new
         * HotelFragment tagged "HotelFragment", and later calls find and show that same instance.
         * An index outside 0 to 4 throws from fragmentTags.get.
         */
        public void showFragment(int position) {
            this.currentIndex = position;
            FragmentTransaction ft = this.mFragmentManager.beginTransaction();
            BasicFragment fragment = (BasicFragment) this.mFragmentManager.findFragmentByTag(this.fragmentTags.get(this.currentIndex));
            if (fragment == null) {
                fragment = instantFragment(this.currentIndex);
            }
            for (int i = 0; i < this.fragmentTags.size(); i++) {
                BasicFragment f = (BasicFragment) this.mFragmentManager.findFragmentByTag(this.fragmentTags.get(i));
                if (f != null && f.isAdded()) {
                    ft.hide(f);
                }
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(this.containerViewId, fragment, this.fragmentTags.get(this.currentIndex));
            }
            // Set before the commit, so getCurrentFragment already returns the new tab while the
            // transaction is pending.
            this.currentFragment = fragment;
            // commitAllowingStateLoss tolerates a call after state is saved.
            // executePendingTransactions then applies the change at once, so later tag lookups and
            // isAdded checks see it.
            ft.commitAllowingStateLoss();
            this.mFragmentManager.executePendingTransactions();
        }

        /**
         * Returns null for any index outside 0 to 4.
         */
        public BasicFragment instantFragment(int currIndex) {
            BasicFragment fragment = null;
            switch (currIndex) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new ClassifyFragment();
                    break;
                case 2:
                    fragment = new TravelRaiderFragment();
                    break;
                case 3:
                    fragment = new HotelFragment();
                    break;
                case 4:
                    fragment = new MineFragment();
                    break;
            }
            return fragment;
        }
    }
}
