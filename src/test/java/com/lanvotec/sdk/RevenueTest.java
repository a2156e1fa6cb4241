package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RevenueTest {
    @Test
    public void revenueEventCarriesOrderAndCurrencyWithDefaults() throws Exception {
        SdkTestSupport.initSdk("{}");
        // Order id, revenue and currency are passed to the Adjust event.
        LanvotecUnity.RevenueEvent("order-7", 1.99, "EUR");
        assertTrue(logged("Adjust", "trackEvent token=advrev revenue=1.99 currency=EUR orderId=order-7"));
        // An empty order id and a null currency fall back to USD and a generated 16-digit order
        // id.
        LanvotecUnity.RevenueEvent("", 0.5, null);
        boolean found = false;
        for (String message : SdkTestSupport.logs("Adjust")) {
            // The log line continues after the order id, hence the trailing ".*".
            found |= message.matches("trackEvent token=advrev revenue=0.5 currency=USD orderId=\\d{16} .*");
        }
        assertTrue(found);
    }
}
