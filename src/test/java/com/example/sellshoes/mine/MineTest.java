/*
 * Tests of the mine tab, each starting from mineTab in MineSteps, which logs in and waits for the
 * member's name in the header. They cover the header's name and icons, the screen each entry
 * starts, logging out through a confirm dialog, a favourite's row and its long-press cancel, and
 * the service hotline and chat. The entries test only inspects the intents that clicks start, so
 * main stays in front for every click. The other tests go on into the started screen with next.
 * icon maps an ImageView's drawable back to the resource id it was created from, so it can be
 * compared with R.drawable values.
 */
package com.example.sellshoes.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.address.RecieverAddressActivity;
import com.example.sellshoes.bank.MyBankListActivity;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.goodsinfor.GoodsInformationActivity;
import com.example.sellshoes.homepage.MessageActivity;
import com.example.sellshoes.login.LoginActivity;
import com.example.sellshoes.myorder.MyOrderActivity;
import com.example.sellshoes.myorder.MyOrderFgt_Five;
import com.example.sellshoes.myorder.MyOrderFgt_Six;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab, its entries, logging out, favourites and the service contact. */
public class MineTest extends MineSteps {

	@Test
	public void mineTabShowsTheMemberAndOpensEveryEntry() {
		MainActivity main = mineTab();
		assertEquals("张明", text(main, R.id.mine_user_name));
		assertEquals(R.drawable.mine_img4, icon(main, R.id.mine_user_type));
		// Polled rather than asserted once, because mineTab waits only for the name, and the
		// message icon may not be set yet at that point.
		waitFor(() -> icon(main, R.id.mine_user_message) == R.drawable.mine_img55); // two unread messages

		// Each row holds a view id, the screen its click must start, and the "order_types" extra
		// that screen must receive, or null where no extra is checked. For example, mine_order_two
		// must start MyOrderActivity with "daifu".
		Object[][] entries = { { R.id.mine_user_head, MineAccountActivity.class, null },
				{ R.id.mine_user_message, MessageActivity.class, null },
				{ R.id.mine_order, MyOrderActivity.class, "quanbu" }, { R.id.mine_order_two, MyOrderActivity.class, "daifu" },
				{ R.id.mine_order_three, MyOrderActivity.class, "daishou" },
				{ R.id.mine_order_four, MyOrderActivity.class, "daiping" },
				{ R.id.mine_order_five, MyOrderFgt_Five.class, null }, { R.id.mine_order_sex, MyOrderFgt_Six.class, null },
				{ R.id.mine_shoucang, MyCollectionActivity.class, null }, { R.id.mine_bankcard, MyBankListActivity.class, null },
				{ R.id.mine_address, RecieverAddressActivity.class, null }, { R.id.mine_shezhi, SettingUpActivity.class, null },
				{ R.id.mine_phone, TellActivity.class, null } };
		for (Object[] e : entries) {
			click(main, (Integer) e[0]);
			// started takes the next started intent off the shadow's queue without launching it.
			// Each click is therefore matched with its own intent, and main stays the front screen
			// for the next entry.
			Intent intent = started(main, (Class<?>) e[1]);
			if (e[2] != null) {
				assertEquals(e[2], intent.getStringExtra("order_types"));
			}
		}
	}

	@Test
	public void logoutClosesTheMainScreenAndOpensLogin() {
		MainActivity main = mineTab();
		click(main, R.id.mine_logined);
		// The logout confirm is the latest dialog shown; its mydialog_tv_call button is the one
		// that confirms.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定退出登陆", texts(dialog.findViewById(R.id.mydialog_tv)).get(0));
		dialog.findViewById(R.id.mydialog_tv_call).performClick();
		// Runs the main looper's pending work so that the finish and the login start have happened
		// before they are checked.
		idle();
		assertTrue(main.isFinishing());
		started(main, LoginActivity.class);
		assertFalse(Config.isLogin());
	}

	@Test
	public void favouriteOpensItsGoodsAndLongPressCancelsIt() {
		MainActivity main = mineTab();
		click(main, R.id.mine_shoucang);
		MyCollectionActivity keeps = next(main, MyCollectionActivity.class);
		ListView list = keeps.findViewById(R.id.my_collection_list);
		waitFor(() -> list.getAdapter() != null);
		// Exactly one favourite is expected for this member.
		assertEquals(1, list.getAdapter().getCount());
		// Builds the row through the adapter with no recycled view, so the listener below gets a
		// real row view without a layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("男士百搭小白板鞋"));
		row.findViewById(R.id.itm_goods_list_img).performClick();
		// The goods image passes the goods id as a string extra, "3" for this favourite.
		assertEquals("3", started(keeps, GoodsInformationActivity.class).getStringExtra("goods_id"));

		AdapterView.OnItemLongClickListener longPress = list.getOnItemLongClickListener();
		// The long-press listener is called directly; confirming its alert dialog's positive
		// button cancels the favourite.
		longPress.onItemLongClick(list, row, 0, 0);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With no favourites left, the empty-state my_collection_relay is shown and the list is
		// hidden.
		waitFor(() -> keeps.findViewById(R.id.my_collection_relay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void contactServiceShowsTheHotlineCallsItAndOpensTheChat() {
		MainActivity main = mineTab();
		click(main, R.id.mine_phone);
		TellActivity tell = next(main, TellActivity.class);
		waitFor(() -> "400-800-1234".equals(text(tell, R.id.tell_number)));
		click(tell, R.id.tell_phone);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("400-800-1234"));
		dialog.findViewById(R.id.mydialog_tv_call).performClick();
		// Read without waiting: the dial intent is expected to be started at once by the dialog's
		// call button.
		Intent call = shadowOf(tell).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());

		click(tell, R.id.tell_QQ);
		ChatActivity chat = next(tell, ChatActivity.class);
		// The chat screen's title must carry the member's name.
		assertTrue(texts(chat.getWindow().getDecorView()).contains("与 张明 聊天"));
	}

	/**
	 * Returns 0 when the view has no drawable, otherwise the resource id Robolectric records for
	 * it.
	 */
	private static int icon(MainActivity main, int id) {
		ImageView view = main.findViewById(id);
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
