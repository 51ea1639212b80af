/*
 * Shows three inflated guide pages in a ViewPager and leaves for the main or login screen when the
 * user swipes past the last page. initialized builds the page list and reads two flags from the
 * "test" preferences. onCreate then wraps that list in MyAdapter and watches scroll states. The
 * misScrolled flag, shared between the state callbacks, separates a drag that moved pages from one
 * that did not.
 */
package com.example.sellshoes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.example.sellshoes.config.Config;
import com.example.sellshoes.login.LoginActivity;
import com.example.sellshoes.ui.BaseAty;
import com.example.sellshoes.ui.MainActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseAty {
	@ViewInject(R.id.guidance_viewpager)
	private ViewPager guidance_viewpager;
	private ArrayList<View> views;
	private View view1, view2, view3;
	private MyAdapter myAdapter;
	private String login_typeshoes;
	private String login_typees;
	private boolean isFinish;
	private boolean misScrolled;
	private int downX;
	private int downY;
	private int viewWidth;
	private int tempX;
	private View mContentView;
	/** 防抖动 */
	private int mTouchSlop;
	private int currIndex = -1;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_guidance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// views is built in initialized, so that must have run before this line or the adapter
		// holds null.
		myAdapter = new MyAdapter(views);
		guidance_viewpager.setAdapter(myAdapter);
		guidance_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				switch (arg0) {
				// A drag on the last page that cannot move goes DRAGGING then IDLE with no
				// SETTLING, so misScrolled is still false and the screen is left. A drag that
				// settles onto the last page sets it true first and only shows that page.
				case ViewPager.SCROLL_STATE_IDLE: // 停止滑动
					// 在最后一页且未发生拖动时进入下一界面
					if (guidance_viewpager.getCurrentItem() == guidance_viewpager.getAdapter().getCount() - 1
							&& !misScrolled) {
						// Both flags default to "" so equals never sees null. Only "first" plus
						// "true" plus a logged-in Config sends the user to MainActivity with
						// cart_type "11"; every other case goes to LoginActivity.
						if (login_typeshoes.equals("first")) {
							if(login_typees.equals("true")&&Config.isLogin()){
								Bundle bundle = new Bundle();
								bundle.putString("cart_type", "11");
								startActivity(MainActivity.class, bundle);
								finish();
							}else{
							startActivity(LoginActivity.class, null);
							}
						} else {
							startActivity(LoginActivity.class, null);
						}
						finish();
					}
					// Set here so a later IDLE does not navigate unless a new drag has reset the
					// flag.
					misScrolled = true;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING: // 开始滚动
					misScrolled = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING: // 自动滑向目标页
					misScrolled = true;
					break;
				}
			}
		});
	}
	@Override
	protected void initialized() {
		views = new ArrayList<View>();
		LayoutInflater li = LayoutInflater.from(this);
		view1 = li.inflate(R.layout.pager_1, null);
		view2 = li.inflate(R.layout.pager_2, null);
		view3 = li.inflate(R.layout.pager_3, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		SharedPreferences pref = getSharedPreferences("test",MODE_PRIVATE);
		login_typeshoes=pref.getString("login_typeshoes", "");
		login_typees=pref.getString("login_typees_is", "");
	}
	private void onInterceptTouchEvent(){
	}
	private class MyAdapter extends PagerAdapter {
		private List<View> listViews;
		public MyAdapter(List<View> listviews) {
			listViews = listviews;
		}
		@Override
		public int getCount() {
			return listViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(listViews.get(arg1));
		}
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(listViews.get(arg1));
			return listViews.get(arg1);
		}
	}
	@Override
	protected void requestData() {
	}
}
