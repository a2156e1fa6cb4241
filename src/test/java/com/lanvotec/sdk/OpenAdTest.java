package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static com.lanvotec.sdk.SdkTestSupport.setField;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenAdTest {
    private static long loads() {
        return SdkTestSupport.logs("AdMob").stream().filter(m -> m.startsWith("AppOpenAd.load")).count();
    }

    @Test
    public void openAdLoadsShowsReloadsAndExpires() throws Exception {
        SdkTestSupport.initSdk("{}");
        // The first load happens at init with the configured unit id.
        idleUntil(() -> logged("AdMob", "onAdLoaded adUnitId=ca-app-pub-3940256099942544/3419835294"));
        assertEquals(1, loads());
        LanvotecUnity.ShowOpenAd();
        idleUntil(() -> logged("AdMob", "onAdDismissedFullScreenContent"));
        // Dismissing the ad triggers a reload.
        idleUntil(() -> loads() == 2);
        idleUntil(() -> logged("Adjust", "eventdata=type=AD&name=OpenAd&adt=OpenAd&value=ENTER&cn=&srcnetwork=admob"));

        idleUntil(() -> logged("AdMob", "onAdLoaded") && LanvotecApplication.openadid != null
                && SdkTestSupport.field(LanvotecApplication.class, "openAd") != null);
        // While a fresh ad is held, LoadOpenAd does not load again.
        LanvotecUnity.LoadOpenAd();
        SdkTestSupport.idle(100);
        assertEquals(2, loads());
        // Moving loadTime back one hour makes the held ad count as expired, so LoadOpenAd loads
        // again.
        setField(LanvotecApplication.class, "loadTime", new java.util.Date().getTime() - 3600_000L);
        LanvotecUnity.LoadOpenAd();
        idleUntil(() -> loads() == 3);
    }
}
