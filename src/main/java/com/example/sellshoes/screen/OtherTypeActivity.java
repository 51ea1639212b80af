/*
 * Shows one filter category of a shoe search (brand, color, size, upper, lining, sole, toe or
 * heel, chosen by the "othertype_name" extra) as a list and returns the user's pick to the caller.
 * initialized reads the category, passes this activity to Searchshop and highlights the "全部" entry
 * from the first saved Shoes in Config.list_aa. onComplete takes the category's array out of the
 * response "data" object into list and attaches the adapter. Tapping a row or "全部" writes the name
 * and id to the "test" preferences under "name" and "pinpai_id", sets static fields on
 * ScreenActivity and finishes with RESULT_OK and a "flag" extra. The same category string selects
 * keys in onComplete, onItemClick and getView, so these branches must stay in step.
 */
package com.example.sellshoes.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * initialized expects the launching intent to carry the "othertype_name" extra, because every
 * category chain calls equals on it without a null check.
 */
public class OtherTypeActivity extends BaseAty {

	@ViewInject(R.id.other_type_tv_title)
	private TextView other_type_tv_title;// 显示标题

	@ViewInject(R.id.other_type_tv_all)
	private TextView other_type_tv_all;// 全部

	@ViewInject(R.id.other_type_list)
	private ListView other_type_list;// 显示列表

	private MyAdapter myAdapter;// 适配器

	/**
	 * Category label; one of eight fixed strings picks the JSON array key, the id key and the name
	 * key used below. Any other value leaves list empty and nothing highlighted.
	 */
	private String othertype_name;// 接受别的界面传递过来的标题数据

	private Searchshop searchshop;// 访问网络接口

	/**
	 * Rows of the current category as key/value maps; empty until onComplete replaces it. Its
	 * positions are the adapter positions that onItemClick indexes.
	 */
	private List<Map<String, String>> list;

	/**
	 * After initialized this refers to the shared Config.list_aa list itself, and only element 0
	 * is read.
	 */
	private List<Shoes> arrayList;// 集合接受鞋子

	/**
	 * First saved criteria set. It stays null when Config.list_aa is empty, so getView checks
	 * arrayList before reading it.
	 */
	private Shoes shoes2;// 对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		other_type_tv_title.setText(othertype_name);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_other_type;
	}

	@Override
	protected void initialized() {
		list = new ArrayList<Map<String, String>>();
		othertype_name = getIntent().getExtras().getString("othertype_name");
		myAdapter = new MyAdapter();
		searchshop = new Searchshop();
		// requestData is left empty, so rows come only from the JSON handed to onComplete.
		searchshop.showFiilter(this);

		arrayList = new ArrayList<Shoes>();
		arrayList = Config.list_aa;

		// When the saved criteria list is empty nothing below runs and the 全部 text keeps its
		// layout color.
		if (!arrayList.isEmpty()) {
			shoes2 = arrayList.get(0);
			// For the current category, 全部 is highlighted only when the saved value is exactly
			// "全部". For example, title 颜色 with getColor() returning "全部" gets the highlight color,
			// while any other value or null gets the normal color.
			if (othertype_name.equals("品牌")) {
				if (shoes2.getPinpai() != null && shoes2.getPinpai().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
				}
			} else if (othertype_name.equals("颜色")) {
				if (shoes2.getColor() != null && shoes2.getColor().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
				}
			} else if (othertype_name.equals("尺码")) {
				if (shoes2.getSize() != null && shoes2.getSize().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
				}
			} else if (othertype_name.equals("鞋面材料")) {
				if (shoes2.getXiemian() != null && shoes2.getXiemian().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
				}
			} else if (othertype_name.equals("里料材质")) {
				if (shoes2.getLiliao() != null && shoes2.getLiliao().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
				}
			} else if (othertype_name.equals("鞋底材质")) {
				if (shoes2.getXiedi() != null && shoes2.getXiedi().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
				}
			} else if (othertype_name.equals("鞋头款式")) {
				if (shoes2.getXietou() != null && shoes2.getXietou().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
				}
			} else if (othertype_name.equals("鞋跟类型")) {
				if (shoes2.getXiegen() != null && shoes2.getXiegen().equals("全部")) {
					other_type_tv_all.setTextColor(Color.parseColor("#ec1407"));
				} else {
					other_type_tv_all.setTextColor(Color.parseColor("#323232"));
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
		// The response is unwrapped twice: first the top-level object for its "data" string, then
		// that object for the category's array.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// 解析data中的信息
		Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
		// Maps the label to its array key, e.g. 鞋跟类型 to "heelclass". An unmatched label keeps the
		// previous list.
		if (othertype_name.equals("品牌")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("brand"));
		} else if (othertype_name.equals("颜色")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("color"));
		} else if (othertype_name.equals("尺码")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("size"));
		} else if (othertype_name.equals("鞋面材料")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("materials"));
		} else if (othertype_name.equals("里料材质")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("linmaterial"));
		} else if (othertype_name.equals("鞋底材质")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("solematerial"));
		} else if (othertype_name.equals("鞋头款式")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("topstyle"));
		} else if (othertype_name.equals("鞋跟类型")) {
			list = JSONUtils.parseKeyAndValueToMapList(map1.get("heelclass"));
		}

		// The adapter is attached after list is replaced, because MyAdapter reads the field
		// directly whenever it counts or binds rows.
		other_type_list.setAdapter(myAdapter);

	}

	@Override
	@OnClick({ R.id.other_type_imgback, R.id.other_type_tv_all })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.other_type_imgback:
			finish();
			break;

		case R.id.other_type_tv_all:
			// Uses the same preferences file and keys as onItemClick, so the caller receives 全部 in
			// the same form as a normal pick.
			SharedPreferences mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("name", "全部");
			// 选择全部时清空id
			editor.putString("pinpai_id", "");

			editor.commit(); // 提交
			// Returns the launching intent itself with "flag" added, so the caller gets back the
			// extras it sent plus the flag.
			Intent intent = getIntent();
			intent.putExtra("flag", true);
			setResult(Activity.RESULT_OK, intent);
			ScreenActivity.pinpai_type = "true";
			finish();
			break;

		}
	}

	@Override
	@OnItemClick({ R.id.other_type_list })
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		/**修改标志位**/
		ScreenActivity.pinpai_type = "true";
		// 取得点击的item的文字
		TextView other_type_tv = (TextView) view.findViewById(R.id.other_type_tv);

		SharedPreferences mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit(); // 取得编辑器
		editor.putString("name", other_type_tv.getText().toString());

		// getView highlights any row whose text equals this value whenever it is not the string
		// "false".
		ScreenActivity.pinpai = other_type_tv.getText().toString();
		// 判断是哪一个赋值
		if (othertype_name.equals("品牌")) {
			// The id is read from the same row map the adapter showed at this position. For
			// example, 品牌 at position 2 stores list.get(2).get("brand_id"). An unmatched category
			// writes no id, so the previously stored pinpai_id stays.
			editor.putString("pinpai_id", list.get(position).get("brand_id"));
		} else if (othertype_name.equals("颜色")) {
			editor.putString("pinpai_id", list.get(position).get("color_id"));
		} else if (othertype_name.equals("尺码")) {
			editor.putString("pinpai_id", list.get(position).get("size_id"));
		} else if (othertype_name.equals("鞋面材料")) {
			editor.putString("pinpai_id", list.get(position).get("materials_id"));

		} else if (othertype_name.equals("里料材质")) {
			editor.putString("pinpai_id", list.get(position).get("lining_material_id"));

		} else if (othertype_name.equals("鞋底材质")) {
			editor.putString("pinpai_id", list.get(position).get("sole_material_id"));

		} else if (othertype_name.equals("鞋头款式")) {
			editor.putString("pinpai_id", list.get(position).get("topstyle_id"));

		} else if (othertype_name.equals("鞋跟类型")) {
			editor.putString("pinpai_id", list.get(position).get("hell_id"));
		}

		// commit writes synchronously before finish, so the values are already stored when the
		// caller handles the result.
		editor.commit(); // 提交
		Intent intent = getIntent();
		intent.putExtra("flag", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Reads the activity's list field on every call instead of keeping its own copy, so it
	 * reflects whatever onComplete last assigned.
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * Points at the holder of the row bound most recently; getView reassigns it on every call
		 * before use.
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
		public View getView(int position, View contentView, ViewGroup parent) {
			Map<String, String> item = getItem(position);
			if (contentView == null) {
				// Inflated without a parent. The holder is injected once and kept in the view's
				// tag, so recycled rows skip the view lookup.
				contentView = LayoutInflater.from(OtherTypeActivity.this).inflate(R.layout.item_other_type, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, contentView);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			// There are two highlight modes. Once a pick is stored in ScreenActivity.pinpai (any
			// value but "false"), rows are matched against it. Otherwise they are matched against
			// the saved criteria in shoes2 for the current category.
			if (!ScreenActivity.pinpai.equals("false")) {
				if (othertype_name.equals("品牌")) {
					viewHolder.other_type_tv.setText(item.get("brand_name"));
				} else if (othertype_name.equals("颜色")) {
					viewHolder.other_type_tv.setText(item.get("color_name"));
				} else if (othertype_name.equals("尺码")) {
					viewHolder.other_type_tv.setText(item.get("shop_size"));
				} else if (othertype_name.equals("鞋面材料")) {
					viewHolder.other_type_tv.setText(item.get("materials_name"));
				} else if (othertype_name.equals("里料材质")) {
					viewHolder.other_type_tv.setText(item.get("lining_material_name"));
				} else if (othertype_name.equals("鞋底材质")) {
					viewHolder.other_type_tv.setText(item.get("sole_material_name"));
				} else if (othertype_name.equals("鞋头款式")) {
					viewHolder.other_type_tv.setText(item.get("topstyle_name"));
				} else if (othertype_name.equals("鞋跟类型")) {
					viewHolder.other_type_tv.setText(item.get("hell_name"));
				}
				// Compares against the text just set. For example, after tapping a row labeled X,
				// every row showing X gets the highlight color and all others get the normal
				// color.
				if (ScreenActivity.pinpai.equals(viewHolder.other_type_tv.getText().toString())) {
					viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
				} else {
					viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
				}
			} else {
				if (othertype_name.equals("品牌")) {
					viewHolder.other_type_tv.setText(item.get("brand_name"));
					// shoes2 is non-null only when arrayList has elements, which is why this check
					// comes before each comparison.
					if (!arrayList.isEmpty()) {
						if (shoes2.getPinpai() != null && shoes2.getPinpai().equals(item.get("brand_name"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				} else if (othertype_name.equals("颜色")) {
					viewHolder.other_type_tv.setText(item.get("color_name"));
					if (!arrayList.isEmpty()) {
						if (shoes2.getColor() != null && shoes2.getColor().equals(item.get("color_name"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				} else if (othertype_name.equals("尺码")) {
					viewHolder.other_type_tv.setText(item.get("shop_size"));
					if (!arrayList.isEmpty()) {
						if (shoes2.getSize() != null && shoes2.getSize().equals(item.get("shop_size"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				} else if (othertype_name.equals("鞋面材料")) {
					viewHolder.other_type_tv.setText(item.get("materials_name"));
					if (!arrayList.isEmpty()) {
						if (shoes2.getXiemian() != null && shoes2.getXiemian().equals(item.get("materials_name"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				} else if (othertype_name.equals("里料材质")) {
					viewHolder.other_type_tv.setText(item.get("lining_material_name"));
					if (!arrayList.isEmpty()) {
						if (shoes2.getLiliao() != null && shoes2.getLiliao().equals(item.get("lining_material_name"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				} else if (othertype_name.equals("鞋底材质")) {
					viewHolder.other_type_tv.setText(item.get("sole_material_name"));
					if (!arrayList.isEmpty()) {
						if (shoes2.getXiedi() != null && shoes2.getXiedi().equals(item.get("sole_material_name"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				} else if (othertype_name.equals("鞋头款式")) {
					viewHolder.other_type_tv.setText(item.get("topstyle_name"));
					if (!arrayList.isEmpty()) {
						if (shoes2.getXietou() != null && shoes2.getXietou().equals(item.get("topstyle_name"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				} else if (othertype_name.equals("鞋跟类型")) {
					viewHolder.other_type_tv.setText(item.get("hell_name"));
					if (!arrayList.isEmpty()) {
						if (shoes2.getXiegen() != null && shoes2.getXiegen().equals(item.get("hell_name"))) {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#ec1407"));
						} else {
							viewHolder.other_type_tv.setTextColor(Color.parseColor("#323232"));
						}
					}
				}
			}

			return contentView;
		}

		private class ViewHolder {
			@ViewInject(R.id.other_type_tv)
			private TextView other_type_tv;
		}
	}

}
