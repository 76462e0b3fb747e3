// Stand-in for the Xiaomi game-center SDK (not the real one): one purchase given to miUniPay.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
	private String cpOrderId;
	private String cpUserInfo;
	private int amount;
	private Bundle extraInfo;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	/**
	 * @param amount 金额（元）
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public String toString() {
		return "MiBuyInfo{cpOrderId=" + cpOrderId + ", cpUserInfo=" + cpUserInfo + ", amount=" + amount
				+ ", extraInfo=" + extraInfo + "}";
	}
}
