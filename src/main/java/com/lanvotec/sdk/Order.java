package com.lanvotec.sdk;

/**
 * An order of the local order book; token stays "" until Play Billing gives the purchase token.
 */
public class Order {
    public String productId = "";
    /**
     * Compare with "" rather than null to tell whether a purchase token has arrived.
     */
    public String token = "";
    public String devOrderCode = "";
    public String serverName = "";
    public String user = "";
    public String devParams = "";
    public long addtime = 0;
}
