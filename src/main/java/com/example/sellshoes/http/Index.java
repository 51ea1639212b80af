/*
 * Issues three GET requests without parameters, to the index, apply and space actions, each
 * passing its reply to the given listener.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class Index {
	/**
	 * Taken from the class name, so the first URL ends in /Index/index.
	 */
	private String mode = Index.class.getSimpleName();

	public void index(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/index", params, apiListener);
	}

	public void apply(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/apply", params, apiListener);
	}

	public void space(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/space", params, apiListener);
	}

}
