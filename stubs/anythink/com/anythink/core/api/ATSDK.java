// Stand-in for the AnyThink SDK (not served here): EU traffic check, GDPR data level (2 until a
// choice is kept) and the consent page, which fails to load unless a test set a choice.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ATSDK {
    private static boolean euTraffic = false;
    private static Integer consentChoice = null;

    // test only: whether checkIsEuTraffic reports EU traffic.
    public static void testSetEuTraffic(boolean eu) {
        euTraffic = eu;
    }

    // test only: the level the user picks on the consent page (0 personalised, 1 non-personalised).
    public static void testSetConsentChoice(int level) {
        consentChoice = level;
    }

    public static void checkIsEuTraffic(Context context, final NetTrafficeCallback cb) {
        final boolean eu = euTraffic;
        Log.d("AnyThink", "checkIsEuTraffic -> " + eu);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                cb.onResultCallback(eu);
            }
        });
    }

    public static int getGDPRDataLevel(Context context) {
        int level = context.getSharedPreferences("anythink_standin", 0).getInt("gdpr_level", 2);
        Log.d("AnyThink", "getGDPRDataLevel -> " + level);
        return level;
    }

    /**
     * With no test choice the page always fails to load; real AnyThink shows a consent page.
     */
    public static void showGdprAuth(final Context context, final ATGDPRAuthCallback cb) {
        final Integer choice = consentChoice;
        Log.d("AnyThink", "showGdprAuth choice=" + choice);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (choice == null) {
                    Log.d("AnyThink", "consent page failed to load");
                    cb.onPageLoadFail();
                    return;
                }
                context.getSharedPreferences("anythink_standin", 0).edit().putInt("gdpr_level", choice).apply();
                Log.d("AnyThink", "consent chosen level=" + choice);
                cb.onAuthResult(choice);
            }
        });
    }
}
