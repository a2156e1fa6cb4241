package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lanvotec.sdk.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Shared by every login() call in the test, so answers accumulate in call order.
     */
    private static final List<String> answers = new ArrayList<>();

    /**
     * With no saved login, Login opens LoginActivity. The short idle lets that start be posted.
     */
    private static void login() {
        LanvotecUnity.Login(false, new LanvotecUnity.OnLoginCallback() {
            @Override
            public void onSuccess(int code, String uid) {
                answers.add(code + " " + uid);
            }

            @Override
            public void onFail(int code, String msg) {
                answers.add("fail " + code + " " + msg);
            }
        });
        idle(100);
    }

    @Test
    public void googleSignInLogsInOnTheServerAndIsKeptUntilLogout() throws Exception {
        SdkTestSupport.initSdk("{}");
        assertFalse(LanvotecUnity.CheckLogin());
        login();
        Intent opened = shadowOf(SdkTestSupport.game.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        screen.findViewById(R.id.btnGoogle).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        // Google sign-in is started with request code 99.
        assertEquals(99, signIn.requestCode);
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, GoogleSignIn.testResultIntent("g-1", "tok-g"));
        idleUntil(() -> answers.size() == 1 && screen.isFinishing());
        assertTrue(answers.get(0).matches("1 \\d+"));
        assertTrue(LanvotecUnity.CheckLogin());

        // Empties the game activity's started intents so the assertNull below sees only what the
        // second login starts.
        while (shadowOf(SdkTestSupport.game.get()).getNextStartedActivity() != null) {
            // the sign-in screen's intents
        }
        // While logged in, Login answers with the saved uid and opens no screen.
        login();
        idleUntil(() -> answers.size() == 2);
        assertEquals(answers.get(0), answers.get(1));
        assertNull(shadowOf(SdkTestSupport.game.get()).getNextStartedActivity());

        // After Logout, Login must open the screen again.
        LanvotecUnity.Logout();
        idle(100);
        assertFalse(LanvotecUnity.CheckLogin());
        login();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(SdkTestSupport.game.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
