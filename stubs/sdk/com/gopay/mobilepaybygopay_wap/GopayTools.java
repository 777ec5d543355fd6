// Stand-in for the Gopay payment SDK tools: the device identifier for payments, one random id per process.
package com.gopay.mobilepaybygopay_wap;

import java.util.UUID;

public class GopayTools {

	private static final String IDENTIFIER = UUID.randomUUID().toString();

	public String getGopayIdentifierForPayment() {
		return IDENTIFIER;
	}
}
