/*
 * Connects PhoneRegisterFragment's view fields to the inflated layout and disconnects them. The
 * constructor looks up each id in source and assigns it to target, failing if an id is missing or
 * has the wrong type. unbind nulls the same fields and may be called once.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.HeadTitleBarView;

public class PhoneRegisterFragment_ViewBinding<T extends PhoneRegisterFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup passes the field's name so a missing view can be reported. tvCountDown is looked
   * up as a Button to match its declared type.
   */
  @UiThread
  public PhoneRegisterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
    target.telRegisterEdit = Utils.findRequiredViewAsType(source, R.id.telRegisterEdit, "field 'telRegisterEdit'", EditText.class);
    target.smsCodeEdit = Utils.findRequiredViewAsType(source, R.id.smsCodeEdit, "field 'smsCodeEdit'", EditText.class);
    target.getSmsCodeBtn = Utils.findRequiredViewAsType(source, R.id.getSmsCodeBtn, "field 'getSmsCodeBtn'", Button.class);
    target.passwordRegisterEdit = Utils.findRequiredViewAsType(source, R.id.passwordRegisterEdit, "field 'passwordRegisterEdit'", EditText.class);
    target.nextRegisterBtn = Utils.findRequiredViewAsType(source, R.id.nextRegisterBtn, "field 'nextRegisterBtn'", Button.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.telRegisterEdit = null;
    target.smsCodeEdit = null;
    target.getSmsCodeBtn = null;
    target.passwordRegisterEdit = null;
    target.nextRegisterBtn = null;
    target.tvCountDown = null;

    // Dropping the reference is what lets a repeated unbind fail at the check above.
    this.target = null;
  }
}
