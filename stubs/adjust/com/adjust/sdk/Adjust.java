// Stand-in for the Adjust SDK (not served here): starts a session, computes an offline organic
// attribution (adid kept per install), tracks events; callbacks posted to the main thread.
package com.adjust.sdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static String network = "Organic";

    // test only: the network the attribution names (null: none)
    public static void testSetNetwork(String name) { network = name; }

    public static void onCreate(final AdjustConfig cfg) {
        Log.d("Adjust", "onCreate appToken=" + cfg.appToken + " environment=" + cfg.environment);
        if (config != null) {
            Log.d("Adjust", "already initialized");
            return;
        }
        config = cfg;
        SharedPreferences sp = cfg.context.getSharedPreferences("adjust_standin", 0);
        String adid = sp.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("adid", adid).apply();
        }
        // Attribution is made at once and offline; real Adjust gets it from its servers later.
        final AdjustAttribution a = new AdjustAttribution();
        a.adid = adid;
        a.network = network;
        attribution = a;
        Log.d("Adjust", "session started, attribution adid=" + a.adid + " network=" + a.network);
        post(new Runnable() {
            public void run() {
                if (cfg.sessionSucceeded != null)
                    cfg.sessionSucceeded.onFinishedSessionTrackingSucceeded(new AdjustSessionSuccess());
                if (cfg.attributionChanged != null) cfg.attributionChanged.onAttributionChanged(a);
            }
        });
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /**
     * Sends nothing; real Adjust queues the event for its servers.
     */
    public static void trackEvent(AdjustEvent e) {
        Log.d("Adjust", "trackEvent token=" + e.token + " revenue=" + e.revenue + " currency=" + e.currency
                + " orderId=" + e.orderId + " callbackParams=" + e.callbackParams);
        if (config == null) {
            Log.d("Adjust", "not initialized, event dropped");
            return;
        }
        final OnEventTrackingSucceededListener l = config.eventSucceeded;
        if (l != null) post(new Runnable() {
            public void run() {
                l.onFinishedEventTrackingSucceeded(new AdjustEventSuccess());
            }
        });
    }

    public static void onResume() {
        Log.d("Adjust", "onResume");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
