// Stand-in for the Gopay payment SDK pay screen: there is no billing here, so it answers unpaid
// (finishes at once with RESULT_CANCELED, no payment made).
package com.gopay.mobilepaybygopay_wap;

import android.app.Activity;
import android.os.Bundle;

public class GopayByWap extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
