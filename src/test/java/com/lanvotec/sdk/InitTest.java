package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void initAnswersWithTheAttribution() throws Exception {
        Object[] answer = SdkTestSupport.initSdk("{\"isAutoOpenAd\":false}");
        assertEquals(32, ((String) answer[0]).length());
        assertEquals(true, answer[1]);
        assertEquals("Organic", answer[2]);
        assertTrue(SdkTestSupport.logged("Adjust", "eventdata"));
    }
}
