package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    @Test
    public void offerwallsShowCloseAndCreditWhatWasEarnedSinceLastTime() throws Exception {
        SdkTestSupport.initSdk("{}");
        idleUntil(() -> logged("Tapjoy", "requestContent Tapjoy_Offerwall connected=true"));
        final List<String> closed = new ArrayList<>();
        final List<Integer> credited = new ArrayList<>();
        for (int offerwall = 0; offerwall < 2; offerwall++) {
            // The offerwall index matches the OfferwallType ordinal.
            final String name = LanvotecApplication.OfferwallType.values()[offerwall].name();
            LanvotecUnity.ShowOfferwall(offerwall, () -> closed.add(name));
            idleUntil(() -> closed.contains(name));
            // Asked before any credits exist, so nothing may be credited.
            LanvotecUnity.GetOfferwall(offerwall, gold -> credited.add(gold));
            idle(500);
            // Both sources get 40. Only the shown offerwall's credits may reach its callback.
            IronSource.testAddOfferwallCredits(40);
            Tapjoy.testAddCurrency(40);
            LanvotecUnity.GetOfferwall(offerwall, gold -> credited.add(gold));
            idleUntil(() -> credited.size() == 1);
            // A third ask must credit nothing, because credits already given are not given again.
            LanvotecUnity.GetOfferwall(offerwall, gold -> credited.add(gold));
            idle(500);
            assertEquals(List.of(40), credited);
            credited.clear();
        }
        // The Tapjoy credit is reported to Adjust with value and amount 40.
        assertTrue(logged("Adjust", "eventdata=type=OW&name=tapjoy&value=40&am=40"));
    }
}
