/*
 * Requests paged listings from the server's Moreshop actions over GET. Each method builds new
 * params, converts the page number p to text, and hands the request and the caller's listener to a
 * new ApiTool. The path segment comes from mode, the class's simple name.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

/**
 * 商城
 * 
 * 文件名：Moreshop.java
 */
public class Moreshop {
	/** 当前类名 */
	private String mode = Moreshop.class.getSimpleName();
	
	/**
	 * 更多商品
     */
	public void moreShop(String module_id, String order,int p, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// module_id and order are sent as given; no sort value is checked here.
		params.addQueryStringParameter("module_id", module_id);
		params.addQueryStringParameter("order", order);
		params.addQueryStringParameter("p",String.valueOf(p) );
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/moreShop", params, apiListener);
	}
	/**
	 * 换货
     */
	public void changeProduct(int p, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Only the page number is sent, so this list is not tied to any member.
		params.addQueryStringParameter("p", String.valueOf(p));
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/changeProduct", params, apiListener);
	}
	/**
	 * 更多市场
     */
	public void moreSpace(String space_id, String order,int p, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Mirrors moreShop but keys the list by space_id instead of module_id.
		params.addQueryStringParameter("space_id", space_id);
		params.addQueryStringParameter("order", order);
		params.addQueryStringParameter("p",String.valueOf(p) );
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/moreSpace", params, apiListener);
	}
	
}
