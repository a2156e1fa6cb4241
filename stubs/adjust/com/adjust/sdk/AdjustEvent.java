// Stand-in for the Adjust SDK (not served here): an event with token, revenue, order id and callback params.
package com.adjust.sdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String token;
    double revenue = 0.0;
    String currency;
    String orderId;
    final Map<String, String> callbackParams = new LinkedHashMap<>();

    public AdjustEvent(String token) {
        this.token = token;
        Log.d("Adjust", "AdjustEvent token=" + token);
    }

    public void setRevenue(double revenue, String currency) {
        Log.d("Adjust", "setRevenue " + revenue + " " + currency);
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        Log.d("Adjust", "setOrderId " + orderId);
        this.orderId = orderId;
    }

    public void addCallbackParameter(String key, String value) {
        Log.d("Adjust", "addCallbackParameter " + key + "=" + value);
        callbackParams.put(key, value);
    }
}
