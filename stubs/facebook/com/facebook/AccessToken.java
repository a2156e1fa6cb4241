// Stand-in for the Facebook SDK (not served here): the access token; the current one is kept in SharedPreferences.
package com.facebook;

import android.content.SharedPreferences;
import android.util.Log;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences p = FacebookSdk.prefs();
        String token = p.getString("token", null);
        Log.d("Facebook", "getCurrentAccessToken -> " + (token == null ? null : p.getString("userId", null)));
        return token == null ? null : new AccessToken(token, p.getString("userId", null));
    }

    // null forgets the current token
    public static void setCurrentAccessToken(AccessToken t) {
        Log.d("Facebook", "setCurrentAccessToken " + (t == null ? null : t.userId + " " + t.token));
        SharedPreferences.Editor e = FacebookSdk.prefs().edit().clear();
        if (t != null) e.putString("token", t.token).putString("userId", t.userId);
        e.commit();
    }
}
