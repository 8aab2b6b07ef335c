/*
 * Read-only holder for an update's app version, download url and update log; it offers getters and
 * no setters.
 */
package com.brirator.net;

public class UpdateBean {
    private String appversion;
    private String appurl;
    private String updatelog;

    public String getAppversion() {
        return appversion;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getUpdatelog() {
        return updatelog;
    }
}
