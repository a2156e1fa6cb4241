// Stand-in for the Mintegral SDK (not served here): image interstitial; preload needs a unit_id, show closes at once.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;

import java.util.Map;

public class MBInterstitialHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MBInterstitialHandler(Context context, Map<String, Object> properties) {
        Log.d("Mintegral", "MBInterstitialHandler " + properties);
        unitId = (String) properties.get("unit_id");
        ids = new MBridgeIds((String) properties.get(MBridgeConstans.PLACEMENT_ID), unitId);
    }

    public void setInterstitialListener(InterstitialListener l) {
        Log.d("Mintegral", "setInterstitialListener " + ids);
        listener = l;
    }

    public void preload() {
        Log.d("Mintegral", "interstitial preload " + ids);
        main.post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(unitId) || !MBridgeSDK.standinInited) {
                    listener.onInterstitialLoadFail(ids, "unit id is empty or sdk not initialized");
                } else {
                    loaded = true;
                    listener.onInterstitialLoadSuccess(ids);
                }
            }
        });
    }

    public void show() {
        Log.d("Mintegral", "interstitial show " + ids + " loaded=" + loaded);
        final boolean wasLoaded = loaded;
        loaded = false;
        main.post(new Runnable() {
            public void run() {
                if (!wasLoaded) {
                    listener.onInterstitialShowFail(ids, "ad not loaded");
                    return;
                }
                listener.onInterstitialShowSuccess(ids);
                listener.onInterstitialClosed(ids);
            }
        });
    }
}
