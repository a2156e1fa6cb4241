// Stand-in for the AppLovin MAX SDK (not served here): the SDK object; initializeSdk reports success.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        Log.d("AppLovin", "getInstance sdkKey=" + sdkKey);
        if (instance == null) instance = new AppLovinSdk(settings);
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String provider) {
        Log.d("AppLovin", "setMediationProvider " + provider);
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        Log.d("AppLovin", "initializeSdk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("AppLovin", "onSdkInitialized");
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    /**
     * Opens nothing here, unlike the SDK, which shows its mediation debugger.
     */
    public void showMediationDebugger() {
        Log.d("AppLovin", "showMediationDebugger (nothing shown)");
    }
}
