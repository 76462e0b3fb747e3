// Stand-in for the Xiaomi game-center SDK (not the real one): callback of MiCommplatform.miLogin.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {

	/**
	 * @param code 0 signed in; -102 sign-in failed
	 */
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
