/*
 * Common base for server responses, where Gson maps the JSON status field into code and success
 * means a code of zero.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.lannedor.http.ResponseCode;
import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.BaseParams;

@SuppressWarnings("ALL")
public class BaseResult<T extends BaseParams> implements ResponseCode {
    public static final int DATA_PARSE_ERROR = -101;  //数据解析错误

    public static final int NOT_LOGIN =  401;  //用户未登录
    public static final int VERIFY_FAIL =  402;
    public static final int REPEAT_REQUEST = 403;

    /**
     * Transient, so Gson skips this and requestEntity when reading or writing JSON.
     */
    public transient long reqeustId;  //请求的id
    public transient T requestEntity; //请求的参数

    /**
     * Stays -1 when the response has no status field, so isSuccess then returns false.
     */
    @SerializedName(value = "status")
    public int code = -1;  //默认失败
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
