package cn.com.syvovik.bean;

/**
 * 注册实体对象
 * 
 *
 */
public class RegisterEntity {

	/**
	 * 注册时需要的值
	 */
	private String content;

	private String user_name;

	/**
	 * 返回信息码
	 */
	private int code;

	/**
	 * 用户ID
	 */
	private int user_id;

	/**
	 * 错误码
	 */
	private String error_code;

	/**
	 * 用户名
	 */
	private String uname;
	/**
	 * Key
	 */
	private String token;
	/**
	 * 验证码
	 */
	private String vali_code;

	/**
	 * 获取注册列的文本类型
	 */
	private String category;

	/**
	 * 其实数据
	 */
	private String initdata;

	/**
	 * 密码
	 */
	private String pswd;

	/**
	 * 旧密码
	 */
	private String oldpswd;

	/**
	 * 新密码
	 */
	private String newpswd;

	/**
	 * 调用接口的手机类型
	 */
	private String os_code;

	/**
	 * 推荐码
	 */
	private String recommend_code;

	/**
	 * 手机IMEI信息
	 */
	private String imei;

	/**
	 * refresh_location_interval is a long with no unit stated; an unset value reads as 0.
	 */
	private long refresh_location_interval;

	/**
	 * No-argument constructor leaves code and user_id at 0 and every String null.
	 */
	public RegisterEntity() {

	}

	/**
	 * Sets content and user_name, which no other constructor touches.
	 */
	public RegisterEntity(String token, int user_id, String content,
			String os_code, String category, String user_name) {
		this.token = token;
		this.user_id = user_id;
		this.content = content;
		this.os_code = os_code;
		this.category = category;
		this.user_name = user_name;
	}

	/**
	 * Four-string constructor sets uname, imei, category and pswd; the parameters share one type,
	 * so order mistakes compile silently.
	 */
	public RegisterEntity(String uname, String imei, String category,
			String pswd) {
		this.uname = uname;
		this.imei = imei;
		this.category = category;
		this.pswd = pswd;
	}

	/**
	 * Eight-string constructor fills the registration fields; recommend_code and vali_code are set
	 * only here and in the password constructor.
	 */
	public RegisterEntity(String uname, String imei, String token,
			String vali_code, String pswd, String os_code,
			String recommend_code, String category) {
		this.uname = uname;
		this.imei = imei;
		this.token = token;
		this.vali_code = vali_code;
		this.pswd = pswd;
		this.os_code = os_code;
		this.recommend_code = recommend_code;
		this.category = category;
	}

	/**
	 * pswd comes first but uname fourth, unlike the other constructors; check each argument
	 * position when calling this.
	 */
	public RegisterEntity(String pswd, String token, String vali_code,
			String uname, String oldpswd, String newpswd) {
		this.uname = uname;
		this.token = token;
		this.vali_code = vali_code;
		this.pswd = pswd;
		this.oldpswd = oldpswd;
		this.newpswd = newpswd;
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
	 * @return the error_code
	 */
	public String getError_code() {
		return error_code;
	}

	/**
	 * @param error_code
	 *            the error_code to set
	 */
	public void setError_code(String error_code) {
		this.error_code = error_code;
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
	 * @return the vali_code
	 */
	public String getVali_code() {
		return vali_code;
	}

	/**
	 * @param vali_code
	 *            the vali_code to set
	 */
	public void setVali_code(String vali_code) {
		this.vali_code = vali_code;
	}

	/**
	 * @return the pswd
	 */
	public String getPswd() {
		return pswd;
	}

	/**
	 * @param pswd
	 *            the pswd to set
	 */
	public void setPswd(String pswd) {
		this.pswd = pswd;
	}

	/**
	 * @return the os_code
	 */
	public String getOs_code() {
		return os_code;
	}

	/**
	 * @param os_code
	 *            the os_code to set
	 */
	public void setOs_code(String os_code) {
		this.os_code = os_code;
	}

	/**
	 * @return the recommend_code
	 */
	public String getRecommend_code() {
		return recommend_code;
	}

	/**
	 * @param recommend_code
	 *            the recommend_code to set
	 */
	public void setRecommend_code(String recommend_code) {
		this.recommend_code = recommend_code;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the initdata
	 */
	public String getInitdata() {
		return initdata;
	}

	/**
	 * @param initdata
	 *            the initdata to set
	 */
	public void setInitdata(String initdata) {
		this.initdata = initdata;
	}

	/**
	 * @return the oldpswd
	 */
	public String getOldpswd() {
		return oldpswd;
	}

	/**
	 * @param oldpswd
	 *            the oldpswd to set
	 */
	public void setOldpswd(String oldpswd) {
		this.oldpswd = oldpswd;
	}

	/**
	 * @return the newpswd
	 */
	public String getNewpswd() {
		return newpswd;
	}

	/**
	 * @param newpswd
	 *            the newpswd to set
	 */
	public void setNewpswd(String newpswd) {
		this.newpswd = newpswd;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @param imei
	 *            the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public long getRefresh_location_interval() {
		return refresh_location_interval;
	}

	public void setRefresh_location_interval(long refresh_location_interval) {
		this.refresh_location_interval = refresh_location_interval;
	}

}
