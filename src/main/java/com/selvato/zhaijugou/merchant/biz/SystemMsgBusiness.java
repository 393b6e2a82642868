/*
 * Fetches and deletes system messages and reports the replies to SystemMsgListener.
 * getSystemMsgList and delSystemMsg send params objects through the inherited request without
 * returning its ID. onRequestCallback routes each reply by params class to a handler that parses
 * it and calls notifyListeners with onGetSystemMsgList or onDelSystemMsg.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.SystemMsgListener;
import com.selvato.zhaijugou.merchant.biz.request.SystemMsgDelParams;
import com.selvato.zhaijugou.merchant.biz.request.SystemMsgListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.SystemMsgListResult;

public class SystemMsgBusiness extends Business<SystemMsgListener>{

	protected SystemMsgBusiness(Context context, HttpClient httpClient,
			DaoFactory daoFactory) {
		super(context, httpClient, daoFactory);
	}
	
	protected void onRequestCallback(Content content){
		super.onRequestCallback(content);
		if(content.requestEntity instanceof  SystemMsgDelParams){
			handleDelSystemMsgResult(content);
		} else if(content.requestEntity instanceof SystemMsgListParams) {
			handleGetSystemMsgListResult(content);
		}
	}
	private void handleDelSystemMsgResult(Content content){
		// result.getClass() is the raw BaseResult class at runtime because of type erasure, so the
		// delete reply is parsed as a plain BaseResult whatever the type argument.
		BaseResult<SystemMsgDelParams> result = new BaseResult<SystemMsgDelParams>();
		result = parseResponseString(content,result.getClass());
		notifyListeners("onDelSystemMsg", result);
	}
	private void handleGetSystemMsgListResult(Content content) {
		
		SystemMsgListResult msgList = parseResponseString(content, SystemMsgListResult.class);
		notifyListeners("onGetSystemMsgList", msgList);
	}
	
	/**
	 * 获取系统消息列表
	 * @param group 请求分组
	 * @param page 页码
	 * @param limit 每页条数
	 */
	public void getSystemMsgList(@NonNull Object group, int page, int limit) {
		
		SystemMsgListParams params = new SystemMsgListParams();
		params.page = page;
		params.limit = limit;
		this.request(group, params);
	}
	
	/**
	 * 删除系统消息
	 * @param group 请求分组
	 * @param msgId 消息id
	 */
	public void delSystemMsg(@NonNull Object group, @NonNull String msgId) {
		
		SystemMsgDelParams params = new SystemMsgDelParams();
		// The message id goes into the params field id; page and limit in getSystemMsgList are
		// likewise passed through unchecked.
		params.id = msgId;
		this.request(group, params);
	}
}
