/*
 * Describes an order with its state, type, prices, goods, logistics, buyer and seller. The STATE_
 * constants are the codes held in state and skip the value 4. The TYPE_ constants are the codes
 * held in type, which starts as TYPE_UNKNOWN.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_UNPAID = 1;//未付款
    public static final int STATE_SHIPPING = 2;//待发货
    public static final int STATE_IN_DELIVERY = 3;//配送中
    public static final int STATE_REFUND = 5;//退货 退款
    public static final int STATE_CANCEL = 6;//已取消
    public static final int STATE_DELETED = 7;//已删除
    public static final int STATE_COMPLETE = 8;//已完成
    public static final int STATE_EVALUATED = 9;//已评价


    public static final int TYPE_UNKNOWN = 0;//全部订单
    public static final int TYPE_UNPAID = 1;//未付款
    public static final int TYPE_PAID = 2;//已付款
    public static final int TYPE_IN_DELIVERY = 3;//配送中
    public static final int TYPE_COMPLETE = 4;//已完成

    public String id;
    /**
     * Holds one of the STATE_ codes; a value of 4 matches none of them.
     */
    public int state;//订单状态
    public long createTime;//订单创建时间
    public int type = TYPE_UNKNOWN;//订单类型

    public String stateInfo;

    public int goodsCount;

    public float logisticsPrice;//物流费用

    public float orderPrice;//订单金额

    public List<Goods> goodses;//商品

    public Logistics logistics;//配送

    public UserInfo user;//买家
    public Seller seller;

    public float goodsPrice;
}
