/*
 * Exercises the goods list screen from each way into it: home and category searches, the all-goods
 * entry, the home page's more link, ad spaces and sub-categories. The shared helpers type into a
 * search field and fire the editor's search action, read one text column out of each rendered row,
 * and tap a row to capture the detail intent it starts. Tests then compare titles, prices or sales
 * columns as the list reloads after sorting, pulling or a new search, with first pages of six rows
 * and ten after one more page.
 */
package com.example.sellshoes.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.goodsinfor.GoodsInformationActivity;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;

/** Search goods and the goods lists: modes, sorting, list and grid, paging by pull. */
public class GoodsListTest extends AppTest {

	/** Types the text into a search field and presses the keyboard's search key. */
	public static void search(Activity a, int id, String text) {
		EditText edit = a.findViewById(id);
		// Focus is set first so the field is the current focus when the search action fires.
		shadowOf(a).setCurrentFocus(edit);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Idling the main looper runs whatever the search action posted before the caller inspects
		// toasts or started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first text (the title) of each goods row the list shows. */
	public static List<String> titles(PullToRefreshBase<? extends AbsListView> p) {
		return column(p, 0);
	}

	/**
	 * Builds one column by taking index at of each row's texts; an empty list gives an empty
	 * result, and a row with fewer texts throws IndexOutOfBoundsException.
	 */
	static List<String> column(PullToRefreshBase<? extends AbsListView> p, int at) {
		List<String> out = new ArrayList<String>();
		for (List<String> t : rows(p.getRefreshableView())) {
			out.add(t.get(at));
		}
		return out;
	}

	public static PullToRefreshBase<AbsListView> list(Activity a) {
		return a.findViewById(R.id.goods_list_tc_listview);
	}


	/** Taps row `at` of the list and returns the goods id the detail screen is opened with. */
	static String open(Activity from, AdapterView<?> view, int at) {
		view.performItemClick(null, at, at);
		Intent[] started = new Intent[1];
		// The one-slot array lets the lambda keep the intent it polled, and the condition holds
		// only once an activity start has been recorded.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(GoodsInformationActivity.class.getName(), started[0].getComponent().getClassName());
		// Yields null when the intent carries no goods_id extra.
		return started[0].getStringExtra("goods_id");
	}

	@Test
	public void searchFromHomeListAndCategoriesEmptyTextRefused() {
		MainActivity main = login();
		// An empty search text only shows a toast; assertNull confirms no screen was started.
		search(main, R.id.home_page_search, "");
		assertEquals("您还未填写要搜索的商品名称", toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		search(main, R.id.home_page_search, "男士");
		GoodsListActivity list = next(main, GoodsListActivity.class);
		waitFor(() -> titles(list(list)).size() == 4);
		assertEquals(Arrays.asList("男士商务真皮休闲鞋", "男士系带英伦皮鞋", "男士百搭小白板鞋", "男士轻便透气跑步鞋"), titles(list(list)));

		// Searching again from the list screen reloads that same list in place rather than opening
		// another screen.
		search(list, R.id.goods_list_search, "短靴");
		waitFor(() -> titles(list(list)).size() == 2);
		assertEquals(Arrays.asList("女士粗跟马丁短靴", "女士侧拉链切尔西短靴"), titles(list(list)));

		click(main, R.id.main_tab_classify);
		search(main, R.id.classify_search, "童鞋");
		GoodsListActivity kids = next(main, GoodsListActivity.class);
		waitFor(() -> titles(list(kids)).equals(Arrays.asList("儿童魔术贴运动鞋", "儿童防滑沙滩凉鞋")));
	}

	@Test
	public void allGoodsFromCategoriesPageByPullUpAndBackByPullDown() {
		MainActivity main = login();
		click(main, R.id.main_tab_classify);
		click(main, R.id.classify_left_relayout);
		GoodsListActivity list = next(main, GoodsListActivity.class);
		PullToRefreshBase<AbsListView> lv = list(list);
		// Six rows make the first page, and pulling up appends a second page of four, giving ten
		// with the last goods at index 9.
		waitFor(() -> titles(lv).size() == 6);
		pull(lv, true);
		assertEquals(10, titles(lv).size());
		assertEquals("儿童防滑沙滩凉鞋", titles(lv).get(9));
		pull(lv, true); // past the last page: the rows stay
		assertEquals(10, titles(lv).size());
		// Pulling down reloads from the first page, so the count drops back to six.
		pull(lv, false);
		assertEquals(6, titles(lv).size());
		assertEquals("男士商务真皮休闲鞋", titles(lv).get(0));
	}

	@Test
	public void moreFromHomeSortsByPriceSalesAndTime() {
		MainActivity main = login();
		click(main, R.id.homepage_tv_more); // 新品上市: goods 8, 7, 6, 10, newest first
		GoodsListActivity list = next(main, GoodsListActivity.class);
		PullToRefreshBase<AbsListView> lv = list(list);
		waitFor(() -> titles(lv).size() == 4);
		assertEquals(Arrays.asList("女士侧拉链切尔西短靴", "女士粗跟马丁短靴", "女士软底平底单鞋", "儿童防滑沙滩凉鞋"), titles(lv));
		click(list, R.id.goods_list_tc_price);
		// Column 1 holds the price text: the first click sorts from high to low, and the second
		// click reverses it to low to high.
		waitFor(() -> column(lv, 1).equals(Arrays.asList("￥188.00", "￥178.00", "￥98.00", "￥48.00")));
		click(list, R.id.goods_list_tc_price);
		waitFor(() -> column(lv, 1).equals(Arrays.asList("￥48.00", "￥98.00", "￥178.00", "￥188.00")));
		click(list, R.id.goods_list_tc_Volume);
		// Column 2 holds the sales text, sorted from most to fewest.
		waitFor(() -> column(lv, 2).equals(Arrays.asList("销量：463双", "销量：251双", "销量：198双", "销量：156双")));
		click(list, R.id.goods_list_tc_time);
		// Sorting by time brings back the newest-first order the list opened with.
		waitFor(() -> titles(lv).get(0).equals("女士侧拉链切尔西短靴"));
		assertEquals(Arrays.asList("女士侧拉链切尔西短靴", "女士粗跟马丁短靴", "女士软底平底单鞋", "儿童防滑沙滩凉鞋"), titles(lv));
	}

	@Test
	public void aNewSearchKeepsTheSalesOrderOnEveryPage() {
		MainActivity main = login();
		search(main, R.id.home_page_search, "男士");
		GoodsListActivity list = next(main, GoodsListActivity.class);
		PullToRefreshBase<AbsListView> lv = list(list);
		waitFor(() -> titles(lv).size() == 4);
		click(list, R.id.goods_list_tc_Volume);
		waitFor(() -> titles(lv).get(0).equals("男士百搭小白板鞋"));
		// The new search keeps the sales order chosen before it, and the page appended by the pull
		// continues that order, as the ten titles show.
		search(list, R.id.goods_list_search, "鞋");
		waitFor(() -> titles(lv).size() == 6);
		pull(lv, true);
		assertEquals(Arrays.asList("男士百搭小白板鞋", "男士轻便透气跑步鞋", "女士软底平底单鞋", "儿童魔术贴运动鞋", "男士商务真皮休闲鞋",
				"女士细跟尖头高跟鞋", "儿童防滑沙滩凉鞋", "男士系带英伦皮鞋", "女士粗跟马丁短靴", "女士侧拉链切尔西短靴"), titles(lv));
	}

	@Test
	public void adListShowsItsGoodsAsListAndGridEachOpeningTheTappedOne() {
		MainActivity main = login();
		AdapterView<?> ads = main.findViewById(R.id.home_page_listview);
		// The adapter is null until the home data arrives, so it is checked before its count.
		waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
		ads.performItemClick(null, 0, 0); // space 1: goods 2, 7, 8
		GoodsListActivity list = next(main, GoodsListActivity.class);
		PullToRefreshBase<AbsListView> lv = list(list);
		waitFor(() -> titles(lv).size() == 3);
		assertEquals(Arrays.asList("男士系带英伦皮鞋", "女士粗跟马丁短靴", "女士侧拉链切尔西短靴"), titles(lv));
		assertEquals("7", open(list, lv.getRefreshableView(), 2)); // position 0 is the header row

		// Switching to the grid hides the list view and shows the same goods in the same order;
		// grid position 2 opens goods 8, the third item, because the grid counts no header row.
		click(list, R.id.goods_list_news);
		PullToRefreshBase<AbsListView> grid = list.findViewById(R.id.goods_list_gridview);
		assertEquals(View.GONE, lv.getVisibility());
		assertEquals(Arrays.asList("男士系带英伦皮鞋", "女士粗跟马丁短靴", "女士侧拉链切尔西短靴"), titles(grid));
		assertEquals("8", open(list, grid.getRefreshableView(), 2));
	}

	@Test
	public void subCategoryListsItsGoods() {
		MainActivity main = login();
		click(main, R.id.main_tab_classify);
		AdapterView<?> left = main.findViewById(R.id.classify_lv_left);
		waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
		left.performItemClick(null, 1, 1); // 女鞋
		AdapterView<?> right = main.findViewById(R.id.classify_lv_right);
		// The right side shows two children once the chosen category's sub-categories load; child
		// 1 holds the grid whose first cell is tapped.
		waitFor(() -> right.getChildCount() == 2 && texts(right).contains("短靴"));
		AdapterView<?> cells = right.getChildAt(1).findViewById(R.id.classify_lv_right_gridview);
		cells.performItemClick(null, 0, 0); // 短靴
		GoodsListActivity list = next(main, GoodsListActivity.class);
		waitFor(() -> titles(list(list)).size() == 2);
		assertEquals(Arrays.asList("女士粗跟马丁短靴", "女士侧拉链切尔西短靴"), titles(list(list)));
	}

	@Test
	public void searchPageOpensAndGoesBack() {
		// Launched directly with no intent, and the back image must finish it.
		HomePageSearchActivity page = launch(HomePageSearchActivity.class, null);
		click(page, R.id.home_page_search_imgback);
		assertTrue(page.isFinishing());
	}
}
