/*
 * Last screen of the area picker: it reads the province and city chosen on the earlier screens
 * from the intent, then requests and lists that city's districts. A tap builds the label "province
 * city  district" and writes it, with the three ids, into the static fields of the screen named by
 * the "location_address" tag, then calls Config.finishActivity. The target screen reads those
 * fields in its onResume, so they have to be written before this screen closes.
 */
package com.example.sellshoes.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.Address;
import com.example.sellshoes.login.ApplyTwoActivity;
import com.example.sellshoes.mine.MineAccountActivity;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationAddressThreeActivity extends BaseAty{
	
	@ViewInject(R.id.location_address_three_list)
	private ListView location_address_three_list;
	
	@ViewInject(R.id.location_address_three_name)
	private TextView location_address_three_name;
	
	@ViewInject(R.id.location_address_three_tv)
	private TextView location_address_three_tv;
	
	private MyAdapter myAdapter;
	private List<Map<String, String>> list;
	private Address address;
	private String city_id;
	private String city_name;
	private String province_id, province_name;
	/**
	 * Caller tag naming the screen that receives the result: add_address, edit_address, apply or
	 * MineAccoun_address.
	 */
	private String location_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers itself alongside the earlier picker screens before onItemClick calls
		// Config.finishActivity.
		Config.addActivity(this);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_location_address_three;
	}

	@Override
	protected void initialized() {
		list = new ArrayList<Map<String,String>>();
		myAdapter = new MyAdapter();
		address = new Address();
		location_address = getIntent().getExtras().getString("location_address");
		if (location_address.equals("MineAccoun_address")) {
			location_address_three_tv.setText("店铺地区");
		} else {
			location_address_three_tv.setText("收货地址");
		}
		province_name = getIntent().getExtras().getString("province_name");
		province_id = getIntent().getExtras().getString("province_id");
		city_name = getIntent().getExtras().getString("city_name");
		city_id = getIntent().getExtras().getString("city_id");
		// Two spaces separate the parts, the same as in the label written on a tap.
		location_address_three_name.setText(province_name+"  "+city_name);
		address.getDistrict(city_id, this);
	}

	@Override
	protected void requestData() {

	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// A data value equal to the text "null" is skipped, which leaves the list empty and sets
		// no adapter on the ListView.
		if (!map.get("data").equals("null")) {
			list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
			location_address_three_list.setAdapter(myAdapter);
		}
	}
	
	@Override
	@OnClick(value = {R.id.location_address_three_imgback})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.location_address_three_imgback://返回
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	@OnItemClick(value = {R.id.location_address_three_list})
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		String area_name = list.get(position).get("area_name");
		String area_id = list.get(position).get("area_id");
		if (location_address.equals("add_address")) {//添加地址跳转
			// E.g. province "A", city "B" and district "C" give "A  B  C"; the ids are the ones
			// handed down the chain plus this row's area_id.
			AddNewAddressActivity.add_new_address = province_name+"  "+city_name+"  "+area_name;
			AddNewAddressActivity.province_id = province_id;
			AddNewAddressActivity.city_id = city_id;
			AddNewAddressActivity.area_id = area_id;
		} else if (location_address.equals("edit_address")) {//修改地址跳转
			EditAddressActivity.edit_address = province_name+"  "+city_name+"  "+area_name;
			EditAddressActivity.province_id = province_id;
			EditAddressActivity.city_id = city_id;
			EditAddressActivity.area_id = area_id;
		} else if (location_address.equals("apply")) {//申请地址跳转
			ApplyTwoActivity.apply_address = province_name+"  "+city_name+"  "+area_name;
			ApplyTwoActivity.province_id = province_id;
			ApplyTwoActivity.city_id = city_id;
			ApplyTwoActivity.area_id = area_id;
		}else if (location_address.equals("MineAccoun_address")) {//店铺地址跳转
			MineAccountActivity.new_address = province_name+"  "+city_name+"  "+area_name;
			MineAccountActivity.province_id = province_id;
			MineAccountActivity.city_id = city_id;
			MineAccountActivity.area_id = area_id;
		}
		// This runs for every tag, so an unknown tag writes no fields but still calls
		// finishActivity.
		Config.finishActivity();
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// list is the field replaced in onComplete, so the count follows the latest reply.
			return list.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same row recycling as the first picker screen: the ViewHolder is kept as the view's tag
		 * and only area_name is shown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> map = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(LocationAddressThreeActivity.this).inflate(R.layout.item_location_address, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.item_location_address_name.setText(map.get("area_name"));
			
			return convertView;
		}
		
		private ViewHolder viewHolder;
		
		private class ViewHolder {
			@ViewInject(R.id.item_location_address_name)
			private TextView item_location_address_name;//item的名称
		}
		
	}
	
	
}
