/*
 * Sends the two requests used to enter goods, a JPEG file upload and a goods edit form, and turns
 * each reply into a listener notification. Both requests carry their params object as extra data.
 * When Business hands back a finished request, onRequestCallback picks the handler by the type of
 * that object. UploadParams replies become an UploadResult sent as onUploadResult, and
 * GoodsEditParams replies become a BaseResult sent as onAddGoodsResult.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;

import com.lannedor.http.HttpClient;
import com.lannedor.http.HttpFile;
import com.lannedor.http.Request;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.AddGoodsListener;
import com.selvato.zhaijugou.merchant.biz.request.GoodsEditParams;
import com.selvato.zhaijugou.merchant.biz.request.UploadParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;

public class AddGoodsBusiness extends Business<AddGoodsListener> {
    protected AddGoodsBusiness(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }


    @Override
    protected void onRequestCallback(Content content) {
        super.onRequestCallback(content);
        // Replies whose params are of any other type match neither branch and produce no
        // notification.
        if (content.requestEntity instanceof UploadParams) {
            handleUploadResult(content);
        } else if (content.requestEntity instanceof GoodsEditParams) {
            handleGoodsEditResult(content);
        }
    }

    private void handleUploadResult(Content content) {
        UploadResult result = parseResponseString(content, UploadResult.class);
        notifyListeners("onUploadResult", result);
    }

    private void handleGoodsEditResult(Content content) {
        BaseResult result = parseResponseString(content, BaseResult.class);
        notifyListeners("onAddGoodsResult", result);
    }

    /**
     * 上传文件
     */
    public long uploadFile(Object group, String path) {
        UploadParams params = new UploadParams();
        params.filepath = path;

        // The upload is built here rather than through request(group, BaseParams), so it sends
        // user_id and token in the body instead of user_token; the file goes in the part named
        // body as image/jpeg, and setExtData(params) is what routes the reply back to
        // handleUploadResult.
        Request request = getHttpClient().newUploadRequestBuilder(params)
                .setFile(HttpFile.fromFilePath(params.filepath, "image/jpeg", "body", null))
                .addBody("user_id", getUserid())
                .addBody("token", getToken())
                .setCallback(this)
                .setExtData(params)
                .create();
        // Passing through request(group, Request) records the id under the group before sending;
        // the returned id lets the caller cancel just this upload.
        return request(group, request);
    }

    /**
     * 添加商品
     */
    public void addGoods(Object tag, String goods_id, String img, String name, String price, String number, String cat_id, String brand, String barcode, String specs) {
        GoodsEditParams params = new GoodsEditParams();
        params.goods_id = goods_id;
        params.img = img;
        params.name = name;
        params.price = price;
        params.number = number;
        params.cat_id = cat_id;
        params.brand = brand;
        params.barcode = barcode;
        params.specs = specs;
        // The request id is dropped here, so this edit can only be cancelled through its tag with
        // cancelRequests or through cancelAllRequests.
        request(tag, params);
    }
}
