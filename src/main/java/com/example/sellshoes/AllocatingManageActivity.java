/*
 * Screen with no data loading of its own; its only behaviour is the back image, which closes the
 * activity.
 */
package com.example.sellshoes;

import android.os.Bundle;
import android.view.View;

import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AllocatingManageActivity extends BaseAty {
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_allocating_manage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initialized() {

	}

	@Override
	protected void requestData() {

	}

	/**
	 * The annotation binds only the back image's id to this handler, so the switch has one case.
	 */
	@OnClick(R.id.allocating_manage_imgback)
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.allocating_manage_imgback:
			finish();
			break;
		}
	}

}
