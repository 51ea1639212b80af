/*
 * Shows four order tabs in a ViewPager under a sliding tab strip, and opens on the tab picked by
 * the launching intent's "order_types" extra. The adapter takes its page count and titles from the
 * title list, so that list must be filled before the adapter is attached in onCreate. Each page
 * fragment is built the first time it is asked for and then kept in a field. The back image closes
 * the screen.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.zero.android.common.view.PagerSlidingTabStrip;

import com.example.sellshoes.R;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseAty {

	@ViewInject(R.id.my_order_vp)
	private ViewPager my_order_vp;
	private MyOrderFgt_One fgt_One;
	private MyOrderFgt_Two fgt_Two;
	private MyOrderFgt_Three fgt_Three;
	private MyOrderFgt_Four fgt_Four;
	@ViewInject(R.id.my_order_psts_title)
	private PagerSlidingTabStrip my_order_psts_title;
	/**
	 * Tab titles in page order; index 0 to 3 here must match the cases in getItem and the
	 * setCurrentItem values chosen in onCreate.
	 */
	private List<String> title;
	private String order_types;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_order;
	}

	@Override
	protected void initialized() {
		title = new ArrayList<String>();
		title.add("全部");
		title.add("待付款");
		title.add("待收货");
		title.add("待评价");
	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		my_order_vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
		my_order_psts_title.setViewPager(my_order_vp);
		my_order_psts_title.setTextSize(16);
		// The extra picks the starting page: for example "daishou" gives setCurrentItem(2), the
		// third title; any other value leaves the pager on its default page 0.
		order_types = getIntent().getExtras().getString("order_types");
		if (order_types.equals("quanbu")) {
			my_order_vp.setCurrentItem(0);
		} else if (order_types.equals("daifu")) {
			my_order_vp.setCurrentItem(1);
		} else if (order_types.equals("daishou")) {
			my_order_vp.setCurrentItem(2);
		} else if (order_types.equals("daiping")) {
			my_order_vp.setCurrentItem(3);
		}
	}

	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title.get(position);
		}

		@Override
		public int getCount() {
			return title.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each position creates its fragment only while the field is null, so later calls for
			// the same position return the same instance; a position outside 0 to 3 returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (fgt_One == null) {
					fgt_One = new MyOrderFgt_One();
					fragment = fgt_One;
				} else {
					fragment = fgt_One;
				}
				break;
			case 1:
				if (fgt_Two == null) {
					fgt_Two = new MyOrderFgt_Two();
					fragment = fgt_Two;
				} else {
					fragment = fgt_Two;
				}
				break;
			case 2:
				if (fgt_Three == null) {
					fgt_Three = new MyOrderFgt_Three();
					fragment = fgt_Three;
				} else {
					fragment = fgt_Three;
				}
				break;
			case 3:
				if (fgt_Four == null) {
					fgt_Four = new MyOrderFgt_Four();
					fragment = fgt_Four;
				} else {
					fragment = fgt_Four;
				}
				break;
			}
			return fragment;
		}
	}

	@OnClick(R.id.my_order_imgback)
	public void onClick(View view) {
		// super.onClick runs first, then a tap on the back image finishes this activity.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.my_order_imgback:
			finish();
			break;
		}
	}

}
