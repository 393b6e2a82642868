/*
 * Adds a hasNext paging flag, true by default, to list query results.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.BaseParams;

public class BaseQueryListResult<T extends BaseParams> extends BaseResult<T> {
    public boolean hasNext = true;

}
