package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedRulesTest {
    @Test
    public void askedKeyNotShownIsReportedAfterTenSecondsAndAShowWithoutAdFails() {
        SdkTestSupport.startGame();
        // Asking about a key with no ad is recorded. It is reported as NOTREADY only after 10 s.
        assertFalse(LanvotecUnity.RewardAdIsReady("chest"));
        // At 9.9 s there is no report, and at 10.1 s there is one.
        idle(9900);
        assertFalse(logged("EventActive", "value=NOTREADY"));
        idle(200);
        assertTrue(logged("EventActive", "type=AD&name=chest&adt=rewarded_video&value=NOTREADY"));

        final boolean[] rewarded = {false};
        // Showing with no ad reports FAIL and gives no reward. The cast picks the OnRewardListener
        // overload.
        LanvotecUnity.ShowRewardVideoAd("chest", (LanvotecUnity.OnRewardListener) () -> rewarded[0] = true);
        idle(100);
        assertTrue(logged("EventActive", "adt=rewarded_video&value=FAIL"));
        assertFalse(rewarded[0]);
    }
}
