/*
 * Wraps the developer config as an unchangeable string map keyed by property name. Lookups return
 * null for missing keys, and toJSONString renders the whole map as one JSON object.
 */
package com.cyvatix.mergeSdk.merge.param;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 研发配置参数（assets 中的 developer_config.properties），由 PluginFactory.getSDKParams 读取，
 * 如 MERGE_CHANNEL、SDK_VERSION_CODE、GAME_VERSION。
 */
public class SDKParams {

    private final Map<String, String> configs;

    /**
     * @param configs 配置键值，null 视为空配置
     */
    public SDKParams(Map<String, String> configs) {
        // Copies the map, so later changes to the caller's map cannot alter the config. A null map
        // is replaced with an empty one, so every lookup below works without a null check.
        this.configs = configs == null ? new HashMap<String, String>() : new HashMap<String, String>(configs);
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * @return 配置值，不存在时为 null
     */
    public String getString(String key) {
        return configs.get(key);
    }

    public String toJSONString() {
        // Builds a new JSONObject on each call from the HashMap, so the order of keys in the
        // output is not guaranteed.
        return new JSONObject(configs).toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
