package com.lanvotec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvotec.sdk.LanvotecUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The game's part, as a Unity game does it: its activity runs, it calls LanvotecUnity.init with its config JSON
 * and waits for the answer. Robolectric is the Android host; run it with `mvn -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * An empty activity with the name a Unity game's activity has, which the SDK runs on here.
     */
    public static class UnityPlayerActivity extends Activity {
    }

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        final String[] answer = {null};
        LanvotecUnity.init("{\"isAutoOpenAd\":true}", new LanvotecUnity.LanvotecUnityListener() {
            @Override
            public void onResult(String adid, boolean is_organic, String network, String adgroup) {
                answer[0] = "adid=" + adid + " is_organic=" + is_organic + " network=" + network + " adgroup=" + adgroup;
            }
        });
        // Runs up to 600 rounds of 100 ms of looper time, about 60 s, and stops as soon as the
        // listener has answered.
        for (int i = 0; i < 600 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // This real sleep lets background threads post their results to the main looper.
            Thread.sleep(10);
        }
        // A run with no answer still passes, since it only prints.
        System.out.println("Lanvotec init: " + (answer[0] == null ? "no answer" : answer[0]));
    }
}
