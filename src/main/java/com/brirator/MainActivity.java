/*
 * Runs the main screen of an ad-filtering VPN app: it binds to VpnRouterService, starts it after
 * the system VPN consent, stops it over the bound interface, and redraws the header from the
 * states the service reports. Filtering state arrives three ways: the IVpnStateCallback methods, a
 * broadcast receiver while resumed, and the STATE config read in onResume. Every one of these
 * paths ends in updateStatus. updateStatus also sets the shared static toggleSwith, and that flag
 * decides whether the next start/stop request starts or stops the VPN. Alongside, the screen shows
 * a grid of video apps built elsewhere, a banner ad whose visibility a server switch controls, a
 * server update check, a day counter and a popup menu, with both network requests tied to
 * lifecycleSubject, which onDestroy ends.
 */
package com.brirator;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.aidl.IAdsVpnService;
import com.aidl.IVpnStateCallback;
import com.brirator.mvc.activity.AboutActivity;
import com.brirator.mvc.activity.AdMiddleActivity;
import com.brirator.mvc.activity.DialogActivity;
import com.brirator.mvc.activity.DialogOpenActivity;
import com.brirator.mvc.activity.DialogShareAppActivity;
import com.brirator.mvc.activity.DialogUpdateActivity;
import com.brirator.mvc.activity.NetworkTestActivity;
import com.brirator.mvc.activity.RealTimeFlowActivity;
import com.brirator.mvc.activity.TodayHotInfoActivity;
import com.brirator.mvc.activity.VideoPlayActivity;
import com.brirator.mvc.activity.WelcomeActivity;
import com.brirator.mvc.base.App;
import com.brirator.mvc.base.BaseAc;
import com.brirator.mvc.bean.IsOpen;
import com.brirator.mvc.utils.Constants;
import com.brirator.mvc.utils.SystemUtil;
import com.brirator.mvc.utils.TimeUtils;
import com.brirator.mvc.views.SharePopup;
import com.brirator.net.AppUtils;
import com.brirator.net.NetworkUtil;
import com.brirator.net.OnOffAdBean;
import com.brirator.net.ToastUtils;
import com.brirator.net.UpdateBean;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.quamerel.VpnRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;
import com.utils.Helper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so initLisner can hand this activity to four views, and onClick
 * tells them apart by id.
 */
public class MainActivity extends BaseAc implements View.OnClickListener {
    // The views below are bound by MainActivity_ViewBinding (BaseAc's setContentView), except
    // the ones that onCreate finds by id.
    TextView hint_content_tv;
    ImageView iv_toward;
    RelativeLayout list_lay;
    TextView empty_tv;
    RecyclerView recyclerView;
    LinearLayout ll_realtime_data;
    LinearLayout ll_test_network;
    LinearLayout ll_filter;
    TextView tv_already_time;
    LinearLayout todayhot_ll;
    ToggleButton switch_butt;
    ImageView safe_icon;
    ImageView share_iv;
    View view_need_offset;
    ImageView ad_icon;
    ImageView bg_iv;
    TextView ad_title;
    ViewGroup bannerContainer;
    ImageView tip_one;
    TextView Tencent_tv;
    TextView Youku_tv;

    /**
     * The banner ad view. initBanner builds it into bannerContainer, and doCloseBanner destroys it
     * and sets it to null so doRefreshBanner knows to build a new one.
     */
    BannerView bv;

    /**
     * Request code that startService passes both to startActivityForResult and to its direct call
     * of onActivityResult, so both paths meet the same checks there.
     */
    public static final int REQUEST_START_VPN = 1;
    /**
     * Feeds lifecycle events to RxLifecycle. In the shown code only DESTROY is ever pushed, from
     * onDestroy, so the two network requests stay subscribed until then and are cut off there.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * The questions page that setClickQeustion opens.
     */
    private static final String QUESTION_URL = "http://www.app-site.example/question.html";

    /**
     * True while filtering is on: set by updateStatus, read by AppGridAdapter and startStopService.
     */
    public static boolean toggleSwith = false;

    /**
     * VpnRouterService sends this broadcast when it stops with no callback registered.
     */
    private final BroadcastReceiver vpnServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Draws the off header and clears toggleSwith, the same as a callback report that the
            // VPN stopped.
            updateStatus(2);
        }
    };

    /**
     * The bound VpnRouterService's API; null until the binding connects.
     */
    private IAdsVpnService adsVpnService;

    /**
     * The service calls these from its own threads, so the header is updated on the UI thread.
     */
    private final IVpnStateCallback vpnStateCallback = new IVpnStateCallback.Stub() {
        @Override
        public void updateVpnState(boolean notifyClient) throws RemoteException {
            // notifyClient is ignored; every call of this method draws the off state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateStatus(2);
                }
            });
        }

        // No filter counter is shown on this screen, so this report does nothing.
        @Override
        public void updateFilterTimes() throws RemoteException {
        }

        @Override
        public void onAdsStartFinished(final boolean open) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // true means the VPN came up and the on header of case 1 is drawn; false falls
                    // back to the off header of case 2.
                    updateStatus(open ? 1 : 2);
                }
            });
        }
    };

    private final ServiceConnection vpnServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this runs adsVpnService is null, so a stop request made earlier throws inside
            // startStopService's try block and nothing is stopped.
            adsVpnService = IAdsVpnService.Stub.asInterface(service);
            try {
                // The callback only receives reports once the binding connects; if registration
                // fails the error is printed and the screen relies on the broadcast and the
                // onResume read for its state.
                adsVpnService.registerCallback(vpnStateCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service connection is lost, so later stop requests fail inside
            // their try block instead of using a dead proxy.
            adsVpnService = null;
        }
    };
    /**
     * The "adfilter" preferences file, holding the launch counter "opennumber" and the "openday"
     * start date that onResume reads.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Start date for the day counter. onCreate sets it to now, and onResume replaces it with the
     * parsed "openday" date when that parses.
     */
    Date first_time;
    SimpleDateFormat sdf;

    /**
     * Latest update answer from the server. It starts as an empty bean so the menu's update item
     * can read it before the request answers, and onNext replaces it.
     */
    private UpdateBean updateBeanEx = new UpdateBean();
    /**
     * One Bundle reused by both update paths; each puts "apkurl" and "updatelog" again before
     * launching the dialog, overwriting the earlier values.
     */
    Bundle bundle = new Bundle();
    SharePopup sharePopup;

    /**
     * Base of the ad image address. onCreate appends SystemUtil.getIMEIDeviceId's value and loads
     * the result into ad_icon with Glide.
     */
    private String url = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        bannerContainer = findViewById(R.id.bannerContainer);
        list_lay = findViewById(R.id.list_lay);
        ll_test_network = findViewById(R.id.ll_test_network);
        ll_realtime_data = findViewById(R.id.ll_realtime_data);
        todayhot_ll = findViewById(R.id.todayhot_ll);
        ad_icon = findViewById(R.id.ad_icon);
        ad_title = findViewById(R.id.ad_title);
        // The answer only changes the visibility of the three views found just above, so those
        // lookups must come first.
        getAdOnOff();
        // view_need_offset is assigned in setStatusBar; 33 is the status bar alpha passed to
        // StatusBarUtil.
        StatusBarUtil.setTranslucentForImageView(this, 33, view_need_offset);
        // Four columns of app icons.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The list shows the adapter that WelcomeActivity built from the installed video apps.
        recyclerView.setAdapter(WelcomeActivity.videoadapter);
        // WelcomeActivity writes these flags when it finds Tencent Video or Youku installed.
        Tencent_tv.setVisibility(Helper.ReadConfigBooleanData(this, "tencent", false) ? View.VISIBLE : View.GONE);
        Youku_tv.setVisibility(Helper.ReadConfigBooleanData(this, "youku", false) ? View.VISIBLE : View.GONE);
        // BIND_AUTO_CREATE creates the service if it isn't running, so the callback can be
        // registered even while filtering is off. Starting filtering is a separate
        // Context.startService call in onActivityResult.
        bindService(new Intent(this, VpnRouterService.class), vpnServiceConnection, Context.BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);

        preferences = getSharedPreferences("adfilter", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The count is committed before it is read back, so the check below already includes this
        // launch.
        editor.putInt("opennumber", (preferences.getInt("opennumber", 0) + 1));
        editor.commit();
        // Example: the first launch stores 1; the second stores 2 and opens the share dialog; the
        // third to fifth do nothing; the sixth opens it again; later launches never do.
        if (preferences.getInt("opennumber", 0) == 2 || preferences.getInt("opennumber", 0) == 6) {
            startActivity(new Intent(MainActivity.this, DialogShareAppActivity.class));
        }
        // Placeholder start date until onResume parses the stored one.
        first_time = new Date();

        // initBanner must run before loadAD because it creates bv. The banner loads even if the
        // server switch later hides its container.
        initBanner();
        bv.loadAD();
        initLisner();
        getVersionNetInfo();
        // With no adapter (no video app found) or an empty one, the empty view is shown.
        if (WelcomeActivity.videoadapter != null && WelcomeActivity.videoadapter.getItemCount() != 0) {
            list_lay.setVisibility(View.VISIBLE);
            empty_tv.setVisibility(View.GONE);
        } else {
            list_lay.setVisibility(View.GONE);
            empty_tv.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(url + SystemUtil.getIMEIDeviceId(this)).into(ad_icon);
    }

    private void getAdOnOff() {
        // App.ChannelName is appended to the query type, so each channel has its own ad switch.
        NetworkUtil.gdtads("?type=brirator_gdtads_" + App.ChannelName)
                .compose(RxLifecycleAndroid.<OnOffAdBean>bindActivity(lifecycleSubject))
                .subscribe(new Observer<OnOffAdBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // On error no visibility is changed, so the ad views keep their layout
                        // defaults.
                        Log.i("cyh888", "e.getMessage() = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnOffAdBean isAd) {
                        Log.i("cyh888", "cyh服务器字串请求成功 = " + isAd.getStatus());
                        // Ads show only when the switch is on and AppUtils.getVersion differs from
                        // the server's appversion. Example: status true, server "2.0" and
                        // installed "2.0" hides them; installed "1.9" shows them; status false
                        // hides them whatever the version. INVISIBLE keeps their space in the
                        // layout.
                        if (isAd.getStatus()) {
                            if (AppUtils.getVersion(MainActivity.this).equals(isAd.getAppversion())) {
                                bannerContainer.setVisibility(View.INVISIBLE);
                                ad_icon.setVisibility(View.INVISIBLE);
                                ad_title.setVisibility(View.INVISIBLE);
                            } else {
                                bannerContainer.setVisibility(View.VISIBLE);
                                ad_icon.setVisibility(View.VISIBLE);
                                ad_title.setVisibility(View.VISIBLE);
                            }
                        } else {
                            bannerContainer.setVisibility(View.INVISIBLE);
                            ad_icon.setVisibility(View.INVISIBLE);
                            ad_title.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    private void initBanner() {
        bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID");
        bv.setRefresh(0);
        bv.clearAnimation();
        bv.setShowClose(true);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        // Removing any earlier child keeps a single banner in the container when initBanner runs
        // again from doRefreshBanner.
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        bannerContainer.addView(bv);
    }

    private void doRefreshBanner() {
        // After doCloseBanner bv is null, so a new view is built and added before loading.
        if (bv == null) {
            initBanner();
        }
        bv.loadAD();
    }

    private void doCloseBanner() {
        // The null check makes a second call do nothing.
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    //获取网络版本信息
    private void getVersionNetInfo() {
        Log.i("cyh111", "channelName = " + App.ChannelName);
        // Sends "adsafe" and the installed versionName; getVersion returns "" when the package
        // lookup fails.
        NetworkUtil.appGetUpdateInfo("adsafe", getVersion())
                .compose(RxLifecycleAndroid.<UpdateBean>bindActivity(lifecycleSubject))
                .subscribe(new Observer<UpdateBean>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i("cyh111", "e.getMessage() = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UpdateBean isUpdate) {
                        Log.i("cyh999", "isUpdate成功了---" + isUpdate.getAppversion());
                        // Stored before the version check, so the menu's update item can reuse it
                        // even when no dialog opens now.
                        updateBeanEx = isUpdate;
                        // The dialog opens only when SystemUtil.compareVersion returns -1 for the
                        // installed version against the server's; any other result leaves it
                        // closed.
                        if (SystemUtil.compareVersion(getVersion(), isUpdate.getAppversion()) == -1) {
                            bundle.putString("apkurl", isUpdate.getAppurl());
                            bundle.putString("updatelog", isUpdate.getUpdatelog());
                            launchActivity(DialogUpdateActivity.class,bundle);
                        }
                    }
                });
    }

    private void initLisner() {
        // These four views are the only ones routed to onClick; a tap on any other view matches no
        // case there.
        ll_test_network.setOnClickListener(this);
        ll_realtime_data.setOnClickListener(this);
        todayhot_ll.setOnClickListener(this);
        ad_icon.setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        // Looked up here and stored in the field, so onCreate can pass it to StatusBarUtil again
        // with an alpha.
        view_need_offset = findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, view_need_offset);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // paused are missed. The state that the service keeps in Helper's config is read here to
        // catch up.
        updateStatus("on".equals(Helper.ReadConfigStringData(this, "STATE", "off")) ? 1 : 2);
        // From Android 13, a receiver registered at runtime must state whether it is exported.
        // RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach it, and older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(vpnServiceBroadcastReceiver, new IntentFilter("com.adsafe.vpnservicedestory"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(vpnServiceBroadcastReceiver, new IntentFilter("com.adsafe.vpnservicedestory"));
        }

        // "11" is the default when no start date is stored. It does not parse as yyyy-MM-dd, so
        // the catch keeps the previous first_time, and the branch below only logs.
        String date_start = preferences.getString("openday", "11");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            first_time = sdf.parse(date_start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date_start.equals("11")) {
            Log.i("cyhcyh", "运行出错，首次时间丢失");
        } else {
            // Shows the gap TimeUtils.getGapCount computes from first_time to now. A stored date
            // that fails to parse leaves first_time unchanged, so the count runs from the earlier
            // value.
            tv_already_time.setText("" + TimeUtils.getGapCount(first_time, new Date(System.currentTimeMillis())));
        }
    }

    void goAbout(View view) {
        // The popup is anchored to the tapped view.
        showPopupMenu(this, view);
    }

    void goShare(View view) {
        Log.i("cyh", "你点击了分享====");
        // One SharePopup is created on first use and reused; the menu's share item uses the same
        // instance.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
        }
        sharePopup.show(view);
    }

    void setSwitch(ToggleButton view) {
        // Reads the tapped button's state and sets switch_butt to the opposite. If it was on,
        // event "002" is logged and startStopService chooses start or stop from toggleSwith. If it
        // was off, DialogActivity opens instead and the service isn't touched here.
        boolean oldOn = view.isChecked();
        switch_butt.setChecked(!oldOn);
        if (oldOn) {
            MobclickAgent.onEvent(this, "002");
            startStopService();
        } else {
            startActivity(new Intent(MainActivity.this, DialogActivity.class));
        }
    }

    void goTip(ImageView view) {
        launchActivity(VideoPlayActivity.class);
    }

    void setClickStudy(TextView view) {
        // Same target as goTip.
        launchActivity(VideoPlayActivity.class);
    }

    void setClickQeustion(TextView view) {
        Intent intent = new Intent(this, TodayHotInfoActivity.class);
        // TodayHotInfoActivity loads the page from the "url" extra, the same extra onClick uses
        // for the ad icon.
        intent.putExtra("url", QUESTION_URL);
        startActivity(intent);
    }

    void setClickTencent(TextView view) {
        // Package name and display label go to openVideoApp.
        openVideoApp("com.tencent.qqlive", "腾讯视频");
    }

    void setClickYouku(TextView view) {
        openVideoApp("com.youku.phone", "优酷");
    }

    /**
     * Opens a video app the way a tap on it in the list does: with filtering off it asks to turn
     * it on first.
     */
    private void openVideoApp(String pkg, String name) {
        // toggleSwith is set only by updateStatus cases 1 and 2, so this follows the last on or
        // off report.
        if (!toggleSwith) {
            startActivity(new Intent(MainActivity.this, DialogOpenActivity.class));
        } else {
            Intent intent = new Intent(MainActivity.this, AdMiddleActivity.class);
            // AdMiddleActivity receives the package to open as "apppkg" and its label as
            // "appname".
            intent.putExtra("apppkg", pkg);
            intent.putExtra("appname", name);
            startActivity(intent);
        }
    }

    /**
     * Status codes: 0 and 4 only make sure the switch is checked. 1 draws the on header, refreshes
     * the day count and sets toggleSwith. 2 draws off and clears toggleSwith. 5 and 6 draw off
     * without clearing toggleSwith, and 5 also logs "004". Any other code, or a switch_butt that
     * isn't bound yet, changes nothing.
     */
    public void updateStatus(int status) {
        if (switch_butt != null) {
            switch (status) {
                case 0:
                case 4:
                    if (!switch_butt.isChecked())
                        switch_butt.setChecked(true);
                    break;
                case 1:
                    // A failing gap count is printed, so the rest of the on header is still drawn.
                    try {
                        tv_already_time.setText("" +
                                TimeUtils.getGapCount(first_time, new Date(System.currentTimeMillis())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ll_filter.setVisibility(View.VISIBLE);
                    iv_toward.setVisibility(View.INVISIBLE);
                    hint_content_tv.setVisibility(View.INVISIBLE);
                    bg_iv.setImageDrawable(getResources().getDrawable(R.mipmap.img_head_open));
                    safe_icon.setImageResource(R.mipmap.img_select_logo);
                    switch_butt.setChecked(true);
                    // Set together with the checked switch, so later start/stop requests and
                    // openVideoApp see filtering as on.
                    toggleSwith = true;
                    MobclickAgent.onEvent(this, "003");
                    break;
                case 2:
                    ll_filter.setVisibility(View.GONE);
                    iv_toward.setVisibility(View.VISIBLE);
                    hint_content_tv.setVisibility(View.VISIBLE);
                    bg_iv.setImageResource(R.mipmap.img_head_close);
                    safe_icon.setImageResource(R.mipmap.img_notselect_logo);
                    switch_butt.setChecked(false);
                    toggleSwith = false;
                    break;
                case 5:
                    ll_filter.setVisibility(View.GONE);
                    iv_toward.setVisibility(View.VISIBLE);
                    hint_content_tv.setVisibility(View.VISIBLE);
                    bg_iv.setImageResource(R.mipmap.img_head_close);
                    safe_icon.setImageResource(R.mipmap.img_notselect_logo);
                    switch_butt.setChecked(false);
                    MobclickAgent.onEvent(this, "004");
                    break;
                case 6:
                    ll_filter.setVisibility(View.GONE);
                    iv_toward.setVisibility(View.VISIBLE);
                    hint_content_tv.setVisibility(View.VISIBLE);
                    bg_iv.setImageResource(R.mipmap.img_head_close);
                    safe_icon.setImageResource(R.mipmap.img_notselect_logo);
                    switch_butt.setChecked(false);
                    break;
            }
        }
    }

    /**
     * This takes no arguments, unlike Context.startService(Intent), which onActivityResult calls
     * to start VpnRouterService.
     */
    private void startService() {
        // prepare returns null when VPN permission is already granted. Then there is no system
        // dialog, and the header turns "on" when the service reports that it has started.
        Intent vpnIntent = VpnService.prepare(getApplicationContext());

        //执行系统弹窗
        if (vpnIntent != null) {
            // The system consent dialog returns to onActivityResult with RESULT_OK or
            // RESULT_CANCELED.
            startActivityForResult(vpnIntent, REQUEST_START_VPN);
        } else {
            // Permission is already held, so the same start path runs at once, with no data.
            onActivityResult(REQUEST_START_VPN, MainActivity.RESULT_OK, null);
        }

    }

    @Override
    public void onActivityResult(int request, int result, final Intent data) {
        super.onActivityResult(request, result, data);
        if (request == REQUEST_START_VPN && result == RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), R.string.could_not_configure_vpn_service, Toast.LENGTH_LONG).show();
        }

        if (request == REQUEST_START_VPN && result == RESULT_OK) {
            Log.d("MainActivity", "onActivityResult: Starting service");
            // Started through the application context as a started service, so it keeps running
            // after this activity unbinds in onDestroy.
            getApplication().startService(new Intent(getApplicationContext(), VpnRouterService.class));
        }
    }

    /**
     * Always returns true. The direction comes from toggleSwith, not from the switch's checked
     * state.
     */
    private boolean startStopService() {
        if (toggleSwith) {
            // The service answers with updateVpnState, which shows "off".
            try {
                adsVpnService.stopVpn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Filtering is off: ask for VPN consent if needed, then start the service.
            startService();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Android throws when a receiver that isn't
        // registered is unregistered, so the two calls must stay in these paired callbacks.
        unregisterReceiver(vpnServiceBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration and the binding in onCreate.
        EventBus.getDefault().unregister(this);
        unbindService(vpnServiceConnection);
        // Ends the RxLifecycle-bound requests, so their onNext no longer touches views after
        // destroy.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        doCloseBanner();
    }

    private void showPopupMenu(Context context, final View ancher) {
        PopupMenu popupMenu = new PopupMenu(context, ancher);
        popupMenu.inflate(R.menu.menu_popup);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_about_safepro:
                        launchActivity(AboutActivity.class);
                        break;
                    case R.id.menu_share_safepro:
                        Log.i("cyh", "你点击了分享====");
                        if (sharePopup == null) sharePopup = new SharePopup(MainActivity.this);
                        sharePopup.show(ancher);
                        break;
                    case R.id.menu_update_safepro:
                        Log.i("cyh", "你点击了更新====");
                        Log.i("fatal","appversion====" + updateBeanEx.getAppversion());
                        // Runs the same check as getVersionNetInfo on the last stored answer. When
                        // appversion is null, because no answer has arrived, the toast reports the
                        // latest version instead.
                        if (updateBeanEx != null && updateBeanEx.getAppversion() != null && SystemUtil.compareVersion(getVersion(), updateBeanEx.getAppversion()) == -1) {
                            bundle.putString("apkurl", updateBeanEx.getAppurl());
                            bundle.putString("updatelog", updateBeanEx.getUpdatelog());
                            launchActivity(DialogUpdateActivity.class,bundle);
                        }else {
                            ToastUtils.showToast(MainActivity.this,"已是最新版本");
                        }
                        break;
                }
                // Returning true marks every item click as handled, including ids not listed
                // above.
                return true;
            }
        });

        try {
            // PopupMenu hides item icons by default. Its private mPopup helper is reached by
            // reflection to force them on. If the field is missing or inaccessible, the exception
            // is printed and the menu shows without icons.
            Field mField = popupMenu.getClass().getDeclaredField("mPopup");
            mField.setAccessible(true);
            MenuPopupHelper mHelper = (MenuPopupHelper) mField.get(popupMenu);
            mHelper.setForceShowIcon(true);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        popupMenu.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    //    开启关闭service
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IsOpen isOpen) {
        // Only type 200 is handled. Whether the VPN starts or stops depends on toggleSwith, not on
        // isOpen.isOpen(), which is only logged.
        if (isOpen.getType() == 200) {
            startStopService();
            Log.e("MainActivity", "onEvent: " + isOpen.isOpen());
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four views registered in initLisner is matched by id.
        switch (v.getId()) {
            case R.id.ll_test_network:
                launchActivity(NetworkTestActivity.class);
                break;
            case R.id.ll_realtime_data:
                launchActivity(RealTimeFlowActivity.class);
                break;
            case R.id.todayhot_ll:
                launchActivity(TodayHotInfoActivity.class);
                break;
            case R.id.ad_icon:
                Intent in = new Intent(this, TodayHotInfoActivity.class);
                // Starts empty, so a failure below still opens Constants.tuiaUrl with nothing
                // appended.
                String redirecturl = "";
                try {
                    // The appended part is SystemUtil.signatureUrl applied to getTuitaInfo's
                    // result and Constants.appSecret.
                    redirecturl = SystemUtil.signatureUrl(SystemUtil.getTuitaInfo(this), Constants.appSecret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                in.putExtra("url", Constants.tuiaUrl + redirecturl);
                startActivity(in);
                break;
        }
    }

    //获取版本号
    private String getVersion() {
        // Returns the installed versionName, or "" when the lookup throws; the update check and
        // the menu's update item both compare against it.
        PackageManager pm = getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
