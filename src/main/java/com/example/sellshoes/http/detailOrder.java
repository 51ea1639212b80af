/*
 * Wraps the order, review and after-sale endpoints of the shop API. Each method builds a fresh
 * RequestParams and ApiTool, so calls share no state beyond mode, and the caller's ApiListener
 * receives the reply. appraisezs, detailPay and appraise send their fields as POST body parameters
 * through postApi. The other five send theirs as GET query parameters through getApi, which puts
 * values such as the arrjson1 payload into the URL.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class detailOrder {
/**
 * The simple class name, detailOrder, becomes the path segment before each method name, so
 * renaming the class changes every endpoint.
 */
private String mode=detailOrder.class.getSimpleName();
	/**
	 *查看评论
	 */
	public void appraisezs(String goods_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		// Only the goods id selects which reviews to load; no user id is sent.
		params.addBodyParameter("goods_id",goods_id);
		apiTool.postApi("http://www.shop-api.example/index.php/Api/" + mode + "/appraisezs", params, apiListener);
	}
	/**
	 * 收货，完成
	 */
	public void detailPay(String name_id,String arrjson1,String order_sn,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addBodyParameter("name_id",name_id);
		// arrjson1 is forwarded as an already-built string, and this class does no encoding or
		// checking of it. qrProduct and offPay send the same key alongside order_sn and name_id.
		params.addBodyParameter("arrjson1",arrjson1);
		params.addBodyParameter("order_sn",order_sn);
		apiTool.postApi("http://www.shop-api.example/index.php/Api/" + mode + "/detailPay", params, apiListener);
	}
	/**
	 * 提交评论
	 */
	public void appraise(String goods_id,String content,String score1,String score2,
			String score3,String anonymity,String name_id,String order_sn,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		// All eight review fields are sent as strings, including the three scores and the
		// anonymity switch, so converting them from numbers or booleans is up to the caller.
		params.addBodyParameter("goods_id",goods_id);
		params.addBodyParameter("content",content);
		params.addBodyParameter("score1",score1);
		params.addBodyParameter("score2",score2);
		params.addBodyParameter("score3",score3);
		params.addBodyParameter("anonymity",anonymity);
		params.addBodyParameter("name_id",name_id);
		params.addBodyParameter("order_sn",order_sn);
		
		apiTool.postApi("http://www.shop-api.example/index.php/Api/" + mode + "/appraise", params, apiListener);
	}
	/**
	 *退换货申请详情
	 */
	public void detailChange(String after_id,String name_id,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("name_id",name_id);
		params.addQueryStringParameter("after_id",after_id);
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/detailChange", params, apiListener);
	}
	/**
	 * 退货
	 */
	public void returnPro(String order_sn,String goods_id,String name_id,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		// returnPro and exchangeGoods take identical arguments and differ only in the endpoint
		// name, so calling one in place of the other is not caught at compile time.
		params.addQueryStringParameter("order_sn",order_sn);
		params.addQueryStringParameter("goods_id",goods_id);
		params.addQueryStringParameter("name_id",name_id);
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/returnPro", params, apiListener);
	}
	/**
	 * 换货
	 */
	public void exchangeGoods(String order_sn,String goods_id,String name_id,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("order_sn",order_sn);
		params.addQueryStringParameter("goods_id",goods_id);
		params.addQueryStringParameter("name_id",name_id);
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/exchangeGoods", params, apiListener);
	}
	
	
	/**
	 * 确认下商品总价
	 */
	public void qrProduct(String arrjson1,String order_sn,String name_id,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("arrjson1",arrjson1);
		params.addQueryStringParameter("order_sn",order_sn);
		params.addQueryStringParameter("name_id",name_id);
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/qrProduct", params, apiListener);
	}
	

	/**
	 *  处理线下支付
	 */
	public void offPay(String arrjson1,String name_id,String order_sn,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("arrjson1",arrjson1);
		params.addQueryStringParameter("name_id",name_id);
		params.addQueryStringParameter("order_sn",order_sn);
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/offPay", params, apiListener);
	}
	
}
