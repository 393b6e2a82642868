/*
 * Static helpers that check a result's status code and copy the shared response fields into
 * another result, either one that is passed in or one created by reflection.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.lannedor.common.util.LogUtil;

public class ResponseUtil {

    private static final String TAG = ResponseUtil.class.getSimpleName();

    /**
     * Checks only code and ignores subclass isSuccess overrides, and a null argument throws.
     */
    public static boolean isSuccessed(BaseResult responses) {
        return responses.code == 0;
    }

    public static <T extends BaseResult> T convert(Class<T> destClass, BaseResult src) {
        T dest = null;
        try {
            // Needs an accessible no-arg constructor, and on any failure the error is logged and
            // null is returned.
            dest = destClass.newInstance();
            convert(dest, src);
        } catch (Exception e) {
            LogUtil.e(TAG, "convert", e);
        }
        return dest;
    }

    /**
     * 复制通用的响应字段(状态、消息、请求信息及分页标记)
     */
    public static <T extends BaseResult> T convert(T dest, BaseResult src) {
        if (dest != null && src != null) {
            dest.code = src.code;
            dest.message = src.message;

            dest.reqeustId = src.reqeustId;
            dest.requestEntity = src.requestEntity;

            // hasNext is copied only when both sides are list results, and otherwise dest keeps
            // its own value.
            if (dest instanceof BaseQueryListResult && src instanceof BaseQueryListResult) {
                ((BaseQueryListResult) dest).hasNext = ((BaseQueryListResult) src).hasNext;
            }
        }
        return dest;
    }
}
