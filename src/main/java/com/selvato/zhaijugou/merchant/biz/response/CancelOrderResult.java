/*
 * Response to a cancel order request, carrying only the common status and message.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.CancelOrderParams;

public class CancelOrderResult extends BaseResult<CancelOrderParams> {

}
