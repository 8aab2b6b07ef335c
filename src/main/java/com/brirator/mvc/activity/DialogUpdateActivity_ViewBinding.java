/*
 * Connects the three views of the update dialog to the activity's fields by resource id, and
 * clears them again on unbind so the activity no longer holds them.
 */
package com.brirator.mvc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirator.R;

public class DialogUpdateActivity_ViewBinding<T extends DialogUpdateActivity> implements Unbinder {
  protected T target;

  public DialogUpdateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from source or the
    // view has another type.
    target.update_log = Utils.findRequiredViewAsType(source, R.id.update_log, "field 'update_log'", TextView.class);
    target.install_now = Utils.findRequiredViewAsType(source, R.id.install_now, "field 'install_now'", Button.class);
    target.later_bt = Utils.findRequiredViewAsType(source, R.id.later_bt, "field 'later_bt'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.update_log = null;
    target.install_now = null;
    target.later_bt = null;

    this.target = null;
  }
}
