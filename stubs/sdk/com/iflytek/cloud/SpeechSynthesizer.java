// Stand-in for the iFlytek speech SDK synthesizer: no voice engine here. createSynthesizer reports
// init success (0) to the listener on the main thread; startSpeaking records the text it is asked to
// speak, readable by getLastSpoken().
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

	private static volatile String lastSpoken;

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(0);
			}
		});
		return new SpeechSynthesizer();
	}

	/** 发音人、语速等参数不影响替身 */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		lastSpoken = text;
		return 0;
	}

	/** 无引擎，停止和释放都无事可做 */
	public void stopSpeaking() {
	}

	public boolean destroy() {
		return true;
	}

	/** 最后一次要求朗读的文字，未朗读时为 null */
	public static String getLastSpoken() {
		return lastSpoken;
	}
}
