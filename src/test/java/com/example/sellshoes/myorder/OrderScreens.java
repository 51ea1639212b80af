package com.example.sellshoes.myorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.ui.MainActivity;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;


/** Helpers for the order screens' tests: the mine tab's entries, list rows and dialogs. */
public abstract class OrderScreens extends AppTest {

	/** Logs in and opens the screen that the mine tab's entry {@code entry} starts. */
	protected <T extends Activity> T fromMine(int entry, Class<T> screen) {
		MainActivity main = login();
		click(main, R.id.main_tab_mine);
		click(main, entry);
		return next(main, screen);
	}

	/** The list of tab {@code tab} (0 all .. 3 to review) of the order screen, once it has answered. */
	protected static PullToRefreshListView tab(MyOrderActivity orders, int tab) {
		waitFor(() -> page(orders, tab) != null && answered(page(orders, tab)));
		return (PullToRefreshListView) page(orders, tab).findViewById(R.id.my_order_fgt_list);
	}

	private static View page(MyOrderActivity orders, int tab) {
		android.support.v4.app.Fragment f = ((FragmentActivity) orders).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.my_order_vp + ":" + tab);
		return f == null ? null : f.getView();
	}

	private static boolean answered(View page) {
		PullToRefreshListView list = page.findViewById(R.id.my_order_fgt_list);
		return list.getRefreshableView().getAdapter() != null && list.getVisibility() == View.VISIBLE
				|| page.findViewById(R.id.my_order_fgt_linear).getVisibility() == View.VISIBLE;
	}

	/** The row (built by the list's own adapter) that shows the text, e.g. an order number. */
	protected static View row(AbsListView list, String text) {
		if (list instanceof ListView) {
			waitFor(() -> list.getAdapter() != null);
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	protected static View row(PullToRefreshListView list, String text) {
		return row(list.getRefreshableView(), text);
	}

	protected static void tap(View row, int id) {
		View v = row.findViewById(id);
		assertTrue(v.getVisibility() == View.VISIBLE);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

}
