package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.field;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestModeTest {
    @Test
    public void testModeTakesTheAdvertisingId() throws Exception {
        SdkTestSupport.initSdk("{}");
        LanvotecApplication.setTestMode();
        // testid may be set after setTestMode returns, so it is polled; it must equal the
        // Robolectric advertising id.
        idleUntil(() -> field(LanvotecApplication.class, "testid") != null);
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId();
        assertEquals(adId, field(LanvotecApplication.class, "testid"));
    }
}
