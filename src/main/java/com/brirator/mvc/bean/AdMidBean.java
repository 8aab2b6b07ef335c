/*
 * Carries one ad entry between Android components as a Parcelable: a name, a description text
 * (bewrite), a deep link, an icon URL and an image URL. Its fields are written and read as five
 * strings in one fixed order. CREATOR rebuilds instances from that order through the protected
 * constructor.
 */
package com.brirator.mvc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdMidBean implements Parcelable {

    private String name;
    private String bewrite;
    private String deeplink;
    private String appicon;
    private String imgurl;

    /**
     * The read order must match writeToParcel exactly: name, bewrite, deeplink, appicon, imgurl.
     * Reordering one side shifts every later field.
     */
    protected AdMidBean(Parcel in) {
        name = in.readString();
        bewrite = in.readString();
        deeplink = in.readString();
        appicon = in.readString();
        imgurl = in.readString();
    }

    public AdMidBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bewrite);
        dest.writeString(deeplink);
        dest.writeString(appicon);
        dest.writeString(imgurl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getBewrite() {
        return bewrite;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getAppicon() {
        return appicon;
    }

    public String getImgurl() {
        return imgurl;
    }

    public static Creator<AdMidBean> getCREATOR() {
        return CREATOR;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBewrite(String bewrite) {
        this.bewrite = bewrite;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * Parcel looks up this public static field by name to recreate the object; newArray supplies
     * typed arrays for parcelled lists.
     */
    public static final Creator<AdMidBean> CREATOR = new Creator<AdMidBean>() {
        @Override
        public AdMidBean createFromParcel(Parcel in) {
            return new AdMidBean(in);
        }

        @Override
        public AdMidBean[] newArray(int size) {
            return new AdMidBean[size];
        }
    };
}
