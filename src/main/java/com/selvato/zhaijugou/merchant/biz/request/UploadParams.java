/*
 * Multipart POST upload to the same file URL that the download GET uses; carryToken is overridden
 * to return false.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.Format;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.POST,
    format = Format.MULTIPART,
    url = "http://203.0.113.10/business/api/file"
)
public class UploadParams extends BaseParams {

	/**
	 * Local path of the file to upload; it has no BodyField mark.
	 */
	public String filepath;

	@Override
	public boolean carryToken() {
		return false;
	}
}
