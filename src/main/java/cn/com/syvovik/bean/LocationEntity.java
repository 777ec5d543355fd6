/*
 * Carries the token, user id and coordinates for a location upload. code and error_code are set by
 * no constructor and are read through their getters.
 */
package cn.com.syvovik.bean;

/**
 * 上传位置
 */
public class LocationEntity {

	/**
	 * 身份标注
	 */
	private String token;

	/**
	 * 用户ID
	 */
	private int user_id;

	/**
	 * 纬度
	 */
	private double latitude;

	/**
	 * 经度
	 */
	private double longitude;

	private int code;

	private String error_code;

	public LocationEntity(String token, int user_id, double latitude,
			double longitude) {
		this.token = token;
		this.user_id = user_id;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getCode() {
		return code;
	}

	public String getError_code() {
		return error_code;
	}

}
