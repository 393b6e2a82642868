/*
 * Response to a confirm receipt request, carrying only the common status and message.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.ConfirmReceiptParams;

public class ConfirmReceiptResult extends BaseResult<ConfirmReceiptParams> {
}
