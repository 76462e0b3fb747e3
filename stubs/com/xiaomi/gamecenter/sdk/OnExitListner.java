// Stand-in for the Xiaomi game-center SDK (not the real one): callback of MiCommplatform.miAppExit.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

	/**
	 * @param code 10001 the player chose to leave
	 */
	void onExit(int code);
}
