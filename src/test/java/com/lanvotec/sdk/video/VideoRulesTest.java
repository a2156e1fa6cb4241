package com.lanvotec.sdk.video;

import static com.lanvotec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.lanvotec.sdk.SdkTestSupport;
import com.lanvotec.sdk.adapter.AdapterAym;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    /**
     * The size is the number of videos still available to play.
     */
    private static int listed(VideoUtils video) throws Exception {
        Field list = VideoUtils.class.getDeclaredField("videoAssetsFiles");
        list.setAccessible(true);
        return ((List<?>) list.get(video)).size();
    }

    /** Shows the loaded video on the Aym screen until it has played to its end. */
    private static void playToEnd(VideoUtils video) throws Exception {
        video.show();
        // Robolectric only records the started intent, so the Aym screen is built from it here.
        Robolectric.buildActivity(IntersVideoActivity.class,
                shadowOf(SdkTestSupport.game.get()).getNextStartedActivity()).setup();
        idleUntil(video::isEnd);
    }

    @Test
    public void aVideoShownPcapTimesLeavesTheListAndCapPlaysEmptyIt() throws Exception {
        SdkTestSupport.initSdk("{}");
        final VideoUtils video = AdapterAym.videoInter;
        idleUntil(video::isReady);
        assertEquals(2, listed(video));
        // pcap 1: one full play removes that video, so 2 becomes 1.
        video.pcap = 1;
        String first = video.getCurrentAssetsVideo().id;
        playToEnd(video);
        assertEquals(1, listed(video));

        video.pcap = 5;
        // The second play reaches cap 2, and the list is expected empty although this video played
        // once, below pcap 5.
        video.cap = 2;
        video.load();
        // load must move on from the removed first video.
        assertFalse(first.equals(video.getCurrentAssetsVideo().id));
        playToEnd(video);
        assertEquals(0, listed(video));
        video.load();
        assertFalse(video.isReady());
    }
}
