/*
 * Connects VideoPlayActivity's videoView and iv_close by id and wires the close button to
 * closeVideoPlay through a debouncing listener, which drops clicks that arrive in quick
 * succession. ivCloseView keeps the clicked view so unbind can detach that listener. unbind clears
 * everything once and throws if called a second time.
 */
package com.brirator.mvc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirator.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  protected T target;

  private View ivCloseView;

  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'closeVideoPlay'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeVideoPlay();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.iv_close = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
