// Stand-in for the IronSource mediation SDK (not served here): a static facade that answers offline from its own state.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static final String TAG = "IronSource";
    private static volatile boolean initialised, rewardedAvailable, interstitialReady;
    private static final List<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();
    private static RewardedVideoListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;
    private static Double revenue = 0.0;
    private static boolean interstitialNoFill = false;
    private static int offerwallBalance = 0, offerwallReported = 0;

    // test only: revenue carried by the impressions this stand-in makes (null: none)
    public static void testSetRevenue(Double value) { revenue = value; }

    // test only: the ad network has no interstitial to fill the next loads with
    public static void testSetInterstitialNoFill(boolean noFill) { interstitialNoFill = noFill; }

    // test only: the user earns offerwall credits, added to the total balance
    public static synchronized void testAddOfferwallCredits(int credits) { offerwallBalance += credits; }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.d(TAG, "init appKey=" + appKey + " adUnits=" + Arrays.toString(adUnits));
        if (TextUtils.isEmpty(appKey) || initialised) return;
        initialised = true;
        post(new Runnable() { public void run() {
            rewardedAvailable = true;
            if (rewardedListener != null) rewardedListener.onRewardedVideoAvailabilityChanged(true);
        }});
        postOfferwallAvailable();
    }

    public static void setAdaptersDebug(boolean enabled) { Log.d(TAG, "setAdaptersDebug " + enabled); }
    public static void setConsent(boolean consent) { Log.d(TAG, "setConsent " + consent); }
    public static void setMetaData(String key, String value) { Log.d(TAG, "setMetaData " + key + "=" + value); }
    public static void setUserId(String userId) { Log.d(TAG, "setUserId " + userId); }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        Log.d(TAG, "addImpressionDataListener " + listener);
        impressionListeners.add(listener);
    }

    private static void postImpression(String adUnit, String placement) {
        try {
            JSONObject o = new JSONObject();
            // Country, network and instance are fixed here; the SDK fills them from the ad served.
            o.put("country", "US").put("adUnit", adUnit).put("placement", placement)
                    .put("adNetwork", "ironsource").put("instanceId", "0").put("revenue", revenue);
            final ImpressionData data = new ImpressionData(o);
            post(new Runnable() { public void run() {
                for (ImpressionDataListener l : impressionListeners) l.onImpressionSuccess(data);
            }});
        } catch (Exception e) { Log.d(TAG, "impression error " + e); }
    }

    // Rewarded video
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        Log.d(TAG, "setRewardedVideoListener " + listener);
        rewardedListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        Log.d(TAG, "isRewardedVideoAvailable " + rewardedAvailable);
        return rewardedAvailable;
    }

    public static void showRewardedVideo() {
        Log.d(TAG, "showRewardedVideo available=" + rewardedAvailable);
        final RewardedVideoListener l = rewardedListener;
        if (!rewardedAvailable) {
            post(new Runnable() { public void run() {
                if (l != null) l.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
            }});
            return;
        }
        rewardedAvailable = false;
        postImpression("rewarded_video", "DefaultRewardedVideo");
        if (l != null) post(new Runnable() { public void run() {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            // The reward always comes before the close here; the SDK may deliver it either before
            // or after the close.
            l.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
            l.onRewardedVideoAdClosed();
            l.onRewardedVideoAvailabilityChanged(false);
        }});
        // The video is available again straight after a show; the SDK reports availability only
        // once a new video has loaded.
        post(new Runnable() { public void run() {
            rewardedAvailable = true;
            if (rewardedListener != null) rewardedListener.onRewardedVideoAvailabilityChanged(true);
        }});
    }

    // Interstitial
    public static void setInterstitialListener(InterstitialListener listener) {
        Log.d(TAG, "setInterstitialListener " + listener);
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        Log.d(TAG, "loadInterstitial initialised=" + initialised + " noFill=" + interstitialNoFill);
        final boolean ok = initialised && !interstitialNoFill;
        final IronSourceError error = initialised ? new IronSourceError(509, "Load Fail - no fill")
                : new IronSourceError(508, "Load Fail - init() not called");
        post(new Runnable() { public void run() {
            if (ok) interstitialReady = true;
            if (interstitialListener == null) return;
            if (ok) interstitialListener.onInterstitialAdReady();
            else interstitialListener.onInterstitialAdLoadFailed(error);
        }});
    }

    public static boolean isInterstitialReady() {
        Log.d(TAG, "isInterstitialReady " + interstitialReady);
        return interstitialReady;
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial ready=" + interstitialReady);
        final InterstitialListener l = interstitialListener;
        if (!interstitialReady) {
            post(new Runnable() { public void run() {
                if (l != null) l.onInterstitialAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
            }});
            return;
        }
        interstitialReady = false;
        postImpression("interstitial", "DefaultInterstitial");
        if (l != null) post(new Runnable() { public void run() {
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        }});
    }

    // Banner
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        Log.d(TAG, "createBanner " + activity + " size=" + size);
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout layout) {
        Log.d(TAG, "loadBanner " + layout + " initialised=" + initialised);
        if (!initialised || layout.destroyed) {
            post(new Runnable() { public void run() {
                if (layout.listener != null) layout.listener.onBannerAdLoadFailed(new IronSourceError(510, "Load Fail - not initialised"));
            }});
            return;
        }
        postImpression("banner", "DefaultBanner");
        post(new Runnable() { public void run() {
            if (!layout.destroyed && layout.listener != null) layout.listener.onBannerAdLoaded();
        }});
    }

    public static void destroyBanner(IronSourceBannerLayout layout) {
        Log.d(TAG, "destroyBanner " + layout);
        layout.destroyed = true;
        if (layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
    }

    // Offerwall
    public static void setOfferwallListener(OfferwallListener listener) {
        Log.d(TAG, "setOfferwallListener " + listener);
        offerwallListener = listener;
        if (initialised) postOfferwallAvailable();
    }

    private static void postOfferwallAvailable() {
        final OfferwallListener l = offerwallListener;
        if (l != null) post(new Runnable() { public void run() { l.onOfferwallAvailable(true); }});
    }

    public static boolean isOfferwallAvailable() {
        Log.d(TAG, "isOfferwallAvailable " + initialised);
        return initialised;
    }

    public static void showOfferwall() {
        Log.d(TAG, "showOfferwall available=" + initialised);
        final OfferwallListener l = offerwallListener;
        if (l == null) return;
        if (!initialised) {
            post(new Runnable() { public void run() { l.onOfferwallShowFailed(new IronSourceError(509, "Offerwall not available")); }});
            return;
        }
        post(new Runnable() { public void run() { l.onOfferwallOpened(); l.onOfferwallClosed(); }});
    }

    public static synchronized void getOfferwallCredits() {
        final OfferwallListener l = offerwallListener;
        if (!initialised) {
            Log.d(TAG, "getOfferwallCredits not initialised");
            if (l != null) post(new Runnable() { public void run() { l.onGetOfferwallCreditsFailed(new IronSourceError(508, "init() not called")); }});
            return;
        }
        final int total = offerwallBalance, credits = total - offerwallReported;
        offerwallReported = total;
        Log.d(TAG, "getOfferwallCredits credits=" + credits + " total=" + total);
        if (l != null) post(new Runnable() { public void run() { l.onOfferwallAdCredited(credits, total, false); }});
    }
}
