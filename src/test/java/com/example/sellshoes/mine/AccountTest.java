/*
 * Tests the account screen reached from the mine tab, and the phone-change flow. openAccount waits
 * until the phone field shows text, which marks the profile as loaded. chooseSex opens the sex
 * screen, taps a choice and returns. Saved changes are checked by reopening the screen, down to
 * the avatar's pixel colour. Other tests cover leaving without saving, a blank name, saving before
 * the profile loads, and verifying the old and then the new phone number.
 */
package com.example.sellshoes.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.sellshoes.R;
import com.example.sellshoes.SexActivity;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;

/** My account (details, sex, area, avatar, name check, save) and changing the phone number. */
public class AccountTest extends MineSteps {

	@Test
	public void accountChangesAreSavedAndShown() {
		MainActivity main = mineTab();
		MineAccountActivity account = openAccount(main);
		assertEquals("福建  泉州  晋江市", text(account, R.id.mine_account_address));
		chooseSex(account, R.id.sex_nv);
		assertEquals("女", text(account, R.id.mine_account_sex));
		click(account, R.id.mine_account5);
		pickArea(account, "浙江", "杭州", "西湖区");
		assertEquals("浙江  杭州  西湖区", text(account, R.id.mine_account_address));
		click(account, R.id.mine_account_head);
		pickPhoto(account);
		type(account, R.id.mine_account_name, "张明明");
		type(account, R.id.mine_account_addresses, "文三路1号");
		type(account, R.id.mine_account_email, "new@example.com");
		click(account, R.id.mine_account_baocun);
		// A successful save finishes the account screen and then shows its toast.
		waitFor(() -> account.isFinishing());
		assertEquals("已修改成功", toast());

		back(main);
		// Back on the mine tab, the saved name appears once the profile reloads.
		waitFor(() -> "张明明".equals(text(main, R.id.mine_user_name)));
		MineAccountActivity again = openAccount(main);
		assertEquals("女", text(again, R.id.mine_account_sex));
		assertEquals("浙江  杭州  西湖区", text(again, R.id.mine_account_address));
		assertEquals("文三路1号", text(again, R.id.mine_account_addresses));
		assertEquals("new@example.com", text(again, R.id.mine_account_email));
		ImageView avatar = again.findViewById(R.id.mine_account_heads);
		// The avatar passes only when its bitmap's pixel at 8,8 equals rgb(66, 133, 244).
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(8, 8) == Color.rgb(66, 133, 244));
	}

	@Test
	public void pastSexChoiceStaysOffLaterScreensAndBlankNameIsRefused() {
		MainActivity main = mineTab();
		MineAccountActivity first = openAccount(main);
		chooseSex(first, R.id.sex_nv);
		click(first, R.id.mine_account_imgback); // left without saving

		MineAccountActivity second = openAccount(main);
		// The choice left unsaved on the first screen does not carry over, so the second screen
		// still shows the stored sex.
		back(second);
		assertEquals("男", text(second, R.id.mine_account_sex));
		type(second, R.id.mine_account_name, "");
		click(second, R.id.mine_account_baocun);
		waitFor(() -> "姓名不能为空".equals(toast()));
		assertFalse(second.isFinishing());
	}

	@Test
	public void saveBeforeTheProfileHasLoadedDoesNothing() {
		MainActivity main = mineTab();
		// With the server stopped the profile never loads, so pressing save must leave the screen
		// open.
		server.stop();
		click(main, R.id.mine_user_head);
		MineAccountActivity account = next(main, MineAccountActivity.class);
		click(account, R.id.mine_account_baocun);
		assertFalse(account.isFinishing());
	}

	@Test
	public void newPhoneNumberIsVerifiedAndLogsIn() {
		MineAccountActivity account = openAccount(mineTab());
		click(account, R.id.mine_account4);
		ChangePhonenumOneActivity one = next(account, ChangePhonenumOneActivity.class);
		assertEquals("13800000001", text(one, R.id.changephone_one_number));
		click(one, R.id.changephone_one_authcodee);
		waitFor(() -> "短信已发送".equals(toast()));
		type(one, R.id.changephone_one_authcode, smsCode());
		click(one, R.id.changephone_one_bt);
		ChangePhonenumTwoActivity two = next(one, ChangePhonenumTwoActivity.class);
		assertEquals("验证通过", toast());
		type(two, R.id.changephone_two_edit_phone, "13900000002");
		click(two, R.id.changephone_two_authcode);
		waitFor(() -> "短信已发送".equals(toast()));
		type(two, R.id.changephone_two_edit_authcode, smsCode());
		click(two, R.id.changephone_two_bt);
		waitFor(() -> two.isFinishing());
		assertEquals("已完成修改", toast());
		// Finishing step two also finishes step one.
		assertTrue(one.isFinishing());

		// Logging in with the new number and the unchanged password shows the change reached the
		// server.
		login("13900000002", "123456");
	}

	private static MineAccountActivity openAccount(MainActivity main) {
		click(main, R.id.mine_user_head);
		MineAccountActivity account = next(main, MineAccountActivity.class);
		// Non-empty phone text marks the profile as loaded, and callers act only after that.
		waitFor(() -> text(account, R.id.mine_account_phone).length() > 0);
		return account;
	}

	private static void chooseSex(MineAccountActivity account, int button) {
		click(account, R.id.mine_account_sex);
		SexActivity sex = next(account, SexActivity.class);
		click(sex, button);
		assertTrue(sex.isFinishing());
		back(account);
	}
}
