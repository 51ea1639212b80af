/*
 * Shows a customer-service phone number fetched from the server and offers two ways to reach
 * support: a dialog that dials that number, or a chat screen opened after the user's head data is
 * fetched. initialized sends the hphone request with this activity as the callback. onComplete
 * tells the responses apart by their request URL, and either fills tell_number or launches
 * ChatActivity. The dial dialog reads tell_number's current text, so it shows whatever the hphone
 * response set, or the layout's own text if nothing has been set yet.
 */
package com.example.sellshoes.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.http.News;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

//联系客服
public class TellActivity extends BaseAty {
	/**
	 * Injected view, set from the "kfphone" field of the hphone response data and read again by
	 * the dial dialog and its call button.
	 */
	@ViewInject(R.id.tell_number)
	private TextView tell_number;
	private TextView tv_phonenumber;
	private TextView mydialog_tv_call;
	private TextView mydialog_tv_finish;
	private News news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_tell;
	}

	@Override
	protected void initialized() {
		news = new News();
		news.hphone(this);
	}

	@Override
	protected void requestData() {

	}

	/**
	 * Both requests answer here. A URL containing neither "hphone" nor "gainHead" is only passed
	 * to the superclass. For gainHead, only a "success" flag goes on to open the chat.
	 */
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("hphone")) {
			Map<String, String> map_data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			tell_number.setText(map_data.get("kfphone"));
		}
		if (requestUrl.contains("gainHead")) {
			if (map.get("flag").equals("success")) {
				Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				System.out.println("-----map1-----" + map1);
				// The chat target id is a fixed string, not a value taken from the response.
				String userId = "13000000000";
				// head_pic_url and my_head_url are both filled from the same m_head_pic field.
				String head_pic_url = map1.get("m_head_pic");
				String m_nickname = map1.get("name");
				String my_head_url = map1.get("m_head_pic");
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				bundle.putString("head_pic_url", head_pic_url);
				bundle.putString("m_nickname", m_nickname);
				bundle.putString("my_head_url", my_head_url);
				startActivity(ChatActivity.class, bundle);
			}
		}

	}

	@Override
	@OnClick({ R.id.tell_QQ, R.id.tell_phone, R.id.tell_imgback })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tell_imgback:
			finish();
			break;
		case R.id.tell_QQ:
			// Sends the logged-in user's id from the application's user info; the chat screen
			// opens later, from onComplete, and only if the response succeeds.
			String m_id = application.getUserInfo().get("id");
			news.gainHead(m_id, this);
			break;
		case R.id.tell_phone:
			// A new dialog is built on every tap, and its views are looked up after setContentView
			// so they come from the mydialog layout.
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.mydialog);
			dialog.show();
			tv_phonenumber = (TextView) dialog.findViewById(R.id.mydialog_tv);
			mydialog_tv_call = (TextView) dialog.findViewById(R.id.mydialog_tv_call);
			mydialog_tv_finish = (TextView) dialog.findViewById(R.id.mydialog_tv_finish);
			tv_phonenumber.setText(tell_number.getText());
			mydialog_tv_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only when the app holds the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tell_number.getText()));
					startActivity(intent);
				}

			});
			mydialog_tv_finish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing closes only the dialog; the activity stays open.
					dialog.dismiss();
				}

			});
			break;
		}
	}
}
