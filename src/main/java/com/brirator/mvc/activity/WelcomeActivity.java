/*
 * Runs the splash screen. It decides whether ads show, asks for runtime permissions, shows a
 * SplashAD splash ad with a Baidu SplashAd fallback, and then opens MainActivity, or only finishes
 * when the intent carries back2front. Alongside this it refreshes the daily-first-open flags,
 * fetches a deeplink list and scans installed apps on a worker thread, handing the result to
 * mHandler on the main thread to build the shared video adapter. A second worker thread seeds or
 * syncs the APPINFOS, NETCTRL and PROTECTED tables from the installed apps. Navigation rests on
 * canJump, which onPause, onResume, next and the ad callbacks pass between them, so leaving for a
 * clicked ad does not lose the jump to MainActivity.
 */
package com.brirator.mvc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.FileUtils;

import com.brirator.MainActivity;
import com.brirator.R;
import com.brirator.mvc.adapter.AppGridAdapter;
import com.brirator.mvc.base.App;
import com.brirator.mvc.base.BaseAc;
import com.brirator.mvc.bean.DTOApp;
import com.brirator.mvc.bean.DTOCategory;
import com.brirator.mvc.utils.AppInfoProvider;
import com.brirator.mvc.utils.Constants;
import com.brirator.mvc.utils.SharedPreferencesHelper;
import com.brirator.mvc.utils.SystemUtil;
import com.brirator.mvc.utils.TimeUtils;
import com.brirator.mvc.views.PrivacyDialog;
import com.brirator.net.AdFromServer;
import com.brirator.net.AppUtils;
import com.brirator.net.DeeplinkBean;
import com.brirator.net.NetworkUtil;
import com.brirator.net.OnOffAdBean;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.entity.DatabaseHelper;
import com.entity.PInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.utils.Helper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own SplashAD listener, so fetchSplashAD passes this and the callbacks below drive
 * navigation.
 */
public class WelcomeActivity extends BaseAc implements SplashADListener {

    private ViewGroup container;
    private SplashAD splashAD;
    private TextView skipView;
    private ImageView splashHolder;
    /**
     * Skip label with a %d seconds slot; a tick of 3400 ms renders it with 3.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Seconds left on the splash ad, refreshed by each tick; because it starts at 9, the skip view
     * does nothing before the first tick arrives.
     */
    private int leftTime = 9;
    /**
     * Set once the skip view has triggered navigation, so a later dismissal callback does not call
     * next a second time.
     */
    private boolean isClick = false;
    /**
     * Holds whether the next call to next may start MainActivity; onResume sets it, onPause clears
     * it, and next either uses it or sets it for the following onResume.
     */
    public boolean canJump = false;
    private Context context;
    /**
     * The network requests below are bound to it; onDestroy ends them.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Request body that getAdInfo signs with Constants.appSecret; nothing in this class assigns
     * it.
     */
    public static String json = "";
    /**
     * Installed apps returned by AppInfoProvider; the worker thread in getApplistsAndSort replaces
     * the list and mHandler reads it.
     */
    List<DTOApp> lists = new ArrayList<>();
    List<DTOCategory> categories = new ArrayList<>();
    /**
     * Grid adapter over the found video apps, built by mHandler only when at least one video app
     * is installed; otherwise it keeps its earlier value.
     */
    public static AppGridAdapter videoadapter;
    List<DTOApp> videoGroup = new ArrayList<>();
    /**
     * Number of apps added to videoGroup; every add increments it, so within one scan it equals
     * videoGroup.size().
     */
    int videoCount = 0;
    /**
     * The adfilter preferences, opened only by initSomething.
     */
    private SharedPreferences preferences;
    /**
     * Shared by initSomething and initEveryDayFirstTime, and each of them recreates it before use.
     */
    SimpleDateFormat sdf;
    Date current, firstday_time;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        // FIRST_START defaults to true and is set to false once the first start gets past the
        // privacy dialog (or has none), so this branch runs until then.
        boolean isFirstIn = (Boolean) SharedPreferencesHelper.get("FIRST_START", true);
        if (isFirstIn) {
            //do some thing in first start;
            initSomething();
            // Only the ppzs and yyb channels show the privacy dialog first, and the ad, permission
            // and skip setup then waits for doConfirm; FIRST_START stays true until then, so
            // initSomething resets the open counter on every launch before confirmation.
            if ("ppzs".equals(AnalyticsConfig.getChannel(this)) || "yyb".equals(AnalyticsConfig.getChannel(this))) {
                //弹窗
                givePrivacyDialog(this);
            } else {
                // Other channels clear the flag at once and run the same start-up as later
                // launches.
                SharedPreferencesHelper.put("FIRST_START", false);
                getAdOnOff();
                // Runtime permissions exist from Android 6.0 (M); below it the ad is fetched
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermission();
                } else {
                    fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 0);
                }
                // The skip listener is attached after the fetch, and its clicks only act once
                // leftTime is 2 or less.
                skipView.setOnClickListener(new SkipViewLisnter());

            }

        } else {
            getAdOnOff();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            } else {
                fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 0);
            }
            skipView.setOnClickListener(new SkipViewLisnter());
        }
        // These run on every launch, whether or not the privacy dialog is still open.
        initEveryDayFirstTime();
        getStableInfo();
        getDeeplinkInfo();
        // Resets the scan state that mHandler appends to.
        videoCount = 0;
        lists.clear();
        categories.clear();
        videoGroup.clear();
        // Records an analytics event each time the splash screen is created.
        MobclickAgent.onEvent(this, "020");
    }

    /**
     * Points Helper.m_strDataPath at the app's data directory, the parent of getFilesDir(), with a
     * fixed path if that lookup throws. It then removes the Netflow.db file from the SD card
     * folder and starts the database sync thread.
     */
    private void getStableInfo() {
        try {
            Helper.m_strDataPath = getFilesDir().getParentFile().getPath();
        } catch (Exception e) {
            Helper.m_strDataPath = "/data/data/com.brirator";
        }
        try {
            FileUtils.deleteFile(com.utils.Constants.SDCARD + "brirator/Netflow.db");
        } catch (Exception e) {
            Helper.m_strDataPath = "/data/data/com.brirator";
        }
        // initDatabase returns at once; the sync runs on its own thread.
        initDatabase();
    }

    /**
     * Resets the open counter to 0 and the open day to today as yyyy-MM-dd. commit writes
     * synchronously.
     */
    private void initSomething() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        current = new Date(System.currentTimeMillis());
        preferences = getSharedPreferences("adfilter", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("opennumber", 0);
        editor.putString("openday", sdf.format(current));
        editor.commit();
    }

    /**
     * Sets iseverydayfirst to true on the first launch of each calendar day and to false on later
     * ones, keeping that day in everydayfirst as yyyy-MM-dd; the default "1" means no day has been
     * stored yet.
     */
    private void initEveryDayFirstTime() {
        String everyDayfirst = (String) SharedPreferencesHelper.get("everydayfirst", "1");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (everyDayfirst.equals("1")) {
            current = new Date(System.currentTimeMillis());
            SharedPreferencesHelper.put("everydayfirst", sdf.format(current));
            SharedPreferencesHelper.put("iseverydayfirst", true);
        } else {
            // If parsing fails, firstday_time keeps this current time, so the gap is measured from
            // now to now.
            firstday_time = new Date();
            //解析
            try {
                firstday_time = sdf.parse(everyDayfirst);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A gap of 0 from the stored day to now gives false; any other gap moves the stored
            // day to today and sets the flag true.
            long gapCount = TimeUtils.getGapCount(firstday_time, new Date(System.currentTimeMillis()));
            if (gapCount == 0) {
                SharedPreferencesHelper.put("iseverydayfirst", false);
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                current = new Date(System.currentTimeMillis());
                SharedPreferencesHelper.put("everydayfirst", sdf.format(current));
                SharedPreferencesHelper.put("iseverydayfirst", true);
            }
        }
    }

    /**
     * Sends a GET to Constants.tuiaUrl with a query signed over json by SystemUtil.signatureUrl,
     * sending the body as JSON, and logs each callback; the reply is only logged.
     */
    private void getAdInfo() {
        String requesturl = "";
        try {
            requesturl = Constants.tuiaUrl + SystemUtil.signatureUrl(json, Constants.appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("dev99", "requesturl = " + requesturl);
        RequestParams params = new RequestParams(requesturl);
        params.setAsJsonContent(true);
        params.addHeader("content-type", "application/json");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
                Log.e("dev99", "onCancelled: " + cancelledException.getLocalizedMessage());
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("dev99", "onError: " + throwable.getLocalizedMessage());
            }

            @Override
            public void onFinished() {
                Log.e("dev99", "onFinished: ");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("dev99", "onSuccess: " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Asks the server, keyed by channel, whether ads are on, and sets the container and skip view
     * visibility and App.setIsAdOn to match. It does not start or stop the splash fetch, which
     * runs on its own path.
     */
    private void getAdOnOff() {
        Log.i("dev", "channel = " + App.ChannelName);
        NetworkUtil.gdtads("?type=brirator_gdtads_" + App.ChannelName).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject)).subscribe(new Observer<OnOffAdBean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(OnOffAdBean bean) {
                Log.i("dev888", "WelcomeActivity dev服务器字串请求成功 = " + bean.getStatus() + bean.getAppversion());
                if (bean.getStatus()) {
                    // Example: status true with both versions equal hides the ad views and turns
                    // ads off; a different server version shows them, turns ads on and calls
                    // AdFromServer.getAds with the adsafe key.
                    if (AppUtils.getVersion(WelcomeActivity.this).equals(bean.getAppversion())) {//不加广告
                        container.setVisibility(View.INVISIBLE);
                        skipView.setVisibility(View.INVISIBLE);
                        App.setIsAdOn(false);
                    } else {
                        container.setVisibility(View.VISIBLE);
                        skipView.setVisibility(View.VISIBLE);
                        App.setIsAdOn(true);
                        try {
                            AdFromServer.getAds("adsafe", SystemUtil.getVersion(WelcomeActivity.this), App.ChannelName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {//不加
                    // A false status turns ads off regardless of version, and getAds is not
                    // called.
                    container.setVisibility(View.INVISIBLE);
                    skipView.setVisibility(View.INVISIBLE);
                    App.setIsAdOn(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("dev888", "WelcomeActivity e.getMessage() = " + e.getMessage());
                try {
                    App.setIsAdOn(true);
                    AdFromServer.getAds("adsafe", SystemUtil.getVersion(WelcomeActivity.this), App.ChannelName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Last deeplink list received; it starts empty, so a failed request still scans apps, with no
     * deeplinks.
     */
    private List<DeeplinkBean> deeplinkBeansEx = new ArrayList<>();

    /**
     * Runs AppInfoProvider.getAllApps off the main thread and then posts message 0, so mHandler
     * reads lists on the main thread only after it has been replaced.
     */
    public void getApplistsAndSort(List<DeeplinkBean> deeplinkBeans) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppInfoProvider appInfoProvider = new AppInfoProvider(WelcomeActivity.this);
                lists = appInfoProvider.getAllApps(deeplinkBeans, context);
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    //获取权限
    private void checkAndRequestPermission() {
        // Collects which of phone state, external storage write and fine location are still
        // missing; with none missing the ad is fetched now, otherwise they are requested and
        // onRequestPermissionsResult decides.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);

        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            //gdt广告
            fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The request code 1024 must match the check in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
            MobclickAgent.onEvent(this, "023");
        }
    }


    /**
     * Returns false on the first denied result; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other outcome, including another request code or a single denied permission, shows a
        // toast, opens this app's settings page and finishes, so MainActivity is not reached from
        // here.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            MobclickAgent.onEvent(this, "024");
            fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 0);
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            MobclickAgent.onEvent(this, "025");
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates the SplashAD with skipContainer as its skip view and adListener for callbacks, then
     * loads and shows it in adContainer; results arrive through onADPresent, onNoAD, onADTick and
     * onADDismissed.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
        MobclickAgent.onEvent(this, "026");
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // Hides the placeholder image once the ad is on screen.
        splashHolder.setVisibility(View.INVISIBLE);
        MobclickAgent.onEvent(this, "022");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        MobclickAgent.onEvent(this, "005");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Example: 4500 ms rounds 4.5f up to 5 and 4499 ms rounds down to 4; leftTime keeps the
        // same number for the skip check.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        leftTime = Math.round(millisUntilFinished / 1000f);
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "onADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Once a skip click has navigated, a dismissal does nothing.
        if (isClick == false) {
            // With back2front true the activity only finishes, so no new MainActivity is started.
            if (getIntent().getBooleanExtra("back2front",false)){
                finish();
            }else{
                next();
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                        adError.getErrorMsg())
        );
        MobclickAgent.onEvent(this, "021");
        // fall back to the Baidu splash ad
        fetchBaiduSplashAD();
    }

    /**
     * Starts MainActivity and finishes only when canJump is already true; otherwise it sets
     * canJump so the next onResume does the jump. Example: the user clicks the ad, onPause clears
     * canJump, the ad is dismissed in the background and next only sets it; on return onResume
     * sees true and calls next, which now navigates.
     */
    private void next() {
        if (canJump) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing it here stops next from navigating while another screen, such as an opened ad,
        // is in front.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // True here means a dismissal came while paused; on the first resume the field is still
        // false, so only the assignment below runs.
        if (canJump) {
            if (getIntent().getBooleanExtra("back2front", false)) {
                finish();
            } else {
                next();
            }
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user from leaving the splash by that key before the ad ends.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in a field initializer on the main thread, so its messages run there; message 0
     * comes from getApplistsAndSort.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Both flags are cleared first and set again below only if the matching app is
                // found.
                Helper.WriteConfigBooleanData(context, "youku", false);
                Helper.WriteConfigBooleanData(context, "tencent", false);
                for (int i = 0; i < lists.size(); i++) {
                    DTOApp dtoApp = lists.get(i);
                    // Only apps in Constants.videoPackages count; three packages go to the front
                    // and others go to the end. Example: lists order youku, qiyi, other gives
                    // videoGroup qiyi, youku, other, because each front insert pushes the earlier
                    // ones back.
                    if (Arrays.asList(Constants.videoPackages).contains(dtoApp.getPackageName())) {
                        Log.i("dev555", "package = " + dtoApp.getPackageName());
                        if (dtoApp.getPackageName().equals("com.qiyi.video")) {//爱奇艺优先
                            videoGroup.add(0, new DTOApp(dtoApp.getAppName(), dtoApp.getAppIcon(), dtoApp.getPackageName(), "video", dtoApp.getDeeplinkUrl()));
                            videoCount++;
                        } else if (dtoApp.getPackageName().equals("com.tencent.qqlive")) {
                            videoGroup.add(0, new DTOApp(dtoApp.getAppName(), dtoApp.getAppIcon(), dtoApp.getPackageName(), "video", dtoApp.getDeeplinkUrl()));
                            videoCount++;
                            Helper.WriteConfigBooleanData(context, "tencent", true);
                        } else if (dtoApp.getPackageName().equals("com.youku.phone")) {
                            videoGroup.add(0, new DTOApp(dtoApp.getAppName(), dtoApp.getAppIcon(), dtoApp.getPackageName(), "video", dtoApp.getDeeplinkUrl()));
                            videoCount++;
                            Helper.WriteConfigBooleanData(context, "youku", true);
                        } else {
                            videoGroup.add(new DTOApp(dtoApp.getAppName(), dtoApp.getAppIcon(), dtoApp.getPackageName(), "video", dtoApp.getDeeplinkUrl()));
                            videoCount++;
                        }
                    }
                }
                if (videoGroup.size() > 0) {
                    categories.add(new DTOCategory(videoGroup));
                }
                // A positive count means videoGroup was added just above as the only category, so
                // get(0) is that category; categories is cleared again after use.
                if (videoCount > 0) {
                    videoadapter = new AppGridAdapter(context, categories.get(0).getDtoApps());
                    categories.clear();
                }
            }
        }
    };

    /**
     * Fetches the deeplink list and passes it to getApplistsAndSort; on error it passes the last
     * list held, so the app scan runs either way.
     */
    private void getDeeplinkInfo() {
        NetworkUtil.getDeeplinkList().compose(RxLifecycleAndroid.bindActivity(lifecycleSubject)).subscribe(new Observer<List<DeeplinkBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }


            @Override
            public void onNext(List<DeeplinkBean> deeplinkBeans) {
                Log.i("dev999", "deeplinkBeans成功了---" + (deeplinkBeans.isEmpty() ? "" : deeplinkBeans.get(0).getAppname()));
                deeplinkBeansEx = deeplinkBeans;
                getApplistsAndSort(deeplinkBeansEx);
            }

            @Override
            public void onError(Throwable e) {
                Log.i("dev999", "update e.getMessage() = " + e.getMessage());
                getApplistsAndSort(deeplinkBeansEx);
            }

            @Override
            public void onComplete() {
                Log.i("dev999", "onComplete");
            }
        });
    }

    //开启数据库并更新数据
    private void initDatabase() {
        // On a new thread, records this app's uid in files/uid.txt, then fills APPINFOS with
        // installed apps, or syncs it when rows already exist. Any exception ends the whole thread
        // after printing its stack trace.
        new Thread() {
            public void run() {
                try {
                    DatabaseHelper database = DatabaseHelper.getInstance(WelcomeActivity.this);
                    List<PInfo> iai = Helper.getInternetAppInfos(WelcomeActivity.this);
                    File fileuid = new File("/data/data/com.brirator" + "/files" + "/uid.txt");
                    // Written only when the file is missing, with the uid of the com.brirator
                    // entry found in the installed list.
                    if (!fileuid.exists()) {

                        for (int i = 0; i < iai.size(); i++) {
                            if (iai.get(i).getPname().equals("com.brirator")) {
                                BufferedWriter bw = null;
                                try {
                                    bw = new BufferedWriter(new FileWriter("/data/data/com.brirator" + "/files" + "/uid.txt"));
                                    bw.write(iai.get(i).getUid() + "");
                                    bw.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (null != bw) {
                                            bw.close();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }

                    }
                    // An empty APPINFOS table means a first run: it gets every qualifying app, and
                    // NETCTRL gets its single settings row.
                    int record = database.getCount("APPINFOS");
                    if (0 == record) {
                        // Only uids above Process.FIRST_APPLICATION_UID (10000) are kept, so
                        // system uids and uid 10000 itself are skipped, as is this app.
                        for (int i = 0; i < iai.size(); i++) {

                            //验证当前的uid是否大于10000，以及是否为ad应用自身
                            if (iai.get(i).getUid() > Process.FIRST_APPLICATION_UID && !iai.get(i).getPname().equals("com.brirator")) {
                                // _id is the uid, so deleting before inserting keeps one row per
                                // uid; when packages share a uid, the later one in iai replaces
                                // the earlier.
                                ContentValues cvApp = new ContentValues();

                                cvApp.put("APPNAME", iai.get(i).getAppname());
                                cvApp.put("APPPACAGENAME", iai.get(i).getPname());
                                cvApp.put("_id", iai.get(i).getUid());
                                //删除旧的信息

                                database.delete("APPINFOS", "_id=?", String.valueOf(iai.get(i).getUid()));
                                //将数据插入到新表中
                                database.insert("APPINFOS", cvApp);
                            }

                        }

                        //获取当前时间
                        Date dt = new Date();
                        // LAST_TIME is stored as yyyy-MM-dd-HH-mm-ss.
                        String now = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(dt);
                        ContentValues cValue = new ContentValues();
                        // Row _id 0 starts with every counter and the threshold flag at zero.
                        cValue.put("_id", 0);
                        cValue.put("THRESHOLD_FLAG", 0);
                        cValue.put("THRESHOLD_VALUE", 0);
                        cValue.put("LAST_TIME", now);
                        cValue.put("MOBILE_TOTAL", 0);
                        cValue.put("MAX_TRAFFIC", 0);
                        cValue.put("CUR_USE", 0);
                        //将流量信息插入到netctrl表中
                        database.insert("NETCTRL", cValue);

                    } else //不是第一次启动
                    {
                        // On later runs each qualifying app is checked by package name: its stored
                        // uid is updated if it changed, and a package not yet stored is inserted
                        // with its default PROTECTED row.
                        for (int i = 0; i < iai.size(); i++) {

                            //升级版本时，判断新表APPINFOS中是否存在uid或其他不同的问题
                            //筛选出来新的包名，更新uid 以及packagename 数据库中
                            String pname = iai.get(i).getPname();
                            int uid = iai.get(i).getUid();
                            if (uid > Process.FIRST_APPLICATION_UID && !pname.equals("com.brirator")) {
                                //判断当前包名的uid值，获取原文
                                String puid = database.exeScalar("select _id from APPINFOS where APPPACAGENAME = ?", pname);
                                // An empty result means the package has no row yet, and the insert
                                // below handles it.
                                if (!puid.isEmpty()) {
                                    //更新新的uid
                                    if (!puid.equals(String.valueOf(uid))) {
                                        ContentValues cValues = new ContentValues();
                                        cValues.put("_id", uid);
                                        database.update("APPINFOS", cValues, "APPPACAGENAME=?", pname);
                                    }
                                }
                                //查找APPINFOS，查找是否存在包名
                                String strApp = database.exeScalar("select APPPACAGENAME from APPINFOS where APPPACAGENAME = ?", pname);
                                // A package not yet stored replaces any row with the same uid,
                                // then gets P_ENABLE 0 if it is in Helper.conflictApp or 1 if it
                                // is in Helper.defaultProtectApp; each loop stops at its first
                                // match.
                                if (!strApp.equals(pname)) {
                                    //数据库中不存在，先删除旧数据，添加新的数据
                                    ContentValues cvTAppInfo = new ContentValues();
                                    cvTAppInfo.put("APPNAME", iai.get(i).getAppname());
                                    cvTAppInfo.put("APPPACAGENAME", pname);
                                    cvTAppInfo.put("_id", uid);
                                    //删除旧的信息
                                    database.delete("APPINFOS", "_id=?", String.valueOf(uid));
                                    //将数据插入到新表中
                                    database.insert("APPINFOS", cvTAppInfo);
                                    //判断该包名是否属于默认的存在冲突的软件
                                    for (int j = 0; j < Helper.conflictApp.length; j++) {
                                        if (pname.equals(Helper.conflictApp[j])) {
                                            //在protect中插入该应用默认冲突项
                                            ContentValues cvttable = new ContentValues();
                                            cvttable.put("_id", uid);
                                            cvttable.put("P_ENABLE", 0);
                                            database.insert("PROTECTED", cvttable);
                                            break;
                                        }
                                    }
                                    //设置其他默认应用的过滤
                                    for (int k = 0; k < Helper.defaultProtectApp.length; k++) {
                                        if (pname.equals(Helper.defaultProtectApp[k])) {
                                            ContentValues cvttable = new ContentValues();
                                            cvttable.put("_id", uid);
                                            cvttable.put("P_ENABLE", 1);
                                            database.insert("PROTECTED", cvttable);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The helper instance is released before App.onNewVersion runs.
                    DatabaseHelper.destoryInstance();
                    // Once per app version, first install included: the default-protected apps
                    // get their PROTECTED rows now that APPINFOS is filled.
                    if (!SystemUtil.getVersion(WelcomeActivity.this).equals(SharedPreferencesHelper.get("protect_version", ""))) {
                        App.getInstance().onNewVersion();
                        SharedPreferencesHelper.put("protect_version", SystemUtil.getVersion(WelcomeActivity.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shows a Baidu SplashAd in the same container after the SplashAD fails. Dismissal follows the
     * same isClick, back2front and next rules, while a failure waits 2000 ms and then leaves the
     * splash directly, bypassing canJump.
     */
    private void fetchBaiduSplashAD() {
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                Log.i("RSplashActivity", "onAdDismissed");
                if (isClick == false) {
                    if (getIntent().getBooleanExtra("back2front", false)) {
                        finish();
                    } else {
                        next();
                    }
                }
            }

            @Override
            public void onAdFailed(String msg) {
                Log.i("RSplashActivity", msg);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getIntent().getBooleanExtra("back2front", false)) {
                            finish();
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            WelcomeActivity.this.finish();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAdPresent() {
                Log.i("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() {
                Log.i("RSplashActivity", "onAdClick");
            }
        };

        new SplashAd(this, container, listener, "YOUR_BAIDU_SPLASH_AD_ID", true);
    }

    /**
     * Clicks with more than 2 seconds left are ignored: a tick of 2600 ms (3) blocks skipping,
     * while 2400 ms (2) allows it. isClick is set only when the click acted.
     */
    class SkipViewLisnter implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.i("AD_DEMO", "拦住跳过广告按钮的点击事件");
            if (leftTime <= 2) {
                if (getIntent().getBooleanExtra("back2front", false)) {
                    finish();
                } else {
                    next();
                }
                isClick = true;
            }
        }
    }

    /**
     * Confirming stores FIRST_START false and runs the same ad, permission and skip setup as the
     * other start paths, while the link opens the privacy page in AdWebViewActivity. Until
     * confirmation no ad is fetched, so nothing here moves on to MainActivity.
     */
    private void givePrivacyDialog(Context context) {
        PrivacyDialog dialog = new PrivacyDialog(context);
        dialog.show();
        dialog.setClickListener(new PrivacyDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                SharedPreferencesHelper.put("FIRST_START", false);
                getAdOnOff();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermission();
                } else {
                    fetchSplashAD(WelcomeActivity.this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", WelcomeActivity.this, 0);
                }
                skipView.setOnClickListener(new SkipViewLisnter());
            }

            @Override
            public void clickLink() {
                Intent intent = new Intent(context, AdWebViewActivity.class);
                intent.putExtra("url", "https://privacy.example/docs/read");
                startActivity(intent);
            }
        });
    }

    /**
     * A SplashADListener with the same tick, skip and dismissal handling as the activity's own
     * callbacks, but when no ad comes it waits 2000 ms and leaves the splash with no Baidu
     * fallback.
     */
    class secondSplashListener implements SplashADListener {

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
            leftTime = Math.round(millisUntilFinished / 1000f);
        }

        @Override
        public void onADDismissed() {
            if (isClick == false) {
                if (getIntent().getBooleanExtra("back2front", false)) {
                    finish();
                } else {
                    next();
                }
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.i(
                    "AD_DEMO", String.format("LoadSplashADFail2, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                            adError.getErrorMsg())
            );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getIntent().getBooleanExtra("back2front", false)) {
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        WelcomeActivity.this.finish();
                    }
                }
            }, 2000);

        }

        @Override
        public void onADPresent() {
            splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
        }

        @Override
        public void onADExposure() {
            Log.i("AD_DEMO", "onADExposure");
        }
    }
}
