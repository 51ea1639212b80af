// A plain stand-in for the WeChat payment SDK: only what the app calls.
package com.tencent.mm.sdk.openapi;

/**
 * A payment request: which app asks, and for which order.
 */
public class PayReq {
	public String appId;
	/** The shop's order number being paid. */
	public String prepayId;
}
