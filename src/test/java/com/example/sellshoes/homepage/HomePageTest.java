/*
 * Checks the home tab after login against server data: three goods grids, an ad list with two
 * entries, a strip of six items, the news icon and a three-page banner. It waits until all of
 * these are filled and one image from each area has loaded as a bitmap. It then taps each area and
 * reads the extras of the activity each tap starts. The tap helper hands performItemClick a
 * freshly built row view, and find walks a view tree depth first for the first view of a given
 * type.
 */
package com.example.sellshoes.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.goodsinfor.GoodsInformationActivity;
import com.example.sellshoes.ui.MainActivity;
import com.toocms.frame.config.UserData;

import org.junit.Test;

import java.util.List;

/** The home tab: what Index/index, apply, space and newsCount fill in, and where its taps lead. */
public class HomePageTest extends AppTest {

	@Test
	public void homeShowsTheServersDataAndItsTapsOpenTheirScreens() {
		MainActivity main = login();
		AdapterView<?> grid1 = main.findViewById(R.id.home_fgt_gridview), grid2 = main.findViewById(R.id.home_fgt_gridview2),
				grid3 = main.findViewById(R.id.home_fgt_gridview3), ads = main.findViewById(R.id.home_page_listview);
		ViewGroup strip = main.findViewById(R.id.homepage_linearlv);
		ImageView news = main.findViewById(R.id.home_page_news);
		// The ready condition also requires the news icon to show one specific drawable resource,
		// not just any image.
		waitFor(() -> grid1.getChildCount() > 0 && grid2.getChildCount() > 0 && grid3.getChildCount() > 0
				&& ads.getChildCount() == 2 && strip.getChildCount() == 6
				&& shadowOf(news.getDrawable()).getCreatedFromResId() == R.drawable.home_page_ima1111);
		List<String> shown = texts(main.findViewById(R.id.main_content));
		for (String s : new String[] { "新品上市", "女士侧拉链切尔西短靴", "￥178.00", "批发精选", "168.00元批发价", "热销推荐",
				"男士百搭小白板鞋", "￥88.00", "调货专区", "男士系带英伦皮鞋", "￥120.00" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		ViewPager banner = find(main.findViewById(R.id.bbanner), ViewPager.class);
		assertEquals(3, banner.getAdapter().getCount());
		// Takes one image from each image-bearing area; banner child 0 is cast directly because it
		// is a page of the pager itself.
		ImageView[] images = { (ImageView) banner.getChildAt(0), find(grid1.getChildAt(0), ImageView.class),
				find(ads.getChildAt(0), ImageView.class), find(strip.getChildAt(0), ImageView.class) };
		waitFor(() -> {
			for (ImageView image : images) {
				// An image counts as loaded only once its drawable is a BitmapDrawable; any other
				// drawable keeps the wait going.
				if (!(image.getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
			}
			return true;
		});

		tap(grid1, 0);
		assertEquals("8", next(main, GoodsInformationActivity.class).getIntent().getStringExtra("goods_id"));
		// Besides opening the detail screen, the first grid tap stores the goods id in the user
		// data under goods_ised.
		assertEquals("8", UserData.get(main).getUserInfo().get("goods_ised"));
		tap(grid2, 1);
		assertEquals("2", next(main, GoodsInformationActivity.class).getIntent().getStringExtra("goods_id"));
		strip.getChildAt(0).performClick();
		assertEquals("3", next(main, GoodsInformationActivity.class).getIntent().getStringExtra("goods_id"));
		tap(grid3, 0);
		// The third grid opens the offer screen instead, whose extra key is good_id rather than
		// goods_id.
		assertEquals("1", next(main, GoodsMessageActivity.class).getIntent().getStringExtra("good_id"));

		click(main, R.id.homepage_tv_more3);
		Intent more = next(main, GoodsListActivity.class).getIntent();
		// The three extras are joined with spaces so one assertion checks all of them; a missing
		// extra would show up as null in the string.
		assertEquals("3 sales searched", more.getStringExtra("module_id") + " " + more.getStringExtra("order") + " "
				+ more.getStringExtra("GoodsList_type"));
		click(main, R.id.homepage_tv_more4);
		assertEquals("4", next(main, AllocatingActivity.class).getIntent().getStringExtra("module_id"));
		tap(ads, 1);
		GoodsListActivity adList = next(main, GoodsListActivity.class);
		assertEquals("2 moreSpace", adList.getIntent().getStringExtra("space_id") + " "
				+ adList.getIntent().getStringExtra("GoodsList_type"));
		waitFor(() -> texts(adList.getWindow().getDecorView()).contains("儿童防滑沙滩凉鞋"));
	}

	public static void tap(AdapterView<?> list, int position) {
		// A real row view from the adapter is passed so listeners that read the clicked view
		// receive one; idling then runs the posted work.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	public static <T> T find(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
