// Stand-in for the AppLovin MAX SDK (not served here): a loaded ad (format, network "AppLovin", revenue, unit id).
package com.applovin.mediation;

public class MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;
    private final double revenue;
    private static double testRevenue = 0.0;

    // test only: the revenue that ads loaded from now on carry (all formats).
    public static void testSetRevenue(double revenue) {
        testRevenue = revenue;
    }

    public MaxAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.revenue = testRevenue;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Always AppLovin; real MAX names the serving network.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{format=" + format + ", adUnitId=" + adUnitId + ", networkName=AppLovin, revenue=" + revenue + "}";
    }
}
