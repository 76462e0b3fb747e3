// Stand-in for the Xiaomi game-center SDK (not the real one): the signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
	private final String uid;
	private final String sessionId;

	public MiAccountInfo(String uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	@Override
	public String toString() {
		return "MiAccountInfo{uid=" + uid + ", sessionId=" + sessionId + "}";
	}
}
