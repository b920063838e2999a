/*
 * Binds ForgetPasswordActivity's seven fields to the views with matching ids under source and
 * nulls them again in unbind. ButterKnife's Utils.findRequiredViewAsType throws, naming the field,
 * if an id is missing or has another type, so a layout without all seven ids fails at
 * construction. No listeners are set here; the activity wires them itself.
 */
package com.vellador.fuxianlake.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.HeadTitleBarView;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the main thread, after the layout is in place; fields are set in declaration order,
   * and the first missing id stops the rest.
   */
  @UiThread
  public ForgetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
    target.telRegisterEdit = Utils.findRequiredViewAsType(source, R.id.telRegisterEdit, "field 'telRegisterEdit'", EditText.class);
    target.smsCodeEdit = Utils.findRequiredViewAsType(source, R.id.smsCodeEdit, "field 'smsCodeEdit'", EditText.class);
    target.getSmsCodeBtn = Utils.findRequiredViewAsType(source, R.id.getSmsCodeBtn, "field 'getSmsCodeBtn'", Button.class);
    target.passwordRegisterEdit = Utils.findRequiredViewAsType(source, R.id.passwordRegisterEdit, "field 'passwordRegisterEdit'", EditText.class);
    target.nextRegisterBtn = Utils.findRequiredViewAsType(source, R.id.nextRegisterBtn, "field 'nextRegisterBtn'", Button.class);
    target.textId = Utils.findRequiredViewAsType(source, R.id.textId, "field 'textId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.telRegisterEdit = null;
    target.smsCodeEdit = null;
    target.getSmsCodeBtn = null;
    target.passwordRegisterEdit = null;
    target.nextRegisterBtn = null;
    target.textId = null;

    // Clearing target releases the activity and arms the guard for any later call.
    this.target = null;
  }
}
