// Stand-in for the Xiaomi game-center SDK (not the real one): callback of MiCommplatform.miUniPay.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

	/**
	 * @param code 0 paid; -18003 not paid
	 */
	void finishPayProcess(int code);
}
