/*
 * Holds order counts and amounts for today, seven days and the month, plus a withdrawable amount,
 * all as strings.
 */
package com.selvato.zhaijugou.merchant.entity;

public class Index {
	
	public String today_order;
	
	public String today_amount;
	
	public String seven_day_order;
	
	public String seven_day_amount;
	
	public String month_order;
	
	public String month_amount;

    public String can_withdrawal_amount;

}
