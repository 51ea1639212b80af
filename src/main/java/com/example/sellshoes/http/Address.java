/*
 * Requests area data by GET from the shop API: the full area list, the list for one province id
 * and the list for one city id, with each reply going to the supplied listener.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class Address {
	/**
	 * The class simple name is the URL path segment, so renaming the class changes every endpoint.
	 */
	private String mode = Address.class.getSimpleName();

	public void getArea(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/getArea", params, apiListener);
	}

	public void getProvince(String province_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("province_id", province_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/getProvince", params, apiListener);
	}

	public void getDistrict(String city_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("city_id", city_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/getDistrict", params, apiListener);
	}

}
