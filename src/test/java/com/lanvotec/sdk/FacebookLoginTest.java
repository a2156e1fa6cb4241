package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.lanvotec.sdk.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    @Test
    public void facebookResultLogsInOnTheServerAndAnswersOnce() throws Exception {
        SdkTestSupport.initSdk("{}");
        final List<String> answers = new ArrayList<>();
        // ShowLogin starts LoginActivity from the game activity, so the screen is built from that
        // started intent.
        LanvotecApplication.ShowLogin(false, (success, result) -> answers.add(result.code + " " + result.uid));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(SdkTestSupport.game.get()).getNextStartedActivity()).setup().get();
        // Let the screen finish setting up before the Facebook button is clicked.
        idle(100);
        screen.findViewById(R.id.btnFacebook).performClick();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // The Facebook result must log in on the server, answer with code 1 and a numeric uid, and
        // close the screen.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, LoginManager.testResultIntent("fb-1", "tok-f"));
        idleUntil(() -> answers.size() == 1 && screen.isFinishing());
        assertTrue(answers.get(0).matches("1 \\d+"));

        // The same result delivered again still reaches the server, giving a second
        // UserLogin_Success, but must not call the callback a second time.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, LoginManager.testResultIntent("fb-1", "tok-f"));
        idleUntil(() -> SdkTestSupport.count("Lanvotec", "UserLogin_Success") == 2);
        // Extra time for any late second answer to arrive before the count is checked.
        idle(1000);
        assertEquals(1, answers.size());
        assertTrue(LanvotecUnity.CheckLogin());
    }
}
