/*
 * Checks that a string has content; one made only of spaces still counts.
 */
package cn.com.syvovik.util;

public class StringUtil {

	/**
	 * 字符串有内容时返回true
	 */
	public static boolean stringNull(String str) {
		return str != null && !"".equals(str);
	}
}
