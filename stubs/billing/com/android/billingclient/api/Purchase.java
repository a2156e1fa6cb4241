// Stand-in for Google Play Billing (not served here): an owned purchase (never acknowledged here) and the
// result of queryPurchases.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final class PurchaseState { public static final int PURCHASED = 1; }

    public static class PurchasesResult {
        private final List<Purchase> list;
        PurchasesResult(List<Purchase> list) { this.list = list; }
        public List<Purchase> getPurchasesList() { return list; }
    }

    private final String token, sku;

    Purchase(String token, String sku) { this.token = token; this.sku = sku; }

    public String getPurchaseToken() { return token; }
    public String getSku() { return sku; }
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    /**
     * Always false, unlike Play, which reports whether it was acknowledged.
     */
    public boolean isAcknowledged() { return false; }

    @Override
    public String toString() { return "Purchase{sku=" + sku + ", token=" + token + ", state=PURCHASED}"; }
}
