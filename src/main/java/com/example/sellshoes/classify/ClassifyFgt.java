package com.example.sellshoes.classify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.homepage.GoodsListActivity;
import com.example.sellshoes.homepage.MessageActivity;
import com.example.sellshoes.http.Classification;
import com.example.sellshoes.http.News;
import com.example.sellshoes.screen.ScreenActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tianxund.widget.MyGridView;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Map;

public class ClassifyFgt extends BaseFragment{
	@ViewInject(R.id.classify_left_img)
	private ImageView classify_left_img;
	@ViewInject(R.id.classify_left_relayout)
	private RelativeLayout classify_left_relayout;
	@ViewInject(R.id.classify_left_tv_name)
	private TextView classify_left_tv_name;
	@ViewInject(R.id.classify_lv_left)
	private ListView classify_lv_left;
	@ViewInject(R.id.classify_lv_right)
	private ListView classify_lv_right;
	@ViewInject(R.id.classify_search)
	private EditText classify_search;//搜索
	@ViewInject(R.id.classify_news)
	private ImageView classify_news;
	
	private ImageLoader imageLoader; 
	private ArrayList<Map<String, String>> list_left;
	private ArrayList<Map<String, String>> list_right;
	private ArrayList<Map<String, String>> gridview_list;
	private MyLeftAdapter leftAdapter;
	private MyRightAdapter myRightAdapter;
	private Classification classification;
	
	private int selectedPosition = 0;
	private String fication_id;
	private News news;
	private String m_id;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		classify_lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				selectedPosition=position;
				leftAdapter.notifyDataSetChanged();
				showProgressDialog();
				fication_id = list_left.get(position).get("id");
				System.out.println("----------fication_id--" + fication_id);
				classification.subShoes(fication_id, ClassifyFgt.this);
			}
		});
		classify_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){  
					//隐藏软键盘  
					InputMethodManager imm = (InputMethodManager) classify_search.getContext()  
							.getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),  
							InputMethodManager.HIDE_NOT_ALWAYS);  
					classify_search.getText().toString();
					Bundle bundle=new Bundle();
					bundle.putString("GoodsList_type", "search");
					bundle.putString("goods_name",classify_search.getText().toString());
					startActivity(GoodsListActivity.class,bundle);  
					return true;            
				}  
				return false;
			}
		});
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_classify_fgt;
	}
	@Override
	protected void initialized() {
		classification = new Classification();
		leftAdapter = new MyLeftAdapter();
		myRightAdapter = new MyRightAdapter();
		imageLoader = new ImageLoader(getActivity(), Bitmap.Config.RGB_565, R.drawable.ic_launcher, R.drawable.icon);
		m_id = application.getUserInfo().get("id");
		news = new News();
		news.newsCount(m_id, this);
	}
	@Override
	public void onResume() {
		super.onResume();
		Config.delete();
		ScreenActivity.allclassify = "false";
		ScreenActivity.allclassify_two = "false";
		GoodsListActivity.chun_id = "false";
		GoodsListActivity.xia_id = "false";
		GoodsListActivity.qiu_id = "false";
		GoodsListActivity.dong_id = "false";
		GoodsListActivity.screen_id = "false";
		GoodsListActivity.screen = "false";
	}
	@Override
	protected void requestData() {
		showProgressContent();
		classification.className(this);
	}
	@Override
	@OnClick({R.id.classify_left_relayout,R.id.classify_news})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.classify_left_relayout:
			Bundle bundle=new Bundle();
			bundle.putString("GoodsList_type", "search");
			bundle.putString("goods_name", "");
			startActivity(GoodsListActivity.class,bundle);
			break;
		case R.id.classify_news:
			startActivity(MessageActivity.class,null);
			break;
		}
	}
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("className")) {
			if(map.get("data") != null && !map.get("data").equals("null") && !map.get("data").equals("") && !map.get("data").equals("[]")){
				list_left = JSONUtils.parseKeyAndValueToMapList(map
						.get("data"));
				System.out.println(list_left.toString());
				classify_lv_left.setAdapter(leftAdapter);
				classification.subShoes(list_left.get(0).get("id"), ClassifyFgt.this);
			}
		}
		if (requestUrl.contains("subShoes")) {
			System.out.println("----map------data--------" + map.get("data"));
			if (map.get("data") != null && !map.get("data").equals("null") && !map.get("data").equals("[[]]")) {
				classify_lv_right.setVisibility(View.VISIBLE);
				list_right = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				classify_lv_right.setAdapter(myRightAdapter);
			} else {
				ToastUtils.show(getActivity(), "该分类暂无商品");
				classify_lv_right.setVisibility(View.INVISIBLE);
			}
		}
		if (requestUrl.contains("newsCount")) {
			if (map.get("flag").equals("success")) {
				String data = map.get("data");
				int datas = Integer.valueOf(data);
				if (datas > 0) {
					classify_news.setImageResource(R.drawable.home_page_ima1111);
				} else {
					classify_news.setImageResource(R.drawable.homepage_img3);
				}
			}
		}
	}

	// 布局左侧Adapter
	private class MyLeftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_left.size();
		}

		@Override
		public Object getItem(int position) {
			return list_left.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			Map<String, String> map = list_left.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_classify_lv_left, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if(selectedPosition==position){ 
				viewHolder.classify_lv_left_relay.setBackgroundColor(Color.parseColor("#eeeeee"));
				viewHolder.classify_lv_left_img.setBackgroundColor(Color.parseColor("#ec1407"));
				viewHolder.classify_lv_left_tv_name.setTextColor(Color.parseColor("#ec1407"));
	     	 }else { 
	     		viewHolder.classify_lv_left_relay.setBackgroundColor(Color.WHITE);
	     		viewHolder.classify_lv_left_tv_name.setTextColor(Color.parseColor("#323232"));
	     		viewHolder.classify_lv_left_img.setBackgroundColor(Color.WHITE);
			 }
			viewHolder.classify_lv_left_tv_name.setText(map.get("sorting_item"));
			return convertView;
		}

		private class ViewHolder {
			@ViewInject(R.id.classify_lv_left_img)
			private ImageView classify_lv_left_img;
			@ViewInject(R.id.classify_lv_left_tv_name)
			private TextView classify_lv_left_tv_name;
			@ViewInject(R.id.classify_lv_left_relay)
			private LinearLayout classify_lv_left_relay;
		}
	}

	// 布局右侧Adapter
	private class MyRightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_right.size();
		}

		@Override
		public Object getItem(int position) {
			return list_right.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String, String> map = list_right.get(position);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_classify_lv_right, null);
			TextView classify_lv_right_tv = (TextView) view.findViewById(R.id.classify_lv_right_tv);
			MyGridView classify_lv_right_gridview = (MyGridView) view.findViewById(R.id.classify_lv_right_gridview);
			classify_lv_right_tv.setText(map.get("dsubname"));
			if(map.get("list")!=null && !map.get("list").equals("null") && !map.get("list").equals("")){
				gridview_list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
				classify_lv_right_gridview.setAdapter(new GridViewAdapter(getActivity(), gridview_list));
			}
			classify_lv_right_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Bundle bundle = new Bundle();
					bundle.putString("GoodsList_type", "classify");
					// take the item from this row's own grid, not the last parsed list
					bundle.putString("sub_id", ((Map<String, String>) arg0.getItemAtPosition(position)).get("sub_id"));
					startActivity(GoodsListActivity.class, bundle);
				}
			});
			return view;
		}
	}
}
