/*
 * Turns JSON strings into entity beans with Gson, one method per bean type, matching JSON keys to
 * field names. Each call builds a new Gson. fromJson returns null for null input and throws
 * JsonSyntaxException on malformed JSON, so callers must handle both.
 */
package cn.com.syvovik.util;

import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.bean.LineEntity;
import cn.com.syvovik.bean.LocationEntity;
import cn.com.syvovik.bean.PersonalApproveEntity;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.bean.SetEntity;
import cn.com.syvovik.bean.TruckInfoEntity;
import cn.com.syvovik.bean.WalletEntity;

import com.google.gson.Gson;

public class ParseDataUtil {

	/**
	 * Keys missing from the JSON leave fields at Java defaults, and unknown keys are ignored.
	 */
	public static RegisterEntity parseRegister(String json) {
		return new Gson().fromJson(json, RegisterEntity.class);
	}

	public static TruckInfoEntity parseTruckInfo(String jsonStr) {
		return new Gson().fromJson(jsonStr, TruckInfoEntity.class);
	}

	public static GoodsInfoEntity parseGoods(String jsonStr) {
		return new Gson().fromJson(jsonStr, GoodsInfoEntity.class);
	}

	public static PersonalApproveEntity parseApprove(String jsonStr) {
		return new Gson().fromJson(jsonStr, PersonalApproveEntity.class);
	}

	public static SetEntity parseSet(String jsonStr) {
		return new Gson().fromJson(jsonStr, SetEntity.class);
	}

	public static LocationEntity parseLocation(String jsonStr) {
		return new Gson().fromJson(jsonStr, LocationEntity.class);
	}

	public static WalletEntity parseWallet(String jsonStr) {
		return new Gson().fromJson(jsonStr, WalletEntity.class);
	}

	public static LineEntity parseLine(String jsonStr) {
		return new Gson().fromJson(jsonStr, LineEntity.class);
	}

}
