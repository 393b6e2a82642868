package com.selvato.zhaijugou.merchant.even;

/**
 * EventBus event: the user data changed and should be reloaded.
 */
public class UserEven {
}
