/*
 * Lists the apps that have a launcher entry, each paired with its deep link from a list supplied
 * by the caller. getAllApps queries the activities for MAIN with the LAUNCHER category, keeps the
 * first activity of each package and finds its deep link by a linear scan.
 */
package com.brirator.mvc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.brirator.mvc.bean.DTOApp;
import com.brirator.net.DeeplinkBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans the installed apps that the launcher shows.
 */
public class AppInfoProvider {

    private PackageManager packageManager;

    public AppInfoProvider(Context context) {
        packageManager = context.getPackageManager();
    }

    /**
     * One DTOApp per launchable package (label, icon, package), with the deeplink of the
     * DeeplinkBean whose package matches, else "".
     */
    public List<DTOApp> getAllApps(List<DeeplinkBean> deeplinkBeans, Context context) {
        List<DTOApp> apps = new ArrayList<>();
        // A package with several launcher activities would otherwise appear once per activity;
        // Set.add returns false on a repeat, so only the first is kept.
        Set<String> seen = new HashSet<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo ri : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = ri.activityInfo.packageName;
            if (!seen.add(packageName)) {
                continue;
            }
            String deeplink = "";
            // A null list leaves every deeplink as ""; when several beans share a package, the
            // first one wins.
            if (deeplinkBeans != null) {
                for (DeeplinkBean bean : deeplinkBeans) {
                    if (packageName.equals(bean.getPackagename())) {
                        deeplink = bean.getDeeplink();
                        break;
                    }
                }
            }
            // Label and icon come from the resolved launcher activity, and the type is always
            // "app" here.
            apps.add(new DTOApp(ri.loadLabel(packageManager).toString(), ri.loadIcon(packageManager),
                    packageName, "app", deeplink));
        }
        return apps;
    }
}
