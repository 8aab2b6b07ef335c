package com.entity;

/**
 * An installed package that uses the network: its package name, uid and label.
 */
public class PInfo {

    private String pname;
    private int uid;
    private String appname;

    public PInfo(String pname, int uid, String appname) {
        this.pname = pname;
        this.uid = uid;
        this.appname = appname;
    }

    public String getPname() {
        return pname;
    }

    public int getUid() {
        return uid;
    }

    public String getAppname() {
        return appname;
    }
}
