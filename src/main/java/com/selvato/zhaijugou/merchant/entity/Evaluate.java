/*
 * Holds star ratings for the seller, the goods and logistics, plus a comment text.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;

public class Evaluate implements Serializable{
    public int sellerStars;//卖家评级
    public int goodsStars;//商品评级
    public int logisticsStars;//物流评级
    public String comment;
}
