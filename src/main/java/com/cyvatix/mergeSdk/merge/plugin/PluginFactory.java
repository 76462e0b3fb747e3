/*
 * Turns the plugin_config.properties asset into a map from plugin type number to class name, then
 * builds plugins from that map by reflection on request. loadPluginInfo must run first, because
 * initPlugin consults only that map and returns null for every type without it. Construction
 * prefers a public one-argument constructor that accepts an Activity and passes it the game
 * Activity from absSDK or the context given to loadPluginInfo. Otherwise it falls back to a public
 * no-argument constructor. getSDKParams and getMetaData read the developer config asset and the
 * manifest meta-data independently of the map.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂：读取 assets 中的插件列表和研发配置，按插件类型创建插件。
 * <p>
 * assets/plugin_config.properties: 每行 "类型=插件类名"，类型见 Constants.PLUGIN_TYPE_*
 * （1 用户, 2 支付, 4 分享/开放平台, 5 统计/广告, 6 下载）。
 * assets/developer_config.properties: 研发配置（MERGE_CHANNEL, SDK_VERSION_CODE, GAME_VERSION）。
 */
public class PluginFactory {

    public static final String PLUGIN_CONFIG_FILE = "plugin_config.properties";
    public static final String DEVELOPER_CONFIG_FILE = "developer_config.properties";

    private static PluginFactory instance;

    /**
     * 插件类型 -> 插件类名
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();
    /**
     * Remembers the context from the last loadPluginInfo call, so getGameActivity can fall back to
     * it when absSDK has no Activity yet.
     */
    private Context context;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 读取插件列表，替换之前读到的内容。列表缺失时没有任何插件。
     */
    public void loadPluginInfo(Context context) {
        this.context = context;
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, PLUGIN_CONFIG_FILE);
        synchronized (supportedPlugins) {
            // The map is cleared before the null check, so a reload with the file missing removes
            // every plugin read earlier.
            supportedPlugins.clear();
            if (configs == null) {
                LogUtil.e("no plugin list in assets: " + PLUGIN_CONFIG_FILE);
                return;
            }
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                try {
                    // A line such as 1=SomeUserPlugin maps type 1 to that class name. A
                    // non-numeric key such as user is logged and skipped, and the other entries
                    // are kept.
                    supportedPlugins.put(Integer.parseInt(entry.getKey()), entry.getValue());
                } catch (NumberFormatException e) {
                    LogUtil.e("plugin type is not a number: " + entry.getKey());
                }
            }
        }
        LogUtil.d("plugins: " + supportedPlugins);
    }

    /**
     * 读取研发配置，文件缺失时为空配置（不为 null）
     */
    public SDKParams getSDKParams(Context context) {
        return new SDKParams(SDKTools.getAssetPropConfig(context, DEVELOPER_CONFIG_FILE));
    }

    /**
     * @return application 的 meta-data，没有时为空 Bundle
     */
    public Bundle getMetaData(Context context) {
        try {
            // A failure to find the package leads to the empty Bundle below, so callers never see
            // null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * 创建该类型所配置的插件：有以游戏 Activity 为参数的构造方法时用它，否则用无参构造。
     *
     * @param type 插件类型
     * @return 插件实例；未配置或创建失败时为 null
     */
    public Object initPlugin(int type) {
        String className;
        synchronized (supportedPlugins) {
            className = supportedPlugins.get(type);
        }
        // An empty class name counts as unconfigured, the same as a missing type.
        if (className == null || className.length() == 0) {
            LogUtil.d("no plugin configured for type " + type);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Activity activity = getGameActivity();
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // isAssignableFrom accepts Activity or any of its supertypes, so a constructor
                // taking Context or Object also matches and receives the Activity. Only public
                // constructors are scanned, and the first match that getConstructors lists wins.
                if (types.length == 1 && types[0].isAssignableFrom(Activity.class)) {
                    LogUtil.d("init plugin " + type + ": " + className + "(Activity)");
                    // activity may still be null here if neither absSDK nor loadPluginInfo
                    // supplied one, and in that case the plugin receives null.
                    return constructor.newInstance(activity);
                }
            }
            LogUtil.d("init plugin " + type + ": " + className + "()");
            // Needs a public no-argument constructor. Without one, the exception is caught below
            // and null is returned.
            return clazz.newInstance();
        } catch (Exception e) {
            // Every reflective failure, including a constructor that throws, becomes a null
            // plugin, so callers must check the result.
            LogUtil.e("init plugin " + type + " failed: " + className + ", " + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 游戏 Activity：absSDK 已 init 时用它的，否则用 loadPluginInfo 收到的 Activity
     */
    private Activity getGameActivity() {
        Activity activity = absSDK.getInstance().getContext();
        // The fallback applies only when loadPluginInfo received an Activity. An Application
        // context leaves the result null.
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity;
    }
}
