// Stand-in for the Adjust SDK (not served here): listener set on AdjustConfig.
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess success);
}
