package com.lanvotec.sdk;

/**
 * One cash-out option of the server: the coins, login days and double-reward videos it needs.
 */
public class CashOutData {
    /**
     * With gold 1000, 999 coins are refused and 1000 are accepted.
     */
    public int gold;
    public int days;
    public int watch;
}
