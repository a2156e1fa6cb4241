package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Test
    public void eventsReachAdjustAndFirebase() throws Exception {
        SdkTestSupport.initSdk("{}");
        LanvotecUnity.Event("CUSTOM", "shop open", "1");
        // Spaces are form-encoded as + in the event data, and last carries the previous event's
        // name.
        assertTrue(logged("Adjust", "token=active revenue=0.0 currency=null orderId=null "
                + "callbackParams={eventdata=type=CUSTOM&name=shop+open&value=1&last=onInitSuccess}"));
        assertTrue(logged("Firebase", "logEvent name=shop+open", "type=CUSTOM", "value=1", "last=onInitSuccess"));

        LanvotecApplication.LevelEvent("level 1", LanvotecApplication.EventValue.ENTER);
        assertTrue(logged("Firebase", "logEvent name=level_start params={level_name=level 1}"));
        IronSource.testSetRevenue(0.25);
        // IronSource at 0.25 makes rewrev 0.25 once the reward has been shown.
        idleUntil(() -> LanvotecUnity.RewardAdIsReady("level reward"));
        LanvotecUnity.ShowRewardVideoAd("level reward", (LanvotecUnity.OnRewardListener) null);
        idleUntil(() -> LanvotecApplication.rewardCount == 1);
        Thread.sleep(1100);
        LanvotecApplication.LevelEvent("level 1", LanvotecApplication.EventValue.PASS);
        assertTrue(logged("Adjust", "eventdata=type=LEVEL&name=level+1&value=PASS&am=1&isshow=0&isready=1"
                + "&rew=1&rewrev=0.25&intrev=0.0&last=level+1}"));
        // The same level pass also reaches Firebase as level_end with success 1.
        assertTrue(logged("Firebase", "logEvent name=level_end", "level_name=level 1", "success=1"));

        LanvotecApplication.CustomEvent("tutorial", "done");
        // last now holds the level name from the previous event.
        assertTrue(logged("Adjust", "eventdata=type=CUSTOM&name=tutorial&value=done&last=level+1}"));
    }
}
