/*
 * Static page with no data or requests; its only action is the back button, which closes it.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.View;

import com.example.sellshoes.R;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 退换货详情页面
 * 
 */
public class TuiHuanSuccessActivity extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_tui_huan_success;
	}

	@Override
	protected void initialized() {

	}

	@Override
	protected void requestData() {

	}

	/**
	 * Only the back button is bound, and it just calls finish().
	 */
	@OnClick({R.id.tui_huan_success_imgback})
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.tui_huan_success_imgback:// 返回
			finish();
			break;
		
		default:
			break;
		}
	}

}
