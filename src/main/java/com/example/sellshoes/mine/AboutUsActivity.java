/*
 * Shows an about-us page. requestData asks Company.aboutUs for the page, and onComplete takes the
 * content field from the response's data object and loads it as HTML into the WebView.
 */
package com.example.sellshoes.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Company;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class AboutUsActivity extends BaseAty{
	@ViewInject(R.id.aboutme_web)
	public WebView aboutme_web;
	private Company company;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These settings run after super.onCreate, so aboutme_web must already be set by then or
		// this dereference fails.
		aboutme_web.getSettings().setLoadWithOverviewMode(true);
		aboutme_web.getSettings().setUseWideViewPort(true);
		aboutme_web.getSettings().setJavaScriptEnabled(true);
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_about_us;
	}
	@Override
	protected void initialized() {
		company=new Company();
	}
	@Override
	protected void requestData() {
		company.aboutUs(this);
	}
	
	@Override
	@OnClick({R.id.about_us_imgback})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.about_us_imgback:
			finish();
			break;
		}
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String>map=JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Only responses whose URL contains aboutUs are rendered, although every response is
		// parsed above.
		if(requestUrl.contains("aboutUs")){
			Map<String, String>data=JSONUtils.parseKeyAndValueToMap(map.get("data"));
			// A null base URL loads the HTML string directly, declared as UTF-8 text/html.
			aboutme_web.loadDataWithBaseURL(null, data.get("content"), "text/html", "utf-8", null);
		}
	}
}
