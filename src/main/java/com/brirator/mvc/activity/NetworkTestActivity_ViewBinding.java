/*
 * Fills the view fields of NetworkTestActivity from source by resource id, and unbind clears them
 * so the activity holds no view references afterwards. A missing id or a view of the wrong type
 * raises an error naming the field.
 */
package com.brirator.mvc.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirator.R;
import com.brirator.netspeed.views.AwesomeSpeedView;
import com.brirator.netspeed.views.PointerSpeedView;

public class NetworkTestActivity_ViewBinding<T extends NetworkTestActivity> implements Unbinder {
  protected T target;

  public NetworkTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // view_need_offset is declared as a plain View, so unlike the other fields no type check is
    // done here.
    target.view_need_offset = Utils.findRequiredView(source, R.id.view_need_offset, "field 'view_need_offset'");
    // Field names need not match ids: mToolbar is bound from R.id.toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.speedometer = Utils.findRequiredViewAsType(source, R.id.speedometer, "field 'speedometer'", AwesomeSpeedView.class);
    target.delay_tv = Utils.findRequiredViewAsType(source, R.id.delay_tv, "field 'delay_tv'", TextView.class);
    target.down_speed_tv = Utils.findRequiredViewAsType(source, R.id.down_speed_tv, "field 'down_speed_tv'", TextView.class);
    target.up_speed_tv = Utils.findRequiredViewAsType(source, R.id.up_speed_tv, "field 'up_speed_tv'", TextView.class);
    target.go_test = Utils.findRequiredViewAsType(source, R.id.go_test, "field 'go_test'", Button.class);
    target.result_test_rl = Utils.findRequiredViewAsType(source, R.id.result_test_rl, "field 'result_test_rl'", RelativeLayout.class);
    target.hightest_speed = Utils.findRequiredViewAsType(source, R.id.hightest_speed, "field 'hightest_speed'", TextView.class);
    target.point_speedview = Utils.findRequiredViewAsType(source, R.id.point_speedview, "field 'point_speedview'", PointerSpeedView.class);
    // bannerContainer must be bound before initBanner runs in the activity, because that method
    // adds the banner to it.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_need_offset = null;
    target.mToolbar = null;
    target.speedometer = null;
    target.delay_tv = null;
    target.down_speed_tv = null;
    target.up_speed_tv = null;
    target.go_test = null;
    target.result_test_rl = null;
    target.hightest_speed = null;
    target.point_speedview = null;
    target.bannerContainer = null;

    this.target = null;
  }
}
