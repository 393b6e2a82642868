/*
 * Places an order whose only body field, goods, is meant to be filled from a goods list by
 * generateGoodsStr.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;
import com.selvato.zhaijugou.merchant.entity.Goods;

import java.util.List;

@RequestEntity(
    url = "http://203.0.113.10/business/api/order/place"
)
public class PlaceOrderParams extends BaseParams {

    @BodyField
    public String goods;


    /**
     * Builds the goods string by joining each item as id, colon, count, with commas between items.
     */
    public static String generateGoodsStr( List<Goods> goodses ) {
        // A null or empty list returns null, so goods stays unset.
        if( CollectionUtil.isEmptyOrNull( goodses ) ){
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for( Goods gds : goodses ) {
            sb.append( gds.id ).append(":").append( gds.count ).append(",");
        }
        // This drops the trailing comma, and the builder is never empty at this point. For
        // example, items id 5 count 2 and id 7 count 1 give 5:2,7:1.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
