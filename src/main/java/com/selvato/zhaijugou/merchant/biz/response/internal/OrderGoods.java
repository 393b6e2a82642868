/*
 * Converts one order line, made of a nested goods record plus count, id and price, into a Goods
 * entity.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import android.text.TextUtils;

import com.lannedor.common.util.PrimitiveConvertUtil;
import com.selvato.zhaijugou.merchant.entity.Goods;

public class OrderGoods {
	public GoodsObj goods;
	public String goods_id;
	public String num;
	public String price;

	public static Goods toGoods(OrderGoods orderGoods) {
		if (orderGoods == null) {
			return null;
		}

		// A missing nested goods object still yields a goods entry filled from goods_id and price
		Goods goods = GoodsObj.toGoods(orderGoods.goods != null ? orderGoods.goods : new GoodsObj());
		// num becomes the count, with 0 as the default.
		goods.count = PrimitiveConvertUtil.toInt(orderGoods.num, 0);
		// goods_id is used only when the nested record produced no id.
		if (TextUtils.isEmpty(goods.id) && !TextUtils.isEmpty(orderGoods.goods_id)) {
			goods.id = orderGoods.goods_id;
		}
		// The line price fills in only when the nested shopprice gave 0. For example, with no
		// nested goods and price "12.5", unitPrice becomes 12.5.
		if (goods.unitPrice == 0 && orderGoods.price != null) {
			goods.unitPrice = PrimitiveConvertUtil.toFloat(orderGoods.price, 0);
		}

		return goods;
	}
}
