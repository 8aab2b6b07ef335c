/*
 * Parcelable holder for eight string fields: device identifiers (imei and device_id), API version,
 * longitude and latitude, an apps string, os and nt. writeToParcel and the Parcel constructor move
 * them in one fixed order, and CREATOR rebuilds instances from a Parcel. Every field is a String,
 * so null values pass through the parcel.
 */
package com.brirator.mvc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @FileName:com.brirator.mvc.bean.TuiaInfo.java
 **/
public class TuiaInfo implements Parcelable {

    private String imei;
    private String device_id;
    private String api_version;
    private String longitude;
    private String latitude;
    private String apps;
    private String os;
    private String nt;

    /**
     * Reads must follow the write order exactly: imei, device_id, api_version, longitude,
     * latitude, apps, os, nt. Adding a field means adding it at the same position on both sides.
     */
    protected TuiaInfo(Parcel in) {
        imei = in.readString();
        device_id = in.readString();
        api_version = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        apps = in.readString();
        os = in.readString();
        nt = in.readString();
    }

    public TuiaInfo() {

    }

    /**
     * Writes every field as a string, including the coordinates, so no number formatting or
     * parsing happens while parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imei);
        dest.writeString(device_id);
        dest.writeString(api_version);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(apps);
        dest.writeString(os);
        dest.writeString(nt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImei() {
        return imei;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getApi_version() {
        return api_version;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getApps() {
        return apps;
    }

    public String getOs() {
        return os;
    }

    public String getNt() {
        return nt;
    }

    public static Creator<TuiaInfo> getCREATOR() {
        return CREATOR;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    /**
     * Parcel finds this public static field by name when it unparcels a TuiaInfo; newArray
     * supports typed arrays of it.
     */
    public static final Creator<TuiaInfo> CREATOR = new Creator<TuiaInfo>() {
        @Override
        public TuiaInfo createFromParcel(Parcel in) {
            return new TuiaInfo(in);
        }

        @Override
        public TuiaInfo[] newArray(int size) {
            return new TuiaInfo[size];
        }
    };
}
