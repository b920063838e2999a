/*
 * Connects TravelRaiderFragment's view fields to the views in its inflated layout. The constructor
 * resolves each resource id under source to the field's declared type and stores it on the target
 * fragment. unbind later sets the same fields to null and clears target, after which any further
 * unbind call throws. Both methods cover the same set of fields, so a field added to one must be
 * added to the other.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.CustomListView;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.ObservableSwipeRefreshLayout;
import com.vellador.fuxianlake.ui.ReboundScrollView;
import com.vellador.fuxianlake.ui.StyleItemThreeView;
import com.youth.banner.Banner;

public class TravelRaiderFragment_ViewBinding<T extends TravelRaiderFragment> implements Unbinder {
  protected T target;

  /**
   * Looks up a banner, three StyleItemThreeView sections, a refresh layout and scroll view, error
   * and progress views, containers, a list and a style line image and text. Every lookup is
   * required, so the layout must contain every id listed.
   */
  @UiThread
  public TravelRaiderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
    target.rollViewPager = Utils.findRequiredViewAsType(source, R.id.roll_view_pager, "field 'rollViewPager'", Banner.class);
    target.styleOneRaider = Utils.findRequiredViewAsType(source, R.id.styleOneRaider, "field 'styleOneRaider'", StyleItemThreeView.class);
    target.styleTwoRaider = Utils.findRequiredViewAsType(source, R.id.styleTwoRaider, "field 'styleTwoRaider'", StyleItemThreeView.class);
    target.styleThreeRaider = Utils.findRequiredViewAsType(source, R.id.styleThreeRaider, "field 'styleThreeRaider'", StyleItemThreeView.class);
    // The refresh layout and scroll view are resolved to the project's
    // ObservableSwipeRefreshLayout and ReboundScrollView types, so the layout must declare those
    // classes for these ids.
    target.layRefresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'layRefresh'", ObservableSwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'scrollView'", ReboundScrollView.class);
    // The error and progress views come in image and container pairs: imgErr with llErrorRefresh,
    // and imgProgress with llProgressBar.
    target.imgErr = Utils.findRequiredViewAsType(source, R.id.img_err, "field 'imgErr'", ImageView.class);
    target.llErrorRefresh = Utils.findRequiredViewAsType(source, R.id.ll_error_refresh, "field 'llErrorRefresh'", LinearLayout.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.playDataList = Utils.findRequiredViewAsType(source, R.id.playDataList, "field 'playDataList'", CustomListView.class);
    target.styleLineImageView = Utils.findRequiredViewAsType(source, R.id.styleLineImageView, "field 'styleLineImageView'", ImageView.class);
    target.styleLineTextView = Utils.findRequiredViewAsType(source, R.id.styleLineTextView, "field 'styleLineTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an already-released
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releasing every view reference lets the destroyed view hierarchy be collected even if the
    // fragment instance lives on.
    target.titleBarView = null;
    target.rollViewPager = null;
    target.styleOneRaider = null;
    target.styleTwoRaider = null;
    target.styleThreeRaider = null;
    target.layRefresh = null;
    target.scrollView = null;
    target.imgErr = null;
    target.llErrorRefresh = null;
    target.imgProgress = null;
    target.llProgressBar = null;
    target.container = null;
    target.llRoot = null;
    target.playDataList = null;
    target.styleLineImageView = null;
    target.styleLineTextView = null;

    // Clearing target is what makes the guard above fire on any later call.
    this.target = null;
  }
}
