/*
 * Binds the views of an audio manager screen to fields of its activity and later clears them. The
 * constructor looks up each view by resource id inside the given source view, casts it to the
 * field's type and stores it on the target. unbind then nulls the same fields and drops its own
 * reference to the target. The constructor must run on the UI thread before any bound field is
 * used, and unbind succeeds only once per binding.
 */
package com.vellador.fuxianlake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;

public class AudioManagerActivity_ViewBinding<T extends AudioManagerActivity> implements Unbinder {
  /**
   * Activity whose fields receive the views; it stays non-null from construction until unbind, and
   * unbind treats null here as proof that it already ran.
   */
  protected T target;

  @UiThread
  public AudioManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class; the quoted string names the field in that error. All twenty lookups must succeed for
    // the binding to exist.
    target.barBack = Utils.findRequiredViewAsType(source, R.id.bar_back, "field 'barBack'", RelativeLayout.class);
    target.barBackImg = Utils.findRequiredViewAsType(source, R.id.bar_backImg, "field 'barBackImg'", ImageView.class);
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.barLogoEdit = Utils.findRequiredViewAsType(source, R.id.bar_LogoEdit, "field 'barLogoEdit'", TextView.class);
    target.audioDownloadedId = Utils.findRequiredViewAsType(source, R.id.audioDownloadedId, "field 'audioDownloadedId'", TextView.class);
    target.audioDownloaded = Utils.findRequiredViewAsType(source, R.id.audioDownloaded, "field 'audioDownloaded'", RelativeLayout.class);
    target.audioDownloadingId = Utils.findRequiredViewAsType(source, R.id.audioDownloadingId, "field 'audioDownloadingId'", TextView.class);
    target.audioDownloading = Utils.findRequiredViewAsType(source, R.id.audioDownloading, "field 'audioDownloading'", RelativeLayout.class);
    target.rlContentPart = Utils.findRequiredViewAsType(source, R.id.rl_content_part, "field 'rlContentPart'", RelativeLayout.class);
    target.imgErr = Utils.findRequiredViewAsType(source, R.id.img_err, "field 'imgErr'", ImageView.class);
    target.llErrorRefresh = Utils.findRequiredViewAsType(source, R.id.ll_error_refresh, "field 'llErrorRefresh'", LinearLayout.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.audioRecyclerView = Utils.findRequiredViewAsType(source, R.id.audioRecyclerView, "field 'audioRecyclerView'", XRecyclerView.class);
    // The field name and the layout id differ here; the error text uses the field name,
    // downloadingList.
    target.downloadingList = Utils.findRequiredViewAsType(source, R.id.downloadingListId, "field 'downloadingList'", ListView.class);
    target.downloadDeleteTextId = Utils.findRequiredViewAsType(source, R.id.downloadDeleteTextId, "field 'downloadDeleteTextId'", TextView.class);
    target.downloadDeleteBtnId = Utils.findRequiredViewAsType(source, R.id.downloadDeleteBtnId, "field 'downloadDeleteBtnId'", Button.class);
    target.bottomDownloadDelete = Utils.findRequiredViewAsType(source, R.id.bottomDownloadDeleteId, "field 'bottomDownloadDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and the clearing below work on the same reference.
    T target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field means the views can no longer be reached through the activity after
    // unbinding.
    target.barBack = null;
    target.barBackImg = null;
    target.barTitle = null;
    target.barLogoEdit = null;
    target.audioDownloadedId = null;
    target.audioDownloaded = null;
    target.audioDownloadingId = null;
    target.audioDownloading = null;
    target.rlContentPart = null;
    target.imgErr = null;
    target.llErrorRefresh = null;
    target.imgProgress = null;
    target.llProgressBar = null;
    target.container = null;
    target.llRoot = null;
    target.audioRecyclerView = null;
    target.downloadingList = null;
    target.downloadDeleteTextId = null;
    target.downloadDeleteBtnId = null;
    target.bottomDownloadDelete = null;

    // Cleared last, so any later unbind call hits the check above and throws.
    this.target = null;
  }
}
