// Stand-in for the IronSource mediation SDK (not served here): impression data read from a JSON object
// (no revenue value: null).
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONObject;

public class ImpressionData {
    private final String country, adUnit, placement, adNetwork, instanceId;
    private final Double revenue;

    public ImpressionData(JSONObject json) {
        country = json.optString("country");
        adUnit = json.optString("adUnit");
        placement = json.optString("placement");
        adNetwork = json.optString("adNetwork");
        instanceId = json.optString("instanceId");
        // The SDK's class also reads more fields, such as the auction id.
        revenue = json.isNull("revenue") ? null : json.optDouble("revenue");
    }

    public String getCountry() { return country; }
    public String getAdUnit() { return adUnit; }
    public String getPlacement() { return placement; }
    public String getAdNetwork() { return adNetwork; }
    public String getInstanceId() { return instanceId; }
    public Double getRevenue() { return revenue; }

    @Override
    public String toString() {
        return "country:" + country + " adUnit:" + adUnit + " placement:" + placement + " adNetwork:" + adNetwork
                + " instanceId:" + instanceId + " revenue:" + revenue;
    }
}
