/*
 * Wires HomePageActivity's two view fields to views found by id in a source view, and clears them
 * on unbind. findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.vellador.fuxianlake.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.BottomNavigationBarView;

public class HomePageActivity_ViewBinding<T extends HomePageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HomePageActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.frameContainerId = Utils.findRequiredViewAsType(source, R.id.frame_containerId, "field 'frameContainerId'", FrameLayout.class);
        target.bottomMenuBar = Utils.findRequiredViewAsType(source, R.id.bottom_menu_bar, "field 'bottomMenuBar'", BottomNavigationBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.frameContainerId = null;
        target.bottomMenuBar = null;
        this.target = null;
    }
}
