/*
 * Encodes bytes three at a time into four characters from Shared.chars, writing Shared.pad where a
 * short last group has no byte. For example, two input bytes give three characters and one pad.
 */
package cn.com.lorrono;

/**
 * 标准Base64编码（只编码，不换行，用=补位）
 */
public class Base64 {

	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i += 3) {
			int b = (data[i] & 0xff) << 16;
			if (i + 1 < data.length)
				b |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length)
				b |= data[i + 2] & 0xff;
			sb.append(Shared.chars.charAt((b >> 18) & 63));
			sb.append(Shared.chars.charAt((b >> 12) & 63));
			sb.append(i + 1 < data.length ? Shared.chars.charAt((b >> 6) & 63) : Shared.pad);
			sb.append(i + 2 < data.length ? Shared.chars.charAt(b & 63) : Shared.pad);
		}
		return sb.toString();
	}
}
