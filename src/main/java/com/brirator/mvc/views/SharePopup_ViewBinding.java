/*
 * ButterKnife binding for SharePopup. The constructor finds five required buttons in the inflated
 * popup view, attaches debounced click listeners that call the matching SharePopup methods, and
 * copies nine strings from resources into the popup's package-private fields. unbind undoes the
 * listener wiring and may be called only once.
 */
package com.brirator.mvc.views;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirator.R;

public class SharePopup_ViewBinding<T extends SharePopup> implements Unbinder {
  protected T target;

  private View closeIv;

  private View weixinFriend;

  private View wechatZone;

  private View qqFriend;

  private View qqZone;

  public SharePopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the id; the description string names the method
    // the view was meant for in that error.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'cancel'");
    closeIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // Both WeChat buttons call share2WechatFriend and pass the clicked view, which is how that
    // method tells chat from timeline.
    view = Utils.findRequiredView(source, R.id.weixin_friend, "method 'share2WechatFriend'");
    weixinFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2WechatFriend(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_zone, "method 'share2WechatFriend'");
    wechatZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2WechatFriend(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_friend, "method 'setqqfriend'");
    qqFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setqqfriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_zone, "method 'setqqzone'");
    qqZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setqqzone();
      }
    });
    // The strings come from the source view's resources, so they follow that view's configuration,
    // such as locale.
    Resources res = source.getResources();
    target.shareTitle = res.getString(R.string.share_title);
    target.shareContent = res.getString(R.string.share_content);
    target.shareCancel = res.getString(R.string.share_cancel);
    target.shareSuccess = res.getString(R.string.share_success);
    target.shareFail = res.getString(R.string.share_fail);
    target.installWechat = res.getString(R.string.install_wechat);
    target.installSina = res.getString(R.string.install_sina);
    target.installQQ = res.getString(R.string.install_qq);
    target.installQQzone = res.getString(R.string.install_qqzone);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that is already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only listeners and view references are cleared; the strings copied into the popup stay set.
    closeIv.setOnClickListener(null);
    closeIv = null;
    weixinFriend.setOnClickListener(null);
    weixinFriend = null;
    wechatZone.setOnClickListener(null);
    wechatZone = null;
    qqFriend.setOnClickListener(null);
    qqFriend = null;
    qqZone.setOnClickListener(null);
    qqZone = null;

    this.target = null;
  }
}
