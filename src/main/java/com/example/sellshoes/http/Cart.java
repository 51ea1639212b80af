/*
 * Wraps the cart endpoints. Listing and deleting items and changing an item's quantity go by GET
 * with query parameters, while adding to the cart goes by POST with a form body.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class Cart {
	/**
	 * Used as the path segment before each action, so the list call ends in /Api/Cart/cartList.
	 */
	private String mode = Cart.class.getSimpleName();

	public void cartList(String name_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("name_id", name_id);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/cartList", params, apiListener);
	}

	public void delCart(String goodsattrid, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("goodsattrid", goodsattrid);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/delCart", params, apiListener);
	}

	/**
	 * arrjson1 and arrjson2 are passed through unchanged as strings; building them is left to the
	 * caller.
	 */
	public void cart(String arrjson1, String arrjson2, String name_id,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addBodyParameter("arrjson1", arrjson1);
		params.addBodyParameter("arrjson2", arrjson2);
		params.addBodyParameter("name_id", name_id);
		apiTool.postApi("http://api.shop.example/index.php/Api/" + mode + "/cart", params, apiListener);
	}

	public void cartNumber(String goodattr_id, String goods_num,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("goodattr_id", goodattr_id);
		// The quantity is sent exactly as the string it is given.
		params.addQueryStringParameter("goods_num", goods_num);
		apiTool.getApi("http://api.shop.example/index.php/Api/" + mode + "/cartNumber", params, apiListener);
	}
}
