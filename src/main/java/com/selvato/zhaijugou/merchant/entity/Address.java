/*
 * Holds a delivery address that Gson parses from fields with f_ prefixed names, together with
 * nested province, city and area details. The default flag is stored as an int and read or changed
 * through isDefault, setDefault and cancelDefault. getDetailAddress joins the area names and the
 * street text into one string. The class implements Parcelable, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.selvato.zhaijugou.merchant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable {
    public String id;
    @SerializedName("f_name")
    public String contactName;
    @SerializedName("f_mobile")
    public String contactPhone;
    @SerializedName("f_address")
    public String address;
    /**
     * isDefault() treats only 1 as default, so any other value read from f_default counts as not
     * default.
     */
    @SerializedName("f_default")
    public int isDefault;//0：非默认地址，1：默认地址
    @SerializedName("f_provinces_id")
    public String provincesId;//所在省份
    @SerializedName("f_city_id")
    public String cityId;//所在城市
    @SerializedName("f_area_id")
    public String areaId;//所选地区

    @SerializedName("provinces")
    public AreaInfo provincesInfo;//所在省份详情
    @SerializedName("city")
    public AreaInfo cityInfo;//所在城市详情
    @SerializedName("area")
    public AreaInfo areaInfo;//所选地区详情

    public boolean isDefault(){
        return isDefault==1;
    }

    public void setDefault(){
        this.isDefault = 1;
    }

    public void cancelDefault(){
        this.isDefault = 0;
    }

    /**
     * Names are joined with no separator and a missing level is skipped; e.g. province A, no city,
     * area C and address D give "ACD". A null address appends the text "null".
     */
    public String getDetailAddress(){
        StringBuilder sb = new StringBuilder();
        if(provincesInfo!=null){
            sb.append(provincesInfo.name);
        }
        if(cityInfo!=null){
            sb.append(cityInfo.name);
        }
        if(areaInfo!=null){
            sb.append(areaInfo.name);
        }
        sb.append(address);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the Parcel constructor exactly, because a Parcel reads values
     * back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhone);
        dest.writeString(this.address);
        dest.writeInt(this.isDefault);
        dest.writeString(this.provincesId);
        dest.writeString(this.cityId);
        dest.writeString(this.areaId);
        dest.writeParcelable(this.provincesInfo, flags);
        dest.writeParcelable(this.cityInfo, flags);
        dest.writeParcelable(this.areaInfo, flags);
    }

    public Address() {
    }

    protected Address(Parcel in) {
        this.id = in.readString();
        this.contactName = in.readString();
        this.contactPhone = in.readString();
        this.address = in.readString();
        this.isDefault = in.readInt();
        this.provincesId = in.readString();
        this.cityId = in.readString();
        this.areaId = in.readString();
        // AreaInfo's class loader is passed so that the nested Parcelable objects can be rebuilt.
        this.provincesInfo = in.readParcelable(AreaInfo.class.getClassLoader());
        this.cityInfo = in.readParcelable(AreaInfo.class.getClassLoader());
        this.areaInfo = in.readParcelable(AreaInfo.class.getClassLoader());
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
