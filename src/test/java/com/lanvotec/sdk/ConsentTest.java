package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;

import com.anythink.core.api.ATSDK;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Test
    public void euUserRejectingIsKeptAndPassedToTheAdNetworks() throws Exception {
        ATSDK.testSetEuTraffic(true);
        // Choice 1 is the rejection; it is saved as "0" under isAgree and sent to both networks as
        // no consent.
        ATSDK.testSetConsentChoice(1);
        SdkTestSupport.initSdk("{}");
        idleUntil(() -> "0".equals(DataUtils.getData("isAgree")));
        assertEquals(true, logged("IronSource", "setConsent false"));
        assertEquals(true, logged("AppLovin", "setHasUserConsent false"));
    }
}
