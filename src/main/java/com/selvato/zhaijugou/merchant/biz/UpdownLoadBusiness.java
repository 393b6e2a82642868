/*
 * Uploads and downloads files and reports the outcome to UpdownLoadListener. Unlike the other
 * request helpers, both methods build a full Request from the HttpClient themselves, set this
 * object as callback and attach the params as extra data, then pass that Request to the inherited
 * request. onRequestCallback then dispatches on UploadParams or DownloadParams.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;

import com.lannedor.http.HttpClient;
import com.lannedor.http.HttpFile;
import com.lannedor.http.Request;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.UpdownLoadListener;
import com.selvato.zhaijugou.merchant.biz.request.DownloadParams;
import com.selvato.zhaijugou.merchant.biz.request.UploadParams;
import com.selvato.zhaijugou.merchant.biz.response.DownloadResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;

public class UpdownLoadBusiness extends Business<UpdownLoadListener>{

	protected UpdownLoadBusiness(Context context, HttpClient httpClient,
			DaoFactory factory) {
		super(context, httpClient, factory);
	}
	
	/**
	 * 上传文件
	 */
	public long uploadFile(Object group, UploadParams params){
		// The file at params.filepath is sent with the type "image/jpeg" and the name "body",
		// alongside user_id and token values taken from the base class.
		Request request = getHttpClient().newUploadRequestBuilder(params).
				setFile(HttpFile.fromFilePath(params.filepath,"image/jpeg","body", null)).
				addBody("user_id", getUserid()).addBody("token", getToken()).setCallback(this).setExtData(params).create();
		return this.request(group, request);
	}
	
	/**
	 * 下载文件
	 */
	public long downloadFile(Object group, DownloadParams params){
		Request request = getHttpClient().newDownloadRequestBuilder(params).setFile(params.savePath).setCallback(this).setExtData(params).create();
		return this.request(group, request);
	}
	
	protected void onRequestCallback(Content content){
		super.onRequestCallback(content);
		if(content.requestEntity instanceof UploadParams){
			handleUploadResult(content);
		} else if(content.requestEntity instanceof DownloadParams){
			handleDownloadResult(content);
		}
	}
	
	private void handleUploadResult(Content content){
		UploadResult result = parseResponseString(content, UploadResult.class);
		notifyListeners("onUploadResult", result);
	}
	
	private void handleDownloadResult(Content content){
		// The download reply is not parsed: the result is assembled from the status code, message
		// and request id in content, plus the original DownloadParams.
		DownloadResult result = new DownloadResult();
		result.code = content.code;
		result.requestEntity = (DownloadParams)content.requestEntity;
		result.reqeustId = content.requestId;
		result.message = content.message;
		notifyListeners("onDownloadResult", result);
	}
}
