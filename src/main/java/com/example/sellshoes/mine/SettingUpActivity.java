/*
 * Settings screen. Each of its four clickable views either closes the screen or opens one of three
 * other screens through BaseAty.startActivity with no extras. initialized and requestData are
 * empty because the screen loads no data.
 */
package com.example.sellshoes.mine;

import android.view.View;

import com.example.sellshoes.R;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置：修改密码、意见反馈、关于我们
 */
public class SettingUpActivity extends BaseAty {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_setting_up;
	}

	@Override
	protected void initialized() {
	}

	@Override
	protected void requestData() {
	}

	@Override
	@OnClick({ R.id.setting_up_back, R.id.setting_up_password, R.id.setting_up_suggestions,
			R.id.setting_up_about })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_up_back:
			finish();
			break;
		case R.id.setting_up_password:
			// Passing null as the bundle makes startActivity skip putExtras.
			startActivity(ChangePasswordActivity.class, null);
			break;
		case R.id.setting_up_suggestions:
			startActivity(SuggestionsActivity.class, null);
			break;
		case R.id.setting_up_about:
			startActivity(AboutUsActivity.class, null);
			break;
		}
	}
}
