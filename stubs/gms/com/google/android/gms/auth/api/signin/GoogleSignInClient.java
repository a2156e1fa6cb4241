// Stand-in for Google Sign-In (play-services-auth, bound to Play services not here): builds the sign-in intent
// and signs out (forgets the kept account).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Log.d("GoogleSignIn", "getSignInIntent serverClientId=" + options.serverClientId);
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("serverClientId", options.serverClientId);
    }

    public Task<Void> signOut() {
        Log.d("GoogleSignIn", "signOut");
        GoogleSignIn.prefs(null).edit().clear().commit();
        // Already finished, unlike the library's asynchronous sign-out task.
        return new Task<Void>(null, null);
    }
}
