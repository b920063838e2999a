/*
 * Puts the target activity's title bar, text labels, three edit fields and commit button into its
 * fields when constructed, finding each view by id under the source view. unbind clears the same
 * nine fields. The only state here is the target reference, which unbind sets to null, so unbind
 * can run once per binding.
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

public class UserInfoModifyActivity_ViewBinding<T extends UserInfoModifyActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  protected T target;

  @UiThread
  public UserInfoModifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
    // type under it, fails here instead of leaving a null field.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
    target.forgetText = Utils.findRequiredViewAsType(source, R.id.forgetText, "field 'forgetText'", TextView.class);
    target.olderPasswordEdit = Utils.findRequiredViewAsType(source, R.id.olderPasswordEdit, "field 'olderPasswordEdit'", EditText.class);
    target.newText = Utils.findRequiredViewAsType(source, R.id.newText, "field 'newText'", TextView.class);
    target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.newPasswordEdit, "field 'newPasswordEdit'", EditText.class);
    target.confirmText = Utils.findRequiredViewAsType(source, R.id.confirmText, "field 'confirmText'", TextView.class);
    target.confirmNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirmNewPasswordEdit, "field 'confirmNewPasswordEdit'", EditText.class);
    target.forgetPasswordCommitBtn = Utils.findRequiredViewAsType(source, R.id.forgetPasswordCommitBtn, "field 'forgetPasswordCommitBtn'", Button.class);
    target.forgetPasswordText = Utils.findRequiredViewAsType(source, R.id.forgetPasswordText, "field 'forgetPasswordText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.forgetText = null;
    target.olderPasswordEdit = null;
    target.newText = null;
    target.newPasswordEdit = null;
    target.confirmText = null;
    target.confirmNewPasswordEdit = null;
    target.forgetPasswordCommitBtn = null;
    target.forgetPasswordText = null;

    // Dropping the reference lets the activity be collected and arms the guard above.
    this.target = null;
  }
}
