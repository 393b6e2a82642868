/*
 * GET of one file by id, with a requested width, height and watermark flag; carryToken is
 * overridden to return false.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.GET,
    url = "http://203.0.113.10/business/api/file"
)
public class DownloadParams extends BaseParams {
    @BodyField(name = "id")
    public String fileId;
    @BodyField
    public int width;
    @BodyField
    public int height;
    @BodyField
    public int water = 0;//水印标记

	/**
	 * Local destination for the download; it has no BodyField mark, so it is not one of the
	 * annotated body fields.
	 */
	public String savePath;

	@Override
	public boolean carryToken() {
		return false;
	}
}
