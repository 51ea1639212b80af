/*
 * Changes the password after SMS verification. The code button sends the trimmed phone number to
 * RegisterLogin.sendVerify. The submit button checks that all five fields are filled and that the
 * two new-password entries match, then calls Member.editPass. onComplete tells the two responses
 * apart by URL substring. It shows a toast when a code is sent and closes the screen after a
 * successful change.
 */
package com.example.sellshoes.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class ChangePasswordActivity extends BaseAty{
	private RegisterLogin registerLogin;
	private Member member;
	@ViewInject(R.id.change_password_edit_phone)
	private EditText change_password_edit_phone;
	@ViewInject(R.id.change_password_edit_authcode)
	private EditText change_password_edit_authcode;
	@ViewInject(R.id.change_password_edit_password)
	private EditText change_password_edit_password;
	@ViewInject(R.id.change_password_edit_passworded)
	private EditText change_password_edit_passworded;
	@ViewInject(R.id.change_password_edit_passwordtwo)
	private EditText change_password_edit_passwordtwo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_change_password;
	}

	@Override
	protected void initialized() {
		member=new Member();
		registerLogin=new RegisterLogin();
	}

	@Override
	protected void requestData() {
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String>map=JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Each branch needs both the URL match and a success flag; any other response shows
		// nothing here.
		if(requestUrl.contains("sendVerify")&&map.get("flag").equals("success")){
			ToastUtils.show(this, "发送成功");
		}
		if(requestUrl.contains("editPass")&&map.get("flag").equals("success")){
			ToastUtils.show(this,"修改成功");
			finish();
		}
	}

	@OnClick({R.id.change_password_imgback,R.id.change_password_tv_authcode,R.id.change_password_bt})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.change_password_imgback:
			finish();
			break;
		case R.id.change_password_tv_authcode:
			String accounts=change_password_edit_phone.getText().toString().trim();
			// This path has no empty check, so the trimmed phone text goes to sendVerify as typed,
			// with the retrieve purpose.
			registerLogin.sendVerify(accounts, "retrieve", this);
			break;
		case R.id.change_password_bt:
			String account=change_password_edit_phone.getText().toString().trim();
			String verify=change_password_edit_authcode.getText().toString().trim();
			String oldpassword=change_password_edit_passworded.getText().toString().trim();
			String xinpassword=change_password_edit_password.getText().toString().trim();
			String xinpasswordes=change_password_edit_passwordtwo.getText().toString().trim();
			// Values are trimmed first, so input made only of whitespace counts as empty.
			if(account.equals("")||verify.equals("")||oldpassword.equals("")||xinpassword.equals("")||xinpasswordes.equals("")){
				ToastUtils.show(this, "请输入完整信息");
				break;
			}
			// For example, a new password of abc1 with a repeat of abc2 stops here, while abc1
			// twice goes on.
			if(!xinpassword.equals(xinpasswordes)){
				ToastUtils.show(this, "新密码两次输入不一致");
				break;
			}
			// The repeat entry is sent as the new password; after the check above it equals
			// xinpassword.
			member.editPass(account, "retrieve", verify, oldpassword, xinpasswordes, this);
			break;
		}
	}
}
