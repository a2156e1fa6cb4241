package com.lanvotec.sdk;

/**
 * Called when init finishes, with the attribution in a LanvotecData.
 */
public interface OnLanvotecInitedListener {
    void onLanvotecInited(LanvotecData data);
}
