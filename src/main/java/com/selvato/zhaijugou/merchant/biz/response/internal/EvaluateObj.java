/*
 * Converts a review record from the response into an Evaluate entity, turning the three star
 * ratings from strings into ints.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.lannedor.common.util.PrimitiveConvertUtil;
import com.selvato.zhaijugou.merchant.entity.Evaluate;

public class EvaluateObj {
	public String f_business_star;
	public String f_content;
	public String f_courier_star;
	public String f_goods_star;

	/**
	 * Returns null for null input, which OrderDetailObj relies on to leave an order without a
	 * review. Each star value is converted with 0 as the default.
	 */
	public static Evaluate toEvaluate(EvaluateObj evaluateObj) {
		if (evaluateObj == null) {
			return null;
		}

		Evaluate evaluate = new Evaluate();
		evaluate.comment = evaluateObj.f_content;
		evaluate.sellerStars = PrimitiveConvertUtil.toInt(evaluateObj.f_business_star, 0);
		evaluate.goodsStars = PrimitiveConvertUtil.toInt(evaluateObj.f_goods_star, 0);
		evaluate.logisticsStars = PrimitiveConvertUtil.toInt(evaluateObj.f_courier_star, 0);

		return evaluate;
	}
}
