/*
 * Carries an image's id and url between screens, either packed into a Parcel or through Java
 * serialization. The Parcel constructor reads the two strings in exactly the order writeToParcel
 * writes them. CREATOR is the entry point Android uses to rebuild instances and their arrays.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An uploaded image: its file id and its url.
 */
public class ImgObj implements Parcelable, Serializable {
    public String id;
    public String url;

    /**
     * The url of img, or null when img is null.
     */
    public static String getUrl(ImgObj img) {
        return img == null ? null : img.url;
    }

    public ImgObj() {
    }

    /**
     * Must read id then url, matching writeToParcel; swapping the order on either side alone would
     * put the url into id.
     */
    protected ImgObj(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
    }

    public static final Creator<ImgObj> CREATOR = new Creator<ImgObj>() {
        @Override
        public ImgObj createFromParcel(Parcel source) {
            return new ImgObj(source);
        }

        @Override
        public ImgObj[] newArray(int size) {
            return new ImgObj[size];
        }
    };
}
