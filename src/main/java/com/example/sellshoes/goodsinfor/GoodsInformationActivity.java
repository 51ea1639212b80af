/*
 * Shows one product in a two-tab pager (goods and details), with buttons to add it to the cart,
 * favourite it and open a chat. initialized reads the goods id and the logged-in user's id, then
 * asks the server for the product details. Every server reply comes back through onComplete, which
 * picks its branch by a substring of the request URL and swaps the favourite and unfavourite
 * buttons or opens the chat screen. Through GetNum (the PostNum callback) the count, price and
 * freight strings come in, and add-to-cart then passes them on to GoodsInforMessage.
 */
package com.example.sellshoes.goodsinfor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.PagerSlidingTabStrip;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.Tools.PostNum;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.Detailsgoods;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.http.News;
import com.example.sellshoes.ui.BaseAty;
import com.example.sellshoes.ui.MainActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品信息页
 */
public class GoodsInformationActivity extends BaseAty implements PostNum {
	/**
	 * These three views are static, so each new instance's injection replaces the values every
	 * other holder of the class sees; two open product screens would share them.
	 */
	@ViewInject(R.id.goods_information_psts_title)
	public static PagerSlidingTabStrip goods_information_psts_title;

	@ViewInject(R.id.goods_information_vp)
	public static MyViewPager goods_information_vp;

	@ViewInject(R.id.goods_information_tv_title)
	public static TextView goods_information_tv_title;

	@ViewInject(R.id.goods_information_tv_num)
	public TextView goods_information_tv_num;

	@ViewInject(R.id.goods_information_tv_shoucang)
	private TextView goods_information_tv_shoucang;

	@ViewInject(R.id.goods_information_tv_yishoucang)
	private TextView goods_information_tv_yishoucang;

	private MyAdapter myAdapter;
	private List<String> title;
	/**
	 * The two page fragments are created lazily by MyAdapter.getItem and then reused for the life
	 * of this screen.
	 */
	private GoodsInforOneFgt inforOneFgt;
	private GoodsInforTwoFgt inforTwoFgt;

	private String goods_id;
	/**
	 * Both strings start empty and are only filled by GetNum, so add-to-cart pressed before any
	 * report sends empty values.
	 */
	private String eprice = "";
	private String name_id;
	private Member member;
	private Detailsgoods detailsgoods;
	private String freight_name = "";
	private News news;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_goods_information;
	}

	@Override
	protected void initialized() {

		// Tab labels; the list size sets the page count, and each entry is the tab title for the
		// same position.
		title = new ArrayList<String>();
		title.add("商品");
		title.add("详情");
		member = new Member();
		news = new News();

		detailsgoods = new Detailsgoods();
		// This throws if the intent carries no extras; every later request reuses this id.
		goods_id = getIntent().getExtras().getString("goods_id");
		// 设置适配器
		myAdapter = new MyAdapter(getSupportFragmentManager());

		// 获得用户id 获取用户是否收藏商品
		name_id = application.getUserInfo().get("id");
		// The reply reaches onComplete in the Detailsgoods/detailsGoods branch, which decides
		// which favourite button is shown.
		detailsgoods.detailsGoods(goods_id, name_id, GoodsInformationActivity.this);
	}

	@Override
	protected void requestData() {

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.addaty(this);
		// myAdapter must already have been built by initialized for the pager to get its two pages
		// here.
		goods_information_vp.setAdapter(myAdapter);
		// The tab strip builds its tabs from the pager's adapter, so it is attached only after
		// setAdapter.
		goods_information_psts_title.setViewPager(goods_information_vp);
		goods_information_psts_title.setTextSize(16);
	};

	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title.get(position);
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragment fragment = null;

			// Positions 0 and 1 map to the cached fragments; any other position returns null,
			// which the two-entry getCount keeps from being asked.
			switch (position) {
			case 0:
				if (inforOneFgt == null) {

					inforOneFgt = new GoodsInforOneFgt();
				}
				fragment = inforOneFgt;
				break;
			case 1:
				if (inforTwoFgt == null) {

					inforTwoFgt = new GoodsInforTwoFgt();
				}
				fragment = inforTwoFgt;
				break;

			default:
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return title.size();
		}
	}

	@OnClick({ R.id.goods_information_imgback,
			R.id.goods_information_tv_addcart, R.id.goods_information_tv_kefu,
			R.id.goods_information_tv_shoucang,
			R.id.goods_information_tv_yishoucang,
			R.id.goods_information_relay_cartnum })
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		// This opens the main screen with cart_type set to the cart label, then closes this page.
		case R.id.goods_information_relay_cartnum:

			bundle = new Bundle();
			bundle.putString("cart_type", "购物车");
			startActivity(MainActivity.class, bundle);
			finish();

			break;
		case R.id.goods_information_imgback:

			finish();

			break;

		// Passes the id together with the latest price and freight strings reported through
		// GetNum.
		case R.id.goods_information_tv_addcart:
			bundle = new Bundle();
			bundle.putString("goods_id", goods_id);
			bundle.putString("eprice", eprice);
			bundle.putString("freight_name", freight_name);

			startActivity(GoodsInforMessage.class, bundle);

			break;
		// The buttons are swapped only once the server answers success in onComplete, not on the
		// click itself.
		case R.id.goods_information_tv_shoucang:// 收藏

			member.keepGoods(goods_id, name_id, GoodsInformationActivity.this);

			break;
		case R.id.goods_information_tv_yishoucang:// 取消收藏

			member.offKeep(goods_id, name_id, GoodsInformationActivity.this);

			break;
		case R.id.goods_information_tv_kefu:// 客服

			// The user id is read fresh here; the reply is handled in the gainHead branch of
			// onComplete.
			String m_id = application.getUserInfo().get("id");
			System.out.println("---------m_id-------------" + m_id);
			news.gainHead(m_id, GoodsInformationActivity.this);
			break;
		default:

			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Resets the shared static index to 0 whenever this screen closes, because a static value
		// would otherwise carry over to the next product page.
		ScrollViewContainer.mCurrentViewIndex = 0;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> temp;

		// Every reply is parsed into a flat map first; the branches below each test the URL and,
		// where relevant, a flag of "success".
		temp = JSONUtils.parseKeyAndValueToMap(jsonStr);

		if (requestUrl.contains("keepGoods")
				&& temp.get("flag").equals("success")) {

			goods_information_tv_yishoucang.setVisibility(View.VISIBLE);
			goods_information_tv_shoucang.setVisibility(View.GONE);

		}

		if (requestUrl.contains("Detailsgoods/detailsGoods")) {

			Map<String, String> two;
			two = JSONUtils.parseKeyAndValueToMap(temp.get("data"));

			// A keep_type of "1" means this user has already favourited the goods; any other value
			// leaves the layout's default button state.
			if (two.get("keep_type").equals("1")) {

				goods_information_tv_yishoucang.setVisibility(View.VISIBLE);
				goods_information_tv_shoucang.setVisibility(View.GONE);

			}

		}

		if (requestUrl.contains("offKeep") && temp.get("flag").equals("success")) {

			goods_information_tv_shoucang.setVisibility(View.VISIBLE);
			goods_information_tv_yishoucang.setVisibility(View.GONE);

		}

		if (requestUrl.contains("gainHead")) {
			System.out.println("-------map-------" + temp);
			if (temp.get("flag").equals("success")) {
				Map<String , String> map = JSONUtils
						.parseKeyAndValueToMap(temp.get("data"));
				System.out.println("-----map1-----" + map);
				// The chat peer is a fixed literal id, and the same m_head_pic value is passed as
				// both the peer's avatar and the user's own.
				String userId = "13800000000";
				String head_pic_url = map.get("m_head_pic");
				String m_nickname = map.get("name");
				String my_head_url = map.get("m_head_pic");
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				bundle.putString("head_pic_url", head_pic_url);
				bundle.putString("m_nickname", m_nickname);
				bundle.putString("my_head_url", my_head_url);
				startActivity(ChatActivity.class, bundle);
			}
		}

	}

	@Override
	public void GetNum(String num, String text1, String text2) {

		// A fragment calls this through PostNum; text1 is kept as the price and text2 as the
		// freight name, and both are used later by add-to-cart.
		eprice = text1;
		freight_name = text2;
		goods_information_tv_num.setText(num);
	}

}
