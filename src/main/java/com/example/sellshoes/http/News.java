/*
 * Sends message requests to the server's News actions. Most of them use GET with query fields
 * keyed by m_id or news_id, and each call builds new params and a new ApiTool for the caller's
 * listener.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

/**
 * 消息
 * 
 * 文件名：News.java
 */
public class News {
	/** 当前类名 */
	private String mode = News.class.getSimpleName();
	
	/**
	 * 消息列表
     */
	public void newsList(String m_id, int p,  ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		// p becomes text, so page 1 goes out as "1"; it is not range-checked.
		params.addQueryStringParameter("m_id", m_id);
		params.addQueryStringParameter("p",String.valueOf(p));
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/newsList", params, apiListener);
	}
	
	/**
	 * 单个消息
     */
	public void oneNews(String news_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("news_id", news_id);
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/oneNews", params, apiListener);
	}
	/**
	 * 删除消息
     */
	public void delNews(String news_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("news_id", news_id);
		// Deletion goes over GET with the same news_id field as oneNews; only the action name
		// differs.
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/delNews", params, apiListener);
	}
	/**
	 * 消息条数
     */
	public void newsCount(String m_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addQueryStringParameter("m_id", m_id);
		// Sends only m_id and passes no page number.
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/newsCount", params, apiListener);
	}
	/**
	 * 客服电话
     */
	public void hphone(ApiListener apiListener) {
		// The params object stays empty because this action takes no arguments, but it is still
		// passed to getApi.
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		apiTool.getApi("http://www.mallserver.example/index.php/Api/" + mode + "/hphone", params, apiListener);
	}

	/**
	 * Unlike the other News actions, this one posts m_id as a body field through postApi rather
	 * than a query field.
	 */
	public void gainHead(String m_id, ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		
		params.addBodyParameter("m_id", m_id);
		apiTool.postApi("http://www.mallserver.example/index.php/Api/" + mode + "/gainHead", params, apiListener);
	}
}
