/*
 * Fills the five @BindView fields of a BindPhoneFragment from an inflated layout and nulls them
 * again on unbind. Each lookup is by resource id and throws when the view is missing.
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

import com.vellador.fuxianlake.R;

public class BindPhoneFragment_ViewBinding<T extends BindPhoneFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.telLoginBindEdit = Utils.findRequiredViewAsType(source, R.id.telLoginBindEdit, "field 'telLoginBindEdit'", EditText.class);
    target.userBindLoginBtn = Utils.findRequiredViewAsType(source, R.id.userBindLoginBtn, "field 'userBindLoginBtn'", Button.class);
    target.userText = Utils.findRequiredViewAsType(source, R.id.userText, "field 'userText'", TextView.class);
    // line is taken as a plain View, so no type check is made for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.backPage = Utils.findRequiredViewAsType(source, R.id.backPage, "field 'backPage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.telLoginBindEdit = null;
    target.userBindLoginBtn = null;
    target.userText = null;
    target.line = null;
    target.backPage = null;

    this.target = null;
  }
}
