/*
 * Has no fields, so every instance prints the same fixed text.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * 分享参数，原样交给分享插件（IShare）。MergeSDK 自身不读取其中任何字段，
 * 内容由游戏与所配置的分享插件约定。
 */
public class ShareParams {

    @Override
    public String toString() {
        return "ShareParams{}";
    }
}
