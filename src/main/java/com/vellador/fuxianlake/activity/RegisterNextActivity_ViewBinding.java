/*
 * Generated view binding for RegisterNextActivity. The constructor finds the title bar, the
 * niChenRegisterEdit field and the complete button in the source view by id and stores them in the
 * activity's fields. unbind clears those fields and the held activity reference.
 */
package com.vellador.fuxianlake.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.HeadTitleBarView;

public class RegisterNextActivity_ViewBinding<T extends RegisterNextActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RegisterNextActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of a different type, makes the
        // constructor throw with the field name in the message.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
        target.niChenRegisterEdit = Utils.findRequiredViewAsType(source, R.id.niChenRegisterEdit, "field 'niChenRegisterEdit'", EditText.class);
        target.completeRegisterBtn = Utils.findRequiredViewAsType(source, R.id.completeRegisterBtn, "field 'completeRegisterBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarView = null;
        target.niChenRegisterEdit = null;
        target.completeRegisterBtn = null;

        this.target = null;
    }
}
