/*
 * Connects HomeFragment's view fields to the views of its inflated layout and later clears them.
 * The constructor looks up eleven ids in source and writes each view into a target field, so those
 * fields must be visible from this package. unbind nulls the same fields and forgets the target,
 * so a second unbind throws.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.vellador.fuxianlake.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.ivMusicAll = Utils.findRequiredViewAsType(source, R.id.ivMusicAll, "field 'ivMusicAll'", ImageView.class);
    target.layRefresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'layRefresh'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
    target.imgErr = Utils.findRequiredViewAsType(source, R.id.img_err, "field 'imgErr'", ImageView.class);
    target.llErrorRefresh = Utils.findRequiredViewAsType(source, R.id.ll_error_refresh, "field 'llErrorRefresh'", LinearLayout.class);
    target.rlContentPart = Utils.findRequiredViewAsType(source, R.id.rl_content_part, "field 'rlContentPart'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.searchKeyEdit = Utils.findRequiredViewAsType(source, R.id.searchKey_edit, "field 'searchKeyEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call fails fast here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ivMusicAll = null;
    target.layRefresh = null;
    target.container = null;
    target.imgProgress = null;
    target.llProgressBar = null;
    target.imgErr = null;
    target.llErrorRefresh = null;
    target.rlContentPart = null;
    target.llRoot = null;
    target.searchKeyEdit = null;

    // Dropping the reference lets the fragment be collected even if this binding object is kept.
    this.target = null;
  }
}
