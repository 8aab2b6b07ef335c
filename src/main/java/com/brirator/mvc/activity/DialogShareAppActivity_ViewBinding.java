/*
 * Wires DialogShareAppActivity to its layout. The constructor looks up five required views,
 * attaches debounced click listeners that forward to the activity's share and close methods, and
 * copies eight string resources into the activity's fields. Both WeChat buttons call
 * share2WechatFriend with the clicked view, which tells them apart by id. unbind removes the
 * listeners and drops the references; a second call throws IllegalStateException.
 */
package com.brirator.mvc.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirator.R;

public class DialogShareAppActivity_ViewBinding<T extends DialogShareAppActivity> implements Unbinder {
    protected T target;

    private View qqFriendView;

    private View weixinFriendView;
    private View wechatZoneView;

    private View qqZoneView;

    private View closeIvView;

    public DialogShareAppActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the bound method if the id is not in the
        // layout.
        view = Utils.findRequiredView(source, R.id.qq_friend, "method 'setqqfriend'");
        qqFriendView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // starts one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setqqfriend();
            }
        });
        // The clicked view is passed through so share2WechatFriend can read its id and choose chat
        // or timeline.
        view = Utils.findRequiredView(source, R.id.weixin_friend, "method 'share2WechatFriend'");
        weixinFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share2WechatFriend(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_zone, "method 'share2WechatFriend'");
        wechatZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share2WechatFriend(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_zone, "method 'setqqzone'");
        qqZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setqqzone();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseiv'");
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to ImageView to fit onCloseiv's parameter type.
                target.onCloseiv(Utils.<ImageView>castParam(p0, "doClick", 0, "onCloseiv", 0));
            }
        });

        // Resources come from the bound view. The activity methods that read these fields run only
        // on click, after this constructor has filled them.
        Resources res = source.getResources();
        target.installQQ = res.getString(R.string.install_qq);
        target.installQQzone = res.getString(R.string.install_qqzone);
        target.shareTitle = res.getString(R.string.share_title);
        target.shareContent = res.getString(R.string.share_content);
        target.shareCancel = res.getString(R.string.share_cancel);
        target.shareSuccess = res.getString(R.string.share_success);
        target.shareFail = res.getString(R.string.share_fail);
        target.installWechat = res.getString(R.string.install_wechat);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        qqFriendView.setOnClickListener(null);
        qqFriendView = null;
        weixinFriendView.setOnClickListener(null);
        weixinFriendView = null;
        wechatZoneView.setOnClickListener(null);
        wechatZoneView = null;
        qqZoneView.setOnClickListener(null);
        qqZoneView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;

        this.target = null;
    }
}
