/*
 * Response to a download request, carrying only the common status and message.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.DownloadParams;

public class DownloadResult extends BaseResult<DownloadParams> {

}
