/*
 * Binds PhoneLoginFragment's six view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in the given root and fails with IllegalStateException
 * on a missing id or a wrong view class. unbind nulls the same fields and the target, so a second
 * unbind throws.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.HeadTitleBarView;

public class PhoneLoginFragment_ViewBinding<T extends PhoneLoginFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneLoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
    target.telLoginEdit = Utils.findRequiredViewAsType(source, R.id.telLoginEdit, "field 'telLoginEdit'", EditText.class);
    target.passwordLoginEdit = Utils.findRequiredViewAsType(source, R.id.passwordLoginEdit, "field 'passwordLoginEdit'", EditText.class);
    target.userLoginBtn = Utils.findRequiredViewAsType(source, R.id.userLoginBtn, "field 'userLoginBtn'", Button.class);
    target.forgetPasswordText = Utils.findRequiredViewAsType(source, R.id.forgetPasswordText, "field 'forgetPasswordText'", TextView.class);
    // The layout id switch_button maps to the field switchButton, and the element must be a
    // SwitchButton for the typed lookup to succeed.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.telLoginEdit = null;
    target.passwordLoginEdit = null;
    target.userLoginBtn = null;
    target.forgetPasswordText = null;
    target.switchButton = null;

    // Clearing the target marks the binding as released; the null check above then rejects any
    // further calls.
    this.target = null;
  }
}
