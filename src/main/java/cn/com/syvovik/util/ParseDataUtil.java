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

/**
 * Each method builds a new Gson. For null or empty input Gson returns null, and for malformed JSON
 * it throws JsonSyntaxException. Callers must handle both.
 */
public class ParseDataUtil {

	public static RegisterEntity parseRegister(String json) {
		Gson gsonParse = new Gson();
		RegisterEntity entity = gsonParse.fromJson(json, RegisterEntity.class);
		return entity;
	}

	public static TruckInfoEntity parseTruckInfo(String jsonStr) {
		Gson gsonParse = new Gson();
		TruckInfoEntity entity = gsonParse.fromJson(jsonStr,TruckInfoEntity.class);
		return entity;
	}

	public static GoodsInfoEntity parseGoods(String jsonStr) {
		Gson gsonParse = new Gson();
		GoodsInfoEntity entity = gsonParse.fromJson(jsonStr,GoodsInfoEntity.class);
		return entity;
	}

	public static PersonalApproveEntity parseApprove(String jsonStr) {
		Gson gsonParse = new Gson();
		PersonalApproveEntity entity = gsonParse.fromJson(jsonStr,PersonalApproveEntity.class);
		return entity;
	}

	public static SetEntity parseSet(String jsonStr) {
		Gson gsonParse = new Gson();
		SetEntity entity = gsonParse.fromJson(jsonStr,SetEntity.class);
		return entity;
	}

	public static LocationEntity parseLocation(String jsonStr) {
		Gson gsonParse = new Gson();
		LocationEntity locationEntity = gsonParse.fromJson(jsonStr,LocationEntity.class);
		return locationEntity;
	}

	public static WalletEntity parseWallet(String jsonStr) {
		Gson gsonParse = new Gson();
		WalletEntity entity = gsonParse.fromJson(jsonStr,WalletEntity.class);
		return entity;
	}

	public static LineEntity parseLine(String jsonStr) {
		Gson gsonParse = new Gson();
		LineEntity entity = gsonParse.fromJson(jsonStr,LineEntity.class);
		return entity;
	}

}
