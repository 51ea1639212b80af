/*
 * Shows the current user's messages with pull-down reload and pull-up paging, and lets a message
 * be deleted by long press or opened by tap. Requests go through a News object with this activity
 * as the listener, and replies come back to onComplete or onError, which tell them apart by the
 * request URL. The page counter p and the news_type flag are shared by the pull listeners, the
 * reply handlers and the delete action. p decides whether a reply replaces or extends list_news,
 * and news_type decides how a first-page failure is shown.
 */
package com.example.sellshoes.homepage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.DetailMessageActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.http.News;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseAty {

	@ViewInject(R.id.message_listview)
	private PullToRefreshListView		message_listview;
	/**
	 * list_news is what the adapter reads; add_list holds only the latest extra page before it is
	 * appended.
	 */
	private List<Map<String, String>> list_news, add_list;
	private MyAdapter					myAdapter;
	private String						m_id;
	private News						news;
	/**
	 * Current page number, starting at 1; raised before a pull-up request and lowered again if
	 * that page fails.
	 */
	private int							p		= 1;
	/**
	 * Set to "true" while a request comes from a pull gesture, and "false" for the first load or a
	 * reload after delete; onError uses it to choose between a toast and the empty view.
	 */
	private String						news_type	= "false";
	@ViewInject(R.id.message_relay)
	private RelativeLayout				message_relay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both gestures set news_type to "true"; pull-down resets p to 1 so the reply replaces the
		// list, and pull-up advances p so the reply is appended.
		message_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
				news_type = "true";
				p = 1;//页数判定
				news.newsList(m_id, p, MessageActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉刷新
				news_type = "true";
				p = p + 1;//页数判定
				news.newsList(m_id, p, MessageActivity.this);
			}
		});

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_message;
	}

	@Override
	protected void initialized() {
		list_news = new ArrayList<Map<String, String>>();
		add_list = new ArrayList<Map<String, String>>();
		myAdapter = new MyAdapter();
		m_id = application.getUserInfo().get("id");
		news = new News();
		// First page load without a pull gesture, so a failure here shows the empty placeholder
		// instead of a toast.
		news.newsList(m_id, p, this);
	}

	@Override
	protected void requestData() {
	}

	/**
	 * Failures are handled by page. On page 1 a pull refresh only toasts, while the first load
	 * hides the list and shows message_relay. On a later page p is stepped back, so after a failed
	 * page 3, p returns to 2 and the next pull-up asks for page 3 again.
	 */
	@Override
	public void onError(Map<String, String> error) {
		removeProgressContent();
		removeProgressDialog();
		if (p == 1) {
			if (news_type.equals("true")) {
				ToastUtils.show(this, "暂无消息");
				message_listview.onRefreshComplete();
			} else {
				message_listview.setVisibility(View.GONE);
				message_relay.setVisibility(View.VISIBLE);
			}
		} else if (p > 1) {
			p = p - 1;// 该页未加载，下次上拉重新请求
			ToastUtils.show(this, "暂无更多消息");
			message_listview.onRefreshComplete();
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("newsList")) {//获取消息列表
			if (p == 1) {//加载第一页
				// Page 1 swaps in a new list object; getCount reads the field, so the adapter sees
				// it.
				list_news = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
			} else {//加载后续页
				add_list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				list_news.addAll(add_list);//两个list拼起来，只能两个都是一样的list
			}
			if (p == 1) {
				message_listview.setAdapter(myAdapter);
			} else {
				myAdapter.notifyDataSetChanged();//后续页只刷新，列表停在原处
			}
		}
		if (requestUrl.contains("delNews")) {//删除消息列表
			// After a successful delete, state returns to a first load (p is 1 and news_type is
			// "false") and the list is fetched again, so an empty result now shows the
			// placeholder.
			if (map.get("flag").equals("success")) {
				ToastUtils.show(this, "已删除");
				news_type = "false";
				p = 1;
				news.newsList(m_id, p, this);
			}
		}
		// Runs for every reply so the pull indicator stops even when neither action matched.
		message_listview.onRefreshComplete();
	}

	@OnClick(R.id.message_imgback)
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.message_imgback:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Binds list_news rows, reusing inflated rows through a ViewHolder kept in the view tag;
	 * viewHolder is a field that is overwritten on each getView call.
	 */
	public class MyAdapter extends BaseAdapter {
		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			return list_news.size();
		}

		@Override
		public Map<String, String> getItem(int arg0) {
			return list_news.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			final Map<String, String> map = getItem(position);
			if (contentView == null) {
				contentView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, contentView);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			// Text fields come straight from the row map; the content field is HTML and is loaded
			// into a WebView with a null base URL as UTF-8.
			viewHolder.itm_message_name.setText(map.get("title"));
			//适应html语句  
			viewHolder.itm_message_tv_news.loadDataWithBaseURL(null, map.get("content"), "text/html", "utf-8", null);
			viewHolder.itm_message_time.setText(map.get("ctime"));
			if (map.get("isread").equals("1")) {
				viewHolder.message_iv_face.setImageResource(R.drawable.itm_message_img2);
			} else {
				viewHolder.message_iv_face.setImageResource(R.drawable.itm_message_img1);
			}

			// Listeners are set again on every bind so a recycled row acts on the map of its
			// current position.
			viewHolder.item_message_relay.setOnLongClickListener(new View.OnLongClickListener() {
				private String	news_id;

				@Override
				public boolean onLongClick(View arg0) {//长按删除
					// Deletion waits for confirmation; the reply arrives in onComplete under
					// delNews, which reloads page 1.
					showDialog("", "您确定删除此信息", "确定", "取消", new DialogInterface.OnClickListener() {//弹出确定框

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							news_id = map.get("news_id");
							news.delNews(news_id, MessageActivity.this);
						}
					}, null);
					// Returning true consumes the long press, so the tap listener does not also
					// open the detail screen.
					return true;
				}
			});

			viewHolder.item_message_relay.setOnClickListener(new View.OnClickListener() {//短按进入详情

				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putString("news_id", map.get("news_id"));
					System.out.println("--------news_id--------");
					startActivity(DetailMessageActivity.class, b);// 展示详细信息
				}
			});
			return contentView;
		}

		private class ViewHolder {
			@ViewInject(R.id.itm_message_tv_news)
			private WebView itm_message_tv_news;
			@ViewInject(R.id.itm_message_time)
			private TextView itm_message_time;
			@ViewInject(R.id.itm_message_name)
			private TextView itm_message_name;
			@ViewInject(R.id.item_message_relay)
			private RelativeLayout item_message_relay;
			@ViewInject(R.id.message_iv_face)
			private ImageView message_iv_face;
		}
	}

}
