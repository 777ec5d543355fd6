package cn.com.syvovik.bean;

/**
 * Feedback payload; os_code is an int here, while RegisterEntity and TruckInfoEntity keep it as a
 * String.
 */
public class OpinionEntity {
	/**
	 * 用户ID
	 */
	private int user_id;
	/**
	 * 用户身份标志
	 */
	private String token;
	/**
	 * 理由
	 */
	private String content;
	/**
	 * 系统id
	 */
	private int os_code;
	/**
	 * 质品类型
	 */
	private String category;

	/**
	 * @return the user_id
	 */
	public int getUser_id() {
		return user_id;
	}

	/**
	 * No-argument constructor leaves user_id and os_code at 0 and the strings null.
	 */
	public OpinionEntity() {

	}

	/**
	 * Argument order puts token second and os_code fourth; swapping the two ints or strings
	 * compiles but sends wrong values.
	 */
	public OpinionEntity(int user_id, String token, String content,
			int os_code, String category) {
		this.user_id = user_id;
		this.token = token;
		this.content = content;
		this.os_code = os_code;
		this.category = category;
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
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the os_code
	 */
	public int getOs_code() {
		return os_code;
	}

	/**
	 * @param os_code
	 *            the os_code to set
	 */
	public void setOs_code(int os_code) {
		this.os_code = os_code;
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

}
