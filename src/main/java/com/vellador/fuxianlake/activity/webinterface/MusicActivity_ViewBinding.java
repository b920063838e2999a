/*
 * Binds the play bar views of a MusicActivity layout to the activity's fields and clears them
 * again. Construction fills every field from the source view. unbind empties those fields and the
 * target, so a second unbind throws.
 */
package com.vellador.fuxianlake.activity.webinterface;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;

public class MusicActivity_ViewBinding<T extends MusicActivity> implements Unbinder {
  /**
   * Held until unbind sets it to null; that null is what the check at the start of unbind tests.
   */
  protected T target;

  @UiThread
  public MusicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view has another class, and
    // the quoted text names the field in that error.
    target.ivPlayBarCover = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_cover, "field 'ivPlayBarCover'", ImageView.class);
    target.tvPlayBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_bar_title, "field 'tvPlayBarTitle'", TextView.class);
    target.tvPlayBarArtist = Utils.findRequiredViewAsType(source, R.id.tv_play_bar_artist, "field 'tvPlayBarArtist'", TextView.class);
    target.ivPlayBarPlay = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_play, "field 'ivPlayBarPlay'", ImageView.class);
    target.ivPlayBarNext = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_next, "field 'ivPlayBarNext'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_play_bar, "field 'mProgressBar'", ProgressBar.class);
    target.flPlayBar = Utils.findRequiredViewAsType(source, R.id.fl_play_bar, "field 'flPlayBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be released only once; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPlayBarCover = null;
    target.tvPlayBarTitle = null;
    target.tvPlayBarArtist = null;
    target.ivPlayBarPlay = null;
    target.ivPlayBarNext = null;
    target.mProgressBar = null;
    target.flPlayBar = null;

    this.target = null;
  }
}
