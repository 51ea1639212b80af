/*
 * Builds requests for the server's Order actions, covering checkout, order submission, payment and
 * order lists. Each method fills new RequestParams and sends them through a new ApiTool to the
 * caller's listener, using POST for account, submitOrder and payMoney and GET for the rest. Cart
 * contents travel as prebuilt strings such as arrjson1; nothing here parses or checks them.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

/**
 * 订单
 * 
 * 文件名：Order.java
 */
public class Order {
	/** 当前类名 */
	private String mode = Order.class.getSimpleName();
	
	/**
	 * 结算
     */
	public void account(String name_id,String arrjson2, String arrjson1,String totprice, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// arrjson1, arrjson2 and totprice are strings made by the caller, so no total is computed
		// or checked here.
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("arrjson2", arrjson2);
		params.addBodyParameter("arrjson1", arrjson1);
		params.addBodyParameter("totprice", totprice);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/account", params, apiListener);
	}
	/**
	 * 商品规格
     */
	public void standardList(String name_id,String cart_id, String goods_id, ApiListener apiListener){
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Sends name_id, cart_id and goods_id together as query fields.
		params.addQueryStringParameter("name_id", name_id);
		params.addQueryStringParameter("cart_id", cart_id);
		params.addQueryStringParameter("goods_id", goods_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/standardList", params, apiListener);
	}
	/**
	 * 提交订单
     */
	public void submitOrder(String arrjson1,String name_id,String totprice, String address_id, String content, ApiListener apiListener){
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Takes the same arrjson1, name_id and totprice fields as account, and adds address_id and
		// content.
		params.addBodyParameter("arrjson1", arrjson1);
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("totprice", totprice);
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("content", content);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/submitOrder", params, apiListener);
	}
	/**
	 * 售后
     */
	public void afterMarketList(String name_id, ApiListener apiListener){
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Sends only name_id, with no paging field.
		params.addQueryStringParameter("name_id", name_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/afterMarketList", params, apiListener);
	}
	/**
	 * 支付
     */
	public void payMoney(String order_sn,String token, String pay_type,ApiListener apiListener){
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// The order number, token and pay_type are posted unchanged; this is the only Order action
		// sent over https.
		params.addBodyParameter("order_sn", order_sn);
		params.addBodyParameter("token", token);
		params.addBodyParameter("pay_type", pay_type);
		apiTool.postApi("https://www.mallserver.example/index.php/Api/" + mode + "/payMoney", params, apiListener);
	}
	/**
	 * 订单列表
     */
	public void orderStatus(String ostatus,String name_id,ApiListener apiListener){
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// ostatus is passed through as a string to choose which orders are listed.
		params.addQueryStringParameter("ostatus", ostatus);
		params.addQueryStringParameter("name_id", name_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/orderStatus", params, apiListener);
	}
	
}
