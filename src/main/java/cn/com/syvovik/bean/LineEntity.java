/*
 * Builds the bodies for the frequent-route and ad requests. Each constructor fills only its own
 * fields, and code and error_code are set by none of them.
 */
package cn.com.syvovik.bean;

import java.util.List;

/**
 * 常跑线路的请求与返回；广告请求只带页码。code是字符串
 */
public class LineEntity {
	/**
	 * 身份标注
	 */
	private String token;
	/**
	 * 用户ID
	 */
	private int user_id;
	/**
	 * 用户名称
	 */
	private String uname;
	/**
	 * 提交的全部线路
	 */
	private List<GoodsEntity> infolist;
	/**
	 * 要删除的线路ID
	 */
	private String habitline_id;
	/**
	 * 广告页码
	 */
	private String page;

	private String code;

	private String error_code;

	/**
	 * 获取线路列表
	 */
	public LineEntity(String token, int user_id, String uname) {
		this.token = token;
		this.user_id = user_id;
		this.uname = uname;
	}

	/**
	 * 提交线路
	 */
	public LineEntity(String token, int user_id, String uname,
			List<GoodsEntity> infolist) {
		this.token = token;
		this.user_id = user_id;
		this.uname = uname;
		this.infolist = infolist;
	}

	/**
	 * 删除线路
	 */
	public LineEntity(String token, int user_id, String uname,
			String habitline_id) {
		this.token = token;
		this.user_id = user_id;
		this.uname = uname;
		this.habitline_id = habitline_id;
	}

	/**
	 * 获取广告
	 */
	public LineEntity(String page) {
		// Only page is set; token, user id and name stay null or 0.
		this.page = page;
	}

	public String getCode() {
		return code;
	}

	public String getError_code() {
		return error_code;
	}

}
