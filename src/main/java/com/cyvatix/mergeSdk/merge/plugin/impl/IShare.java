/*
 * Share plugin contract, type 4, taking every share detail in one ShareParams.
 */
package com.cyvatix.mergeSdk.merge.plugin.impl;

import com.cyvatix.mergeSdk.merge.param.ShareParams;

public interface IShare {
	public final static int PLUGIN_TYPE = 4;



	void share(ShareParams shareParams);
}
