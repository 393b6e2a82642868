/*
 * Goods detail response that succeeds only when status is 0 and goods arrived with a non-empty id.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import android.text.TextUtils;

import com.selvato.zhaijugou.merchant.biz.request.GoodsDetailsParams;
import com.selvato.zhaijugou.merchant.entity.Goods;

public class GoodsDetailsResult extends BaseResult<GoodsDetailsParams> {
    public Goods goods;

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && goods != null && !TextUtils.isEmpty(goods.id);
    }
}
