// A plain stand-in for the WeChat payment SDK: only what the app calls.
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle on the payment service.
 */
public interface IWXAPI {

	/** Registers the app id; always succeeds. */
	boolean registerApp(String appId);

	/** Sends a payment; the answer arrives later on the main thread in handler.onResp. */
	boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
