/*
 * Parcelable result holding a nullable success flag and an optional BXMUrl with an image URL and a
 * redirect URL. BXMUrl is not Parcelable itself, so writeToParcel flattens it into a two-element
 * string array, and the Parcel constructor rebuilds it from that array.
 */
package com.brirator.mvc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BianXianMaoBean implements Parcelable {
    private BXMUrl returnValue;
    private Boolean successed;

    protected BianXianMaoBean(Parcel in) {
        byte tmpSuccessed = in.readByte();
        // The tri-state Boolean is read from one byte: 0 means null, 1 means true, and any other
        // value (2 when written here) means false.
        successed = tmpSuccessed == 0 ? null : tmpSuccessed == 1;
        String[] urls = in.createStringArray();
        // A null array means no returnValue. Otherwise index 0 is the image URL and index 1 is the
        // redirect URL, the same order writeToParcel uses.
        if (urls != null) {
            returnValue = new BXMUrl();
            returnValue.setImgUrl(urls[0]);
            returnValue.setRedirectUrl(urls[1]);
        }
    }
    public BianXianMaoBean() {

    }

    public BXMUrl getReturnValue() {
        return returnValue;
    }

    public Boolean getSuccessed() {
        return successed;
    }

    public static Creator<BianXianMaoBean> getCREATOR() {
        return CREATOR;
    }

    public void setReturnValue(BXMUrl returnValue) {
        this.returnValue = returnValue;
    }

    public void setSuccessed(Boolean successed) {
        this.successed = successed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same byte code the constructor reads: null becomes 0, true becomes 1 and false
        // becomes 2.
        dest.writeByte((byte) (successed == null ? 0 : successed ? 1 : 2));
        // returnValue follows as its two urls, or as a null array when there is none.
        dest.writeStringArray(returnValue == null ? null : new String[]{returnValue.getImgUrl(), returnValue.getRedirectUrl()});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A plain holder, with no parcel code of its own, for the two URLs.
     */
    public static class BXMUrl{
        private String imgUrl;
        private String redirectUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

    public static final Creator<BianXianMaoBean> CREATOR = new Creator<BianXianMaoBean>() {
        @Override
        public BianXianMaoBean createFromParcel(Parcel in) {
            return new BianXianMaoBean(in);
        }

        @Override
        public BianXianMaoBean[] newArray(int size) {
            return new BianXianMaoBean[size];
        }
    };
}
