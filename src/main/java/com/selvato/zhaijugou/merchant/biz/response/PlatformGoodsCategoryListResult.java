/*
 * Platform goods category list, read from a JSON field named goodsCategories, and success needs
 * status 0 and CollectionUtil.isEmptyOrNull to return false for that list.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.lannedor.common.util.CollectionUtil;
import com.selvato.zhaijugou.merchant.biz.request.PlatformGoodsCategoryListParams;
import com.selvato.zhaijugou.merchant.entity.GoodsCategory;

import java.util.List;

public class PlatformGoodsCategoryListResult extends BaseResult<PlatformGoodsCategoryListParams> {
    public List<GoodsCategory> goodsCategories;

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && !CollectionUtil.isEmptyOrNull(goodsCategories);
    }
}
