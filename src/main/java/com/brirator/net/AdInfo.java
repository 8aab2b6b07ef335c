package com.brirator.net;

/**
 * An ad slot of the main screen. type 1 opens linkurl as a page, type 2 downloads linkurl, type 3
 * opens linkurl as a deep link when the app appname is installed, else downloads applink.
 */
public class AdInfo {
    private String imageurl;
    private String title;
    private String linkurl;
    private int type;
    private String appname;
    private String applink;

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public int getType() {
        return type;
    }

    public String getAppname() {
        return appname;
    }

    public String getApplink() {
        return applink;
    }
}
