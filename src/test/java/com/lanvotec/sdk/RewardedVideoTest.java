package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    @Test
    public void rewardGoesToTheBetterPricedNetworkWithItsRevenue() throws Exception {
        // MAX is priced above IronSource (0.005 against 0.002), yet the first show is expected
        // from ironsource at 0.002. Only the second show goes to AppLovin, logged as
        // MAX_0.005_0.002.
        IronSource.testSetRevenue(0.002);
        MaxAd.testSetRevenue(0.005);
        SdkTestSupport.initSdk("{}");
        final List<Double> rewards = new ArrayList<>();

        idleUntil(() -> LanvotecUnity.RewardAdIsReady("bonus1"));
        // The cast fixes which listener type the method reference implements; rewards collects
        // each paid revenue in order.
        LanvotecUnity.ShowRewardVideoAd("bonus1", (LanvotecUnity.OnRewardRevListener) rewards::add);
        idleUntil(() -> rewards.size() == 1);
        assertTrue(logged("Adjust", "name=bonus1&adt=rewarded_video&value=ENTER&cn=US&srcnetwork=ironsource&am=0.002"));

        idleUntil(() -> LanvotecUnity.RewardAdIsReady("bonus2"));
        LanvotecUnity.ShowRewardVideoAd("bonus2", (LanvotecUnity.OnRewardRevListener) rewards::add);
        idleUntil(() -> rewards.size() == 2);
        assertEquals(List.of(0.002, 0.005), rewards);
        assertTrue(logged("Adjust", "name=RewBidingWin&value=MAX_0.005_0.002"));
        assertTrue(logged("Adjust", "name=bonus2&adt=rewarded_video&value=ENTER&cn=&srcnetwork=AppLovin&am=0.005"));

        // With no IronSource revenue the reward is 0.001, while the logged am is 0.0.
        IronSource.testSetRevenue(null);
        idleUntil(() -> LanvotecUnity.RewardAdIsReady("bonus3"));
        LanvotecUnity.ShowRewardVideoAd("bonus3", (LanvotecUnity.OnRewardRevListener) rewards::add);
        idleUntil(() -> rewards.size() == 3);
        assertEquals(0.001, rewards.get(2), 0);
        assertTrue(logged("Adjust", "name=bonus3&adt=rewarded_video&value=ENTER&cn=US&srcnetwork=ironsource&am=0.0"));
    }
}
