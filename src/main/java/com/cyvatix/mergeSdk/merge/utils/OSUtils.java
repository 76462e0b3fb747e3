/*
 * Identifies the vendor ROM by reading system properties through reflection. Each ROM_PROPS entry
 * is tried in order and the first non-empty property wins; if none is set, the build display id is
 * checked for a flyme substring. getProp turns every reflection failure into "", so getVersion
 * returns either a tagged version or "".
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * @ClassName: OSUtils
 * @Description: 识别厂商 ROM（上报 romType）
 */
public class OSUtils {

    /**
     * 厂商 ROM 对应的系统属性，按顺序检查
     */
    private static final String[][] ROM_PROPS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"OPPO", "ro.build.version.opporom"},
            {"VIVO", "ro.vivo.os.version"},
            {"SMARTISAN", "ro.smartisan.version"},
    };

    /**
     * @return ROM 家族和版本，如 "MIUI_V125"、"EMUI_EmotionUI_9.1.0"；Flyme 为 "FLYME_" + 显示版本；
     * 无法识别（原生系统等）时为 ""
     */
    public static String getVersion() {
        // Order matters when a device sets more than one of these properties: the label of the
        // earlier entry is the one used.
        for (String[] rom : ROM_PROPS) {
            String value = getProp(rom[1]);
            if (!TextUtils.isEmpty(value)) {
                return rom[0] + "_" + value;
            }
        }
        String display = getProp("ro.build.display.id");
        // getProp returns "" rather than null, so this lowercase check still runs when the display
        // id is missing and simply finds no match.
        if (display.toLowerCase().contains("flyme")) {
            return "FLYME_" + display;
        }
        return "";
    }

    /**
     * 通过反射读取 android.os.SystemProperties，读取失败时为 ""
     */
    private static String getProp(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The "" argument is the default that SystemProperties.get returns when the property
            // is not set.
            Object value = get.invoke(null, name, "");
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
