/*
 * Walks a new shop through both sign-up steps and then logs in as it. Step one checks the phone,
 * sends a code and sets the password. Step two picks a referrer from a list opened for a result,
 * fills the details, picks an area and two photos, and submits. After login, the stored user info
 * must hold every value entered, including the uploaded photo paths. A second test checks what
 * step one refuses.
 */
package com.example.sellshoes.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.easemob.chatuidemo.DemoApplication;
import com.example.sellshoes.R;
import com.example.sellshoes.mine.MineSteps;
import com.toocms.frame.config.UserData;

import java.util.Map;

import org.junit.Test;

/** Opening a shop: phone check, details, referrer, area, photos, register; then the new shop logs in. */
public class SignUpTest extends MineSteps {

	@Test
	public void newShopSignsUpAndLogsIn() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.login_tv_applyfor);
		ApplyOneActivity one = next(login, ApplyOneActivity.class);
		type(one, R.id.apply_one_edit_phone, "13900000009");
		click(one, R.id.apply_one_tv_authcode);
		waitFor(() -> "短信已发送".equals(toast()));
		type(one, R.id.apply_one_edit_authcode, smsCode());
		type(one, R.id.apply_one_edit_password, "abc123");
		type(one, R.id.apply_one_edit_passwordtwo, "abc123");
		click(one, R.id.apply_one_bt);
		ApplyTwoActivity two = next(one, ApplyTwoActivity.class);

		click(two, R.id.apply_two_layout_name);
		// forResult runs the referrer screen, choosing the row that contains that name, and the
		// choice comes back to step two.
		forResult(two, RecommendActivity.class, r -> chooseRow(r, R.id.recommend_listview, "王芳"));
		assertEquals("王芳", text(two, R.id.apply_two_tv_name));
		type(two, R.id.apply_two_edt_name, "赵店主");
		type(two, R.id.apply_two_edit_businesslicense, "350200000099999");
		type(two, R.id.apply_two_edt_address, "中山路1号");
		// Submitting before the area and photos are picked is refused with a toast.
		click(two, R.id.apply_two_bt);
		assertEquals("请填写完整必填项", toast());

		click(two, R.id.apply_two_tv_address);
		pickArea(two, "福建", "厦门", "思明区");
		// Picking an area returns to step two without finishing it.
		assertFalse(two.isFinishing());
		assertEquals("福建  厦门  思明区", text(two, R.id.apply_two_tv_address));
		click(two, R.id.apply_two_lay_identitycard);
		pickPhoto(two);
		click(two, R.id.apply_two_lay_businesslicense);
		pickPhoto(two);
		click(two, R.id.apply_two_bt);
		waitFor(() -> two.isFinishing());
		assertEquals("注册成功,请耐心等待后台对您信息的审核...！", toast());
		// A successful registration finishes step one as well as step two.
		assertTrue(one.isFinishing());
		assertEquals("13900000009", DemoApplication.getInstance_2().getUserName()); // its chat account

		Map<String, String> user = UserData.get(login("13900000009", "abc123")).getUserInfo();
		assertEquals("赵店主", user.get("legal_pernm"));
		assertEquals("福建  厦门  思明区", user.get("dq_name"));
		// The referrer picked from the list is stored by its id.
		assertEquals("2", user.get("referral_id"));
		// Both uploaded photos are stored as server paths containing /uploads/.
		assertTrue(user.get("id_card_pic").contains("/uploads/"));
		assertTrue(user.get("license_pic").contains("/uploads/"));
	}

	@Test
	public void takenPhoneWrongCodeAndMismatchStayOnStepOne() {
		ApplyOneActivity one = launch(ApplyOneActivity.class, null);
		type(one, R.id.apply_one_edit_phone, "13800000001");
		click(one, R.id.apply_one_tv_authcode);
		waitFor(() -> "该手机号已注册".equals(toast()));

		type(one, R.id.apply_one_edit_phone, "13900000009");
		click(one, R.id.apply_one_tv_authcode);
		waitFor(() -> "短信已发送".equals(toast()));
		// Chooses a four-digit code different from the one sent.
		type(one, R.id.apply_one_edit_authcode, smsCode().equals("0000") ? "1111" : "0000");
		type(one, R.id.apply_one_edit_password, "abc123");
		type(one, R.id.apply_one_edit_passwordtwo, "abc124");
		click(one, R.id.apply_one_bt);
		// The mismatch is refused before the code is checked; only once the passwords match does
		// the wrong code produce its own toast.
		assertEquals("两次输入的密码不一致", toast());
		type(one, R.id.apply_one_edit_passwordtwo, "abc123");
		click(one, R.id.apply_one_bt);
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(shadowOf(one).getNextStartedActivity());
	}
}
