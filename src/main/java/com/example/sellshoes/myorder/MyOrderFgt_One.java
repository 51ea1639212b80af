/*
 * Shows the signed-in user's orders in a pull-to-refresh list and lets the user act on each order
 * from its row. Every load sends order.orderStatus with "0" and the user id. The reply arrives in
 * onComplete, which parses its data array into list, adds one "0" entry per order to price_list
 * and attaches MyAdapter. MyAdapter.getView builds each order's goods rows, stores the order's
 * price in price_list at the row's position and wires three click handlers. Handlers that call
 * detailOrder end back in onComplete, which toasts the server message and requests orderStatus
 * again so the list reloads.
 */
package com.example.sellshoes.myorder;

import android.content.DialogInterface;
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
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.PostPublicationActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.Tools.AllPrice;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.bank.CheckstandActivity;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.http.Order;
import com.example.sellshoes.http.detailOrder;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class MyOrderFgt_One extends BaseFragment {
	private MyAdapter myAdapter;
	@ViewInject(R.id.my_order_fgt_list)
	private PullToRefreshListView my_order_fgt_list;
	@ViewInject(R.id.my_order_fgt_linear)
	private RelativeLayout my_order_fgt_linear;
	/**
	 * Client for the orderStatus request; its replies come back to this fragment's onComplete and
	 * onError.
	 */
	private Order order;
	/**
	 * name_id is the logged-in user's id, read once in initialized and sent with every request;
	 * order_status is overwritten with the first item's status by getView and by the detail click
	 * handler.
	 */
	private String name_id, order_status;
	/**
	 * One map per order from the reply's data array; each map's order entry is itself a JSON list
	 * of goods items. It stays null until the first successful orderStatus reply, and MyAdapter
	 * reads it directly.
	 */
	private ArrayList<Map<String, String>> list;
	private detailOrder detailOrder;
	private Member member;
	private ImageLoader imageLoader;
	/**
	 * Matches list by position: getView replaces the entry at position with the price it shows,
	 * and the pay and detail handlers read it back. onComplete must fill it before the adapter is
	 * attached, because ArrayList.set at an index past the end throws.
	 */
	private ArrayList<AllPrice> price_list;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pull-to-refresh repeats the request that onResume sends, but without the progress
		// dialog; onComplete or onError then call onRefreshComplete to stop the pull animation.
		my_order_fgt_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				order.orderStatus("0", name_id, MyOrderFgt_One.this);
			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_order_fgt__one;
	}

	@Override
	protected void requestData() {

	}

	@Override
	protected void initialized() {
		order = new Order();
		member = new Member();
		detailOrder = new detailOrder();
		myAdapter = new MyAdapter();
		name_id = application.getUserInfo().get("id");
		imageLoader = new ImageLoader(getActivity());
		price_list = new ArrayList<AllPrice>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the checkout, detail or review screens
		// started here shows the orders' current states.
		showProgressDialog();
		order.orderStatus("0", name_id, this);
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// The reply is parsed before the URL checks, and each branch below matches the request URL
		// by substring.
		Map<String, String> map_one = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("orderStatus")) {
			// IsList decides whether data holds a list; if it does not, the empty-state layout
			// replaces the list.
			if (Toouitls.IsList(map_one, "data")) {
				list = JSONUtils.parseKeyAndValueToMapList(map_one.get("data"));
				// Adds one "0" placeholder per order so that getView can call price_list.set for
				// each position; for example, a reply with 3 orders adds 3 entries.
				for (int i = 0; i < list.size(); i++) {
					price_list.add(new AllPrice("0"));
				}
				my_order_fgt_list.setVisibility(View.VISIBLE);
				my_order_fgt_linear.setVisibility(View.GONE);
				// Setting the adapter again makes the ListView rebuild its rows from the new list
				// field.
				my_order_fgt_list.setAdapter(myAdapter);
			} else {
				my_order_fgt_linear.setVisibility(View.VISIBLE);
				my_order_fgt_list.setVisibility(View.GONE);
			}
		}
		// After each of the four order actions, the server message is toasted and the orders are
		// fetched again; that second reply comes back through the orderStatus branch above.
		if (requestUrl.contains("returnPro")) {
			showToast(map_one.get("message"));
			showProgressDialog();
			order.orderStatus("0", name_id, this);
		}
		if (requestUrl.contains("exchangeGoods")) {
			showToast(map_one.get("message"));
			showProgressDialog();
			order.orderStatus("0", name_id, this);
		}
		if (requestUrl.contains("qrProduct")) {
			showToast(map_one.get("message"));
			showProgressDialog();
			order.orderStatus("0", name_id, this);
		}
		if (requestUrl.contains("offPay")) {
			showToast(map_one.get("message"));
			showProgressDialog();
			order.orderStatus("0", name_id, this);
		}
		// Runs for every successful reply so that a pull started by the user stops.
		my_order_fgt_list.onRefreshComplete();
	}

	@Override
	public void onError(Map<String, String> errorMap) {
		removeProgressDialog();
		removeProgressContent();// 取消顶部进度条
		// Only messages other than "数据为空！" get an error tip; in both cases the empty-state layout
		// is shown and the pull is ended.
		if (!(errorMap.get("message")).equals("数据为空！")) {
			showTips(R.drawable.error, errorMap.get("message"));
		}
		my_order_fgt_linear.setVisibility(View.VISIBLE);
		my_order_fgt_list.setVisibility(View.GONE);
		my_order_fgt_list.onRefreshComplete();

	}

	/**
	 * The shared viewHolder field is reassigned on every getView call, so the click handlers do
	 * not use its list data; instead they capture position and re-read list when clicked.
	 */
	private class MyAdapter extends BaseAdapter {
		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final Map<String, String> map_goods = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_order_fgt, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The top divider is hidden for the first row only.
			if (position == 0) {
				viewHolder.my_order_fgt_divider.setVisibility(View.GONE);
			} else {
				viewHolder.my_order_fgt_divider.setVisibility(View.VISIBLE);
			}
			// Values for the row footer; they keep these defaults (0 items, price 0, no order
			// number) when the order has no item list.
			int allnum = 0;
			BigDecimal allprice = new BigDecimal(0);
			String order_sn = null;
			// 动态布局(要在循环外面)
			viewHolder.my_order_fgt_layout.removeAllViews();
			if (Toouitls.IsList(map_goods, "order")) {
				ArrayList<Map<String, String>> item_list = JSONUtils.parseKeyAndValueToMapList(map_goods.get("order"));
				// The status comes from the first item of the order; Judgetype also receives the
				// two action buttons and returns the label shown in the header.
				String judgetype = Toouitls.Judgetype(item_list.get(0).get("status"), viewHolder.my_order_fgt_gm, viewHolder.my_order_fgt_tv_ok);
				viewHolder.my_order_fgt_tv_type.setText(judgetype);
				order_status = item_list.get(0).get("status");
				//如果订单完成则隐藏底部横线
				if(judgetype.equals("订单完成")){
					viewHolder.my_order_fgt_dividers.setVisibility(View.GONE);
				}else{
					viewHolder.my_order_fgt_dividers.setVisibility(View.VISIBLE);
				}
				order_sn = item_list.get(0).get("order_sn");
				for (int i = 0; i < item_list.size(); i++) {
					Map<String, String> map_goodser = item_list.get(i);
					// goods_num is summed across items; for example, items with 2 and 1 give
					// 共3件商品. A goods_num that is not a number throws NumberFormatException.
					allnum = allnum + Integer.parseInt(map_goodser.get("goods_num"));
					// Each item replaces allprice with its own order_price, so after the loop it
					// holds the last item's value.
					allprice = new BigDecimal(map_goodser.get("order_price"));
					LinearLayout lin = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_myorder_relayout, parent, false);
					// The holder's item fields are overwritten for each inflated goods row and end
					// up pointing at the last one; they are used only to fill the row just
					// inflated.
					viewHolder.myorder_relayout_img = (ImageView) lin.findViewById(R.id.myorder_relayout_img);
					imageLoader.disPlay(viewHolder.myorder_relayout_img, map_goodser.get("goods_img"));
					viewHolder.myorder_relayout_tv_name = (TextView) lin.findViewById(R.id.myorder_relayout_tv_name);
					viewHolder.myorder_relayout_tv_name.setText(map_goodser.get("img_title"));
					viewHolder.myorder_relayout_tv_num = (TextView) lin.findViewById(R.id.myorder_relayout_tv_num);
					viewHolder.myorder_relayout_tv_num.setText("x" + map_goodser.get("goods_num"));
					viewHolder.my_order_fgt_layout.addView(lin);
				}
			}
			// The BigDecimal's string form goes into price_list for the click handlers; for
			// example, order_price "199.00" is stored as "199.00".
			price_list.set(position, new AllPrice(allprice + ""));
			viewHolder.my_order_fgt_tv_num.setText("共" + allnum + "件商品");
			viewHolder.my_order_fgt_tv_price.setText("￥" + allprice);
			viewHolder.my_order_fgt_tv_number.setText(order_sn);

			// Tapping the goods area opens the order detail with the order number, goods id array,
			// status and stored price.
			viewHolder.my_order_fgt_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 订单详情
					String goods_id = "";
					if (Toouitls.IsList(list.get(position), "order")) {
						ArrayList<Map<String, String>> item_list = JSONUtils.parseKeyAndValueToMapList(list.get(position).get("order"));
						for (int i = 0; i < item_list.size(); i++) {
							// Joins the goods ids with commas, then splits on ASCII or full-width
							// commas, giving a string array that Gson writes as a JSON array; for
							// example, ids 12 and 15 give "12,15" and then ["12","15"].
							if (goods_id.equals("")) {
								goods_id = item_list.get(i).get("goods_id");
							} else {
								goods_id = goods_id + "," + item_list.get(i).get("goods_id");
							}
						}
						String[] str = goods_id.split(",|，");
						Gson gson = new Gson();
						Bundle bundle = new Bundle();
						bundle.putString("order_sn", item_list.get(0).get("order_sn"));
						String json = gson.toJson(str);
						order_status = item_list.get(0).get("status");
						bundle.putString("arrjson1", json);
						bundle.putString("order_status", order_status);
						bundle.putString("allprice", price_list.get(position).getPrice());
						startActivity(OrderDetailsActivity.class, bundle);
					}

				}
			});
			// Acts on the first item's status: 0 and 1 open the checkout with the stored price, 2
			// calls qrProduct with the goods id array, 3 opens PostPublicationActivity for the
			// first item, 4 calls returnPro, 10 calls exchangeGoods, and 5 to 9 do nothing.
			viewHolder.my_order_fgt_tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Toouitls.IsList(list.get(position), "order")) {
						ArrayList<Map<String, String>> item_list = JSONUtils.parseKeyAndValueToMapList(list.get(position).get("order"));
						final String type = item_list.get(0).get("status");
						// This goods_id is read from the order map itself, not from its items, and
						// it is the value that returnPro and exchangeGoods receive.
						String goods_id = list.get(position).get("goods_id");
						final String order_sn = item_list.get(0).get("order_sn");
						if (type.equals("1")) {
							Bundle bundle = new Bundle();
							bundle.putString("price", price_list.get(position).getPrice());
							bundle.putString("order_sn", order_sn);
							startActivity(CheckstandActivity.class, bundle);
						} else if (type.equals("2")) {

							String good_id = "";
							for (int i = 0; i < item_list.size(); i++) {
								if (good_id.equals("")) {
									good_id = item_list.get(i).get("goods_id");
								} else {
									good_id = good_id + "," + item_list.get(i).get("goods_id");
								}
							}
							String[] s = good_id.split(",|，");
							Gson gson = new Gson();
							String jsonString = gson.toJson(s);
							showProgressDialog();
							detailOrder.qrProduct(jsonString, order_sn, name_id, MyOrderFgt_One.this);
						} else if (type.equals("3")) {
							Bundle bundle = new Bundle();
							bundle.putString("goods_id", item_list.get(0).get("goods_id"));
							bundle.putString("order_sn", item_list.get(0).get("order_sn"));
							bundle.putString("finish_type", "false");
							startActivity(PostPublicationActivity.class, bundle);

						} else if (type.equals("4")) {
							showProgressDialog();
							detailOrder.returnPro(order_sn, goods_id, name_id, MyOrderFgt_One.this);
						} else if (type.equals("5") || type.equals("6") || type.equals("7") || type.equals("8") || type.equals("9")) {

						} else if (type.equals("10")) {
							showProgressDialog();
							detailOrder.exchangeGoods(order_sn, goods_id, name_id, MyOrderFgt_One.this);
						} else if (type.equals("0")) {
							Bundle bundle = new Bundle();
							bundle.putString("price", price_list.get(position).getPrice());
							bundle.putString("order_sn", order_sn);
							startActivity(CheckstandActivity.class, bundle);
						}

					}
				}
			});
			// The second button acts only for status 0 or 1: after confirmation in a dialog it
			// calls offPay with all the goods ids, and the reply reloads the list through
			// onComplete.
			viewHolder.my_order_fgt_gm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Toouitls.IsList(list.get(position), "order")) {
						ArrayList<Map<String, String>> item_list = JSONUtils.parseKeyAndValueToMapList(list.get(position).get("order"));
						String goods_id = list.get(position).get("goods_id");
						final String order_sn = item_list.get(0).get("order_sn");
						String good_id = "";
						final String type = item_list.get(0).get("status");
						if (type.equals("1")||type.equals("0")) {
							for (int i = 0; i < item_list.size(); i++) {
								if (good_id.equals("")) {
									good_id = item_list.get(i).get("goods_id");
								} else {
									good_id = good_id + "," + item_list.get(i).get("goods_id");
								}
							}
							String[] s = good_id.split(",|，");
							Gson gson = new Gson();
							final String json = gson.toJson(s);
							System.out.println(json + "---" + name_id + "---" + order_sn);
							showDialog("", "确定取消订单", "确定", "取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											showProgressDialog();
											detailOrder.offPay(json, name_id, order_sn, MyOrderFgt_One.this);
										}
									}, null);
						}
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			@ViewInject(R.id.my_order_fgt_divider)
			private View my_order_fgt_divider;
			@ViewInject(R.id.my_order_fgt_dividers)
			private View my_order_fgt_dividers;
			@ViewInject(R.id.my_order_fgt_tv_type)
			private TextView my_order_fgt_tv_type;
			@ViewInject(R.id.my_order_fgt_tv_number)
			private TextView my_order_fgt_tv_number;
			@ViewInject(R.id.my_order_fgt_tv_ok)
			private TextView my_order_fgt_tv_ok;
			@ViewInject(R.id.my_order_fgt_gm)
			private TextView my_order_fgt_gm;
			@ViewInject(R.id.my_order_fgt_tv_num)
			private TextView my_order_fgt_tv_num;
			@ViewInject(R.id.my_order_fgt_tv_price)
			private TextView my_order_fgt_tv_price;
			@ViewInject(R.id.my_order_fgt_layout)
			private LinearLayout my_order_fgt_layout;
			private ImageView myorder_relayout_img;
			private TextView myorder_relayout_tv_num, myorder_relayout_tv_name;

		}
	}
}
