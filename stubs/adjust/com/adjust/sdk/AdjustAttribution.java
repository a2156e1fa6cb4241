// Stand-in for the Adjust SDK (not served here): the attribution computed offline (organic install).
package com.adjust.sdk;

/**
 * Fewer fields than real Adjust's, e.g. no trackerName or campaign.
 */
public class AdjustAttribution {
    public String adid;
    public String network;
    public String adgroup;
    public String creative;
}
