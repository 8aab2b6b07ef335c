/*
 * Sets up the app's process-wide services when the process starts: the xUtils networking library,
 * analytics, sharing, push, and the ad SDK. It also keeps a static instance and tracks when the
 * app moves between foreground and background. The activity lifecycle callbacks and onTrimMemory
 * share the background and flag fields, the static sAppState, and two timestamps. A stop while
 * another app is on top, or a background trim level, marks a front-to-back move. The next
 * onActivityResumed turns that into a back-to-front state and, when canShowAd allows it, launches
 * WelcomeActivity with a back2front extra. Static fields also hold the channel name, preferences
 * and an app list, and onNewVersion adds PROTECTED rows for default package names.
 */
package com.brirator.mvc.base;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.brirator.config.TTAdManagerHolder;
import com.brirator.mvc.activity.WelcomeActivity;
import com.brirator.mvc.bean.DTOApp;
import com.brirator.mvc.utils.Constants;
import com.brirator.mvc.utils.SharedPreferencesHelper;
import com.brirator.mvc.utils.SystemUtil;
import com.brirator.net.AppUtils;
import com.entity.DatabaseHelper;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.utils.Helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

public class App extends Application {

	/**
	 * These are the three values of sAppState; canShowAd reacts only to STATE_BACK_TO_FRONT.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_BACK_TO_FRONT = 1;
	public static final int STATE_FRONT_TO_BACK = 2;
	/**
	 * Assigned at the start of onCreate, so getInstance returns null before the Application has
	 * been created.
	 */
	private static App instance;

	/**
	 * Set when an activity stops while another app is on top; together with background it makes
	 * the next resume count as a return to the foreground, and both are cleared there.
	 */
	private boolean flag;
	private boolean background;
	public static String ChannelName;

	private static int sAppState = STATE_NORMAL;

	/**
	 * Both are System.currentTimeMillis values, and canShowAd uses only their difference.
	 */
	private static long backToFrontTime;
	private static long frontToBackTime;
	/**
	 * Defaults to on and is read and written only through its accessors; canShowAd does not
	 * consult it.
	 */
	private static boolean isAdOn = true;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		// 是否输出debug日志, 开启debug会影响性能.
		x.Ext.setDebug(false);
		// 使用系统默认的主机名校验
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		// Delegates to the platform default verifier captured above, so xUtils HTTPS requests
		// check host names the same way HttpsURLConnection does.
		x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return defaultVerifier.verify(hostname, session);
			}
		});
		// The channel is kept in a public static so other code can read it without a Context.
		ChannelName=AnalyticsConfig.getChannel(this);
		UMShareAPI.get(this);
        // The app key and channel come from manifest meta-data read through AppUtils.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
                AppUtils.getMetaDataValue(this,"UMENG_APPKEY"), AppUtils.getMetaDataValue(this,"UMENG_CHANNEL")));
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE
				, "UMENG_PUSH_SECRET_PLACEHOLDER");
		MobclickAgent.onEvent(this, Constants.START_UP);

        // The new object is not kept, so only the work done by its constructor matters here.
        new SharedPreferencesHelper(this);
		// The shared static list starts empty on every process start.
		lists = new ArrayList<>();
		//umengMessage

		PushAgent mPushAgent = PushAgent.getInstance(this);
		// The registration result is only logged; the device token is not stored anywhere.
		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回device token
				Log.i("cyh666", "deviceToken = " + deviceToken);

			}

			@Override
			public void onFailure(String errorCode, String s1) {
				Log.i("cyh666", "onFailed = " + errorCode + "s1 = " + s1);
			}
		});
		// 初始化广告SDK
		TTAdManagerHolder.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				Log.i("cyh22", "99999999999999-------");
				// Example: an activity stops at t=0 with another app on top, so flag is true and
				// frontToBackTime is 0. A resume at t=15000 sets STATE_BACK_TO_FRONT, and since
				// 15000 exceeds 10000 the welcome screen opens. A resume at t=5000 shows nothing.
				if (background || flag) {
					background = false;
					flag = false;
					sAppState = STATE_BACK_TO_FRONT;
					backToFrontTime = System.currentTimeMillis();

					if (canShowAd()) {
						Intent i = new Intent(activity, WelcomeActivity.class);
						i.putExtra("back2front", true);
						// startActivity here is the Application's own, and starting an activity
						// from a non-activity context needs a new task.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
				} else {
					// A resume with no pending background mark, such as moving between this app's
					// own screens, resets the state.
					sAppState = STATE_NORMAL;
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				Log.i("cyh22", "88888888888-------");
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// A stop counts as going to the background only when this app is no longer on top;
				// switching between its own activities does not set flag.
				if (!SystemUtil.isCurAppTop(activity)) {
					sAppState = STATE_FRONT_TO_BACK;
					frontToBackTime = System.currentTimeMillis();
					flag = true;
				} else {
					sAppState = STATE_NORMAL;
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		closeAndroidPDialog();
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkReachable() {
		// getActiveNetworkInfo gives null when there is no active network, which counts as
		// unreachable; otherwise the network must be both connected and available.
		ConnectivityManager cm =
				(ConnectivityManager) this.getApplicationContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo current = cm.getActiveNetworkInfo();
		return !(current == null || !(current.isConnected() && current.isAvailable()));
	}

	/**
	 * 单例模式中获取唯一的App实例
	 *
	 * @return App
	 */
	public static synchronized App getInstance() {
		return instance;
	}

	// 为默认保护的应用补充保护记录
	public void onNewVersion() {
		try {
			// For each package in Helper.defaultProtectApp, the loop looks up its _id in APPINFOS.
			// If the package is found and has no PROTECTED row yet, a row with P_ENABLE 1 is
			// inserted; packages missing from APPINFOS are skipped. An exception swallows the rest
			// of the loop and the destoryInstance call.
			DatabaseHelper db = DatabaseHelper.getInstance(this);
			for (int i = 0; i < Helper.defaultProtectApp.length; i++) {
				String sql = "select _id from APPINFOS where APPPACAGENAME=?";
				final String appid = db.exeScalar(sql, Helper.defaultProtectApp[i]);
				if (appid != null && !appid.isEmpty()) {
					sql = "select P_ENABLE from PROTECTED where _id=?";
					String pa = db.exeScalar(sql, appid);
					if (pa == null || pa.isEmpty()) {
						ContentValues values = new ContentValues();
						// exeScalar returns the id as text, so it is parsed back to an integer for
						// the key column.
						values.put("_id", Integer.parseInt(appid));
						values.put("P_ENABLE", 1);
						db.insert("PROTECTED", values);
					}
				}
			}
			DatabaseHelper.destoryInstance();
		} catch (Exception es) {}

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// UI_HIDDEN and BACKGROUND always mark the app as backgrounded, and COMPLETE asks
		// SystemUtil whether the app is still on top. Any other level leaves background as it was,
		// so an earlier true value still applies below.
		if (level == TRIM_MEMORY_BACKGROUND || level == TRIM_MEMORY_UI_HIDDEN) {
			background = true;

		} else if (level == TRIM_MEMORY_COMPLETE) {
			background = !SystemUtil.isCurAppTop(this);
		}
		// background is cleared only by a resume, so repeated trims while in the background keep
		// pushing frontToBackTime later.
		if (background) {
			//app 进入后台
			frontToBackTime = System.currentTimeMillis();
			sAppState = STATE_FRONT_TO_BACK;

		} else {
			//app 进入前台
			sAppState = STATE_NORMAL;
		}
	}

	public static boolean canShowAd() {
		// The app must have just come back to the front after more than 10000 ms away. Example: a
		// 10000 ms gap gives false, and a 10001 ms gap gives true.
		return (sAppState == STATE_BACK_TO_FRONT)&&(backToFrontTime - frontToBackTime > 10000);
	}

	/**
	 * @return the isAdOn
	 */
	public static boolean isIsAdOn() {
		return isAdOn;
	}

	/**
	 * @param isAdOn the isAdOn to set
	 */
	public static void setIsAdOn(boolean isAdOn) {
		App.isAdOn = isAdOn;
	}

	//解除原生dialog弹窗限制
	private void closeAndroidPDialog() {
		try {
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Gets the current ActivityThread through its static currentActivityThread method and sets
		// its mHiddenApiWarningShown field to true. Any reflection failure is printed and ignored,
		// so start-up continues.
		try {
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This class never assigns this field, so it stays null unless other code sets it.
	 */
	public static SharedPreferences sharedPreferences;

	public static List<DTOApp> lists;


}
