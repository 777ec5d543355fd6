/*
 * Holds one violation record as strings. Gson fills the private fields by name from the query's
 * "lists" JSON, and the Serializable marker lets a list of records travel as an Intent extra.
 */
package cn.com.syvovik.bean;

import java.io.Serializable;

/**
 * 违章记录
 */
public class DriverPeccancy implements Serializable {

	/**
	 * A fixed version keeps serialized records compatible between sender and receiver.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 违章时间
	 */
	private String date;
	/**
	 * 违章地点
	 */
	private String area;
	/**
	 * 违章行为
	 */
	private String act;
	/**
	 * 违章代码
	 */
	private String code;
	/**
	 * 扣分
	 */
	private String fen;
	/**
	 * 罚款
	 */
	private String money;
	/**
	 * 是否处理，"0"未处理
	 */
	private String handled;

	public String getDate() {
		return date;
	}

	public String getArea() {
		return area;
	}

	public String getAct() {
		return act;
	}

	public String getCode() {
		return code;
	}

	public String getFen() {
		return fen;
	}

	public String getMoney() {
		return money;
	}

	public String getHandled() {
		return handled;
	}

}
