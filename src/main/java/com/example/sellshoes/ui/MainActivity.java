/*
 * Hosts the four tab fragments in R.id.main_content and keeps them in an array indexed 0 to 3,
 * each tagged "tab" plus its index. The Intent, onNewIntent, tab clicks and a broadcast carrying
 * index "shouye" all route to showTab. showTab detaches the other tabs, adds or attaches the
 * chosen one, and restyles the tab buttons. The receiver registered in initialized is unregistered
 * in onDestroy.
 */
package com.example.sellshoes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.sellshoes.R;
import com.example.sellshoes.cart.CartFgt;
import com.example.sellshoes.classify.ClassifyFgt;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.homepage.HomePageFgt;
import com.example.sellshoes.mine.MineFgt;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 主界面：首页、分类、购物车、我的 四个标签。
 * 切换标签用 detach/attach，被选中的Fragment每次都会重新走到onResume。
 */
public class MainActivity extends BaseAty {
	@ViewInject(R.id.main_tab_home)
	private TextView main_tab_home;
	@ViewInject(R.id.main_tab_classify)
	private TextView main_tab_classify;
	@ViewInject(R.id.main_tab_cart)
	private TextView main_tab_cart;
	@ViewInject(R.id.main_tab_mine)
	private TextView main_tab_mine;

	/**
	 * tabs must keep the order of the fragments array and of showTab's indexes: home 0, classify
	 * 1, cart 2, mine 3.
	 */
	private TextView[] tabs;
	/**
	 * An entry stays null until its tab is first shown or is restored after recreation.
	 */
	private Fragment[] fragments = new Fragment[4];
	/**
	 * current starts at -1, so the first showTab never returns early.
	 */
	private int current = -1;

	/** 首页的返回键发来的广播：回到首页 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without this extra, or with any other value, are ignored.
			if ("shouye".equals(intent.getStringExtra("index"))) {
				showTab(0);
			}
		}
	};

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initialized() {
		Config.addmainaty(this);
		tabs = new TextView[] { main_tab_home, main_tab_classify, main_tab_cart, main_tab_mine };
		// 界面重建时取回FragmentManager已恢复的标签页
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fragments.length; i++) {
			// After recreation the FragmentManager has already restored the tabs. Without this
			// lookup, showTab would add a second fragment under the same tag.
			fragments[i] = fm.findFragmentByTag("tab" + i);
		}
		IntentFilter filter = new IntentFilter("com.liu.stock.ui");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it. Older versions register without a flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// Example: an Intent with cart_type "购物车" opens tab 2, and any other Intent opens tab 0.
		showTab(tabOf(getIntent()));
	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras.
		setIntent(intent);
		showTab(tabOf(intent));
	}

	/** cart_type "购物车" 打开购物车，其余（"11"）打开首页 */
	private int tabOf(Intent intent) {
		Bundle extras = intent == null ? null : intent.getExtras();
		// A null Intent or missing extras also give 0, with no NullPointerException.
		if (extras != null && "购物车".equals(extras.getString("cart_type"))) {
			return 2;
		}
		return 0;
	}

	@Override
	@OnClick({ R.id.main_tab_home, R.id.main_tab_classify, R.id.main_tab_cart, R.id.main_tab_mine })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.main_tab_home:
			showTab(0);
			break;
		case R.id.main_tab_classify:
			showTab(1);
			break;
		case R.id.main_tab_cart:
			showTab(2);
			break;
		case R.id.main_tab_mine:
			showTab(3);
			break;
		}
	}

	/**
	 * index must be 0 to 3, because fragments[index] is read before newTab is called.
	 */
	private void showTab(int index) {
		// Tapping the selected tab does nothing, so its fragment is not detached and attached
		// again.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// The isDetached check skips tabs that are already detached, so only the chosen tab
			// remains attached after the commit.
			if (i != index && fragments[i] != null && !fragments[i].isDetached()) {
				ft.detach(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			// A tab is created on first use and added under its tag, which the lookup in
			// initialized relies on after recreation.
			fragments[index] = newTab(index);
			ft.add(R.id.main_content, fragments[index], "tab" + index);
		} else {
			ft.attach(fragments[index]);
		}
		// onNewIntent can arrive after the state was saved
		ft.commitAllowingStateLoss();
		// Buttons are restyled after the commit: the selected one gets main_tab_on and white text,
		// the rest main_tab_off and dark grey text.
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == index ? R.drawable.main_tab_on : R.drawable.main_tab_off);
			tabs[i].setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
		}
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 1:
			return new ClassifyFgt();
		case 2:
			return new CartFgt();
		case 3:
			return new MineFgt();
		// default covers index 0.
		default:
			return new HomePageFgt();
		}
	}

	@Override
	protected void onDestroy() {
		// This balances the registerReceiver call in initialized, which runs once per onCreate.
		unregisterReceiver(receiver);
		Config.list_main.remove(this);
		super.onDestroy();
	}
}
