/*
 * After-sales tests start from order 20240302100003 (brown, size 40, six pairs) in the to-review
 * tab. afterSalesForm opens that order's details and presses its after-sales button. One test
 * applies for an exchange with a photo and finds the application in the records. Another checks
 * that an incomplete form and a count above six are refused. The third reads two records and opens
 * their details. pressButton clicks the image picker's buttons by their labels.
 */
package com.example.sellshoes.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.sellshoes.R;
import com.toocms.frame.ui.PopupSelectImage;
import com.toocms.frame.view.AddImageGridView;

import org.junit.Test;

import java.util.Arrays;

/** After-sales applications from the order details, and the after-sales records. */
public class AfterSalesTest extends OrderScreens {

	/** Opens the to-review order's details (goods 2, brown, 40, six pairs) and its after-sales form. */
	private AfterMarketActivity afterSalesForm() {
		// Tab 3 of the order screen is the to-review tab.
		MyOrderActivity orders = fromMine(R.id.mine_order_four, MyOrderActivity.class);
		tap(row(tab(orders, 3), "20240302100003"), R.id.my_order_fgt_layout);
		OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
		// The after-sales button only exists once the details have loaded, so the test waits
		// before clicking it.
		waitFor(() -> details.findViewById(R.id.item_order_submit_tv_shouhou) != null);
		click(details, R.id.item_order_submit_tv_shouhou);
		return next(details, AfterMarketActivity.class);
	}

	@Test
	public void exchangeWithAPhotoIsAppliedAndListedInTheRecords() {
		AfterMarketActivity form = afterSalesForm();
		assertTrue(texts(form.getWindow().getDecorView()).containsAll(
				Arrays.asList("男士系带英伦皮鞋", "颜色分类:棕色;尺码:40", "￥158.00", "数量:6")));
		click(form, R.id.after_market_color2);
		// One press of add here; the records row checked below expects x2.
		click(form, R.id.after_market_add);
		type(form, R.id.after_market_edits, "鞋面有划痕");
		AddImageGridView grid = form.findViewById(R.id.after_market_gridview);
		// Item 0 of the photo grid opens the image picker; no view is passed because only the
		// position is used.
		grid.performItemClick(null, 0, 0);
		PopupSelectImage picker = next(form, PopupSelectImage.class);
		pressButton(picker, "相册");
		// The picker was opened with next rather than forResult, so its result is handed back to
		// the form by hand.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());
		click(form, R.id.after_market_two_apply);
		waitFor(() -> form.isFinishing());
		assertEquals("提交申请成功", toast());

		// The records screen is launched fresh so that it loads the new application.
		MyOrderFgt_Six records = launch(MyOrderFgt_Six.class, null);
		View row = row((ListView) records.findViewById(R.id.my_order_fgt_six_list), "申请换货中");
		assertTrue(texts(row).containsAll(Arrays.asList("男士系带英伦皮鞋", "x2", "￥158.00")));
	}

	@Test
	public void incompleteFormAndCountAboveTheOrderedOneAreRefused() {
		AfterMarketActivity form = afterSalesForm();
		click(form, R.id.after_market_two_apply);
		assertEquals("请填写完整信息", toast());
		click(form, R.id.after_market_color1);
		type(form, R.id.after_market_edits, "鞋底开胶");
		// Even with a kind and a reason filled in, an empty count is refused.
		type(form, R.id.after_market_edit, "");
		click(form, R.id.after_market_two_apply);
		assertEquals("请填写完整信息", toast());
		// delete followed by add leaves the count at 1.
		click(form, R.id.after_market_delete);
		click(form, R.id.after_market_add);
		assertEquals("1", text(form, R.id.after_market_edit));
		// 7 exceeds the six ordered pairs, so the form refuses it and stays open.
		type(form, R.id.after_market_edit, "7");
		click(form, R.id.after_market_two_apply);
		assertEquals("数量必须低于订单货品的数量", toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void recordsShowEachStateAndOpenTheirDetails() {
		MyOrderFgt_Six records = fromMine(R.id.mine_order_sex, MyOrderFgt_Six.class);
		ListView list = records.findViewById(R.id.my_order_fgt_six_list);
		assertTrue(texts(row(list, "SH20240309100000001")).contains("退货成功"));
		tap(row(list, "SH20240310100000002"), R.id.my_order_fgt_relayout);
		TuiHuanActivity exchange = next(records, TuiHuanActivity.class);
		waitFor(() -> "尺码不合适，换大一码。".equals(text(exchange, R.id.tui_huan_details_name)));
		assertEquals("换货中", text(exchange, R.id.type));
		assertEquals(R.drawable.order_details_img3,
				shadowOf(((ImageView) exchange.findViewById(R.id.tui_huan_type_img)).getDrawable()).getCreatedFromResId());
		assertTrue(texts(exchange.getWindow().getDecorView()).containsAll(Arrays.asList("男士商务真皮休闲鞋",
				"颜色分类:棕色;尺码:42", "数量:2", "20240301100002", "￥168.00")));
		// The return record's ok button also opens its details, and they show the completed state.
		tap(row(list, "SH20240309100000001"), R.id.my_order_fgt_tv_ok);
		assertEquals("退货成功", text(next(records, TuiHuanActivity.class), R.id.type));
	}

	/**
	 * Expects the content view's first child to be a LinearLayout whose children are all Buttons;
	 * the cast throws on any other child.
	 */
	private static void pressButton(Activity a, String label) {
		LinearLayout root = (LinearLayout) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (label.equals(((Button) root.getChildAt(i)).getText().toString())) {
				root.getChildAt(i).performClick();
				return;
			}
		}
		// Reached only when no button carries the label.
		throw new AssertionError("no button " + label);
	}
}
