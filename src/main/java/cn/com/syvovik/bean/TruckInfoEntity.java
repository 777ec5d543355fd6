package cn.com.syvovik.bean;

/**
 * Truck and route payload; os_code is a String here, unlike the int in OpinionEntity.
 */
public class TruckInfoEntity {
	/**
	 * 证书码
	 */
	private int code;
	/**
	 * 用户标注id
	 */
	private int user_id;
	/**
	 * 身份标注
	 */
	private String token;

	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 用户名称
	 */
	private String uname;
	/**
	 * 货运车牌
	 */
	private String driver_num;
	/**
	 * 货运长度
	 */
	private String driver_len;
	/**
	 * 车载货运量
	 */
	private String driver_load;
	/**
	 * 车类型
	 */
	private String driver_type;
	/**
	 * 起运地直辖市
	 */
	private String start_pr;
	/**
	 * 起运地城市
	 */
	private String start_city;
	/**
	 * 目的地直辖市
	 */
	private String end_pr;
	/**
	 * 目的地城市
	 */
	private String end_city;
	/**
	 * 手机 编号
	 */
	private String os_code;

	/**
	 * 从服务器解析到的数据的字段
	 */
	private String error_code;

	/**
	 * 电话号码
	 */
	private String phone;
	/**
	 * 货物名称
	 */
	private String goods_name;

	/**
	 * No-argument constructor leaves code and user_id at 0 and every String null.
	 */
	public TruckInfoEntity() {

	}

	/**
	 * user_id comes before token here but after it in the other constructor, and eleven String
	 * parameters mean an order mistake compiles silently.
	 */
	public TruckInfoEntity(int user_id, String token, String uname,
			String driver_num, String driver_len, String driver_load,
			String driver_type, String start_pr, String start_city,
			String end_pr, String end_city, String os_code) {
		this.user_id = user_id;
		this.token = token;
		this.uname = uname;
		this.driver_num = driver_num;
		this.driver_len = driver_len;
		this.driver_load = driver_load;
		this.driver_type = driver_type;
		this.start_pr = start_pr;
		this.start_city = start_city;
		this.end_pr = end_pr;
		this.end_city = end_city;
		this.os_code = os_code;
	}

	/**
	 * Sets phone and goods_name but leaves the province fields, truck size, load, type and os_code
	 * null.
	 */
	public TruckInfoEntity(String token, int user_id, String phone,
			String driver_num, String start_city, String end_city,
			String goods_name) {
		this.token = token;
		this.user_id = user_id;
		this.phone = phone;
		this.driver_num = driver_num;
		this.start_city = start_city;
		this.end_city = end_city;
		this.goods_name = goods_name;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return the user_id
	 */
	public int getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the uname
	 */
	public String getUname() {
		return uname;
	}

	/**
	 * @param uname
	 *            the uname to set
	 */
	public void setUname(String uname) {
		this.uname = uname;
	}

	/**
	 * @return the driver_num
	 */
	public String getDriver_num() {
		return driver_num;
	}

	/**
	 * @param driver_num
	 *            the driver_num to set
	 */
	public void setDriver_num(String driver_num) {
		this.driver_num = driver_num;
	}

	/**
	 * @return the driver_len
	 */
	public String getDriver_len() {
		return driver_len;
	}

	/**
	 * @param driver_len
	 *            the driver_len to set
	 */
	public void setDriver_len(String driver_len) {
		this.driver_len = driver_len;
	}

	/**
	 * @return the driver_load
	 */
	public String getDriver_load() {
		return driver_load;
	}

	/**
	 * @param driver_load
	 *            the driver_load to set
	 */
	public void setDriver_load(String driver_load) {
		this.driver_load = driver_load;
	}

	/**
	 * @return the driver_type
	 */
	public String getDriver_type() {
		return driver_type;
	}

	/**
	 * @param driver_type
	 *            the driver_type to set
	 */
	public void setDriver_type(String driver_type) {
		this.driver_type = driver_type;
	}

	/**
	 * @return the start_pr
	 */
	public String getStart_pr() {
		return start_pr;
	}

	/**
	 * @param start_pr
	 *            the start_pr to set
	 */
	public void setStart_pr(String start_pr) {
		this.start_pr = start_pr;
	}

	/**
	 * @return the start_city
	 */
	public String getStart_city() {
		return start_city;
	}

	/**
	 * @param start_city
	 *            the start_city to set
	 */
	public void setStart_city(String start_city) {
		this.start_city = start_city;
	}

	/**
	 * @return the end_pr
	 */
	public String getEnd_pr() {
		return end_pr;
	}

	/**
	 * @param end_pr
	 *            the end_pr to set
	 */
	public void setEnd_pr(String end_pr) {
		this.end_pr = end_pr;
	}

	/**
	 * @return the end_city
	 */
	public String getEnd_city() {
		return end_city;
	}

	/**
	 * @param end_city
	 *            the end_city to set
	 */
	public void setEnd_city(String end_city) {
		this.end_city = end_city;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getOs_code() {
		return os_code;
	}

	public void setOs_code(String os_code) {
		this.os_code = os_code;
	}

}
