/*
 * Groups a GoodsEntity list with an int code and an error_code string.
 */
package cn.com.syvovik.bean;

import java.util.List;

public class Info {
	public List<GoodsEntity> infolist;
	public String error_code;
	public int code;
}
