/*
 * Signs a user in with two steps. The entered phone number and password are first used to log in
 * to the chat server, and only when that succeeds is the same pair sent through
 * RegisterLogin.login. onComplete then handles a response whose URL contains RegisterLogin/login.
 * On a success flag it marks the login state, stores the user map with the chat account added,
 * saves the remember-me checkbox choice and opens MainActivity. account and password are fields
 * because both the chat callback and onComplete read the values captured at the click.
 */
package com.example.sellshoes.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.example.sellshoes.ui.MainActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class LoginActivity extends BaseAty {
	private RegisterLogin registerLogin;
	@ViewInject(R.id.login_edit_name)
	private EditText login_edit_name;
	@ViewInject(R.id.login_edit_password)
	private EditText login_edit_password;
	@ViewInject(R.id.login_tv_forget)
	private TextView login_tv_forget;
	@ViewInject(R.id.login_view_forget)
	private View login_view_forget;
	@ViewInject(R.id.login_checkbox)
	private CheckBox login_checkbox;
	/**
	 * Set on each login click and read later by the chat success callback and by onComplete.
	 */
	private String account, password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initialized() {
		registerLogin = new RegisterLogin();

	}

	@Override
	protected void requestData() {			
	}
	@OnClick({R.id.activity_login_bt, R.id.linearLayout1,
			R.id.login_tv_applyfor })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_login_bt:
			account=login_edit_name.getText().toString();
			password=login_edit_password.getText().toString();
			// Empty input stops here with a toast, so neither login request is sent.
			if(account.equals("")||password.equals("")||account==null||password==null){
				ToastUtils.show(this, "手机号或密码尚未输入");
				return;
			}
			// Both callbacks below switch to the UI thread with runOnUiThread before they touch
			// views or start the app server login.
			EMChatManager.getInstance().login(account, password, new EMCallBack() {
				
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							EMGroupManager.getInstance().loadAllGroups();
							DemoApplication.getInstance_2().setUserName(account);
							DemoApplication.getInstance_2().setPassword(password);
							// The app server login starts only inside the chat success path, so a
							// chat failure ends the flow at the toast in onError.
							registerLogin.login(account, password, LoginActivity.this);
						}
					});
				}
				@Override
				public void onProgress(int progress, String status) {
					
				}
				
				@Override
				public void onError(int code, String message) {
					Log.d("main", "登陆聊天服务器失败！");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtils.show(LoginActivity.this, "登陆聊天服务器失败！");
						}
					});
				}
			});
			break;
		case R.id.linearLayout1:
			startActivity(ForgetPasswordActivity.class, null);
			break;
		case R.id.login_tv_applyfor:
			startActivity(ApplyOneActivity.class, null);
			break;
		}
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Responses are told apart by URL substring; other URLs get only the superclass handling
		// above.
		if(requestUrl.contains("RegisterLogin/login")){
			Map<String, String>map=JSONUtils.parseKeyAndValueToMap(jsonStr);
			// A response without a success flag leaves the user on this screen, with no message
			// from this method.
			if(map.get("flag").equals("success")){
				Config.setLoginState(true);
				// The chat login name is added under phonenumber_huanxin before the map is handed
				// to the application.
				map.put("phonenumber_huanxin", account);
				application.setUserInfo(map);
				SharedPreferences sharedPreferences=getSharedPreferences("test", Context.MODE_PRIVATE); 
				Editor editor=sharedPreferences.edit();
				// The remember-me choice is stored as the string true or false under
				// login_typees_is in the test preferences file, and login_typeshoes is set to
				// first.
				if(login_checkbox.isChecked()){
					editor.putString("login_typees_is", "true");
				}else{
					editor.putString("login_typees_is", "false");
				}
				editor.putString("login_typeshoes", "first");
				editor.commit();
				Bundle bundle = new Bundle();
				// cart_type 11 goes to MainActivity, and finish removes the login screen from the
				// back stack.
				bundle.putString("cart_type", "11");
				startActivity(MainActivity.class, bundle);
				finish();
			}
		}	
		
	}
	
}
