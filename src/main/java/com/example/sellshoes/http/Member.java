/*
 * Wraps the shop server's member actions. Each public method packs its arguments into a new xUtils
 * RequestParams and passes them, with the caller's ApiListener, to a new ApiTool. Lookups,
 * deletions and paged lists go through getApi as query-string fields, and edits, uploads and
 * submissions go through postApi as body fields. Each endpoint path is the fixed Api base, then
 * mode (the class's simple name), then the action name. No results are kept and no state is shared
 * beyond mode, so the methods can be called in any order, and each reply reaches the caller only
 * through the listener passed in.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

import java.io.File;

/**
 * 会员
 * 
 * 文件名：Member.java
 */
public class Member {
	/** 当前类名 */
	private String mode = Member.class.getSimpleName();
	
	/**
	 * 收藏商品
     */
	public void keepGoods(String goods_id,String name_id,ApiListener apiListener) {
		// A fresh params object per call means fields from one request never carry into the next;
		// the ApiTool is likewise made per call and not kept.
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Query-string fields are appended to the GET URL, so this request carries goods_id and
		// name_id in its query.
		params.addQueryStringParameter("goods_id", goods_id);
		params.addQueryStringParameter("name_id", name_id);
		// mode is "Member", so the path ends in Api/Member/keepGoods; renaming the class would
		// change every endpoint path built here.
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/keepGoods", params, apiListener);
	}
	/**
	 * 我的收藏
     */
	public void myKeep(String name_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("name_id", name_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/myKeep", params, apiListener);
	}
	/**
	 * 抬头
     */
	public void Membertop(String name_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("name_id", name_id);
		// Membertop and Memberdetail send the same single name_id field and differ only in the
		// action name.
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/Membertop", params, apiListener);
	}
	/**
	 * 资料
     */
	public void Memberdetail(String name_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("name_id", name_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/Memberdetail", params, apiListener);
	}
	/**
	 * 编辑会员
     */

	public void editMember(String name,String name_id,String sex, String contact, String shop_address, String email,String province,String city,String district,File photo,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Body fields travel in the POST body rather than the URL; each text field is added as
		// given, with no check on empty values here.
		params.addBodyParameter("name", name);
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("contact",contact);
		params.addBodyParameter("shop_address",shop_address);
		params.addBodyParameter("email",email);
		params.addBodyParameter("province",province);
		params.addBodyParameter("city",city);
		params.addBodyParameter("district",district);
		// The photo is attached only when one is given, so an edit without a new picture sends no
		// photo field at all; a File body part makes the library send the request as multipart.
		if(photo != null)
		params.addBodyParameter("photo", photo);

		
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/editMember", params, apiListener);
	}
	/**
	 * 添加地址
     */

	public void addAddress(String name_id,String tel, String province, String city, String district, String address, String isdefault,String aname ,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// isdefault is passed through as a string, so its encoding is left to the caller; nothing
		// here validates any of these fields.
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city",city);
		params.addBodyParameter("district",district);
		params.addBodyParameter("address",address);
		params.addBodyParameter("isdefault",isdefault);
		params.addBodyParameter("aname",aname);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/addAddress", params, apiListener);
	}
	/**
	 * 单个地址
     */

	public void oneAddress(String name_id,String address_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("name_id", name_id);
		params.addQueryStringParameter("address_id", address_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/oneAddress", params, apiListener);
	}
	
	/**
	 * 我的地址
     */
	public void myAddress(String name_id,int p,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("name_id", name_id);
		// p is the page number turned into text, so page 2 is sent as "2"; no lower bound is
		// checked, and 0 or a negative page goes out unchanged.
		params.addQueryStringParameter("p",String.valueOf(p));
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/myAddress", params, apiListener);
	}
	/**
	 * 删除地址
     */
	public void delAddress(String name_id,String address_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// delAddress sends the same two query fields as oneAddress over GET; only the action name
		// differs.
		params.addQueryStringParameter("name_id", name_id);
		params.addQueryStringParameter("address_id", address_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/delAddress", params, apiListener);
	}
	
	/**
	 * 编辑地址
     */
	public void editAddress(String address_id, String name_id,String aname,String tel, String province, String city, String district, String address, String isdefault,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// Carries the same fields as addAddress, plus address_id naming the record to change,
		// though they are added in a different order.
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("aname", aname);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("district", district);
		params.addBodyParameter("address", address);
		params.addBodyParameter("isdefault", isdefault);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/editAddress", params, apiListener);
	}
	
	/**
	 * 修改密码
     */
	public void editPass(String account,String type, String verify, String oldpassword, String xinpassword,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// The old password and a verification code with its type go out in one request; nothing
		// here decides which of them the server needs.
		params.addBodyParameter("account", account);
		params.addBodyParameter("type", type);
		params.addBodyParameter("verify", verify);
		params.addBodyParameter("oldpassword", oldpassword);
		params.addBodyParameter("xinpassword", xinpassword);
		// This action and editAccount use https, while the other Member actions use http.
		apiTool.postApi("https://www.mallserver.example/index.php/Api/" + mode + "/editPass", params, apiListener);
	}
	
	/**
	 * 取消收藏
     */
	public void offKeep(String goods_id,String name_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// offKeep sends the same goods_id and name_id pair as keepGoods, only to the offKeep
		// action.
		params.addQueryStringParameter("goods_id", goods_id);
		params.addQueryStringParameter("name_id" ,name_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/offKeep", params, apiListener);
	}
	/**
	 * 待发货
     */
	public void readyDelivery(String name_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("name_id", name_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/readyDelivery", params, apiListener);
	}

	/**
	 * Posts a single name field to the judge action; unlike most member calls, no name_id is sent.
	 */
	public void judge(String name,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addBodyParameter("name", name);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/judge", params, apiListener);
	}
	/**
	 * Fetches a paged list for the member with the same name_id and p paging as myAddress, where p
	 * is a number turned into text.
	 */
	public void applyChangeProduct(String name_id,int p,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("name_id", name_id);
		params.addQueryStringParameter("p", String.valueOf(p));
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/applyChangeProduct", params, apiListener);
	}
	/**
	 * Posts apply_id together with name_id and order_sn to the undoChange action.
	 */
	public void undoChange(String apply_id,String name_id,String order_sn,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addBodyParameter("apply_id", apply_id);
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("order_sn", order_sn);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/undoChange", params, apiListener);
	}
	/**
	 * Only apply_id picks the record; no member id is sent with this lookup.
	 */
	public void oneChange(String apply_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("apply_id", apply_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/oneChange", params, apiListener);
	}
	/**
	 * Posts the five apply_ detail fields keyed by apply_id, without the goods, size, colour and
	 * order fields that applyChange adds.
	 */
	public void editChange(String apply_id,String apply_name,String apply_tell,String apply_price, String apply_num, String apply_cause,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addBodyParameter("apply_id", apply_id);
		params.addBodyParameter("apply_name", apply_name);
		params.addBodyParameter("apply_tell", apply_tell);
		params.addBodyParameter("apply_price", apply_price);
		params.addBodyParameter("apply_num", apply_num);
		params.addBodyParameter("apply_cause", apply_cause);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/editChange", params, apiListener);
	}
	
	/**
	 * Sends eleven text fields: first the five apply_ details, then the member, goods, order,
	 * colour and size identifiers.
	 */
	public void applyChange(String apply_name, String apply_tell, String apply_price, String apply_num, String apply_cause,
			String name_id,String goods_id,String order_sn,String goods_color,String goods_size,String order_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addBodyParameter("apply_name", apply_name);
		params.addBodyParameter("apply_tell", apply_tell);
		params.addBodyParameter("apply_price", apply_price);
		params.addBodyParameter("apply_num", apply_num);
		params.addBodyParameter("apply_cause", apply_cause);
		params.addBodyParameter("name_id", name_id);
		
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("order_sn", order_sn);
		params.addBodyParameter("goods_color", goods_color);
		params.addBodyParameter("goods_size", goods_size);
		params.addBodyParameter("order_id", order_id);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/applyChange", params, apiListener);
	}
	
	/**
	 * Posts an after-sales request with up to three optional photos alongside the goods and order
	 * fields.
	 */
	public void alterMarket(String name_id,String after_sn, String type, 
			String after_num,String after_desc,String goods_id,String goods_size,String goods_price,
			File photo1,File photo2, File photo3,String goods_color,String order_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addBodyParameter("name_id", name_id);
		params.addBodyParameter("after_sn", after_sn);
		params.addBodyParameter("type", type);
		params.addBodyParameter("after_num", after_num);
		params.addBodyParameter("after_desc", after_desc);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("goods_size", goods_size);
		params.addBodyParameter("goods_price", goods_price);
		// Each photo slot is checked on its own, so a call with only photo2 set sends just photo2,
		// with no renumbering into photo1.
		if(photo1 != null)
		params.addBodyParameter("photo1", photo1);
		if(photo2 != null)
      	params.addBodyParameter("photo2", photo2);
		if(photo3 != null)
		params.addBodyParameter("photo3", photo3);
		params.addBodyParameter("goods_color", goods_color);
		params.addBodyParameter("order_id", order_id);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/alterMarket", params, apiListener);
	}
	
	/**
	 * Posts the new account x_account with the verification code vc and its type over https.
	 */
	public void editAccount(String x_account,String vc, String type, String name_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addBodyParameter("x_account", x_account);
		params.addBodyParameter("vc", vc);
		params.addBodyParameter("type", type);
		params.addBodyParameter("name_id", name_id);
		apiTool.postApi("https://www.mallserver.example/index.php/Api/" + mode + "/editAccount", params, apiListener);
	}
}
