package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;

/**
 * @description:商品添加/编辑 界面回调接口
 */

public class AddGoodsListener {
    /**
     * 图片上传回调
     * @param uploadResult
     */
    public void onUploadResult(UploadResult uploadResult) {

    }

    /**
     *  商家添加/编辑商品
     * @param baseResult
     */
    public void onAddGoodsResult(BaseResult baseResult) {
    }

}
