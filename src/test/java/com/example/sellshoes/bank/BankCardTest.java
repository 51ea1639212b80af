/*
 * Covers bank cards reached from the Mine tab. The list starts with one card, and numbers are
 * masked to their last four digits. Adding a card takes two screens: step one checks that a number
 * is present, and step two looks up the bank, then requires name, phone and id number. A number
 * with no known bank shows a dialog on step two, and confirming it closes step two. A long press
 * deletes a card after a confirm.
 */
package com.example.sellshoes.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Bank cards: the list from the mine tab, adding a card in two steps, an unknown number, deleting. */
public class BankCardTest extends AppTest {

	/**
	 * Logs in, opens the list from the Mine tab and waits until its adapter is set, which happens
	 * when the cards have loaded.
	 */
	private MyBankListActivity openList() {
		MainActivity main = login();
		click(main, R.id.main_tab_mine);
		click(main, R.id.mine_bankcard);
		MyBankListActivity list = next(main, MyBankListActivity.class);
		waitFor(() -> ((ListView) list.findViewById(R.id.my_bank_list_lv)).getAdapter() != null);
		return list;
	}


	@Test
	public void cardAddedInTwoStepsShowsInTheList() {
		MyBankListActivity list = openList();
		ListView lv = list.findViewById(R.id.my_bank_list_lv);
		// The seeded state is one card, masked to its last four digits.
		assertEquals(Arrays.asList(Arrays.asList("中国工商银行", "**** **** **** 3445")), rows(lv));

		click(list, R.id.my_bank_list_imgbackes);
		AddBankCard1Activity one = next(list, AddBankCard1Activity.class);
		// An empty number is refused on step one with a toast, and step two does not open.
		click(one, R.id.addbank_one_fbt);
		assertEquals("请输入银行卡号！", toast());
		type(one, R.id.bankcard_edit_code, "6227001234567890123");
		click(one, R.id.addbank_one_fbt);
		AddBankCard2Activity two = next(one, AddBankCard2Activity.class);
		// Step two looks up the bank name from the number asynchronously, then shows the number as
		// typed, unmasked.
		waitFor(() -> text(two, R.id.addbank_two_tv_bankname).equals("中国建设银行"));
		assertEquals("6227001234567890123", text(two, R.id.addbank_two_tv_banknum));
		type(two, R.id.addbank_two_edit_name, "张明");
		click(two, R.id.addbank_two_fbt);
		assertEquals("请填写手机号！", toast());
		type(two, R.id.addbank_two_edit_phone, "13800000001");
		type(two, R.id.addbank_two_edit_shennum, "350582199001011234");
		click(two, R.id.addbank_two_fbt);
		waitFor(two::isFinishing);
		assertEquals("添加成功", toast());
		// Finishing step two also finishes step one, so back leads straight to the list.
		assertTrue(one.isFinishing());

		back(list);
		waitFor(() -> rows(lv).size() == 2);
		// The new card is added after the existing one and masked to its last four digits, 0123.
		assertEquals(Arrays.asList("中国建设银行", "**** **** **** 0123"), rows(lv).get(1));
	}

	@Test
	public void unknownCardNumberIsSentBackToStepOne() {
		login();
		AddBankCard1Activity one = launch(AddBankCard1Activity.class, null);
		// A number whose bank the lookup does not know: step two still opens, then shows a dialog.
		type(one, R.id.bankcard_edit_code, "9999001234567890");
		click(one, R.id.addbank_one_fbt);
		AddBankCard2Activity two = next(one, AddBankCard2Activity.class);
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertFalse(two.isFinishing());
		confirm();
		assertTrue(two.isFinishing());
	}

	@Test
	public void longPressDeletesACard() {
		MyBankListActivity list = openList();
		ListView lv = list.findViewById(R.id.my_bank_list_lv);
		assertEquals(1, rows(lv).size());
		// Calls the long-click listener directly, so no row view is needed; confirm then accepts
		// the delete dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		confirm();
		waitFor(() -> "已删除".equals(toast()));
		waitFor(() -> rows(lv).isEmpty());
	}
}
