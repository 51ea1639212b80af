/*
 * Sends bank-card requests by POST over HTTPS with all values in the form body. It covers adding a
 * card for a member, looking up a card number, listing a user's cards and deleting one card for a
 * user. Each call builds fresh parameters and a fresh ApiTool, and the reply goes to the given
 * listener.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

public class Bank {
	/**
	 * Resolves to the class name, so each URL ends in /Bank/ followed by the action name.
	 */
	private String mode = Bank.class.getSimpleName();

	public void bankCard(String b_name, String number, String m_id,
			String cardid, String phone, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addBodyParameter("b_name", b_name);
		params.addBodyParameter("number", number);
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("cardid", cardid);
		params.addBodyParameter("phone", phone);
		apiTool.postApi("https://api.shop.example/index.php/Api/" + mode + "/bankCard", params, apiListener);
	}

	public void discernCard(String number, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addBodyParameter("number", number);
		apiTool.postApi("https://api.shop.example/index.php/Api/" + mode + "/discernCard", params, apiListener);
	}

	public void bankList(String user_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addBodyParameter("user_id", user_id);
		apiTool.postApi("https://api.shop.example/index.php/Api/" + mode + "/bankList", params, apiListener);
	}

	/**
	 * Both the card id and the owning user id are sent.
	 */
	public void delbank(String bank_id, String user_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addBodyParameter("bank_id", bank_id);
		params.addBodyParameter("user_id", user_id);
		apiTool.postApi("https://api.shop.example/index.php/Api/" + mode + "/delbank", params, apiListener);
	}
}
