// Stand-in for the Xiaomi game-center SDK (not the real one): sign-in and billing answered on the device, unpaid unless a test sets it paid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.utils.EncryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Every answer comes later through the main looper, as the platform's screens would give it.
 */
public class MiCommplatform {

	private static MiCommplatform instance;
	/** Set only by a test's own call; a purchase is not paid otherwise. */
	private static volatile boolean paid = false;
	/** Set only by a test's own call: the player's answer on the next login or pay screen. */
	private static volatile Integer nextCode;

	private MiAppInfo appInfo;
	private RoleData lastRoleData;

	private MiCommplatform() {
	}

	public static synchronized MiCommplatform getInstance() {
		if (instance == null)
			instance = new MiCommplatform();
		return instance;
	}

	/**
	 * Keeps the app id and key; reports init finished.
	 */
	public static void Init(Context context, MiAppInfo info, final OnInitProcessListener listener) {
		getInstance().appInfo = info;
		post(new Runnable() {
			@Override
			public void run() {
				listener.finishInitProcess(new ArrayList<String>(), 0);
			}
		});
	}

	/**
	 * The player has agreed to the platform's terms; nothing to keep here.
	 */
	public void onUserAgreed(Activity activity) {
	}

	/**
	 * Signs in the account derived from the app id and key given to Init; -102 before Init.
	 */
	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		final MiAppInfo info = appInfo;
		final Integer answer = takeNextCode();
		post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.finishLoginProcess(answer, null);
					return;
				}
				if (info == null) {
					listener.finishLoginProcess(-102, null);
					return;
				}
				// No sign-in screen appears: the uid comes only from the app id and key, so every
				// login of one app gets the same account in this stub, unlike the Xiaomi SDK,
				// where the uid is the player's own signed-in account.
				String digest = EncryptUtils.md5(info.getAppId() + ":" + info.getAppKey());
				String uid = new BigInteger(digest.substring(0, 12), 16).toString();
				String session = EncryptUtils.md5(uid + ":" + info.getAppKey());
				listener.finishLoginProcess(0, new MiAccountInfo(uid, session));
			}
		});
	}

	/**
	 * 0 when a test marked purchases paid, -18003 (not paid) otherwise.
	 */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
		final Integer answer = takeNextCode();
		// No payment screen appears and nothing is charged here, unlike the Xiaomi SDK, where the
		// code reports the player's actual payment.
		final int code = answer != null ? answer : paid ? 0 : -18003;
		post(new Runnable() {
			@Override
			public void run() {
				listener.finishPayProcess(code);
			}
		});
	}

	public void submitRoleData(Activity activity, RoleData data) {
		lastRoleData = data;
	}

	/**
	 * The player leaves: 10001.
	 */
	public void miAppExit(Activity activity, final OnExitListner listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onExit(10001);
			}
		});
	}

	/** Test hook: whether miUniPay answers paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Test hook: the player's answer on the next login or pay screen (cancel, a failure...): the
	 * next miLogin (without account) or miUniPay answers this code, once.
	 */
	public static void answerNext(int code) {
		nextCode = code;
	}

	private static synchronized Integer takeNextCode() {
		Integer code = nextCode;
		nextCode = null;
		return code;
	}

	/** Test hook: the role last given to submitRoleData, or null. */
	public static RoleData getLastRoleData() {
		return getInstance().lastRoleData;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
