/*
 * Second step of changing the phone number. The user enters the new number and requests a code for
 * it. Both are then submitted to Member.editAccount together with the user id from
 * application.getUserInfo. onComplete runs the same 60-second resend countdown after a code is
 * sent and calls Config.finishChangePhonenum when the edit succeeds. The helpers are created in
 * requestData, not in initialized, so the click handlers depend on requestData having run first.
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
import com.example.sellshoes.http.Member;
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class ChangePhonenumTwoActivity extends BaseAty{
	private RegisterLogin registerLogin;
	private Member member;
	@ViewInject(R.id.changephone_two_edit_phone)
	private EditText changephone_two_edit_phone;
	@ViewInject(R.id.changephone_two_authcode)
	private TextView changephone_two_authcode;
	@ViewInject(R.id.changephone_two_edit_authcode)
	private EditText changephone_two_edit_authcode;
	/**
	 * Declared as the base CountDownTimer, but it is only ever assigned a MyCount; it is cancelled
	 * in onDestroy.
	 */
	private CountDownTimer myCode;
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
		return R.layout.activity_change_phonenum_two;
	}

	@Override
	protected void initialized() {
		
	}

	@Override
	protected void requestData() {
		// registerLogin and member are null until this method runs, and every submit or send click
		// dereferences one of them.
		registerLogin=new RegisterLogin();
		member=new Member();
	}
	@OnClick({R.id.changephone_two_imgback,R.id.changephone_two_authcode,R.id.changephone_two_bt})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.changephone_two_imgback:
			finish();
			break;
		case R.id.changephone_two_authcode:
			String account=changephone_two_edit_phone.getText().toString().trim();
			registerLogin.sendVerify(account, "retrieve", this);
			break;
		case R.id.changephone_two_bt:
			String accountes=changephone_two_edit_phone.getText().toString().trim();
			String vc=changephone_two_edit_authcode.getText().toString().trim();
			// The id comes from the user info map held by the application, such as the one
			// LoginActivity stores after login; it is read before validation.
			String name_id = application.getUserInfo().get("id");
			// The equals checks run first, so a trimmed empty number or code stops here with a
			// toast.
			if(accountes.equals("")||accountes==null||vc.equals("")||vc==null){
				ToastUtils.show(this, "请填写完整信息");
				break;
			}
			
			// This screen is handed to Config before the edit request is sent.
			Config.addChangePhonenum(this);
			member.editAccount(accountes, vc, "retrieve", name_id, this);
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
				myCode = new MyCount(60000, 1000);
			}
			myCode.start();
		}
		if (requestUrl.contains("editAccount") && map.get("flag").equals("success")) {
			 ToastUtils.show(this, "已完成修改");
			 // No screen is started or finished directly here; closing is left to
			 // Config.finishChangePhonenum.
			 Config.finishChangePhonenum();
		}
	}
	// 验证码重新获取的倒计时
			final class MyCount extends CountDownTimer {
				public MyCount(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Works like the first step's countdown: it shows the seconds left by integer
					// division and keeps the button disabled until onFinish.
					changephone_two_authcode.setText("重新获取(" + millisUntilFinished / 1000+")");
					changephone_two_authcode.setBackgroundColor(Color
							.parseColor("#545454"));
					changephone_two_authcode.setTextColor(Color.WHITE);
					changephone_two_authcode.setEnabled(false);
				}

				@Override
				public void onFinish() {
					changephone_two_authcode.setText("发送验证码");
					changephone_two_authcode.setTextColor(Color.WHITE);
					changephone_two_authcode.setBackgroundColor(Color
							.parseColor("#7889A5"));
					changephone_two_authcode.setEnabled(true);
				}
			}
}
