// A plain stand-in for the WeChat payment SDK: only what the app calls.
package com.tencent.mm.sdk.openapi;

/**
 * The answer to a PayReq; token is set only when the payment went through.
 */
public class PayResp extends BaseResp {
	public String token;
}
