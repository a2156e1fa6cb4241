package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitStateTest {
    @Test
    public void initStateAnswersOnceInitSucceededAlsoForAnAttributionWithoutNetwork() throws Exception {
        // Set before init, so the attribution carries no network.
        Adjust.testSetNetwork(null);
        Object[] init = SdkTestSupport.initSdk("{}");
        // With no network, init reports non-organic and "0" as its third value.
        assertEquals(false, init[1]);
        assertEquals("0", init[2]);
        final String[] adid = {null};
        // GetInitState is called after init succeeded and must answer with the same id that init
        // reported.
        LanvotecUnity.GetInitState(new LanvotecUnity.LanvotecUnityListener() {
            @Override
            public void onResult(String id, boolean is_organic, String network, String adgroup) {
                adid[0] = id;
            }
        });
        idleUntil(() -> adid[0] != null);
        assertEquals(init[0], adid[0]);
    }
}
