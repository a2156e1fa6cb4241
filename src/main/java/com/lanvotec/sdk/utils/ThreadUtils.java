package com.lanvotec.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs work on the UI thread, on a background thread, or periodically with the callback on the UI thread.
 */
public class ThreadUtils {
    /**
     * Bound to the main looper, so posts run on the UI thread whichever thread makes them.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public interface SchedulerCallback {
        void run(Timer timer, int count);
    }

    public static void runInUIThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void runInUIThread(Runnable runnable, long delayMs) {
        uiHandler.postDelayed(runnable, delayMs);
    }

    public static void runInThread(Runnable runnable) {
        // Each call starts a new thread, and nothing here limits how many run at once.
        new Thread(runnable).start();
    }

    /**
     * Calls back on the UI thread after delay ms, then every period ms, with the tick count (1, 2, ...) and the
     * timer, until the callback cancels the timer; ticks still queued on the UI thread then are dropped.
     */
    public static Timer Scheduler(final SchedulerCallback callback, long delay, long period) {
        final boolean[] cancelled = {false};
        // A daemon timer, so it never keeps the process alive.
        final Timer timer = new Timer(true) {
            @Override
            public void cancel() {
                // Set before the real cancel, so ticks already posted to the UI thread see it and
                // skip the callback.
                cancelled[0] = true;
                super.cancel();
            }
        };
        timer.schedule(new TimerTask() {
            private int count = 0;

            @Override
            public void run() {
                // Counted on the timer thread, so the numbers run 1, 2, ... in schedule order even
                // while earlier posts are still queued.
                final int tick = ++count;
                runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled[0]) {
                            callback.run(timer, tick);
                        }
                    }
                });
            }
        }, delay, period);
        return timer;
    }
}
