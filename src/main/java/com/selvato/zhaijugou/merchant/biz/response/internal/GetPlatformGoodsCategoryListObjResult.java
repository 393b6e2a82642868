/*
 * Response wrapper for the platform category list. It reads the JSON data array into categoryList
 * and converts it into GoodsCategory entities.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.PlatformGoodsCategoryListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.PlatformGoodsCategoryListResult;
import com.selvato.zhaijugou.merchant.biz.response.ResponseUtil;

import java.util.List;

public class GetPlatformGoodsCategoryListObjResult extends BaseResult<PlatformGoodsCategoryListParams> {
	/**
	 * Gson maps the JSON key data onto this field instead of one named categoryList.
	 */
	@SerializedName("data")
	public List<CategoryObj> categoryList;

	/**
	 * This uses the ResponseUtil.convert overload that takes a class rather than an instance.
	 * goodsCategories is never null, because toGoodsCategoryList returns an empty list for null
	 * input.
	 */
	public PlatformGoodsCategoryListResult convert() {
		PlatformGoodsCategoryListResult result = ResponseUtil.convert(PlatformGoodsCategoryListResult.class, this);
		result.goodsCategories = CategoryObj.toGoodsCategoryList(categoryList);
		return result;
	}
}
