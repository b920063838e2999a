/*
 * Binds HotelFragment's view fields from the inflated root and clears them again. The constructor
 * looks up each id in source and casts the view to the field type through
 * Utils.findRequiredViewAsType, which fails when a view is missing. unbind nulls the same nine
 * fields and then the target, so a second unbind throws IllegalStateException.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.ObservableSwipeRefreshLayout;

/**
 * 酒店主页
 */

public class HotelFragment_ViewBinding<T extends HotelFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a repeated call.
   */
  protected T target;

  @UiThread
  public HotelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
    target.layRefresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'layRefresh'", ObservableSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgErr = Utils.findRequiredViewAsType(source, R.id.img_err, "field 'imgErr'", ImageView.class);
    target.llErrorRefresh = Utils.findRequiredViewAsType(source, R.id.ll_error_refresh, "field 'llErrorRefresh'", LinearLayout.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call super so the fields are still cleared.
   */
  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.layRefresh = null;
    target.recyclerView = null;
    target.imgErr = null;
    target.llErrorRefresh = null;
    target.imgProgress = null;
    target.llProgressBar = null;
    target.container = null;
    target.llRoot = null;

    this.target = null;
  }
}
