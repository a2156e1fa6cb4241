// Stand-in for the Adjust SDK (not served here): holds the app token, environment and listeners.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    OnAttributionChangedListener attributionChanged;
    OnEventTrackingSucceededListener eventSucceeded;
    OnEventTrackingFailedListener eventFailed;
    OnSessionTrackingSucceededListener sessionSucceeded;
    OnSessionTrackingFailedListener sessionFailed;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
        Log.d("Adjust", "AdjustConfig appToken=" + appToken + " environment=" + environment);
    }

    /**
     * Ignores all but secretId; real Adjust uses all five.
     */
    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        Log.d("Adjust", "setAppSecret secretId=" + secretId);
    }

    public void setLogLevel(LogLevel level) {
        Log.d("Adjust", "setLogLevel " + level);
    }

    public void setSendInBackground(boolean b) {
        Log.d("Adjust", "setSendInBackground " + b);
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener l) {
        Log.d("Adjust", "setOnAttributionChangedListener");
        attributionChanged = l;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener l) {
        Log.d("Adjust", "setOnEventTrackingSucceededListener");
        eventSucceeded = l;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener l) {
        Log.d("Adjust", "setOnEventTrackingFailedListener");
        eventFailed = l;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener l) {
        Log.d("Adjust", "setOnSessionTrackingSucceededListener");
        sessionSucceeded = l;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener l) {
        Log.d("Adjust", "setOnSessionTrackingFailedListener");
        sessionFailed = l;
    }
}
