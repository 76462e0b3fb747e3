// Stand-in for the game (the host app, not a real game): the game activity's part in the merge SDK, and no more.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

/**
 * SplashActivity starts it by name. It logs every SDK callback, starts the SDK with the merge app
 * id and key of the application's meta-data (MERGE_APP_ID, MERGE_APP_KEY) and forwards its
 * lifecycle to Comm.
 */
public class AppActivity extends Activity {
    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Comm.getInstance().wdSetSdkListener(new CyvaTixListener() {
            @Override
            public void onInit() {
                Log.i(TAG, "onInit");
            }

            @Override
            public void onLoginResult(SDKToken sdkToken) {
                Log.i(TAG, "onLoginResult " + sdkToken);
            }

            @Override
            public void onLogout() {
                Log.i(TAG, "onLogout");
            }

            @Override
            public void onPayResult(String result) {
                Log.i(TAG, "onPayResult " + result);
            }

            @Override
            public void onResult(int code, String msg) {
                Log.i(TAG, "onResult " + code + " " + msg);
            }

            @Override
            public void onIDVerification() {
                Log.i(TAG, "onIDVerification");
            }
        });
        String mergeAppId = SDKTools.getMetaData(this, "MERGE_APP_ID");
        String mergeAppKey = SDKTools.getMetaData(this, "MERGE_APP_KEY");
        Comm.getInstance().wdInital(this, true, mergeAppId, mergeAppKey);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Comm.getInstance().wdonStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Comm.getInstance().wdonResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Comm.getInstance().wdonPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Comm.getInstance().wdonStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Comm.getInstance().wdonRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Comm.getInstance().wdonDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Comm.getInstance().wdonNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Comm.getInstance().wdonActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Comm.getInstance().wdonRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Comm.getInstance().wdonSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Comm.getInstance().wdonConfigurationChanged(newConfig);
    }
}
