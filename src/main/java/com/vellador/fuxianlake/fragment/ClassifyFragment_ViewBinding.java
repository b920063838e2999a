/*
 * Connects ClassifyFragment's four view fields to the views under a given root and later clears
 * them. The constructor looks up each view by id, requiring it to be present and of the declared
 * type, and unbind sets those fields and the held target back to null.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;

public class ClassifyFragment_ViewBinding<T extends ClassifyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClassifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.searchKeyEdit = Utils.findRequiredViewAsType(source, R.id.searchKey_edit, "field 'searchKeyEdit'", EditText.class);
    target.leftTitleListView = Utils.findRequiredViewAsType(source, R.id.leftTitleListView, "field 'leftTitleListView'", ListView.class);
    target.rightTitleListView = Utils.findRequiredViewAsType(source, R.id.rightTitleListView, "field 'rightTitleListView'", ListView.class);
    target.ivMusicAll = Utils.findRequiredViewAsType(source, R.id.ivMusicAll, "field 'ivMusicAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchKeyEdit = null;
    target.leftTitleListView = null;
    target.rightTitleListView = null;
    target.ivMusicAll = null;

    this.target = null;
  }
}
