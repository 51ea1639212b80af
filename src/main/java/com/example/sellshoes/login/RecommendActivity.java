/*
 * Lets the user pick a referrer from a list that RegisterLogin.referral fetches during
 * initialized. onComplete parses the response's data field into a list of maps and attaches
 * MyAdapter. The adapter reads the list field directly, so it shows whatever list currently holds.
 * Picking a row writes that row's referral_name and referral_id to the test preferences. The
 * no-referrer text writes only a fixed name. Both paths return RESULT_OK with flag true and close
 * the screen.
 */
package com.example.sellshoes.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends BaseAty {
	private RegisterLogin registerLogin;
	/**
	 * Replaced wholesale in onComplete; it starts empty so the adapter has a list before any
	 * response arrives.
	 */
	private List<Map<String, String>> list;
	
	@ViewInject(R.id.recommend_listview)
	private ListView recommend_listview;
	@ViewInject(R.id.recommend_tv_no)
	private TextView recommend_tv_no;
	private MyAdapter myAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_recommend;
	}
	
	@Override
	protected void initialized() {
		list=new ArrayList<Map<String,String>>();
		myAdapter=new MyAdapter();
		registerLogin=new RegisterLogin();
		// The request is issued during initialization, and requestData stays empty.
		registerLogin.referral(this);
	}
	@Override
	protected void requestData() {
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// No URL or flag check is made; every response here is parsed as the referral list.
		Map<String, String>map=JSONUtils.parseKeyAndValueToMap(jsonStr);
		// A new list object replaces the old one, and setting the adapter afterwards makes the
		// ListView read the new contents.
		list=JSONUtils.parseKeyAndValueToMapList(map.get("data"));
		recommend_listview.setAdapter(myAdapter);
		
	}
	@OnClick({R.id.recommend_imgback,R.id.recommend_tv_no})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.recommend_imgback:
			finish();
			break;
		case R.id.recommend_tv_no:
			SharedPreferences sharedPreferences=getSharedPreferences("test",Context.MODE_PRIVATE);
			Editor editor=sharedPreferences.edit();
			// Only name is written, so any referral_id already stored keeps its old value.
			editor.putString("name", "无");
			editor.commit();
			// The launching intent is reused as the result data and carries flag true.
			Intent intent=getIntent();
			intent.putExtra("flag", true);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	@OnItemClick({R.id.recommend_listview})
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		SharedPreferences sharedPreferences=getSharedPreferences("test", Context.MODE_PRIVATE);
		Editor editor=sharedPreferences.edit();
		// position indexes list directly because the adapter maps row positions one to one onto
		// list.
		editor.putString("name", list.get(position).get("referral_name"));
		editor.putString("referral_id", list.get(position).get("referral_id"));
		editor.commit();
		Intent intent=getIntent();
		intent.putExtra("flag", true);
		setResult(RESULT_OK, intent);
		finish();
	}
	public class MyAdapter extends BaseAdapter{


		/**
		 * Holds only the holder used last; getView reassigns it on every call, so it carries no
		 * state between rows.
		 */
		private ViewHolder viewHolder;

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String>map=getItem(position);
			// A row is inflated only when no recycled view is passed in. Its holder is injected
			// once and kept in the view's tag for reuse.
			if(convertView==null){
				convertView=LayoutInflater.from(RecommendActivity.this).inflate(R.layout.item_recommend,null);
				viewHolder=new ViewHolder();
				ViewUtils.inject(viewHolder,convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Each row shows only referral_name.
			viewHolder.item_recommend_tv.setText(map.get("referral_name"));
			return convertView;
		}
		
		private class ViewHolder{
			@ViewInject(R.id.item_recommend_tv)
			private TextView item_recommend_tv;
		}
	}
}
