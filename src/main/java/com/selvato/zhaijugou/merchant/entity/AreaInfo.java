/*
 * Makes a region name passable in a Parcel: writeToParcel writes the one name string, and CREATOR
 * hands the parcel to the protected constructor, which reads it back.
 */
package com.selvato.zhaijugou.merchant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province, city or area of an Address.
 */
public class AreaInfo implements Parcelable {
    public String name;

    public AreaInfo() {
    }

    protected AreaInfo(Parcel in) {
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Android finds this field by its name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel source) {
            return new AreaInfo(source);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };
}
