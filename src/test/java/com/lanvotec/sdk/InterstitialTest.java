package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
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
public class InterstitialTest {
    @Test
    public void interstitialShowsByPriceWithCapSecondsBetweenShows() throws Exception {
        // Prices for the bid log: MAX at 0.006 against IronSource at 0.004.
        IronSource.testSetRevenue(0.004);
        MaxAd.testSetRevenue(0.006);
        SdkTestSupport.initSdk("{}");
        final List<String> closed = new ArrayList<>();

        idleUntil(() -> LanvotecUnity.InterstitialIsReady("level1"));
        LanvotecUnity.ShowInterstitialAd("level1", () -> closed.add("level1"));
        idleUntil(() -> closed.size() == 1);
        // The first show goes to IronSource with country US and amount 0.004.
        assertTrue(logged("Adjust", "name=level1&adt=interstitial&value=ENTER&cn=US&srcnetwork=ironsource&am=0.004"));

        // One second after the first close, level2 must not yet be ready. The test then waits
        // three more seconds before expecting it.
        SdkTestSupport.idle(1000);
        assertFalse(LanvotecUnity.InterstitialIsReady("level2"));
        Thread.sleep(3000);
        idleUntil(() -> LanvotecUnity.InterstitialIsReady("level2"));
        LanvotecUnity.ShowInterstitialAd("level2", () -> closed.add("level2"));
        idleUntil(() -> closed.size() == 2);
        assertEquals(List.of("level1", "level2"), closed);
        // The bid log value is the winner, then the winning price, then the losing price.
        assertTrue(logged("Adjust", "name=BidingWin&value=MAX_0.006_0.004"));
        // The AppLovin show logs an empty country.
        assertTrue(logged("Adjust", "name=level2&adt=interstitial&value=ENTER&cn=&srcnetwork=AppLovin&am=0.006"));
    }
}
