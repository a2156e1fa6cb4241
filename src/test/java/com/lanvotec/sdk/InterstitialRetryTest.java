package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRetryTest {
    /**
     * Counts the interstitial load calls recorded in the IronSource log.
     */
    private static long loads() {
        return SdkTestSupport.logs("IronSource").stream().filter(m -> m.startsWith("loadInterstitial")).count();
    }

    /**
     * Counts LOADFAIL reports in the EventActive log.
     */
    private static long loadFailEvents() {
        return SdkTestSupport.logs("EventActive").stream().filter(m -> m.contains("&value=LOADFAIL")).count();
    }

    @Test
    public void failedLoadsRetryAfterTwoFourEightSecondsAndReportTheThirdFailure() throws Exception {
        SdkTestSupport.initSdk("{}");
        idleUntil(() -> LanvotecUnity.InterstitialIsReady("level1"));
        // No fill from here on, so the load that follows the show fails.
        IronSource.testSetInterstitialNoFill(true);
        final boolean[] closed = {false};
        LanvotecUnity.ShowInterstitialAd("level1", () -> closed[0] = true);
        idleUntil(() -> closed[0]);
        // the first failed load ran in the last 100 ms; the retries follow it after 2, 2 + 4 and 2 + 4 + 8 s
        long failed = SystemClock.uptimeMillis();
        long first = loads();
        long[] retries = {2000, 6000, 14000};
        for (int attempt = 0; attempt < retries.length; attempt++) {
            // Wake 200 ms before the retry is due: no new load yet. 300 ms later the load has been
            // made.
            idle(failed + retries[attempt] - 200 - SystemClock.uptimeMillis());
            assertEquals(first + attempt, loads());
            // Failures come after the show, at 2 s and at 6 s. Only the third, at 6 s, is
            // reported, so the count is 0, 0 and then 1.
            assertEquals(attempt < 2 ? 0 : 1, loadFailEvents());
            idle(300);
            assertEquals(first + attempt + 1, loads());
        }
        assertTrue(SdkTestSupport.logged("EventActive", "adt=interstitial&value=LOADFAIL"));
        // Once fill returns, a later retry loads, and no further LOADFAIL is reported.
        IronSource.testSetInterstitialNoFill(false);
        idleUntil(IronSource::isInterstitialReady);
        assertEquals(1, loadFailEvents());
    }
}
