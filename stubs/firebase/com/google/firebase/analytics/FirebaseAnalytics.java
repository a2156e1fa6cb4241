// Stand-in for Firebase Analytics (not served here): logs each event with its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Log.d("Firebase", "getInstance");
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Only logs, any name; Firebase uploads events and drops invalid names.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("{");
        if (params != null) for (String k : params.keySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(k).append('=').append(params.get(k));
        }
        Log.d("Firebase", "logEvent name=" + name + " params=" + sb.append('}'));
    }

    public static class Param {
        public static final String LEVEL_NAME = "level_name";
        public static final String SUCCESS = "success";
    }

    public static class Event {
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
    }
}
