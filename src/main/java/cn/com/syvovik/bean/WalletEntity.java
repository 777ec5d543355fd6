/*
 * Serves as the request and response for wallet calls. The two-argument constructor queries income
 * or the card, and the five-argument one submits a card. code, error_code and infolist are set by
 * no constructor.
 */
package cn.com.syvovik.bean;

import java.util.List;

/**
 * 钱包：收入记录、银行卡信息
 */
public class WalletEntity {

	/**
	 * 身份标注
	 */
	private String token;

	/**
	 * 用户ID
	 */
	private int user_id;

	/**
	 * 开户银行
	 */
	private String bank_name;

	/**
	 * 银行卡号
	 */
	private String bank_card;

	/**
	 * 持卡人姓名
	 */
	private String card_user;

	private int code;

	private String error_code;

	/**
	 * 收入记录
	 */
	private List<GoodsEntity> infolist;

	/**
	 * 查询收入记录、银行卡信息
	 */
	public WalletEntity(String token, int user_id) {
		this.token = token;
		this.user_id = user_id;
	}

	/**
	 * 提交银行卡信息
	 */
	public WalletEntity(String token, int user_id, String bank_name,
			String bank_card, String card_user) {
		this.token = token;
		this.user_id = user_id;
		this.bank_name = bank_name;
		this.bank_card = bank_card;
		this.card_user = card_user;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_card() {
		return bank_card;
	}

	public String getCard_user() {
		return card_user;
	}

	public int getCode() {
		return code;
	}

	public String getError_code() {
		return error_code;
	}

	/**
	 * Returns the held list itself, so WalletActivity's appended empty record changes this
	 * entity's list.
	 */
	public List<GoodsEntity> getInfolist() {
		return infolist;
	}

}
