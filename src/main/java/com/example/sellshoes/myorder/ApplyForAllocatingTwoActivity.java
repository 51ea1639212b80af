/*
 * Edits an existing exchange request identified by the "apply_id" extra. The user enters name,
 * phone, price, quantity and reason, and Member.editChange sends them with this activity as the
 * callback. Validation matches the create form: every field must be non-empty, and the quantity
 * may not be above the order quantity from the "num" extra. A "success" response shows a toast and
 * finishes only this activity, without using Config.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

//编辑换货申请
public class ApplyForAllocatingTwoActivity extends BaseAty {
	@ViewInject(R.id.apply_for_allocating_two_et_name)
	private EditText apply_for_allocating_two_et_name;
	@ViewInject(R.id.apply_for_allocating_two_et_phone)
	private EditText apply_for_allocating_two_et_phone;

	@ViewInject(R.id.apply_for_allocating_two_et_price)
	private EditText apply_for_allocating_two_et_price;

	@ViewInject(R.id.apply_for_allocating_two_et_num)
	private EditText apply_for_allocating_two_et_num;

	@ViewInject(R.id.apply_for_allocating_two_et_why)
	private EditText apply_for_allocating_two_et_why;
	private String apply_name;
	private String apply_tell;
	private String apply_price;
	private String apply_num;
	private String apply_cause;
	private String apply_id;
	private Member member;
	private String num;
	private int nums;
	private int apply_nums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_apply_for_allocating_two;
	}

	@Override
	protected void initialized() {
		// Both extras are required; a missing or non-numeric "num" makes Integer.valueOf throw
		// NumberFormatException.
		apply_id = getIntent().getExtras().getString("apply_id");
		num = getIntent().getExtras().getString("num");
		nums = Integer.valueOf(num);
		member = new Member();
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		String flag = map.get("flag");
		// Any other flag leaves the screen open with the entered values.
		if (flag.equals("success")) {
			ToastUtils.show(this, "编辑成功");
			finish();
		}
	}
	@Override
	@OnClick({ R.id.apply_for_allocating_two_imgback, R.id.apply_for_allocating_two_apply })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.apply_for_allocating_two_imgback:
			finish();
			break;
		case R.id.apply_for_allocating_two_apply:
			apply_name = apply_for_allocating_two_et_name.getText().toString().trim();
			apply_tell = apply_for_allocating_two_et_phone.getText().toString().trim();
			apply_price = apply_for_allocating_two_et_price.getText().toString().trim();
			apply_num = apply_for_allocating_two_et_num.getText().toString().trim();
			apply_cause = apply_for_allocating_two_et_why.getText().toString().trim();
			// All five fields must be typed in; if any trimmed field is blank, a toast is shown
			// instead of sending.
			if (!apply_name.equals("") && apply_name != null && !apply_tell.equals("") && apply_tell != null
					&& !apply_price.equals("") && apply_price != null && !apply_num.equals("") && apply_num != null
					&& !apply_cause.equals("") && apply_cause != null) {
				// With num "2", entering 3 is refused and 2 or 1 is sent; the quantity goes out as
				// the typed text, not the parsed number.
				apply_nums = Integer.valueOf(apply_num);
				if (apply_nums > nums) {
					ToastUtils.show(this, "数量必须低于订单货品的数量");
				} else {
					// Only apply_id identifies the request being edited; no order or goods ids are
					// sent.
					member.editChange(apply_id, apply_name, apply_tell, apply_price, apply_num, apply_cause, this);
				}
			} else {
				ToastUtils.show(this, "有未填项");
			}
			break;
		}
	}
}
