package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsAuthListResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsDetailsResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsListResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsSaleRankingListResult;
import com.selvato.zhaijugou.merchant.biz.response.PlatformGoodsCategoryListResult;

/**
 * @description: 平台商品界面回调接口
 */

public class PlatformGoodsListener {

    /**
     * 获取平台商品分类的回调
     * @param platformGoodsCategoryListResult
     */
    public void onGetPlatformGoodsCategoryListResult(PlatformGoodsCategoryListResult platformGoodsCategoryListResult) {
    }

    /**
     * 获取商品列表结果返回
     * @param goodsListResult
     */
    public void onGetGoodsListResult(GoodsListResult goodsListResult) {
    }

    /**
     * 获取商品销量排行榜列表返回
     * @param goodsSaleRankingListResult
     */
    public void onGetGoodsSaleRankingListResult(GoodsSaleRankingListResult goodsSaleRankingListResult) {
    }

    /**
     *批量上架/批量下架的返回
     */
    public void onPostGoodsUpOrDownResult(BaseResult baseResult) {
    }

    /**
     * 单个下架的回调
     * @param result
     */
    public void onPostGoodsUpOrDownResult(GoodsListResult result) {
    }

    /**
     * 获取商品详情结果返回
     * @param goodsResult
     */
    public void onGetGoodsDetailsResult(GoodsDetailsResult goodsResult) {
    }

    /**
     * 删除商品
     * @param baseResult
     */
    public void onPostGoodsDelete(BaseResult baseResult) {

    }


    /**
     * 导入商品
     */

    public void onPostGoodsImport(BaseResult baseResult) {

    }

    /**
     * 获取审核列表结果返回
     * @param goodsAuthListResult
     */
    public void onGetGoodsAuthList(GoodsAuthListResult goodsAuthListResult) {
    }
}
