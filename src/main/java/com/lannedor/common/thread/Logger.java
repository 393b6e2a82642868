package com.lannedor.common.thread;

/**
 * 日志接口
 *
 */
public interface Logger {
    /**
     * v
     *
     * @param tag
     * @param msg
     */
    void v(String tag, String msg);

    /**
     * d
     *
     * @param tag
     * @param msg
     */
    void d(String tag, String msg);

    /**
     * i
     *
     * @param tag
     * @param msg
     */
    void i(String tag, String msg);

    /**
     * w
     *
     * @param tag
     * @param msg
     */
    void w(String tag, String msg);

    /**
     * e
     *
     * @param tag
     * @param msg
     */
    void e(String tag, String msg);
}
