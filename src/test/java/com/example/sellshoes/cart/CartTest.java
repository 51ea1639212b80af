/*
 * Tests the cart tab: ticking rows, the total and settle count, changing counts, deleting rows and
 * settling. Rows are read from the laid-out children of the expandable list, which is why the
 * screen is configured tall. seed adds rows straight to the server's store through its private
 * insert method, and OrderSubmitTest and GoodsDetailsTest use it too. openCart and rows are shared
 * helpers: tests call openCart first and read rows after each change.
 */
package com.example.sellshoes.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.bank.OrderSubmitActivity;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.lang.reflect.Method;

import shopserver.ShopServer;
import shopserver.Store;

/** The cart tab (the seeded cart: 男士百搭小白板鞋 at 88.00, 黑色/40 ×1 and 黑色/41 ×5). */
@Config(qualifiers = "w360dp-h3000dp")
public class CartTest extends AppTest {

	@Test
	public void choosingCountingAndSettling() {
		MainActivity main = openCart(login());
		List<View> rows = rows(main);
		assertEquals(2, rows.size());
		rows.get(0).findViewById(R.id.item_cartfgt_list_img).performClick();
		assertEquals("总计：￥88.0", text(main, R.id.cart_fgt_tv_price));
		rows.get(1).findViewById(R.id.item_cartfgt_list_img).performClick();
		assertEquals("总计：￥440.0", text(main, R.id.cart_fgt_tv_price));
		// With both rows ticked, the settle button counts 2 rows, and the all-select box ticks
		// itself.
		assertEquals("去结算(2)", text(main, R.id.cart_tv_sellement));
		assertTrue(((CheckBox) main.findViewById(R.id.cart_fgt_iv_allselect)).isChecked());

		rows.get(0).findViewById(R.id.cartfgt_list_img_add).performClick();
		// Count changes go through the server, so each test waits for the new count: row 0 goes
		// from 1 to 2, and row 1 from 5 to 4.
		waitFor(() -> "2".equals(count(rows(main).get(0))));
		rows(main).get(1).findViewById(R.id.cartfgt_list_img_delete).performClick();
		waitFor(() -> "4".equals(count(rows(main).get(1))));
		// After the count changes the total reads 0.0, so no row stays ticked through the update.
		assertEquals("总计：￥0.0", text(main, R.id.cart_fgt_tv_price));
		// Ticking the goods' group box ticks all its rows, and the total comes back with the new
		// counts.
		main.findViewById(R.id.item_cartfgt_img).performClick();
		assertEquals("总计：￥528.0", text(main, R.id.cart_fgt_tv_price));

		click(main, R.id.cart_tv_sellement);
		OrderSubmitActivity submit = next(main, OrderSubmitActivity.class);
		assertEquals("实付款：528.0", text(submit, R.id.order_submit_relay_fukuan));
	}

	@Test
	public void deletingEveryRowLeavesAnEmptyCartThatCannotBeSettled() {
		MainActivity main = openCart(login());
		// Deletes the first row twice; left is the number of rows expected afterwards, 1 then 0,
		// copied into n because the lambda needs an effectively final value.
		for (int left = 1; left >= 0; left--) {
			rows(main).get(0).findViewById(R.id.item_cartfgt_list_relayout).performLongClick();
			confirm();
			final int n = left;
			waitFor(() -> rows(main).size() == n && "删除成功".equals(toast()));
		}
		// An empty cart shows no texts at all.
		assertEquals("[]", texts(main.findViewById(R.id.cart_fgt_lv)).toString());
		assertEquals("总计：￥0.0", text(main, R.id.cart_fgt_tv_price));
		click(main, R.id.cart_tv_sellement);
		// Settling with nothing chosen is refused with a toast and starts no order screen.
		waitFor(() -> "请选择要结算的商品".equals(toast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void allSelectAfterTickingARowChoosesEveryGoods() throws Exception {
		// Adds a cart entry for a second goods, so the cart shows three rows.
		String cartId = seed(server, "cart", "name_id", "1", "goods_id", "4");
		seed(server, "cart_goods", "cart_id", cartId, "color", "蓝色", "size", "41", "num", "2", "freight", "包邮");
		MainActivity main = openCart(login());
		rows(main).get(0).findViewById(R.id.item_cartfgt_list_img).performClick();
		// All-select after one row is already ticked must tick every row, not untick them.
		click(main, R.id.cart_fgt_iv_allselect);
		assertEquals(3, rows(main).size());
		for (View row : rows(main)) {
			assertTrue(((CheckBox) row.findViewById(R.id.item_cartfgt_list_img)).isChecked());
		}
		assertEquals("总计：￥696.0", text(main, R.id.cart_fgt_tv_price));
		assertEquals("去结算(3)", text(main, R.id.cart_tv_sellement));
	}

	@Test
	public void totalWithoutAnExactBinaryValueKeepsItsLastCent() throws Exception {
		// A new goods priced 0.70, which has no exact binary double, gives a third row at index 2.
		String goodsId = seed(server, "goods", "img_title", "鞋垫", "goods_img", "", "price", "0.70");
		String cartId = seed(server, "cart", "name_id", "1", "goods_id", goodsId);
		seed(server, "cart_goods", "cart_id", cartId, "color", "白色", "size", "40", "num", "3", "freight", "包邮");
		MainActivity main = openCart(login());
		rows(main).get(2).findViewById(R.id.item_cartfgt_list_img).performClick();
		assertEquals("总计：￥2.1", text(main, R.id.cart_fgt_tv_price)); // 3 × 0.70, not cut to 2.09
	}

	/** Opens the cart tab and waits for the cart to load. */
	public static MainActivity openCart(MainActivity main) {
		click(main, R.id.main_tab_cart);
		// The adapter is set only once the cart has loaded, so waiting for it waits for the data.
		waitFor(() -> ((ExpandableListView) main.findViewById(R.id.cart_fgt_lv)).getExpandableListAdapter() != null);
		return main;
	}

	/** The cart's colour/size rows as shown. */
	public static List<View> rows(Activity main) {
		// Keeps only children with the row layout's id, which skips the group headers; only rows
		// that are laid out are visible here.
		ViewGroup lv = main.findViewById(R.id.cart_fgt_lv);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).getId() == R.id.item_cartfgt_list_relayout) {
				rows.add(lv.getChildAt(i));
			}
		}
		return rows;
	}

	/** Adds a row to a table of the stand-in server's data (seed data for a test); returns its id. */
	public static String seed(ShopServer server, String table, String... kv) throws Exception {
		// kv holds keys and values in turn; the LinkedHashMap keeps them in that order, and an odd
		// length throws on the last key.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		// Store.insert is private, so it is reached by reflection; it returns the new row's id as
		// a String.
		Method insert = Store.class.getDeclaredMethod("insert", String.class, Map.class);
		insert.setAccessible(true);
		return (String) insert.invoke(server.store, table, row);
	}

	private static String count(View row) {
		// The count field of a row, read as shown.
		return ((TextView) row.findViewById(R.id.item_cartfgt_list_edit)).getText().toString();
	}

}
