/*
 * Sends the account actions of the shop server: login, SMS verification, registration, password
 * reset, account check and the referral list. Every action here uses https. sendVerify and
 * referral go over GET, and the rest post body fields; each call builds new params and a new
 * ApiTool and hands them the caller's listener.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

import java.io.File;

/**
 * 注册登录
 * 
 * 文件名：RegisterLogin.java
 */
public class RegisterLogin {
	/** 当前类名 */
	private String mode = RegisterLogin.class.getSimpleName();
	
	/**
	 * 登录
     */
	public void login(String account, String password, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// The account and password are posted as body fields, so they stay out of the URL.
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		apiTool.postApi("https://www.mallserver.example/index.php/Api/" + mode + "/login", params, apiListener);
	}
	
	/**
	 * 发送短信
     */
	public void sendVerify(String phone, String type, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// phone and type go in the query string of the GET, so they appear in the request URL.
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("type", type);
		apiTool.getApi("https://www.mallserver.example/index.php/Api/" + mode + "/sendVerify", params, apiListener);
	}
	/**
	 * 注册
     */
	public void register(String phone, String password, String legal_pernm, String shop_address, String email, String referral_id,String business_license_no,File photo2,File photo1,String province_id,String city_id,String district_id,  ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Twelve fields are posted: contact and shop details, the referral and licence numbers,
		// and the region ids.
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		params.addBodyParameter("legal_pernm", legal_pernm);
		params.addBodyParameter("shop_address", shop_address);
		params.addBodyParameter("email", email);
		params.addBodyParameter("referral_id", referral_id);
		params.addBodyParameter("business_license_no",business_license_no);
		// Both photo files are added as given, photo2 before photo1, with no null check here; the
		// File parts make the request multipart.
		params.addBodyParameter("photo2", photo2);
	  	params.addBodyParameter("photo1", photo1);
	  	params.addBodyParameter("province_id", province_id);
	  	params.addBodyParameter("city_id", city_id);
	  	params.addBodyParameter("district_id", district_id);
		apiTool.postApi("https://www.mallserver.example/index.php/Api/" + mode + "/register", params, apiListener);
	}
	/**
	 * 重置密码
     */
	public void resetPass(String account, String xinpassword, String type, String verify,  ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Posts the account, a new password, and a verification code with its type.
		params.addBodyParameter("account", account);
		params.addBodyParameter("xinpassword", xinpassword);
		params.addBodyParameter("type", type);
		params.addBodyParameter("verify", verify);
		apiTool.postApi("https://www.mallserver.example/index.php/Api/" + mode + "/resetPass", params, apiListener);
	}
	/**
	 * 验证用户账号
     */
	public void check(String phone, String vc, String type,  ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Posts phone, vc and type to check an account; the phone is sent as a body field here,
		// whereas sendVerify puts it in the query string.
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("vc", vc);
		params.addBodyParameter("type", type);
		apiTool.postApi("https://www.mallserver.example/index.php/Api/" + mode + "/check", params, apiListener);
	}
	/**
	 * 推荐人
     */
	public void referral(ApiListener apiListener){
		// The params object stays empty because the referral action takes no arguments.
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		apiTool.getApi("https://www.mallserver.example/index.php/Api/" + mode + "/referral", params, apiListener);
	}
}
