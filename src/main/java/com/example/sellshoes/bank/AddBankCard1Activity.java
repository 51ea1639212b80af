/*
 * First step of adding a bank card: reads the typed card number and, if it is not empty, opens
 * AddBankCard2Activity with it under the "bankcode" key and passes this activity to
 * Config.addActivity. The back image only finishes the screen.
 */
package com.example.sellshoes.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * ClassName: AddBankCard1Activity 
 * Function: 添加银行卡第一步
 *
 */
public class AddBankCard1Activity extends BaseAty
{
	@ViewInject(R.id.bankcard_edit_code)
	public EditText bankcard_edit_code;
	private String bankcode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_add_bank_card1;
	}

	@Override
	protected void initialized()
	{

	}

	@Override
	protected void requestData()
	{

	}

	@OnClick({ R.id.addbank_one_imgback, R.id.addbank_one_fbt })
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.addbank_one_imgback:
			finish();
			break;
		case R.id.addbank_one_fbt:
			bankcode = bankcard_edit_code.getText().toString();
			// Only an exactly empty string is rejected here; input made only of spaces still goes
			// on to the next step, where the server lookup checks it.
			if (bankcode.equals(""))
			{
				showToast("请输入银行卡号！");
			}
			else
			{
				Bundle bundle = new Bundle();
				// The key must match the "bankcode" extra that AddBankCard2Activity reads in
				// initialized.
				bundle.putString("bankcode", bankcode);
				startActivity(AddBankCard2Activity.class, bundle);
				Config.addActivity(this);
			}

			break;
		}
	}

}
