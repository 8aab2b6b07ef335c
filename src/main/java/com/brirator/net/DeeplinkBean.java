package com.brirator.net;

/**
 * A video app's deep link: the app's name, its package and the deep link that opens it.
 */
public class DeeplinkBean {
    private String appname;
    private String packagename;
    private String deeplink;

    public String getAppname() {
        return appname;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
