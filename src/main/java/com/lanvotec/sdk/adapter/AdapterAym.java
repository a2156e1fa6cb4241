/*
 * Drives an interstitial built on VideoUtils from a network config and decides, against IronSource
 * readiness and counters kept in LanvotecApplication, whether it may be shown; a rewarded path
 * makes a similar price comparison around a MaxRewardedAd. Init must run first: it builds the
 * shared static videoInter, applies caps from the config, sets isInitSuccess, then calls
 * InitInterstitialVideo to attach the listener that retries failed loads and reports show, click
 * and close events. The readiness checks start a load when nothing is ready or loading, and each
 * Show method plays only after its readiness check returns true. Events go out as query-style
 * strings through LanvotecApplication.EventActive.
 */
package com.lanvotec.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.EntryData;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.utils.ThreadUtils;
import com.lanvotec.sdk.video.VideoUtils;
import com.ironsource.mediationsdk.IronSource;

import java.util.concurrent.TimeUnit;

public class AdapterAym {
    public static String TAG = "AdapterAym";
    /**
     * Static, so every instance shares one player, and each Init that gets past its guards
     * replaces it; LoadIntersVideo and RemoveVideo dereference it without a check, so they must
     * not run before Init.
     */
    public static VideoUtils videoInter;
    private MaxRewardedAd mRewardVideoAd;    // 보상

    /**
     * Either flag makes Init return at once, so its setup runs at most once per instance;
     * isInitSuccess also gates InitInterstitialVideo and InitRewardVideo.
     */
    public boolean isIniting = false;
    public boolean isInitSuccess = false;
    /**
     * True from the moment a load is requested until onAdLoaded; a failed load does not clear it,
     * which keeps InterstitialIsReady from queueing extra loads while retries are pending.
     */
    private boolean isIntersLoading = false;
    private boolean isRewardLoading = false;

    // 매개변수 받은것
    public EntryData.AymNetwork entryData = null;

    // 가격
    private double intersVideo_amount = 0;
    private double intersVideo_otherPrice = 0;
    private String lastLoss = "";
    /**
     * Holds the last loss string sent, so repeated RewardIsReady calls with unchanged prices
     * report RewBidingLoss only once.
     */
    private String lastRewardVideoLoss = "";

    /**
     * When true, InterstitialIsReady returns its own readiness without consulting IronSource.
     */
    public boolean ignoreOtherNetwork = false;  // 다른 네트워크 무시 설정

    // id
    private String interEventKey = "";

    /**
     * RewardIsReady lets the rewarded ad win only when rewardVideo_amount is strictly greater than
     * rewardVideo_otherPrice.
     */
    private double rewardVideo_amount = 0;
    private double rewardVideo_otherPrice = 0;

    // 핵심 초기화 부분
    public void Init(Activity activity, EntryData.AymNetwork data) {
        if (isIniting) return;
        if (isInitSuccess) return;

        // 매개변수 액티비티 없는경우 예외처리
        if (activity == null) {
            // If neither activity is available, or OkApplication.get() is null, Init returns
            // before setting isIniting, so a later call can try again.
            activity = OkApplication.getCurrentActivity();
        }
        if (activity == null) return;
        if (OkApplication.get() == null) return;
        isIniting = true;

        // 불러온 데이터 할당
        entryData = data;

        // Caps and close timing are copied only when data is non-null; otherwise these fields stay
        // as the VideoUtils constructor set them.
        videoInter = new VideoUtils(activity);
        if (data != null) {
            videoInter.cap = data.intcap;
            videoInter.pcap = data.intpcap;
            videoInter.closeSec = data.closesec;

            // The config stores flags as ints and only the value 1 turns unlimit or endjump on, so
            // 0 or 2 both mean off.
            videoInter.unlimit = (data.unlimit == 1);
            videoInter.endjump = (data.endjump == 1);
        }
        videoInter.InitAssetsVideo(activity);

        // Must be set before InitInterstitialVideo, which returns early without it.
        isInitSuccess = true;
        InitInterstitialVideo(activity);
    }

    /**
     * With a video it sends that video's revenue plus the package name and id of the current asset
     * video (empty when there is none), with srcnetwork fixed to lanvotec and zone equal to
     * adType; with a null video, used for load failures, the network, amount and zone fields are
     * sent empty.
     */
    private void AdEvent(String name, String adType, LanvotecApplication.EventValue value, VideoUtils video) {
        if (video != null) {
            double amount = video.getRevenue();
            VideoUtils.AssetsVideo assetsVideo = video.getCurrentAssetsVideo();
            String pkg = "";
            String creid = "";
            if (assetsVideo != null) {
                pkg = assetsVideo.packageName;
                creid = assetsVideo.id;
            }
            String event =
                    "type=" + LanvotecApplication.EventType.AD.name() +
                            "&name=" + name +
                            "&adt=" + adType +
                            "&value=" + value.name() +
                            "&cn=" +
                            "&srcnetwork=lanvotec" +
                            "&am=" + String.valueOf(amount) +
                            "&srcpkg=" + pkg +
                            "&creid=" + creid +
                            "&zone=" + adType;
            LanvotecApplication.EventActive(event);
        } else {
            String event =
                    "type=" + LanvotecApplication.EventType.AD.name() +
                            "&name=" + name +
                            "&adt=" + adType +
                            "&value=" + value.name() +
                            "&cn=" +
                            "&srcnetwork=" +
                            "&am=" +
                            "&zone=";
            LanvotecApplication.EventActive(event);
        }
    }

    // 이미지 Inter (default video)
    public void InitInterstitialVideo(Activity activity) {
        if (!isInitSuccess) {
            Log.e(TAG, "InitInterstitialVideo fail : sdk is not init.");
            return;
        }
        if (activity == null) {
            activity = OkApplication.getCurrentActivity();
        }
        videoInter.setListener(new VideoUtils.AymAdListener() {
            // Counts consecutive failed loads; reset to 0 in onAdLoaded, it sets the retry delay
            // below.
            private int retryAttempt = 0;
            // Limits CLICK events to one per loaded ad; reset in onAdLoaded.
            private boolean isClicked = false;

            @Override
            public void onAdLoaded(VideoUtils adUnit) {
                Log.d(TAG, "onInterstitialAdLoaded Network: " + adUnit.getNetworkName());
                // Reset retry attempt
                retryAttempt = 0;
                isIntersLoading = false;
                isClicked = false;
                intersVideo_amount = adUnit.getRevenue();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                Log.d(TAG, "onInterstitialAdFailed errorCode: " + errorCode + " error:" + errorMessage);
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                if (!videoInter.isReady()) {
                    // If an ad is already ready, no retry is scheduled and the count is not
                    // raised.
                    retryAttempt++;
                    // LOADFAIL is reported once, on the third failure in a row, not on every
                    // failure.
                    if (retryAttempt == 3) {
                        AdEvent(interEventKey, "interstitialimg", LanvotecApplication.EventValue.LOADFAIL, null);
                    }
                    // Delay is 2^min(6, retryAttempt) seconds: attempt 1 waits 2 s, attempt 3
                    // waits 8 s, and attempt 6 or later waits the 64 s ceiling.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    // new Handler() binds to the calling thread's looper, so the retry runs on the
                    // thread that delivered the failure.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isIntersLoading = true;
                            videoInter.load();
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onAdShow(VideoUtils adUnit) {
                Log.d(TAG, "onInterstitialAdDisplayed Network: " + adUnit.getNetworkName());
                LanvotecApplication.isIntersShown = true;
                AdEvent(interEventKey, "interstitialimg", LanvotecApplication.EventValue.ENTER, adUnit);
            }

            public void onAdEnd(VideoUtils adUnit) {

            }

            @Override
            public void onAdHidden(VideoUtils adUnit) {
                Log.d(TAG, "onInterstitialAdClosed Network: " + adUnit.getNetworkName());
                // Interstitial ad is hidden.
                AdEvent(interEventKey, "interstitialimg", LanvotecApplication.EventValue.PASS, adUnit);

                // The app-level close listener is called once and then cleared, so a later close
                // without a new listener being set does not call it again.
                if (LanvotecApplication.mInterstitialListener != null) {
                    LanvotecApplication.mInterstitialListener.onClosed();
                    LanvotecApplication.mInterstitialListener = null;
                }
            }

            @Override
            public void onAdClicked(VideoUtils adUnit) {
                Log.d(TAG, "onInterstitialAdClicked Network: " + adUnit.getNetworkName());
                if (!isClicked) {
                    isClicked = true;
                    AdEvent(interEventKey, "interstitialimg", LanvotecApplication.EventValue.CLICK, adUnit);
                }
            }
        });
    }

    /**
     * Marks loading before requesting an ad so InterstitialIsReady does not queue a second load.
     */
    public void LoadIntersVideo() {
        isIntersLoading = true;
        videoInter.load();
    }

    public void SetIntersVideoOtherPrice(double price) {
        Log.d(TAG, "SetIntersVideoOtherPrice: " + price);
        intersVideo_otherPrice = price;
    }

    // 인터써셜 비디오 광고 준비 상태 확인
    public boolean InterstitialIsReady() {
        if (videoInter != null) {
            boolean aymIsReady = videoInter.isReady();    // 준비 여부
            // Load if videoInter is not ready.
            if (!aymIsReady && !isIntersLoading) {
                // Set here rather than inside the posted task, so checks made before the task runs
                // do not post a second load.
                isIntersLoading = true;
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadIntersVideo();
                    }
                });
            }

            if (aymIsReady) {
                // A loaded ad is withheld unless a threshold is met: intfail must be positive and
                // LanvotecApplication.intersFail must have reached it. With intfail 0 or no
                // entryData, a ready ad reports not ready unless the intsucc rule below applies.
                if (entryData != null && entryData.intfail > 0 && LanvotecApplication.intersFail >= entryData.intfail) {
                    aymIsReady = true;
                } else {
                    aymIsReady = false;
                }
                // A second way in: once intersSucc reaches a positive intsucc, a loaded ad is
                // allowed when IronSource has nothing ready and LanvotecApplication.max reports
                // ready; for example intfail 0, intsucc 2, intersSucc 2, IronSource empty and max
                // ready gives true.
                if (entryData != null && entryData.intsucc > 0 && LanvotecApplication.intersSucc >= entryData.intsucc &&
                        !IronSource.isInterstitialReady() &&
                        LanvotecApplication.max != null && LanvotecApplication.max.InterstitialIsReady(false)) {
                    aymIsReady = true;
                }
            }

            if (ignoreOtherNetwork) {
                return aymIsReady;
            }
            // IronSource takes priority: a ready ad here is offered only when IronSource has no
            // interstitial, and every other case returns false.
            if (aymIsReady && !IronSource.isInterstitialReady()) {
                Log.d(TAG, "IS inters not ready");
                // 그냥 광고 뺀다.
                return true;
            } else if (aymIsReady && IronSource.isInterstitialReady()) {
                Log.d(TAG, "IS inters first");
            } else if (!aymIsReady) {
                Log.d(TAG, "Aym inters not ready");
            }
            return false;
        }
        return false;
    }

    public void ShowInterstitialVideo(String entryName) {
        // Stored even when the ad is not shown; it becomes the event name for later show, click,
        // close and load-fail events.
        interEventKey = entryName;
        if (InterstitialIsReady()) {
            intersVideo_otherPrice = 0;
            videoInter.show();
        }
    }

    public void RemoveVideo(String id) {
        videoInter.RemoveVideo(id);
    }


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
    }

    public void SetRewardVideoOtherPrice(double price) {
        Log.d(TAG, "SetRewardVideoOtherPrice: " + price);
        rewardVideo_otherPrice = price;
    }

    // 보상형 비디오 광고 준비 상태 확인
    public boolean RewardIsReady() {
        if (mRewardVideoAd != null) {
            boolean ready = mRewardVideoAd.isReady();
            // The returned result still reflects the readiness read before this load was
            // requested.
            if (!ready && !isRewardLoading) {
                isRewardLoading = true;
                mRewardVideoAd.loadAd();
            }
            // Runs before the readiness comparison, so a ready ad is refused whenever IronSource
            // has a video and no competing price was passed in.
            if (IronSource.isRewardedVideoAvailable() && rewardVideo_otherPrice == 0) {
                Log.d(TAG, "IS not price");
                return false;
            }
            if (ready && !IronSource.isRewardedVideoAvailable()) {
                Log.d(TAG, "IS rew not ready");
                return true;
            } else if (ready && IronSource.isRewardedVideoAvailable()) {
                if (rewardVideo_amount > rewardVideo_otherPrice) {
                    // videoInter top
                } else {
                    String loss = "MAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice;
                    Log.d(TAG, "RewBidingLoss: " + loss);
                    if (!lastRewardVideoLoss.equals(loss)) {
                        lastRewardVideoLoss = loss;
                        LanvotecApplication.CustomEvent("RewBidingLoss", lastRewardVideoLoss);
                    }
                    return false;
                }
            } else if (!ready) {
                Log.d(TAG, "MAX rew not ready");
                return false;
            }
            return ready;
        }
        return false;
    }

    // 보상형 비디오 광고 송출 요청
    public void ShowRewardVideo() {
        // Reports RewBidingWin in the same MAX_amount_otherPrice format as the loss event, then
        // zeroes otherPrice so the next check needs a fresh price from SetRewardVideoOtherPrice.
        if (RewardIsReady()) {
            Log.d(TAG, "RewBidingWin" + "MAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice);
            LanvotecApplication.CustomEvent("RewBidingWin", "MAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice);
            rewardVideo_otherPrice = 0;
            mRewardVideoAd.showAd();
        }
    }

    public void ShowMediationDebugger() {
    }
}
