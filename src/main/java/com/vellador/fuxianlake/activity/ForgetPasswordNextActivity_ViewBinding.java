/*
 * Assigns each of the seven view fields of a ForgetPasswordNextActivity from views found by ID
 * under a source view, and clears them again on unbind. The constructor stops at the first ID that
 * is missing or of the wrong type, naming the field in the error. unbind works once; a second call
 * throws because target is already null.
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

public class ForgetPasswordNextActivity_ViewBinding<T extends ForgetPasswordNextActivity> implements Unbinder {
  /**
   * Bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ForgetPasswordNextActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or is not of the given class; the quoted text names
    // the field in that error.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
    target.forgetText = Utils.findRequiredViewAsType(source, R.id.forgetText, "field 'forgetText'", TextView.class);
    target.olderPasswordEdit = Utils.findRequiredViewAsType(source, R.id.olderPasswordEdit, "field 'olderPasswordEdit'", EditText.class);
    target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.newPasswordEdit, "field 'newPasswordEdit'", EditText.class);
    target.confirmNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirmNewPasswordEdit, "field 'confirmNewPasswordEdit'", EditText.class);
    target.forgetPasswordCommitBtn = Utils.findRequiredViewAsType(source, R.id.forgetPasswordCommitBtn, "field 'forgetPasswordCommitBtn'", Button.class);
    target.forgetPasswordText = Utils.findRequiredViewAsType(source, R.id.forgetPasswordText, "field 'forgetPasswordText'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views so they are not held after
    // unbinding.
    target.titleBarView = null;
    target.forgetText = null;
    target.olderPasswordEdit = null;
    target.newPasswordEdit = null;
    target.confirmNewPasswordEdit = null;
    target.forgetPasswordCommitBtn = null;
    target.forgetPasswordText = null;

    this.target = null;
  }
}
