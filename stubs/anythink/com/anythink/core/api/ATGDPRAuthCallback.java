// Stand-in for the AnyThink SDK (not served here): answer of the GDPR consent page.
package com.anythink.core.api;

public interface ATGDPRAuthCallback {
    void onAuthResult(int level);

    void onPageLoadFail();
}
