// Stand-in for the AppLovin MAX SDK (not served here): shared load/show flow of MaxInterstitialAd and MaxRewardedAd.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class MaxFullscreenAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener l) {
        Log.d("AppLovin", format + " setRevenueListener adUnitId=" + adUnitId);
        revenueListener = l;
    }

    public void loadAd() {
        Log.d("AppLovin", format + " loadAd adUnitId=" + adUnitId);
        if (TextUtils.isEmpty(adUnitId)) {
            main.post(new Runnable() {
                public void run() {
                    listener.onAdLoadFailed(adUnitId, new MaxError(-1, "Invalid ad unit id: " + adUnitId));
                }
            });
            return;
        }
        final MaxAd ad = new MaxAd(format, adUnitId);
        main.post(new Runnable() {
            public void run() {
                loaded = ad;
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        Log.d("AppLovin", format + " isReady adUnitId=" + adUnitId + " -> " + (loaded != null));
        return loaded != null;
    }

    /**
     * Revenue, display, reward and hide fire at once with nothing on screen; real MAX calls them
     * as the viewer watches.
     */
    public void showAd() {
        Log.d("AppLovin", format + " showAd adUnitId=" + adUnitId + " ready=" + (loaded != null));
        final MaxAd ad = loaded;
        loaded = null;
        main.post(new Runnable() {
            public void run() {
                if (ad == null) {
                    listener.onAdDisplayFailed(new MaxAd(format, adUnitId), new MaxError(-1, "Ad not ready"));
                    return;
                }
                revenueListener.onAdRevenuePaid(ad);
                listener.onAdDisplayed(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    MaxRewardedAdListener r = (MaxRewardedAdListener) listener;
                    r.onRewardedVideoStarted(ad);
                    r.onRewardedVideoCompleted(ad);
                    r.onUserRewarded(ad, new MaxReward(1, "reward"));
                }
                listener.onAdHidden(ad);
            }
        });
    }
}
