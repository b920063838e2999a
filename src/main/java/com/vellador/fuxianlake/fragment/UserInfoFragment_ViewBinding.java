/*
 * Connects UserInfoFragment's view fields to its inflated layout. The constructor fills each field
 * from source by id and type, and unbind nulls them and clears target, so unbinding twice throws.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.roundedimageview.RoundedImageView;

public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so the layout must contain each listed id with a matching view type.
   * memberHeadImage must be the project's RoundedImageView.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backPage = Utils.findRequiredViewAsType(source, R.id.backPage, "field 'backPage'", TextView.class);
    target.userText = Utils.findRequiredViewAsType(source, R.id.userText, "field 'userText'", TextView.class);
    target.memberHeadImage = Utils.findRequiredViewAsType(source, R.id.memberHeadImage, "field 'memberHeadImage'", RoundedImageView.class);
    target.selfTelPhone = Utils.findRequiredViewAsType(source, R.id.selfTelPhone, "field 'selfTelPhone'", TextView.class);
    target.selfNiChen = Utils.findRequiredViewAsType(source, R.id.selfNiChen, "field 'selfNiChen'", TextView.class);
    target.selfXinBie = Utils.findRequiredViewAsType(source, R.id.selfXinBie, "field 'selfXinBie'", TextView.class);
    target.selfBirthDay = Utils.findRequiredViewAsType(source, R.id.selfBirthDay, "field 'selfBirthDay'", TextView.class);
    target.forgetPasswordTextEvent = Utils.findRequiredViewAsType(source, R.id.forgetPasswordTextEvent, "field 'forgetPasswordTextEvent'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backPage = null;
    target.userText = null;
    target.memberHeadImage = null;
    target.selfTelPhone = null;
    target.selfNiChen = null;
    target.selfXinBie = null;
    target.selfBirthDay = null;
    target.forgetPasswordTextEvent = null;

    // Clearing target arms the guard above for any later call.
    this.target = null;
  }
}
