/*
 * Sends complaint or suggestion text to Company.reback along with the cached user id. Empty input
 * is rejected with a tip before any request is made. When the reply arrives, its "message" is
 * shown and the screen closes, whatever the result.
 */
package com.example.sellshoes.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Company;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 投诉与建议
 */
public class SuggestionsActivity extends BaseAty {
	// 声明变量
	@ViewInject(R.id.suggestions_edit)
	public EditText suggestions_edit;

	// 变量
	private Company company;
	private String name_id;         // 从缓存获取
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_suggestions;
	}

	@Override
	protected void initialized() {
		company = new Company();
		name_id = application.getUserInfo().get("id");
	}

	@Override
	protected void requestData() {

	}
	/**
	 * 效果：点击事件
	 */
	@OnClick({R.id.suggestions_imgback,R.id.suggestions_tv_submit})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.suggestions_imgback:
				finish();
				break;
			// 提交
			case R.id.suggestions_tv_submit:
				content = suggestions_edit.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is still
				// sent.
				if (content.equals("")) {
					showTips(R.drawable.error, "您尚未输入内容哦～");
				} else{
					showProgressDialog();
					company.reback(name_id,content,this);
				}
				break;
		}
	}
	/**
	 * 网络请求完成后运行
	 * @param requestUrl
	 * @param jsonStr
	 */
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		if (requestUrl.contains("reback")) {
			Map<String,String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			// The screen closes after any "reback" reply, whether it reports success or not.
			showToast(map.get("message"));
			finish();
		}
	}
}
