package com.lanvotec.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game's part in tests: a host activity, LanvotecUnity.init, and the main looper idled while the SDK's
 * threads and the stand-in server answer.
 */
public class SdkTestSupport {
    /** The Unity player's activity. */
    public static class GameActivity extends Activity {
    }

    public static GameActivity startGame() {
        ShadowLog.stream = null;
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Lets the main looper run, 100 ms of its clock at a time, until the condition holds or 60 s passed. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            idle(100);
            Thread.sleep(10);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the game and inits the SDK; returns the init answer: adid, is_organic, network, adgroup. */
    public static Object[] initSdk(String config) throws Exception {
        startGame();
        final Object[][] answer = {null};
        LanvotecUnity.init(config, new LanvotecUnity.LanvotecUnityListener() {
            @Override
            public void onResult(String adid, boolean is_organic, String network, String adgroup) {
                answer[0] = new Object[]{adid, is_organic, network, adgroup};
            }
        });
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** The messages logged under a tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean logged(String tag, String part) {
        for (String message : logs(tag)) {
            if (message.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
