package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.applovin.mediation.MaxAd;
import com.ironsource.mediationsdk.IronSource;
import com.lanvotec.sdk.video.IntersVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AymRulesTest {
    @Test
    public void ownVideoWaitsForIntfailFailedAsksOrIntsuccMaxShowsWithoutIronSource() throws Exception {
        // MAX at 0.005 outbids IronSource at 0.003, so MAX wins interstitials.
        IronSource.testSetRevenue(0.003);
        MaxAd.testSetRevenue(0.005);
        SdkTestSupport.initSdk("{}");
        final List<Object> seen = new ArrayList<>();
        idleUntil(() -> LanvotecUnity.InterstitialIsReady("level1"));
        // IronSource gets no fill from here until this is turned back off.
        IronSource.testSetInterstitialNoFill(true);
        LanvotecUnity.ShowInterstitialAd("level1", () -> seen.add("level1"));
        idleUntil(() -> seen.size() == 1);

        Thread.sleep(3000);
        idleUntil(() -> LanvotecUnity.InterstitialIsReady("level2"));
        // MAX shows; when it closes neither network has an interstitial, so the game's next two asks fail
        LanvotecUnity.ShowInterstitialAd("level2", () -> {
            LanvotecUnity.InterstitialIsReady("level3");
            seen.add(LanvotecApplication.aym.InterstitialIsReady());
            LanvotecUnity.InterstitialIsReady("level4");
            seen.add(LanvotecApplication.aym.InterstitialIsReady());
        });
        idleUntil(() -> seen.size() == 3);
        // The own video is not ready after the first failed ask, and is ready after the second.
        assertEquals(List.of("level1", false, true), seen);

        Thread.sleep(3000);
        LanvotecUnity.ShowInterstitialAd("level4", null);
        SdkTestSupport.idle(100);
        Intent started = shadowOf(SdkTestSupport.game.get()).getNextStartedActivity();
        assertEquals(IntersVideoActivity.class.getName(), started.getComponent().getClassName());
        // Showing the own video resets the failure count to 0.
        assertEquals(0, LanvotecApplication.intersFail);

        // Five successes make the own video ready, but a ready IronSource interstitial then takes
        // precedence over it.
        LanvotecApplication.intersSucc = 5;
        assertEquals(true, LanvotecApplication.aym.InterstitialIsReady());
        IronSource.testSetInterstitialNoFill(false);
        idleUntil(IronSource::isInterstitialReady);
        assertEquals(false, LanvotecApplication.aym.InterstitialIsReady());
    }
}
