package com.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.entity.PInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide settings and installed-app lookups. Every config read and write goes to the one
 * preferences file CONFIG_NAME.
 */
public class Helper {

    private static final String CONFIG_NAME = "config";

    /**
     * The app's data folder; WelcomeActivity.getStableInfo sets it.
     */
    public static String m_strDataPath = "/data/data/com.brirator";

    /**
     * Video apps that are filtered by default: a new install gets a PROTECTED row with P_ENABLE 1.
     */
    public static final String[] defaultProtectApp = {
            "com.qiyi.video", "com.youku.phone", "com.tencent.qqlive", "com.hunantv.imgo.activity",
            "com.letv.android.client", "com.sohu.sohuvideo", "com.pplive.androidphone", "com.storm.smart"};

    /**
     * Apps known to conflict with the filter (other ad blockers): a new install gets a PROTECTED
     * row with P_ENABLE 0.
     */
    public static final String[] conflictApp = {
            "com.adguard.android", "org.adblockplus.android", "org.blokada.alarm"};

    /**
     * The installed packages that request INTERNET, with their uid and label.
     */
    public static List<PInfo> getInternetAppInfos(Context context) {
        List<PInfo> infos = new ArrayList<PInfo>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo pi : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            if (pi.applicationInfo == null || pi.requestedPermissions == null
                    || !Arrays.asList(pi.requestedPermissions).contains(Manifest.permission.INTERNET)) {
                continue;
            }
            infos.add(new PInfo(pi.packageName, pi.applicationInfo.uid,
                    pi.applicationInfo.loadLabel(pm).toString()));
        }
        return infos;
    }

    /**
     * The highest uid among the installed packages.
     */
    public static int getMaximumUid(Context context) {
        int max = 0;
        for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
            if (ai.uid > max) {
                max = ai.uid;
            }
        }
        return max;
    }

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defValue) {
        return ReadConfigStringData(context, key, defValue);
    }

    public static void WriteConfigData(Context context, String key, String value) {
        config(context).edit().putString(key, value).commit();
    }

    public static void WriteConfigBooleanData(Context context, String key, boolean value) {
        config(context).edit().putBoolean(key, value).commit();
    }

    public static String ReadConfigStringData(Context context, String key, String defValue) {
        return config(context).getString(key, defValue);
    }

    public static boolean ReadConfigBooleanData(Context context, String key, boolean defValue) {
        return config(context).getBoolean(key, defValue);
    }
}
