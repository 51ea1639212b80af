/*
 * Settings tests that reach SettingUpActivity from the mine tab through settings(), plus
 * AllocatingManageActivity launched directly. The password test walks the form's checks in order:
 * a mismatched repeat, then a wrong old password, then success, and finally a login with the new
 * password. The suggestions test checks that an empty text is refused before a filled one is sent.
 * It then opens about-us from the same settings screen and backs out of settings.
 */
package com.example.sellshoes.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.example.sellshoes.AllocatingManageActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;

/** Settings: change password, suggestions, about us; and the allocating-manage page. */
public class SettingsTest extends MineSteps {

	@Test
	public void passwordIsChangedWithCodeAndOldPassword() {
		SettingUpActivity settings = settings();
		click(settings, R.id.setting_up_password);
		ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
		type(change, R.id.change_password_edit_phone, "13800000001");
		click(change, R.id.change_password_tv_authcode);
		// The code has to be sent before smsCode can supply it to the code field.
		waitFor(() -> "发送成功".equals(toast()));
		type(change, R.id.change_password_edit_authcode, smsCode());
		type(change, R.id.change_password_edit_passworded, "111111");
		type(change, R.id.change_password_edit_password, "654321");
		type(change, R.id.change_password_edit_passwordtwo, "654320");
		click(change, R.id.change_password_bt);
		// Asserted without waiting, so the mismatch of 654321 and 654320 must be reported as soon
		// as the button is clicked.
		assertEquals("新密码两次输入不一致", toast());
		type(change, R.id.change_password_edit_passwordtwo, "654321");
		click(change, R.id.change_password_bt);
		// A wrong old password is only reported after the request answers, so the test waits, and
		// the form must stay open.
		waitFor(() -> "原密码错误".equals(toast()));
		assertFalse(change.isFinishing());
		type(change, R.id.change_password_edit_passworded, "123456");
		click(change, R.id.change_password_bt);
		waitFor(() -> change.isFinishing());
		assertEquals("修改成功", toast());

		// Logging in with 654321 proves the change reached the account.
		login("13800000001", "654321");
	}

	@Test
	public void suggestionIsSentOnlyWithTextAndAboutUsShowsTheCompanyPage() {
		SettingUpActivity settings = settings();
		click(settings, R.id.setting_up_suggestions);
		SuggestionsActivity suggestions = next(settings, SuggestionsActivity.class);
		click(suggestions, R.id.suggestions_tv_submit);
		assertEquals("您尚未输入内容哦～", toast());
		assertFalse(suggestions.isFinishing());
		type(suggestions, R.id.suggestions_edit, "希望多上童鞋款式");
		click(suggestions, R.id.suggestions_tv_submit);
		waitFor(() -> suggestions.isFinishing());
		assertEquals("提交成功，感谢您的反馈", toast());

		click(settings, R.id.setting_up_about);
		AboutUsActivity about = next(settings, AboutUsActivity.class);
		WebView web = about.findViewById(R.id.aboutme_web);
		// Waits until the page has been given data through loadDataWithBaseURL; that data must
		// contain the about-us heading.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("关于我们"));
		// Settings is still reachable after about-us opened; its back button must finish it.
		click(settings, R.id.setting_up_back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void allocatingManageOpensAndGoesBack() {
		// Launched with no intent, since the page needs no extras.
		AllocatingManageActivity page = launch(AllocatingManageActivity.class, null);
		click(page, R.id.allocating_manage_imgback);
		assertTrue(page.isFinishing());
	}

	private SettingUpActivity settings() {
		MainActivity main = mineTab();
		click(main, R.id.mine_shezhi);
		return next(main, SettingUpActivity.class);
	}
}
