// A plain stand-in for the WeChat payment SDK: only what the app calls.
package com.tencent.mm.sdk.openapi;

/**
 * Receives the answer to a request sent through IWXAPI.
 */
public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
