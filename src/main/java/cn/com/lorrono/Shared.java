/*
 * Holds the standard Base64 alphabet and its padding character.
 */
package cn.com.lorrono;

class Shared {
	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static char pad = '=';
}
