/*
 * Collects a new delivery address and sends it to the server. The area comes from the area-picker
 * screens, which write the label and the province, city and district ids into this class's static
 * fields; onResume copies the label into the area view. Saving checks that all four fields are
 * filled and that the phone matches a mobile pattern, then calls Member.addAddress with this
 * activity as callback. onComplete closes the screen once the reply's flag is success.
 */
package com.example.sellshoes.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddNewAddressActivity extends BaseAty{

	@ViewInject(R.id.add_new_address_edit_name)
	private EditText add_new_address_edit_name;//收件人
	
	@ViewInject(R.id.add_new_address_edit_phone)
	private EditText add_new_address_edit_phone;//手机号
	
	@ViewInject(R.id.add_new_address_edit_address)
	private TextView add_new_address_edit_address;//区域
	
	@ViewInject(R.id.add_new_address_edit_address2)
	private EditText add_new_address_edit_address2;//详细地址
	
	@ViewInject(R.id.add_new_address_img)
	private ImageView add_new_address_img;
	/**
	 * Tracks the default toggle: it is "true" while the not-default image shows, and onClick flips
	 * it together with isdefault.
	 */
	private String new_address_img_type = "true";
	private String isdefault = "0";
	
	private Member member;
	/**
	 * Current user's id from the application's user info, sent as the owner of the new address.
	 */
	private String name_id;
	
	public static String add_new_address = "";
	/**
	 * These are static so the picker screens can set them without a reference to this activity;
	 * onResume does not clear them, so ids from an earlier pick stay for the next visit.
	 */
	public static String province_id = "false";//区域省
	public static String city_id = "false";//市
	public static String area_id = "false";//区
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_add_new_address;
	}

	@Override
	protected void initialized() {
		member = new Member();
		name_id = application.getUserInfo().get("id");
	}

	@Override
	protected void requestData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the area picked in LocationAddressThreeActivity, then clears it so the value is
		// used only once and a later return keeps the picked area.
		if (!add_new_address.equals("")) {
			add_new_address_edit_address.setText(add_new_address);
			add_new_address = "";
		}
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Only a success flag is acted on; any other reply leaves the form open and shows no
		// message from this method.
		if (map.get("flag").equals("success")) {
			ToastUtils.show(this, "添加成功");
			finish();
		}
	}
	
	@Override
	@OnClick(value = {R.id.add_new_address_imgback, R.id.add_new_address_edit_address, R.id.add_new_address_relayout, R.id.add_new_address_login_bt})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_new_address_imgback:
			finish();
			break;
		case R.id.add_new_address_edit_address:
			Bundle bundle = new Bundle();
			// Tells the picker chain which screen's static fields to fill when a district is
			// chosen.
			bundle.putString("location_address", "add_address");
			startActivity(LocationAddressActivity.class, bundle);
			break;
			
		case R.id.add_new_address_relayout:
			if (new_address_img_type.equals("true")) {
				add_new_address_img.setImageResource(R.drawable.new_address_img2);
				new_address_img_type = "false";
				isdefault = "1";
			} else if (new_address_img_type.equals("false")) {
				add_new_address_img.setImageResource(R.drawable.new_address_img1);
				new_address_img_type = "true";
				isdefault = "0";
			}
			break;
			
		case R.id.add_new_address_login_bt://保存
		{
			String aname = add_new_address_edit_name.getText().toString().trim();//收件人
			String tel = add_new_address_edit_phone.getText().toString().trim();//手机
		    String address = add_new_address_edit_address2.getText().toString().trim();//详细地址
			String address1 = add_new_address_edit_address.getText().toString().trim();//区域
			// Every field is trimmed first, so an entry made only of spaces counts as empty.
			if (aname.equals("")||tel.equals("")||address.equals("")||address1.equals("")) {
				ToastUtils.show(this, "请填写完整信息");
			} else {
				boolean isPhone = isPhone(tel);
				if (isPhone) {
					member.addAddress(name_id, tel, province_id, city_id, area_id, address, isdefault, aname, this);
				} else {
					ToastUtils.show(this, "请输入正确手机号");
				}
			}
		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * matches() tests the whole input, so a branch must cover it fully: 13, 14, 15, 17 or 18
	 * followed by exactly nine digits, eleven digits in all.
	 */
	private boolean isPhone(String inputText) {
        Pattern p = Pattern
                .compile("^13[0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|18[0-9]{9}|17[0-9]{9}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }
}
