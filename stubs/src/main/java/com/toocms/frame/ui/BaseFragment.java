// Stand-in for the app framework's base fragment: inflates and injects its layout, then calls initialized()
// and requestData() once its activity is created; the same helpers as the app's base screen.
package com.toocms.frame.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.toocms.frame.config.UserData;
import com.toocms.frame.web.ApiListener;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements ApiListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	protected UserData application;

	protected abstract int getLayoutResId();

	protected abstract void initialized();

	protected abstract void requestData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResId(), container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		application = UserData.get(getActivity());
		initialized();
		requestData();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		helper().onReply();
	}

	@Override
	public void onError(Map<String, String> errorMap) {
		helper().onReply();
		showToast(errorMap.get("message"));
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	private UiHelper helper() {
		return UiHelper.of(getActivity());
	}

	public void showProgressDialog() {
		helper().showProgressDialog();
	}

	public void removeProgressDialog() {
		helper().removeProgressDialog();
	}

	public void showProgressContent() {
		helper().showProgressContent();
	}

	public void removeProgressContent() {
		helper().removeProgressContent();
	}

	public void showToast(String text) {
		helper().showToast(text);
	}

	public void showTips(int iconResId, String text) {
		helper().showTips(iconResId, text);
	}

	public void showDialog(String title, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		helper().showDialog(title, message, positiveText, negativeText, positive, negative);
	}
}
