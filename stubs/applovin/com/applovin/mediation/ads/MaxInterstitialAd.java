// Stand-in for the AppLovin MAX SDK (not served here): an interstitial ad unit (flow in MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
        Log.d("AppLovin", "MaxInterstitialAd adUnitId=" + adUnitId);
    }

    public void setListener(MaxAdListener l) {
        Log.d("AppLovin", "MaxInterstitialAd setListener");
        listener = l;
    }
}
