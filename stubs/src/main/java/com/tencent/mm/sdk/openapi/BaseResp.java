// A plain stand-in for the WeChat payment SDK: only what the app calls.
package com.tencent.mm.sdk.openapi;

/**
 * An answer from the payment service.
 */
public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
}
