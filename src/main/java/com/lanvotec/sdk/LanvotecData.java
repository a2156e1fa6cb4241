package com.lanvotec.sdk;

/**
 * The attribution that init hands to its listener.
 */
public class LanvotecData {
    public String adid;
    /**
     * False by default, so an attribution that never sets it reads as non-organic.
     */
    public boolean is_organic = false;
    public String network;
    public String adgroup;
    public String creative;
}
