/*
 * Static helpers for the SDK. They report device facts: OS version, brand, model, Android ID,
 * IMEI, Wi-Fi state, root signs and emulator signs. creatUUID combines some of these into a device
 * id. The saved account list is kept in SharedPreferences, with each password sealed by an
 * AndroidKeyStore AES-GCM key. getLoginListFromSharePreferences parses and decrypts that list;
 * update_loginList and delete_loginList edit it in place and then call
 * setLoginListToSharePreferences, which encrypts and rewrites the whole list. Other helpers read
 * assets, manifest meta-data and the SDK preference file. The class holds no fields of its own;
 * the only lasting state is the keystore key and the preference files.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.mobile.login.LoginInfo;
import com.cyvatix.sdk.CyvaTixChannelApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** 
 * @ClassName: SDKTools
 * @Description: SDK相关方法封装工具类
 */
public class SDKTools {

	public static final String SDKDEBUG_MODE = "sdk_debug_mode";
	/**
	 * Alias of the AES key in AndroidKeyStore. encryptPwd and decryptPwd must resolve the same
	 * key; with another alias, passwords saved earlier fail to decrypt and come back as their
	 * stored Base64 text.
	 */
	private static final String PWD_KEY_ALIAS = "sdk_pwd_key";


	/**
	 * 获得设备版本
	 */
	public static String getVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns the string "1" when su exists in /system/bin or /system/xbin and canExecute finds an
	 * execute flag on it, otherwise "0".
	 */
	public static String isRoot(){
		// 如果不存在则不是root
		File fileA = new File("/system/bin/su");
		File fileB = new File("/system/xbin/su");
		if (fileA.exists() && canExecute(fileA.toString())) {
			return "1";
		} else if (fileB.exists() && canExecute(fileB.toString())) {
			return "1";
		}else{
			return "0";
		}
	}

	private static boolean canExecute(String filePath) {
		Process process = null;
		try {
			// 调用Linux命令查看文件属性
			process = Runtime.getRuntime().exec("ls -l " + filePath);
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = in.readLine();
			if (line != null && line.length() >= 4) {
				// 根据s或x判断文件拥有执行权限
				char flag = line.charAt(3);
				if (flag == 's' || flag == 'x') {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// The process is destroyed on every path, and output that is missing or shorter than
			// four characters leaves the result false.
			if (process != null)
				process.destroy();
		}
		return false;
	}

	/**
	 * 获取网络环境
	 */
	public static String isWifi(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// Only the active network's type is checked; with no active network the result is "0".
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return "1";
		}
		return "0";
	}

	/**
	 * 获取设备品牌
	 */
	public static String getBrand(){
		String brand = android.os.Build.BRAND;
		if("".equals(brand)){
			brand = "";
		}
		return brand;
	}

	/**
	 * 获取设备型号
	 */
	public static String getModel(){
		String model = android.os.Build.MODEL;
		if("".equals(model)){
			model = "";
		}
		return model;
	}

	public static String getAndroidID(Context ctx) {
		String androidId = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId)) {
			// A null or empty value is returned as is; otherwise it is lowercased before it feeds
			// creatUUID.
			androidId = androidId.toLowerCase();
		}
		return androidId;
	}

	/**
	 * 获得设备硬件标识
	 * 
	 * @param context 上下文
	 * @return 设备硬件标识
	 */
	public static String getDeviceID(Context context) {
		String device;
		try {
			//6.0  运行时权限动态授权异常
			if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")== PackageManager.PERMISSION_GRANTED){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				device = tm.getDeviceId();
			}else {
				// Without READ_PHONE_STATE the result is null; any exception from the telephony
				// call also gives null.
				device = null;
			}

		} catch (Exception e) {
			device = null;
			e.printStackTrace();
		}

		return device;
	}

	public static String deviceID(Context context) {
		String imei ="";//获取设备标识
        // Unlike getDeviceID, this returns an empty string rather than null above Android P or
        // without the permission, and it never queries telephony above P.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
			if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")== PackageManager.PERMISSION_GRANTED){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			}else {
				imei = "";
			}
        }
		return imei;
	}

	/**
	 * 获得唯一的字符串识别码
	 * 
	 * @param ctx 上下文
	 * @return 字符串
	 */
	public static String creatUUID(Context ctx) {
		// Builds an id of the form androidId-suffix, where the suffix is the OAID above Android P
		// and an IMEI at P and below. A missing part leaves its side of the hyphen empty; with
		// neither part the id is "diy" plus the current millisecond time and a random number.
		String id = null;
		String androidId = SDKTools.getAndroidID(ctx);
		String device = getDeviceID(ctx);

		String oaid = CyvaTixChannelApplication.getOaid();
		// nextInt(900) + 100 always gives a three-digit value from 100 to 999; with time 1234 and
		// random 567 the fallback id is "diy1234567", and each such call returns a new value.
		int random = new Random().nextInt(900) + 100;
		long time = new Date().getTime();

		LogUtil.e("SDK_VERSION=====>" + Build.VERSION.SDK_INT + " VERSION_CODES:" + Build.VERSION_CODES.P);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//android q

            LogUtil.d("CyvaTixChannelApplication --> getOaid:"+CyvaTixChannelApplication.getOaid());

            // With androidId "ab12" and OAID "x9" the id is "ab12-x9"; with no OAID it is "ab12-",
            // and with only the OAID it is "-x9".
            if (!TextUtils.isEmpty(CyvaTixChannelApplication.getOaid()) && !TextUtils.isEmpty(androidId)){
                //oaid安卓Q版本定义一
				LogUtil.e("androidId + \"-\" + oaid");
				LogUtil.e(androidId + "-" + oaid);
				id = androidId + "-" + oaid;
            }else if (!TextUtils.isEmpty(androidId)){
                //oaid安卓Q版本定义二
				LogUtil.e("androidId + \"-\"");
				LogUtil.e(androidId + "-");
				id = androidId + "-";
            }else if (!TextUtils.isEmpty(oaid)){
                //oaid安卓Q版本定义三
				LogUtil.e("return \"-\" + oaid;");
				LogUtil.e("-" + oaid);
				id = "-" + oaid;
            }else {
                //自定义安卓Q版本定义四
				LogUtil.e("\"diy\" + time + lastData");
				LogUtil.e("diy" + time + random);
				id = "diy" + time + random;
            }

        } else {//小于等于android p

            //适配安卓q判断添加
			SPUtil spUtil = new SPUtil(ctx,"common");
            String imeiCode = spUtil.getString("imeiCode","");
			if (TextUtils.isEmpty(imeiCode) && !TextUtils.isEmpty(device)){
                imeiCode = device;
            }

            if (!TextUtils.isEmpty(imeiCode) && !TextUtils.isEmpty(androidId)){
                //imei值安卓P及以下定义一
				LogUtil.e("androidId + \"-\" + imeiCode");
				LogUtil.e(androidId + "-" + imeiCode);
				id = androidId + "-" + imeiCode;
            }else if (!TextUtils.isEmpty(androidId)) {
                //imei值安卓P及以下定义二
				LogUtil.e("androidId + \"-\"");
				LogUtil.e(androidId + "-");
				id = androidId + "-";
            }else if (!TextUtils.isEmpty(imeiCode)) {
                //imei值安卓P及以下定义三
				LogUtil.e("\"-\" + imeiCode");
				LogUtil.e("-" + imeiCode);
				id = "-" + imeiCode;
            }else {
                //自定义安卓P及以下定义四
				LogUtil.e("\"diy\" + time + lastData");
				LogUtil.e("diy" + time + random);
                id = "diy" + time + random;
            }

        }

		return id;
	}

	/**
	 * 删除历史登录账号列表中的值
	 *
	 * @param ctx 上下文
	 * @param loginInfoList 登录账号列表
	 * @param userName 账号
	 */
	public static void delete_loginList(Context ctx, ArrayList<LoginInfo> loginInfoList, String userName) {

		if (loginInfoList == null){
			return;
		}
		if (loginInfoList.size() == 0 ){
			return;
		}
		// index ends equal to the list size when no entry matches, which tells a miss from a hit.
		// Only the first match is removed, and the list is saved again only on a hit.
		int index = 0;
		for (LoginInfo loginInfo : loginInfoList) {
			if (TextUtils.equals(loginInfo.getU(), userName))
				break;
			index++;
		}
		if (index != loginInfoList.size()) {
			loginInfoList.remove(index);
			setLoginListToSharePreferences(ctx, loginInfoList);
		}
	}

	/**
	 * 更新历史登录账号列表
	 * 
	 * @param ctx 上下文
	 * @param loginInfoList 用户登录历史列表
	 * @param userName 账号
	 * @param pwd 密码
	 */
	public static void update_loginList(Context ctx, ArrayList<LoginInfo> loginInfoList, String userName, String pwd) {

		// Keeps the latest login at the end: an existing entry for the account is moved there with
		// the new password, and a new account is appended.
		if (loginInfoList.size() > 0) {
			int index = 0;
			for (LoginInfo loginInfo : loginInfoList) {
				if (loginInfo.getU().equals(userName))
					break;
				index++;
			}
			if (index >= loginInfoList.size()) {
				// On a miss, index equals the size, so with six or more entries the oldest, at
				// position 0, is dropped before the append. A list of six stays at six.
				if (index >= 6) {
					loginInfoList.remove(0);
				}
				loginInfoList.add(new LoginInfo(userName, pwd));
			} else {
				loginInfoList.remove(index);
				loginInfoList.add(new LoginInfo(userName, pwd));
			}
		} else {
			loginInfoList.add(new LoginInfo(userName, pwd));
		}
		// The whole list is saved after every change, and each password is encrypted again.
		setLoginListToSharePreferences(ctx, loginInfoList);
	}

	/**
	 * 从sharePreferences中获取登录列表
	 * 
	 * @param ctx 上下文
	 * @return 登录列表
	 */
	public static ArrayList<LoginInfo> getLoginListFromSharePreferences(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(Constants.SDK_LOGIN_PRES_FILE,
				Context.MODE_PRIVATE);
		ArrayList<LoginInfo> loginList = new ArrayList<LoginInfo>();

		try {
			// The stored text has the form user:secret,user:secret. The secrets are Base64, whose
			// alphabet has no comma or colon, so splitting on "," and then on the first ":"
			// recovers each pair.
			String json = settings.getString(Constants.QIQU_LOGIN_INFO_LIST, "");
			if (!TextUtils.isEmpty(json)) {
				String[] loginInfoStrs = json.split(",");
				String acc = "";
				String pwd = "";
				for (String loginInfoStr : loginInfoStrs) {
					// The limit of 2 leaves anything after the first colon in the password part.
					// An entry with no colon throws on accAndPwd[1], and the catch then returns
					// only the entries parsed before it.
					String[] accAndPwd = loginInfoStr.split(":", 2);
					acc = accAndPwd[0];
					pwd = decryptPwd(accAndPwd[1]);
					loginList.add(new LoginInfo(acc, pwd));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginList;
	}

	/**
	 * 设置登录列表到sharePreferences中
	 * 
	 * @param ctx 上下文
	 * @param loginInfoList 登录列表
	 */
	public static void setLoginListToSharePreferences(Context ctx, ArrayList<LoginInfo> loginInfoList) {
		SharedPreferences settings = ctx.getSharedPreferences(Constants.SDK_LOGIN_PRES_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		StringBuilder sb = new StringBuilder();
		try {

			for (LoginInfo loginInfo : loginInfoList) {
				sb.append(loginInfo.getU());
				sb.append(":");
				sb.append(encryptPwd(loginInfo.getP()));
				sb.append(",");
			}

			// Removes the trailing comma left by the loop. An empty list leaves the builder empty,
			// so an empty string is saved.
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.putString(Constants.QIQU_LOGIN_INFO_LIST, sb.toString());
		// commit writes synchronously, and its result is ignored.
		editor.commit();
	}

	/**
	 * 获取asset目录下面的文件内容
	 * 
	 * @param ctx 上下文
	 * @param assetsFile 文件名
	 * @return 文件内容
	 */
	public static String getAssetConfigs(Context ctx, String assetsFile) {
		BufferedReader br = null;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(ctx.getAssets().open(assetsFile));
			br = new BufferedReader(reader);
			String line;
			StringBuilder configs = new StringBuilder();
			// readLine strips line endings and none are added back, so lines "a" and "b" come back
			// as "ab"; a missing asset gives null.
			while ((line = br.readLine()) != null) {
				configs.append(line);
			}

			return configs.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 获取asset目录下面XXX.properties中的内容
	 * 
	 * @param ctx 上下文
	 * @param assetsProFile XXX.properties
	 * @return map中有全部属性
	 */
	public static Map<String, String> getAssetPropConfig(Context ctx,
			String assetsProFile) {
		if (TextUtils.isEmpty(assetsProFile))
			return null;
		try {
			Properties props = new Properties();
			InputStream in = ctx.getAssets().open(assetsProFile);
			try {
				props.load(in);
			} finally {
				in.close();
			}

			Map<String, String> configs = new HashMap<String, String>();
			Set<?> entries = props.entrySet();
			for (Object item : entries) {
				Map.Entry entry = (Map.Entry) item;
				// Keys and values are trimmed. If two keys trim to the same text, whichever the
				// Properties iteration reaches first is kept.
				String key = entry.getKey().toString().trim();
				String val = entry.getValue().toString().trim();
				if (!configs.containsKey(key))
					configs.put(key, val);
			}
			return configs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty file gives an empty map, while null means an empty name or a failed read.
		return null;
	}

	/**
	 * 获取Mainfest中所配置的metadata属性
	 * 
	 * @param ctx 上下文
	 * @param metadataName <meta-data></meta-data> 中的android:name="name"
	 * @return 获取到的value 经过toString
	 */
	public static String getMetaData(Context ctx, String metadataName) {
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);

			// Values are converted with toString, so an integer meta-data value comes back as its
			// decimal text; a missing key or absent meta-data gives null.
			if (null != appInfo.metaData && appInfo.metaData.containsKey(metadataName))
				return appInfo.metaData.get(metadataName).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置SharePreferences
	 * 
	 * @param ctx 上下文
	 * @param key SharePreferences的key
	 * @param value SharePreferences的value
	 */
	public static void setSharePreferences(Context ctx, String key, String value) {
		SharedPreferences settings = ctx.getSharedPreferences(Constants.SDK_PRES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * 从SharePreferences中获取值
	 * 
	 * @param ctx 上下文
	 * @param key SharePreferences 的key
	 * @return SharePreferences 的对应key的value值
	 */
	public static String getStringKeyForValue(Context ctx, String key) {
		SharedPreferences settings = ctx.getSharedPreferences(Constants.SDK_PRES_FILE, Context.MODE_PRIVATE);
		// A missing key reads as an empty string, never null.
		return settings.getString(key, "");
	}

	/**
	 * 用AndroidKeyStore中的密钥加密要保存的密码
	 *
	 * @param pwd 密码
	 * @return Base64的iv加密文；没有AndroidKeyStore(6.0以下)时返回原密码
	 */
	public static String encryptPwd(String pwd) {
		// A null or empty password is returned untouched and so is saved as is.
		if (TextUtils.isEmpty(pwd)) {
			return pwd;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, getPwdKey());
			// The cipher picks a new IV on each call; it is stored in front of the ciphertext so
			// decryptPwd can read it back.
			byte[] iv = cipher.getIV();
			byte[] encrypted = cipher.doFinal(pwd.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			// Layout before encoding is IV bytes, then ciphertext with the GCM tag; NO_WRAP keeps
			// the result on one line with no characters that clash with the list format.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, including devices below Android 6.0 where getPwdKey throws, the
			// plain password is returned and is therefore saved in clear.
			return pwd;
		}
	}

	/**
	 * 解密encryptPwd保存的密码
	 *
	 * @param saved 保存的值
	 * @return 密码；解不开时(旧版本保存的明文)原样返回
	 */
	public static String decryptPwd(String saved) {
		if (TextUtils.isEmpty(saved)) {
			return saved;
		}
		try {
			byte[] in = Base64.decode(saved, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// The first 12 bytes are taken as the IV, and a 128-bit tag is checked. Text that is
			// not Base64, is too short or fails the tag check falls into the catch and is returned
			// unchanged.
			cipher.init(Cipher.DECRYPT_MODE, getPwdKey(), new GCMParameterSpec(128, in, 0, 12));
			return new String(cipher.doFinal(in, 12, in.length - 12), "UTF-8");
		} catch (Exception e) {
			return saved;
		}
	}

	private static SecretKey getPwdKey() throws Exception {
		// AndroidKeyStore AES keys need API 23. This exception makes both encryption and
		// decryption fall back to returning their input.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			throw new GeneralSecurityException("AndroidKeyStore AES needs Android 6.0");
		}
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);
		// The key is created once under PWD_KEY_ALIAS and reused afterwards. If it is removed, a
		// new key is generated and older secrets no longer decrypt.
		if (keyStore.containsAlias(PWD_KEY_ALIAS)) {
			return (SecretKey) keyStore.getKey(PWD_KEY_ALIAS, null);
		}
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		// The key is limited to GCM with no padding, which matches the AES/GCM/NoPadding cipher
		// used above.
		generator.init(new KeyGenParameterSpec.Builder(PWD_KEY_ALIAS,
				KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.build());
		return generator.generateKey();
	}

	/**
	 * 获取可以被代码使用的id
	 * 
	 * @param activity 上下文
	 * @param name 资源命名
	 * @param defType 资源类型 如 string ,layout 等
	 * @return 资源id
	 */
	public static int getResourceId(Activity activity, String name, String defType) {
		String packageName = activity.getPackageName();

		// getIdentifier returns 0 when the app's package has no resource of that name and type.
		return activity.getResources().getIdentifier(name, defType, packageName);
	}
	public static boolean putBoolean(Context ctx, String key,boolean value) {
		SharedPreferences settings = ctx.getSharedPreferences(Constants.SDK_PRES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// Returns whether commit wrote the value.
		return editor.commit();
		
	}
	public static boolean getBoolean(Context ctx, String key) {
		return getBoolean(ctx, key, false);
	}
	public static boolean getBoolean(Context ctx, String key ,boolean defaultValue) {
		SharedPreferences settings = ctx.getSharedPreferences(Constants.SDK_PRES_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
		
	}


	/**
	 * Returns true when there is no light sensor, the reverse of hasLightSensorManager, except
	 * that exceptions here are not caught.
	 */
	public static Boolean notHasLightSensorManager(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor lightSensor =
				sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); //Sensor.TYPE_LIGHT = 5
		if (null == lightSensor) {
			return true;
		} else {
			return false;
		}
	}
	public static void list(Activity context){
		ArrayList results =new ArrayList();
		results.clear();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 通过getPackageManager()的queryIntentActivities方法遍历
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);

		for(int i=0;i<apps.size();i++){
			ResolveInfo reInfo = apps.get(i);// 获得该应用程序的启动Activity的name
			String appLabel   = reInfo.loadLabel(context.getPackageManager()).toString(); // 获得应用程序的Label
			String packagename= reInfo.activityInfo.packageName;// 获得应用程序的包名
			String appname    = reInfo.activityInfo.name;       // 获得应用程序的类名
 			results.add("appLabel:"+appLabel+" ||  packagename:"+packagename+" ||  appname:"+appname);
			// Each launcher app's label, package name and activity class name are written to the
			// log.
			LogUtil.e("list:"+appLabel+","+packagename+","+appname);

   	}

	}
	public static boolean isEmulator(Context context)
	{
		boolean result = false;

		String url = "tel:" + "123456" ;
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		intent.setAction(Intent.ACTION_DIAL);
		boolean hasLightSensorManager = false;
		// The dial intent for a tel: URI only tests whether some activity could handle it; nothing
		// is started.
		boolean canResolveIntent = intent.resolveActivity(context.getPackageManager()) != null;
		boolean isPhoneCpu = false;
		hasLightSensorManager = hasLightSensorManager(context);
		isPhoneCpu = checkIfIsPhoneCpu();

		// Each check is logged negated, so true in the log means that check points to an emulator.
		LogUtil.e("hasLightSensorManager:"+!hasLightSensorManager);
		LogUtil.e("canResolveIntent:"+!canResolveIntent);
		LogUtil.e("checkIfIsPhoneCpu:"+!isPhoneCpu);

		LogUtil.e("checkIfIsPhoneCpu:"+!canResolveIntent+!hasLightSensorManager+!isPhoneCpu);

		// Any single failing check is enough: no dial handler, no light sensor, or a CPU
		// description that mentions intel or amd.
		if (!canResolveIntent || !hasLightSensorManager || !isPhoneCpu) {
			return true;
		}
		return result;
	}

	/**
	 * verify phone's CPU
	 * @return
	 */
	private static boolean checkIfIsPhoneCpu() {
		String cpuInfo = readCpuInfo();
		// readCpuInfo lowercases its text, so "Intel" matches. If reading fails the text is empty
		// and the CPU counts as a phone CPU.
		return !cpuInfo.contains("intel") && !cpuInfo.contains("amd") ;
	}

	/**
	 * read cpu info
	 * @return
	 */
	private static String readCpuInfo()
	{
		String result = "";
		Process process = null;
		try
		{
			// cat is started directly, without a shell; its lines are joined with no separator and
			// lowercased.
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			process = cmd.start();
			StringBuffer sb = new StringBuffer();
			String readLine = "";
			BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((readLine = responseReader.readLine()) != null) {
				sb.append(readLine);
			}
			responseReader.close();
			result = sb.toString().toLowerCase();
		}
		catch (Exception e) {}
		finally {
			if (process != null) {
				process.destroy();
			}
		}
		// Any failure is swallowed and leaves the empty string.
		return result;
	}
	private static boolean hasLightSensorManager(Context context) {
		// Any exception while querying the sensor service counts as having no light sensor.
		try {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); //Sensor.TYPE_LIGHT=5;
			if (null != lightSensor) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	}
