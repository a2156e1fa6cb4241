// Stand-in for the Facebook SDK (not served here): starts the login activity for result (request code 64206)
// and turns its result into the registered callback's onSuccess / onCancel / onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        Log.d("Facebook", "registerCallback " + manager + " " + callback);
        callbacks.put(manager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("Facebook", "logInWithReadPermissions activity=" + activity + " permissions=" + permissions);
        Intent intent = new Intent("com.facebook.platform.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        Log.d("Facebook", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }

    // Called by CallbackManager with every activity result it is given.
    public boolean onActivityResult(CallbackManager manager, int requestCode, int resultCode, Intent data) {
        Log.d("Facebook", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        final FacebookCallback<LoginResult> cb = callbacks.get(manager);
        if (requestCode != REQUEST_CODE || cb == null) return false;
        String token = data == null ? null : data.getStringExtra("fb_token");
        Runnable r;
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            r = new Runnable() { public void run() { Log.d("Facebook", "onCancel"); cb.onCancel(); } };
        } else if (resultCode != Activity.RESULT_OK || token == null) {
            r = new Runnable() { public void run() {
                Log.d("Facebook", "onError no access token in result");
                cb.onError(new FacebookException("Login result carries no access token"));
            } };
        } else {
            final AccessToken t = new AccessToken(token, data.getStringExtra("fb_user_id"));
            AccessToken.setCurrentAccessToken(t);
            r = new Runnable() { public void run() {
                Log.d("Facebook", "onSuccess userId=" + t.getUserId());
                cb.onSuccess(new LoginResult(t));
            } };
        }
        new Handler(Looper.getMainLooper()).post(r);
        return true;
    }

    // test only: the result intent of a login the user completed as this user
    public static Intent testResultIntent(String userId, String token) {
        return new Intent().putExtra("fb_user_id", userId).putExtra("fb_token", token);
    }
}
