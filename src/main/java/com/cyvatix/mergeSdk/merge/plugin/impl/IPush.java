/*
 * Push plugin contract, type 3: schedule notifications, manage alias and tag targets, and start or
 * stop push.
 */
package com.cyvatix.mergeSdk.merge.plugin.impl;

public interface IPush {
	public final static int PLUGIN_TYPE = 3;
	void scheduleNotification(String time) ;
	void addAlias(String alias);
	/**
	 * Varargs, so callers may pass any number of tags, including none.
	 */
	void addTags(String... tags);
	void removeAlias(String alias);
	void removeTags(String... tags);
	void startPush();
	void stopPush();
}
