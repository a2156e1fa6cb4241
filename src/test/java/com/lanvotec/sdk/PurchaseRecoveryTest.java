package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.lanvotec.sdk.utils.HTTPSUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRecoveryTest {
    @Test
    public void ownedPurchaseIsRecordedOnTheServerConsumedAndDeliveredOnce() throws Exception {
        SdkTestSupport.initSdk("{}");
        // An owned purchase with no order in the book.
        String token = BillingClient.testAddOwnedPurchase("gems_100");
        final List<String> payed = new ArrayList<>();
        LanvotecUnity.OnPayListener listener = new LanvotecUnity.OnPayListener() {
            @Override
            public void onPayed(String orderid, String productid) {
                payed.add(orderid + " " + productid);
            }

            @Override
            public void onError(int errcode, String errmsg) {
                payed.add("error " + errcode);
            }
        };
        // Two queries in a row: both record on the server, but the listener is called only once.
        LanvotecUnity.QueryAllPurchases(listener);
        LanvotecUnity.QueryAllPurchases(listener);
        idleUntil(() -> SdkTestSupport.logged("Billing", "consumeAsync " + token + " consumed")
                && SdkTestSupport.count("Lanvotec", "AddOrder_Success") == 2);
        // Extra time for any late second delivery to arrive.
        idle(1000);
        assertEquals(1, payed.size());
        // The delivery carries a 16-digit order id.
        assertTrue(payed.get(0).matches("\\d{16} gems_100"));

        // The server must now report the token as consumed.
        Request again = new Request.Builder().url("https://127.0.0.1:18443/api/ggorder.php?act=add&token=" + token).build();
        try (Response response = new HTTPSUtils(RuntimeEnvironment.getApplication()).getInstance().newCall(again).execute()) {
            assertTrue(response.body().string().contains("\"consume\":1"));
        }
    }
}
