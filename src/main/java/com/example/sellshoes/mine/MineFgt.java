/*
 * Shows the "mine" tab: a profile header, an unread-message icon, and entry points to orders,
 * favourites, bank cards, addresses, settings and phone. initialized requests the unread count
 * once through News.newsCount. onResume reloads the header through Member.Membertop. onComplete
 * routes both replies by URL substring. Logging out goes through a confirmation dialog that ends
 * the chat session, clears the login state, closes the main activity and opens the login screen.
 */
package com.example.sellshoes.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.easemob.chat.EMChatManager;
import com.example.sellshoes.R;
import com.example.sellshoes.address.RecieverAddressActivity;
import com.example.sellshoes.bank.MyBankListActivity;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.homepage.MessageActivity;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.http.News;
import com.example.sellshoes.login.LoginActivity;
import com.example.sellshoes.myorder.MyOrderActivity;
import com.example.sellshoes.myorder.MyOrderFgt_Five;
import com.example.sellshoes.myorder.MyOrderFgt_Six;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.liu.frame.circularimg.CircularImage;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.BaseFragment;

import java.util.Map;

/**
 * 我的页面
 */
public class MineFgt extends BaseFragment {
	@ViewInject(R.id.mine_user_head)
	private CircularImage mine_user_head;                // 头像
	@ViewInject(R.id.mine_user_type)
	private ImageView mine_user_type;                    // 用户类型
	@ViewInject(R.id.mine_user_name)
	private TextView mine_user_name;                    // 用户名称
	@ViewInject(R.id.mine_user_message)
	private ImageView mine_user_message;                // 消息按钮

	@ViewInject(R.id.mine_phone_number)
	private TextView mine_phone_number;                 // 电话号码

	/**
	 * These dialog views are looked up again each time the logout dialog is built.
	 */
	private TextView tv_phonenumber;
	private TextView mydialog_tv_call;
	private TextView mydialog_tv_finish;
	private String number;
	private Member member;
	private String name_id;
	private ImageLoader imageLoader;
	private News news;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_mine_fgt;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads whatever text the layout holds at that moment.
		number = mine_phone_number.getText().toString();  //获取控件上面的电话
	}

	@Override
	protected void initialized() {
		name_id = application.getUserInfo().get("id");
		member = new Member();
		news = new News();
		imageLoader = new ImageLoader(getActivity());
		// The unread count is requested only here, while the header is reloaded on every resume.
		news.newsCount(name_id,this);
	}

	@Override
	protected void requestData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume makes profile edits from MineAccountActivity show when the user
		// comes back.
		member.Membertop(name_id,this);
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// The top-level reply is parsed once and used by both branches.
		Map<String,String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("Membertop")) {
			// "data" holds a nested JSON object, which is parsed again.
			Map<String,String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			//头像照片
			imageLoader.disPlay(mine_user_head,map1.get("a_picture"));
			mine_user_name.setText(map1.get("name"));
			// Any value other than exactly "男", including "null", shows mine_img3.
			if (map1.get("sex").equals("男")) {
				mine_user_type.setImageResource(R.drawable.mine_img4);
			} else {
				mine_user_type.setImageResource(R.drawable.mine_img3);
			}
		}
		if (requestUrl.contains("newsCount")) {
			if (map.get("flag").equals("success")) {
				String data = map.get("data");
				// "data" is the unread count as a decimal string. For example, "3" shows
				// mine_img55 and "0" shows mine_img5.
				int datas = Integer.valueOf(data);
				if (datas > 0) {
					mine_user_message.setImageResource(R.drawable.mine_img55);
				} else {
					mine_user_message.setImageResource(R.drawable.mine_img5);
				}
			}
		}
	}

	@OnClick({R.id.mine_user_head, R.id.mine_user_message, R.id.mine_order, R.id.mine_order_two, R.id.mine_order_three, R.id.mine_order_four, R.id.mine_order_five, R.id.mine_order_sex
			, R.id.mine_shoucang, R.id.mine_bankcard, R.id.mine_address, R.id.mine_shezhi, R.id.mine_phone, R.id.mine_logined})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			//头像
			case R.id.mine_user_head:
				startActivity(MineAccountActivity.class, null);
				break;

			//消息点击
			case R.id.mine_user_message:
				startActivity(MessageActivity.class,null);
				break;

			//全部
			case R.id.mine_order:
				Bundle bundle = new Bundle();
				// The four order buttons open the same activity and differ only in the order_types
				// extra.
				bundle.putString("order_types","quanbu");
				startActivity(MyOrderActivity.class,bundle);
				break;

			//代付款
			case R.id.mine_order_two:
				Bundle bundle1 = new Bundle();
				bundle1.putString("order_types","daifu");
				startActivity(MyOrderActivity.class,bundle1);
				break;

			//待收货
			case R.id.mine_order_three:
				Bundle bundle2 = new Bundle();
				bundle2.putString("order_types","daishou");
				startActivity(MyOrderActivity.class,bundle2);
				break;

			//待评价
			case R.id.mine_order_four:
				Bundle bundle3 = new Bundle();
				bundle3.putString("order_types","daiping");
				startActivity(MyOrderActivity.class,bundle3);
				break;

			//已评价
			case R.id.mine_order_five:
				// These two entries open their own classes directly, with no extras.
				startActivity(MyOrderFgt_Five.class,null);
				break;

			//退货/售后
			case R.id.mine_order_sex:
				startActivity(MyOrderFgt_Six.class,null);
				break;

			//我的收藏
			case R.id.mine_shoucang:
				startActivity(MyCollectionActivity.class,null);
				break;

			//我的银行卡
			case R.id.mine_bankcard:
				startActivity(MyBankListActivity.class,null);
				break;

			//地址管理
			case R.id.mine_address:
				Bundle bundles = new Bundle();
				// Passes "MineFgt" under "Where" when opening the address screen.
				bundles.putString("Where", "MineFgt");
				startActivity(RecieverAddressActivity.class, bundles);
				break;

			//设置界面
			case R.id.mine_shezhi:
				startActivity(SettingUpActivity.class, null);
				break;

			//电话号码页面
			case R.id.mine_phone:

				startActivity(TellActivity.class,null);
				break;

			//退出登陆
			case R.id.mine_logined:
				// A new dialog is built on each click, using the shared mydialog layout with its
				// text replaced by the logout prompt.
				final Dialog dialog2 = new Dialog(getActivity(), R.style.MyDialog);
				dialog2.setContentView(R.layout.mydialog);
				dialog2.show();
				tv_phonenumber = (TextView) dialog2.findViewById(R.id.mydialog_tv);
				mydialog_tv_call = (TextView) dialog2.findViewById(R.id.mydialog_tv_call);
				mydialog_tv_finish = (TextView) dialog2
						.findViewById(R.id.mydialog_tv_finish);
				tv_phonenumber.setText("确定退出登陆");
				mydialog_tv_call.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The steps run in order: chat logout, login flag cleared, main activity
						// closed, dialog dismissed, then the login screen opens.
						EMChatManager.getInstance().logout();
						Config.setLoginState(false);	//设置为退出登录状态
						Config.finishmainaty();	//关闭主界面
						dialog2.dismiss();
						startActivity(LoginActivity.class,null);
					}
				});
				mydialog_tv_finish.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling only closes the dialog and leaves the login state unchanged.
						dialog2.dismiss();
					}
				});
				break;
		}
	}



}
