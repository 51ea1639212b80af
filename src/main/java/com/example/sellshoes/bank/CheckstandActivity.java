/*
 * Pays an order through the WeChat API. initialized shows price and order_sn from the Intent, the
 * pay button sends a PayReq, and onResp gets the result. A successful result is confirmed to the
 * server through Order.payMoney, and when that reply reaches onComplete the screen shows the
 * server's message and closes. requestData does nothing, because the screen has nothing to load
 * before the user pays.
 */
package com.example.sellshoes.bank;

import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Order;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 收银台：显示订单号和金额，微信支付成功后把支付凭证交给Order/payMoney
 */
public class CheckstandActivity extends BaseAty implements IWXAPIEventHandler {
	/**
	 * The same value goes to createWXAPI and into every PayReq, so the two always agree.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/** 支付方式：微信 */
	private static final String PAY_TYPE = "1";

	@ViewInject(R.id.checkstand_tv_price)
	private TextView checkstand_tv_price;
	@ViewInject(R.id.checkstand_tv_order_sn)
	private TextView checkstand_tv_order_sn;
	private String price;
	private String order_sn;
	private IWXAPI api;
	private Order order;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_checkstand;
	}

	@Override
	protected void initialized() {
		if (getIntent().getExtras() != null) {
			price = getIntent().getExtras().getString("price");
			order_sn = getIntent().getExtras().getString("order_sn");
		}
		checkstand_tv_price.setText("￥" + price);
		checkstand_tv_order_sn.setText(order_sn);
		// The third argument of createWXAPI turns on the SDK's signature check.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		order = new Order();
	}

	@Override
	protected void requestData() {
	}

	@Override
	@OnClick({ R.id.checkstand_back, R.id.checkstand_pay })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.checkstand_back:
			finish();
			break;
		case R.id.checkstand_pay:
			PayReq req = new PayReq();
			req.appId = APP_ID;
			// The order number is sent as prepayId, and this activity is passed as the handler
			// whose onResp receives the result.
			req.prepayId = order_sn;
			api.sendReq(req, this);
			break;
		}
	}

	/** 微信支付的结果：成功才向服务器确认支付，否则提示并留在本页 */
	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			showProgressDialog();
			// The token from the PayResp is forwarded with the order number and PAY_TYPE, so the
			// server learns which WeChat payment settled which order.
			order.payMoney(order_sn, ((PayResp) resp).token, PAY_TYPE, this);
		} else {
			showToast(resp.errStr);
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Other URLs get only the base-class handling. finish goes through BaseAty.finish, which
		// reposts itself to the main thread if this reply arrives on another thread.
		if (requestUrl.contains("payMoney")) {
			showToast(map.get("message"));
			finish();
		}
	}
}
