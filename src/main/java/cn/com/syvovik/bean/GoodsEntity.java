/*
 * Describes goods, orders, adverts and activities as one record, so any one use fills only some of
 * its fields. Most fields are public and read or written directly. user_id and os_code are private
 * and reached only through their accessors. Each constructor fills a different small subset.
 * Fields it leaves out stay null for strings and 0 for ints, so readers must expect them unset.
 */
package cn.com.syvovik.bean;

public class GoodsEntity {

	/**
	 * 开始省份
	 */
	public String start_province;
	/**
	 * 到达省份
	 */
	public String end_province;
	/**
	 * 文章ID
	 */
	public String news_id;

	/**
	 * 订单ID
	 */
	public int order_id;

	/**
	 * 货车长度
	 */
	public String driver_len;

	public String pay_ment;

	/**
	 * 司机身份信息
	 */
	public String is_auth;

	public String pay_time;

	/**
	 * 类型数量
	 */
	public String new_count;

	/**
	 * 服务费
	 */
	public String total;

	/**
	 * 托运地址
	 */
	public String arrival_address;

	/**
	 * 货物的体积
	 */
	public String goods_volume;

	/**
	 * 司机的电话
	 */
	public String phone;
	/**
	 * 订单的状态
	 */
	public String status_code;
	/**
	 * 司机的名字
	 */
	public String name;

	/**
	 * 货物的数量
	 */
	public String goods_unit_count;

	/**
	 * 发货人号码
	 */
	public String shipper_mobile;
	/**
	 * 当前位置与装货地址距离
	 */
	public String distance;
	/**
	 * 发货人地址
	 */
	public String shipper_address;
	/**
	 * 状态通知
	 */
	public String order_message;
	/**
	 * 订单状态
	 */
	public String order_state;

	/**
	 * 订单编号
	 */
	public String order_code;

	/**
	 * 保存到附近路线的ID
	 */
	public String habitline_id;

	/**
	 * 广告ID
	 */
	public String ad_id;

	/**
	 * 货物的ID
	 */
	public int goods_id;
	/**
	 * 货车类型
	 */
	public String driver_type;

	/**
	 * Sets only ad_id, os_code and user_id. Every other field keeps its default, for example
	 * order_id and goods_id stay 0.
	 */
	public GoodsEntity(String ad_id, String os_code, int user_id) {
		this.ad_id = ad_id;
		this.os_code = os_code;
		this.user_id = user_id;
	}

	/**
	 * Sets only the two city fields. user_id stays 0 and os_code stays null, so callers of
	 * getUser_id get 0 from an object built here.
	 */
	public GoodsEntity(String start_city, String end_city) {
		this.start_city = start_city;
		this.end_city = end_city;
	}

	public String ad_title;
	public String ad_src;
	public String img_src;
	public String ad_href;
	public String goods_type;
	public String goods_weight;
	/**
	 * good and bad are ints, so an object built without them reads 0 rather than null, unlike the
	 * string fields around them.
	 */
	public int good;
	public int bad;
	public String start_city;
	public String end_city;
	public String goods_price;

	public String activity_id;
	public String activity_title;
	public String activity_content;
	public String activity_endtime;
	public String activity_overdue;
	public String activity_href;
	public String driver_count;
	public String subdriver_time;
	public String order_status;
	/**
	 * goods_user_id is an int, unlike user_id, which is private and reached through accessors.
	 */
	public int goods_user_id;
	public String goods_name;
	public String goods_unit;

	public String submit_time;

	/**
	 * 用户id
	 */
	private int user_id;
	/**
	 * 操作系统
	 */
	private String os_code;

	/**
	 * start_city and end_city are public, so these accessors and direct field access read and
	 * write the same value.
	 */
	public String getStart_city() {
		return start_city;
	}

	public void setStart_city(String start_city) {
		this.start_city = start_city;
	}

	public String getEnd_city() {
		return end_city;
	}

	public void setEnd_city(String end_city) {
		this.end_city = end_city;
	}

	/**
	 * These accessors are the only outside access to user_id and os_code, because those two fields
	 * are private.
	 */
	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getOs_code() {
		return os_code;
	}

	public void setOs_code(String os_code) {
		this.os_code = os_code;
	}

}
