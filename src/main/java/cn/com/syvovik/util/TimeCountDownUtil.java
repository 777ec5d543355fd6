/*
 * Runs a countdown on a send-code button. Each tick disables the button and shows the whole
 * seconds left, and onFinish restores the resend text and enables it again. The caller begins the
 * countdown with start().
 */
package cn.com.syvovik.util;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.com.syvovik.R;

/**
 * description: 时间倒计时
 */
public class TimeCountDownUtil extends CountDownTimer {

	private Button btn_sendCode;

	public TimeCountDownUtil(long millisInFuture, long countDownInterval,Button btn_sendCode) {
		super(millisInFuture, countDownInterval);
		this.btn_sendCode = btn_sendCode;
	}

	@Override
	public void onFinish() {
		btn_sendCode.setText(R.string.again_send_code);
		btn_sendCode.setClickable(true);
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn_sendCode.setClickable(false);
		// Integer division truncates, so 59999 ms remaining shows "59秒".
		btn_sendCode.setText(millisUntilFinished / 1000 + "秒");
		
	}
	
	
}
