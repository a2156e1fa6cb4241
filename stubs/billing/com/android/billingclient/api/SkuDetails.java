// Stand-in for Google Play Billing (not served here): details of one asked sku.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, type;

    SkuDetails(String sku, String type) { this.sku = sku; this.type = type; }

    public String getSku() { return sku; }

    @Override
    public String toString() { return "SkuDetails{sku=" + sku + ", type=" + type + "}"; }
}
