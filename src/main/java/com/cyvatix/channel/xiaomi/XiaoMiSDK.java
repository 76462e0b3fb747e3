/*
 * Adapts the Xiaomi game center SDK to the merge SDK's ISDK contract as a lazily created
 * singleton. Login, payment, role submission and exit call MiCommplatform with the inherited
 * mActivity. Their asynchronous results are turned into calls on the shared absImpl object: a
 * uid/session JSON string on login success, and numeric result codes for cancellations and
 * failures.
 */
package com.cyvatix.channel.xiaomi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.base.ISDK;
import com.cyvatix.mergeSdk.merge.base.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiSDK extends ISDK {

	@SuppressLint("StaticFieldLeak")
	private static XiaoMiSDK instance;
	private String mAppKey = "";
	private String mAppId = "";
	private absImpl sdkImpl = absImpl.getInstance();

	private XiaoMiSDK() {
	}

	/**
	 * Creates the single instance on first call, rechecking inside the class lock so that two
	 * threads racing here build only one.
	 */
	public static XiaoMiSDK getInstance() {
		if (instance == null) {
			synchronized (XiaoMiSDK.class) {
				if (instance == null)
					instance = new XiaoMiSDK();
			}
		}
		return instance;
	}

	public void onCreate(Activity activity) {
	}


	@Override
	public void initChannelSDK(JSONObject params) {
		// Makes no platform call here; it only signals init success to absImpl.
		sdkImpl.onInit();
	}

	/**
	 * {"uid":"uid", "session": "session"}
	 * 登陆
	 */
	@Override
	public void login() {
		LogUtil.e("调用xiaomi登录" + mActivity);
		MiCommplatform.getInstance().onUserAgreed(mActivity);
		MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
			/**
			 * 登陆回调
			 */
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				JSONObject loginInfo;

				try {
					LogUtil.e("xiaomi --> Code : " + code + " , MiAccountInfo : " + accountInfo);
					// Only code 0 reaches onLoginResult, with JSON like
					// {"uid":"123","session":"abc"}. -18006 is dropped with no callback, while
					// -12, -102 and every other code report -30 with the code prefixed to the
					// message, e.g. "-12,取消登录".
					switch (code) {
						case 0:
							LogUtil.e("miLogin" + accountInfo.getUid());
							String uid = accountInfo.getUid();
							String session = accountInfo.getSessionId();
							loginInfo = new JSONObject();
							loginInfo.put("uid", uid);
							loginInfo.put("session", session);
							LogUtil.e("xiaomi --> uid : " + uid);
							sdkImpl.onLoginResult(loginInfo.toString());
							break;
						case -18006:
							break;
						case -12:
							// 取消登录
							sdkImpl.onResult(-30, code + ",取消登录");
							break;
						case -102:
							// 登录失败
							sdkImpl.onResult(-30, code + ",登录失败");
							break;
						default:
							// 登录错误
							sdkImpl.onResult(-30, code + ",登录错误");
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void loginCustom(String extension) {

	}

	public void switchLogin() {
	}

	@Override
	public void logout() {
		sdkImpl.onLogout();
	}

	@Override
	public void pay(PayParams payParams) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(payParams.getOrderID());
		miBuyInfo.setCpUserInfo(payParams.getExtension());
		// The cast drops any fraction of the price, so 6.9 becomes 6.
		miBuyInfo.setAmount((int) payParams.getPrice());
		Bundle extraInfo = new Bundle();
		// Balance and guild name are always sent empty; the other extras come from the order's
		// role data.
		extraInfo.putString("balance", "");// 用户游戏币余额
		extraInfo.putString("vip", payParams.getVip());// 用户VIP信息
		extraInfo.putString("lv", payParams.getRoleLevel());// 用户角色等级
		extraInfo.putString("partyName", "");// 用户工会信息
		extraInfo.putString("roleName", payParams.getRoleName());// 用户游戏角色名称
		extraInfo.putString("roleId", payParams.getRoleID());// 用户游戏角色ID
		extraInfo.putString("serverName", payParams.getServerName());// 用户所在游戏服务器名称
		miBuyInfo.setExtraInfo(extraInfo); // 设置用户扩展信息
		MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				LogUtil.i("pay , code : " + code);
				// Code 0 calls onPayResult with an empty string and 0. -18004 (cancel) reports 60,
				// -18006 gives no callback, and -18003 and every other code report -50.
				switch (code) {
					case -18006:
						break;
					case 0:
						sdkImpl.onPayResult("", 0);
						break;
					case -18004:
						sdkImpl.onResult(60, code + "取消购买");

						break;
					case -18003:
						sdkImpl.onResult(-50, code + "购买失败");
						break;
					default:
						sdkImpl.onResult(-50, code + "购买出错");
						break;
				}
			}
		});
	}


	@Override
	public void onPayResult() {
	}

	@Override
	public void submitExtendData(UserExtraData userExtraData) {
		// Copies the role and server fields into a RoleData and hands it to the platform; nothing
		// is reported back through absImpl.
		RoleData data = new RoleData();
		data.setLevel(userExtraData.getRoleLevel());
		data.setRoleId(userExtraData.getRoleID());
		data.setRoleName(userExtraData.getRoleName());
		data.setServerId(userExtraData.getServerID());
		data.setServerName(userExtraData.getServerName());
		MiCommplatform.getInstance().submitRoleData(mActivity, data);
	}

	public void showAccountCenter() {
	}


	public void postGiftCode(String giftCode) {

	}

	public void realNameRegister() {

	}

	@Override
	public void exit() {

		MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				LogUtil.i("xiaomi --> exit code : " + code);
				// Only code 10001 ends the process; for any other code nothing happens and the app
				// keeps running.
				if (code == 10001) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}

	@Override
	public void onDestroy() {

	}
}
