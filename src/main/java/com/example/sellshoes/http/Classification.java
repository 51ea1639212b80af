/*
 * Fetches category data by GET: the category names, the default category page, the sub-categories
 * under one category, and a paged, ordered goods list for one sub-category.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class Classification {
	/**
	 * Becomes the path segment, so calls go to /Classification/ followed by the action name.
	 */
	private String mode = Classification.class.getSimpleName();

	public void className(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/className", params, apiListener);
	}

	/**
	 * p is the page number converted to a string; order is passed through as given.
	 */
	public void subGoodslist(String sub_id, String order, int p,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("sub_id", sub_id);
		params.addQueryStringParameter("order", order);
		params.addQueryStringParameter("p", String.valueOf(p));
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/subGoodslist", params, apiListener);
	}

	public void subShoes(String fication_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("fication_id", fication_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/subShoes", params, apiListener);
	}

	//分类页默认展示
	public void defaultshow(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/defaultshow", params, apiListener);
	}
}
