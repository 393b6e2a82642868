/*
 * Result codes: zero is success and the negative values are passed to Request.Callback.onFailure.
 */
package com.lannedor.http;

public interface ResponseCode {
    /** 正常执行 */
    public static final int SUCCESS = 0;
    /** 正常执行但是http返回的响应码不是2xx */
    public static final int HTTP_ERROR = -2;
    /** 未知错误 */
    public static final int UNKNOWN = -1;
    /** 下载文件写本地失败 */
    public static final int WRITE_FILE_FAIL = -4;
    /** 回调调用前取消请求 */
    public static final int CANCELED = -3;
}
