/*
 * Holds one image entry from a goods image list.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

public class ImgItemObj {
	public String id;
	public String qiniu_url;
	public String url;

	/**
	 * Returns null for a null item. Only url is read; qiniu_url is ignored.
	 */
	public static String getUrl(ImgItemObj obj) {
		return obj == null ? null : obj.url;
	}
}
