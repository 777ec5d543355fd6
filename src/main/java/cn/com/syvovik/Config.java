/*
 * Builds every service URL once, when the class is initialised. Four base addresses take their
 * host part from a system property, falling back to a built-in host when it is unset. Each action
 * constant appends an endpoint name to the main server base. The class also holds stored-login key
 * names, a password key string and mutable static flags and web-view tag numbers. The properties
 * are read only once, so they must be set before this class is first used; later changes have no
 * effect.
 */
package cn.com.syvovik;

public class Config {
	//服务器地址：主机部分可由系统属性设置
	public static final String PATH_SERVER = "http://" + System.getProperty("wlp.server", "203.0.113.1:7080") + "/simplemobilewlp/";
	/**
	 * Reads its own property but keeps the same path, so only the host and port differ from the
	 * main server.
	 */
	public static final String PATH_SERVERPAY = "http://" + System.getProperty("wlp.serverpay", "203.0.113.2:9080") + "/simplemobilewlp/";
	public static final String PATH_WEB = "http://" + System.getProperty("wlp.web", "www.freight.example") + "/";
	//天气、违章查询接口
	public static final String PATH_JUHE = "http://" + System.getProperty("wlp.juhe", "v.juhe.cn") + "/";

	//业务接口
	public static final String ACTION_LOGIN = PATH_SERVER + "login";
	public static final String ACTION_FORGET_PWD = PATH_SERVER + "resetloginpswd";
	public static final String ACTION_REGISTER = PATH_SERVER + "registion";
	public static final String ACTION_LOCATION = PATH_SERVER + "submitlocation";
	public static final String ACTION_GOOD_LIST = PATH_SERVER + "getgoodslistbylines";
	public static final String ACTION_GOOD_LISTCity = PATH_SERVER + "getlinelist";
	public static final String ACTION_GOOD_LISTLINE = PATH_SERVER + "getgoodslistbyline";
	public static final String ACTION_GOOD_DETAIL = PATH_SERVER + "getgoodsinfobygoodsid";
	public static final String ACTION_LINE_LIST = PATH_SERVER + "gethabitlinelist";
	public static final String ACTION_ADD_LINE = PATH_SERVER + "submithabitline";
	public static final String ACTION_DELETE_LINE = PATH_SERVER + "deletehabitline";
	public static final String ACTION_SUBMITBANK=PATH_SERVER+"submituserbankinfo";
	public static final String ACTION_GETBANK=PATH_SERVER+"getuserbankinfo";
	public static final String ACTION_MONEY = PATH_SERVER + "getusermoneyinfo";
	public static final String ACTION_INSURANCE=PATH_SERVER+"submitinsurance";
	public static final String ACTION_ALTER_PWD=PATH_SERVER+"changeloginpswd";
	public static final String ACTION_TRUCK_INFO=PATH_SERVER+"initdriverdata";
	public static final String ACTION_ORDER_DETAIL=PATH_SERVER+"getorderlist";
	/**
	 * Resolves to the same URL as ACTION_ORDER_UPDATE below.
	 */
	public static final String ACTION_UPDATEORDER=PATH_SERVER+"updateorderstatus";
	public static final String ACTION_GOOD_DISTANCE=PATH_SERVER+"getgoodslistbydistance";
	public static final String ACTION_ACTIVITY=PATH_SERVER+"getactivity";
	public static final String ACTION_CREATE_ORDER=PATH_SERVER+"createorder";
	public static final String ACTION_TESTCODE=PATH_SERVER+"getvalidationcode";
	public static final String ACTION_APPROVE=PATH_SERVER+"submitdriverauth";
	public static final String ACTION_STATISTICS=PATH_SERVER+"bigdataclickad";
	public static final String ACTION_APPROVE_STATE=PATH_SERVER+"getdriverauthstatus";
	public static final String ACTION_APPROVE_Pic=PATH_SERVER+"getdriverauthpic";
	public static final String ACTION_GET_APPROVE=PATH_SERVER+"getdriverauthinfo";
	public static final String ACTION_ORDER_UPDATE=PATH_SERVER+"updateorderstatus";
	public static final String ACTION_GAME=PATH_SERVER+"getjokelist";
	public static final String ACTION_JOKE_MODE=PATH_SERVER+"updatejokemode";
	public static final String ACTION_TESTCODE_FORGET=PATH_SERVER+"getvalicoderesetpswd";
	public static final String ACTION_SUGGESTION=PATH_SERVER+"submitsuggestion";
	public static final String ACTION_SET_STATUS=PATH_SERVER+"setstatus";
	public static final String ACTION_GET_SET_STATUS=PATH_SERVER+"getsetstatus";
	public static final String ACTION_GETAD=PATH_SERVER+"getad";
	/**
	 * Uses its own property with no port in the fallback, so it does not depend on PATH_SERVER.
	 */
	public static final String UPDATE_PATH = "http://" + System.getProperty("wlp.update", "203.0.113.3") + "/downloads/update_wlp.html";

	public static final String KEY_PATH_DOWN = PATH_WEB + "downloads/app.apk";
	public static final String SEND_NUMBER = "1069";

	public static final String SP_NAME = "loginInfo";
	public static final String SP_USER_ID = "userId";
	public static final String SP_USER_NAME = "uname";
	public static final String SP_TOKEN = "token";

	public static final String KEY_PASSWORD_AES = "PLACEHOLDER_KEY_";
	
	/**
	 * These statics are not final, so any code may reassign them, and the new value is seen
	 * process-wide; login starts as false.
	 */
	public static boolean STATUS_LOGIN = false;
    public static String USER_AUTH_STATUS="2";//认证状态
	public static String KEY_WEBVIEW = "webViewTag";
	/**
	 * The tags 0 to 4 are distinct, so one int passed under KEY_WEBVIEW can pick a page.
	 */
	public static int WEBVIEW_TAG_MIANZE = 0;
	public static int WEBVIEW_TAG_QUESTION = 1;
	public static int WEBVIEW_TAG_BAOXIAN = 2;
	public static int WEBVIEW_TAG_FALV = 3;
	public static int WEBVIEW_TAG_HELP = 4;

}
