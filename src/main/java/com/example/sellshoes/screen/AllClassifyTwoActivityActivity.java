/*
 * Second level of the category filter. It lists the sub-categories of the first-level item named
 * in the intent extras, saves the chosen one into shared filter state and closes the filter
 * screens. initialized() reads sorting_item_id and sorting_item, requests Searchshop.bigClass, and
 * keeps the first entry of Config.list_aa in shoesing for highlighting. onCreate then sets the
 * title and the colour of the "all" entry. Choosing a row or "all" sets
 * ScreenActivity.allclassify_two to "true", and sets GoodsListActivity.screen to the first-level
 * name followed by the choice. It then updates or creates the first entry of Config.list_aa and
 * calls Config.finishActivity.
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
 * 分类二
 * 
 */
public class AllClassifyTwoActivityActivity extends BaseAty {
	@ViewInject(R.id.classify_two_list)
	private ListView classify_two_list;
	@ViewInject(R.id.classify_two_titlename)
	private TextView classify_two_titlename;
	@ViewInject(R.id.classify_two_tv_all)
	private TextView classify_two_tv_all;

	private List<Map<String, String>> list;
	private Searchshop searchshop;
	private MyAdapter myAdapter;

	private String sorting_item_id, sorting_item;
	/**
	 * shoes is the fresh entry added when Config.list_aa is empty, and shoesing is the stored
	 * selection read when the screen opens.
	 */
	private Shoes shoes, shoesing;
	private List<Shoes> arrayList;
	/**
	 * Declared here but never assigned or read in this class.
	 */
	public static String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only initialized() assigns sorting_item, so these lines need initialized() to have run
		// by this point.
		classify_two_titlename.setText(sorting_item);
		// With sorting_item "A", the "all" entry is #ec1407 only when screen is exactly "A所有".
		if (GoodsListActivity.screen.equals(sorting_item + "所有")) {
			classify_two_tv_all.setTextColor(Color.parseColor("#ec1407"));
		} else {
			classify_two_tv_all.setTextColor(Color.parseColor("#323232"));
		}
		// Registers this screen in Config's activity list next to the first-level screen that
		// registered itself.
		Config.addActivity(this);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_all_classify_two;
	}

	@Override
	protected void initialized() {
		sorting_item_id = getIntent().getExtras().getString("sorting_item_id");
		sorting_item = getIntent().getExtras().getString("sorting_item");
		searchshop = new Searchshop();
		searchshop.bigClass(sorting_item_id, this);
		list = new ArrayList<Map<String, String>>();
		myAdapter = new MyAdapter();

		shoes = new Shoes();
		// The empty default keeps shoesing non-null when Config.list_aa holds nothing.
		shoesing = new Shoes();

		arrayList = new ArrayList<Shoes>();
		// arrayList refers to the shared Config.list_aa, so only its first entry is consulted.
		arrayList = Config.list_aa;
		if (!arrayList.isEmpty()) {
			shoesing = arrayList.get(0);
			// The "all" colour here is changed only when allclassify_two is not "false".
			if (!ScreenActivity.allclassify_two.equals("false")) {

				if (shoesing.getClassify_two().equals("全部")
						&& shoesing.getClassify_two() != null) {
					classify_two_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					classify_two_tv_all.setTextColor(Color.parseColor("#323232"));

				}

			}

		}

	}

	@Override
	protected void requestData() {
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Unlike the first level, "data" is directly the list, and each row carries "sub_name" and
		// "sub_id".
		list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
		classify_two_list.setAdapter(myAdapter);

	}

	@OnClick({ R.id.classify_two_tv_all, R.id.classify_two_imgback })
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.classify_two_tv_all:// 全部
			/*
			 * 清除对应的筛选条件，把为全部的给保存，回到主页判断非空判断清除条件加载
			 */
			ScreenActivity.allclassify_two = "true";
			// The empty string does not change the value: "A" + "" + "所有" gives "A所有".
			GoodsListActivity.screen = sorting_item + "" + "所有";
			// An empty shared list gets the prepared entry added, and otherwise the first entry's
			// three fields are overwritten in place.
			if (Config.list_aa.isEmpty()) {
				shoes.setFenlei(sorting_item + "" + "所有");
				shoes.setClassify_one(sorting_item);
				shoes.setClassify_two("全部");

				Config.add(shoes);
			} else {

				Config.list_aa.get(0).setFenlei(sorting_item + "" + "所有");
				Config.list_aa.get(0).setClassify_one(sorting_item);
				Config.list_aa.get(0).setClassify_two("全部");

			}

			// Config.finishActivity is called instead of finish(), which acts on the activities
			// registered through Config.addActivity.
			Config.finishActivity();
			break;
		case R.id.classify_two_imgback:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@OnItemClick({ R.id.classify_two_list })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Marks that a second-level choice exists, which the first-level adapter and this screen's
		// highlight both check.
		ScreenActivity.allclassify_two = "true";

		String type_name = list.get(position).get("sub_name");

		// For first level "A" and sub_name "Boots", screen becomes "ABoots" and screen_id takes
		// the row's sub_id.
		GoodsListActivity.screen = sorting_item + "" + type_name;
		GoodsListActivity.screen_id = list.get(position).get("sub_id");

		// The same rule as the "all" button applies: add the entry when the list is empty,
		// otherwise rewrite its first entry.
		if (Config.list_aa.isEmpty()) {
			shoes.setFenlei(sorting_item + "" + type_name);
			shoes.setClassify_one(sorting_item);
			shoes.setClassify_two(type_name);
			Config.add(shoes);
		} else {
			Config.list_aa.get(0).setFenlei(sorting_item + "" + type_name);
			Config.list_aa.get(0).setClassify_one(sorting_item);
			System.out.println("--------------fenlei22222-----------------");
			Config.list_aa.get(0).setClassify_two(type_name);

		}

		Config.finishActivity();

	}

	/**
	 * Reads the outer list on every call, so the rows appear once onComplete has reassigned list
	 * and set the adapter.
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
				convertView = LayoutInflater.from(
						AllClassifyTwoActivityActivity.this).inflate(
						R.layout.item_classify_two_list, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.classify_two_tv.setText(map.get("sub_name"));

			if (ScreenActivity.allclassify_two.equals("false")) {// 条件：全部没有选择二级分类的情况下
				// 将二级页面的TextView的颜色置黑
				classify_two_tv_all.setTextColor(Color.parseColor("#323232"));

			} else {// 二级页面选择点击后将二级分类全部进行判断进而颜色改变
				// A row is #ec1407 when its sub_name equals shoesing's classify_two, the stored
				// choice captured when the screen opened: with "Boots" stored, only the "Boots"
				// row is red.
				if (shoesing.getClassify_two().equals(map.get("sub_name"))
						&& shoesing.getClassify_two() != null) {
					viewHolder.classify_two_tv.setTextColor(Color
							.parseColor("#ec1407"));
				} else {
					viewHolder.classify_two_tv.setTextColor(Color
							.parseColor("#323232"));

				}

			}
			return convertView;
		}

		/**
		 * Holds the injected row TextView and is stored in the row's tag so a reused row skips
		 * injection.
		 */
		private class ViewHolder {
			@ViewInject(R.id.classify_two_tv)
			private TextView classify_two_tv;
		}
	}

}
