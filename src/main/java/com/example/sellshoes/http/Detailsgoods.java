/*
 * Reads product data by GET with query parameters for six actions: detailsGoods for a good and a
 * user, goodsIntro, goodsStandard, changeDetail, choosecs and a paged detailsAppraise. Each call
 * builds fresh parameters and a fresh ApiTool and hands the reply to the listener.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class Detailsgoods {
	/**
	 * Path segment taken from the class name, so the first call ends in
	 * /Detailsgoods/detailsGoods.
	 */
	private String mode = Detailsgoods.class.getSimpleName();

	public void detailsGoods(String good_id, String name_id,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("good_id", good_id);
		params.addQueryStringParameter("name_id", name_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/detailsGoods", params, apiListener);
	}

	public void goodsIntro(String good_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("good_id", good_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/goodsIntro", params, apiListener);
	}

	public void goodsStandard(String good_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("good_id", good_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/goodsStandard", params, apiListener);
	}

	/**
	 * From here on the id is sent under the key goods_id, not good_id as in the methods above;
	 * each key is kept as written.
	 */
	public void changeDetail(String goods_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("goods_id", goods_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/changeDetail", params, apiListener);
	}

	public void choosecs(String goods_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("goods_id", goods_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/choosecs", params, apiListener);
	}

	/**
	 * p is the page number as a string, so fetching the next page of appraisals means calling
	 * again with p plus one.
	 */
	public void detailsAppraise(String goods_id, int p, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("goods_id", goods_id);
		params.addQueryStringParameter("p", String.valueOf(p));
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/detailsAppraise", params, apiListener);
	}

}
