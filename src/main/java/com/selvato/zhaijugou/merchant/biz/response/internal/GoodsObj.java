/*
 * Converts a full goods record from the response into a Goods entity. It always creates the
 * seller, category and brand objects, and falls back to business_id when the nested business has
 * no id. Image items become parallel URL and id lists. toGoodses applies the same conversion to a
 * whole list, and OrderGoods reuses toGoods for order lines.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import android.text.TextUtils;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.PrimitiveConvertUtil;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.entity.GoodsCategory;
import com.selvato.zhaijugou.merchant.entity.Seller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsObj extends SimpleGoodsObj {
	public CategoryObj brand;
	public CategoryObj cat;
	public BusinessObj business;
	public String salenum;
	public String number;
	public String business_id;
	public String barcode;
	public String detail_url;
	public int status;
	public String specs;
	public List<ImgItemObj> img_list;

	public static Goods toGoods(GoodsObj o) {
		return toGoods(new Goods(), o);
	}

	/**
	 * Fills g in place and returns it. When o is null the method returns null, not g, so callers
	 * passing their own Goods must check the result.
	 */
	public static Goods toGoods(Goods g, GoodsObj o) {
		if (o == null) {
			return null;
		}

		g.id = o.id;
		g.name = o.name;
		g.specs = o.specs;
		g.shopprice = o.shopprice;
		g.salenum = o.salenum;
		g.number = o.number;
		g.barcode = o.barcode;
		g.detail_url = o.detail_url;
		g.status = o.status;
		g.unitPrice = PrimitiveConvertUtil.toFloat(Float.valueOf(o.shopprice), 0);
		g.iconUrl = ImgObj.getUrl(o.img_obj);
		// seller, cat and brand are always created, even when empty, so the business_id check
		// below can read g.seller.id without a null test.
		g.seller = new Seller();
		if (o.business != null) {
			g.seller.id = o.business.id;
			g.seller.name = o.business.nickname;
			g.seller.location = o.business.address;
			g.seller.iconUrl = ImgObj.getUrl(o.business.avatar);
			g.seller.distance = PrimitiveConvertUtil.toFloat(o.business.distance, 0);
		}

		g.cat = new GoodsCategory();
		if (o.cat != null) {
			g.cat.id = o.cat.id;
			g.cat.name = o.cat.name;
		}

		g.brand = new GoodsCategory();
		if (o.brand != null) {
			g.brand.id = o.brand.id;
			g.brand.name = o.brand.name;
		}

		// The id also falls back when business is present but its id is empty.
		if (TextUtils.isEmpty(g.seller.id)) {
			g.seller.id = o.business_id;
		}

		// iconUrls and iconIds are only created when img_list has items. Otherwise they keep the
		// values Goods already had.
		if (!CollectionUtil.isEmptyOrNull(o.img_list)) {
			g.iconUrls = new LinkedList<String>();
			g.iconIds = new LinkedList<String>();
			for (ImgItemObj imgItemObj : o.img_list) {
				String s = ImgItemObj.getUrl(imgItemObj);
				// URL and id are filtered separately, so the two lists can differ in length. For
				// example, an image with an id but an empty url adds only to iconIds.
				if (!TextUtils.isEmpty(s)) {
					g.iconUrls.add(s);
				}
				if (!TextUtils.isEmpty(imgItemObj.id)) {
					g.iconIds.add(imgItemObj.id);
				}
			}
		}

		return g;
	}

	/**
	 * Empty or null input gives an ArrayList, and anything else gives a LinkedList. A null element
	 * adds a null entry, because toGoods returns null for it.
	 */
	public static List<Goods> toGoodses(List<GoodsObj> goodsObjList) {
		if (CollectionUtil.isEmptyOrNull(goodsObjList)) {
			return new ArrayList<Goods>();
		}

		List<Goods> result = new LinkedList<Goods>();
		for (GoodsObj goodsObj : goodsObjList) {
			result.add(toGoods(goodsObj));
		}
		return result;
	}
}
