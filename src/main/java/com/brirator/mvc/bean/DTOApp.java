package com.brirator.mvc.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the lists show it: name, icon, package, type ("video" in the video list)
 * and the deeplink that opens it.
 */
public class DTOApp extends BaseBean {

    private String appName;
    private transient Drawable appIcon;
    private String packageName;
    private String appType;
    private String deeplinkUrl;

    public DTOApp(String appName, Drawable appIcon, String packageName, String appType, String deeplinkUrl) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.packageName = packageName;
        this.appType = appType;
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppType() {
        return appType;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }
}
