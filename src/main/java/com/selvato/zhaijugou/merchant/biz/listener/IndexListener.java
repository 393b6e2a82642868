package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.IndexResult;

/**
 * @description:首页界面回调接口
 */

public class IndexListener {

    /**
     *获取首页数据回调
     */
    public void onGetIndex(IndexResult indexResult) {

    }


}
