/*
 * Drives the categories tab. The left list holds the categories, and the right list the chosen
 * category's sub-categories, each with a grid of entries. Tapping a grid entry opens
 * GoodsListActivity with a type and sub-category id. A category with no sub-categories shows a
 * toast and hides the right list. With no categories at all, the left list stays empty.
 */
package com.example.sellshoes.classify;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.homepage.GoodsListActivity;
import com.example.sellshoes.homepage.HomePageTest;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The categories tab: className, subShoes per category, a sub-category's goods, a category with none. */
public class ClassifyTest extends AppTest {

	@Test
	public void categoriesShowTheirSubCategoriesWhichOpenTheirGoods() throws Exception {
		// a category that has no sub-categories and so no goods
		table("categories").add(new HashMap<String, Object>(Map.of("id", "4", "sorting_item", "拖鞋")));
		// The extra category is added before login, so the first load of the tab already includes
		// it.
		MainActivity main = login();
		click(main, R.id.main_tab_classify);
		ListView left = main.findViewById(R.id.classify_lv_left), right = main.findViewById(R.id.classify_lv_right);
		// The first category is shown without a tap, so its sub-categories arrive on their own.
		waitFor(() -> texts(right).containsAll(Arrays.asList("男士休闲", "休闲皮鞋", "板鞋", "男士运动", "跑步鞋")));
		assertEquals("[男鞋, 女鞋, 童鞋, 拖鞋]", texts(left).toString());

		HomePageTest.tap(left, 1);
		waitFor(() -> texts(right).contains("女士靴子"));
		// The first cell of the grid in the second right-hand section opens the goods list, with
		// the extras classify and 23.
		HomePageTest.tap(HomePageTest.find(right.getChildAt(1), GridView.class), 0);
		GoodsListActivity goods = next(main, GoodsListActivity.class);
		assertEquals("classify 23", goods.getIntent().getStringExtra("GoodsList_type") + " " + goods.getIntent().getStringExtra("sub_id"));
		waitFor(() -> texts(goods.getWindow().getDecorView()).containsAll(Arrays.asList("女士粗跟马丁短靴", "女士侧拉链切尔西短靴")));

		HomePageTest.tap(left, 3);
		// The empty category shows a toast and makes the right list invisible; choosing the first
		// category makes it visible again with its sub-categories.
		waitFor(() -> "该分类暂无商品".equals(toast()));
		assertEquals(View.INVISIBLE, right.getVisibility());
		HomePageTest.tap(left, 0);
		waitFor(() -> right.getVisibility() == View.VISIBLE && texts(right).contains("跑步鞋"));
	}

	@Test
	public void withNoCategoriesTheTabStaysEmpty() throws Exception {
		table("categories").clear();
		MainActivity main = login();
		click(main, R.id.main_tab_classify);
		// Nothing shows to wait for, so settle runs pending work before the empty count is read.
		settle();
		assertEquals(0, ((ListView) main.findViewById(R.id.classify_lv_left)).getCount());
	}
}
