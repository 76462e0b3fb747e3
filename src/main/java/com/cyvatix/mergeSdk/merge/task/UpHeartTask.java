/*
 * Sends one heartbeat for a player off the main thread and logs the player out through absSDK when
 * the server answers with code 0. A reply that does not parse, or that lacks "code" or "msg", is
 * only printed. The raw reply string becomes the task's result in every case.
 */
package com.cyvatix.mergeSdk.merge.task;

import android.os.AsyncTask;

import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.verify.SDKVerify;

import org.json.JSONException;
import org.json.JSONObject;

public class UpHeartTask extends AsyncTask<Object, Object, String> {

    private UserExtraData userExtraData;

    public UpHeartTask(UserExtraData userExtraData) {
        this.userExtraData = userExtraData;
    }

    @Override
    protected String doInBackground(Object... params) {

        String heartRes = SDKVerify.upHeart(userExtraData);

        try {
            JSONObject heartResObj = new JSONObject(heartRes);
            int code = heartResObj.getInt("code");
            // Throws if the response has no "msg" field
            heartResObj.getString("msg");
            if (code == 0) {
                // Only an exact code of 0 triggers logout; any other code leaves the session
                // alone.
                absSDK.getInstance().logout();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return heartRes;
    }
}
