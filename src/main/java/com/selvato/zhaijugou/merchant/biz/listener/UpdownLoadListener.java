package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.DownloadResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;

/**
 * @description: 资料完善界面回调接口
 */

public class UpdownLoadListener {

    /**
     * 图片上传回调
     * @param uploadResult
     */
    public void onUploadResult(UploadResult uploadResult){

    }

    /**
     * 下载回调
     * @param downloadResult
     */
    public void onDownloadResult(DownloadResult downloadResult) {
    }
}
