package com.selvato.zhaijugou.merchant.entity;

/**
 * One withdrawal record: the amount and when it was applied for.
 */
public class Withdraw {
    public String f_amount;
    public String created_at;
}
