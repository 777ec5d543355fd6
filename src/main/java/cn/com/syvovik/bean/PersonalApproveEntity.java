/*
 * Carries a driver's approval data: the token and user_id, name, plate, truck size, load and type,
 * image references, and result codes. Four constructors each fill a different subset of fields.
 * Every field also has a getter and a setter, so the remaining fields, such as phone, the picture
 * fields, status_code, code and error_code, get values only through setters.
 */
package cn.com.syvovik.bean;

public class PersonalApproveEntity {
	/**
	 * 身份标志
	 */
	private String token;
	/**
	 * 用户标注id
	 */
	private int user_id;
	/**
	 * 证明状态吗
	 */
	private String status_code;
	/**
	 * 证明返回码
	 */
	private int code;
	/**
	 * 图片状态码
	 */
	private int pic_code;
	/**
	 * 用户名称
	 */
	private String uname;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 货车牌号
	 */
	private String driver_num;
	/**
	 * 货车长度
	 */
	private String driver_len;
	/**
	 * 车载货量
	 */
	private String driver_load;
	/**
	 * 车类型
	 */
	private String driver_type;

	/**
	 * 图片
	 */
	private String driver_pic;
	/**
	 * 证照
	 */
	private String driver_lic_pic;

	/**
	 * Kept apart from driver_lic_pic, with its own accessors. No constructor sets either one.
	 */
	private String driver_lic_img;

	/**
	 * A string result, while code and pic_code are ints. All three default differently: null
	 * against 0.
	 */
	private String error_code;

	/**
	 * Leaves every string null and every int 0.
	 */
	public PersonalApproveEntity() {

	}

	/**
	 * Sets only the identity pair. pic_code and code remain 0, so getPic_code cannot tell "unset"
	 * from a real 0.
	 */
	public PersonalApproveEntity(String token, int user_id) {
		this.token = token;
		this.user_id = user_id;
	}

	/**
	 * Fills identity and vehicle details. phone, the image fields and all codes are left at their
	 * defaults.
	 */
	public PersonalApproveEntity(String token, int user_id, String uname,
			String driver_num, String driver_len, String driver_load,
			String driver_type) {
		this.token = token;
		this.user_id = user_id;
		this.uname = uname;
		this.driver_num = driver_num;
		this.driver_len = driver_len;
		this.driver_load = driver_load;
		this.driver_type = driver_type;
	}

	/**
	 * Same identity pair as the two-argument form, plus pic_code. The vehicle fields stay null.
	 */
	public PersonalApproveEntity(String token, int user_id, int pic_code) {
		this.token = token;
		this.user_id = user_id;
		this.pic_code = pic_code;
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
	 * @return the status_code
	 */
	public String getStatus_code() {
		return status_code;
	}

	/**
	 * status_code is a string, unlike the int code and pic_code.
	 */
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getPic_code() {
		return pic_code;
	}

	public void setPic_code(int pic_code) {
		this.pic_code = pic_code;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * No constructor takes phone, so this setter is its only source.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDriver_num() {
		return driver_num;
	}

	public void setDriver_num(String driver_num) {
		this.driver_num = driver_num;
	}

	public String getDriver_len() {
		return driver_len;
	}

	public void setDriver_len(String driver_len) {
		this.driver_len = driver_len;
	}

	public String getDriver_load() {
		return driver_load;
	}

	public void setDriver_load(String driver_load) {
		this.driver_load = driver_load;
	}

	public String getDriver_type() {
		return driver_type;
	}

	public void setDriver_type(String driver_type) {
		this.driver_type = driver_type;
	}

	public String getDriver_pic() {
		return driver_pic;
	}

	/**
	 * driver_pic, like driver_lic_pic and driver_lic_img, is filled only through its setter.
	 */
	public void setDriver_pic(String driver_pic) {
		this.driver_pic = driver_pic;
	}

	public String getDriver_lic_pic() {
		return driver_lic_pic;
	}

	public void setDriver_lic_pic(String driver_lic_pic) {
		this.driver_lic_pic = driver_lic_pic;
	}

	public String getDriver_lic_img() {
		return driver_lic_img;
	}

	public void setDriver_lic_img(String driver_lic_img) {
		this.driver_lic_img = driver_lic_img;
	}

}
