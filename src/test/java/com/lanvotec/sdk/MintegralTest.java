package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.field;
import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.lanvotec.sdk.adapter.AdapterMintegral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MintegralTest {
    @SuppressWarnings("unchecked")
    private static List<Double> cachedEcpms(AdapterMintegral mtg) throws Exception {
        Field cache = AdapterMintegral.class.getDeclaredField("mListIntersVideo");
        cache.setAccessible(true);
        List<Double> ecpms = new ArrayList<>();
        for (AdapterMintegral.IntersVideo video : (List<AdapterMintegral.IntersVideo>) cache.get(mtg)) {
            ecpms.add(video.data.ecpm);
        }
        return ecpms;
    }

    @Test
    public void videoCacheBidsAgainstIronSourceAndImageInterstitialShows() throws Exception {
        IronSource.testSetRevenue(0.009);
        SdkTestSupport.initSdk("{}");
        idleUntil(() -> LanvotecApplication.mtg != null && cachedEcpms(LanvotecApplication.mtg).size() == 2);
        final AdapterMintegral mtg = LanvotecApplication.mtg;
        assertEquals(List.of(12.0, 8.25), cachedEcpms(mtg));
        // A filled cache alone does not make the video ready. It becomes ready only after the
        // interstitial show below.
        assertFalse(mtg.InterstitialVideoIsReady());

        idleUntil(() -> LanvotecUnity.InterstitialIsReady("level1"));
        LanvotecUnity.ShowInterstitialAd("level1", null);
        idleUntil(() -> mtg.InterstitialVideoIsReady());
        mtg.ShowInterstitialVideo();
        idleUntil(() -> logged("Adjust", "srcnetwork=mintegral&am=0.012"));
        // IronSource's 0.009 is logged as 9.0, the same scale as the 12.0 ecpm, which is shown as
        // amount 0.012.
        assertTrue(logged("Adjust", "name=BidingWin&value=MTG_12.0_9.0"));
        // After its show the cache refills to the same two entries, and the video is not ready
        // again until the next interstitial show.
        idleUntil(() -> cachedEcpms(mtg).equals(List.of(12.0, 8.25)));
        assertFalse(mtg.InterstitialVideoIsReady());
        assertTrue(logged("Adjust", "name=BidingLoss&value=MTG_12.0_12.0"));

        // The image interstitial loads separately. After a show it is not ready until it reloads.
        mtg.InitInterstitial(SdkTestSupport.game.get(), "mtg_img_pl_1", "mtg_img_unit_1");
        idleUntil(mtg::InterstitialIsReady);
        mtg.ShowInterstitial();
        idleUntil(() -> logged("Adjust", "adt=interstitialimg&value=ENTER&cn=&srcnetwork=mintegral"));
        assertFalse(mtg.InterstitialIsReady());
        idleUntil(mtg::InterstitialIsReady);
    }
}
