package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBiddingRulesTest {
    @Test
    public void maxYieldsWithoutAPriceLosesTiesAndWinsInSafeMode() throws Exception {
        // Both networks at 0.003 make a tie, and MAX loses ties.
        IronSource.testSetRevenue(0.003);
        MaxAd.testSetRevenue(0.003);
        SdkTestSupport.initSdk("{}");
        final List<String> shown = new ArrayList<>();

        // Before any IronSource price is known, MAX reports not ready and logs why.
        assertFalse(LanvotecApplication.max.RewardIsReady());
        assertTrue(logged("AdapterMAX", "IS not price"));
        idleUntil(() -> LanvotecUnity.RewardAdIsReady("tie1"));
        LanvotecUnity.ShowRewardVideoAd("tie1", (LanvotecUnity.OnRewardListener) () -> shown.add("tie1"));
        idleUntil(() -> shown.size() == 1 && LanvotecUnity.RewardAdIsReady("tie2"));
        assertFalse(LanvotecApplication.max.RewardIsReady());
        // The lost tie is logged with both prices.
        assertTrue(logged("Adjust", "name=RewBidingLoss&value=MAX_0.003_0.003"));
        LanvotecUnity.ShowRewardVideoAd("tie2", (LanvotecUnity.OnRewardListener) () -> shown.add("tie2"));
        idleUntil(() -> shown.size() == 2);
        assertTrue(logged("Adjust", "name=tie2&adt=rewarded_video&value=ENTER&cn=US&srcnetwork=ironsource"));

        idleUntil(() -> LanvotecUnity.InterstitialIsReady("inter1"));
        LanvotecUnity.ShowInterstitialAd("inter1", () -> shown.add("inter1"));
        idleUntil(() -> shown.size() == 3);
        Thread.sleep(3000);
        idleUntil(() -> IronSource.isInterstitialReady());
        assertFalse(LanvotecApplication.max.InterstitialIsReady(false));
        assertTrue(logged("Adjust", "name=BidingLoss&value=MAX_0.003_0.003"));
        // Safe mode lets MAX show despite the tie; it is reported with an empty country and
        // AppLovin as the source network.
        assertTrue(LanvotecUnity.InterstitialIsReady("safe", true));
        LanvotecUnity.ShowInterstitialAd("safe", true, () -> shown.add("safe"));
        idleUntil(() -> shown.size() == 4);
        assertTrue(logged("Adjust", "name=safe&adt=interstitial&value=ENTER&cn=&srcnetwork=AppLovin"));
    }
}
