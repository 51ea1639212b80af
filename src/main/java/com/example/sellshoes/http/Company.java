/*
 * Calls two company endpoints: a GET for the about-us content with no parameters, and a POST that
 * sends a user id and feedback text.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class Company {
	private String mode = Company.class.getSimpleName();

	public void aboutUs(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/aboutUs", params, apiListener);
	}

	/**
	 * Both values go in the POST body rather than in the query string.
	 */
	public void reback(String name_id, String content, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("content", content);
		apiTool.postApi("http://api.shop.example/index.php/Api/" + mode + "/reback", params, apiListener);
	}

}
