/*
 * Loads paged rows with member.applyChangeProduct and shows them in a pull-to-refresh list, or
 * shows an empty-state layout when the first page is empty. The page number p is shared state:
 * onResume and pull-down set it to 1, pull-up adds 1, and onComplete reads it to decide whether
 * the response replaces list or is appended to it. A row tap opens TiaoHuoDetailsActivity with
 * that row's order_sn, apply_id and order_status. For status "6" the row's button sends
 * undoChange, and a "success" reply reloads page 1. The back image closes the screen.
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
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderFgt_Five extends BaseAty {

	@ViewInject(R.id.my_order_fgt_five_lin)
	private LinearLayout my_order_fgt_five_lin;
	@ViewInject(R.id.my_order_fgt_five_list)
	private PullToRefreshListView my_order_fgt_five_list;
	/**
	 * The rows the adapter shows; page 1 replaces this list and later pages are added to its end,
	 * and the adapter reads it on every getCount and getItem call.
	 */
	private List<Map<String, String>> list;
	/**
	 * Holds only the latest page after page 1, just before it is appended to list.
	 */
	private List<Map<String, String>> list_add;
	private MyAdapter myAdapter;
	private Member member;
	private String name_id;
	/**
	 * Page number of the request in flight, starting at 1; onComplete needs it to know how to
	 * merge the reply.
	 */
	private int p = 1;
	private ImageLoader imageLoader;
	/**
	 * This field and the two below hold the values of the row last tapped, set in the row click
	 * listeners.
	 */
	private String order_sn;
	private String apply_id;
	private String order_status;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_order_fgt__five;
	}

	@Override
	protected void initialized() {
		list = new ArrayList<Map<String, String>>();
		list_add = new ArrayList<Map<String, String>>();
		myAdapter = new MyAdapter();
		member = new Member();
		// The user's "id" from the application's user info is sent with every list and undo
		// request.
		name_id = application.getUserInfo().get("id");
		imageLoader = new ImageLoader(this);

	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		my_order_fgt_five_list
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				p = 1;
				member.applyChangeProduct(name_id, p,MyOrderFgt_Five.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, with pages 1 and 2 shown, pull-up sets p to 3, and the reply is
				// appended below the existing rows.
				p = p + 1;
				member.applyChangeProduct(name_id, p,MyOrderFgt_Five.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen reloads from page 1, so the list is rebuilt rather than
		// extended.
		p=1;
		member.applyChangeProduct(name_id, p,MyOrderFgt_Five.this);
	}

	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Both branches below share this parsed map and pick their handling by a substring of the
		// request URL.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("applyChangeProduct")) {
			// A "data" value of the string "null" means the reply has no rows.
			if (!map.get("data").equals("null")) {
				// On page 1 the parsed rows replace the whole list, so rows from an earlier load
				// are dropped.
				if (p == 1) {
					list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
					
				} else {
					list_add = JSONUtils.parseKeyAndValueToMapList(map
							.get("data"));
					list.addAll(list_add);
				}
				my_order_fgt_five_list.setVisibility(View.VISIBLE);
				my_order_fgt_five_lin.setVisibility(View.GONE);
				// Page 1 sets the adapter; a later page only redraws, so the list stays where it was
				// scrolled.
				if (p == 1) {
					my_order_fgt_five_list.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}
				my_order_fgt_five_list.onRefreshComplete();
			} else if (p > 1) {
				// No rows past the last page: the rows already shown stay.
				my_order_fgt_five_list.onRefreshComplete();
			} else {
				// Page 1 with no rows: a toast shows and the empty-state layout replaces the list.
				ToastUtils.show(MyOrderFgt_Five.this, "暂无订单");
				my_order_fgt_five_lin.setVisibility(View.VISIBLE);
				my_order_fgt_five_list.setVisibility(View.GONE);
				my_order_fgt_five_list.onRefreshComplete();
			}
		}
		if (requestUrl.contains("undoChange")) {
			// Only a "success" flag reloads the list; p is reset to 1 so the reply replaces the
			// rows instead of being appended.
			if(map.get("flag").equals("success")){
				ToastUtils.show(MyOrderFgt_Five.this, "已取消");
				p = 1;
				member.applyChangeProduct(name_id, p,MyOrderFgt_Five.this);
				showProgressDialog();
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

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
			// A new row view is inflated and bound to a ViewHolder once, then reused through its
			// tag, so every view below is set again on each call.
			final Map<String, String> map = getItem(position);
			ViewHolder viewHolder;
			if (contentView == null) {
				contentView = LayoutInflater.from(MyOrderFgt_Five.this).inflate(
						R.layout.item_my_order_fgt, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, contentView);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			// The top divider is hidden only on the first row.
			if (position == 0) {
				viewHolder.my_order_fgt_divider.setVisibility(View.GONE);
			} else {
				viewHolder.my_order_fgt_divider.setVisibility(View.VISIBLE);
			}
			viewHolder.my_order_fgt_layout.setVisibility(View.GONE);
			viewHolder.my_order_fgt_tv_again.setVisibility(View.GONE);
			viewHolder.my_order_fgt_relayout.setVisibility(View.VISIBLE);
			imageLoader.disPlay(viewHolder.my_order_relayout_img,
					map.get("goods_img"));
			// Status "6" shows the cancel button and its divider, and status "8" hides both; for
			// any other status these views keep whatever the reused row last showed.
			if (map.get("order_status").equals("6")) {
				viewHolder.my_order_fgt_tv_type.setText("调货中...");
				viewHolder.my_order_fgt_tv_ok.setVisibility(View.VISIBLE);
				viewHolder.my_order_fgt_tv_ok.setText("取消调货");
				viewHolder.my_order_fgt_dividers.setVisibility(View.VISIBLE);
			} else if (map.get("order_status").equals("8")) {
				viewHolder.my_order_fgt_tv_type.setText("调货成功");
				viewHolder.my_order_fgt_tv_ok.setVisibility(View.GONE);
				viewHolder.my_order_fgt_dividers.setVisibility(View.GONE);
			}
			viewHolder.my_order_relayout_tv_num.setText("x"
					+ map.get("goods_num"));

			viewHolder.my_order_fgt_tv_num.setText("共"
					+ map.get("goods_num") + "件商品");
			viewHolder.my_order_fgt_tv_price.setText("￥"
					+ map.get("order_price"));
			viewHolder.my_order_fgt_tv_number.setText(map.get("order_sn"));
			viewHolder.my_order_fgt_relayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tapped row's values are copied into the activity fields and passed on in
					// the bundle to the details screen.
					order_sn=map.get("order_sn");
					apply_id=map.get("apply_id");
					order_status=map.get("order_status");
					Bundle bundle=new Bundle();
					bundle.putString("order_sn", order_sn);
					bundle.putString("apply_id", apply_id);
					bundle.putString("order_status", order_status);
					startActivity(TiaoHuoDetailsActivity.class, bundle);
				}
			});
			viewHolder.my_order_fgt_tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cancel button sends undoChange with this row's apply_id and order_sn;
					// the reply is handled in the undoChange branch of onComplete.
					order_sn=map.get("order_sn");
					apply_id=map.get("apply_id");
					showProgressDialog();
					member.undoChange(apply_id, name_id, order_sn,MyOrderFgt_Five.this);
				}
			});
			return contentView;
		}

		/**
		 * ViewUtils.inject fills these fields from the row layout by the ids in their annotations.
		 */
		private class ViewHolder {

			@ViewInject(R.id.my_order_fgt_layout)
			private LinearLayout my_order_fgt_layout;
			@ViewInject(R.id.my_order_fgt_tv_type)
			private TextView my_order_fgt_tv_type;
			@ViewInject(R.id.my_order_fgt_relayout)
			private RelativeLayout my_order_fgt_relayout;
			@ViewInject(R.id.my_order_relayout_img)
			private ImageView my_order_relayout_img;
			@ViewInject(R.id.my_order_relayout_tv_name)
			private TextView my_order_relayout_tv_name;
			@ViewInject(R.id.my_order_relayout_tv_num)
			private TextView my_order_relayout_tv_num;
			@ViewInject(R.id.my_order_fgt_tv_num)
			private TextView my_order_fgt_tv_num;
			@ViewInject(R.id.my_order_fgt_tv_price)
			private TextView my_order_fgt_tv_price;
			@ViewInject(R.id.my_order_fgt_tv_number)
			private TextView my_order_fgt_tv_number;
			@ViewInject(R.id.my_order_fgt_tv_ok)
			private TextView my_order_fgt_tv_ok;
			@ViewInject(R.id.my_order_fgt_gm)
			private TextView my_order_fgt_tv_again;
			@ViewInject(R.id.my_order_fgt_divider)
			private View my_order_fgt_divider;
			@ViewInject(R.id.my_order_fgt_dividers)
			private View my_order_fgt_dividers;
		}
	}

	@OnClick(R.id.my_order_fgt_five_imgback)
	public void onClick(View view) {
		// super.onClick runs first, then a tap on the back image finishes this activity.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.my_order_fgt_five_imgback:
			finish();
			break;
		default:
			break;
		}
	}
}
