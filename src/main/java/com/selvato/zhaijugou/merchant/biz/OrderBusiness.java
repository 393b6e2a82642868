/*
 * Sends order requests (order list, delivery staff list, pushing an order to a courier) through
 * the inherited request method and turns each server reply into a typed result for OrderListener
 * callbacks. Replies come back through onRequestCallback, which picks a handler by the runtime
 * class of the original params object. Each handler parses the response, converting it when an
 * intermediate object is used, and passes it to notifyListeners with a callback name. The params
 * class is what ties a request to its reply handler, so a new request type needs both a params
 * class and a branch there.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.OrderListener;
import com.selvato.zhaijugou.merchant.biz.request.CancelOrderParams;
import com.selvato.zhaijugou.merchant.biz.request.ConfirmReceiptParams;
import com.selvato.zhaijugou.merchant.biz.request.DeliveryStaffParams;
import com.selvato.zhaijugou.merchant.biz.request.OrderDeliveryParams;
import com.selvato.zhaijugou.merchant.biz.request.OrderEvaluationParams;
import com.selvato.zhaijugou.merchant.biz.request.PlaceOrderParams;
import com.selvato.zhaijugou.merchant.biz.request.QueryOrderDetailParams;
import com.selvato.zhaijugou.merchant.biz.request.QueryOrderListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.CancelOrderResult;
import com.selvato.zhaijugou.merchant.biz.response.ConfirmReceiptResult;
import com.selvato.zhaijugou.merchant.biz.response.DeliveryStaffResult;
import com.selvato.zhaijugou.merchant.biz.response.OrderEvaluationResult;
import com.selvato.zhaijugou.merchant.biz.response.PlaceOrderResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderDetailResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderListResult;
import com.selvato.zhaijugou.merchant.biz.response.internal.QueryOrderDetailResultObj;
import com.selvato.zhaijugou.merchant.biz.response.internal.QueryOrderListResultObj;
import com.selvato.zhaijugou.merchant.common.Constant;
import com.selvato.zhaijugou.merchant.entity.Order;

public class OrderBusiness extends Business<OrderListener>{

	protected OrderBusiness(Context context,
			HttpClient httpClient, DaoFactory factory) {
		super(context, httpClient, factory);
	}
	
	/**
	 * The base callback runs first, then the params object carried in content is matched; a params
	 * type with no branch here reaches no OrderListener callback from this class.
	 */
	protected void onRequestCallback(Content content){
		super.onRequestCallback(content);
		if(content.requestEntity instanceof QueryOrderListParams){
			handleQueryOrderListResult(content);
		} else if(content.requestEntity instanceof QueryOrderDetailParams){
			handleQueryOrderDetailResult(content);
		} else if(content.requestEntity instanceof PlaceOrderParams){
			handlePlaceOrderResult(content);
		} else if(content.requestEntity instanceof OrderEvaluationParams){
			handleEvaluationOrderResult(content);
		} else if(content.requestEntity instanceof CancelOrderParams){
			handleCancelOrderResult(content);
		} else if(content.requestEntity instanceof ConfirmReceiptParams){
			handleConfirmReceiptResult(content);
		} else if(content.requestEntity instanceof DeliveryStaffParams){
			handleDeliveryStaffResult(content);
		} else if(content.requestEntity instanceof OrderDeliveryParams){
			handleOrderDeliveryResult(content);
		}
	}
	
	private void handleOrderDeliveryResult(Content content){
		// Delivery push replies are parsed only as the plain BaseResult type before going to
		// onOrderDeliveryResult.
		BaseResult result = parseResponseString(content, BaseResult.class);
		notifyListeners("onOrderDeliveryResult", result);
	}
	
	private void handleDeliveryStaffResult(Content content){
		DeliveryStaffResult result = parseResponseString(content, DeliveryStaffResult.class);
		notifyListeners("onDeliveryStaffResult", result);
	}
	
	private void handleQueryOrderListResult(Content content){
		QueryOrderListResultObj resultObj = parseResponseString(content, QueryOrderListResultObj.class);
		QueryOrderListResult  queryResult = resultObj.convert();
		// Each returned order gets the type value taken from the request's params, so orders can
		// be told apart by the category they were fetched under; a null orderList skips the loop
		// and is passed on unchanged.
		if(null!=queryResult.orderList){
			for(Order order: queryResult.orderList){
				// The cast holds because onRequestCallback routes only QueryOrderListParams here;
				// if the request was made with type <= 0, the params object's own default type is
				// what gets copied.
				order.type=((QueryOrderListParams)content.requestEntity).type;
			}
		}
		notifyListeners("onQueryOrderListResult", queryResult);
	}
	
	private void handleQueryOrderDetailResult(Content content){
		QueryOrderDetailResultObj resultObj = parseResponseString(content, QueryOrderDetailResultObj.class);
		QueryOrderDetailResult result = resultObj.convert();
		notifyListeners("onQueryOrderDetailResult", result);
	}
	
	private void handlePlaceOrderResult(Content content){
		PlaceOrderResult result = parseResponseString(content, PlaceOrderResult.class);
		notifyListeners("onPlaceOrderResult", result);
	}
	
	private void handleEvaluationOrderResult(Content content){
		OrderEvaluationResult result = parseResponseString(content, OrderEvaluationResult.class);
		notifyListeners("onEvaluationOrderResult", result);
	}
	
	private void handleCancelOrderResult(Content content){
		CancelOrderResult result = parseResponseString(content, CancelOrderResult.class);
		notifyListeners("onCancelOrderResult", result);
	}
	
	private void handleConfirmReceiptResult(Content content){
		ConfirmReceiptResult result = parseResponseString(content,ConfirmReceiptResult.class);
		notifyListeners("onConfirmReceiptResult", result);
	}
	
	/**
	 * 获取订单列表
	 * @param group 请求分组
	 * @param cat 订单类别
	 * @param type 订单状态分类
	 * @param page 页码
	 * @return 请求ID
	 */
	public long getOrderList(@NonNull Object group, int cat, int type, int page){
		
		QueryOrderListParams params = new QueryOrderListParams();
		// cat and type are set only when positive, so 0 or a negative value leaves the params
		// fields at their defaults, e.g. getOrderList(g, 0, 2, 1) sends type 2 with the default
		// cat.
		if(cat>0){
			params.cat = cat;
		}
		if(type>0){
			params.type = type;
		}
		params.page = page;
		// Page size is fixed at Constant.LIMIT rather than chosen by the caller.
		params.limit = Constant.LIMIT;
		return this.request(group, params);
	}
	
	/**
	 * 获取配送员列表
	 * @param group 请求分组
	 * @param type 配送类型
	 */
	public void getDeliveryStaffList(@NonNull Object group, int type){
		
		DeliveryStaffParams params= new  DeliveryStaffParams();
		params.type = type;
		// Unlike getOrderList, the ID returned by request is dropped, so callers see this call
		// only through onDeliveryStaffResult.
		this.request(group,params);
		
	}
	
	/**
	 * 推送订单给配送员
	 * @param group 请求分组
	 * @param order_sn 订单编号
	 * @param courier_id 配送人员id
	 */
	public void postOrderDelivery(@NonNull Object group, String order_sn, String courier_id){
		
		OrderDeliveryParams params=new OrderDeliveryParams();
		params.order_sn=order_sn;
		params.courier_id=courier_id;
		// The reply is routed by OrderDeliveryParams to handleOrderDeliveryResult and reported as
		// onOrderDeliveryResult.
		this.request(group, params);
	}
}
