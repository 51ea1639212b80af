/*
 * Gives every screen shared plumbing. Each screen is registered with AppManager in onCreate and
 * removed in onDestroy. Dialogs, toasts and progress views are delegated to UiHelper for this
 * activity. Click, item-click and reply callbacks have defaults that subclasses override and call
 * through super. startActivity(Class, Bundle) and finish can be called from any thread, because
 * they move their work to the main thread.
 */
package com.example.sellshoes.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.toocms.frame.config.Settings;
import com.toocms.frame.config.UserData;
import com.toocms.frame.tool.AppManager;
import com.toocms.frame.ui.UiHelper;
import com.toocms.frame.web.ApiListener;

import java.util.Map;

/**
 * Base of every screen: sets the layout, injects views and events, then calls initialized() and
 * requestData() once. It is the screen's HTTP, click and item-click listener.
 */
public abstract class BaseAty extends FragmentActivity implements ApiListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * application is set in onCreate from UserData.get(this) before initialized runs, so
	 * subclasses can use it from initialized onward.
	 */
	protected UserData application;

	protected abstract int getLayoutResId();

	protected abstract void initialized();

	/**
	 * Runs right after initialized, once per onCreate, so a recreated activity calls it again.
	 */
	protected abstract void requestData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ViewUtils.inject, because injection finds views by id in
		// this layout.
		setContentView(getLayoutResId());
		ViewUtils.inject(this);
		application = UserData.get(this);
		AppManager.getInstance().addActivity(this);
		// Every screen created overwrites Settings.displayWidth with the current width in pixels.
		Settings.displayWidth = getResources().getDisplayMetrics().widthPixels;
		initialized();
		requestData();
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		// Subclasses call super.onComplete first, so onReply runs before their own parsing, as
		// DetailMessageActivity and CheckstandActivity do.
		UiHelper.of(this).onReply();
	}

	@Override
	public void onError(Map<String, String> errorMap) {
		UiHelper.of(this).onReply();
		showToast(errorMap.get("message"));
	}

	/** Starts a screen; also from a background thread, such as the splash screen's timer. */
	public void startActivity(Class<?> cls, Bundle bundle) {
		// The Intent is built on the caller's thread. runOnUiThread starts it at once when called
		// on the main thread, and otherwise queues it there.
		final Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}

	/**
	 * Unlike startActivity(Class, Bundle), this starts the Intent directly on the calling thread.
	 */
	public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		// From any other thread, finish posts itself to the main thread. That second call passes
		// this check and reaches super.finish.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
			return;
		}
		super.finish();
	}

	public void showProgressDialog() {
		UiHelper.of(this).showProgressDialog();
	}

	public void removeProgressDialog() {
		UiHelper.of(this).removeProgressDialog();
	}

	public void showProgressContent() {
		UiHelper.of(this).showProgressContent();
	}

	public void removeProgressContent() {
		UiHelper.of(this).removeProgressContent();
	}

	public void showToast(String text) {
		UiHelper.of(this).showToast(text);
	}

	public void showTips(int iconResId, String text) {
		UiHelper.of(this).showTips(iconResId, text);
	}

	public void showDialog(String title, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		UiHelper.of(this).showDialog(title, message, positiveText, negativeText, positive, negative);
	}

	public void showDialog(String title, String message, String positiveText, DialogInterface.OnClickListener positive) {
		// This shorter form passes null for the negative text and listener.
		UiHelper.of(this).showDialog(title, message, positiveText, null, positive, null);
	}
}
