package com.example.sellshoes.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sellshoes.AppTest;
import com.example.sellshoes.R;
import com.example.sellshoes.address.LocationAddressActivity;
import com.example.sellshoes.address.LocationAddressThreeActivity;
import com.example.sellshoes.address.LocationAddressTwoActivity;
import com.example.sellshoes.ui.MainActivity;
import com.toocms.frame.ui.PopupSelectImage;


import java.util.Map;
import java.util.function.Consumer;

/** Steps the mine, sign-up and address tests share: screens started for a result, the area picker, list rows, the mine tab. */
public abstract class MineSteps extends AppTest {

	/** Logs in and opens the mine tab, waiting for its header. */
	protected MainActivity mineTab() {
		MainActivity main = login();
		click(main, R.id.main_tab_mine);
		waitFor(() -> text(main, R.id.mine_user_name).length() > 0);
		return main;
	}

	/** The screen `from` starts (checked by class), without launching it. */
	protected static Intent started(Activity from, Class<?> expected) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Launches the screen `from` started for a result, lets `work` finish it, and hands its result back. */
	protected static <T extends Activity> void forResult(Activity from, Class<T> cls, Consumer<T> work) {
		Intent request = started(from, cls);
		T screen = launch(cls, request);
		work.accept(screen);
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	/** Picks a photo through the image picker `from` opened. */
	protected static void pickPhoto(Activity from) {
		forResult(from, PopupSelectImage.class, p -> clickText(p.getWindow().getDecorView(), "相册"));
	}

	/** Walks the area picker `from` opened (province, city, district) and returns to `from`. */
	protected static void pickArea(Activity from, String province, String city, String district) {
		Activity one = next(from, LocationAddressActivity.class);
		chooseRow(one, R.id.location_address_list, province);
		Activity two = next(one, LocationAddressTwoActivity.class);
		chooseRow(two, R.id.location_address_two_list, city);
		Activity three = next(two, LocationAddressThreeActivity.class);
		chooseRow(three, R.id.location_address_three_list, district);
		assertTrue(three.isFinishing());
		back(from);
	}

	/** Taps the row of a list whose data holds the text (waiting for the list to load). */
	protected static View chooseRow(Activity a, int listId, String text) {
		ListView list = a.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && row(list, text) >= 0);
		int i = row(list, text);
		View view = list.getAdapter().getView(i, null, list);
		list.performItemClick(view, i, i);
		idle();
		return view;
	}

	protected static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Map<?, ?>) list.getAdapter().getItem(i)).containsValue(text)) {
				return i;
			}
		}
		return -1;
	}

	protected static void clickText(View root, String text) {
		View view = find(root, text);
		assertTrue("no view shows " + text, view != null);
		view.performClick();
		idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
