/*
 * Binds the five views of the phone-binding screen to BindPhoneActivity's fields by resource id,
 * and later clears them. The constructor must run on the UI thread; unbind nulls the same fields
 * and then the target, so a second unbind throws.
 */
package com.vellador.fuxianlake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.userText = Utils.findRequiredViewAsType(source, R.id.userText, "field 'userText'", TextView.class);
    // Fetched without a type cast because the field is a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.backPage = Utils.findRequiredViewAsType(source, R.id.backPage, "field 'backPage'", TextView.class);
    target.telLoginBindEdit = Utils.findRequiredViewAsType(source, R.id.telLoginBindEdit, "field 'telLoginBindEdit'", EditText.class);
    target.userBindLoginBtn = Utils.findRequiredViewAsType(source, R.id.userBindLoginBtn, "field 'userBindLoginBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userText = null;
    target.line = null;
    target.backPage = null;
    target.telLoginBindEdit = null;
    target.userBindLoginBtn = null;

    this.target = null;
  }
}
