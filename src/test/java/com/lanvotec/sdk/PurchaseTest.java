package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final List<String> results = new ArrayList<>();

    private static void pay(String product, String orderCode) {
        // Pay takes the order as a JSON string.
        LanvotecUnity.Pay("{\"productId\":\"" + product + "\",\"devOrderCode\":\"" + orderCode
                + "\",\"serverName\":\"s1\",\"user\":\"u1\",\"devParams\":\"a=1&b=2\"}", new LanvotecUnity.OnPayListener() {
            @Override
            public void onPayed(String orderid, String productid) {
                results.add("payed " + orderid + " " + productid);
            }

            @Override
            public void onError(int errcode, String errmsg) {
                results.add("error " + errcode + " " + errmsg);
            }
        });
    }

    @Test
    public void payEndsUnpaidUnlessPaidAndThenDeliversTheOrder() throws Exception {
        SdkTestSupport.initSdk("{}");
        assertTrue(LanvotecUnity.CanPay());
        // The default billing flow ends unpaid, reporting error 1 "cancel".
        pay("gems_100", "order-1");
        idleUntil(() -> results.size() == 1);
        assertEquals("error 1 cancel", results.get(0));

        // The next flow pays. The listener gets the developer order code and product, and the
        // purchase is consumed.
        BillingClient.testPayNextFlow();
        pay("gems_500", "order-2");
        idleUntil(() -> results.size() == 2);
        assertEquals("payed order-2 gems_500", results.get(1));
        assertTrue(SdkTestSupport.logged("Billing", "consumed"));
    }
}
