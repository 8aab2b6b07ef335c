/*
 * Shows a screen with a switch image that starts or stops FloatWindowService depending on
 * floating-window permission, plus a native express ad whose visibility follows a server on/off
 * flag. onCreate sets up the toolbar and status bar, then, for any channel other than "yyb",
 * fetches the ad flag and requests one ad in parallel. Whichever of the two finishes last decides
 * visibility, with isAdOpen carrying the flag into onADLoaded. permissionJudge runs on create and
 * on every resume, so the switch image and the service are resynced whenever the screen comes
 * back. onStart stores the status bar height once in preferences under SP_STATUSBAR_HEIGHT.
 */
package com.brirator.mvc.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirator.R;
import com.brirator.mvc.base.App;
import com.brirator.mvc.base.BaseAc;
import com.brirator.mvc.floatwindow.FloatWindowService;
import com.brirator.mvc.floatwindow.PreferenceUtil;
import com.brirator.mvc.utils.FloatWindowManager;
import com.brirator.net.AppUtils;
import com.brirator.net.NetworkUtil;
import com.brirator.net.OnOffAdBean;
import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public class RealTimeFlowActivity extends BaseAc implements View.OnClickListener,
        NativeExpressAD.NativeExpressADListener {

    /**
     * Assigned and cleared by RealTimeFlowActivity_ViewBinding, so these are null before binding
     * and after unbind, which is why adContainer is null-checked before each use.
     */
    Toolbar mToolbar;
    ImageView float_permission;
    ViewGroup adContainer;
    View view_need_offset;

    /**
     * Whether the float service is taken as running; set by permissionJudge and flipped by each
     * click on the switch.
     */
    private boolean isOpen = true;

    private Intent intent;
    private int mColor;

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    /**
     * Last server ad flag seen. It starts true, so an ad that loads before the flag response
     * arrives is shown, and onADLoaded reads it to choose the container's visibility.
     */
    private boolean isAdOpen = true;

    private PreferenceUtil preUtil;
    /**
     * The ad-switch request is bound to its events; onDestroy ends it.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtimeflow);
        preUtil = PreferenceUtil.getSingleton(getApplicationContext());
        // Kept so permissionJudge can start the service again every time permission is found.
        intent = new Intent(RealTimeFlowActivity.this, FloatWindowService.class);
        setSupportActionBar(mToolbar); //给当前的actionBar设置一组工具条的方法
        if (getSupportActionBar() != null) {
            //给原先的工具条加箭头 (导航)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A statusBarAlpha of 33 out of 255 lays only a light translucent layer over the primary
        // color.
        StatusBarUtil.setColor(RealTimeFlowActivity.this, getResources().getColor(R.color.colorPrimary), 33);
        initView();
        // For the "yyb" channel neither the flag nor the ad is requested, so the container never
        // gets an ad view.
        if (!"yyb".equals(AnalyticsConfig.getChannel(this))){
            //获取广告的开关
            getAdOnOff();
            //加载广告
            refreshAd();
        }
        permissionJudge();
    }

    private void getAdOnOff() {
        // The query carries the channel name, so the flag can differ per channel. The response
        // arrives asynchronously and may come before or after onADLoaded.
        NetworkUtil.gdtads("?type=brirator_gdtads_" + App.ChannelName)
                .compose(RxLifecycleAndroid.<OnOffAdBean>bindActivity(lifecycleSubject))
                .subscribe(new Observer<OnOffAdBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnOffAdBean bean) {
                        Log.i("flow888", "flow服务器字串请求成功 = " + bean.getStatus());
                        // Example: status true with a server appversion equal to the installed
                        // version hides the container; status true with a different version shows
                        // it; status false hides it whatever the version.
                        if (bean.getStatus() && adContainer != null) { //开关开，显示广告
                            //当前app的版本和服务器的版本一样不显示
                            if (AppUtils.getVersion(RealTimeFlowActivity.this).equals(bean.getAppversion())){
                                adContainer.setVisibility(View.INVISIBLE);
                                isAdOpen = false;
                            }else{
                                adContainer.setVisibility(View.VISIBLE);
                                isAdOpen = true;
                            }
                        } else {//开关关,不显示广告
                            if (adContainer != null) {
                                adContainer.setVisibility(View.INVISIBLE);
                            }
                            isAdOpen = false;
                        }
                    }

                    // On failure isAdOpen keeps its previous value, so an ad that already loaded
                    // stays as it was.
                    @Override
                    public void onError(Throwable e) {
                        //操作失败
                        Log.i("flow888", "e.getMessage() = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start but only measures while the stored height is still 0.
        saveStatusBarHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks permission each time the activity comes back to the foreground, after the click
        // handler may have led the user away to grant it.
        permissionJudge();
    }

    private void initView() {
        float_permission.setOnClickListener(new FloatPermissionListener());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("flow", "onADLoaded: " + adList.size());
        // 释放前一个NativeExpressADView的资源
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // The container is made visible first and then set again from isAdOpen after the view is
        // added, so a false flag received earlier still hides the new ad.
        if (adContainer != null && adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }

        // 保证只展示一个广告
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }

        // 展示加载到的第一条广告
        nativeExpressADView = adList.get(0);
        if (adContainer != null) {
            adContainer.addView(nativeExpressADView);
            if (isAdOpen){
                adContainer.setVisibility(View.VISIBLE);
            }else {
                adContainer.setVisibility(View.INVISIBLE);
            }
        }
        // Rendering is requested after the view is attached; its outcome goes to onRenderSuccess
        // or onRenderFail, both empty here.
        nativeExpressADView.render();
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("flow", "onADClosed");
        // 广告关闭时清理容器
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            // GONE, unlike the INVISIBLE used elsewhere, also frees the container's space in the
            // layout.
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Brings image, service and isOpen in line with the actual permission: with it the service is
     * started (again, if already running), without it the service is stopped.
     */
    private void permissionJudge() {
        if (FloatWindowManager.getInstance().checkPermission(RealTimeFlowActivity.this)) {
            float_permission.setImageResource(R.mipmap.icon_switchon);
            startService(intent);
            Log.i("flow33333", "有权限的------------");
            isOpen = true;
        } else {
            float_permission.setImageResource(R.mipmap.icon_switchoff);
            float_permission.setEnabled(true);
            stopService(new Intent(this, FloatWindowService.class));
            isOpen = false;
        }
    }


    @Override
    protected void setStatusBar() {
        mColor = getResources().getColor(R.color.colorPrimary);
        StatusBarUtil.setColor(RealTimeFlowActivity.this, mColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, and the event is still passed to super, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            //手动处理点击返回按钮的逻辑
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The only event ever pushed into lifecycleSubject; RxLifecycle uses it to end the ad-flag
        // subscription so its callback no longer touches views.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    class FloatPermissionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The permission request or window display runs first. The toggle below flips on
            // isOpen alone, and onResume later resets both from the real permission.
            FloatWindowManager.getInstance().applyOrShowFloatWindow(RealTimeFlowActivity.this);
            if (isOpen) {
                stopService(new Intent(RealTimeFlowActivity.this, FloatWindowService.class));
                float_permission.setImageResource(R.mipmap.icon_switchoff);
                isOpen = false;
            } else {
                startService(new Intent(RealTimeFlowActivity.this, FloatWindowService.class));
                float_permission.setImageResource(R.mipmap.icon_switchon);
                isOpen = true;
            }
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }
    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    /**
     * 刷新广告
     */
    private void refreshAd() {
        try {
            // The listener is this activity, so loaded, closed and render events come back to the
            // overrides above.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0) // WIFI网络条件下自动播放
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build());
            // One ad is requested, matching onADLoaded, which shows only the first entry of the
            // list.
            nativeExpressAD.loadAD(1); // 加载一条广告
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * 保存手机状态栏的高度值
     */
    private void saveStatusBarHeight() {
        // A stored 0 means not yet measured. A measured 0 is saved as well, so measuring repeats
        // on the next start until a nonzero height is found.
        if (preUtil.getInt("SP_STATUSBAR_HEIGHT", 0) == 0) {
            //可见区域的顶部即状态栏高度
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The visible display frame begins below the status bar, so its top equals the bar's
            // height in pixels.
            int statusBarHeight = rect.top;
            Log.d("bar", "statusBarHeight1=" + statusBarHeight);
            if (statusBarHeight == 0) {
                try {
                    //反射获取status_bar_height资源的ID
                    Class<?> clz = Class.forName("com.android.internal.R$dimen");
                    Object object = clz.newInstance();
                    int temp = Integer.parseInt(clz.getField("status_bar_height").get(object).toString());
                    //获取尺寸值
                    statusBarHeight = getResources().getDimensionPixelSize(temp);
                    Log.d("bar", "statusBarHeight2=" + statusBarHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            preUtil.saveInt("SP_STATUSBAR_HEIGHT", statusBarHeight);
        }
    }
}
