// Stand-in for the app framework's screen helpers, shared by a screen and its fragments: the progress
// dialog, the top progress bar, toasts, tips and dialogs.
package com.toocms.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;
import java.util.WeakHashMap;

public class UiHelper {
	private static final Map<Activity, UiHelper> HELPERS = new WeakHashMap<Activity, UiHelper>();
	private final Activity activity;
	private ProgressDialog progressDialog;
	private ProgressBar progressContent;

	private UiHelper(Activity activity) {
		this.activity = activity;
	}

	public static UiHelper of(Activity activity) {
		UiHelper helper = HELPERS.get(activity);
		if (helper == null) {
			helper = new UiHelper(activity);
			HELPERS.put(activity, helper);
		}
		return helper;
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("加载中...");
		}
		if (!progressDialog.isShowing() && !activity.isFinishing()) {
			progressDialog.show();
		}
	}

	public void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showProgressContent() {
		if (progressContent == null) {
			progressContent = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
			progressContent.setIndeterminate(true);
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(progressContent,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		progressContent.setVisibility(ProgressBar.VISIBLE);
	}

	public void removeProgressContent() {
		if (progressContent != null) {
			progressContent.setVisibility(ProgressBar.GONE);
		}
	}

	public void showToast(String text) {
		if (text != null) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showTips(int iconResId, String text) {
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		TextView view = new TextView(activity);
		view.setText(text);
		view.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		toast.setView(view);
		toast.show();
	}

	public void showDialog(String title, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positive);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negative);
		}
		builder.show();
	}

	/** What every screen does with a reply before its own code: hide both progress indicators. */
	public void onReply() {
		removeProgressDialog();
		removeProgressContent();
	}
}
