// Stand-in for the Mintegral SDK (not served here): init succeeds with a non-empty app id and app key.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public static boolean standinInited; // stand-in state: set by a successful init, read by the ad handlers

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Log.d("Mintegral", "getMBConfigurationMap appId=" + appId + " appKey=" + appKey);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_key", appKey);
        return map;
    }

    public void init(final Map<String, String> config, Context context, final SDKInitStatusListener listener) {
        Log.d("Mintegral", "init " + config);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(config.get("app_id")) || TextUtils.isEmpty(config.get("app_key"))) {
                    listener.onInitFail("appId or appKey is empty");
                } else {
                    standinInited = true;
                    listener.onInitSuccess();
                }
            }
        });
    }
}
