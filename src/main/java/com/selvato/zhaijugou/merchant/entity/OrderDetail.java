/*
 * Extends Order with a delivery address, a payment method code, an evaluation and a customer;
 * payment holds the PAYMENT_ constants.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;

public class OrderDetail extends Order implements Serializable{
	public static final int PAYMENT_WECHAT=1;
	public static final int PAYMENT_ALIPAY=2;
	public String address;//地址
	public int payment;//付款方式
	public Evaluate evaluate;//评论
	public Customer customer;
}
