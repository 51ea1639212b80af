/*
 * Exercises the delivery-address screens against the shop server's data, which starts with one
 * address under the name 张明. Each test logs in through MineSteps, then drives screens with click
 * and type and uses waitFor to wait on asynchronous loads. A picked address returns to the order
 * screen as an activity result, which the test hands over by hand. Some screens pass values in
 * static fields, which forgetHandOvers resets after every test. Paging is exercised with 12
 * addresses against a first page of 10.
 */
package com.example.sellshoes.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.example.sellshoes.R;
import com.example.sellshoes.bank.OrderSubmitActivity;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.mine.MineSteps;
import com.example.sellshoes.ui.MainActivity;

import com.toocms.frame.web.ApiListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

/** Delivery addresses: add (through the area picker), pick one for an order, edit, delete, one default. */
public class AddressTest extends MineSteps {

	/** Screens hand addresses over in static fields; a new test is a new start of the app. */
	@After
	public void forgetHandOvers() {
		// Both static hand-over fields go back to the values a fresh start has, so nothing a test
		// picked or edited leaks into the next test in the same JVM.
		OrderSubmitActivity.typeString = "false";
		EditAddressActivity.edit_address = "";
	}

	/**
	 * The address list sits inside a pull-to-refresh widget; rows and item clicks go to its inner
	 * ListView.
	 */
	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.reciever_address_list)).getRefreshableView();
	}


	/** The order screen over an empty order, as far as its address goes. */
	static OrderSubmitActivity orderScreen() {
		// Uses the extras the cart passes to the order screen: an empty data array, a total and an
		// empty arrjson give an order with no goods, which is enough to test only the address
		// part.
		Bundle cart = new Bundle();
		cart.putString("str", "{\"flag\":\"success\",\"data\":[]}");
		cart.putString("totprice", "100.00");
		cart.putString("arrjson", "[]");
		return launch(OrderSubmitActivity.class, new Intent().putExtras(cart));
	}

	@Test
	public void newAddressFromTheOrderScreenIsTheOneDefaultAndCanBePicked() {
		login();
		OrderSubmitActivity order = orderScreen();
		// The order screen fetches an address on start; waiting for 张明 is how the test knows it
		// has loaded.
		waitFor(() -> text(order, R.id.order_submit_tv_name).equals("张明"));
		click(order, R.id.order_submit_relay_have);
		RecieverAddressActivity pick = next(order, RecieverAddressActivity.class);
		// Only the one existing address is listed before the new one is added.
		waitFor(() -> rows(list(pick)).size() == 1);

		click(pick, R.id.reciever_address_fbt);
		AddNewAddressActivity add = next(pick, AddNewAddressActivity.class);
		click(add, R.id.add_new_address_edit_address);
		// pickArea walks all three picker levels; the field then joins the three names with two
		// spaces.
		pickArea(add, "浙江", "杭州", "西湖区");
		assertEquals("浙江  杭州  西湖区", text(add, R.id.add_new_address_edit_address));
		type(add, R.id.add_new_address_edit_name, "李华");
		type(add, R.id.add_new_address_edit_phone, "13900000002");
		type(add, R.id.add_new_address_edit_address2, "文三路1号");
		// Tapping this row marks the new address as default, and the list checks below depend on
		// that.
		click(add, R.id.add_new_address_relayout);
		click(add, R.id.add_new_address_login_bt);
		waitFor(add::isFinishing);
		assertEquals("添加成功", toast());

		// Returning to the picker makes it reload, so it grows from 1 row to 2.
		back(pick);
		waitFor(() -> rows(list(pick)).size() == 2);
		List<List<String>> rows = rows(list(pick));
		// The new default is listed first and is the only row marked [默认]; the old default lost
		// its mark, so there is one default at a time.
		assertEquals("李华", rows.get(0).get(0));
		assertTrue(rows.get(0).contains("[默认]"));
		assertFalse(rows.get(1).contains("[默认]"));

		// Picking a row finishes the picker with a result; Robolectric does not deliver that
		// result on its own, so it is passed to the order screen by hand and the main looper is
		// drained before the fields are read.
		list(pick).performItemClick(null, 1, 1);
		assertTrue(pick.isFinishing());
		ShadowActivity s = shadowOf(pick);
		shadowOf(order).receiveResult(pick.getIntent(), s.getResultCode(), s.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("李华", text(order, R.id.order_submit_tv_name));
		// The order screen joins the area parts with single spaces, unlike the two spaces in the
		// picker's field.
		assertEquals("浙江 杭州 西湖区 文三路1号", text(order, R.id.order_submit_tv_address));
	}

	@Test
	public void laterOrderScreenWithoutADefaultShowsTheFirstAddress() throws Exception {
		login();
		OrderSubmitActivity first = orderScreen();
		waitFor(() -> text(first, R.id.order_submit_tv_name).equals("张明"));
		// table gives the server's live address rows, so changing these maps changes what the next
		// request returns.
		for (Map<String, Object> address : table("addresses")) {
			address.put("isdefault", "0");
		}
		OrderSubmitActivity later = orderScreen();
		waitFor(() -> text(later, R.id.order_submit_tv_name).equals("张明"));
	}

	@Test
	public void pagedAddressesEditedAndDeletedFromTheMineTab() {
		MainActivity main = login();
		// A one-element array lets the anonymous listener count completions, because a captured
		// local must be effectively final.
		int[] added = { 0 };
		// 11 new addresses plus the existing one make 12, more than the first page of 10, so the
		// list needs a pull to show the rest.
		for (int i = 0; i < 11; i++) {
			new Member().addAddress("1", "139000000" + (10 + i), "2", "201", "20101", "车站路" + i + "号", "0", "收件人" + i,
					new ApiListener() {
						public void onComplete(String url, String json) {
							added[0]++;
						}

						public void onError(Map<String, String> error) {
						}
					});
		}
		waitFor(() -> added[0] == 11);
		click(main, R.id.main_tab_mine);
		click(main, R.id.mine_address);
		RecieverAddressActivity list = next(main, RecieverAddressActivity.class);
		waitFor(() -> rows(list(list)).size() == 10);
		// Pulling with true loads the next page, taking the list from 10 rows to 12.
		pull(list.findViewById(R.id.reciever_address_list), true);
		waitFor(() -> rows(list(list)).size() == 12);
		// The title switches the list into edit mode and then reads 完成; the row edit icons are
		// used only in this mode.
		click(list, R.id.reciever_address_tv_title);
		assertEquals("完成", text(list, R.id.reciever_address_tv_title));
		// getView builds a new row for adapter position 1 and clicks its edit icon; this is the 张明
		// address, as the name check below confirms.
		list(list).getAdapter().getView(1, null, list(list)).findViewById(R.id.item_reciever_address_img).performClick();
		EditAddressActivity edit = next(list, EditAddressActivity.class);
		waitFor(() -> text(edit, R.id.edit_address_edit_name).equals("张明"));
		back(edit); // a return to the screen keeps the loaded area
		assertEquals("福建  泉州  晋江市", text(edit, R.id.edit_address_tv_address));

		// Saving with nothing changed is refused, and so is saving with the name cleared; only
		// after the name and the area change does the save succeed.
		click(edit, R.id.edit_address_bt);
		assertEquals("您未作任何修改，不可进行保存", toast());
		type(edit, R.id.edit_address_edit_name, "");
		click(edit, R.id.edit_address_bt);
		assertEquals("信息不完整", toast());
		type(edit, R.id.edit_address_edit_name, "张明明");
		click(edit, R.id.edit_address_tv_address);
		pickArea(edit, "广东", "深圳", "南山区");
		click(edit, R.id.edit_address_bt);
		waitFor(edit::isFinishing);
		assertEquals("修改成功", toast());
		back(list);
		// The edited address comes back at the top, and the list reloads only its first page, so
		// 10 rows show again out of 12.
		waitFor(() -> rows(list(list)).get(0).get(0).equals("张明明"));
		assertTrue(rows(list(list)).get(0).contains("广东 深圳 南山区 青阳街道鞋都路8号"));
		assertEquals(10, rows(list(list)).size());

		list(list).getAdapter().getView(1, null, list(list)).findViewById(R.id.item_reciever_address_img).performClick();
		EditAddressActivity del = next(list, EditAddressActivity.class);
		click(del, R.id.edit_address_delete);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button of the latest dialog confirms the delete.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(del::isFinishing);
		assertEquals("删除成功", toast());
		back(list);
		waitFor(() -> !rows(list(list)).get(0).get(0).equals("张明明"));
		// With 11 addresses left, the reloaded first page is still full at 10 rows.
		assertEquals(10, rows(list(list)).size());
	}

	@Test
	public void incompleteOrWrongNewAddressIsRefused() {
		login();
		// Launched without an intent, as a plain add screen with no caller result.
		AddNewAddressActivity add = launch(AddNewAddressActivity.class, null);
		type(add, R.id.add_new_address_edit_name, "李华");
		type(add, R.id.add_new_address_edit_phone, "13900000002");
		type(add, R.id.add_new_address_edit_address2, "文三路1号");
		// Name, phone and street are filled but no area has been picked, which counts as
		// incomplete.
		click(add, R.id.add_new_address_login_bt);
		assertEquals("请填写完整信息", toast());
		click(add, R.id.add_new_address_edit_address);
		pickArea(add, "福建", "厦门", "思明区");
		back(add); // a later return keeps the picked area
		assertEquals("福建  厦门  思明区", text(add, R.id.add_new_address_edit_address));
		// A ten-digit phone is refused even with every field filled, and the screen stays open.
		type(add, R.id.add_new_address_edit_phone, "1390000000");
		click(add, R.id.add_new_address_login_bt);
		assertEquals("请输入正确手机号", toast());
		assertFalse(add.isFinishing());
	}
}
