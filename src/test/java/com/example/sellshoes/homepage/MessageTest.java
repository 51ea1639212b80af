/*
 * Covers the message list opened from the home page's news icon. Helpers read rows as their texts,
 * find a row by a title it contains and read its icon resource. Tests page through the list by
 * pulling, open a message, and delete one with a long press. Others remove messages through the
 * test server's delete endpoint before opening the screen, so the empty view appears. Pages hold
 * two messages here, and a pull past the third finds no more.
 */
package com.example.sellshoes.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.DetailMessageActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

/** Messages: newsList paged by pulling, a tap opens the message, a long press deletes it, the empty state. */
public class MessageTest extends AppTest {

	@Test
	public void messagesPageByPullingUpAndATapOpensOne() {
		MessageActivity messages = open(login());
		ListView list = list(messages);
		// Each message contributes a title and a time, so two messages give four texts.
		waitFor(() -> texts(list).equals(Arrays.asList("发货通知", "2024-10-10 15:30:00", "秋冬新品上架", "2024-09-16 10:00:00")));
		assertEquals(R.drawable.itm_message_img1, icon(row(list, "发货通知")));
		pull(messages.findViewById(R.id.message_listview), true);
		waitFor(() -> texts(list).contains("欢迎入驻"));
		// The adapter count includes one item beyond the three messages, hence the subtraction.
		assertEquals(3, list.getAdapter().getCount() - 1);
		assertEquals(R.drawable.itm_message_img2, icon(row(list, "欢迎入驻")));
		pull(messages.findViewById(R.id.message_listview), true);
		// A pull with nothing further only shows a toast and leaves the count at three.
		waitFor(() -> "暂无更多消息".equals(toast()));
		assertEquals(3, list.getAdapter().getCount() - 1);

		row(list, "秋冬新品上架").performClick();
		DetailMessageActivity detail = next(messages, DetailMessageActivity.class);
		waitFor(() -> "秋冬新品上架".equals(text(detail, R.id.detail_message_tv_title)));
		assertEquals("2024-09-16 10:00:00", text(detail, R.id.detail_message_tv_time));
	}

	@Test
	public void aLongPressAsksAndDeletesWithoutOpeningTheMessage() {
		MessageActivity messages = open(login());
		ListView list = list(messages);
		waitFor(() -> texts(list).contains("发货通知"));
		View row = row(list, "发货通知");
		// A long press is built from raw touch events: down, then the clock advanced past the
		// long-press timeout plus 200 ms, then up at the same spot.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press must not also count as a tap, so no detail screen may have been started.
		assertNull(shadowOf(messages).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定删除此信息", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After deletion the list reloads, and the third message appearing shows the reload
		// happened.
		waitFor(() -> "已删除".equals(toast()) && texts(list).contains("欢迎入驻"));
		assertFalse(texts(list).contains("发货通知"));
		assertNull(shadowOf(messages).getNextStartedActivity());
	}

	@Test
	public void withNoMessagesTheEmptyViewShows() throws Exception {
		// Deleting message ids 1 to 3 directly on the test server leaves none, so the screen opens
		// straight into its empty state.
		for (int id = 1; id <= 3; id++) {
			new URL("http://127.0.0.1:" + server.port() + "/index.php/Api/News/delNews?news_id=" + id).openStream().close();
		}
		MessageActivity messages = open(login());
		waitFor(() -> messages.findViewById(R.id.message_relay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, messages.findViewById(R.id.message_listview).getVisibility());
	}

	@Test
	public void deletingTheLastMessageAfterAPullShowsTheEmptyView() throws Exception {
		// Deleting ids 1 and 2 leaves a single message, which the screen itself then deletes after
		// a pull-down refresh.
		for (int id = 1; id <= 2; id++) {
			new URL("http://127.0.0.1:" + server.port() + "/index.php/Api/News/delNews?news_id=" + id).openStream().close();
		}
		MessageActivity messages = open(login());
		ListView list = list(messages);
		waitFor(() -> texts(list).contains("发货通知"));
		pull(messages.findViewById(R.id.message_listview), false);
		// performLongClick on the row's inner layout stands in for the touch sequence used above,
		// and confirm then accepts the dialog.
		row(list, "发货通知").findViewById(R.id.item_message_relay).performLongClick();
		confirm();
		waitFor(() -> messages.findViewById(R.id.message_relay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, messages.findViewById(R.id.message_listview).getVisibility());
	}

	private MessageActivity open(MainActivity main) {
		click(main, R.id.home_page_news);
		return next(main, MessageActivity.class);
	}

	private static ListView list(MessageActivity messages) {
		return ((PullToRefreshListView) messages.findViewById(R.id.message_listview)).getRefreshableView();
	}

	/**
	 * Searches only the children currently attached, so a row scrolled out of view is not found
	 * and the test fails with an AssertionError.
	 */
	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static int icon(View row) {
		// Reads the resource id the icon drawable was created from, so icons compare as R.drawable
		// constants.
		return shadowOf(((ImageView) row.findViewById(R.id.message_iv_face)).getDrawable()).getCreatedFromResId();
	}

}
