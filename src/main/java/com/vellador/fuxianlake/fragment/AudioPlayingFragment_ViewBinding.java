/*
 * Connects each @BindView field of an AudioPlayingFragment to its view in an inflated layout and
 * later clears those links. The constructor finds every field's view in source by resource id and
 * checks its type; ButterKnife.bind in the fragment's onCreateView creates it. unbind sets every
 * field back to null and drops the target, so it can succeed only once per binding.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;

public class AudioPlayingFragment_ViewBinding<T extends AudioPlayingFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is caught.
   */
  protected T target;

  /**
   * Marked for the UI thread, since it reads the view hierarchy passed in as source.
   */
  @UiThread
  public AudioPlayingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not found under source or
    // the view has another type, and puts the quoted field name in the message.
    target.barBackPlaying = Utils.findRequiredViewAsType(source, R.id.bar_backPlaying, "field 'barBackPlaying'", ImageView.class);
    target.barTitlePlaying = Utils.findRequiredViewAsType(source, R.id.bar_titlePlaying, "field 'barTitlePlaying'", TextView.class);
    target.barLogoShare = Utils.findRequiredViewAsType(source, R.id.bar_logoShare, "field 'barLogoShare'", ImageView.class);
    target.barPlaying = Utils.findRequiredViewAsType(source, R.id.barPlaying, "field 'barPlaying'", RelativeLayout.class);
    target.titleAudioPlaying = Utils.findRequiredViewAsType(source, R.id.titleAudioPlaying, "field 'titleAudioPlaying'", TextView.class);
    target.subTitleAudioPlaying = Utils.findRequiredViewAsType(source, R.id.subTitleAudioPlaying, "field 'subTitleAudioPlaying'", TextView.class);
    target.albumAudioPlaying = Utils.findRequiredViewAsType(source, R.id.albumAudioPlaying, "field 'albumAudioPlaying'", ImageView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    // Each lookup stands alone, so sbVolume's place in this sequence differs from its declaration
    // order without effect.
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sbVolume'", SeekBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.timeId = Utils.findRequiredViewAsType(source, R.id.timeId, "field 'timeId'", RelativeLayout.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.classPlayingId = Utils.findRequiredViewAsType(source, R.id.classPlayingId, "field 'classPlayingId'", TextView.class);
    target.audioClass = Utils.findRequiredViewAsType(source, R.id.audioClass, "field 'audioClass'", RelativeLayout.class);
    target.playingNoteId = Utils.findRequiredViewAsType(source, R.id.playingNoteId, "field 'playingNoteId'", TextView.class);
    target.playingNoteImageId = Utils.findRequiredViewAsType(source, R.id.playingNoteImageId, "field 'playingNoteImageId'", ImageView.class);
    target.audioPlayingNote = Utils.findRequiredViewAsType(source, R.id.audioPlayingNote, "field 'audioPlayingNote'", RelativeLayout.class);
    target.downloadPlayingId = Utils.findRequiredViewAsType(source, R.id.downloadPlayingId, "field 'downloadPlayingId'", TextView.class);
    target.downFlag00 = Utils.findRequiredViewAsType(source, R.id.downFlag00, "field 'downFlag00'", ImageView.class);
    target.audioPlayingDownload = Utils.findRequiredViewAsType(source, R.id.audioPlayingDownload, "field 'audioPlayingDownload'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the old views be freed even if the fragment object lives
    // on.
    target.barBackPlaying = null;
    target.barTitlePlaying = null;
    target.barLogoShare = null;
    target.barPlaying = null;
    target.titleAudioPlaying = null;
    target.subTitleAudioPlaying = null;
    target.albumAudioPlaying = null;
    target.sbProgress = null;
    target.sbVolume = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.timeId = null;
    target.ivPrev = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.classPlayingId = null;
    target.audioClass = null;
    target.playingNoteId = null;
    target.playingNoteImageId = null;
    target.audioPlayingNote = null;
    target.downloadPlayingId = null;
    target.downFlag00 = null;
    target.audioPlayingDownload = null;

    // Cleared only after every field, so the guard above trips on any later call.
    this.target = null;
  }
}
