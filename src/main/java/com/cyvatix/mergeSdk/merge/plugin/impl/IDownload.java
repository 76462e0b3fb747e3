package com.cyvatix.mergeSdk.merge.plugin.impl;

public interface IDownload {
	/**
	 * Type id 6 identifies the download plugin kind.
	 */
	public final static int PLUGIN_TYPE = 6;
	
	/**
	 * 接口描述：通用下载接口
	 * @param url 下载地址
	 * @param wifi wifi网络下载
	 * @param retry 断点续传
	 */
	void download(String url,boolean wifi, boolean retry);
}
