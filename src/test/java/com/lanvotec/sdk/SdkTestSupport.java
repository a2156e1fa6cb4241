package com.lanvotec.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

    /** The game's activity once started. */
    public static ActivityController<GameActivity> game;

    /**
     * Set SDK_TEST_LOG to any value to echo logs to stdout. ShadowLog records them for logged()
     * either way.
     */
    public static GameActivity startGame() {
        if (System.getenv("SDK_TEST_LOG") != null) {
            ShadowLog.stream = System.out;
        }
        // setup() runs create, start and resume, so the activity comes back resumed; game is kept
        // for the lifecycle steps tests drive later.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        return game.get();
    }

    /** Lets the main looper run, 100 ms of its clock at a time, until the condition holds (at most 3000 times). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any idling, so one already true returns at once. 3000
        // rounds give 300 s of looper clock and about 30 s of real sleep.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 3000);
            idle(100);
            // The real sleep gives the SDK's own threads time to run, since idling only moves the
            // main looper.
            Thread.sleep(10);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the game and inits the SDK, waiting also for the entry config of the server; returns the init answer:
     * adid, is_organic, network, adgroup.
     */
    public static Object[] initSdk(String config) throws Exception {
        startGame();
        // An array so the anonymous listener can hand the answer back.
        final Object[][] answer = {null};
        LanvotecUnity.init(config, new LanvotecUnity.LanvotecUnityListener() {
            @Override
            public void onResult(String adid, boolean is_organic, String network, String adgroup) {
                answer[0] = new Object[]{adid, is_organic, network, adgroup};
            }
        });
        // Both the init answer and a CheckEntry_ log are needed; either one alone returns before
        // the entry config is in.
        idleUntil(() -> answer[0] != null && logged("Lanvotec", "CheckEntry_"));
        return answer[0];
    }

    /** A static field of the SDK that no public call shows, read for a check. */
    public static Object field(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        // get(null) works only for static fields; an instance field throws NullPointerException.
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setField(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The messages logged under a tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many messages logged under the tag hold the part. */
    public static long count(String tag, String part) {
        // Counts messages, not occurrences: a message holding the part twice counts once.
        return logs(tag).stream().filter(message -> message.contains(part)).count();
    }

    /** Whether a message logged under the tag holds all the parts. */
    public static boolean logged(String tag, String... parts) {
        for (String message : logs(tag)) {
            boolean all = true;
            for (String part : parts) {
                // &= keeps checking every part. With no parts at all, any message matches, so
                // logged(tag) is true once anything is logged under the tag.
                all &= message.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
