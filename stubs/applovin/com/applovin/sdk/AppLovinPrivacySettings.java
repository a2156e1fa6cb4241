// Stand-in for the AppLovin MAX SDK (not served here): keeps and logs the user's consent.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.d("AppLovin", "setHasUserConsent " + consent);
    }
}
