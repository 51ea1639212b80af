package com.example.sellshoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.sellshoes.login.LoginActivity;
import com.example.sellshoes.ui.MainActivity;
import com.toocms.frame.web.ApiTool;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;
import shopserver.Store;

/** Runs the app under Robolectric against a fresh stand-in shop server for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final ThreadPoolExecutor POOL = apiPool();
	protected ShopServer server;

	private final List<String> sms = new ArrayList<String>();
	private final Handler smsLog = new Handler() {
		@Override
		public void publish(LogRecord record) {
			sms.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	@Before
	public void startServer() throws Exception {
		server = new ShopServer(0);
		Logger.getLogger("shopserver").addHandler(smsLog);
		System.setProperty("shop.server", "http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		Logger.getLogger("shopserver").removeHandler(smsLog);
		server.stop();
	}

	/** A table of the stand-in server's data, for a test to seed or change. */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> table(String name) throws Exception {
		Method table = Store.class.getDeclaredMethod("table", String.class);
		table.setAccessible(true);
		return (List<Map<String, Object>>) table.invoke(server.store, name);
	}

	/** The verification code of the last text the stand-in server's SMS gateway sent. */
	protected String smsCode() {
		for (int i = sms.size() - 1; i >= 0; i--) {
			Matcher m = Pattern.compile("\\b(\\d{4,6})\\b").matcher(sms.get(i));
			if (m.find()) {
				return m.group(1);
			}
		}
		throw new AssertionError("no code was sent");
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive from other threads), then until
	 * no request is in flight, as a user waits for a screen to load before the next tap.
	 */
	protected static void waitFor(Callable<Boolean> condition) {
		loop(condition);
		int[] quiet = { 0 };
		loop(() -> (quiet[0] = POOL.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) > 5);
	}

	private static void loop(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
	}

	/** Waits for the screen that the activity starts next, and launches it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		T screen = launch(expected, started[0]);
		settle();
		return screen;
	}

	private static ThreadPoolExecutor apiPool() {
		try {
			Field f = ApiTool.class.getDeclaredField("POOL");
			f.setAccessible(true);
			return (ThreadPoolExecutor) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screens have loaded: no request in flight. */
	protected static void settle() {
		waitFor(() -> true);
	}

	/** Logs the seeded retailer in through the login screen and returns the main screen it opens. */
	protected MainActivity login() {
		return login("13800000001", "123456");
	}

	/** Logs an account in through the login screen and returns the main screen it opens. */
	protected static MainActivity login(String phone, String password) {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.login_edit_name, phone);
		type(login, R.id.login_edit_password, password);
		click(login, R.id.activity_login_bt);
		return next(login, MainActivity.class);
	}

	/** On the intro screen: goes to the last page and drags past it. */
	protected static void swipePastLastPage(Activity guidance) {
		ViewPager pager = guidance.findViewById(R.id.guidance_viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
		for (int i = 1; i <= 10; i++) {
			float x = pager.getWidth() * (0.8f - 0.06f * i);
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a pull-to-refresh list down from its top (up: up from its bottom) and waits for the refresh. */
	protected static void pull(PullToRefreshBase<? extends AbsListView> p, boolean up) {
		AbsListView lv = p.getRefreshableView();
		for (int i = 0; i < 20; i++) {
			lv.scrollListBy(up ? p.getHeight() / 2 : -p.getHeight() / 2);
		}
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float x = p.getWidth() / 2f, y0 = p.getHeight() * (up ? 0.8f : 0.2f), dy = p.getHeight() * (up ? -0.6f : 0.6f);
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y0 + dy, 0));
		assertTrue(p.isRefreshing());
		waitFor(() -> !p.isRefreshing());
	}

	/** Answers the dialog on screen with its positive button. */
	protected static void confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		EditText edit = a.findViewById(id);
		edit.setText(text);
	}

	protected static void click(Activity a, int id) {
		View view = a.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The user comes back to a screen: it pauses and resumes. */
	protected static void back(Activity a) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every text a screen shows, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				texts.add(text);
			}
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The texts of each row a list shows. */
	protected static List<List<String>> rows(AbsListView lv) {
		List<List<String>> rows = new ArrayList<List<String>>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			List<String> t = texts(a.getView(i, null, lv));
			if (!t.isEmpty()) {
				rows.add(t);
			}
		}
		return rows;
	}
}
