package com.cyvatix.mergeSdk.merge.plugin.impl;

/**
 * 广告插件标记接口：PluginAD 从 PluginFactory 取得的插件实现它。
 */
public interface IAd {
}
