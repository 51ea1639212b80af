/*
 * Second step of adding a bank card: takes the card number from the "bankcode" extra, asks the
 * server through Bank.discernCard to identify it, and shows the returned number, bank name and
 * logo. On submit it sends name, phone, ID number, card number and the logged-in user's id through
 * Bank.bankCard. Both replies arrive in onComplete and are told apart by substrings of the request
 * URL.
 */
package com.example.sellshoes.bank;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.Bank;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.Map;

/**
 * 
 * ClassName: AddBankCard2Activity 
 * Function: 添加银行卡第二步 
 *
 */
public class AddBankCard2Activity extends BaseAty
{
	@ViewInject(R.id.addbank_two_edit_name)
	public EditText addbank_two_edit_name;
	@ViewInject(R.id.addbank_two_edit_phone)
	public EditText addbank_two_edit_phone;
	@ViewInject(R.id.addbank_two_edit_shennum)
	public EditText addbank_two_edit_shennum;
	@ViewInject(R.id.addbank_two_tv_banknum)
	public TextView addbank_two_tv_banknum;
	@ViewInject(R.id.addbank_two_tv_bankname)
	public TextView addbank_two_tv_bankname;
	@ViewInject(R.id.addbank_two_img)
	public ImageView addbank_two_img;

	private String bankcode;
	private String b_name, phone, cardid, m_id;
	private Bank bank;
	private Map<String, String> data;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_add_bank_card2;
	}

	@Override
	protected void initialized()
	{
		// getExtras() is not null-checked, so this screen must be started with the bundle
		// AddBankCard1Activity builds.
		bankcode = getIntent().getExtras().getString("bankcode");
		bank = new Bank();
		imageLoader = new ImageLoader(this);
		m_id = application.getUserInfo().get("id");
	}

	@Override
	protected void requestData()
	{
		showProgressContent();
		// Uses bank and bankcode set in initialized, so that hook must have run first; the reply
		// comes back in onComplete.
		bank.discernCard(bankcode, this);
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr)
	{
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// 识别卡号
		if (requestUrl.contains("discernCard"))
		{
			// The card details sit in a nested JSON object under "data", which is parsed into a
			// second map.
			data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			// The server marks an unknown card by putting its not-recorded message in the bankn
			// field; the dialog's only button finishes this screen.
			if (data.get("bankn").equals("该卡号信息暂未录入"))
			{
				showDialog("", "请核对您的银行卡号", "确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						finish();
					}
				});
			}
			else
			{
				addbank_two_tv_banknum.setText(data.get("number"));
				addbank_two_tv_bankname.setText(data.get("bankn"));
				imageLoader.disPlay(addbank_two_img, data.get("b_pic"));
			}

		}

		/**
		 * 添加银行卡接口
		 */
		if (requestUrl.contains("bankCard"))
		{
			// The reply's message text is shown as-is, then Config.finishActivity runs; this
			// screen and step one were both passed to Config.addActivity before this point.
			showToast(map.get("message"));
			Config.finishActivity();
		}
	}

	@OnClick({ R.id.addbank_two_imgback, R.id.addbank_two_fbt })
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.addbank_two_imgback:
			finish();
			break;
		case R.id.addbank_two_fbt:
			b_name = addbank_two_edit_name.getText().toString();
			phone = addbank_two_edit_phone.getText().toString();
			cardid = addbank_two_edit_shennum.getText().toString();
			// Fields are checked in the order name, phone, ID number, and only the first empty one
			// is reported; only exactly empty strings are rejected.
			if (b_name.equals(""))
			{
				showTips(R.drawable.error, "请填写姓名！");
			}
			else if (phone.equals(""))
			{
				showTips(R.drawable.error, "请填写手机号！");
			}
			else if (cardid.equals(""))
			{
				showTips(R.drawable.error, "请填写身份证号！");
			}
			else
			{
				showProgressDialog();
				bank.bankCard(b_name, bankcode, m_id, cardid, phone, this);
				Config.addActivity(this);
			}

			break;
		}
	}

}
