/*
 * Sets a fixed speaker, speed and volume on the given synthesizer, then speaks the text without a
 * progress listener.
 */
package cn.com.syvovik.util;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报
 */
public class VoiceUtil {

	public static void initVoice(String text, SpeechSynthesizer mTts) {
		// 发音人、语速、音量
		mTts.setParameter("voice_name", "xiaoyan");
		mTts.setParameter("speed", "50");
		mTts.setParameter("volume", "80");
		mTts.startSpeaking(text, null);
	}
}
