/*
 * Base of every request class here: it holds one opaque extra object and a token flag that is true
 * by default.
 */
package com.selvato.zhaijugou.merchant.biz.request;

public class BaseParams {
	private Object __ext;
	
	public boolean carryToken() {
		return true;
	}
	
	public void setExtData( Object obj ) {
		__ext = obj;
	}
	
	public Object getExtData() {
		return __ext;
	}
}
