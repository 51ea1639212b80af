// A plain stand-in for the WeChat payment SDK: only what the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Makes the IWXAPI handle. No real payment happens: every payment answers unpaid
 * (errCode -2, "未支付") unless a test has set {@code paid} to true by reflection; then it
 * answers errCode 0 with a fresh token.
 */
public class WXAPIFactory {

	/** No setter on purpose: only tests change it, by reflection. */
	private static boolean paid = false;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	private static class Api implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(PayReq req, final IWXAPIEventHandler handler) {
			final PayResp resp = new PayResp();
			if (paid) {
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				resp.token = UUID.randomUUID().toString().replace("-", "");
			} else {
				resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				resp.errStr = "未支付";
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (handler != null) {
						handler.onResp(resp);
					}
				}
			});
			return true;
		}
	}
}
