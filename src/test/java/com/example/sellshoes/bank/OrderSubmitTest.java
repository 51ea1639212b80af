/*
 * Submits chosen cart rows as an order and pays it at the checkstand. Cart rows and addresses are
 * added through CartTest.seed and CartTest.openCart. A picked address returns to the order screen
 * as an activity result delivered by hand. Paying goes through WXAPIFactory, whose private static
 * paid flag decides whether the answer is paid or unpaid. toPay reads the to-pay tab of My orders
 * to see which orders are still unpaid.
 */
package com.example.sellshoes.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.address.RecieverAddressActivity;
import com.example.sellshoes.cart.CartTest;
import com.example.sellshoes.myorder.MyOrderActivity;
import com.example.sellshoes.ui.MainActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** Submitting the cart's chosen rows as an order, and paying it at the checkstand. */
@Config(qualifiers = "w360dp-h3000dp")
public class OrderSubmitTest extends AppTest {

	@Test
	public void chosenRowsGoToAPickedAddressAndLeaveTheCart() throws Exception {
		// Adds a second, non-default address for 李华, and a second cart entry for goods 4 in blue,
		// size 41, two pairs.
		CartTest.seed(server, "addresses", "name_id", "1", "aname", "李华", "tel", "13900000009",
				"dq_name", "福建  厦门  思明区", "address", "中山路1号", "isdefault", "0");
		String cartId = CartTest.seed(server, "cart", "name_id", "1", "goods_id", "4");
		CartTest.seed(server, "cart_goods", "cart_id", cartId, "color", "蓝色", "size", "41", "num", "2", "freight", "包邮");
		MainActivity main = CartTest.openCart(login());
		// Ticks rows 1 and 2, the 41 ×5 row and the new blue row; the first row stays in the cart.
		CartTest.rows(main).get(1).findViewById(R.id.item_cartfgt_list_img).performClick();
		CartTest.rows(main).get(2).findViewById(R.id.item_cartfgt_list_img).performClick();
		click(main, R.id.cart_tv_sellement);
		OrderSubmitActivity submit = next(main, OrderSubmitActivity.class);
		waitFor(() -> "张明".equals(text(submit, R.id.order_submit_tv_name)));
		// The order screen prices the goods as listed below: 5 × 70.40 + 2 × 128.00 = 352 + 256 =
		// 608.0.
		assertEquals("实付款：608.0", text(submit, R.id.order_submit_relay_fukuan));
		ExpandableListView goods = submit.findViewById(R.id.order_submit_list);
		for (int group = 0; group < 2; group++) { // both open before either group's rows arrive
			int at = goods.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
			goods.performItemClick(goods.getChildAt(at), at, 0);
		}
		// Each goods row shows four texts, so 8 means both rows have arrived.
		waitFor(() -> texts(goods).size() == 8);
		assertEquals("[男士百搭小白板鞋, 颜色分类：黑色;尺寸:41, x5, ￥70.40, 男士轻便透气跑步鞋, 颜色分类：蓝色;尺寸:41, x2, ￥128.00]",
				texts(goods).toString());

		// The contact button opens the chat screen; next only checks that it was started.
		click(submit, R.id.order_submit_img_tell);
		next(submit, ChatActivity.class);
		click(submit, R.id.order_submit_relay_have);
		RecieverAddressActivity picker = next(submit, RecieverAddressActivity.class);
		ListView list = ((PullToRefreshListView) picker.findViewById(R.id.reciever_address_list)).getRefreshableView();
		waitFor(() -> texts(list).contains("李华"));
		// Adds the first visible position to the child index to turn it into the adapter position
		// that performItemClick needs.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("李华")) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
			}
		}
		// The picker's result is passed to the order screen by hand, because Robolectric does not
		// deliver it.
		shadowOf(submit).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("福建 厦门 思明区 中山路1号", text(submit, R.id.order_submit_tv_address));

		type(submit, R.id.order_submit_edit, "周末送货");
		// Submitting opens the checkstand with the new order's number and the same total.
		click(submit, R.id.order_submit_relay_tijiao);
		CheckstandActivity pay = next(submit, CheckstandActivity.class);
		String sn = text(pay, R.id.checkstand_tv_order_sn);
		assertEquals("￥608.0", text(pay, R.id.checkstand_tv_price));
		// The new order appears on the to-pay tab before any payment.
		assertTrue(toPay(main).contains(sn));
		// Only the unticked black 40 ×1 row is left in the cart; the submitted rows are gone.
		assertEquals("[男士百搭小白板鞋, 颜色分类：黑色尺码：40, ￥88.00, 1]",
				texts(CartTest.openCart(main).findViewById(R.id.cart_fgt_lv)).toString());
	}

	@Test
	public void orderWithoutAnAddressIsRefused() throws Exception {
		// With no addresses, the order screen shows its no-address block and hides the address
		// block.
		table("addresses").clear();
		OrderSubmitActivity submit = settle(login());
		waitFor(() -> submit.findViewById(R.id.order_submit_relay_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, submit.findViewById(R.id.order_submit_relay_have).getVisibility());
		click(submit, R.id.order_submit_relay_tijiao);
		waitFor(() -> "请选择收货地址".equals(toast()));
		// The refused submit starts no checkstand.
		assertNull(shadowOf(submit).getNextStartedActivity());
	}

	@Test
	public void unpaidAnswerLeavesTheOrderToPay() {
		MainActivity main = login();
		CheckstandActivity pay = checkstand(main);
		// With the paid flag false, the payment answer is unpaid: the checkstand stays open and
		// the order stays on the to-pay tab.
		click(pay, R.id.checkstand_pay);
		waitFor(() -> "未支付".equals(toast()));
		assertFalse(pay.isFinishing());
		assertTrue(toPay(main).contains(text(pay, R.id.checkstand_tv_order_sn)));
	}

	@Test
	public void paidAnswerPaysTheOrder() throws Exception {
		MainActivity main = login();
		CheckstandActivity pay = checkstand(main);
		// Sets WXAPIFactory's private static paid flag by reflection so the payment answers paid;
		// the finally block sets it back so later tests get the unpaid answer.
		Field paid = WXAPIFactory.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			click(pay, R.id.checkstand_pay);
			waitFor(pay::isFinishing);
		} finally {
			paid.set(null, false);
		}
		assertEquals("支付成功", toast());
		List<String> toPay = toPay(main);
		// The other order, 20240305100006, is still unpaid, while the one just paid has left the
		// list.
		assertTrue(toPay.contains("20240305100006"));
		assertFalse(toPay.contains(text(pay, R.id.checkstand_tv_order_sn)));
	}

	/** Chooses the whole cart and settles it. */
	private static OrderSubmitActivity settle(MainActivity main) {
		CartTest.openCart(main);
		// Ticks every row with the all-select box before settling.
		click(main, R.id.cart_fgt_iv_allselect);
		click(main, R.id.cart_tv_sellement);
		return next(main, OrderSubmitActivity.class);
	}

	private static CheckstandActivity checkstand(MainActivity main) {
		OrderSubmitActivity submit = settle(main);
		// Submitting waits for the address name, because without an address the submit is refused,
		// as orderWithoutAnAddressIsRefused shows.
		waitFor(() -> !text(submit, R.id.order_submit_tv_name).isEmpty());
		click(submit, R.id.order_submit_relay_tijiao);
		return next(submit, CheckstandActivity.class);
	}

	/** The order numbers on the "to pay" tab of My orders, opened from the Mine tab. */
	private static List<String> toPay(MainActivity main) {
		click(main, R.id.main_tab_mine);
		click(main, R.id.mine_order_two);
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		// Reads page index 1 of the pager's fragments and waits for a known unpaid order number,
		// which shows the tab has loaded before its texts are returned.
		ViewPager pager = orders.findViewById(R.id.my_order_vp);
		View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		waitFor(() -> texts(tab).contains("20240305100006"));
		return texts(tab);
	}
}
