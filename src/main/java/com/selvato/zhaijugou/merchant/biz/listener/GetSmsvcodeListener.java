package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.request.SmsvcodeParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

/**
 * @description:注册/登录/完善资料界面回调接口
 */

public class GetSmsvcodeListener {
   /**
    * 获取验证码回调
    * @param result
    */
   public void onHandleGetSmsvcodeResult(BaseResult<SmsvcodeParams> result) {

   }

}
