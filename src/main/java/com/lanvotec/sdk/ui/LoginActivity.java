/*
 * onCreate reads the Google client id from the app metadata, builds a GoogleSignInClient and
 * registers a Facebook login callback, and the two buttons then start the matching sign-in flow.
 * Both flows end in LanvotecApplication.UserLogin with the provider's user id, a token and a type
 * string ("1" for Facebook, "2" for Google). A result with code 1 is forwarded to the shared
 * _loginCallback, which is then cleared before the activity finishes. onActivityResult handles
 * request code 99 as the Google result and hands every result to the Facebook CallbackManager,
 * which is how Facebook results reach the callback registered in FacebookLogin.
 */
package com.lanvotec.sdk.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login dialog offering Google and Facebook sign-in. A successful server login is reported to
 * LanvotecApplication._loginCallback exactly once.
 */
public class LoginActivity extends AppCompatActivity {
    public String TAG = "LoginActivity";
    /**
     * Created in onCreate before FacebookLogin can register with it, and used again in
     * onActivityResult, so it must exist before any activity result arrives.
     */
    private CallbackManager _fbCallback = null;
    /**
     * Stays null if building the sign-in options throws, and in that case the Google button does
     * nothing.
     */
    private GoogleSignInClient mGoogleSignInClient = null;

    /**
     * These three codes are only matched to break in onActivityResult. Google sign-in uses 99.
     */
    private static final int RESULT_PROFILE_ACTIVITY = 1;
    private static final int RESULT_POSTS_ACTIVITY = 2;
    private static final int RESULT_PERMISSIONS_ACTIVITY = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the static _loginCanClose flag is set, a touch outside the dialog finishes the
        // activity without any login result.
        if(LanvotecApplication._loginCanClose) setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_userlogin);

        Application app = OkApplication.get();
        String clientId = LanvotecApplication.get_meta_data(app,"google_client_id");
        // An empty id is only reported, through the log and impDataStr. Building the client is
        // still attempted with it.
        if(TextUtils.isEmpty(clientId)){
            Log.e(TAG,"google_client_id is empty");
            LanvotecApplication.impDataStr = "ShowLogin error google_client_id is empty";
        }
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this,gso);
        }
        catch (Exception e){

        }

        GoogleSignIn.getLastSignedInAccount(this);
        ((Button) findViewById(R.id.btnGoogle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mGoogleSignInClient != null) {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // Request code 99 is the value onActivityResult matches to read the Google
                    // account.
                    startActivityForResult(signInIntent, 99);
                }
            }
        });
        _fbCallback = CallbackManager.Factory.create();

        try {
            // If the Facebook SDK is not initialized yet, registration waits for its onInitialized
            // callback. Otherwise it happens right away.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(app, new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        FacebookLogin();
                    }
                });
            } else FacebookLogin();
        }
        catch (Exception e){

        }

        ((Button) findViewById(R.id.btnFacebook)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app id is read at click time, so an empty value stops the login before
                // LoginManager is called and leaves a message in impDataStr.
                String fbID = LanvotecApplication.get_meta_data(OkApplication.get(),"com.facebook.sdk.ApplicationId");
                if(TextUtils.isEmpty(fbID))
                {
                    Log.w(TAG,"com.facebook.sdk.ApplicationId is Empty");
                    LanvotecApplication.impDataStr = "Login fail com.facebook.sdk.ApplicationId is Empty";
                    return;
                }
                // The result of this login comes back through onActivityResult, which hands it to
                // _fbCallback and on to the callback registered in FacebookLogin.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile"));
            }
        });

    }

    /**
     * Registers on the shared LoginManager instance. A successful login sends the Facebook user id
     * and access token to UserLogin with type "1", cancel is ignored and errors are only logged.
     */
    private void FacebookLogin(){
        LoginManager.getInstance().registerCallback(_fbCallback,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String accessToken = loginResult.getAccessToken().getToken();
                LanvotecApplication.UserLogin(loginResult.getAccessToken().getUserId(), accessToken, "1", new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean b, com.lanvotec.sdk.LoginResult loginResult) {
                        // Both a code of 1 and a non-null _loginCallback are required. Because the
                        // callback is cleared right after use, a later success finds null and
                        // leaves the activity open. Any other code also leaves it open.
                        if(loginResult.code == 1 && LanvotecApplication._loginCallback != null) {
                            LanvotecApplication._loginCallback.onResult(true,loginResult);
                            LanvotecApplication._loginCallback = null;
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG,error.toString());
            }
        });
    }

    /**
     * Requests the id, name, gender and picture fields for the current access token and, when a
     * response object arrives, copies id and name plus any optional gender, age_range and
     * picture.data.url values into userInfo, then logs the raw response. A missing id or name
     * throws JSONException, which is rethrown as RuntimeException.
     */
    private void RequestFBInfo() {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,gender,picture");

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        if (me != null) {
                            try {
                                JSONObject userInfo = new JSONObject();
                                userInfo.put("id", me.getString("id"));
                                userInfo.put("name", me.getString("name"));
                                if (me.has("gender")) {
                                    userInfo.put("gender", me.getString("gender"));
                                }
                                if (me.has("age_range")) {
                                    userInfo.put("age_range", me.getString("age_range"));
                                }
                                JSONObject jsonPicture = me.optJSONObject("picture");

                                if (jsonPicture != null) {
                                    JSONObject data = jsonPicture.optJSONObject("data");
                                    if (data != null) {
                                        userInfo.put("icon", data.getString("url"));
                                    }
                                }

                                Log.d(TAG,"RequestFBInfo: " + me.toString());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });

        // Set the parameters for the request
        request.setParameters(params);

        // Execute the request asynchronously.
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case RESULT_PROFILE_ACTIVITY:
                break;
            case RESULT_POSTS_ACTIVITY:
                break;
            case RESULT_PERMISSIONS_ACTIVITY:
                break;
            case 99: { //GOOGLE sign in
                // getSignedInAccountFromIntent returns a Task, and getResult throws ApiException
                // when sign-in failed or was cancelled. That case is logged with its status code
                // and message.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // Google passes the account id and ID token with type "2". The success rule is
                    // the same as in the Facebook flow.
                    LanvotecApplication.UserLogin(account.getId(),account.getIdToken(),"2", new LanvotecApplication.LoginCallback() {
                        @Override
                        public void onResult(boolean b, com.lanvotec.sdk.LoginResult loginResult) {
                            if(loginResult.code == 1 && LanvotecApplication._loginCallback != null){
                                LanvotecApplication._loginCallback.onResult(true,loginResult);
                                LanvotecApplication._loginCallback = null;
                                finish();
                            }
                        }
                    });

                }
                catch (ApiException e){
                    Log.e(TAG,"google signInResult:failed code=" + e.getStatusCode()+ " "+e.getStatus().getStatusMessage());
                }
                break;
            }
        }
        // This runs for every request code, including 99, so the Facebook CallbackManager sees
        // each result and acts only on its own.
        _fbCallback.onActivityResult(requestCode,resultCode,data);
    }
}
