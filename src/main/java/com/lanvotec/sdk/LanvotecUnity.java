/*
 * Exposes the SDK to a game engine as static methods that forward each call to LanvotecApplication
 * and adapt its callbacks to the simpler listener interfaces declared here. Most methods that show
 * UI, fetch data or parse JSON wrap their work in ThreadUtils.runInUIThread and look up the
 * foreground activity through OkApplication when the task runs. The readiness checks, events,
 * vibration and offerwall calls run on the caller's thread instead. init copies keys and tokens
 * into the shared LanvotecApplication.config, which later calls such as RevenueEvent read. Enum
 * choices cross the bridge as integers and are turned back into constants by their position in
 * values().
 */
package com.lanvotec.sdk;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lanvotec.sdk.utils.HTTPSUtils;
import com.lanvotec.sdk.utils.ThreadUtils;

/**
 * Static bridge for a game engine: each call forwards to LanvotecApplication, and every listener
 * passed in may be null, since all callbacks check before use.
 */
public class LanvotecUnity {
    /**
     * Reward callback without the revenue amount; the rev value from LanvotecApplication is
     * dropped before this is called.
     */
    public interface OnRewardListener{
        void onReward();
    }
    /**
     * Variant that receives the revenue value passed to LanvotecApplication's reward callback.
     */
    public interface OnRewardRevListener {
        void onReward(double rev);
    }
    public interface OnInterstitialListener{
        void onClosed();
    }

    /**
     * Receives the four attribution fields of LanvotecData: adid, the organic flag, network and
     * adgroup.
     */
    public interface LanvotecUnityListener{
        void onResult(String adid, boolean is_organic, String network, String adgroup);
    }

    /**
     * Receives the boolean that LanvotecApplication reports when a cash-out finishes, passed
     * through unchanged.
     */
    public interface LanvotecCashoutListener{
        void onResult(boolean b);
    }

    /**
     * Receives the raw response body of the cash-out data request, or an empty string when the
     * request fails.
     */
    public interface OnGetGoldCashOutListener{
        void onResult(String response);
    }

    public interface OnOfferwallListener{
        void onClosed();
    }

    /**
     * Receives the gold amount that LanvotecApplication credits from an offerwall.
     */
    public interface OnGetOfferwallListener{
        void onCredited(int gold);
    }

    public interface OnPayListener {
        void onPayed(String orderid, String pruductid);

        void onError(int errcode, String errmsg);
    }

    /**
     * Login and GuestLogin call onSuccess only when the result code is 1 and pass every other code
     * to onFail, together with the result's error text.
     */
    public interface OnLoginCallback {
        void onSuccess(int code, String uid);

        void onFail(int code, String msg);
    }
    /**
     * Posts to the UI thread before querying, so the listener runs from whatever thread
     * LanvotecApplication uses to report completion, not the caller's thread.
     */
    public static void GetInitState(LanvotecUnityListener listener)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.GetInitState(new OnLanvotecInitedListener() {
                    @Override
                    public void onLanvotecInited(final LanvotecData data) {
                        if(listener!=null)
                        {
                            listener.onResult(data.adid, data.is_organic, data.network, data.adgroup);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies only the listed fields from the parsed JSON into the shared config; any other field
     * in the JSON is dropped. It must run before onLanvotecInit so that init sees these values.
     */
    public static void init(String config, final LanvotecUnityListener listener)
    {
        // Parsing runs on the caller's thread, unlike GetInitState. The existing config object is
        // kept and only the fields below are overwritten, so any field of it not listed here keeps
        // its previous value.
        LanvotecConfig _config = JSON.parseObject(config, LanvotecConfig.class);
        LanvotecApplication.config.adjust_token=_config.adjust_token;
        LanvotecApplication.config.event_adv_token=_config.event_adv_token;
        LanvotecApplication.config.event_active_token=_config.event_active_token;
        LanvotecApplication.config.appkey=_config.appkey;
        LanvotecApplication.config.rewordvideo=_config.rewordvideo;
        LanvotecApplication.config.interstitial=_config.interstitial;
        LanvotecApplication.config.tapjoy_sdkkey=_config.tapjoy_sdkkey;
        LanvotecApplication.config.tapjoy_offerwall=_config.tapjoy_offerwall;
        LanvotecApplication.config.secretId=_config.secretId;
        LanvotecApplication.config.info1=_config.info1;
        LanvotecApplication.config.info2=_config.info2;
        LanvotecApplication.config.info3=_config.info3;
        LanvotecApplication.config.info4=_config.info4;
        LanvotecApplication.config.isAutoOpenAd=_config.isAutoOpenAd;
        // The engine listener is notified first, and the attribution values are logged after it
        // returns.
        LanvotecApplication.onLanvotecInit(new OnLanvotecInitedListener() {
            @Override
            public void onLanvotecInited(final LanvotecData data) {
                if(listener!=null)
                {
                    listener.onResult(data.adid, data.is_organic, data.network, data.adgroup);
                }
                Log.d("Adjust_LanvotecUnity", "adid:"+data.adid);
                Log.d("Adjust_LanvotecUnity", "自然量:"+data.is_organic);
                Log.d("Adjust_LanvotecUnity", "渠道:"+data.network);
                Log.d("Adjust_LanvotecUnity", "子渠道:"+data.adgroup);
            }
        });
        // Logged as soon as onLanvotecInit returns, which can be before the init callback has
        // fired.
        Log.v("Unity", "init(1)!------------");
    }

    public static void Event(String eventType, String eventName, String eventValue)
    {
        LanvotecApplication.Event(eventType,eventName,eventValue);
    }

    public static void RevenueEvent(String orderId,double revenue,String currency)
    {
        // Uses the event_adv_token that init copied in; before init runs, the field holds whatever
        // LanvotecConfig starts with.
        LanvotecApplication.RevenueEvent(orderId,revenue,currency,LanvotecApplication.config.event_adv_token);
    }

    public static void CashOut(final String jsondata, final int gold, final int dayNum, final int doubleNum, final double amount, final LanvotecCashoutListener listener)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The cash-out JSON is parsed inside the posted task, so a malformed string throws
                // on the UI thread rather than in the caller.
                CashOutData cashData = JSON.parseObject(jsondata, CashOutData.class);
                // The activity is looked up when the task runs; OkApplication returns null if no
                // activity record is unpaused.
                LanvotecApplication.CashOut(OkApplication.getCurrentActivity(), cashData,gold,dayNum,doubleNum,amount, new LanvotecApplication.OnLanvotecCashoutListener() {
                    @Override
                    public void onLanvotecCashout(boolean b) {
                        if(listener!=null)
                        {
                            listener.onResult(b);
                        }
                    }
                });
            }
        });
    }


    public static void GetGoldCashOut(OnGetGoldCashOutListener listener)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The URL comes from LanvotecApplication.GetDataUrl and is read when the task
                // runs, not when GetGoldCashOut is called.
                HTTPSUtils.HttpGet(LanvotecApplication.GetDataUrl(), new HTTPSUtils.OnResponseListener() {
                    @Override
                    public void OnResponse(boolean b, String response) {
                        // A failed request is reported as an empty string, so callers cannot tell
                        // it apart from a successful empty body.
                        if (b) {
                            if(listener!=null)
                            {
                                listener.onResult(response);
                            }
                        }else{
                            if(listener!=null){
                                listener.onResult("");
                            }
                        }
                    }
                });
            }
        });
    }


    public static void PostCashOut(final String uid, final String email, final String name, final int type, final double cash)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // type is an index into CashoutType.values(): 0 picks the first declared constant,
                // and a value outside the range throws ArrayIndexOutOfBoundsException inside the
                // posted task. Reordering the enum changes what each number means to the engine.
                LanvotecApplication.CashoutType cashouttype= LanvotecApplication.CashoutType.values()[type];
                LanvotecApplication.PostCashOut(uid,email,name,cashouttype,cash);
            }
        });
    }

    /**
     * The readiness checks return synchronously on the caller's thread without posting.
     */
    public static boolean RewardAdIsReady(final String eventkey)
    {
        return LanvotecApplication.RewardAdIsReady(eventkey);
    }

    public static boolean InterstitialIsReady(final String eventkey)
    {
        return LanvotecApplication.InterstitialIsReady(eventkey);
    }

    /**
     * isSafeMode is forwarded as is; the one-argument overload leaves that choice to
     * LanvotecApplication's own overload.
     */
    public static boolean InterstitialIsReady(final String eventkey,boolean isSafeMode)
    {
        return LanvotecApplication.InterstitialIsReady(eventkey,isSafeMode);
    }

    /**
     * Same underlying call as the OnRewardRevListener overload; this one discards the revenue
     * amount.
     */
    public static void ShowRewardVideoAd(final String eventkey, final OnRewardListener listener)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.ShowRewardVideoAd(eventkey, OkApplication.getCurrentActivity(), new LanvotecApplication.OnRewardListener() {
                    @Override
                    public void onReward(double rev) {
                        if(listener!=null)
                        {
                            listener.onReward();
                        }
                    }
                });
            }
        });

    }

    /**
     * Identical flow to the overload above, except that the revenue value reaches the engine.
     */
    public static void ShowRewardVideoAd(final String eventkey, final OnRewardRevListener listener) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.ShowRewardVideoAd(eventkey, OkApplication.getCurrentActivity(), new LanvotecApplication.OnRewardListener() {
                    @Override
                    public void onReward(double rev) {
                        if(listener!=null)
                        {
                            listener.onReward(rev);
                        }
                    }
                });
            }
        });
    }

    /**
     * This overload omits isSafeMode and uses LanvotecApplication's matching overload without it.
     */
    public static void ShowInterstitialAd(final String eventkey, final OnInterstitialListener listener)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.ShowInterstitialAd(eventkey, OkApplication.getCurrentActivity(), new LanvotecApplication.OnInterstitialListener() {
                    @Override
                    public void onClosed() {
                        if(listener!=null)
                        {
                            listener.onClosed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as the overload above, with isSafeMode passed through to LanvotecApplication.
     */
    public static void ShowInterstitialAd(final String eventkey,final boolean isSafeMode, final OnInterstitialListener listener)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.ShowInterstitialAd(eventkey, OkApplication.getCurrentActivity(),isSafeMode, new LanvotecApplication.OnInterstitialListener() {
                    @Override
                    public void onClosed() {
                        if(listener!=null)
                        {
                            listener.onClosed();
                        }
                    }
                });
            }
        });
    }


    public static void ShowOpenAd()
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Passes no callback, so the engine gets no notice when the open ad finishes or
                // fails.
                LanvotecApplication.ShowOpenAd(null);
            }
        });
    }

    public static void LoadOpenAd()
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Only triggers loading; nothing is reported back, so readiness has to be checked
                // separately.
                LanvotecApplication.LoadOpenAd();
            }
        });
    }

    public static void CreateBanner(final int width, final int height, final boolean bottom, final int vm, final int hm)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Arguments are forwarded unchanged; their units and meaning are set by
                // LanvotecApplication.CreateBanner.
                LanvotecApplication.CreateBanner(width,height,bottom,vm,hm);
            }
        });
    }

    public static void ClearBanner()
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.ClearBanner();
            }
        });
    }

    public static void Vibrator(long[] pattern)
    {
        // Not posted to the UI thread; the pattern array goes straight through to
        // LanvotecApplication.
        LanvotecApplication.Vibrator(pattern);
    }


    public static void ShowOfferwall(int offerwallid, final OnOfferwallListener listener)
    {
        // offerwallid is a position in OfferwallType.values(), with the same range and ordering
        // rules as the cash-out type, and this call runs on the caller's thread.
        LanvotecApplication.ShowOfferwall(LanvotecApplication.OfferwallType.values()[offerwallid], new LanvotecApplication.OnOfferwallCallback() {
            @Override
            public void onClosed() {
                if(listener!=null)
                {
                    listener.onClosed();
                }
            }
        });
    }

    public static void GetOfferwall(int offerwallid, final OnGetOfferwallListener listener)
    {
        // Same index mapping as ShowOfferwall; each credited amount is passed on unchanged.
        LanvotecApplication.GetOfferwall(LanvotecApplication.OfferwallType.values()[offerwallid], new LanvotecApplication.OnGetOfferwallCallback() {
            @Override
            public void onCredited(int addgold) {
                if(listener!=null)
                {
                    listener.onCredited(addgold);
                }
            }
        });
    }

    public static void Pay(final String jsonconfig, final OnPayListener callback)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The order JSON is parsed inside the task, and fastjson fills Order's fields by
                // matching names, so keys that do not match are left unset.
                Order order = JSON.parseObject(jsonconfig, Order.class);
                LanvotecApplication.Pay(order, new LanvotecApplication.PayCallback() {
                    @Override
                    public void onPayed(String orderid, String pruductid) {
                        if(callback!=null){
                            callback.onPayed(orderid, pruductid);
                        }
                    }

                    @Override
                    public void onError(int errcode, String errmsg) {
                        if(callback!=null)
                        {
                            callback.onError(errcode, errmsg);
                        }
                    }
                });
            }
        });
    }

    public static void QueryAllPurchases(final OnPayListener callback)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same callback shape as Pay, so purchases arrive through onPayed and
                // failures through onError.
                LanvotecApplication.QueryAllPurchases(new LanvotecApplication.PayCallback() {
                    @Override
                    public void onPayed(String orderid, String pruductid) {
                        if(callback!=null){
                            callback.onPayed(orderid, pruductid);
                        }
                    }

                    @Override
                    public void onError(int errcode, String errmsg) {
                        if(callback!=null)
                        {
                            callback.onError(errcode, errmsg);
                        }
                    }
                });
            }
        });
    }

    public static void GGAppReview(){
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.GGAppReview();
            }
        });
    }

    public static boolean CanPay()
    {
        // Answered synchronously on the caller's thread, like CheckLogin below.
        return LanvotecApplication.CanPay();
    }

    public static boolean CheckLogin(){return LanvotecApplication.CheckLogin();}

    public static void Login(final boolean enableclose, final OnLoginCallback callback)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // enableclose is forwarded to the login UI. The userclose flag in the result is
                // ignored here, so a close by the user reaches the engine only through the result
                // code.
                LanvotecApplication.ShowLogin(enableclose, new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean userclose, LoginResult result) {
                        if(callback!=null)
                        {
                            if(result.code==1)
                            {
                                callback.onSuccess(result.code, result.uid);
                            }
                            else
                            {
                                callback.onFail(result.code, result.error);
                            }
                        }
                    }
                });
            }
        });
    }

    public static void GuestLogin(final OnLoginCallback callback)
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Same result mapping as Login: code 1 goes to onSuccess and anything else to
                // onFail.
                LanvotecApplication.GuestLogin(new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean userclose, LoginResult result) {
                        if(callback!=null)
                        {
                            if(result.code==1)
                            {
                                callback.onSuccess(result.code, result.uid);
                            }
                            else
                            {
                                callback.onFail(result.code, result.error);
                            }
                        }
                    }
                });
            }
        });
    }

    public static void Logout()
    {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Maps to LanvotecApplication.LoginOut and reports nothing back to the engine.
                LanvotecApplication.LoginOut();
            }
        });
    }
}
