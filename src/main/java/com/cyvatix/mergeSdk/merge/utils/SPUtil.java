/*
 * Wraps one private SharedPreferences file chosen by name; reads hand the caller's default
 * straight through, and boolean writes are committed synchronously.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SPUtil
 * @Description: 按文件名读写 SharedPreferences
 */
public class SPUtil {

    private final SharedPreferences sp;

    /**
     * @param context 上下文
     * @param name    SharedPreferences 文件名
     */
    public SPUtil(Context context, String name) {
        // MODE_PRIVATE limits the file to this app; SPUtil instances created with the same name
        // share the same underlying preferences.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 同步写入，调用返回时已落盘
     */
    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
