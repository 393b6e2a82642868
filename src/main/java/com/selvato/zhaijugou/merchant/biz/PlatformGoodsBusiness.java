/*
 * Sends platform goods requests (category tree, goods list, sales ranking, listing toggle, detail,
 * delete, import, imported-goods certification list) and reports each reply to
 * PlatformGoodsListener. The public methods fill a params object and hand it to the inherited
 * request, returning its ID, and onRequestCallback later picks a handler by the params class.
 * Handlers either parse straight into a result type or parse into an intermediate object and call
 * convert, then call notifyListeners with a callback name. The params class, handler and callback
 * name must stay aligned when a request is added.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.PlatformGoodsListener;
import com.selvato.zhaijugou.merchant.biz.request.FindBackPwdParams;
import com.selvato.zhaijugou.merchant.biz.request.GoodsAuthListParams;
import com.selvato.zhaijugou.merchant.biz.request.GoodsDetailsParams;
import com.selvato.zhaijugou.merchant.biz.request.GoodsDeteleParams;
import com.selvato.zhaijugou.merchant.biz.request.GoodsImportParams;
import com.selvato.zhaijugou.merchant.biz.request.GoodsSaleRankingListParams;
import com.selvato.zhaijugou.merchant.biz.request.GoodsUpOrDownParams;
import com.selvato.zhaijugou.merchant.biz.request.PlatformGoodsCategoryListParams;
import com.selvato.zhaijugou.merchant.biz.request.PlatformGoodsListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsAuthListResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsListResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsSaleRankingListResult;
import com.selvato.zhaijugou.merchant.biz.response.PlatformGoodsCategoryListResult;
import com.selvato.zhaijugou.merchant.biz.response.internal.GetGoodsListResultObj;
import com.selvato.zhaijugou.merchant.biz.response.internal.GetGoodsSaleRankingListResultObj;
import com.selvato.zhaijugou.merchant.biz.response.internal.GetPlatformGoodsCategoryListObjResult;
import com.selvato.zhaijugou.merchant.biz.response.internal.QueryGoodsDetailObjResult;

public class PlatformGoodsBusiness extends Business<PlatformGoodsListener>{

	protected PlatformGoodsBusiness(Context context, HttpClient httpClient,
			DaoFactory daoFactory) {
		super(context, httpClient, daoFactory);
	}
	
	/**
	 * The base callback runs before dispatch; params types with no branch here produce no callback
	 * from this class.
	 */
	protected void onRequestCallback(Content content){
		super.onRequestCallback(content);
		if(content.requestEntity instanceof PlatformGoodsCategoryListParams){
			handlePlatformGoodsCategoryListResult(content);
		} else if(content.requestEntity instanceof PlatformGoodsListParams){
			handlePlatformGoodsListResult(content);
		} else if (content.requestEntity instanceof GoodsSaleRankingListParams) {
             handlePlatformGoodsListSaleRankingResult(content);
		} else if (content.requestEntity instanceof GoodsUpOrDownParams) {
			 handleGoodsUpOrDownResult(content);
		} else if (content.requestEntity instanceof GoodsDetailsParams) {
			 handleGoodsDetailsResult(content);
		} else if (content.requestEntity instanceof GoodsDeteleParams) {
			 handleGoodsDeleteResult(content);
		} else if (content.requestEntity instanceof GoodsImportParams) {
			 handleGoodsImportResult(content);
		} else if (content.requestEntity instanceof GoodsAuthListParams) {
			 handleGoodsAuthListResult(content);
		}
	}
	
	private void handleGoodsImportResult(Content content)  // 商品导入  
	{
		// Import replies are parsed as the plain BaseResult type, as are delete replies below.
		BaseResult result = parseResponseString(content, BaseResult.class);
		notifyListeners("onPostGoodsImport", result);
		
	}
	
	private void handleGoodsDeleteResult(Content content)  // 平台商品删除 
	{
		BaseResult result = parseResponseString(content, BaseResult.class);
		notifyListeners("onPostGoodsDelete", result);
		
	}
	
	private void handleGoodsDetailsResult(Content content)  // 查询平台商品详情 
	{
		QueryGoodsDetailObjResult resultObj = parseResponseString(content, QueryGoodsDetailObjResult.class);
		// convert runs on the parsed object directly, so listeners get the converted detail rather
		// than the intermediate object.
		notifyListeners("onGetGoodsDetailsResult", resultObj.convert());
	}
	
	private void handleGoodsUpOrDownResult(Content content) {// 平台商品上下架
		
		// getClass on this instance returns the raw BaseResult class because generic type
		// arguments are erased at runtime, so FindBackPwdParams plays no part in parsing; the new
		// instance only supplies that class and is then replaced.
		BaseResult<FindBackPwdParams> result = new BaseResult<FindBackPwdParams>();
		result = parseResponseString(content,result.getClass());
		notifyListeners("onPostGoodsUpOrDownResult", result);
	}
	
	private void handlePlatformGoodsListSaleRankingResult(Content content) {// 平台商品销量排行
		
		
		GetGoodsSaleRankingListResultObj resultObj = parseResponseString(content,GetGoodsSaleRankingListResultObj.class);
		// Sales ranking, category and goods list replies all use this parse-then-convert pattern,
		// each through its own intermediate class.
		GoodsSaleRankingListResult rankingList = resultObj.convert();
		notifyListeners("onGetGoodsSaleRankingListResult", rankingList);
	}
	
	private void handlePlatformGoodsCategoryListResult(Content content) {
		
		
		GetPlatformGoodsCategoryListObjResult resultObj = parseResponseString(content,GetPlatformGoodsCategoryListObjResult.class);
		PlatformGoodsCategoryListResult category = resultObj.convert();
		notifyListeners("onGetPlatformGoodsCategoryListResult", category);
	}
	
	private void handlePlatformGoodsListResult(Content content) {
		GetGoodsListResultObj resultObj = parseResponseString(content,GetGoodsListResultObj.class);
		GoodsListResult result = resultObj.convert();
		notifyListeners("onGetGoodsListResult", result);
	}
	
	private void handleGoodsAuthListResult(Content content) {  //进口商品认证列表
		
		// The reply is parsed once into GoodsAuthListResult and again using the runtime class of
		// that first result; only the second result is passed to onGetGoodsAuthList.
		GoodsAuthListResult result = parseResponseString(content,GoodsAuthListResult.class);
		GoodsAuthListResult authList=parseResponseString(content,result.getClass());
		notifyListeners("onGetGoodsAuthList", authList);
	} 
	
	/**
	 * 获取平台商品分类
	 * @param group 请求分组
	 * @param categoryId 父分类id,为空时不设置
	 */
	public long getGoodsCategoryList(@NonNull Object group, String categoryId) {
		
		PlatformGoodsCategoryListParams params = new PlatformGoodsCategoryListParams();
		// A null or empty categoryId leaves parentId at the params object's default instead of
		// setting it to an empty string.
		if(!TextUtils.isEmpty(categoryId)) {
			params.parentId = categoryId;
		}
		return this.request(group, params);
	}
	/**
	 * 获取平台商品列表
	 * @param group 请求分组
	 * @param categoryId 商品分类id
	 * @param key 搜索内容
	 * @param page 页码
	 * @param limit 每页条数
	 */
	public long getGoodsListByCategoryId(@NonNull Object group,
			@NonNull String categoryId, String key, int page, int limit) {
		
		// The values are copied without checks, so a null key or any page and limit value is sent
		// as given.
		PlatformGoodsListParams params = new PlatformGoodsListParams();
		params.categoryId = categoryId;
		params.key = key;
		params.page = page;
		params.limit = limit;
		return this.request(group, params);
	}
	
	/**
	 * 平台商品销售排行
	 * @param group 请求分组
	 * @param page 页码
	 * @param limit 每页条数
	 */
	public long getGoodsSaleRankingList(@NonNull Object group,
			int page, int limit) {
		
		GoodsSaleRankingListParams params = new GoodsSaleRankingListParams();
		params.page = page;
		params.limit = limit;
		return this.request(group, params);
	}
	
	
	/**
	 * 平台商品上下架
	 * @param group 请求分组
	 * @param goods_id 商品id
	 */
	public long postGoodsUpOrDownt(@NonNull Object group,
			String goods_id) {
		
		// Only the goods id is sent; the method takes no target state, so it does not choose here
		// whether the goods go up or down.
		GoodsUpOrDownParams params = new GoodsUpOrDownParams();
		params.goods_id = goods_id;
		return this.request(group, params);
	}
	
	/**
	 * 查询平台商品详情
	 * @param group 请求分组
	 * @param goodsId 商品id
	 */
	public long queryGoodsDetail(@NonNull Object group,
			@NonNull String goodsId) {
		
		GoodsDetailsParams parmas = new GoodsDetailsParams();
		parmas.goodsId = goodsId;
		return this.request(group, parmas);
	}
	
	/**
	 * 平台商品删除
	 * @param group 请求分组
	 * @param goodsId 商品id
	 */
	public long deleteGoodsDetail(@NonNull Object group,
			@NonNull String goodsId) {
		
		// Built like queryGoodsDetail, but GoodsDeteleParams routes the reply to
		// handleGoodsDeleteResult instead of the detail handler.
		GoodsDeteleParams parmas = new GoodsDeteleParams();
		parmas.goodsId = goodsId;
		return this.request(group, parmas);
	}
	
	/**
	 * 商品导入入口
	 * @param group 请求分组
	 */
	public long importGoodsDetail(@NonNull Object group) {
		
		// No fields are set on the import params; only the class GoodsImportParams identifies this
		// request when its reply is dispatched.
		return this.request(group, new GoodsImportParams());
	}
	
	/**
	 * 进口商品认证列表
	 * @param group 请求分组
	 * @param page 页码
	 * @param limit 每页条数
	 */
	public long goodsAuthList(@NonNull Object group,int page,int limit) {
		
		// Paging values pass through unchanged, and the reply is handled by
		// handleGoodsAuthListResult.
		GoodsAuthListParams parmas = new GoodsAuthListParams();
		parmas.page = page;
		parmas.limit = limit;
		return this.request(group, parmas);
	}
	
	
}
