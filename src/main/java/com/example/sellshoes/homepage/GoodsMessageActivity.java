/*
 * Shows the details of one record whose id comes from the intent, with a phone button that offers
 * to call the listed number. initialized sends Member.oneChange, and onComplete fills the image,
 * text and phone views from the reply's "data" object. The phone button opens a dialog that shows
 * the number taken from the phone view, with call and cancel buttons.
 */
package com.example.sellshoes.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Detailsgoods;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.Map;

public class GoodsMessageActivity extends BaseAty {

	@ViewInject(R.id.goods_message_tv_name)
	private TextView goods_message_tv_name;

	@ViewInject(R.id.goods_message_tv_message)
	private TextView goods_message_tv_message;

	@ViewInject(R.id.goods_message_tv_num)
	private TextView goods_message_tv_num;

	@ViewInject(R.id.goods_message_tv_price)
	private TextView goods_message_tv_price;

	@ViewInject(R.id.goods_message_name)
	private TextView goods_message_name;

	@ViewInject(R.id.goods_message_phone)
	private TextView goods_message_phone;

	@ViewInject(R.id.goods_message_img)
	private ImageView goods_message_img;

	private Detailsgoods detailsgoods;
	private ImageLoader imageLoader;
	private String good_id;
	private Member member;

	private TextView mydialog_tv_call;
	private TextView mydialog_tv_finish;
	private TextView tv_phonenumber;
	private String number;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_goods_message;
	}

	@Override
	protected void initialized() {
		good_id = getIntent().getExtras().getString("good_id");
		member = new Member();
		// The reply is handled in onComplete, which fills every view on the page.
		member.oneChange(good_id, GoodsMessageActivity.this);
		imageLoader = new ImageLoader(GoodsMessageActivity.this);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	};

	@Override
	protected void requestData() {

	}

	@OnClick({ R.id.goods_message_imgback, R.id.goods_message_imgphone })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goods_message_imgback:

			finish();
			break;

		case R.id.goods_message_imgphone:// 打电话

			// A new dialog is built on each tap; the dialog view fields are overwritten every time
			// it opens.
			final Dialog dialog = new Dialog(GoodsMessageActivity.this,
					R.style.MyDialog);
			dialog.setContentView(R.layout.mydialog);
			dialog.show();
			tv_phonenumber = (TextView) dialog.findViewById(R.id.mydialog_tv);
			mydialog_tv_call = (TextView) dialog
					.findViewById(R.id.mydialog_tv_call);
			mydialog_tv_finish = (TextView) dialog
					.findViewById(R.id.mydialog_tv_finish);

			tv_phonenumber.setText(goods_message_phone.getText());
			// The number is captured when the dialog opens, and the call listener reads this field
			// at click time.
			number = tv_phonenumber.getText().toString();

			mydialog_tv_call.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// ACTION_CALL dials at once rather than opening the dialer, and it
							// needs the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + number));
							GoodsMessageActivity.this.startActivity(intent);

						}
					});
			mydialog_tv_finish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			break;

		default:
			break;
		}

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		// requestUrl is not checked, so every reply is treated as the detail record for this page.
		super.onComplete(requestUrl, jsonStr);

		Map<String, String> temp;
		Map<String, String> two;
		temp = JSONUtils.parseKeyAndValueToMap(jsonStr);
		two = JSONUtils.parseKeyAndValueToMap(temp.get("data"));

		imageLoader.disPlay(goods_message_img, two.get("img"));
		goods_message_tv_name.setText(two.get("title"));
		goods_message_tv_message.setText("颜色分类:" + two.get("color") + ";尺码:"
				+ two.get("size"));
		// The count is shown with an "X" prefix and the price with "￥"; missing keys show as
		// "null".
		goods_message_tv_num.setText("X" + two.get("num"));
		goods_message_tv_price.setText("￥" + two.get("price"));
		goods_message_name.setText(two.get("apply_name"));
		goods_message_phone.setText(two.get("tell"));

	}

}
