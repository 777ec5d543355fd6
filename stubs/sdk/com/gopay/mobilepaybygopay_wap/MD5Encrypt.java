// Stand-in for the Gopay payment SDK MD5 helper: the real MD5 digest as lower-case hex.
package com.gopay.mobilepaybygopay_wap;

import java.security.MessageDigest;

public class MD5Encrypt {

	public static String getMD5(String source) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
