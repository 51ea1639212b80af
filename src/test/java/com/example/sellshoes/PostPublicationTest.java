/*
 * Drives the review screen for one order, reached in two ways: from the button on the order's row
 * in the All tab of My orders, and from the order details page. Both tests use the navigation
 * helpers from OrderScreens. Each test posts a review and waits for the review screen to finish
 * before it reads the toast. The first test then reads the goods review list to show the review
 * was stored. The second test checks that the details page closes too.
 */
package com.example.sellshoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.example.sellshoes.goodsinfor.GoodsEvaluateActivity;
import com.example.sellshoes.myorder.MyOrderActivity;
import com.example.sellshoes.myorder.OrderDetailsActivity;
import com.example.sellshoes.myorder.OrderScreens;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

/** Reviewing an order to review, from the all tab and from the order details. */
public class PostPublicationTest extends OrderScreens {
	/**
	 * The order both tests find by its number in the order lists, so each test's review screen
	 * belongs to this same order.
	 */
	private static final String TO_REVIEW = "20240302100003";

	@Test
	public void reviewFromTheAllTabIsRefusedEmptyThenPostedToTheGoodsReviews() {
		MyOrderActivity orders = fromMine(R.id.mine_order, MyOrderActivity.class);
		tap(row(tab(orders, 0), TO_REVIEW), R.id.my_order_fgt_tv_ok);
		PostPublicationActivity review = next(orders, PostPublicationActivity.class);
		// Posting before any text is typed must be refused with the empty-content toast.
		click(review, R.id.post_publication_tv);
		assertEquals("您还未填写评价内容哦～", toast());
		type(review, R.id.post_publication_et_pubcation, "皮质柔软，卖得很快。");
		((RatingBar) review.findViewById(R.id.post_publication_ratingBar1)).setRating(4);
		// Ticking this box makes the review anonymous, which is why the goods review list later
		// shows 匿名用户 next to this text.
		click(review, R.id.post_publication_check);
		click(review, R.id.post_publication_tv);
		// Posting answers asynchronously, so the toast is only read once the review screen has
		// finished.
		waitFor(() -> review.isFinishing());
		assertEquals("评价成功", toast());

		// Opens the review list for goods id 2 and finds the posted text there, so the review was
		// stored on the server and not only acknowledged by a toast.
		GoodsEvaluateActivity reviews = launch(GoodsEvaluateActivity.class, new Intent().putExtra("goods_id", "2"));
		PullToRefreshListView list = reviews.findViewById(R.id.goods_evaluate_list);
		assertTrue(texts(row(list, "皮质柔软，卖得很快。")).contains("匿名用户"));
	}

	@Test
	public void reviewFromTheDetailsClosesTheDetailsToo() {
		// Opens My orders through the fourth order entry on Mine; the order is then looked up on
		// tab index 3.
		MyOrderActivity orders = fromMine(R.id.mine_order_four, MyOrderActivity.class);
		// The row body is tapped, not its button, so the details page opens instead of the review
		// screen.
		tap(row(tab(orders, 3), TO_REVIEW), R.id.my_order_fgt_layout);
		OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
		// The details load asynchronously, and the action button only reads 去评价 once they have
		// arrived, so it is clicked after that.
		waitFor(() -> "去评价".equals(text(details, R.id.order_details_relay_ok)));
		click(details, R.id.order_details_relay_ok);
		PostPublicationActivity review = next(details, PostPublicationActivity.class);
		type(review, R.id.post_publication_et_pubcation, "做工扎实");
		click(review, R.id.post_publication_tv);
		waitFor(() -> review.isFinishing());
		assertEquals("评价成功", toast());
		// A successful review also finishes the details page that started it, so back does not
		// land on stale details.
		assertTrue(details.isFinishing());
	}
}
