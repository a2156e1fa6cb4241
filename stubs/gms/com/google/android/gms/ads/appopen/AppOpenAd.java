// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): an app open ad that loads for any non-empty
// unit id and can be shown once (showed, then dismissed); a second show fails.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;
    private static final String DOMAIN = "com.google.android.gms.ads";

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {}

        public void onAdFailedToLoad(LoadAdError error) {}
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        Log.d("AdMob", "AppOpenAd.load adUnitId=" + adUnitId + " orientation=" + orientation);
        post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty unit id loads here; the real SDK can still fail, such as with no
                // fill.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    Log.d("AdMob", "AppOpenAd onAdFailedToLoad: empty ad unit id");
                    loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: empty ad unit id", DOMAIN));
                } else {
                    Log.d("AdMob", "AppOpenAd onAdLoaded adUnitId=" + adUnitId);
                    loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
                }
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        Log.d("AdMob", "AppOpenAd.setFullScreenContentCallback adUnitId=" + adUnitId);
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.d("AdMob", "AppOpenAd.show adUnitId=" + adUnitId + " activity=" + activity);
        final FullScreenContentCallback cb = callback;
        if (shown) {
            post(new Runnable() {
                @Override
                public void run() {
                    Log.d("AdMob", "AppOpenAd onAdFailedToShowFullScreenContent: ad already shown");
                    if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN));
                }
            });
            return;
        }
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                Log.d("AdMob", "AppOpenAd onAdShowedFullScreenContent adUnitId=" + adUnitId);
                if (cb != null) cb.onAdShowedFullScreenContent();
            }
        });
        // Dismissed right after showing with no user action; a real ad stays until the user closes
        // it.
        post(new Runnable() {
            @Override
            public void run() {
                Log.d("AdMob", "AppOpenAd onAdDismissedFullScreenContent adUnitId=" + adUnitId);
                if (cb != null) cb.onAdDismissedFullScreenContent();
            }
        });
    }
}
