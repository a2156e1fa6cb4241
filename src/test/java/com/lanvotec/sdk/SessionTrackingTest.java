package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackingTest {
    @Test
    public void pauseLeaveAndReturnAreTrackedAndTheOpenAdShows() throws Exception {
        SdkTestSupport.initSdk("{\"isAutoOpenAd\":true}");
        // The open ad must have loaded before the game leaves, so it can show on return.
        idleUntil(() -> logged("AdMob", "onAdLoaded"));
        ActivityController<SdkTestSupport.GameActivity> game = SdkTestSupport.game;
        game.pause().resume();
        // 5 s of looper clock between resume and pause is logged as active=5.
        idle(5000);
        game.pause();
        assertTrue(logged("Adjust", "eventdata=active=5}"));
        // onHomeOut and onComeBack are asserted with no idling, so they must be logged within stop
        // and resume.
        game.stop();
        assertTrue(logged("Adjust", "eventdata=type=CUSTOM&name=onHomeOut&value=1"));
        game.restart().resume();
        assertTrue(logged("Adjust", "eventdata=type=CUSTOM&name=onComeBack&value=1"));
        idleUntil(() -> logged("AdMob", "onAdShowedFullScreenContent"));
    }
}
