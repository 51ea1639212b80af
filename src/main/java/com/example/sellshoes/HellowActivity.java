/*
 * Splash screen that registers the app with WeChat on create. It also schedules a one-second task
 * that stores login_type "false" in the "test" preferences, opens GuidanceActivity and finishes
 * this screen.
 */
package com.example.sellshoes;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.sellshoes.ui.BaseAty;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

public class HellowActivity extends BaseAty {
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Timer tExit;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_hellow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tExit = new Timer();
		// The task runs on the Timer's own background thread, not the UI thread.
		tExit.schedule(new TimerTask() {
			@Override
			public void run() {
				SharedPreferences pref = getSharedPreferences("test",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("login_type", "false");
				// commit writes synchronously, so the flag is stored before the next screen
				// starts.
				editor.commit();
				startActivity(GuidanceActivity.class, null);
				finish();

			}
		}, 1000); // 延时1秒
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);

		// 将该app注册到微信
		api.registerApp(APP_ID);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the task fires cancels it, and the timer's thread ends either way.
		tExit.cancel();
		super.onDestroy();
	}

	@Override
	protected void initialized() {
	}

	@Override
	protected void requestData() {
	}

}
