// Stand-in for the AppLovin MAX SDK (not served here): SDK settings, only logged.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verbose) {
        Log.d("AppLovin", "setVerboseLogging " + verbose);
    }

    /**
     * Only logged here; the SDK mutes ad audio.
     */
    public void setMuted(boolean muted) {
        Log.d("AppLovin", "setMuted " + muted);
    }
}
