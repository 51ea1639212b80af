/*
 * Checks the main screen's tab host through the fragment that sits in main_content. Tab buttons
 * and the home page's back button switch that fragment. A goods detail page's cart button reopens
 * the running main screen on the cart tab. assertTab is the shared check, and it requires both the
 * expected class and the resumed state.
 */
package com.example.sellshoes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.cart.CartFgt;
import com.example.sellshoes.classify.ClassifyFgt;
import com.example.sellshoes.goodsinfor.GoodsInformationActivity;
import com.example.sellshoes.homepage.GoodsListActivity;
import com.example.sellshoes.homepage.HomePageFgt;
import com.example.sellshoes.homepage.HomePageTest;
import com.example.sellshoes.mine.MineFgt;

import org.junit.Test;

/** The main screen: its four tabs, the cart opened from goods details, home's back broadcast, logout. */
public class MainActivityTest extends AppTest {

	@Test
	public void tabsSwitchAndTheShownTabResumes() {
		MainActivity main = login();
		assertTab(main, HomePageFgt.class);
		// Held now because this home button is clicked later, while the classify tab is shown.
		View homeBack = main.findViewById(R.id.home_page_imgback);
		click(main, R.id.main_tab_classify);
		assertTab(main, ClassifyFgt.class);
		click(main, R.id.main_tab_cart);
		assertTab(main, CartFgt.class);
		click(main, R.id.main_tab_mine);
		assertTab(main, MineFgt.class);
		// Set to a non-default label, so that reading "false" afterwards proves home reset it
		// rather than the value never having changed.
		GoodsListActivity.screen = "女鞋所有";
		click(main, R.id.main_tab_home);
		assertTab(main, HomePageFgt.class);
		assertEquals("false", GoodsListActivity.screen); // home's onResume ran again

		click(main, R.id.main_tab_classify);
		homeBack.performClick(); // the broadcast the home page's back button sends
		// Idling lets anything queued on the main looper run before the tab is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTab(main, HomePageFgt.class);
	}

	@Test
	public void goodsDetailsCartButtonShowsTheCartInTheRunningMainScreen() throws Exception {
		MainActivity main = login();
		AdapterView<?> grid = main.findViewById(R.id.home_fgt_gridview);
		// The home grid fills after login; tapping before a child exists would have nothing to
		// tap.
		waitFor(() -> grid.getChildCount() > 0);
		HomePageTest.tap(grid, 0);
		GoodsInformationActivity goods = next(main, GoodsInformationActivity.class);
		click(goods, R.id.goods_information_relay_cartnum);
		Intent toCart = shadowOf(goods).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toCart.getComponent().getClassName());
		assertTrue(goods.isFinishing());
		// singleTask: the system hands the intent to the running main screen instead of a new one
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(toCart.getComponent(), 0).launchMode);
		// Robolectric starts nothing for the intent, so it is delivered by hand as the call the
		// running main screen would get.
		main.onNewIntent(toCart);
		shadowOf(Looper.getMainLooper()).idle();
		assertTab(main, CartFgt.class);
	}

	private static void assertTab(MainActivity main, Class<? extends Fragment> expected) {
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		assertEquals(expected, shown.getClass());
		// A fragment of the right class that is not resumed would pass the class check alone;
		// resuming is what the tab switch must also bring about.
		assertTrue(shown.isResumed());
	}
}
