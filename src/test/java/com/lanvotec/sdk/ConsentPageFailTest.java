package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.anythink.core.api.ATSDK;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentPageFailTest {
    @Test
    public void euUserWhoseConsentPageFailsGivesNoConsentAndIsAskedAgain() throws Exception {
        ATSDK.testSetEuTraffic(true);
        SdkTestSupport.initSdk("{}");
        idleUntil(() -> logged("Lanvotec", "GDPR page load fail"));
        // A failed consent page counts as no consent for both networks, and since nothing is
        // saved, the next start asks again.
        assertEquals(true, logged("IronSource", "setConsent false"));
        assertEquals(true, logged("AppLovin", "setHasUserConsent false"));
        assertNull(DataUtils.getData("isAgree"));
    }
}
