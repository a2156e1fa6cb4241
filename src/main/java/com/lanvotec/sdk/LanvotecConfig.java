package com.lanvotec.sdk;

/**
 * SDK settings: filled from the game's config JSON, then from the manifest meta-data for the keys left empty.
 */
public class LanvotecConfig {
    /**
     * Field names are the JSON keys, so renaming a field changes which key fills it.
     */
    public String adjust_token;
    public String event_adv_token;
    public String event_active_token;
    public String appkey;
    public String rewordvideo;
    public String interstitial;
    public String tapjoy_sdkkey;
    public String tapjoy_offerwall;
    public String admob_openadid;
    public String cb_appid;
    public String cb_appkey;
    public String secretId;
    public String info1;
    public String info2;
    public String info3;
    public String info4;
    public String applovin_sdk_key;
    public String applovin_rew;
    public String applovin_int;
    /**
     * Stays false when the JSON leaves the key out.
     */
    public boolean isAutoOpenAd = false;
}
