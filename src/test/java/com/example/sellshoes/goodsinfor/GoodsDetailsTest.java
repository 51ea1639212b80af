/*
 * Drives the goods page, the full review list and the add-to-cart picker. openGoods opens a goods
 * from the home page's hot-sale list, then waits for its price. The page's favourite state is read
 * back from the server by opening the page again. The review list pages by pulling: pulling down
 * adds a page and pulling up reloads the first. The picker builds lines of colour, size and count,
 * then adds them to the cart; the cart tab shows the result.
 */
package com.example.sellshoes.goodsinfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.cart.CartTest;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The goods page, all reviews, and adding to the cart (on a tall screen, so every list row is laid out). */
@Config(qualifiers = "w360dp-h3000dp")
public class GoodsDetailsTest extends AppTest {

	@Test
	public void goodsPageShowsTheGoodsAndFavouritesThroughTheServer() {
		MainActivity main = login();
		GoodsInformationActivity goods = openGoods(main, "男士百搭小白板鞋");
		// Reviews load after the main page, so the test waits for a review author before reading
		// every text.
		waitFor(() -> texts(goods.getWindow().getDecorView()).contains("匿名用户"));
		List<String> shown = texts(goods.getWindow().getDecorView());
		for (String s : new String[] { "￥88.00", "价格 ￥138.00", "销量：812双", "匿名用户", "尺码偏小，建议拿大一码。" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// The cart badge shows 2 for the cart as seeded.
		assertEquals("2", text(goods, R.id.goods_information_tv_num));
		// The pager is a static field on the activity; page 1 holds the colour and size details.
		GoodsInformationActivity.goods_information_vp.setCurrentItem(1);
		waitFor(() -> text(goods, R.id.goods_infor_two_type4).contains("黑色"));

		// The goods starts as favourited, so tapping the favourited label unfavourites it; opening
		// the page again reads the state from the server and shows it was stored.
		assertEquals(View.VISIBLE, goods.findViewById(R.id.goods_information_tv_yishoucang).getVisibility());
		click(goods, R.id.goods_information_tv_yishoucang);
		waitFor(() -> goods.findViewById(R.id.goods_information_tv_shoucang).getVisibility() == View.VISIBLE);
		GoodsInformationActivity again = openGoods(main, "男士百搭小白板鞋");
		assertEquals(View.VISIBLE, again.findViewById(R.id.goods_information_tv_shoucang).getVisibility());
		click(again, R.id.goods_information_tv_shoucang);
		waitFor(() -> again.findViewById(R.id.goods_information_tv_yishoucang).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.goods_information_tv_shoucang).getVisibility());

		click(again, R.id.goods_information_tv_kefu);
		next(again, ChatActivity.class);
	}

	@Test
	public void allReviewsPageByPulling() throws Exception {
		// 12 more reviews for goods 3, which with the existing one makes 13.
		for (int i = 1; i <= 12; i++) {
			CartTest.seed(server, "appraises", "goods_id", "3", "name_id", "1", "content", "评价" + i, "score1", "3", "score2", "3",
					"score3", "3", "anonymity", "0", "ctime", "2024-04-01 10:00:00");
		}
		GoodsInformationActivity goods = openGoods(login(), "男士百搭小白板鞋");
		waitFor(() -> ((ViewGroup) goods.findViewById(R.id.goods_infor_one_tv_listforscrollview)).getChildCount() > 0);
		// The goods page lists only four reviews inline; the rest are on the full list.
		assertEquals(4, ((ViewGroup) goods.findViewById(R.id.goods_infor_one_tv_listforscrollview)).getChildCount());
		click(goods, R.id.goods_infor_one_tv_pingjia);
		GoodsEvaluateActivity all = next(goods, GoodsEvaluateActivity.class);
		PullToRefreshListView list = all.findViewById(R.id.goods_evaluate_list);
		// The first page holds 10 reviews; pulling with true adds the other 3 for 13, and pulling
		// with false reloads back to the first 10.
		waitFor(() -> rows(list) == 10);
		assertTrue(texts(list).contains("评价12"));
		pull(list, true);
		waitFor(() -> rows(list) == 13);
		pull(list, false);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void chosenColoursAndSizesGoToTheCart() {
		MainActivity main = login();
		GoodsInformationActivity goods = openGoods(main, "男士轻便透气跑步鞋");
		click(goods, R.id.goods_information_tv_addcart);
		GoodsInforMessage pick = next(goods, GoodsInforMessage.class);
		ViewGroup sizes = pick.findViewById(R.id.goods_infor_message_LineBreakLayout);
		// The sizes load asynchronously; the goods has five.
		waitFor(() -> sizes.getChildCount() == 5);
		// Adding to the cart with no lines is refused, and so is adding a line without both a size
		// and a colour.
		click(pick, R.id.goods_infor_message_addcart);
		assertEquals("请您先添加商品～", toast());
		click(pick, R.id.goods_infor_message_add);
		assertEquals("规格参数不完整", toast());
		choose(pick, "40", "黑色");
		// Plus takes the count from 1 to 2, and two adds of the same colour and size merge into
		// one line: 2 + 2 = 4, shown as X4.
		click(pick, R.id.goods_infor_message_jia);
		click(pick, R.id.goods_infor_message_add);
		click(pick, R.id.goods_infor_message_add);
		choose(pick, "41", "蓝色");
		click(pick, R.id.goods_infor_message_jian);
		type(pick, R.id.goods_infor_message_edit, "");
		// The empty field was cleared just before.
		click(pick, R.id.goods_infor_message_add); // an empty count adds nothing
		// From an empty field, minus then plus ends at 1.
		click(pick, R.id.goods_infor_message_jian);
		click(pick, R.id.goods_infor_message_jia);
		assertEquals("1", text(pick, R.id.goods_infor_message_edit));
		click(pick, R.id.goods_infor_message_add);
		List<String> lines = texts(pick.findViewById(R.id.goods_infor_message_listforscro));
		assertEquals("[黑色, 40, X4, 蓝色, 41, X1]", lines.toString());
		click(pick, R.id.goods_infor_message_addcart);
		waitFor(pick::isFinishing);
		assertEquals("添加成功", toast());

		GoodsInformationActivity again = openGoods(main, "男士轻便透气跑步鞋");
		assertEquals("4", text(again, R.id.goods_information_tv_num));
		// Tapping the cart badge opens MainActivity with the cart tab showing.
		click(again, R.id.goods_information_relay_cartnum);
		MainActivity cart = next(again, MainActivity.class);
		ViewGroup list = cart.findViewById(R.id.cart_fgt_lv);
		waitFor(() -> texts(list).contains("男士轻便透气跑步鞋"));
		String shown = texts(list).toString();
		assertTrue(shown, shown.contains("男士轻便透气跑步鞋, 颜色分类：黑色尺码：40, ￥128.00, 4, 颜色分类：蓝色尺码：41, ￥128.00, 1"));
	}

	/** Opens the goods page of a hot-sale goods on the home page, once its price shows. */
	private static GoodsInformationActivity openGoods(MainActivity main, String title) {
		// The hot-sale list fills asynchronously; the row whose texts include the title is
		// clicked, and next fails if none matched.
		ViewGroup hot = main.findViewById(R.id.homepage_linearlv);
		waitFor(() -> hot.getChildCount() > 0);
		for (int i = 0; i < hot.getChildCount(); i++) {
			if (texts(hot.getChildAt(i)).contains(title)) {
				hot.getChildAt(i).performClick();
			}
		}
		GoodsInformationActivity goods = next(main, GoodsInformationActivity.class);
		waitFor(() -> !text(goods, R.id.goods_infor_one_tv_price).isEmpty());
		return goods;
	}

	private static void choose(Activity pick, String size, String colour) {
		// Both button layouts are searched; each child wraps its button as child 0, and any button
		// showing the size or the colour is clicked.
		for (int id : new int[] { R.id.goods_infor_message_LineBreakLayout, R.id.goods_infor_message_LineBreakLayout2 }) {
			ViewGroup buttons = pick.findViewById(id);
			for (int i = 0; i < buttons.getChildCount(); i++) {
				View b = ((ViewGroup) buttons.getChildAt(i)).getChildAt(0);
				if (texts(b).contains(size) || texts(b).contains(colour)) {
					b.performClick();
				}
			}
		}
	}

	private static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// Returns -1 before the adapter is set, and subtracts the header views so that only data
		// rows are counted.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

}
