/*
 * Upload response whose data object carries a url and a file_id, and success requires status 0 and
 * a non-empty file id while url is not checked.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.UploadParams;

public class UploadResult extends BaseResult<UploadParams> {
    public UploadData data;

    public static class UploadData {
        public String url;

        @SerializedName(value = "file_id")
        public String fileId;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && data != null && !TextUtils.isEmpty(data.fileId);
    }
}
