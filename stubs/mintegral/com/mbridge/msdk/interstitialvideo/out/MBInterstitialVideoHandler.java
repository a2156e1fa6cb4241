// Stand-in for the Mintegral SDK (not served here): interstitial video; load needs init and a unit id, show plays to the end and closes.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {
    private static boolean loadFail;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    // test only: when true every video load fails.
    public static void testSetLoadFail(boolean fail) {
        loadFail = fail;
    }

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        Log.d("Mintegral", "MBInterstitialVideoHandler placementId=" + placementId + " unitId=" + unitId);
        this.unitId = unitId;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener l) {
        Log.d("Mintegral", "setInterstitialVideoListener " + ids);
        listener = l;
    }

    public void load() {
        Log.d("Mintegral", "video load " + ids);
        main.post(new Runnable() {
            public void run() {
                if (loadFail || TextUtils.isEmpty(unitId) || !MBridgeSDK.standinInited) {
                    listener.onVideoLoadFail(ids, "no fill, unit id empty or sdk not initialized");
                    return;
                }
                loaded = true;
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public void show() {
        Log.d("Mintegral", "video show " + ids + " loaded=" + loaded);
        final boolean wasLoaded = loaded;
        loaded = false;
        main.post(new Runnable() {
            public void run() {
                if (!wasLoaded) {
                    listener.onShowFail(ids, "ad not loaded");
                    return;
                }
                // Every show counts as fully watched here; the SDK reports how much the user
                // actually viewed.
                RewardInfo info = new RewardInfo(true, MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN);
                listener.onAdShow(ids);
                listener.onVideoComplete(ids);
                listener.onAdClose(ids, info);
                // Always called here; the SDK calls it only after setIVRewardEnable.
                listener.onAdCloseWithIVReward(ids, info);
            }
        });
    }

    public void clearVideoCache() {
        Log.d("Mintegral", "clearVideoCache " + ids);
        loaded = false;
    }
}
