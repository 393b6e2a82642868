package com.selvato.zhaijugou.merchant.even;

/**
 * EventBus event: the order data changed and should be reloaded.
 */
public class OrderEven {
}
