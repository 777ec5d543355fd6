// Stand-in for the iFlytek speech SDK init listener: told the init result code (0 = success).
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
