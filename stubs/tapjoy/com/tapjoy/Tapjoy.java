// Stand-in for the Tapjoy SDK (not served here): a static facade for connect, currency balance and placements.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Tapjoy {
    static final String TAG = "Tapjoy";
    private static volatile boolean connected;
    private static int balance = 0;

    // test only: the user earns currency, added to the balance
    public static synchronized void testAddCurrency(int amount) { balance += amount; }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static boolean connectedNow() { return connected; }

    public static boolean connect(Context context, String sdkKey) {
        Log.d(TAG, "connect sdkKey=" + sdkKey);
        if (TextUtils.isEmpty(sdkKey)) return false;
        post(new Runnable() { public void run() { connected = true; }});
        return true;
    }

    public static boolean isConnected() {
        Log.d(TAG, "isConnected " + connected);
        return connected;
    }

    /**
     * Only logged; real Tapjoy stores the user id.
     */
    public static void setUserID(String userId) { Log.d(TAG, "setUserID " + userId); }

    public static void setActivity(Activity activity) { Log.d(TAG, "setActivity " + activity); }

    public static synchronized void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        final boolean ok = connected;
        final int value = balance;
        Log.d(TAG, "getCurrencyBalance connected=" + ok + " balance=" + value);
        if (listener == null) return;
        post(new Runnable() { public void run() {
            // Fixed name here; the real SDK gives the app's currency name.
            if (ok) listener.onGetCurrencyBalanceResponse("Coins", value);
            else listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
        }});
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        Log.d(TAG, "getPlacement " + name + " listener=" + listener);
        return new TJPlacement(name, listener);
    }
}
