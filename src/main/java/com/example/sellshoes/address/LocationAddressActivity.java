/*
 * First screen of the area picker: it requests the top-level area list, shows each entry's
 * area_name, and on a tap opens LocationAddressTwoActivity with the chosen name and id. The
 * "location_address" tag from the caller picks only the title here and is passed along unchanged,
 * so the last screen knows whose static fields to fill. Before moving on it registers itself with
 * Config.addActivity, as the third screen also does before calling Config.finishActivity.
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
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationAddressActivity extends BaseAty{

	@ViewInject(R.id.location_address_list)
	private ListView location_address_list;
	
	@ViewInject(R.id.location_address_tv)
	private TextView location_address_tv;
	
	private MyAdapter myAdapter;
	
	private Address address;
	private List<Map<String, String>> list;
	/**
	 * Caller tag, such as "add_address" or "MineAccoun_address"; initialized replaces it with the
	 * value from the intent.
	 */
	private String location_address = "false";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_location_address;
	}

	@Override
	protected void initialized() {
		list = new ArrayList<Map<String,String>>();
		myAdapter = new MyAdapter();
		address = new Address();
		address.getArea(this);
		// The caller must pass this key; here the tag decides only the title text.
		location_address = getIntent().getExtras().getString("location_address");
		if (location_address.equals("MineAccoun_address")) {
			location_address_tv.setText("店铺地区");
		} else {
			location_address_tv.setText("收货地址");
		}
	}

	@Override
	protected void requestData() {
		
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The whole list is replaced, then the adapter is set again so the ListView reads the new
		// list field; the reply's flag is not checked.
		list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
		location_address_list.setAdapter(myAdapter);
	}
	
	@Override
	@OnClick(value = {R.id.location_address_imgback})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.location_address_imgback:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	@OnItemClick(value = {R.id.location_address_list})
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// position indexes the same list the adapter shows, so a tap maps to that row's area_name
		// and area_id.
		String province_name = list.get(position).get("area_name");
		String province_id = list.get(position).get("area_id");
		Bundle bundle = new Bundle();
		bundle.putString("province_name", province_name);
		bundle.putString("province_id", province_id);
		bundle.putString("location_address", location_address);
		startActivity(LocationAddressTwoActivity.class, bundle);
		// Registration happens on every tap, after the next screen is started.
		Config.addActivity(LocationAddressActivity.this);
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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
		 * Reuses the row view with its ViewHolder stored as the tag, so each row view is inflated
		 * and injected only once; e.g. a recycled view goes straight to setText.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> map = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(LocationAddressActivity.this).inflate(R.layout.item_location_address, null);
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
