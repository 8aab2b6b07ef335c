package com.brirator.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brirator.mvc.base.App;
import com.brirator.mvc.utils.SystemUtil;

import java.io.File;

public class AppUtils {

    /**
     * The manifest meta-data value named key, or null when there is none.
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The app's versionName.
     */
    public static String getVersion(Context context) {
        return SystemUtil.getVersion(context);
    }

    /**
     * The app's cache folder: the external one when storage is mounted, else the internal one.
     */
    public static File getAvailableCacheDir() {
        Context context = App.getInstance();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }
}
