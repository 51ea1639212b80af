/*
 * Lists the user's favourite goods. initialized requests them through Member.myKeep, and
 * onComplete either shows the list or the empty placeholder. A long press asks for confirmation
 * and sends offKeep. A success reply reloads the whole list through myKeep. Tapping an item's
 * image records its good_id in the static goodsinfor_id and in the cached user info under
 * "goods_ised", then opens GoodsInformationActivity with that id as "goods_id".
 */
package com.example.sellshoes.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.goodsinfor.GoodsInformationActivity;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的页面-我的收藏
 */
public class MyCollectionActivity extends BaseAty {
	// 实例化
	@ViewInject(R.id.my_collection_list)
	private ListView my_collection_list;                // 我的收藏
	@ViewInject(R.id.my_collection_relay)
	private RelativeLayout my_collection_relay;         // 我的收藏-没有控件显示

	// 变量
	private MyListAdapter listAdapter;
	private Member member;
	private ImageLoader imageLoader;
	/**
	 * The adapter reads this field directly, so replacing it and setting the adapter again is how
	 * the list refreshes.
	 */
	private List<Map<String, String>> list;

	private String name_id;                         // 从缓存获取
	private String good_id;
	/**
	 * Public static; it holds the good_id of the most recently tapped item.
	 */
	public static String goodsinfor_id = "false";           // 当前查看的商品id
	private Map<String,String> user_map;                     // 缓存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 长按删除
		my_collection_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(android.widget.AdapterView<?> arg0, View arg1, final int position, long arg3) {
				// Confirming sends offKeep for the good_id of this row. The list is refreshed
				// later, in onComplete.
				showDialog("", "您确定删除此信息", "确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						member.offKeep(list.get(position).get("good_id"),name_id,MyCollectionActivity.this);

					}
				}, null);
				return false;
			};
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_collection;
	}

	@Override
	protected void initialized() {
		name_id = application.getUserInfo().get("id");
		list = new ArrayList<>();
		listAdapter = new MyListAdapter();
		member = new Member();
		member.myKeep(name_id,this);
		imageLoader = new ImageLoader(this);

		user_map = new HashMap<>();
	}

	@Override
	protected void requestData() {

	}

	/**
	 * 网络请求完成后执行
	 * @param requestUrl
	 * @param jsonStr
	 */
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String,String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("myKeep")) {
			// The list shows only when "data" is a list and is not the literal "[]". For example,
			// "[]" shows the placeholder instead.
			if (Toouitls.IsList(map, "data") && !map.get("data").equals("[]")) {
				System.out.println("-------======55==dssssssssss==");
				list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				// The adapter is set again on each load so it picks up the newly assigned list.
				my_collection_list.setAdapter(listAdapter);
				my_collection_list.setVisibility(View.VISIBLE);
				my_collection_relay.setVisibility(View.GONE);
				ToastUtils.show(this,"可长按取消收藏");
			} else {
				System.out.println("-------======55====");
				my_collection_relay.setVisibility(View.VISIBLE);
				my_collection_list.setVisibility(View.GONE);
			}
		}
		if (requestUrl.contains("offKeep")) {
			if (map.get("flag").equals("success")) {
				ToastUtils.show(this,"已取消收藏");
				// After a removal, the whole list is fetched again rather than the row being
				// dropped locally.
				member.myKeep(name_id, this);
			}
		}
	}
	/**
	 * 效果：点击事件
	 */
	@OnClick({R.id.my_collection_imgback})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.my_collection_imgback:
				finish();
				break;
		}
	}
	private class MyListAdapter extends BaseAdapter{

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
		/**
		 * Shared between getView calls, so it is only meaningful within a single call.
		 */
		private ViewHolder viewHolder;
		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			final Map<String,String> map = getItem(position);
			// Inflates and injects a holder only for a new row. A recycled row reuses the holder
			// stored in its tag.
			if (contentView == null) {
				contentView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.item_goods_list, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, contentView); // view注入
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			imageLoader.disPlay(viewHolder.itm_goods_list_img, map.get("goods_img"));
			viewHolder.itm_goods_list_tv_name.setText(map.get("img_title"));
			viewHolder.itm_goods_list_tv_price.setText("￥"+map.get("price"));

			// 跳转商品信息界面
			viewHolder.itm_goods_list_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goodsinfor_id = map.get("good_id");
					// Copies the cached user info, adds "goods_ised", and saves it back through
					// the application.
					user_map = application.getUserInfo();
					user_map.put("goods_ised",map.get("good_id"));
					application.setUserInfo(user_map);
					good_id = map.get("good_id");
					Bundle bundle = new Bundle();
					bundle.putString("goods_id",good_id);
					startActivity(GoodsInformationActivity.class, bundle);

				}
			});
			return contentView;
		}
		private class ViewHolder {
			@ViewInject(R.id.itm_goods_list_img)
			private ImageView itm_goods_list_img;           // 背景图片
			@ViewInject(R.id.itm_goods_list_tv_name)
			private TextView itm_goods_list_tv_name;            // 名称
			@ViewInject(R.id.itm_goods_list_tv_price)
			private TextView itm_goods_list_tv_price;          // 价格
		}
	}
}
