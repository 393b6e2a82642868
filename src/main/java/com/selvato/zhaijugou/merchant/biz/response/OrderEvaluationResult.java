package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.OrderEvaluationParams;

/**
 * 订单评价
 */

public class OrderEvaluationResult extends BaseResult<OrderEvaluationParams> {

}
