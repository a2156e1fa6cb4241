package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.field;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void initAnswersWithTheAttributionAndAppliesTheEntryConfig() throws Exception {
        // The answer array holds a 32-character lowercase hex id, the organic flag, the network
        // "Organic" and "0".
        Object[] answer = SdkTestSupport.initSdk("{\"isAutoOpenAd\":false}");
        assertTrue(((String) answer[0]).matches("[0-9a-f]{32}"));
        assertEquals(true, answer[1]);
        assertEquals("Organic", answer[2]);
        assertEquals("0", answer[3]);

        // The ad networks start after init answers, so wait until mtg is set and Tapjoy has
        // requested content.
        idleUntil(() -> LanvotecApplication.mtg != null && logged("Tapjoy", "requestContent"));
        // entrydata is not public, so it is read by reflection.
        EntryData entry = (EntryData) field(LanvotecApplication.class, "entrydata");
        assertEquals(3, entry.cap);
        assertTrue(LanvotecApplication.CanPay());
        assertNotNull(LanvotecApplication.aym);
        assertNotNull(LanvotecApplication.max);
        assertEquals("ca-app-pub-3940256099942544/3419835294", LanvotecApplication.openadid);
        List<Double> ecpms = new ArrayList<>();
        for (EntryData.AdunitData unit : entry.adt2) {
            ecpms.add(unit.ecpm);
        }
        // The adt2 units are expected in descending ecpm order.
        assertEquals(List.of(12.0, 10.5, 8.25, 4.5), ecpms);
        assertTrue(logged("IronSource", "init appKey=lanvotecis"));
        assertTrue(logged("AppLovin", "initializeSdk"));
        assertTrue(logged("Adjust", "eventdata=type=CUSTOM&name=onInitSuccess"));
    }
}
