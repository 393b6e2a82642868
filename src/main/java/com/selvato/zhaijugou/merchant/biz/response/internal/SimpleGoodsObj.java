/*
 * Base goods fields shared with GoodsObj: id, name, price and main image.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

public class SimpleGoodsObj {
	public String id;
	public String name;
    public float shopprice;
	public ImgObj img_obj;
}
