/*
 * Shows a paged, pull-to-refresh list of product records that Moreshop.changeProduct fetches one
 * page at a time. onComplete replaces the list for page 1 or appends to it for later pages, then
 * rebinds the adapter. MyAdapter renders each record's image, title, colour and size, count and
 * price. Tapping a row opens GoodsMessageActivity with that row's apply_id.
 */
package com.example.sellshoes.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Moreshop;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllocatingActivity extends BaseAty {

	@ViewInject(R.id.allocating_listview)
	private PullToRefreshListView allocating_listview;

	private MyAdapter myAdapter;
	private Moreshop moreshop;
	private List<Map<String, String>> list;
	private List<Map<String, String>> list_add;
	private ImageLoader imageLoader;

	private String module_id;
	private String order;

	/**
	 * Page number sent with each request; onComplete reads it to choose between replacing the list
	 * (1) and appending to it (above 1).
	 */
	private int p = 1;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_allocating;
	}

	@Override
	protected void initialized() {

		module_id = getIntent().getExtras().getString("module_id");
		order = getIntent().getExtras().getString("order");

		list = new ArrayList<Map<String, String>>();
		list_add = new ArrayList<Map<String, String>>();
		myAdapter = new MyAdapter();
		moreshop = new Moreshop();
		// First page load; the reply is handled in onComplete.
		moreshop.changeProduct(p, AllocatingActivity.this);
		imageLoader = new ImageLoader(AllocatingActivity.this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allocating_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down starts again from page 1, so onComplete discards the old
						// rows.
						p = 1;
						moreshop.changeProduct(p, AllocatingActivity.this);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// p is raised before the request so that onComplete sees the new page and
						// appends; for example, pages 1 and 2 with 10 rows each leave 20 rows in
						// list.
						p++;
						moreshop.changeProduct(p, AllocatingActivity.this);

					}
				});
	};

	@Override
	protected void requestData() {

	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> temp;

		temp = JSONUtils.parseKeyAndValueToMap(jsonStr);

		// This relies on p still holding the page that was just requested when the reply arrives.
		if (p == 1) {

			list = JSONUtils.parseKeyAndValueToMapList(temp.get("data"));
		} else {
			list_add = JSONUtils.parseKeyAndValueToMapList(temp.get("data"));

			list.addAll(list_add);
		}

		// Setting the adapter again rebinds the view, because page 1 swaps in a new list object;
		// onRefreshComplete then ends the pull indicator.
		allocating_listview.setAdapter(myAdapter);
		allocating_listview.onRefreshComplete();
	}

	@OnClick({ R.id.allocation_imgback })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.allocation_imgback:

			finish();
			break;

		default:
			break;
		}

	}

	@OnItemClick({ R.id.allocating_listview })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		// One is subtracted because the pull-to-refresh list counts a header row before the data,
		// so the first record arrives as position 1.
		String good_id = list.get(position - 1).get("apply_id");
		Bundle bundle = new Bundle();
		bundle.putString("good_id", good_id);
		startActivity(GoodsMessageActivity.class, bundle);

	}

	public class MyAdapter extends BaseAdapter {
		/**
		 * A single holder field is shared and reassigned on every getView call, so it only ever
		 * refers to the row being bound.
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

			Map<String, String> temp = getItem(position);

			// New rows are inflated and injected once, and their holder is stored in the tag;
			// recycled rows reuse that tag and skip the inflation.
			if (convertView == null) {

				convertView = LayoutInflater.from(AllocatingActivity.this)
						.inflate(R.layout.itm_allocating, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			imageLoader.disPlay(viewHolder.itm_allocating_img,
					temp.get("goods_img"));

			viewHolder.itm_allocating_tv_name.setText(temp.get("img_title"));
			// The colour and size fields are joined into one line under fixed labels; a missing
			// key shows as "null".
			viewHolder.itm_allocating_tv_message.setText("颜色分类:"
					+ temp.get("color_name") + ";尺码:" + temp.get("shop_size"));

			viewHolder.itm_allocating_tv_num.setText(temp.get("apply_num"));
			viewHolder.itm_allocating_tv_price.setText("￥"
					+ temp.get("apply_price"));
			return convertView;
		}

		private class ViewHolder {

			@ViewInject(R.id.itm_allocating_img)
			private ImageView itm_allocating_img;

			@ViewInject(R.id.itm_allocating_tv_name)
			private TextView itm_allocating_tv_name;

			@ViewInject(R.id.itm_allocating_tv_message)
			private TextView itm_allocating_tv_message;

			@ViewInject(R.id.itm_allocating_tv_num)
			private TextView itm_allocating_tv_num;

			@ViewInject(R.id.itm_allocating_tv_price)
			private TextView itm_allocating_tv_price;

		}
	}

}
