/*
 * Static screen that shows activity_allocat_success and loads no data; its one handled click, the
 * back image, finishes the activity.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.View;

import com.example.sellshoes.R;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.event.OnClick;

//申请调货成功
public class AllocatSuccessActivity extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_allocat_success;
	}

	@Override
	protected void initialized() {

	}

	@Override
	protected void requestData() {

	}

	@Override
	@OnClick(R.id.allocat_success_imgback)
	public void onClick(View v) {
		super.onClick(v);
		// Any other view id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.allocat_success_imgback:
			finish();
			break;
		default:
			break;
		}
	}
}
