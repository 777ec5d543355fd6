package cn.com.syvovik.bean;

/**
 * Notification settings payload; the three status ints default to 0 when not given.
 */
public class SetEntity {

	/**
	 * 身份标注
	 */
	private String token;

	/**
	 * 用户ID
	 */
	private int user_id;

	/**
	 * 短信消息状态
	 */
	private int sms_status;

	/**
	 * 信息通知状态
	 */
	private int information_status;

	/**
	 * 语音状态
	 */
	private int voice_status;

	private int code;

	private String error_code;

	/**
	 * No-argument constructor leaves all ints at 0 and both Strings null.
	 */
	public SetEntity() {

	}

	/**
	 * Sets only token and user_id, so the three statuses stay 0.
	 */
	public SetEntity(String token, int user_id) {
		this.token = token;
		this.user_id = user_id;
	}

	/**
	 * Argument order is sms, information, then voice; all are int, so swapping them compiles but
	 * stores the wrong switch.
	 */
	public SetEntity(String token, int user_id, int sms_status,
			int information_status, int voice_status) {
		this.token = token;
		this.user_id = user_id;
		this.sms_status = sms_status;
		this.information_status = information_status;
		this.voice_status = voice_status;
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
	 * @return the sms_status
	 */
	public int getSms_status() {
		return sms_status;
	}

	/**
	 * @param sms_status
	 *            the sms_status to set
	 */
	public void setSms_status(int sms_status) {
		this.sms_status = sms_status;
	}

	/**
	 * @return the information_status
	 */
	public int getInformation_status() {
		return information_status;
	}

	/**
	 * @param information_status
	 *            the information_status to set
	 */
	public void setInformation_status(int information_status) {
		this.information_status = information_status;
	}

	/**
	 * @return the voice_status
	 */
	public int getVoice_status() {
		return voice_status;
	}

	/**
	 * @param voice_status
	 *            the voice_status to set
	 */
	public void setVoice_status(int voice_status) {
		this.voice_status = voice_status;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

}
