/*
 * Shows the track the PlayService is playing and lets the user play, pause, skip, seek and set the
 * music volume. The service comes from the host AudioDetailActivity in onAttach, before
 * onCreateView binds the views and fills title, artist and times from the playing track. Later
 * updates arrive through the public on* methods, which only change widgets, while the controls
 * call back into the service. A volume receiver registered in onResume keeps the volume bar
 * matched to the system music stream.
 */
package com.vellador.fuxianlake.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.utils.SystemUtils;

/**
 * Playing  audio fragment.
 */
public class AudioPlayingFragment extends BasicFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set only in onAttach and only when the host is an AudioDetailActivity; onCreateView, the
     * controls and seeking all call into it.
     */
    private PlayService mPlayService;
    /**
     * Bound to the main looper, so the back-button re-enable and the isInitialized flag run on the
     * UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isInitialized;
    @BindView(R.id.bar_backPlaying)
    ImageView barBackPlaying;
    @BindView(R.id.bar_titlePlaying)
    TextView barTitlePlaying;
    @BindView(R.id.bar_logoShare)
    ImageView barLogoShare;
    @BindView(R.id.barPlaying)
    RelativeLayout barPlaying;
    @BindView(R.id.titleAudioPlaying)
    TextView titleAudioPlaying;
    @BindView(R.id.subTitleAudioPlaying)
    TextView subTitleAudioPlaying;
    @BindView(R.id.albumAudioPlaying)
    ImageView albumAudioPlaying;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.timeId)
    RelativeLayout timeId;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.classPlayingId)
    TextView classPlayingId;
    @BindView(R.id.audioClass)
    RelativeLayout audioClass;
    @BindView(R.id.playingNoteId)
    TextView playingNoteId;
    @BindView(R.id.playingNoteImageId)
    ImageView playingNoteImageId;
    @BindView(R.id.audioPlayingNote)
    RelativeLayout audioPlayingNote;
    @BindView(R.id.downloadPlayingId)
    TextView downloadPlayingId;
    @BindView(R.id.downFlag00)
    ImageView downFlag00;
    @BindView(R.id.audioPlayingDownload)
    RelativeLayout audioPlayingDownload;
    /**
     * Progress last written to tvCurrentTime; onPublish redraws the label only after progress
     * moves 1000 past it.
     */
    private int mLastProgress;
    @BindView(R.id.sb_volume)
    SeekBar sbVolume;

    private AudioManager mAudioManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AudioDetailActivity) {
            mPlayService = ((AudioDetailActivity) activity).getPlayService();
        }
    }

    @Override
    protected int getLayoutViewID() {
        return R.layout.activity_audio_detail;
    }

    /**
     * One listener serves the four buttons, told apart by view id; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_backPlaying:
                onBackPressed();
                break;
            case R.id.iv_play:
                play();
                break;
            case R.id.iv_prev:
                prev();
                break;
            case R.id.iv_next:
                next();
                break;
            default:
                break;
        }
    }
    /**
     * Starts the activity's back handling, then disables the back button for 300 ms so repeated
     * taps in that window are ignored.
     */
    private void onBackPressed() {
        getActivity().onBackPressed();
        barBackPlaying.setEnabled(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                barBackPlaying.setEnabled(true);
            }
        }, 300);
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The fragment listens to both seek bars and tells them apart by identity; only releasing the
     * thumb acts, not each progress change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == sbProgress) {
            // With nothing playing or paused there is nothing to seek in, so the thumb snaps back
            // to 0.
            if (!mPlayService.isPlaying() && !mPlayService.isPause()) {
                seekBar.setProgress(0);
            } else {
                int progress = seekBar.getProgress();
                mPlayService.seekTo(progress);
                tvCurrentTime.setText(formatTime(progress));
                // Moving the mark to the seek point keeps onPublish from redrawing the label until
                // playback is 1000 past it.
                mLastProgress = progress;
            }
        } else if (seekBar == sbVolume) {
            // The bar's range was set to the stream's maximum in initVolume, so progress is used
            // directly as the volume index; the flag keeps the change silent and without
            // vibration.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound first, because initVolume and onPlay write to sbVolume and the text
        // views.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initVariablesConfig();
        initVariablesMember();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Action string of the system volume-change broadcast.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(mVolumeReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        getContext().unregisterReceiver(mVolumeReceiver);
        super.onDestroyView();
    }

    private void initVariablesConfig() {
        initVolume();
        // post queues the runnable behind the current main-thread work, so isInitialized turns
        // true only after this setup has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isInitialized = true;
            }
        });
    }

    private void initVariablesMember() {
        // Fills the header and times from the service's current track; a null track leaves the
        // views as inflated.
        onChange(mPlayService.getPlayingMusic());
    }

    @Override
    protected void setWidgetListener() {
        barBackPlaying.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(this);
        sbVolume.setOnSeekBarChangeListener(this);
    }
    public boolean isInitialized() {
        return isInitialized;
    }
    private void initVolume() {
        mAudioManager = (AudioManager) Application.getInstance()
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Range is 0 to the music stream's maximum, so bar positions are volume steps.
        sbVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads the music stream volume instead of using the intent extras, so any volume
            // broadcast simply resyncs the bar.
            sbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    };

    private void play() {
        // Only asks the service; ivPlay's look changes when onPlayerPause or onPlayerResume is
        // called.
        mPlayService.playPause();
    }

    private void next() {
        mPlayService.next();
    }

    private void prev() {
        mPlayService.prev();
    }

    private void onPlay(Music music) {
        if (music == null)
            return;
        titleAudioPlaying.setText(music.getTitle());
        subTitleAudioPlaying.setText(music.getArtist());
        // Duration is narrowed from long to int for the bar's maximum; onMaxPublish can replace it
        // later.
        sbProgress.setMax((int) music.getDuration());
        sbProgress.setProgress(0);
        // Zeroing the mark lets onPublish redraw the label from the start of the new track.
        mLastProgress = 0;
        tvCurrentTime.setText(R.string.play_time_start);
        tvTotalTime.setText(formatTime(music.getDuration()));
    }
    private String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }
    public void onChange(Music music) {
        onPlay(music);
    }
    public void onPlayerPause() {
        // Selected means playing: onPlayerResume sets it and onPlayerPause clears it.
        ivPlay.setSelected(false);
    }

    public void onPlayerResume() {
        ivPlay.setSelected(true);
    }

    public void onMaxPublish(int progress) {
        sbProgress.setMax(progress);
    }

    /**
     * The bar moves on every call, the label only in steps: with mLastProgress 5000, a publish of
     * 5800 moves just the bar, while 6000 also rewrites the time and becomes the new mark.
     */
    public void onPublish(int progress) {
        sbProgress.setProgress(progress);
        if (progress - mLastProgress >= 1000) {
            tvCurrentTime.setText(formatTime(progress));
            mLastProgress = progress;
        }
    }
}
