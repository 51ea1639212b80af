/*
 * Drives the goods filter screen end to end. Each test logs in, opens the full goods list from the
 * categories tab and taps its filter button through filterAllGoods. It then works the screen's
 * category levels, attribute pickers, season buttons and price fields. It checks the filtered
 * list, the toasts that refuse a confirm, or the fields shown when the filter opens again. tap and
 * pick are package-visible so other tests can click a list row by its text, or chain a filter row,
 * its picker and the picker's result.
 */
package com.example.sellshoes.screen;

import static com.example.sellshoes.homepage.GoodsListTest.list;
import static com.example.sellshoes.homepage.GoodsListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.homepage.GoodsListActivity;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;

import java.util.Arrays;

/** Filter goods: the filter screen with its category and attribute pickers. */
public class ScreenTest extends AppTest {

	/** Taps the row of the list that shows the text, once the list shows it. */
	static void tap(Activity a, int listId, String text) {
		ListView lv = a.findViewById(listId);
		// Rows may arrive after this call, and the scan below only sees rows already there, so it
		// waits first; otherwise the loop could match nothing and return without clicking.
		waitFor(() -> texts(lv).contains(text));
		// Only child views now laid out are scanned, so a row scrolled out of sight is never found
		// and the method returns without a click.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text)) {
				// The adapter position is the first visible position plus the child index: child 2
				// under first visible position 3 is item 5, so the child index alone would pick
				// the wrong item once the list has scrolled.
				lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, 0);
				// Runs the tasks queued on the main looper, so whatever the click posts, such as
				// starting or finishing an activity, has happened before the caller checks.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
	}

	/** Opens an attribute picker from the filter screen, picks the value and hands it back. */
	static void pick(ScreenActivity screen, int row, String value) {
		click(screen, row);
		OtherTypeActivity picker = next(screen, OtherTypeActivity.class);
		tap(picker, R.id.other_type_list, value);
		// ShadowActivity.receiveResult matches the picker's start intent to the request code the
		// screen used and hands the picker's result code and data to the screen's
		// onActivityResult.
		shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** All goods from the categories tab, then the filter screen over them. */
	ScreenActivity filterAllGoods() {
		MainActivity main = login();
		click(main, R.id.main_tab_classify);
		click(main, R.id.classify_left_relayout);
		GoodsListActivity list = next(main, GoodsListActivity.class);
		// The unfiltered list's first page holds six titles; waiting for them makes sure the list
		// has loaded before its filter button is pressed.
		waitFor(() -> titles(list(list)).size() == 6);
		click(list, R.id.goods_list_tc_bolting);
		return next(list, ScreenActivity.class);
	}

	@Test
	public void categoryHeelSeasonAndPriceNarrowTheGoods() {
		ScreenActivity screen = filterAllGoods();
		click(screen, R.id.screen_fenlei_quanbu1);
		AllClassifyOneActivity one = next(screen, AllClassifyOneActivity.class);
		tap(one, R.id.classify_one_list, "女鞋");
		AllClassifyTwoActivityActivity two = next(one, AllClassifyTwoActivityActivity.class);
		// Waits until the second level lists the subcategories of 女鞋 before the all button picks
		// every one of them.
		waitFor(() -> texts(two.findViewById(R.id.classify_two_list)).contains("短靴"));
		click(two, R.id.classify_two_tv_all); // all of 女鞋: goods 5, 6, 7, 8
		// Choosing a category finishes both category levels, so neither needs its own back press.
		assertEquals(true, one.isFinishing() && two.isFinishing());
		back(screen);
		// Picking the whole first level shows its name followed by 所有.
		assertEquals("女鞋所有", text(screen, R.id.screen_fenlei_quanbu2));

		pick(screen, R.id.screen_pinpai_Shoeheel, "粗跟"); // goods 7, 8
		assertEquals("粗跟", text(screen, R.id.screen_pinpai_Shoeheel2));
		click(screen, R.id.radioButton_ty3); // 秋: goods 8 (7 is for winter only)
		type(screen, R.id.screen_editText, "100");
		type(screen, R.id.screen_editText2, "200");
		click(screen, R.id.screen_sure);
		GoodsListActivity filtered = next(screen, GoodsListActivity.class);
		waitFor(() -> !titles(list(filtered)).isEmpty());
		assertEquals(Arrays.asList("女士侧拉链切尔西短靴"), titles(list(filtered)));

		click(filtered, R.id.goods_list_tc_bolting); // the filter opens again as it was left
		ScreenActivity again = next(filtered, ScreenActivity.class);
		// The category, heel and both prices come back as they were set, across the trip through
		// the filtered list; the season is not checked here.
		assertEquals(Arrays.asList("女鞋所有", "粗跟", "100", "200"), Arrays.asList(text(again, R.id.screen_fenlei_quanbu2),
				text(again, R.id.screen_pinpai_Shoeheel2), text(again, R.id.screen_editText), text(again, R.id.screen_editText2)));
	}

	@Test
	public void filteredGoodsSortedByPricePageInThatOrder() {
		ScreenActivity screen = filterAllGoods();
		// A price range alone is enough to confirm; 1 to 1000 lets through every good the test
		// expects.
		type(screen, R.id.screen_editText, "1");
		type(screen, R.id.screen_editText2, "1000");
		click(screen, R.id.screen_sure);
		GoodsListActivity filtered = next(screen, GoodsListActivity.class);
		PullToRefreshBase<AbsListView> lv = list(filtered);
		waitFor(() -> titles(lv).size() == 6);
		click(filtered, R.id.goods_list_tc_price); // dearest first
		// Seeing the dearest title on top shows the sorted list has replaced the unsorted one
		// before the next page is pulled.
		waitFor(() -> titles(lv).get(0).equals("女士粗跟马丁短靴"));
		pull(lv, true);
		// The first six titles are the first page and the last four the page the pull loaded; the
		// order stays dearest first across that boundary.
		assertEquals(Arrays.asList("女士粗跟马丁短靴", "女士侧拉链切尔西短靴", "男士商务真皮休闲鞋", "男士系带英伦皮鞋", "女士细跟尖头高跟鞋",
				"男士轻便透气跑步鞋", "女士软底平底单鞋", "男士百搭小白板鞋", "儿童魔术贴运动鞋", "儿童防滑沙滩凉鞋"), titles(lv));
	}

	@Test
	public void confirmRefusedWithoutChoiceOrWithBadPricesAgainAfterClear() {
		ScreenActivity screen = filterAllGoods();
		// With nothing chosen, confirm only shows a toast.
		click(screen, R.id.screen_sure);
		assertEquals("您尚未选择筛选条件", toast());
		type(screen, R.id.screen_editText, "50");
		click(screen, R.id.screen_sure);
		assertEquals("请输入最高价", toast());
		type(screen, R.id.screen_editText, "");
		type(screen, R.id.screen_editText2, "50");
		click(screen, R.id.screen_sure);
		assertEquals("请输入最低价", toast());
		// With 50 as both the lowest and the highest price the confirm is refused, so the lowest
		// price must be strictly below the highest.
		type(screen, R.id.screen_editText, "50");
		click(screen, R.id.screen_sure);
		assertEquals("最低价必须小于最高价", toast());
		// None of the refused confirms started the filtered list.
		assertNull(shadowOf(screen).getNextStartedActivity());

		pick(screen, R.id.screen_pinpai1, "步履");
		assertEquals("步履", text(screen, R.id.screen_pinpai2));
		click(screen, R.id.screen_delete);
		// Clearing starts a fresh filter screen instead of resetting this one, so the checks below
		// read the new activity.
		ScreenActivity cleared = next(screen, ScreenActivity.class);
		assertEquals("", text(cleared, R.id.screen_editText));
		assertEquals("全部", text(cleared, R.id.screen_pinpai2));
		click(cleared, R.id.screen_sure);
		// The clear dropped the brand as well as the prices, so confirm is refused again.
		assertEquals("您尚未选择筛选条件", toast());
		assertNull(shadowOf(cleared).getNextStartedActivity());
	}

	@Test
	public void categoryReopensAfterLeavingTheSecondLevelWithoutChoice() {
		ScreenActivity screen = filterAllGoods();
		click(screen, R.id.screen_fenlei_quanbu1);
		AllClassifyOneActivity one = next(screen, AllClassifyOneActivity.class);
		tap(one, R.id.classify_one_list, "童鞋");
		AllClassifyTwoActivityActivity two = next(one, AllClassifyTwoActivityActivity.class);
		// Both category levels are left with their back buttons without choosing anything.
		click(two, R.id.classify_two_imgback);
		click(one, R.id.classify_one_imgback);
		back(screen);
		click(screen, R.id.screen_fenlei_quanbu1);
		AllClassifyOneActivity again = next(screen, AllClassifyOneActivity.class);
		// Reopening lists all three first-level categories again, in this order.
		waitFor(() -> texts(again.findViewById(R.id.classify_one_list)).equals(Arrays.asList("男鞋", "女鞋", "童鞋")));
	}
}
