/*
 * Drives the transfer-goods screen end to end: it logs in, opens the offers list from the home
 * page's more link, and checks that the single offer's row survives pulls in both directions. It
 * then opens that offer's detail screen and dials its seller through the confirmation dialog. Each
 * step reads what the previous screen started, so the order of calls matters.
 */
package com.example.sellshoes.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;

/** Transfer goods: the offers on the home page's "more", one offer, calling its seller. */
public class AllocatingTest extends AppTest {

	@Test
	public void offersPageAndOneOpensWithItsSellersNumberToCall() {
		MainActivity main = login();
		click(main, R.id.homepage_tv_more4);
		AllocatingActivity offers = next(main, AllocatingActivity.class);
		PullToRefreshBase<AbsListView> lv = offers.findViewById(R.id.allocating_listview);
		// Each row is compared as its texts in view order (title, spec, price, count), so one
		// inner list means the server returned exactly one offer.
		List<List<String>> shown = Arrays.asList(Arrays.asList("男士系带英伦皮鞋", "颜色分类:黑色;尺码:42", "￥120.00", "6"));
		waitFor(() -> rows(lv.getRefreshableView()).equals(shown));
		pull(lv, true); // no second page: the offer stays
		assertEquals(shown, rows(lv.getRefreshableView()));
		pull(lv, false);
		assertEquals(shown, rows(lv.getRefreshableView()));

		lv.getRefreshableView().performItemClick(null, 1, 1);
		GoodsMessageActivity offer = next(offers, GoodsMessageActivity.class);
		// The seller's number arrives after the detail loads, so the wait on it also guards the
		// field assertions below.
		waitFor(() -> text(offer, R.id.goods_message_phone).equals("13800000002"));
		assertEquals(Arrays.asList("男士系带英伦皮鞋", "颜色分类:黑色;尺码:42", "X6", "￥120.00", "王店长"),
				Arrays.asList(text(offer, R.id.goods_message_tv_name), text(offer, R.id.goods_message_tv_message),
						text(offer, R.id.goods_message_tv_num), text(offer, R.id.goods_message_tv_price),
						text(offer, R.id.goods_message_name)));

		// The phone icon opens a dialog showing the number; its call button must start an
		// ACTION_CALL intent whose tel: URI is built from that same number.
		click(offer, R.id.goods_message_imgphone);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("13800000002", texts(dialog.findViewById(R.id.mydialog_tv)).get(0));
		dialog.findViewById(R.id.mydialog_tv_call).performClick();
		Intent call = shadowOf(offer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		dialog.findViewById(R.id.mydialog_tv_finish).performClick();
		// The main looper is idled so the dismissal posted by the finish button runs before
		// isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
