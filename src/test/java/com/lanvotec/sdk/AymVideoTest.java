package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static com.lanvotec.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanvotec.sdk.adapter.AdapterAym;
import com.lanvotec.sdk.video.IntersVideoActivity;
import com.lanvotec.sdk.video.VideoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AymVideoTest {
    @Test
    public void videoPlaysWithImpressionOpensItsLinkOnTapAndCloses() throws Exception {
        SdkTestSupport.initSdk("{}");
        final VideoUtils video = AdapterAym.videoInter;
        idleUntil(video::isReady);
        VideoUtils.AssetsVideo current = video.getCurrentAssetsVideo();
        final List<String> closed = new ArrayList<>();
        // Records the id of the video shown, so the close can be matched to it.
        LanvotecApplication.mInterstitialListener = () -> closed.add(current.id);

        video.show();
        Intent started = shadowOf(SdkTestSupport.game.get()).getNextStartedActivity();
        assertEquals(IntersVideoActivity.class.getName(), started.getComponent().getClassName());
        final IntersVideoActivity screen = Robolectric.buildActivity(IntersVideoActivity.class, started).setup().get();
        final WebView web = screen.findViewById(R.id.inters_webview);
        // The impression URL loads asynchronously, so wait for it before asserting.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://view.adjust.com/impression/" + current.tracker + "?campaign=com.lanvotec.sdk&creative="
                + current.id, shadowOf(web).getLastLoadedUrl());
        // The impression is logged with network lanvotec, amount 0.0 and the video's package.
        assertTrue(logged("Adjust", "value=ENTER&cn=&srcnetwork=lanvotec&am=0.0&srcpkg=" + current.packageName));

        screen.findViewById(R.id.inters_player).performClick();
        assertTrue(logged("Adjust", "value=CLICK&cn=&srcnetwork=lanvotec"));
        // Without a tracker the tap opens the Play Store; with one, it loads the tracker's click
        // link in the web view.
        if (current.tracker.isEmpty()) {
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals("market://details?id=" + current.packageName, store.getDataString());
        } else {
            assertEquals("https://app.adjust.com/" + current.tracker + "?creative=" + current.id
                    + "&campaign=com.lanvotec.sdk", shadowOf(web).getLastLoadedUrl());
        }

        final View close = screen.findViewById(R.id.inters_close);
        // The close button appears only after closeSec passes or playback ends.
        idleUntil(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertTrue(screen.isFinishing());
        // Closing hides the ad: the interstitial listener runs once and PASS is logged.
        assertEquals(List.of(current.id), closed);
        assertTrue(logged("Adjust", "value=PASS&cn=&srcnetwork=lanvotec"));
    }
}
