package com.selvato.zhaijugou.merchant.biz.listener;

/**
 * @description: 授权申请界面回调接口
 */

public class PermissionListener {
    /**
     * 处理授权结果
     */
    public void onHandlePermission(boolean success){
    }
}
