/*
 * Connects RealTimeFlowActivity's four view fields to views in its layout by id, and clears them
 * again on unbind. The constructor fails with ButterKnife's error naming the field if an id is
 * missing from source. unbind may run only once, because a second call finds target null and
 * throws.
 */
package com.brirator.mvc.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirator.R;

public class RealTimeFlowActivity_ViewBinding<T extends RealTimeFlowActivity> implements Unbinder {
  protected T target;

  public RealTimeFlowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.view_need_offset = Utils.findRequiredView(source, R.id.view_need_offset, "field 'view_need_offset'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.float_permission = Utils.findRequiredViewAsType(source, R.id.float_permission, "field 'float_permission'", ImageView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_need_offset = null;
    target.mToolbar = null;
    target.float_permission = null;
    target.adContainer = null;

    this.target = null;
  }
}
