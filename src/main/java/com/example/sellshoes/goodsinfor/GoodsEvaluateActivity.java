/*
 * Shows the paged evaluations of one goods item whose id comes in the intent. initialized requests
 * page 1 through Detailsgoods.detailsAppraise. Pulling down resets the page to 1, and pulling up
 * asks for the next page. onComplete replaces the rows on page 1 and appends them on later pages,
 * then rebinds the adapter. The adapter turns each row map into an avatar, name, content, time and
 * a ForStar star row.
 */
package com.example.sellshoes.goodsinfor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Detailsgoods;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.liu.frame.circularimg.CircularImage;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsEvaluateActivity extends BaseAty{
	@ViewInject(R.id.goods_evaluate_list)
	private PullToRefreshListView goods_evaluate_list;//评论列表
	private List<Map<String,String>> list;
	private Detailsgoods detailsgoods;
	private String goods_id;
	private MylistAdapter mylistAdapter;
	private ImageLoader imageLoader;
	private List<Map<String,String>> list_add;
	/**
	 * Current page, starting at 1. onComplete checks it to choose between replacing and appending,
	 * so it must be set before each request.
	 */
	private int p=1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both handlers reuse detailsgoods and goods_id, which initialized sets.
		goods_evaluate_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Back to page 1, so the response replaces the list instead of adding to it.
				p=1;
				detailsgoods.detailsAppraise(goods_id,p, GoodsEvaluateActivity.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, from page 1 this asks for page 2, whose rows onComplete appends.
				p=p+1;
				detailsgoods.detailsAppraise(goods_id,p, GoodsEvaluateActivity.this);
				
			}
		});
		System.out.println();
	}
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_goods_evaluate;
	}

	@Override
	protected void initialized() {
		// The intent must carry extras; getExtras returns null when it has none, and this line
		// would then throw.
		Bundle extras=getIntent().getExtras();
		goods_id=extras.getString("goods_id");
		
		list=new ArrayList<Map<String,String>>();
		list_add=new ArrayList<Map<String,String>>();
		detailsgoods=new Detailsgoods();
		mylistAdapter=new MylistAdapter();
		detailsgoods.detailsAppraise(goods_id,p, this);
		
		imageLoader=new ImageLoader(this);
	}

	@Override
	protected void requestData() {
		
	}
	
	public void onComplete(String requestUrl,String jsonStr){
		super.onComplete(requestUrl, jsonStr);
		// The response envelope is parsed first; its "data" field holds the array of evaluation
		// maps.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Page 1 replaces the rows, so a refresh drops old ones. A later page appends: 10 rows
		// plus 10 from page 2 gives 20.
		if (p==1) {
		list=JSONUtils.parseKeyAndValueToMapList(map.get("data"));
		}else {
			list_add=JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				list.addAll(list_add);
		}
		System.out.println("-------list评价列表----------"+list);
		// Setting the adapter again makes the list redraw from the current rows. getCount reads
		// the outer list field, so a list reassigned for page 1 is picked up. onRefreshComplete
		// ends the pull indicator.
		goods_evaluate_list.setAdapter(mylistAdapter);
		goods_evaluate_list.onRefreshComplete();
	}
	
	@OnClick(R.id.goods_evaluate_imgback)
	public void onClick(android.view.View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goods_evaluate_imgback:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the activity's list field on every call rather than holding its own copy, so it always
	 * follows the latest reassignment.
	 */
	private class MylistAdapter extends BaseAdapter{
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
			
			Map<String, String> map = getItem(position);
			// A new row view is inflated only when none is recycled; otherwise the holder stored
			// in its tag is reused.
			if(convertView==null){
				convertView=LayoutInflater.from(GoodsEvaluateActivity.this).inflate(R.layout.item_goods_infor, parent,false);
				viewHolder=new ViewHolder();
				ViewUtils.inject(viewHolder,convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			imageLoader.disPlay(viewHolder.list_goods_infor_face, map.get("a_picture"));
			System.out.println("-------------a_picturea_picture-------------"+ map.get("a_picture"));
			viewHolder.list_goods_infor_tv_name.setText(map.get("p_name"));
			viewHolder.list_goods_infor_tv_message.setText(map.get("content"));
			viewHolder.list_goods_infor__tv_time.setText(map.get("ctime"));//时间
			// "evaluate" must be an integer string, used as the number of full stars; anything
			// else, including a missing key, throws NumberFormatException.
			int num=Integer.valueOf(map.get("evaluate"));
			ForStar.forstar(GoodsEvaluateActivity.this, viewHolder.list_goods_infor_lay, num);
			// The first picture slot is hidden in every row.
			viewHolder.list_goods_infor_img1.setVisibility(View.GONE);
			return convertView;
		}
		private class ViewHolder{
			@ViewInject(R.id.list_goods_infor_face)
			private CircularImage list_goods_infor_face;//头像
			@ViewInject(R.id.list_goods_infor_img1)
			private ImageView list_goods_infor_img1;
			@ViewInject(R.id.list_goods_infor_img2)
			private ImageView list_goods_infor_img2;//图片
			@ViewInject(R.id.list_goods_infor_lay)
			private LinearLayout list_goods_infor_lay;//星级
			@ViewInject(R.id.list_goods_infor_tv_name)
			private TextView list_goods_infor_tv_name;//name
			@ViewInject(R.id.list_goods_infor_tv_message)
			private TextView list_goods_infor_tv_message;//信息
			@ViewInject(R.id.list_goods_infor__tv_time)
			private TextView list_goods_infor__tv_time;//时间
		}
		
	}
}
