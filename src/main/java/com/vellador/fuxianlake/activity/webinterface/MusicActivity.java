/*
 * Music play bar screen: it gives BasicActivity its layout and status bar flag. It binds the bar's
 * cover, title, artist, play, next, progress and container views with ButterKnife.
 * initVariableMember only binds the views and attaches no listeners or data.
 */
package com.vellador.fuxianlake.activity.webinterface;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.BasicActivity;

/**
 * 音乐播放栏界面
 */
public class MusicActivity extends BasicActivity {

    @BindView(R.id.iv_play_bar_cover)
    ImageView ivPlayBarCover;
    @BindView(R.id.tv_play_bar_title)
    TextView tvPlayBarTitle;
    @BindView(R.id.tv_play_bar_artist)
    TextView tvPlayBarArtist;
    @BindView(R.id.iv_play_bar_play)
    ImageView ivPlayBarPlay;
    @BindView(R.id.iv_play_bar_next)
    ImageView ivPlayBarNext;
    @BindView(R.id.pb_play_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.fl_play_bar)
    FrameLayout flPlayBar;

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_music;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void initVariableMember() {
        // ButterKnife looks up the annotated views by id in the activity's content view, so the
        // layout must already be set.
        ButterKnife.bind(this);
    }
}
