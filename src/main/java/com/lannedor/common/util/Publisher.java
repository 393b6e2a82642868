package com.lannedor.common.util;

/**
 * 处于同一进程间带参数回调接口
 * @param <T> 订阅者
 */
public interface Publisher<T> {

    /**
     * 增加订阅者
     * @param callBack 实现回调接口，接受推送的信息
     */
    void addSubscriber(T callBack);

    /**
     * 移除订阅者
     * @param callBack 实现回调接口，接受推送的信息
     */
    void removeSubscriber(T callBack);

    /**
     * 推送消息给订阅者
     * @param action 执行何种操作
     * @param arg 携带的数据
     */
    void notify(String action, Object arg);
}
