package com.selvato.zhaijugou.merchant.even;

/**
 * EventBus event: the goods data changed and should be reloaded.
 */
public class GoodsEven {
}
