package com.brirator;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.brirator.capture.Configuration;
import com.brirator.capture.FileHelper;
import com.brirator.capture.db.RuleDatabaseUpdateJobService;
import com.brirator.capture.vpn.AdVpnService;
import com.brirator.capture.vpn.Command;
import com.brirator.mvc.activity.AboutActivity;
import com.brirator.mvc.activity.DialogActivity;
import com.brirator.mvc.activity.DialogShareAppActivity;
import com.brirator.mvc.activity.DialogUpdateActivity;
import com.brirator.mvc.activity.NetworkTestActivity;
import com.brirator.mvc.activity.RealTimeFlowActivity;
import com.brirator.mvc.activity.TodayHotInfoActivity;
import com.brirator.mvc.activity.WelcomeActivityBackup;
import com.brirator.mvc.adapter.ApplistAdapter2;
import com.brirator.mvc.base.App;
import com.brirator.mvc.base.BaseAc;
import com.brirator.mvc.bean.DTOApp;
import com.brirator.mvc.bean.DTOCategory;
import com.brirator.mvc.bean.IsOpen;
import com.brirator.mvc.utils.AppInfoProvider;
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
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen. It turns VPN filtering on and off, mirrors the service status in the header, lists
 * installed apps from the video group, and shows the banner, the ad icon and update prompts.
 */
public class MainAcitivty_backup extends BaseAc implements View.OnClickListener {
    @BindView(R.id.hint_content_tv)
    TextView hint_content_tv;
    @BindView(R.id.iv_toward)
    ImageView iv_toward;
    @BindView(R.id.pop_location)
    TextView pop_location;
    @BindView(R.id.list_lay)
    LinearLayout list_lay;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.ll_realtime_data)
    LinearLayout ll_realtime_data;
    @BindView(R.id.ll_test_network)
    LinearLayout ll_test_network;
    @BindView(R.id.ll_filter)
    LinearLayout ll_filter;
    @BindView(R.id.tv_already_time)
    TextView tv_already_time;
    @BindView(R.id.todayhot_ll)
    LinearLayout todayhot_ll;
    @BindView(R.id.main_header_lay)
    RelativeLayout main_header_lay;
    @BindView(R.id.adswitch_butt)
    ToggleButton switch_butt;
    @BindView(R.id.safe_icon)
    ImageView safe_icon;
    @BindView(R.id.share_icon)
    ImageView share_icon;
    @BindView(R.id.view_need_offset)
    View view_need_offset;
    @BindView(R.id.ad_icon)
    ImageView ad_icon;
    @BindView(R.id.bg_iv)
    ImageView bg_iv;
    @BindView(R.id.ad_title)
    TextView ad_title;
    @BindView(R.id.bannerContainer)
    ViewGroup bannerContainer;

    BannerView bv;

    public static final int REQUEST_START_VPN = 1;
    private static final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    private final BroadcastReceiver vpnServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is missing, the default is a string resource id. updateStatus matches
            // none of its cases, so such a broadcast changes nothing.
            int status = intent.getIntExtra("VPN_STATUS", R.string.notification_stopped);
            updateStatus(status);
        }
    };
    public static Configuration config;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public ApplistAdapter2 adapterMain;
    Date first_time;
    public static List<DTOApp> listsAll;
    SimpleDateFormat sdf;
    List<DTOApp> lists = new ArrayList<DTOApp>();
    List<DTOCategory> categories = new ArrayList<DTOCategory>();
    List<DTOApp> videoGroup = new ArrayList<DTOApp>();
    List<DTOApp> novelGroup = new ArrayList<DTOApp>();
    List<DTOApp> newsGroup = new ArrayList<DTOApp>();
    List<DTOApp> toolGroup = new ArrayList<DTOApp>();

    int n = 0;

    private UpdateBean updateBeanEx = new UpdateBean();
    Bundle bundle = new Bundle();
    SharePopup sharePopup;

    private String url = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&";

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 arrives after the background scan. Only the video group is filled
                    // here, each entry copied with category id 1 and tag "video".
                    for (int i = 0; i < lists.size(); i++) {
                        DTOApp dtoApp = lists.get(i);
                        if (Arrays.asList(Constants.videoPackages).contains(dtoApp.getPackageName())) {
                            videoGroup.add(new DTOApp(1, dtoApp.getAppName(), dtoApp.getAppIcon(), dtoApp.getPackageName(), "video"));
                            n++;
                        }
                    }
                    if (videoGroup.size() > 0) {
                        categories.add(new DTOCategory(1, videoGroup));
                    }
                    try {
                        // n counts the video apps matched, and it alone decides between the list
                        // and the empty view.
                        if (n > 0) {
                            adapterMain.addData(categories);
                            list_lay.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                            // categories is emptied once handed to the adapter.
                            categories.clear();
                        } else {
                            list_lay.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        list_lay = (LinearLayout) findViewById(R.id.list_lay);
        adapterMain = new ApplistAdapter2(this);
        // Resets the counters and lists so a recreated activity does not carry over matches.
        n = 0;
        lists.clear();
        categories.clear();
        videoGroup.clear();
        getAdOnOff();
        StatusBarUtil.setTranslucentForImageView(this, 33, view_need_offset);
        // config is static, so it survives recreation within the same process. It is reused only
        // when state is being restored. Otherwise, including after the process was killed and
        // config is null, it is read from file.
        if (savedInstanceState != null && config != null) {
            // keep current settings
        } else {
            // read settings from file
            config = FileHelper.loadCurrentSettings(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list shows the adapter held by WelcomeActivityBackup. adapterMain is the one the
        // handler fills.
        recyclerView.setAdapter(WelcomeActivityBackup.adapter);
        // This must follow the config load above, because it is passed the loaded config.
        RuleDatabaseUpdateJobService.scheduleOrCancel(this, config);
        EventBus.getDefault().register(this);

        preferences = getSharedPreferences("adfilter", 0);
        editor = preferences.edit();
        // Counts every creation of this activity. commit() is synchronous, so the reads below
        // already see the new count.
        editor.putInt("opennumber", (preferences.getInt("opennumber", 0) + 1));
        editor.commit();
        // The share dialog appears only on the 2nd and 6th open. For example, the first launch
        // stores 1 and shows nothing, and the second stores 2 and shows it.
        if (preferences.getInt("opennumber", 0) == 2 || preferences.getInt("opennumber", 0) == 6) {
            startActivity(new Intent(MainAcitivty_backup.this, DialogShareAppActivity.class));
        }
        first_time = new Date();

        // initBanner creates bv, so it must run before loadAD.
        initBanner();
        bv.loadAD();
        initLisner();
        getVersionNetInfo();
        // An empty adapter triggers a fresh app scan. If the adapter is null, neither the scan nor
        // the visibility change happens.
        if (WelcomeActivityBackup.adapter != null) {
            if (WelcomeActivityBackup.adapter.getItemCount() == 0) {
                getApplistsAndSort();
            } else {
                list_lay.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            }
        }
        // The device id from SystemUtil is appended directly after the trailing '&' of url.
        Glide.with(this).load(url + SystemUtil.getIMEIDeviceId(this)).into(ad_icon);
    }

    private void getAdOnOff() {
        // Ad views are shown only when the server says on and the local version differs from the
        // server's appversion. On an error they keep their layout visibility.
        NetworkUtil.gdtads("?type=brirator_gdtads_" + App.ChannelName)
                .compose(RxLifecycleAndroid.<OnOffAdBean>bindActivity(lifecycleSubject))
                .subscribe(new Observer<OnOffAdBean>() {
                    @Override
                    public void onError(Throwable e) {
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
                        if (isAd.getStatus()) {
                            // If the server sends no appversion, equals returns false and the ads
                            // are shown.
                            if (AppUtils.getVersion(MainAcitivty_backup.this).equals(isAd.getAppversion())) {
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
        // Removes any previous banner so the container holds a single BannerView.
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        bannerContainer.addView(bv);
    }

    private void doRefreshBanner() {
        // After doCloseBanner sets bv to null, a refresh builds a new banner first.
        if (bv == null) {
            initBanner();
        }
        bv.loadAD();
    }

    private void doCloseBanner() {
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    //获取网络版本信息
    private void getVersionNetInfo() {
        Log.i("cyh111", "channelName = " + App.ChannelName);
        NetworkUtil.appGetUpdateInfo("index.php?s=index/index/appGetUpdateInfo&product=adsafe&channel=" + App.ChannelName)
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
                        updateBeanEx = isUpdate;
                        // Only a result of exactly -1 opens the dialog. The response is kept in
                        // updateBeanEx for the menu's update item.
                        if (SystemUtil.compareVersion(getVersion(), isUpdate.getAppversion()) == -1) {
                            bundle.putString("apkurl", isUpdate.getAppurl());
                            bundle.putString("updatelog", isUpdate.getUpdatelog());
                            launchActivity(DialogUpdateActivity.class,bundle);
                        }
                    }
                });
    }

    private void initLisner() {
        ll_test_network.setOnClickListener(this);
        ll_realtime_data.setOnClickListener(this);
        todayhot_ll.setOnClickListener(this);
        ad_icon.setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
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
        // paused are missed. The static status is read here to catch up.
        updateStatus(AdVpnService.vpnStatus);
        // The action string must match the one the service broadcasts, or no status updates
        // arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(vpnServiceBroadcastReceiver, new IntentFilter("com.adgreenfilter.VPN_UPDATE_STATUS"));

        // The default "11" marks a missing first-open date. Parsing it throws, so first_time keeps
        // its earlier value and the counter is not set.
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
            tv_already_time.setText("" + TimeUtils.getGapCount(first_time, new Date(System.currentTimeMillis())));
        }
    }

    @OnClick(R.id.iv_back)
    void goAbout(View view) {
        showPopupMenu(this, view);
    }

    @OnClick(R.id.share_icon)
    void goShare(View view) {
        Log.i("cyh", "你点击了分享====");
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
        }
        sharePopup.show(view);
    }

    @OnClick(R.id.adswitch_butt)
    void setSwitch(ToggleButton view) {
        boolean oldOn = view.isChecked();
        switch_butt.setChecked(!oldOn);
        // Post-click checked (the switch was off) goes through startStopService. Post-click
        // unchecked (it was on) opens DialogActivity instead of stopping directly.
        if (oldOn) {
            MobclickAgent.onEvent(this, "002");
            startStopService();
        } else {
            startActivity(new Intent(MainAcitivty_backup.this, DialogActivity.class));
        }
    }

    /**
     * Statuses 0 and 4 only make sure the switch is checked. Status 1 draws the "on" header.
     * Statuses 2, 5 and 6 draw the "off" header, and 5 also sends an analytics event. Any other
     * value, status 3 included, leaves the screen unchanged.
     */
    public void updateStatus(int status) {
        // This guard skips the update when the switch is not yet bound.
        if (switch_butt != null) {
            switch (status) {
                case 0:
                case 4:
                    // Drives the click and the EventBus request alike. Only status 6 starts the
                    // VPN; every other status, including the "on" states, sends STOP.
                    if (!switch_butt.isChecked())
                        switch_butt.setChecked(true);
                    break;
                case 1:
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
                    MobclickAgent.onEvent(this, "003");
                    break;
                case 2:
                    ll_filter.setVisibility(View.GONE);
                    iv_toward.setVisibility(View.VISIBLE);
                    hint_content_tv.setVisibility(View.VISIBLE);
                    bg_iv.setImageResource(R.mipmap.img_head_close);
                    safe_icon.setImageResource(R.mipmap.img_notselect_logo);
                    switch_butt.setChecked(false);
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
     * This takes no arguments, unlike Context.startService(Intent), which startStopService calls
     * when stopping.
     */
    private void startService() {
        // prepare returns null when VPN permission is already granted. Then there is no system
        // dialog, so the status is set to 1 at once.
        Intent vpnIntent = VpnService.prepare(getApplicationContext());

        //执行系统弹窗
        if (vpnIntent != null) {
            startActivityForResult(vpnIntent, REQUEST_START_VPN);
        } else {
            AdVpnService.vpnStatus = 1;
            updateStatus(AdVpnService.vpnStatus);
            // Calling onActivityResult directly with RESULT_OK runs the same start path as a
            // granted permission dialog.
            onActivityResult(REQUEST_START_VPN, MainAcitivty_backup.RESULT_OK, null);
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
            Intent intent1 = new Intent(getApplicationContext(), AdVpnService.class);
            // The command is sent as an ordinal, so reordering the Command constants changes the
            // value the service receives.
            intent1.putExtra("COMMAND", Command.START.ordinal());
            intent1.putExtra("NOTIFICATION_INTENT", PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainAcitivty_backup.class), 0));
            getApplication().startService(intent1);
        }
    }

    private boolean startStopService() {
        if (AdVpnService.vpnStatus != 6) {
            Intent intent = new Intent(this, AdVpnService.class);
            intent.putExtra("COMMAND", Command.STOP.ordinal());
            startService(intent);
        } else {
            startService();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vpnServiceBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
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
                        if (sharePopup == null) sharePopup = new SharePopup(MainAcitivty_backup.this);
                        sharePopup.show(ancher);
                        break;
                    case R.id.menu_update_safepro:
                        Log.i("cyh", "你点击了更新====");
                        Log.i("fatal","appversion====" + updateBeanEx.getAppversion());
                        // Until a server response arrives, appversion is null and the menu shows
                        // the "latest version" toast.
                        if (updateBeanEx != null && updateBeanEx.getAppversion() != null && SystemUtil.compareVersion(getVersion(), updateBeanEx.getAppversion()) == -1) {
                            bundle.putString("apkurl", updateBeanEx.getAppurl());
                            bundle.putString("updatelog", updateBeanEx.getUpdatelog());
                            launchActivity(DialogUpdateActivity.class,bundle);
                        }else {
                            ToastUtils.showToast(MainAcitivty_backup.this,"已是最新版本");
                        }
                        break;
                }
                return true;
            }
        });

        // Reaches the private mPopup field to force menu icons. If the field is missing, the menu
        // is shown without icons.
        try {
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
        // Only type 200 is handled. Whether the VPN starts or stops depends on vpnStatus, not on
        // isOpen.isOpen(), which is only logged.
        if (isOpen.getType() == 200) {
            startStopService();
            Log.e("MainActivity", "onEvent: " + isOpen.isOpen());
        }
    }

    @Override
    public void onClick(View v) {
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
                // If signing throws, redirecturl stays empty and only Constants.tuiaUrl is opened.
                String redirecturl = "";
                try {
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
        PackageManager pm = getPackageManager();
        // Returns an empty string if the package lookup fails, and that empty string is then
        // passed to compareVersion.
        String versionName = "";
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * lists is replaced on a worker thread. The main-thread handler reads it only after message 0
     * is posted.
     */
    public void getApplistsAndSort() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppInfoProvider appInfoProvider = new AppInfoProvider(MainAcitivty_backup.this);
                lists = appInfoProvider.getAllApps();
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

}
