package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.entity.Location;

/**
 * @description:定位回调接口
 */

public class LBSListener {
    /**
     * 获取当前位置成功
     *
     * @param location
     */
    public void onGetCurrentLocationSuccess(Location location){

    }

    /**
     * 获取当前位置失败
     *
     * @param describe
     */
    public void onGetCurrentLocationFail(String describe){

    }
}
