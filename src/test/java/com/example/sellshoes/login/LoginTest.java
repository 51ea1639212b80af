/*
 * Drives login, the remember-me option and the password reset flow. Tests fill fields, press
 * buttons and read toasts. The outcome is then confirmed by the next activity started, the stored
 * user info, or a later login with the new password. The reset tests request a texted code first
 * and read it back through smsCode before filling the form.
 */
package com.example.sellshoes.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.easemob.chatuidemo.DemoApplication;
import com.example.sellshoes.AppTest;
import com.example.sellshoes.GuidanceActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.ui.MainActivity;
import com.toocms.frame.config.UserData;

import android.widget.CheckBox;

import org.junit.Test;

/** Logging in, "remember me" and the forgotten password. */
public class LoginTest extends AppTest {

	@Test
	public void knownAccountLogsInAndKeepsTheUserId() {
		MainActivity main = login();
		assertEquals("1", UserData.get(main).getUserInfo().get("id"));
		assertEquals("123456", DemoApplication.getInstance_2().getPassword()); // the chat sign-in is the user's own
	}

	@Test
	public void emptyFieldsAndWrongPasswordStayOnLogin() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.activity_login_bt);
		assertEquals("手机号或密码尚未输入", toast());
		type(login, R.id.login_edit_name, "13800000001");
		type(login, R.id.login_edit_password, "wrong-password");
		click(login, R.id.activity_login_bt);
		// The wrong password produces some toast other than the empty-field one; the test waits
		// for that change, then checks that no screen opened.
		waitFor(() -> !"手机号或密码尚未输入".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberMeSkipsTheLoginScreenOnTheNextStart() {
		LoginActivity login = launch(LoginActivity.class, null);
		((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
		type(login, R.id.login_edit_name, "13800000001");
		type(login, R.id.login_edit_password, "123456");
		click(login, R.id.activity_login_bt);
		next(login, MainActivity.class);

		// After a remembered login, a fresh guidance screen goes straight to the main screen once
		// swiped past its last page.
		GuidanceActivity guidance = launch(GuidanceActivity.class, null);
		swipePastLastPage(guidance);
		next(guidance, MainActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() {
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, null);
		type(forget, R.id.forget_password_edit_phone, "13800000001");
		click(forget, R.id.forget_password_tv_authcode);
		waitFor(() -> "短信已发送".equals(toast()));
		type(forget, R.id.forget_password_edit_authcode, smsCode());
		type(forget, R.id.forget_password_edit_password, "12345");
		type(forget, R.id.forget_password_edit_passwordtwo, "12345");
		// Five characters is below the six-to-fifteen range, so the form is refused with a toast
		// right away.
		click(forget, R.id.forget_password_bt);
		assertEquals("密码位数不得小于6位且不得超过15位", toast());
		type(forget, R.id.forget_password_edit_password, "654321");
		// The two entries differ, so the form is refused as a mismatch.
		type(forget, R.id.forget_password_edit_passwordtwo, "6543210");
		click(forget, R.id.forget_password_bt);
		assertEquals("两次输入的密码不一致", toast());
		type(forget, R.id.forget_password_edit_passwordtwo, "654321");
		click(forget, R.id.forget_password_bt);
		waitFor(() -> "密码修改成功".equals(toast()));

		// Logging in with the new password shows the reset reached the server.
		login("13800000001", "654321");
	}

	@Test
	public void wrongCodeDoesNotResetThePassword() {
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, null);
		type(forget, R.id.forget_password_edit_phone, "13800000001");
		click(forget, R.id.forget_password_tv_authcode);
		waitFor(() -> "短信已发送".equals(toast()));
		// Picks a six-digit code that differs from the one sent, whichever it was.
		String wrong = smsCode().equals("000000") ? "111111" : "000000";
		type(forget, R.id.forget_password_edit_authcode, wrong);
		type(forget, R.id.forget_password_edit_password, "654321");
		type(forget, R.id.forget_password_edit_passwordtwo, "654321");
		click(forget, R.id.forget_password_bt);
		waitFor(() -> !"短信已发送".equals(toast()));
		// The screen stays open after the refused reset.
		assertEquals(false, forget.isFinishing());
	}
}
