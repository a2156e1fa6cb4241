// Stand-in for Google Sign-In (play-services-auth, bound to Play services not here): sign-in options.
package com.google.android.gms.auth.api.signin;

import android.util.Log;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        // Like the real builder, an empty server client id is refused.
        public Builder requestIdToken(String serverClientId) {
            Log.d("GoogleSignIn", "GoogleSignInOptions.Builder.requestIdToken " + serverClientId);
            if (serverClientId == null || serverClientId.isEmpty())
                throw new IllegalArgumentException("Given String is empty or null");
            // A different second id replaces the first; the library rejects it.
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
