package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoldCashOutTest {
    @Test
    public void cashOutOptionsComeFromTheServerRawAndParsed() throws Exception {
        SdkTestSupport.initSdk("{}");
        final String[] raw = {null};
        // The Unity entry answers with the raw JSON string, and the application entry answers with
        // parsed CashOutData. Both requests are in flight before idling.
        LanvotecUnity.GetGoldCashOut(response -> raw[0] = response);
        final List<?>[] parsed = {null};
        LanvotecApplication.GetGoldCashOut(list -> parsed[0] = list);
        idleUntil(() -> raw[0] != null && parsed[0] != null);
        // Spaces are removed so the check does not depend on how the JSON is formatted.
        assertTrue(raw[0].replace(" ", "").contains("\"gold\":500000"));
        assertEquals(3, parsed[0].size());
        // The server's second option is 500000 gold, 3 days and 5 watches.
        CashOutData second = (CashOutData) parsed[0].get(1);
        assertEquals(500000, second.gold);
        assertEquals(3, second.days);
        assertEquals(5, second.watch);
    }
}
