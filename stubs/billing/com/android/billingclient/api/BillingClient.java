// Stand-in for Google Play Billing (not served here): connects at once, answers sku queries, runs an unpaid
// purchase flow (a test may pay), keeps owned purchases (static: they live in the Play Store) and consumes them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class SkuType { public static final String INAPP = "inapp"; }
    public static final class BillingResponseCode {
        public static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
    }

    static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext = false;
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    // test only: the next purchase flow ends paid (OK, a new owned purchase).
    public static void testPayNextFlow() { payNext = true; }

    // test only: an owned, unconsumed purchase made elsewhere; returns its token.
    public static String testAddOwnedPurchase(String sku) {
        Purchase p = new Purchase(UUID.randomUUID().toString(), sku);
        owned.add(p);
        return p.getPurchaseToken();
    }

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static Builder newBuilder(Context context) { Log.d("Billing", "newBuilder " + context); return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder enablePendingPurchases() { Log.d("Billing", "enablePendingPurchases"); return this; }
        public Builder setListener(PurchasesUpdatedListener l) { Log.d("Billing", "setListener " + l); listener = l; return this; }
        public BillingClient build() { Log.d("Billing", "build"); return new BillingClient(listener); }
    }

    public boolean isReady() { Log.d("Billing", "isReady " + ready); return ready; }

    public void startConnection(final BillingClientStateListener l) {
        Log.d("Billing", "startConnection");
        post(() -> { ready = true; l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")); });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        Log.d("Billing", "querySkuDetailsAsync " + params.skus + " type " + params.type);
        final List<SkuDetails> list = new ArrayList<>();
        // Every asked sku gets details, even unknown ones; Play leaves out skus it does not know.
        for (String sku : params.skus) list.add(new SkuDetails(sku, params.type));
        post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        Log.d("Billing", "launchBillingFlow " + sku + " paid " + payNext);
        final boolean pay = payNext;
        payNext = false;
        post(() -> {
            for (Purchase p : owned) if (p.getSku().equals(sku)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                return;
            }
            if (!pay) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                return;
            }
            Purchase p = new Purchase(UUID.randomUUID().toString(), sku);
            owned.add(p);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(p));
        });
        // Always OK, even before startConnection; Play reports an error when not connected.
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.d("Billing", "queryPurchases " + skuType + " -> " + owned);
        // skuType is ignored: every owned purchase is listed.
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener l) {
        final String token = params.token;
        Purchase found = null;
        for (Purchase p : owned) if (p.getPurchaseToken().equals(token)) found = p;
        Log.d("Billing", "consumeAsync " + token + (found != null ? " consumed" : " not owned"));
        final BillingResult r = found != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        owned.remove(found);
        post(() -> l.onConsumeResponse(r, token));
    }
}
