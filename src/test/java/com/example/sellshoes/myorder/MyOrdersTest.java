package com.example.sellshoes.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.example.sellshoes.PostPublicationActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.bank.CheckstandActivity;
import com.example.sellshoes.goodsinfor.GoodsEvaluateActivity;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** My orders (the four tabs), cancelling, paying, confirming receipt, order details and reviews. */
public class MyOrdersTest extends OrderScreens {
	private static final String TO_PAY = "20240305100006", TO_RECEIVE = "20240303100004", TO_REVIEW = "20240302100003";

	@Test
	public void allTabShowsEveryStateAndConfirmsReceipt() {
		MyOrderActivity orders = fromMine(R.id.mine_order, MyOrderActivity.class);
		PullToRefreshListView all = tab(orders, 0);
		List<String> labels = Arrays.asList("待支付", "待发货", "待收货", "待评价", "订单完成");
		for (int i = 0; i < labels.size(); i++) {
			View row = all.getRefreshableView().getAdapter().getView(i + 1, null, all.getRefreshableView());
			assertEquals(labels.get(i), ((android.widget.TextView) row.findViewById(R.id.my_order_fgt_tv_type)).getText());
		}
		View toReceive = row(all, TO_RECEIVE);
		assertTrue(texts(toReceive).containsAll(Arrays.asList("男士商务真皮休闲鞋", "x5", "共5件商品", "￥840.00", "确认收货")));
		tap(toReceive, R.id.my_order_fgt_tv_ok);
		waitFor(() -> "确认收货成功".equals(toast()));
		waitFor(() -> texts(row(all, TO_RECEIVE)).contains("待评价"));
	}

	@Test
	public void cancellingTheOnlyUnpaidOrderLeavesAnEmptyTab() {
		MyOrderActivity orders = fromMine(R.id.mine_order_two, MyOrderActivity.class);
		PullToRefreshListView toPay = tab(orders, 1);
		tap(row(toPay, TO_PAY), R.id.my_order_fgt_gm);
		confirm();
		waitFor(() -> toPay.getVisibility() == View.GONE);
		assertEquals("订单已取消", toast());
		assertEquals(View.VISIBLE, ((View) toPay.getParent()).findViewById(R.id.my_order_fgt_linear).getVisibility());
	}

	@Test
	public void payingGoesThroughTheCheckstandAndOnlyAPaidOrderLeavesTheTab() throws Exception {
		MyOrderActivity orders = fromMine(R.id.mine_order_two, MyOrderActivity.class);
		tap(row(tab(orders, 1), TO_PAY), R.id.my_order_fgt_tv_ok);
		CheckstandActivity stand = next(orders, CheckstandActivity.class);
		assertEquals("￥316.00", text(stand, R.id.checkstand_tv_price));
		click(stand, R.id.checkstand_pay);
		waitFor(() -> "未支付".equals(toast()));
		assertFalse(stand.isFinishing());
		Field paid = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory").getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			click(stand, R.id.checkstand_pay);
			waitFor(() -> stand.isFinishing());
		} finally {
			paid.set(null, false);
		}
		assertEquals("支付成功", toast());
		MyOrderActivity again = launch(MyOrderActivity.class, new Intent().putExtra("order_types", "daifu"));
		assertEquals(View.GONE, tab(again, 1).getVisibility());
	}

	@Test
	public void reviewFromTheAllTabIsRefusedEmptyThenPostedToTheGoodsReviews() {
		MyOrderActivity orders = fromMine(R.id.mine_order, MyOrderActivity.class);
		tap(row(tab(orders, 0), TO_REVIEW), R.id.my_order_fgt_tv_ok);
		PostPublicationActivity review = next(orders, PostPublicationActivity.class);
		click(review, R.id.post_publication_tv);
		assertEquals("您还未填写评价内容哦～", toast());
		type(review, R.id.post_publication_et_pubcation, "皮质柔软，卖得很快。");
		((RatingBar) review.findViewById(R.id.post_publication_ratingBar1)).setRating(4);
		click(review, R.id.post_publication_check);
		click(review, R.id.post_publication_tv);
		waitFor(() -> review.isFinishing());
		assertEquals("评价成功", toast());

		GoodsEvaluateActivity reviews = launch(GoodsEvaluateActivity.class, new Intent().putExtra("goods_id", "2"));
		PullToRefreshListView list = reviews.findViewById(R.id.goods_evaluate_list);
		assertTrue(texts(row(list, "皮质柔软，卖得很快。")).contains("匿名用户"));
	}

	@Test
	public void orderDetailsShowTheOrderAndConfirmReceipt() {
		MyOrderActivity orders = fromMine(R.id.mine_order_three, MyOrderActivity.class);
		tap(row(tab(orders, 2), TO_RECEIVE), R.id.my_order_fgt_layout);
		OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
		waitFor(() -> "张明".equals(text(details, R.id.order_details_tv_name)));
		List<String> shown = texts(details.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13800000001", "福建 泉州 晋江市 青阳街道鞋都路8号", "周末送货",
				"￥840.00", TO_RECEIVE, "男士商务真皮休闲鞋", "颜色分类：黑色尺码：40", "x2", "￥168.00", "颜色分类：黑色尺码：41", "x3")));
		assertEquals("确认收货", text(details, R.id.order_details_relay_ok));
		click(details, R.id.order_details_relay_ok);
		waitFor(() -> details.isFinishing());
		assertEquals("确认收货成功", toast());
	}
}
