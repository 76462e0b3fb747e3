/*
 * Contract of plugin type 4 for a screen-recording plugin: set up, start, stop and save
 * recordings, open its pages and windows, and attach the game Activity.
 */
package com.cyvatix.mergeSdk.merge.plugin.impl;

import android.app.Activity;

/**
 *   录屏SDK 接口类
 */
public interface IOpenPlarFrom {
	public final static int PLUGIN_TYPE = 4;



	public void initScreenRecord( ) ;

	public void startRecord();
	public void stopRecord();
	public void saveRecordResult();
	void shareGameVideo();
	void openSRSettingPage();
	void openVideosPage();
	void startVideoEditor();
	void showSaveWindow();
	void hideSaveWindow();
	void attachGameActivity(Activity activity);






}
