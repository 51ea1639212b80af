/*
 * First level of the category filter. initialized() marks the "全部" entry when it is the current
 * GoodsListActivity.screen, and asks Searchshop.showFiilter for the category list. onComplete
 * stores that list and attaches the adapter. The selection lives in shared static state:
 * GoodsListActivity.screen and screen_id, ScreenActivity.allclassify and allclassify_two, and the
 * first entry of Config.list_aa. Tapping "全部" writes that choice and closes this screen. Tapping a
 * row records its id, opens AllClassifyTwoActivityActivity with the row's id and name, and
 * registers this activity with Config.addActivity, as that screen also does for itself before
 * calling Config.finishActivity.
 */
package com.example.sellshoes.screen;

import android.graphics.Color;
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
import com.example.sellshoes.homepage.GoodsListActivity;
import com.example.sellshoes.http.Searchshop;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类一
 * 
 */
public class AllClassifyOneActivity extends BaseAty {
	@ViewInject(R.id.classify_one_list_tv_all)
	private TextView classify_one_list_tv_all;
	@ViewInject(R.id.classify_one_list)
	private ListView classify_one_list;

	/**
	 * Filled by onComplete with the first-level rows; the adapter and onItemClick both index this
	 * list directly.
	 */
	private List<Map<String, String>> list;
	private MyAdapter myAdapter;
	/**
	 * Reused by getView to hold the stored selection while a row is coloured.
	 */
	private Shoes shoes2;
	private Searchshop searchshop;
	private List<Shoes> list_shoes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_all_classify_one;
	}

	@Override
	protected void initialized() {
		list = new ArrayList<Map<String, String>>();
		list_shoes = new ArrayList<Shoes>();
		// The new list is dropped straight away, so list_shoes refers to the shared Config.list_aa
		// and getView sees changes made by other screens.
		list_shoes = Config.list_aa;
		myAdapter = new MyAdapter();
		// GoodsListActivity.screen must be non-null here; #ec1407 marks the current choice and
		// #323232 is the unselected colour.
		if (GoodsListActivity.screen.equals("全部")) {
			classify_one_list_tv_all.setTextColor(Color.parseColor("#ec1407"));
		} else {
			classify_one_list_tv_all.setTextColor(Color.parseColor("#323232"));

		}

		searchshop = new Searchshop();
		searchshop.showFiilter(this);

	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The categories sit two levels down, at data.fication, as a list of maps with "id" and
		// "sorting_item".
		Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map
				.get("data"));
		list = JSONUtils.parseKeyAndValueToMapList(map1.get("fication"));
		// setAdapter runs after list is reassigned, because the adapter reads the list field on
		// every call.
		classify_one_list.setAdapter(myAdapter);
	}

	@OnClick({ R.id.classify_one_list_tv_all ,R.id.classify_one_imgback })
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.classify_one_list_tv_all:// 全部
			/*
			 * 清除对应的筛选条件，把为全部的给保存，回到主页判断非空判断清除条件加载
			 */
			GoodsListActivity.screen = "全部";
			// Setting "false" makes the second-level screen skip its "all" highlight the next time
			// it opens.
			ScreenActivity.allclassify_two = "false";
			if(Config.list_aa.isEmpty()){
				// Nothing stored yet: a new entry holds the choice, as on the second-level screen.
				Shoes shoes = new Shoes();
				shoes.setClassify_two("全部");
				shoes.setFenlei("全部");
				Config.add(shoes);
			}else{
				// Only fenlei is overwritten on an existing entry; its classify_one and
				// classify_two keep their earlier values.
				Config.list_aa.get(0).setFenlei("全部");
			}
			
			finish();
			break;
		case R.id.classify_one_imgback:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@OnItemClick({ R.id.classify_one_list })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// position indexes list directly, the same list the adapter's getItem returns from.
		String sorting_item_id = list.get(position).get("id");
		GoodsListActivity.screen_id = list.get(position).get("id");
		String sorting_item = list.get(position).get("sorting_item");
		// 参数取值应该是一级分类，所有的请求不要加在这里面

		Bundle bundle = new Bundle();
		bundle.putString("sorting_item_id", sorting_item_id);
		bundle.putString("sorting_item", sorting_item);
		// Setting "true" makes getView compare each row with the stored classify_one from then on.
		ScreenActivity.allclassify = "true";

		startActivity(AllClassifyTwoActivityActivity.class, bundle);
		// This activity is registered after the second-level screen is started.
		Config.addActivity(this);

	}

	/**
	 * Reads the outer list on every call, so reassigning list in onComplete and calling setAdapter
	 * shows the new rows.
	 */
	private class MyAdapter extends BaseAdapter {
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
			final Map<String, String> map = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(AllClassifyOneActivity.this)
						.inflate(R.layout.item_classify_one_list, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.classify_one_tv.setText(map.get("sorting_item"));
			// Rows are drawn in #323232 when allclassify is "false" or the screen is "全部".
			// Otherwise a row is #ec1407 only if the stored classify_one equals its name: with "A"
			// stored, row "A" is red and row "B" is not. With an empty list_shoes the colour is
			// not set, so a reused row keeps its last colour.
			if (ScreenActivity.allclassify.equals("false")) {// 条件：全部没有选择二级分类的情况下
			// 将一级分类的TextView的颜色置黑
				viewHolder.classify_one_tv.setTextColor(Color
						.parseColor("#323232"));
			} else {// 二级页面选择点击后将一级分类全部进行判断进而颜色改变
				if (!list_shoes.isEmpty()) {

					if (!GoodsListActivity.screen.equals("全部")) {

						shoes2 = list_shoes.get(0);
						if (shoes2.getClassify_one() != null
								&& shoes2.getClassify_one().equals(map.get("sorting_item"))) {
							viewHolder.classify_one_tv.setTextColor(Color
									.parseColor("#ec1407"));
						} else {
							viewHolder.classify_one_tv.setTextColor(Color
									.parseColor("#323232"));
						}

					} else {
						viewHolder.classify_one_tv.setTextColor(Color
								.parseColor("#323232"));

					}

				}
			}

			return convertView;
		}

		/**
		 * Holds the injected row TextView and is kept in the row's tag for reuse.
		 */
		private class ViewHolder {
			@ViewInject(R.id.classify_one_tv)
			private TextView classify_one_tv;
		}
	}

}
