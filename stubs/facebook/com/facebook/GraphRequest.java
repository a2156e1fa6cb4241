// Stand-in for the Facebook SDK (not served here): a Graph API request; offline, it completes with an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        Log.d("Facebook", "GraphRequest.newMeRequest userId=" + (token == null ? null : token.getUserId()));
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        Log.d("Facebook", "GraphRequest.setParameters " + parameters);
        this.parameters = parameters;
    }

    public void executeAsync() {
        Log.d("Facebook", "GraphRequest.executeAsync /me " + parameters);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never reaches the Graph API: the object is always null and the response an
                // error.
                GraphResponse r = new GraphResponse(token == null ? "no access token" : "network unavailable");
                Log.d("Facebook", "GraphRequest onCompleted " + r);
                if (callback != null) callback.onCompleted(null, r);
            }
        });
    }
}
