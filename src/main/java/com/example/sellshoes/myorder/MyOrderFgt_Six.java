/*
 * Lists the user's return and exchange records. initialized creates the adapter, reads the user id
 * and sends the afterMarketList request; the reply reaches onComplete, which replaces list and
 * attaches MyAdapter. Each row shows one record's goods, count, price and after-sale number, with
 * a status label chosen from type and order_status. Both the row and its button open
 * TuiHuanActivity with the record's after_id and a mapped status code. The back image finishes the
 * activity.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Order;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderFgt_Six extends BaseAty {
	/**
	 * Starts empty so that getCount works before the first reply; onComplete replaces it with the
	 * parsed data array.
	 */
	private List<Map<String, String>> list;
	@ViewInject(R.id.my_order_fgt_six_list)
	private ListView my_order_fgt_six_list;
	private MyAdapter myAdapter;
	private String name_id;
	private Order order;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_order_fgt_six;
	}

	@Override
	protected void initialized() {
		list = new ArrayList<Map<String, String>>();
		myAdapter = new MyAdapter();
		name_id = application.getUserInfo().get("id");
		order = new Order();
		// The request is sent from initialized, once per activity creation; no refresh path in
		// this class sends it again.
		order.afterMarketList(name_id, this);
		imageLoader = new ImageLoader(this);
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onError(Map<String, String> errorMap) {
		removeProgressDialog();
		removeProgressContent();// 取消顶部进度条
		// An empty-data message becomes a 暂无订单 toast; any other error is dropped once the progress
		// indicators are removed.
		if ((errorMap.get("message")).equals("数据为空！")) {
			// 显示提示信息
			ToastUtils.show(this, "暂无订单");
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map_one = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// There is no URL check here: every successful reply is taken as the after-market list.
		// Setting the adapter again makes the ListView rebuild from the new list.
		list = JSONUtils.parseKeyAndValueToMapList(map_one.get("data"));
		my_order_fgt_six_list.setAdapter(myAdapter);
	}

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
			final Map<String, String> map_goods = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(MyOrderFgt_Six.this).inflate(R.layout.item_my_order_fgt, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				viewHolder.my_order_fgt_divider.setVisibility(View.GONE);
			} else {
				viewHolder.my_order_fgt_divider.setVisibility(View.VISIBLE);
			}
			// Rows reuse the order-list item layout, so the multi-goods area and the second button
			// are hidden and the single-goods block is shown.
			viewHolder.my_order_fgt_layout.setVisibility(View.GONE);
			viewHolder.my_order_fgt_tv_again.setVisibility(View.GONE);
			viewHolder.my_order_fgt_relayout.setVisibility(View.VISIBLE);
			// The type, 退款 or 换货, picks the set of labels, and order_status 1, 2 or 3 picks the
			// label within it; for example, 换货 with 2 shows 换货成功.
			if (map_goods.get("type").equals("退款")) {
				if (map_goods.get("order_status").equals("1")) {
					viewHolder.my_order_fgt_tv_type.setText("退货中");
				} else if (map_goods.get("order_status").equals("2")) {
					viewHolder.my_order_fgt_tv_type.setText("退货成功");
				} else if (map_goods.get("order_status").equals("3")) {
					viewHolder.my_order_fgt_tv_type.setText("申请退货中");
				}

			} else if (map_goods.get("type").equals("换货")) {
				if (map_goods.get("order_status").equals("1")) {
					viewHolder.my_order_fgt_tv_type.setText("换货中");
				} else if (map_goods.get("order_status").equals("2")) {
					viewHolder.my_order_fgt_tv_type.setText("换货成功");
				} else if (map_goods.get("order_status").equals("3")) {
					viewHolder.my_order_fgt_tv_type.setText("申请换货中");
				}
			}
			viewHolder.my_order_fgt_tv_ok.setText("退换货信息");
			// Each record holds one goods entry, so after_num fills both the item count and the
			// footer total.
			imageLoader.disPlay(viewHolder.my_order_relayout_img, map_goods.get("goods_img"));
			viewHolder.my_order_relayout_tv_name.setText(map_goods.get("img_title"));
			viewHolder.my_order_relayout_tv_num.setText("x" + map_goods.get("after_num"));
			viewHolder.my_order_fgt_tv_num.setText("共" + map_goods.get("after_num") + "件商品");
			viewHolder.my_order_fgt_tv_price.setText("￥" + map_goods.get("goods_price"));
			viewHolder.my_order_fgt_tv_number.setText(map_goods.get("after_sn"));
			// Tapping the row and tapping the button both open the same screen with after_id and
			// order_status, in TuiHuanActivity's codes: 4/10 return/exchange under way, 11/12 done.
			final boolean tui = map_goods.get("type").equals("退款");
			// Trace: 退款 with order_status 2 gives 11, and 退款 with 1 or 3 gives 4; 换货 with 2 gives
			// 12. Any type other than 退款 is handled as an exchange.
			final String tui_huan_status = map_goods.get("order_status").equals("2") ? (tui ? "11" : "12") : (tui ? "4" : "10");
			// Computed once per getView call and captured by both listeners, so the row and its
			// button send the same values.
			viewHolder.my_order_fgt_relayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String after_id = map_goods.get("after_id");
					String order_status = tui_huan_status;
					Bundle bundle = new Bundle();
					bundle.putString("after_id", after_id);
					bundle.putString("order_status", order_status);
					startActivity(TuiHuanActivity.class, bundle);
				}
			});
			viewHolder.my_order_fgt_tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String order_status = tui_huan_status;
					String after_id = map_goods.get("after_id");
					Bundle bundle = new Bundle();
					bundle.putString("order_status", order_status);
					bundle.putString("after_id", after_id);
					startActivity(TuiHuanActivity.class, bundle);

				}
			});
			return convertView;
		}

		/**
		 * my_order_fgt_tv_again is bound to the my_order_fgt_gm view, the same button the order
		 * list uses as its second action.
		 */
		private class ViewHolder {
			@ViewInject(R.id.my_order_fgt_divider)
			private View my_order_fgt_divider;
			@ViewInject(R.id.my_order_fgt_tv_type)
			private TextView my_order_fgt_tv_type;
			@ViewInject(R.id.my_order_fgt_tv_number)
			private TextView my_order_fgt_tv_number;
			@ViewInject(R.id.my_order_fgt_tv_ok)
			private TextView my_order_fgt_tv_ok;
			@ViewInject(R.id.my_order_fgt_gm)
			private TextView my_order_fgt_tv_again;
			@ViewInject(R.id.my_order_fgt_tv_num)
			private TextView my_order_fgt_tv_num;
			@ViewInject(R.id.my_order_fgt_tv_price)
			private TextView my_order_fgt_tv_price;
			@ViewInject(R.id.my_order_fgt_layout)
			private LinearLayout my_order_fgt_layout;
			@ViewInject(R.id.my_order_fgt_relayout)
			private RelativeLayout my_order_fgt_relayout;
			@ViewInject(R.id.my_order_relayout_img)
			private ImageView my_order_relayout_img;
			@ViewInject(R.id.my_order_relayout_tv_num)
			private TextView my_order_relayout_tv_num;
			@ViewInject(R.id.my_order_relayout_tv_name)
			private TextView my_order_relayout_tv_name;
		}
	}

	@Override
	@OnClick(R.id.my_order_fgt_six_imgback)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_order_fgt_six_imgback:
			finish();
			break;
		}
	}
}
