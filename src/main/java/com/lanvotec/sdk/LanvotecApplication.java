/*
 * Static SDK facade that connects a game to Adjust attribution, IronSource mediation with MAX,
 * Mintegral and Aym adapters, Tapjoy and IronSource offerwalls, Google Play billing,
 * Google/Facebook login, cash-out screens and a backend host. onLanvotecInit must be called first:
 * it fills config from manifest meta-data and starts Adjust. It then polls a background thread
 * until both a current activity and an Adjust attribution exist, and at that point it runs InitIS
 * for the ad SDKs, CheckEntry for server entry data, and hands LanvotecData to the listener. Game,
 * level and ad reporting flows through Event and AdEvent into EventActive, which sends one Adjust
 * event whose callback parameter is a query-string payload. Readiness checks store a pending event
 * key that the matching Show call later consumes, and all of this state lives in static fields
 * read from the UI, billing and background threads.
 */
package com.lanvotec.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.anythink.core.api.ATGDPRAuthCallback;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.NetTrafficeCallback;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.lanvotec.sdk.adapter.AdapterAym;
import com.lanvotec.sdk.adapter.AdapterMAX;
import com.lanvotec.sdk.adapter.AdapterMintegral;
import com.lanvotec.sdk.ui.COActivity;
import com.lanvotec.sdk.ui.COConfirmActivity;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.ui.LoginActivity;
import com.lanvotec.sdk.utils.DataUtils;
import com.lanvotec.sdk.utils.HTTPSUtils;
import com.lanvotec.sdk.utils.SensorUtils;
import com.lanvotec.sdk.utils.ThreadUtils;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds all SDK state in static fields and exposes it through static methods, so each process has
 * one shared copy of ad caches, pending listeners, counters and configuration.
 */
public class LanvotecApplication {
    private static String TAG = "Lanvotec";
    /**
     * These strings are compared against ImpressionData.getAdUnit() and sent as the adt field;
     * adunit_mrec has the same value as adunit_banner, so the two cannot be told apart in
     * impressions or events.
     */
    public static final String adunit_banner = "banner";
    public static final String adunit_inters = "interstitial";
    public static final String adunit_intimg = "interstitialimg";
    public static final String adunit_mrec = "banner";
    public static final String adunit_openad = "OpenAd";
    public static final String adunit_reward = "rewarded_video";
    private static Application app;
    /**
     * Filled on the UI thread from the Adjust attribution once it arrives; until then adid is
     * empty, which is why GetInitState, AddOrder and UserLogin wait for or check adid.
     */
    private static LanvotecData lanvotecData = new LanvotecData();
    /**
     * Fields left empty here are filled from manifest meta-data in onLanvotecInit, so values
     * assigned in code before that call take precedence over the manifest.
     */
    protected static LanvotecConfig config = new LanvotecConfig();
    /**
     * Epoch milliseconds recorded by a level ENTER event; 0 means no level timer is running, and a
     * PASS resets it to 0 after reading it.
     */
    private static long levelStartTime=0;
    /**
     * Query-string suffix built at a level PASS and appended to that level event; it is cleared
     * only by a level ENTER, so later PASS events without a new ENTER resend it.
     */
    private static String passdata="";
    /**
     * URL-encoded name of the previous Event call, sent as the last field so the backend sees
     * which event came before the current one.
     */
    private static String lastEventName="";
    /**
     * Advertising ID cached by getGAID once the background lookup succeeds; stays null while the
     * lookup is running or when it fails.
     */
    private static String GAID=null;
    /**
     * Set at the start of InitIS so the polling loop in onLanvotecInit can call InitIS on every
     * pass while the body runs once only.
     */
    private static boolean isInitSDK=false;
    /**
     * Becomes true only after IronSource.init on the UI thread; CreateBanner refuses to work
     * before it, and GetInitState polls it.
     */
    private static boolean isInitSDKSuccess=false;
    private static String testid=null;
    /**
     * One-shot init listener given to onLanvotecInit; it is cleared right after the first call so
     * attribution updates never notify twice.
     */
    private static OnLanvotecInitedListener mlistener=null;
    /**
     * Guards onLanvotecInit so a second call logs and returns instead of starting another Adjust
     * instance and polling thread.
     */
    private static boolean isAymSDKInit=false;
    /**
     * Admob app-open unit id; CheckEntry sets it from config.admob_openadid and then replaces it
     * with the server value when the entry data carries one.
     */
    protected static String openadid=null;
    /**
     * Backend host used by every request URL in this class; onLanvotecInit replaces it only when
     * the sdk_domain meta-data is non-empty.
     */
    private static String sdk_domain="sdk.vendor.example";
    /**
     * Typed as Object and set only after Class.forName finds the Firebase class, so every use
     * checks for null and wraps the cast in a try block.
     */
    private static Object mFirebaseAnalytics;
    /**
     * Rewarded video completions counted since the last level PASS; each PASS reports the value as
     * rew and resets it to 0.
     */
    public static int rewardCount=0;
    /**
     * Rewarded and interstitial revenue summed from IronSource impressions; a level PASS reports
     * them as rewrev and intrev and zeroes both.
     */
    public static double rewardRev=0;
    public static double intersRev=0;

    /**
     * Sends an Adjust revenue event and fills in missing arguments: a generated order id, USD as
     * currency, and the active event token. For example, RevenueEvent(null, 0.012, null, null)
     * tracks 0.012 USD under config.event_active_token with a random 16-digit order id.
     */
    public static void RevenueEvent(String order_id,double revenue,String CurrencyCode,String event_token){
        if(TextUtils.isEmpty(order_id)){
            order_id=getRandomIdByUUId();
        }
        if(TextUtils.isEmpty(CurrencyCode)){
            CurrencyCode="USD";
        }
        if(TextUtils.isEmpty(event_token)){
            event_token=config.event_active_token;
        }
        AdjustEvent event = new AdjustEvent(event_token);
        event.setRevenue(revenue,CurrencyCode);
        event.setOrderId(order_id);
        Adjust.trackEvent(event);
    }

    /**
     * Reports an ad event through EventActive. For interstitial and rewarded units the given name
     * is replaced by the key captured at show time, so impressions count against the game
     * placement that asked for the ad. NOTREADY keeps its own key because it fires from the
     * readiness timers, not from a show, and interstitial LOADFAIL keeps its IronSource error code
     * name.
     */
    protected static void AdEvent(String adUnit, String adt, EventValue value, ImpressionData impressionData){
        if(adt.equals(LanvotecApplication.adunit_inters) && value!=EventValue.NOTREADY && value!=EventValue.LOADFAIL){
            adUnit=showIntersEventKey;
        }
        if(adt.equals(LanvotecApplication.adunit_reward) && value!=EventValue.NOTREADY){
            adUnit=showRewardEventKey;
        }
        Log.d(TAG,"AdEvent :"+adUnit+" adt:"+adt+" event:"+value.name() + " last:"+showIntersEventKey);
        // With impression data the payload carries country, network, revenue and instance, for
        // example
        // "type=AD&name=level_end&adt=interstitial&value=ENTER&cn=US&srcnetwork=ironSource&am=0.004&zone=123".
        if(impressionData!=null){
            String cn = impressionData.getCountry();
            String adNetwork = impressionData.getAdNetwork();
            Double amToDouble = impressionData.getRevenue();
            // A missing revenue is treated as 0 so the payload and the Adjust revenue event still
            // go out.
            double am=amToDouble==null?0:amToDouble.doubleValue();
            String zone = impressionData.getInstanceId();
            // Every non-banner impression (ENTER) is also tracked as Adjust revenue; banner
            // impressions only reach the event payload.
            if(value==EventValue.ENTER && adt.equals(LanvotecApplication.adunit_banner)==false) {
                RevenueEvent(null, am, null,null);
            }
            EventActive("type=" + EventType.AD.name() + "&name=" + adUnit + "&adt=" + adt + "&value=" + value.name() +
                    "&cn=" + cn + "&srcnetwork=" + adNetwork + "&am=" + String.valueOf(am) + "&zone=" + zone);
        }else{
            // Events without impression data, such as NOTREADY or FAIL from the Show methods, keep
            // the same keys but leave their values empty so the backend can parse one layout.
            EventActive("type=" + EventType.AD.name() + "&name=" + adUnit + "&adt=" + adt + "&value=" + value.name() +
                    "&cn=" + "" + "&srcnetwork=" + "" + "&am=" + "" + "&zone=" + "");
        }
    }

    /**
     * Lets the adapters report events by wrapping their fields in an IronSource ImpressionData
     * built from JSON. Note that the adUnit key receives instanceId, while the adUnit parameter
     * becomes the event name. Any JSON or constructor exception drops the event without reporting.
     */
    public static  void AdEvent(String adUnit, String adt,String adNetwork,String instanceId,String placement,String cn,EventValue value,double revenue){
        try {
            JSONObject obj=new JSONObject();
            obj.put("country",cn);
            obj.put("adUnit",instanceId);
            obj.put("placement",placement);
            obj.put("adNetwork",adNetwork);
            obj.put("instanceId",instanceId);
            obj.put("revenue",revenue);
            ImpressionData impressionData=new ImpressionData(obj);
            LanvotecApplication.AdEvent(adUnit,adt,value,impressionData);
        }catch (Exception  e){

        }
    }

    /**
     * Level progress goes through Event with type LEVEL, which adds timing, ad counters and
     * Firebase level_start/level_end logging for ENTER and PASS.
     */
    public static void LevelEvent(String LevelName, EventValue value){
        Event(EventType.LEVEL.name(), LevelName, value.name());
    }

    /**
     * Free-form event; the value is sent as given, while the name is URL-encoded inside Event.
     */
    public static void CustomEvent(String EventName, String EventValue){
        Event(EventType.CUSTOM.name(),EventName,EventValue);
    }

    /**
     * Central event path: it encodes the name, records it as the next event's last, and branches
     * on LEVEL versus every other type before sending one EventActive payload.
     */
    protected static void Event(String event_type, String event_name,String event_value){
        String encoderEventName=event_name;
        // If encoding throws, the raw name is used so the event is still sent.
        try {
            encoderEventName=URLEncoder.encode(event_name,"utf-8");
        }catch (Exception ignored){

        }
        // The previous name is copied before the field is overwritten, because the payload must
        // report the event that came before this one.
        String lastEventNameCopy=lastEventName;
        lastEventName=encoderEventName;
        if(event_type.equals(EventType.LEVEL.name())){
            if(event_value.equals(EventValue.ENTER.name()) ){
                // ENTER starts the level timer and clears passdata, so the next PASS builds a new
                // suffix.
                levelStartTime=new Date().getTime();
                passdata="";
                if (mFirebaseAnalytics != null) {
                    try{
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.LEVEL_NAME, event_name);
                        ((FirebaseAnalytics)mFirebaseAnalytics).logEvent(FirebaseAnalytics.Event.LEVEL_START, params);
                    }catch (Exception ee){}
                }
            }
            if(event_value.equals(EventValue.PASS.name())){
                long playtime=0;
                if(levelStartTime>0){
                    // Play time in whole seconds; for example, ENTER at 1,000,000 ms and PASS at
                    // 1,045,500 ms gives 45. Without a prior ENTER it stays 0.
                    playtime=(new Date().getTime()-levelStartTime)/1000;
                    levelStartTime=0;
                }
                int isShow=0;
                // Reports whether an IronSource interstitial was shown since the last PASS, then
                // clears the flag so each PASS only covers its own level.
                if(isIntersShown){
                    isShow=1;
                    isIntersShown=false;
                }
                int isReady=0;
                // Snapshot of IronSource interstitial readiness at the moment the level ends; the
                // other networks are not consulted here.
                if(IronSource.isInterstitialReady()){
                    isReady=1;
                }
                // The three counters below are drained on each PASS, so the values reported cover
                // activity since the previous PASS.
                int rew=0;
                if(rewardCount>0){
                    rew=rewardCount;
                    rewardCount=0;
                }
                double intrev=0;
                if(intersRev>0){
                    intrev=intersRev;
                    intersRev=0;
                }

                double rewrev=0;
                if(rewardRev>0){
                    rewrev=rewardRev;
                    rewardRev=0;
                }

                // Built only when empty. Because ENTER clears it, a PASS that follows an ENTER
                // gets fresh values, while a repeated PASS without ENTER resends the earlier
                // suffix. For example: "&am=45&isshow=1&isready=0&rew=2&rewrev=0.03&intrev=0.004".
                if(TextUtils.isEmpty(passdata)){
                    passdata="&am="+playtime+"&isshow="+isShow+"&isready="+isReady+"&rew="+rew+"&rewrev="+rewrev+"&intrev="+intrev;
                }
                if (mFirebaseAnalytics != null){
                    try{
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.LEVEL_NAME, event_name);
                        params.putLong(FirebaseAnalytics.Param.SUCCESS, 1);
                        ((FirebaseAnalytics)mFirebaseAnalytics).logEvent(FirebaseAnalytics.Event.LEVEL_END, params);
                    }catch (Exception ee){}
                }
            }
            // Every level value (ENTER, PASS, FAIL and others) is sent; passdata is empty right
            // after ENTER and filled after PASS.
            EventActive("type=" + event_type + "&name=" + encoderEventName + "&value=" + event_value + passdata +"&last="+ lastEventNameCopy);
        }else{
            // Non-level events are logged to Firebase under the encoded name, with type, value and
            // previous event as parameters.
            if (mFirebaseAnalytics != null){
                try{
                    Bundle params = new Bundle();
                    params.putString("type", event_type);
                    params.putString("value", event_value);
                    params.putString("last", lastEventNameCopy);
                    ((FirebaseAnalytics)mFirebaseAnalytics).logEvent(encoderEventName, params);
                }catch (Exception ee){}
            }
            EventActive("type=" + event_type + "&name=" + encoderEventName + "&value=" + event_value+"&last="+ lastEventNameCopy);
        }
    }

    /**
     * All SDK reporting ends here: one Adjust event under config.event_active_token carrying the
     * raw string as the eventdata callback parameter. Values inside the string are not encoded
     * here, so callers encode what they need.
     */
    public static void EventActive(String eventdata){
        Log.d("EventActive", eventdata);
        AdjustEvent event = new AdjustEvent(config.event_active_token);
        event.addCallbackParameter("eventdata", eventdata);
        Adjust.trackEvent(event);
    }

    /**
     * Reads a string from the application's manifest meta-data and returns "" when the package
     * lookup fails or the key has no string value.
     */
    public static String get_meta_data(Application application,String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,"AndroidMainfest的缺少"+name);
            return "";
        }

        String value = appInfo.metaData.getString(name);
        if (value != null) {
            // After trimming, a single leading apostrophe is removed, so a value stored as '12345
            // comes back as 12345.
            value=value.trim();
            if(value.startsWith("'")){
                value=value.substring(1);
            }
            return value;
        } else {
            return "";
        }
    }

    /**
     * Looks up the advertising ID with an AsyncTask, because the Play Services call blocks and
     * must not run on the main thread. The callback runs on the background thread, and only when
     * the lookup returned info. A failed lookup leaves gaidinfo null, so getId throws, the
     * exception is caught, and no callback happens.
     */
    private static void getGAID(ActionCallback<String> callbackMain){
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                AdvertisingIdClient.Info gaidinfo=null;
                try {
                    gaidinfo=AdvertisingIdClient.getAdvertisingIdInfo(app);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String gaid=null;
                try {
                    gaid = gaidinfo.getId();
                    GAID=gaid;
                    if(callbackMain!=null) {
                        callbackMain.onResult(gaid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return gaid;
            }

            @Override
            protected void onPostExecute(String s) {
            }
        }.execute();
    }

    /**
     * Copies the cached advertising ID into testid; if none is cached yet, it starts a lookup and
     * copies the ID once the lookup succeeds.
     */
    public static void setTestMode(){
        testid=GAID;
        if(testid==null){
            getGAID(new ActionCallback<String>() {
                @Override
                public void onResult(String result) {
                    testid=GAID;
                }
            });
        }
    }
    /**
     * One-time ad SDK setup, reached from the onLanvotecInit polling loop once a current activity
     * exists. The Firebase part runs on the calling thread, and everything else is posted to the
     * UI thread, ending with IronSource.init.
     */
    private static void InitIS(Activity cur_act){
        if(isInitSDK==false) {
            isInitSDK = true;
            try {
                // Probes the classpath first so apps without Firebase skip analytics instead of
                // failing when the class loads.
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                mFirebaseAnalytics=FirebaseAnalytics.getInstance(cur_act);
            } catch (ClassNotFoundException e) {

            }
            SensorUtils.getInstante();
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // From Android P onward, each process that uses WebView needs its own data
                    // directory, so secondary processes get a suffix named after the process.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        String processName = app.getProcessName();
                        String packageName = app.getPackageName();
                        if (!packageName.equals(processName)) {
                            WebView.setDataDirectorySuffix(processName);
                        }
                    }

                    // Without an IronSource appkey the rest is skipped, and isInitSDKSuccess stays
                    // false. Because isInitSDK is already true there is no retry, so GetInitState
                    // never returns and CreateBanner does nothing.
                    if(TextUtils.isEmpty(config.appkey)){
                        return;
                    }
                    // Consent is only handled for traffic the mediation SDK reports as EU. The
                    // answer is kept under isAgree and applied to both IronSource and AppLovin.
                    ATSDK.checkIsEuTraffic(app , new NetTrafficeCallback() {
                        @Override
                        public void onResultCallback(boolean b) {
                            if(app!=null) {
                                if (b) {
                                    // A stored answer ("1" agree, anything else refuse) is
                                    // reapplied without prompting again.
                                    String isAgree = DataUtils.getData("isAgree");
                                    if (!TextUtils.isEmpty(isAgree)) {
                                        if(isAgree.equals("1")){
                                            IronSource.setConsent(true);
                                            AppLovinPrivacySettings.setHasUserConsent( true, cur_act);
                                        }else{
                                            IronSource.setConsent(false);
                                            AppLovinPrivacySettings.setHasUserConsent( false, cur_act);
                                        }
                                    } else {
                                        // With no stored answer, GDPR data level 2 shows the
                                        // consent page, level 0 is saved as agreement, and any
                                        // other level is saved as refusal.
                                        if(ATSDK.getGDPRDataLevel(app)==2) {
                                            ATSDK.showGdprAuth(app, new ATGDPRAuthCallback() {
                                                @Override
                                                public void onAuthResult(int i) {
                                                    // Result 0 from the consent page is treated as
                                                    // agreement; any other result is saved as refusal.
                                                    if(i==0){
                                                        DataUtils.saveData("isAgree","1");
                                                        IronSource.setConsent(true);
                                                        AppLovinPrivacySettings.setHasUserConsent( true, cur_act);
                                                    }else {
                                                        DataUtils.saveData("isAgree","0");
                                                        IronSource.setConsent(false);
                                                        AppLovinPrivacySettings.setHasUserConsent( false, cur_act);
                                                    }
                                                }

                                                @Override
                                                public void onPageLoadFail() {
                                                    Log.d(TAG,"GDPR page load fail");
                                                    // A failed consent page applies refusal without
                                                    // saving it, so the page is tried again on the next
                                                    // launch.
                                                    IronSource.setConsent(false);
                                                    AppLovinPrivacySettings.setHasUserConsent( false, cur_act);
                                                }
                                            });
                                        }else if(ATSDK.getGDPRDataLevel(app) ==0){
                                            DataUtils.saveData("isAgree","1");
                                            IronSource.setConsent(true);
                                            AppLovinPrivacySettings.setHasUserConsent( true, cur_act);
                                        }else{
                                            DataUtils.saveData("isAgree","0");
                                            IronSource.setConsent(false);
                                            AppLovinPrivacySettings.setHasUserConsent( false, cur_act);
                                        }
                                    }
                                }
                                Log.d(TAG, "checkIsEuTraffic_onResultCallback:" + b);
                            }
                        }

                        @Override
                        public void onErrorCallback(String s) {
                            Log.d(TAG, "checkIsEuTraffic_onErrorCallback:" + s);
                        }
                    });

                    // The MAX adapter is created once and receives config; later impression
                    // handling and ready checks use it only when it is non-null.
                    if(max==null && config!=null) {
                        max = new AdapterMAX();
                        max.Init(config);
                    }
                    // Listeners are registered before IronSource.init so no load or impression
                    // callback is missed; the first interstitial load follows init.
                    RewardVideoAdInit();
                    InterstitialAdInit();
                    IronSource.setAdaptersDebug(false);
                    IronSource.init(cur_act, config.appkey,IronSource.AD_UNIT.INTERSTITIAL,IronSource.AD_UNIT.REWARDED_VIDEO,IronSource.AD_UNIT.BANNER);
                    LoadInterstitialAd();
                    IntegrationHelper.validateIntegration(cur_act);
                    isInitSDKSuccess=true;
                    Log.d(TAG, "onInitSuccess");
                    CustomEvent("onInitSuccess","1");
                }
            });

        }
    }
    /**
     * Polls every 300 ms on a background thread until init has succeeded and an Adjust adid is
     * known, then calls the listener on that background thread. If either condition never holds,
     * the thread keeps polling.
     */
    public static void GetInitState(OnLanvotecInitedListener listener){
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                while (true){
                    if(isInitSDKSuccess && TextUtils.isEmpty(lanvotecData.adid)==false){
                        if(listener!=null) {
                            listener.onLanvotecInited(lanvotecData);
                        }
                        return;
                    }
                    SystemClock.sleep(300);
                }
            }
        });
    }
    /**
     * Entry point. It fills empty config fields from manifest meta-data, starts Adjust and
     * lifecycle tracking, prepares Tapjoy, and then polls for an activity and an attribution to
     * finish setup. It returns at once; results arrive through the listener.
     */
    public static void onLanvotecInit(OnLanvotecInitedListener listener){
        if(isAymSDKInit){
            Log.d(TAG,"please don't double init aymsdk");
            return ;
        }
        isAymSDKInit=true;
        LanvotecApplication.mlistener =listener;
        app=OkApplication.get();
        // Each field is read from meta-data only when empty, so programmatic config wins over the
        // manifest.
        if(TextUtils.isEmpty(config.adjust_token)) {
            config.adjust_token =get_meta_data(app,"adjust_token");
        }
        if(TextUtils.isEmpty(config.event_adv_token)) {
            config.event_adv_token =get_meta_data(app,"event_adv_token");
        }
        if(TextUtils.isEmpty(config.event_active_token)) {
            config.event_active_token =get_meta_data(app,"event_active_token");
        }
        // When no active-event token is configured, events fall back to the ad-event token so
        // EventActive still has a token.
        if(TextUtils.isEmpty(config.event_active_token) && !TextUtils.isEmpty(config.event_adv_token)) {
            config.event_active_token =config.event_adv_token;
        }

        if(TextUtils.isEmpty(config.appkey)) {
            config.appkey =get_meta_data(app,"appkey");
        }
        if(TextUtils.isEmpty(config.rewordvideo)) {
            config.rewordvideo =get_meta_data(app,"rewordvideo");
        }
        if(TextUtils.isEmpty(config.interstitial)) {
            config.interstitial =get_meta_data(app,"interstitial");
        }

        if(TextUtils.isEmpty(config.tapjoy_sdkkey)) {
            config.tapjoy_sdkkey =get_meta_data(app,"tapjoy_sdkkey");
        }

        if(TextUtils.isEmpty(config.tapjoy_offerwall)) {
            config.tapjoy_offerwall =get_meta_data(app,"tapjoy_offerwall");
        }
        if(TextUtils.isEmpty(config.admob_openadid)) {
            config.admob_openadid =get_meta_data(app,"admob_openadid");
        }
        if(TextUtils.isEmpty(config.cb_appid)) {
            config.cb_appid =get_meta_data(app,"cb_appid");
        }
        if(TextUtils.isEmpty(config.cb_appkey)) {
            config.cb_appkey =get_meta_data(app,"cb_appkey");
        }
        if(TextUtils.isEmpty(config.secretId)) {
            config.secretId =get_meta_data(app,"secretId");
        }
        if(TextUtils.isEmpty(config.info1)) {
            config.info1 =get_meta_data(app,"info1");
        }
        if(TextUtils.isEmpty(config.info2)) {
            config.info2 =get_meta_data(app,"info2");
        }
        if(TextUtils.isEmpty(config.info3)) {
            config.info3 =get_meta_data(app,"info3");
        }
        if(TextUtils.isEmpty(config.info4)) {
            config.info4 =get_meta_data(app,"info4");
        }


        if(TextUtils.isEmpty(config.applovin_sdk_key)) {
            config.applovin_sdk_key =get_meta_data(app,"applovin_sdk_key");
        }
        if(TextUtils.isEmpty(config.applovin_rew)) {
            config.applovin_rew =get_meta_data(app,"applovin_rew");
        }
        if(TextUtils.isEmpty(config.applovin_int)) {
            config.applovin_int =get_meta_data(app,"applovin_int");
        }
        // The domain is overridden only by a non-empty meta-data value; otherwise the built-in
        // host stays.
        if(!TextUtils.isEmpty(get_meta_data(app,"sdk_domain"))) {
            sdk_domain =get_meta_data(app,"sdk_domain");
        }


        // Adjust runs in the production environment with verbose logging; the listeners below only
        // log outcomes.
        AdjustConfig adjustConfig = new AdjustConfig(app, config.adjust_token, "production");
        // The Adjust app secret is applied only when the secret id and all four info parts are
        // present. Each is parsed as a long, so a non-numeric value throws NumberFormatException
        // out of onLanvotecInit.
        if(TextUtils.isEmpty(config.secretId)==false &&
                TextUtils.isEmpty(config.info1)==false&&
                TextUtils.isEmpty(config.info2)==false&&
                TextUtils.isEmpty(config.info3)==false&&
                TextUtils.isEmpty(config.info4)==false) {
            adjustConfig.setAppSecret(Long.parseLong(config.secretId),
                    Long.parseLong(config.info1),
                    Long.parseLong(config.info2),
                    Long.parseLong(config.info3),
                    Long.parseLong(config.info4));
        }
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
            }
        });
        adjustConfig.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                Log.d(TAG, "eventSuccessResponseData");
            }
        });
        adjustConfig.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                Log.d(TAG, "eventFailureResponseData");
            }
        });
        adjustConfig.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
                Log.d(TAG, "sessionSuccessResponseData");
            }
        });
        adjustConfig.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {
                Log.d(TAG, "sessionFailureResponseData");
            }
        });
        adjustConfig.setSendInBackground(true);
        Adjust.onCreate(adjustConfig);
        // When activities already exist, their count seeds the callbacks so a later
        // onActivityStopped does not drop to zero too early. Calling onActivityResumed(null) by
        // hand starts the Adjust session and the time counter for the activity that is already
        // visible.
        AdjustLifecycleCallbacks adjustLifecycleCallbacks = new AdjustLifecycleCallbacks();
        if(OkApplication.getCurrentActivity()!=null) {
            adjustLifecycleCallbacks.activityCount=OkApplication.GetActivityCount();
        }
        app.registerActivityLifecycleCallbacks(adjustLifecycleCallbacks);
        adjustLifecycleCallbacks.onActivityResumed(null);

        // Tapjoy is connected once when a key is configured. Its balance listener turns the
        // absolute balance into a delta against the value saved under Tagjoy_Balance.
        if(currencyListener==null && !TextUtils.isEmpty(config.tapjoy_sdkkey)) {
            Tapjoy.connect(app, config.tapjoy_sdkkey);
            currencyListener = new TJGetCurrencyBalanceListener() {
                @Override
                public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                    if(mGetOfferwallTapjoyListener!=null) {
                        // The first response stores the balance as the baseline, so it credits 0.
                        // Later, a saved 120 and a new balance of 150 report 30 and save 150.
                        String last=DataUtils.getData("Tagjoy_Balance");
                        if(last==null){
                            last=String.valueOf(balance);
                            DataUtils.saveData("Tagjoy_Balance",String.valueOf(balance));
                        }
                        int cur_get=balance-DataUtils.convertToInt(last);
                        DataUtils.saveData("Tagjoy_Balance",String.valueOf(balance));

                        if(cur_get>0){
                            EventActive("type=" + EventType.OW.name() + "&name=tapjoy&value=" +String.valueOf(cur_get)+
                                    "&am="+String.valueOf(cur_get));

                            Log.i(TAG, "cur_get "+currencyName + ":" + cur_get);
                            if(mGetOfferwallTapjoyListener!=null){
                                mGetOfferwallTapjoyListener.onCredited(cur_get);
                            }
                        }

                        // The pending listener is cleared after any response, so each GetOfferwall
                        // call gets at most one onCredited.
                        mGetOfferwallTapjoyListener=null;
                    }
                }

                @Override
                public void onGetCurrencyBalanceResponseFailure(String error) {
                    Log.i("Tapjoy", "getCurrencyBalance error: " + error);
                }
            };
        }

        // Background poll every 500 ms. InitIS is attempted whenever an activity exists, and the
        // loop ends only after an attribution is available and an activity is present to finish
        // setup.
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Activity cur_act = OkApplication.getCurrentActivity();
                    if (cur_act != null) {
                        InitIS(cur_act);
                    }
                    AdjustAttribution attribution = Adjust.getAttribution();
                    if (attribution != null) {


                        // An attribution without a foreground activity waits, because CheckEntry,
                        // the Aym adapter and Tapjoy need an activity.
                        if(cur_act==null){
                            SystemClock.sleep(500);
                            continue;
                        }

                        DataUtils.setContext(cur_act);
                        // Fetches server entry data; the open ad and the Aym adapter are set up in
                        // its response.
                        CheckEntry(attribution, cur_act,null);
                        String adid=attribution.adid;
                        String userId=getUserId(adid);
                        if(!TextUtils.isEmpty(config.appkey)) {
                            // The IronSource offerwall turns balances into deltas against
                            // Ironsource_Balance, in the same way as the Tapjoy listener.
                            IronSource.setOfferwallListener(new OfferwallListener() {
                                @Override
                                public void onOfferwallAvailable(boolean isAvailable) {
                                    Log.d(TAG, "ironsource_onOfferwallAvailable: " + String.valueOf(isAvailable));
                                    String last = DataUtils.getData("Ironsource_Balance");
                                    if (last == null) {
                                        // With no saved balance, credits are requested for the
                                        // user id. The baseline is saved only by the credit
                                        // callback while a GetOfferwall listener is pending.
                                        IronSource.setUserId(getUserId(attribution.adid));
                                        IronSource.getOfferwallCredits();
                                    }
                                }

                                @Override
                                public boolean onOfferwallAdCredited(int credit, int balance, boolean b) {

                                    if (mGetOfferwallIronSourceListener != null) {
                                        String last = DataUtils.getData("Ironsource_Balance");
                                        if (last == null) {
                                            last = String.valueOf(balance);
                                            DataUtils.saveData("Ironsource_Balance", last);
                                        }
                                        // For example, a saved 40 and a reported balance of 55
                                        // credit 15 and save 55; a first response credits 0 and
                                        // saves the balance.
                                        int cur_get = balance - DataUtils.convertToInt(last);
                                        DataUtils.saveData("Ironsource_Balance", String.valueOf(balance));

                                        if (cur_get > 0) {
                                            EventActive("type=" + EventType.OW.name() + "&name=ironsource&value=" + String.valueOf(cur_get) +
                                                    "&am=" + String.valueOf(cur_get));

                                            if (mGetOfferwallIronSourceListener != null) {
                                                mGetOfferwallIronSourceListener.onCredited(cur_get);
                                            }
                                        }
                                        mGetOfferwallIronSourceListener = null;
                                    }

                                    Log.i(TAG, "cur_get ironsource_offerwallCredited:" + credit);
                                    return true;
                                }

                                @Override
                                public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
                                    Log.i(TAG, ironSourceError.toString());
                                }

                                @Override
                                public void onOfferwallClosed() {
                                    // Each ShowOfferwall listener is told once about the close and
                                    // then dropped.
                                    if (mOfferwallIronSourceListener != null) {
                                        mOfferwallIronSourceListener.onClosed();
                                        mOfferwallIronSourceListener = null;
                                    }
                                    Log.d(TAG, "ironsource_offerwallClosed");
                                }

                                @Override
                                public void onOfferwallOpened() {

                                }

                                @Override
                                public void onOfferwallShowFailed(IronSourceError ironSourceError) {

                                }
                            });

                            // The offerwall user id is the Adjust adid joined to the package name
                            // (see getUserId), so credits follow the attribution identity.
                            IronSource.setUserId(userId);
                            try {
                                SupersonicConfig.getConfigObj().setClientSideCallbacks(true); // to enable C2S
                            }catch (Exception e){}
                        }

                        // Attribution fields are copied on the UI thread; null adgroup, creative
                        // or network become "0", and is_organic is true only for the network name
                        // Organic.
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                lanvotecData.adgroup = attribution.adgroup;
                                if (lanvotecData.adgroup == null) {
                                    lanvotecData.adgroup = "0";
                                }
                                lanvotecData.creative = attribution.creative;
                                if (lanvotecData.creative == null) {
                                    lanvotecData.creative = "0";
                                }
                                lanvotecData.network = attribution.network;
                                if (lanvotecData.network == null) {
                                    lanvotecData.network = "0";
                                }
                                lanvotecData.adid = attribution.adid;

                                if (lanvotecData.network.equals("Organic")) {
                                    lanvotecData.is_organic = true;
                                } else {
                                    lanvotecData.is_organic = false;
                                }

                                // The init listener is called once with the filled data, then
                                // cleared.
                                if (mlistener != null) {
                                    mlistener.onLanvotecInited(lanvotecData);
                                    mlistener = null;
                                }

                                if(!TextUtils.isEmpty(config.tapjoy_sdkkey)) {
                                    // Polls every 500 ms for the Tapjoy connection. Once
                                    // connected, it sets the user id, fetches a baseline balance
                                    // if none is saved, and requests the offerwall placement. It
                                    // gives up when count*500 reaches 15000, for example at count
                                    // 30, about 15 seconds.
                                    ThreadUtils.Scheduler(new ThreadUtils.SchedulerCallback() {
                                        @Override
                                        public void run(Timer timer, int count) {
                                            if (Tapjoy.isConnected()) {
                                                Log.d(TAG, "Tagjoy_onConnectSuccess");
                                                String userId = getUserId(attribution.adid);
                                                // 设置用户的唯一id
                                                Tapjoy.setUserID(userId);

                                                // 获取当前金币
                                                String last = DataUtils.getData("Tagjoy_Balance");
                                                if (last == null) {
                                                    // 获取积分
                                                    Tapjoy.getCurrencyBalance((TJGetCurrencyBalanceListener) currencyListener);
                                                }

                                                Tapjoy.setActivity(cur_act);

                                                String token = config.tapjoy_offerwall;
                                                if (TextUtils.isEmpty(token)) {
                                                    // Falls back to the placement name Tapjoy_Offerwall
                                                    // when no placement is configured.
                                                    token = "Tapjoy_Offerwall";
                                                }

                                                offerwallPlacement = Tapjoy.getPlacement(token, new TJPlacementListener() {
                                                    @Override
                                                    public void onRequestSuccess(TJPlacement tjplacement) {
                                                        Log.d(TAG, "Tapjoy onRequestSuccess for placement " + tjplacement.getName());
                                                        if (!tjplacement.isContentAvailable()) {
                                                            Log.d(TAG, "Tapjoy No Offerwall content available");
                                                        }
                                                    }

                                                    @Override
                                                    public void onRequestFailure(TJPlacement tjplacement, TJError tjerror) {
                                                        Log.d(TAG, "Tapjoy Offerwall onRequestFailure: " + tjerror.message);
                                                    }

                                                    @Override
                                                    public void onContentReady(TJPlacement tjplacement) {
                                                        Log.d(TAG, "Tapjoy Offerwall onContentReady");
                                                    }

                                                    @Override
                                                    public void onContentShow(TJPlacement tjplacement) {

                                                    }

                                                    @Override
                                                    public void onContentDismiss(TJPlacement tjplacement) {
                                                        if (mOfferwallTapjoyListener != null) {
                                                            mOfferwallTapjoyListener.onClosed();
                                                            mOfferwallTapjoyListener = null;
                                                        }

                                                        // After a dismissal the placement requests new
                                                        // content, so showTJOfferwall finds it ready next
                                                        // time.
                                                        tjplacement.requestContent();
                                                        Log.d(TAG, "Tagjoy offerwall closed " + tjplacement.getName());
                                                    }

                                                    @Override
                                                    public void onRewardRequest(TJPlacement tjplacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
                                                        Log.d(TAG, "onRewardRequest: itemid " + itemId);
                                                    }

                                                    @Override
                                                    public void onClick(TJPlacement tjplacement) {
                                                        Log.d(TAG, "onClick for placement " + tjplacement.getName());
                                                    }

                                                    @Override
                                                    public void onPurchaseRequest(TJPlacement tjplacement, TJActionRequest tjActionRequest, String s) {

                                                    }
                                                });

                                                ((TJPlacement) offerwallPlacement).requestContent();
                                                timer.cancel();
                                            } else {
                                                if (count * 500 >= 15000) {
                                                    timer.cancel();
                                                }
                                            }
                                        }
                                    }, 500, 500);
                                }
                            }
                        });

                        // Setup is done; leaving the loop stops the 500 ms polling.
                        break;
                    }
                    SystemClock.sleep(500);
                }
            }
        });
        return ;
    }
    /**
     * Registers the IronSource impression listener for all ad units, not only rewarded video, plus
     * the rewarded video listener. Impressions are cached per unit so later PASS and CLICK events
     * can reuse their data.
     */
    private static void RewardVideoAdInit(){
        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // A null revenue counts as 0, so the sums and the adapters still get a number.
                double revenue=impressionData.getRevenue()==null?0:impressionData.getRevenue().doubleValue();
                if (impressionData.getAdUnit().equals(LanvotecApplication.adunit_banner)){
                    impData_banner = impressionData;
                }
                if (impressionData.getAdUnit().equals(LanvotecApplication.adunit_reward)){
                    impData_reward = impressionData;
                    // Rewarded revenue is added to the level counter and passed to the MAX
                    // adapter.
                    rewardRev+=revenue;
                    if(max!=null){
                        max.SetRewardVideoOtherPrice(revenue);

                    }
                }
                if (impressionData.getAdUnit().equals(LanvotecApplication.adunit_inters)){
                    impData_inters = impressionData;
                    intersRev+=revenue;
                    if(mtg!=null){
                        // Mintegral receives the interstitial revenue scaled by 1000 (0.002
                        // becomes 2.0), while MAX receives the raw value.
                        mtg.SetIntersVideoOtherPrice(revenue*1000);
                    }

                    if(max!=null){
                        max.SetIntersVideoOtherPrice(revenue);
                    }

                }
                // The last impression text is kept in impDataStr, which also carries load error
                // messages from other paths.
                impDataStr = impressionData.toString();
                // Every impression is reported as ENTER with the placement as its name; AdEvent
                // swaps in the show key for interstitial and rewarded units.
                AdEvent(impressionData.getPlacement(),impressionData.getAdUnit(),EventValue.ENTER ,impressionData);
            }
        });

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdStarted() {


            }
            @Override
            public void onRewardedVideoAdEnded() {
                // Completion is reported as PASS using the last cached rewarded impression;
                // without one, nothing is sent.
                if(impData_reward!=null) {
                    AdEvent(impData_reward.getPlacement(), impData_reward.getAdUnit(), EventValue.PASS, impData_reward);
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(TAG, "onReward:\n");
                // Counts the reward for the next level PASS and passes the last impression revenue
                // to the caller, or 0.001 when none is known. The listener is used once and
                // cleared.
                rewardCount++;
                double am=0.001;
                if(impData_reward!=null && impData_reward.getRevenue()!=null){
                    am=impData_reward.getRevenue();
                }
                if(mRewardListener!=null){
                    mRewardListener.onReward(am);
                    mRewardListener=null;
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }
            @Override
            public void onRewardedVideoAdClosed() {

            }
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

            }
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                if(b) {
                    Log.d(TAG, "onRewardedVideoAdLoaded");
                }else{
                    Log.d(TAG, "onRewardedVideoAdChangeToNotAvailability");
                }
            }
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if(impData_reward!=null) {
                    AdEvent(impData_reward.getPlacement(), impData_reward.getAdUnit(), EventValue.CLICK, impData_reward);
                }
            }
        });
    }
    /**
     * Cached app-open ad, the request in flight, and the load time used to expire the cached ad.
     */
    private static AppOpenAd openAd = null;
    //正在加载的请求
    private static AdRequest requestOpenAd=null;
    //开屏广告加载完成的时间
    private static long loadTime = 0;
    /**
     * True when the ad loaded at least the given number of hours ago; one hour is 3,600,000 ms.
     */
    private static boolean wasOpenAdTimeout(long hour){
        return (new Date().getTime() - loadTime)>= hour * 3600000;
    }

    /**
     * Loads an Admob app-open ad when none is cached or in flight. A cached ad older than one hour
     * is dropped first, so it gets reloaded. Without an open ad id it only records the reason in
     * impDataStr.
     */
    public static void LoadOpenAd() {
        if(TextUtils.isEmpty(openadid)){
            impDataStr="LoadOpenAd fail  openadid is empty ";
            return;
        }
        if (openAd != null) {
            boolean out = wasOpenAdTimeout(1);
            if (out) {
                openAd = null;
            }
        }


        // A cached ad or a pending request both stop a new load, so repeated calls from
        // onActivityResumed do not stack requests.
        if(openAd != null || requestOpenAd!=null){
            return;
        }

        Application app= OkApplication.get();
        if(app == null){
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        Log.d(TAG, "LoadOpenAd_onAdLoaded");
                        // The unit id is captured for the show callback below, which reports it as
                        // both adUnit and instanceId.
                        final String adunitid=ad.getAdUnitId();
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                openAd = null;
                                // Dismissing the ad clears the cache and starts loading the next
                                // one, so the following resume has an ad ready.
                                LoadOpenAd();
                                Log.d(TAG, " Close OpenAd");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                openAd = null;
                                LoadOpenAd();
                                Log.d(TAG, " Error OpenAd Code " + adError.getCode());
                                impDataStr="OpenAd onAdFailedToShow Code " + adError.getCode() + " " + adError.getMessage();


                                // Show failures are reported as FAIL events whose name carries the
                                // error message, under the OpenAd unit.
                                try {
                                    JSONObject obj=new JSONObject();
                                    obj.put("country","");
                                    obj.put("adUnit","");
                                    obj.put("placement",openadid);
                                    obj.put("adNetwork","admob");
                                    obj.put("instanceId","");
                                    obj.put("revenue",0.0);
                                    ImpressionData impressionData=new ImpressionData(obj);
                                    AdEvent("onAdFailedToShowFullScreenContent_"+adError.getMessage(),adunit_openad,EventValue.FAIL,impressionData);
                                }catch (Exception e){}
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.

                                try {
                                    JSONObject obj=new JSONObject();
                                    obj.put("country","");
                                    obj.put("adUnit",adunitid);
                                    obj.put("placement",openadid);
                                    obj.put("adNetwork","admob");
                                    obj.put("instanceId",adunitid);
                                    obj.put("revenue",0.0);
                                    ImpressionData impressionData=new ImpressionData(obj);
                                    AdEvent(adunit_openad,adunit_openad,EventValue.ENTER,impressionData);
                                }catch (Exception e){}
                            }
                        });

                        // Storing the ad, clearing the request and stamping the time must happen
                        // together: the request guard and the one-hour expiry both depend on them.
                        openAd = ad;
                        requestOpenAd=null;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        impDataStr="OpenAd onAdFailedToLoad Code " + loadAdError.getCode() + " " + loadAdError.getMessage();

                        try {
                            JSONObject obj=new JSONObject();
                            obj.put("country","");
                            obj.put("adUnit","");
                            obj.put("placement",openadid);
                            obj.put("adNetwork","admob");
                            obj.put("instanceId","");
                            obj.put("revenue",0.0);
                            ImpressionData impressionData=new ImpressionData(obj);
                            AdEvent("onAdFailedToLoad_"+loadAdError.getMessage(),adunit_openad,EventValue.FAIL,impressionData);
                        }catch (Exception e){}

                        // Clearing the request after a failure lets the next LoadOpenAd call try
                        // again.
                        requestOpenAd=null;
                    }
                };

        requestOpenAd=new AdRequest.Builder().build();
        // The ad orientation follows the current configuration; orientations other than landscape
        // or portrait start no load.
        int orientation = app.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppOpenAd.load(
                    app, openadid, requestOpenAd,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppOpenAd.load(
                    app, openadid,requestOpenAd,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    /**
     * Runs on the UI thread and shows the cached open ad on the given activity, or on the current
     * one when null. When no ad or activity is available, it starts a load instead of showing.
     */
    public static void ShowOpenAd(final Activity activity) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Activity act=activity;
                if(activity==null){
                    act=OkApplication.getCurrentActivity();
                }

                if (openAd != null && act!=null) {
                    openAd.show(act);
                }else{
                    LoadOpenAd();
                    Log.d(TAG, "ShowOpenAd: openAd is null");
                    Log.d(TAG, "Loading OpenAd");
                }
            }
        });
    }

    /**
     * Receives the revenue of the rewarded impression, or 0.001 when none is known.
     */
    public interface OnRewardListener{
        void onReward(double rew);
    }

    //当前激励视频显示的事件key
    private static String showRewardEventKey="";

    /**
     * Pending reward callback, set by ShowRewardVideoAd and used once by
     * onRewardedVideoAdRewarded. isIntersShown is read and cleared by level PASS; isIntersLoading
     * blocks parallel IronSource interstitial loads.
     */
    public static OnRewardListener mRewardListener=null;
    public static boolean isIntersShown=false;
    public static boolean isIntersLoading=false;

    /**
     * Shows a rewarded video from MAX when it is ready, otherwise from IronSource. The EventKey
     * argument is not read: the show key comes from lastRewardEventKey, so RewardAdIsReady must be
     * called first. Showing cancels the pending NOTREADY timer and clears the key; with nothing
     * ready a FAIL event is sent instead.
     */
    static public void ShowRewardVideoAd( String EventKey, final Activity activity, OnRewardListener listener ){
        mRewardListener=listener;
        if (max!=null && max.RewardIsReady()) {
            showRewardEventKey = lastRewardEventKey;
            max.ShowRewardVideo(showRewardEventKey);
            lastRewardEventKey = "";
            if (lastRewardHandler != null) {
                lastRewardHandler.removeCallbacksAndMessages(null);
                lastRewardHandler = null;
            }
        }else if (IronSource.isRewardedVideoAvailable()) {
            showRewardEventKey = lastRewardEventKey;
            IronSource.showRewardedVideo();
            lastRewardEventKey = "";
            if(lastRewardHandler!=null){
                lastRewardHandler.removeCallbacksAndMessages(null);
                lastRewardHandler=null;
            }
        }else{
            AdEvent("DefaultRewardedVideo", adunit_reward, EventValue.FAIL, null);
        }
    }

    //上次激励视频请求的事件key
    private static String lastRewardEventKey="";

    //上次激励视频请求取消的句柄
    private static Handler lastRewardHandler=null;
    /**
     * Records the key of the latest readiness check and restarts a 10-second timer. If no show
     * consumes the key in that time, a NOTREADY event is sent for it. new Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one, such as the UI thread.
     */
    private static void setLastRewardEventKey(final String eventkey) {
        lastRewardEventKey =eventkey;
        final String curRewardEventKey = lastRewardEventKey;
        long delay = TimeUnit.SECONDS.toMillis(10);
        if(lastRewardHandler!=null){
            lastRewardHandler.removeCallbacksAndMessages(null);
        }
        lastRewardHandler = new Handler();
        lastRewardHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The key is cleared only if it has not changed since this timer started; the
                // NOTREADY event is sent in either case.
                if (lastRewardEventKey == curRewardEventKey) {
                    lastRewardEventKey = "";
                }
                AdEvent(eventkey, adunit_reward, EventValue.NOTREADY, null);
            }
        }, delay);
    }

    /**
     * Readiness check that also tags the request. A new or first key restarts the timer, while
     * repeating the same key keeps the first timer. For example, checking "revive" at 0 s and
     * again at 6 s still sends NOTREADY at 10 s unless a show happens. Ready means IronSource or
     * MAX has an ad.
     */
    public static boolean RewardAdIsReady(String EventKey){
        if(!lastRewardEventKey.equalsIgnoreCase("")){
            if(!lastRewardEventKey.equalsIgnoreCase(EventKey)){
                //处理上一条remove与订阅
                setLastRewardEventKey(EventKey);
            }
        }else{
            setLastRewardEventKey(EventKey);
        }
        boolean isReady=IronSource.isRewardedVideoAvailable();
        if(max!=null && max.RewardIsReady()){
            isReady=true;
        }
        return isReady;
    }

    //插屏广告成功数量
    public static int intersSucc = 0;
    //插屏广告失败数量
    public static int intersFail = 0;
    /**
     * IronSource interstitial callbacks: a successful load resets the retry count; a failure
     * schedules a retry with backoff; close reloads and notifies the caller; show success marks
     * the ad as seen for the next level PASS.
     */
    private static void InterstitialAdInit(){
        IronSource.setInterstitialListener(new InterstitialListener() {
            //指数重试：间隔为 2 的 n 次方秒，其中 n 是重试的次数。每次失败时重试次数+1
            //但重试的次数>=6的时候指数就停止增加了，即最长间隔为64秒
            private int retryAttempt=0;
            @Override
            public void onInterstitialAdReady() {
                // Clearing isIntersLoading lets LoadInterstitialAd start a new load after the next
                // show.
                retryAttempt=0;
                isIntersLoading=false;
                Log.d(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFailed(final IronSourceError ironSourceError) {
                Log.d(TAG, "onInterstitialAdLoadFail:" + ironSourceError.getErrorMessage());
                retryAttempt++;
                // Only the third consecutive failure is reported as LOADFAIL with the IronSource
                // error code. With the backoff that retry waits 2^3 = 8 seconds, and from the
                // sixth failure on every retry waits 64 seconds.
                if(retryAttempt==3 && ironSourceError!=null){
                    try {
                        AdEvent("IS"+String.valueOf(ironSourceError.getErrorCode()), adunit_inters, EventValue.LOADFAIL, null);
                    }catch (Exception e){}
                }
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(ironSourceError!=null) {
                            Log.d(TAG, "onInterstitialAdLoadFail:" + ironSourceError.getErrorMessage());
                        }
                        // Retries call loadInterstitial directly, because isIntersLoading stays
                        // true through failures and LoadInterstitialAd would skip them.
                        IronSource.loadInterstitial();
                    }
                },delay);
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                Log.d(TAG, "onInterstitialAdClose");
                // Closing starts the next load before the caller's listener runs, so the next
                // check has a chance of finding an ad.
                LoadInterstitialAd();
                if(mInterstitialListener!=null){
                    mInterstitialListener.onClosed();
                    mInterstitialListener=null;
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                isIntersShown = true;
                Log.d(TAG, "onInterstitialAdVideoEnd");
                if (impData_inters != null) {
                    AdEvent(impData_inters.getPlacement(), impData_inters.getAdUnit(), EventValue.PASS, impData_inters);
                }
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                // A failed show still calls onClosed, so a caller waiting to continue the game is
                // released.
                Log.d(TAG, "onInterstitialAdVideoError:" + ironSourceError.getErrorMessage());
                if (mInterstitialListener != null) {
                    mInterstitialListener.onClosed();
                    mInterstitialListener = null;
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                if (impData_inters != null) {
                    AdEvent(impData_inters.getPlacement(), impData_inters.getAdUnit(), EventValue.CLICK ,impData_inters);
                }
            }

        });

    }
    //上一次插屏广告请求的事件key
    private static String lastIntersEventKey="";
    //上一次插屏广告请求取消订阅的句柄
    private static Handler lastIntersHandler=null;
    /**
     * Interstitial version of the key timer: it records the key and sends NOTREADY after 5 seconds
     * unless a show clears it first.
     */
    private static void setLastInterEventKey(final String eventkey) {
        lastIntersEventKey =eventkey;
        final String curIntersEventKey = lastIntersEventKey;
        long delay = TimeUnit.SECONDS.toMillis(5);
        if(lastIntersHandler!=null){
            lastIntersHandler.removeCallbacksAndMessages(null);
        }
        lastIntersHandler = new Handler();
        lastIntersHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastIntersEventKey == curIntersEventKey) {
                    lastIntersEventKey = "";
                }
                AdEvent(eventkey, adunit_inters, EventValue.NOTREADY, null);
            }
        }, delay);
    }

    public static boolean InterstitialIsReady(String EventKey){
        return InterstitialIsReady(EventKey,false);
    }

    /**
     * Checks IronSource, MAX and then Aym, then applies the play-time cap. When ignoreOtherNetwork
     * is true, the IronSource and Aym results are ignored and MAX is asked in its own mode. A
     * not-ready IronSource always triggers a load. intersFail counts new-key checks that found
     * neither IronSource nor MAX ready.
     */
    public static boolean InterstitialIsReady(String EventKey,boolean ignoreOtherNetwork) {
        boolean isNotify=false;
        if(!lastIntersEventKey.equalsIgnoreCase("")){
            if(!lastIntersEventKey.equalsIgnoreCase(EventKey)){
                //处理上一条remove与订阅
                setLastInterEventKey(EventKey);
                isNotify=true;
            }
        }else{
            setLastInterEventKey(EventKey);
            isNotify=true;
        }
        boolean  isReady=IronSource.isInterstitialReady();
        if (!isReady) {
            LoadInterstitialAd();
        }
        if(ignoreOtherNetwork){
            isReady=false;
        }

        if(max!=null && max.InterstitialIsReady(ignoreOtherNetwork)){
            isReady=true;
        }

        if(isNotify && !isReady){
            intersFail+=1;
        }
        if(!isReady && ignoreOtherNetwork==false) {

            if (aym != null && aym.InterstitialIsReady()) {
                isReady = true;
            }
        }

        // Even with an ad loaded, the result is false while the minimum gap since the last
        // interstitial has not passed.
        if(isReady && wasInterPlayCap()==false){
            isReady=false;
        }
        return isReady;
    }


    /**
     * Epoch milliseconds of the last interstitial show by any network; 0 means none yet.
     */
    private static long lastIntersPlayTime = 0;

    //插屏广告间隔限制
    private static boolean wasInterPlayCap(){
        // Returns true when an interstitial may play. With a cap of 30 seconds and a show 10
        // seconds ago it returns false. A stored time in the future, for example after a clock
        // change, is pulled back to now, which blocks for one full cap. No entry data or a cap of
        // 0 always allows play.
        if(entrydata!=null && entrydata.cap>0){
            if(lastIntersPlayTime > 0){
                if(lastIntersPlayTime > new Date().getTime() ) {
                    lastIntersPlayTime = new Date().getTime();
                }
                if(new Date().getTime()-lastIntersPlayTime < entrydata.cap*1000){
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Last impression or ad error text, written by the ad callbacks for display or logging by
     * other code.
     */
    public static String impDataStr=null;

    /**
     * Most recent impression per unit, reused to report PASS and CLICK events that arrive without
     * impression data.
     */
    private static ImpressionData impData_reward = null;
    private static ImpressionData impData_inters = null;
    private static ImpressionData impData_banner = null;

    public interface OnInterstitialListener{
        void onClosed();
    }
    /**
     * Pending close callback for the current interstitial; it is cleared after one call from close
     * or show failure.
     */
    public static OnInterstitialListener mInterstitialListener=null;

    //当前插屏广告展示的事件key
    private static String showIntersEventKey="";
    /**
     * Default overload that lets every network compete.
     */
    public static void ShowInterstitialAd(String EventKey,final Activity activity,OnInterstitialListener listener){
        ShowInterstitialAd(EventKey,activity,false,listener);
    }
    /**
     * Shows the first ready interstitial in the order Aym, MAX, IronSource. It records the show
     * time for the cap, moves the pending key into showIntersEventKey for AdEvent, and cancels the
     * NOTREADY timer. When the cap blocks or nothing is ready, nothing is shown and the listener
     * stays pending without being called.
     */
    public static void ShowInterstitialAd(final String EventKey, final Activity activity,boolean ignoreOtherNetwork,OnInterstitialListener listener){
        mInterstitialListener=listener;
        if(wasInterPlayCap()) {
            // Rechecking with the current key does not restart its timer, but it does start an
            // IronSource load if none is ready.
            if(!TextUtils.isEmpty(lastIntersEventKey)){
                InterstitialIsReady(lastIntersEventKey,ignoreOtherNetwork);
            }

            if(ignoreOtherNetwork==false && aym!=null && aym.InterstitialIsReady()){
                showIntersEventKey = lastIntersEventKey;
                aym.ShowInterstitialVideo(showIntersEventKey);
                lastIntersPlayTime=new Date().getTime();
                lastIntersEventKey = "";
                if(lastIntersHandler!=null) {
                    lastIntersHandler.removeCallbacksAndMessages(null);
                    lastIntersHandler=null;
                }
                intersFail=0;
                intersSucc=0;
            }else if (max!=null && max.InterstitialIsReady(ignoreOtherNetwork)) {
                showIntersEventKey = lastIntersEventKey;
                max.ShowInterstitialVideo(showIntersEventKey,ignoreOtherNetwork);
                lastIntersPlayTime=new Date().getTime();
                lastIntersEventKey = "";
                if(lastIntersHandler!=null){
                    lastIntersHandler.removeCallbacksAndMessages(null);
                    lastIntersHandler=null;
                }
                intersFail=0;
                intersSucc+=1;
            }
            else{
                if(ignoreOtherNetwork==false && IronSource.isInterstitialReady()) {
                    showIntersEventKey = lastIntersEventKey;
                    IronSource.showInterstitial();
                    lastIntersPlayTime=new Date().getTime();
                    lastIntersEventKey = "";
                    if(lastIntersHandler!=null){
                        lastIntersHandler.removeCallbacksAndMessages(null);
                        lastIntersHandler=null;
                    }
                    intersFail=0;
                }

            }
        }
    }

    /**
     * Starts an IronSource interstitial load only when no load is running and no ad is already
     * cached; onInterstitialAdReady clears the flag.
     */
    static private void LoadInterstitialAd() {
        //如果之前没有在请求、没有preload
        if(isIntersLoading==false && IronSource.isInterstitialReady()==false) {
            isIntersLoading = true;
            IronSource.loadInterstitial();
        }
    }

    private static IronSourceBannerLayout banner=null;
    private static FrameLayout bannerContainer=null;
    /**
     * Replaces any existing IronSource banner with a new one in a full-screen FrameLayout overlay.
     * The overlay is added once to the activity that is current at the first call, and later
     * banners reuse it. The banner stays invisible until it loads, and requires both a current
     * activity and a finished SDK init.
     */
    public static void CreateBanner(int height, int width, boolean isBottom, int marginTopBottom, int marginLeftRight){
        Activity cur_act = OkApplication.getCurrentActivity();
        if (cur_act != null && isInitSDKSuccess) {
            ClearBanner();
            IronSourceBannerLayout bannerLayout = IronSource.createBanner(cur_act, ISBannerSize.BANNER);

            if(bannerContainer==null) {
                bannerContainer = new FrameLayout(cur_act);
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                cur_act.addContentView(bannerContainer, containerParams);
            }

            FrameLayout.LayoutParams  bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // The banner is centred horizontally at the bottom or the top, with the given margin
            // from that edge and a left margin.
            if(isBottom) {
                bannerParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                bannerParams.bottomMargin = marginTopBottom;
                bannerParams.leftMargin = marginLeftRight;
            }else{
                bannerParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                bannerParams.topMargin = marginTopBottom;
                bannerParams.leftMargin = marginLeftRight;
            }
            bannerContainer.addView(bannerLayout, bannerParams);
            bannerLayout.setVisibility(View.INVISIBLE);
            bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Visibility changes are posted to the UI thread because the load
                            // callback may arrive on another thread.
                            bannerLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    impDataStr=" Banner onBannerAdLoadFailed Code " + ironSourceError.getErrorCode() + " " + ironSourceError.getErrorMessage();
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // On load failure the whole overlay is emptied on the UI thread, and
                            // the error is kept in impDataStr.
                            bannerContainer.removeAllViews();
                        }
                    });
                }

                @Override
                public void onBannerAdClicked() {
                    if (impData_banner != null) {
                        AdEvent(impData_banner.getPlacement(), impData_banner.getAdUnit(), EventValue.CLICK ,impData_banner);
                    }
                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            });
            banner = bannerLayout;
            IronSource.loadBanner(bannerLayout);
        }
    }
    /**
     * Destroys the current banner and empties the overlay; the overlay itself stays attached for
     * later banners.
     */
    public static void ClearBanner(){
        if(banner!=null && bannerContainer!=null){
            IronSource.destroyBanner(banner);
            banner=null;
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Opens the cash-out screen for the given amount without a result listener.
     */
    public static void CashOut(Activity activity,double amount){
        Intent intent=new Intent(activity,COActivity.class);
        intent.putExtra("amount",amount);
        activity.startActivity(intent);
        return ;
    }
    public interface OnLanvotecCashoutListener{
        void onLanvotecCashout(boolean b);
    }
    public static OnLanvotecCashoutListener mCashoutListener=null;
    /**
     * Accepts a new cash-out only when no listener is pending, so a second call while one is open
     * does nothing.
     */
    private static void CashOut(Activity activity,double amount,OnLanvotecCashoutListener listener){
        if(mCashoutListener==null) {
            mCashoutListener = listener;
            Intent intent = new Intent(activity, COActivity.class);
            intent.putExtra("amount", amount);
            activity.startActivity(intent);
        }
        return ;
    }

    /**
     * Checks coins, login days and watched double-reward videos in that order; the first unmet
     * requirement opens a failure dialog and stops. For example, with a required gold of 5000 and
     * 3200 coins the dialog says "You need 5000 coins to cash out". If all pass and no cash-out is
     * pending, the cash-out screen opens with the counts.
     */
    public static void CashOut(Activity activity, CashOutData cashoutconfig, int gold, int dayNum, int doubleNum, double amount,OnLanvotecCashoutListener listener){
        if(gold < cashoutconfig.gold) {
            Intent intent=new Intent(activity,COConfirmActivity.class);
            intent.putExtra("btntype",1);
            intent.putExtra("title","cash-out failure");
            intent.putExtra("content","You need " + cashoutconfig.gold + " coins to cash out");
            activity.startActivity(intent);
            return ;
        }
        if(dayNum < cashoutconfig.days) {
            Intent intent=new Intent(activity,COConfirmActivity.class);
            intent.putExtra("btntype",1);
            intent.putExtra("title","cash-out failure");
            intent.putExtra("content","You need to login " + cashoutconfig.days + " days to cashout");
            activity.startActivity(intent);
            return ;
        }

        if(doubleNum < cashoutconfig.watch){
            Intent intent=new Intent(activity,COConfirmActivity.class);
            intent.putExtra("btntype",1);
            intent.putExtra("title","cash-out failure");
            intent.putExtra("content","You need to watch " + doubleNum + "/" + cashoutconfig.watch + " double rewards video to cashout");
            activity.startActivity(intent);
            return ;
        }

        if(mCashoutListener==null) {
            mCashoutListener = listener;
            Intent intent = new Intent(activity, COActivity.class);
            intent.putExtra("amount", amount);
            intent.putExtra("gold", gold);
            intent.putExtra("days", dayNum);
            intent.putExtra("watch", doubleNum);
            activity.startActivity(intent);
        }
        return ;
    }

    /**
     * Cash-out requests go out as an EventActive payload; account, name and email are inserted as
     * given, without URL encoding.
     */
    public static void PostCashOut(String account,String name,String email,CashoutType type,double cash){
        EventActive("ac=cashout&account=" + account + "&name=" + name + "&email=" + email + "&amount=" + String.valueOf(cash) + "&cotype=" + type.name());
    }

    public interface OnGetGoldCashOutListener{
        void onGetGoldCashOut(List<CashOutData> list);
    }
    private static List<CashOutData> listCashOutData=null;
    /**
     * Builds the currency data URL for the configured host and this package.
     */
    protected static String GetDataUrl(){
        String packgename= OkApplication.getPackageName();
        return "https://"+sdk_domain+"/getdata.html?act=currency&package="+packgename;
    }
    /**
     * Fetches the cash-out tiers once and caches a successful result, including an empty list when
     * parsing returns null. Failed requests return an empty list without caching, so the next call
     * fetches again.
     */
    public static void GetGoldCashOut(OnGetGoldCashOutListener listener){
        if(listCashOutData==null) {
            HTTPSUtils.HttpGet(GetDataUrl(), new HTTPSUtils.OnResponseListener() {
                @Override
                public void OnResponse(boolean isSuccess, String rtn) {
                    if (isSuccess) {
                        List<CashOutData> list = JSON.parseArray(rtn, CashOutData.class);
                        if(list==null){
                            list=new ArrayList<>();
                        }
                        listCashOutData=list;
                        if(listener!=null){
                            listener.onGetGoldCashOut(list);
                        }
                    } else {
                        ArrayList<CashOutData> list = new ArrayList<>();
                        if(listener!=null){
                            listener.onGetGoldCashOut(list);
                        }
                    }
                }
            });
        }else{
            if(listener!=null){
                listener.onGetGoldCashOut(listCashOutData);
            }
        }
    }

    /**
     * Builds a 16-character id: a random digit 0–9 followed by the absolute hash of a random UUID,
     * zero-padded to 15 digits. For example, 7 and 123456789 give "7000000123456789".
     */
    public static String getRandomIdByUUId() {
        int ad_client = (int) (Math.random() * 10);
        int machineId = UUID.randomUUID().toString().hashCode();
        if (machineId < 0) {
            machineId = -machineId;
        }
        return ad_client + String.format("%015d", machineId);
    }

    /**
     * Sends an event to the backend with the attribution fields, and does nothing until
     * attribution has filled network.
     */
    private  static void AymEvent(String act,String data){
        if(lanvotecData.network==null){
            return ;
        }
        String randomId=getRandomIdByUUId();
        String packgename= OkApplication.getPackageName();
        String url="https://"+sdk_domain+"/api/event.php?act=event";
        StringBuffer buffer=new StringBuffer();
        buffer.append(url);buffer.append("&app_name="+packgename);
        buffer.append("&adid="+lanvotecData.adid);
        buffer.append("&network_name="+ URLEncoder.encode(lanvotecData.network));
        buffer.append("&adgroup_name="+URLEncoder.encode(lanvotecData.adgroup));
        buffer.append("&creative_name="+URLEncoder.encode(lanvotecData.creative));
        buffer.append("&activity_kind="+act);
        buffer.append("&eventdata="+URLEncoder.encode(data));
        buffer.append("&random="+randomId);
        HTTPSUtils.HttpGet(buffer.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isSuccess, String rtn) {
                if(isSuccess){
                    Log.d(TAG,"AymEvent_Success");
                }else{
                    Log.d(TAG,"AymEvent_Faile");
                }
            }
        });
    }

    /**
     * Returns the app's versionName, or "" when the package lookup fails.
     */
    public static String getAPPVersionName(){
        String versionName = "";
        Application app=OkApplication.get();
        PackageManager packageManager = app.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
            versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            System.out.println(versionCode + " " + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private interface CheckStateCallback{
        void onResult(boolean state, EntryData data);
    }
    /**
     * Purchases are allowed only when the server entry data sets canpay to 1; until CheckEntry
     * succeeds the default EntryData is used.
     */
    public static boolean CanPay(){
        if(entrydata!=null && entrydata.canpay==1){
            return true;
        }
        return false;
    }
    private static EntryData entrydata=new EntryData();
    /**
     * Requests entry data from the backend with the package, adid, network and app version. The
     * response sets the open ad id, replaces entrydata, sets up the Aym and Mintegral adapters,
     * and sorts each ad-unit list by eCPM. On every response that has an open ad id, an open-ad
     * load follows.
     */
    private static void CheckEntry(AdjustAttribution attribution,Activity cur_act, CheckStateCallback checkStateCallback){
        String randomId=getRandomIdByUUId();
        String versionName=getAPPVersionName();

        String packgename= OkApplication.getPackageName();
        String url="https://"+sdk_domain+"/api/checkv2.php?act=entry";

        StringBuffer buffer=new StringBuffer();
        buffer.append(url);buffer.append("&app="+packgename);
        buffer.append("&sdk=2.8.0");
        if(attribution!=null) {
            buffer.append("&adid=" + attribution.adid);
            buffer.append("&network=" + URLEncoder.encode(attribution.network==null?"0":attribution.network));
        }
        buffer.append("&ver="+URLEncoder.encode(versionName+""));
        buffer.append("&random="+randomId);
        HTTPSUtils.HttpGet(buffer.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isSuccess, String rtn) {
                // The configured open ad id is applied first, so it is used when the server gives
                // none or the request fails.
                if(!TextUtils.isEmpty(config.admob_openadid)){
                    openadid=config.admob_openadid;
                }
                boolean isError=true;
                if(isSuccess){
                    try {
                        entrydata = JSON.parseObject(rtn, EntryData.class);
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {

                                // Adapter work runs on the UI thread. The Aym adapter is created
                                // once; on every successful entry it gets the new data, drops each
                                // listed interstitial unit and loads again.
                                if (aym == null && config != null) {
                                    aym = new AdapterAym();
                                    aym.Init(cur_act, entrydata.aym);
                                    aym.ignoreOtherNetwork=true;
                                }
                                if (aym != null) {
                                    aym.entryData = entrydata.aym;

                                    for (String AdUnitid :
                                            entrydata.aym.ins) {
                                        aym.RemoveVideo(AdUnitid);
                                    }
                                    aym.LoadIntersVideo();

                                }
                            }
                        });

                        if (mtg == null && entrydata.mtg != null) {
                            mtg = new AdapterMintegral();
                            mtg.Init(app, entrydata);
                        }
                        if(entrydata.admob!=null && TextUtils.isEmpty(entrydata.admob.openadid)==false) {
                            openadid = entrydata.admob.openadid;
                        }

                        // Sorts by eCPM from high to low, so for example units at 3.2 and 1.5 end
                        // up in the order 3.2, 1.5.
                        Comparator<EntryData.AdunitData> comparator = new Comparator<EntryData.AdunitData>() {
                            public int compare(EntryData.AdunitData s1, EntryData.AdunitData s2) {
                                double diff = s1.ecpm - s2.ecpm;
                                if (diff > 0) {
                                    return -1;
                                } else if (diff < 0) {
                                    return 1;
                                }
                                return 0;
                            }
                        };

                        Collections.sort(entrydata.adt1,comparator);
                        Collections.sort(entrydata.adt2,comparator);
                        Collections.sort(entrydata.adt3,comparator);
                        Collections.sort(entrydata.adt4,comparator);
                        Collections.sort(entrydata.adt5,comparator);
                        isError=false;

                    }catch (Exception e){
                        Log.d(TAG,"CheckEntry_error json format");
                    }

                    // Malformed entry JSON is reported as a FAIL event under the OpenAd unit so
                    // the backend can detect it.
                    if(isError){
                        try {
                            JSONObject obj=new JSONObject();
                            obj.put("country","");
                            obj.put("adUnit","");
                            obj.put("placement","");
                            obj.put("adNetwork","admob");
                            obj.put("instanceId","");
                            obj.put("revenue",0.0);
                            ImpressionData impressionData=new ImpressionData(obj);
                            AdEvent("CheckEntry_error_json_format",adunit_openad,EventValue.FAIL,impressionData);
                        }catch (Exception e){}

                    }
                    if(checkStateCallback!=null){
                        checkStateCallback.onResult(isSuccess,entrydata);
                    }
                    Log.d(TAG,"CheckEntry_Success");
                }else{
                    // On network failure an Aym adapter is still created, with null data, so
                    // interstitial checks have an adapter to ask.
                    if (aym == null && config != null) {
                        aym = new AdapterAym();
                        aym.Init(cur_act, null);
                        aym.ignoreOtherNetwork=true;
                    }
                    if(checkStateCallback!=null){
                        checkStateCallback.onResult(isSuccess,null);
                    }
                    Log.d(TAG,"CheckEntry_Faile");
                }

                if(!TextUtils.isEmpty(openadid)) {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadOpenAd();
                        }
                    });
                }

            }
        },9999999);
    }

    //支付成功以后，添加订单，返回订单状态，是否可以消耗
    private static void AddOrder(Order order,AddOrderCallback callback){
        // Reports a paid order to the backend with its token, product, developer order code,
        // attribution fields and the logged-in sdk user when known. The parsed OrderResult tells
        // QueryAllPurchases whether the server already consumed the purchase. Without an adid it
        // returns without calling back, so the purchase stays unconsumed.
        if(lanvotecData.adid==null){
            return ;
        }
        String randomId=getRandomIdByUUId();
        String packgename= OkApplication.getPackageName();
        String url="https://"+sdk_domain+"/api/ggorder.php?act=add";
        StringBuffer buffer=new StringBuffer();
        buffer.append(url);
        buffer.append("&app="+packgename);
        buffer.append("&adid="+lanvotecData.adid);
        buffer.append("&pid="+order.productId);
        buffer.append("&token="+order.token);
        buffer.append("&network_name="+URLEncoder.encode(lanvotecData.network));
        buffer.append("&adgroup_name="+URLEncoder.encode(lanvotecData.adgroup));
        buffer.append("&creative_name="+URLEncoder.encode(lanvotecData.creative));
        buffer.append("&devOrderCode="+order.devOrderCode);
        buffer.append("&serverName="+order.serverName);
        buffer.append("&uid="+order.user);
        buffer.append("&devParams="+URLEncoder.encode(order.devParams));
        if(_loginResult!=null){
            buffer.append("&sdkuser="+_loginResult.uid);
        }
        buffer.append("&random="+randomId);
        HTTPSUtils.HttpGet(buffer.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isSuccess, String rtn) {
                if (isSuccess) {
                    OrderResult result=JSON.parseObject(rtn,OrderResult.class);
                    if(callback!=null){
                        callback.onResult(isSuccess,result);
                    }
                    Log.d(TAG, "AddOrder_Success");
                } else {
                    if(callback!=null){
                        callback.onResult(isSuccess,null);
                    }
                    Log.d(TAG, "AddOrder_Faile");
                }
            }
        },10);
    }

    /**
     * Vibrates once with the given pattern of alternating off and on durations in milliseconds; -1
     * means the pattern is not repeated.
     */
    public static void Vibrator(long[] timeSet){
        Application app= OkApplication.get();
        Vibrator mVibrator = (Vibrator)(app.getSystemService(Service.VIBRATOR_SERVICE));
        mVibrator.vibrate(timeSet,-1);
    }

    public interface OnGetOfferwallCallback{
        void onCredited(int cur_get);
    }

    public enum OfferwallType{
        IRONSOURCE,
        TAPJOY
    }

    private static OnGetOfferwallCallback mGetOfferwallIronSourceListener=null;
    private static OnGetOfferwallCallback mGetOfferwallTapjoyListener=null;

    /**
     * Asks a network for the current balance; the reply arrives in the balance listener set up
     * during init, which calls the listener once with the increase since the saved balance.
     */
    public static void GetOfferwall(OfferwallType type, OnGetOfferwallCallback listener) {
        if (type == OfferwallType.IRONSOURCE) {
            mGetOfferwallIronSourceListener = listener;
            IronSource.setUserId(getUserId(lanvotecData.adid));
            IronSource.getOfferwallCredits();
        } else if (type == OfferwallType.TAPJOY) {
            mGetOfferwallTapjoyListener = listener;
            Tapjoy.getCurrencyBalance((TJGetCurrencyBalanceListener) currencyListener);
        }
    }

    /**
     * Tapjoy balance listener kept as Object and cast at each use; it stays null when no Tapjoy
     * key was configured.
     */
    private static Object currencyListener=null;

    /**
     * Joins the adid and the package name, for example "abc123" and "com.game.app" give
     * "abc123com.game.app"; a null adid gives "null" followed by the package.
     */
    private static String getUserId(String adid) {
        Application app = OkApplication.get();
        String packageName = app.getPackageName();
        return adid+packageName;
    }

    public interface OnOfferwallCallback{
        void onClosed();
    }

    private static Object offerwallPlacement=null;
    private static OnOfferwallCallback mOfferwallIronSourceListener=null;
    private static OnOfferwallCallback mOfferwallTapjoyListener=null;

    /**
     * Stores the close listener and shows the chosen offerwall. If IronSource has no offerwall
     * available, a toast asks the user to relaunch, and the listener stays pending.
     */
    public static void ShowOfferwall(OfferwallType type,OnOfferwallCallback listener){
        if(type==OfferwallType.IRONSOURCE){
            mOfferwallIronSourceListener=listener;
            if (IronSource.isOfferwallAvailable()) {
                IronSource.showOfferwall();
            }else{
                Context context =OkApplication.getCurrentActivity().getApplicationContext();
                Toast.makeText(context, "Fail to load offerwall, please relaunch the game.", Toast.LENGTH_LONG).show();
            }
        }else if(type==OfferwallType.TAPJOY){
            mOfferwallTapjoyListener=listener;
            showTJOfferwall();
        }
    }
    /**
     * Shows Tapjoy content only when the placement from init is present and ready; otherwise
     * nothing happens and the close listener stays pending.
     */
    private static void showTJOfferwall() {
        if (offerwallPlacement != null && ((TJPlacement)offerwallPlacement).isContentReady()) {
            ((TJPlacement)offerwallPlacement).showContent();
        }
    }



    /**
     * Requests the Play in-app review flow for the current activity and launches it only when the
     * request succeeds.
     */
    public static void GGAppReview(){
        final Activity cur_act= OkApplication.getCurrentActivity();
        ReviewManager manager = ReviewManagerFactory.create(cur_act);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task!=null && task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(cur_act, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // The flow has finished; the result is not used.
                        }
                    });
                }
            }
        });
    }

    public interface GDPRAuthCallback{
        void onAuthResult(boolean isAgree);
    }

    public static GDPRAuthCallback mGDPRAuthCallback=null;

    public static String gdpr_url="https://sdk.vendor.example/gdpr.html";

    public  interface PayCallback {
        void onError(int code,String msg);
        void onPayed(String devOrderCode,String productId);
    }

    private interface AddOrderCallback{
        void onResult(boolean success,OrderResult result);
    }

    /**
     * Saves or updates an order in the JSON list stored under "order". For the same product it
     * first drops unpaid orders older than one hour and paid ones older than two days. An existing
     * order with the same developer code is kept if it has a token, and the new one is discarded;
     * if it is unpaid, it is replaced. The timestamp is set when missing.
     */
    private static void AddLocalOrder(Order order){
        synchronized (purchsyn){
            List<Order> list=JSON.parseArray(DataUtils.getData("order"), Order.class);
            if(list==null){
                list=new ArrayList<>();
            }

            for(int i=list.size()-1;i>=0;i--){
                Order cur_order=list.get(i);
                if(cur_order.productId.equals(order.productId) ){
                    if(cur_order.token.equals("")){
                        // For example, an unpaid order for the same product saved 70 minutes ago
                        // is pruned here, while one saved 30 minutes ago stays.
                        if(System.currentTimeMillis()-cur_order.addtime >= 1000*60*60){
                            list.remove(i);
                        }
                    }else {
                        if (System.currentTimeMillis() - cur_order.addtime >= 1000 * 60 * 60 * 24 * 2) {
                            list.remove(i);
                        }
                    }
                }
            }

            for(int i=0;i<list.size();i++){
                Order cur_order=list.get(i);
                if(cur_order.devOrderCode.equals(order.devOrderCode)){
                    if(cur_order.token.equals("")==false){
                        return;
                    }else{
                        list.remove(i);
                        break;
                    }
                }
            }
            if(order.addtime==0){
                order.addtime=System.currentTimeMillis();
            }
            list.add(order);
            DataUtils.saveData("order", JSON.toJSONString(list));
        }
    }

    /**
     * Removes and returns the first order with the token, or null. The list is saved back even
     * when nothing matched.
     */
    private static Order RemoveLocalOrder(String token){
        synchronized (purchsyn){
            List<Order> list=JSON.parseArray(DataUtils.getData("order"), Order.class);
            if(list==null){
                list=new ArrayList<>();
            }
            Order order=null;
            for(int i=0;i<list.size();i++){
                Order cur_order=list.get(i);
                if(cur_order.token.equals(token)){
                    order=cur_order;
                    list.remove(i);
                    break;
                }
            }
            DataUtils.saveData("order", JSON.toJSONString(list));
            return order;
        }
    }

    /**
     * Returns the first unpaid order for a product, which is how a new purchase token gets matched
     * to the order Pay stored before billing.
     */
    private static Order GetLocalOrderByPid(String pid){
        synchronized (purchsyn){
            List<Order> list=JSON.parseArray(DataUtils.getData("order"), Order.class);
            if(list==null){
                list=new ArrayList<>();
            }

            for(int i=0;i<list.size();i++){
                Order order=list.get(i);
                if(order.productId.equals(pid)){
                    if(order.token.equals("")){
                        return order;
                    }
                }
            }
            return null;
        }
    }
    /**
     * Returns the stored order that already carries this purchase token, or null.
     */
    private static Order GetLocalOrderByToken(String token){
        synchronized (purchsyn){
            List<Order> list=JSON.parseArray(DataUtils.getData("order"), Order.class);
            if(list==null){
                list=new ArrayList<>();
            }

            for(int i=0;i<list.size();i++){
                Order order=list.get(i);
                if(order.token.equals(token)){
                    return order;
                }
            }
            return null;
        }
    }

    /**
     * Shared lock for every read-modify-write of the stored order list, because billing callbacks
     * and caller threads both touch it.
     */
    private static String purchsyn="";
    private static BillingClient billingClient = null;

    /**
     * Starts a Play in-app purchase. The callback is stored first, then nothing happens if CanPay
     * is false. The order is saved locally before billing so the purchase can be matched to it
     * later by product id. After the billing client is ready, the product details are queried and
     * the flow is launched for the matching item.
     */
    public static void Pay(Order order,PayCallback callback){
        mPayCallback=callback;
        if(CanPay()==false){
            return ;
        }

        AddLocalOrder(order);
        Activity cur_act=OkApplication.getCurrentActivity();

        billingClient=getBillingClient(new BillingReadyCallback() {
            @Override
            public void onReady() {
                String skuId=order.productId;
                //订阅为BillingClient.SkuType.SUBS ，内购为：BillingClient.SkuType.INAPP
                List<String> skuIdList=new ArrayList<String>();
                skuIdList.add(skuId);
                SkuDetailsParams.Builder params=SkuDetailsParams.newBuilder();
                params.setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        //响应码
                        int responseCode=billingResult.getResponseCode();
                        //查询成功
                        if(responseCode == BillingClient.BillingResponseCode.OK && list !=null){
                            for(SkuDetails skuDetails:list){
                                if(skuId.equals(skuDetails.getSku())){
                                    Log.d(TAG,"商品信息:$skuDetails");
                                    //构建购买信息
                                    BillingFlowParams billingFlowParams=BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                    //启动购买页面
                                    billingClient.launchBillingFlow(cur_act,billingFlowParams);
                                    Log.d(TAG,"launchBilling:${responseCode.responseCode}");
                                    Log.d(TAG,"launchBilling:${responseCode.debugMessage}");
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Callback of the last Pay call; purchase updates route to QueryAllPurchases with it, so only
     * the latest caller hears results.
     */
    private static PayCallback mPayCallback=null;

    /**
     * Creates the billing client once on the current activity's application context, and connects
     * when it is not ready. The callback runs only after a successful setup or when already
     * connected; a failed setup never calls it.
     */
    private static BillingClient getBillingClient(final BillingReadyCallback callback){
        if(billingClient==null){
            billingClient= BillingClient.newBuilder(OkApplication.getCurrentActivity().getApplicationContext()).enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                            // OK and already-owned both lead to a full purchase scan, which also
                            // settles purchases left over from earlier sessions.
                            if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK || billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                               Log.d(TAG,"购买成功/已购买");
                               Log.d(TAG,"purchase:$purchase");
                                QueryAllPurchases(mPayCallback);
                            }else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){
                               Log.d(TAG,"用户取消购买");
                               if(mPayCallback!=null){
                                   mPayCallback.onError(billingResult.getResponseCode(),"cancel");
                               }
                            }else
                            {
                               //其他支付错误
                               Log.d(TAG,"onPurchasesUpdated :${billingResult.responseCode}");
                               Log.d(TAG,"onPurchasesUpdated :${billingResult.debugMessage}");
                                if(mPayCallback!=null){
                                    mPayCallback.onError(billingResult.getResponseCode(),billingResult.getDebugMessage());
                                }
                            }
                        }
                    }).build();
        }
        if(!billingClient.isReady()){
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        if(callback!=null){
                            callback.onReady();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }else{
            if(callback!=null){
                callback.onReady();
            }
        }
        return billingClient;
    }

    public interface BillingReadyCallback{
        void onReady();
    }

    //查询所有订单，并执行消耗与回调
    public static void QueryAllPurchases(PayCallback callback){
        // Scans owned in-app purchases once billing is ready. Each purchased item is matched to a
        // local order by token, then by an unpaid order for the product, and otherwise gets a new
        // order with a random code. Acknowledged purchases are consumed directly. Others go to the
        // backend first, which either reports them consumed or leaves consumption to the client.
        // onPayed fires only after the local order is removed.
        getBillingClient(new BillingReadyCallback() {
            @Override
            public void onReady() {
                //查询所有内购订单
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    Log.d(TAG,purchase.toString());
                    // Pending purchases are skipped and are picked up by a later scan once Play
                    // marks them purchased.
                    if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Order order = GetLocalOrderByToken(purchase.getPurchaseToken());
                        if (order == null) {
                            order = GetLocalOrderByPid(purchase.getSku());
                            if (order != null) {
                                // Attaching the token and saving turns the unpaid order into a
                                // paid one, which AddLocalOrder then keeps instead of replacing.
                                order.token = purchase.getPurchaseToken();
                                AddLocalOrder(order);
                            } else {
                                order = new Order();
                                order.token = purchase.getPurchaseToken();
                                order.productId = purchase.getSku();
                                order.devOrderCode = getRandomIdByUUId();
                                AddLocalOrder(order);
                            }
                        }
                        if (purchase.isAcknowledged()) {
                            final Order cur_order = order;
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(order.token).build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult result, String outToken) {
                                    Log.d(TAG,"consumeAsync:${result.debugMessage}");
                                    Log.d(TAG,"consumeAsync:${result.responseCode}");
                                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        //消耗成功
                                        Order cur = RemoveLocalOrder(cur_order.token);
                                        if (callback != null && cur != null) {
                                            callback.onPayed(cur.devOrderCode,cur.productId);
                                        }
                                    }
                                }
                            });
                        } else {
                            final Order cur_order = order;
                            AddOrder(cur_order, new AddOrderCallback() {
                                @Override
                                public void onResult(boolean isSuccess, OrderResult result) {
                                    if (isSuccess) {
                                        // consume 0 means the server has not consumed the
                                        // purchase, so the client consumes it; any other value
                                        // only removes the local order and reports it.
                                        if (result.consume == 0) {
                                            //没消耗
                                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(cur_order.token).build();
                                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                                @Override
                                                public void onConsumeResponse(BillingResult result, String outToken) {
                                                    Log.d(TAG,"consumeAsync:${result.debugMessage}");
                                                    Log.d(TAG,"consumeAsync:${result.responseCode}");
                                                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                        //消耗成功
                                                        Order cur = RemoveLocalOrder(cur_order.token);
                                                        if (callback != null && cur != null) {
                                                            callback.onPayed(cur.devOrderCode,cur.productId);
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            Order cur = RemoveLocalOrder(cur_order.token);
                                            if (callback != null && cur != null) {
                                                callback.onPayed(cur.devOrderCode,cur.productId);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the debug screen from the current activity.
     */
    public static void ShowDebugger(){
        Activity activity=OkApplication.getCurrentActivity();
        Intent intent=new Intent(activity, DebugActivity.class);
        activity.startActivity(intent);
    }

    //本地是否已经绑定FB与google就登录
    public static boolean CheckLogin(){
        // True when a Google account or a Facebook access token is cached on the device; no server
        // check is made.
        Activity activity=OkApplication.getCurrentActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            return true;
        }else{
            AccessToken accesstoken = AccessToken.getCurrentAccessToken();
            if (accesstoken != null) {
                return true;
            }
        }
        return false;
    }

    private static LoginResult _loginResult=null;

    public interface LoginCallback{
        void onResult(boolean isSuccess,LoginResult result);
    }

    public static LoginCallback _loginCallback=null;
    public static boolean _loginCanClose=false;
    /**
     * Logs in silently with a cached Google account (type "2"), then with a Facebook token (type
     * "1"), and otherwise opens the login screen with the callback stored for it. A server code
     * other than 1 signs out and calls ShowLogin again. Callers only get a success result;
     * failures lead back to the login screen.
     */
    public static void ShowLogin(boolean canClose,final LoginCallback callback){
        _loginCanClose=canClose;
        final Activity activity=OkApplication.getCurrentActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            UserLogin(account.getId(), account.getIdToken(), "2", new LoginCallback() {
                @Override
                public void onResult(boolean isSuccess, LoginResult result) {
                    if(result.code!=1){
                        //登录错误，可能是token过期了，或者本地修改了
                        LoginOut();
                        ShowLogin(canClose,callback);
                    }else{
                        if(callback!=null){
                            callback.onResult(true,result);
                        }
                    }
                }
            });
        }else{
            AccessToken accesstoken = null;
            try{
                accesstoken = AccessToken.getCurrentAccessToken();
            }catch (Exception e){}
            if (accesstoken != null) {
                UserLogin(accesstoken.getUserId(), accesstoken.getToken(), "1", new LoginCallback() {
                    @Override
                    public void onResult(boolean isSuccess, LoginResult result) {
                        if(result.code!=1){
                            //登录错误，可能是token过期了，或者本地修改了
                            LoginOut();
                            ShowLogin(canClose,callback);
                        }else{
                            if(callback!=null){
                                callback.onResult(true,result);
                            }
                        }
                    }
                });
            }else {
                _loginCallback=callback;
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Logs in with the Adjust adid as uid, an empty token and type "0", and passes the result
     * through.
     */
    public static void GuestLogin(final LoginCallback callback){
        UserLogin(lanvotecData.adid, "","0",new LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, LoginResult result) {
                if(callback!=null){
                    callback.onResult(isSuccess,result);
                }
            }
        });
    }
    //退出登录
    public static void LoginOut(){
        final Activity activity=OkApplication.getCurrentActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.
                    Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
            mGoogleSignInClient.signOut();
        }
        try {
            AccessToken accesstoken = AccessToken.getCurrentAccessToken();
            if (accesstoken != null) {
                LoginManager.getInstance().logOut();
            }
        }catch (Exception e){}
    }

    /**
     * Sends the login to the backend and stores the parsed result in _loginResult, which AddOrder
     * reads for the sdk user id. A network failure calls back with a result of code -99 and
     * "network error". Without an adid it returns without calling back.
     */
    public static void UserLogin(String uid, String token,String loginType, final LoginCallback callback) {
        if(lanvotecData.adid==null){
            return ;
        }
        String randomId=getRandomIdByUUId();
        String packgename= OkApplication.getPackageName();
        String url="https://"+sdk_domain+"/api/userv2.php?act=login";
        StringBuffer buffer=new StringBuffer();
        buffer.append(url);
        buffer.append("&app="+packgename);
        buffer.append("&adid="+lanvotecData.adid);
        buffer.append("&uid="+uid);
        buffer.append("&token="+token);
        buffer.append("&network_name="+URLEncoder.encode(lanvotecData.network));
        buffer.append("&adgroup_name="+URLEncoder.encode(lanvotecData.adgroup));
        buffer.append("&creative_name="+URLEncoder.encode(lanvotecData.creative));
        buffer.append("&random="+randomId);
        buffer.append("&ltype="+loginType+"");

        HTTPSUtils.HttpGet(buffer.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isSuccess, String rtn) {
                if(isSuccess){
                    _loginResult= JSON.parseObject(rtn,LoginResult.class);
                    if(_loginResult.code!=1){
                        Log.e(TAG, " UserLogin faile : "+ _loginResult.code+"  "+ _loginResult.error);
                    }else{
                        Log.d(TAG,"UserLogin_Success");
                    }
                    if(callback!=null){
                        callback.onResult(isSuccess, _loginResult);
                    }

                }else{
                    if(callback!=null) {
                        LoginResult relt_rsp = new LoginResult();
                        relt_rsp.code=-99;
                        relt_rsp.error="network error";
                        callback.onResult(isSuccess,relt_rsp);
                    }
                    Log.d(TAG,"UserLogin_Faile");
                }
            }
        });
    }


    /**
     * Payout channel sent as cotype by PostCashOut.
     */
    public enum CashoutType{
        GOLD,
        PAYPAL,
        AMAZON
    }
    /**
     * Event values sent as the value field; ENTER also marks impressions and level starts, and
     * PASS marks completions and level ends.
     */
    public enum EventValue{
        ENTER,
        PASS,
        FAIL,CLICK,NOTREADY,LOADFAIL
    }
    /**
     * Event categories sent as the type field; OW is used by the offerwall credit events.
     */
    public enum EventType{
        AD,
        CUSTOM,
        LEVEL,
        OW
    }

    /**
     * Ad network adapters; each is null until it is created during init or in CheckEntry, and
     * every use checks for null.
     */
    public static AdapterMAX max = null;
    protected static AdapterMintegral mtg = null;
    protected static AdapterAym aym = null;

    //打印应用签名的哈希值
    public static void GetFBSHA1Key(){
        // Logs the Base64 SHA-1 digest of each signing certificate of the app, the key hash format
        // that Facebook login setup asks for. Lookup failures are ignored.
        try {
            Application app=OkApplication.get();
            String packageName=app.getPackageName();
            PackageInfo info=app.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }

    private static void is_child_directed(){
        // Sets IronSource meta-data that marks the user as child-directed or age-restricted for
        // several mediated networks.
        IronSource.setMetaData("is_child_directed","true");
        IronSource.setMetaData("AdColony_COPPA","true");
        IronSource.setMetaData("AppLovin_AgeRestrictedUser","true");
        IronSource.setMetaData("AdMob_TFCD","true");
        IronSource.setMetaData("AdMob_TFUA","true");
        IronSource.setMetaData("Pangle_COPPA","1");
        IronSource.setMetaData("unityads_coppa","true");
    }

    /**
     * Tracks foreground and background by counting started activities, and ties Adjust sessions
     * and active-time events to resume and pause.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public int activityCount = 0;
        Boolean isRunInBackground = false;
        private long start_time=0;


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Coming back from the background can show an app-open ad when auto open ad is
            // enabled, and then resumes sensors and sends onComeBack.
            activityCount++;

            if(isRunInBackground){
                isRunInBackground=false;
                if(activity!=null){
                    if(config.isAutoOpenAd){
                        ShowOpenAd(activity);
                    }
                }
                SensorUtils.onComeBack();
                SensorUtils.register();
                CustomEvent("onComeBack","1");
            }
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            Adjust.onResume();
            // Stores the resume time in epoch seconds for the active-time event, and tries to
            // preload an open ad when an id is known.
            start_time= new Timestamp(System.currentTimeMillis()).getTime()/1000;
            if(activity!=null && !TextUtils.isEmpty(openadid)) {
                LoadOpenAd();
            }
        }

        @Override public void onActivityPaused(final Activity activity) {
            long end_time= new Timestamp(System.currentTimeMillis()).getTime()/1000;
            // For example, resumed at 1000 s and paused at 1045 s sends "active=45"; a zero-second
            // session sends nothing.
            long session=end_time-start_time;
            start_time=0;
            Log.d(TAG, "onActivityPaused: "+session);
            if(session>0)
                EventActive("active="+session);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // The count is clamped at 0, so extra stop calls cannot push it negative. Reaching 0
            // marks the app as backgrounded, pauses the sensors and sends onHomeOut.
            if(activityCount<=0){
                activityCount=0;
                isRunInBackground=true;
                SensorUtils.unregister();
                SensorUtils.onHomeOut();
                CustomEvent("onHomeOut","1");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
