/*
 * Provides the provinces offered for traffic-violation lookup as name and code pairs, built from
 * two parallel arrays.
 */
package cn.com.syvovik.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 违章查询支持的省份（名称和接口的省份代码）
 */
public class CityUtil {

	private static String[] provinceName = { "北京", "上海", "天津", "重庆", "河北", "山西",
			"内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东",
			"河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏",
			"陕西", "甘肃", "青海", "宁夏", "新疆" };
	/**
	 * Must stay the same length and order as provinceName: entries are paired by index, so index 5
	 * pairs "山西" with "SHX" and index 26 pairs "陕西" with "SX".
	 */
	private static String[] provinceCode = { "BJ", "SH", "TJ", "CQ", "HB", "SHX",
			"NMG", "LN", "JL", "HLJ", "JS", "ZJ", "AH", "FJ", "JX", "SD",
			"HN", "HUB", "HUN", "GD", "GX", "HAN", "SC", "GZ", "YN", "XZ",
			"SX", "GS", "QH", "NX", "XJ" };

	/**
	 * Returns a fresh list of 31 maps, each with the keys "cityName" and "cityCode", in array
	 * order.
	 */
	public static ArrayList<HashMap<String, String>> getProvinceDate() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < provinceName.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cityName", provinceName[i]);
			map.put("cityCode", provinceCode[i]);
			list.add(map);
		}
		return list;
	}
}
