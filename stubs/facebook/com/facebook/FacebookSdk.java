// Stand-in for the Facebook SDK (not served here): initialisation, and the SharedPreferences it keeps state in.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FacebookSdk {
    private static boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static boolean isInitialized() {
        Log.d("Facebook", "isInitialized -> " + initialized);
        return initialized;
    }

    public static void sdkInitialize(Context context, final InitializeCallback callback) {
        Log.d("Facebook", "sdkInitialize context=" + context);
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("Facebook", "onInitialized");
                if (callback != null) callback.onInitialized();
            }
        });
    }

    static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("facebook_standin", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
