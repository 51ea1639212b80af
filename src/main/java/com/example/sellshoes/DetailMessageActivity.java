/*
 * Shows one news item. initialized takes news_id from the Intent, and requestData asks
 * News.oneNews for that item with this screen as listener. onComplete then fills the title and
 * time views and the web view from the reply's data object. BaseAty.onCreate runs initialized
 * before requestData, so news already exists when the request is sent.
 */
package com.example.sellshoes;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.http.News;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 消息详情：由MessageActivity带news_id打开，显示标题、时间和内容
 */
public class DetailMessageActivity extends BaseAty {
	@ViewInject(R.id.detail_message_tv_title)
	private TextView detail_message_tv_title;
	@ViewInject(R.id.detail_message_tv_time)
	private TextView detail_message_tv_time;
	@ViewInject(R.id.detail_message_web)
	private WebView detail_message_web;
	private News news;
	private String news_id;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_detail_message;
	}

	@Override
	protected void initialized() {
		news = new News();
		// news_id is null when the Intent has no extras or no "news_id" key, and the request is
		// still sent with that null.
		news_id = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("news_id");
	}

	@Override
	protected void requestData() {
		showProgressDialog();
		// The progress dialog is shown before the call, and BaseAty's onComplete and onError both
		// call UiHelper's onReply once a reply arrives.
		news.oneNews(news_id, this);
	}

	@Override
	@OnClick({ R.id.detail_message_back })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_message_back:
			finish();
			break;
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The reply is matched by a substring of the request URL, so any URL containing "oneNews"
		// is handled here.
		if (requestUrl.contains("oneNews")) {
			// data arrives as a JSON string inside the outer object, so it is parsed a second time
			// into its own map.
			Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			detail_message_tv_title.setText(data.get("title"));
			detail_message_tv_time.setText(data.get("ctime"));
			//内容为html
			detail_message_web.loadDataWithBaseURL(null, data.get("content"), "text/html", "utf-8", null);
		}
	}
}
