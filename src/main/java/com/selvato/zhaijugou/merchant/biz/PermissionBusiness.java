/*
 * Asks the server about a permission and reports the answer as a boolean through
 * onHandlePermission. requestPermission sends an empty PermissionParams grouped under this object,
 * and onSuccess reads the raw response string itself instead of going through a typed parse.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.http.HttpClient;
import com.lannedor.http.Request;
import com.lannedor.http.Response;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.PermissionListener;
import com.selvato.zhaijugou.merchant.biz.request.PermissionParams;

import org.json.JSONObject;

public class PermissionBusiness extends Business<PermissionListener>{
	
	protected PermissionBusiness(Context context, HttpClient httpClient,
			DaoFactory daoFactory) {
		super(context, httpClient, daoFactory);
	}
	
	public void onSuccess(Request request, Response response) {
		String responseString = response.getStringResult();
		if(!TextUtils.isEmpty(responseString)) {
			try {
				JSONObject json = new JSONObject(responseString);
				int data = json.getInt("data");
				// Only a JSON body whose integer "data" equals 1 yields false; an empty body,
				// malformed JSON, a missing key or any other number falls through to true.
				if(data == 1) {
					this.notifyListeners("onHandlePermission",false);
					return;
				}
			} catch (Exception e) {
			}
		}
		this.notifyListeners("onHandlePermission", true);
	}
	
	/**
	 * 权限请求
	 */
	public void requestPermission() {
		this.request(this, new PermissionParams());
	}
	
}
