/*
 * First step of changing the phone number, which confirms the current account by SMS. initialized
 * reads account and accounted from the launching extras and displays accounted. The send button
 * requests a code for account, and the submit button checks the entered code against it. When a
 * code is sent, onComplete starts a 60-second resend countdown. When the check succeeds, it hands
 * this activity to Config.addChangePhonenum and opens the second step. The timer is cancelled in
 * onDestroy.
 */
package com.example.sellshoes.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class ChangePhonenumOneActivity extends BaseAty {
	private RegisterLogin registerLogin;
	@ViewInject(R.id.changephone_one_number)
	private TextView changephone_one_number;
	@ViewInject(R.id.changephone_one_authcode)
	private EditText changephone_one_authcode;
	@ViewInject(R.id.changephone_one_authcodee)
	private TextView changephone_one_authcodee;
	/**
	 * account is used in the requests, while accounted is only displayed.
	 */
	private String account,accounted;
	private MyCount myCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		// The countdown would otherwise run on and keep this screen after it closes.
		if (myCode != null) {
			myCode.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_change_phonenum_one;
	}

	@Override
	protected void initialized() {
		registerLogin = new RegisterLogin();
		// getExtras returns null when the intent carries no extras, and this chain would then
		// throw, so the launcher must supply both keys.
		account=getIntent().getExtras().getString("account");
		accounted=getIntent().getExtras().getString("accounted");
		changephone_one_number.setText(accounted);
	}

	@Override
	protected void requestData() {
	}
	@OnClick({ R.id.changephone_one_imgback, R.id.changephone_one_authcodee,
			R.id.changephone_one_bt })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.changephone_one_imgback:
			finish();
			break;
		case R.id.changephone_one_authcodee:
			registerLogin.sendVerify(account, "retrieve", this);
			break;
		case R.id.changephone_one_bt:
			String vc=changephone_one_authcode.getText().toString().trim();
			registerLogin.check(account, vc, "retrieve", this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String>map=JSONUtils.parseKeyAndValueToMap(jsonStr);
		if(requestUrl.contains("sendVerify")&&map.get("flag").equals("success")){
			ToastUtils.show(this, "短信已发送");
			if (myCode == null) {
				// The timer is created once and restarted on later sends; CountDownTimer.start
				// begins a fresh 60-second countdown.
				myCode = new MyCount(60000, 1000);
			}
			myCode.start();
		}
		if (requestUrl.contains("check") && map.get("flag").equals("success")) {
			ToastUtils.show(this, "验证通过");
			// This activity is handed to Config before the next step opens, and the second step
			// later calls Config.finishChangePhonenum.
			Config.addChangePhonenum(this);
			startActivity(ChangePhonenumTwoActivity.class, null);
		}
		
	}

	// 验证码重新获取的倒计时
	final class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// With 42500 ms left the label shows 42, because integer division drops the fraction.
			// The button stays disabled while the countdown runs.
			changephone_one_authcodee.setText("重新获取(" + millisUntilFinished / 1000+")");
			changephone_one_authcodee.setBackgroundColor(Color
					.parseColor("#545454"));
			changephone_one_authcodee.setTextColor(Color.WHITE);
			changephone_one_authcodee.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// At zero the label, colors and clickability are restored so that a new code can be
			// requested.
			changephone_one_authcodee.setText("发送验证码");
			changephone_one_authcodee.setTextColor(Color.WHITE);
			changephone_one_authcodee.setBackgroundColor(Color
					.parseColor("#7889A5"));
			changephone_one_authcodee.setEnabled(true);
		}
	}
}
