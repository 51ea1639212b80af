/*
 * Tests of MyOrderActivity, opened through the mine tab's order entries. Lists are read with
 * OrderScreens.tab, which waits until a tab has either loaded rows or shown its empty view. TO_PAY
 * and TO_RECEIVE are the order numbers the tests find rows by, in the list and on the detail and
 * checkstand screens. The tests cover the state labels in the all tab and confirming receipt from
 * a row and from the details. They also cover cancelling the only unpaid order and paying through
 * the checkstand.
 */
package com.example.sellshoes.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.sellshoes.R;
import com.example.sellshoes.bank.CheckstandActivity;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** My orders (the four tabs), cancelling, paying, confirming receipt and the order details. */
public class MyOrdersTest extends OrderScreens {
	/**
	 * TO_PAY is the only unpaid order; TO_RECEIVE holds two lines of the same shoe at ¥168.00, 2
	 * and 3 pairs.
	 */
	private static final String TO_PAY = "20240305100006", TO_RECEIVE = "20240303100004";

	@Test
	public void allTabShowsEveryStateAndConfirmsReceipt() {
		MyOrderActivity orders = fromMine(R.id.mine_order, MyOrderActivity.class);
		PullToRefreshListView all = tab(orders, 0);
		List<String> labels = Arrays.asList("待支付", "待发货", "待收货", "待评价", "订单完成");
		for (int i = 0; i < labels.size(); i++) {
			// Position 0 is skipped because the adapter holds one item ahead of the orders (as the
			// count - 1 checks in TransferTest also assume). The five orders therefore sit at
			// positions 1 to 5 and must appear in this label order.
			View row = all.getRefreshableView().getAdapter().getView(i + 1, null, all.getRefreshableView());
			assertEquals(labels.get(i), ((android.widget.TextView) row.findViewById(R.id.my_order_fgt_tv_type)).getText());
		}
		View toReceive = row(all, TO_RECEIVE);
		// 5 pairs at ¥168.00 make ¥840.00: 2 × 168 + 3 × 168.
		assertTrue(texts(toReceive).containsAll(Arrays.asList("男士商务真皮休闲鞋", "x5", "共5件商品", "￥840.00", "确认收货")));
		tap(toReceive, R.id.my_order_fgt_tv_ok);
		waitFor(() -> "确认收货成功".equals(toast()));
		// The row is rebuilt each poll because the list refreshes after the confirm; the order
		// moves to the to-review state.
		waitFor(() -> texts(row(all, TO_RECEIVE)).contains("待评价"));
	}

	@Test
	public void cancellingTheOnlyUnpaidOrderLeavesAnEmptyTab() {
		MyOrderActivity orders = fromMine(R.id.mine_order_two, MyOrderActivity.class);
		PullToRefreshListView toPay = tab(orders, 1);
		// my_order_fgt_gm is the row's cancel button, and confirm accepts its dialog.
		tap(row(toPay, TO_PAY), R.id.my_order_fgt_gm);
		confirm();
		// Cancelling the only unpaid order empties the tab: the list is hidden and the sibling
		// my_order_fgt_linear is shown in its place.
		waitFor(() -> toPay.getVisibility() == View.GONE);
		assertEquals("订单已取消", toast());
		assertEquals(View.VISIBLE, ((View) toPay.getParent()).findViewById(R.id.my_order_fgt_linear).getVisibility());
	}

	@Test
	public void payingFromTheToPayTabOpensTheCheckstandWithTheOrdersTotal() {
		MyOrderActivity orders = fromMine(R.id.mine_order_two, MyOrderActivity.class);
		tap(row(tab(orders, 1), TO_PAY), R.id.my_order_fgt_tv_ok);
		CheckstandActivity stand = next(orders, CheckstandActivity.class);
		assertEquals("￥316.00", text(stand, R.id.checkstand_tv_price));
		assertEquals("20240305100006", text(stand, R.id.checkstand_tv_order_sn));
	}

	@Test
	public void orderDetailsShowTheOrderAndConfirmReceipt() {
		MyOrderActivity orders = fromMine(R.id.mine_order_three, MyOrderActivity.class);
		tap(row(tab(orders, 2), TO_RECEIVE), R.id.my_order_fgt_layout);
		OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
		waitFor(() -> "张明".equals(text(details, R.id.order_details_tv_name)));
		List<String> shown = texts(details.getWindow().getDecorView());
		// The shown texts are the failure message, so a mismatch lists everything on screen.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13800000001", "福建 泉州 晋江市 青阳街道鞋都路8号", "周末送货",
				"￥840.00", TO_RECEIVE, "男士商务真皮休闲鞋", "颜色分类：黑色尺码：40", "x2", "￥168.00", "颜色分类：黑色尺码：41", "x3")));
		assertEquals("待收货", text(details, R.id.order_details_tv_type));
		assertEquals("确认收货", text(details, R.id.order_details_relay_ok));
		click(details, R.id.order_details_relay_ok);
		waitFor(() -> details.isFinishing());
		assertEquals("确认收货成功", toast());
	}

	@Test
	public void detailsOfAnUnpaidOrderOfferPayingAndCancelling() {
		MyOrderActivity orders = fromMine(R.id.mine_order_two, MyOrderActivity.class);
		tap(row(tab(orders, 1), TO_PAY), R.id.my_order_fgt_layout);
		OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
		// For an unpaid order, the details' ok button reads as pay once the details have loaded.
		waitFor(() -> "去支付".equals(text(details, R.id.order_details_relay_ok)));
		click(details, R.id.order_details_relay_ok);
		assertEquals("￥316.00", text(next(details, CheckstandActivity.class), R.id.checkstand_tv_price));
		// The no button cancels the order only after confirm, and then the details close.
		click(details, R.id.order_details_relay_no);
		confirm();
		waitFor(() -> details.isFinishing());
		assertEquals("订单已取消", toast());
	}
}
