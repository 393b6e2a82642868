/*
 * Describes a product with its prices, stock count, images, seller, category and brand. copy makes
 * a shallow clone through Object.clone. The class can travel either as Serializable or as a
 * Parcelable, and writeToParcel and the Parcel constructor mirror each other field by field. In
 * the parcel, the seller and both categories go through Java serialization, while the image object
 * is written as a Parcelable.
 */
package com.selvato.zhaijugou.merchant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvato.zhaijugou.merchant.biz.response.internal.ImgObj;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable,Cloneable,Parcelable {
    public String id;
    public String name;
    public int count;
    public float unitPrice;//商品售价
    public String unit;//商品单位
    public String iconUrl;//商品展示图（详情第一张）
    public String brief;//商品简介

    public String detail_url;
    public float shopprice;//原售价
    public String specs;//规格
    public String salenum;//销量
    public String number;//商品货号
    public String barcode;//条形码
    public int status;//1上架 2下架:
    public ImgObj img_obj;//图片
    public Seller seller;//卖家
    public GoodsCategory cat;//分类
    public GoodsCategory brand;//品牌
    public List<String> iconUrls;//商品图片地址
    public List<String> iconIds;

    /**
     * The clone is shallow, so the lists, seller, categories and image object are shared with the
     * original. Because the class implements Cloneable, clone does not throw and copy returns the
     * clone, not null.
     */
    public Goods copy(){
        Goods object=null;
        try {
            object= (Goods) clone();
        }catch (CloneNotSupportedException e){

        }
        return object;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the Parcel constructor; seller, cat and brand use
     * writeSerializable, so Seller, GoodsCategory and everything they hold must stay Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeFloat(this.unitPrice);
        dest.writeString(this.unit);
        dest.writeString(this.iconUrl);

        dest.writeString(this.brief);

        dest.writeString(this.detail_url);
        dest.writeFloat(this.shopprice);
        dest.writeString(this.specs);
        dest.writeString(this.salenum);
        dest.writeString(this.number);
        dest.writeString(this.barcode);
        dest.writeInt(this.status);
        dest.writeParcelable(this.img_obj, flags);
        dest.writeSerializable(this.seller);
        dest.writeSerializable(this.cat);
        dest.writeSerializable(this.brand);
        dest.writeStringList(this.iconUrls);
        dest.writeStringList(this.iconIds);
    }

    public Goods() {
    }

    protected Goods(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.count = in.readInt();
        this.unitPrice = in.readFloat();
        this.unit = in.readString();
        this.iconUrl = in.readString();
        this.brief = in.readString();
        this.detail_url = in.readString();
        this.shopprice = in.readFloat();
        this.specs = in.readString();
        this.salenum = in.readString();
        this.number = in.readString();
        this.barcode = in.readString();
        this.status = in.readInt();
        this.img_obj = in.readParcelable(ImgObj.class.getClassLoader());
        this.seller = (Seller) in.readSerializable();
        this.cat = (GoodsCategory) in.readSerializable();
        this.brand = (GoodsCategory) in.readSerializable();
        // createStringArrayList returns null when writeStringList was given null, so a missing
        // list comes back as null rather than empty.
        this.iconUrls = in.createStringArrayList();
        this.iconIds = in.createStringArrayList();
    }
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
