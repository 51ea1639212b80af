/*
 * Shows the home-page search screen from its layout resource and closes it when the back image is
 * tapped; its initialization and data-loading hooks do nothing.
 */
package com.example.sellshoes.homepage;

import android.os.Bundle;
import android.view.View;

import com.example.sellshoes.R;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HomePageSearchActivity extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_home_page_search;
	}

	@Override
	protected void initialized() {

	}

	@Override
	protected void requestData() {

	}
	/**
	 * The xUtils annotation routes the back image's click here; super runs first, then the view id
	 * picks the action, and any other id is ignored.
	 */
	@OnClick(R.id.home_page_search_imgback)
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.home_page_search_imgback:
			finish();
			break;

		default:
			break;
		}
	}
}
