package com.lanvotec.sdk;

/**
 * The server's answer to an added order: consume 0 means not delivered yet, so the purchase is consumed here.
 */
public class OrderResult {
    /**
     * Defaults to 0 when the answer has no such field, which reads as not delivered.
     */
    public int consume;
}
