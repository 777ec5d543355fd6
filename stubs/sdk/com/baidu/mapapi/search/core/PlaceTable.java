// Stand-in data for the Baidu location/search services (not an SDK class): a small table of city
// centres for reverse geocoding and a small list of places for the nearby search, with the
// haversine distance in metres.
package com.baidu.mapapi.search.core;

public class PlaceTable {

	/** 城市中心：名称, 纬度, 经度 */
	static final Object[][] CITIES = {
		{ "北京市", 39.9042, 116.4074 }, { "上海市", 31.2304, 121.4737 },
		{ "广州市", 23.1291, 113.2644 }, { "深圳市", 22.5431, 114.0579 },
		{ "天津市", 39.3434, 117.3616 }, { "重庆市", 29.5630, 106.5516 },
		{ "成都市", 30.5728, 104.0668 }, { "武汉市", 30.5928, 114.3055 },
		{ "西安市", 34.3416, 108.9398 }, { "南京市", 32.0603, 118.7969 },
		{ "杭州市", 30.2741, 120.1551 }, { "郑州市", 34.7466, 113.6254 },
		{ "沈阳市", 41.8057, 123.4315 } };

	/** 地点：名称, 类别, 地址, 纬度, 经度 */
	static final Object[][] PLACES = {
		{ "王府井快餐厅", "餐饮美食 快餐厅", "北京市东城区王府井大街88号", 39.9120, 116.4110 },
		{ "东单火锅城", "餐饮美食 火锅", "北京市东城区东单北大街20号", 39.9095, 116.4180 },
		{ "崇文门停车场", "停车场", "北京市东城区崇文门外大街5号", 39.8990, 116.4170 },
		{ "南池子停车场", "停车场", "北京市东城区南池子大街2号", 39.9060, 116.4030 },
		{ "东城物流中心", "物流中心", "北京市东城区广渠门内大街60号", 39.8930, 116.4320 },
		{ "京南服务区", "服务区 加油站", "北京市丰台区南三环东路9号", 39.8700, 116.4300 },
		{ "东四加油站", "加油站", "北京市东城区东四北大街15号", 39.9260, 116.4170 },
		{ "建国门汽车维修", "维修", "北京市东城区建国门北大街7号", 39.9080, 116.4400 },
		{ "车站快捷宾馆", "住宿 快捷宾馆", "北京市东城区北京站街3号", 39.9030, 116.4270 },
		{ "长安连锁酒店", "住宿 连锁酒店", "北京市东城区建国门内大街12号", 39.9070, 116.4250 },
		{ "东华洗浴中心", "洗浴中心", "北京市东城区东华门大街30号", 39.9150, 116.4020 },
		{ "前门特产店", "身边特产", "北京市东城区前门大街40号", 39.8970, 116.3970 },
		{ "建设银行东单支行", "银行 ATM", "北京市东城区东单北大街1号", 39.9100, 116.4170 },
		{ "工商银行王府井支行", "银行 ATM", "北京市东城区王府井大街200号", 39.9140, 116.4100 },
		{ "交通银行崇文门支行", "银行 ATM", "北京市东城区崇文门内大街8号", 39.8985, 116.4160 },
		{ "农业银行前门支行", "银行 ATM", "北京市东城区前门东大街6号", 39.8990, 116.3980 },
		{ "人民广场停车场", "停车场", "上海市黄浦区人民大道100号", 31.2310, 121.4740 },
		{ "南京路快餐厅", "餐饮美食 快餐厅", "上海市黄浦区南京东路300号", 31.2360, 121.4800 },
		{ "黄浦物流中心", "物流中心", "上海市黄浦区中山南路500号", 31.2200, 121.4900 },
		{ "建设银行人民广场支行", "银行 ATM", "上海市黄浦区西藏中路18号", 31.2330, 121.4760 },
		{ "越秀停车场", "停车场", "广州市越秀区中山五路60号", 23.1290, 113.2670 },
		{ "北京路快餐厅", "餐饮美食 快餐厅", "广州市越秀区北京路120号", 23.1250, 113.2690 },
		{ "广州物流中心", "物流中心", "广州市越秀区环市东路80号", 23.1400, 113.2800 } };

	/** 离给定位置最近的城市名 */
	public static String nearestCity(double lat, double lon) {
		Object[] best = CITIES[0];
		for (Object[] c : CITIES) {
			if (distance(lat, lon, (Double) c[1], (Double) c[2]) < distance(lat, lon, (Double) best[1], (Double) best[2])) {
				best = c;
			}
		}
		return (String) best[0];
	}

	/** 名称或类别含关键字、且在半径（米）内的地点 */
	public static java.util.List<PoiInfo> search(String keyword, double lat, double lon, int radius) {
		java.util.List<PoiInfo> found = new java.util.ArrayList<PoiInfo>();
		for (Object[] p : PLACES) {
			if ((((String) p[0]).contains(keyword) || ((String) p[1]).contains(keyword))
					&& distance(lat, lon, (Double) p[3], (Double) p[4]) <= radius) {
				PoiInfo info = new PoiInfo();
				info.name = (String) p[0];
				info.address = (String) p[2];
				found.add(info);
			}
		}
		return found;
	}

	/** 两点间的距离（米，haversine） */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
