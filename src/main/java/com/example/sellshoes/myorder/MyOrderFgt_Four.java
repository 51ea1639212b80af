/*
 * Loads the current user's orders with status "3" and shows each order as a row in a
 * pull-to-refresh list. onResume and a pull gesture both send the same orderStatus request, and
 * its result comes back through onComplete or onError. onComplete keeps the parsed orders in list
 * and adds one price placeholder per order to price_list. The adapter then fills each row from
 * list and writes the row's price into price_list. A row click reads that price and passes it to
 * OrderDetailsActivity, and the receipt button opens PostPublicationActivity.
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
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.PostPublicationActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.Tools.AllPrice;
import com.example.sellshoes.Tools.Toouitls;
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

public class MyOrderFgt_Four extends BaseFragment {
	/**
	 * Takes turns with my_order_fgt_linear: the list is shown when a response carries data, and
	 * the default layout is shown on error.
	 */
	@ViewInject(R.id.my_order_fgt_list)    private PullToRefreshListView my_order_fgt_list;                         //列表
	@ViewInject(R.id.my_order_fgt_linear) private RelativeLayout my_order_fgt_linear;                        //默认布局
	private MyAdapter myAdapter;
	private Order order;
	/**
	 * Set only in onComplete, before the adapter is attached, so the adapter never reads it while
	 * it is null.
	 */
	private ArrayList<Map<String, String>> list;                                 //数据
	private String name_id;                                                      //用户id
	private ImageLoader imageLoader;
	private detailOrder detailOrder;                                              //评价
	/**
	 * Holds one entry per order row: onComplete adds a "0" placeholder, getView replaces it with
	 * the row's price, and the row click reads it.
	 */
	private ArrayList<AllPrice> price_list;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		my_order_fgt_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull sends the same request again, and its response reaches onComplete or
				// onError of this fragment.
				order.orderStatus("3", name_id, MyOrderFgt_Four.this);
			}
		});
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_order_fgt__one;
	}
	@Override
	protected void initialized() {
		order = new Order();
		detailOrder = new detailOrder();
		myAdapter = new MyAdapter();
		// The user id read from the stored user info is sent with every status request.
		name_id = application.getUserInfo().get("id");
		imageLoader=new ImageLoader(getActivity());
		price_list=new ArrayList<AllPrice>();
	}
	@Override
	protected void requestData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		showProgressDialog();
		// Reloads on every resume, so returning from the detail or post screen shows fresh data.
		order.orderStatus("3", name_id, this);
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map=JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("orderStatus")) {
			if(Toouitls.IsList(map, "data")){
				list=JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				// Adds one placeholder per order so that price_list.set(position) in getView has a
				// slot to replace; placeholders are appended on every successful response.
				for (int i = 0; i < list.size(); i++) {
					price_list.add(new AllPrice("0"));
				}
			my_order_fgt_list.setVisibility(View.VISIBLE);
			my_order_fgt_linear.setVisibility(View.GONE);
			my_order_fgt_list.setAdapter(myAdapter);
			}
		}
		// Runs for every response, matching or not, to stop the pull-to-refresh indicator.
		my_order_fgt_list.onRefreshComplete();
	}

	@Override
	public void onError(Map<String, String> error) {
		removeProgressDialog();
		removeProgressContent();
		// The empty-data message gets no tip, so an empty result only shows the default layout.
		if (!error.get("message").equals("数据为空！")) {
			showTips(R.drawable.error, error.get("message"));
		}
		my_order_fgt_linear.setVisibility(View.VISIBLE);
		my_order_fgt_list.setVisibility(View.GONE);
		my_order_fgt_list.onRefreshComplete();
	}

	/**
	 * 适配器
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Shared by all getView calls and reassigned at the start of each call before it is used.
		 */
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Map<String, String> data = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_order_fgt, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The first row hides its divider, so no line appears above the top order.
			if (position == 0) {
				viewHolder.my_order_fgt_divider.setVisibility(View.GONE);
			} else {
				viewHolder.my_order_fgt_divider.setVisibility(View.VISIBLE);
			}
			int allnum = 0;
			BigDecimal allprice=new BigDecimal(0);
			String order_sn = null;
			// A recycled row still holds the goods views of the order it showed before, and
			// clearing them avoids stacking duplicates.
			viewHolder.my_order_fgt_layout.removeAllViews();
			if (Toouitls.IsList(data,"order")) {
				ArrayList<Map<String, String>> list1 =JSONUtils.parseKeyAndValueToMapList(data.get("order"));
				// The first goods entry's status chooses the type label, and Judgetype also
				// receives the buy/sell view and the receipt button.
				String judgetype = Toouitls.Judgetype(list1.get(0).get("status"),viewHolder.my_order_fgt_gm,viewHolder.my_order_fgt_tv_ok);
				viewHolder.my_order_fgt_tv_type.setText(judgetype);
				
				for (int i = 0; i < list1.size(); i++) {
					Map<String,String> item = list1.get(i);
					// Adds up goods_num over all entries, for example 2 and 1 give "共3件商品"; a
					// value that is not a number makes parseInt throw.
					allnum +=  Integer.parseInt(item.get("goods_num"));
					// Each entry replaces the previous value, so the total shows the last entry's
					// order_price, for example "199.00" shows as ￥199.00.
					allprice=new BigDecimal(item.get("order_price"));
					LinearLayout view_nb = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_myorder_relayout, parent,false);
					//图
					viewHolder.myorder_relayout_img=(ImageView) view_nb.findViewById(R.id.myorder_relayout_img);
					imageLoader.disPlay(viewHolder.myorder_relayout_img,  item.get("goods_img"));
					//名称
					viewHolder.myorder_relayout_tv_name=(TextView) view_nb.findViewById(R.id.myorder_relayout_tv_name);
					viewHolder.myorder_relayout_tv_name.setText(item.get("img_title"));
					//尺码、数量
					viewHolder.myorder_relayout_tv_num=(TextView) view_nb.findViewById(R.id.myorder_relayout_tv_num);
					viewHolder.myorder_relayout_tv_num.setText("x"+item.get("goods_num"));
					viewHolder.my_order_fgt_layout.addView(view_nb);
				}
				order_sn = list1.get(0).get("order_sn");
			}
			// Stores the shown price at this row's slot so that the row click can pass it to the
			// detail screen.
			price_list.set(position,new AllPrice(""+allprice));
			viewHolder.my_order_fgt_tv_num.setText("共" + allnum + "件商品");
			viewHolder.my_order_fgt_tv_price.setText("￥" + allprice);
			viewHolder.my_order_fgt_tv_number.setText(order_sn);

			viewHolder.my_order_fgt_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View lay) {
					String goods_id="";
					// Parses the order JSON again at click time instead of keeping the list built
					// during getView.
					if(Toouitls.IsList(list.get(position),"order")){
						ArrayList<Map<String, String>> list1 = JSONUtils.parseKeyAndValueToMapList(list.get(position).get("order"));
							// Joins the goods ids with commas, for example ids 12 and 15 become
							// "12,15".
							for(int j=0;j< list1.size();j++){
								if(goods_id.equals("")){
									goods_id=list1.get(j).get("goods_id");
								}else{
									goods_id=goods_id+","+list1.get(j).get("goods_id");
								}
							}
							// Splits on an ASCII or full-width comma, so "12,15" becomes
							// ["12","15"], and Gson sends it as the JSON array ["12","15"].
							String[] split = goods_id.split(",|，");
							Bundle b=new Bundle();
							b.putString("order_sn", list1.get(0).get("order_sn"));
							Gson gson=new Gson();
							String arrjson1 = gson.toJson(split);
							b.putString("arrjson1", arrjson1);
							b.putString("order_status","3");
							// Uses the price that getView stored for this row, which is still "0"
							// if the row has not been drawn since the last response.
							b.putString("allprice", price_list.get(position).getPrice());
							startActivity(OrderDetailsActivity.class, b);
					}
				}
			});
			
			//确认收货
			viewHolder.my_order_fgt_tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Toouitls.IsList(list.get(position),"order")){
						ArrayList<Map<String, String>> list1 = JSONUtils.parseKeyAndValueToMapList(list.get(position).get("order"));
						// Checks only the first goods entry: when its status is "3", the post
						// screen opens with that entry's goods_id and order_sn.
						if(list1.get(0).get("status").equals("3")){
							Bundle bundle=new Bundle();
							bundle.putString("goods_id", list1.get(0).get("goods_id"));
							bundle.putString("order_sn", list1.get(0).get("order_sn"));
							bundle.putString("finish_type", "false");
							startActivity(PostPublicationActivity.class, bundle);
						}
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			@ViewInject(R.id.my_order_fgt_divider)   private View my_order_fgt_divider;                  //线
			@ViewInject(R.id.my_order_fgt_layout)    private LinearLayout my_order_fgt_layout;
			@ViewInject(R.id.my_order_fgt_gm)        private TextView my_order_fgt_gm;                   //购买或出售
			@ViewInject(R.id.my_order_fgt_tv_type)   private TextView my_order_fgt_tv_type;              //出售物品、已完成
			@ViewInject(R.id.my_order_fgt_tv_num)    private TextView my_order_fgt_tv_num;               //商品数量
			@ViewInject(R.id.my_order_fgt_tv_price)  private TextView my_order_fgt_tv_price;             //总价
			@ViewInject(R.id.my_order_fgt_tv_number) private TextView my_order_fgt_tv_number;            //订单编号
			@ViewInject(R.id.my_order_fgt_tv_ok)     private TextView my_order_fgt_tv_ok;                //确认收货
		
			/**
			 * These three are set again for each goods entry in getView, so afterwards they point
			 * at the views of the last entry inflated.
			 */
			private ImageView myorder_relayout_img;                                                      // 图片  
		    private TextView myorder_relayout_tv_name;                                                      // 内容  
		    private TextView myorder_relayout_tv_num;                                                 // 尺寸、数量  
		}
	}
}
