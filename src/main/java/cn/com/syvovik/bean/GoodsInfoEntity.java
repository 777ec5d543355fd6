/*
 * Serves as both request and response body for several goods and order calls. Each constructor
 * sets only the fields one request kind needs. Everything else stays null, 0 or 0.0. code,
 * error_code, info and infolist are set by no constructor, so they only hold values on instances
 * built from a response.
 */
package cn.com.syvovik.bean;

import java.util.List;

/**
 * 货源、订单、活动、笑话的请求与返回：列表返回在info里，详情、抢单、订单更新的返回在顶层
 */
public class GoodsInfoEntity {
	/**
	 * 列表返回
	 */
	public Info info;
	/**
	 * 货源详情返回的货源
	 */
	public List<GoodsEntity> infolist;

	/**
	 * Read through getCode; no constructor assigns it.
	 */
	private int code;

	private String error_code;
	/**
	 * 身份标注
	 */
	private String token;
	/**
	 * 用户ID（详情返回时为发货人ID）
	 */
	private int user_id;
	/**
	 * 用户名称
	 */
	private String uname;
	/**
	 * 分页起始位置
	 */
	private int start;
	/**
	 * 每页条数
	 */
	private int count;
	/**
	 * 当前纬度
	 */
	private double lat;
	/**
	 * 当前经度
	 */
	private double lon;
	/**
	 * 出发城市
	 */
	private String start_city;
	/**
	 * 到达城市
	 */
	private String end_city;
	/**
	 * 出发省份
	 */
	private String start_province;
	/**
	 * 到达省份
	 */
	private String end_province;
	/**
	 * 货源ID
	 */
	private int goods_id;
	/**
	 * 发货人ID
	 */
	private String goods_user_id;
	/**
	 * 笑话ID
	 */
	private String news_id;
	/**
	 * 1赞 2踩
	 */
	private int mode_code;
	/**
	 * 订单编号
	 */
	private int order_code;
	/**
	 * 订单状态
	 */
	private String order_status;
	/**
	 * 订单状态说明
	 */
	private String order_message;

	/**
	 * 分页获取列表
	 */
	public GoodsInfoEntity(String token, int user_id, int start, int count,
			String uname) {
		this.token = token;
		this.user_id = user_id;
		this.start = start;
		this.count = count;
		this.uname = uname;
	}

	/**
	 * 按当前位置分页获取货源
	 */
	public GoodsInfoEntity(String token, int user_id, int start, int count,
			double lat, double lon, String uname) {
		this.token = token;
		this.user_id = user_id;
		this.start = start;
		this.count = count;
		this.lat = lat;
		this.lon = lon;
		this.uname = uname;
	}

	/**
	 * 按出发/到达城市分页获取货源（订单列表时为空）
	 */
	public GoodsInfoEntity(String token, int user_id, int start, int count,
			String start_city, String end_city, String start_province,
			String end_province) {
		this.token = token;
		this.user_id = user_id;
		this.start = start;
		this.count = count;
		this.start_city = start_city;
		this.end_city = end_city;
		this.start_province = start_province;
		this.end_province = end_province;
	}

	/**
	 * 货源详情：发货人ID在前
	 */
	public GoodsInfoEntity(int goods_user_id, String token, int goods_id,
			String uname) {
		// The int id becomes text by concatenation, so 15 becomes "15". This matches the String
		// the six-argument constructor stores in the same field.
		this.goods_user_id = goods_user_id + "";
		this.token = token;
		this.goods_id = goods_id;
		this.uname = uname;
	}

	/**
	 * 抢单（news_id为空、mode_code为0）与笑话赞踩（goods_id为0）
	 */
	public GoodsInfoEntity(String token, int user_id, int goods_id,
			String goods_user_id, String news_id, int mode_code) {
		this.token = token;
		this.user_id = user_id;
		this.goods_id = goods_id;
		this.goods_user_id = goods_user_id;
		this.news_id = news_id;
		this.mode_code = mode_code;
	}

	/**
	 * 更新订单状态
	 */
	public GoodsInfoEntity(String token, int user_id, String order_status,
			int order_code) {
		this.token = token;
		this.user_id = user_id;
		this.order_status = order_status;
		this.order_code = order_code;
	}

	public int getCode() {
		return code;
	}

	public String getError_code() {
		return error_code;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOrder_message() {
		return order_message;
	}

}
