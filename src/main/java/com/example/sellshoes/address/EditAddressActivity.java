/*
 * Edits one saved address: initialized reads address_id from the intent and requests it with
 * Member.oneAddress, and onComplete fills the form and the default image from the reply. The area
 * picker writes its result into this class's static fields, which onResume shows. onComplete tells
 * the three replies apart by a substring of the request URL. Delete asks for confirmation first,
 * and save sends the form only when something differs from the loaded values. Both save and the
 * default toggle read map1 and isdefault, which are set only after the oneAddress reply has
 * arrived.
 */
package com.example.sellshoes.address;

import android.content.DialogInterface;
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

public class EditAddressActivity extends BaseAty{

	@ViewInject(R.id.edit_address_tv_address)
	private TextView edit_address_tv_address;//地区
	
	@ViewInject(R.id.edit_address_delete)
	private TextView edit_address_delete;//删除地址
	
	@ViewInject(R.id.edit_address_edit_name)
	private EditText edit_address_edit_name;
	
	@ViewInject(R.id.edit_address_edit_phone)
	private EditText edit_address_edit_phone;
	
	@ViewInject(R.id.edit_address_edit_address2)
	private EditText edit_address_edit_address2;
	
	@ViewInject(R.id.edit_address_img)
	private ImageView edit_address_img;

	private String  address_type = "true";
	
	
	/**
	 * Default flag as "1" or "0", loaded from the reply and flipped by tapping the image; it is
	 * null until the address is loaded.
	 */
	private String isdefault;
	
	public static String edit_address = "";
	public static String province_id = "false";//区域省
	public static String city_id = "false";//市
	public static String area_id = "false";//区
	private Member member;
	/**
	 * The loaded address, kept so that save can tell whether anything changed.
	 */
	private Map<String, String> map1;
	private String address_id;
	private String name_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_edit_address;
	}

	@Override
	protected void initialized() {
		name_id = application.getUserInfo().get("id");
		address_id = getIntent().getExtras().getString("address_id");
		member = new Member();
		showProgressDialog();
		member.oneAddress(name_id, address_id, this);
	}

	@Override
	protected void requestData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the area picked in the area screens, then clears it so the value is used only once
		// and a later return keeps the loaded or picked area.
		if (!edit_address.equals("")) {
			edit_address_tv_address.setText(edit_address);
			edit_address = "";
		}
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
	 if (requestUrl.contains("oneAddress")) {
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The reply nests the address as a JSON object under "data".
		map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
		edit_address_edit_name.setText(map1.get("name"));//收件人
		edit_address_edit_phone.setText(map1.get("mobile"));//手机
		edit_address_edit_address2.setText(map1.get("address"));//详细地址
		
		edit_address_tv_address.setText(map1.get("dq_name"));//区域
		String dq_name = map1.get("dq_name");
		isdefault = map1.get("default");
		
		// Seeds the static ids with the stored area, so a save without a new pick still sends the
		// current province, city and district.
		province_id = map1.get("province");//区域省
		city_id = map1.get("city");//市
		area_id = map1.get("district");//区
		
		if (isdefault.equals("1")) {
			edit_address_img.setImageResource(R.drawable.new_address_img2);
		} else{
			edit_address_img.setImageResource(R.drawable.new_address_img1);
		}
	 }
	 
	 if (requestUrl.contains("delAddress")) {//删除地址
		 Map<String, String> map2 = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (map2.get("flag").equals("success")) {
			ToastUtils.show(this, "删除成功");
			finish();
		}
	 }
	 
	 //编辑地址
	 if (requestUrl.contains("editAddress")) {
		Map<String, String> map3 = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (map3.get("flag").equals("success")) {
			ToastUtils.show(this, "修改成功");
			finish();
		}
	 }
	}
	
	@Override
	@OnClick(value = {R.id.edit_address_imgback, R.id.edit_address_tv_address, R.id.edit_address_img, R.id.edit_address_delete, R.id.edit_address_bt})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edit_address_imgback://返回
			finish();
			break;
		case R.id.edit_address_tv_address://选择收货地区
			Bundle bundle = new Bundle();
			bundle.putString("location_address", "edit_address");
			startActivity(LocationAddressActivity.class, bundle);
			break;
		
		case R.id.edit_address_img://是否默认
		
			if (isdefault.equals("1")) {//默认
				edit_address_img.setImageResource(R.drawable.new_address_img1);
				isdefault="0";
			} else {//不默认
				edit_address_img.setImageResource(R.drawable.new_address_img2);
				isdefault="1";
			}
			break;
			
		case R.id.edit_address_delete://删除
			// The title is empty and the cancel button gets no listener; only confirming shows the
			// progress dialog and sends delAddress.
			showDialog( "", "确定删除该地址", "确定", "取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					showProgressDialog();
					member.delAddress(name_id, address_id, EditAddressActivity.this);
				}
			}, null);
			break;
			
		case R.id.edit_address_bt://保存修改
		{
			String aname = edit_address_edit_name.getText().toString().trim();//收件人
			String tel = edit_address_edit_phone.getText().toString().trim();//手机
			String address2 = edit_address_edit_address2.getText().toString().trim();//详细地址
			String address1 = edit_address_tv_address.getText().toString().trim();//区域
			// Compares every field and the default flag with the loaded values; e.g. changing only
			// the default from "0" to "1" makes this false and lets the save go on. The break
			// leaves the switch here.
			if (aname.equals(map1.get("name"))&&tel.equals(map1.get("mobile"))&&address1.equals(map1.get("dq_name"))&&address2.equals(map1.get("address"))&&isdefault.equals(map1.get("default"))) {
				ToastUtils.show(this, "您未作任何修改，不可进行保存");
				break;
			}
			if (aname.equals("")||tel.equals("")||address1.equals("")||address2.equals("")) {
				ToastUtils.show(this, "信息不完整");
			} else {
				// The progress dialog stays up until onComplete. editAddress takes the address id
				// first and the user id second, the reverse of the order delAddress uses.
				showProgressDialog();
				member.editAddress(address_id, name_id, aname, tel, province_id, city_id, area_id, address2, isdefault, this);
			}
			// Resets the image to match isdefault whether or not the request was sent.
			edit_address_img.setImageResource(isdefault.equals("1") ? R.drawable.new_address_img2 : R.drawable.new_address_img1);
			address_type = "true";
		}
			break;
			
		default:
			break;
		}
	}
}
