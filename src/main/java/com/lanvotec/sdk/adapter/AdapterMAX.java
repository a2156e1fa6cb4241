/*
 * Wraps AppLovin MAX for one interstitial and one rewarded ad. Init starts the SDK from the
 * current activity, and its success callback creates and loads both ads. Each ad's callbacks
 * report to LanvotecApplication through AdEvent and reload the ad after it closes or fails to
 * load. Before showing, InterstitialIsReady and RewardIsReady check whether IronSource also has an
 * ad ready; if so, MAX wins only when its loaded revenue beats the price given through the
 * Set...OtherPrice methods. ShowInterstitialVideo and ShowRewardVideo store the entry name that
 * later events carry, and reset that price after showing.
 */
package com.lanvotec.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.LanvotecConfig;
import com.lanvotec.sdk.OkApplication;
import com.ironsource.mediationsdk.IronSource;

import java.util.concurrent.TimeUnit;

public class AdapterMAX {
    public static String TAG = "AdapterMAX";

    /**
     * SDK instance created in Init. It stays null until Init gets past its guards, which is why
     * ShowMediationDebugger checks it.
     */
    private AppLovinSdk max;
    /**
     * Set before initializeSdk and never set back to false in this class, so any later Init call
     * returns early even if initialisation never finishes.
     */
    public boolean isIniting = false;
    public boolean isInitSuccess = false;

    /**
     * Assigned in Init before the SDK starts. The ad setup methods read their unit ids from it
     * only after isInitSuccess is true, so it is already set by then.
     */
    private LanvotecConfig config = null;

    /**
     * The most recent ad reported by a revenue callback for each format. Both revenue listeners
     * write to them.
     */
    private MaxAd impData_reward = null;
    private MaxAd impData_inters = null;
    private MaxAd impData_banner = null;

    /**
     * Returns silently, with no state changed, when the key is empty, initialisation is running or
     * done, or there is no current activity. A caller can therefore retry Init later, for example
     * once an activity exists.
     */
    public void Init(LanvotecConfig config) {

        if (TextUtils.isEmpty(config.applovin_sdk_key)) {
            return;
        }

        if (isIniting) {
            return;
        }

        if (isInitSuccess) {
            return;
        }

        // Kept in a final local so the success callback passes this same activity to both ad
        // setups.
        Activity cur_act = OkApplication.getCurrentActivity();
        if (cur_act == null) {
            return;
        }

        isIniting = true;
        this.config = config;
        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        max = AppLovinSdk.getInstance(config.applovin_sdk_key, settings, cur_act);
        max.getSettings().setVerboseLogging(true);
        max.getSettings().setMuted(true);
        max.setMediationProvider("max");
        max.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Must be set before the two Init calls below, since both return at once while
                // isInitSuccess is false.
                isInitSuccess = true;

                InitInterstitialVideo(cur_act);
                InitRewardVideo(cur_act);
                Log.d(TAG, "onInitSuccess");
            }
        });
    }


    /**
     * Shortcut for events with no extra data; ext becomes the empty string.
     */
    private void AdEvent(String name, String adType, LanvotecApplication.EventValue value, MaxAd adData) {
        AdEvent(name, adType, value, adData, "");
    }

    /**
     * Builds a query-style event string. Example: name "menu", adType "interstitial", value ENTER
     * and revenue 0.002 give
     * "type=AD&name=menu&adt=interstitial&value=ENTER&cn=&srcnetwork=<network>&am=0.002&zone=interstitial&ext=".
     */
    private void AdEvent(String name, String adType, LanvotecApplication.EventValue value, MaxAd adData, String ext) {

        if (ext == null) {
            ext = "";
        }

        if (adData != null) {
            String network = adData.getNetworkName();
            final double am = adData.getRevenue();

            // Revenue is forwarded only for ENTER events, which the revenue listeners send, and
            // never for banners. An unmatched format leaves adType "", which still counts as
            // non-banner.
            if (value == LanvotecApplication.EventValue.ENTER) {
                if (!adType.equals("banner")) {
                    LanvotecApplication.RevenueEvent(null, am, null, null);
                }
            }

            LanvotecApplication.EventActive("type=" + LanvotecApplication.EventType.AD.name() + "&name=" + name + "&adt=" + adType + "&value=" + value.name() + "&cn=&srcnetwork=" + network
                    + "&am=" + String.valueOf(am) + "&zone=" + adType
                    + "&ext=" + ext);
        } else {
            // With no ad (the load-failure event), network, amount and zone stay empty and only
            // ext carries the error code.
            LanvotecApplication.EventActive("type=" + LanvotecApplication.EventType.AD.name() + "&name=" + name + "&adt=" + adType + "&value=" + value.name() + "&cn=&srcnetwork=&am=&zone=&ext=" + ext);
        }
    }


    private MaxInterstitialAd mInterstitialAd;
    /**
     * True from each loadAd call until onAdLoaded. A failed load does not clear it, so
     * InterstitialIsReady starts no extra loads during the backoff wait.
     */
    private boolean isIntersLoading = false;
    /**
     * Revenue of the last loaded interstitial, compared against intersVideo_otherPrice.
     */
    private double intersVideo_amount = 0;
    /**
     * Price of the competing IronSource ad. Zero means no price was given, and it is reset to zero
     * after every MAX show.
     */
    private double intersVideo_otherPrice = 0;
    /**
     * Last loss string reported, so repeated checks with the same numbers send BidingLoss only
     * once.
     */
    private String lastLoss = "";

    /**
     * Needs a finished SDK init. It creates the ad only once, attaches both listeners and starts
     * the first load; a null activity falls back to the current one.
     */
    public void InitInterstitialVideo(Activity activity) {
        if (!isInitSuccess) {
            Log.e(TAG, "InitInterstitialVideo fail : sdk is not init.");
            return;
        }
        if (activity == null) {
            activity = OkApplication.getCurrentActivity();
        }

        if (mInterstitialAd != null) {
            return;
        }

        mInterstitialAd = new MaxInterstitialAd(config.applovin_int, max, activity);

        // Although this listener is attached to the interstitial, it checks all three formats.
        // Only INTERSTITIAL adds to intersRev, and the event uses interEventKey, the entry name
        // from the last ShowInterstitialVideo.
        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {

                String adType = "";
                MaxAdFormat format = maxAd.getFormat();

                if (format == MaxAdFormat.BANNER) {
                    impData_banner = maxAd;
                    adType = "banner";
                }

                if (format == MaxAdFormat.REWARDED) {
                    impData_reward = maxAd;
                    adType = "rewarded_video";
                }

                if (format == MaxAdFormat.INTERSTITIAL) {
                    impData_inters = maxAd;
                    LanvotecApplication.intersRev += maxAd.getRevenue();
                    adType = "interstitial";
                }

                LanvotecApplication.impDataStr = maxAd.toString();

                AdEvent(interEventKey, adType, LanvotecApplication.EventValue.ENTER, maxAd);
            }
        });

        mInterstitialAd.setListener(new MaxAdListener() {
            // Counts consecutive failed loads for this ad, shared with the retry runnables, and
            // resets to zero on a successful load.
            private int retryAttempt = 0;

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdLoaded Network: " + ad.getNetworkName());
                retryAttempt = 0;
                isIntersLoading = false;
                intersVideo_amount = ad.getRevenue();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                Log.d(TAG, "onInterstitialAdFailed adUnitId: " + adUnitId + " error:" + String.valueOf(maxError.getCode()));

                // Retry with exponential backoff, capped at 64 seconds.
                if (!mInterstitialAd.isReady()) {
                    // Delay is 2^min(6, attempt) seconds: 2 s after the first failure, 8 s after
                    // the third, and 64 s from the sixth on.
                    retryAttempt++;

                    // Equality makes the LOADFAIL event fire once per failure streak, on the third
                    // failure, since the counter keeps rising until a load succeeds.
                    if (retryAttempt == 3) {
                        AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.LOADFAIL, null, String.valueOf(maxError.getCode()));
                    }

                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                    // A no-argument Handler posts to the looper of the thread delivering this
                    // callback, so the retry runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isIntersLoading = true;
                            mInterstitialAd.loadAd();
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdDisplayed Network: " + ad.getNetworkName());
                LanvotecApplication.isIntersShown = true;
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdClosed Network: " + ad.getNetworkName());
                // Reports PASS and starts the next load at once, so an ad can be ready again
                // before the caller's onClosed runs.
                AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.PASS, ad);

                isIntersLoading = true;
                mInterstitialAd.loadAd();

                if (LanvotecApplication.mInterstitialListener != null) {
                    // The listener is cleared after one call so a later close cannot notify the
                    // same caller twice.
                    LanvotecApplication.mInterstitialListener.onClosed();
                    LanvotecApplication.mInterstitialListener = null;
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdClicked Network: " + ad.getNetworkName());
                AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.CLICK, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                Log.d(TAG, "onInterstitialAdFailed Network: " + ad.getNetworkName() + " error:" + String.valueOf(maxError.getCode()));
                // The error code goes in ext. No reload starts here; the caller is still told the
                // ad closed so its flow can go on.
                AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.FAIL, ad, String.valueOf(maxError.getCode()));

                if (LanvotecApplication.mInterstitialListener != null) {
                    LanvotecApplication.mInterstitialListener.onClosed();
                    LanvotecApplication.mInterstitialListener = null;
                }
            }
        });

        isIntersLoading = true;
        mInterstitialAd.loadAd();
    }

    public void SetIntersVideoOtherPrice(double otherPrice) {
        Log.d(TAG, "SetIntersVideoOtherPrice: " + otherPrice);
        // Kept until the next successful ShowInterstitialVideo, so one price covers any number of
        // readiness checks before then.
        intersVideo_otherPrice = otherPrice;
    }

    /**
     * Has a side effect: when MAX has no ad and no load is running, it starts one. Returns false
     * if the ad was never created.
     */
    public boolean InterstitialIsReady(boolean excludeIronSource) {
        boolean ret = false;
        if (mInterstitialAd != null) {
            Boolean isReady = mInterstitialAd.isReady();

            if (!isReady && !isIntersLoading) {
                isIntersLoading = true;
                mInterstitialAd.loadAd();
            }

            Boolean isIsReady = IronSource.isInterstitialReady();

            // With the flag set, IronSource counts as not ready, so MAX readiness alone decides.
            if (excludeIronSource) {
                isIsReady = false;
            }

            // IronSource ready without a price means MAX cannot be compared, so the check fails
            // even if MAX is ready.
            if (isIsReady && intersVideo_otherPrice == 0) {
                Log.d(TAG, "IS not price");
                return false;
            } else if (isReady && !isIsReady) {
                Log.d(TAG, "IS inters not ready");
                ret = true;
            } else if (isReady && isIsReady) {

                // Example: MAX 0.004 against 0.003 shows MAX. MAX 0.002 against 0.003 returns
                // false and reports "MAX_0.002_0.003" once; equal values also lose.
                if (intersVideo_amount > intersVideo_otherPrice) {
                    ret = true;
                } else {
                    String loss = "MAX_" + intersVideo_amount + "_" + intersVideo_otherPrice;
                    Log.d(TAG, "BidingLoss: " + loss);
                    if (!lastLoss.equals(loss)) {
                        lastLoss = loss;
                        LanvotecApplication.CustomEvent("BidingLoss", lastLoss);
                    }
                }
            } else if (!isReady) {
                Log.d(TAG, "MAX inters not ready");
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Entry name of the latest show request. Every later interstitial event, including revenue, is
     * tagged with it; it is empty until the first show.
     */
    private String interEventKey = "";

    /**
     * Sets the event key even when nothing is shown. If the ad is not ready, no listener callback
     * fires, so the caller gets neither onClosed nor any other notice.
     */
    public void ShowInterstitialVideo(String entryName, boolean excludeIronSource) {
        interEventKey = entryName;
        if (InterstitialIsReady(excludeIronSource)) {
            Log.d(TAG, "BidingWinMAX_" + intersVideo_amount + "_" + intersVideo_otherPrice);
            LanvotecApplication.CustomEvent("BidingWin", "MAX_" + intersVideo_amount + "_" + intersVideo_otherPrice);
            // Reset so the next comparison needs a fresh competing price; until one arrives, a
            // ready IronSource ad blocks MAX.
            intersVideo_otherPrice = 0;
            mInterstitialAd.showAd();
        }
    }

    /***** reward video *****/


    private MaxRewardedAd mRewardVideoAd;
    /**
     * Same role as isIntersLoading: set on each load and cleared only by onAdLoaded.
     */
    private boolean isRewardLoading = false;
    private double rewardVideo_amount = 0;
    /**
     * Competing rewarded price; zero means none given, and it is reset after each MAX show.
     */
    private double rewardVideo_otherPrice = 0;
    private String lastRewardVideoLoss = "";

    /**
     * Same setup order as InitInterstitialVideo: SDK must be ready, the ad is created once, and
     * the first load starts at the end.
     */
    public void InitRewardVideo(Activity activity) {
        if (!isInitSuccess) {
            Log.e(TAG, "InitRewardVideo fail : sdk is not init.");
            return;
        }
        if (activity == null) {
            activity = OkApplication.getCurrentActivity();
        }

        if (mRewardVideoAd != null) {
            return;
        }

        mRewardVideoAd = MaxRewardedAd.getInstance(config.applovin_rew, max, activity);

        // Only REWARDED adds to rewardRev; the event is tagged with rewardEventKey from the last
        // ShowRewardVideo.
        mRewardVideoAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {

                String adType = "";
                MaxAdFormat format = maxAd.getFormat();

                if (format == MaxAdFormat.BANNER) {
                    impData_banner = maxAd;
                    adType = "banner";
                }

                if (format == MaxAdFormat.REWARDED) {
                    impData_reward = maxAd;
                    LanvotecApplication.rewardRev += maxAd.getRevenue();
                    adType = "rewarded_video";
                }

                if (format == MaxAdFormat.INTERSTITIAL) {
                    impData_inters = maxAd;
                    adType = "interstitial";
                }

                LanvotecApplication.impDataStr = maxAd.toString();

                AdEvent(rewardEventKey, adType, LanvotecApplication.EventValue.ENTER, maxAd);
            }
        });

        mRewardVideoAd.setListener(new MaxRewardedAdListener() {
            private int retryAttempt = 0;

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoStarted Network: " + ad.getNetworkName());
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoCompleted Network: " + ad.getNetworkName());
            }

            @Override
            public void onUserRewarded(MaxAd ad, final MaxReward maxReward) {
                // rewardCount rises for every reward even when no listener is waiting. The value
                // passed to onReward is the ad's revenue, and the listener is cleared so each
                // reward reaches it once.
                LanvotecApplication.rewardCount++;
                double num = ad.getRevenue();
                Log.d(TAG, "onReward Network: " + ad.getNetworkName());

                if (LanvotecApplication.mRewardListener != null) {
                    LanvotecApplication.mRewardListener.onReward(num);
                    LanvotecApplication.mRewardListener = null;
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoAdLoaded Network: " + ad.getNetworkName());

                retryAttempt = 0;
                isRewardLoading = false;
                // Revenue of the loaded ad, compared against rewardVideo_otherPrice in
                // RewardIsReady.
                rewardVideo_amount = ad.getRevenue();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                Log.d(TAG, "onRewardedVideoAdFailed adUnitId: " + adUnitId + " error:" + String.valueOf(maxError.getCode()));
                if (!mRewardVideoAd.isReady()) {
                    // Same backoff as the interstitial, 2 s up to 64 s, with the LOADFAIL event
                    // only on the third consecutive failure.
                    retryAttempt++;
                    if (retryAttempt == 3) {
                        AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.LOADFAIL, null, String.valueOf(maxError.getCode()));
                    }

                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRewardLoading = true;
                            mRewardVideoAd.loadAd();
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onRewardAdDisplayed Network: " + ad.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoAdClosed Network: " + ad.getNetworkName());
                // Reloads after closing but, unlike the interstitial, does not call any close
                // listener. mRewardListener stays set if no reward was granted.
                AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.PASS, ad);
                isRewardLoading = true;
                mRewardVideoAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoAdPlayClicked Network: " + ad.getNetworkName());
                AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.CLICK, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                Log.d(TAG, "onRewardedVideoAdPlayFailed Network: " + ad.getNetworkName() + " error:" + String.valueOf(maxError.getCode()));
                AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.FAIL, ad, String.valueOf(maxError.getCode()));
                // Reloads right away after a display failure. Unlike the interstitial path, the
                // reward listener is not cleared.
                isRewardLoading = true;
                mRewardVideoAd.loadAd();
            }
        });

        isRewardLoading = true;
        mRewardVideoAd.loadAd();
    }

    public void SetRewardVideoOtherPrice(double otherPrice) {
        Log.d(TAG, "SetRewardVideoOtherPrice: " + otherPrice);
        // Kept until the next successful ShowRewardVideo.
        rewardVideo_otherPrice = otherPrice;
    }

    /**
     * Same decision as InterstitialIsReady with no option to exclude IronSource. It also starts a
     * load when MAX has no ad and none is running.
     */
    public boolean RewardIsReady() {
        boolean ret = false;
        if (mRewardVideoAd != null) {
            Boolean isReady = mRewardVideoAd.isReady();

            if (!isReady && !isRewardLoading) {
                isRewardLoading = true;
                mRewardVideoAd.loadAd();
            }

            if (IronSource.isRewardedVideoAvailable() && rewardVideo_otherPrice == 0) {
                Log.d(TAG, "IS not price");
                return false;
            } else if (isReady && !IronSource.isRewardedVideoAvailable()) {
                Log.d(TAG, "IS rew not ready");
                ret = true;
            } else if (isReady && IronSource.isRewardedVideoAvailable()) {

                // Example: 0.01 against 0.008 returns true. 0.005 against 0.008 returns false and
                // sends RewBidingLoss "MAX_0.005_0.008" once until either number changes.
                if (rewardVideo_amount > rewardVideo_otherPrice) {
                    ret = true;
                } else {
                    String loss = "MAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice;
                    Log.d(TAG, "RewBidingLoss: " + loss);
                    if (!lastRewardVideoLoss.equals(loss)) {
                        lastRewardVideoLoss = loss;
                        LanvotecApplication.CustomEvent("RewBidingLoss", lastRewardVideoLoss);
                    }
                }
            } else if (!isReady) {
                Log.d(TAG, "MAX rew not ready");
            } else {
                ret = true;
            }
        }

        return ret;
    }

    private String rewardEventKey = "";

    /**
     * The entry name is recorded even when nothing is shown, and an unready ad produces no
     * callback to the reward listener.
     */
    public void ShowRewardVideo(String entryName) {
        rewardEventKey = entryName;
        if (RewardIsReady()) {
            Log.d(TAG, "RewBidingWinMAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice);
            LanvotecApplication.CustomEvent("RewBidingWin", "MAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice);
            rewardVideo_otherPrice = 0;
            mRewardVideoAd.showAd();
        }
    }

    /**
     * Does nothing until Init has created the SDK instance.
     */
    public void ShowMediationDebugger() {
        if (max != null) {
            max.showMediationDebugger();
        }
    }
}
