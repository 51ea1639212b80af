/*
 * Lists the logged-in user's bank cards, lets the user delete one by long-pressing it, and opens
 * AddBankCard1Activity to add one. The list is fetched with Bank.bankList on every onResume, so it
 * refreshes after the user comes back from the add flow. It is fetched again after a successful
 * delete. Replies arrive in onComplete, which swaps in the parsed card list and reattaches the
 * adapter; onError hides the list and any progress indicators.
 */
package com.example.sellshoes.bank;

import android.content.DialogInterface;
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
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Bank;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * ClassName: MyBankListActivity 
 * Function: 我的银行卡
 *
 */
public class MyBankListActivity extends BaseAty
{
	@ViewInject(R.id.my_bank_list_imgbackes)
	private ImageView my_bank_list_imgbackes;
	@ViewInject(R.id.my_bank_list_lv)
	private ListView my_bank_list_lv;
	/**
	 * Replaced with a new list on each list reply; the adapter reads this field directly, so it
	 * sees the latest list.
	 */
	private List<Map<String, String>> list;
	private MyAdapter myAdapter;
	private Bank bank;
	private ImageLoader imageLoader;
	private String user_id,bank_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		my_bank_list_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
			{
				// position is captured when the dialog opens; the card id is read from list only
				// when the user confirms.
				showDialog("", "您确定删除此信息", "确定", "取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						// n_id is the card's id, sent to delbank together with the current user's
						// id.
						bank_id = list.get(position).get("n_id");
						bank.delbank(bank_id, user_id, MyBankListActivity.this);
					}
				}, null);
				return false;
			}
		});
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_my_bank_list;
	}

	@Override
	protected void initialized()
	{
		list = new ArrayList<Map<String, String>>();
		myAdapter = new MyAdapter();
		user_id = application.getUserInfo().get("id");
		bank = new Bank();
		imageLoader = new ImageLoader(this);
	}

	@Override
	protected void requestData()
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Loading happens here instead of in requestData, so the list is fetched again each time
		// the screen returns to the foreground.
		bank.bankList(user_id, this);
	}

	/**
	 * 
	 * 适配器
	 * 
	 */
	private class MyAdapter extends BaseAdapter
	{
		private ViewHolder viewHolder;

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Map<String, String> getItem(int arg0)
		{
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2)
		{
			final Map<String, String> map = getItem(position);
			// A row is inflated and its holder injected only when no recycled view is supplied;
			// otherwise the holder stored in the view's tag is reused.
			if (contentView == null)
			{
				contentView = LayoutInflater.from(MyBankListActivity.this).inflate(R.layout.item_my_bank_list, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, contentView);
				contentView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) contentView.getTag();
			}
			// The bank name view shows the title field, and the number view shows b_name.
			viewHolder.item_my_bank_list_tv_bankname.setText(map.get("title"));
			viewHolder.item_my_bank_list_tv_banknum.setText(map.get("b_name"));
			imageLoader.disPlay(viewHolder.item_my_bank_list_img, map.get("bank_pic"));
			return contentView;
		}

		private class ViewHolder
		{
			@ViewInject(R.id.item_my_bank_list_tv_bankname)
			private TextView item_my_bank_list_tv_bankname;
			@ViewInject(R.id.item_my_bank_list_tv_banknum)
			private TextView item_my_bank_list_tv_banknum;
			@ViewInject(R.id.item_my_bank_list_img)
			private ImageView item_my_bank_list_img;

		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr)
	{
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		//获取我的银行卡列表
		if (requestUrl.contains("bankList"))
		{
			my_bank_list_lv.setVisibility(View.VISIBLE);
			// parseKeyAndValueToMapList turns the data array into one map per card; setting the
			// adapter again makes the ListView read the new list.
			list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
			my_bank_list_lv.setAdapter(myAdapter);
			// The delete hint toast appears on every list load, including the reload after a
			// delete.
			ToastUtils.show(this, "可长按删除银行卡");
			
		}
		//删除银行卡
		if(requestUrl.contains("delbank")){
			// Only a success flag triggers the confirmation toast and the reload; any other reply
			// leaves the list unchanged.
			if(map.get("flag").equals("success")){
				ToastUtils.show(this, "已删除");
				bank.bankList(user_id, this);
			}

		}
	}

	@Override
	public void onError(Map<String, String> error)
	{
		// The list is hidden on any request error, and the next successful bankList reply makes it
		// visible again.
		removeProgressContent();
		removeProgressDialog();
		my_bank_list_lv.setVisibility(View.GONE);
	}

	@OnClick({ R.id.my_bank_list_imgback, R.id.my_bank_list_imgbackes })
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.my_bank_list_imgback:
			finish();
			break;
		case R.id.my_bank_list_imgbackes:
			startActivity(AddBankCard1Activity.class, null);
			break;
		}
	}

}
