/*
 * Bundles the payment request values as private strings. They are set once through a single
 * constructor and exposed by no getter, so they can only be read reflectively, for example by a
 * JSON serializer. Amounts such as tranAmt and feeAmt are plain text, and any formatting is up to
 * the caller.
 */
package cn.com.syvovik.bean;

/**
 * 支付请求参数
 */
public class PayEntity {

	private String version; // 版本号
	private String charset; // 字符集
	private String language; // 语言版本
	private String signType; // 签名方式
	private String tranCode; // 消息类型
	private String merchantID; // 商号
	private String merOrderNum; // 商户订单号
	private String tranAmt; // 商品金额
	private String feeAmt; // 商户手续费金额
	private String currencyType; // 币种
	private String frontMerUrl; // 前台通知 URL
	private String backgroundMerUrl; // 后台通知 URL
	private String tranDateTime; // 交易时间
	private String virCardNoIn; // 虚拟账户号
	private String tranIP; // 持卡人的IP地址
	private String isRepeatSubmit; // 是否重复提交
	private String goodsName; // 商品名称
	private String goodsDetail; // 商品详情
	private String buyerName; // 买家姓名
	private String buyerContact; // 买家联系方式
	private String merRemark; // 商户备注
	private String mobileSighValue; // 验签
	private String sign_value; // 签名

	/**
	 * All 23 parameters are Strings and are assigned in declaration order. Swapping two arguments
	 * still compiles and silently puts values in the wrong fields.
	 */
	public PayEntity(String version,
			String charset,
			String language,
			String signType,
			String tranCode,
			String merchantID,
			String merOrderNum,
			String tranAmt,
			String feeAmt,
			String currencyType,
			String frontMerUrl,
			String backgroundMerUrl,
			String tranDateTime,
			String virCardNoIn,
			String tranIP,
			String isRepeatSubmit,
			String goodsName,
			String goodsDetail,
			String buyerName,
			String buyerContact,
			String merRemark,
			String mobileSighValue,
			String sign_value) {
		this.version = version;
		this.charset = charset;
		this.language = language;
		this.signType = signType;
		this.tranCode = tranCode;
		this.merchantID = merchantID;
		this.merOrderNum = merOrderNum;
		this.tranAmt = tranAmt;
		this.feeAmt = feeAmt;
		this.currencyType = currencyType;
		this.frontMerUrl = frontMerUrl;
		this.backgroundMerUrl = backgroundMerUrl;
		this.tranDateTime = tranDateTime;
		this.virCardNoIn = virCardNoIn;
		this.tranIP = tranIP;
		this.isRepeatSubmit = isRepeatSubmit;
		this.goodsName = goodsName;
		this.goodsDetail = goodsDetail;
		this.buyerName = buyerName;
		this.buyerContact = buyerContact;
		this.merRemark = merRemark;
		this.mobileSighValue = mobileSighValue;
		this.sign_value = sign_value;
	}

}
