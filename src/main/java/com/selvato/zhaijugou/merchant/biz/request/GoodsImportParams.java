/*
 * Goods import request with no body fields, only the endpoint and the inherited token flag.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/goods/import"
)
public class GoodsImportParams extends BaseParams {
}
