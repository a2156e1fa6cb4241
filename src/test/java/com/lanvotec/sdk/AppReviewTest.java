package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppReviewTest {
    @Test
    public void reviewFlowIsRequestedThenLaunched() throws Exception {
        SdkTestSupport.startGame();
        LanvotecUnity.GGAppReview();
        // The flow is launched first, and then its completion callback logs a null result.
        idleUntil(() -> logged("PlayReview", "launchReviewFlow"));
        idleUntil(() -> logged("PlayReview", "addOnCompleteListener result null"));
    }
}
