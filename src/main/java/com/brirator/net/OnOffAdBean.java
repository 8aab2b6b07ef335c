/*
 * Server response for the ad switch, holding a nullable status flag and an app version string, and
 * able to travel in a Parcel.
 */
package com.brirator.net;

import android.os.Parcel;
import android.os.Parcelable;

public class OnOffAdBean implements Parcelable {
    private Boolean status;
    private String appversion;

    public Boolean getStatus() {
        return status;
    }

    public String getAppversion() {
        return appversion;
    }


    /**
     * Reads in the order writeToParcel writes: the status byte first, then the version string.
     */
    protected OnOffAdBean(Parcel in) {
        byte tmpStatus = in.readByte();
        // Byte 0 restores null, 1 restores true, and any other value, including the 2 that
        // writeToParcel uses, restores false.
        status = tmpStatus == 0 ? null : tmpStatus == 1;
        appversion = in.readString();
    }

    public OnOffAdBean() {
    }

    public static final Creator<OnOffAdBean> CREATOR = new Creator<OnOffAdBean>() {
        @Override
        public OnOffAdBean createFromParcel(Parcel in) {
            return new OnOffAdBean(in);
        }

        @Override
        public OnOffAdBean[] newArray(int size) {
            return new OnOffAdBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the three states of status in one byte: null as 0, true as 1 and false as 2.
        dest.writeByte((byte) (status == null ? 0 : status ? 1 : 2));
        dest.writeString(appversion);
    }

    public static Creator<OnOffAdBean> getCREATOR() {
        return CREATOR;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
