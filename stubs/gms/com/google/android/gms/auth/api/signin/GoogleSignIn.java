// Stand-in for Google Sign-In (play-services-auth, bound to Play services not here): no account unless a test
// hands back a result intent carrying one; the signed-in account is kept in SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static SharedPreferences prefs(Context context) {
        try {
            if (context == null) // the project may pass a null activity: use the running application
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return context.getSharedPreferences("googlesignin_standin", 0);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        Log.d("GoogleSignIn", "getClient context=" + context + " serverClientId=" + options.serverClientId);
        // The context is ignored here, so null passes; the library rejects a null context.
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("id", null);
        Log.d("GoogleSignIn", "getLastSignedInAccount context=" + context + " -> " + id);
        return id == null ? null : new GoogleSignInAccount(id, p.getString("idToken", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("gsi_id");
        Log.d("GoogleSignIn", "getSignedInAccountFromIntent data=" + data + " id=" + id);
        if (id == null)
            return new Task<GoogleSignInAccount>(null, new ApiException(new Status(12501, "Sign in cancelled")));
        String idToken = data.getStringExtra("gsi_id_token");
        prefs(null).edit().putString("id", id).putString("idToken", idToken).commit();
        return new Task<GoogleSignInAccount>(new GoogleSignInAccount(id, idToken), null);
    }

    // test only: the result intent of a sign-in the user completed with this account
    public static Intent testResultIntent(String id, String idToken) {
        return new Intent().putExtra("gsi_id", id).putExtra("gsi_id_token", idToken);
    }
}
