// Stand-in for the IronSource mediation SDK (not served here): rewarded video callbacks.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface RewardedVideoListener {
    void onRewardedVideoAdStarted();
    void onRewardedVideoAdEnded();
    void onRewardedVideoAdRewarded(Placement placement);
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdClosed();
    void onRewardedVideoAdShowFailed(IronSourceError error);
    void onRewardedVideoAvailabilityChanged(boolean available);
    void onRewardedVideoAdClicked(Placement placement);
}
