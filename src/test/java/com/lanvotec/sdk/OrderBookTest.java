package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderBookTest {
    /**
     * Pays with no listener. The order is recorded in the book right away.
     */
    private static void pay(String orderCode) {
        Order order = new Order();
        order.productId = "gems_100";
        order.devOrderCode = orderCode;
        LanvotecApplication.Pay(order, null);
        idle(100);
    }

    /** The order book: each order's code, with its purchase token when it has one. */
    private static List<String> book() {
        List<String> orders = new ArrayList<>();
        for (Order order : JSON.parseArray(DataUtils.getData("order"), Order.class)) {
            // Every stored order must hold a non-null token, empty when it has none, or this
            // throws.
            orders.add(order.devOrderCode + (order.token.isEmpty() ? "" : "+token"));
        }
        return orders;
    }

    @Test
    public void openOrdersLastAnHourPaidOnesTwoDaysAndTokensFindTheirOrder() throws Exception {
        SdkTestSupport.startGame();
        pay("A");
        pay("B");
        // Paying the same order code again adds no duplicate.
        pay("B");
        assertEquals(List.of("A", "B"), book());
        // One hour later, the unpaid A and B are dropped when C is paid.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        pay("C");
        assertEquals(List.of("C"), book());

        // The owned purchase's token is attached to the open order of the same product, C.
        BillingClient.testAddOwnedPurchase("gems_100");
        LanvotecApplication.QueryAllPurchases(null);
        idleUntil(() -> book().equals(List.of("C+token")));
        pay("C");
        pay("D");
        assertEquals(List.of("C+token", "D"), book());
        // 47 hours after C got its token, C is still kept, while the unpaid D is dropped.
        ShadowSystemClock.advanceBy(Duration.ofHours(47));
        pay("E");
        assertEquals(List.of("C+token", "E"), book());
        // One more hour makes 48 since C got its token, so C is dropped.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        pay("F");
        // the purchase, still owned, now finds the new open order of its product
        assertEquals(List.of("F+token"), book());
    }
}
