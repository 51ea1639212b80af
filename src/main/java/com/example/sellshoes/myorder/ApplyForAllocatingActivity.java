/*
 * Collects an exchange request. Goods and order data come from Intent extras in onCreate; the user
 * fills in name, phone, price, quantity and reason, and Member.applyChange submits them with this
 * activity as the callback. The quantity may not exceed the order quantity from the "num" extra.
 * On a "success" response a toast is shown and Config.finishActivity is called. The activity
 * registers itself with Config only when a request is actually sent.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

//申请换货
public class ApplyForAllocatingActivity extends BaseAty {
	@ViewInject(R.id.applyfor_allocating_et_name)
	private EditText applyfor_allocating_et_name;
	@ViewInject(R.id.applyfor_allocating_et_phone)
	private EditText applyfor_allocating_et_phone;

	@ViewInject(R.id.applyfor_allocating_et_price)
	private EditText applyfor_allocating_et_price;

	@ViewInject(R.id.applyfor_allocating_et_num)
	private EditText applyfor_allocating_et_num;

	@ViewInject(R.id.applyfor_allocating_et_why)
	private EditText applyfor_allocating_et_why;
	private String apply_name;
	private String apply_tell;
	private String apply_price;
	private String apply_num;
	private String apply_cause;
	private String name_id;
	private Member member;
	private String goods_id;
	private String goods_color;
	private String goods_size;
	private String num;
	private int nums;
	private String order_sn;
	private String order_id;
	private int apply_nums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read here after super.onCreate, not in initialized. nums comes from "num",
		// which throws NumberFormatException if that extra is missing or not numeric.
		goods_color = getIntent().getExtras().getString("goods_color");
		goods_size = getIntent().getExtras().getString("goods_size");
		goods_id = getIntent().getExtras().getString("goods_id");
		num = getIntent().getExtras().getString("num");
		nums = Integer.valueOf(num);
		order_sn = getIntent().getExtras().getString("order_sn");
		order_id = getIntent().getExtras().getString("order_id");
		System.out.println("---goods_color===" + goods_color);
		System.out.println("---=goods_size==" + goods_size);
		System.out.println("---=goods_id==" + goods_id);
		System.out.println("---=num==" + num);
		System.out.println("---==order_sn=" + order_sn);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_apply_for_allocating;
	}

	@Override
	protected void initialized() {
		member = new Member();
		// The logged-in user's id, sent along with the request.
		name_id = application.getUserInfo().get("id");
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		String flag = map.get("flag");
		// Only a "success" flag shows the toast and closes; any other flag changes nothing on
		// screen.
		if (flag.equals("success")) {
			ToastUtils.show(this, "提交申请成功");
			Config.finishActivity();
		}
	}

	@Override
	@OnClick({ R.id.applyfor_allocating_imgback, R.id.applyfor_allocating_apply })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.applyfor_allocating_imgback:
			finish();
			break;
		case R.id.applyfor_allocating_apply:
			apply_name = applyfor_allocating_et_name.getText().toString().trim();
			apply_tell = applyfor_allocating_et_phone.getText().toString().trim();
			apply_price = applyfor_allocating_et_price.getText().toString().trim();
			apply_num = applyfor_allocating_et_num.getText().toString().trim();
			apply_cause = applyfor_allocating_et_why.getText().toString().trim();

			// All five trimmed fields must be non-empty; if any field is blank, a toast is shown
			// instead of sending.
			if (!apply_name.equals("") && apply_name != null && !apply_tell.equals("") && apply_tell != null
					&& !apply_price.equals("") && apply_price != null && !apply_num.equals("") && apply_num != null
					&& !apply_cause.equals("") && apply_cause != null) {
				// The quantity is parsed only after it is known to be non-empty, but text such as
				// "a" would still throw NumberFormatException. With nums = 3, entering 4 is
				// refused and 3 is sent.
				apply_nums = Integer.valueOf(apply_num);
				if (apply_nums > nums) {
					ToastUtils.show(this, "数量必须低于订单货品的数量");
				} else {
					System.out.println("--------applyChange---------------");
					member.applyChange(apply_name, apply_tell, apply_price, apply_num, apply_cause, name_id, goods_id,
							order_sn, goods_color, goods_size, order_id, this);
					// Added to Config after sending, so that Config.finishActivity in onComplete
					// can close it. Every tap that passes validation calls addActivity again.
					Config.addActivity(this);
				}
			} else {
				ToastUtils.show(this, "有未填项");
			}
			break;
		default:
			break;
		}
	}
}
