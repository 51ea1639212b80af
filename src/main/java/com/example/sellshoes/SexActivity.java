/*
 * Lets the user pick a sex for the account: either choice writes "男" or "女" into the static
 * MineAccountActivity.sexes and closes the screen. The delete button closes it without touching
 * that field.
 */
package com.example.sellshoes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.sellshoes.mine.MineAccountActivity;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SexActivity extends BaseAty {
	@ViewInject(R.id.sex_nan)
	private Button sex_nan;
	@ViewInject(R.id.sex_nv)
	private Button sex_nv;
	@ViewInject(R.id.sex_delete)
	private Button sex_delete;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_sex;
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
	 * The choice goes back only through that static field, not through an activity result, so it
	 * stays set until something overwrites it.
	 */
	@OnClick({ R.id.sex_nan, R.id.sex_nv, R.id.sex_delete })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sex_nan:
			MineAccountActivity.sexes = "男";
			finish();
			break;
		case R.id.sex_nv:
			MineAccountActivity.sexes = "女";
			finish();
			break;
		case R.id.sex_delete:
			finish();
			break;
		}
	}

}
