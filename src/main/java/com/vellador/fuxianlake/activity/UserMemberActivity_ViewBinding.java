/*
 * Connects the views of a UserMemberActivity layout to that activity's fields and later releases
 * them. The constructor finds each view under the given source view and stores it in the target.
 * unbind clears those fields and the held target. It may run only once for each binding, after
 * construction.
 */
package com.vellador.fuxianlake.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.RoundRectImageView;

public class UserMemberActivity_ViewBinding<T extends UserMemberActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, and that null is how a
   * second unbind is detected.
   */
  protected T target;

  @UiThread
  public UserMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent under source or the view is not of the named class;
    // the quoted text names the field in that error.
    target.frame_containerId = Utils.findRequiredViewAsType(source, R.id.frame_containerId, "field 'frame_containerId'", FrameLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'contentContainer'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.weChartImageBtn = Utils.findRequiredViewAsType(source, R.id.weChartImageBtn, "field 'weChartImageBtn'", RoundRectImageView.class);
    target.phoneLogin = Utils.findRequiredViewAsType(source, R.id.phoneLogin, "field 'phoneLogin'", TextView.class);
    target.registerLogin = Utils.findRequiredViewAsType(source, R.id.registerLogin, "field 'registerLogin'", TextView.class);
    target.enterLook = Utils.findRequiredViewAsType(source, R.id.enterLook, "field 'enterLook'", TextView.class);
    target.pointLinear = Utils.findRequiredViewAsType(source, R.id.pointLinear, "field 'pointLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields means the activity no longer refers to the layout's views.
    target.frame_containerId = null;
    target.contentContainer = null;
    target.viewPager = null;
    target.weChartImageBtn = null;
    target.phoneLogin = null;
    target.registerLogin = null;
    target.enterLook = null;
    target.pointLinear = null;

    this.target = null;
  }
}
