/*
 * Connects a MainActivity's views and click handlers to an inflated layout, and later undoes that
 * connection. The constructor looks up each required view by id and stores it in the target's
 * fields. It also attaches debouncing click listeners that forward each click to the target's
 * handler methods. Views that only carry a listener are kept in private fields solely so that
 * unbind can detach them. unbind may run only once after construction: it clears the view fields
 * and every listener, then drops the target, and a second call throws.
 */
package com.brirator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {

    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    protected T target;
    /**
     * Each of these private fields keeps one clicked view so unbind can remove its listener; they
     * are set only in the constructor and nulled only in unbind.
     */
    private View view2131296319;
    private View view2131296616;
    private View view2131296600;
    private View view2131296785;
    private View view2131296567;
    private View view2131296293;
    private View view2131296525;
    private View view2131296595;

    /**
     * A required id missing from the layout makes the lookup throw, with the quoted description in
     * the message. A layout lacking any of these ids therefore fails here, not later with a
     * NullPointerException inside the activity.
     */
    public MainActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.view_need_offset = Utils.findRequiredView(view, R.id.view_need_offset, "field 'view_need_offset'");
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.empty_tv = Utils.findRequiredViewAsType(view, R.id.empty_tv, "field 'empty_tv'", TextView.class);
        // This view is both a field and a click source, so it is looked up once and cast to
        // ToggleButton for the field; the uncast reference is kept for unbind.
        View findRequiredView = Utils.findRequiredView(view, R.id.adswitch_butt, "field 'switch_butt' and method 'setSwitch'");
        target.switch_butt = Utils.castView(findRequiredView, R.id.adswitch_butt, "field 'switch_butt'", ToggleButton.class);
        this.view2131296319 = findRequiredView;
        // The debouncing listener suppresses rapid repeated taps, so a burst of clicks does not
        // trigger setSwitch several times in a row.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                // castParam casts the clicked view to the parameter type that setSwitch declares.
                // The names and zero positions identify the argument in the error message if that
                // cast fails.
                target.setSwitch(Utils.castParam(view, "doClick", 0, "setSwitch", 0));
            }
        });
        target.list_lay = Utils.findRequiredViewAsType(view, R.id.list_lay, "field 'list_lay'", RelativeLayout.class);
        target.ll_filter = Utils.findRequiredViewAsType(view, R.id.ll_filter, "field 'll_filter'", LinearLayout.class);
        target.iv_toward = Utils.findRequiredViewAsType(view, R.id.iv_toward, "field 'iv_toward'", ImageView.class);
        target.hint_content_tv = Utils.findRequiredViewAsType(view, R.id.hint_content_tv, "field 'hint_content_tv'", TextView.class);
        target.bg_iv = Utils.findRequiredViewAsType(view, R.id.bg_iv, "field 'bg_iv'", ImageView.class);
        target.safe_icon = Utils.findRequiredViewAsType(view, R.id.safe_icon, "field 'safe_icon'", ImageView.class);
        target.tv_already_time = Utils.findRequiredViewAsType(view, R.id.tv_already_time, "field 'tv_already_time'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tip_one, "field 'tip_one' and method 'goTip'");
        target.tip_one = Utils.castView(findRequiredView2, R.id.tip_one, "field 'tip_one'", ImageView.class);
        this.view2131296616 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.goTip(Utils.castParam(view, "doClick", 0, "goTip", 0));
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tencent_tv, "field 'Tencent_tv' and method 'setClickTencent'");
        target.Tencent_tv = Utils.castView(findRequiredView3, R.id.tencent_tv, "field 'Tencent_tv'", TextView.class);
        this.view2131296600 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.setClickTencent(Utils.castParam(view, "doClick", 0, "setClickTencent", 0));
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.youku_tv, "field 'Youku_tv' and method 'setClickYouku'");
        target.Youku_tv = Utils.castView(findRequiredView4, R.id.youku_tv, "field 'Youku_tv'", TextView.class);
        this.view2131296785 = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.setClickYouku(Utils.castParam(view, "doClick", 0, "setClickYouku", 0));
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.share_iv, "field 'share_iv' and method 'goShare'");
        target.share_iv = Utils.castView(findRequiredView5, R.id.share_iv, "field 'share_iv'", ImageView.class);
        this.view2131296567 = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                // goShare takes a plain View, so the clicked view is passed through without
                // castParam.
                target.goShare(view);
            }
        });
        target.bannerContainer = Utils.findRequiredViewAsType(view, R.id.bannerContainer, "field 'bannerContainer'", ViewGroup.class);
        // Only a method is bound for this id, so no field on target is set; the view is remembered
        // solely so its listener can be removed in unbind.
        View findRequiredView6 = Utils.findRequiredView(view, R.id.about_us_icon, "method 'goAbout'");
        this.view2131296293 = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.goAbout(view);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.question_tv, "method 'setClickQeustion'");
        this.view2131296525 = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.setClickQeustion(Utils.castParam(view, "doClick", 0, "setClickQeustion", 0));
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.study_tv, "method 'setClickStudy'");
        this.view2131296595 = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.setClickStudy(Utils.castParam(view, "doClick", 0, "setClickStudy", 0));
            }
        });
    }

    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the target's view fields drops its references into the view hierarchy once
            // binding ends.
            target.view_need_offset = null;
            target.recyclerView = null;
            target.empty_tv = null;
            target.switch_butt = null;
            target.list_lay = null;
            target.ll_filter = null;
            target.iv_toward = null;
            target.hint_content_tv = null;
            target.bg_iv = null;
            target.safe_icon = null;
            target.tv_already_time = null;
            target.tip_one = null;
            target.Tencent_tv = null;
            target.Youku_tv = null;
            target.share_iv = null;
            target.bannerContainer = null;
            // Each listener captures target. Removing the listeners stops the views from keeping
            // the activity reachable, and stops clicks from reaching handlers after unbind.
            this.view2131296319.setOnClickListener(null);
            this.view2131296319 = null;
            this.view2131296616.setOnClickListener(null);
            this.view2131296616 = null;
            this.view2131296600.setOnClickListener(null);
            this.view2131296600 = null;
            this.view2131296785.setOnClickListener(null);
            this.view2131296785 = null;
            this.view2131296567.setOnClickListener(null);
            this.view2131296567 = null;
            this.view2131296293.setOnClickListener(null);
            this.view2131296293 = null;
            this.view2131296525.setOnClickListener(null);
            this.view2131296525 = null;
            this.view2131296595.setOnClickListener(null);
            this.view2131296595 = null;
            // Cleared last, so a repeat call fails the null check above with
            // IllegalStateException.
            this.target = null;
        }
    }
}
